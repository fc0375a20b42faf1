package com.sungard;

import android.app.Activity;

import com.veldefen.sungard.ui.list.browser.ListBrowserMarketsActivity;

import com.veldefen.ui.views.editableTabs.EditableTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowseMarketsTest {

	@Test
	public void probe() {
		System.setProperty("stubserver.log", "true");
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		System.out.println(AppDriver.screen(tabs));
		Activity markets = ConverterTest.openTab(tabs, "Markets");
		System.out.println(AppDriver.screen(markets));
		ListBrowserMarketsActivity browser = (ListBrowserMarketsActivity) markets;
		tap(browser.listView.treeView, "Equities");
		tap(browser.listView.treeView, "United States");
		tap(browser.listView.treeView, "Nasdaq");
		Activity list = AppDriver.next(10000);
		AppDriver.settle(4000);
		System.out.println(AppDriver.screen(list));
	}

	private static void tap(android.widget.ListView tree, String name) {
		tree.measure(0, 0);
		tree.layout(0, 0, 480, 4000);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < tree.getChildCount(); i++) b.append(((unnamed.TreeNode) tree.getChildAt(i).getTag()).getName()).append(',');
		System.out.println("TREE " + b + " count " + tree.getAdapter().getCount());
		System.out.println("STATE " + ((unnamed.SearchableTreeView) tree.getParent()).treeStateManager);
		for (int i = 0; i < tree.getChildCount(); i++) {
			if (name.equals(((unnamed.TreeNode) tree.getChildAt(i).getTag()).getName())) {
				tree.performItemClick(tree.getChildAt(i), tree.getFirstVisiblePosition() + i, 0);
				AppDriver.settle(300);
				return;
			}
		}
		throw new AssertionError(name + " not in the tree");
	}
}
