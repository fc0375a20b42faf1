/*
 * Submits a keyword search with a language and source filter to RequestDispatcher, then feeds the
 * same batch of items back twice under the dispatcher's client id. Screen records what the
 * dispatcher reports to it. The assertions check that the request index maps one client id to the
 * returned request id, that only the first batch reaches the screen, and that the index entry is
 * gone afterwards.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The research blog rests on the request dispatcher: the items that come back under the client's
 * id reach the screen once, under the screen's own request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResearchBlogRequestTest {

	/** What a news list screen is told. */
	static class Screen implements SearchResult {
		/**
		 * Each onItems call appends one page, so the number of pages counts the deliveries.
		 */
		final List<List<TaggedJobConfig>> pages = new ArrayList<>();
		int empty;

		@Override
		public void showEmptyState(int offset) {
			empty++;
		}

		@Override
		public void onItemChanged(TaggedJobConfig item, boolean full, int offset) {
		}

		@Override
		public void onItems(List<TaggedJobConfig> results, int offset) {
			pages.add(results);
		}
	}

	@Test
	public void searchAsksForTheCheckedSourcesAndDeliversItsItemsOnce() throws Exception {
		RequestDispatcher dispatcher = new RequestDispatcher(null);
		Screen screen = new Screen();
		SearchRequest search = new SearchRequest();
		search.setOwner(screen);
		search.setOffset(20);
		search.addKeyword("acme");
		SourceFilter filter = new SourceFilter();
		filter.setLanguage("EN");
		filter.setSourceIds(Arrays.asList("DJN", "RTR"));
		NamedItemGroup group = new NamedItemGroup();
		group.setName("news_pub");
		group.setItems(Arrays.asList(filter));
		search.setGroup(group);

		int requestId = dispatcher.submitBatch(search);
		assertEquals(1, dispatcher.requestIndex.size());
		int clientId = dispatcher.requestIndex.keySet().iterator().next();
		assertEquals(requestId, (int) dispatcher.requestIndex.get(clientId));

		// The item's title holds JSON; the screen receives its t field as the type and time as the
		// timestamp in seconds.
		JobSpec.Builder item = JobSpec.Builder.newBuilder().setId("news_pub|").setTitle("{\"id\":\"N1\",\"t\":\"Acme beats\",\"time\":100}");
		List<TaggedJobConfig> items = Arrays.asList(new TaggedJobConfig(new JobSpec(item), "N1"));
		dispatcher.onBatch(items, clientId);
		// The second, identical batch finds no index entry for the client id, since the first
		// delivery removed it, so nothing more reaches the screen.
		dispatcher.onBatch(items, clientId);

		assertEquals(1, screen.pages.size());
		assertEquals("Acme beats", screen.pages.get(0).get(0).getType());
		assertEquals(100L, screen.pages.get(0).get(0).getTimestampSeconds());
		assertTrue(dispatcher.requestIndex.isEmpty());
	}
}
