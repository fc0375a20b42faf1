package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldefen.sungard.ui.search.AdvancedSearchComponentActivity;
import com.veldefen.sungard.ui.search.SungardGlobalSearchActivity;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.fullquote.FullQuoteActivity;
import com.veldefen.ui.quickaction.QuickActionItem;
import com.veldefen.ui.quotelist.AbstractTabQuoteListInstrumentsActivity;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.InstrumentInfo;
import unnamed.MenuItem2;
import unnamed.ViewIds;

/** Instrument search from a list's "Search" item. */
@RunWith(RobolectricTestRunner.class)
public class InstrumentSearchTest {

	/** Signs in and opens the search screen from the first tab's list menu. */
	static SungardGlobalSearchActivity openSearch(String user, String password) {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn(user, password);
		AppDriver.settle(2000);
		((AbstractTabQuoteListInstrumentsActivity<?>) tabs.getLocalActivityManager().getCurrentActivity())
				.createSearchItem().getListener().onClick(null);
		return AppDriver.until(SungardGlobalSearchActivity.class, 10000);
	}

	/** Types the text and lets the delayed search run and the server answer. */
	static ListView search(SungardGlobalSearchActivity search, String text) {
		((EditText) search.findViewById(ViewIds.search_input)).setText(text);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		AppDriver.settle(3000);
		return (ListView) search.findViewById(ViewIds.search_results);
	}

	/** The position of the first instrument row (after the directory's header row). */
	static int firstInstrument(ListView results) {
		for (int i = 0; i < results.getCount(); i++) {
			Object item = results.getItemAtPosition(i);
			if (item instanceof InstrumentInfo && !((InstrumentInfo) item).header && !((InstrumentInfo) item).isMore) {
				return i;
			}
		}
		throw new AssertionError("no instrument in the results");
	}

	@Test
	public void searchFindsTheServersInstrumentAndOpensItsQuote() {
		SungardGlobalSearchActivity search = openSearch("alice", "alice123");
		ListView results = search(search, "robot");
		int row = firstInstrument(results);
		assertTrue(AppDriver.screen(search), AppDriver.screen(search).contains("Acme Robotics Inc."));
		// the row names its listing's market (Nasdaq's of Acme's two)
		assertTrue(AppDriver.screen(search), FullQuoteTest.texts(results.getChildAt(row), new ArrayList<String>()).contains("XNAS"));
		// "No search results" stays hidden while there are results
		assertEquals(View.GONE, search.findViewById(ViewIds.search_empty).getVisibility());

		// a long press offers "Quote Details", which a tap on its label runs
		results.getOnItemLongClickListener().onItemLongClick(results, results.getChildAt(row), row, row);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		View details = ((ViewGroup) AppDriver.find(popup, QuickActionItem.class).getParent()).getChildAt(1);
		QuoteListsTest.tap(details.findViewById(ViewIds.quick_action_title));
		FullQuoteActivity quote = AppDriver.until(FullQuoteActivity.class, 10000);
		AppDriver.settle(3000);
		assertEquals("Nasdaq", ((TextView) quote.findViewById(18004)).getText().toString());
		assertTrue(Double.parseDouble(((TextView) quote.findViewById(16002)).getText().toString()) > 0);
	}

	/** The keys of the instrument rows, and the position of the "more" row (-1 when none) last. */
	static List<String> keys(ListView results, List<Integer> more) {
		List<String> keys = new ArrayList<String>();
		for (int i = 0; i < results.getCount(); i++) {
			InstrumentInfo item = (InstrumentInfo) results.getItemAtPosition(i);
			if (item.isMore) {
				more.add(i);
			} else if (!item.header) {
				keys.add(item.key);
			}
		}
		return keys;
	}

	/** Clicks the row of a list (a tree of the type picker) that shows the text. */
	static void clickRow(AdapterView<?> list, String text) {
		AppDriver.settle(300);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (FullQuoteTest.texts(list.getChildAt(i), new ArrayList<String>()).contains(text)) {
				int position = list.getFirstVisiblePosition() + i;
				list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
				return;
			}
		}
		throw new AssertionError("no row " + text + "\n" + AppDriver.screen(list));
	}

	@Test
	public void moreLoadsTheNextPageAndAResultGoesToAList() {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		AppDriver.settle(2000);
		((AbstractTabQuoteListInstrumentsActivity<?>) tabs.getLocalActivityManager().getCurrentActivity())
				.createSearchItem().getListener().onClick(null);
		SungardGlobalSearchActivity search = AppDriver.until(SungardGlobalSearchActivity.class, 10000);
		// Options > Calls of the type tree: the server lists the call series of Acme's option chain
		assertEquals(View.VISIBLE, search.findViewById(ViewIds.advanced_toggle_icon).getVisibility());
		search.findViewById(ViewIds.advanced_toggle_icon).performClick();
		// the Markets picker's tree lists the markets by region and country (Exchanges.txt)
		search.marketButton.performClick();
		AdvancedSearchComponentActivity markets = AppDriver.until(AdvancedSearchComponentActivity.class, 5000);
		clickRow(markets.treeView, "Europe");
		clickRow(markets.treeView, "Germany");
		AppDriver.settle(300);
		assertTrue(AppDriver.screen(markets.treeView), AppDriver.screen(markets.treeView).contains("\"Xetra\""));
		markets.onBackPressed();
		search.instrumentButton.performClick();
		AdvancedSearchComponentActivity types = AppDriver.until(AdvancedSearchComponentActivity.class, 5000);
		clickRow(types.treeView, "Options");
		clickRow(types.treeView, "Calls");
		types.onBackPressed();
		search.onActivityResult(123, Activity.RESULT_OK, shadowOf(types).getResultIntent());
		ListView results = search(search, "acme");
		List<Integer> more = new ArrayList<Integer>();
		List<String> page = keys(results, more);
		assertEquals(page.toString(), 20, page.size());
		assertTrue(page.get(0), page.get(0).startsWith("ACME-C-"));

		results.performItemClick(null, more.get(0), more.get(0));
		AppDriver.settle(3000);
		List<String> pages = keys(results, more);
		assertEquals(40, pages.size());
		assertEquals(page, pages.subList(0, 20));
		assertTrue(!page.contains(pages.get(20)));
		// the last page (78 calls) ends the directory: no "more" row after it
		for (int next = 0; next < 2; next++) {
			more.clear();
			keys(results, more);
			results.performItemClick(null, more.get(0), more.get(0));
			AppDriver.settle(3000);
		}
		more.clear();
		assertEquals(78, keys(results, more).size());
		assertTrue(more.toString(), more.isEmpty());

		// "Add to Quotelist": the user has no list of their own yet, so the call goes to "My List"
		search.actionSpinner.setSelection(1);
		results.performItemClick(null, 1, 1);
		AppDriver.settle(3000);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("My List"));
		// named as streamed rows are (SYM.MKT|MKT): My List's row shows the option's name and streams its values
		assertTrue(((BaseApplication) search.getApplication()).getConnection().getWorkspaceList().findByName("My List")
				.getItems().findByName(page.get(0).replace("|", ".XNAS|")) != null);
		String name = ((InstrumentInfo) results.getItemAtPosition(1)).name;
		search.finish();
		ListView lists = AppDriver.find(AppDriver.openTab(tabs, "QuoteLists").getWindow().getDecorView(), ListView.class);
		int myList = ManageQuoteListsTest.titles(lists).indexOf("My List");
		lists.performItemClick(lists.getChildAt(myList), myList, lists.getItemIdAtPosition(myList));
		Activity opened = AppDriver.next(5000);
		AppDriver.settle(4000);
		ViewGroup row = (ViewGroup) QuoteListsTest.find(opened.getWindow().getDecorView()).getChildAt(0);
		assertEquals(AppDriver.screen(opened), name, QuoteListsTest.cell(row, 0));
		assertTrue(AppDriver.screen(opened), Double.parseDouble(QuoteListsTest.cell(row, 2)) > 0);
	}

	@Test
	public void notEntitledMarketAndNoMatch() {
		// erin sees XNAS only: Hooli trades on XETR
		SungardGlobalSearchActivity search = openSearch("erin", "erin123");
		ListView results = search(search, "hooli");
		int row = firstInstrument(results);
		results.performItemClick(results.getChildAt(row), row, row);
		assertEquals("Market not entitled!", ShadowToast.getTextOfLatestToast());
		assertTrue(AppDriver.next(1000) == null);
		// "As:" SYMBOL, picked from its control's choices, looks in the symbols alone: Hooli's name finds nothing, HOOL finds it
		AppDriver.assertInWindow(search.searchTypeSpinner);
		QuoteListsTest.tap(search.searchTypeSpinner);
		for (View item : OptionsTest.children(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), new ArrayList<View>())) {
			if (item.getTag() instanceof MenuItem2 && "SYMBOL".equals(((MenuItem2) item.getTag()).getName())) {
				item.performClick();
			}
		}
		AppDriver.settle(3000);
		assertEquals(AppDriver.screen(search), View.VISIBLE, search.findViewById(ViewIds.search_empty).getVisibility());
		firstInstrument(search(search, "hool"));

		results = search(search, "zzzz");
		for (int i = 0; i < results.getCount(); i++) {
			Object item = results.getItemAtPosition(i);
			assertTrue(!(item instanceof InstrumentInfo) || ((InstrumentInfo) item).header);
		}
		assertEquals(View.VISIBLE, search.findViewById(ViewIds.search_empty).getVisibility());
	}
}
