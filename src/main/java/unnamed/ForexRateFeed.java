/*
 * A missing timer makes the periodic rounds do nothing until the first full table arrives and
 * fills rates. After that, every round sends one request for each known symbol and tracks the
 * replies in staleSymbols and refreshedSymbols. updateTimes collects each symbol's reply
 * timestamp. startPolling subscribes at most once but restarts the timer on each call. stopPolling
 * cancels the timer, releases the subscription and resets subscriptionId, so a later startPolling
 * subscribes again.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Polls forex rates. One subscription delivers the full table through onMessage. A timer then
 * requests each known symbol every 10 seconds and reports merged results through onRatesUpdated.
 */
public abstract class ForexRateFeed implements MonitorCallback {

	public final String configName;

	public final RequestFactory2 quoteService;

	/**
	 * Null until the first full table is parsed in onMessage. Per-symbol replies then write into
	 * this map.
	 */
	public HashMap<String, Double> rates;

	/**
	 * -1 means there is no subscription. startPolling and stopPolling test and reset this value.
	 */
	public int subscriptionId = -1;

	public Timer timer;

	/**
	 * Symbols requested in the current round that have no reply yet.
	 */
	public volatile Set<String> staleSymbols = new HashSet<String>();
	
	/**
	 * Symbols whose request failed, or was still pending when the next round began. A round does
	 * not add them to staleSymbols, so the merged update does not wait for them.
	 */
	public volatile Set<String> refreshedSymbols = new HashSet<String>();

	public volatile Map<String, Long> updateTimes = new HashMap<String, Long>();
	
	
	public ForexRateFeed(RequestFactory2 qs, String configName) {
		this.quoteService = qs;
		this.configName = configName;
	}

	/**
	 * For example, the name "X" gives "FOREXRATEP.CONF|X".
	 */
	public static String forexConfigKey(String name) {
		return "FOREXRATEP.CONF" + '|' + name;
	}

	public static String readTimestamp(SymbolCodeTable value) {
		return value.getName((short) 16001);
	}

	/**
	 * Each line is a code, then a rate, split at the first tab or else the first space. Example:
	 * "EURUSD\t1.1" maps EURUSD to 1.1. A line with neither separator, or a non-numeric rate,
	 * throws. onMessage catches that and reports nulls.
	 */
	public static Map<String, Double> parseRates(SymbolCodeTable value) {

		String valueStr = value.getName((short) 16121);

		StringTokenizer st = new StringTokenizer(valueStr, "\n");

		Map<String, Double> result = new HashMap<String, Double>();
		while (st.hasMoreTokens()) {
			String rSt = st.nextToken().trim();

			int i = rSt.indexOf("\t");
			if (i < 0)
				i = rSt.indexOf(" ");
			String code = rSt.substring(0, i).trim();
			String rate = rSt.substring(i).trim();
			result.put(code, Double.parseDouble(rate));
		}
		return result;
	}	
	
	public abstract void onRatesUpdated(Map<String, Double> rates, String dateTime, Map<String, Long> staleRates);

	@Override
	public final void onError(int code, byte severity) {
		// A subscription error is reported as three nulls, the same as a parse failure.
		onRatesUpdated(null, null, null);
	}

	@Override
	public final void onMessage(SymbolCodeTable value) {
		try {
			final Map<String, Double> rates = parseRates(value);
			// The field gets a copy, so later per-symbol updates do not change the map handed to
			// the listener.
			this.rates = new HashMap<String, Double>(rates);

			String updateTime = readTimestamp(value);
			onRatesUpdated(rates, updateTime, null);
		} catch (Exception e) {
			onRatesUpdated(null, null, null);
		}
	}

	public final void startPolling() {
		String currency = forexConfigKey(configName);
		if (subscriptionId == -1) {
			subscriptionId = quoteService.queryMatch(currency, -1, this);
		}

		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer("RatesTimer");
		// The first round runs 1 second after start, then every 10 seconds.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// requests still pending from the previous round are moved to the refreshed set
				if (rates == null || !staleSymbols.isEmpty()) {
					for (String symbol : staleSymbols) {
						refreshedSymbols .add(symbol);
					}
					staleSymbols.clear();
				}
				if (rates == null) {
					return;
				}
				
				for (final String symbol : rates.keySet()) {
					quoteService.queueTask(symbol + "=|sungard",
							new MessageListener() {
								@Override
								public void onError(int code, byte severity) {
									// A failed symbol moves from pending to refreshed. When it was
									// the last one pending, a merged update is sent with copies of
									// rates and updateTimes.
									staleSymbols.remove(symbol);
									refreshedSymbols.add(symbol);
									if (staleSymbols.isEmpty()) {
										onRatesUpdated(new HashMap<String, Double>(rates), null, new HashMap<String, Long>(updateTimes));
									}
								}

								@Override
								public void onMessage(SymbolCodeTable value) {
									String rate = value.getName((short) 16013);
									rates.put(symbol,
											Double.parseDouble(rate));
									staleSymbols.remove(symbol);
									refreshedSymbols.remove(symbol);

									String updateTime = readTimestamp(value);
									// The timestamp must be a decimal long; otherwise Long.valueOf
									// throws inside this callback.
									updateTimes .put(symbol, Long.valueOf(updateTime));
									if (staleSymbols.isEmpty() && !refreshedSymbols.contains(symbol)) {
										onRatesUpdated(new HashMap<String, Double>(rates), null, new HashMap<String, Long>(updateTimes));
									}
								}
							});
					// A symbol in refreshedSymbols is requested again but not counted as pending.
					if (!refreshedSymbols.contains(symbol)) {
						staleSymbols.add(symbol);
					}
				}
				quoteService.onRefresh();
			}
		}, 1000, 10 * 1000);

		quoteService.onRefresh();
	}

	public void stopPolling() {
		timer.cancel();
		quoteService.removeItem(subscriptionId);
		subscriptionId = -1;
	}
}
