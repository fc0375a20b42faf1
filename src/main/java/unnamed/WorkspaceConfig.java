package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A workspace configuration, the user configuration XML as WorkspaceParser reads it: the fields,
 * the workspaces with their tabs, full-quote profiles, estimates, news, alerts, chart, push, ads,
 * search, calendar, copyrights and tab order.
 */
public class WorkspaceConfig {

    public float version;
    /**
     * Starts as an empty lookup so getFieldsInfo and getColumnLookup return non-null until a
     * setter replaces it; both return this same object.
     */
    public ColumnLookup fieldsInfo = new ColumnLookup();
    public WorkspaceList2 workspaceList;
    public AlertsConfig alertsConfig;
    public ChartConfig chartConfig;
    public NewsConfig newsConfig;
    public JsonNewsSource jsonNewsSource;
    public InstrSearch instrSearch;
    public PushConfig pushConfig;
    public AdSlot ads;
    public Calendar2 calendar;
    public Timescale timescale;
    /**
     * Starts empty rather than null; setTabOrder replaces the object instead of filling it.
     */
    public ValueTable tabOrder = new ValueTable();
    /**
     * Getters hand out the live list, so addCopyright and edits through getCopyrights change the
     * same list until setCopyrights swaps it.
     */
    public List<StringPair> copyrights = new ArrayList<StringPair>();
    public List<FullQuote> fullQuotes = new ArrayList<FullQuote>();
    public final List<Section> sections = new ArrayList<Section>();
    public final List<Info> infos = new ArrayList<Info>();
    /**
     * Final, so only its contents change: addHiddenColumn appends and keeps duplicates.
     */
    public final List<Integer> hiddenColumns = new ArrayList<Integer>();
    /** Null while the configuration names no post-trade markets (the writer then leaves the element out). */
    public HashMap<String, String> postTradeMarkets;

    /**
     * The region the workspaces are built for; the loader stamps the user's country on it.
     */
    public final ItemConfig region = new ItemConfig();

    /**
     * Returns the live region object, so changes made through it stay in this config.
     */
    public ItemConfig getRegion() {
        return region;
    }

    public float getVersion() {
        return version;
    }

    public void setVersion(float version) {
        this.version = version;
    }

    public ColumnLookup getFieldsInfo() {
        return fieldsInfo;
    }

    public void setFieldsInfo(ColumnLookup fieldsInfo) {
        this.fieldsInfo = fieldsInfo;
    }

    public WorkspaceList2 getWorkspaceList() {
        return workspaceList;
    }

    public void setWorkspaceList(WorkspaceList2 workspaceList) {
        this.workspaceList = workspaceList;
    }

    public AlertsConfig getAlertsConfig() {
        return alertsConfig;
    }

    public void setAlertsConfig(AlertsConfig alertsConfig) {
        this.alertsConfig = alertsConfig;
    }

    public ChartConfig getChartConfig() {
        return chartConfig;
    }

    public void setChartConfig(ChartConfig chartConfig) {
        this.chartConfig = chartConfig;
    }

    public NewsConfig getNewsConfig() {
        return newsConfig;
    }

    public void setNewsConfig(NewsConfig newsConfig) {
        this.newsConfig = newsConfig;
    }

    public JsonNewsSource getJsonNewsSource() {
        return jsonNewsSource;
    }

    public void setJsonNewsSource(JsonNewsSource jsonNewsSource) {
        this.jsonNewsSource = jsonNewsSource;
    }

    public InstrSearch getInstrSearch() {
        return instrSearch;
    }

    public void setInstrSearch(InstrSearch instrSearch) {
        this.instrSearch = instrSearch;
    }

    public PushConfig getPushConfig() {
        return pushConfig;
    }

    public void setPushConfig(PushConfig pushConfig) {
        this.pushConfig = pushConfig;
    }

    public AdSlot getAds() {
        return ads;
    }

    public void setAds(AdSlot ads) {
        this.ads = ads;
    }

    public Calendar2 getCalendar() {
        return calendar;
    }

    public void setCalendar(Calendar2 calendar) {
        this.calendar = calendar;
    }

    public Timescale getTimescale() {
        return timescale;
    }

    public void setTimescale(Timescale timescale) {
        this.timescale = timescale;
    }

    public ValueTable getTabOrder() {
        return tabOrder;
    }

    public void setTabOrder(ValueTable tabOrder) {
        this.tabOrder = tabOrder;
    }

    public List<StringPair> getCopyrights() {
        return copyrights;
    }

    /**
     * Stores the given list itself, so later changes to the caller's list show here, and a null
     * list makes addCopyright throw.
     */
    public void setCopyrights(List<StringPair> copyrights) {
        this.copyrights = copyrights;
    }

    public void addCopyright(StringPair copyright) {
        copyrights.add(copyright);
    }

    public List<FullQuote> getFullQuotes() {
        return fullQuotes;
    }

    /**
     * Like setCopyrights, keeps the caller's list rather than copying it.
     */
    public void setFullQuotes(List<FullQuote> fullQuotes) {
        this.fullQuotes = fullQuotes;
    }

    public void addFullQuote(FullQuote fullQuote) {
        fullQuotes.add(fullQuote);
    }

    public List<Section> getSections() {
        return sections;
    }

    public void addSection(Section section) {
        sections.add(section);
    }

    public List<Info> getInfos() {
        return infos;
    }

    public void addInfo(Info info) {
        infos.add(info);
    }

    public List<Integer> getHiddenColumns() {
        return hiddenColumns;
    }

    /**
     * The int is boxed into the list; the order of calls is kept.
     */
    public void addHiddenColumn(int fieldId) {
        hiddenColumns.add(fieldId);
    }

    public HashMap<String, String> getPostTradeMarkets() {
        return postTradeMarkets;
    }

    /**
     * Passing null marks again that no post-trade markets are named.
     */
    public void setPostTradeMarkets(HashMap<String, String> postTradeMarkets) {
        this.postTradeMarkets = postTradeMarkets;
    }

    public ColumnLookup getColumnLookup() {
        return fieldsInfo;
    }

    /**
     * Alias of getNewsConfig; both return the same field.
     */
    public NewsConfig getNewsSettings() {
        return getNewsConfig();
    }

    /**
     * The estimates sections, as the estimates details screen reads them.
     */
    public EstimatesConfig getEstimatesConfig() {
        // A new EstimatesConfig is built on every call from the current sections list.
        return new EstimatesConfig(sections);
    }
}
