/*
 * Builds a serializable option contract description from a JSON object: symbol, expiry and integer
 * strike, plus year, month, day and the year-month prefix, all split out of the expiry string once
 * in the constructor and then exposed as public final fields and getters.
 */
package com.veldefen.sungard.ui.optionsandwarrants;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class OptionsObjectDto implements Serializable {
    public final String symbol;
    public final String expiry;
    public final int strike;
    public final String yearAndMonth;
    public final int year;
    public final int monthInYear;
    public final int dayInMonth;

    public OptionsObjectDto(JSONObject json) throws JSONException {
        this.symbol = json.optString("symbol");
        // A missing symbol gives an empty string, but a missing expiry or strike throws
        // JSONException. The expiry must have at least eight characters with digits at positions
        // 0–7, or the substring and parse calls below throw.
        this.expiry = json.getString("expiry");
        this.strike = json.getInt("strike");
        // expiry JSON format: "yyyymmdd"
        yearAndMonth = expiry.substring(0, 6);
        year = Integer.valueOf(expiry.substring(0, 4));
        monthInYear = Integer.valueOf(expiry.substring(4, 6));
        dayInMonth = Integer.valueOf(expiry.substring(6, 8));
    }

    public int getDayInMonth() {
        return dayInMonth;
    }

    public int getMonthInYear() {
        return monthInYear;
    }

    public int getStrike() {
        return strike;
    }

    public String getSymbol() {
        return symbol;
    }

    public int getYear() {
        return year;
    }

    public String getYearAndMonth() {
        return yearAndMonth;
    }
}
