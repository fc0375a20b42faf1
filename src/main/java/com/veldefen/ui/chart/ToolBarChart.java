/*
 * A RelativeLayout subclass that serves as the chart's toolbar. initialize() finds its child
 * views, tints their icons, loads the interval and period lists, and then builds and binds every
 * click listener. The listeners read the public chartView and chartSession fields when they fire.
 * Most of them change the chart model while holding chartView.drawThread.holder and then call
 * notifyDrawThread() to ask for a redraw. The main bar and the study, line and crosshair panels
 * are swapped by changing visibilities, so that one panel takes the main bar's place. chartSession
 * must be assigned before initialize(), which already calls updateLockState() and
 * updateChartTypeIcon(); changeInterval() later replaces chartSession with a freshly created
 * StockChart.
 */
package com.veldefen.ui.chart;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.util.StateSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldefen.bridge.Alert;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.chart.line.LinesActivity;
import com.veldefen.ui.chart.study.StudyActivity;
import com.veldefen.ui.fullquote.FullQuoteActivity;
import com.veldefen.ui.news.NewsStoryActivity;
import com.veldefen.ui.views.CheckableImageView;
import com.veldefen.ui.views.RoundedRectView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.achartengine.finchart.SerializableChartBundle;
import org.achartengine.model.Line;
import org.achartengine.model.LineFibonacci;
import org.achartengine.model.LineHorizontal;
import org.achartengine.study.AbstractStudy;
import org.achartengine.study.RecentStudyBundle;

import unnamed.ArrayIds;
import unnamed.ChartFragment;
import unnamed.ChartConstants;
import unnamed.ChartSettings;
import unnamed.AlertConverter;
import unnamed.DrawableIds2;
import unnamed.ContentDialog;
import unnamed.OptionsDialog;
import unnamed.ViewIds;
import unnamed.UserSettingsStore;
import unnamed.ConverterPopup;
import unnamed.StockChart;
import unnamed.LayoutIds3;
import unnamed.NavigationHelper;
import unnamed.ChartLineStyler;
import unnamed.ResourceIds;
import unnamed.AnnotationPainter;
import unnamed.DrawableUtils;
import unnamed.AppContext;
import unnamed.ChartView;
import unnamed.ChartLineManager;
import unnamed.DataRequester;
import unnamed.ColorPickerDialog;
import unnamed.MenuItem2;
import unnamed.AlertInfo;
import unnamed.ChartTypes;
import unnamed.AnimIds;

/**
 * The chart toolbar.
 * <p/>
 * Besides the main bar it holds panels that replace it while a study, a line or the crosshair is being edited.
 */

public class ToolBarChart extends RelativeLayout {

    /**
     * The view that draws the chart. Its drawThread.holder object is the lock taken around model
     * changes, and notifyDrawThread() asks it to redraw.
     */
    public ChartView chartView;
    /**
     * The owning fragment, set first thing in initialize(). It supplies the quote holder, whose
     * position is the current interval id, plus the activity, the content view and
     * startActivityForResult.
     */
    public ChartFragment host;
    /**
     * The chart model that every listener acts on. It is read when a click happens, so once
     * changeInterval() swaps in a new StockChart, all later clicks reach the new model.
     */
    public StockChart chartSession;
    /**
     * Maps each interval id to its display name. It is filled by populateIntervalMap(); for a
     * duplicate id, the later entry overwrites the earlier one.
     */
    public SparseArray<String> intervalNameMap = new SparseArray<>();

    /**
     * Its code treats this as a CheckableImageView, and its checked state tracks whether the
     * volume chart is shown (see updateLockState and onLockClick).
     */
    public ImageView lockButton;
    public ImageView deleteAllAlertsButton;
    public TextView intervalLabel;
    public ImageView removeStudyButton;
    public ImageView chartTypeButton;
    public ImageView crosshairToggleButton;

    public TextView studyNameLabel;
    public TextView lineNameLabel;
    public TextView resetLabel;
    public RoundedRectView lineColorSwatch;
    public ImageView studyMenuButton;
    /**
     * mainToolbar is the normal bar. The study, line and overlay (crosshair) panels each replace
     * it by hiding it and becoming VISIBLE themselves.
     */
    public RelativeLayout mainToolbar, studyPanel, linePanel, overlayPanel;
    /**
     * The line editing buttons inside the line panel. It is hidden when no editable line exists
     * and after a line or its alert is removed.
     */
    public RelativeLayout lineEditBar;
    /**
     * Clicking it runs onBackClick. It is set to GONE while any panel replaces the main bar, so it
     * takes up no space then.
     */
    public View normalToolbar;
    /**
     * The highlight colour, read once when the object is built. It is used for pressed backgrounds
     * and for the touch feedback on the interval label.
     */
    public int backgroundColor = NavigationHelper.getSettingsHolder().getHighlightColor();

    /**
     * Only the superclass is initialised here, and no children are looked up; initialize() must be
     * called once the layout has been inflated.
     */
    public ToolBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Holds five parallel arrays: index i of intervalIds, intervalNames and intervalLabels
     * describes one interval, and periodNames and periodIds pair up the same way.
     */
    public static class ChartMenuItems {

        public int intervalIds[];
        public String intervalNames[];
        public String intervalLabels[];
        public String periodNames[];
        public int periodIds[];

        /**
         * Linear search that returns the label of the first matching id, or an empty string when
         * the id is not present.
         */
        public String labelForId(int id) {
            for (int i = 0; i < intervalIds.length; i++) {
                if (intervalIds[i] == id) {
                    return intervalLabels[i];
                }
            }
            return "";
        }

        /**
         * Reads all five arrays from resources, then, if the user's timescale setting is present,
         * keeps only the intervals listed there. Resource order is kept, and the period arrays are
         * never filtered. The three interval arrays must be the same length, because one index
         * walks all three.
         */
        public void load() {
            intervalIds = BaseApplication.resources.getIntArray(ArrayIds.intervalIds);
            intervalNames = BaseApplication.resources.getStringArray(ArrayIds.intervalNames);
            intervalLabels = BaseApplication.resources.getStringArray(ArrayIds.intervalLabels);
            periodNames = BaseApplication.resources.getStringArray(ArrayIds.periodNames);
            periodIds = BaseApplication.resources.getIntArray(ArrayIds.periodIds);
            if (AppContext.getInstance().getUserConfig().getTimescale() != null
                    && AppContext.getInstance().getUserConfig().getTimescale().getAll() != null) {
                // Commas are added around the whole list so that each id matches only as a
                // complete token. For example, "1,15,60" becomes ",1,15,60,", so the id 5
                // (searched as ",5,") is rejected while 15 matches.
                String list = "," + AppContext.getInstance().getUserConfig().getTimescale().getAll() + ",";
                List<Integer> ids = new ArrayList<>();
                List<String> names = new ArrayList<>();
                List<String> labels = new ArrayList<>();
                // index moves in step with the for-each over intervalIds, so the name and label
                // taken for an id come from the same position.
                int index = 0;
                for (int id : intervalIds) {
                    if (list.contains("," + id + ",")) {
                        ids.add(intervalIds[index]);
                        names.add(intervalNames[index]);
                        labels.add(intervalLabels[index]);
                    }
                    index++;
                }
                index = 0;
                // The kept entries are copied back into arrays. If no id matches the setting, all
                // three arrays become empty and the interval menus list no intervals.
                int id[] = new int[ids.size()];
                String name[] = new String[ids.size()];
                String label[] = new String[ids.size()];
                for (int i : ids) {
                    id[index] = i;
                    name[index] = names.get(index);
                    label[index] = labels.get(index);
                    index++;
                }
                this.intervalIds = id;
                this.intervalNames = name;
                this.intervalLabels = label;
            }
        }
    }

    /**
     * Loaded in initialize() with a 150 ms duration; bindClickListeners() attaches their
     * visibility-changing listeners.
     */
    public Animation showAnimation;
    public Animation hideAnimation;
    /**
     * These fields stay null until createClickListeners() runs; bindClickListeners() then attaches
     * them to the views.
     */
    public View.OnClickListener onResetClick, onFullQuoteMenuClick;
    public View.OnClickListener onIntervalClick, onChartTypeClick, onCrosshairToggleClick,
            onLockClick, onDeleteAllAlertsClick,
            onLineToolsClick, onStudyClick, onRemoveStudyClick, onStudyMenuClick, onClearStudiesClick,
            onLineStyleClick, onLineSettingsClick, onLineColorClick, onLineAlertClick, onRemoveAlertClick, onClearAlertClick,
            onCrosshairTypeClick, onBackClick, onLineNameClick;
    public ImageView fullQuoteButton;
    public ImageView lineToolsButton, lineStyleButton, lineSettingsButton, lineAlertButton,
            lineRemoveAlertButton, lineClearAlertButton, crosshairTypeButton, studyButton;
    /**
     * Read once when the object is built; applyIcon() instead reads the icon colour from the
     * settings holder on every call.
     */
    public int iconColor = NavigationHelper.getSettingsHolder().getIconColor();
    /**
     * Copies of the ChartMenuItems arrays, kept parallel by index. The interval menu looks ids up
     * in intervalIdList with Arrays.binarySearch, so that array must be sorted in ascending order.
     */
    public String intervalNameList[];
    public String intervalLabelList[];
    public String periodNameList[];
    public int intervalIdList[];
    public int periodIdList[];
    /**
     * The most recently opened popup menu. Each menu handler replaces it, and the "more",
     * time-period and back entries dismiss the current one before building the next.
     */
    public ConverterPopup popupMenu;
    /**
     * Interval ids offered first in the interval menu, most recent at the front. onIntervalClick
     * fills it up to four entries, and changeInterval() keeps it to at most five.
     */
    public List<Integer> recentIntervals;
    /**
     * The single settings popup for a study or a line. Any existing one is dismissed before a new
     * one is created, so only one stays open.
     */
    public ContentDialog popupWindow;

    /**
     * Looks up the toolbar widgets and sets up their icons, colors and listeners.
     */
    public void initialize(ChartFragment chartFragment, boolean pro) {
        // host must be set before anything below, because findHostView() and populateIntervalMap()
        // go through it.
        this.host = chartFragment;

        mainToolbar = (RelativeLayout) findViewById(ViewIds.mainToolbar);
        studyPanel = (RelativeLayout) findViewById(ViewIds.studyPanel);
        studyNameLabel = (TextView) findViewById(ViewIds.studyName);
        studyMenuButton = (ImageView) findViewById(ViewIds.studyMenu);
        removeStudyButton = (ImageView) findViewById(ViewIds.removeStudy);
        overlayPanel = (RelativeLayout) findViewById(ViewIds.overlayPanel);
        linePanel = (RelativeLayout) findViewById(ViewIds.linePanel);
        intervalLabel = (TextView) findViewById(ViewIds.intervalLabel);
        chartTypeButton = (ImageView) findViewById(ViewIds.chartType);
        crosshairToggleButton = (ImageView) findViewById(ViewIds.crosshairToggle);
        lineEditBar = (RelativeLayout) findViewById(ViewIds.lineEditBar);
        lineToolsButton = (ImageView) findViewById(ViewIds.lineTools);
        lineStyleButton = (ImageView) findViewById(ViewIds.lineStyle);
        lineSettingsButton = (ImageView) findViewById(ViewIds.lineSettings);
        lineColorSwatch = (RoundedRectView) findViewById(ViewIds.lineColor);
        lineAlertButton = (ImageView) findViewById(ViewIds.lineAlert);
        lineRemoveAlertButton = (ImageView) findViewById(ViewIds.lineRemoveAlert);
        lineClearAlertButton = (ImageView) findViewById(ViewIds.lineClearAlert);
        lineNameLabel = (TextView) findViewById(ViewIds.lineName);
        crosshairTypeButton = (ImageView) findViewById(ViewIds.crosshairType);
        studyButton = (ImageView) findViewById(ViewIds.studies);
        lockButton = (ImageView) findViewById(ViewIds.lock);
        deleteAllAlertsButton = (ImageView) findViewById(ViewIds.deleteAllAlerts);

        fullQuoteButton = (ImageView) findViewById(ViewIds.fullQuote);

        findViewById(ViewIds.webLogo);

        normalToolbar = findViewById(ViewIds.normalToolbar);

        resetLabel = (TextView) findViewById(ViewIds.reset);
        // INVISIBLE rather than GONE, so the spacer still takes up its room in the layout.
        findViewById(ViewIds.spacer).setVisibility(View.INVISIBLE);

        findViewById(ViewIds.toolbarBackground).setBackgroundColor(NavigationHelper.getSettingsHolder().getBarColor());

        findViewById(ViewIds.toolbarFrame).setBackgroundDrawable(DrawableUtils.createBarBackground(false));

        intervalLabel.setTextColor(NavigationHelper.getSettingsHolder().getTextColor());
        normalToolbar.setBackgroundDrawable(DrawableUtils.createPressedBackground(backgroundColor));
        lineColorSwatch.setBackgroundDrawable(DrawableUtils.createPressedBackground(backgroundColor));

        ((ImageView) findHostView(ViewIds.logo)).setImageDrawable(DrawableUtils.tint(DrawableIds2.logo, iconColor));

        applyIcon(studyMenuButton, DrawableIds2.settings);
        applyIcon(removeStudyButton, DrawableIds2.remove);

        applyIcon(chartTypeButton, DrawableIds2.chartCandlestick);
        applyIcon(crosshairToggleButton, DrawableIds2.crosshair);
        applyIcon(lineToolsButton, DrawableIds2.lineTools);
        applyIcon(lineStyleButton, DrawableIds2.lineType4);
        applyIcon(lineSettingsButton, DrawableIds2.settings);
        applyIcon(lineAlertButton, DrawableIds2.alert);
        applyIcon(lineRemoveAlertButton, DrawableIds2.remove);
        applyIcon(lineClearAlertButton, DrawableIds2.clearAlert);
        applyIcon(crosshairTypeButton, DrawableIds2.crosshair);
        applyIcon(studyButton, DrawableIds2.studies);
        applyIcon(deleteAllAlertsButton, DrawableIds2.deleteAll);
        applyIcon(fullQuoteButton, DrawableIds2.fullQuote);

        // A StateListDrawable uses the first state that matches, so the checked image must be
        // added before the wildcard entry; otherwise lockOff would show in every state.
        StateListDrawable lockButtonImage = new StateListDrawable();
        lockButtonImage.addState(new int[]{android.R.attr.state_checked}, DrawableUtils.tint(DrawableIds2.lockOn, iconColor));
        lockButtonImage.addState(StateSet.WILD_CARD, DrawableUtils.tint(DrawableIds2.lockOff, iconColor));
        lockButtonImage.setAlpha(255);
        // SRC_ATOP paints iconColor over every opaque pixel of the drawable, so both lock images
        // end up in the icon colour.
        lockButtonImage.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
        lockButton.setImageDrawable(lockButtonImage);
        lockButton.setBackgroundDrawable(DrawableUtils.createPressedBackground(backgroundColor));


        showAnimation = AnimationUtils.loadAnimation(getContext(), AnimIds.showToolbar);
        hideAnimation = AnimationUtils.loadAnimation(getContext(), AnimIds.hideToolbar);
        showAnimation.setDuration(150);
        hideAnimation.setDuration(150);

        // Padding of 3 dp converted to pixels. At density 2.0 this is 6 px, and the cast drops any
        // fraction (for example, 1.5 density gives 4 px from 4.5).
        studyNameLabel.setCompoundDrawablePadding((int) (3 * BaseApplication.density));
        lineNameLabel.setCompoundDrawablePadding((int) (3 * BaseApplication.density));
        resetLabel.setCompoundDrawablePadding((int) (3 * BaseApplication.density));

        lineNameLabel.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.tintWithPressed(DrawableIds2.labelArrow, iconColor, backgroundColor), null, null, null);
        studyNameLabel.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.tintWithPressed(DrawableIds2.labelArrow, iconColor, backgroundColor), null, null, null);
        resetLabel.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.tintWithPressed(DrawableIds2.labelArrow, iconColor, backgroundColor), null, null, null);

        int fontColor = NavigationHelper.getSettingsHolder().getTextColor();
        // The interval arrays come back already filtered by the user's timescale setting; the
        // toolbar keeps its own references to them.
        ChartMenuItems menuItems = new ChartMenuItems();
        menuItems.load();
        intervalIdList = menuItems.intervalIds;
        intervalNameList = menuItems.intervalNames;
        intervalLabelList = menuItems.intervalLabels;

        periodNameList = menuItems.periodNames;
        periodIdList = menuItems.periodIds;

        resetLabel.setTextColor(fontColor);
        lineNameLabel.setTextColor(fontColor);
        studyNameLabel.setTextColor(fontColor);

        if (BaseApplication.typefaceRegular != null) {
            studyNameLabel.setTypeface(BaseApplication.typefaceRegular);
            lineNameLabel.setTypeface(BaseApplication.typefaceRegular);
            resetLabel.setTypeface(BaseApplication.typefaceRegular);
        }

        // Needs intervalIdList from just above and host; it also sets the interval label's text to
        // the current interval.
        populateIntervalMap();
        // Both calls dereference chartSession, so the caller must have assigned it before
        // initialize().
        updateLockState();
        updateChartTypeIcon();
        resetLabel.setText(ResourceIds.reset);
        lineColorSwatch.setColor(Color.GREEN);

        // Listeners must exist before binding. The binding step also attaches the animation
        // listeners, which need the animations loaded above.
        createClickListeners();
        bindClickListeners();

        // The recent list starts out holding just the interval currently shown.
        recentIntervals = new ArrayList<>();
        recentIntervals.add(chartFragment.getQuoteHolder().getPosition());

        // Shows the highlight on press and clears it on release or cancel. Returning false leaves
        // the event unconsumed, so the label's click listener still fires.
        intervalLabel.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.setBackgroundColor(backgroundColor);
                        break;
                    case MotionEvent.ACTION_UP:
                        view.setBackgroundColor(Color.TRANSPARENT);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        view.setBackgroundColor(Color.TRANSPARENT);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Builds every toolbar listener as an anonymous class bound to this toolbar. None of them
     * store chartSession, so each click acts on the current model.
     */
    public final void createClickListeners() {

        // The study is removed while holding the draw lock, so the draw thread never sees a
        // half-changed study list. toggleStudyPanel() then hides the study panel and clears the
        // selection if the panel is showing.
        onRemoveStudyClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                synchronized (chartView.drawThread.holder) {
                    chartSession.studyManager.removeSelected();
                }
                toggleStudyPanel();
                chartView.notifyDrawThread();
            }
        };

        // Attached to the study name label. It drops the study selection and then toggles the
        // study panel.
        onClearStudiesClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chartSession.studyManager.clearSelection();
                chartView.notifyDrawThread();
                toggleStudyPanel();
            }
        };

        // Does nothing when no study is selected. It opens that study's settings view in a popup
        // anchored on the clicked button.
        onStudyMenuClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AbstractStudy study = chartSession.studyManager.findSelected();
                if (study == null) return;

                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

                popupWindow = new ContentDialog(getContext(), v);
                popupWindow.setContentView(study.createSettingsViewWithListener(host.getActivity(), study, null, chartView));

                // When the popup closes, the study is refreshed under the draw lock and a redraw
                // is requested, so the edited settings reach the chart.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        synchronized (chartView.drawThread.holder) {
                            chartSession.studyManager.refresh(study);
                        }
                        chartView.notifyDrawThread();
                    }
                });
                popupWindow.show(false);
            }
        };

        onResetClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chartSession.resetView();
            }
        };

        // Tapping the line name offers an alert for a line that has none, and otherwise returns to
        // the main bar. With no selected line, or when alert access is blocked, it only leaves
        // line editing.
        onLineNameClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Line line = chartSession.annotations.getSelectedLine();
                if (line == null || AppContext.getInstance().isAlertAccessBlocked()) {
                    restoreToolbar(true);
                    return;
                }

                if (!line.hasAlert) {
                    // The add-alert dialog appears only if the user has not turned the prompt off
                    // and canRemoveLine() returns true, meaning the line is not a Fibonacci line
                    // and is not found in a layer other than 0.
                    if (isAskAddAlertEnabled() && canRemoveLine(line)) {
                        showAddAlertDialog(line);
                    } else {
                        restoreToolbar(true);
                    }
                } else {
                    if (!chartSession.annotations.getSavedLine().containsLine(line) && (line instanceof LineFibonacci)) {
                    }
                    restoreToolbar(true);
                }
            }
        };

        // The picker starts from the selected line's colour, or from the default line colour when
        // nothing is selected. Cancelling changes nothing.
        onLineColorClick = new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int color;
                if (chartSession.annotations.getSelectedLine() != null) {
                    color = chartSession.annotations.getSelectedLine().color;
                } else {
                    color = NavigationHelper.getSettingsHolder().getDefaultLineColor();
                }
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog(
                        NavigationHelper.getCurrentActivity(), color,
                        new ColorPickerDialog.ColorPickedListener() {
                            @Override
                            public void onColorPicked(ColorPickerDialog dialog, int color) {
                                // The new colour is applied to the model, the chart is redrawn,
                                // and the toolbar swatch is updated to match.
                                chartSession.annotations.setSelectedColor(color);
                                chartView.notifyDrawThread();
                                lineColorSwatch.setColor(color);
                            }

                            @Override
                            public void onCancel(ColorPickerDialog colorPickerDialog) {
                            }
                        });
                colorPickerDialog.showPicker();
            }
        };

        // Opens the alert editor for the selected line, or shows a notice if alert access is
        // blocked.
        onLineAlertClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppContext.getInstance().isAlertAccessBlocked()) {
                    Toast.makeText(getContext(),
                            BaseApplication.resources.getString(ResourceIds.alertsUnavailable),
                            Toast.LENGTH_LONG).show();
                    return;
                }
                Line line = chartSession.annotations.getSelectedLine();
                // Fibonacci lines and a missing selection are ignored without leaving line
                // editing.
                if (line instanceof LineFibonacci || line == null) {
                    return;
                }

                // A line that has an alert but whose id is 0 or Integer.MIN_VALUE is left alone;
                // the same test appears in showAddAlertDialog().
                if (line.hasAlert && (line.id == 0 || line.id == Integer.MIN_VALUE)) {
                    return;
                }

                // The editor opens for a line without an alert, or when the line contains the
                // saved line. restoreToolbar() runs in either case, even when the editor was not
                // opened.
                if (line.containsLine(chartSession.annotations.getSavedLine()) || !line.hasAlert) {
                    openAlertEditor(line);
                }
                restoreToolbar(true);

            }
        };

        // Acts on the annotation's alert line rather than the selected one. It resets only that
        // line's alert flag and id to 0, then redraws.
        onClearAlertClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Line line = chartSession.annotations.getAlertLine();
                if (line != null) {
                    line.hasAlert = false;
                    line.id = 0;
                }
                chartView.notifyDrawThread();
            }
        };

        // A line without an alert, or a missing selection, goes straight to removeSelected(). A
        // line with an alert gets a three-way dialog: drop the alert and keep the line, drop both,
        // or cancel.
        onRemoveAlertClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Line line = chartSession.annotations.getSelectedLine();
                if (line == null || !line.hasAlert) {
                    chartSession.annotations.removeSelected();
                    lineEditBar.setVisibility(INVISIBLE);
                    chartView.notifyDrawThread();
                    return;
                }

                OptionsDialog dlg = new OptionsDialog(getContext());
                dlg.setMessage(BaseApplication.resources.getString(ResourceIds.removeAlertMessage));
                dlg.addButton(DialogInterface.BUTTON_POSITIVE,
                        BaseApplication.resources.getString(ResourceIds.removeAlertKeepLine),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // The selection is read again when the button is pressed, because
                                // it may have changed while the dialog was open.
                                Line line = chartSession.annotations.getSelectedLine();
                                if (line == null) {
                                    return;
                                }
                                if (line.hasAlert) {
                                    // The alert is looked up in a copy of the session's alert
                                    // list, so the list is not read and changed through the same
                                    // object.
                                    AlertInfo alertInfo = AlertConverter.findAlert(
                                            line.id,
                                            new ArrayList<>(AppContext
                                                    .getInstance().getUserSession().getAlerts()));
                                    if (alertInfo != null) {

                                        // The deletion is recorded first. Then the first session
                                        // entry with the same alert id is removed both through
                                        // removeAlertInfo() and from the list itself. The loop
                                        // breaks right after removing, so it never continues with
                                        // shifted indices.
                                        AppContext.getInstance().getUserSession().getDeletedAlerts().add(Alert.buildAlertWithIds(alertInfo,
                                                (byte) 1,
                                                true));
                                        for (int i = 0; i < AppContext.getInstance().getUserSession().getAlerts()
                                                .size(); i++) {
                                            AlertInfo info = AppContext.getInstance().getUserSession().getAlerts()
                                                    .get(i);
                                            if (info.getAlertId() == alertInfo.getAlertId()) {
                                                AppContext.getInstance().getUserSession().removeAlertInfo(info);
                                                AppContext.getInstance().getUserSession().getAlerts().remove(i);
                                                // The alerts screen is refreshed only when a session
                                                // manager exists; otherwise the list is updated
                                                // without any visible notification.
                                                if (NavigationHelper
                                                        .getSessionManager() != null) {
                                                    NavigationHelper
                                                            .getSessionManager().getAlertsScreen()
                                                            .getQuoteAdapter().notifyDataSetChanged();
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                                // The line stays on the chart but is marked as having no alert,
                                // with id reset to 0.
                                line.hasAlert = false;
                                line.id = 0;
                                chartView.notifyDrawThread();
                                lineEditBar.setVisibility(INVISIBLE);
                            }
                        });
                dlg.addButton(DialogInterface.BUTTON_NEGATIVE,
                        BaseApplication.resources.getString(ResourceIds.removeAlertDeleteLine),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Line line = chartSession.annotations.getSelectedLine();
                                if (line == null) {
                                    return;
                                }
                                // Same alert deletion as the keep-line button; the difference is
                                // that the selected line itself is removed below.
                                if (line.hasAlert) {
                                    AlertInfo alertInfo = AlertConverter.findAlert(
                                            line.id,
                                            new ArrayList<>(AppContext
                                                    .getInstance().getUserSession().getAlerts()));
                                    if (alertInfo != null) {

                                        AppContext.getInstance().getUserSession().getDeletedAlerts().add(Alert.buildAlertWithIds(alertInfo,
                                                (byte) 1,
                                                true));
                                        for (int i = 0; i < AppContext.getInstance().getUserSession().getAlerts()
                                                .size(); i++) {
                                            AlertInfo info = AppContext.getInstance().getUserSession().getAlerts()
                                                    .get(i);
                                            if (info.getAlertId() == alertInfo.getAlertId()) {
                                                AppContext.getInstance().getUserSession().removeAlertInfo(info);
                                                AppContext.getInstance().getUserSession().getAlerts().remove(i);
                                                if (NavigationHelper
                                                        .getSessionManager() != null) {
                                                    NavigationHelper
                                                            .getSessionManager().getAlertsScreen()
                                                            .getQuoteAdapter().notifyDataSetChanged();
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                                chartSession.annotations.removeSelected();
                                lineEditBar.setVisibility(INVISIBLE);
                                chartView.notifyDrawThread();
                            }
                        });
                // Cancel does nothing and leaves the line and its alert as they were.
                dlg.addButton(DialogInterface.BUTTON_NEUTRAL,
                        BaseApplication.resources.getString(ResourceIds.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                dlg.show();

            }
        };

        // Attached to the normal bar. It goes back only inside a NewsStoryActivity or a
        // FullQuoteActivity; in any other context the click has no effect.
        onBackClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof NewsStoryActivity) {
                    ((NewsStoryActivity) getContext()).onBackPressed();
                } else if (getContext() instanceof FullQuoteActivity) {
                    ((FullQuoteActivity) getContext()).goUp(v);
                }
            }
        };

        // Builds the interval menu. It does nothing until both chartSession and chartView are set.
        onIntervalClick = new android.view.View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (chartSession == null || chartView == null) return;

                int count = 0;
                // Tops the recent list up to four entries from the front of intervalIdList,
                // skipping ids already present. Example: recent [60] with ids [1, 5, 15, 60, ...]
                // becomes [60, 1, 5, 15]. The loop stops early when intervalIdList runs out of
                // ids.
                while (recentIntervals.size() < 4 && count < intervalIdList.length) {
                    int id = intervalIdList[count];
                    if (!recentIntervals.contains(id)) {
                        recentIntervals.add(intervalIdList[count]);
                    }
                    count++;
                }

                popupMenu = new ConverterPopup(getContext(), v);
                ArrayList<MenuItem2> items = new ArrayList<>();
                // Each recent id is located in intervalIdList by binary search. An id that is not
                // found, for example one filtered out by the timescale setting, gives a negative
                // slot and is skipped.
                for (int index = 0; index < recentIntervals.size(); index++) {
                    int id = recentIntervals.get(index);
                    final int slot = Arrays.binarySearch(intervalIdList, id);
                    if (slot < 0) continue;

                    MenuItem2 menuItem = new MenuItem2(
                            intervalNameList[slot], new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The current chart's bundle is saved under the current quote holder
                            // before the interval changes. If the chosen interval is the current
                            // one, changeInterval() returns early, so only this save happens.
                            ChartSettings.getInstance().saveBundle(host.getQuoteHolder(), chartSession.createBundle());
                            changeInterval(intervalLabelList[slot], intervalIdList[slot], null, null);
                        }
                    }, false,
                            host.getQuoteHolder().getPosition() == intervalIdList[slot], 0);
                    items.add(menuItem);
                }
                // "More" replaces the menu with one listing every interval, anchored on the
                // interval label. Its trailing back entry reopens the first menu by calling
                // onIntervalClick directly.
                items.add(new MenuItem2(BaseApplication.resources.getString(ResourceIds.more), new View.OnClickListener() {
                    @Override
                    public void onClick(View v1) {
                        popupMenu.dismiss();
                        popupMenu = new ConverterPopup(getContext(), intervalLabel);

                        ArrayList<MenuItem2> moreItems = new ArrayList<>();
                        for (int index = 0; index < intervalIdList.length; index++) {
                            final int slot = index;
                            moreItems.add(new MenuItem2(
                                    intervalNameList[index],
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ChartSettings.getInstance().saveBundle(host.getQuoteHolder(), chartSession.createBundle());
                                            changeInterval(intervalLabelList[slot], intervalIdList[slot], null, null);
                                        }
                                    }, false, host.getQuoteHolder().getPosition() == intervalIdList[index], 0));
                        }
                        moreItems.add(new MenuItem2(
                                BaseApplication.resources.getString(ResourceIds.back),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        popupMenu.dismiss();
                                        onIntervalClick.onClick(intervalLabel);
                                    }
                                }));
                        popupMenu.addItemGroup(moreItems, 0);
                        popupMenu.refresh();
                    }
                }));

                // "Time Period" replaces the menu with the period list. Its trailing "Timescales"
                // entry returns to the interval menu the same way "back" does.
                items.add(new MenuItem2("Time Period", new View.OnClickListener() {
                    @Override
                    public void onClick(View v1) {
                        popupMenu.dismiss();
                        popupMenu = new ConverterPopup(getContext(), intervalLabel);

                        ArrayList<MenuItem2> moreItems = new ArrayList<>();
                        for (int index = 0; index < periodNameList.length; index++) {
                            final int slot = index;
                            moreItems.add(new MenuItem2(
                                    periodNameList[index],
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ChartSettings.getInstance().saveBundle(host.getQuoteHolder(), chartSession.createBundle());
                                            // The period's interval label comes from
                                            // findIntervalLabel(), which gives "" for an id
                                            // outside the filtered list. The start time comes from
                                            // periodStartMillis(), which is keyed by the slot, so
                                            // the order of periodNames must match its switch
                                            // cases.
                                            int id = periodIdList[slot];
                                            String interval = findIntervalLabel(id);
                                            long start = periodStartMillis(slot);
                                            Log.d(ToolBarChart.class.getName(), "onClick: " + new Date(start));
                                            // Slot 0 only changes the timeframe index of the
                                            // current model. Any other slot passes a non-null
                                            // start time to changeInterval(), which then reloads
                                            // the chart even when the interval id is unchanged.
                                            if (slot == 0) {
                                                chartSession.setTimeframeIndex(slot);
                                            } else {
                                                changeInterval(interval, id, start, slot);
                                            }
                                        }
                                    }, false, chartSession.getTimeframeIndex() == index, 0));
                        }
                        moreItems.add(new MenuItem2(
                                "Timescales",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        popupMenu.dismiss();
                                        onIntervalClick.onClick(intervalLabel);
                                    }
                                }));
                        popupMenu.addItemGroup(moreItems, 0);
                        popupMenu.refresh();
                    }
                }));

                popupMenu.addItemGroup(items, 0);
                popupMenu.show(false);
            }
        };

        // Opens a menu with one entry per name in ChartTypes.typeNames. The entry for the current
        // series-0 type is shown checked, comparing names without regard to case.
        onChartTypeClick = new android.view.View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (chartSession == null || chartView == null) return;
                // When the quote holder's position is 0, no menu is shown; only the icon is
                // refreshed.
                if (host.getQuoteHolder().getPosition() == 0) {
                    updateChartTypeIcon();
                    return;
                }
                popupMenu = new ConverterPopup(getContext(), v);
                ArrayList<MenuItem2> items = new ArrayList<>();
                for (int index = 0; index < ChartTypes.typeNames.length; index++) {
                    final String typeName = ChartTypes.typeNames[index];
                    String label = ChartTypes.getDisplayName(typeName);
                    MenuItem2 menuItem = new MenuItem2(label, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setChartType(typeName);
                        }
                    }, false, typeName.equalsIgnoreCase(chartSession.getSeriesRenderer(0).getChartType()), 0);
                    items.add(menuItem);
                }
                popupMenu.addItemGroup(items, 0);
                popupMenu.show(false);
            }
        };

        onCrosshairToggleClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // It stands beside every panel but acts between the main bar and the crosshair panel.
                if (studyPanel.getVisibility() == VISIBLE || linePanel.getVisibility() == VISIBLE) return;
                // count is the number of bars, so valid crosshair indexes run from 0 to count - 1.
                int count = chartSession.series.size2();
                // Tapped again from the crosshair panel, it leaves the crosshair for the main bar.
                chartSession.renderer.crosshair.isEnabled = overlayPanel.getVisibility() == INVISIBLE;
                // The crosshair starts at the range's end index. An index of zero or less, or one
                // past the last bar, is replaced by the last bar: with 200 bars, an end index of
                // 250 or 0 both become 199.
                chartSession.renderer.crosshair.mX = chartSession.range.endIndex;

                if (chartSession.renderer.crosshair.mX <= 0 || chartSession.renderer.crosshair.mX > count - 1) {
                    // set last data
                    chartSession.renderer.crosshair.mX = count - 1;
                }

                // With no bars, mX becomes -1 and this check skips the lookup, so mY keeps its
                // previous value. Otherwise mY is read from the series data array with id 104 at
                // index mX.
                if (0 <= chartSession.renderer.crosshair.mX && chartSession.renderer.crosshair.mX <= count - 1) {
                    chartSession.renderer.crosshair.mY = chartSession.series.getDataArray(104)[(int) chartSession.renderer.crosshair.mX];
                }
                // pendingRedraw is set and the panel switched before the redraw is requested, so
                // the next frame sees the new crosshair state.
                chartSession.state.pendingRedraw = true;
                toggleOverlayPanel();

                chartView.notifyDrawThread();
            }
        };

        // Offers five crosshair types (0, 102, 103, 101 and 104). Each entry stores its code and
        // redraws; the entry equal to the current type is shown checked.
        onCrosshairTypeClick = new android.view.View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                popupMenu = new ConverterPopup(getContext(), v);
                ArrayList<MenuItem2> items = new ArrayList<>();
                items.add(new MenuItem2(
                        BaseApplication.resources.getString(ResourceIds.crosshairType0),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                chartSession.renderer.crosshair.type = 0;
                                chartView.notifyDrawThread();
                            }
                        }, false,
                        chartSession.renderer.crosshair.type == 0, 0));
                items.add(new MenuItem2(
                        BaseApplication.resources.getString(ResourceIds.crosshairType102),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                chartSession.renderer.crosshair.type =
                                        102;
                                chartView.notifyDrawThread();
                            }
                        }, false,
                        chartSession.renderer.crosshair.type == 102,
                        0));
                items.add(new MenuItem2(
                        BaseApplication.resources.getString(ResourceIds.crosshairType103),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                chartSession.renderer.crosshair.type =
                                        103;
                                chartView.notifyDrawThread();
                            }
                        }, false,
                        chartSession.renderer.crosshair.type == 103,
                        0));
                items.add(new MenuItem2(
                        BaseApplication.resources
                                .getString(ResourceIds.crosshairType101),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                chartSession.renderer.crosshair.type =
                                        101;
                                chartView.notifyDrawThread();
                            }
                        },
                        false,
                        chartSession.renderer.crosshair.type == 101, 0));
                items.add(new MenuItem2(
                        BaseApplication.resources.getString(ResourceIds.crosshairType104),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                chartSession.renderer.crosshair.type =
                                        104;
                                chartView.notifyDrawThread();
                            }
                        },
                        false,
                        chartSession.renderer.crosshair.type == 104, 0));

                popupMenu.addItemGroup(items, 0);
                popupMenu.show(false);
            }
        };

        onLineToolsClick = new android.view.View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // A new set of five template lines is built on every click. Choosing one passes
                // that template object itself to addLine().
                final Line[] primaryLines = new Line[5];
                primaryLines[0] = new Line(11);
                primaryLines[1] = new Line(3);
                primaryLines[2] = new LineHorizontal(4);
                primaryLines[3] = new LineFibonacci(3, 7);
                primaryLines[4] = new LineFibonacci(11, 7);

                popupMenu = new ConverterPopup(getContext(), v);
                ArrayList<MenuItem2> menuItems = new ArrayList<>();
                for (int index = 0; index < primaryLines.length; index++) {
                    final Line template = primaryLines[index];
                    menuItems.add(new MenuItem2(template.getDescription(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            chartSession.annotations.addLine(template);
                        }
                    }, false, false, 0));
                }

                // After the templates, up to four recent lines are added, skipping any of the same
                // kind as a template. count only grows for lines that are added, so more than four
                // recent lines may be scanned to fill the four places.
                List<Line> saved = ChartLineManager.getRecentLines();
                int count = 0;
                for (int index = 0; index < saved.size() && count < 4; index++) {
                    final Line source = saved.get(index);
                    boolean found = false;
                    for (int i = 0; i < primaryLines.length; i++) {
                        if (primaryLines[i].isSameKind(source)) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        count++;
                        menuItems.add(new MenuItem2(source.getDescription(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AnnotationPainter annotations = chartSession.annotations;
                                // A recent line is copied and cleared of its points and alert
                                // before it is added, so the stored recent line itself is never
                                // placed on the chart.
                                Line line = source.copy();
                                line.clearPoints();
                                line.clearAlert();
                                annotations.addLine(line);
                            }
                        }, false, false));
                    }
                }

                // "More" starts LinesActivity with request code 1004; the host fragment handles
                // the result.
                menuItems.add(new MenuItem2(BaseApplication.resources.getString(ResourceIds.more), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), LinesActivity.class);

                        host.startActivityForResult(intent,
                                1004);
                    }
                }, false, false, 0));

                popupMenu.addItemGroup(menuItems, 0);
                popupMenu.show(false);
            }
        };

        onLineStyleClick = new android.view.View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // find the layer that holds the line
                int lineIndex = 0;
                int groupIndex = 0;

                // Falls back to the last line when none is selected, and returns when neither
                // exists.
                Line selectedLine = chartSession.annotations.getSelectedLine();
                if (selectedLine == null) {
                    selectedLine = chartSession.annotations.getLastLine();
                }
                if (selectedLine == null) return;

                // Finds which layer holds the line. lineIndex counts 1-based positions in each
                // layer and ends up at size + 1 when the line is not there, so the outer loop
                // stops only at the layer that contains it. If no layer holds the line, groupIndex
                // stays 0. For example, the second line of layer 3 gives lineIndex 2 and
                // groupIndex 3.
                for (Integer zIndex : chartSession.layout.rects.keySet()) {
                    ArrayList<Line> list = chartSession.annotations.lines.get(zIndex);
                    if (list == null) continue;
                    lineIndex = 1;
                    for (Line each : list) {
                        if (each == selectedLine) {
                            groupIndex = zIndex;
                            break;
                        }
                        lineIndex++;
                    }
                    if (lineIndex <= list.size()) {
                        break;
                    }
                }

                popupMenu = new ConverterPopup(getContext(), v);

                ArrayList<MenuItem2> menuItems = new ArrayList<>();
                int types[];
                // Only types 4 and 3 are offered when the quote holder's position is 0 or the line
                // is outside layer 0. Otherwise five types are offered.
                if (host.getQuoteHolder().getPosition() == 0 || groupIndex != 0) {
                    types = new int[]{4, 3};
                } else {
                    types = new int[]{4, 3, 1, 0, 11};
                }
                chartSession.annotations.updateSelection();
                for (int index = 0; index < types.length; index++) {
                    final Line template = new Line(types[index]);
                    menuItems.add(new MenuItem2(template.getDescription(),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The style button's icon follows the chosen type using the
                                    // same mapping as applyLineStyle(), before setLineType()
                                    // applies it to the model.
                                    switch (template.type) {
                                        case 0:
                                            applyIcon(lineStyleButton, DrawableIds2.lineType0);
                                            break;
                                        case 3:
                                            applyIcon(lineStyleButton, DrawableIds2.lineType3);
                                            break;
                                        case 4:
                                            applyIcon(lineStyleButton, DrawableIds2.lineType4);
                                            break;
                                        case 1:
                                            applyIcon(lineStyleButton, DrawableIds2.lineType1);
                                            break;
                                        case 11:
                                            applyIcon(lineStyleButton, DrawableIds2.lineType11);
                                            break;
                                    }
                                    chartSession.annotations.setLineType(template.type);
                                    chartView.notifyDrawThread();
                                }
                            }, false, selectedLine.type == template.type, 0));
                }

                popupMenu.addItemGroup(menuItems, 0);
                popupMenu.show(false);
            }
        };

        onLineSettingsClick = new android.view.View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Uses the selected line or, failing that, the last line, and returns when neither
                // exists.
                Line line = chartSession.annotations.getSelectedLine();
                if (line == null) {
                    line = chartSession.annotations.getLastLine();
                }
                if (line == null) return;

                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

                popupWindow = new ContentDialog(getContext(), v);

                ChartLineStyler lineStyler =
                        new ChartLineStyler(host.getActivity(), line, chartView);
                ScrollView scrollView = lineStyler.createContent();
                // The styling content is fixed at 150 dp wide with wrapping height. At density 2.0
                // that is 300 px.
                RelativeLayout.LayoutParams layoutParams =
                        new RelativeLayout.LayoutParams((int) (150 * BaseApplication.density),
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                scrollView.setLayoutParams(layoutParams);

                popupWindow.setContentView(scrollView);

                // Closing the popup only triggers a redraw; the styler is given the line and
                // chartView directly.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        chartView.notifyDrawThread();
                    }
                });
                popupWindow.show(false);
            }
        };

        onStudyClick = new android.view.View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                ArrayList<RecentStudyBundle> list = AbstractStudy.loadRecents();

                // With no active studies and no recent ones, StudyActivity opens directly (request
                // code 1003) instead of a menu.
                if (chartSession.studyManager.studies.size() == 0 && list.size() == 0) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), StudyActivity.class);
                    host.startActivityForResult(intent, 1003);
                } else {
                    popupMenu = new ConverterPopup(getContext(), v);

                    ArrayList<MenuItem2> menuItems = new ArrayList<>();
                    for (final AbstractStudy study : chartSession.studyManager.studies) {
                        String label = study.buildTitle();
                        View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                synchronized (chartView.drawThread.holder) {
                                    if (!study.hasNoSeries()) {
                                        chartSession.studyManager.remove(study);
                                    } else {
                                        chartSession.studyManager.add(study);
                                    }
                                    chartView.notifyDrawThread();
                                }
                            }
                        };

                        // The item starts checked when hasNoSeries() is false. Clicking removes the study in
                        // that case and adds it back otherwise.
                        MenuItem2 item = new MenuItem2(label, listener, true,
                                !study.hasNoSeries());
                        menuItems.add(item);
                    }
                    // At most the first eight recent entries are considered. Those already on the
                    // chart according to find() are skipped, so fewer than eight may appear.
                    int count = Math.min(8, list.size());
                    for (int studyIndex = 0; studyIndex < count; studyIndex++) {
                        final RecentStudyBundle entry = list.get(studyIndex);
                        if (chartSession.studyManager.find(entry) != null) {
                            continue;
                        }
                        // This study object is built only to produce the menu title. A click
                        // creates a new study from the bundle if it is not active, or removes the
                        // active one.
                        AbstractStudy study = AbstractStudy.fromBundle(entry);
                        String label = study.buildTitle();
                        View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                synchronized (chartView.drawThread.holder) {
                                    AbstractStudy existingStudy =
                                            chartSession.studyManager.findActive(entry);
                                    if (existingStudy != null) {
                                        chartSession.studyManager.remove(existingStudy);
                                    } else {
                                        existingStudy =
                                                AbstractStudy.fromBundle(entry);
                                        chartSession.studyManager.add(existingStudy);
                                    }
                                    chartView.notifyDrawThread();
                                }
                            }
                        };
                        // The entry is shown checked when findActive() finds a matching study.
                        boolean checked = chartSession.studyManager.findActive(entry) != null;
                        MenuItem2 item = new MenuItem2(label, listener, true, checked);
                        menuItems.add(item);
                    }

                    String label = BaseApplication.resources.getString(ResourceIds.more);
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), StudyActivity.class);
                            host.startActivityForResult(intent, 1003);
                        }
                    };
                    // The closing "more" entry opens StudyActivity with the same request code,
                    // 1003.
                    MenuItem2 item = new MenuItem2(label, listener);
                    menuItems.add(item);

                    popupMenu.addItemGroup(menuItems, 0);
                    popupMenu.show(false);
                }
            }
        };

        onLockClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Holding the draw lock, this flips between showing and hiding the volume chart
                // and sets the button's checked state to the new state.
                synchronized (chartView.drawThread.holder) {
                    if (chartSession.isVolumeShown()) {
                        ((CheckableImageView) lockButton).setChecked(false);
                        chartSession.hideVolume();
                    } else {
                        ((CheckableImageView) lockButton).setChecked(true);
                        chartSession.addVolumeChart();
                    }
                }
                chartView.notifyDrawThread();
            }
        };

        // Asks for confirmation, then deletes the alert of every line that has one, hides volume,
        // removes all studies and clears all annotations. The clearing happens even when no line
        // has an alert.
        onDeleteAllAlertsClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OptionsDialog dialog = new OptionsDialog(getContext());
                dialog.setMessage(BaseApplication.resources.getString(ResourceIds.deleteAllMessage));
                dialog.addButton(DialogInterface.BUTTON_POSITIVE, BaseApplication.resources.getString(ResourceIds.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Collection<ArrayList<Line>> layers;
                        layers = chartSession.annotations.lines.values();
                        // The alert lookups use this snapshot, so removing entries from the live
                        // session list during the loop does not affect later lookups.
                        ArrayList<AlertInfo> savedAlerts = new ArrayList<>(AppContext.getInstance().getUserSession().getAlerts());
                        List<Integer> toRemove = new ArrayList<>();
                        for (ArrayList<Line> layer : layers) {
                            if (layer == null) {
                                continue;
                            }
                            for (Line line : layer) {
                                // For each line with an alert that exists in the snapshot, the
                                // alert id is collected, a copy is recorded as deleted, and the
                                // first matching session entry is removed. Lines whose alert is
                                // not found are skipped.
                                if (line.hasAlert) {
                                    AlertInfo alertInfo = AlertConverter.findAlert(
                                            line.id, savedAlerts);
                                    if (alertInfo == null) {
                                        continue;
                                    }
                                    toRemove.add(alertInfo.getAlertId());
                                    AppContext.getInstance().getUserSession().getDeletedAlerts().add(Alert.createTriggeredCopy(alertInfo,
                                            (byte) 1));
                                    for (int i = 0; i < AppContext.getInstance().getUserSession().getAlerts().size(); i++) {
                                        AlertInfo info = AppContext.getInstance().getUserSession().getAlerts().get(i);
                                        if (info.getAlertId() == alertInfo.getAlertId()) {
                                            AppContext.getInstance().getUserSession().removeAlertInfo(info);
                                            AppContext.getInstance().getUserSession().getAlerts().remove(i);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // The collected ids are sent in a single deleteAlertsById call, made only
                        // when at least one alert was found.
                        if (!toRemove.isEmpty()) {
                            int[] ids = new int[toRemove.size()];
                            for (int index = 0; index < toRemove.size(); index++) {
                                ids[index] = toRemove.get(index);
                            }
                            Alert.deleteAlertsById(ids,
                                    (byte) 1, true);
                        }

                        // The chart is emptied under the draw lock so the draw thread never sees
                        // it partly cleared.
                        synchronized (chartView.drawThread.holder) {
                            if (chartSession.isVolumeShown()) {
                                chartSession.hideVolume();
                            }
                            chartSession.studyManager.removeAll();
                            chartSession.annotations.clearAll();
                        }
                        chartView.notifyDrawThread();
                        if (NavigationHelper.getSessionManager() != null) {
                            NavigationHelper.getSessionManager().getAlertsScreen().getQuoteAdapter().notifyDataSetChanged();
                        }
                    }
                });
                // The cancel button is given no listener, so cancelling takes no action of its
                // own.
                dialog.addButton(DialogInterface.BUTTON_NEUTRAL, BaseApplication.resources.getString(ResourceIds.cancel),null);
                dialog.show();
            }
        };

        // Only in a FullQuoteActivity does this open a popup with that activity's menu items;
        // elsewhere it does nothing. The cast requires buildMenuItems() to return an ArrayList.
        onFullQuoteMenuClick = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getContext() instanceof FullQuoteActivity) {
                    List<MenuItem2> items = ((FullQuoteActivity) getContext()).buildMenuItems(false);
                    ConverterPopup popupMenu = new ConverterPopup(getContext(), view);
                    popupMenu.addItemGroup((ArrayList<MenuItem2>) items, 0);
                    popupMenu.refresh();
                }
            }
        };
    }

    /**
     * Attaches each listener built by createClickListeners(), which must run first or every
     * listener here would be null. It also attaches the visibility listeners of both animations.
     */
    public final void bindClickListeners() {
        intervalLabel.setOnClickListener(onIntervalClick);
        chartTypeButton.setOnClickListener(onChartTypeClick);
        resetLabel.setOnClickListener(onResetClick);
        crosshairToggleButton.setOnClickListener(onCrosshairToggleClick);

        crosshairTypeButton.setOnClickListener(onCrosshairTypeClick);
        lineToolsButton.setOnClickListener(onLineToolsClick);
        lineStyleButton.setOnClickListener(onLineStyleClick);
        lineSettingsButton.setOnClickListener(onLineSettingsClick);
        lineColorSwatch.setOnClickListener(onLineColorClick);
        lineAlertButton.setOnClickListener(onLineAlertClick);
        lineRemoveAlertButton.setOnClickListener(onRemoveAlertClick);
        lineClearAlertButton.setOnClickListener(onClearAlertClick);
        lineNameLabel.setOnClickListener(onLineNameClick);
        studyButton.setOnClickListener(onStudyClick);

        lockButton.setOnClickListener(onLockClick);
        deleteAllAlertsButton.setOnClickListener(onDeleteAllAlertsClick);

        fullQuoteButton.setOnClickListener(onFullQuoteMenuClick);

        normalToolbar.setOnClickListener(onBackClick);

        // Tapping the study name clears the study selection; tapping the menu and remove buttons
        // edits or removes the selected study.
        studyNameLabel.setOnClickListener(onClearStudiesClick);
        studyMenuButton.setOnClickListener(onStudyMenuClick);
        removeStudyButton.setOnClickListener(onRemoveStudyClick);

        // The hide animation hides the main bar when it starts and reveals the overlay panel when
        // it ends.
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mainToolbar.setVisibility(INVISIBLE);
                normalToolbar.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                overlayPanel.setVisibility(VISIBLE);
                normalToolbar.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // The show animation hides the study panel when it starts and brings back the main bar and
        // normal bar when it ends.
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                studyPanel.setVisibility(INVISIBLE);
                normalToolbar.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mainToolbar.setVisibility(VISIBLE);
                normalToolbar.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }

    /**
     * Reads the per-user preferences file named by the session. The setting defaults to true, so
     * the prompt appears until the user turns it off.
     */
    public final boolean isAskAddAlertEnabled() {
        SharedPreferences preferences = UserSettingsStore.getDefaultPreferences(
                getContext(), AppContext.getInstance().getUserSession().getPreferencesName());
        return preferences.getBoolean("ask_add_alert", true);
    }

    /**
     * Asks whether to add an alert for target, with a checkbox that turns future prompts off.
     */
    public final void showAddAlertDialog(final Line target) {
        OptionsDialog dlg = new OptionsDialog(getContext());
        dlg.setTitle(BaseApplication.resources.getString(ResourceIds.addAlertTitle));
        View view = View.inflate(getContext(), LayoutIds3.addAlertDialog, null);

        ((TextView) view.findViewById(ViewIds.dialogMessage))
                .setText(ResourceIds.addAlertMessage);
        ((TextView) view.findViewById(ViewIds.dialogMessage))
                .setTextColor(NavigationHelper.getSettingsHolder().getActionBarFontColor());
        ((CheckBox) view.findViewById(ViewIds.dialogCheckBox))
                .setText(ResourceIds.askAddAlertOption);
        ((CheckBox) view.findViewById(ViewIds.dialogCheckBox))
                .setTextColor(NavigationHelper.getSettingsHolder().getActionBarFontColor());
        ((CheckBox) view.findViewById(ViewIds.dialogCheckBox))
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        SharedPreferences preferences =
                                UserSettingsStore.getDefaultPreferences(
                                        getContext(),
                                        AppContext.getInstance().getUserSession().getPreferencesName());
                        // The stored value is the inverse of the checkbox: ticking it saves false.
                        // commit() writes the value synchronously.
                        preferences.edit().putBoolean("ask_add_alert", !isChecked).commit();
                    }
                });
        dlg.setCustomViewWithMargins(view, 0, 0, 0, 0);
        dlg.addButton(DialogInterface.BUTTON_POSITIVE,
                BaseApplication.resources.getString(ResourceIds.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirm repeats the id check and the canRemoveLine() check from the
                        // alert path before opening the editor.
                        if (target.hasAlert && (target.id == 0 ||
                                target.id == Integer.MIN_VALUE)) {
                            return;
                        }
                        if (canRemoveLine(target)) {
                            openAlertEditor(target);
                        }
                    }
                });
        dlg.addButton(DialogInterface.BUTTON_NEGATIVE,
                BaseApplication.resources.getString(ResourceIds.decline),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        restoreToolbar(true);
                    }
                });

        // Closing the dialog also restores the main bar; restoreToolbar() can safely run more than
        // once, since it only sets visibilities and clears state.
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                restoreToolbar(true);
            }
        });
        dlg.show();
    }

    /**
     * Returns false for null or Fibonacci lines. Otherwise it returns true unless the line is
     * found in a layer with a non-zero key, so a line found in no layer also gives true.
     */
    public final boolean canRemoveLine(Line target) {
        if (target == null || target instanceof LineFibonacci) {
            return false;
        }

        boolean grayscale = true;

        Line selectedLine = target;
        int lineIndex = 0;
        int groupIndex = 0;

        // Uses the same 1-based search as onLineStyleClick. lineIndex <= list.size() only when
        // target was found in this layer; for example, a line found in layer 2 gives false and one
        // found in layer 0 gives true.
        for (Integer zIndex : chartSession.layout.rects.keySet()) {
            ArrayList<Line> list = chartSession.annotations.lines.get(zIndex);
            if (list == null) continue;

            groupIndex = zIndex;
            lineIndex = 1;
            for (Line each : list) {
                if (each == selectedLine) {
                    break;
                }
                lineIndex++;
            }
            if (lineIndex <= list.size()) {
                if (groupIndex != 0) {
                    grayscale = false;
                }
                break;
            }
        }
        return grayscale;
    }

    /**
     * Switches the chart to another interval, optionally starting at a given time and time frame,
     * and adds the interval to the recent ones.
     */
    public void changeInterval(String label, int intervalId, Long startTime, Integer timeframeIndex) {
        // Choosing the interval already shown without a start time does nothing. A period choice
        // always passes a start time, so it reloads even when the interval id is unchanged.
        if (intervalId == host.getQuoteHolder().getPosition() && startTime == null) {
            return;
        }

        intervalLabel.setText(label);
        // The old model is unsubscribed from data updates before it is replaced.
        DataRequester.getInstance().unsubscribe(chartSession);

        // The position is updated before the bundle is loaded, so the settings that come back are
        // those saved for the new interval.
        host.getQuoteHolder().setPosition(intervalId);
        SerializableChartBundle bundle = ChartSettings.getInstance().loadBundle(host.getQuoteHolder());
        // A request with a start time asks for 1000 points.
        if (startTime != null) {
            bundle.points = 1000;
        }
        chartSession = StockChart.create(host.getQuoteHolder(), bundle);
        // startTime and timeframeIndex must be given together: unboxing a null timeframeIndex here
        // would throw. A start time of 0 sets only the timeframe; any other value also queues a
        // scroll to that time.
        if (startTime != null) {
            if (startTime == 0) {
                chartSession.setTimeframeIndex(timeframeIndex);
            } else {
                chartSession.setTimeframeIndex(timeframeIndex);
                chartSession.setPendingScrollTime(startTime);
            }
        }
        // The new model is handed to the view, and the lock and chart-type icons are refreshed
        // from it.
        chartView.setModel(chartSession);
        chartView.notifyDrawThread();

        updateLockState();
        updateChartTypeIcon();

        // A new interval is put at the front, and the list is cut back to five. For example, [60,
        // 1, 5, 15, 30] plus 240 becomes [240, 60, 1, 5, 15]. An interval already in the list
        // keeps its place.
        if (!recentIntervals.contains(host.getQuoteHolder().getPosition())) {
            recentIntervals.add(0, host.getQuoteHolder().getPosition());
            if (recentIntervals.size() > 5) {
                recentIntervals.subList(5, recentIntervals.size()).clear();
            }
        }
    }

    /**
     * Returns the start time, in epoch milliseconds, for a period slot, worked out from the
     * current moment in the default time zone. Slots 0 and 17 return 0, and any slot not listed
     * returns -1.
     */
    public final long periodStartMillis(int slot) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        switch (slot) {
            case 17:
                return 0;
            case 0:
                return 0;
            case 1:
                // Slot 1 is midnight today: at 14:30, time of day is zeroed to 00:00 of the same
                // day.
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                return calendar.getTimeInMillis();
            case 2:
                // Slot 2 zeroes the time first and then steps back a day, giving midnight
                // yesterday.
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                calendar.add(Calendar.DAY_OF_YEAR, -1);
                return calendar.getTimeInMillis();
            case 3:
                // Slots 3 and 4 go back exactly 24 and 48 hours from now, keeping the current time
                // of day.
                calendar.add(Calendar.HOUR_OF_DAY, -24);
                return calendar.getTimeInMillis();
            case 4:
                calendar.add(Calendar.HOUR_OF_DAY, -48);
                return calendar.getTimeInMillis();
            case 5:
                calendar.add(Calendar.DAY_OF_YEAR, -7);
                return calendar.getTimeInMillis();
            case 6:
                calendar.add(Calendar.DAY_OF_YEAR, -14);
                return calendar.getTimeInMillis();
            case 7:
                // Slots 7 to 10 step back 1, 3, 6 and 9 calendar months. Calendar clamps the day
                // when the target month is shorter.
                calendar.add(Calendar.MONTH, -1);
                return calendar.getTimeInMillis();
            case 8:
                calendar.add(Calendar.MONTH, -3);
                return calendar.getTimeInMillis();
            case 9:
                calendar.add(Calendar.MONTH, -6);
                return calendar.getTimeInMillis();
            case 10:
                calendar.add(Calendar.MONTH, -9);
                return calendar.getTimeInMillis();
            case 11:
                // Slot 11 is midnight on the first day of the current year: time is zeroed, then
                // the day of the year is set to 1.
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                calendar.set(Calendar.DAY_OF_YEAR, 1);
                return calendar.getTimeInMillis();
            case 12:
                // Slots 12 to 16 step back 1, 2, 3, 5 and 10 years from now.
                calendar.add(Calendar.YEAR, -1);
                return calendar.getTimeInMillis();
            case 13:
                calendar.add(Calendar.YEAR, -2);
                return calendar.getTimeInMillis();
            case 14:
                calendar.add(Calendar.YEAR, -3);
                return calendar.getTimeInMillis();
            case 15:
                calendar.add(Calendar.YEAR, -5);
                return calendar.getTimeInMillis();
            case 16:
                calendar.add(Calendar.YEAR, -10);
                return calendar.getTimeInMillis();
        }
        return -1;
    }

    /**
     * Linear search over the filtered interval ids. It returns the label of the first match, or ""
     * when the id is not listed.
     */
    public final String findIntervalLabel(int id) {
        for (int i = 0; i < intervalIdList.length; i++) {
            if(id == intervalIdList[i]) {
                return intervalLabelList[i];
            }
        }
        return "";
    }

    /**
     * Tints the icon with the icon colour read from the settings at each call, and uses
     * backgroundColor as the pressed background.
     */
    public final void applyIcon(ImageView button, int iconId) {
        DrawableUtils.applyIcon(button,
                iconId,
                NavigationHelper.getSettingsHolder().getIconColor(),
                backgroundColor);
    }

    /**
     * Searches the host's content view rather than this layout, for views outside the toolbar such
     * as the logo.
     */
    public final View findHostView(int id) {
        return host.getContentView().findViewById(id);
    }

    /**
     * Brings back both bars and hides the crosshair panel; the crosshair's own state is left
     * unchanged.
     */
    public void hideOverlayPanel() {
        normalToolbar.setVisibility(VISIBLE);
        mainToolbar.setVisibility(VISIBLE);
        overlayPanel.setVisibility(INVISIBLE);
    }

    /**
     * Leaves line editing: both bars return, the line panel hides, and edit mode and the selection
     * are cleared. The redraw can be skipped when the caller will redraw anyway.
     */
    public final void restoreToolbar(boolean redrawCanvas) {
        normalToolbar.setVisibility(VISIBLE);
        mainToolbar.setVisibility(View.VISIBLE);
        linePanel.setVisibility(INVISIBLE);
        chartSession.annotations.setEditMode(false);
        chartSession.annotations.clearSelection();

        if (redrawCanvas) {
            chartView.notifyDrawThread();
        }
    }


    /**
     * Does nothing when user is null or is the same object as selected.
     */
    public void updateLineAlert(Line user, Line selected, int count) {
        if (selected == user || user == null) return;

        if (user.hasAlert) {
            // When a saved line exists, it takes the user line's colour, and the alert editor
            // opens if the saved line does not contain the user line.
            if (chartSession.annotations.getSavedLine() != null) {
                chartSession.annotations.getSavedLine().color = user.color;
                if (!chartSession.annotations.getSavedLine().containsLine(user)) {
                    openAlertEditor(user);
                }
            }

            // The saved line's state is copied onto the user line, which is then passed to
            // updateLine() as both arguments.
            AnnotationPainter annotationPainter = chartSession.annotations;
            annotationPainter.getSavedLine().copyTo(user);
            annotationPainter.updateLine(user, user);
        }
    }

    /**
     * Builds the alert editor's arguments from the line's geometry and opens the editor. Returns
     * false only for a vertical or undefined slope. The series must hold at least one bar, because
     * the last close is read.
     */
    public final boolean openAlertEditor(Line line) {
        Bundle args = new Bundle();

        double[] close = chartSession.series.getDataArray(104);
        double[] timestamps = chartSession.series.getDataArray(100);

        double slope = line.getSlope();
        int count = chartSession.series.size2();

        double y_x2;
        double y_x1;
        int x_x2;
        int x_x1;
        // Orders the endpoints so that x_x2 is the later bar. When both points share the same x,
        // x0 counts as the later one. The x values are truncated to whole bar indexes.
        if (line.x1.mX > line.x0.mX) {
            y_x2 = line.x1.mY;
            y_x1 = line.x0.mY;
            x_x2 = (int) line.x1.mX;
            x_x1 = (int) line.x0.mX;
        } else {
            y_x2 = line.x0.mY;
            y_x1 = line.x1.mY;
            x_x2 = (int) line.x0.mX;
            x_x1 = (int) line.x1.mX;
        }

        if (Double.isInfinite(slope) || Double.isNaN(slope)) {
            Toast.makeText(getContext(), BaseApplication.resources.getString(ResourceIds.invalidAlertLine), Toast.LENGTH_LONG).show();
            return false;
        } else if (slope == 0 && line.deviation == 0) {
            String location = y_x2 - 0 <= close[count - 1] ? "B" : "A";
            if (x_x2 > count - 1) {
                x_x2 = count - 1;
            }
            args.putDouble("com.veldefen.t2", timestamps[x_x2]);
            args.putDouble("com.veldefen.y2", y_x2);
            args.putDouble("com.veldefen.slope", slope);
            args.putString("com.veldefen.location", location.equals("B") ? "<=" : ">=");
        } else {
            // move the later point back inside the data if it lies past the last bar
            int latest = count - 1;
            // Example: with 100 bars (latest 99), x_x1 = 90, y_x1 = 10, x_x2 = 120 and slope 0.5,
            // the point moves to 98 and y_x2 = 10 - (90 - 98) * 0.5 = 14. If x_x1 were 98, the
            // point would step back once more, to 97.
            if (x_x2 > latest) {
                x_x2 = latest - 1;
                if (x_x1 == x_x2) {
                    x_x2--;
                }
                y_x2 = y_x1 - (x_x1 - x_x2) * slope;
            }
            double t2 = timestamps[x_x2];
            // The line is extended to the last bar and compared with its close. In the example
            // above, (99 - 98) * 0.5 + 14 = 14.5; if that is at or below close[99] the location is
            // "B", otherwise "A".
            String location = (latest - x_x2) * slope + y_x2 <= close[latest] ? "B" : "A";

            args.putString("com.veldefen.location", location);
            args.putDouble("com.veldefen.t2", t2);
            args.putDouble("com.veldefen.y2", y_x2);
            args.putDouble("com.veldefen.slope", slope);
            args.putInt("com.veldefen.scale", host.getQuoteHolder().getPosition());

            args.putBoolean("com.veldefen.is_trendline", true);
        }
        // For a line that already has an alert, the editor opens in edit mode with that alert's
        // id. It is also flagged as unmodified when the saved line contains this line.
        if (line.hasAlert) {
            args.putBoolean("com.veldefen.extra_edit_alert", true);
            if (chartSession.annotations.getSavedLine().containsLine(line)) {
                args.putBoolean("com.veldefen.not_modified", true);
            }
            args.putInt("alertId", line.id);
        }

        NavigationHelper.openAlertEditor(host.getQuoteHolder(), getContext(), args, host);
        return true;
    }

    /**
     * Configures the toolbar for a line; a null line returns to the main bar.
     */
    public void updateLineToolbar(Line line) {
        if (line != null) {
            linePanel.setVisibility(View.VISIBLE);
            mainToolbar.setVisibility(View.INVISIBLE);
            normalToolbar.setVisibility(View.GONE);
            // Limits the label to 5 ems here because it will show a short "L" number, while
            // showLineToolbar() allows 12 for a full description.
            lineNameLabel.setMaxEms(5);

            if (chartSession.annotations.hasEditableLine()) {
                applyLineStyle(line);
                lineEditBar.setVisibility(VISIBLE);
                normalToolbar.setVisibility(View.GONE);

                // Fibonacci lines and lines outside the first layer get no alert button
                boolean addNewAlert = true;

                // Fibonacci lines show the settings button and never the alert button. Type 10
                // also hides the swatch and style button; other Fibonacci kinds leave those two
                // with their previous visibility.
                if (line instanceof LineFibonacci) {
                    lineSettingsButton.setVisibility(View.VISIBLE);
                    if (((LineFibonacci) line).typeFibo == 10) {
                        lineColorSwatch.setVisibility(View.GONE);
                        lineStyleButton.setVisibility(View.GONE);
                    }
                    addNewAlert = false;
                } else {
                    lineSettingsButton.setVisibility(View.GONE);
                    lineColorSwatch.setVisibility(View.VISIBLE);
                    lineStyleButton.setVisibility(View.VISIBLE);

                }

                // Labels the line with its 1-based position in its layer; for example, the third
                // line in its layer reads "L3". A line in any layer other than 0 gets no alert
                // button. If the line is in no layer, the label keeps its old text.
                for (Integer zIndex : chartSession.layout.rects.keySet()) {
                    ArrayList<Line> list =
                            chartSession.annotations.lines.get(zIndex);
                    if (list == null) {
                        continue;
                    }

                    int lineIndex = 1;
                    for (Line each : list) {
                        if (each == line) {
                            // value has been found
                            lineNameLabel.setText("L" + lineIndex);
                            if (zIndex != 0) {
                                addNewAlert = false;
                            }
                            break;
                        }
                        lineIndex++;
                    }

                    if (lineIndex <= list.size()) {
                        break;
                    }
                }

                if (addNewAlert) {
                    lineAlertButton.setVisibility(View.VISIBLE);
                } else {
                    lineAlertButton.setVisibility(View.GONE);
                }
            } else {
                // With no editable line, the edit bar hides and the normal bar returns, but the
                // line panel stays visible.
                lineEditBar.setVisibility(INVISIBLE);
                normalToolbar.setVisibility(View.VISIBLE);
                lineNameLabel.setText("");
            }

        } else {
            // Unlike restoreToolbar(), this exits edit mode without clearing the selection or
            // redrawing.
            linePanel.setVisibility(INVISIBLE);
            mainToolbar.setVisibility(VISIBLE);
            normalToolbar.setVisibility(VISIBLE);
            chartSession.annotations.setEditMode(false);
        }
    }


    /**
     * Shows the study panel with the study's label, or hides it when study is null.
     */
    public void updateStudyToolbar(AbstractStudy study,
                                   boolean removeOnly) {
        if (study != null) {
            studyNameLabel.setText(study.label);

            studyPanel.setVisibility(VISIBLE);
            mainToolbar.setVisibility(INVISIBLE);
            normalToolbar.setVisibility(GONE);
        } else {
            studyPanel.setVisibility(INVISIBLE);
            normalToolbar.setVisibility(View.GONE);
            // With removeOnly set, the normal bar stays GONE and the main bar is left as it was.
            if (!removeOnly) {
                mainToolbar.setVisibility(View.VISIBLE);
                normalToolbar.setVisibility(View.VISIBLE);
            }
            studyNameLabel.setText("");
        }
    }

    /**
     * Acts only when the line panel is INVISIBLE, so repeated calls while it is showing change
     * nothing. line must not be null, because its description is read.
     */
    public void showLineToolbar(Line line) {
        if (linePanel.getVisibility() == View.INVISIBLE) {
            mainToolbar.setVisibility(INVISIBLE);
            linePanel.setVisibility(VISIBLE);

            if (chartSession.annotations.hasEditableLine()) {
                lineEditBar.setVisibility(VISIBLE);
            } else {
                lineEditBar.setVisibility(INVISIBLE);
            }

            if (line instanceof LineFibonacci) {
                lineSettingsButton.setVisibility(View.VISIBLE);
                if (((LineFibonacci) line).typeFibo == 10) {
                    lineColorSwatch.setVisibility(View.GONE);
                    lineStyleButton.setVisibility(View.GONE);
                }

            } else {
                lineSettingsButton.setVisibility(View.GONE);
                lineColorSwatch.setVisibility(View.VISIBLE);
                lineStyleButton.setVisibility(View.VISIBLE);
            }

            // Turns on edit mode for annotations; restoreToolbar() and updateLineToolbar(null)
            // turn it off again.
            chartSession.annotations.setEditMode(true);
            normalToolbar.setVisibility(View.GONE);

            lineNameLabel.setText(line.getDescription());
            lineNameLabel.setMaxEms(12);
            applyLineStyle(line);
        }
    }

    /**
     * Shows the line's colour in the swatch and sets the style button icon from the line type.
     * Type 5 shares type 11's icon, type 2 shares type 3's, and any other type gets the type 4
     * icon.
     */
    public void applyLineStyle(Line line) {
        lineColorSwatch.setColor(line.color);
        int drawable = DrawableIds2.lineType4;
        switch (line.type) {
            case 4:
                drawable = DrawableIds2.lineType4;
                break;
            case 0:
                drawable = DrawableIds2.lineType0;
                break;
            case 3:
                drawable = DrawableIds2.lineType3;
                break;
            case 1:
                drawable = DrawableIds2.lineType1;
                break;
            case 11:
                drawable = DrawableIds2.lineType11;
                break;
            case 5:
                drawable = DrawableIds2.lineType11;
                break;
            case 2:
                drawable = DrawableIds2.lineType3;
                break;
        }

        applyIcon(lineStyleButton, drawable);
    }


    /**
     * Fills intervalNameMap and sets the interval label text for the current interval. If the
     * current id is not listed, the label keeps its previous text.
     */
    public void populateIntervalMap() {
        int length = intervalIdList.length;
        for (int i = 0; i < length; i++) {
            intervalNameMap.put(intervalIdList[i], intervalNameList[i]);
            if (intervalIdList[i] == host.getQuoteHolder().getPosition()) {
                intervalLabel.setText(intervalLabelList[i]);
            }
        }
    }

    /**
     * Picks the chart-type icon from series 0's type, matching names exactly by case. Dot and
     * line-dot share an icon, as do HLC and OHLC; an unknown type shows the candlestick icon.
     */
    public void updateChartTypeIcon() {
        String type = chartSession.getSeriesRenderer(0).getChartType();
        int icon = DrawableIds2.chartCandlestick;
        if ("Candlestick".equals(type)) {
            icon = DrawableIds2.chartCandlestick;
        } else if ("Line_".equals(type)) {
            icon = DrawableIds2.chartLine;
        } else if (ChartConstants.chartType.equals(type)) {
            icon = DrawableIds2.chartNamed;
        } else if ("DotChart".equals(type)) {
            icon = DrawableIds2.chartDot;
        } else if ("LineDot".equals(type)) {
            icon = DrawableIds2.chartDot;
        } else if ("HLC".equals(type) || "OHLC".equals(type)) {
            icon = DrawableIds2.chartOhlc;
        }
        applyIcon(chartTypeButton, icon);
    }

    /**
     * Makes the lock button's checked state match whether the model shows the volume chart.
     */
    public void updateLockState() {
        if (chartSession.isVolumeShown()) {
            ((CheckableImageView) lockButton).setChecked(true);
        } else {
            ((CheckableImageView) lockButton).setChecked(false);
        }
    }

    /**
     * Decides only from the overlay panel's visibility: if hidden, it replaces the main bar;
     * otherwise the main and normal bars return.
     */
    public final void toggleOverlayPanel() {
        if (overlayPanel.getVisibility() == INVISIBLE) {
            mainToolbar.setVisibility(INVISIBLE);
            overlayPanel.setVisibility(VISIBLE);
            normalToolbar.setVisibility(GONE);
        } else {
            normalToolbar.setVisibility(View.VISIBLE);
            mainToolbar.setVisibility(VISIBLE);
            overlayPanel.setVisibility(INVISIBLE);
        }
    }

    /**
     * Hiding the panel also clears the study selection, so no study stays highlighted after the
     * main bar returns.
     */
    public void toggleStudyPanel() {
        if (studyPanel.getVisibility() == INVISIBLE) {
            studyPanel.setVisibility(VISIBLE);
            mainToolbar.setVisibility(INVISIBLE);
            normalToolbar.setVisibility(GONE);
        } else {
            chartSession.studyManager.clearSelection();
            studyPanel.setVisibility(INVISIBLE);
            mainToolbar.setVisibility(VISIBLE);
            normalToolbar.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Only runs once initialize() has set lineStyleButton and the bounds have actually
        // changed.
        if (changed && lineStyleButton != null) {
            final int width = r - l;
            // show the optional buttons only when the bar has room for them
            BaseApplication.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Room is kept for seven button widths. With 48 px buttons, a 480 px bar
                    // leaves 144 px and shows both optional buttons, 400 px leaves 64 px and shows
                    // only the crosshair toggle, and 360 px leaves 24 px and hides both. If the
                    // button width is still 0, both are shown.
                    if ((width - (lineStyleButton.getWidth() * 7)) >= lineStyleButton.getWidth() * 2) {
                        deleteAllAlertsButton.setVisibility(View.VISIBLE);
                        crosshairToggleButton.setVisibility(View.VISIBLE);
                    } else if ((width - (lineStyleButton.getWidth() * 7)) >= lineStyleButton.getWidth()) {
                        crosshairToggleButton.setVisibility(View.VISIBLE);
                        deleteAllAlertsButton.setVisibility(View.GONE);
                    } else {
                        deleteAllAlertsButton.setVisibility(View.GONE);
                        crosshairToggleButton.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    public void setChartType(String type) {
        // Under the draw lock, this returns without change when series 0 already has this type
        // (ignoring case); otherwise it sets the new type. The redraw and icon update happen after
        // the lock is released.
        synchronized (chartView.drawThread.holder) {
            if (type.equalsIgnoreCase(chartSession.getSeriesRenderer(0).getChartType())) {
                return;
            }
            chartSession.setSeriesType(type, 0);
        }
        chartView.notifyDrawThread();
        updateChartTypeIcon();
    }
}
