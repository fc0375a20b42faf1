/*
 * Shows a two-panel time-and-sales table for the current quote: a middle column of formatted trade
 * times and a right panel with one column per chosen field. requestData clears both row lists and
 * sends a history request of at most 1600 rows. ResponseListener parses each returned JSON block
 * with RowsParser, merges the rows on the UI thread at the end or the top, and may ask for an
 * older page. Live updates arrive through onNewsAdded, are parsed by UpdateParser, and either add
 * a row or overwrite the last one. rows and rowStore must stay index-aligned because the two
 * adapters draw one table from them. Configuration and column choices come back through
 * onActivityResult under request codes 123 and 456.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldefen.sungard.ui.timeandsales.RowView;
import com.veldefen.sungard.ui.timeandsales.TimeAndSalesView;
import com.veldefen.sungard.ui.timeandsales.TsConfigurationActivity;
import com.veldefen.sungard.ui.timeandsales.TsConfigurationActivity.TimeAndSalesConfig;
import com.veldefen.sungard.ui.timeandsales.TsEditFieldsActivity;
import com.veldefen.sungard.ui.timeandsales.TsField;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.chart.ToolBarChart;
import com.veldefen.ui.fullquote.pagefragment.FqPageType;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.veldefen.sungard.ui.timeandsales.TsField.LAST;
import static com.veldefen.sungard.ui.timeandsales.TsField.T;
import static com.veldefen.sungard.ui.timeandsales.TsField.TIME;
import static com.veldefen.sungard.ui.timeandsales.TsField.TURNOVER;
import static com.veldefen.sungard.ui.timeandsales.TsField.TYPE;
import static com.veldefen.sungard.ui.timeandsales.TsField.VWAP_BAR;

public class TimeAndSalesFragment extends BaseFragment implements NewsMonitor.NewsListener, QuoteSourceListener, PageTypeProvider {

    /**
     * Maps numeric trade-type codes from the TYPE column to display labels. It is filled by
     * initTypeNames in onCreateView, and a code not listed there looks up to null.
     */
    private final Map<Integer, String> typeNames = new HashMap<>();
    /**
     * One String[] per trade, one entry per field in fields. It backs rightAdapter directly and
     * shares its index with rowStore.
     */
    private final List<String[]> rows = new ArrayList<>();
    /**
     * Holds the trade times and their formatted text. Its texts list backs middleAdapter, so row i
     * of both panels describes the same trade.
     */
    private final TradeRows rowStore = new TradeRows();

    private TimeAndSalesView timeSalesView;
    private FrameLayout rootLayout;
    private LinearLayout rightPanel;
    private RowAdapter3 rightAdapter;
    private RowAdapter3 middleAdapter;
    /**
     * Turns the quote's prefix into the symbol sent in requestKey.
     */
    private StringParamLookup dataProvider;
    /**
     * Loaded in onCreateView before buildView reads labelForId from it for the time header.
     */
    private ToolBarChart.ChartMenuItems scaleFormat;
    private TextView timeHeader;

    /**
     * Stays null until buildView loads it from the user's preferences or builds a default. Later
     * code reads it without a null check.
     */
    private TimeAndSalesConfig config;
    private QuoteItem2 quote;

    private String symbol = null;
    /**
     * Built in requestData and reused unchanged for paging requests and for the live-update
     * monitor.
     */
    private String requestKey = null;
    /**
     * Id of the newest request. handle drops any response with another id, and each paging request
     * overwrites it.
     */
    private int requestId;

    /**
     * Columns of the right panel. Null means refreshHeader rebuilds them from buildFields, and
     * handle ignores responses while it is null.
     */
    private List<TsField> fields;

    /**
     * The result comes back to onActivityResult under code 456 and is applied by applyFields.
     */
    public void openFieldEditor() {
        TsEditFieldsActivity.startForResult(this, 456, fields);
    }

    /**
     * A new instance is made for each requestData call, and paging requests reuse the same
     * instance.
     */
    private class ResponseListener implements MessageHandler {

        @Override
        public void onError(int requestId, byte status) {
            // Runs on the UI thread because it touches views. The error text is added on top of
            // the table inside the FrameLayout root.
            timeSalesView.post(new Runnable() {
                @Override
                public void run() {
                    timeSalesView.hideEmptyView();

                    TextView errMsg = new TextView(getContext());
                    errMsg.setText(StringResources.CONNECTION_ERROR);
                    errMsg.setGravity(Gravity.CENTER_HORIZONTAL);
                    ThemeHelper.applyThemeBoldText(errMsg);
                    rootLayout.addView(errMsg, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
            });
        }

        @Override
        public void handle(DataResponse response) {
            // Drops responses from superseded requests, responses after the fragment is detached,
            // and responses that arrive before the columns are known.
            if (response.getRequestId() != requestId || !isAdded() || fields == null)
                return;
            final List<String[]> texts = new ArrayList<>();
            final List<long[]> times = new ArrayList<>();

            // fields is copied before TIME is added, because buildFields returns a fixed-size
            // Arrays.asList list. TIME is parsed separately and never enters vals.
            List<TsField> fs = new ArrayList<>(fields);
            fs.add(TsField.TIME);

            for (CellValue cellValue : response.getValues()) {
                String s = cellValue.getName();

                try {
                    // Each cell value's name holds one column-oriented JSON block of rows. A
                    // JSONException skips only that block.
                    RowsParser parser = new RowsParser(new JSONObject(s), fs);
                    // An empty block is skipped. Later cell values are still read.
                    if (parser.getCount() == 0)
                        continue;
                    // The parser's count comes from the last field array it found, so all arrays
                    // in a block are taken to be the same length.
                    int count = parser.getCount();
                    String[][] vals = new String[count][fields.size()];
                    long[][] tms = new long[parser.getCount()][1];

                    for (int i = 0; i < fields.size(); i++) {
                        TsField f = fields.get(i);
                        String[] columns = parser.getColumns().get(f);
                        for (int j = 0; j < count; j++) {
                            // A field absent from the block fills every row of that column with
                            // "N/A".
                            if (columns == null) {
                                vals[j][i] = "N/A";
                            } else {
                                vals[j][i] = columns[j];
                                if (f == TsField.TYPE) {
                                    try {
                                        // A known code becomes its label and an unknown code
                                        // becomes null. Non-numeric text keeps the raw value after
                                        // the stack trace is printed.
                                        vals[j][i] = typeNames.get(Integer.parseInt(vals[j][i]));
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                    // Times are epoch seconds. A block without a TIME array gives 0 for every row.
                    long[] columns = parser.getTimes();
                    for (int j = 0; j < parser.getCount(); ++j) {
                        if (columns == null)
                            tms[j][0] = 0;
                        else
                            tms[j][0] = columns[j];
                    }
                    // Blocks are concatenated in response order, so texts.get(k) and times.get(k)
                    // stay aligned.
                    texts.addAll(Arrays.asList(vals));
                    times.addAll(Arrays.asList(tms));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Without any rows the empty view stays and nothing is posted.
            final TimeAndSalesView view = timeSalesView;
            if (view == null || texts.isEmpty())
                return;
            view.post(new Runnable() {
                @Override
                public void run() {
                    // The view may have been destroyed between post and run, so the check is
                    // repeated here.
                    if (!isAdded() || timeSalesView == null)
                        return;
                    timeSalesView.hideEmptyView();
                    boolean append = true;
                    if (!rowStore.isEmpty() && !times.isEmpty()) {
                        // Compares the batch's last time with the first stored time. Stored first
                        // 1000 and incoming last 1100 appends. Incoming last 900 inserts at the
                        // top. Incoming last 1000 is the same trade, so that row is dropped and
                        // the rest is inserted at the top.
                        int i = compareTimes(times.get(times.size() - 1)[0], rowStore.times.get(0)[0]);
                        append = i > 0;
                        if (i == 0 ){
                            times.remove(times.size() - 1);
                            texts.remove(texts.size() - 1);
                        }
                    }
                    if (append) {
                        rows.addAll(texts);
                        rowStore.appendAll(times);
                    }else {
                        // insert the record to the top of the list
                        rows.addAll(0, texts);
                        rowStore.insertAll(0, times);
                    }
                    // Both adapters are notified together because they read the same row indexes.
                    rightAdapter.notifyDataSetChanged();
                    middleAdapter.notifyDataSetChanged();
                    if (!times.isEmpty()) {
                        long startDate = config.getStartDate();
                        // With no start date, paging stops once 1600 rows are stored.
                        if (startDate == 0 && rowStore.size3() >= 1600)
                            return;
                        int limit = 1600;
                        if (startDate == 0) {
                            // Asks only for the rows still missing to reach 1600. For example,
                            // 1200 stored gives a limit of 400.
                            limit = Math.abs(limit - rowStore.size3());
                        }
                        // Times are in seconds and requests use milliseconds. A batch whose first
                        // time is 1000 gives an end date of 1000000, so the next page ends where
                        // this batch begins.
                        long endDate = times.get(0)[0] * 1000;
                        // Another page is requested only while timescale plus start date is still
                        // below the new end date.
                        if (config.getTimescale() + startDate < endDate) {
                            BaseItemLoader loader = getBaseApplication().getConnection().getLoader();
                            // Updating requestId makes the next accepted response the older page.
                            // The same listener handles it and repeats this merge.
                            requestId = loader.sendRequestWith(requestKey, "", limit, startDate, endDate, (byte) 0, ResponseListener.this);
                            loader.onRefresh();
                        }
                    }
                }
            });
        }
    }

    /**
     * Negative, zero or positive as t is before, equal to or after other, by Long.compare.
     */
    private static int compareTimes(long t, long other) {
        return Long.compare(t, other);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // scaleFormat and typeNames must be ready before buildView, which reads the scale label.
        scaleFormat = new ToolBarChart.ChartMenuItems();
        scaleFormat.load();
        dataProvider = getBaseApplication().getConnection().getParamLookup();
        initTypeNames();
        // The FrameLayout root lets applyConfig swap the table through getView without replacing
        // the fragment's view.
        rootLayout = new FrameLayout(inflater.getContext());
        rootLayout.addView(buildView(inflater.getContext()));
        return rootLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending runnables and onNewsAdded check this null to stop touching a destroyed view.
        timeSalesView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the live-update monitor registered by requestData. It is registered again on
        // resume.
        cancelRequest();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from scratch on every resume. quote and config must already be set and the view
        // built.
        requestData();
    }

    @Override
    public void onQuoteUpdated(QuoteItem2 quote) {
        // Acts only while the columns are still unbuilt, which is the case setQuote leaves when
        // the quote had no extra data. It unregisters itself, builds the header and reloads.
        if (fields == null) {
            ((FragmentHost) getActivity()).removeQuoteListener(this);
            refreshHeader();
            cancelRequest();
            requestData();
        }
    }

    @Override
    public FqPageType getPageType() {
        return FqPageType.TIME_SALES;
    }

    private void requestData() {
        // Old rows are cleared and both adapters notified before the new request, so stale data
        // never mixes with the new load.
        timeSalesView.showEmptyView();
        rows.clear();
        rowStore.clear();
        rightAdapter.notifyDataSetChanged();
        middleAdapter.notifyDataSetChanged();
        long startDate = config.getStartDate();
        long endDate = config.getEndDate();
        symbol = dataProvider.getValue(quote.getQuote().getPrefix());
        // The key embeds the symbol and timescale. Symbol ABC at timescale 0 gives a key
        // containing "symbol":"ABC" and "time_scale":0.
        requestKey = "{\"req_type\":24, \"symbol\":\"" + symbol + "\", \"time_scale\":" + config.getTimescale() + "}|sungard";

        // An end date in the future means live data. The request then ends at the present moment
        // and live updates are also monitored.
        boolean liveData = TsConfigurationActivity.isInFuture(endDate);

        if (liveData)
            endDate = System.currentTimeMillis();

        // Timescale 0 formats times as hour:minute:second. Other scales format as day.month
        // hour:minute.
        rowStore.setFormat(config.getTimescale() == 0);
        BaseItemLoader loader = getBaseApplication().getConnection().getLoader();

        int limit = 1600;
        requestId = loader.sendRequestWith(requestKey, "", limit, startDate, endDate, (byte) 0, new ResponseListener());

        if (liveData || config.getTimescale() == 0) {
            // The monitor is keyed by this fragment's identity hash, so cancelRequest can remove
            // the same entry.
            NewsMonitor.monitorSingleNews(this, String.valueOf(System.identityHashCode(this)), requestKey, false);
        }
        loader.onRefresh();
    }

    private void cancelRequest() {
        NewsMonitor.removeMonitor(String.valueOf(System.identityHashCode(this)));
    }

    /**
     * Picks the right-panel columns from the timescale (0 or not) and the quote type code 0, 1, 2
     * or any other. Throws if the quote or its extra data is missing. The list returned is
     * fixed-size, so callers copy it before adding to it.
     */
    private List<TsField> buildFields(int timescale) {
        if (quote == null || quote.getExtra() == null)
            throw new NullPointerException("Quote and QuoteData cannot be null");
        int type = getBaseApplication().getQuoteTypeCode(quote);

        List<TsField> quoteFields;

        if (timescale == 0) {
            if (type == 0) {
                quoteFields = Arrays.asList(LAST, T, TsField.fromKey("F1000148"), TsField.fromKey("F1000149"),
                        TsField.fromKey("F1000213"));
            } else if (type == 2) {
                quoteFields = Arrays.asList(LAST, T, TsField.fromKey("F1000071"), TsField.fromKey("F1000148"),
                        TsField.fromKey("F1000149"), TsField.fromKey("F1000219"), TsField.fromKey("F1000214"),
                        TsField.fromKey("F1000211"), TsField.fromKey("F1000226"), VWAP_BAR);
            } else if (type == 1) {
                quoteFields =  Arrays.asList(LAST, T, TsField.fromKey("F1000071"), TsField.fromKey("F1000211"),
                        TsField.fromKey("F1000226"), VWAP_BAR);
            } else {
                quoteFields = Arrays.asList(LAST, T, TsField.fromKey("F1000071"), TsField.fromKey("F1000148"),
                        TsField.fromKey("F1000149"), TsField.fromKey("F1000219"), TsField.fromKey("F1000214"),
                        TsField.fromKey("F1000211"), TsField.fromKey("F1000226"), VWAP_BAR, TsField.fromKey("F1000213"));
            }
        } else {
            if (type == 0) {
                quoteFields = Arrays.asList(TsField.fromKey("F1000073"), TsField.fromKey("F1000075"), TsField.fromKey("F1000076"),
                        TsField.fromKey("F1000074"), T, TsField.fromKey("F1000071"));
            } else {
                quoteFields = Arrays.asList(TsField.fromKey("F1000073"), TsField.fromKey("F1000075"), TsField.fromKey("F1000076"),
                        TsField.fromKey("F1000074"), T, TsField.fromKey("F1000071"), TsField.fromKey("F1000226"), VWAP_BAR);
            }
        }
        return quoteFields;
    }

    private long getUpdateInterval() {
        if (quote != null && quote.getExtra() != null) {
            // Reads field 16001 as seconds and returns milliseconds, so "2.5" gives 2500.
            // Non-numeric text gives -1.
            String s = quote.getExtra().getField((short) 16001);
            try {
                return (long) (Double.parseDouble(s) * 1000);
            } catch (NumberFormatException e) {
                // noop
            }
        }
        return -1;
    }

    private void applyConfig(TimeAndSalesConfig config) {
        // An equal config changes nothing. A changed timescale drops fields so buildFields picks
        // that scale's columns.
        if (this.config.equals(config))
            return;
        if (this.config.getTimescale() != config.getTimescale())
            this.fields = null;
        this.config = config;

        ((FrameLayout)getView()).removeAllViews();
        ((FrameLayout)getView()).addView(buildView(getActivity()));
        // Stores the new config serialized per user. buildView reads it back when config is null.
        new AppPreferences2(NavigationHelper.appContext, AppContext.getSession().getUserId()).setTimeAndSalesCfg(Base64Serializer.serialize(this.config));
    }

    private void applyFields(List<TsField> fields) {
        // Only rebuilds the header for the new columns. No request is sent here.
        this.fields = fields;
        refreshHeader();
    }

    private View buildView(Context context) {
        // Both lists are cleared in place rather than replaced, because the new adapters below are
        // bound to these same list objects.
        rows.clear();
        rowStore.clear();

        ColorTheme colorTheme = getBaseApplication().getSessionInfo();

        if (config == null) {
            // A config saved for the user wins. Otherwise a default is built below.
            final String timeteSalesCfg = new AppPreferences2(NavigationHelper.appContext, AppContext.getSession().getUserId()).getTimeAndSalesCfg();
            config = timeteSalesCfg != null ? (TimeAndSalesConfig) Base64Serializer.deserialize(timeteSalesCfg) : null;
        }
        if (config == null) {
            int def = 0;
            if (quote != null && quote.getExtra() != null) {
                Map<String, Integer> idx = ((QuoteDataProvider) getBaseApplication().getConnection()).getSymbolIndex();
                if (idx != null) {
                    // The default timescale comes from the symbol index entry for quote field
                    // 16462, then from the "DEFAULT" entry, and is 0 if neither exists.
                    Integer timeScale = idx.get(quote.getExtra().getField((short) 16462));
                    if (timeScale == null) {
                        timeScale = idx.get("DEFAULT");
                    }
                    if (timeScale != null) {
                        def = timeScale;
                    }
                }
            }
            config = new TimeAndSalesConfig(def, 0, -1);
        }

        timeSalesView = new TimeAndSalesView(context);
        timeSalesView.setBackgroundColor(colorTheme.getBackgroundColor());
        // Bound to rows itself, so changes to rows show after a notify call.
        rightAdapter = new RowAdapter3(rows);
        timeSalesView.setAdapter(TimeAndSalesView.PanelPosition.RIGHT, rightAdapter);

        rightPanel = rightAdapter.createRowLayout(context);
        rightPanel.setBackgroundColor(colorTheme.getHeaderBackColor());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                rightAdapter.rowHeight);
        rightPanel.setLayoutParams(lp);
        timeSalesView.setHeaderView(TimeAndSalesView.PanelPosition.RIGHT, rightPanel);

        // Bound to rowStore.texts itself, so TradeRows must change that list in place and never
        // reassign it.
        middleAdapter = new RowAdapter3(rowStore.texts);
        middleAdapter.setFields(Collections.singletonList(TsField.TIME));
        timeSalesView.setAdapter(TimeAndSalesView.PanelPosition.MIDDLE, middleAdapter);
        timeSalesView.setPanelBackground(TimeAndSalesView.PanelPosition.MIDDLE, colorTheme.getHeaderBackColor());

        timeHeader = new TextView(context);
        ThemeHelper.applyThemeText(timeHeader);
        timeHeader.setBackgroundColor(colorTheme.getHeaderBackColor());
        timeHeader.setGravity(Gravity.END);
        timeHeader.setText(TIME.getName() + " (" + scaleFormat.labelForId(config.getTimescale()) + ")");

        // Without the quote's extra data the columns cannot be built yet. setQuote or
        // onQuoteUpdated builds them later.
        if (quote != null && quote.getExtra() != null)
            refreshHeader();

        return timeSalesView;
    }

    private void refreshHeader() {
        if (fields == null)
            fields = buildFields(config.getTimescale());
        int w;
        if (config.getTimescale() == 0) {
            // The time column is 75 dp wide at timescale 0, and TIME's default width in dp
            // otherwise.
            w = (int) (75 * BaseApplication.density);
        } else {
            w = (int) (TsField.TIME.getDefWidth() * BaseApplication.density);
        }
        middleAdapter.setColumnLayout(new RowView.CellData(new int[]{w}, new int[]{rightAdapter.rowHeight}));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(w, rightAdapter.rowHeight);
        timeHeader.setLayoutParams(layoutParams);
        Context context = timeHeader.getContext();
        FrameLayout container = new FrameLayout(context);
        container.setBackgroundColor(getBaseApplication().getSessionInfo().getHeaderBackColor());
        timeHeader.setText(TIME.getName() + " (" + scaleFormat.labelForId(config.getTimescale()) + ")");
        // A view can have only one parent, so the header is detached from its old container before
        // it is added to the new one.
        if (timeHeader.getParent() != null)
            ((ViewGroup) timeHeader.getParent()).removeView(timeHeader);
        container.addView(timeHeader);
        timeSalesView.setHeaderView(TimeAndSalesView.PanelPosition.MIDDLE, container);
        rightAdapter.setFields(fields);

        rightPanel.removeAllViews();
        // Header labels are matched to cells by index, so the adapter is expected to create one
        // cell per field.
        List<TextView> tvs = rightAdapter.createCellViews(timeSalesView.getContext());
        for (int i = 0; i < tvs.size(); i++) {
            TextView tv = tvs.get(i);
            tv.setText(fields.get(i).getName());
            rightPanel.addView(tv);
        }

        timeSalesView.requestLayout();
    }

    private void initTypeNames() {
        // Any code not listed here maps to null in handle and onNewsAdded.
        typeNames.put(0, "");
        typeNames.put(8, "Significant trade");
        typeNames.put(9, "Non-significant trade");
        typeNames.put(1, "Auction");
        typeNames.put(2, "Off-exchange");
        typeNames.put(5, "End of day");
        typeNames.put(51, "Settle");
        typeNames.put(110, "MMCls");
        typeNames.put(10, "Broker to Broker");
        typeNames.put(107, "PreTrade");
        typeNames.put(108, "PostTrade");
        typeNames.put(11, "Euro automated");
        typeNames.put(111, "Average Price");
        typeNames.put(114, "System-Price leg");
        typeNames.put(12, "Euro");
        typeNames.put(14, "Block");
        typeNames.put(15, "Late correction");
        typeNames.put(16, "MM to MM");
        typeNames.put(17, "Non prot. portfolio");
        typeNames.put(18, "Not to mark");
        typeNames.put(19, "Non risk segments");
        typeNames.put(20, "Protected portfolio");
        typeNames.put(21, "Riskless principal");
        typeNames.put(22, "Result of option");
        typeNames.put(23, "Risk segments");
        typeNames.put(24, "SEAQ");
        typeNames.put(25, "Stock swap");
        typeNames.put(26, "Uncrossing");
        typeNames.put(27, "Cross same price");
        typeNames.put(28, "Automatic");
        typeNames.put(3, "Cross Order");
        typeNames.put(31, "Protected");
        typeNames.put(32, "Principal notif.");
        typeNames.put(33, "Principal trade");
        typeNames.put(34, "Contra");
        typeNames.put(36, "Principal portfolio");
        typeNames.put(37, "VW Average");
        typeNames.put(39, "Asset Swap");
        typeNames.put(4, "Cross basket");
        typeNames.put(40, "Corporate Finance");
        typeNames.put(41, "Late");
        typeNames.put(42, "Namibia");
        typeNames.put(43, "Net Asset Value");
        typeNames.put(44, "Option Delta");
        typeNames.put(45, "Off Orderbook Princ.");
        typeNames.put(46, "Option Exerc.");
        typeNames.put(47, "Portfolio");
        typeNames.put(48, "Settlement Specified");
        typeNames.put(49, "Trade Option Exerc.");
        typeNames.put(50, "Warrant Exerc.");
        typeNames.put(53, "Negotiated");
        typeNames.put(55, "OTC");
        typeNames.put(59, "SI");
        typeNames.put(6, "Cross basket alt");
        typeNames.put(7, "Valuation trade");
        typeNames.put(89, "Cancellation");
        typeNames.put(91, "Trade report");
        typeNames.put(94, "Off-exch. cancellation");
        typeNames.put(99, "Odd Lot");
    }

    public void setQuote(QuoteItem2 quote) {
        this.quote = quote;
        // Before the fragment is attached the quote is only stored, and buildView uses it later.
        // After attachment the columns are dropped and rebuilt for the new quote.
        if (isAdded()) {
            fields = null;
            if (quote.getExtra() != null) {
                refreshHeader();
                cancelRequest();
                requestData();
            } else {
                // wait for the quote data before building the columns
                ((FragmentHost) getActivity()).addQuoteListener(this);
            }
        }
    }

    @Override
    public void onNewsLoaded(List<NewsItem2> list, String s) {

    }

    @Override
    public void onSearchLoaded(List<NewsItem2> list, String s) {

    }

    @Override
    public void onHistoryLoaded(List<NewsItem2> list, String s) {

    }

    @Override
    public void onNewsAdded(NewsItem2 newsItem, String emitterId, int newsAddedSize) {
        // Runs off the UI thread and also uses fields, which must already be built whenever the
        // view exists.
        if (timeSalesView == null)
            return;
        final String[] row = new String[fields.size()];
        final long[] time = new long[1];

        List<TsField> fs = new ArrayList<>(fields);
        fs.add(TsField.TIME);

        try {
            UpdateParser parser = new UpdateParser(new JSONObject(newsItem.getContent()), fs);
            Map<TsField, String> m = parser.getValues();
            for (int i = 0; i < fields.size(); i++) {
                TsField tsField = fields.get(i);
                String s = m.get(tsField);
                // TYPE codes become labels, and non-numeric text is kept as received. A missing
                // value becomes "N/A", but a missing turnover arrives as an empty string.
                if (tsField == TYPE && s != null) {
                    try {
                        s = typeNames.get(Integer.parseInt(s));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                row[i] = s == null ? "N/A" : s;
            }
            time[0] = parser.getTime();
            // Read before posting because the runnable needs a final value. Up, or an empty table,
            // means a new trade. Otherwise the last row is corrected in place.
            final boolean up = parser.isUp();
            timeSalesView.post(new Runnable() {
                @Override
                public void run() {
                    if (timeSalesView == null)
                        return;
                    timeSalesView.hideEmptyView();
                    if (up || rows.isEmpty()) {
                        rows.add(row);
                        rowStore.add2(time);
                        // At the first visible position the whole list is refreshed. Otherwise
                        // only an insertion at adapter position 0 is signalled.
                        if (timeSalesView.getFirstVisiblePosition() == 0) {
                            rightAdapter.notifyDataSetChanged();
                            middleAdapter.notifyDataSetChanged();
                        } else {
                            rightAdapter.notifyItemInserted(0);
                            middleAdapter.notifyItemInserted(0);
                        }
                    } else {
                        // The last index is replaced in both lists together, so rows and rowStore
                        // stay aligned.
                        int idx = rows.size() - 1;
                        rows.set(idx, row);
                        rowStore.replace(idx, time);
                        rightAdapter.notifyItemChanged(0);
                        middleAdapter.notifyItemChanged(0);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onUnavailable(String s) {

    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 123 carries a new configuration from openConfiguration and 456 carries new columns from
        // openFieldEditor. A result other than RESULT_OK is ignored.
        if (requestCode == 123) {
            if (resultCode != Activity.RESULT_OK)
                return;
            TimeAndSalesConfig cfg = data.getParcelableExtra("com.veldefen.timeandsalescfg");
            if (cfg == null)
                throw new NullPointerException("Time and sale configuration must be returned");
            applyConfig(cfg);
        } else if (requestCode == 456) {
            if (resultCode != Activity.RESULT_OK)
                return;
            //noinspection unchecked
            applyFields((List<TsField>) data.getSerializableExtra("com.veldefen.fields"));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void openConfiguration() {
        // With no start date, a copy of the current config is set to start at the oldest loaded
        // row in ms, or -1 if none are loaded, before it is handed to the configuration screen.
        TimeAndSalesConfig cfg = config;
        if (config.getStartDate() == 0L) {
            // The serialize and deserialize round trip gives a separate copy, so setStartDate does
            // not change the live config.
            cfg = (TimeAndSalesConfig) Base64Serializer.deserialize(Base64Serializer.serialize(config));
            cfg.setStartDate(rowStore.firstTime());
        }
        // Passes the quote's update interval in milliseconds, or -1 when it cannot be read.
        TsConfigurationActivity.launch(this, 123, cfg, getUpdateInterval());
    }

    @Override
    public String getTagOrEmpty() {
        return "Time And Sales";
    }

    /**
     * Reads a column-oriented block in which each field key maps to a JSON array with one entry
     * per row.
     */
    public static class RowsParser {

        private final Map<TsField, String[]> columns;
        private long[] times;
        private int count;

        RowsParser(JSONObject jsonObject, List<TsField> fields) throws JSONException {
            jsonObject.optString("S", null);

            columns = new HashMap<>();
            for (int i = 0; i < fields.size(); i++) {
                TsField f = fields.get(i);
                JSONArray array = jsonObject.optJSONArray(f.getKey());
                if (array != null) {
                    // Overwritten by each array that is found, so the last present array sets the
                    // row count.
                    count = array.length();
                    if (f == TIME) {
                        times = new long[count];
                        for (int j = 0; j < count; j++) {
                            // A non-numeric time throws JSONException, which drops the whole block
                            // in handle.
                            times[j] = array.getLong(j);
                        }
                    } else {
                        String[] v = new String[array.length()];
                        // Turnover values are read as numbers and written back as plain text.
                        if (f == TURNOVER){
                            for (int j = 0; j < count; j++) {
                                // Removes the exponent and trailing zeros, so 1500.0 becomes
                                // "1500" and 1.2E7 becomes "12000000".
                                v[j] = BigDecimal.valueOf(array.getDouble(j)).stripTrailingZeros().toPlainString();
                            }
                        }else {
                            for (int j = 0; j < count; j++) {
                                v[j] = array.getString(j);
                            }
                        }
                        columns.put(f, v);
                    }
                }
            }
        }

        Map<TsField, String[]> getColumns() {
            return columns;
        }

        int getCount() {
            return count;
        }

        long[] getTimes() {
            return times;
        }
    }

    /**
     * Parses one live-update object with a single value per field key.
     */
    public static class UpdateParser {
        private final Map<TsField, String> values;
        private boolean up;
        private long time;

        UpdateParser(JSONObject jsonObject, List<TsField> fields) throws JSONException {
            // getBoolean throws when "U" is missing, and onNewsAdded then drops the update.
            up = jsonObject.getBoolean("U");
            values = new HashMap<>();
            for (int i = 0; i < fields.size(); i++) {
                TsField f = fields.get(i);
                if (f == TIME)
                    time = jsonObject.optLong(f.getKey());
                if (f == TURNOVER) {
                    double optTUR = jsonObject.optDouble(f.getKey(), -1);
                    // A missing turnover, or a value of -1, becomes an empty string rather than
                    // null, so it never shows "N/A". Others are written back as plain text.
                    values.put(f, optTUR == -1 ? "" : BigDecimal.valueOf(optTUR).stripTrailingZeros().toPlainString());
                } else {
                    // A missing key stores null, which onNewsAdded shows as "N/A".
                    values.put(f, jsonObject.optString(f.getKey(), null));
                }
            }
        }

        Map<TsField, String> getValues () {
            return values;
        }

        long getTime() {
            return time;
        }

        boolean isUp() {
            return up;
        }
    }

    /**
     * Keeps epoch-second times in one-element arrays, in step with their formatted text. Every
     * method is synchronized on the instance.
     */
    public static class TradeRows {
        private final List<long[]> times;
        private final List<String[]> texts;
        /**
         * "kk" counts hours from 1 to 24, so midnight shows as 24.
         */
        private DateFormat formatter = new SimpleDateFormat("kk:mm:ss");

        public TradeRows() {
            this.times = new ArrayList<>();
            this.texts = new ArrayList<>();
        }

        public synchronized void add2(long[] time) {
            times.add(time);
            // Seconds are multiplied by 1000 because Date expects milliseconds.
            texts.add(new String[]{formatter.format(new Date(time[0] * 1000))});
        }

        public synchronized void insertAll(int idx, List<long[]> rows) {
            times.addAll(idx, rows);
            List<String[]> t = toTexts(rows);
            // Text is formatted before insertion at the same index, so texts and times stay
            // aligned.
            texts.addAll(idx, t);
        }

        public synchronized void appendAll(List<long[]> rows) {
            times.addAll(rows);

            Date date = new Date();
            StringBuffer sb = new StringBuffer();
            FieldPosition fp = new FieldPosition(0);
            for (long[] row : rows) {
                date.setTime(row[0] * 1000);
                texts.add(new String[]{formatter.format(date, sb, fp).toString()});
                // format appends to sb, so it is cleared after each row to keep every text to one
                // time.
                sb.delete(0, sb.length());
            }
        }

        public synchronized void clear() {
            times.clear();
            texts.clear();
        }

        /**
         * Converts times to text with the current formatter, reusing one Date and one buffer.
         */
        private synchronized List<String[]> toTexts(List<long[]> times) {
            final List<String[]> texts = new ArrayList<>();

            Date date = new Date();
            StringBuffer sb = new StringBuffer();
            FieldPosition fp = new FieldPosition(0);
            for (long[] tms : times) {
                date.setTime(tms[0] * 1000);
                texts.add(new String[]{formatter.format(date, sb, fp).toString()});
                sb.delete(0, sb.length());
            }

            return texts;
        }

        public synchronized long firstTime() {
            // Returns the first stored time in milliseconds, or -1 when nothing is loaded.
            return times.isEmpty() ? -1 : times.get(0)[0] * 1000;
        }

        public synchronized boolean isEmpty() {
            return times.isEmpty();
        }

        public synchronized void replace(int i, long[] v) {
            times.set(i, v);
            texts.set(i, new String[]{formatter.format(new Date(v[0] * 1000))});
        }

        public synchronized void setFormat(boolean dayOnly) {
            // Only text formatted afterwards uses the new pattern. requestData clears the rows
            // before calling this.
            if (dayOnly) {
                formatter = new SimpleDateFormat("kk:mm:ss");
            } else {
                formatter = new SimpleDateFormat("dd.MMM kk:mm");
            }
        }

        public synchronized int size3() {
            return times.size();
        }
    }
}
