package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.veldefen.sungard.ui.login.LoginActivity;
import com.veldefen.ui.BaseActivity;
import com.veldefen.ui.BaseApplication;
import com.veldefen.sungard.ui.splash.SunGardSplashScreenActivity;
import com.veldefen.ui.login.DisclaimerActivity;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.OptionsDialog;
import unnamed.ViewIds;

/**
 * The start (J1 to J3), as a device runs it: the launcher loads the configuration from the
 * replacement server and, with no stored login, opens the login screen, where users of the
 * server's users file sign in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** The stream connection is one per process: the next test starts its own. */
	@After
	public void stopTheStream() {
		unnamed.Connection.getInstance().stop();
	}

	private static LoginActivity loginScreen() {
		AppDriver.launch();
		return AppDriver.until(LoginActivity.class, 20000);
	}

	private static void signIn(Activity login, String user, String password) {
		// the country list loads in the background
		AppDriver.settle(3000);
		((EditText) login.findViewById(ViewIds.usernameInput)).setText(user);
		((EditText) login.findViewById(ViewIds.passwordInput)).setText(password);
		((EditText) login.findViewById(ViewIds.groupInput)).setText("demo");
		login.findViewById(ViewIds.loginButton).performClick();
	}

	@Test
	public void aUserOfTheUsersFileReachesTheMainTabs() {
		signIn(loginScreen(), "alice", "alice123");
		AppDriver.until(EditableTabActivity.class, 20000);
	}

	@Test
	public void aWrongPasswordShowsItsErrorAndStaysOnTheLoginScreen() {
		signIn(loginScreen(), "alice", "wrong");
		assertNull(AppDriver.next(15000));
		Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(shown instanceof OptionsDialog);
		assertEquals("Incorrect credentials.", String.valueOf(((OptionsDialog) shown).message));
	}

	@Test
	public void aPendingDisclaimerComesBeforeTheTabs() {
		signIn(loginScreen(), "carol", "carol123");
		AppDriver.until(DisclaimerActivity.class, 20000);
	}

	@Test
	public void loggingOutFromTheOverflowMenuReturnsToTheLoginScreen() {
		signIn(loginScreen(), "alice", "alice123");
		EditableTabActivity tabs = AppDriver.until(EditableTabActivity.class, 20000);
		BaseActivity screen = (BaseActivity) tabs.getLocalActivityManager().getCurrentActivity();
		screen.createOverflowItem().listener.onClick(null);
		OptionsDialog confirm = (OptionsDialog) ShadowDialog.getLatestDialog();
		confirm.buttons.get(DialogInterface.BUTTON_POSITIVE).listener.onClick(confirm, DialogInterface.BUTTON_POSITIVE);
		AppDriver.until(LoginActivity.class, 20000);
	}

	@Test
	public void theNextStartLogsInWithTheStoredLoginAndOpensTheTabs() {
		signIn(loginScreen(), "alice", "alice123");
		AppDriver.until(EditableTabActivity.class, 20000);
		// as after a restart: no stream and no session
		stopTheStream();
		((BaseApplication) RuntimeEnvironment.getApplication()).setConnection(null);
		assertTrue(AppDriver.launch() instanceof SunGardSplashScreenActivity);
		assertTrue(AppDriver.next(30000) instanceof EditableTabActivity);
	}
}
