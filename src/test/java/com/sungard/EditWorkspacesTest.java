package com.sungard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.Looper;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldefen.ui.AppPreferences;
import com.veldefen.ui.quotelist.EditWorkspacesActivity;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;
import com.veldefen.ui.views.editableTabs.EditableTabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;


/**
 * The tab bar editor (J7), from the Settings tab.
 */
@RunWith(RobolectricTestRunner.class)
public class EditWorkspacesTest {

	@Test
	public void aTabDraggedOutInTheEditorLeavesTheTabBar() {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		EditableTabHost host = tabs.tabHost;
		host.getTabWidget().getTabView(tags(host).indexOf("Settings")).performClick();
		AppDriver.settle(300);
		AppPreferences settings = (AppPreferences) tabs.getLocalActivityManager().getCurrentActivity();
		Preference markets = settings.findPreference("Markets");
		markets.getOnPreferenceClickListener().onPreferenceClick(markets);
		EditWorkspacesActivity editor = AppDriver.until(EditWorkspacesActivity.class, 5000);
		frames();
		int headlines = editor.workspaceTreeState.getAllNodes().indexOf("Headlines");
		// a long press picks the row up; it is let go over the list of hidden tabs
		assertTrue(editor.workspaceTree.startDrag(headlines));
		Rect hidden = new Rect();
		editor.selectedTree.getGlobalVisibleRect(hidden);
		editor.workspaceTree.finishDrag(hidden.centerX(), hidden.centerY());
		editor.onBackPressed();
		assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Save"));
		AppDriver.settle(2000);
		assertTrue(editor.isFinishing());
		assertFalse(tags(host).contains("Headlines"));
		assertTrue(tags(host).contains("Markets"));
	}

	private static List<String> tags(EditableTabHost host) {
		List<String> tags = new ArrayList<String>();
		for (EditableTabHost.TabSpec spec : host.tabs) {
			tags.add(spec.getTag());
		}
		return tags;
	}

	/** Lets the clock pass a few frames, so that the screen is laid out. */
	private static void frames() {
		AppDriver.settle(300);
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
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
