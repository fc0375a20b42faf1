package com.sungard;

import android.app.Activity;

import com.veldefen.ui.views.editableTabs.EditableTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowseMarketsTest {

	@Test
	public void probe() {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		System.out.println(AppDriver.screen(tabs));
		Activity markets = ConverterTest.openTab(tabs, "Markets");
		System.out.println(AppDriver.screen(markets));
	}
}
