package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.veldefen.ui.login.DisclaimerActivity;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.OptionsDialog;

/**
 * The start (J1 to J3), as a device runs it: the launcher loads the configuration from the
 * replacement server and, with no stored login, opens the login screen, where users of the
 * server's users file sign in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void aUserOfTheUsersFileReachesTheMainTabs() {
		assertTrue(AppDriver.signIn("alice", "alice123") instanceof EditableTabActivity);
	}

	@Test
	public void aWrongPasswordShowsItsErrorAndStaysOnTheLoginScreen() {
		assertNull(AppDriver.signIn("alice", "wrong"));
		Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(shown instanceof OptionsDialog);
		assertEquals("Incorrect credentials.", String.valueOf(((OptionsDialog) shown).message));
	}

	@Test
	public void aPendingDisclaimerComesBeforeTheTabs() {
		assertTrue(AppDriver.signIn("carol", "carol123") instanceof DisclaimerActivity);
	}
}
