/*
 * Runs ConfigParser against the stub server's config URL and against an inline XML stream. It
 * checks the stream server URL the parse yields, the refusal of a config whose version equals
 * ViewMetrics' default, and that a stopped TaskContext makes loadFromUrl return null.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.sungard.AppDriver;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start rests on the global config: what the splash downloads and what it refuses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConfigParserTest {
	/**
	 * A task context that reports itself as running on every check, so the parse goes ahead.
	 */
	private static final TaskContext RUNNING = () -> true;

	@Test
	public void downloadedConfigPointsTheStreamAtTheServer() throws Exception {
		ViewMetrics config = new ConfigParser(RUNNING).loadFromUrl(AppDriver.server().configUrl());
		assertEquals(AppDriver.server().baseUrl() + "/sws", config.getGroups().getServerUrl());
	}

	@Test
	public void configWithTheDefaultVersionIsRefused() {
		// The version is taken from a fresh ViewMetrics, so the test follows whatever the default
		// happens to be.
		String xml = "<config version=\"" + new ViewMetrics().getVersion() + "\" versionUser=\"1\" versionDemo=\"1\"/>";
		Exception e = assertThrows(Exception.class, () -> new ConfigParser(RUNNING)
				.loadFromStream(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))));
		assertTrue(String.valueOf(e.getMessage()), String.valueOf(e.getMessage()).contains("matches the default version"));
	}

	@Test
	public void stoppedTaskSkipsTheParse() throws Exception {
		assertNull(new ConfigParser(() -> false).loadFromUrl(AppDriver.server().configUrl()));
	}
}
