package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.veldefen.ui.AppAbout;
import com.veldefen.ui.AppPreferences;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.quotelist.QuotesListView;
import com.veldefen.ui.quotelist.trading.TradingQuoteListActivity;
import com.veldefen.ui.trading.AccountDetailsActivity;
import com.veldefen.ui.trading.AccountsListActivity;
import com.veldefen.ui.trading.OcoGroupActivity;
import com.veldefen.ui.trading.OrderActivity;
import com.veldefen.ui.trading.OrderListActivity;
import com.veldefen.ui.trading.TradingProvidersAdministrationActivity;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;
import com.veldefen.ui.views.editableTabs.EditableTabHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
 * Settings (J35), from the login on. About (J36) and the trading screens (J38) are in AboutTest and
 * TradingTest: each sign-in runs in a JVM of its own, where the app's singletons start fresh.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void aThemeChosenIsKeptAndRestoreDefaultsBringsItBack() {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		String user = AppContext.getInstance().getUserSession().getUserId();
		AppPreferences settings = settingsTab(tabs);
		assertEquals("Dark", NavigationHelper.getCurrentTheme().getName());
		settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference("listTheme"));
		ListView choices = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		choices.performItemClick(null, 1, 1);
		assertEquals("Light", String.valueOf(choices.getAdapter().getItem(1)));
		AppDriver.settle(500);
		assertEquals("Light", NavigationHelper.getCurrentTheme().getName());
		assertEquals(1, new AppPreferences2(tabs, user).getLookTheme(-1));
		// the tabs restart in the new theme
		tabs = AppDriver.until(EditableTabActivity.class, 5000);
		assertEquals("Light", tabs.theme.getName());

		settings = settingsTab(tabs);
		Preference restore = settings.findPreference("PrefsRestoreDefaults");
		restore.getOnPreferenceClickListener().onPreferenceClick(restore);
		assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes"));
		AppDriver.settle(4000);
		assertEquals(-1, new AppPreferences2(tabs, user).getLookTheme(-1));
		assertEquals("Dark", NavigationHelper.getCurrentTheme().getName());
	}

	/** The stream connection is one per process: the next test starts its own. */
	@After
	public void stopTheStream() {
		unnamed.Connection.getInstance().stop();
	}

	@Test
	public void streamingIsKeptAndDisconnectStopsTheQuotesAndConnectBringsThemBack() {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		AppDriver.settle(3000);
		QuotesListView rows = QuoteListsTest.find(tabs.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView());
		int quotes = tabs.tabHost.getCurrentTab();
		assertTrue(updates(rows, 5000));

		AppPreferences settings = settingsTab(tabs);
		CheckBoxPreference streaming = (CheckBoxPreference) settings.findPreference("PrefsCheckboxStreaming");
		assertTrue(streaming.getOnPreferenceChangeListener().onPreferenceChange(streaming, true));
		String user = AppContext.getInstance().getUserSession().getUserName();
		assertTrue(new AppPreferences2(tabs, user).isCommunicationStreaming(false));
		assertFalse(new AppPreferences2(tabs, user).isCommunicationAuto(true));
		assertEquals(1, unnamed.Connection.getInstance().mode);

		Preference connection = settings.findPreference("PrefsDisconnect");
		connection.getOnPreferenceClickListener().onPreferenceClick(connection);
		AppDriver.settle(2000);
		assertEquals("Connect", String.valueOf(connection.getTitle()));
		quotesTab(tabs, quotes);
		AppDriver.settle(1500);
		assertFalse(updates(rows, 3000));

		settings = settingsTab(tabs);
		connection = settings.findPreference("PrefsDisconnect");
		connection.getOnPreferenceClickListener().onPreferenceClick(connection);
		AppDriver.settle(3000);
		assertEquals("Disconnect", String.valueOf(connection.getTitle()));
		quotesTab(tabs, quotes);
		assertTrue(updates(rows, 10000));

		// streaming off for polling: the quotes now come by polling
		settings = settingsTab(tabs);
		CheckBoxPreference polling = (CheckBoxPreference) settings.findPreference("PrefsCheckboxPolling");
		assertTrue(polling.getOnPreferenceChangeListener().onPreferenceChange(polling, true));
		assertFalse(new AppPreferences2(tabs, user).isCommunicationStreaming(true));
		assertEquals(2, unnamed.Connection.getInstance().mode);
		quotesTab(tabs, quotes);
		AppDriver.settle(2000);
		assertTrue(updates(rows, 10000));
	}

	@Test
	public void theChartDefaultsSavedInSettingsDrawTheNextChart() {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		int quotes = tabs.tabHost.getCurrentTab();
		AppPreferences settings = settingsTab(tabs);
		settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference("chartSettingsScreen"));
		settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference("prefsListTimeScale"));
		ListView choices = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		assertEquals("5 minutes", String.valueOf(choices.getAdapter().getItem(1)));
		choices.performItemClick(null, 1, 1);
		settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference("prefsListChartType"));
		choices = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		assertEquals("Candlestick", String.valueOf(choices.getAdapter().getItem(0)));
		choices.performItemClick(null, 0, 0);
		Preference save = settings.findPreference("prefsSaveAsDefault");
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
		AppPreferences settings = settingsTab(tabs);
		settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference("listLanguage"));
		ListView choices = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		assertEquals("Deutsch (German)", String.valueOf(choices.getAdapter().getItem(1)));
		choices.performItemClick(null, 1, 1);
		assertEquals("de", BaseApplication.resources.getConfiguration().locale.getLanguage());
		assertEquals("de", new AppPreferences2(tabs, user).getLanguage(null));
		assertEquals("de", AppStorage2.getPreferences(tabs).getString("language", null));
		// the tabs restart, and Settings shows the language kept
		tabs = AppDriver.until(EditableTabActivity.class, 5000);
		ListPreference language = (ListPreference) settingsTab(tabs).findPreference("listLanguage");
		assertEquals("de", language.getValue());
		assertEquals("Deutsch (German)", String.valueOf(language.getSummary()));
	}

	@Test
	public void superuserListsTurnedOffInOnlineStorageLeaveTheQuoteListsTab() {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		ListView lists = QuoteListsTest.findType(ConverterTest.openTab(tabs, "QuoteLists").getWindow().getDecorView(), ListView.class);
		assertTrue(sections(lists).contains("Superuser quotelists"));

		AppPreferences settings = settingsTab(tabs);
		CheckBoxPreference superuser = (CheckBoxPreference) settings.findPreference("displaySuperUserQuoteLists");
		assertTrue(superuser.isChecked());
		superuser.getOnPreferenceChangeListener().onPreferenceChange(superuser, false);
		assertFalse(new AppPreferences2(tabs, AppContext.getInstance().getUserSession().getUserName()).isDisplaySuperUserQuoteLists());
		lists = QuoteListsTest.findType(ConverterTest.openTab(tabs, "QuoteLists").getWindow().getDecorView(), ListView.class);
		assertFalse(sections(lists).contains("Superuser quotelists"));
	}

	private static java.util.List<String> sections(ListView list) {
		java.util.List<String> labels = new java.util.ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof unnamed.ExpandableSectionItem) {
				labels.add(((unnamed.ExpandableSectionItem) list.getAdapter().getItem(i)).label);
			}
		}
		return labels;
	}

	/** Whether the first row's time changes within the given time. */
	private static boolean updates(QuotesListView rows, long millis) {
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
		AppDriver.settle(300);
	}

	private static AppPreferences settingsTab(EditableTabActivity tabs) {
		EditableTabHost host = tabs.tabHost;
		for (int i = 0; i < host.getTabCount(); i++) {
			if (host.tabs.get(i).getTag().equals("Settings")) {
				host.getTabWidget().getTabView(i).performClick();
			}
		}
		AppDriver.settle(300);
		return (AppPreferences) tabs.getLocalActivityManager().getCurrentActivity();
	}

	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static boolean click(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view.performClick();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (click(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
