/*
 * Holds a fixed key and twenty-four optional text attributes of one instrument class, each with a
 * plain getter and setter. The key is set once by the constructor; every other field starts null
 * and changes through its setter or by direct access, since all fields are public. No value is
 * checked, parsed or derived here, so callers convert any text they need as numbers or times.
 */
package unnamed;

/**
 * One line of the startup quote metadata: what is known of an instrument class under its key.
 */
public class ClassInfo {

    /**
     * The only final field: it has a getter but no setter, so an instance keeps the key it was
     * built with.
     */
    public final String key;
    public String exchange;
    public String currency;
    public String timezone;
    public String country;
    public String sector;
    public String industry;
    /**
     * Kept as text like every other attribute; a caller comparing or adding market caps must parse
     * it first.
     */
    public String marketCap;
    /**
     * Open and close times are raw strings; nothing here applies the timezone field to them.
     */
    public String openTime;
    public String closeTime;
    /**
     * Lot size, tick size and decimals stay unparsed text, so an empty or malformed entry is kept
     * as it is until a caller converts it.
     */
    public String lotSize;
    public String tickSize;
    public String decimals;
    public String priceUnit;
    public String feedCode;
    public String delayCode;
    public String vendor;
    public String mic;
    public String label;
    public String longName;
    public String shortName;
    /**
     * Stored as one string; this class does not split or interpret the flags.
     */
    public String flags;
    public String note;
    public String region;
    public String url;

    /**
     * Takes the key as given, null included; all other attributes start null until set.
     */
    public ClassInfo(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public String getExchange() {
        return exchange;
    }

    /**
     * Setters overwrite without checks, so passing null clears an attribute.
     */
    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getSector() {
        return sector;
    }

    public void setSector(String sector) {
        this.sector = sector;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getMarketCap() {
        return marketCap;
    }

    public void setMarketCap(String marketCap) {
        this.marketCap = marketCap;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public String getLotSize() {
        return lotSize;
    }

    public void setLotSize(String lotSize) {
        this.lotSize = lotSize;
    }

    public String getTickSize() {
        return tickSize;
    }

    public void setTickSize(String tickSize) {
        this.tickSize = tickSize;
    }

    public String getDecimals() {
        return decimals;
    }

    public void setDecimals(String decimals) {
        this.decimals = decimals;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public String getFeedCode() {
        return feedCode;
    }

    public void setFeedCode(String feedCode) {
        this.feedCode = feedCode;
    }

    public String getDelayCode() {
        return delayCode;
    }

    public void setDelayCode(String delayCode) {
        this.delayCode = delayCode;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getMic() {
        return mic;
    }

    public void setMic(String mic) {
        this.mic = mic;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLongName() {
        return longName;
    }

    public void setLongName(String longName) {
        this.longName = longName;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getFlags() {
        return flags;
    }

    public void setFlags(String flags) {
        this.flags = flags;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * Null when no url has been set.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
