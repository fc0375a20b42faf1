/*
 * Runs an account request off the main thread and shows its outcome in a dialog. doInBackground
 * sends either a contact record through a profileService given by setProfileService or the form
 * fields through a new LoginService, then reads the result r and the user id uid from the JSON
 * reply. onPostExecute picks a message from resultCode and loginType, saves account changes for
 * change requests, and may branch to a profile chooser that starts new tasks. openEditableTabs and
 * finishOnDismiss are set during onPostExecute and read when the dialog's button is pressed.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.widget.Toast;

import com.veldefen.core.login.LoginTypes;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Делает запрос на вход в систему/создание аккаунта.
 */
@Deprecated
public class LoginTask2 extends AsyncTask<Void, String, Boolean> {

    public final boolean newsletter;
    public final String referrer;
    public final String token;
    public final String platform;
    public final String deviceId;
    public final String appId;

    public String userId;
    public LoginService profileService;
    public LoadingDialog progressDialog;
	public JSONObject response;
	/**
	 * The value stays -1 when no reply or no r value was read, which falls through to the default
	 * request_failed message.
	 */
	public int resultCode = -1;
	public LoginTypes loginType;
	public Activity activity;
	public boolean openEditableTabs;
	public boolean finishOnDismiss;
	public Resources resources;
	public StringCallback registerListener;

	public String zip;
	public String city;
	public String state;
	public String promoCode;
	public String phone;
	public String password;
	public String lastName;
	public String firstName;
	public String email;
	public String address;
	
	public LoginTask2(Activity activity, LoginTypes loginType, String firstName,
			String lastName, String address, String city, String state, String zip, String phone, String password,
			String email, String promoCode, String appId, String deviceId, String token,
			String platform, boolean newsletter, String referrer) {
		this.progressDialog = new LoadingDialog(activity);
		this.activity = activity;
		this.loginType = loginType;
		this.resources = activity.getResources();
		this.firstName = firstName;
		this.lastName = lastName;
		this.address = address;
		this.city = city;
		this.state = state;
		this.zip = zip;
		this.phone = phone;
		this.password = password;
		this.email = email;
		this.promoCode = promoCode;
		this.appId = appId;
		this.deviceId = deviceId;
		this.token = token;
		this.platform = platform;
		this.newsletter = newsletter;
		this.referrer = referrer;
	}

	@Override
	public void onPreExecute() {
		this.progressDialog.setCancelable(true);
		this.progressDialog.setMessage(resources.getString(ResourceIds.loading_message));
		this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.progressDialog.show();
		// Cancelling the spinner calls cancel(true) on the task, so AsyncTask skips onPostExecute
		// and none of the result handling runs.
		this.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				LoginTask2.this.cancel(true);
			}
		});
	}

	@Override
	public Boolean doInBackground(Void... params) {
		publishProgress(this.resources.getString(ResourceIds.login_progress));
		
		AppContext appContext = AppContext.getInstance();

		if (profileService != null) {
			try {
				ContactJsonBuilder loginService = new ContactJsonBuilder();

				BaseApplication baseApp = (BaseApplication) activity.getApplication();
				loginService.setAppId (baseApp.getAppIdentifier());
				loginService.setUserName (this.platform);
				loginService.setGroup (this.promoCode);
				// Setters are filled by position rather than by matching names, so platform goes
				// to setUserName, appId to setAddress and zip to setEmail; REGISTER sends an empty
				// type and every other kind sends update.
				loginService.setType ((loginType == LoginTypes.REGISTER) ? "" : "update");
				loginService.setReferer (null);
				loginService.setAddress (this.appId);
				loginService.setCity (this.deviceId);
				loginService.setZipCode (this.token);
				loginService.setFirstName (this.firstName);
				loginService.setLastName (this.lastName);
				loginService.setCompany (this.address);
				loginService.setCountry (this.city);
				loginService.setIsoCode (this.state);
				loginService.setEmail (this.zip);
				loginService.setJobTitle (this.referrer);
				loginService.setAcceptEmails (this.newsletter);
				loginService.setPhone (this.phone);

				String response = profileService.login (loginService);
				// The reply is a JSON array whose first object is kept, and a parse failure leaves
				// response unassigned.
				this.response = new JSONArray (response).getJSONObject (0);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			this.response = new LoginService (appContext.getAccount().getUserName(), firstName, lastName, address,
					city, state, zip, phone, password, email, promoCode).requestJson (loginType);
		}
		// try to get result code and user id
		if (response != null) {
			try {
				// Because getInt runs first, a reply with r but no uid still leaves resultCode
				// set.
				resultCode = response.getInt("r");
				userId = response.getString("uid");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// This always returns true, and onPostExecute decides from resultCode alone.
		return true;
	}

	@Override
	public void onPostExecute(Boolean res) {
		int message = ResourceIds.request_failed;
		boolean success = false;

		switch (resultCode) {
		case 0:
			message = ResourceIds.request_succeeded;
			success = true;
			// A successful FORGOT_PASSWORD sets finishOnDismiss, which keeps the activity open
			// when the dialog's button is pressed.
			if (loginType == LoginTypes.FORGOT_PASSWORD) {
				message = ResourceIds.password_reminder_sent;
				finishOnDismiss = true;
			}
			if (loginType == LoginTypes.CHANGE_ACCOUNT_INFO) {
				message = ResourceIds.account_info_changed;
				saveAccountChanges();
			}
			if (loginType == LoginTypes.CHANGE_PASSWORD) {
				message = ResourceIds.password_changed;
				saveAccountChanges();
			}
			break;
		case 1:
			message = ResourceIds.invalid_login;
			if (loginType == LoginTypes.FORGOT_PASSWORD) {
				// the user has to pick one of the returned profiles
				try {
					JSONArray userObject = response.getJSONArray ("v");
					showProfileChooser (userObject);
					// Returning here skips the message dialog, and showProfileChooser closes the
					// spinner; when v is missing, the invalid_login message is shown instead.
					return;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		case 2: 
			message = ResourceIds.account_inactive;
			break;
		case 3:
			message = ResourceIds.account_rejected;
			break;
		case 4:
			message = ResourceIds.account_blocked;
			break;
		default:
			break;
		}
		// The listener hears only a successful REGISTER and receives the uid from the reply, which
		// may be null.
		if (success && loginType == LoginTypes.REGISTER && registerListener != null) {
			// notify listener
			registerListener.onResult (userId);
		}
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		showMessage (message, activity);
	}
	
	public void showMessage (int messageId, Context context) {
		OptionsDialog builder = new OptionsDialog(context);
		builder.setMessage (BaseApplication.resources.getString (messageId));
		builder.setTitle (ResourceIds.login_dialog_title);
		builder.setCancelable(false);
		builder.addButton (Dialog.BUTTON_NEUTRAL, ResourceIds.button_ok,
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// saveAccountChanges sets openEditableTabs for a password change when server info
				// exists; the tab index is set to 1 only when the user is logged in, no quote is
				// active and at least one workspace exists.
				if (openEditableTabs) {
					Intent tabIntent = new Intent().setClass (activity, 
							EditableTabActivity.class);
					if (AppContext.getInstance().isLoggedIn() && 
							NavigationHelper.getInstance().getActiveQuoteInfo() == null 
							&& AppContext.getInstance().getWorkspaces().getCount() > 0) {
						NavigationHelper.selectedTabIndex = 1;
					}
					tabIntent.addFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP);
					tabIntent.addFlags (Intent.FLAG_ACTIVITY_NO_ANIMATION);
					activity.startActivity(tabIntent);
					activity.finish();
					activity.overridePendingTransition (0, AnimationIds.exit);
				}
				dialog.cancel();
				// Unless finishOnDismiss is set, the activity is finished whether or not the tab
				// branch above ran.
				if (!finishOnDismiss) {
					activity.finish();
				}
			}
		});
		builder.show();
	}

	/**
	 * Saves account information to the user settings.
	 */
	public final void saveAccountChanges () {
		UserSession userSession = AppContext.getInstance().getUserSession();
		// Without a login there is no preferences store to write, so nothing is updated, not even
		// the session.
		if (userSession.getLogin() == null) {
			return;
		}
		Context ctx = activity;
		SharedPreferences saver = UserSettingsStore
				.getDefaultPreferences (ctx, userSession.getLogin());
		SharedPreferences.Editor editor = saver.edit();

		if (loginType == LoginTypes.CHANGE_PASSWORD) {
			// The password is written as given under PASSWORD_MD5 and is the only value saved to
			// preferences; account info changes go only to the session.
			editor.putString("PASSWORD_MD5", this.password);
		}

		if (loginType == LoginTypes.CHANGE_PASSWORD) {
			if (userSession.getServerInfo() != null) {
				openEditableTabs = true;
			}
			userSession.setPassword (password);
			userSession.setSessionKey (null);
		}
		if (loginType == LoginTypes.CHANGE_ACCOUNT_INFO) {
			userSession.setFirstName (firstName);
			userSession.setLastName (lastName);
			userSession.setPhone (phone);
			userSession.setAddress (address);
			userSession.setCity (city);
			userSession.setState (state);
			userSession.setAppId (appId);
			userSession.setDeviceId (deviceId);
			userSession.setToken (token);
			userSession.setZip (zip);
			userSession.setReferrer (referrer);
			userSession.setNewsletter (newsletter);
			
		}

		editor.apply();
	}
	
	public void setProfileService (LoginService service) {
		this.profileService = service;
	}

	public void setRegisterListener (StringCallback listener) {
		this.registerListener = listener;
	}

	/**
	 * Retries with the only profile, or lets the user choose one if there are several.
	 * 
	 * @param accountArray Json array of accounts.
	 * @throws JSONException if something wrong with json.
	 */
	public void showProfileChooser (JSONArray accountArray) throws JSONException {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
        // A single profile is retried at once, and otherwise the user picks from a list. Each
        // retry is a new task with the chosen profile in promoCode and with no profileService or
        // registerListener, so it takes the LoginService path.
        CharSequence[] choices = LoginService.parseUserGroups(accountArray);
        if (choices.length == 1) {
            new LoginTask2(this.activity, this.loginType, firstName, lastName, address, city, state, zip, phone, 
                    password, email, (String)choices[0], appId, deviceId, token, platform, newsletter, referrer)
                .execute ();
        } else {
            OptionsDialog builder = new OptionsDialog(activity);
            builder.setTitle (ResourceIds.choose_profile);
            builder.setListItems (choices,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick (DialogInterface dialog, int which) {
                        Toast.makeText (activity, "Profile: " + choices[which],
                                Toast.LENGTH_SHORT).show();
                        new LoginTask2 (activity, LoginTask2.this.loginType,
                                firstName, lastName, address, city, state, zip, phone, 
                                password, email, (String)choices[which],
                                appId, deviceId, token, platform, newsletter,
                                referrer).execute();
                    }
                }
            );
            builder.show();
        }
	}
}
