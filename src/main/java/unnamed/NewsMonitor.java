/*
 * Keeps a static registry of news monitors (NewsRequest objects keyed by their query string) and
 * routes loader responses back to them. Callers start or refresh a monitor with monitor,
 * addMonitor, monitorSingleNews, monitorCountry, search or the load-more methods. These build
 * provider keyword strings, send requests through RequestFactory2 and store the returned ids
 * either as the monitor's live request id or in its categoryIds. The response handlers look a
 * monitor up by one of those ids, merge the items into newsItems with deduplication, sorting and
 * trimming, and then post listener callbacks to BaseApplication.uiHandler. monitors and
 * providersCache are shared static state, and only the two add methods and findMonitorByName are
 * synchronized.
 */
package unnamed;

import android.util.Log;

import com.veldefen.ui.BaseApplication;
import com.veldefen.utils.ui.task.AbstractAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

public class NewsMonitor {
	/**
	 * The logger is named after AbstractAsyncTask rather than this class; monitorCountry writes to
	 * it, and unlike the log helpers it ignores debugEnabled.
	 */
	public static final Logger LOGGER = Logger.getLogger(AbstractAsyncTask.class.getName());

	/**
	 * Only monitor() enforces this cap on the monitors list; every other method that creates a
	 * monitor adds it without evicting anything.
	 */
	public static byte MAX_MONITORS = 15;

	/**
	 * Maps a two-character country prefix taken from an instrument title to the provider keys
	 * found for it; getProviders fills it and resetCache empties it.
	 */
	public static Hashtable<String, String[]> providersCache = new Hashtable<>();
	/**
	 * Order matters here: eviction in monitor() scans from index 0, addMonitor and
	 * monitorSingleNews insert at the front, and the other creators append at the end.
	 */
	public static List<NewsRequest> monitors = new ArrayList<>();

	/**
	 * Gates logDebug, logInfo and logWarning; when it is false their messages are dropped.
	 */
	public static boolean debugEnabled = false;
	public static String TAG = NewsMonitor.class.getSimpleName();

	/**
	 * A list that is null leaves the monitor untouched; newsItems is expected to be set up by
	 * NewsRequest.
	 */
	public static synchronized void addNews(NewsRequest monitor, NewsItem2 item) {
		if (monitor.newsItems == null) {
			return;
		}

		// get unique news items
		if (monitor.newsItems.contains(item)) {
			// Duplicates are found through NewsItem2.equals, so an item already held is not added
			// again.
			return;
		}

		// add news (newest at the top)
		monitor.newsItems.add(0, item);
		// The insert at index 0 only decides the order of items that compare as equal, because
		// Collections.sort is stable; the rest of the order comes from NewsItem2's compareTo.
		Collections.sort(monitor.newsItems);

		// First cap is page * defaultInterval: with page 2 and defaultInterval 20, at most 40
		// items are kept. With page 0, any non-empty list is cleared.
		if (monitor.newsItems.size() > monitor.page * ChartSettings2.defaultInterval) {
			monitor.newsItems.subList(monitor.page * ChartSettings2.defaultInterval, monitor.newsItems.size()).clear();
		}

		// Second cap is the session's maxItems, applied after the page cap. With 40 items left and
		// maxItems 30, the list is cut to 30.
		if (monitor.newsItems.size() > AppContext.getInstance().getSessionInfo().getNewsSettings().getMaxItems()) {
			monitor.newsItems.subList(AppContext.getInstance().getSessionInfo().getNewsSettings().getMaxItems(),
					monitor.newsItems.size()).clear();
		}
	}

	// used for history and search responses
	public static synchronized void addNewsList(NewsRequest monitor, List<NewsItem2> items, boolean removeExtra) {
		// This is the batch form of addNews, with the same null check, deduplication, sort and
		// both caps.
		if (monitor.newsItems == null) {
			NewsMonitor.logWarning("null list on " + monitor);
			return;
		}

		// The caller's list is sorted in place, so the items argument is changed.
		Collections.sort(items); // sort news

		// get unique news items
		for (NewsItem2 item : items) {
			// The contains check runs against the growing monitor list, so a duplicate inside
			// items is also skipped after its first copy is added.
			if (!monitor.newsItems.contains(item)) {
				monitor.newsItems.add(0, item);
			}
		}

		// sort multi-provider news
		Collections.sort(monitor.newsItems);

		if (monitor.newsItems.size() > monitor.page * ChartSettings2.defaultInterval) {
			monitor.newsItems.subList(monitor.page * ChartSettings2.defaultInterval, monitor.newsItems.size()).clear();
		}

		if (monitor.newsItems.size() > AppContext.getInstance().getSessionInfo().getNewsSettings().getMaxItems()) {
			monitor.newsItems.subList(AppContext.getInstance().getSessionInfo().getNewsSettings().getMaxItems(),
					monitor.newsItems.size()).clear();
		}

		// onSearchResponse passes true once the last outstanding snapshot id has been answered,
		// and only then is extraItems emptied.
		if (removeExtra) {
			monitor.extraItems.clear();
		}

	}

	// clean up the data of all monitors
	public static void clearAllData() {
		// Monitors stay registered, but their data is emptied. Setting the request id to -1 stops
		// findMonitorById(…, false) from matching them, because that lookup skips -1.
		for (NewsRequest monitor : NewsMonitor.monitors) {
			monitor.newsItems.clear();
			monitor.extraItems.clear();
			monitor.categoryIds.clear();

			monitor.setRequestId(-1);
		}

	}

	/**
	 * Finds the loaded monitor for the given request id. When allowNoSnapshot
	 * is set, the id is looked up among the snapshot request ids of all
	 * monitors instead, and removed from the list where it is found.
	 */
	public static NewsRequest findMonitorById(int reqId, boolean allowNoSnapshot) {

		// lookup for currently loaded news
		if (!allowNoSnapshot && reqId != -1) {
			// In the live lookup, -1 means no live request, which is why reqId -1 never reaches
			// this loop.
			for (NewsRequest monitor : monitors) {
				if (monitor.getRequestId() == reqId) {
					return monitor;
				}
			}
		}

		// lookup among the snapshot request ids
		if (allowNoSnapshot) {
			for (NewsRequest monitor : monitors) {
				// The loop walks backwards and remove(i) is the index overload on a List<Integer>,
				// so each snapshot id matches once. A second response carrying the same id finds
				// nothing here.
				for (int i = monitor.categoryIds.size() - 1; i >= 0; i--) {
					int temp = monitor.categoryIds.get(i);
					if (temp == reqId) {
						monitor.categoryIds.remove(i);
						NewsMonitor.logInfo("Removed snapshot: " + temp);
						return monitor;
					}
				}
			}
		}

		return null;
	}

	public static synchronized NewsRequest findMonitorByName(String monitorId) {
		// The first monitor whose query equals monitorId wins; a null monitorId matches nothing.
		for (NewsRequest monitor : monitors) {
			if (monitor.query.equals(monitorId)) {
				return monitor;
			}
		}

		return null;
	}

	public static ArrayList<NewsItem2> getNews(String query) {
		NewsRequest nr = NewsMonitor.findMonitorByName(query);
		if (nr == null) {
			return new ArrayList<>();
		} else {
			// A copy is returned, so callbacks on the UI thread get a snapshot that later merges
			// do not change. An unknown query gives an empty list, never null.
			return new ArrayList<>(nr.newsItems);
		}
	}

	/**
	 * Provider keys have the form "name|market". Names on the current market are joined into
	 * groups such as "A;B|XE", and every other key follows after them, one at a time. Example with
	 * currentMarket "XE", groupSize 2 and no search term, where sorted keys are A|XE, B|XE, C|XE
	 * and D|YY: "A;B|XE" is added when the group fills, D|YY goes to edgeProviders, the leftover
	 * "C;" becomes "C|XE", and the result is [A;B|XE, C|XE, D|YY].
	 */
	public static List<String> getProviders(String title, String requestId, boolean allAvailable) {
		// get all available providers
		// if ISIN available then get all providers related to ISIN country
		// code
		List<String> fullProviders = new ArrayList<>();
		List<String> edgeProviders = new ArrayList<>();

		String currentMarket = AppContext.getInstance().getSessionInfo().getNewsSettings().getMarket();
		String[] sortedProviders;

		boolean hasIsinCondition;
		// "N/A" is treated like a missing title.
		if (title == null || title.equals("N/A")) {
			hasIsinCondition = false;
		} else {
			hasIsinCondition = true;
		}

		sortedProviders = AppContext.getInstance().getWorkspace().getProviderNames();
		// When allAvailable is set, the keys of starred or selected item configs replace the
		// workspace provider names.
		if (allAvailable) {
			List<String> selectedProviders = new ArrayList<>();
			for (ItemConfig pTmp : AppContext.getInstance().getItemConfigs()) {
				if (pTmp.isStarred() || pTmp.isSelected()) { // only starred or selected items
					selectedProviders.add(pTmp.getKey());
				}
			}
			sortedProviders = selectedProviders.toArray(new String[selectedProviders.size()]);
		}
		if (hasIsinCondition) {
			// The first two characters of the title are the country code; a title shorter than two
			// characters throws StringIndexOutOfBoundsException. A country lookup replaces the
			// allAvailable selection.
			String country = title.substring(0, 2);
			// The cache is keyed by country only, so the language used when an entry was first
			// filled applies to later lookups too.
			if (NewsMonitor.providersCache.containsKey(country)) {
				sortedProviders = NewsMonitor.providersCache.get(country);
			} else {

				String language = BaseApplication.resources.getString(ResourceIds.LANGUAGE);
				if (language.equalsIgnoreCase("zh_cn")) {
					language = "zh-Hans";
				}

				List<ItemConfig> providersFound = NewsMonitor.findProvidersFor(country, language);
				sortedProviders = new String[providersFound.size()];
				int size = providersFound.size();
				for (int i = 0; i < size; i++) {
					sortedProviders[i] = providersFound.get(i).getKey();
				}

				NewsMonitor.providersCache.put(country, sortedProviders);
			}
		}
		// Without an ISIN, any requestId other than the two global ids becomes the search term
		// appended as "#term" to each provider name.
		if (!hasIsinCondition && requestId != null && !requestId.equals("App_global_news")
				&& !requestId.equals("App_global_news_search")) {
			title = requestId; //when no title received, we try to use requestId as search keywd for receiving provider news.
			hasIsinCondition = true;
		}
		// This sorts in place, including an array that came from providersCache.
		Arrays.sort(sortedProviders);
		String preffix = "";
		int count = 0;

		for (String provider : sortedProviders) {
			String[] parts = provider.split("\\|");

			// A key without exactly one "|" is never grouped. With a term, "A|B|C" becomes
			// "A#t|B", so parts after the second are dropped, while a key with no "|" becomes
			// "key#t".
			if (parts.length != 2) {
				if (hasIsinCondition) {
					edgeProviders.add(parts.length > 1 ? parts[0] + "#" + title + "|" + parts[1] : provider + "#" + title);//If have search keword, will use keyword to search the provider news
				} else {
					edgeProviders.add(provider);
				}
				continue;
			}

			if (parts[1].equals(currentMarket)) {
				if (hasIsinCondition) {
					preffix = preffix + parts[0] + "#" + title + ";";
				} else {
					preffix = preffix + parts[0] + ";";
				}
				count++;

				// A groupSize of 0 turns grouping off, and every current-market name ends up in
				// one string after the loop.
				if (AppContext.getInstance().getSessionInfo().getNewsSettings().getGroupSize() != 0
						&& count == AppContext.getInstance().getSessionInfo().getNewsSettings().getGroupSize()) {
					fullProviders.add(preffix.substring(0, preffix.length() - 1) + "|" + currentMarket);
					preffix = "";
					count = 0;
				}
			} else { // exclude news by market
				if (hasIsinCondition) {
					edgeProviders.add(parts[0] + "#" + title + "|" + parts[1]);//If have search keword, will use keyword to search the provider news
				} else {
					edgeProviders.add(provider);
				}
			}
		}

		// A length above 1 means at least one name plus its trailing ";" is pending.
		if (preffix.length() > 1) {
			fullProviders.add(preffix.substring(0, preffix.length() - 1) + "|" + currentMarket);
		}

		// all providers that do not match current exchange
		fullProviders.addAll(edgeProviders);
		NewsMonitor.logInfo("providers: " + fullProviders);
		return fullProviders;
	}

	public static List<ItemConfig> findProvidersFor(String code, String lang) {
		List<ItemConfig> providers = new ArrayList<>();
		boolean found = false;

		// The label and URL comparisons below use lowercase, so code is lowercased to match.
		code = code.toLowerCase();

		// get providers within country
		for (ItemConfig item : AppContext.getInstance().getItemConfigs()) {
			// exclude keys containing "^" and providers that do not have a label
			if (!item.getKey().contains("^") && item.getLabel() != null
					&& item.getLabel().toLowerCase(Locale.US).contains(code) && item.getTitle() == null) {
				providers.add(item);
			} else if (item.getTitle() != null && item.getTitle().contains(lang)) {
				providers.add(item);
			}
		}

		// also loop through all workspace providers and
		// check against country code
		WorkspaceList workspace = AppContext.getInstance().getWorkspace();
		// Only the first workspace list that yields a URL match contributes, because found is
		// never reset. Providers found here can repeat ones already added above.
		for (int i = 0; i < workspace.getSize(); i++) {
			ColumnLayout layout = workspace.getListAt(i).getLayout();
			if (layout.getRenderer() == null) {
				continue;
			}
			for (ItemConfig provider : layout.getRenderer().getChildren()) {
				if (provider.getUrl() == null) {
					continue;
				}
				if (provider.getUrl().toLowerCase(Locale.US).equals(code)) {
					providers.add(provider);
					found = true;
				}
			}
			if (found == true)
				break;
		}

		return providers;
	}

	public static boolean handleUnavailable(int reqId) {
		final NewsRequest monitor;

		// Snapshot ids are checked first, and a match removes the id. Otherwise a live match has
		// its request id reset to -1 so later updates with that id are ignored.
		NewsRequest temp = findMonitorById(reqId, true);
		if (temp == null) {
			temp = findMonitorById(reqId, false);
			if (temp != null) {
				temp.setRequestId(-1);
			}
		}

		monitor = temp;

		if (monitor == null) {
			// false tells the caller the id did not belong to any news monitor.
			return false;
		}

		NewsMonitor.logDebug("Unavailable reqId: " + reqId);

		// The listener is captured now, so a listener set before the Runnable runs is not the one
		// notified here. The other handlers read monitor.filter inside the Runnable instead.
		final NewsListener listener = monitor.filter;
		final String name = monitor.query;

		BaseApplication.uiHandler.post(new Runnable() {

			@Override
			public void run() {
				if (listener != null) {
					listener.onNewsLoaded(getNews(name), name);
					listener.onUnavailable(name);
				}
			}

		});

		return true;
	}

	public static void loadMoreNews(String query, final TimedName timed) {
		final NewsRequest monitor = NewsMonitor.findMonitorByName(query);
		if (monitor == null) {
			return;
		}

		final boolean searchRequest = "App_global_news_search".equals(query);
		boolean timeNameValid = false;

		// Paging back needs at least two items; with fewer, page is left unchanged.
		if (monitor.newsItems.size() <= 1) {
			return;
		}

		// page is raised before the checks below return, so it grows even when no request is sent;
		// a higher page raises the trim cap in addNews and addNewsList.
		monitor.page += 1;

		// --- handle search ----
		long timeStamp = monitor.newsItems.get(monitor.newsItems.size() - 1).getTimestamp() - 1000;
		// GregorianCalendar months start at 0, so month 1 is February 1970 in the default time
		// zone; this instant serves as the lower bound of the history range.
		long searchTimeStamp = new GregorianCalendar(1970, 1, 1, 1, 1, 1).getTimeInMillis();// search
		// for
		// all
		// history
		// data

		if (timed != null) {
			// A null name becomes "" and the timestamp is overwritten with the paging end time
			// before timed is passed on. The flag byte sent below is 1 only when timed was given.
			if (timed.getName() == null) {
				timed.setName("");
			}
			timed.setTimestamp(timeStamp);
			timeNameValid = true;
		}

		if (timeStamp == -1 || RequestFactory2.getInstance().hasNoItem()) {
			return;
		}

		final List<Integer> ids = new ArrayList<>();
		// Keywords are built once per monitor and reused. Passing query as requestId makes it the
		// search term unless it is one of the global ids, and allAvailable is true only for the
		// search monitor.
		if (monitor.keywords.isEmpty()) {
			monitor.keywords = NewsMonitor.getProviders(null, query, searchRequest);
		}

		BaseItemLoader loader = RequestFactory2.getInstance();

		for (String keyword : monitor.keywords) {
			NewsResponse more = AppContext.getInstance().getAppInfo().createSessionInfo(keyword, timed);
			String symbols = more.getValue();
			if (symbols == null) {
				continue;
			}

			int id = loader.sendRequest(symbols, timed != null ? timed.getName() : "", ChartSettings2.defaultInterval,
					searchTimeStamp, timeStamp, (byte) (timeNameValid ? 1 : 0));
			// Ids go to categoryIds without clearing earlier ones, so responses are matched
			// through the snapshot lookup in onSearchResponse.
			monitor.categoryIds.add(id);
			ids.add(id);
		}

		NewsMonitor.logInfo("snaphots more " + query + " news: " + ids);
		// onRefresh is called once, after every sendRequest in the loop.
		loader.onRefresh();
	}

	public static void loadMoreInstrumentNews(String instrument, String isin) {
		long timestamp;

		NewsRequest r = NewsMonitor.findMonitorByName(instrument);
		if (r == null) {
			return;
		}

		r.page += 1;

		AppContext ctx = AppContext.getInstance();
		if (r.keywords.isEmpty()) {
			// Raw workspace provider names are used here, with no grouping by market.
			r.keywords = Arrays.asList(ctx.getWorkspace().getProviderNames());
		}

		// An empty list pages back from now; otherwise it pages back from one second before the
		// last item.
		if (r.newsItems.size() == 0) {
			timestamp = new GregorianCalendar().getTimeInMillis();
		} else {
			timestamp = r.newsItems.get(r.newsItems.size() - 1).getTimestamp() - 1000;
		}

		long searchtimestamp = new GregorianCalendar(1970, 1, 1, 1, 1, 1).getTimeInMillis();// search
		// for
		// all
		// history
		// data

		BaseItemLoader loader = RequestFactory2.getInstance();

		if (timestamp == -1 || loader.hasNoItem()) {
			return;
		}

		// Clearing categoryIds means answers to earlier snapshot requests of this monitor no
		// longer match any monitor.
		r.categoryIds.clear();

		AppInfo2 news = ctx.getAppInfo();
		List<Integer> ids = new ArrayList<>();
		// The instrument and ISIN travel together as "instrument,isin" in the timed name of each
		// request.
		String names = instrument + "," + isin;
		for (String keyword : r.keywords) {
			NewsResponse more = news.createSessionInfo(keyword, news.createTimedName(null, timestamp, names, null, null, null,
					Boolean.FALSE));
			String symbols = more.getValue();
			if (symbols == null) {
				continue;
			}
			int id = loader.sendRequest(symbols, "", ChartSettings2.defaultInterval, searchtimestamp, timestamp, (byte) 0);
			r.categoryIds.add(id);
			ids.add(id);
		}

		NewsMonitor.logInfo("snaphots more instrument news: " + ids);
		loader.onRefresh();
	}

	/**
	 * The three log helpers write to logcat under TAG only while debugEnabled is set.
	 */
	public static void logDebug(String msg) {
		if (debugEnabled) {
			Log.d(TAG, msg);
		}
	}

	public static void logInfo(String msg) {
		if (debugEnabled) {
			Log.i(TAG, msg);
		}
	}

	public static void logWarning(String msg) {
		if (debugEnabled) {
			Log.w(TAG, msg);
		}
	}

	public static void requestGlobalNews(NewsListener filter, TimedName timed) {

		WorkspaceList workspace = AppContext.getInstance().getWorkspace();
		// Raw provider names are used as keywords, and the per-request maximum comes from the
		// workspace config rather than the session settings used elsewhere.
		String[] keywords = workspace.getProviderNames();

		if (keywords.length == 0) {
			NewsMonitor.logDebug("No providers");
			return;
		}

		// The fixed query "App_global_news" is one of the two kinds of monitor that eviction in
		// monitor() skips.
		addMonitor(filter, "App_global_news", keywords, workspace.getConfig().getNewsSettings().getMaxPerRequest(),
				timed);
	}

	// main monitor method
	public static void monitor(String query, String instrumentId, final NewsListener listener) {

		if (instrumentId == null) {
			NewsMonitor.logWarning("\n =========!!! No isin, monitoring without ISIN !!!======== \n");
		}

		// With no items in the loader, nothing is created or sent.
		if (RequestFactory2.getInstance().hasNoItem()) {
			return;
		}

		// get monitor with the same query
		NewsRequest monitor = NewsMonitor.findMonitorByName(query);

		if (monitor == null) { // no meonitor found

			monitor = new NewsRequest(query);
			monitors.add(monitor);

			// When the list passes MAX_MONITORS, it scans from index 0, skipping global and
			// country monitors and removing others until the size is back at the cap. With 16
			// entries, a global monitor at 0 and an ordinary one at 1, index 1 is removed and the
			// loop stops at 15.
			if (monitors.size() > MAX_MONITORS) {
				NewsRequest tempMonitor = monitors.get(0);

				// evict monitors other than global and country news
				int i = 0;
				while (i <= MAX_MONITORS) {
					tempMonitor = monitors.get(i);
					if (!tempMonitor.query.equals("App_global_news")
							&& !tempMonitor.query.startsWith("App_country_news_preffix_")) {

						NewsMonitor.logDebug("Removed from chache: " + monitors.remove(i));

						if (monitors.size() <= MAX_MONITORS)
							break;
					} else {
						i++;
					}
				}
			}

			NewsMonitor.logDebug("Added in monitor: " + monitor);

		}

		// Each call replaces the listener, so a monitor notifies only the last caller.
		monitor.filter = listener;

		if (monitor.keywords.isEmpty()) {
			// The provider list is built only the first time, so a later instrumentId updates
			// title but not keywords.
			monitor.keywords = getProviders(instrumentId, query, false); // get news providers
		}

		// instrument changed, re sync news
		monitor.title = instrumentId;
		monitor.language = query;

		// page * maxPerRequest is capped at maxPerRequest: page 3 with 50 gives 150 and is cut to
		// 50, while page 0 gives 0.
		int maxCount = monitor.page * AppContext.getInstance().getSessionInfo().getNewsSettings().getMaxPerRequest();
		if (maxCount > AppContext.getInstance().getSessionInfo().getNewsSettings().getMaxPerRequest()) {
			maxCount = AppContext.getInstance().getSessionInfo().getNewsSettings().getMaxPerRequest();
		}

		AppInfo2 news = AppContext.getInstance().getAppInfo();
		StringArrayHolder symbols = news.createAlertSet(
				monitor.keywords.toArray(new String[monitor.keywords.size()]), instrumentId, maxCount);

		int id = RequestFactory2.getInstance().findAny(symbols.getValues(), maxCount);
		// This live id is what onNewsUpdate and onHistoryResponse match against.
		monitor.setRequestId(id);

		NewsMonitor.logDebug("Syncing: " + monitor);
		RequestFactory2.getInstance().onRefresh();
	}

	// monitor a single news symbol
	public static void monitorSingleNews(NewsListener listener, String query, String symbol, boolean isUpdate) {
		// get monitor with the same query
		NewsRequest monitor = NewsMonitor.findMonitorByName(query);

		// A new monitor goes to the front with no eviction. The previous request id is overwritten
		// without being released, and the loader is refreshed only when isUpdate is set.
		if (monitor == null) { // no meonitor found
			monitor = new NewsRequest(query);
			monitors.add(0, monitor);
		}

		monitor.filter = listener;

		BaseItemLoader loader = RequestFactory2.getInstance();

		int id = loader.findAny(new String[] { symbol }, 1);

		monitor.setRequestId(id);
		if (isUpdate) {
			loader.onRefresh();
		}

	}

	/**
	 * Starts or restarts a monitor over the given keywords. A monitor that still has a live
	 * request is removed and rebuilt from scratch, so its items and page are lost; only a monitor
	 * with id -1 keeps its items. With items present, it asks for catch-up history from the newest
	 * item to now and limits the live request to one item. It then opens the live request, either
	 * as an alert set or, when timed is given, as one search per keyword, skipping blank results.
	 */
	public static void addMonitor(NewsListener listener, String query, String[] keywords, int maxCount, TimedName timed) {
		// get monitor with the same query
		NewsRequest monitor = NewsMonitor.findMonitorByName(query);

		BaseItemLoader loader = RequestFactory2.getInstance();

		if (monitor != null && monitor.getRequestId() != -1) { // refresh monitor
			monitors.remove(monitor);
			// enabled item
			loader.onItemToggled(monitor.getRequestId(), true);
			monitor = null; // recreate new news loader per request
		}

		if (monitor == null) { // no meonitor found
			monitor = new NewsRequest(query);
			monitors.add(0, monitor);
		}

		if (listener != null) {
			monitor.filter = listener;
		}

		// Arrays.asList gives a fixed-size list backed by the caller's keywords array.
		monitor.keywords = Arrays.asList(keywords);
		monitor.categoryIds.clear();

		AppInfo2 news = AppContext.getInstance().getAppInfo();

		if (monitor.newsItems.isEmpty()) {
			// This amounts to min(page * maxCount, maxCount): page 0 gives 0 and page 1 or more
			// leaves maxCount unchanged.
			int pageCount = monitor.page * maxCount;
			if (pageCount <= maxCount) {
				maxCount = pageCount;
			}
		} else {
			long timestamp;
			if (monitor.newsItems.size() == 0) {
				timestamp = new GregorianCalendar(1970, 1, 1, 1, 1, 1).getTimeInMillis();
			} else {
				timestamp = monitor.newsItems.get(0).getTimestamp();
			}

			// A -1 timestamp falls back to the February 1970 lower bound.
			if (timestamp == -1) {
				timestamp = new GregorianCalendar(1970, 1, 1, 1, 1, 1).getTimeInMillis();
			}
			long now = new GregorianCalendar().getTimeInMillis();

			for (String keyword : monitor.keywords) {
				NewsResponse search = news.createSessionInfo(keyword,
						news.createTimedName("", timestamp, "", "", "", "", null));
				String symbols = search.getValue();
				if (symbols == null) {
					continue;
				}
				int id = loader.sendRequest(symbols, "", ChartSettings2.defaultInterval, timestamp, now, (byte) 0);
				// Catch-up requests run from the newest held item to now and are tracked as
				// snapshot ids.
				monitor.categoryIds.add(id);
			}

			maxCount = 1;
		}

		if (timed == null) {
			StringArrayHolder holder = news.createAlertSet(keywords, null, maxCount);

			int id = loader.findAny(holder.getValues(), maxCount);
			monitor.setRequestId(id);
		} else {
			List<String> StringList = new ArrayList<>();
			for (int i = 0; i < keywords.length; i++) {
				NewsResponse temp = news.createSearchRequest(keywords[i], timed);
				String value = temp.getValue();
				if (!StringUtils.isBlank(value)) {
					StringList.add(value);
				}
			}
			String[] strings = new String[StringList.size()];
			for (int i = 0; i < StringList.size(); i++) {
				strings[i] = StringList.get(i);
			}
			int id = loader.findAny(strings, maxCount);
			monitor.setRequestId(id);
		}

		NewsMonitor.logDebug("Adding in monitor: " + monitor);
		loader.onRefresh();
	}

	public static void removeMonitor(String query) {
		// get monitor with the same query
		final NewsRequest monitor = NewsMonitor.findMonitorByName(query);
		if (monitor == null) {
			return;
		}

		BaseItemLoader loader = RequestFactory2.getInstance();
		if (!loader.hasNoItem()) {
			// setEnabled is called with the live id only when the loader has items.
			loader.setEnabled(monitor.getRequestId());
			loader.onRefresh();

			NewsMonitor.logDebug("Removed from monitor " + monitor.query + "|" + monitor.getRequestId());
		}

		// The monitor and its items stay registered, but with id -1 no live update reaches it.
		monitor.setRequestId(-1);
	}

	public static void resetCache() {
		// No loader calls are made here, so outstanding ids simply stop matching any monitor.
		monitors.clear();
		providersCache.clear();
	}

	public static void monitorCountry(ItemConfig prov, NewsListener listener) {

		// Country monitors use the "App_country_news_preffix_" prefix, which eviction in monitor()
		// skips.
		NewsRequest monitor = NewsMonitor.findMonitorByName("App_country_news_preffix_" + prov.getKey());
		if (monitor == null) { // no monitor found - create new one
			monitor = new NewsRequest("App_country_news_preffix_" + prov.getKey());
			monitors.add(monitor);
		} else { // instrument changed, re sync news
			monitor.newsItems.clear();
		}

		monitor.filter = listener;

		// The key must contain "|", or parts[1] throws ArrayIndexOutOfBoundsException. Key
		// "ABC|XE" becomes the symbol "ABC^ALL_CTR|XE".
		String parts[] = prov.getKey().split("\\|");

		// The request asks for up to 1000 items from February 2013 (month 1) to now, with flag
		// byte 1.
		int id = RequestFactory2.getInstance().sendRequest(parts[0] + "^ALL_CTR|" + parts[1], "", 1000,
				new GregorianCalendar(2013, 1, 1, 1, 1, 1).getTimeInMillis(), new GregorianCalendar().getTimeInMillis(),
				(byte) 1);

		// categoryIds is not cleared, so repeated calls add more snapshot ids.
		monitor.categoryIds.add(id);

		LOGGER.log(Level.WARNING, parts[0] + "^ALL_CTR|" + parts[1] + " req: " + id);
	}

	public static void search(TimedName timedName, NewsListener listener) {
		long timestamp;
		final NewsRequest monitor;

		NewsRequest temp = NewsMonitor.findMonitorByName("App_global_news_search");
		if (temp == null) { // no meonitor found
			temp = new NewsRequest("App_global_news_search");
			monitors.add(temp);
		} else {
			// Reusing the search monitor drops the previous results before the new search.
			temp.newsItems.clear();
			temp.extraItems.clear();
		}
		monitor = temp;

		if (listener != null) {
			monitor.filter = listener;
		}

		NewsMonitor.logDebug("Search for " + timedName.getName());
		long searchTimeStamp = new GregorianCalendar(1970, 1, 1, 1, 1, 1).getTimeInMillis();// search
		// for
		// all
		// history
		// data

		timestamp = timedName.getTimestamp();

		BaseItemLoader loader = RequestFactory2.getInstance();

		// These returns come after the items were cleared and the listener set, so a rejected
		// search still leaves an empty result.
		if (timestamp == -1 || loader.hasNoItem()) {
			return;
		}

		if (monitor == null) {
			return;
		}

		monitor.categoryIds.clear();

		if (monitor.keywords.isEmpty()) {
			// Without a title or requestId, no search term is put into the provider strings; the
			// term travels as timedName's name in sendRequest.
			monitor.keywords = getProviders(null, null, true);
		}

		long t = timestamp;
		for (String keyword : monitor.keywords) {
			NewsResponse n = AppContext.getInstance().getAppInfo().createSessionInfo(keyword, timedName);
			String symbols = n.getValue();
			if (symbols == null) {
				continue;
			}

			int id = RequestFactory2.getInstance().sendRequest(symbols, timedName.getName(),
					ChartSettings2.defaultInterval, searchTimeStamp, t, (byte) 0);
			monitor.categoryIds.add(id);
		}

		RequestFactory2.getInstance().onRefresh();
	}

	public static boolean onNewsUpdate(final NewsUpdate update) {

		// find request by id, only currently loaded news
		final NewsRequest monitor = findMonitorById(update.getIndex(), false);
		if (monitor == null) {
			return false;
		}

		NewsItem2 item = new NewsItem2(update);
		// addNews returns nothing, so the callbacks below fire even when the item was a duplicate
		// and was not stored.
		addNews(monitor, item);
		NewsMonitor.logDebug("News update for " + monitor);

		final NewsItem2 item2 = item;
		BaseApplication.uiHandler.post(new Runnable() {
			@Override
			public void run() {
				NewsListener listener = monitor.filter;
				if (listener != null) {
					listener.onNewsLoaded(getNews(monitor.query), monitor.query);
					// size is read when the Runnable runs, which can differ from the size right
					// after this merge.
					monitor.filter.onNewsAdded(item2, monitor.query, monitor.newsItems.size());
				}
			}

		});

		return true;
	}

	public static boolean onHistoryResponse(EntryGroup response) {

		// History responses are matched by live request id, not through categoryIds.
		final NewsRequest monitor = findMonitorById(response.getRequestId(), false);
		if (monitor == null) {
			return false;
		}

		List<NewsItem2> items = new ArrayList<>();
		NewsUpdate[] updates = response.getItems();

		for (NewsUpdate model : updates) {
			// Items are built in reverse order, but addNewsList sorts them before merging.
			items.add(0, new NewsItem2(model));
		}
		addNewsList(monitor, items, false);

		NewsMonitor.logDebug("History response length: " + updates.length + " for " + monitor);

		BaseApplication.uiHandler.post(new Runnable() {
			@Override
			public void run() {
				NewsListener listener = monitor.filter;
				if (listener != null) {
					listener.onNewsLoaded(new ArrayList<>(monitor.newsItems), monitor.query);
					monitor.filter.onHistoryLoaded(new ArrayList<>(monitor.newsItems), monitor.query);
				}
			}

		});

		return true;
	}

	public static boolean onSearchResponse(Segmentable response) {

		// The request id is read from getCount(), and the snapshot lookup consumes it.
		final NewsRequest monitor = findMonitorById(response.getCount(), true);
		if (monitor == null) {
			return false;
		}

		NewsUpdate[] updates = response.getItems();
		List<NewsItem2> items = new ArrayList<>();

		for (NewsUpdate model : updates) {
			items.add(new NewsItem2(model));
		}

		NewsMonitor.logDebug("Search response length: " + updates.length + " for " + monitor);

		// removeExtra is true only when this response used up the last outstanding snapshot id.
		// Three keyword requests give three ids, and the third response passes true.
		addNewsList(monitor, items, monitor.categoryIds.isEmpty());

		BaseApplication.uiHandler.post(new Runnable() {
			@Override
			public void run() {
				NewsListener listener = monitor.filter;
				if (listener != null) {
					listener.onNewsLoaded(getNews(monitor.query), monitor.query);
					monitor.filter.onSearchLoaded(getNews(monitor.query), monitor.query);
				}
			}
		});

		return true;
	}

	/**
	 * Every call shown in this class arrives on BaseApplication.uiHandler, and onNewsLoaded always
	 * comes first, followed by the one specific callback for that event.
	 */
	public interface NewsListener {

		public void onHistoryLoaded(List<NewsItem2> list, String query);

		public void onNewsAdded(NewsItem2 item, String query, int size);

		public void onNewsLoaded(List<NewsItem2> list, String query);

		public void onSearchLoaded(List<NewsItem2> list, String query);

		public void onUnavailable(String query);
	}
}
