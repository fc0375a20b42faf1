/*
 * Builds and draws a price chart for one quoted instrument on top of AbstractChartPainter. create
 * reads stored or passed-in settings, configures an XYMultipleSeriesRenderer, asks the data client
 * for a historical series bound to the chart, and restores studies, the volume pane, annotation
 * lines and pane ratios. Data changes arrive through onDataUpdate and onTickUpdate. These grow the
 * pan and zoom limits, move the visible x window, re-attach studies and request redraws.
 * ChartState carries the latest time, price and timestamp from those callbacks to the drawing
 * overrides, which render time labels, the crosshair box, footer lines, annotation and Fibonacci
 * levels, and status messages. createBundle writes the settings back in the form create reads.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.Time;

import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.chart.ToolBarChart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.achartengine.chart.BarChart_;
import org.achartengine.finchart.SerializableChartBundle;
import org.achartengine.model.HistoricalChartSeries_;
import org.achartengine.model.Line;
import org.achartengine.model.LineFibonacci;
import org.achartengine.model.Point;
import org.achartengine.model.XYMultipleSeriesDataset_;
import org.achartengine.model.XYSeries_;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.achartengine.study.AbstractStudy;
import org.achartengine.study.SerializableStudyBundle;

/**
 * The chart is passed to createSeries with the instrument, and its overridden onDataUpdate,
 * onTickUpdate and onSeriesEnd react to data changes. Most state is held in public fields, so the
 * helper, toolbar and line manager can read and set it directly.
 */
public class StockChart extends AbstractChartPainter implements AlertListener
{
    /**
     * Bar lengths in seconds in ascending order, 27 entries from 0 to 2592000. selectTimeScale
     * stores the position of the series time scale here in timeScaleIndex. formatTimeLabel
     * compares the value at that position against 60, 3600, 86400 and 2592000 to pick a date
     * pattern. For example, 900 sits at index 15 and falls in the minute group.
     */
    public static int[] timeScales = {0, 1, 2, 3, 4, 5, 10, 15, 30, 60, 120, 180, 240, 300, 600, 900, 1800, 3600,
            7200, 10800, 14400, 21600, 28800, 43200, 86400, 604800, 2592000};

    /**
     * Main price series, assigned by create and reloadSeries. The update and drawing methods read
     * columns from it by numeric id through getDataArray and count its points with size2().
     */
    public HistoricalChartSeries_ series;
    /**
     * Row titles for the crosshair value box. Each begins with a space so the text does not touch
     * the box edge, and each is loaded once from resources when the chart is built.
     */
    public String openLabel = " " + BaseApplication.resources.getString(ResourceIds.open_label);
    public String closeLabel = " " + BaseApplication.resources.getString(ResourceIds.close_label);
    public String highLabel = " " + BaseApplication.resources.getString(ResourceIds.high_label);
    public String lowLabel = " " + BaseApplication.resources.getString(ResourceIds.low_label);
    public String volumeLabel = " " + BaseApplication.resources.getString(ResourceIds.volume_label);
    /**
     * The three Fibonacci prefixes end in an open parenthesis that drawAnnotationLine closes after
     * the level, giving rows such as " L2" + fiboLabel + "61.8%)". leftFiboLabel serves the
     * horizontal level style, rightFiboLabel the mirrored one, and fiboLabel the style that draws
     * lines from the start point.
     */
    public String leftFiboLabel = " " + BaseApplication.resources.getString(ResourceIds.left_fibo_label) + "(";
    public String rightFiboLabel = " " + BaseApplication.resources.getString(ResourceIds.right_fibo_label) + "(";
    public String fiboLabel = " " + BaseApplication.resources.getString(ResourceIds.fibo_label) + "(";

    /**
     * Set by addVolumeChart and cleared by hideVolume. drawCrosshair adds a volume row, and
     * onSeriesEnd sets the volume scale title, only while it is true.
     */
    public boolean volumeShown;
    /**
     * Requested history length. create seeds it from the stored point count, clamped to 1..1000.
     * clampRange adds 200 each time the view is pushed past the first point, and updatePointCount
     * widens it so annotation lines fit.
     */
    public int pointCount;
    /**
     * Position in timeScales of the series time scale, or -1 until drawXTicks gets selectTimeScale
     * to succeed. setSeriesType passes it to prepareLineRenderer, where 0 selects the
     * single-column layout.
     */
    public int timeScaleIndex = -1;
    /**
     * Scratch Time values reused by drawXTicks: the tick being labelled and the previous tick.
     * They are compared field by field to decide how much date text each label carries.
     */
    public Time currentTime = new Time();
    public Time previousTime = new Time();
    /**
     * Title and value pairs for annotation and Fibonacci levels at the crosshair x.
     * drawAnnotationLine appends them, drawAnnotations empties the list first, and drawCrosshair
     * lists them after the study rows.
     */
    public ArrayList<String[]> legendRows = new ArrayList<String[]>();
    public ChartState state = new ChartState();
    /**
     * Holds the active studies. create fills it from the stored bundle, and the update, header and
     * crosshair code walk its studies list, skipping any where hasNoSeries() is true.
     */
    public StudyManager studyManager;
    /**
     * Time to scroll to when data arrives. onDataUpdate looks up its index once, moves the view
     * there and sets the field back to null.
     */
    public Long pendingScrollTime = null;
    /**
     * Index into timeframeNames, shown in the header after the interval name. onSeriesEnd falls
     * back to the first name when it is null. clampRange resets it to 0 unless it points at the
     * last name.
     */
    public Integer timeframeIndex = 0;
    public String[] timeframeNames = BaseApplication.resources.getStringArray(ArrayIds.timeframe_names);
    /**
     * Icon for the overlay button. drawOverlay decodes it on first use and keeps it for later
     * frames.
     */
    public Bitmap nextIcon;
    /**
     * Maps the current session alerts onto chart lines in updatePointCount. onDataUpdate disables
     * it when the last known timestamp drops out of the series.
     */
    public AlertSeriesUpdater studyTracker;
    /**
     * Quote item that owns the chart. It supplies the symbol for getSymbolInfo and, through
     * getPosition, the time scale that reloadSeries requests.
     */
    public final QuoteItem2 chartHost;

    /**
     * Chooses which data columns the price renderer draws and labels. Line_ and LineDot draw only
     * column 3, while any other type draws columns 0 to 3; both label column 3. A time scale of 0
     * overrides either choice with column 0 only and label 0, so a bar type at scale 0 still ends
     * with columns {0}.
     */
    public static void prepareLineRenderer(XYSeriesRenderer renderer, String type, int timeScale)
    {
        if ("Line_".equals(type) || "LineDot".equals(type))
        {
            renderer.setColumns(new int[]{3});
            renderer.mYPointsLabeled = 3;
        }
        else
        {
            renderer.setColumns(new int[]{0, 1, 2, 3});
            renderer.mYPointsLabeled = 3;
        }

        if (timeScale == 0)
        {
            renderer.setColumns(new int[]{0});
            renderer.mYPointsLabeled = 0;
        }
    }

    /**
     * Returns a fresh renderer configured by prepareLineRenderer. create then gives it a maximum
     * bar width and the text colour.
     */
    public static XYSeriesRenderer createLineRenderer(String type, int timeScale)
    {

        XYSeriesRenderer renderer = new XYSeriesRenderer();
        prepareLineRenderer(renderer, type, timeScale);

        return renderer;
    }

    /**
     * Creates a new stock chart instance for the specified quote item.
     *
     * @param quoteItem the quote item
     * @param initialSession the stored chart settings, or null to load them
     * @return the new instance
     */
    public static StockChart create(QuoteItem2 quoteItem,
                                    SerializableChartBundle initialSession)
    {
        // The quote item's position is used as the time scale, and -1 there means no scale is set
        // yet.
        SymbolInfo currentInstrument = quoteItem.getQuote();
        DataClient dbclient = DataRequester.getClient();
        int timeScale = quoteItem.getPosition();
        String instrument = currentInstrument.getPrefix();
        String exchange = currentInstrument.getSuffix();

        // A passed-in bundle wins; otherwise the stored settings for this quote item are loaded.
        SerializableChartBundle session = (initialSession != null) ? initialSession
                : ChartSettings.getInstance().loadBundle(quoteItem);

        // An unset position takes the stored time scale and writes it back to the quote item, so
        // later calls such as reloadSeries see the same scale.
        if (timeScale == -1)
        {
            timeScale = session.timeScale;
            quoteItem.setPosition(timeScale);
        }

        // Stored point counts are forced into 1..1000: 0 or -5 becomes 200, 1500 becomes 1000, and
        // 350 stays as it is.
        if (session.points <= 0)
            session.points = 200;

        if (session.points > 1000)
            session.points = 1000;

        // The stored type index is turned into a type name. BarForest and DotChart are replaced by
        // Line_ for the main series.
        String type = ChartTypes.getTypeName(session.type);

        if ("BarForest".equals(type) || "DotChart".equals(type))
            type = "Line_";

        String[] types = new String[]{type};

        // Time scale 0 always gets a single Line_ series, matching the column {0} layout that
        // prepareLineRenderer applies at that scale.
        if (timeScale == 0)
            types = new String[]{"Line_"};

        // One series renderer slot per entry in types, which holds a single entry here.
        final XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer(types.length);

        // Sizes are given in dp and scaled by BaseApplication.density. At density 2 the touch area
        // is 48 px and the labels are 22 px.
        renderer.setTouchArea(24 * BaseApplication.density);
        renderer.setLegendTextSize(11 * BaseApplication.density);
        renderer.setChartTitleTextSize(10 * BaseApplication.density);
        renderer.setLabelsTextSize(11 * BaseApplication.density);
        renderer.setTextColor(NavigationHelper.getSettingsHolder().getTextColor());
        renderer.labelsColor = NavigationHelper.getSettingsHolder().getLabelColor();
        renderer.backgroundColor = renderer.marginsColor = NavigationHelper.getSettingsHolder().getBackgroundColor();
        renderer.setXLabelsAngle(0f);
        renderer.setXLabels(0);
        renderer.setShowLegend(false);
        renderer.setPointSize(5 * BaseApplication.density);
        renderer.setZoomRate(0.1f * BaseApplication.density);
        renderer.setAutoYRange(true);
        // Margin index 3 (52 dp) is read back by drawPointMarker and drawFooter as the width
        // reserved next to the y axis.
        int m = (int) (32 * BaseApplication.density);
        renderer.setMargins(new int[]{0, 0, m, (int) (52 * BaseApplication.density)});
        // Only horizontal panning is allowed; the y range follows the data through setAutoYRange.
        renderer.setPanEnabled(true, false);
        renderer.setShowBorder(true);
        renderer.setDrawWholeView(false);
        renderer.setShowSymbolHeader(false);
        renderer.setXAxisMin(0.0);
        renderer.setGridColor(NavigationHelper.getSettingsHolder().getGridColor());
        renderer.setAxesColor(NavigationHelper.getSettingsHolder().getAxisColor());
        renderer.setShowGrid(true);
        renderer.setLabelBoxColor(NavigationHelper.getSettingsHolder().getCrosshairColor());
        renderer.setBorderColor(NavigationHelper.getSettingsHolder().getGridColor());
        // Scale 0 gets its y axis on the right, with its labels aligned left.
        renderer.setYLabelsAlign(Paint.Align.LEFT, 0);
        renderer.setYAxisAlign(Paint.Align.RIGHT, 0);
        renderer.setXLabelSpacing(60 * BaseApplication.density);

        renderer.setYLabelSpacing(30 * BaseApplication.density);
        // points may be replaced below by the loaded series length when the limits are computed.
        // session.points keeps the requested count for the visible range.
        int points = session.points;
        XYMultipleSeriesDataset_ dataset = new XYMultipleSeriesDataset_();
        // The chart is built before its series exists; the series is added to the dataset right
        // after.
        StockChart chart = new StockChart(quoteItem, dataset, renderer, types);
        chart.pointCount = points;

        chart.timeframeIndex = session.timeframeIdx;

        // The new series is bound to this chart, and its size2() sets the limits and visible range
        // below.
        HistoricalChartSeries_ historicalChartSeries = dbclient.createSeries(instrument,
                exchange, timeScale, chart);
        chart.series = historicalChartSeries;
        dataset.addSeries(historicalChartSeries);

        XYSeriesRenderer priceRenderer = createLineRenderer(type, timeScale);

        priceRenderer.maxBarWidth = 5 * BaseApplication.density;
        priceRenderer.setColor(NavigationHelper.getSettingsHolder().getTextColor());

        renderer.addSeriesRenderer(priceRenderer);

        // Limits span at most 1000 points. With 1000 or more points loaded they run 0..size-1.
        // Otherwise they end at the loaded size, or at the requested count when nothing is loaded,
        // and start 1000 earlier. For example, 300 points give -700..300, and an empty series with
        // 200 requested gives -800..200.
        int points_length = historicalChartSeries.size2();

        if (points_length >= 1000)
        {
            renderer.setPanLimits(new double[]{0, points_length - 1, 0, 0});
            renderer.setZoomLimits(new double[]{0, points_length - 1, 0, 0});
        }
        else
        {
            if (points_length > 0)
                points = points_length;

            renderer.setPanLimits(new double[]{points - 1000, points, 0, 0});
            renderer.setZoomLimits(new double[]{points - 1000, points, 0, 0});
        }

        // The window shows the last session.points points when more are loaded: 500 loaded with
        // 200 requested gives 300..500, while 150 loaded gives 0..150.
        if (points_length > session.points)
            renderer.setRange(new double[]{points_length - session.points, points_length, 0, 0});
        else
            renderer.setRange(new double[]{0, points_length, 0, 0});

        // Each stored study definition is rebuilt and registered with the study manager in stored
        // order.
        SerializableStudyBundle[] studyDefs = session.studies;

        for (SerializableStudyBundle studyDef : studyDefs)
        {
            AbstractStudy study = AbstractStudy.fromBundle(studyDef);
            chart.studyManager.add(study);
        }

        // The volume pane is added only when the stored settings ask for it.
        if (session.showVolume)
            chart.addVolumeChart();

        // Stored lines reach the line manager before the pane ratios are applied and before
        // updatePointCount may fit them.
        ChartLineManager lineManager = (ChartLineManager)chart.annotations;
        lineManager.setAlertLines(session.lines);

        chart.layout.setSavedRatios(session.scaleProportions);

        // The point count is only adjusted once isSynchronized() holds on the new series.
        if (chart.series.isSynchronized())
        {
            chart.updatePointCount();
        }

        return chart;
    }

    /**
     * Sets up the line manager, study manager and alert tracker that create and the update methods
     * rely on. Each of them receives this chart.
     */
    public StockChart(QuoteItem2 quoteItem, XYMultipleSeriesDataset_ dataset,
                      XYMultipleSeriesRenderer renderer, String[] type)
    {
        super(dataset, renderer, type);

        this.chartHost = quoteItem;
        // Several methods cast annotations to ChartLineManager, so replacing it with another type
        // would make those casts fail.
        this.annotations = new ChartLineManager(this);

        // Reads dataset slot 0 as the main series. create overwrites the field once createSeries
        // returns.
        series = (HistoricalChartSeries_)dataset.getSeriesAt(0);
        this.studyManager = new StudyManager(this);
        this.studyTracker = new AlertSeriesUpdater(this);
    }

    /**
     * Id of the current series request. clampRange also passes this id to cancel.
     */
    @Override
    public int getRequestId()
    {
        return series.reqId;
    }

    /**
     * Returns the point count.
     *
     * @return the point count
     */
    @Override
    public int getPointCount()
    {
        return pointCount;
    }

    /**
     * Applies one tick to the chart. A null tick only redraws. Otherwise, studies whose maximum
     * parameter fits the series are attached again, a final tick extends the x limits and may move
     * the window, state is refreshed, and a redraw is requested.
     */
    @Override
    public void onTickUpdate(Candle item)
    {
        if (item == null)
        {
            if (helper != null)
                helper.requestRedraw();

            return;
        }

        // size is one less than size2(); studies whose getMaxParam() exceeds it are left for a later tick.
        int size = series.size2() - 1;

        // Both axis bounds are taken as ints before any study work, so the advance below uses the
        // window as it stood when the tick arrived.
        final int xMax = (int)renderer.getXAxisMax();
        final int xMinInt = (int)renderer.getXAxisMin();

        // Studies without a series are skipped. attachSeries runs on every tick for each study
        // that fits, without the reset() that onDataUpdate performs first.
        for (AbstractStudy processor : studyManager.studies)
        {
            if (processor.hasNoSeries())
                continue;

            if (size < processor.getMaxParam())
                continue;

            processor.attachSeries(series);
        }

        // A final candle grows both x-limit arrays by one. The window advances by one only when
        // size + panLimitsOffset equals xMax + 1. Both xMinInt and xMax were read before the
        // studies ran.
        if (item.isFinal())
        {
            // The upper pan and zoom limits each move up by one, so the new bar can be scrolled
            // into view.
            final double[] xMinMaxLimit = renderer.getPanLimits();
            xMinMaxLimit[1]++;
            renderer.setPanLimits(xMinMaxLimit);

            final double[] xMinMaxLayout = renderer.getZoomLimits();
            xMinMaxLayout[1]++;
            renderer.setZoomLimits(xMinMaxLayout);


            // With size2() 301, panLimitsOffset 0 and xMax 299, size plus offset is 300 and equals
            // xMax+1. The axis then becomes xMin+1..300. Any other xMax leaves the window where
            // the user placed it.
            if (size + renderer.panLimitsOffset == xMax + 1)
            {
                renderer.setXAxisMax(xMax + 1);
                renderer.setXAxisMin(xMinInt + 1);
            }

        }

        state.value = item.getLow();
        state.time.set(item.getVolume() * 1000L);
        state.lastTimestamp = item.getOpen() * 1000.0;

        if (helper != null)
            helper.requestRedraw();
    }


    /**
     * Grows pointCount so annotation lines fit; with no lines it does nothing. The alert tracker
     * returns a point difference, and if that is 0 the line manager fits lines to the data
     * instead. A positive difference is added to the larger of series size and pointCount: 300
     * loaded, pointCount 200 and diff 20 give 320.
     */
    public final void updatePointCount()
    {
        if (annotations.isEmpty())
            return;

        // The tracker receives a new list built from the session alerts rather than the session's
        // own list.
        int diff = this.studyTracker.updateLines(new ArrayList<>(AppContext.getSession().getAlerts()));

        if (diff == 0)
            diff = ((ChartLineManager)annotations).fitLinesToData();

        if (diff > 0)
        {
            int seriesSize = series.size2();
            pointCount = Math.max(seriesSize, pointCount) + diff;
        }
    }

    public boolean isVolumeShown()
    {
        return volumeShown;
    }

    /**
     * Removes the pane added by addVolumeChart, found through the same mode value -23, and clears
     * volumeShown.
     */
    public void hideVolume()
    {
        removeCharts(-23);
        this.volumeShown = false;
    }

    /**
     * Builds a separate bar chart for the series' volume data. It has its own dataset and
     * renderer, with the axis on the volume series' scale number, one column drawn without point
     * labels, the series title as chart title, and mode -23 so hideVolume can remove it.
     */
    public void addVolumeChart()
    {
        XYSeries_ volumeSerie = series.volumeSerie;

        XYMultipleSeriesDataset_ dataset = new XYMultipleSeriesDataset_();
        final XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();

        renderer.setYLabelsAlign(Paint.Align.LEFT, volumeSerie.getScaleNumber());
        renderer.setYAxisAlign(Paint.Align.RIGHT, volumeSerie.getScaleNumber());

        XYSeriesRenderer colorPickerRenderer = new XYSeriesRenderer();
        colorPickerRenderer.setColor(NavigationHelper.getSettingsHolder().getTextColor());
        colorPickerRenderer.setColumns(new int[]{0});
        colorPickerRenderer.mYPointsLabeled = 0;

        renderer.addSeriesRenderer(colorPickerRenderer);
        dataset.addSeries(volumeSerie);

        AbstractChartPainter volumeChart = new BarChart_(dataset, renderer,
                BarChart_.Type.DEFAULT);
        volumeChart.renderer.setChartTitle(volumeSerie.getTitle());
        volumeChart.mode = -23;
        addChart(volumeChart);

        volumeShown = true;
    }

    /**
     * Runs when series data changes. It checks whether the update matches the first loaded
     * timestamp and whether the last known timestamp is still loaded, then refreshes state and
     * applies any pending scroll. It then adjusts the viewport and limits, refits lines, resets
     * and reattaches studies, and requests a full draw.
     */
    @Override
    public void onDataUpdate(DataUpdate item)
    {
        int size = series.size2();

        boolean newDataArrived = false;
        boolean isDataGap;

        if (size > 0)
        {
            // Column 100 is read both from the update and from the series as timestamps. The
            // update's values are multiplied by 1000 before being compared with the series column.
            double itemValue[] = item.getValues(100);
            double[] closeSerie = series.getDataArray(104);
            double[] timestampSerie = series.getDataArray(100);

            double pendingTimestamp = state.lastTimestamp;


            // A single value equal to the first series timestamp sets newDataArrived, which later
            // resets the window start to 0 in adjustViewport.
            if (itemValue.length == 1
                    && itemValue[0] * 1000 == timestampSerie[0])
                newDataArrived = true;

            // A negative binary search result means state.lastTimestamp is no longer among the
            // loaded timestamps.
            isDataGap = ArrayUtils3.binarySearch(timestampSerie, 0,
                                                 size,
                                                 pendingTimestamp) < 0;

            // When a recorded timestamp is missing, annotations are invalidated and marked not
            // ready, and the alert tracker is switched off. A NaN timestamp skips this step,
            // though isDataGap is still passed on to adjustViewport.
            if (isDataGap && !Double.isNaN(pendingTimestamp))
            {
                annotations.invalidate();
                annotations.setReady(false);
                studyTracker.setEnabled(false);
            }

            // state only moves forward. It takes the last close and timestamp when nothing is
            // recorded yet, or when the update's time times 1000 is not earlier than the recorded
            // one.
            if (Double.isNaN(pendingTimestamp)
                    || item.getTimestamp() * 1000L >= pendingTimestamp)
            {
                state.time.set(item.getTimestamp() * 1000L);
                state.value = closeSerie[size - 1];
                state.lastTimestamp = timestampSerie[size - 1];
            }
        }
        else
        {
            // With an empty series nothing is compared and no gap is reported.
            isDataGap = false;
        }

        if (pendingScrollTime != null)
        {
            // A negative index is flipped to positive before use. The window then runs from that
            // index to the end of the data.
            int scrollIndex = series.findIndex(pendingScrollTime);

            if (scrollIndex < 0)
                renderer.setXAxisMin(-scrollIndex);
            else
                renderer.setXAxisMin(scrollIndex);

            renderer.setXAxisMax(series.size2());
            pendingScrollTime = null;
        }

        // auto-adjust parameters, set viewport start/end positions
        adjustViewport(newDataArrived, isDataGap);

        // Line fitting runs after the viewport and limits have taken the new size.
        updatePointCount();

        // Every active study gets reset() on each update, but attachSeries(series) only once size reaches its
        // getMaxParam(). Here size is the full count, one more than the size used in onTickUpdate.
        for (AbstractStudy processor : studyManager.studies)
        {
            // Each study is reset, but attachSeries waits until the full point count reaches
            // getMaxParam(). A study with maximum parameter 20 stays detached while 19 points are
            // loaded.
            if (processor.hasNoSeries())
                continue;

            processor.reset();

            if (size >= processor.getMaxParam())
                processor.attachSeries(series);
        }

        // Data updates ask for requestDraw(true), while ticks use requestRedraw.
        if (helper != null)
            helper.requestDraw(true);
    }

    /**
     * Reconciles the pan and zoom limits and the visible window with the current data size.
     * Returns how many points lie beyond the old upper pan limit, which is 0 or negative when
     * nothing was added.
     */
    public final int adjustViewport(boolean resetWindowStart,
                                    boolean preventViewportClear)
    {
        double[] LimitLayout = renderer.getPanLimits();
        double[] LimitLayoutBorders = renderer.getZoomLimits();
        double ViewportCurrentMin = renderer.getXAxisMin(0);
        double ViewportCurrentMax = renderer.getXAxisMax(0);
        double TerminalDataLimit = series.size2();

        // number of points beyond the current limit
        int offset = (int)(TerminalDataLimit - LimitLayout[1]);

        // With new points, the lower limits move up by the same amount but never above 0, and the
        // window, crosshair and lines shift with the data. For example, 305 points, limits
        // -700..300 and window 100..300 give offset 5, lower limits -695, window 105..305, and
        // crosshair x plus 5.
        if (offset > 0)
        {
            LimitLayout[0] = Math.min(0.0,
                    LimitLayout[0] + offset);
            LimitLayoutBorders[0] = Math.min(0.0,
                    LimitLayoutBorders[0] + offset);

            ViewportCurrentMax += offset; // move viewport by offset
            ViewportCurrentMin += offset;

            Point crosshair = renderer.crosshair;
            crosshair.mX += offset;

            ChartLineManager manager = (ChartLineManager)annotations;
            manager.shiftLines(offset);

            // keep the viewport start from going below zero
            double osc = ViewportCurrentMin < 0.0 ? ViewportCurrentMin
                    : 0.0;
            // If the shifted start is negative, for example -3..97, the whole window moves right
            // by 3 to 0..100 and keeps its width.
            renderer.setXAxisMin(ViewportCurrentMin - osc);
            renderer.setXAxisMax(ViewportCurrentMax - osc);
        }

        // Starting over puts the window at 0 and keeps its width unless the old upper limit is
        // smaller: width 100 with limit 80 gives 0..80.
        if (resetWindowStart)
        {
            LimitLayout[0] = 0.0;
            LimitLayoutBorders[0] = LimitLayout[0];

            // set viewport start value --> 0
            renderer.setXAxisMin(0.0);

            // set viewport end value --> viewport size, capped at the limit
            renderer.setXAxisMax(Math.min(Math.abs(ViewportCurrentMax
                    - ViewportCurrentMin), LimitLayout[1]));
        }

        // After a gap, the window end jumps to the data size and overrides the end set above.
        if (preventViewportClear)
            renderer.setXAxisMax(TerminalDataLimit);

        // Both upper limits end equal to the data size, whichever branches ran.
        LimitLayout[1] = TerminalDataLimit;
        LimitLayoutBorders[1] = TerminalDataLimit;

        return offset;
    }

    /**
     * Keeps a requested x range from starting before 0. A negative start adds 200 to pointCount,
     * cancels the current series request, and returns a range of the same width starting at 0, so
     * -50..150 becomes 0..200. Any other range is returned unchanged. The timeframe index is reset
     * to 0 on every call unless it already points at the last name.
     */
    public double[] clampRange(double start, double end)
    {
        if (timeframeIndex.intValue() != timeframeNames.length - 1)
            timeframeIndex = 0;

        if (start < 0.0)
        {
            pointCount += 200;

            DataClient dbclient = DataRequester.getClient();
            dbclient.cancel(series.reqId);
            return new double[]{0.0, end - start};
        }

        return new double[]{start, end};
    }

    @Override
    public void drawXLabel(Canvas canvas, TextPaint textpaint,
                           int dashedH, int x, int y, int i, int i1)
    {
        super.drawXLabel(canvas, textpaint, dashedH, x, y, i, i1);
    }

    /**
     * Tells the painter whether labels need drawing. A pending redraw flag is consumed and answers
     * true once. Otherwise the answer is true while range.max differs from range.endIndex, or
     * while the last close seen by onSeriesEnd differs from state.value. Because state.value
     * starts as NaN, which compares unequal to everything, the last test is true until a value is
     * stored.
     */
    @Override
    public boolean isLabelsVisible()
    {
        if (state.pendingRedraw)
        {
            state.pendingRedraw = false;
            return true;
        }

        if (range.max != range.endIndex)
            return true;

        return state.crosshairValue != state.value;
    }

    /**
     * Draws a tick mark, a time label and an optional vertical grid line for each tick position,
     * then the remaining labels through drawXTickLabels. Nothing is drawn when the series is empty
     * or when its time scale is not in timeScales.
     */
    @Override
    public void drawXTicks(List<Double> xTickPositions, Double[] xLabels,
                           Canvas canvas, Paint paint, float left, int top, int bottom,
                           double xPixelsPerUnit, double minX, double maxX)
    {
        // Resetting to time 0 makes the first tick compare against the epoch, so it normally gets
        // the longest date suffix.
        previousTime.set(0L);

        int length = xTickPositions.size();

        if (series.size2() == 0)
            return;

        if (timeScaleIndex == -1)
        {
            // property timeScale has not been initialized yet
            if (!selectTimeScale(series.timeScale))
                return;
        }

        if (length > 0)
        {
            boolean showLabels = renderer.isShowLabels();
            boolean showGridV = renderer.isShowGridX();

            // Tick marks run from bottom down a third of the label size, and labels sit a further
            // text line lower. With 12 px text the mark ends at bottom+4 and the label baseline is
            // at bottom+16.
            float tickSizeShort = bottom + renderer.getLabelsTextSize() * 4 / 3;
            float tickSizeNormal = bottom + renderer.getLabelsTextSize() / 3;
            int h = (int)renderer.getLabelsTextSize();

            for (int i = 0; i < length; i++)
            {
                // Tick positions are data indices. The series x value at the truncated index is
                // passed to Time.set as milliseconds, while the pixel position uses the rounded
                // index.
                long label = (long)series.getX(xTickPositions.get(i).intValue());
                currentTime.set(label);

                final float tickPos = (float)(left + xPixelsPerUnit
                        * (Math.round(xTickPositions.get(i)) - minX));

                if (showLabels)
                {
                    paint.setColor(renderer.getAxesColor());
                    canvas.drawLine(tickPos, bottom, tickPos, tickSizeNormal, paint);

                    paint.setColor(renderer.labelsColor);

                    String timeString = currentTime.format(formatTimeLabel(timeScaleIndex, currentTime, previousTime));
                    drawTickLabel(canvas, timeString, tickPos, tickSizeShort, paint, h);
                }

                // previousTime is updated even when labels are hidden, so each comparison uses the
                // tick just before.
                previousTime.set(label);

                if (showGridV)
                {
                    paint.setColor(renderer.getGridColor());
                    canvas.drawLine(tickPos, bottom, tickPos, top, paint);
                }
            }
        }

        paint.setColor(renderer.labelsColor);
        drawXTickLabels(xLabels, canvas, paint, true, left, top, bottom, xPixelsPerUnit, minX, maxX);
    }

    /**
     * Applies the base type change. For the main series only, it then reconfigures the drawn
     * columns for the new type. The method is synchronized on the chart.
     */
    @Override
    public synchronized AbstractChartPainter setSeriesType(String type, int index)
    {
        AbstractChartPainter chart = super.setSeriesType(type, index);

        if (index != 0)
            return chart;

        prepareLineRenderer((XYSeriesRenderer)renderer.getSeriesRendererAt(0), type, timeScaleIndex);
        return chart;
    }

    @Override
    public int drawLegend(Canvas canvas, DefaultRenderer legendRenderer, String[] titles, int left, int right,
                          int y, int width, int height, int legendSize, Paint paint, boolean calculate)
    {
        String copyRightTxt = renderer.copyRightTxt;
        String copyRightTxt1 = renderer.copyRightTxt1;
        Rect rect = new Rect();
        paint.getTextBounds(copyRightTxt, 0, copyRightTxt.length(), rect);
        float baseline = height - legendSize / 3;
        canvas.drawText(copyRightTxt1, left + 5, baseline, paint);
        canvas.drawText(copyRightTxt, left + width - 5 - rect.width(), baseline, paint);
        return 0;
    }

    /**
     * Finds timeScale in timeScales and stores its position in timeScaleIndex: 3600 gives 17 and
     * 86400 gives 24. For values not in the table, such as 45, it returns false and leaves the
     * index unchanged.
     */
    public final boolean selectTimeScale(int timeScale)
    {
        if (timeScale == 0)
        {
            timeScaleIndex = 0;
            return true;
        }

        int index = 0;

        for (int timeScaleValue : timeScales)
        {
            if (timeScale == timeScaleValue)
            {
                timeScaleIndex = index;
                return true;
            }

            index++;
        }

        return false;
    }

    /**
     * Builds a Time.format pattern for one tick label. The time part depends on the scale group
     * (seconds, minutes, hours, days, months), and a second line adds only the date fields that
     * changed since the previous tick. At scale 900 the same day gives "%H:%M", a new day in the
     * same month adds "\n%d", and a new month adds "\n%b/%d".
     */
    public final String formatTimeLabel(int index, Time currentTime,
                                        Time previousTime)
    {
        StringBuilder sb = new StringBuilder();

        // Second scales add a date line only when the day changes, and include the year only when
        // that changes too.
        if (timeScales[index] < 60) // second scales
        {
            sb.append("%H:%M:%S");

            if (previousTime.monthDay != currentTime.monthDay)
            {
                if (previousTime.year != currentTime.year)
                {
                    sb.append("\n            %b/%d/%Y");
                }
                else
                {
                    sb.append("\n            %b/%d");
                }
            }
        }
        else
        {
            if (timeScales[index] < 3600) // minute scales
            {
                sb.append("%H:%M");

                if (previousTime.year != currentTime.year)
                    sb.append("\n           %b/%d/%Y");
                else if (previousTime.month != currentTime.month)
                    sb.append("\n%b/%d");
                else if (previousTime.monthDay != currentTime.monthDay)
                    sb.append("\n%d");
            }
            else if (timeScales[index] < 86400) // hour scales
            {
                sb.append("%H");

                if (previousTime.year != currentTime.year)
                    sb.append("\n           %b/%d/%Y");
                else if (previousTime.month != currentTime.month)
                    sb.append("\n%b/%d");
                else if (previousTime.monthDay != currentTime.monthDay)
                    sb.append("\n%d");
            }
            else if (timeScales[index] < 2592000) // days scales
            {
                sb.append("%d");

                // Day scales show the day number and add the month, or the month and year, when
                // those change.
                if (previousTime.year != currentTime.year)
                    sb.append("\n           %b/%Y");
                else if (previousTime.month != currentTime.month)
                    sb.append("\n%b");
            }
            else
            // months scales
            {
                // Scales of 2592000 and above show the month, with the year appended on the same
                // line when it changes.
                sb.append("%b");

                if (previousTime.year != currentTime.year)
                    sb.append("/%Y");
            }
        }

        return sb.toString();
    }

    /**
     * Draws the crosshair marker and a box of values at the crosshair x: four price rows, an
     * optional volume row, study rows, and the rows in legendRows. The box is measured first and
     * placed at the left of the plot, or moved right when it would cover the marker. It is then
     * filled and written row by row. Always returns true.
     */
    @Override
    public boolean drawCrosshair(Canvas canvas, Paint paint,
                                 TextPaint textp, int seriesIndex, int yAxisInt, int widthInt,
                                 int topInt, int h, float w)
    {
        textp.setColor(0xFFFFFFFF);
        float textHeight = renderer.getLegendTextSize();

        textp.setTextSize(textHeight);

        final float dH = textHeight / 2;

        // The crosshair x is truncated to a point index. Outside 0..size2()-1, every value stays
        // NaN.
        final int xIndex = (int)renderer.crosshair.getX();

        double highValue = Double.NaN;
        double volumeValue;
        double closeValue;
        double openValue;
        double lowValue;

        if (xIndex >= 0 && xIndex < series.size2())
        {
            // Columns 103, 104, 101, 102 and 105 are read into the open, close, low, high and
            // volume variables.
            openValue = series.getDataArray(103)[xIndex];
            closeValue = series.getDataArray(104)[xIndex];
            lowValue = series.getDataArray(101)[xIndex];
            highValue = series.getDataArray(102)[xIndex];
            volumeValue = series.getDataArray(105)[xIndex];
        }
        else
        {
            closeValue = Double.NaN;
            openValue = Double.NaN;
            lowValue = Double.NaN;
            volumeValue = Double.NaN;
        }

        // A crosshair type equal to one of the column ids 101..104 snaps its y to that column's
        // value at the index and forces series index 0 for the marker. Any other type keeps the
        // current y.
        switch(renderer.crosshair.type)
        {
            case 101:
                renderer.crosshair.mY = lowValue;
                seriesIndex = 0;
                break;
            case 102:
                renderer.crosshair.mY = highValue;
                seriesIndex = 0;
                break;
            case 103:
                renderer.crosshair.mY = openValue;
                seriesIndex = 0;
                break;
            case 104:
                renderer.crosshair.mY = closeValue;
                seriesIndex = 0;
                break;
            default:
                break;
        }

        // The marker is drawn before the box so that markerPos can decide where the box goes.
        final double[] markerPos = drawPointMarker(canvas, paint, textp,
                seriesIndex, yAxisInt, widthInt, topInt, h, w,
                new Point(xIndex, renderer.crosshair.mY));
        final float markerX = (float)markerPos[0];
        final float markerY = (float)markerPos[1];

        final ArrayList<String[]> rowsList = new ArrayList<String[]>();
        final ArrayList<Float> titlesList = new ArrayList<Float>();
        final ArrayList<Float> valuesList = new ArrayList<Float>();

        float valueTextWidth;
        float titleTextWidth;

        // Values in the box use at least five fraction digits, and the formatter is set back to 0
        // once the rows are built.
        ChartMath.formatter.setMinimumFractionDigits(5);

        String title = openLabel;
        titleTextWidth = textp.measureText(title);

        titlesList.add(titleTextWidth);
        float maxTitle = Math.max(0, titleTextWidth);

        String text = ChartMath.formatValue(openValue);

        // A null formatted value shows as empty text; any other value gets a trailing space to
        // keep it off the box edge.
        if (text == null)
            text = "";
        else
            text += " ";

        valueTextWidth = textp.measureText(text);
        valuesList.add(valueTextWidth);
        rowsList.add(new String[]{title, text});

        float maxValueWidth = valueTextWidth;

        // The negated comparison also turns a NaN width into 0.
        if (!(maxValueWidth >= 0))
            maxValueWidth = 0;

        title = closeLabel;
        titleTextWidth = textp.measureText(title);

        titlesList.add(titleTextWidth);
        maxTitle = Math.max(maxTitle, titleTextWidth);

        text = ChartMath.formatValue(closeValue);

        if (text == null)
            text = "";
        else
            text += " ";

        valueTextWidth = textp.measureText(text);
        valuesList.add(valueTextWidth);
        maxValueWidth = Math.max(maxValueWidth, valueTextWidth);
        rowsList.add(new String[]{title, text});

        title = lowLabel;
        titleTextWidth = textp.measureText(title);

        titlesList.add(titleTextWidth);
        maxTitle = Math.max(maxTitle, titleTextWidth);

        text = ChartMath.formatValue(lowValue);

        if (text == null)
            text = "";
        else
            text += " ";

        valueTextWidth = textp.measureText(text);
        valuesList.add(valueTextWidth);
        maxValueWidth = Math.max(maxValueWidth, valueTextWidth);
        rowsList.add(new String[]{title, text});

        title = highLabel;
        titleTextWidth = textp.measureText(title);

        titlesList.add(titleTextWidth);
        maxTitle = Math.max(maxTitle, titleTextWidth);

        text = ChartMath.formatValue(highValue);

        if (text == null)
            text = "";
        else
            text += " ";

        valueTextWidth = textp.measureText(text);
        valuesList.add(valueTextWidth);
        maxValueWidth = Math.max(maxValueWidth, valueTextWidth);
        rowsList.add(new String[]{title, text});

        // text used to size the value column
        String maxValue = title;
        // Four price rows, or five with volume. Each study or legend row adds one more, and the
        // final count sets the box height.
        int lineCount;

        if (isVolumeShown())
        {
            title = volumeLabel;
            maxValue = title;
            titleTextWidth = textp.measureText(title);

            titlesList.add(titleTextWidth);
            maxTitle = Math.max(maxTitle, titleTextWidth);
            text = ChartMath.formatValue(volumeValue);

            if (text == null)
                text = "";
            else
                text += " ";

            valueTextWidth = textp.measureText(text);
            valuesList.add(valueTextWidth);
            rowsList.add(new String[]{title, text});

            // maxValue follows the widest value text among the volume, study and legend rows. If
            // none of them is at least as wide as the widest price value, it keeps the last title
            // assigned.
            if (maxValueWidth <= valueTextWidth)
            {
                maxValue = text;
                maxValueWidth = valueTextWidth;
            }

            lineCount = 5;
        }
        else
        {
            lineCount = 4;
        }

        // study rows
        for (AbstractStudy study : studyManager.studies)
        {
            // Studies without a series add no rows. buildSeriesLabels returns title and value
            // pairs, and a null title skips its pair, which keeps rowsList and valuesList in step.
            if (study.hasNoSeries())
                continue;

            String[] seriesLabels = study.buildSeriesLabels(xIndex);

            for (int i = 0; i < seriesLabels.length; i += 2)
            {
                title = seriesLabels[i];

                if (title != null)
                {
                    String value = seriesLabels[i + 1];

                    rowsList.add(new String[]{title, value});

                    titleTextWidth = textp.measureText(title);
                    titlesList.add(titleTextWidth);

                    maxTitle = Math.max(maxTitle, titleTextWidth);
                    // A null value measures as 0 and is later drawn without the separator.
                    valueTextWidth = value == null ? 0 : textp.measureText(value);

                    valuesList.add(valueTextWidth);

                    if (maxValueWidth <= valueTextWidth)
                    {
                        maxValue = value;
                        maxValueWidth = valueTextWidth;
                    }

                    lineCount++;
                }
            }
        }

        // fibo level rows
        for (String[] item : this.legendRows)
        {
            titleTextWidth = textp.measureText(item[0]);
            titlesList.add(titleTextWidth);
            maxTitle = Math.max(maxTitle, titleTextWidth);
            valueTextWidth = textp.measureText(item[1]);
            valuesList.add(valueTextWidth);

            if (maxValueWidth <= valueTextWidth)
            {
                maxValue = item[1];
                maxValueWidth = valueTextWidth;
            }

            rowsList.add(item);
            lineCount++;
        }

        ChartMath.formatter.setMinimumFractionDigits(0);

        final Rect rect = new Rect();
        rect.bottom = h;
        // Each row takes 2*dH, one text size, plus dH/3 of padding. With 22 px text and 4 rows the
        // box is about 91 px tall and ends at h.
        rect.top = (int)(h - lineCount * 2 * dH - dH / 3);

        // Pieces of maxValue split on ';' and on '-' are counted. More ';' pieces widen the value
        // column by one '-' width per extra piece, and equal counts widen it by one '-' width.
        // "1.2;3.4" has 2 and 1 pieces, so it gains one width.
        int cValue = TextUtils.split(maxValue, ";").length;
        int cName = TextUtils.split(maxValue, "-").length;
        float dWidth;

        if (cValue > cName)
        {
            dWidth = (cValue - cName) * textp.measureText("-");
            maxValueWidth += dWidth;
        }
        else if (cValue == cName)
        {
            dWidth = textp.measureText("-");
            maxValueWidth += dWidth;
        }

        // Box width is the widest value plus the widest title plus the "  :  " separator.
        final float flWidth = maxValueWidth + maxTitle + textp.measureText("  :  ");

        rect.left = yAxisInt;
        rect.right = (int)flWidth;

        // Move the box to the right side when the marker would be under it.
        if (markerY > rect.top && markerX < yAxisInt + flWidth)
        {
            // The moved box keeps its width and ends at widthInt.
            rect.left = widthInt - rect.right;
            rect.right = widthInt;
        }

        final int bgColor = 0xDD131313;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bgColor);

        canvas.drawRect(rect, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(DefaultRenderer.CROSSHAIR_COLOR);

        int itemIndex = 0;
        // Baselines step by 2*dH: the first is at rect.top+2*dH, the next at rect.top+4*dH.
        float nextTop = rect.top + dH;

        for (String[] item : rowsList)
        {
            nextTop += dH;

            canvas.drawText(item[0], rect.left, nextTop, textp);

            if (item[1] != null)
            {
                // valuesList holds one width per row in rowsList order, so itemIndex finds this
                // row's width. Values are right-aligned to rect.right, and the separator starts
                // after the widest title.
                valueTextWidth = valuesList.get(itemIndex);
                canvas.drawText("  :  ", rect.left + maxTitle, nextTop, textp);
                canvas.drawText(item[1], rect.right - valueTextWidth, nextTop, textp);
            }

            itemIndex++;
            nextTop += dH;
        }

        return true;
    }

    /**
     * Refreshes the header and scale titles, and stores the last close in state.crosshairValue.
     * With a helper, the header holds the interval and timeframe names, plus the symbol, last
     * close and state time when layoutPending or the symbol header is set. Studies on scale 0
     * append their value text to the header, and others title their own scale; while the crosshair
     * is enabled these are left out or blanked. The volume scale title shows the volume at
     * pointIndex.
     */
    @Override
    public void onSeriesEnd(int pointIndex)
    {
        int pointsCount = series.size2();

        if (pointsCount <= 0)
            return;

        // pointIndex is clamped to the last point, so 500 with 300 points becomes 299.
        if (pointIndex >= pointsCount)
            pointIndex = pointsCount - 1;

        final double[] closeValues = series.getDataArray(104);

        if (closeValues == null)
            return;

        // The header value always uses the last point rather than pointIndex, and the null and
        // length checks stop an out-of-range read.
        int index = pointsCount - 1;

        if (index >= closeValues.length)
            return;

        String valueString;

        final double crosshairValue = closeValues[index];
        state.crosshairValue = crosshairValue;
        final StringBuilder sb = new StringBuilder();

        if (helper != null)
        {
            String sb1 = null;

            if (helper.layoutPending || renderer.isShowSymbolHeader())
            {
                sb.append(getSymbolInfo().getName());
                sb.append(" ");
            }

            ToolBarChart toolbar = helper.toolBar;

            if (toolbar != null)
            {
                // The interval name comes from the toolbar's map for the series time scale, with
                // an empty string as the default.
                String sb2 = toolbar.intervalNameMap.get(series.timeScale, "");

                if (timeframeIndex != null)
                    sb1 = sb2 + " - " + timeframeNames[timeframeIndex];
                else
                    sb1 = sb2 + " - " + timeframeNames[0];
            }

            if (sb1 != null)
                sb.append(sb1);

            if (helper.layoutPending || renderer.isShowSymbolHeader())
            {
                sb.append(" ");
                sb.append(ChartMath.formatValue(crosshairValue));
                sb.append(" ");
                sb.append(state.time.format("%b/%d/%y %H:%M:%S"));
            }

            sb.append("\n");
        }

        ChartMath.formatter.setMinimumFractionDigits(5);

        String title;
        boolean isSelectable = renderer.crosshair.isEnabled;

        for (AbstractStudy study : studyManager.studies)
        {
            if (study.hasNoSeries())
                continue;

            // generation is used as the y scale number. Nonzero studies title their own scale, and
            // zero adds to the main header.
            int yIndex = study.generation;

            if (yIndex != 0)
            {
                if (isSelectable)
                {
                    renderer.setScaleTitle("", yIndex);
                }
                else
                {
                    title = study.buildValueText(pointIndex);
                    renderer.setScaleTitle(title, study.generation);
                }
            }
            else
            {
                if (!isSelectable)
                {
                    valueString = study.buildValueText(pointIndex);
                    sb.append(valueString);
                }
            }
        }

        ChartMath.formatter.setMinimumFractionDigits(0);

        valueString = sb.toString();
        renderer.setScaleTitle(valueString);

        if (isVolumeShown())
        {
            double[] volumeValues = series.volumeSerie.mXY.columns[0];

            // The volume title is set only when the volume column has an entry at pointIndex.
            if (volumeValues != null && volumeValues.length > pointIndex)
            {
                renderer.setScaleTitle(series.volumeSerie.getTitle() + "="
                        + ChartMath.formatValue(volumeValues[pointIndex]), series.volumeSerie.getScaleNumber());
            }
        }
    }

    /**
     * Draws the marker for a data point: a dashed horizontal line at the point's y, a circle of
     * half the touch area around it, and a vertical line, all clipped to the plot. It then draws a
     * filled value box on the y axis and a date box under the plot. Returns the screen coordinates
     * from valuesToScreen, without the w offset that cx adds.
     */
    @Override
    public double[] drawPointMarker(Canvas canvas, Paint paint, TextPaint textp,
                                    int seriesIndex, int yAxisInt, int widthInt, int topInt, int h, float w,
                                    Point mark)
    {
        paint.setStrokeWidth(0);
        textp.setStrokeWidth(0);
        textp.setTextAlign(Paint.Align.LEFT);

        final int px = (int)mark.mX;
        final double py = mark.mY;

        final Rect clip = canvas.getClipBounds();
        final Region clipRegion = new Region(clip);
        // The clip covers the plot between the y axis and widthInt, down to h.
        final Rect canvasPartChart = new Rect(clip);

        canvasPartChart.left = yAxisInt;
        canvasPartChart.right = widthInt;
        canvasPartChart.bottom = h;

        // Label boxes are one text size tall, with radius half of it, and the text baseline sits a
        // third of the size below the centre.
        final float cRadius = 1f * renderer.getLabelsTextSize() / 2;
        final float cDelta = 1f * renderer.getLabelsTextSize() / 3;
        final Paint.Align align = renderer.getYAxisAlign(seriesIndex);
        final int yLabelWidth = getLabelOffset(align);

        final String formatedY = ChartMath.formatValue(py);

        Time tvalue = new Time();
        final double x = series.getX(px);
        // The series x at the point index is passed to Time.set as milliseconds for the date
        // label.
        tvalue.set((long)x);
        final String formatedX = tvalue.format("%b/%d/%y %H:%M:%S");
        final int sizeX = (int)textp.measureText(formatedX);

        final int axisOffsetY = renderer.getMargins()[3];
        final double dx = px;

        final double[] cart = valuesToScreen(new double[]{dx, py}, seriesIndex);
        final float cx = (float)cart[0] + w;
        final float cy = (float)cart[1];

        final int bgColor = 0xDD232323;

        canvas.save();
        canvas.clipRect(canvasPartChart);

        paint.setStyle(Paint.Style.STROKE);

        // The current path effect is saved and restored after the dashed lines, so later drawing
        // is not dashed.
        final PathEffect dashed = paint.getPathEffect();

        paint.setColor(NavigationHelper.getSettingsHolder().getTextColor());
        paint.setPathEffect(renderer.getLabelBoxPath());

        canvas.drawLine(yAxisInt, cy, widthInt + w, cy, paint);

        canvas.drawCircle(cx, cy, (int)renderer.touchArea / 2, paint);

        canvas.drawLine(cx, h + cRadius, cx, topInt, paint);

        canvas.restore();

        paint.setPathEffect(dashed);
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.FILL);

        // The value box goes on the axis side that getYAxisAlign reports for this series, and
        // margin index 3 sets its extent.
        if (align == Paint.Align.LEFT)
            canvas.drawRect(yAxisInt - axisOffsetY, cy + cRadius, yAxisInt,
                    cy - cRadius, paint);
        else
            canvas.drawRect(widthInt + 1, cy + cRadius, widthInt + yLabelWidth
                    * 2 + axisOffsetY, cy - cRadius, paint);

        canvas.drawRect(cx - sizeX / 2, h + cRadius, cx + sizeX / 2, h + 3
                * cDelta + cRadius, paint);

        paint.setColor(0xFFFFFFFF);

        if (align == Paint.Align.LEFT)
            canvas.drawText(formatedY, yAxisInt + 2 * yLabelWidth, cy + cDelta,
                    paint);
        else
            canvas.drawText(formatedY, widthInt + 2 * yLabelWidth, cy + cDelta,
                    paint);

        canvas.drawText(formatedX, cx - sizeX / 2, h + 4 * cDelta, paint);

        return cart;
    }

    /**
     * Clears annotation selection, turns the crosshair off and restores the toolbar, deselects any
     * selected study, and wakes the draw thread. Turning the crosshair off sets pendingRedraw, so
     * the next isLabelsVisible call returns true once.
     */
    public void clearCrosshair()
    {
        annotations.clearSelection();

        if (renderer.crosshair.isEnabled)
        {
            renderer.crosshair.isEnabled = false;
            helper.toolBar.restoreToolbar(false);
            helper.toolBar.hideOverlayPanel();

            state.pendingRedraw = true;
        }

        AbstractStudy study = studyManager.findSelected();

        if (study != null)
        {
            study.setSelected(false);
            helper.toolBar.updateStudyToolbar(null, false);
        }

        helper.notifyDrawThread();
    }

    /**
     * Draws the base chart, then a status overlay. Without a data client nothing more is drawn,
     * and a series of at most one point first gets a background. Without a connection a centred
     * no-connection message is drawn. Otherwise a shaded loading message stays until the request
     * is done and the series is synchronized.
     */
    @Override
    public void drawChart(Canvas canvas, int x, int y, int width, int height, Paint paint, TextPaint textp)
    {
        super.drawChart(canvas, x, y, width, height, paint, textp);

        DataClient dbclient = DataRequester.getClient();

        if (dbclient == null)
            return;

        if (series.size2() <= 1)
            drawBackground(renderer, canvas, x, y, width, height, paint, false, 0);

        if (!dbclient.isConnected())
        {
            paint.setColor(NavigationHelper.getSettingsHolder().getTextColor());
            textp.setColor(NavigationHelper.getSettingsHolder().getTextColor());
            String message = BaseApplication.resources.getString(ResourceIds.no_connection);
            Rect rect = new Rect();
            textp.setTextSize(renderer.getChartTitleTextSize() * 2);
            textp.getTextBounds(message, 0, message.length(), rect);
            // Text is centred by its measured bounds at twice the chart title size, and the other
            // two messages use the same placement.
            canvas.drawText(message, width / 2 - rect.width() / 2, height / 2 + rect.height() / 2, textp);
            return;
        }

        // With a connection, drawing stops without an overlay once no request is pending and isSynchronized()
        // holds. The no-data text also needs isNoDataAvailable() and an empty series. Every other case gets the
        // loading overlay.
        if (!dbclient.isRequestPending(series.reqId) && series.isSynchronized())
        {
            if (series.isNoDataAvailable() && series.size2() == 0)
            {
                paint.setColor(NavigationHelper.getSettingsHolder().getTextColor());
                textp.setColor(NavigationHelper.getSettingsHolder().getTextColor());
                String message = BaseApplication.resources.getString(ResourceIds.no_data);
                Rect rect = new Rect();
                textp.setTextSize(renderer.getChartTitleTextSize() * 2);
                textp.getTextBounds(message, 0, message.length(), rect);
                canvas.drawText(message, width / 2 - rect.width() / 2, height / 2 + rect.height() / 2, textp);
            }

            return;
        }

        // shade the chart while the request is pending
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#10CCCCCC"));
        canvas.drawRect(x, y, x + width, y + height, paint);
        String message = BaseApplication.resources.getString(ResourceIds.loading);
        Rect rect = new Rect();
        textp.setTextSize(renderer.getChartTitleTextSize() * 2);
        textp.getTextBounds(message, 0, message.length(), rect);
        paint.setColor(NavigationHelper.getSettingsHolder().getTextColor());
        textp.setColor(NavigationHelper.getSettingsHolder().getTextColor());
        canvas.drawText(message, width / 2 - rect.width() / 2, height / 2 + rect.height() / 2, textp);
    }

    /**
     * Draws an icon at the top right of the plot whenever the last data index lies beyond the
     * window start, and shades it with pressedColor while layout.pressed is set. With 100 points
     * and xAxisMin 99, 99 <= 99 holds and nothing is drawn.
     */
    @Override
    public void drawOverlay(Canvas canvas, Paint paint, int top, int height,
                            int width, int right)
    {
        int maxX = series.size2() - 1;

        if (maxX <= renderer.getXAxisMin())
            return;

        Bitmap bitmap = nextIcon;

        if (bitmap == null)
        {
            bitmap = BitmapFactory.decodeResource(
                    BaseApplication.resources,
                    android.R.drawable.ic_media_next);
            nextIcon = bitmap;
        }

        int iconH = bitmap.getHeight();
        float bitmapLeft = right - bitmap.getWidth();
        float bitmapTop = top;

        canvas.drawBitmap(bitmap, bitmapLeft, bitmapTop, paint);

        if (layout.pressed)
        {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(renderer.pressedColor);
            canvas.drawRect(bitmapLeft, bitmapTop, right, top + iconH, paint);
        }
    }

    /**
     * Sets panLimitsOffset to the largest stopIndex among the series renderers, or 0 if none is
     * positive. It scrolls to the end when range.max passes the upper pan limit plus that offset:
     * limit 300, offset 10 and range.max 315 trigger shiftViewport(false).
     */
    public void updatePanLimits()
    {
        int maxX = 0;

        SimpleSeriesRenderer[] renderers = renderer.getSeriesRenderers();

        for (int i = 0; i < renderers.length; i++)
            maxX = Math.max(maxX, renderers[i].stopIndex);

        renderer.panLimitsOffset = maxX;
        double max = renderer.getPanLimits()[1];

        if (range.max > max + maxX)
            shiftViewport(false);
    }

    /**
     * legendRows is emptied before the base class draws annotations, so rows added in
     * drawAnnotationLine describe only the current pass. Stroke widths and text alignment are
     * reset afterwards because drawAnnotationLine changes them.
     */
    @Override
    public void drawAnnotations(Canvas canvas, Paint paint, TextPaint textp,
                                int top, int heightInt, int widthInt, int width, int x,
                                float startX)
    {
        this.legendRows.clear();

        super.drawAnnotations(canvas, paint, textp, top, heightInt, widthInt,
                width, x, startX);

        paint.setStrokeWidth(0);
        textp.setStrokeWidth(0);
        textp.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * For every series after the main one that sits on its own scale, draws a dashed line at the
     * renderer's constValue, clipped to that scale's layout rectangle. A constValue of -1 means no
     * line, and series on scale 0 are skipped.
     */
    @Override
    public void drawFooter(Canvas canvas, Paint paint, int widthInt, int h)
    {
        // The line runs from widthInt to this right limit plus renderer.offsetX.
        int rightLimitX = widthInt + h - renderer.getMargins()[3];
        float offsetX = renderer.offsetX;

        final PathEffect dashed;

        paint.setColor(NavigationHelper.getSettingsHolder().getLabelColor());
        dashed = paint.getPathEffect();
        paint.setPathEffect(renderer.getLabelBoxPath());

        final Rect clip = canvas.getClipBounds();
        final Region region = new Region(clip);

        // Only pt[1] is set; x stays 0 because only the screen y is used.
        double[] pt = new double[]{0, 0};
        SimpleSeriesRenderer r2;
        XYSeries_ serie2;
        int constValue;

        for (int i = 1; i < renderer.getSeriesRendererCount(); i++)
        {
            r2 = renderer.getSeriesRendererAt(i);
            serie2 = dataset.getSeriesAt(i);

            if (r2 != null && serie2 != null)
            {
                int scaleOn2 = serie2.getScaleNumber();

                if (scaleOn2 == 0)
                    continue;

                canvas.save();
                canvas.clipRect(layout.rects.get(scaleOn2));

                constValue = r2.constValue;

                if (constValue != -1)
                {
                    pt[1] = constValue;
                    double[] cart = valuesToScreen(pt, scaleOn2);
                    canvas.drawLine(widthInt, (int)cart[1], rightLimitX + offsetX,
                            (int)cart[1], paint);
                }

                canvas.restore();
            }
        }

        paint.setPathEffect(dashed);
    }

    /**
     * Draws one annotation line, using index for its "L" label. left and right are its end points
     * in screen pixels. Fibonacci lines of types 6 to 10 also draw their levels; type 10 replaces
     * the plain line, and the others keep it. While the crosshair is on, rows for its position are
     * added to legendRows.
     */
    @Override
    public void drawAnnotationLine(Canvas canvas, Paint paint,
                                   TextPaint textp, Line anLine, int index, double[] left,
                                   double[] right, int yAxisIndex, int yAxisInt, int widthInt, int topInt,
                                   int h, float w)
    {
        final XYMultipleSeriesRenderer sRenderer = renderer;
        // Crosshair x in screen pixels, or NaN when the crosshair is off. A NaN value turns off
        // every legendRows entry below.
        final double cx = sRenderer.crosshair.isEnabled ? valuesToScreen(
                new double[]{sRenderer.crosshair.mX, 0},
                yAxisIndex)[0] : Double.NaN;
        final int labelWidth = (int)renderer.getLabelsTextSize();

        // Thicker strokes apply only while annotations are being edited and isSelected() holds for the
        // line.
        if (anLine.isSelected() && annotations.isEditing())
        {
            paint.setStrokeWidth(3 * BaseApplication.density);
            textp.setStrokeWidth(3 * BaseApplication.scaledDensity);
        }
        else
        {
            paint.setStrokeWidth(1 * BaseApplication.density);
            textp.setStrokeWidth(BaseApplication.scaledDensity);
        }

        textp.setTextSize(labelWidth);

        float leftY = (float)left[1];
        float rightY = (float)right[1];
        float deltaY = leftY - rightY;
        float sLeft = (float)left[0];
        float sRight = (float)right[0];

        // the point with the smaller x starts the line
        float startX;
        float startY;
        float endX;
        float endY;
        float lineDeltaY;
        // Start is whichever end has the smaller x, so lineDeltaY always equals startY - endY. A
        // level p lies at endY + lineDeltaY*p/100. With startY 100, endY 300 and p 61.8, curY is
        // 300 - 200*0.618 = 176.4; 0 gives endY and 100 gives startY.
        double[] startPoint = right;

        if (left[0] > right[0])
        {
            endY = leftY;
            lineDeltaY = -deltaY;
            startX = sRight;
            startY = rightY;
            endX = sLeft;
        }
        else
        {
            lineDeltaY = deltaY;
            startY = leftY;
            endX = sRight;
            startPoint = left;
            endY = rightY;
            startX = sLeft;
        }

        // The line's y where it meets the right and left plot edges, so a sloped line is drawn
        // across the whole plot.
        double rightInt = annotations.yAt(left, right, widthInt);
        double leftInt = annotations.yAt(left, right, yAxisInt);

        float lineLeft;
        float lineRight;

        // a vertical line spans the whole height
        if (anLine.x0.mX == anLine.x1.mX
                && anLine.x0.mY != anLine.x1.mY)
        {
            // Equal x and different y make a vertical line, drawn at the left point's x from
            // topInt to h.
            rightInt = topInt;
            leftInt = h;

            lineLeft = sLeft;
            lineRight = lineLeft;
        }
        else
        {
            lineLeft = yAxisInt;
            lineRight = widthInt;
        }

        final StringBuilder shortMark = new StringBuilder();
        boolean isDrawDefaultAreas = true;

        if (anLine instanceof LineFibonacci)
        {
            LineFibonacci fibonacci = (LineFibonacci)anLine;

            switch(fibonacci.typeFibo)
            {
                // Type 6 draws a line from the start point to each active level at the end point's
                // x. It is skipped when the end lies left of the axis or the start lies right of
                // the plot. With either expand flag, the lines are extended to the right edge
                // instead.
                case 6:
                {
                    if (!(endX < yAxisInt) && !(startX > widthInt))
                    {
                        paint.setColor(fibonacci.cellsColor);
                        textp.setTextAlign(Paint.Align.RIGHT);

                        int i = -1;

                        for (Boolean isLevelActive : fibonacci.cellsActive)
                        {
                            i++;

                            if (!isLevelActive)
                                continue;

                            // calc and draw cell
                            double cellLevel = fibonacci.cells.get(i).doubleValue();
                            float curY = (float)(endY + lineDeltaY * cellLevel / 100.0);
                            float lX;

                            if (!fibonacci.expandFiboLeft && !fibonacci.expandFiboRight)
                            {
                                canvas.drawLine(startX + w, startY, endX + w, curY, paint);
                                lX = endX;
                            }
                            else
                            {
                                curY = (float)annotations.yAt(startPoint, new double[]{endX,
                                        curY}, widthInt);
                                canvas.drawLine(startX + w, startY, widthInt + w, curY, paint);
                                lX = widthInt;
                            }

                            if (fibonacci.showPercents && fibonacci.showValues)
                            {
                                // Draw level percents and values
                                shortMark.delete(0, shortMark.length());
                                shortMark.append("L").append(index).append(": ");
                                shortMark.append(ChartMath.formatValue(screenToValuesAt(0f, curY, yAxisIndex)[1]));
                                shortMark.append(" (").append(cellLevel).append("%)");
                                canvas.drawText(shortMark.toString(), lX, curY - 4, textp);
                            }
                            else if (fibonacci.showValues)
                            {
                                // Draw level values
                                shortMark.delete(0, shortMark.length());
                                shortMark.append("L").append(index).append(": ");
                                shortMark.append(ChartMath.formatValue(screenToValuesAt(0f, curY, yAxisIndex)[1]));
                                canvas.drawText(shortMark.toString(), lX, curY - 4, textp);
                            }
                            else if (fibonacci.showPercents)
                            {
                                // Draw level percents
                                shortMark.delete(0, shortMark.length());
                                shortMark.append("L").append(index).append(": ");
                                shortMark.append(cellLevel).append("%");
                                canvas.drawText(shortMark.toString(), lX, curY - 4, textp);
                            }

                            // When the crosshair lies strictly between start and end x, the legend
                            // row gives the level's price at the crosshair; otherwise it holds the
                            // out-of-range text.
                            if (!Double.isNaN(cx))
                            {
                                shortMark.delete(0, shortMark.length());

                                if (startX < cx && endX > cx)
                                {
                                    final double cy = annotations.yAt(startPoint,
                                            new double[]{endX, curY}, cx);
                                    final double value = screenToValuesAt(0f,
                                            (float)cy, yAxisIndex)[1];
                                    shortMark.append(" L").append(index).append(
                                            fiboLabel).append(cellLevel);
                                    shortMark.append("%)");
                                    legendRows.add(new String[]{
                                            shortMark.toString(),
                                            ChartMath.formatValue(value)
                                                    + " "});
                                }
                                else
                                {
                                    shortMark.append(" L").append(index).append(
                                            fiboLabel).append(cellLevel);
                                    shortMark.append("%)");
                                    legendRows.add(new String[]{
                                            shortMark.toString(),
                                            BaseApplication.resources.getString(ResourceIds.out_of_range)
                                                    + " "});
                                }
                            }
                        }
                    }

                    break;
                }
                // Type 7 draws horizontal level lines between the start and end x, or out to the
                // plot edge on a side whose expand flag is set. The left expand flag also moves
                // labels to the left end with left alignment.
                case 7:
                {
                    paint.setColor(fibonacci.cellsColor);

                    float lineLeft2;

                    if (fibonacci.expandFiboLeft)
                    {
                        textp.setTextAlign(Paint.Align.LEFT);
                        lineLeft2 = lineLeft;
                    }
                    else
                    {
                        textp.setTextAlign(Paint.Align.RIGHT);
                        lineLeft2 = Math.max(startX, yAxisInt);
                    }

                    float lineRight2;

                    if (fibonacci.expandFiboRight)
                    {
                        lineRight2 = lineRight;
                    }
                    else
                    {
                        lineRight2 = Math.min(endX, widthInt);
                    }

                    // Nothing is drawn when the clipped span lies wholly off the plot.
                    if (lineRight2 < yAxisInt
                            || lineLeft2 > widthInt)
                        break;

                    int i = -1;

                    // Draw simple cells
                    for (Boolean isLevelActive : fibonacci.cellsActive)
                    {
                        i++;

                        if (!isLevelActive)
                            continue;

                        // calc and draw cell
                        double cellLevel = fibonacci.cells.get(i).doubleValue();
                        float curY = (float)(endY + lineDeltaY * cellLevel / 100.0);
                        canvas.drawLine(lineLeft2 + w, curY, lineRight2 + w, curY, paint);

                        if (!Double.isNaN(cx))
                        {
                            shortMark.delete(0, shortMark.length());

                            // A level counts as in range only when the crosshair is strictly
                            // inside the drawn span.
                            if (lineLeft2 < cx && lineRight2 > cx)
                            {
                                double value = screenToValuesAt(0f, curY, yAxisIndex)[1];
                                shortMark.append(" L").append(index)
                                        .append(leftFiboLabel).append(cellLevel);
                                shortMark.append("%)");
                                legendRows.add(new String[]{
                                        shortMark.toString(),
                                        ChartMath.formatValue(value)
                                                + " "});
                            }
                            else
                            {
                                shortMark.append(" L").append(index)
                                        .append(leftFiboLabel).append(cellLevel);
                                shortMark.append("%)");
                                legendRows.add(new String[]{
                                        shortMark.toString(),
                                        BaseApplication.resources.getString(ResourceIds.out_of_range)
                                                + " "});
                            }
                        }

                        if (fibonacci.showPercents && fibonacci.showValues)
                        {
                            // Draw fibo level value and percent
                            shortMark.delete(0, shortMark.length());
                            shortMark.append("L").append(index).append(": ");
                            shortMark.append(ChartMath.formatValue(screenToValuesAt(0f, curY, yAxisIndex)[1]));
                            shortMark.append(" (").append(cellLevel).append("%)");

                            if (fibonacci.expandFiboLeft)
                                canvas.drawText(shortMark.toString(), lineLeft2, curY - 4, textp);
                            else
                                canvas.drawText(shortMark.toString(), lineRight2, curY - 4, textp);
                        }
                        else if (fibonacci.showValues)
                        {
                            // Draw fibo level value
                            shortMark.delete(0, shortMark.length());
                            shortMark.append("L").append(index).append(": ");
                            shortMark.append(ChartMath.formatValue(screenToValuesAt(0f, curY, yAxisIndex)[1]));

                            if (fibonacci.expandFiboLeft)
                                canvas.drawText(shortMark.toString(), lineLeft2, curY - 4, textp);
                            else
                                canvas.drawText(shortMark.toString(), lineRight2, curY - 4, textp);
                        }
                        else if (fibonacci.showPercents)
                        {
                            // Draw fibo level percent
                            shortMark.delete(0, shortMark.length());
                            shortMark.append("L").append(index).append(": ");
                            shortMark.append(cellLevel).append("%");

                            if (fibonacci.expandFiboLeft)
                                canvas.drawText(shortMark.toString(), lineLeft2, curY - 4, textp);
                            else
                                canvas.drawText(shortMark.toString(), lineRight2, curY - 4, textp);
                        }
                    }

                    break;
                }
                // Type 8 matches type 7 but mirrors the levels past the end point with endY -
                // lineDeltaY*level/100, so startY 100, endY 300 and 100% give 500. Its legend rows
                // use rightFiboLabel.
                case 8:
                {
                    paint.setColor(fibonacci.cellsColor);

                    float lineLeft2;

                    if (fibonacci.expandFiboLeft)
                    {
                        textp.setTextAlign(Paint.Align.LEFT);
                        lineLeft2 = lineLeft;
                    }
                    else
                    {
                        textp.setTextAlign(Paint.Align.RIGHT);
                        lineLeft2 = Math.max(startX, yAxisInt);
                    }

                    float lineRight2;

                    if (fibonacci.expandFiboRight)
                    {
                        lineRight2 = lineRight;
                    }
                    else
                    {
                        lineRight2 = Math.min(endX, widthInt);
                    }

                    if (lineRight2 < yAxisInt)
                        break;

                    if (lineLeft2 > widthInt)
                        break;

                    int i = -1;

                    // Draw reverse cells
                    for (Boolean isLevelActive : fibonacci.cellsActive)
                    {
                        i++;

                        if (!isLevelActive)
                            continue;

                        // calc
                        double cellLevel = fibonacci.cells.get(i).doubleValue();
                        float curY = (float)(endY - lineDeltaY * cellLevel / 100.0);
                        canvas.drawLine(lineLeft2 + w, curY, lineRight2 + w, curY, paint);

                        if (!Double.isNaN(cx))
                        {
                            shortMark.delete(0, shortMark.length());

                            if (lineLeft2 < cx && lineRight2 > cx)
                            {
                                double value = screenToValuesAt(0f, curY, yAxisIndex)[1];
                                shortMark.append(" L").append(index)
                                        .append(rightFiboLabel).append(cellLevel);
                                shortMark.append("%)");
                                legendRows.add(new String[]{
                                        shortMark.toString(),
                                        ChartMath.formatValue(value)
                                                + " "});
                            }
                            else
                            {
                                shortMark.append(" L").append(index)
                                        .append(rightFiboLabel).append(cellLevel);
                                shortMark.append("%)");
                                legendRows.add(new String[]{
                                        shortMark.toString(),
                                        BaseApplication.resources.getString(ResourceIds.out_of_range)
                                                + " "});
                            }
                        }

                        if (fibonacci.showPercents && fibonacci.showValues)
                        {
                            // Draw fibo value and percent
                            shortMark.delete(0, shortMark.length());
                            shortMark.append("L").append(index).append(": ");
                            shortMark.append(ChartMath.formatValue(screenToValuesAt(0f, curY, yAxisIndex)[1]));
                            shortMark.append(" (").append(cellLevel).append("%)");

                            if (fibonacci.expandFiboLeft)
                                canvas.drawText(shortMark.toString(), lineLeft2, curY - 4, textp);
                            else
                                canvas.drawText(shortMark.toString(), lineRight2, curY - 4, textp);
                        }
                        else if (fibonacci.showValues)
                        {
                            // Draw fibo value
                            shortMark.delete(0, shortMark.length());
                            shortMark.append("L").append(index).append(": ");
                            shortMark.append(ChartMath.formatValue(screenToValuesAt(0f, curY, yAxisIndex)[1]));

                            if (fibonacci.expandFiboLeft)
                                canvas.drawText(shortMark.toString(), lineLeft2, curY - 4, textp);
                            else
                                canvas.drawText(shortMark.toString(), lineRight2, curY - 4, textp);
                        }
                        else if (fibonacci.showPercents)
                        {
                            // Draw fibo percent
                            shortMark.delete(0, shortMark.length());
                            shortMark.append("L").append(index).append(": ");
                            shortMark.append(cellLevel).append("%");

                            if (fibonacci.expandFiboLeft)
                                canvas.drawText(shortMark.toString(), lineLeft2, curY - 4, textp);
                            else
                                canvas.drawText(shortMark.toString(), lineRight2, curY - 4, textp);
                        }
                    }

                    break;
                }
                case 9:
                {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(fibonacci.cellsColor);
                    textp.setTextAlign(Paint.Align.CENTER);

                    double hypoteny = Math.sqrt(Math.pow(Math.abs(sLeft - sRight), 2)
                            + Math.pow(Math.abs(deltaY), 2));
                    int cellsAngle;

                    if (!fibonacci.expandFiboLeft && !fibonacci.expandFiboRight)
                        cellsAngle = 180;
                    else
                        cellsAngle = 360;

                    final float textSize = renderer.getChartTitleTextSize();

                    int i = -1;

                    for (Boolean isLevelActive : fibonacci.cellsActive)
                    {
                        i++;

                        if (!isLevelActive)
                            continue;

                        // calc and draw cell
                        double cellLevel = fibonacci.cells.get(i).doubleValue();
                        float arcRad = (float)Math.abs(hypoteny * cellLevel / 100);
                        float arcBottom = rightY + arcRad;

                        float cellLabelY = arcBottom + textSize + 4;
                        float start = rightY - arcRad;
                        RectF rect = new RectF(sRight - arcRad + w, start, arcRad
                                + sRight + w, arcBottom);

                        // Android arcs start at 3 o'clock and sweep clockwise. From 0 the half
                        // circle passes below the centre and its label goes under it; from 180 it
                        // passes above, and the label sits at its top.
                        if (rightY < leftY)
                            canvas.drawArc(rect, 0, cellsAngle, false, paint);
                        else
                        {
                            canvas.drawArc(rect, 180, cellsAngle, false, paint);
                            cellLabelY = start;
                        }

                        if (fibonacci.showPercents)
                        {
                            shortMark.delete(0, shortMark.length());
                            shortMark.append("L").append(index).append(": ");
                            shortMark.append(cellLevel).append("%");
                            canvas.drawText(shortMark.toString(), sRight, cellLabelY - 4, textp);
                        }
                    }

                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
                    break;
                }
                // Type 10 draws vertical lines from the left point to the plot's right edge at
                // Fibonacci distances in data points, scaled by ppuX, each labelled with its
                // number. The plain line is not drawn for this type.
                case 10:
                {
                    textp.setTextAlign(Paint.Align.CENTER);
                    paint.setColor(fibonacci.cellsColor);

                    final double scaledVerticalLinesPerPixel = this.renderer.ppuX;
                    final float textHeight = this.renderer.getChartTitleTextSize();

                    float x = sLeft + w;
                    int nextStep = 2;
                    int number = 1;

                    // line spacing follows the Fibonacci sequence
                    while (x <= widthInt)
                    {
                        float lineX = x + w;
                        float bottomY = h;
                        int step = nextStep;
                        canvas.drawLine(lineX, topInt + textHeight, lineX, bottomY
                                - textHeight, paint);
                        canvas.drawText(String.valueOf(number), lineX + w, bottomY, textp);
                        // number and nextStep walk the sequence, so labels run 1, 2, 3, 5, 8 at
                        // point offsets 0, 2, 5, 10, 18.
                        x = (float)(x + step * scaledVerticalLinesPerPixel);
                        nextStep = number + step;
                        number = step;
                    }

                    isDrawDefaultAreas = false;
                    break;
                }
                default:
                    break;
            }
        }

        // Every line except a type 10 Fibonacci line gets the plain line in its own colour.
        if (isDrawDefaultAreas)
        {
            paint.setColor(anLine.color);

            // Alert lines are drawn dashed with mAnnotationPath, and the previous path effect is
            // put back afterwards.
            if (anLine.hasAlert)
            {
                // alert lines use the annotation path effect
                final PathEffect dashed = paint.getPathEffect();
                paint.setPathEffect(renderer.mAnnotationPath);

                float lineStart = lineLeft + w;
                float lineEnd = lineRight + w;
                canvas.drawLine(lineStart, (float)leftInt, lineEnd, (float)rightInt, paint);

                // A selected alert line with a deviation also gets a parallel line, shifted by the
                // deviation times the y scale in pixels. "+" moves it up the screen and "-" moves
                // it down; any other sign draws nothing extra.
                if (anLine.deviationType != -1 && anLine.isSelected())
                {
                    double[] castLeft = {left[0], left[1]};
                    double[] castRight = {right[0], right[1]};

                    double deviationY = anLine.deviation * renderer.ppuY[yAxisIndex];

                    paint.setStrokeWidth(BaseApplication.density);

                    if (anLine.deviationSign.equals("+"))
                    {
                        castLeft[1] -= deviationY;
                        castRight[1] -= deviationY;

                        double devRightInt = annotations.yAt(castLeft, castRight, widthInt);
                        canvas.drawLine(lineStart, (float)annotations.yAt(castLeft, castRight, yAxisInt),
                                lineEnd, (float)devRightInt, paint);
                    }
                    else if (anLine.deviationSign.equals("-"))
                    {
                        castLeft[1] += deviationY;
                        castRight[1] += deviationY;

                        double devRightInt = annotations.yAt(castLeft, castRight, widthInt);
                        canvas.drawLine(lineStart, (float)annotations.yAt(castLeft, castRight, yAxisInt),
                                lineEnd, (float)devRightInt, paint);
                    }

                    // Stroke goes back to 3 dp, the width set above for an isSelected() line while editing.
                    paint.setStrokeWidth(3 * BaseApplication.density);
                }

                paint.setPathEffect(dashed);
            }
            else
            {
                canvas.drawLine(lineLeft + w, (float)leftInt,
                                lineRight + w, (float)rightInt,
                                paint);
            }

            // A legend row with the line's value at the crosshair is added only when the crosshair
            // is inside the drawn span.
            if (!Double.isNaN(cx) && lineLeft < cx && lineRight > cx)
            {
                shortMark.delete(0, shortMark.length());

                double value = screenToValues(0f,
                                              (float)annotations.yAt(left, right, cx))[1];
                shortMark.append(" L").append(index);
                legendRows.add(new String[]{shortMark.toString(), ChartMath.formatValue(value) + " "});
            }

            // Only horizontal lines show their price after the label.
            String valueString = anLine.isHorizontal() ? " (" + ChartMath.formatValue(anLine.x0.mY) + ")" : "";

            // The label goes at the left edge if the line crosses it inside the plot, otherwise at
            // the right edge, otherwise where the line meets the bottom h. Only the left-edge
            // label carries the price.
            if (topInt < leftInt
                    && leftInt < h)
            {
                textp.setTextAlign(Paint.Align.LEFT);
                canvas.drawText("L" + index + valueString, yAxisInt, (float)leftInt - 4, textp);
            }
            else if (topInt < rightInt
                    && rightInt < h)
            {
                textp.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText("L" + index, widthInt, (float)rightInt - 4, textp);
            }
            else
            {
                textp.setTextAlign(Paint.Align.LEFT);
                final double lineXOnBottomEdge = annotations.getXAt(left, right, h);
                canvas.drawText("L" + index, (float)lineXOnBottomEdge, h, textp);
            }
        }
    }

    public AlertSeriesUpdater getStudyTracker()
    {
        return studyTracker;
    }

    /**
     * Returns symbol info of current chart.
     *
     * @return symbol info.
     */
    public SymbolInfo getSymbolInfo()
    {
        return chartHost == null ? null : chartHost.getQuote();
    }

    /**
     * Packs the current settings for storage: time scale, timeframe index, chart type index,
     * visible point count, studies and their count, volume flag, lines and pane ratios. A range of
     * 100..299 stores 200 points, and a negative study count is stored as 0. create reads the same
     * bundle back and clamps the point count into 1..1000.
     */
    public SerializableChartBundle createBundle()
    {
        ChartLineManager lineManager = (ChartLineManager)annotations;
        HashMap<Integer, ArrayList<Line>> lines = lineManager.buildLineMap();
        int studyCount = studyManager.studyCount;
        return new SerializableChartBundle(series.timeScale,
                timeframeIndex.intValue(),
                ChartTypes.indexOfType(getSeriesRenderer(0).getChartType()),
                range.max - range.min + 1, studyManager.studies, (studyCount
                >= 0) ? studyCount : 0, isVolumeShown(), lines,
                layout.getRatios());
    }

    public Integer getTimeframeIndex()
    {
        return timeframeIndex;
    }

    /**
     * Scrolls all the way to the right
     *
     * @param onlyIfNeeded scroll only when the view ends before the data end
     */
    public void shiftViewport(boolean onlyIfNeeded)
    {
        double[] pt = renderer.getPanLimits();
        double panOffset = renderer.panLimitsOffset;

        double min = renderer.getXAxisMin(0);
        double max = renderer.getXAxisMax(0);

        // viewOffset is how far the window end lies before the upper pan limit plus offset: limit
        // 500, offset 10 and max 480 shift the window right by 30. A negative value moves the
        // window left unless onlyIfNeeded is set. A start below 0 is raised to 0 without moving
        // the end, so the window narrows.
        int viewOffset = (int)(pt[1] + panOffset - max);

        if (onlyIfNeeded && viewOffset <= 0)
            return;

        max += viewOffset;
        min += viewOffset;

        if (min < 0.0)
            min = 0.0;

        renderer.setXAxisMin(min);
        renderer.setXAxisMax(max);

        if (helper != null)
            helper.requestDraw(true);
    }

    /**
     * Requests a fresh series for the current symbol at the quote item's position and puts it in
     * dataset slot 0. Without a data client the old series stays. Studies, limits and lines are
     * not touched here.
     */
    public void reloadSeries()
    {
        DataClient dbclient = DataRequester.getClient();

        if (dbclient != null)
        {
            series = dbclient.createSeries(getSymbolInfo().getPrefix(), getSymbolInfo().getSuffix(),
                    chartHost.getPosition(), this);
            getDataset().setSeries(0, series);
        }
    }

    /**
     * Held until the next onDataUpdate, which scrolls to it once.
     */
    public void setPendingScrollTime(Long time)
    {
        pendingScrollTime = time;
    }

    public void setTimeframeIndex(Integer index)
    {
        timeframeIndex = index;
    }

    /**
     * Values carried from the data callbacks to drawing. time, value, lastTimestamp and
     * crosshairValue are volatile, so a write on one thread is seen by later reads on another;
     * pendingRedraw is not volatile. value and lastTimestamp start as NaN, and onDataUpdate skips
     * its gap handling and always updates state while lastTimestamp is NaN.
     */
    public class ChartState
    {
        public volatile Time time = new Time();
        public volatile double value = Double.NaN;
        public volatile double lastTimestamp = Double.NaN;
        public volatile double crosshairValue;
        /**
         * Starts true so that the first isLabelsVisible call returns true; clearCrosshair sets it
         * again.
         */
        public boolean pendingRedraw = true;
    }

    /**
     * Type name reported for the main price chart.
     */
    @Override
    public String getChartType()
    {
        return "Main";
    }
}
