package com.sungard;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ViewIds;

/**
 * The start command (see README): the replacement server, then the launcher, printing every screen
 * that the app shows. With -Duser=NAME -Dpassword=PASS [-Dgroup=GROUP, default demo] it signs in on the login screen.
 * Not one of the tests: its name doesn't match surefire's test patterns.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void start() {
		System.out.println("server: " + AppDriver.server().configUrl());
		Activity shown = AppDriver.launch();
		while (shown != null) {
			System.out.println(AppDriver.screen(shown));
			String user = System.getProperty("user");
			if (user != null && shown.findViewById(ViewIds.loginButton) != null) {
				// the country list loads in the background; the form needs a country and a group
				AppDriver.settle(3000);
				((EditText) shown.findViewById(ViewIds.groupInput)).setText(System.getProperty("group", "demo"));
				((EditText) shown.findViewById(ViewIds.usernameInput)).setText(user);
				((EditText) shown.findViewById(ViewIds.passwordInput)).setText(System.getProperty("password", ""));
				shown.findViewById(ViewIds.loginButton).performClick();
				System.clearProperty("user");
			}
			Activity next = AppDriver.next(20000);
			if (next == null) {
				// No new screen: show what the last one holds now (its dialogs and toasts too).
				System.out.println(AppDriver.screen(shown));
				android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
				if (dialog != null && dialog.isShowing()) {
					System.out.println("dialog:\n" + AppDriver.screen(dialog.getWindow().getDecorView()));
				}
				if (org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null) {
					System.out.println("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
				}
			}
			shown = next;
		}
	}
}
