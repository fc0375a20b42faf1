package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The session's forex rates: pair codes such as "EURUSD" (1 EUR = rate USD) from the 16121 table
 * and the per-pair snapshots, the update time of each pair in seconds, and the fids left out of
 * conversion, listed in CCFids.txt. Values convert directly, through the inverse pair, through
 * USD, or through any other currency that both sides are quoted against.
 */
public class RateStore {

    private final Map<String, Double> rates = new HashMap<String, Double>();
    private final Map<String, Long> updateTimes = new HashMap<String, Long>();
    private final Set<Short> fids = new HashSet<Short>();
    private long lastUpdateTime;

    /**
     * An empty code or "Default" means the instrument's own currency, so nothing is converted.
     */
    public static boolean isDefaultCurrency(String currencyCode) {
        return currencyCode == null || currencyCode.length() == 0 || "Default".equalsIgnoreCase(currencyCode);
    }

    /**
     * Replaces the known rates of the given pairs; pairs that are not in the map stay.
     */
    public synchronized void setRates(Map<String, Double> newRates) {
        if (newRates != null) {
            rates.putAll(newRates);
        }
    }

    /**
     * Converts value from one currency to the other. A default currency on either side, an equal
     * pair or a pair without any rate path leaves the value as it is.
     */
    public synchronized double convert(String from, String to, double value) {
        if (isDefaultCurrency(from) || isDefaultCurrency(to)) {
            return value;
        }
        Double rate = getRate(from, to);
        if (rate == null) {
            return value;
        }
        return value * rate.doubleValue();
    }

    private Double getRate(String from, String to) {
        if (from.equalsIgnoreCase(to)) {
            return 1.0d;
        }
        Double rate = getPairRate(from, to);
        if (rate != null) {
            return rate;
        }
        Double toUsd = getPairRate(from, "USD");
        Double fromUsd = getPairRate("USD", to);
        if (toUsd != null && fromUsd != null) {
            return toUsd * fromUsd;
        }
        for (String via : getKeys()) {
            Double first = getPairRate(from, via);
            Double second = getPairRate(via, to);
            if (first != null && second != null) {
                return first * second;
            }
        }
        return null;
    }

    private Double getPairRate(String from, String to) {
        if (from.equalsIgnoreCase(to)) {
            return 1.0d;
        }
        Double rate = rates.get((from + to).toUpperCase());
        if (rate != null && rate.doubleValue() != 0.0d) {
            return rate;
        }
        rate = rates.get((to + from).toUpperCase());
        if (rate != null && rate.doubleValue() != 0.0d) {
            return 1.0d / rate.doubleValue();
        }
        return null;
    }

    /**
     * The currencies the rates cover: both halves of every six-letter pair code.
     */
    public synchronized Set<String> getKeys() {
        Set<String> keys = new HashSet<String>();
        for (String pair : rates.keySet()) {
            if (pair.length() == 6) {
                keys.add(pair.substring(0, 3));
                keys.add(pair.substring(3));
            }
        }
        return keys;
    }

    /**
     * The latest update time, in seconds, of the pairs that quote this currency; 0 when none has
     * been updated yet.
     */
    public synchronized long getUpdateTime(String currency) {
        long latest = 0;
        if (currency == null) {
            return latest;
        }
        for (Map.Entry<String, Long> entry : updateTimes.entrySet()) {
            String pair = entry.getKey();
            if (pair.length() == 6 && (pair.startsWith(currency) || pair.endsWith(currency)) && entry.getValue() != null) {
                latest = Math.max(latest, entry.getValue().longValue());
            }
        }
        return latest;
    }

    public synchronized void setUpdateTimes(Map<String, Long> times) {
        updateTimes.putAll(times);
    }

    public synchronized long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public synchronized void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * Adds a field (mapped tag) whose values are left out of currency conversion.
     */
    public synchronized void addFid(short fid) {
        fids.add(fid);
    }

    /**
     * True when the field is listed as left out of conversion, so its values are shown unconverted.
     */
    public synchronized boolean isExcluded(short fid) {
        return fids.contains(fid);
    }
}
