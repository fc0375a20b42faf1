/*
 * Runs an account login off the UI thread and then acts on the outcome on the UI thread. The
 * background step sets up application data, loads and caches the view config if the app core has
 * none, and starts a session through the application's session task, which yields a login status
 * and a quote connection. onPostExecute always dismisses the progress dialog. On success it
 * installs the connection and opens the tabs screen; unknown or deleted users go to user
 * switching; every other outcome shows a message dialog. sendRequest is reached only from the
 * unconfirmed-user dialog and asks the server, on a separate thread, to resend the confirmation.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.veldefen.common.ui.splash.SplashScreenActivity;
import com.veldefen.sungard.ui.AbstractCommonApplication;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.LoginStatus;

public class AccountLoginTask extends LoginTask<ResultPair<LoginStatus, QuoteDataProvider>>
{
	public final String accountName;
	public final String password;
	public final String loginId;
	public final StringPair2 credentials;

	public AccountLoginTask(final Activity activity, final String accountName, final String password,
							final String loginId, final StringPair2 credentials)
	{
		super(activity);
		this.accountName = accountName;
		this.password = password;
		this.loginId = loginId;
		this.credentials = credentials;
	}

	@Override
	public final ResultPair<LoginStatus, QuoteDataProvider> doInBackground(final TaskContext localeSettings)
		throws Exception
	{
		final AbstractCommonApplication commonApplication = getCommonApplication();
		commonApplication.initAppData(localeSettings);

		final AppContext appState = commonApplication.getCore();
		// The config is fetched from the application's config URL only when the core holds none,
		// and is stored back so that later logins reuse it.
		ViewMetrics appConfig = appState.getConfig();
		if (appConfig == null)
		{
			final ConfigStore configManager = new ConfigStore(activity);
			appConfig = configManager.loadConfig(localeSettings, commonApplication.getConfigUrl());
			appState.setConfig(appConfig);
		}

		// Account storage is scoped to this loginId.
		final AppStorage2 accountManager = new AppStorage2(activity, loginId);
		// The pair returned here holds the login status first and, on success, the connection that
		// onPostExecute installs.
		return commonApplication.createSessionTask(accountManager, appConfig, commonApplication, accountName,
												   password, loginId, credentials)
			.startSession(localeSettings, true, null);
	}

	public final AbstractCommonApplication getCommonApplication()
	{
		return (AbstractCommonApplication) activity.getApplication();
	}

	public final String getDefaultErrorMessage()
	{
		return activity.getString(StringIds.connectionError);
	}

	@Override
	public final void onPostExecute(final Exception exception, final ResultPair<LoginStatus, QuoteDataProvider> result)
	{
		// Dismissed before any branch, so no outcome leaves the progress dialog open behind a
		// message or a new screen.
		progressDialog.dismiss();
		if (exception == null)
		{
			// The result is read only when no exception was raised.
			final LoginStatus loginStatus = result.getFirst();
			if (LoginStatus.SUCCESSFULL == loginStatus)
			{
				final QuoteDataProvider connection = result.getSecond();
				getCommonApplication().setConnection(connection);
				openTabsActivity();
			}
			else if (LoginStatus.USER_NOT_FOUND == loginStatus || LoginStatus.USER_DELETED == loginStatus)
			{
				// Unknown and deleted users get no error dialog; control passes to user switching
				// with the same account and loginId.
				startUserSwitch(accountName, loginId);
			}
			else
			{
				// Default text for failures; any status not matched below, for example an unlisted
				// enum value, keeps this message.
				String message = activity.getString(StringIds.loginFailed);
				if (LoginStatus.DENIED_TO_USE_APPLICATION == loginStatus)
				{
					// The access-denied text is filled in with "account/loginId", e.g. "bob/42".
					message = activity.getString(StringIds.accessDenied, accountName + "/" + loginId);
				}
				else if (LoginStatus.INCORRECT_CREDENTIALS == loginStatus)
				{
					message = "Incorrect credentials.";
				}
				else if (LoginStatus.FAILED_TO_START_SERVICE == loginStatus)
				{
					message = getDefaultErrorMessage();
				}
				else if (LoginStatus.USER_NOT_CONFIRMED == loginStatus)
				{
					// This branch builds its own dialog with a resend button and returns early, so
					// the generic dialog below is not shown as well.
					final OptionsDialog dlgBuilder = createMessageDialog(activity.getString(StringIds.userNotConfirmed));
					final String credential = accountName;
					dlgBuilder.setButton(
						DialogInterface.BUTTON_NEGATIVE, StringIds.resendConfirmation, new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(final DialogInterface dialog, final int which)
							{
								sendRequest(credential);
							}
						}
					);
					dlgBuilder.show();
					return;
				}
				else if (LoginStatus.SERVER_ERROR == loginStatus)
				{
					message = "Server error";
				}
				else if (LoginStatus.USER_PENDING_REQUEST == loginStatus)
				{
					message = "The account is pending for approval";
				}
				final OptionsDialog dlgBuilder = createMessageDialog(message);
				dlgBuilder.show();
			}
		}
		else
		{
			String errorMessage = activity.getString(StringIds.loginFailed);
			// Network failures show the connection-error text; any other exception shows the
			// generic login-failed text.
			if (SplashScreenActivity.isNetworkException(exception))
			{
				errorMessage = getDefaultErrorMessage();
			}
			createMessageDialog(errorMessage).show();
		}
	}

	/**
	 * Sends the confirmation request on a new thread and maps the parsed code to a message: 0
	 * means sent, 3 means refused, any other value means failed. The dialog is posted to the UI
	 * thread. If the request or the parsing throws, the stack trace is printed and no dialog
	 * appears.
	 */
	public final void sendRequest(final String credential)
	{
		final Thread thread = new Thread(
			new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						final int result = ConfirmationService.parseResponse(ConfirmationService.requestConfirmation(
							appState.getConfig().getGroups().getLoginUrl(), appState.getAppId(), credential))
							.getInt("");
						int messageId = StringIds.requestFailed;
						if (result == 0)
						{
							messageId = StringIds.requestSent;
						}
						else if (result == 3)
						{
							messageId = StringIds.requestRefused;
						}

						BaseApplication.instance.getApplicationContext();
						// The final copy lets the UI-thread Runnable capture the chosen message
						// id.
						final int shownMessageId = messageId;
						activity.runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								// The progress dialog may be absent or already closed, so it is
								// dismissed only while it is showing.
								if (progressDialog != null &&
									progressDialog.isShowing())
								{
									progressDialog.dismiss();
								}
								createMessageDialog(activity.getString(shownMessageId)).show();
							}
						});
					}
					catch (final Exception e)
					{
						e.printStackTrace();
					}
				}
			}
				  );
		thread.start();
	}
}
