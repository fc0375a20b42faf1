/*
 * Downloads two sets of quote list names, the user lists and the super-user lists, and keeps them
 * in two ItemList2 stores. parseResponse queues one QuoteListDownloadTask per set. Each task sends
 * a JSON request joined by "|" to a routing key and reports the reply as an id-to-name map, or
 * null on any error. The result is posted to the handler, where applyUserLists or
 * applySuperUserLists updates its store and then calls onFailure. onFailure hands both stores to
 * every registered callback, so listeners are called once after each of the two replies.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OnlineQuoteListLoader extends CallbackTask2<OnlineQuoteListLoader.QuoteStoresListener> {
	public static final Logger LOGGER = Logger.getLogger(OnlineQuoteListLoader.class.getName());

	public final ItemList2 userQuotes;

	public final ItemList2 superUserQuotes;

	public OnlineQuoteListLoader(HandlerProvider handlerProvider, Connection service, LabelPair store, String url, String tag, ClientCallback session) {
		super(handlerProvider, service, store, url, tag, session);
		this.userQuotes = new ItemList2();
		this.superUserQuotes = new ItemList2();
	}

	@Override
	public void parseResponse() throws JSONException {
		if (LOGGER.isLoggable(Level.FINEST)) {
			LOGGER.log(Level.FINEST, "start downloading online quote lists.");
		}

		// The app version is the routing key appended to both requests.
		String routingKey = app.getVersion();
		// User lists are requested for the store's secondary label, and super-user lists for its
		// primary label.
		final QuoteListDownloadTask userTask = new QuoteListDownloadTask(cache, store.getSecondary(), routingKey, false) {
			@Override
			public void onQuoteListsReceived(final Map<String, String> quoteLists) {
				ResultRunnable<Map<String, String>> task = new ResultRunnable<Map<String, String>>(quoteLists) {
					@Override
					public void onResponse(Map<String, String> value) {
						applyUserLists(value);
					}
				};
				// Posting moves the store update onto the handler's thread instead of the reply
				// callback's thread.
				getHandler().post(task);
			}
		};

		final QuoteListDownloadTask superUserTask = new QuoteListDownloadTask(cache, store.getPrimary(), routingKey, true) {
			@Override
			public void onQuoteListsReceived(final Map<String, String> quoteLists) {
				ResultRunnable<Map<String, String>> task = new ResultRunnable<Map<String, String>>(quoteLists) {
					@Override
					public void onResponse(Map<String, String> value) {
						applySuperUserLists(value);
					}
				};
				getHandler().post(task);
			}
		};
		// Both requests are queued before cache.onRefresh is called.
		userTask.send();
		superUserTask.send();
		cache.onRefresh();
	}

	@Override
	public void onFailure() {
		// Calls every registered callback, from last to first, with both stores whatever their
		// state.
		int i = callbacks.size() - 1;
		while (i >= 0) {
			callbacks.get(i).onStoresReady(userQuotes, superUserQuotes);
			--i;
		}
	}

	@Override
	public String getLogMessage() {
		return "Exception while downloading the online quote lists.";
	}

	/**
	 * Read-only groups go to the super-user store and all others to the user store.
	 */
	public void addQuote(WatchGroup watchGroup) {
		if (watchGroup.isReadOnly()) {
			this.superUserQuotes.addItem(watchGroup);
		} else {
			this.userQuotes.addItem(watchGroup);
		}
	}

	public void refresh() {
		runSafely();
	}

	/**
	 * readOnly chooses which store is searched, matching the split made in addQuote.
	 */
	public WatchGroup getQuote(String name, boolean readOnly) {
		WatchGroup item;
		if (readOnly) {
			item = this.superUserQuotes.findItem(name);
		} else {
			item = this.userQuotes.findItem(name);
		}
		return item;
	}

	public ItemList2 getSuperUserQuotes() {
		return this.superUserQuotes;
	}

	public ItemList2 getUserQuotes() {
		return this.userQuotes;
	}

	public final void applySuperUserLists(Map<String, String> quoteLists) {
		AccountInfo accountInfo = this.app.getAccountInfo();

		// Passes true to mark these as the super-user lists; applyUserLists passes false.
		this.superUserQuotes.update(quoteLists, true, this.url, this.tag, this.session, accountInfo);

		// Listeners hear after each store update, so one refresh notifies them twice.
		this.onFailure();
	}

	public final void applyUserLists(Map<String, String> quoteLists) {
		AccountInfo accountInfo = this.app.getAccountInfo();
		this.userQuotes.update(quoteLists, false, this.url, this.tag, this.session, accountInfo);
		this.onFailure();
	}

	/**
	 * A single download request for one set of lists. Each reply or error ends in one call to
	 * onQuoteListsReceived, with null standing for failure.
	 */
	public abstract static class QuoteListDownloadTask implements DataSink {

		public final boolean superUser;

		public final RequestFactory2 service;

		public final String customerId;

		public final String routingKey;

		public QuoteListDownloadTask(RequestFactory2 service, String customerId, String routingKey, boolean superUser) {
			this.service = service;
			this.customerId = customerId;
			this.superUser = superUser;
			this.routingKey = routingKey;
		}

		@Override
		public final void onError(int code, byte severity) {
			if (LOGGER.isLoggable(Level.FINEST)) {
				String message;
				if (superUser) {
					message = "Unavailable request to download the online super user quote lists: customerId=" + customerId;

				} else {
					message = "Unavailable request to download the online user quote lists: customerId=" + customerId;
				}
				LOGGER.log(Level.FINEST, message);
			}

			onQuoteListsReceived(null);
		}

		@Override
		public final void accept(SymbolRequest2 responses) {

			try {
				// The reply's JSON text is carried in the response label.
				JSONObject data = new JSONObject(responses.getLabel());

				Map<String, String> quoteLists = parseQuoteLists(data);

				if (LOGGER.isLoggable(Level.FINEST)) {
					String message;
					if (superUser) {
						message = "Finish downloading the online super user quote lists: customerId=" + customerId + ", count=" + quoteLists.size();

					} else {
						message = "Finish downloading the online user quote lists: customerId=" + customerId + ", count=" + quoteLists.size();
					}
					LOGGER.log(Level.FINEST, message);
				}

				onQuoteListsReceived(quoteLists);
			} catch (Exception e) {
				String message;
				if (superUser) {
					message = "Exception while processing the received story response for online super user quote lists: customerId=" + customerId;
				} else {
					message = "Exception while processing the received story response for online user quote lists: customerId=" + customerId;
				}
				LOGGER.log(Level.SEVERE, message, e);

				onQuoteListsReceived(null);
			}
		}

		public static JSONObject buildRequest(String customerId) throws JSONException {

			JSONObject data = new JSONObject();
			// Uses the current time in milliseconds, as a string, as the value under
			// androidQuoteLists.
			data.put("androidQuoteLists", Long.toString(System.currentTimeMillis()));
			data.put("req_type", 20);
			data.put("user_name", customerId);
			data.put("pref_type", "MMQL");

			return data;
		}

		/**
		 * Maps the "ID" of each element of "data" to its "Name"; a later duplicate id overwrites
		 * the earlier one. Without "data" the map is empty, and an element missing either key
		 * throws. For example, {"data":[{"ID":"7","Name":"Tech"}]} gives {7=Tech}.
		 */
		public static Map<String, String> parseQuoteLists(JSONObject data) throws JSONException {
			Map<String, String> quoteLists = new HashMap<String, String>();

			if (data.has("data")) {
				JSONArray quoteListArray = data.getJSONArray("data");
				for (int i = 0; i < quoteListArray.length(); i++) {
					JSONObject quoteListObj = (JSONObject) quoteListArray.get(i);
					String id = quoteListObj.getString("ID");
					String name = quoteListObj.getString("Name");
					quoteLists.put(id, name);
				}
			}
			return quoteLists;
		}

		public final void send() throws JSONException {
			JSONObject data = buildRequest(customerId);
			// For example, the request JSON and a routing key "k" give "{...}|k".
			String message = data.toString() + "|" + routingKey;

			service.queueJob(message, this);
		}

		public abstract void onQuoteListsReceived(Map<String, String> quoteLists);
	}

	public interface QuoteStoresListener {
		void onStoresReady(ItemList2 userQuoteStore, ItemList2 superUserQuoteStore);
	}
}
