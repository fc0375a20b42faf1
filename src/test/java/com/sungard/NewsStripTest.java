package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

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

/**
 * The news strip under the workspaces, from the login on. Its own class, as the screens of
 * the tabs get their parent here (the shadow below).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NewsStripTest.ShadowTabChild.class)
public class NewsStripTest {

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
		tabs.tabHost.getTabWidget().getTabView(tab(tabs.tabHost, "Settings")).performClick();
		AppDriver.settle(300);
		assertEquals(View.GONE, tabs.newsList.getVisibility());
	}

	private static int tab(EditableTabHost host, String tag) {
		for (int i = 0; i < host.tabs.size(); i++) {
			if (host.tabs.get(i).getTag().equals(tag)) {
				return i;
			}
		}
		return -1;
	}
}
