/*
 * Drives one form used for three flows, chosen by the LoginTypes extra "etRegType": new
 * registration, changing the password, and editing account info. onCreate loads the country list,
 * prefills fields from the current UserSession, hides the fields a flow does not use, and attaches
 * text watchers that keep flags such as firstNameFilled and passwordsMatch current. The submit
 * button checks those flags for each visible field in a fixed order and stops at the first failure
 * with an error dialog. If every check passes, submitForm runs a LoginTask2 for the two change
 * flows; registration and any other type instead queue the disclaimer screen. When the disclaimer
 * returns RESULT_OK under code 1234, launchMainActivity queues the main screen with the entered
 * credentials and this form finishes.
 */
package com.veldefen.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.veldefen.core.login.LoginTypes;
import com.veldefen.ui.BaseActivity;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.views.HoloButton;
import com.veldefen.ui.views.HoloCheckBox;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppStorage2;
import unnamed.OptionsDialog;
import unnamed.ViewIds;
import unnamed.UserSettingsStore;
import unnamed.ActivityStarter;
import unnamed.LayoutIds3;
import unnamed.NavigationHelper;
import unnamed.ResourceIds;
import unnamed.UserSession;
import unnamed.AppContext;
import unnamed.LoginService;
import unnamed.LoginTask2;
import unnamed.AppUtils;
import unnamed.AnimIds;

/**
 * This is the user registration form. This form may used to obtain sign
 * up to the application, by providing the necessary information.
 *
 */
@Deprecated
public class RegistrationActivity extends BaseActivity {
	
	/**
	 * Parallel arrays, where countryNames[i] is the label for countryCodes[i]. Each starts as a
	 * one-entry seed and is replaced by parseCountryList in onCreate, so index 0 exists as the
	 * default for selectedCountryIndex.
	 */
	public String[] countryNames = new String[]{"Country"};
	public String[] countryCodes = new String[]{"0000"};
	/**
	 * Set in onCreate from the "etRegType" extra, defaulting to REGISTER; it decides which fields
	 * are hidden and which branch submitForm takes.
	 */
	public LoginTypes registrationType;
	public EditText userNameField;
	public EditText firstNameField;
	public EditText lastNameField;
	public EditText addressField;;
	public EditText cityField;
	public EditText zipCodeField;
	public EditText emailField;
	public EditText companyField;
	public EditText jobTitleField;
	public EditText confirmPasswordField;
	public EditText phoneField;
	public EditText newPasswordField;
	public EditText countryField;
	public EditText currentPasswordField;
	public HoloCheckBox marketingCheckBox;
	public HoloButton submitButton;
	/**
	 * Completion flags are written by the text watchers and by the session prefill in onCreate.
	 * The submit handler reads these flags, not the field text, so code that sets a field's text
	 * before addFieldWatchers runs must also set the field's flag.
	 */
	public boolean firstNameFilled = false;
	public boolean lastNameFilled = false;
	public boolean countrySelected = false;
	public boolean companyFilled = false;
	public boolean newPasswordFilled = false;
	@SuppressWarnings("unused")
	public boolean phoneFilled;
	public boolean confirmPasswordFilled = false;
	public boolean emailFilled = false;
	/**
	 * Holds the last non-empty text of the new and confirm password fields, and each watcher
	 * compares its own value with the other one. onCreate seeds newPassword with the session's
	 * stored password hash, so until the new-password field is edited the confirm field is
	 * compared with that hash.
	 */
	public String newPassword = "";
	public String confirmPassword = "";
	public String email = "";
	@SuppressWarnings("unused")
	public String originalEmail = "";
	/**
	 * Recomputed only when one of the two password fields changes to non-empty text; clearing a
	 * field leaves the previous result in place.
	 */
	public boolean passwordsMatch = false;
	public boolean emailValid = false;
	@SuppressWarnings("unused")
	public boolean emailConfirmMatches;
	/**
	 * True when the session password equals the PASSWORD_MD5 value in the user's preferences. In
	 * that case the current-password field holds that value unchanged, and it is hidden in the
	 * change-password flow.
	 */
	public boolean passwordPrefilled = false;
	/**
	 * Index into both country arrays. It is set by the session prefill and by the spinner, and
	 * read by submitForm, launchDisclaimer and launchMainActivity; it stays 0 when nothing is
	 * picked.
	 */
	public int selectedCountryIndex = 0;
	public Spinner countrySpinner;
	public String userGroup;
	public SharedPreferences appPrefs;
	public SharedPreferences userPrefs;
	public LoginService requestTask;
	public final Pattern EMAIL_PATTERN = Pattern.compile(
			"[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
			"\\@" +
			"[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
			"(" +
			"\\." +
			"[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
			")+"
			);

	/**
	 * Checks that input is an email.
	 * @param email Email input to be validated, use this
	 * as reference for patterns.
	 * @return True if email is valid, false otherwise.
	 */
	private boolean validateEmail(String email) {
		
		// The email watcher calls this, while onCreate calls matchesEmailPattern directly for the
		// prefilled address.
		return matchesEmailPattern(email);
	}

	/**
	 * Checks the format of the email entered.
	 * @param email Email input to be validated.
	 */
	public final boolean matchesEmailPattern(String email) {
	 
		// matches() tests the entire string rather than a substring, so a trailing space makes the
		// address invalid.
		Matcher matcher = EMAIL_PATTERN.matcher(email);
		return matcher.matches();

	}
	
	/**
	 * Processes the information from the form.
	 */
	public void submitForm() {
		LoginTask2 t;
		switch(registrationType){
			case CHANGE_PASSWORD:
				// Check current password.
				String currentPassword = "";
				// When passwordPrefilled is true the field was filled from the session and already
				// holds the stored hash, so it is sent as is instead of being hashed a second
				// time.
				if(!passwordPrefilled){
					currentPassword = AppUtils.md5Hex(currentPasswordField.getText().toString());
				}else{
					//If password is prefilled, it is already an MD5 hash
					currentPassword = currentPasswordField.getText().toString();
				}
				// Only the password arguments carry values here. The profile arguments are null
				// because onCreate hides those fields in this flow, and the user id and account id
				// come from the current session.
				t = new LoginTask2 ( 
							this,    				// context
							registrationType,  	//registration reason
							null,		//first name 
							null,		//last name
							null,		//company
							null,   				//country
							null,	                //country Code
							AppContext.getInstance().getUserSession().getUserId(),
							null,			//phone
							AppUtils.md5Hex(newPasswordField.getText().toString()),   			//password 
							currentPassword,              //current password
							AppContext.getInstance().getUserSession().getAccountId(),				//account 
							null,//address
							null,//city
							null,//zip code
							null,//username
							marketingCheckBox.isChecked(),				//accepted marketing
							jobTitleField.getText().toString()//jobTitle
							);                    			

				// Both change flows hand this activity's requestTask to the task before calling
				// execute.
				t.setProfileService(this.requestTask);
				t.execute();
				
				break;
			case CHANGE_ACCOUNT_INFO:

				// Sends every profile field as typed. The country code comes from
				// selectedCountryIndex, and the password is the session's stored hash because the
				// password fields are hidden in this flow.
				t = new LoginTask2 ( 
						this,    				// context
						registrationType,  	//registration reason
						firstNameField.getText().toString(),		//first name 
						lastNameField.getText().toString(),		//last name
						companyField.getText().toString(),		//company
						countryField.getText().toString(),   				//country
						countryCodes[selectedCountryIndex],	                //country Code
						AppContext.getInstance().getUserSession().getUserId(),
						phoneField.getText().toString(),			//phone
						AppContext.getInstance().getUserSession().getPasswordMd5(),   			//password 
						null,              //current password
						AppContext.getInstance().getUserSession().getAccountId(),				//account 
						addressField.getText().toString(),//address
						cityField.getText().toString(),//city
						zipCodeField.getText().toString(),//zip code
						userNameField.getText().toString(),//username,
						marketingCheckBox.isChecked(),				//accepted marketing
						jobTitleField.getText().toString()//jobTitle
						);                    			

				t.setProfileService(this.requestTask);
	    		t.execute();
				break;
			// Registration and any other type make no service call here; they queue the disclaimer
			// screen, whose result comes back through onActivityResult.
			default:
				launchDisclaimer();
				break;
		}
		
		
	}
	
	/**
	 * Parse and load local country list.
	 */
	public final void loadCountryList(){
		// The list is read from a JSON string resource. A parse failure is only printed, and the
		// arrays are left as they were.
		String sjsonCountries = getResources().getString(ResourceIds.country_list_json);
		
		JSONObject jsonCountries;
		try {
			jsonCountries = new JSONObject(sjsonCountries);
			parseCountryList(jsonCountries);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Parses the country names and codes from the given JSON object.
	 * @param restr
	 * @throws JSONException
	 */
	public final void parseCountryList( JSONObject restr ) throws JSONException
	{
	   // Expects an object whose "v" array holds entries with an "n" name and a "c" code. A
	   // missing key throws before either array is replaced, because both arrays are assigned only
	   // after the loop.
	   JSONArray mktgs = restr.getJSONArray( "v" );
	   Vector<String> countryNamesV = new Vector<String>();
	   Vector<String> countryCodesV = new Vector<String>();

	   for( int j = 0; j < mktgs.length(); j++ )
	   {
		   JSONObject mktg = mktgs.getJSONObject( j );

		   countryNamesV.add(mktg.getString( "n" ));
		   countryCodesV.add(mktg.getString( "c" ));
	   }
	   // toArray reuses the one-slot seed only when it is big enough. With 3 entries it returns a
	   // new array of length 3; with none it keeps the seed and sets its only slot to null.
	   countryNames = countryNamesV.toArray(countryNames);
	   countryCodes = countryCodesV.toArray(countryCodes);
	   
	}
	
	/**
	 * Processes actions done when an activity finishes, and the 
	 * information gathered is required to be sent to this current
	 * activity for processing.
	 */
	public void onActivityResult(int requestCade, int resultCode, Intent result){
 	// check if we are returning from the disclaimer
		if (requestCade == 1234 && resultCode == Activity.RESULT_OK)
		{
			// launchMainActivity reads the field values, so it runs before finish.
			launchMainActivity(this);
			this.finish();
		}
		else
		{
			super.onActivityResult(requestCade, resultCode, result);
		}
	}

	@SuppressWarnings("deprecation")
	public void onBackPressed() {
		super.onBackPressed();
		// Replaces the closing animation of the back navigation with the app's exit transition, so
		// it must come right after super.onBackPressed.
		this.overridePendingTransition(0, AnimIds.exit_transition);
	}
	
	@SuppressWarnings("deprecation")
	public void onCreate( Bundle savedInstanceState ){
		super.onCreate(savedInstanceState);
		
		// onResume reads these preferences too and reloads them if they are null.
		appPrefs = AppStorage2.getPreferences(this);
		
		// Must run before the session prefill below, which searches countryCodes for the session's
		// country code.
		loadCountryList();
		

		// Get the type of registration info required.
		Intent reqIntent = this.getIntent();
		registrationType = LoginTypes.REGISTER;
		
		Bundle bundle = reqIntent.getExtras();
		if(bundle != null){
			if(bundle.containsKey("etRegType")){
				// The extra is cast to LoginTypes, so the caller must have stored it as that type.
				registrationType = (LoginTypes) bundle.get("etRegType");
			}
		}

	    String username = reqIntent.getStringExtra("etUserName");
	    
		// Falls back to the registration group from the ad settings when the caller gave none. The
		// value is passed on to the disclaimer and main screens.
		userGroup = reqIntent.getStringExtra("etUserGroup");
		if(userGroup == null){
			userGroup = AppContext.getInstance().getAdSettings().getRegistrationGroup();	 
		}
		
		// Every findViewById below depends on this layout being set first.
		setContentView(LayoutIds3.activity_registration);
		
		Resources res = getResources();

		getWindow().setSoftInputMode(  
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		View v = findViewById(ViewIds.registration_root);
		v.setBackgroundColor(NavigationHelper.getSettingsHolder().getConfiguredIconColor());
		
		userNameField = (EditText) findViewById(ViewIds.registration_username);
		firstNameField = (EditText) findViewById(ViewIds.registration_first_name);
		lastNameField = (EditText) findViewById(ViewIds.registration_last_name);
		addressField = (EditText) findViewById(ViewIds.registration_address);
		cityField = (EditText) findViewById(ViewIds.registration_city);
		zipCodeField = (EditText) findViewById(ViewIds.registration_zip_code);
		confirmPasswordField = (EditText) findViewById(ViewIds.registration_confirm_password);
		emailField = (EditText) findViewById(ViewIds.registration_email);
		newPasswordField = (EditText) findViewById(ViewIds.registration_new_password);
		currentPasswordField = (EditText) findViewById(ViewIds.registration_current_password);
		phoneField = (EditText) findViewById(ViewIds.registration_phone);
		countryField = (EditText) findViewById(ViewIds.registration_country);
		companyField = (EditText) findViewById(ViewIds.registration_company);
		jobTitleField = (EditText) findViewById(ViewIds.registration_job_title);
		marketingCheckBox = (HoloCheckBox) findViewById(ViewIds.accept_marketing_checkbox);
        newPasswordField.setHint(BaseApplication.resources.getString(ResourceIds.password) + " *");
		
		userNameField.setText(username);
		
		if(BaseApplication.typefaceRegular!=null)
		{
			firstNameField.setTypeface(BaseApplication.typefaceRegular);
			lastNameField.setTypeface(BaseApplication.typefaceRegular);
			confirmPasswordField.setTypeface(BaseApplication.typefaceRegular);
			emailField.setTypeface(BaseApplication.typefaceRegular);
			newPasswordField.setTypeface(BaseApplication.typefaceRegular);
			currentPasswordField.setTypeface(BaseApplication.typefaceRegular);
			phoneField.setTypeface(BaseApplication.typefaceRegular);
			countryField.setTypeface(BaseApplication.typefaceRegular);
			companyField.setTypeface(BaseApplication.typefaceRegular);
			jobTitleField.setTypeface(BaseApplication.typefaceRegular);
		}
		
		// Prefill runs only for a session that has a user id. These setText calls happen before
		// addFieldWatchers, so no watcher fires and the matching flags are set by hand here.
		UserSession session = AppContext.getInstance().getUserSession();

		if(session != null && session.getUserId() != null){

			// The confirm watcher compares against this stored hash until the new-password field
			// is edited.
			newPassword = session.getPasswordMd5();
    		//Load the preferences of the currently logged in user
    		userPrefs = UserSettingsStore.getDefaultPreferences(this, session.getUserId());
    		
    		String password = userPrefs.getString("PASSWORD_MD5", null);
    		firstNameField.setText(session.getFirstName());
            lastNameField.setText(session.getLastName());
            phoneField.setText(session.getPhone());
            
            // These flags become true as soon as a session exists, whatever the session's name
            // values are.
            firstNameFilled = true;
            lastNameFilled = true;
            
			// The current password counts as prefilled only when the session password equals the
			// PASSWORD_MD5 stored in this user's preferences.
			if(session.getPassword()!=null && session.getPassword().equals(password))
            {
				passwordPrefilled = true;
             	currentPasswordField.setText(session.getPassword());
            }
            if(session.getCountryCode()!= null)
            {
                // The loop has no break, so if several codes match case-insensitively the last one
                // sets the index and the country text.
                for(int i=0; i<countryCodes.length; i++)
                 {
                    if(session.getCountryCode().equalsIgnoreCase(countryCodes[i]))
                    {
                         countrySelected = true;
                         selectedCountryIndex = i;
              		     countryField.setText(countryNames[i]);
                    }
             	}
            }
              // companyFilled is set only when the session has a company; otherwise the company
              // field must be typed in before submit.
              if(session.getCompany()!=null)
              {
            	  companyField.setText(session.getCompany());
            	  companyFilled = true;
              }
              if(session.getJobTitle()!=null)
              {
            	  jobTitleField.setText(session.getJobTitle());
              }
              if(session.getAddress()!=null)
              {
            	  addressField.setText(session.getAddress());
              }
              if(session.getCity()!=null)
              {
            	  cityField.setText(session.getCity());
              }
              if(session.getZipCode()!=null)
              {
            	  zipCodeField.setText(session.getZipCode());
              }
              if(session.getPhone()!=null)
              {
            	  phoneField.setText(session.getPhone());
              }
              // Email flags are set from the session value through the same pattern the watcher
              // uses.
              if(session.getEmail()!=null)
              {
            	  emailFilled = true;
            	  emailField.setText(session.getEmail());
            	  if(matchesEmailPattern(session.getEmail())){
                	  emailValid = true;
            	  }else{
                	  emailValid = false;
            	  }
              }
              if(session.getMarketing()!=null)
              {
            	  marketingCheckBox.setChecked(session.getMarketing() == Boolean.TRUE);
              }
           }
		
		

		
		TextView registerTxt = (TextView)findViewById(ViewIds.registration_title);
		if(BaseApplication.typefaceRegular!=null)
		{
			registerTxt.setTypeface(BaseApplication.typefaceRegular);
		}
		
		// Watchers are attached after the prefill, so only later edits update the flags. Address,
		// city, zip code, country, username and job title get no watcher; the submit handler
		// checks username and job title by their text and country by countrySelected.
		addFieldWatchers(companyField, firstNameField, confirmPasswordField, emailField, lastNameField, newPasswordField, phoneField, currentPasswordField);
		

		submitButton = (HoloButton)findViewById(ViewIds.registration_submit);
		
		
		
		// Hiding a field here also turns off its submit check, because each check skips fields
		// whose visibility is GONE.
		switch(registrationType){
			case CHANGE_ACCOUNT_INFO:
				newPasswordField.setVisibility(View.GONE);
				currentPasswordField.setVisibility(View.GONE);
				confirmPasswordField.setVisibility(View.GONE);
				emailField.setVisibility(View.GONE);
				submitButton.setText(ResourceIds.save);
				registerTxt.setText(ResourceIds.change_account_info);
				break;
			case CHANGE_PASSWORD:
				firstNameField.setVisibility(View.GONE);
				lastNameField.setVisibility(View.GONE);
				emailField.setVisibility(View.GONE);
				phoneField.setVisibility(View.GONE);
				countryField.setVisibility(View.GONE);
				companyField.setVisibility(View.GONE);
				jobTitleField.setVisibility(View.GONE);
				newPasswordField.setVisibility(View.VISIBLE);
				currentPasswordField.setVisibility(View.VISIBLE);
				confirmPasswordField.setVisibility(View.VISIBLE);
				submitButton.setText(ResourceIds.save);
				// With a prefilled current password the field is hidden, and submitForm sends the
				// value it already holds.
				if(passwordPrefilled){
					registerTxt.setText(ResourceIds.change_password_prefilled);
					currentPasswordField.setVisibility(View.GONE);
				}else{
					registerTxt.setText(ResourceIds.change_password);
				}
				break;
			// Registration keeps every field except the current password visible.
			default:
				currentPasswordField.setVisibility(View.GONE);
				break;
		}
		
		
		

		submitButton.setOnClickListener(new View.OnClickListener(){


			@Override
			public void onClick(View v) {
				// None of the type branches above hide the username field, so in the shown code
				// this check applies in every flow.
				if(!(userNameField.getVisibility() == View.GONE) && userNameField.getText().toString().isEmpty()){
					showErrorDialog(getString
							(ResourceIds.field_required,
							getString(ResourceIds.username))
							, RegistrationActivity.this);
					return;
				}
				// The checks run in a fixed order and stop at the first failure, so the user sees
				// one error at a time. Each check after the username one also skips a field that
				// is null.
				if(!firstNameFilled && firstNameField != null && !(firstNameField.getVisibility() == View.GONE)){
					showErrorDialog(getString
							(ResourceIds.field_required,
							getString(ResourceIds.first_name))
							, RegistrationActivity.this);
					return;
				}
				if(!lastNameFilled && lastNameField != null && !(lastNameField.getVisibility() == View.GONE)){
					showErrorDialog(getString
							(ResourceIds.field_required,
							getString(ResourceIds.last_name))
							, RegistrationActivity.this);
					return;
				}
				if(!companyFilled && companyField != null && !(companyField.getVisibility() == View.GONE)){
					showErrorDialog(getString
							(ResourceIds.field_required,
							getString(ResourceIds.company))
							, RegistrationActivity.this);
					return;
				}
				if(!countrySelected && countryField != null && !(countryField.getVisibility() == View.GONE)){
					showErrorDialog(getString
							(ResourceIds.field_required,
							getString(ResourceIds.country))
							, RegistrationActivity.this);
					return;
				}
				// Job title has no watcher and no flag, so its current text is tested directly.
				if(jobTitleField != null && !(jobTitleField.getVisibility() == View.GONE) && jobTitleField.getText().toString().isEmpty()){
					showErrorDialog(getString
							(ResourceIds.field_required,
							getString(ResourceIds.job_title))
					, RegistrationActivity.this);
				return;
				}
				// Email is checked twice: first that it is present, then that it matches the
				// pattern, through emailValid.
				if(emailField != null && !(emailField.getVisibility() == View.GONE) && (!emailFilled)){
					showErrorDialog(getString
							(ResourceIds.field_required,
							getString(ResourceIds.email))
							, RegistrationActivity.this);
					return;
				}
				if(emailField != null && !(emailField.getVisibility() == View.GONE)&&!emailValid){
					showErrorDialog(getString(ResourceIds.invalid_email), RegistrationActivity.this);
					return;
				}
				// In CHANGE_ACCOUNT_INFO all three password fields are hidden, so none of the
				// password checks below apply there.
				if(newPasswordField != null && !(newPasswordField.getVisibility() == View.GONE) && (!newPasswordFilled)){
					showErrorDialog(getString
							(ResourceIds.field_required,
							getString(ResourceIds.password))
							, RegistrationActivity.this);
					return;
				}
				// For example, with "abc" typed as the new password and the confirm field
				// untouched, confirmPassword is still "" and passwordsMatch is false. This
				// mismatch message then appears ahead of the confirm-required one.
				if( newPasswordField != null && !(newPasswordField.getVisibility() == View.GONE) && (!passwordsMatch)){
					showErrorDialog(getString(ResourceIds.passwords_mismatch), RegistrationActivity.this);
					return;
				}
				if(confirmPasswordField != null && !(confirmPasswordField.getVisibility() == View.GONE) && (!confirmPasswordFilled)){
					showErrorDialog(getString
							(ResourceIds.confirm_password_required)
							, RegistrationActivity.this);
					return;
				}
				if(confirmPasswordField != null && !(confirmPasswordField.getVisibility() == View.GONE) && (!passwordsMatch)){
					showErrorDialog(getString(ResourceIds.passwords_mismatch), RegistrationActivity.this);
					return;
				}
				//If every required field is filled, send the form for processing.
				submitForm();
				
			}
			
		});
			
		Button tryAgain = (Button)findViewById(ViewIds.error_try_again);
		final View errorView = findViewById(ViewIds.error_panel);
		// Only hides the error panel; nothing is sent again.
		tryAgain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				errorView.setVisibility(View.GONE);
			}
		});
			
		// Both focus and click open the picker, so tapping the field while it already has focus
		// still opens it.
		countryField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					showCountryPicker();
				}
			}
		});
			
		countryField.setOnClickListener(new View.OnClickListener() {
			@Override
		    public void onClick(View v) {
				// Skips reopening while the spinner is already on screen.
				if(countrySpinner==null || !countrySpinner.isShown())
					showCountryPicker();
			}
		});
		

		
	}

	@Override
	public void onResume() {
		
		if(appPrefs == null){
			appPrefs = AppStorage2.getPreferences(this);
		}
		
		
		if(appPrefs.getString("NEW_REGISTERED_USERNAME", null) == null){
			
		}else{
			finish();
			this.overridePendingTransition(0, AnimIds.exit_transition);	
		}
		
		TextView title = (TextView)findViewById(ViewIds.registration_title);
		title.requestFocus();
		
	    super.onResume();
	}

	@SuppressWarnings("deprecation")
	public void showCountryPicker()
	    {
	    	ArrayAdapter<String> adp;
	    	// A new adapter over the current countryNames is built on every call.
	    	countrySpinner = (Spinner)findViewById(ViewIds.registration_country_spinner);
	             
	             adp=new ArrayAdapter<String>(this,
	                             android.R.layout.simple_spinner_dropdown_item,
	                             countryNames);
	             countrySpinner.setAdapter(adp);
	             // Starts on the last chosen index, so the dropdown shows the current choice.
	             countrySpinner.setSelection(selectedCountryIndex);
	             
	             // The listener is attached only once; later calls keep the existing one.
	             if(countrySpinner.getOnItemSelectedListener()==null)
	             {
		             countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	
						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							// Stores the position as the index into both arrays and shows the name
							// in the country field. Setting countrySelected is what satisfies the
							// submit check, because the country field has no text watcher.
							selectedCountryIndex = position;
							EditText countryName = (EditText)findViewById( ViewIds.registration_country);
			
										countrySelected = true;
										countryName.setText(countryNames[position], TextView.BufferType.EDITABLE);
										
						}
			
						@Override
						public void onNothingSelected(AdapterView<?> parent) {
			
						}
					});
	
	             }
	             // Opens the dropdown right away, without waiting for a tap on the spinner.
	             countrySpinner.performClick();
	    }
	
	

	/**
	 * Registers one watcher per field, and each acts only in afterTextChanged. Non-empty text sets
	 * the field's flag; empty text clears only that flag and leaves the stored strings and
	 * passwordsMatch unchanged.
	 */
	public final void addFieldWatchers(EditText companyWatcher, EditText firstNameWatcher, EditText confirmPasswordWatcher, EditText emailWatcher, EditText lastNameWatcher, EditText newPasswordWatcher, EditText phoneWatcher, EditText currentPasswordWatcher){
		

		firstNameWatcher.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable editable) {
				if(editable.length()>0){
					firstNameFilled = true;
				}else{
					firstNameFilled = false;
				}
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
		});
		// Each edit compares the whole confirm text with newPassword. Typing "abc" against a new
		// password of "abcd" gives false, and the next "d" makes it true.
		confirmPasswordWatcher.addTextChangedListener(new TextWatcher(){


			@Override
			public void afterTextChanged(Editable editable) {
				if(editable.length()>0){
					confirmPasswordFilled = true;
					confirmPassword = editable.toString();
					if(confirmPassword.equals(newPassword)){
						passwordsMatch = true;
					}else{
						passwordsMatch = false;
					}
				}else{
					confirmPasswordFilled = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
		});
		
		// emailValid is what the submit check reads; it is recomputed through validateEmail on
		// every non-empty edit.
		emailWatcher.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable editable) {
				if(editable.length()>0){
					emailFilled = true;
					email = editable.toString();
					if(validateEmail(email)){
						emailValid = true;
					}else{
						emailValid = false;
					}
					if(email.equalsIgnoreCase(originalEmail)){
						emailConfirmMatches = true;
					}else{
						emailConfirmMatches = false;
					}
				}else{
					emailFilled = false;
				}
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
		});
		
		lastNameWatcher.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable editable) {
				if(editable.length()>0){
					lastNameFilled = true;
				}else{
					lastNameFilled = false;
				}
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
		});
		
		// Mirrors the confirm watcher from the other side, so passwordsMatch reflects whichever
		// field was edited last.
		newPasswordWatcher.addTextChangedListener(new TextWatcher(){


			@Override
			public void afterTextChanged(Editable editable) {
				if(editable.length()>0){
					newPasswordFilled = true;
					newPassword = editable.toString();
					if(newPassword.equals(confirmPassword)){
						passwordsMatch = true;
					}else{
						passwordsMatch = false;
					}
				}else{
					newPasswordFilled = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
		});
		phoneWatcher.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable editable) {
				if(editable.length()>0){
					phoneFilled = true;
				}else{
					phoneFilled = false;
				}
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
		});
		companyWatcher.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable editable) {
				if(editable.length()>0){
					companyFilled = true;
				}else{
					companyFilled = false;
				}
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
		});
		
	}
	
	public final void launchDisclaimer()
	{
		// Hands the whole form to the disclaimer screen as extras. The new password is hashed
		// through AppUtils.md5Hex, and the country code is taken at selectedCountryIndex.
		Intent intent = new Intent(this, DisclaimerActivity.class);
		intent.putExtra("etUserName", userNameField.getText().toString());
		intent.putExtra("etUserGroup", userGroup);
		intent.putExtra("etFName",  firstNameField.getText().toString());
		intent.putExtra("etLName", lastNameField.getText().toString());
		intent.putExtra("etCompany", companyField.getText().toString());
		intent.putExtra("etAddress",  addressField.getText().toString());
		intent.putExtra("etCity", cityField.getText().toString());
		intent.putExtra("etZipCode", zipCodeField.getText().toString());
		intent.putExtra("etCountry", countryField.getText().toString());
		intent.putExtra("spCountryCode", countryCodes[selectedCountryIndex]);
		intent.putExtra("etEmail", emailField.getText().toString());
		intent.putExtra("etPhone", phoneField.getText().toString());
		intent.putExtra("etPassword", AppUtils.md5Hex(newPasswordField.getText().toString()));
		intent.putExtra("etJobTitle", jobTitleField.getText().toString());
		intent.putExtra("etAcceptedMarketing", marketingCheckBox.isChecked());
		// NO_HISTORY keeps the disclaimer off the back stack once the user leaves it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		
		// The screen is not started here. Instead, the starter, carrying 1234 (the code
		// onActivityResult checks), is stored as the application's pending action.
		ActivityStarter activityStarter = new ActivityStarter(this, intent,0,0,false,1234);
		getBaseApplication().setPendingAction(activityStarter);
	}
	
    /**
     * Reads the field values, so it must run before this form is finished. The new password is
     * hashed the same way as in launchDisclaimer.
     */
    public final void launchMainActivity( BaseActivity activity )
    {
    	BaseApplication baseApplication = activity.getBaseApplication();
        Intent intent = new Intent( activity, baseApplication.getMainClass() );
        intent.putExtra("USERNAME", userNameField.getText().toString());
        intent.putExtra("PASSWORD_MD5", AppUtils.md5Hex(newPasswordField.getText().toString()));
        intent.putExtra("GROUP", userGroup);
		intent.putExtra("USER_COUNTRY_CODE", countryCodes[selectedCountryIndex]);
        intent.addFlags( Intent.FLAG_ACTIVITY_NO_ANIMATION );
        // As in launchDisclaimer, the start is queued as a pending action rather than made
        // directly.
        baseApplication.setPendingAction(new ActivityStarter(activity, intent ));
    }
    
	/**
	 * Shows an error dialog with the given message.
	 * @param message String containing the specific information
	 * related to the error encountered.
	 * @param c Context of the calling activity
	 */
	public void showErrorDialog(String message, Context c) {
		// The dialog is not cancelable, so the user must press its single neutral OK button, which
		// cancels it.
		OptionsDialog dialog = new OptionsDialog(c);
		dialog.setMessage(message);
		dialog.setTitle(ResourceIds.error_dialog_title);
		dialog.setCancelable(false);
		dialog.setButton(DialogInterface.BUTTON_NEUTRAL, ResourceIds.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		dialog.show();
	}
	
}
