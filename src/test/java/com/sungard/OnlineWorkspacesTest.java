package com.sungard;

import static com.sungard.QuoteListsTest.cell;
import static com.sungard.QuoteListsTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ListView;

import com.veldefen.sungard.ui.online.OnlineQuoteListsActivity;
import com.veldefen.sungard.ui.online.workspaces.OnlineWorkspaceFullQuoteListActivity;
import com.veldefen.sungard.ui.online.workspaces.OnlineWorkspaceQuoteListInstrumentsActivity;
import com.veldefen.sungard.ui.quotelist.SungardEditQuotesActivity;
import com.veldefen.ui.quotelist.QuotesListView;
import com.veldefen.ui.quotelist.QuotesTableLayout;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.InputDialog;
import unnamed.ItemRowView;
import unnamed.MenuItem2;
import unnamed.QuoteItem;
import unnamed.QuoteList2;

/**
 * Online workspaces from the program's start: page 2 of the QuoteLists tab lists the user's
 * workspaces kept on the server; a workspace's quote list opens priced and a row opens its full
 * quote; a quote list added to the workspace is saved on the server and comes back with it.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineWorkspacesTest {

	@Test
	public void aWorkspaceListOpensPricedAndAListAddedToItIsKeptOnTheServer() {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		OnlineQuoteListsActivity lists = (OnlineQuoteListsActivity) AppDriver.openTab(tabs, "QuoteLists");
		lists.pager.setCurrentItem(1);
		AppDriver.settle(3000);
		ListView tree = AppDriver.find(lists.searchFragment.getView(), ListView.class);
		// the server's workspace "US equities" holds the quote list "US equities"
		tap(tree, "US equities", 0);
		tap(tree, "US equities", 1);
		Activity list = AppDriver.next(10000);
		assertTrue(list instanceof OnlineWorkspaceQuoteListInstrumentsActivity);
		AppDriver.settle(4000);
		QuotesListView rows = find(list.getWindow().getDecorView());
		// the list's second instrument is GLBX, named by its row, whose price walk starts from 412.15
		assertEquals("GLBX", cell((ViewGroup) rows.getChildAt(1), 0));
		double last = Double.parseDouble(cell((ViewGroup) rows.getChildAt(1), 1));
		assertTrue(last > 300 && last < 550);
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		Activity quote = AppDriver.next(5000);
		assertTrue(quote instanceof OnlineWorkspaceFullQuoteListActivity);
		assertEquals("GLBX.XNAS|acme", ((OnlineWorkspaceFullQuoteListActivity) quote).quote.getQuote().getKey());
		// titled with the instrument's market and name, as from the Watchlist (not "acme: GLBX.XNAS")
		assertTrue(FullQuoteTest.texts(quote.getWindow().getDecorView(), new ArrayList<String>()).contains("XNAS: Globex Software Corp."));

		tap(tree, "Add new online quotelist", 0);
		InputDialog name = (InputDialog) ShadowDialog.getLatestDialog();
		name.editText.setText("Tech picks");
		assertTrue(AppDriver.click(name.getWindow().getDecorView(), "OK"));
		// the server gives the new list its code, and its instruments screen opens
		assertTrue(AppDriver.next(10000) instanceof OnlineWorkspaceQuoteListInstrumentsActivity);
		lists.searchFragment.onRefreshRequested();
		AppDriver.settle(3000);
		tap(tree, "US equities", 0);
		assertTrue(FullQuoteTest.texts(tree, new ArrayList<String>()).contains("Tech picks"));

		// a new workspace is stored on the server with no error, and its quote list opens with a
		// column that names the instruments
		tap(tree, "Add new online workspace", 0);
		InputDialog workspace = (InputDialog) ShadowDialog.getLatestDialog();
		workspace.editText.setText("Dora WS");
		assertTrue(AppDriver.click(workspace.getWindow().getDecorView(), "OK"));
		Activity added = AppDriver.next(10000);
		assertTrue(added instanceof OnlineWorkspaceQuoteListInstrumentsActivity);
		AppDriver.settle(2000);
		ViewGroup header = (ViewGroup) AppDriver.find(added.getWindow().getDecorView(), QuotesTableLayout.class).getChildAt(0);
		assertEquals("Name", cell(header, 0));
	}

	@Test
	public void aWorkspaceListEditedIsSavedOnTheServerAndSavesAsALocalList() {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		OnlineQuoteListsActivity lists = (OnlineQuoteListsActivity) AppDriver.openTab(tabs, "QuoteLists");
		lists.pager.setCurrentItem(1);
		AppDriver.settle(3000);
		ListView tree = AppDriver.find(lists.searchFragment.getView(), ListView.class);
		tap(tree, "US equities", 0);
		tap(tree, "US equities", 1);
		OnlineWorkspaceQuoteListInstrumentsActivity list = (OnlineWorkspaceQuoteListInstrumentsActivity) AppDriver.next(10000);
		AppDriver.settle(3000);
		for (MenuItem2 item : list.buildMenuItems()) {
			if (list.getString(unnamed.ResourceIds.menu_symbols).equals(item.getName())) {
				item.getListener().onClick(null);
			}
		}
		SungardEditQuotesActivity editor = (SungardEditQuotesActivity) AppDriver.next(10000);
		AppDriver.settle(3000);
		EditQuoteListTest.drag(editor.availableTreeView, "GLBX.XNAS", editor.selectedTreeView);
		editor.onBackPressed();
		ManageQuoteListsTest.press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		AppDriver.settle(3000);
		assertTrue(editor.isFinishing());

		// the workspaces pulled again from the server: the list is kept without Globex
		lists.searchFragment.onRefreshRequested();
		AppDriver.settle(3000);
		tap(tree, "US equities", 0);
		tree.measure(0, 0);
		tree.layout(0, 0, 480, 4000);
		ItemRowView view = null;
		for (int i = 0; i < tree.getChildCount(); i++) {
			ItemRowView child = (ItemRowView) tree.getChildAt(i).findViewById(android.R.id.list);
			if (child.getTag() instanceof QuoteItem && "US equities".equals(((QuoteItem) child.getTag()).getTitle())) {
				view = child;
			}
		}
		List<String> symbols = symbols(((QuoteItem) view.getTag()).getProvider().getItems().get(0));
		assertEquals(5, symbols.size());
		assertFalse(symbols.contains("GLBX.XNAS"));

		// the row's save-as icon copies the list to a local one with the same instruments
		assertTrue(view.itemIcon.performClick());
		InputDialog name = (InputDialog) ShadowDialog.getLatestDialog();
		name.editText.setText("US copy");
		assertTrue(AppDriver.click(name.getWindow().getDecorView(), "OK"));
		AppDriver.settle(2000);
		QuoteList2 copy = list.getBaseApplication().getCore().getLocalQuoteLists().findByName("US copy");
		assertEquals(symbols, symbols(copy));
	}

	private static List<String> symbols(unnamed.BaseRequest list) {
		List<String> symbols = new ArrayList<>();
		for (unnamed.SymbolInfo symbol : list.getItems().getPrimary()) {
			symbols.add(symbol.getPrefix());
		}
		return symbols;
	}

	/** Taps the row of the tree that shows this text (skipping the first rows that do). */
	private static void tap(ListView tree, String text, int skip) {
		tree.measure(0, 0);
		tree.layout(0, 0, 480, 4000);
		for (int i = 0; i < tree.getChildCount(); i++) {
			if (FullQuoteTest.texts(tree.getChildAt(i), new ArrayList<String>()).contains(text) && skip-- == 0) {
				tree.performItemClick(tree.getChildAt(i), tree.getFirstVisiblePosition() + i, 0);
				AppDriver.settle(500);
				return;
			}
		}
		throw new AssertionError(text + " is not in the tree");
	}
}
