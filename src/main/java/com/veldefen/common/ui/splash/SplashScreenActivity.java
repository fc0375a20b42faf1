/*
 * Splash screen that, on each resume, runs a configuration download and a configuration load in
 * parallel under one sequence number. It then routes to the tab screen, the login screen or the
 * disclaimer from whichever result arrives first. The progress dialog serves as a first-wins
 * token: only the caller whose dismissProgress returns true proceeds, and that caller cancels the
 * other task. The sequence counter rises on each pause and on each start, so callbacks from older
 * tasks are dropped. Each screen change is handed to the application as a pending action rather
 * than started directly. Subclasses supply updateViews.
 */
package com.veldefen.common.ui.splash;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import com.veldefen.core.login.Disclaimer;
import com.veldefen.sungard.ui.AbstractCommonApplication;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.LoginStatus;
import com.veldefen.ui.login.DisclaimerActivity;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;
import com.veldefen.utils.ui.task.AbstractAsyncTask;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLException;

import unnamed.LogoutTask;
import unnamed.StringIds;
import unnamed.LoginSession2;
import unnamed.StyleResourceIds;
import unnamed.OptionsDialog;
import unnamed.ActivityStarter;
import unnamed.LoadingDialog;
import unnamed.NavigationHelper;
import unnamed.AsyncLoaderBase;
import unnamed.LoadConfigurationTask;
import unnamed.AppContext;
import unnamed.DisclaimerManager;
import unnamed.AnimResourceIds;

public abstract class SplashScreenActivity extends Activity {

	public static final Logger logger = Logger.getLogger(SplashScreenActivity.class.getName());
	
	/**
	 * Generation counter. Tasks carry the value current when they were built. Example: onCreate
	 * sets 0, onResume makes it 1 for both tasks, and onPause makes it 2, so a later callback
	 * carrying 1 is ignored.
	 */
	public int sequence;
	public AsyncLoaderBase downloadTask;
	public LoadConfigurationTask loadTask;
	/**
	 * Both errors are kept so handlePendingError can choose a screen once the tasks have ended.
	 */
	public Exception downloadException;
	public Exception loadException;
	
	/**
	 * Lets onActivityResult tell the disclaimer's result apart from other requests.
	 */
	private static final int DISCLAIMER_REQUEST_CODE = 1;

	public LoadingDialog progressDialog;
	public OptionsDialog errorDialog;

	/**
	 * Once set, onResume starts no new tasks, so the license dialog is what remains.
	 */
	public boolean invalidLicense;

	/**
	 * Null until a disclaimer is shown, false while it is pending, then set from its result.
	 */
	public Boolean disclaimerAccepted;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == DISCLAIMER_REQUEST_CODE) {
            AbstractCommonApplication application = (AbstractCommonApplication) getApplication();
            // Accepting clears the connection's disclaimer and queues the tab screen with
            // CLEAR_TOP. Declining logs out on the core executor and closes the splash.
            this.disclaimerAccepted = resultCode == RESULT_OK;
            if (disclaimerAccepted) {
                DisclaimerManager disclaimer = ((AbstractCommonApplication) getApplication()).getConnection().getDisclaimerManager();
                if (disclaimer != null)
                    disclaimer.setDisclaimer(null);
                Intent toTabActivity = new Intent();
                toTabActivity.setClass(this, EditableTabActivity.class);
                toTabActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                toTabActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                application.setPendingAction(new ActivityStarter(this, toTabActivity));
            } else {
                LogoutTask logoutTask = new LogoutTask(this, application.getCore(), application.getCore().getUserSession());
                logoutTask.execute(application.getCore().getExecutor());
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
	}
	
	/**
	 * Updates the views of the activity to respect the new configuration.
	 */
	public abstract void updateViews();

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Android calls onConfigurationChanged only when the activity handles the change itself,
		// so the views are refreshed here instead of by recreation.
		updateViews();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// The locale is restored before super.onCreate and updateViews, so the views are built
		// with it.
		BaseApplication.restoreLocale();
		super.onCreate(savedInstanceState);
		this.sequence = 0;
		this.invalidLicense = false;
		updateViews();
	}

	@Override
	public final void onDestroy() {
		((AbstractCommonApplication) getApplication()).clearActivity(this);
		super.onDestroy();
	}

	@Override
	public final void onPause() {
		((AbstractCommonApplication) getApplication()).clearActivity(this);
		// Bumping the counter makes every pending callback stale, even if cancel does not stop its
		// task.
		++this.sequence;
		dismissProgress();
		if (this.errorDialog != null) {
			this.errorDialog.dismiss();
			this.errorDialog = null;
		}
		// The tasks are cancelled and cleared, so the next onResume sees both as null and starts
		// fresh.
		if (downloadTask != null) {
			downloadTask.cancel();
			this.downloadTask = null;
		}
		if (loadTask != null) {
			loadTask.cancel();
			this.loadTask = null;
		}
		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();
		AbstractCommonApplication application = (AbstractCommonApplication) getApplication();
		application.setActivity(this);
		// After an invalid-license result, nothing restarts; the error dialog was dismissed in
		// onPause.
		if (this.invalidLicense) {
			return;
		}

		boolean downloadFinished = downloadTask == null
				|| downloadTask.getStatus() == AbstractAsyncTask.TaskStatus.FINISHED;
		boolean loadFinished = loadTask == null
				|| loadTask.getStatus() == AbstractAsyncTask.TaskStatus.FINISHED;

		// New tasks start only when neither task is still running. Both are normally null after a
		// pause.
		if (downloadFinished && loadFinished) {
			if (logger.isLoggable(Level.FINEST)) {
				logger.log(Level.FINEST, "start processing the application configuration file: hashcode=" + hashCode());
			}

			// The dialog must exist before either task can report, since dismissProgress decides
			// the winner.
			showProgressDialog();
			this.downloadException = null;
			this.loadException = null;
			// Both tasks get the same new number, so a single pause invalidates both.
			++this.sequence;
			AppContext core = application.getCore();
			this.downloadTask = new AsyncLoaderBase(this, core, this.sequence, application) {

				@Override
				public void onError(int sequence, Exception occurredException) {
					// results of tasks started before the last pause are ignored
					if (SplashScreenActivity.this.sequence == sequence) {
						SplashScreenActivity.this.downloadTask = null;
						SplashScreenActivity.this.recordDownloadError(occurredException);
					}
				}

				@Override
				public void onResult(int sequence, Exception occurredException, LoginSession2 loginResult) {
					if (SplashScreenActivity.this.sequence == sequence) {
						SplashScreenActivity.this.downloadTask = null;
						SplashScreenActivity.this.onDownloadResult(occurredException, loginResult);
					}
				}
			};

			// The load task is given the download task, and both download callbacks call
			// wakeWaiters on it.
			this.loadTask = new LoadConfigurationTask(this, core, this.sequence, this.downloadTask) {

				@Override
				public void onError(int sequence, Exception occurredException) {
					// A load error only clears loadTask; unlike a download error, it records no
					// exception.
					if (SplashScreenActivity.this.sequence == sequence) {
						SplashScreenActivity.this.loadTask = null;
					}
				}

				@Override
				public void onResult(int sequence, Exception occurredException, LoginSession2 loginResult) {
					if (SplashScreenActivity.this.sequence == sequence) {
						SplashScreenActivity.this.loadTask = null;
						SplashScreenActivity.this.onLoadResult(occurredException, loginResult);
					}
				}
			};

			this.downloadTask.execute(application.getExecutor());
			this.loadTask.execute(application.getExecutor());
		}
	}

	/**
	 * Wakes the load task and records the error, but picks no screen; the load result's handling
	 * later reads downloadException.
	 */
	public final void recordDownloadError(Exception occurredException) {
		if (loadTask != null) {
			loadTask.wakeWaiters();
		}
		this.downloadException = occurredException;
	}

	public final void onDownloadResult(Exception occurredException, LoginSession2 loginResult) {
		if (logger.isLoggable(Level.FINEST)) {
			logger.log(Level.FINEST, "loginResult=" + loginResult + " occurredException=" + occurredException);
		}
		if (loadTask != null) {
			loadTask.wakeWaiters();
		}
		// On success, processing proceeds only if this call dismissed the dialog, meaning no load
		// result won first. loginResult must then be non-null, because processLoginResult reads
		// its status.
		if (occurredException == null) {
			if (dismissProgress()) {
				if (loadTask != null) {
					this.loadTask.cancel();
				}
				if (logger.isLoggable(Level.FINEST)) {
					logger.log(Level.FINEST, "process the login result from the downloading task: loginStatus="
							+ loginResult.getLoginStatus());
				}

				processLoginResult(occurredException, loginResult);
			}
		} else {
			this.downloadException = occurredException;
			// A download error is acted on only when the load task is also gone; otherwise the
			// load result handles it.
			handlePendingError();
		}
		// This check runs on both branches, so the unconfirmed-user toast appears whether or not
		// the result was processed.
		if (loginResult != null && loginResult.getLoginStatus() == LoginStatus.USER_NOT_CONFIRMED) {
			Toast.makeText(SplashScreenActivity.this, getString(StringIds.userNotConfirmedMessage), Toast.LENGTH_LONG).show();
		}
	}

	public final void onLoadResult(Exception occurredException, LoginSession2 loginResult) {
		if (logger.isLoggable(Level.FINEST)) {
			logger.log(Level.FINEST, "loginResult=" + loginResult + " occurredException=" + occurredException);
		}
		// A null loginResult with no error is ignored; a failed load is recorded and handled.
		if (loginResult != null || occurredException != null) {
			if (occurredException == null) {
				boolean ok = false;
				if (downloadTask == null) {
					ok = dismissProgress();
				} else {
					if (!downloadTask.isConfigured() && dismissProgress()) {
						this.downloadTask.cancel();
						ok = true;
					}
				}
				if (ok) {
					// Without an account, the login screen opens with the result's ids and any
					// network error message.
					if (loginResult.getAccount() == null) {
						String errorMessage = getNetworkErrorMessage();
						startLoginActivity(loginResult.getUserId(), loginResult.getDeviceId(),
								loginResult.getSessionId(), errorMessage);
					} else {
						if (logger.isLoggable(Level.FINEST)) {
							logger.log(Level.FINEST, "process the login result from the loading task: loginStatus="
									+ loginResult.getLoginStatus());
						}
						processLoginResult(downloadException, loginResult);
					}
				}
			} else {
				this.loadException = occurredException;
				handlePendingError();
			}
		}
	}

	/**
	 * Acts only once the download task is gone. A download error opens the login screen, with the
	 * network message, only if the load task is also gone. A lone load error opens it with no
	 * message. When both errors are set, the download branch is taken.
	 */
	public final void handlePendingError() {
		if (downloadTask == null) {
			if (this.downloadException != null) {
				if (loadTask == null) {
					String errorMessage = getNetworkErrorMessage();
					startLoginActivity(null, null, null, errorMessage);
				}
			} else {
				if (this.loadException != null) {
					startLoginActivity(null, null, null, null);
				}
			}
		}
	}

	public final void processLoginResult(Exception occurredException, LoginSession2 loginResult) {
		// An invalid license shows a dialog and stops, with no screen change.
		if (LoginStatus.INVALID_LICENSE == loginResult.getLoginStatus()) {
			showInvalidLicenseDialog(occurredException, getString(StringIds.invalidLicenseMessage));
			return;
		}

		AbstractCommonApplication application = (AbstractCommonApplication) getApplication();
		Intent intent = new Intent();
		Bundle savedState = getIntent().getExtras();
		if (savedState != null) {
			// Launch extras are kept for navigation only when they mark a notification launch and
			// pendingCountB is above 0.
			if ((savedState.getString("fromNotif") != null) && (NavigationHelper.pendingCountB > 0))
				NavigationHelper.savedState = savedState;
		}

		if (LoginStatus.SUCCESSFULL == loginResult.getLoginStatus()) {
			if (logger.isLoggable(Level.FINEST)) {
				logger.log(Level.FINEST, "the user has been successfully logged in.");
			}
			// The connection is applied before the disclaimer check, since that check reads
			// settings from the same result.
			application.applyConnection(loginResult);
			DisclaimerManager disclaimer = loginResult.getSettings().getDisclaimerManager();
			if ((disclaimer != null) && (disclaimer.getDisclaimer() != null)) {
				showDisclaimer(disclaimer.getDisclaimer());
				return;
			}
			intent.setClass(this, com.veldefen.ui.views.editableTabs.EditableTabActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} else {
			if (logger.isLoggable(Level.FINEST)) {
				logger.log(Level.FINEST, "login the user.");
			}

			intent.setClass(this, application.getLoginActivityClass());
			intent.putExtra("USERNAME", loginResult.getUserId());
			intent.putExtra("GROUP", loginResult.getDeviceId());
			intent.putExtra("USER_COUNTRY_CODE", loginResult.getSessionId());

			String errorMessage = null;
			// Statuses other than the three checked leave the message null, so the login screen
			// shows none.
			if (LoginStatus.INCORRECT_CREDENTIALS == loginResult.getLoginStatus()) {
				errorMessage = "Incorect credentials.";
			} else if (LoginStatus.FAILED_TO_START_SERVICE == loginResult.getLoginStatus()) {
				errorMessage = getServiceFailedMessage();
			} else if (LoginStatus.DENIED_TO_USE_APPLICATION == loginResult.getLoginStatus()) {
				errorMessage = getString(StringIds.deniedToUseApplicationMessage, loginResult.getUserId() + "/" + loginResult.getDeviceId());
			}
			intent.putExtra("ExceptionMessage", errorMessage);
		}

		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		application.setPendingAction(new ActivityStarter(this, intent));
	}

	/**
	 * Any argument may be null; it is then stored as a null extra.
	 */
	public final void startLoginActivity(String username, String group, String countryCode, String errorMessage) {
		AbstractCommonApplication application = (AbstractCommonApplication) getApplication();
		Intent intent = new Intent(this, application.getLoginActivityClass());
		intent.putExtra("USERNAME", username);
		intent.putExtra("GROUP", group);
		intent.putExtra("USER_COUNTRY_CODE", countryCode);
		intent.putExtra("ExceptionMessage", errorMessage);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		application.setPendingAction(new ActivityStarter(this, intent));
	}

	/**
	 * Only network failures produce a message. Example: a SocketException gives the service-failed
	 * text, while an IllegalStateException gives null.
	 */
	public final String getNetworkErrorMessage() {
		String errorMessage = null;
		if (this.downloadException != null) {
			if (isNetworkException(this.downloadException)) {
				errorMessage = getServiceFailedMessage();
			}
		}
		return errorMessage;
	}

	public static boolean isNetworkException(Exception occurredException) {
		return occurredException instanceof UnknownHostException || occurredException instanceof SocketException
				|| occurredException instanceof SSLException;
	}

	public final void showInvalidLicenseDialog(Exception occurredException, String errorMessage) {
		dismissProgress();
		// Setting this flag keeps onResume from restarting the tasks behind the dialog.
		this.invalidLicense = true;
		errorDialog = new OptionsDialog(this);
		errorDialog.setTitle(this.getString(StringIds.errorTitle));
		errorDialog.setMessage(errorMessage);
		errorDialog.setButtonRes(DialogInterface.BUTTON_NEUTRAL, StringIds.neutralButtonLabel, null);
		errorDialog.show();
	}

	public final void showProgressDialog() {
		progressDialog = new LoadingDialog(this, StyleResourceIds.progressDialogTheme);
		progressDialog.getWindow().setGravity(Gravity.BOTTOM);
		progressDialog.setHideBackground(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(true);
		progressDialog.setMessage(getString(StringIds.loadingMessage));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
	}

	/**
	 * Returns true only to the first caller after the dialog was shown, which makes the dialog the
	 * first-wins guard.
	 */
	public final boolean dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
			return true;
		}
		return false;
	}

	public final AbstractCommonApplication getCommonApplication() {
		return (AbstractCommonApplication) getApplication();
	}

	public final String getServiceFailedMessage() {
		return getString(StringIds.serviceFailedMessage);
	}

	public final void showDisclaimer(Disclaimer disclaimer) {
		// The activity is started with DISCLAIMER_REQUEST_CODE, so its result comes back to
		// onActivityResult above.
		disclaimerAccepted = false;
		Intent intent = new Intent();
		intent.setClass(this, DisclaimerActivity.class);
		intent.putExtra("com.veldefen.disclaimer_is_new_version", true);
		intent.putExtra("com.veldefen.disclaimer", disclaimer);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

		ActivityStarter disclaimerActivityStarter = new ActivityStarter(this, intent, 0, AnimResourceIds.disclaimerTransition, false, DISCLAIMER_REQUEST_CODE);

		getCommonApplication().setPendingAction(disclaimerActivityStarter);
	}
}
