package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veldefen.sungard.ui.estimates.EstimatesDetailsActivity;
import com.veldefen.ui.fullquote.FullQuoteActivity;
import com.veldefen.ui.views.HoloButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;
import java.util.Calendar;

import stubserver.Market;
import unnamed.EstimatesFragment;
import unnamed.ViewIds;

/** The full quote's estimates page (entitlement FEST/FESQ) and the estimates by period. */
@RunWith(RobolectricTestRunner.class)
public class EstimatesTest {

	@Test
	public void estimatesShowTheServersValuesByPeriod() throws Exception {
		Market market = new Market(Paths.get("stubs/server/data"));
		int year = Calendar.getInstance().get(Calendar.YEAR);
		FullQuoteActivity quote = FullQuoteTest.openFullQuote("acme");
		View page = FullQuoteTest.showPage(quote, "Estimates");
		// the first info row (user.xml estimates info): EPS and sales of this year
		EstimatesFragment estimates = (EstimatesFragment) quote.contentFragment.getCurrentPage();
		assertEquals(market.estimates("US0000ACME01-" + year + ".FEST").get((short) 19460), estimates.rows.get(0).firstValues.trim());
		assertEquals(market.estimates("US0000ACME01-" + year + ".FEST").get((short) 19463), estimates.rows.get(0).secondValues.trim());

		// the recommendation's labels and the details button read as such
		String shown = AppDriver.screen(page);
		assertTrue(shown, shown.contains("\"Rating\"") && shown.contains("\"Analysts:\"") && shown.contains("\"Mean:\""));
		assertEquals("Details", AppDriver.find(page, HoloButton.class).getText().toString());
		// and read on the page's ground, the skin's background
		assertReads((TextView) page.findViewById(ViewIds.summary_text), ((ColorDrawable) ((View) page.getParent()).getBackground()).getColor());
		// turned before the server answers, the details screen waits for the answer
		Activity details;
		synchronized (unnamed.Connection.getInstance().activeItem().connectionLock) {
			AppDriver.find(page, HoloButton.class).performClick();
			details = AppDriver.until(EstimatesDetailsActivity.class, 10000);
			details.onConfigurationChanged(details.getResources().getConfiguration());
		}
		AppDriver.settle(4000);
		// the first annual period is last year's, with its EPS estimate
		String screen = AppDriver.screen(details);
		assertTrue(screen, screen.contains("\"" + (year - 1) + "\""));
		assertTrue(screen, screen.contains("\"" + market.estimates("US0000ACME01-" + (year - 1) + ".FEST").get((short) 19460) + "\""));
		// the page scrolls through the tables of the four years, each laid out under the one before,
		ViewGroup tables = (ViewGroup) AppDriver.find(details.getWindow().getDecorView(), ScrollView.class).getChildAt(0);
		assertEquals(4, tables.getChildCount());
		for (int i = 0; i < tables.getChildCount(); i++) {
			assertTrue(i + ": " + tables.getChildAt(i).getHeight(), tables.getChildAt(i).getHeight() > 0);
			assertEquals(i == 0 ? 0 : tables.getChildAt(i - 1).getBottom(), tables.getChildAt(i).getTop());
			// with all its rows in view
			ListView rows = AppDriver.find(tables.getChildAt(i), ListView.class);
			assertEquals(rows.getCount(), rows.getChildCount());
			// each row's text reads on the row's ground
			assertReads(AppDriver.find(rows.getChildAt(0), TextView.class), ((ColorDrawable) rows.getChildAt(0).getBackground()).getColor());
		}
	}

	/** The text's brightness stands well apart from the ground's. */
	static void assertReads(TextView text, int ground) {
		int color = text.getCurrentTextColor();
		int apart = Math.abs(Color.red(color) + Color.green(color) + Color.blue(color) - Color.red(ground) - Color.green(ground) - Color.blue(ground));
		assertTrue(text.getText() + ": " + Integer.toHexString(color) + " on " + Integer.toHexString(ground), apart > 255);
	}
}
