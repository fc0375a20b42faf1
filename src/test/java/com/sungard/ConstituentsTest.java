package com.sungard;

import static com.sungard.QuoteListsTest.cell;
import static com.sungard.QuoteListsTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import com.veldefen.common.ui.constituents.AddInstrumentConstituentsTabActivity;
import com.veldefen.common.ui.constituents.FullQuoteInstrumentConstituentsActivity;
import com.veldefen.common.ui.constituents.InstrumentConstituentsFullQuoteActivity;
import com.veldefen.ui.fullquote.FullQuoteActivity;
import com.veldefen.ui.quotelist.QuotesListView;
import com.veldefen.ui.views.editableTabs.TabItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.MenuItem2;
import unnamed.NavigationHelper;

/**
 * An index's constituents from the program's start: the full quote of an index offers
 * "Constituents", which lists the index and its members (the server's indices.csv) priced by the
 * stream; a member's row opens its full quote.
 */
@RunWith(RobolectricTestRunner.class)
public class ConstituentsTest {

	@Test
	public void theConstituentsOfAnIndexOpenWithServerPrices() {
		FullQuoteActivity index = FullQuoteTest.openFullQuote("tech100");
		for (MenuItem2 item : index.buildMenuItems(true)) {
			if ("Constituents".equals(item.getName())) {
				item.getListener().onClick(null);
			}
		}
		Activity constituents = AppDriver.next(5000);
		assertTrue(constituents instanceof FullQuoteInstrumentConstituentsActivity);
		AppDriver.settle(4000);
		QuotesListView rows = find(constituents.getWindow().getDecorView());
		// TECH100 and its five members; the second row, named ACME, has a price walk that starts
		// from 187.40
		assertEquals(6, rows.getCount());
		assertEquals("Acme Robotics Inc.", cell((ViewGroup) rows.getChildAt(1), 0));
		double last = Double.parseDouble(cell((ViewGroup) rows.getChildAt(1), 1));
		assertTrue(last > 100 && last < 300);

		rows.performItemClick(rows.getChildAt(1), 1, 1);
		Activity quote = AppDriver.next(5000);
		assertTrue(quote instanceof InstrumentConstituentsFullQuoteActivity);
		AppDriver.settle(3000);
		assertEquals("ACME.XNAS|XNAS", ((FullQuoteActivity) quote).quote.getQuote().getKey());
		// the screen is titled with the index's name (instruments.csv)
		assertTrue(FullQuoteTest.texts(constituents.getWindow().getDecorView(), new ArrayList<String>()).contains("Tech 100 Index"));

		// back in the index's full quote, the list is offered as a tab under the index's name
		((FullQuoteInstrumentConstituentsActivity) constituents).onExitRequested();
		index.onActivityResult(1, Activity.RESULT_OK, Shadows.shadowOf(constituents).getResultIntent());
		Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
		instrumentation.callActivityOnStop(index);
		instrumentation.callActivityOnStart(index);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(FullQuoteTest.texts(prompt.getWindow().getDecorView(), new ArrayList<String>())
				.contains("Add a shortcut for Tech 100 Index to the home screen?"));
		assertTrue(AppDriver.click(prompt.getWindow().getDecorView(), "Confirm"));
		Activity add = AppDriver.next(5000);
		assertTrue(add instanceof AddInstrumentConstituentsTabActivity);
		AppDriver.settle(500);
		// the tab editor lists the new tab first; leaving it saves the tabs
		add.onBackPressed();
		assertTrue(AppDriver.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Save"));
		AppDriver.settle(2000);
		List<String> tabs = new ArrayList<String>();
		for (TabItem tab : NavigationHelper.getTabItems()) {
			tabs.add(tab.getName());
		}
		assertTrue(tabs.toString(), tabs.contains("Tech 100 Index"));
	}
}
