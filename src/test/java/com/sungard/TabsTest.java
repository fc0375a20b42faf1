package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.veldefen.ui.news.NewsListActivity;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;
import com.veldefen.ui.views.editableTabs.EditableTabHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.UserSettingsStore;

/**
 * The main tabs (J6), from the login on; the tab bar editor (J7) is in EditWorkspacesTest.
 */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

	@Test
	public void eachTabOpensItsScreenAndTheChosenTabIsKept() {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		EditableTabHost host = tabs.tabHost;
		assertTrue(tags(host).containsAll(List.of("Markets", "News", "QuoteLists", "AlertCentral", "Settings")));
		for (int i = 0; i < host.getTabCount(); i++) {
			host.getTabWidget().getTabView(i).performClick();
			AppDriver.settle(300);
			Activity child = tabs.getLocalActivityManager().getCurrentActivity();
			assertEquals(((EditableTabHost.ActivityContent) host.tabs.get(i).intentContent).intent.getComponent().getClassName(),
					child.getClass().getName());
			assertFalse(child.isFinishing());
			if (host.tabs.get(i).getTag().equals("News")) {
				assertTrue(child instanceof NewsListActivity);
			}
		}
		int news = tags(host).indexOf("News");
		host.getTabWidget().getTabView(news).performClick();
		android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
		instrumentation.callActivityOnPause(tabs);
		AppDriver.settle(500);
		assertEquals(news, UserSettingsStore.getDefaultPreferences(tabs, AppContext.getInstance().getUserSession().getUserId())
				.getInt("last_tab_index", -1));
	}

	/** A tab's screen has the tab activity as its parent, as on a device (Robolectric keeps its own). */
	@Implements(Activity.class)
	public static class ShadowTabChild extends ShadowActivity {
		@RealObject
		private Activity real;

		@Implementation
		@Override
		protected Activity getParent() {
			return ReflectionHelpers.getField(real, "mParent");
		}
	}

	@Test
	@Config(shadows = ShadowTabChild.class)
	public void theNewsStripShowsTheServersHeadlinesOverAWorkspace() throws Exception {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		AppDriver.settle(3000);
		// the first tab is a workspace quote list, and the strip shows with it as the setting says
		assertEquals(View.VISIBLE, tabs.newsList.getVisibility());
		String strip = AppDriver.screen(tabs.newsList);
		boolean found = false;
		for (String line : Files.readAllLines(Paths.get("stubs/server/data/news.jsonl"))) {
			found |= strip.contains(new JSONObject(line).getString("title"));
		}
		assertTrue(strip, found);
		// a screen that is no workspace hides it
		tabs.tabHost.getTabWidget().getTabView(tags(tabs.tabHost).indexOf("Settings")).performClick();
		AppDriver.settle(300);
		assertEquals(View.GONE, tabs.newsList.getVisibility());
	}

	private static List<String> tags(EditableTabHost host) {
		List<String> tags = new ArrayList<String>();
		for (EditableTabHost.TabSpec spec : host.tabs) {
			tags.add(spec.getTag());
		}
		return tags;
	}
}
