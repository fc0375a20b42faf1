package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.veldefen.sungard.ui.login.LoginActivity;
import com.veldefen.sungard.ui.splash.SunGardSplashScreenActivity;
import com.veldefen.ui.BaseActivity;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.actionbar.ActionBarView;
import com.veldefen.ui.login.DisclaimerActivity;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppContext;
import unnamed.ConfigStore;
import unnamed.LoginSession;
import unnamed.MenuItem2;
import unnamed.OptionsDialog;
import unnamed.QuoteDataProvider;
import unnamed.ScreenFragment;
import unnamed.ViewIds;

/**
 * The start (and the log out), as a device runs it: the launcher loads the
 * configuration from the replacement server and, with no stored login, opens the login screen,
 * where users of the server's users file sign in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** The stream connection is one per process: the next test starts its own. */
	@After
	public void stopTheStream() {
		unnamed.Connection.getInstance().stop();
	}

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
		android.app.Activity disclaimer = AppDriver.signIn("carol", "carol123");
		assertTrue(disclaimer instanceof DisclaimerActivity);
		// the server's page keeps its html tag whole, so the script that shows the buttons runs
		String page = org.robolectric.Shadows.shadowOf((android.webkit.WebView) disclaimer.findViewById(ViewIds.F2)).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.startsWith("<html>"));
	}

	@Test
	public void theNextStartLogsInWithTheStoredLoginAndOpensTheTabs() throws java.io.IOException {
		assertTrue(AppDriver.signIn("alice", "alice123") instanceof EditableTabActivity);
		// as after a restart: no stream and no session
		stopTheStream();
		((BaseApplication) RuntimeEnvironment.getApplication()).setConnection(null);
		assertTrue(AppDriver.launch() instanceof SunGardSplashScreenActivity);
		assertTrue(AppDriver.next(30000) instanceof EditableTabActivity);
		// the login sends the user and the group typed on the login screen
		LoginSession login = ((QuoteDataProvider) ((BaseApplication) RuntimeEnvironment.getApplication()).getConnection()).getQuoteFactory();
		assertEquals("alice", login.getAppSettings().getUserName());
		assertEquals("DEMO", login.getUserName());

		// and with the config page unreachable, from the stored config (which the first start of
		// the app stores; in this JVM an earlier test may have made that start)
		stopTheStream();
		((BaseApplication) RuntimeEnvironment.getApplication()).setConnection(null);
		new ConfigStore(RuntimeEnvironment.getApplication()).saveConfig(AppContext.getInstance().getConfig());
		String configUrl = System.getProperty("acme.config.url");
		System.setProperty("acme.config.url", "http://127.0.0.1:" + closedPort() + "/cfg/global.xml");
		try {
			AppDriver.launch();
			assertTrue(AppDriver.next(30000) instanceof EditableTabActivity);
		} finally {
			System.setProperty("acme.config.url", configUrl);
		}
	}

	private static int closedPort() throws java.io.IOException {
		try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	@Test
	public void loggingOutFromTheOverflowMenuReturnsToTheLoginScreen() {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		BaseActivity screen = (BaseActivity) tabs.getLocalActivityManager().getCurrentActivity();
		ActivityController<?> tabsShown = AppDriver.shown;
		AppDriver.settle(2000);
		// Logout stands behind the action bar's menu button
		ActionBarView.ActionMenuView2 menu = ((ActionBarView) screen.findViewById(ViewIds.actionBar)).menuView;
		menu.getChildAt(menu.getChildCount() - 1).performClick();
		for (MenuItem2 item : menu.popupMenu.itemGroups.valueAt(0)) {
			if (item.getName().equals("Logout")) {
				item.getListener().onClick(null);
			}
		}
		OptionsDialog confirm = (OptionsDialog) ShadowDialog.getLatestDialog();
		confirm.buttons.get(DialogInterface.BUTTON_POSITIVE).listener.onClick(confirm, DialogInterface.BUTTON_POSITIVE);
		long end = System.currentTimeMillis() + 20000;
		while (((BaseApplication) RuntimeEnvironment.getApplication()).getConnection() != null && System.currentTimeMillis() < end) {
			AppDriver.sleep(50);
		}
		// as the login screen is started, the screen that logged out pauses, and its pages draw
		// their queued quotes with the user's settings; these are dropped once it is gone
		shadowOf(Looper.getMainLooper()).idle();
		tabsShown.pause();
		int pages = 0;
		for (Fragment page : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
			if (page instanceof ScreenFragment && ((ScreenFragment) page).quoteHandler.sendEmptyMessage(3)) {
				pages++;
			}
		}
		assertTrue(pages > 0);
		LoginActivity login = AppDriver.until(LoginActivity.class, 20000);
		tabsShown.stop().destroy();
		assertNull(AppContext.getInstance().getCurrentSettings());
		// the form offers the group of the stored login again
		assertEquals("DEMO", login.groupInput.getText().toString());
	}
}
