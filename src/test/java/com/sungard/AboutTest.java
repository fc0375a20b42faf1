/*
 * Signs in as alice, clicks the first child of the custom action-bar view on the markets screen
 * (the tab host's current activity), waits up to five seconds for the about screen and checks that
 * its text begins with the alt_name string.
 */
package com.sungard;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldefen.ui.AppAbout;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;

import unnamed.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * About: the action bar's logo opens it, from the login on.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	@Test
	public void theLogoOpensAboutWithTheVersionText() {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		Activity markets = tabs.getLocalActivityManager().getCurrentActivity();
		((ViewGroup) markets.findViewById(ViewIds.actionCustom)).getChildAt(0).performClick();
		AppAbout about = AppDriver.until(AppAbout.class, 5000);
		String text = ((TextView) about.findViewById(ViewIds.aboutText)).getText().toString();
		// The text is also the assertion message, so a failure shows what the screen held.
		assertTrue(text, text.startsWith(about.getString(R.string.alt_name)));
	}
}
