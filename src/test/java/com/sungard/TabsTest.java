package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import com.veldefen.sungard.tabs.GeneralTabItem;
import com.veldefen.sungard.ui.AbstractCommonApplication;
import com.veldefen.ui.AppAbout;
import com.veldefen.ui.actionbar.ActionBarView;
import com.veldefen.ui.news.NewsListActivity;
import com.veldefen.ui.news.SimpleNewsListActivity;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;
import com.veldefen.ui.views.editableTabs.EditableTabHost;
import com.veldefen.ui.views.editableTabs.TabItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityStarter;
import unnamed.AppContext;
import unnamed.ItemList2;
import unnamed.NavigationHelper;
import unnamed.UserSettingsStore;
import unnamed.ViewIds;

/**
 * The main tabs, from the login on; the tab bar editor is in EditWorkspacesTest.
 */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

	@Test
	public void eachTabOpensItsScreenAndTheChosenTabIsKept() {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		EditableTabHost host = tabs.tabHost;
		assertTrue(AppDriver.tags(host).toString(), AppDriver.tags(host).containsAll(List.of("Markets", "News", "QuoteLists", "AlertCentral", "Settings", "Headlines")));
		// the Watchlist's action bar shows its icon item (search) beside the menu button
		AppDriver.settle(1000);
		ActionBarView bar = (ActionBarView) tabs.getLocalActivityManager().getCurrentActivity().findViewById(ViewIds.actionBar);
		assertEquals(2, bar.menuView.getChildCount());
		// an item is as high as the bar, so that its icon stands centred in it
		assertEquals(bar.getHeight(), bar.menuView.getChildAt(0).getHeight());
		// the drawer holds its handle and each row at a tab's height
		assertEquals(host.tabWidgetContainer.getLayoutParams().height + host.getTabWidget().tabHeight * host.getTabWidget().getTabWidgetCount(),
				host.drawer.getLayoutParams().height);
		for (int i = 0; i < host.getTabCount(); i++) {
			// the drawer lists every tab, with its icon's shape, not a number
			android.view.ViewParent in = host.getTabWidget().getTabView(i).getParent();
			while (in != null && in != host.drawer) {
				in = in.getParent();
			}
			assertTrue(host.tabs.get(i).getTag(), in == host.drawer);
			assertTrue(((ImageView) host.getTabWidget().getTabView(i).findViewById(ViewIds.tabIcon)).getDrawable().getCurrent() instanceof GradientDrawable);
			host.getTabWidget().getTabView(i).performClick();
			AppDriver.settle(300);
			Activity child = tabs.getLocalActivityManager().getCurrentActivity();
			assertEquals(((EditableTabHost.ActivityContent) host.tabs.get(i).intentContent).intent.getComponent().getClassName(),
					child.getClass().getName());
			assertFalse(child.isFinishing());
			if (host.tabs.get(i).getTag().equals("News")) {
				assertTrue(child instanceof NewsListActivity);
			}
			// the server's news workspace is a news tab that lists its providers' headlines
			if (host.tabs.get(i).getTag().equals("Headlines")) {
				assertTrue(child.getClass().getName(), child instanceof SimpleNewsListActivity);
				AppDriver.settle(3000);
				assertTrue(((SimpleNewsListActivity) child).newsList.adapter.getCount() > 0);
			}
		}
		int news = AppDriver.tags(host).indexOf("News");
		host.getTabWidget().getTabView(news).performClick();
		android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
		instrumentation.callActivityOnPause(tabs);
		AppDriver.settle(500);
		assertEquals(news, UserSettingsStore.getDefaultPreferences(tabs, AppContext.getInstance().getUserSession().getUserId())
				.getInt("last_tab_index", -1));
	}

	@Test
	public void theSavedTabsBroughtInLineWithTheWorkspacesHoldTheNewsTabOnce() {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		// as a later start does with the tab list saved for the user (initTabs)
		EditableTabActivity.populateTabs(NavigationHelper.getTabItems(), false, tabs);
		List<String> ids = new ArrayList<String>();
		for (TabItem tab : NavigationHelper.getTabItems()) {
			ids.add(tab.getId());
		}
		assertTrue(ids.toString(), ids.contains("News"));
		assertEquals(ids.toString(), ids.indexOf("News"), ids.lastIndexOf("News"));
	}

	@Test
	public void aScreenAskedForWhileTheRemovedShortcutsMessageShowsOpensWhenItCloses() {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		AbstractCommonApplication app = (AbstractCommonApplication) tabs.getApplication();
		// a shortcut to an online list the server no longer has: the message holds the screen
		NavigationHelper.getTabItems().add(new GeneralTabItem(GeneralTabItem.TYPE_USER_QUOTE_LIST, "Gone", "9", true));
		app.removeStaleTabs(new ItemList2(), new ItemList2(), null, null);
		Dialog message = ShadowDialog.getLatestDialog();
		assertTrue(message.isShowing());
		app.setPendingAction(new ActivityStarter(tabs, new Intent(tabs, AppAbout.class), false));
		AppDriver.settle(500);
		assertNull(Shadows.shadowOf(app).peekNextStartedActivity());
		message.dismiss();
		AppDriver.settle(500);
		assertEquals(AppAbout.class.getName(), Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

}
