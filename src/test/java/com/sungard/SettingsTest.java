/*
 * Tests that sign in through AppDriver, open the Settings tab and drive its preferences by calling
 * their click and change listeners directly. Each test then checks the result in the per-user
 * AppPreferences2 store, in the connection singleton, or on the screens that follow. The stream
 * connection is shared by the whole process, so the @After method stops it after every test. Tests
 * that act out a restart also clear the application's connection before launching again. The
 * private helpers at the end poll a quote row's time cell, return to a tab by index, collect a
 * list's section labels and build the first alert contact row.
 */
package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.veldefen.ui.AppPreferences;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.alert.AlertActivity;
import com.veldefen.ui.alert.ContactView;
import com.veldefen.ui.prefs.ContactPreference;
import com.veldefen.ui.quotelist.QuotesListView;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppContext;
import unnamed.AppPreferences2;
import unnamed.AppStorage2;
import unnamed.ChartFragment;
import unnamed.StockChart;
import unnamed.NavigationHelper;
import unnamed.ViewIds;

/**
 * Settings, from the login on. About and the trading screens are in AboutTest and
 * TradingTest: each sign-in runs in a JVM of its own, where the app's singletons start fresh.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void aThemeChosenIsKeptAndRestoreDefaultsBringsItBack() {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		String user = AppContext.getInstance().getUserSession().getUserId();
		AppPreferences settings = (AppPreferences) AppDriver.openTab(tabs, "Settings");
		assertEquals("Dark", NavigationHelper.getCurrentTheme().getName());
		// Clicking the list preference through the tree opens its choice dialog; ShadowDialog then
		// exposes it as the latest dialog, and its ListView is found in the window's decor view.
		settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference("listTheme"));
		ListView choices = AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		// Position 1 is the second choice, labelled "Light", yet the theme it applies is named
		// "White": the label shown and the theme's name differ.
		choices.performItemClick(null, 1, 1);
		assertEquals("Light", String.valueOf(choices.getAdapter().getItem(1)));
		AppDriver.settle(500);
		assertEquals("White", NavigationHelper.getCurrentTheme().getName());
		// The stored theme is read with -1 as the default; 1 is the position clicked, and after
		// Restore defaults the same read returns -1 again.
		assertEquals(1, new AppPreferences2(tabs, user).getLookTheme(-1));
		// the tabs restart in the new theme
		tabs = AppDriver.until(EditableTabActivity.class, 5000);
		assertEquals("White", tabs.theme.getName());
		// and start in it again from the launcher, as after a restart (no stream, no session)
		unnamed.Connection.getInstance().stop();
		((BaseApplication) RuntimeEnvironment.getApplication()).setConnection(null);
		// With no stream and no connection, launch runs the splash screen and the stored login as
		// a cold start does; the 30000 ms wait covers loading the configuration and logging in.
		AppDriver.launch();
		tabs = AppDriver.until(EditableTabActivity.class, 30000);
		assertEquals("White", tabs.theme.getName());

		settings = (AppPreferences) AppDriver.openTab(tabs, "Settings");
		// the light skin's buttons read: Change password's Save on its ground
		Preference password = settings.findPreference("ChangePassword");
		password.getOnPreferenceClickListener().onPreferenceClick(password);
		Activity form = AppDriver.next(5000);
		TextView save = (TextView) form.findViewById(ViewIds.registration_submit);
		// The Save button's background is a state drawable: getCurrent gives the GradientDrawable
		// for its present state, and that colour is the ground assertReads checks the text
		// against.
		EstimatesTest.assertReads(save, ((GradientDrawable) save.getBackground().getCurrent()).getColor().getDefaultColor());
		form.finish();
		Preference restore = settings.findPreference("PrefsRestoreDefaults");
		restore.getOnPreferenceClickListener().onPreferenceClick(restore);
		// Restore defaults asks for confirmation first; click returns false if no "Yes" view was
		// found, which fails the test.
		assertTrue(AppDriver.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes"));
		AppDriver.settle(4000);
		assertEquals(-1, new AppPreferences2(tabs, user).getLookTheme(-1));
		assertEquals("Dark", NavigationHelper.getCurrentTheme().getName());
		// the user's folder is made again with the workspaces folder that local lists are saved in
		String key = AppContext.getInstance().getUserSession().getUserKey().replaceAll("/", "_");
		assertTrue(new java.io.File(unnamed.AppStorage.getStorageDir(tabs), "users/" + key + "/workspaces/trading").isDirectory());
	}

	/** The stream connection is one per process: the next test starts its own. */
	@After
	public void stopTheStream() {
		unnamed.Connection.getInstance().stop();
	}

	/**
	 * Covers the three communication settings in turn: streaming, disconnect and reconnect, then
	 * polling, with quotes checked on the quotes tab after each step.
	 */
	@Test
	public void streamingIsKeptAndDisconnectStopsTheQuotesAndConnectBringsThemBack() {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		AppDriver.settle(3000);
		// The quotes list lives in the tab group's current child activity; the tab index is kept
		// so quotesTab can come back to it after Settings has been shown.
		QuotesListView rows = QuoteListsTest.find(tabs.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView());
		int quotes = tabs.tabHost.getCurrentTab();
		// Proves quotes arrive before any setting changes, so the later false result can only come
		// from the disconnect.
		assertTrue(updates(rows, 5000));

		AppPreferences settings = (AppPreferences) AppDriver.openTab(tabs, "Settings");
		CheckBoxPreference streaming = (CheckBoxPreference) settings.findPreference("PrefsCheckboxStreaming");
		// The change listener returns true when it accepts the value; the stored choice is read
		// back for the user name, not the user ID used by the theme test.
		assertTrue(streaming.getOnPreferenceChangeListener().onPreferenceChange(streaming, true));
		String user = AppContext.getInstance().getUserSession().getUserName();
		assertTrue(new AppPreferences2(tabs, user).isCommunicationStreaming(false));
		assertFalse(new AppPreferences2(tabs, user).isCommunicationAuto(true));
		assertEquals(1, unnamed.Connection.getInstance().mode);

		Preference connection = settings.findPreference("PrefsDisconnect");
		// The same preference toggles the connection: one click disconnects and retitles it
		// "Connect", and the next click reconnects and restores "Disconnect".
		connection.getOnPreferenceClickListener().onPreferenceClick(connection);
		AppDriver.settle(2000);
		assertEquals("Connect", String.valueOf(connection.getTitle()));
		quotesTab(tabs, quotes);
		AppDriver.settle(1500);
		// A time cell that stays unchanged for 3000 ms shows the quotes stopped.
		assertFalse(updates(rows, 3000));

		settings = (AppPreferences) AppDriver.openTab(tabs, "Settings");
		// The preference is looked up again from the Settings tab just opened before it is
		// clicked.
		connection = settings.findPreference("PrefsDisconnect");
		connection.getOnPreferenceClickListener().onPreferenceClick(connection);
		AppDriver.settle(3000);
		assertEquals("Disconnect", String.valueOf(connection.getTitle()));
		quotesTab(tabs, quotes);
		// Reconnecting is given up to 10000 ms for the first row's time to move again.
		assertTrue(updates(rows, 10000));

		// streaming off for polling: the quotes now come by polling
		settings = (AppPreferences) AppDriver.openTab(tabs, "Settings");
		CheckBoxPreference polling = (CheckBoxPreference) settings.findPreference("PrefsCheckboxPolling");
		assertTrue(polling.getOnPreferenceChangeListener().onPreferenceChange(polling, true));
		assertFalse(new AppPreferences2(tabs, user).isCommunicationStreaming(true));
		// The connection's mode is 2 after polling is chosen, against 1 after streaming was
		// chosen.
		assertEquals(2, unnamed.Connection.getInstance().mode);
		quotesTab(tabs, quotes);
		AppDriver.settle(2000);
		assertTrue(updates(rows, 10000));
	}

	@Test
	public void theChartDefaultsSavedInSettingsDrawTheNextChart() {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		int quotes = tabs.tabHost.getCurrentTab();
		AppPreferences settings = (AppPreferences) AppDriver.openTab(tabs, "Settings");
		settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference("chartSettingsScreen"));
		// the Period row shows its title above its bar and value field
		String period = AppDriver.screen(settings.findPreference("prefsPeriod").getView(null, settings.getListView()));
		assertTrue(period, period.contains("Period"));
		settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference("prefsListTimeScale"));
		ListView choices = AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		// Choice 1, "5 minutes", is saved as a time scale of 300; 5 × 60 s gives 300, and two
		// neighbouring points lie 300000 ms apart.
		assertEquals("5 minutes", String.valueOf(choices.getAdapter().getItem(1)));
		choices.performItemClick(null, 1, 1);
		settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference("prefsListChartType"));
		choices = AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		assertEquals("Candlestick", String.valueOf(choices.getAdapter().getItem(0)));
		choices.performItemClick(null, 0, 0);
		Preference save = settings.findPreference("prefsSaveAsDefault");
		// Save as default stores the chosen scale and type, and only the chart opened after this
		// click is checked for them.
		save.getOnPreferenceClickListener().onPreferenceClick(save);

		quotesTab(tabs, quotes);
		ChartFragment chart = ChartTest.openChart(tabs);
		StockChart model = (StockChart) chart.chartView.getModel();
		assertEquals(300, model.series.timeScale);
		assertEquals(300000.0, model.series.getX(1) - model.series.getX(0), 0);
		assertEquals("Candlestick", model.getSeriesRenderer(0).getChartType());
	}

	@Test
	public void aLanguageChosenIsAppliedKeptAndShownAfterTheRestart() {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		String user = AppContext.getInstance().getUserSession().getUserName();
		AppPreferences settings = (AppPreferences) AppDriver.openTab(tabs, "Settings");
		settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference("listLanguage"));
		ListView choices = AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		// Position 1 of the language list is German; the choice takes effect at once, with no
		// restart needed before the checks that follow.
		assertEquals("Deutsch (German)", String.valueOf(choices.getAdapter().getItem(1)));
		choices.performItemClick(null, 1, 1);
		// The choice is checked in three places: the application's resource locale, the per-user
		// preferences, and the shared storage under "language".
		assertEquals("de", BaseApplication.resources.getConfiguration().locale.getLanguage());
		assertEquals("de", new AppPreferences2(tabs, user).getLanguage(null));
		assertEquals("de", AppStorage2.getPreferences(tabs).getString("language", null));
		// the tabs restart, and Settings shows the language kept
		tabs = AppDriver.until(EditableTabActivity.class, 5000);
		ListPreference language = (ListPreference) ((AppPreferences) AppDriver.openTab(tabs, "Settings")).findPreference("listLanguage");
		// After the tabs restart, a fresh Settings screen holds "de" as the value and shows the
		// entry's label as its summary.
		assertEquals("de", language.getValue());
		assertEquals("Deutsch (German)", String.valueOf(language.getSummary()));
	}

	@Test
	public void superuserListsTurnedOffInOnlineStorageLeaveTheQuoteListsTab() {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		ListView lists = AppDriver.find(AppDriver.openTab(tabs, "QuoteLists").getWindow().getDecorView(), ListView.class);
		assertTrue(sections(lists).contains("Superuser quotelists"));

		AppPreferences settings = (AppPreferences) AppDriver.openTab(tabs, "Settings");
		CheckBoxPreference superuser = (CheckBoxPreference) settings.findPreference("displaySuperUserQuoteLists");
		// The superuser lists start out switched on for this user, so their section is present
		// before the change.
		assertTrue(superuser.isChecked());
		// The change listener is called with false, as when the box is unticked, and the stored
		// flag is then read back as false.
		superuser.getOnPreferenceChangeListener().onPreferenceChange(superuser, false);
		assertFalse(new AppPreferences2(tabs, AppContext.getInstance().getUserSession().getUserName()).isDisplaySuperUserQuoteLists());
		// Opening the QuoteLists tab again rebuilds its list, and the superuser section is no
		// longer among its labels.
		lists = AppDriver.find(AppDriver.openTab(tabs, "QuoteLists").getWindow().getDecorView(), ListView.class);
		assertFalse(sections(lists).contains("Superuser quotelists"));
	}

	@Test
	public void anAlertContactAddedIsListedWhenTheContactsOpenAgainAndInANewAlert() {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		AppPreferences settings = (AppPreferences) AppDriver.openTab(tabs, "Settings");
		settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference(AppPreferences.alertSettingsKey));
		Preference add = settings.findPreference("prefsAddAlertContact");
		// The add entry creates a new contact row in the alert contacts category, which contact
		// then finds and builds.
		add.getOnPreferenceClickListener().onPreferenceClick(add);
		ContactView row = contact(settings);
		// its delete and info buttons show an image where they are tapped
		assertNotNull(row.deleteButton.getDrawable());
		assertNotNull(row.dialogButton.getDrawable());
		row.addressField.setText("bob@example.com");
		// Calling the focus listener with false acts out the field losing focus; the address is
		// expected to be stored once the test settles for 1000 ms.
		row.addressField.getOnFocusChangeListener().onFocusChange(row.addressField, false);
		AppDriver.settle(1000);

		// a new alert starts with it, and its picker's Manage contacts opens the contacts anew
		AlertActivity editor = (AlertActivity) AlertTriggeredTest.openEditor(tabs, AlertTriggeredTest.streamAcme());
		// The first contact view of a new alert's editor must already hold the address added in
		// Settings.
		row = editor.alertEditor.contactViews.get(0);
		assertEquals("bob@example.com", row.addressField.getText().toString());
		editor.alertEditor.showContactPicker(true, row);
		assertTrue(AppDriver.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Manage contacts"));
		// Manage contacts starts a new Settings screen, which AppDriver.next returns, and its
		// first contact row shows the same address.
		assertEquals("bob@example.com", contact((AppPreferences) AppDriver.next(5000)).addressField.getText().toString());
	}

	/** Signs in and picks the Light skin in Settings; the tabs as they restart in it. */
	static EditableTabActivity signInOnTheLightSkin() {
		AppPreferences settings = (AppPreferences) AppDriver.openTab((EditableTabActivity) AppDriver.signIn("alice", "alice123"), "Settings");
		settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference("listTheme"));
		// Position 1 is the Light choice, as in the theme test; the 500 ms settle lets the theme
		// apply before the restarted tabs are awaited.
		AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 1, 1);
		AppDriver.settle(500);
		return AppDriver.until(EditableTabActivity.class, 5000);
	}

	/** The view of the first alert contact row of the Alert settings. */
	private static ContactView contact(AppPreferences settings) {
		PreferenceCategory rows = (PreferenceCategory) settings.findPreference("prefsCategoryAlertContacts");
		int i = 0;
		// Steps past any rows of the category that are not ContactPreference to the first contact
		// row.
		while (!(rows.getPreference(i) instanceof ContactPreference)) {
			i++;
		}
		// (built as the list binds the row: the screen's list is not laid out here)
		rows.getPreference(i).getView(null, settings.getListView());
		return ((ContactPreference) rows.getPreference(i)).contactView;
	}

	private static java.util.List<String> sections(ListView list) {
		java.util.List<String> labels = new java.util.ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Only ExpandableSectionItem rows carry section labels; all other rows are skipped.
			if (list.getAdapter().getItem(i) instanceof unnamed.ExpandableSectionItem) {
				labels.add(((unnamed.ExpandableSectionItem) list.getAdapter().getItem(i)).label);
			}
		}
		return labels;
	}

	/** Whether the first row's time changes within the given time. */
	private static boolean updates(QuotesListView rows, long millis) {
		// Cell 5 of the first row is the time read here. Each pass settles 500 ms, so a 5000 ms
		// budget gives about ten checks, and the loop returns at the first change.
		String time = QuoteListsTest.cell((ViewGroup) rows.getChildAt(0), 5);
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			AppDriver.settle(500);
			if (!time.equals(QuoteListsTest.cell((ViewGroup) rows.getChildAt(0), 5))) {
				return true;
			}
		}
		return false;
	}

	private static void quotesTab(EditableTabActivity tabs, int index) {
		tabs.tabHost.getTabWidget().getTabView(index).performClick();
		// The 300 ms settle lets the tab switch run before the caller goes on.
		AppDriver.settle(300);
	}

}
