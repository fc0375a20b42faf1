/*
 * Shows a stock chart for one quote inside a fragment. A ChartView is built from StockChart.create
 * with the quote and a chart bundle, placed in chartContainer and paired with a toolbar whose
 * visibility follows chartVisible. The quote's source id and chartVisible go through
 * buildArguments into the arguments and the saved state, and onCreate rebuilds the quote from them
 * before onActivityCreated calls initChart. loadChart and reloadChart swap in another symbol, and
 * onStop, onHiddenChanged, clearChart and loadChart store state first through saveChartState.
 * Expanding moves the content view into a full-screen dialog, and collapsing moves it back into
 * its old parent.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.chart.ToolBarChart;
import com.veldefen.ui.fullquote.FullQuoteActivity;

import java.util.List;

import org.achartengine.finchart.SerializableChartBundle;
import org.achartengine.model.Line;
import org.achartengine.study.AbstractStudy;
import org.achartengine.study.SerializableStudyBundle;

public class ChartFragment extends ChartFragmentBase {

    /**
     * Holds the chart view; loadChart, clearChart and onHiddenChanged empty it and fill it again.
     */
    public RelativeLayout chartContainer;
    /**
     * Null until initChart or loadChart builds it, and set back to null in onDestroyView so the
     * next view gets a new one.
     */
    public ChartView chartView;
    /**
     * Whether the toolbar is shown; showChart and hideChart keep it in step with the toolbar, and
     * it is saved under the key "t".
     */
    public boolean chartVisible;
    /**
     * Built on first need and then reused, so the instance added to the gesture handler is the one
     * onDestroy removes.
     */
    public GestureDetector.SimpleOnGestureListener gestureListener;
    /**
     * Created by the first onExpand and reused after that; onCollapse and onDestroy dismiss it and
     * set it to null.
     */
    public Dialog fullScreenDialog;
    /**
     * The group the content view was taken from on expand; onCollapse puts the view back here.
     */
    public ViewGroup dialogParent;


    public ToolBarChart toolBar;
    /**
     * Taken from the activity in onAttach when the activity implements the interface; in the
     * double-tap handler its answers decide whether expand or collapse goes ahead.
     */
    public ChartSelectionListener chartListener;
    /**
     * Bundle given at construction; while it is non-null, saveChartState does not write the view's
     * bundle to ChartSettings.
     */
    public SerializableChartBundle chartBundle;
    /**
     * May be null, and then initChart and loadChart clear the chart instead of drawing it.
     */
    public QuoteItem2 quote;

    /**
     * Used by the framework when the fragment is recreated; the quote is then rebuilt from the
     * arguments in onCreate.
     */
    public ChartFragment() {
        this(null, new ChartExpandState(), null);
    }

    /**
     * Stores the quote and bundle and starts hidden, then writes them into the arguments (merged
     * into any that exist), so a fragment recreated through the no-argument constructor can find
     * the quote again in onCreate.
     */
    public ChartFragment(QuoteItem2 quote, ChartExpandState initialState, SerializableChartBundle selectedChart) {
        super(initialState);
        this.quote = quote;

        this.chartBundle = selectedChart;
        chartVisible = false;
        if (getArguments() != null) {
            getArguments().putAll(buildArguments());
        } else {
            setArguments(buildArguments());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A listener that is already set is kept; only a missing one is filled from the activity.
        if (getActivity() instanceof ChartSelectionListener && chartListener == null) {
            chartListener = (ChartSelectionListener) getActivity();
        }
    }

    public ToolBarChart getToolBar() {
        return toolBar;
    }


    /**
     * Only the flag and the toolbar change; the chart view itself stays in the container.
     */
    public void hideChart() {
        chartVisible = false;
        if (toolBar != null) {
            toolBar.setVisibility(View.GONE);
        }
    }

    /**
     * Called from onActivityCreated with the inflated content view; finds the container and
     * toolbar, then builds or reuses the chart view and puts it in the container.
     */
    public void initChart(final Context context, final View view) {

        view.setBackgroundColor(NavigationHelper.getSettingsHolder().getConfiguredIconColor());
        chartContainer = (RelativeLayout) view.findViewById(ViewIds.chart_container);
        toolBar = (ToolBarChart) view.findViewById(ViewIds.chart_toolbar);

        // Without a quote nothing is drawn; clearChart saves state and hides the toolbar.
        if (quote == null) {
            clearChart();
            return;
        }

        // A new view is built only when none exists. A reused view that is still attached to an
        // old parent is detached first, because an Android view can have only one parent and
        // addView would otherwise throw.
        if (chartView == null) {
            AbstractChartPainter chartPainter = StockChart.create(quote, chartBundle);
            chartPainter.renderer.setShowLabels(false);
            this.chartView = new ChartView(context, chartPainter);
            chartView.setToolBar(toolBar);
            toolBar.initialize(this, true);
            // The activity is told which chart view is current, as in loadChart; onPause later
            // passes null.
            if (getActivity() instanceof ChartSelectionListener) {
                ((ChartSelectionListener) getActivity()).onSelection(this, this.chartView);
            }
        } else if (this.chartView.getParent() != null) {
            ((ViewGroup) this.chartView.getParent()).removeView(this.chartView);
        }

        // The double-tap listener is attached only when the view has a gesture handler and the
        // base reports the chart as expandable.
        if (this.chartView.getGestureHandler() != null && isChartExpandable()) {
            if (gestureListener == null) {
                gestureListener = createDoubleTapListener();
            }

            this.chartView.getGestureHandler().addListener(gestureListener);
        }
        RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.chartView.setLayoutParams(linearLayoutParams);
        chartContainer.addView(this.chartView);

        // Toolbar visibility is restored from chartVisible, which onCreate may have read from the
        // saved state.
        if (!chartVisible) {
            hideChart();
        } else {
            showChart();
        }

        // If the full-screen dialog is still showing when the view is rebuilt, expanding again
        // moves the new content into it.
        if (fullScreenDialog != null && fullScreenDialog.isShowing()) {
            expand();
        }
    }

    public boolean isExpanded() {
        return isChartExpanded();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no saved state the arguments are read instead; both carry the same keys, because
        // onSaveInstanceState writes buildArguments into outState.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }

        if (savedInstanceState != null) {
            // A quote passed to the constructor wins; otherwise the stored source id is turned
            // into a symbol through AppContext, and then into a quote item through the connection
            // manager.
            if (quote == null && savedInstanceState.containsKey("com.veldefen.quote")) {
                int quoteId = savedInstanceState.getInt("com.veldefen.quote");
                DataProvider source = getBaseApplication().getConnection();
                SymbolInfo symbol = AppContext.getInstance().findSymbol(quoteId);
                quote = source.getConnectionManager().getQuoteItem(symbol);
            }
            // A missing key reads as false, so the chart then starts hidden.
            chartVisible = savedInstanceState.getBoolean("t");
        }

        // The hint is shown each time the fragment is created while not expanded.
        if (!isExpanded()) {
            Toast.makeText(getActivity(), "Double tap to edit chart.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Switches the chart to another symbol. It does nothing unless the fragment is added, because
     * the toolbar is looked up through getView.
     */
    public final void loadChart(final Context context, final SymbolInfo quoteSource, final SerializableChartBundle currentChartCode) {
        if (isAdded()) {
            // The outgoing quote's bundle, snapshot and recents are saved before quote is
            // replaced.
            saveChartState();

            if (quoteSource == null) {
                clearChart();
            } else {
                quote = getBaseApplication().getConnection().getConnectionManager().getQuoteItem(quoteSource);

                AbstractChartPainter chartPainter = StockChart.create(quote, currentChartCode);
                chartPainter.renderer.setShowLabels(false);

                // The first load builds, attaches and wires a view; later loads keep the view and
                // only swap its model, attaching it again if it was detached, then wake the draw
                // thread.
                if (chartView == null) {
                    this.chartView = new ChartView(context, chartPainter);
                    RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    this.chartView.setLayoutParams(linearLayoutParams);
                    chartContainer.removeAllViews();
                    chartContainer.addView(this.chartView);

                    if (getActivity() instanceof ChartSelectionListener) {
                        ((ChartSelectionListener) getActivity()).onSelection(this, this.chartView);
                    }
                    if (this.chartView.getGestureHandler() != null && isChartExpandable()) {
                        if (gestureListener == null) {
                            gestureListener = createDoubleTapListener();
                        }


                        this.chartView.getGestureHandler().addListener(gestureListener);
                    }
                } else {
                    chartView.setModel(chartPainter);
                    if (chartView.getParent() == null) {
                        chartContainer.removeAllViews();
                        chartContainer.addView(chartView);
                    }
                    chartView.notifyDrawThread();
                }

                // The toolbar is fetched again from the current view and bound again, since the
                // view may have been rebuilt since initChart.
                ToolBarChart toolBar = (ToolBarChart) getView().findViewById(ViewIds.chart_toolbar);
                this.chartView.setToolBar(toolBar);
                this.toolBar = toolBar;
                toolBar.initialize(this, true);
                if (!chartVisible) {
                    hideChart();
                } else {
                    showChart();
                }
            }


        }
    }

    /**
     * Saves the recent studies and lines and clears the crosshair. When a quote is set, it also
     * saves the per-quote bundle (only when no bundle was given at construction) and a snapshot,
     * if DataRequester returns a saver.
     */
    public void saveChartState() {
        AbstractStudy.saveRecents();
        ChartLineManager.saveRecentLines();
        if (chartView != null) {
            ((StockChart) chartView.getModel()).clearCrosshair();
        }
        if (quote != null) {
            if (chartBundle == null) {
                ChartSettings.getInstance().saveBundle(quote, chartView.getChartBundle());
            }
            ChartSnapshotSaver chartSnapshotSaver = DataRequester.getInstance();
            if (chartSnapshotSaver != null) {
                chartSnapshotSaver.saveSnapshot(((StockChart) chartView.getModel()));
            }
        }

    }

    /**
     * Stores the flag in this user's preferences under "chart_expanded|" plus the symbol name,
     * e.g. "chart_expanded|ABC" for a symbol named ABC; commit writes it synchronously.
     */
    public final void saveExpandedState(boolean isExpanded) {
        SharedPreferences prefs = UserSettingsStore.getDefaultPreferences(getActivity(), AppContext.getInstance().getSession().getUserKey());
        prefs.edit().putBoolean("chart_expanded|" + getQuoteSource().getName(), isExpanded).commit();

    }

    /**
     * Besides the base flag, sets the view's layoutPending to the new value, so only expanding
     * asks for a pending layout, and always asks the model for a redraw.
     */
    public void setExpandedFlag(boolean isExpanded) {
        super.setExpanded(isExpanded);
        if (chartView != null) {
            chartView.layoutPending = isExpanded;
            ((StockChart) chartView.getModel()).state.pendingRedraw = true;
        }
    }

    public void reloadChart(final Context context, SymbolInfo quoteSource, SerializableChartBundle serializableChartBundle) {
        // Without a bundle, the view's current one is used; it is null when no view exists yet.
        if (serializableChartBundle == null) {
            serializableChartBundle = currentChartBundle();
        }
        loadChart(context, quoteSource, serializableChartBundle);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the kept listener instance stops the handler from calling into this fragment.
        if (chartView != null && chartView.getGestureHandler() != null) {
            chartView.getGestureHandler().removeListener(gestureListener);
        }
        // expanded is set by a double tap through setAutoExpand; the current expanded state is
        // stored only in that case.
        if (expanded) {
            saveExpandedState(isChartExpanded());
        }
        if (fullScreenDialog != null && fullScreenDialog.isShowing()) {
            fullScreenDialog.dismiss();
        }
        // Clearing the field lets the next onExpand build a new dialog, and a dismiss callback
        // that runs after this no longer matches it.
        fullScreenDialog = null;

    }

    /**
     * Keeps the chartView reference; only the view's removal from the container and the hidden
     * toolbar mark the chart as cleared.
     */
    public void clearChart() {
        saveChartState();
        if (chartView != null) {
            chartContainer.removeAllViews();
        }
        hideChart();
    }

    public void showChart() {
        chartVisible = true;
        if (toolBar != null) {
            toolBar.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing null tells the activity that no chart view of this fragment is current while
        // paused.
        if (getActivity() instanceof ChartSelectionListener) {
            ((ChartSelectionListener) getActivity()).onSelection(this, null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only a listener that is the activity is dropped; onAttach takes it again on the next
        // attach.
        if (chartListener instanceof Activity) {
            chartListener = null;
        }
        // Dropping the view makes the next initChart build a new one.
        this.chartView = null;
        if (chartContainer != null) {
            chartContainer.removeAllViews();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When hidden, the state is saved and the view detached. When shown again, the view is
        // reattached if needed, its series reloaded and a refresh requested.
        if (hidden) {
            saveChartState();
            if (this.chartView != null) {
                this.chartView.setVisibility(View.GONE);
                chartContainer.removeView(this.chartView);
            }
        } else if (this.chartView != null) {
            if (this.chartView.getParent() == null) {
                chartContainer.addView(this.chartView);
            }
            this.chartView.setVisibility(View.VISIBLE);
            ((StockChart) this.chartView.getModel()).reloadSeries();
            RequestFactory2.getInstance().onRefresh();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        saveChartState();
        if (chartView != null) {
            chartView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        // Three cases apply when a quote is set. A ready quote from FullQuoteActivity replaces the
        // model, built with a null bundle, and the flag is cleared so it is used only once. A
        // toolbar session holding a different symbol object (compared by reference) reloads with
        // chartBundle. Otherwise, when not hidden, the view is reattached and its series reloaded.
        if (quote != null) {
            if (FullQuoteActivity.sQuoteReady) {
                chartView.setModel(StockChart.create(quote, null));
                chartView.toolBar.populateIntervalMap();
                chartView.toolBar.updateLockState();
                chartView.toolBar.updateChartTypeIcon();
                FullQuoteActivity.sQuoteReady = false;
            } else if (chartView.toolBar.chartSession.getSymbolInfo() != this.getQuoteSource()) {
                reloadChart(getActivity(), getQuoteSource(), chartBundle);
            } else if (!isHidden()) {
                if (chartView.getParent() == null) {
                    chartContainer.addView(chartView);
                }
                ((StockChart) chartView.getModel()).reloadSeries();
            }
            // A refresh is requested in each of the three cases.
            RequestFactory2.getInstance().onRefresh();
        }

        // Undoes the GONE set in onStop.
        if (chartView != null) {
            this.chartView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The quote id and visibility go in before super, so they survive recreation and onCreate
        // can read them back.
        outState.putAll(buildArguments());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCollapse(View toCollapse) {
        // The dialog is dismissed and forgotten first, so the next expand builds a new one.
        if (fullScreenDialog != null && fullScreenDialog.isShowing()) {
            fullScreenDialog.dismiss();
            fullScreenDialog = null;
        }

        // When the content was moved into the dialog, it is detached from there, returned to the
        // group it came from, and the toolbar is hidden; otherwise only the flags are reset.
        if (dialogParent != null) {
            ((ViewGroup) toCollapse.getParent()).removeView(toCollapse);
            dialogParent.addView(toCollapse);
            setExpanded(false);
            setExpandedFlag(false);
            hideChart();

        } else {
            setExpanded(false);
            setExpandedFlag(false);
        }
    }

    @Override
    public View createContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base's toggle is switched off before the layout is inflated without a parent.
        setAllowToggle(false);

        return inflater.inflate(LayoutIds3.fragment_chart, null, false);
    }

    @Override
    public void onExpand(View toExpand) {

        // Moves the content view out of its parent and into the full-screen dialog, and keeps the
        // parent for onCollapse; the view must be detached before another window can take it as
        // content.
        dialogParent = ((ViewGroup) toExpand.getParent());
        dialogParent.removeView(toExpand);

        if (fullScreenDialog == null) {
            fullScreenDialog = new Dialog(getActivity(), DialogStyles.FULL_SCREEN);
        }

        fullScreenDialog.setContentView(toExpand);
        // show is skipped when the dialog is already up, as when initChart expands again.
        if (!fullScreenDialog.isShowing()) {
            fullScreenDialog.show();
        }
        // Dismissing the dialog by other means, such as back, collapses the chart and tells the
        // listener, as a double tap does. This happens only while it is still the current dialog.
        fullScreenDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == fullScreenDialog) {
                    if (getChartListener(ChartFragment.this) != null) {
                        getChartListener(ChartFragment.this).collapseChart(ChartFragment.this);
                    }
                    collapse();
                }
            }
        });

        // Expanding always shows the toolbar.
        setExpanded(true);
        setExpandedFlag(true);
        showChart();

    }

    @Override
    public ChartView createModel() {
        return chartView;
    }

    /**
     * Example: a quote with source id 42 and a visible chart give {"com.veldefen.quote": 42, "t":
     * true}; without a quote only "t" is written, so onCreate leaves quote unset.
     */
    public final Bundle buildArguments() {
        Bundle arguments = new Bundle();
        if (quote != null) {
            arguments.putInt("com.veldefen.quote", quote.getQuote().getSourceId());
        }
        arguments.putBoolean("t", chartVisible);
        return arguments;

    }

    public SerializableChartBundle currentChartBundle() {
        if (chartView != null) {
            return chartView.getChartBundle();
        }
        return null;
    }

    /**
     * The double tap is consumed even when the chart cannot expand.
     */
    public final GestureDetector.SimpleOnGestureListener createDoubleTapListener() {
        return new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent event) {
                if (isChartExpandable()) {
                    // Marks the change as coming from the user, so onDestroy stores the expanded
                    // state.
                    ChartFragment.setAutoExpand(ChartFragment.this, true);
                    // With a listener, expand or collapse happens only when the listener returns
                    // true; with no listener, the chart simply toggles.
                    if (getChartListener(ChartFragment.this) != null) {
                        if (isChartExpanded() && getChartListener(ChartFragment.this).collapseChart(ChartFragment.this)) {
                            collapse();
                        } else if (!isChartExpanded() && getChartListener(ChartFragment.this).expandChart(ChartFragment.this)) {
                            expand();
                        }
                    } else {
                        toggleFullScreen();
                    }
                }
                return true;
            }
        };
    }

    public void toggleFullScreen() {
        if (isChartExpanded()) {
            collapse();
        } else {
            expand();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View contentView = getContentView();
        initChart(getActivity(), contentView);

    }

    /**
     * Sets the base's expanded flag and returns the value it was given.
     */
    public static boolean setAutoExpand(ChartFragment fragment, boolean b) {
        fragment.expanded = b;
        return b;
    }

    public static ChartSelectionListener getChartListener(ChartFragment chartFragment) {
        return chartFragment.chartListener;
    }

    public static Dialog getFullScreenDialog(ChartFragment chartFragment) {
        return chartFragment.fullScreenDialog;
    }

    @Override
    public List<MenuItem2> getItems() {
        // No menu items; null is returned, not an empty list.
        return null;
    }

    public SymbolInfo getQuoteSource() {
        // Null when no quote is set.
        return quote == null ? null : quote.getQuote();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles three request codes: 1002 for an alert on the selected line, 1003 for study
        // settings and 1004 for line settings; any other code is ignored.
        switch (requestCode) {

            // alert set on the selected line
            case 1002:
                final Line selectedLine = ((StockChart) chartView.getModel()).annotations.getSelectedLine();
                // When the result is not OK, an alertId extra other than -1 in the returned data
                // removes that alert.
                if (resultCode == Activity.RESULT_OK) {
                    if (selectedLine != null) {
                        selectedLine.hasAlert = true;
                        // A line with id 0 gets Integer.MIN_VALUE as its id, the alert line colour
                        // if it still has the default colour, and the request id from the result,
                        // or -1 when the extra is absent. A line that already has an id is updated
                        // with that id.
                        if (selectedLine.id == 0) {
                            selectedLine.id = Integer.MIN_VALUE;
                            if (selectedLine.color == NavigationHelper.getSettingsHolder().getDefaultLineColor()) {
                                selectedLine.color = NavigationHelper.getSettingsHolder().getAlertLineColor();
                            }

                            ((StockChart) chartView.getModel()).getStudyTracker().updateMatchingLine(selectedLine, -1, data.getIntExtra("com.veldefen.alert_req_id", -1));
                        } else {
                            ((StockChart) chartView.getModel()).getStudyTracker().updateMatchingLine(selectedLine, selectedLine.id, -1);
                        }
                        ((ChartLineManager) ((StockChart) chartView.getModel()).annotations).alertLines.put(selectedLine.id, selectedLine);
                        // Wakes the draw thread so the changed line is drawn.
                        chartView.notifyDrawThread();
                    }
                } else if (data != null && data.getIntExtra("alertId", -1) != -1) {
                    ((StockChart) chartView.getModel()).annotations.removeAlertById(data.getIntExtra("alertId", -1));
                }
                break;
            // study settings
            case 1003:
                if (resultCode == Activity.RESULT_OK) {
                    // Studies are matched through indexOf, so by equals. A study is added when it
                    // is absent, or when the existing match's hasNoSeries() is true. Otherwise the user is
                    // told it is already added.
                    AbstractStudy addedStudy = AbstractStudy.fromBundle((SerializableStudyBundle) data.getSerializableExtra("com.veldefen.chart.STUDY_SERIALIZED"));
                    StockChart model = (StockChart) chartView.getModel();
                    int studyIndex = model.studyManager.studies.indexOf(addedStudy);
                    if (studyIndex == -1) {
                        model.studyManager.add(addedStudy);
                        chartView.notifyDrawThread();
                    } else if ((model.studyManager.studies.get(studyIndex)).hasNoSeries()) {
                        model.studyManager.add(addedStudy);
                        chartView.notifyDrawThread();
                    } else {
                        OptionsDialog dialog = new OptionsDialog(getActivity());
                        dialog.setMessage(BaseApplication.resources.getString(ResourceIds.study_already_added));
                        dialog.setButton(DialogInterface.BUTTON_POSITIVE, BaseApplication.resources.getString(ResourceIds.ok), null);
                        dialog.show();
                    }
                }
                break;
            // line settings
            case 1004:
                if (resultCode == Activity.RESULT_OK) {
                    // The line comes back serialized in the intent and is handed to the
                    // annotations.
                    Line addedLine = (Line) data.getSerializableExtra("com.veldefen.chart.LINE_SERIALIZED");
                    ((StockChart) chartView.getModel()).annotations.onLineAdded(addedLine);
                }
                break;
            default:
                break;
        }
    }

    public QuoteItem2 getQuoteHolder() {
        return quote;
    }

    @Override
    public String getTagOrEmpty() {
        return "Chart";
    }


}
