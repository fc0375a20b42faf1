/*
 * Checks two pieces of the time-and-sales configuration without any screen. One is computeRange,
 * which maps a timescale in seconds and an end time to a start and end pair. The other is the
 * per-user storage of a serialized TimeAndSalesConfig through AppPreferences2.
 */
package com.veldefen.sungard.ui.timeandsales;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.AppPreferences2;
import unnamed.Base64Serializer;

/**
 * The time-and-sales range the configuration screen proposes for a timescale, and the user's
 * chosen configuration, kept per user the way TimeAndSalesFragment stores and reads it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TimeAndSalesConfigTest {
	/**
	 * A fixed end time in milliseconds, so the expected starts are exact differences and do not
	 * depend on the clock.
	 */
	private static final long LAST = 1_000_000_000_000L;

	@Test
	public void rangeReachesBackFurtherForLongerTimescales() {
		// Each timescale picks a span back from LAST: 0 gives five minutes, 300 one day, 3600
		// seven days and 86400 gives 356 days, with -1 as the second element in each of these
		// cases.
		assertArrayEquals(new long[] {LAST - TimeUnit.MINUTES.toMillis(5), -1}, TsConfigurationActivity.computeRange(0, LAST));
		assertArrayEquals(new long[] {LAST - TimeUnit.DAYS.toMillis(1), -1}, TsConfigurationActivity.computeRange(300, LAST));
		assertArrayEquals(new long[] {LAST - TimeUnit.DAYS.toMillis(7), -1}, TsConfigurationActivity.computeRange(3600, LAST));
		assertArrayEquals(new long[] {LAST - TimeUnit.DAYS.toMillis(356), -1}, TsConfigurationActivity.computeRange(86400, LAST));
	}

	@Test
	public void chosenConfigurationIsKeptPerUser() {
		TsConfigurationActivity.TimeAndSalesConfig chosen = new TsConfigurationActivity.TimeAndSalesConfig(60, LAST, -1);
		new AppPreferences2(RuntimeEnvironment.getApplication(), "alice").setTimeAndSalesCfg(Base64Serializer.serialize(chosen));

		String stored = new AppPreferences2(RuntimeEnvironment.getApplication(), "alice").getTimeAndSalesCfg();
		assertEquals(chosen, Base64Serializer.deserialize(stored));
		// A second user's preferences, never written here, give null, so one user's stored
		// configuration is not seen by another.
		assertNull(new AppPreferences2(RuntimeEnvironment.getApplication(), "bob").getTimeAndSalesCfg());
	}
}
