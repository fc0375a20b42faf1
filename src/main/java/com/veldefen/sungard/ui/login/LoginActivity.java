/*
 * Drives a login screen: onCreate fills the username, password and group fields from intent
 * extras, styles them with the application's colour theme and fonts, and wires the listeners.
 * onResume then starts a configuration load when no country is selected. The load result refills
 * the country spinner from a bundled JSON list and opens a server connection, whose packets add or
 * select a country on the UI thread. performLogin checks the fields and runs an account login
 * task, which leads either to a disclaimer screen, whose result returns through onActivityResult,
 * or to the tabbed main screen. The fields, spinner and adapter are shared by all these callbacks,
 * so setupListeners must create them before any callback runs.
 */
package com.veldefen.sungard.ui.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.veldefen.common.ui.splash.SplashScreenActivity;
import com.veldefen.core.login.Disclaimer;
import com.veldefen.sungard.ui.AbstractCommonApplication;
import com.veldefen.ui.BaseActivity;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.login.DisclaimerActivity;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountLoginTask;
import unnamed.AppContext;
import unnamed.ActivityStarter;
import unnamed.AdSettings;
import unnamed.OptionsDialog;
import unnamed.AnimationIds;
import unnamed.ViewMetrics;
import unnamed.ColorTheme;
import unnamed.CommunicationConfig;
import unnamed.ConfigLoadTask;
import unnamed.ConfigStore;
import unnamed.Connection;
import unnamed.DisclaimerManager;
import unnamed.FetchOptions;
import unnamed.IconState;
import unnamed.LayoutIds;
import unnamed.DrawableUtils;
import unnamed.LogoutTask;
import unnamed.PacketListener;
import unnamed.QuoteUtils;
import unnamed.ResponseMessage;
import unnamed.ResultRunnable;
import unnamed.ResourceIds;
import unnamed.StringIds;
import unnamed.StringPair2;
import unnamed.StringUtils;
import unnamed.UserSettingsStore;
import unnamed.ViewIds;

public class LoginActivity extends BaseActivity {

	public EditText usernameInput;
	public EditText passwordInput;
	public EditText groupInput;
	public EditText countryInput;
	public Spinner countrySpinner;
	/**
	 * Holds (code, name) pairs. Codes from the bundled list are lower-cased, while entries added
	 * from server packets keep their case, which selectCountry handles by comparing without regard
	 * to case.
	 */
	public ArrayAdapter<StringPair2> countryAdapter;
	/**
	 * Set in setupListeners just before the adapter is created; the adapter's getDropDownView
	 * reads it through getInflater, so it must be assigned first.
	 */
	public LayoutInflater layoutInflater;
	/**
	 * Reset to false whenever a disclaimer is opened, then set from the disclaimer screen's result
	 * code.
	 */
	public boolean disclaimerAccepted;

	/**
	 * Hook returning true here, so a selected country is mandatory for login, and a successful
	 * configuration load always refills the countries and connects; a subclass may override it.
	 */
	public boolean isCountryRequired() {
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 carries the disclaimer result; every other code goes to the base class.
		if (requestCode == 1) {
			disclaimerAccepted = resultCode == RESULT_OK;
			if (disclaimerAccepted) {

				// clear disclaimer data
				DisclaimerManager disclaimerManager = getBaseApplication()
						.getConnection().getDisclaimerManager();
				if (disclaimerManager != null) {
					disclaimerManager.setDisclaimer(null);
				}
				openEditableTabs();
			} else {
				// Declining the disclaimer, meaning any result other than RESULT_OK, including a
				// cancelled screen, logs the session out and closes the login screen.
				new LogoutTask(this, session, session.getUserInfo())
						.execute(session.getExecutor());
				finish();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Repeats the logo setup from onCreate: a selected profile icon is tinted with the theme's
		// normal font colour, otherwise it is shown as is, and requestLayout lets the view
		// re-measure under the new configuration.
		super.onConfigurationChanged(newConfig);
		final BaseApplication application = getBaseApplication();
		final ColorTheme settings = application.getSessionInfo();
		IconState profile = application.getProfile();

		ImageView profileView = (ImageView) findViewById(ViewIds.loginLogo);

		if (profileView != null && profile != null) {
			if (profile.isSelected()) {
				Drawable drawable = profile.getIcon();
				DrawableUtils.tint(drawable, settings
						.getNormalFontColor());
				profileView.setImageDrawable(drawable);
			} else {
				profileView.setImageDrawable(profile.getIcon());
			}
			profileView.requestLayout();
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// Android requires super.onCreate even for an activity that finishes at once, or it
		// throws; no layout is inflated on this path.
		if (!isSessionValid()) {
			super.onCreate(savedInstanceState);
			finish();
			return;
		}

		statusEnabled = false;
		BaseApplication.restoreLocale();
		super.onCreate(savedInstanceState);

		this.setContentView(LayoutIds.activityLogin);
		clearActionBar();

		Intent intent = getIntent();

		AbstractCommonApplication application = getBaseApplication();
		String countryCode;
		// Missing extras become empty strings, so the later setText calls and checks never see
		// null.
		String username = intent.getStringExtra("USERNAME");
		username = username != null ? username : "";

		String passwordMd5 = intent.getStringExtra("PASSWORD_MD5");
		passwordMd5 = passwordMd5 != null ? passwordMd5 : "";

		String group = intent.getStringExtra("GROUP");
		group = group != null ? group : "";

		countryCode = intent.getStringExtra("USER_COUNTRY_CODE");
		// With no country code in the intent, the application's getHelpUrl value is used as the
		// code to preselect.
		if (StringUtils.isEmpty(countryCode)) {
			countryCode = application.getHelpUrl();
		}


		ColorTheme settings = application.getSessionInfo();
		View horizontalLayout = findViewById(ViewIds.loginLayout);

		horizontalLayout.setDrawingCacheEnabled(true);
		horizontalLayout.setBackgroundColor(settings.getBackgroundColor());

		IconState profile = application.getProfile();
		ImageView profileView = (ImageView) findViewById(ViewIds.loginLogo);

		// Same logo logic as onConfigurationChanged.
		if (profileView != null && profile != null) {
			if (profile.isSelected()) {
				Drawable drawable = profile.getIcon();
				DrawableUtils.tint(drawable, settings
						.getNormalFontColor());
				profileView.setImageDrawable(drawable);
			} else {
				profileView.setImageDrawable(profile.getIcon());
			}
		}

		usernameInput = (EditText) findViewById(ViewIds.usernameInput);
		passwordInput = (EditText) findViewById(ViewIds.passwordInput);
		groupInput = (EditText) findViewById(ViewIds.groupInput);
		countrySpinner = (Spinner) findViewById(ViewIds.countrySpinner);
		countryInput = (EditText) findViewById(ViewIds.countryInput);

		// Auto-login happens only when a subclass enables shouldFillPassword, no password came
		// with the intent, and the action is AUTO_LOGIN; the stored credentials then replace the
		// intent values. The login is posted instead of called directly, since the fields it reads
		// are only filled further down in this method.
		if (shouldFillPassword() && StringUtils.isEmpty(passwordMd5) &&
				"com.veldefen.AUTO_LOGIN".equals(intent.getAction())) {
			ConfigStore configManager = new ConfigStore(this);
			passwordMd5 = configManager.getPasswordMd5();
			username = configManager.getUsername();
			group = configManager.getGroup();
			BaseApplication.uiHandler.post(new Runnable() {
				@Override
				public void run() {
					forwardLogin(LoginActivity.this, null);
				}
			});
		}

		usernameInput.setText(username);
		// The password field is filled only in variants that override shouldFillPassword; here it
		// stays empty.
		if (shouldFillPassword()) {
			passwordInput.setText(passwordMd5);
		}
		groupInput.setText(group);

		TextView usernameLabel = (TextView) findViewById(ViewIds.usernameLabel);
		TextView passwordLabel = (TextView) findViewById(ViewIds.passwordLabel);
		TextView groupLabel = (TextView) findViewById(ViewIds.groupLabel);

		// Labels and fields read in the skin's font colour, on the skin's background set above.
		for (TextView text : new TextView[] {usernameLabel, passwordLabel, groupLabel,
				usernameInput, passwordInput, groupInput, countryInput}) {
			text.setTextColor(settings.getNormalFontColor());
		}

		Typeface tfBold = application.getBoldTypeface();
		if (tfBold != null) {
			usernameLabel.setTypeface(tfBold);
			passwordLabel.setTypeface(tfBold);
			groupLabel.setTypeface(tfBold);
		}

		Button loginButton = (Button) findViewById(ViewIds.loginButton);

		Typeface tfRegular = application.getRegularTypeface();
		if (tfRegular != null) {
			usernameInput.setTypeface(tfRegular);
			passwordInput.setTypeface(tfRegular);
			groupInput.setTypeface(tfRegular);
			loginButton.setTypeface(tfRegular);
		}

		QuoteUtils.setAllCaps(groupInput);

		setupListeners();
		// Must follow setupListeners, because it searches the countryAdapter created there; a code
		// not in the list leaves the default first entry selected.
		selectCountry(countryCode);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A repeated AUTO_LOGIN intent logs in with whatever the fields already hold; passing null
		// skips hiding the keyboard.
		if ("com.veldefen.AUTO_LOGIN".equals(intent.getAction())) {
			performLogin(null);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		StringPair2 selectedCountry = (StringPair2) countrySpinner
				.getSelectedItem();
		// Since setupListeners selects position 0, there is no selection only when the adapter is
		// empty, for example after the bundled JSON failed to parse. Only in that case are the
		// configuration load and the server connection it leads to started.
		if (selectedCountry == null) {
			fetchAccountInfo();
		}

		usernameInput.requestFocus();

		Intent intent = getIntent();
		// The message is removed from the intent before it is shown, so a later resume with the
		// same intent does not show it again.
		String msg = intent.getStringExtra("ExceptionMessage");
		if (msg != null) {
			intent.putExtra("ExceptionMessage", (String) null);
			showToast(msg);
		}
	}

	@Override
	public AbstractCommonApplication getBaseApplication() {
		return (AbstractCommonApplication) super.getBaseApplication();
	}

	/**
	 * Hook returning false, so in this class the password is neither prefilled from the intent nor
	 * loaded from stored config.
	 */
	public boolean shouldFillPassword() {
		return false;
	}

	public void setupListeners() {
		Button loginButton = (Button) findViewById(ViewIds.loginButton);
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				forwardLogin(LoginActivity.this, view);
			}
		});

		// A newline in the group text is stripped and submits the form; setting the text re-enters
		// afterTextChanged, but with no newline left it stops there.
		groupInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
			                              int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
			                          int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s != null && s.toString().contains("\n")) {
					groupInput.setText(s.toString().replaceAll("\n", ""));
					forwardLogin(LoginActivity.this, groupInput);
				}
			}
		});

		// Tapping the country field opens the spinner's dropdown, but only when there are
		// countries to show.
		countryInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (countrySpinner.getAdapter().getCount() > 0) {
					countrySpinner.performClick();
				}
			}
		});
		countryInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (countrySpinner.getAdapter().getCount() > 0) {
					countrySpinner.performClick();
				}
			}
		});

		List<StringPair2> items;
		items = buildCountryList();

		layoutInflater =
				(LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Dropdown rows show only the country name, the pair's second value; the closed spinner
		// uses ArrayAdapter's default view, which shows the item's toString.
		countryAdapter = new ArrayAdapter<StringPair2>(this,
				android.R.layout.simple_spinner_dropdown_item, items) {
			@Override
			public View getDropDownView(int position, View convertView,
			                            ViewGroup parent) {
				View view = convertView;
				if (view == null) {
					view = getInflater(LoginActivity.this)
							.inflate(android.R.layout
											.simple_spinner_dropdown_item,
									parent, false);
				}

				TextView textView = (TextView) view;
				StringPair2 showItem = this.getItem(position);
				textView.setText(showItem.getSecond());

				return view;
			}
		};
		countrySpinner.setAdapter(countryAdapter);
		countrySpinner.setSelection(0);
		// Each selection copies the chosen name into countryInput, the visible country field.
		countrySpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> adapterView,
					                           View view, int position, long id) {
						StringPair2 pair =
								(StringPair2) adapterView
										.getItemAtPosition(position);
						countryInput.setText(pair.getSecond(),
								TextView.BufferType.EDITABLE);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
	}

	/**
	 * Parses the bundled countryCodes string, an object whose "v" array holds objects with code
	 * "c" and name "n". For example {"v":[{"c":"DE","n":"Germany"}]} yields one pair ("de",
	 * "Germany"). Locale.ROOT keeps the lower-casing independent of the device language.
	 */
	public List<StringPair2> buildCountryList() {
		List<StringPair2> tmpList = new ArrayList<StringPair2>();
		Resources resources = this.getResources();
		String json = resources.getString(ResourceIds.countryCodes);
		String key = "v";
		if (json != null) {
			try {
				JSONObject fullJson = new JSONObject(json);
				JSONArray countryArr = fullJson.getJSONArray(key);
				for (int i = 0; i < countryArr.length(); ++i) {
					JSONObject countryObj = countryArr.getJSONObject(i);
					String countryCode = countryObj.getString("c");
					String lowercaseCode = countryCode
							.toLowerCase(Locale.ROOT);
					String countryName = countryObj.getString("n");
					StringPair2 pair =
							new StringPair2(lowercaseCode, countryName);
					tmpList.add(pair);
				}
			} catch (JSONException e) {
				tmpList = new ArrayList<StringPair2>(0);
			}
		}
		return tmpList;
	}

	/**
	 * Handles the result of fetchAccountInfo's configuration load. On success the session config
	 * is replaced only if one came back, a non-null country list replaces the adapter contents,
	 * and the server connection starts. A network failure shows a toast; any other exception is
	 * ignored.
	 */
	public final void handleLoadResult(Exception exception, ViewMetrics config,
	                                   List<StringPair2> list) {
		if (exception == null) {
			AppContext session = getBaseApplication().getCore();
			if (config != null) {
				session.setConfig(config);
			}
			if (isCountryRequired()) {
				if (list != null) {
					countryAdapter.clear();
					for (int i = 0; i < list.size(); ++i) {
						countryAdapter.add(list.get(i));
					}
				}

				connectToServer(null);
			}
		} else if (SplashScreenActivity.isNetworkException(exception)) {
			showToast(getString(StringIds.connectionError));
		}
	}

	/**
	 * Checks username, password and group in that order, focusing the first empty one without any
	 * message; the group is trimmed only after its emptiness check. A country is needed while
	 * isCountryRequired is true. v is null on the auto-login paths, so the keyboard is hidden only
	 * when a view triggered the call.
	 */
	public final void performLogin(View v) {
		String username = usernameInput.getText().toString();
		if (StringUtils.isEmpty(username)) {
			usernameInput.requestFocus();
			return;
		}
		String password = passwordInput.getText().toString();
		if (StringUtils.isEmpty(password)) {
			passwordInput.requestFocus();
			return;
		}
		String enteredGroup = groupInput.getText().toString();
		if (StringUtils.isEmpty(enteredGroup)) {
			groupInput.requestFocus();
			return;
		}
		String group = enteredGroup.trim();

		StringPair2 country = (StringPair2) countrySpinner
				.getSelectedItem();
		if (country == null && isCountryRequired()) {
			countryInput.requestFocus();
			return;
		}

		if (v != null) {
			InputMethodManager m = (InputMethodManager) this
					.getSystemService(INPUT_METHOD_SERVICE);
			m.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		// The login task's openTabsActivity is intercepted: if the connection holds a pending
		// disclaimer, the user goes there first, and only a RESULT_OK from that screen reaches
		// openEditableTabs in onActivityResult.
		new AccountLoginTask(this, username, password, group, country) {
			@Override
			public OptionsDialog createMessageDialog(String mesaage) {
				return super.createMessageDialog(mesaage);
			}

			@Override
			public void openTabsActivity() {
				DisclaimerManager disclaimerManager = LoginActivity.this
						.getBaseApplication().getConnection()
						.getDisclaimerManager();
				Disclaimer disclaimer = null;
				if (disclaimerManager != null) {
					disclaimer = disclaimerManager.getDisclaimer();
				}
				if (disclaimer != null) {
					forwardDisclaimer(LoginActivity.this, disclaimer);
				} else {
					super.openTabsActivity();
				}
			}
		}.execute(getBaseApplication().getExecutor());
	}

	/**
	 * The session's ad settings are passed only once a config exists, otherwise null. The callback
	 * rebuilds the bundled country list and hands everything to handleLoadResult.
	 */
	public final void fetchAccountInfo() {
		final AbstractCommonApplication application = getBaseApplication();
		AppContext session = application.getCore();
		AdSettings adSettings = null;
		if (session.getConfig() != null) {
			adSettings = session.getAdSettings();
		}
		new ConfigLoadTask(application, adSettings) {
			@Override
			public void onConfigLoaded(Exception exception, ViewMetrics config) {
				List<StringPair2> list = LoginActivity.this.buildCountryList();
				forwardLoadResult(LoginActivity.this, exception, config, list);
			}
		}.execute(application.getExecutor());
	}

	/**
	 * Called for each country packet from the server: a code already present, matched without
	 * regard to case, is selected; otherwise the pair is appended without being selected.
	 */
	public final void addCountryEntry(String code, String name) {
		boolean found = selectCountry(code);
		if (!found) {
			StringPair2 pair = new StringPair2(code, name);
			countryAdapter.add(pair);
			countryAdapter.notifyDataSetChanged();
		}
	}


	/**
	 * Preselects the application's getHelpUrl code, then builds the communication config from user
	 * preferences and starts an asynchronous fetch. The default preferences are used when
	 * authToken is null or empty. Once a host is selected, a packet listener is registered on the
	 * shared Connection, and each packet becomes an addCountryEntry call on the UI thread.
	 */
	public final void connectToServer(String authToken) {
		final AbstractCommonApplication application = getBaseApplication();
		String countryCode = application.getHelpUrl();
		selectCountry(countryCode);

		AdSettings adSettings =
				application.getCore().getAdSettings();
		String appid = application.getKey();
		// an empty value selects the default preferences
		SharedPreferences prefs = UserSettingsStore
				.getDefaultPreferences(this,
						StringUtils.isEmpty(authToken) ? null : authToken);
		CommunicationConfig conf =
				new CommunicationConfig(prefs,
						application.getExecutor(), adSettings, appid);

		FetchOptions options = new FetchOptions() {
			@Override
			public void onHostSelected(String authToken) {
				// Listener registration and the start of the fetch lock the same field object, so
				// neither runs while the other holds the lock.
				synchronized (usernameInput) {
					PacketListener listener =
							new PacketListener() {
								@Override
								public void onPacket(final ResponseMessage packet) {
									ResultRunnable<ResponseMessage> r =
											new ResultRunnable<ResponseMessage>(
													packet) {
												@Override
												public void onResponse(
														ResponseMessage result) {
													forwardCountryEntry(
															LoginActivity.this,
															result.getCode(),
															result.getName());
												}
											};
									// View.post runs the runnable on the UI thread, where the
									// adapter must be changed.
									usernameInput.post(r);
								}

								@Override
								public void onError(int type, byte state) {
								}
							};
					Connection con = Connection.getInstance();
					con.addPacketListener(listener);
				}
			}
		};
		synchronized (usernameInput) {
			conf.fetchAsync(options,
					application.getConnectionListener());
		}
	}

	/**
	 * Linear search that stops at the first code matching without regard to case; an empty code
	 * returns false without touching the spinner. Example: "DE" matches a pair ("de", …) at index
	 * 3, which is selected, and the method returns true.
	 */
	public final boolean selectCountry(String countryCode) {
		boolean found = false;
		if (!StringUtils.isEmpty(countryCode)) {
			int count = countryAdapter.getCount();
			for (int i = 0; i < count && !found; ++i) {
				StringPair2 pair = countryAdapter.getItem(i);
				if (pair.getFirst().equalsIgnoreCase(countryCode)) {
					countrySpinner.setSelection(i);
					found = true;
				}
			}
		}
		return found;
	}

	public final void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * These static forwarders let the anonymous callbacks call the given activity's methods.
	 */
	public static void forwardLogin(LoginActivity activity, View v) {
		activity.performLogin(v);
	}

	public static LayoutInflater getInflater(LoginActivity activity) {
		return activity.layoutInflater;
	}

	public static void forwardCountryEntry(LoginActivity activity, String country,
	                                       String name) {
		activity.addCountryEntry(country, name);
	}

	public static void forwardLoadResult(LoginActivity activity,
	                                     Exception exception, ViewMetrics config,
	                                     List<StringPair2> list) {
		activity.handleLoadResult(exception, config, list);
	}

	public static void forwardDisclaimer(LoginActivity activity, Disclaimer d) {
		activity.openDisclaimer(d);
	}

	/**
	 * Does not start the disclaimer screen itself; the starter is handed to the application as a
	 * pending action. The extras mark the disclaimer as a new version and carry it to
	 * DisclaimerActivity.
	 */
	public final void openDisclaimer(Disclaimer d) {
		disclaimerAccepted = false;
		Intent intent = new Intent();
		intent.setClass(this, DisclaimerActivity.class);
		intent.putExtra("com.veldefen.disclaimer_is_new_version", true);
		intent.putExtra("com.veldefen.disclaimer", d);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		ActivityStarter starter =
				new ActivityStarter(this, intent,
						0, AnimationIds.DEFAULT_ANIM, false,
						1);
		getBaseApplication().setPendingAction(starter);
	}

	/**
	 * CLEAR_TOP clears any activities above an existing tab screen in the task instead of stacking
	 * a new one; as with the disclaimer, the start is left to the application as a pending action.
	 */
	public void openEditableTabs() {
		Intent intent = new Intent();
		intent = intent.setClass(this, EditableTabActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		BaseApplication app = (BaseApplication) getApplication();
		ActivityStarter pendingAction =
				new ActivityStarter(this, intent);
		app.setPendingAction(pendingAction);

	}

	/**
	 * Both only return false and are final, so no subclass of this screen can change them.
	 */
	@Override
	public final boolean showProgress(String msg) {
		return false;
	}

	@Override
	public final boolean updateStatus(String msg) {
		return false;
	}
}
