package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.veldefen.sungard.ui.companyprofile.KeyFiguresActivity;
import com.veldefen.ui.fullquote.FullQuoteActivity;
import com.veldefen.ui.views.HoloButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import stubserver.Market;

/** J22: the full quote's company profile page (entitlement TEST.CST) and its key figures. */
@RunWith(RobolectricTestRunner.class)
public class CompanyProfileTest {

	@Test
	public void profileShowsTheDescriptionAndItsKeyFigures() throws Exception {
		Market market = new Market(Paths.get("stubs/server/data"));
		FullQuoteActivity quote = FullQuoteTest.openFullQuote("acme");
		View page = FullQuoteTest.showPage(quote, "Company Profile");
		List<String> texts = FullQuoteTest.texts(page, new ArrayList<String>());
		assertTrue(texts.toString(), texts.contains(market.description("US0000ACME01")));

		OptionsTest.find(page, HoloButton.class).performClick();
		KeyFiguresActivity figures = AppDriver.until(KeyFiguresActivity.class, 10000);
		AppDriver.settle(3000);
		// the last four years, each with the sales the server grows from its fundamentals
		assertEquals(figures.years.toString(), 4, figures.years.size());
		assertEquals(4, figures.pager.getAdapter().getCount());
		for (String key : figures.years) {
			int year = Integer.parseInt(key.substring(key.indexOf('-') + 1, key.indexOf('.')));
			assertEquals(market.keyFigures("US0000ACME01", year).get("f16529"), figures.statistics.get(key).get((short) 16529));
		}
	}
}
