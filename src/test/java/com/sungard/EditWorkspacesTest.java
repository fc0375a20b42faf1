/*
 * Drives the app's tab bar editors from sign-in, as alice, under Robolectric, with each change
 * confirmed through the same sequence: a drag of a tree row or a confirmed shortcut prompt alters
 * the editor's state, a back press opens a dialog, and only its Save button followed by a settle
 * lets the change reach the tab host, whose tags are then read. openEditor reaches the workspace
 * editor through the Settings tab's Markets preference. frames lets the main looper run so that
 * drags, filters and screen reads see laid-out views.
 */
package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.preference.Preference;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.veldefen.sungard.ui.list.browser.AddListBrowserMartketTabActivity;
import com.veldefen.sungard.ui.list.browser.ListBrowserMarketInstrumentsActivity;
import com.veldefen.sungard.ui.list.browser.ListBrowserMarketsActivity;
import com.veldefen.sungard.ui.online.OnlineQuoteListsActivity;
import com.veldefen.sungard.ui.online.quotelists.AddOnlineQuoteListTabActivity;
import com.veldefen.ui.AppPreferences;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.quotelist.EditWorkspacesActivity;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;
import com.veldefen.ui.views.editableTabs.EditableTabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import unnamed.ViewIds;

/**
 * The tab bar editor, from the Settings tab.
 */
@RunWith(RobolectricTestRunner.class)
public class EditWorkspacesTest {

	@Test
	public void aTabDraggedOutInTheEditorLeavesTheTabBar() {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		EditableTabHost host = tabs.tabHost;
		EditWorkspacesActivity editor = openEditor(tabs);
		// The node's index in the state's full list serves as the drag position, so this relies on
		// the tree's rows following that list's order.
		int headlines = editor.workspaceTreeState.getAllNodes().indexOf("Headlines");
		// a long press picks the row up; it is let go over the list of hidden tabs
		assertTrue(editor.workspaceTree.startDrag(headlines));
		Rect hidden = new Rect();
		// The drop point is the centre of the hidden tabs' list in window coordinates, which is
		// what finishDrag receives here.
		editor.selectedTree.getGlobalVisibleRect(hidden);
		editor.workspaceTree.finishDrag(hidden.centerX(), hidden.centerY());
		// the filter's buttons show while its field has focus: Group finds groups, Name the tabs by their own label
		EditText filter = (EditText) editor.findViewById(ViewIds.search_edit);
		filter.requestFocus();
		filter.setText("Head");
		// The filter runs and the hidden list is laid out again only after the looper has had
		// these frames.
		frames();
		assertFalse(AppDriver.screen(editor.selectedTree).contains("Headlines"));
		AppDriver.click(editor.getWindow().getDecorView(), "Name");
		frames();
		assertTrue(AppDriver.screen(editor.selectedTree), AppDriver.screen(editor.selectedTree).contains("Headlines"));
		editor.onBackPressed();
		// Without the Save click the dialog stays open, and the tab bar would keep Headlines.
		assertTrue(AppDriver.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Save"));
		AppDriver.settle(2000);
		assertTrue(editor.isFinishing());
		// Markets still being there shows that only the dragged tab left, not the whole bar.
		assertFalse(AppDriver.tags(host).contains("Headlines"));
		assertTrue(AppDriver.tags(host).contains("Markets"));
	}

	@Test
	public void aTabMovedUpInTheEditorMovesUpInTheTabBar() {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		EditWorkspacesActivity editor = openEditor(tabs);
		List<String> order = editor.workspaceTreeState.getAllNodes();
		String first = order.get(0);
		// a long press picks the last tab up, the finger moves over the first row and lets go there
		int last = order.size() - 1;
		String moved = order.get(last);
		assertTrue(editor.workspaceTree.startDrag(last));
		View top = editor.workspaceTree.getChildAt(0);
		// The move goes just inside the first row's top edge, so the dragged row hovers over it
		// before the up event drops it at that row's centre.
		editor.workspaceTree.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, top.getTop() + 2, 0));
		Rect row = new Rect();
		top.getGlobalVisibleRect(row);
		editor.workspaceTree.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, row.centerX(), row.centerY(), 0));
		// The editor's state reorders at once, before anything is saved.
		assertEquals(moved, editor.workspaceTreeState.getAllNodes().get(0));
		editor.onBackPressed();
		assertTrue(AppDriver.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Save"));
		AppDriver.settle(2000);
		List<String> bar = AppDriver.tags(tabs.tabHost);
		// Only the relative order is checked: the moved tab must come anywhere before the tab that
		// was first.
		assertTrue(bar.toString(), bar.indexOf(moved) >= 0 && bar.indexOf(moved) < bar.indexOf(first));
	}

	@Test
	public void anOnlineListLeftIsPinnedAsATabThroughTheShortcutPromptAndTheEditor() {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		OnlineQuoteListsActivity lists = (OnlineQuoteListsActivity) AppDriver.openTab(tabs, "QuoteLists");
		ListView rows = AppDriver.find(lists.getWindow().getDecorView(), ListView.class);
		// row 1 is the server's list "US equities"; it opens, and going back hands its code back
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		Activity list = AppDriver.next(10000);
		AppDriver.settle(2000);
		list.onBackPressed();
		// The closed list's result is handed to the fragment by hand with request code 1, so the
		// lists screen learns which list was left.
		lists.listFragment.onActivityResult(1, Activity.RESULT_OK, Shadows.shadowOf(list).getResultIntent());
		AppDriver.openTab(tabs, "Settings");
		// Leaving the tab and coming back is what raises the shortcut prompt confirmed below.
		AppDriver.openTab(tabs, "QuoteLists");
		// the list is no tab yet, so the shortcut prompt asks; the editor then holds it as a tab in use
		assertTrue(AppDriver.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Confirm"));
		AddOnlineQuoteListTabActivity editor = AppDriver.until(AddOnlineQuoteListTabActivity.class, 5000);
		frames();
		String code = editor.quoteList.getName();
		// The list's name is its code, and the editor puts it first among the selected ids.
		assertEquals(code, editor.getSelectedIds().get(0));
		editor.onBackPressed();
		assertTrue(AppDriver.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Save"));
		AppDriver.settle(2000);
		// The tab's tag is the code, while its tab view shows the list's title.
		int tab = AppDriver.tags(tabs.tabHost).indexOf(code);
		assertTrue(AppDriver.tags(tabs.tabHost).toString(), tab >= 0);
		assertTrue(AppDriver.screen(tabs.tabHost.getTabWidget().getTabView(tab)).contains("US equities"));
	}

	@Test
	public void aMarketPinnedAsATabOpensWithItsRowsAfterARestart() {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		ListBrowserMarketsActivity markets = (ListBrowserMarketsActivity) AppDriver.openTab(tabs, "Markets");
		BrowseMarketsTest.tap(markets.listView.treeView, "Equities");
		BrowseMarketsTest.tap(markets.listView.treeView, "Europe");
		BrowseMarketsTest.tap(markets.listView.treeView, "Xetra");
		Activity list = AppDriver.next(10000);
		AppDriver.settle(2000);
		list.onBackPressed();
		// As with the online list, the market's result reaches the markets screen by hand.
		markets.onActivityResult(1, Activity.RESULT_OK, Shadows.shadowOf(list).getResultIntent());
		AppDriver.openTab(tabs, "Settings");
		AppDriver.openTab(tabs, "Markets");
		assertTrue(AppDriver.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Confirm"));
		AppDriver.until(AddListBrowserMartketTabActivity.class, 5000).onBackPressed();
		assertTrue(AppDriver.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Save"));
		AppDriver.settle(2000);
		// as after a restart: no stream and no session; the stored login opens the tabs again
		unnamed.Connection.getInstance().stop();
		((BaseApplication) RuntimeEnvironment.getApplication()).setConnection(null);
		AppDriver.launch();
		// The restart goes through the login, so this waits up to 30 seconds for the tab screen.
		tabs = (EditableTabActivity) AppDriver.next(30000);
		// The pinned tab is found by its activity class, since its tag is not known to the test.
		Activity pinned = AppDriver.openTab(tabs, ListBrowserMarketInstrumentsActivity.class);
		AppDriver.settle(2000);
		// instruments.csv lists ACME, HOOL and VAND on XETR
		assertEquals(3, QuoteListsTest.find(pinned.getWindow().getDecorView()).getCount());
	}

	/** Settings -> Markets, as the user goes. */
	private static EditWorkspacesActivity openEditor(EditableTabActivity tabs) {
		EditableTabHost host = tabs.tabHost;
		// The Settings tab is clicked by its index among the tab host's tags.
		host.getTabWidget().getTabView(AppDriver.tags(host).indexOf("Settings")).performClick();
		AppDriver.settle(300);
		AppPreferences settings = (AppPreferences) tabs.getLocalActivityManager().getCurrentActivity();
		Preference markets = settings.findPreference("Markets");
		// The preference's click listener is called directly with the preference itself, as a tap
		// would do.
		markets.getOnPreferenceClickListener().onPreferenceClick(markets);
		EditWorkspacesActivity editor = AppDriver.until(EditWorkspacesActivity.class, 5000);
		frames();
		return editor;
	}

	/** Lets the clock pass a few frames, so that the screen is laid out. */
	private static void frames() {
		AppDriver.settle(300);
		// After the settle, the main looper is idled for a further 100 ms of clock time.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}
}
