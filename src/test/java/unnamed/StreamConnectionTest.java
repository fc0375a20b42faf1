/*
 * Starts the stream client through RequestFactory2 against the test server's /sws address and
 * checks, within ten seconds, that the listener hears onConnected and Connection reports a
 * connection.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import com.sungard.AppDriver;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The stream client the loader makes (RequestFactory2, AlertPushReceiver) logs in to the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StreamConnectionTest {

	@Test
	public void loaderConnectsToTheStreamOfTheGroup() throws Exception {
		// Released only by onConnected; the other callbacks do nothing.
		final CountDownLatch connected = new CountDownLatch(1);
		AlertLifecycleListener listener = new AlertLifecycleListener() {
			@Override public void onConnecting() {}
			@Override public void onConnected() { connected.countDown(); }
			@Override public void onDisconnected() {}
		};
		try {
			RequestFactory2.getInstance().start(listener, Executors.newCachedThreadPool(), "demo",
					AppDriver.server().baseUrl() + "/sws", "acme", null, null, false, false, true, 1, 0, null, null);
			// await gives false after ten seconds without onConnected, failing the test instead of
			// hanging.
			assertTrue(connected.await(10, TimeUnit.SECONDS));
			assertTrue(Connection.getInstance().isConnected());
		} finally {
			// Runs even when start or an assertion throws.
			Connection.getInstance().stop();
		}
	}
}
