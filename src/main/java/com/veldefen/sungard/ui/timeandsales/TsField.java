/*
 * Lists the time-and-sales columns, each with a lookup key, a display name and a default width,
 * and maps keys back to constants.
 */
package com.veldefen.sungard.ui.timeandsales;

import java.util.HashMap;
import java.util.Map;

public enum  TsField {
    T("T", ">", 18),
    TIME("F1000072", "Time", 110),
    VOLUME("F1000071", "Volume", 100),
    BID("F1000148", "Bid", 100),
    ASK("F1000149", "Ask", 100),
    TRADE_TIME("F1000219", "Trade Time", 110),
    TRADE_ID("F1000214", "Trade ID", 100),
    TYPE("F1000211", "Type", 100),
    TURNOVER("F1000226", "Turnover", 100),
    VWAP_BAR("VWAP", "VWAP bar", 100),
    SOURCE("F1000213", "Source", 100),
    OPEN("F1000073", "Open", 100),
    LAST("F1000074", "Last", 100),
    CLOSE("F1000074", "Close", 100),
    HIGH("F1000075", "High", 100),
    LOW("F1000076", "Low", 100);

    public final String name;
    public final String key;
    public final int defWidth;

        /**
         * Arguments are key, display name and default width, in that order.
         */
        TsField(String key, String name, int width) {
        this.key = key;
        this.name = name;
        this.defWidth = width;
    }

    public int getDefWidth() {
        return defWidth;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    /**
     * Filled on the first fromKey call, in declaration order. LAST and CLOSE share a key, so that
     * key maps to CLOSE, the later put. An unknown key returns null.
     */
    public static final Map<String, TsField> BY_KEY = new HashMap<String, TsField>();

    public static TsField fromKey(final String key) {
        if (BY_KEY.isEmpty()) {
            for (final TsField t : values()) {
                BY_KEY.put(t.getKey(), t);
            }
        }

        return BY_KEY.get(key);
    }
}
