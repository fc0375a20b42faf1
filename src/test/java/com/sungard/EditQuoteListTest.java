package com.sungard;

import static com.sungard.QuoteListsTest.cell;
import static com.sungard.QuoteListsTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;

import com.veldefen.sungard.ui.online.OnlineQuoteListsActivity;
import com.veldefen.sungard.ui.online.quotelists.OnlineQuoteListInstrumentsActivity;
import com.veldefen.sungard.ui.quotelist.SungardEditQuotesActivity;
import com.veldefen.ui.quotelist.QuoteListActivity;
import com.veldefen.ui.quotelist.QuotesListView;
import com.veldefen.ui.quotelist.QuotesTableLayout;
import com.veldefen.ui.views.editableTreeView.TreeViewList;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.EventTreeView;
import unnamed.ListEntry;
import unnamed.MenuItem2;

/**
 * Editing a quote list from the program's start: the list's "symbols" item opens the editor,
 * where a row dragged out of the list leaves it, one dragged in from the market tree joins it and a
 * column dragged out is no longer shown; an online list's edit is kept on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class EditQuoteListTest {

	@Test
	public void instrumentsMovedInTheEditorAreSavedAndShownWithServerPrices() {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		QuoteListActivity list = (QuoteListActivity) tabs.getLocalActivityManager().getCurrentActivity();
		AppDriver.settle(3000);
		item(list, list.getString(unnamed.ResourceIds.menu_symbols)).getListener().onClick(null);
		// the editor covers the tabs until it closes
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(tabs);
		SungardEditQuotesActivity editor = (SungardEditQuotesActivity) AppDriver.next(10000);
		AppDriver.settle(3000);
		// the market tree's first group, Nasdaq, fills the right-hand tree
		assertEquals(3, editor.selectedAdapter.getCount());
		// out of the list go Globex and Initech; Initech comes back as the market tree names it
		drag(editor.availableTreeView, "GLBX.XNAS|XNAS", editor.selectedTreeView);
		drag(editor.availableTreeView, "INIT.XNAS|XNAS", editor.selectedTreeView);
		drag(editor.selectedTreeView, "INIT.XNAS|Initech", editor.availableTreeView);
		// the Columns page of the action bar's spinner: the volume column (16011) leaves the list
		AppDriver.find(editor.getWindow().getDecorView(), com.veldefen.ui.views.HoloSpinner.class).setSelection(1, false);
		AppDriver.settle(500);
		drag(editor.columnTreeView, "16011", editor.sortedTreeView);
		editor.onBackPressed();
		ManageQuoteListsTest.press(org.robolectric.shadows.ShadowDialog.getLatestDialog(), android.content.DialogInterface.BUTTON_POSITIVE);
		AppDriver.settle(3000);
		assertTrue(editor.isFinishing());
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(tabs);
		AppDriver.settle(4000);
		// the list, read again from where it was saved, streams Initech first and Globex no more,
		// without a volume column
		QuotesListView rows = find(list.getWindow().getDecorView());
		ViewGroup header = (ViewGroup) AppDriver.find(list.getWindow().getDecorView(), QuotesTableLayout.class).getChildAt(0);
		assertEquals(Arrays.asList("Symbol", "Last", "Change", "% Change", "Time"), texts(header));
		assertEquals(13, rows.getCount());
		assertEquals("INIT", cell((ViewGroup) rows.getChildAt(0), 0));
		// the server's price walk starts from 58.92
		double last = Double.parseDouble(cell((ViewGroup) rows.getChildAt(0), 1));
		assertTrue(last > 30 && last < 120);
		for (int i = 0; i < rows.getChildCount(); i++) {
			assertFalse("GLBX".equals(cell((ViewGroup) rows.getChildAt(i), 0)));
		}
	}

	@Test
	public void anOnlineListEditedIsSavedOnTheServerAndReadBack() {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		OnlineQuoteListsActivity lists = (OnlineQuoteListsActivity) AppDriver.openTab(tabs, "QuoteLists");
		ListView online = AppDriver.find(lists.getWindow().getDecorView(), ListView.class);
		// row 1: the server's "US equities", six instruments
		online.performItemClick(online.getChildAt(1), 1, 1);
		OnlineQuoteListInstrumentsActivity list = (OnlineQuoteListInstrumentsActivity) AppDriver.next(10000);
		AppDriver.settle(3000);
		item(list, list.getString(unnamed.ResourceIds.menu_symbols)).getListener().onClick(null);
		SungardEditQuotesActivity editor = (SungardEditQuotesActivity) AppDriver.next(10000);
		AppDriver.settle(3000);
		drag(editor.availableTreeView, "GLBX.XNAS", editor.selectedTreeView);
		// and Ask joins its columns on the Columns page
		AppDriver.find(editor.getWindow().getDecorView(), com.veldefen.ui.views.HoloSpinner.class).setSelection(1, false);
		AppDriver.settle(500);
		drag(editor.sortedTreeView, "16015", editor.columnTreeView);
		editor.onBackPressed();
		ManageQuoteListsTest.press(org.robolectric.shadows.ShadowDialog.getLatestDialog(), android.content.DialogInterface.BUTTON_POSITIVE);
		AppDriver.settle(3000);
		assertTrue(editor.isFinishing());

		// the lists pulled again from the server, the list opens without Globex
		lists.listFragment.onRefreshRequested();
		AppDriver.settle(3000);
		List<String> titles = ManageQuoteListsTest.titles(online);
		assertEquals(java.util.Arrays.asList("US equities"),
				titles.subList(titles.indexOf("Online quotelists") + 1, titles.indexOf("Add new online quotelist")));
		online.performItemClick(online.getChildAt(1), 1, 1);
		OnlineQuoteListInstrumentsActivity again = (OnlineQuoteListInstrumentsActivity) AppDriver.next(10000);
		AppDriver.settle(3000);
		List<String> symbols = new ArrayList<>();
		for (unnamed.SymbolInfo symbol : again.quoteList.getItems().get(0).getItems().getPrimary()) {
			symbols.add(symbol.getPrefix());
		}
		assertEquals(5, symbols.size());
		assertFalse(symbols.contains("GLBX.XNAS"));
		assertEquals(5, find(again.getWindow().getDecorView()).getCount());
		// with Ask, and % Change still shown with its sign
		List<String> header = texts((ViewGroup) AppDriver.find(again.getWindow().getDecorView(), QuotesTableLayout.class).getChildAt(0));
		assertTrue(header.toString(), header.contains("Ask"));
		assertTrue(cell((ViewGroup) find(again.getWindow().getDecorView()).getChildAt(0), header.indexOf("% Change")).endsWith("%"));

		// down to one instrument (fewer than its six columns), the list's editor still opens
		item(again, again.getString(unnamed.ResourceIds.menu_symbols)).getListener().onClick(null);
		SungardEditQuotesActivity second = (SungardEditQuotesActivity) AppDriver.next(10000);
		AppDriver.settle(3000);
		List<String> kept = keys((EventTreeView) second.availableTreeView.getAdapter());
		for (String key : kept.subList(1, kept.size())) {
			drag(second.availableTreeView, key, second.selectedTreeView);
		}
		second.onBackPressed();
		ManageQuoteListsTest.press(org.robolectric.shadows.ShadowDialog.getLatestDialog(), android.content.DialogInterface.BUTTON_POSITIVE);
		AppDriver.settle(3000);
		assertEquals(1, again.quoteList.getItems().get(0).getItems().getPrimarySize());
		item(again, again.getString(unnamed.ResourceIds.menu_symbols)).getListener().onClick(null);
		SungardEditQuotesActivity third = (SungardEditQuotesActivity) AppDriver.next(10000);
		AppDriver.settle(3000);
		assertEquals(1, keys((EventTreeView) third.availableTreeView.getAdapter()).size());
		assertEquals(6, keys((EventTreeView) third.columnTreeView.getAdapter()).size());
	}

	static List<String> texts(ViewGroup row) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < row.getChildCount(); i++) {
			texts.add(cell(row, i));
		}
		return texts;
	}

	private static List<String> keys(EventTreeView tree) {
		List<String> keys = new ArrayList<>();
		for (String key : tree.getStateManager().getVisibleList()) {
			ListEntry entry = (ListEntry) tree.getLevels().get(0).get(key);
			keys.add(entry.getItem() == null ? entry.getKey() : entry.getItem().getKey());
		}
		return keys;
	}

	/** A long press on the row, then letting it go over the middle of the other tree. */
	static void drag(TreeViewList from, String key, TreeViewList to) {
		int position = -1;
		List<String> keys = keys((EventTreeView) from.getAdapter());
		for (int i = 0; i < keys.size() && position < 0; i++) {
			if (keys.get(i).startsWith(key)) {
				position = i;
			}
		}
		assertTrue(key + " in " + keys, position >= 0);
		assertTrue(from.startDrag(position));
		int[] at = new int[2];
		to.getLocationOnScreen(at);
		from.finishDrag(at[0] + to.getWidth() / 2f, at[1] + to.getHeight() / 2f);
		AppDriver.settle(300);
	}

	private static MenuItem2 item(com.veldefen.ui.quotelist.AbstractTabQuoteListInstrumentsActivity<?> list, String name) {
		for (MenuItem2 item : list.buildMenuItems()) {
			if (name.equals(item.getName())) {
				return item;
			}
		}
		throw new AssertionError("no menu item " + name);
	}
}
