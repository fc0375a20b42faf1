/*
 * On the account-info change path, saves the chosen country name and code to the app preferences,
 * sets the code on the current session's user, and closes the screen; other registration types do
 * nothing.
 */
package com.veldefen.sungard.ui.login;

import android.content.SharedPreferences;

import com.veldefen.ui.login.RegistrationActivity;

import unnamed.AppContext;
import unnamed.AppStorage2;

public class SungardRegistrationActivity extends RegistrationActivity {

	@Override
	public void submitForm() {
		switch (registrationType) {
		case CHANGE_ACCOUNT_INFO:
			SharedPreferences prefs =
					AppStorage2.getPreferences(this);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("USER_COUNTRY",
					this.countryField.getText().toString());

			editor.putString("USER_COUNTRY_CODE",
					this.countryCodes[this.selectedCountryIndex]);
			// commit writes synchronously, so the values are stored before finish.
			editor.commit();

			AppContext session = AppContext.getInstance();
			session.getUserInfo().setCountryCode(this.countryCodes[this.selectedCountryIndex]);
			finish();
			break;
		default:
			break;
		}
	}

}
