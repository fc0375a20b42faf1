package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.veldefen.sungard.ui.companyprofile.KeyFiguresActivity;
import com.veldefen.sungard.ui.search.SungardGlobalSearchActivity;
import com.veldefen.ui.fullquote.FullQuoteActivity;
import com.veldefen.ui.views.HoloButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import stubserver.Market;
import unnamed.ViewIds;

/** The full quote's company profile page (entitlement TEST.CST) and its key figures; the entitlement gates. */
@RunWith(RobolectricTestRunner.class)
public class CompanyProfileTest {

	@Test
	public void profileShowsTheDescriptionAndItsKeyFigures() throws Exception {
		Market market = new Market(Paths.get("stubs/server/data"));
		FullQuoteActivity quote = FullQuoteTest.openFullQuote("acme");
		View page = FullQuoteTest.showPage(quote, "Company Profile");
		List<String> texts = FullQuoteTest.texts(page, new ArrayList<String>());
		assertTrue(texts.toString(), texts.contains(market.description("US0000ACME01")));

		AppDriver.find(page, HoloButton.class).performClick();
		KeyFiguresActivity figures = AppDriver.until(KeyFiguresActivity.class, 10000);
		AppDriver.settle(3000);
		// the last four years, each with the sales the server grows from its fundamentals
		assertEquals(figures.years.toString(), 4, figures.years.size());
		assertEquals(4, figures.pager.getAdapter().getCount());
		// the pager's figures take the room under the year tabs: the table's empty list none
		assertEquals(0, figures.findViewById(ViewIds.statLabelValuesId).getHeight());
		for (String key : figures.years) {
			int year = Integer.parseInt(key.substring(key.indexOf('-') + 1, key.indexOf('.')));
			assertEquals(market.keyFigures("US0000ACME01", year).get("f16529"), figures.statistics.get(key).get((short) 16529));
		}
	}

	@Test
	public void withoutTheGrantsTheFullQuoteHasNeitherProfileNorEstimates() {
		// demo has delayed markets and no CST, FEST or FESQ grant
		SungardGlobalSearchActivity search = InstrumentSearchTest.openSearch("demo", "demo");
		ListView results = InstrumentSearchTest.search(search, "acme");
		int row = InstrumentSearchTest.firstInstrument(results);
		results.performItemClick(results.getChildAt(row), row, row);
		FullQuoteActivity quote = AppDriver.until(FullQuoteActivity.class, 10000);
		AppDriver.settle(5000);
		ViewPager pager = (ViewPager) quote.findViewById(ViewIds.quote_pager);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			titles.add(String.valueOf(pager.getAdapter().getPageTitle(i)));
		}
		// a stock's pages (other listings), less the two the grants open
		assertTrue(titles.toString(), titles.contains("Other listings") && !titles.contains("Company Profile") && !titles.contains("Estimates"));
	}
}
