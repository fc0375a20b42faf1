/*
 * Builds and fills one alert row. The constructor inflates the row layout and binds its text
 * views, then bindAlert fills them from the alert's condition and its ACTIVE, TRIGGERED or DELETED
 * type. A TagParams condition finds or subscribes to a quote and shows a live field value through
 * updatePrice. A GroupCondition shares one chart series per symbol and timescale through the user
 * session, registers this row as its listener, and computes the line's current level in
 * updateThreshold as chart data arrives. bindAlert must run before updatePrice, refresh or any
 * listener callback, since they read alertEntry, alertGroup and triggerMode, which it sets.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldefen.bridge.Alert;
import com.veldefen.ui.BaseApplication;

import java.util.Calendar;
import java.util.Iterator;

public class AlertRowView implements AlertListener  {

        public final Activity activity;
        public View rootView;
        public TextView nameView;
        public TextView priceView;
        public TextView valueView;
        public TextView timeView;
        public TextView updatedTimeView;
        public TextView detailView;
        public TextView statusView;
        public LayoutInflater inflater;

        /**
         * Either "<=" or ">=", set by updateThreshold by comparing threshold with the last loaded
         * y value.
         */
        public String direction;
        public double threshold;
        public boolean initialized = false;
        /**
         * Set to true by bindAlert for a GroupCondition and to false for a TagParams; updatePrice
         * uses it to choose between the quote path and the chart path.
         */
        public boolean triggerMode = false;
        public boolean showingValue = false;
        /**
         * The quote found in the passed list or returned by the subscription in findAlertEntry; it
         * stays null when the condition is neither type, and updatePrice dereferences it without a
         * check.
         */
        public QuoteItem2 alertEntry;
        /**
         * Assigned only for a GroupCondition, so getRequestId and the chart reads in
         * updateThreshold depend on a trend-line alert having been bound.
         */
        public ChartSeriesKey alertGroup = null;
        /**
         * lastPrice, priceIndex and lastIndex stay at -1 until updateThreshold gets past its
         * binary search.
         */
        public double lastPrice = -1;
        public int priceIndex = -1;
        public int lastIndex = -1;
        public String alertLevel = null;
        public String thresholdText = null;
        /**
         * Reported through getPointCount: the bar count asked for while more history is being
         * requested, and 0 once enough data is loaded.
         */
        public int pointCount = 0;
        /**
         * Decimal places passed to ChartHelper.formatValue for the threshold text; it is 5 until a
         * data update overrides it.
         */
        public int precision =  5;

        /**
         * Inflating with attachToRoot false gives rootView the parent's layout params without
         * adding it, so the caller must add rootView itself.
         */
        public AlertRowView(Activity activity, final AlertInfo alertInfo, Alert.AlertType alertType, ViewGroup parent) {
            this.activity = activity;
            this.alertModel = alertInfo;
            this.alertType = alertType;

            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rootView = inflater.inflate(

                    LayoutIds3.alertRow,
                    parent, false);

            bindViews();
        }

        /**
         * Every view id looked up here must exist in the alertRow layout, since the results are
         * used without null checks. Text colours come from the settings holder for four of the
         * views, and the regular typeface is applied to all seven only when it has been loaded.
         */
        public final void bindViews() {
            nameView = (TextView) rootView.findViewById(ViewIds.alertName);
            detailView = (TextView) rootView.findViewById(ViewIds.alertDetail);
            priceView = (TextView) rootView.findViewById(ViewIds.alertPrice);
            valueView = (TextView) rootView.findViewById(ViewIds.alertValue);
            timeView = (TextView) rootView.findViewById(ViewIds.alertTime);
            updatedTimeView = (TextView) rootView.findViewById(ViewIds.alertUpdatedTime);
            statusView = (TextView) rootView.findViewById(ViewIds.alertStatus);

            nameView.setTextColor(


                    NavigationHelper.getSettingsHolder().getTextColor()


            );

            detailView.setTextColor(


                    NavigationHelper.getSettingsHolder().getTextColor()


            );

            priceView.setTextColor(


                    NavigationHelper.getSettingsHolder().getTextColor()


            );

            valueView.setTextColor(


                    NavigationHelper.getSettingsHolder().getTextColor()


            );

            if(BaseApplication.typefaceRegular != null) {

                nameView.setTypeface(BaseApplication.typefaceRegular);

                detailView.setTypeface(BaseApplication.typefaceRegular);

                priceView.setTypeface(BaseApplication.typefaceRegular);

                valueView.setTypeface(BaseApplication.typefaceRegular);

                timeView.setTypeface(BaseApplication.typefaceRegular);

                updatedTimeView.setTypeface(BaseApplication.typefaceRegular);

                statusView.setTypeface(BaseApplication.typefaceRegular);

            }

        }

        public AlertInfo alertModel;
        public Alert.AlertType alertType;

        /**
         * Returns the first item whose quote key equals symbolKey. With no match it subscribes
         * through the connection manager and returns the subscription result. A symbol the core
         * does not know is built from the key alone, used as both name arguments, with the default
         * source.
         */
        public final QuoteItem2 findAlertEntry(Iterable<QuoteItem2> data, String symbolKey) {

            for (QuoteItem2 ie : data) {

                if (ie.getQuote().getKey().equals(symbolKey)) {
                    return ie;
                }

            }

            BaseApplication application = (BaseApplication) activity.getApplication();

            QuoteSubscriptionService subMgr = application.getConnection().getConnectionManager();

            SymbolInfo symbolInfo = application.getCore().findSymbol(symbolKey);

            if (symbolInfo == null) {

                AlertSource source = application.getCore().getDefaultSource();

                symbolInfo = new SymbolInfo(symbolKey, symbolKey, source);
                symbolInfo.setIndex(5);


                return subMgr.subscribe(symbolInfo);

            } else {
                return subMgr.subscribe(symbolInfo);
            }

        }

        /**
         * Fills the row for the current alert and type and returns alertEntry, which is null when
         * no quote was resolved. For an active alert it also starts live updates.
         */
        public QuoteItem2 bindAlert(Iterable<QuoteItem2> exchange) {


            TagParams tagCondition = null;
            GroupCondition groupCondition = null;
            AlertCondition alertCondition = null;

            Condition alertCond = alertModel.getCondition();
            alertCondition = alertCond.getAlertCondition();

            // Despite the variable's name, this holds the date format from the alerts settings,
            // and every date in this method is formatted with it.
            String timezone = AppContext.getInstance().getSettings().getAlertsConfig().getDateFormat();
            String updateTime = ThreadLocalDateFormat.formatDate(timezone, (long) alertCond.getUpdateTime());

            switch (alertType) {
            case ACTIVE:

                // The expiry shown is local midnight today plus getDaysUntilDue days; for example,
                // 3 gives midnight three days from now.
                Calendar fromDateCalendar = Calendar.getInstance();
                fromDateCalendar.set(Calendar.HOUR_OF_DAY, 0);
                fromDateCalendar.set(Calendar.MINUTE, 0);
                fromDateCalendar.set(Calendar.SECOND, 0);
                fromDateCalendar.set(Calendar.MILLISECOND, 0);

                fromDateCalendar.add(Calendar.DATE, alertModel.getDaysUntilDue());

                String date3 = ThreadLocalDateFormat.formatDate(timezone, fromDateCalendar.getTimeInMillis());
                timeView.setText(BaseApplication.resources.getString(StringRes.alertExpires, date3));
                timeView.setTextColor(

                        NavigationHelper.getSettingsHolder().getSecondaryTextColor());

                updatedTimeView.setText(BaseApplication.resources.getString(StringRes.alertUpdated, updateTime));
                updatedTimeView.setTextColor(

                                NavigationHelper.getSettingsHolder().getSecondaryTextColor());

                break;
            case TRIGGERED:

                // Triggered and deleted rows hide the value view, because only active rows get
                // live prices or thresholds.
                valueView.setVisibility(View.GONE);

                String date2 = "";
                // A NumberFormatException from formatting leaves the date blank, so the triggered
                // label still shows.
                try {
                    date2 = ThreadLocalDateFormat.formatDate(timezone, alertModel.getLastUpdated().getTimeInMillis());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    date2 = "";
                }

                timeView.setText(BaseApplication.resources.getString(StringRes.alertTriggered, date2));
                timeView.setTextColor(

                                NavigationHelper.getSettingsHolder().getSecondaryTextColor());

                updatedTimeView.setText(BaseApplication.resources.getString(StringRes.alertUpdated, updateTime));
                updatedTimeView.setTextColor(

                                NavigationHelper.getSettingsHolder().getSecondaryTextColor());

                break;
            case DELETED:

                // For the DELETED type the model must be a DeletedAlertObject, otherwise this cast
                // throws ClassCastException.
                DeletedAlertObject delAlert = (DeletedAlertObject) alertModel;

                String date4 = ThreadLocalDateFormat.formatDate(timezone, delAlert.getDeletedTime().getTimeInMillis());
                timeView.setText(
                        delAlert.getDeletedBy() + " "
                        + BaseApplication.resources.getString(StringRes.alertDeletedOn) + " " + date4);

                updatedTimeView.setText(BaseApplication.resources.getString(StringRes.alertUpdated, updateTime));
                updatedTimeView.setTextColor(

                                NavigationHelper.getSettingsHolder().getSecondaryTextColor());

                valueView.setVisibility(View.GONE);

                break;

            }

            if (alertCondition instanceof TagParams) {

                triggerMode = false;
                statusView.setText(StringRes.priceAlert);

                tagCondition = (TagParams) alertCondition;

                nameView.setText(tagCondition.getInstrument().getName());

                // The field id stored in the tag is read back by updatePrice to pick which quote
                // field to show.
                valueView.setTag(Integer.valueOf(tagCondition.getInstrument().getFieldId()));

                AccountInfo info = AppContext.getInstance().getAppInfo().getAccountInfo();

                priceView.setText(
                        AlertConverter.getAlertTypeLabel(info.resolveFid((short) tagCondition.getInstrument().getFieldId())));

                String symbolKey = SymbolInfo.join(tagCondition.getInstrument().getProvider(),
                        tagCondition.getInstrument().getSymbol());

                alertEntry = findAlertEntry(exchange, symbolKey);

                // The detail text needs the quote's index for formatting, so it is left unchanged
                // when no quote was found.
                if (alertEntry != null) {

                    ColumnLookup layout = AppContext.getInstance().getSettings()
                            .getColumnLookup();

                    detailView.setText(tagCondition.getLabel() + " "

                            + ChartHelper.formatValue(

                            (short) tagCondition.getInstrument().getFieldId(),

                            tagCondition.getRate(),
                            alertEntry.getQuote().getIndex(),
                            layout));

                }

            }

            if (alertCondition instanceof GroupCondition) {

                triggerMode = true;

                groupCondition = (GroupCondition) alertCondition;

                String[] values = BaseApplication.resources

                        .getStringArray(ArrayIds.timescaleValues);

                String[] ids = BaseApplication.resources

                        .getStringArray(ArrayIds.timescaleLabels);

                // Enabled alerts use the timescale as stored, and others multiply it by 60; for
                // example, timescale 5 gives "5" or "300". The text is then matched, ignoring
                // case, against timescaleValues and replaced by the label at the same index. If
                // nothing matches, the number stays.
                thresholdText = String.valueOf(alertModel.enabled ?

                        groupCondition.getTimescale() :

                        groupCondition.getTimescale() * 60);

                int index = 0;
                for (String value : values) {
                    if (value.equalsIgnoreCase(

                            thresholdText

                    )) {
                        thresholdText = ids[index];
                        break;
                    }

                    index++;
                }

                // Deleted rows show the plain status, and the timescale goes into the detail view
                // further down instead.
                if (alertType == Alert.AlertType.DELETED) {
                    statusView.setText(StringRes.trendlineAlert);
                } else {
                    statusView
                            .setText(BaseApplication.resources.getString(StringRes.trendlineAlert)
                                    + " ("

                                    + thresholdText
                                    + ")"

                            );
                }

                nameView.setText(groupCondition.getInstrument().getName());

                AccountInfo info = AppContext.getInstance().getAppInfo().getAccountInfo();

                String label = AlertConverter.getAlertTypeLabel(info

                        .resolveFid((short) groupCondition.getInstrument().getFieldId()));

                valueView.setTag(Integer.valueOf(groupCondition.getInstrument().getFieldId()));

                priceView.setText(label);

                detailView.setText("");

                String symbolId = SymbolInfo.join(groupCondition.getInstrument().getProvider(), groupCondition.getInstrument().getSymbol());
                alertEntry = findAlertEntry(exchange, symbolId);
                // This new key may be swapped below for an equal instance already held by the user
                // session, so that rows for the same series share one chart.
                alertGroup = new ChartSeriesKey(symbolId, groupCondition.getTimescale());

                if (alertType == Alert.AlertType.TRIGGERED) {

                    String content = alertModel.getEmailContent();

                    try {
                        // The level starts 13 characters after the label and runs to the next
                        // newline. With content "Alert level: 1.25\n", pos lands on '1' and the
                        // result is "1.25". A missing localized label makes indexOf return -1, so
                        // pos is 12 and the English label is tried. Any exception leaves
                        // alertLevel null and the detail text unchanged.
                        int pos = content.indexOf(BaseApplication.resources.getString(StringRes.alertLevelLabel)) + 13;
                        int end = content.indexOf("\n", pos);
                        if(pos - 13 < 0 || end < 0) {
                            pos = content.indexOf("Alert level:") + 13;
                            end = content.indexOf("\n", pos);
                        }
                        alertLevel = content.substring(pos, end);
                    } catch (Exception e) {
                    }

                    // A state of "A" shows ">=", and any other state shows "<=".
                    final String directionArrow =
                            groupCondition.getState().equals("A") ? ">="
                                    : "<=";

                    if (alertLevel != null) {
                        detailView.setText(directionArrow + " " + alertLevel);
                    }

                } else if (alertType == Alert.AlertType.DELETED) {

                        detailView.setText("(" +

                                thresholdText

                                + ")");

                }

            }

            // Only active alerts with a resolved quote get live updates.
            if (alertType == Alert.AlertType.ACTIVE && alertEntry != null) {

                if (!triggerMode) {

                    // Passing the quote's own source id makes the id check in updatePrice match,
                    // so the value appears at once.
                    updatePrice(true, alertEntry.getQuote().getSourceId());

                } else {

                    // If an equal series is already in the session, its instance and chart are
                    // reused instead of requesting the chart again.
                    if (AppContext.getInstance().getUserSession().getChartSeries()
                            .contains(alertGroup)) {

                        Iterator<ChartSeriesKey> items = AppContext.getInstance().getUserSession().getChartSeries().iterator();
                        while (items.hasNext()) {
                            ChartSeriesKey next = items.next();
                            if (next.equals(alertGroup)) {
                                alertGroup = next;
                                break;
                            }
                        }

                    } else {

                        // The joined key must contain at least two parts separated by '|'; with
                        // fewer, splitTag[1] throws ArrayIndexOutOfBoundsException.
                        String[] splitTag = alertGroup.symbol.split("\\|");
                        alertGroup.chart = DataRequester.getInstance()
                                .requestChart(

                                        splitTag[0],
                                        splitTag[1],
                                        alertGroup.timescale,

                                        this);

                        AppContext.getInstance().getUserSession().getChartSeries().add(alertGroup);

                    }

                    // This row is added to the listeners only if it is not already listed, so
                    // binding an active trend-line alert again does not register it twice.
                    if (!alertGroup.listeners.contains(this)) {
                        alertGroup.listeners.add(this);
                    }

                    // An unsynchronized chart is left for onDataUpdate and onTickUpdate to trigger
                    // the first threshold computation.
                    if (alertGroup.chart.isSynchronized()) {
                        updateThreshold();
                    }

                }

            }

            return alertEntry;

        }

        public final void refresh() {

            updateThreshold();

        }

        @Override
        public int getPointCount() {
            return pointCount;
        }

        /**
         * Reads the request id of the chart in alertGroup, so it only works after a trend-line
         * alert has been bound as active.
         */
        @Override
        public int getRequestId() {
            return alertGroup.chart.reqId;
        }

        @Override
        public void onDataUpdate(DataUpdate event) {
            // The decimals are saved before recomputing, so the threshold text is formatted with
            // the precision of the new data.
            precision = event.getDecimals();
            updateThreshold();

        }

        @Override
        public void onTickUpdate(Candle event) {
            // A null event recomputes at once. Otherwise only a final candle recomputes, and ticks
            // still in progress are ignored.
            if (event == null) {

                updateThreshold();

                return;
            }

            if (event.isFinal() == true) {

                precision = event.getIndex();
                updateThreshold();

            }

        }

        @Override
        public void onSeriesEnd(int pointIndex) {
        }

        /**
         * On the quote path, the value view shows the tagged field in brackets when the update's
         * id equals the quote's source id and extra data exists. On the chart path, an update
         * whose id equals the series' request id recomputes the threshold. alertEntry must be
         * non-null on both paths, because it is read first.
         */
        public void updatePrice(boolean isOnline, int fieldId) {

            if (alertEntry.getExtra() != null && !triggerMode) {

                if  (fieldId == alertEntry.getQuote().getSourceId() ) {

                    valueView.setText("[" + alertEntry.getExtra().getFieldValue(((Integer) valueView
                            .getTag()).shortValue()) + "]");
                }
            }

            if (triggerMode && fieldId == alertGroup.reqId) {

                refresh();

            }

        }

        public static TextView getValueView(AlertRowView view) {return view.valueView;}

        /**
         * Recomputes the trend line's level at the last loaded bar and shows it with a direction;
         * it returns early for a condition that is not a GroupCondition.
         */
        public void updateThreshold() {

            if (!(alertModel.getCondition().getAlertCondition() instanceof GroupCondition)) {
                return;
            }

            GroupCondition cond = (GroupCondition) alertModel.getCondition()
                    .getAlertCondition();

            double[] ya = alertGroup.chart
                    .getDataArray(104);

            double[] xa = alertGroup.chart.getDataArray(100);

            if (ya != null && xa != null) {

                // The start time is multiplied by 1000 to match the units of the x array it is
                // compared with.
                double price = cond.getStartTime() * 1000.0;

                // the trend line starts before the loaded data, so request more bars
                if (price < xa[0]
                        && alertGroup.chart.size2() < 1000) {

                    // The points asked for grow with history. For example, 400 loaded bars ask for
                    // 600. Requests stop once 1000 bars are loaded.
                    pointCount = alertGroup.chart.size2() + 200;
                    DataRequester.getInstance().requestMore(
                            alertGroup.chart.reqId);

                    return;
                }

                // Reaching this point means no further history is being requested.
                pointCount = 0;

                int X = ArrayUtils3.binarySearch(xa, 0,
                        alertGroup.chart.mX.size(), price);

                // A negative search result stops the update and leaves the previous text and
                // fields unchanged.
                if (X < 0) {
                    return;

                }

                double percent = cond.getSlope();

                lastPrice = cond.getOffset();

                priceIndex = X;

                lastIndex = alertGroup.chart.mXY.size() - 1;

                // The level grows by the slope for each bar from the start bar to the last one.
                // With offset 100, slope 0.5, start index 10 and last index 30, threshold is 100 +
                // 20 × 0.5 = 110.
                double perc = (lastIndex - priceIndex) * percent;

                threshold = lastPrice + perc;

                // With threshold 110 and a last value of 112 the direction is "<="; with a last
                // value of 108 it is ">=".
                direction = threshold <= ya[alertGroup.chart.mXY.size() - 1] ? "<=" : ">=";

                // The text change is posted to the UI handler, so it runs there rather than on the
                // thread that delivered the chart data.
                BaseApplication.uiHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        ColumnLookup layout = AppContext.getInstance().getSettings()
                                .getColumnLookup();
                        getValueView(AlertRowView.this).setText(direction
                                + " "
                                + ChartHelper
                                        .formatValue(

                                                (short) 104,
                                                threshold,
                                                precision, layout));

                    }

                });

            }

        }

    }
