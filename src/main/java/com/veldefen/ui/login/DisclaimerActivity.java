/*
 * Shows a disclaimer in a DisclaimerWebView and makes the button row visible once the page's
 * script reports, through onButtonsShown, that the end was reached. The disclaimer text comes from
 * the intent extra, else from a serialized copy in preferences, else from a fetch on a background
 * thread whose result is loaded through the UI handler. Accept either records acceptance for the
 * current session user and closes the screen (new-version flag set, or no email extra), or runs a
 * REGISTER login task with the form fields from the intent and records acceptance with the account
 * id it returns. While the new-version flag is set, back is blocked and the back button opens
 * dialog 23, whose Exit finishes with RESULT_CANCELED. onCreate returns before any layout when the
 * app core's init state is -1, queuing a start of the login activity instead.
 */
package com.veldefen.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.veldefen.core.login.Disclaimer;
import com.veldefen.core.login.LoginTypes;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.views.HoloButton;

import org.json.JSONException;

import unnamed.ActivityStarter;
import unnamed.AppContext;
import unnamed.AppStorage2;
import unnamed.ButtonVisibilityBridge;
import unnamed.ColorIds;
import unnamed.DataProvider;
import unnamed.DisclaimerManager;
import unnamed.DrawableIds2;
import unnamed.LayoutIds3;
import unnamed.LoginService;
import unnamed.LoginTask2;
import unnamed.OptionsDialog;
import unnamed.ResourceIds;
import unnamed.StringCallback;
import unnamed.StringUtils;
import unnamed.UserSession;
import unnamed.UserSettingsStore;
import unnamed.ViewIds;

public class DisclaimerActivity extends Activity implements ButtonVisibilityBridge.ButtonListener {
	/**
	 * Filled by loadDisclaimer from the first source that yields one (this may happen on the fetch
	 * thread) and read by postDisclaimer, which does nothing while it is null.
	 */
	private Disclaimer disclaimer = null;
	private LinearLayout buttonLayout;
	/**
	 * True blocks back navigation and sends Accept down the session-user path; that path clears it
	 * on the UI thread before it calls onBackPressed, so the back press then goes through.
	 */
	private boolean newVersion = false;
	private LoginService profileService;

	private BaseApplication getApp() {
		return (BaseApplication) getApplication();
	}

	private DataProvider getSession() {
		return getApp().getConnection();
	}

	/**
	 * Sources are tried in order and the first hit wins; an exception from a bad extra or a bad
	 * stored string is only printed, and the next source is tried.
	 */
	private void loadDisclaimer() {
		try {
			disclaimer = (Disclaimer) getIntent().getSerializableExtra("com.veldefen.disclaimer");
			if (disclaimer != null) {
				((DisclaimerWebView) findViewById(ViewIds.F2)).loadDisclaimer(disclaimer, this);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

		SharedPreferences prefs = AppStorage2.getPreferences(this);
		try {
			disclaimer = (Disclaimer) StringUtils.deserialize(prefs.getString("disclaimer", null));
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (disclaimer == null) {
			// The fetch runs off the main thread, and the view update is posted back through
			// uiHandler because the WebView must be driven from the UI thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						disclaimer = DisclaimerManager.fetchDisclaimer(profileService, getApp().getAppIdentifier());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// On a JSONException or a null result nothing is loaded into the web view, so
					// its script never runs to report the end.
					if (disclaimer != null) {

						BaseApplication.uiHandler.post(new Runnable() {
							@Override
							public void run() {
								((DisclaimerWebView) findViewById(ViewIds.F2)).loadDisclaimer(disclaimer, DisclaimerActivity.this);
							}
						});
					}
				}
			}).start();
		} else {
			((DisclaimerWebView) findViewById(ViewIds.F2)).loadDisclaimer(disclaimer, DisclaimerActivity.this);
		}

	}

	/**
	 * Returns true only when a disclaimer is present and validateDisclaimer throws no
	 * JSONException. The settings store is keyed "email/group", e.g. "user/groupA". Both callers
	 * run it on a background thread.
	 */
	private boolean postDisclaimer(String group, String email, String accountId) {
		if (disclaimer != null) {
            UserSettingsStore store = new UserSettingsStore(BaseApplication.appContext, email + "/" + group);
			DisclaimerManager m = new DisclaimerManager(store, profileService, accountId, getApp().getAppIdentifier());
			try {
				m.validateDisclaimer(disclaimer);
				return true;
			} catch (JSONException ex) {
                ex.printStackTrace();
			}
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this activity with the application while it is in the foreground; onPause and
		// onDestroy both clear it, so a destroy without a matching pause still unregisters.
		getApp().setActivity(this);
	}

	@Override
	protected void onPause() {
		getApp().clearActivity(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		getApp().clearActivity(this);
		super.onDestroy();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Dont't do shit  . Please
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onBackPressed() {
		if(!newVersion) {
			super.onBackPressed();
		}
	}

	private void showButtons2() {
		buttonLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// When the user is not logged in, onCreate returns before setContentView, so no views or
		// listeners are set up and only the queued login start remains.
		if(!ensureLoggedIn()) {
			return;
		}
		
		setContentView(LayoutIds3.E);
		Intent data = getIntent();

		String userName = data.getStringExtra("etUserName");
		String userGroup = data.getStringExtra("etUserGroup");
		String fname = data.getStringExtra("etFName");
		String lname = data.getStringExtra("etLName");
		String company = data.getStringExtra("etCompany");
		String title = data.getStringExtra("etJobTitle");
		String country = data.getStringExtra("etCountry");
		String countryCode = data.getStringExtra("spCountryCode");
		String email = data.getStringExtra("etEmail");
		String phone = data.getStringExtra("etPhone");
		String password = data.getStringExtra("etPassword");
		String address = data.getStringExtra("etAddress");
		String city = data.getStringExtra("etCity");
		String zipCode = data.getStringExtra("etZipCode");
		boolean acceptedMarketing = data.getBooleanExtra("etAcceptedMarketing", false);

		buttonLayout = (LinearLayout) findViewById(ViewIds.e1);

		Button acceptButton = styleButton(ViewIds.f1);
		Button backButton = styleButton(ViewIds.i1);

		// Must be created before loadDisclaimer, because its fetch thread reads profileService.
		profileService = new LoginService(AppContext.getInstance().getConfig().getGroups().getLoginUrl(), "");

		newVersion = data.getBooleanExtra("com.veldefen.disclaimer_is_new_version", false);

		loadDisclaimer();

		final DataProvider session = getSession();

		acceptButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result is set before either branch, so the caller sees RESULT_OK even if
				// registration or posting fails later.
				setResult(RESULT_OK);
				// The session-user path is taken when this is a new disclaimer version or the
				// intent carried no email; otherwise this is a fresh registration.
				if (newVersion || email == null) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Closing is queued on the UI thread first, and posting then continues
							// on this worker thread, so the screen can close before the acceptance
							// has been sent.
							BaseApplication.uiHandler.post(new Runnable() {
								@Override
								public void run() {
									newVersion = false;
									setResult(RESULT_OK);
									onBackPressed();
								}
							});

							// Uses the DataProvider captured in onCreate, so the acceptance is
							// filed under the session's own group, email and account id.
							UserSession userSession = session.getUserSession();
							postDisclaimer(userSession.getGroup(), userSession.getEmail(), userSession.getAccountId());
						}
					}).start();

				} else {
					// The register listener gets the new account id; the acceptance is then posted
					// on its own thread under the group and email from the intent.
					LoginTask2 task = new LoginTask2(DisclaimerActivity.this, LoginTypes.REGISTER, fname, lname, company, country,
													countryCode, email, phone, password, null, userGroup, address, city, zipCode, userName, acceptedMarketing, title);
					task.setProfileService(profileService);
					task.setRegisterListener(new StringCallback() {
						@Override
						public void onResult(final String accountId) {
							new Thread(new Runnable() {
								@Override
								public void run() {
									postDisclaimer(userGroup, email, accountId);
								}
							}).start();
						}
					});
					task.execute();
				}
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!newVersion) {
					onBackPressed();
				} else {
					// A new-version disclaimer cannot simply be left; id 23 is the only id that
					// onCreateDialog fills in.
					showDialog(23);
				}
			}
		});

	}

	/**
	 * The id must refer to a HoloButton in the layout, or the cast throws a ClassCastException.
	 */
	private HoloButton styleButton(int id) {
		HoloButton button = (HoloButton) findViewById(id);
		button.setBackgroundResource(DrawableIds2.j);
		button.setTextColor(getResources().getColor(ColorIds.a));
		return button;
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		OptionsDialog dialog = new OptionsDialog(this);
		if (id == 23) {
			Resources res = getResources();
			dialog.setTitle(ResourceIds.v0);
			dialog.setMessage(res.getText(ResourceIds.l));
			dialog.addButton(DialogInterface.BUTTON_POSITIVE, "Exit", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					setResult(RESULT_CANCELED);
					finish();

				}
			});
			dialog.addButton(DialogInterface.BUTTON_NEGATIVE, res.getString(ResourceIds.H0), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			dialog.show();
		}
		return dialog;
	}
	
	private boolean ensureLoggedIn() {
		// An init state of exactly -1.0F counts as not logged in; the login activity is then
		// handed to the application as a pending ActivityStarter rather than started here.
		if (this.getApp().getCore().getInitState() == -1.0F) {
			Intent intent = new Intent();
			intent.setClass(this, getApp().getLoginClass());
			getApp().setPendingAction(new ActivityStarter(this, intent, 0, 0, true));
			return false;
		}
		return true;
	}

	@Override
	public void onButtonsShown() {
		showButtons2();
	}
}
