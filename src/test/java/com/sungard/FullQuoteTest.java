package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.veldefen.sungard.ui.search.SungardGlobalSearchActivity;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.fullquote.FullQuoteActivity;
import com.veldefen.ui.quotelist.AbstractTabQuoteListInstrumentsActivity;
import com.veldefen.ui.quotelist.QuotesListView;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ChoiceSpinner;
import unnamed.NavigationHelper;
import unnamed.NewsFqPage;
import unnamed.NewsMonitor;
import unnamed.QuoteSourceListener;
import unnamed.QuoteSubscriptionService;
import unnamed.ViewIds;

/** The full quote and its pages, reached from a list row (and through search from a list). */
@RunWith(RobolectricTestRunner.class)
public class FullQuoteTest {

	static FullQuoteActivity openFullQuote(String text) {
		SungardGlobalSearchActivity search = InstrumentSearchTest.openSearch("alice", "alice123");
		ListView results = InstrumentSearchTest.search(search, text);
		int row = InstrumentSearchTest.firstInstrument(results);
		results.performItemClick(results.getChildAt(row), row, row);
		FullQuoteActivity quote = AppDriver.until(FullQuoteActivity.class, 10000);
		// the quote's first answer lays the pages out again for its type
		AppDriver.settle(5000);
		return quote;
	}

	/** Opens the full quote of the first row of the first tab's list. */
	static FullQuoteActivity openFirstRow(EditableTabActivity tabs) {
		AppDriver.settle(3000);
		QuotesListView rows = QuoteListsTest.find(tabs.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView());
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		FullQuoteActivity quote = AppDriver.until(FullQuoteActivity.class, 10000);
		AppDriver.settle(5000);
		return quote;
	}

	/** Shows the page of that title; returns its view. */
	static View showPage(FullQuoteActivity quote, String title) {
		// the pager is looked up each time: the full quote rebuilds its pages once the quote's type is known
		ViewPager pager = (ViewPager) quote.findViewById(ViewIds.quote_pager);
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			if (title.equals(String.valueOf(pager.getAdapter().getPageTitle(i)))) {
				pager.setCurrentItem(i);
				AppDriver.settle(3000);
				return quote.contentFragment.getCurrentPage().getView();
			}
		}
		throw new AssertionError("no page " + title);
	}

	static List<String> texts(View view, List<String> out) {
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}

	static double last(FullQuoteActivity quote) {
		return Double.parseDouble(((TextView) quote.findViewById(16002)).getText().toString());
	}

	@Test
	public void aListRowOpensTheFullQuoteWhosePagesOpen() {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		// the Watchlist is shown in GBP (its "Change currency" item)
		AppDriver.settle(3000);
		((AbstractTabQuoteListInstrumentsActivity) tabs.getLocalActivityManager().getCurrentActivity()).currencyItem.listener.onClick(null);
		ChoiceSpinner currencies = (ChoiceSpinner) ShadowDialog.getLatestDialog();
		for (int i = 0; i < currencies.adapter.getCount(); i++) {
			if ("GBP".equals(currencies.adapter.getItem(i).toString())) {
				currencies.listener.onClick(currencies, i);
			}
		}
		FullQuoteActivity quote = openFirstRow(tabs);
		assertEquals("Nasdaq", ((TextView) quote.findViewById(18004)).getText().toString());
		assertEquals("USD", ((TextView) quote.findViewById(16007)).getText().toString());
		// the Overview shows the server's USD price in GBP at the app's rate, % Change and Volume as sent
		for (QuoteSourceListener page : quote.quoteListeners) {
			page.onQuoteUpdated(quote.quote);
		}
		double gbp = ((BaseApplication) quote.getApplication()).getConnection().getRateStore().convert("USD", "GBP", 1);
		assertEquals(Double.parseDouble(quote.quote.getExtra().getValue((short) 16002)) * gbp, last(quote), 0.006);
		assertEquals(Double.parseDouble(quote.quote.getExtra().getValue((short) 16005)),
				Double.parseDouble(((TextView) quote.findViewById(16005)).getText().toString().replace("%", "")), 0.006);
		assertEquals(Double.parseDouble(quote.quote.getExtra().getValue((short) 16011)), Double.parseDouble(((TextView) quote.findViewById(16011)).getText().toString()), 0);
		assertTrue(AppDriver.screen(quote).contains("\"XNAS: Acme Robotics Inc.\""));
		// each page opens where it is, the pages laid out once
		ViewPager pager = (ViewPager) quote.findViewById(ViewIds.quote_pager);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			titles.add(String.valueOf(pager.getAdapter().getPageTitle(i)));
			pager.setCurrentItem(i);
			AppDriver.settle(1500);
			assertSame(pager, quote.findViewById(ViewIds.quote_pager));
			assertEquals(titles.get(i), i, pager.getCurrentItem());
			assertNotNull(titles.get(i), quote.contentFragment.getCurrentPage().getView());
		}
		// the stock profile's extra page (user.xml fullquote type 2) beside the built-in pages
		assertTrue(titles.toString(), titles.containsAll(Arrays.asList("Dividends", "Options", "Time And Sales", "Other listings", "Company Profile", "Estimates")));
		// each page once: the profile's second page is the summary, not a second chart
		assertEquals(titles.toString(), new java.util.HashSet<String>(titles).size(), titles.size());
		// the News page lists the instrument's stories (data/news.jsonl: Acme's ISIN)
		View news = showPage(quote, "News");
		assertTrue(AppDriver.screen(news), texts(news, new ArrayList<String>()).contains("Acme Robotics beats quarterly estimates on warehouse orders"));
	}

	@Test
	public void aGermanListingsNewsPageListsItsStory() {
		FullQuoteActivity quote = openFullQuote("vandelay");
		View news = showPage(quote, "News");
		// user.xml's providers name the countries their stories cover: the page asks RTR
		NewsFqPage page = (NewsFqPage) quote.contentFragment.getCurrentPage();
		String asked = String.valueOf(NewsMonitor.findMonitorByName(page.symbol).keywords);
		assertTrue(asked, asked.contains("RTR#DE0000VAND08"));
		assertTrue(AppDriver.screen(news), texts(news, new ArrayList<String>()).contains("Vandelay Chemie cuts costs at two plants"));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aListingOpenedFromASearchListsItsStories() {
		FullQuoteActivity quote = openFullQuote("soylent");
		// at 720x1280 the header's time box holds its date and time, the Overview's Exchange label reads whole with "Euronext Paris"
		AppDriver.assertReadsWhole((TextView) quote.findViewById(16001));
		AppDriver.assertReadsWhole((TextView) ((ViewGroup) quote.findViewById(18004).getParent()).getChildAt(0));
		// the search row's ISIN is the quote's code, whether or not the listing was streamed before
		View news = showPage(quote, "News");
		assertTrue(AppDriver.screen(news), texts(news, new ArrayList<String>()).contains("Soylent Alimentaire lifts dividend"));
	}

	@Test
	@Config(qualifiers = "w640dp-h360dp")
	public void aSearchResultOpenedInLandscapeShowsItsPagesWhenItsQuoteArrives() {
		SungardGlobalSearchActivity search = InstrumentSearchTest.openSearch("alice", "alice123");
		ListView results = InstrumentSearchTest.search(search, "vandelay");
		int row = InstrumentSearchTest.firstInstrument(results);
		FullQuoteActivity quote;
		// the quote's first answer is held back until the pages are laid out, as a network between does:
		// its relayout added the News page, which the pager beside the Overview had added, a second time
		synchronized (QuoteSubscriptionService.getInstance().fieldRequests) {
			results.performItemClick(results.getChildAt(row), row, row);
			quote = AppDriver.until(FullQuoteActivity.class, 10000);
		}
		AppDriver.settle(5000);
		View news = showPage(quote, "News");
		assertTrue(AppDriver.screen(news), texts(news, new ArrayList<String>()).contains("Vandelay Chemie cuts costs at two plants"));
	}

	@Test
	@Config(qualifiers = "w360dp-h240dp")
	public void aFullQuoteOpensInLandscapeOnItsOverview() {
		// layout-land: the Overview and the chart share one page, titled by the pager before it is attached
		FullQuoteActivity quote = openFirstRow((EditableTabActivity) AppDriver.signIn("alice", "alice123"));
		ViewPager pager = (ViewPager) quote.findViewById(ViewIds.quote_pager);
		assertEquals("Overview", String.valueOf(pager.getAdapter().getPageTitle(pager.getCurrentItem())));
		View overview = quote.contentFragment.getCurrentPage().getView();
		assertTrue(AppDriver.screen(overview), texts(overview, new ArrayList<String>()).contains("Nasdaq"));
	}

	@Test
	public void aFullQuoteTurnedToLandscapeAndBackKeepsItsQuote() {
		FullQuoteActivity quote = openFirstRow((EditableTabActivity) AppDriver.signIn("alice", "alice123"));
		// turned as on a device (the app's locale stays); the manifest's configChanges bring the turn
		// to onConfigurationChanged, where a recreate threw in FullQuoteActivity.onDestroy
		for (String turn : new String[] {"+land", "+port"}) {
			RuntimeEnvironment.setQualifiers(turn);
			Configuration turned = new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
			turned.setLocale(NavigationHelper.locale);
			AppDriver.shown.configurationChange(turned);
			AppDriver.settle(3000);
		}
		assertSame(quote, AppDriver.shown.get());
		assertTrue(AppDriver.screen(quote).contains("\"XNAS: Acme Robotics Inc.\""));
	}

	@Test
	public void aFullQuoteLeftEndsWithoutThrowingAndStopsItsSubscriber() throws Exception {
		FullQuoteActivity quote = openFirstRow((EditableTabActivity) AppDriver.signIn("alice", "alice123"));
		// left as the platform leaves it: the fragments' removal in onDestroy came after onStop and threw
		AppDriver.shown.pause().stop().destroy();
		quote.refreshManager.workerThread.join(5000);
		assertFalse(quote.refreshManager.workerThread.isAlive());
	}
}
