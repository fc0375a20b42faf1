/*
 * Drives the app through sign-in with the app driver. One test edits the account form reached from
 * Settings and checks that the new country reaches both the stored configuration and the running
 * user info. The other signs in as a user the server does not know and checks that the
 * registration form opens with the name filled in.
 */
package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.Preference;
import android.widget.EditText;
import android.widget.Spinner;

import com.veldefen.core.login.LoginTypes;
import com.veldefen.sungard.ui.login.SungardRegistrationActivity;
import com.veldefen.ui.AppPreferences;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppContext;
import unnamed.ConfigStore;
import unnamed.ViewIds;

/**
 * Account changes: Settings opens the registration screen with the change type, and what the
 * user saves there is what the next login reads.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/** The stream connection is one per process: the next test starts its own. */
	@After
	public void stopTheStream() {
		unnamed.Connection.getInstance().stop();
	}

	@Test
	public void aCountryChangedInTheAccountInfoIsKeptForTheNextLogin() {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		Activity form = open((AppPreferences) AppDriver.openTab(tabs, "Settings"), "ChangeAccountInfo");
		assertTrue(form instanceof SungardRegistrationActivity);
		form.findViewById(ViewIds.registration_country).performClick();
		((Spinner) form.findViewById(ViewIds.registration_country_spinner)).setSelection(2);
		// Settling for 300 ms lets the spinner's selection reach the country field before the
		// field is read.
		AppDriver.settle(300);
		assertEquals("Germany", text(form, ViewIds.registration_country));
		((EditText) form.findViewById(ViewIds.registration_username)).setText("alice");
		((EditText) form.findViewById(ViewIds.registration_company)).setText("Acme");
		((EditText) form.findViewById(ViewIds.registration_job_title)).setText("Trader");
		form.findViewById(ViewIds.registration_submit).performClick();
		assertTrue(form.isFinishing());
		// The country is read twice: once from a fresh ConfigStore over the form, which the next
		// login reads, and once from the running app context.
		assertEquals("DE", new ConfigStore(form).getUserCountryCode());
		assertEquals("DE", AppContext.getInstance().getUserInfo().getCountryCode());
	}

	@Test
	public void aUserTheServerDoesNotKnowIsOfferedTheRegistrationForm() {
		Activity form = AppDriver.signIn("zoe", "zoe123");
		assertTrue(String.valueOf(form), form instanceof SungardRegistrationActivity);
		// The form carries REGISTER as its type, not a change type, and the name typed at login
		// shows in its user name field.
		assertEquals(LoginTypes.REGISTER, ((SungardRegistrationActivity) form).registrationType);
		assertEquals("zoe", text(form, ViewIds.registration_username));
	}

	/**
	 * Calls the preference's click listener directly, as a tap would, and returns the next
	 * activity started within five seconds.
	 */
	private static Activity open(AppPreferences settings, String key) {
		Preference item = settings.findPreference(key);
		item.getOnPreferenceClickListener().onPreferenceClick(item);
		return AppDriver.next(5000);
	}

	/**
	 * The cast to EditText fails if the id names some other kind of view.
	 */
	private static String text(Activity screen, int id) {
		return ((EditText) screen.findViewById(id)).getText().toString();
	}

}
