/*
 * Quote search record that extends TimedName with symbol, currency, exchange code, display name
 * and a delayed flag, each exposed through a getter. The inherited name doubles as the search
 * keywords and the inherited timestamp as the end of the searched period.
 */
package unnamed;

public class QuoteInfo extends TimedName {
    public String symbol;
    public String currency;
    public String exchangeCode;
    public String displayName;
    /**
     * Boxed, so getDelayed can return null and callers must check before unboxing.
     */
    public Boolean delayed;

    public QuoteInfo(String name, long time, String symbol, String currency,
            String exchangeCode, String displayName, Boolean delayed) {
        super(name, time);
        this.symbol = symbol;
        this.currency = currency;
        this.exchangeCode = exchangeCode;
        this.displayName = displayName;
        this.delayed = delayed;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public String getSymbol() {
        return this.symbol;
    }

    public String getCurrency() {
        return this.currency;
    }

    public String getExchangeCode() {
        return this.exchangeCode;
    }

    public Boolean getDelayed() {
        return this.delayed;
    }

    /**
     * The search text: the timed name.
     */
    public String getKeywords() {
        return getName();
    }

    /**
     * Returns the same value as getKeywords.
     */
    public String getKeyword() {
        return getName();
    }

    /**
     * The end of the searched period (ms): the timed name's time.
     */
    public long getEndDate() {
        return getTimestamp();
    }

}
