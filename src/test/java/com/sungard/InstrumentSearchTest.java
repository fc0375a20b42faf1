package com.sungard;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.veldefen.sungard.ui.search.SungardGlobalSearchActivity;
import com.veldefen.ui.quotelist.AbstractTabQuoteListInstrumentsActivity;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.MenuItem2;
import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class InstrumentSearchTest {

	@Test
	public void searchFindsInstrumentsAndOpensQuote() {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		AppDriver.settle(2000);
		Activity child = tabs.getLocalActivityManager().getCurrentActivity();
		System.out.println("CHILD " + child);
		AbstractTabQuoteListInstrumentsActivity<?> list = (AbstractTabQuoteListInstrumentsActivity<?>) child;
		for (MenuItem2 item : list.buildMenuItems()) {
			System.out.println("MENU " + item.getName());
		}
		list.createSearchItem().getListener().onClick(null);
		SungardGlobalSearchActivity search = AppDriver.until(SungardGlobalSearchActivity.class, 10000);
		((EditText) search.findViewById(ViewIds.search_input)).setText("ac");
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
		AppDriver.settle(3000);
		System.out.println(AppDriver.screen(search));
		ListView results = (ListView) search.findViewById(ViewIds.search_results);
		for (int i = 0; i < results.getCount(); i++) {
			System.out.println("ROW " + i + " " + results.getItemAtPosition(i));
		}
		results.performItemClick(results.getChildAt(1), 1, 1);
		Activity quote = AppDriver.next(10000);
		AppDriver.settle(3000);
		System.out.println(AppDriver.screen(quote));
	}
}
