/*
 * Exercises the parsing and bookkeeping behind online quote lists and workspaces. It covers
 * parseQuoteLists and parseWorkspaces on JSON answers, and a WorkspaceListRequest fed an answer it
 * cannot use. It also covers QuoteListManager's diff of workspaces against open tabs, and
 * DataLoadCoordinator's delivery of the loaded lists once both loaders have reported.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.veldefen.sungard.tabs.OnlineWorkspaceQuoteListTabItem;

/**
 * Online quote lists and workspaces rest on the server's list answers: which online lists and
 * workspaces the app keeps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OnlineListsTest {

	@Test
	public void repeatedQuoteListIdKeepsItsLastName() throws Exception {
		// Id 7 appears twice. The map is keyed by ID, so the later name, New, replaces Old and two
		// lists remain.
		Map<String, String> lists = OnlineQuoteListLoader.QuoteListDownloadTask.parseQuoteLists(new JSONObject(
				"{\"data\":[{\"ID\":\"7\",\"Name\":\"Old\"},{\"ID\":\"8\",\"Name\":\"Tech\"},{\"ID\":\"7\",\"Name\":\"New\"}]}"));
		assertEquals(2, lists.size());
		assertEquals("New", lists.get("7"));
	}

	@Test
	public void answerWithoutDataHoldsNoLists() throws Exception {
		assertTrue(OnlineQuoteListLoader.QuoteListDownloadTask.parseQuoteLists(new JSONObject("{}")).isEmpty());
		// A missing data array gives empty results, not an exception.
		assertTrue(OnlineWorkspaceLoader.WorkspaceListRequest.parseWorkspaces(new JSONObject("{}"), true).isEmpty());
	}

	@Test
	public void unreadableWorkspaceAnswerIsReportedAsNull() {
		final List<List<MenuSection>> got = new ArrayList<>();
		// onWorkspacesReceived is overridden to capture what accept hands on. A string where a
		// workspace object is expected gives exactly one call, with null.
		new OnlineWorkspaceLoader.WorkspaceListRequest(null, "c1", false, null, null, "t") {
			@Override
			public void onWorkspacesReceived(List<MenuSection> sections) {
				got.add(sections);
			}
		}.accept(new SymbolRequest2("{\"data\":[\"not a workspace\"]}", 0));
		assertEquals(1, got.size());
		assertNull(got.get(0));
	}

	@Test
	public void workspacesWithoutOpenTabsAreFetchedWithTheirSuperUserFlag() throws Exception {
		List<MenuSection> answer = OnlineWorkspaceLoader.WorkspaceListRequest.parseWorkspaces(
				new JSONObject("{\"data\":[{\"ID\":\"W1\",\"Name\":\"Europe\"}]}"), true);
		QuoteListManager manager = new QuoteListManager("k");
		manager.update(answer, true, "u", "t", null, null, null);
		// With no open workspace tabs, diffAgainst returns the answer's single workspace, W1. Its
		// isEnabled reflects the true flag passed to parseWorkspaces and update.
		List<MenuSection> toFetch = manager.diffAgainst(Collections.<OnlineWorkspaceQuoteListTabItem>emptyList());
		assertEquals(1, toFetch.size());
		assertEquals("W1", toFetch.get(0).getLabel());
		assertTrue(toFetch.get(0).isEnabled());
	}

	@Test
	public void loadedListsReachTheAppOnceWhenBothLoadersHaveReported() {
		final List<ItemList2> delivered = new ArrayList<>();
		// Minimal anonymous implementations of the app and login: the handler uses the main
		// looper, the account info is null, and the login gives a super-user and a plain name.
		HandlerProvider app = new HandlerProvider() {
			@Override
			public Handler getHandler() {
				return new Handler(Looper.getMainLooper());
			}

			@Override
			public AccountInfo getAccountInfo() {
				return null;
			}

			@Override
			public String getVersion() {
				return "v1";
			}
		};
		LabelPair login = new LabelPair() {
			@Override
			public String getPrimary() {
				return "SU_alice";
			}

			@Override
			public String getSecondary() {
				return "alice";
			}
		};
		DataLoadCoordinator loading = new DataLoadCoordinator(app, Connection.getInstance(), login, "Main", "en",
				Runnable::run, null, null, (lists, superUserLists, workspaces, superUserWorkspaces) -> delivered.add(lists));
		// startLoading sets the count before both loads start.
		loading.pendingCount = 2;
		// With the count at 2, the first loader's user lists alone deliver nothing.
		loading.getPrimaryLoader().applyUserLists(Collections.singletonMap("7", "Tech"));
		assertTrue(delivered.isEmpty());
		loading.getSecondaryLoader().applyUserWorkspaces(Collections.<MenuSection>emptyList(), true);
		// Delivery comes only once the second loader's workspaces and the first loader's
		// super-user lists are also in, and then it happens just once.
		loading.getPrimaryLoader().applySuperUserLists(Collections.<String, String>emptyMap());
		assertEquals(1, delivered.size());
		assertEquals("Tech", delivered.get(0).findItem("7").getId());
	}
}
