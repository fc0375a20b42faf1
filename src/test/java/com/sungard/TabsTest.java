package com.sungard;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.preference.Preference;

import com.veldefen.ui.AppPreferences;
import com.veldefen.ui.quotelist.EditWorkspacesActivity;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;
import com.veldefen.ui.views.editableTabs.EditableTabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

	@Test
	public void eachTabOpensItsScreen() {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		AppDriver.settle(3000);
		EditableTabHost host = tabs.tabHost;
		System.out.println("NEWS " + (tabs.newsList == null ? null : tabs.newsList.adapter.getCount() + " " + tabs.newsList.getVisibility()));
		if (tabs.newsList != null && tabs.newsList.adapter.getCount() > 0) System.out.println("NEWS0 " + tabs.newsList.adapter.getItem(0).getTitle());
		int settings = -1;
		for (int i = 0; i < host.getTabCount(); i++) {
			String tag = host.tabs.get(i).getTag();
			if (tag.equals("Settings")) settings = i;
		}
		host.getTabWidget().getTabView(settings).performClick();
		AppDriver.settle(1000);
		AppPreferences prefs = (AppPreferences) tabs.getLocalActivityManager().getCurrentActivity();
		Preference markets = prefs.findPreference("Markets");
		markets.getOnPreferenceClickListener().onPreferenceClick(markets);
		Activity editor = AppDriver.next(5000);
		System.out.println("EDITOR " + editor);
		EditWorkspacesActivity ed = (EditWorkspacesActivity) editor;
		System.out.println("LEFT " + ed.workspaceTreeState.getAllNodes() + " RIGHT " + ed.selectedTreeState.getAllNodes());
		System.out.println("LEFT count " + ed.workspaceTree.getCount() + " RIGHT " + ed.selectedTree.getCount());
		AppDriver.settle(500);
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		System.out.println("DECOR " + ed.getWindow().getDecorView().getHeight());
		for (android.view.View v = ed.workspaceTree; v != null; v = v.getParent() instanceof android.view.View ? (android.view.View) v.getParent() : null) System.out.println("UP " + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight() + " " + v.getVisibility());
		System.out.println("CHILDREN " + ed.workspaceTree.getChildCount() + " h " + ed.workspaceTree.getHeight() + " sel " + ed.workspaceAdapter.getSelectedNode());
		boolean started = ed.workspaceTree.startDrag(1);
		android.graphics.Rect r = new android.graphics.Rect();
		ed.selectedTree.getGlobalVisibleRect(r);
		System.out.println("DRAG " + started + " rect " + r);
		ed.workspaceTree.finishDrag(r.centerX(), r.centerY());
		AppDriver.settle(300);
		System.out.println("LEFT " + ed.workspaceTreeState.getAllNodes() + " RIGHT " + ed.selectedTreeState.getAllNodes() + " changed " + ed.hasUnsavedChanges());
		ed.onBackPressed();
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		System.out.println("DIALOG " + d);
		System.out.println(AppDriver.screen(d.getWindow().getDecorView()));
		click(d.getWindow().getDecorView(), "Save");
		AppDriver.settle(3000);
		System.out.println("FINISHED " + ed.isFinishing());
		for (int i = 0; i < host.getTabCount(); i++) System.out.println("NOW " + host.tabs.get(i).getTag());
	}

	private static boolean click(android.view.View view, String text) {
		if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
			return view.performClick();
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				if (click(((android.view.ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
