/*
 * Builds and drives the editing panel for a price alert. It inflates either an editable layout for
 * active alerts or a read-only summary for triggered ones, fills condition rows and contact rows,
 * and turns them into alert requests on save. Alerts whose condition is a GroupCondition follow a
 * chart price series: the editor finds or subscribes a ChartSeriesKey shared through the user
 * session, registers itself as its listener, and recomputes the projected trigger price in
 * updateTriggerValues on each feed callback. Saving checks the rows against alerts already in the
 * session with isUnique, sends a request for each condition row that passes, and updates the
 * session's alert list and screens. The conditionViews and contactViews vectors must stay in the
 * same order as their containers' children, because rows are removed by index and colored by
 * position.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.veldefen.alerts.component.AlertContact;
import com.veldefen.alerts.component.ContactFields;
import com.veldefen.alerts.component.Device;
import com.veldefen.bridge.Alert;
import com.veldefen.core.alerts.component.Sign;
import com.veldefen.core.alerts.map.Fields;
import com.veldefen.core.alerts.map.impl.MapObject;
import com.veldefen.datastorage.notifications.AdditionalInfos;
import com.veldefen.datastorage.notifications.DevicePushSourceStatus;
import com.veldefen.ui.AppPreferences;
import com.veldefen.ui.BaseActivity;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.alert.AlertActivity;
import com.veldefen.ui.alert.ConditionView;
import com.veldefen.ui.alert.ContactView;
import com.veldefen.ui.views.HoloButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Implements AlertListener so the shared price feed can ask for extra points and request ids and
 * can push data and candle updates into updateTriggerValues.
 */
public class AlertEditor implements AlertListener {
    /**
     * Number of conditions sent in the current saveAlert run. It is reset to zero at each attempt
     * and chooses between the singular and plural saved message.
     */
    public int savedCount;
    /**
     * Result flag written by the UI-thread validation in saveDefaultContacts and read by its
     * worker thread after the wait. It is reset to true before each contact is checked.
     */
    public boolean contactsValid;
    public LoadingDialog progressDialog;
    public OptionsDialog contactDialog;
    /**
     * Labels offered by the contact picker, rebuilt by refreshContactNames and showContactPicker.
     * Position n is used as position n of availableContacts when the user picks.
     */
    public CharSequence[] contactNames;
    /**
     * Indexes into the feed's series: rangeStart is the line's anchor point and rangeEnd the last
     * point. Both are set by updateTriggerValues, and isUnique reads rangeStart.
     */
    public double rangeStart;
    public double rangeEnd;
    /**
     * Line value at the last series point (slope times the index distance plus previousValue). It
     * is written into every condition row as its price.
     */
    public double projectedValue;
    /**
     * Set once a save has gone through inside AlertActivity; revertUnsavedChanges leaves the line
     * geometry alone when it is true.
     */
    public boolean saved;
    public TextView priceView;
    public TextView subtitleView;
    public TextView valueView;
    public TextView timeView;
    public TextView statusView;
    public TextView titleView;
    public HoloButton saveDefaultsButton;
    public HoloButton loadDefaultsButton;
    public HoloButton saveButton;
    public HoloButton deleteButton;
    public TextView addConditionButton;
    public TextView addContactButton;
    public ScrollView scrollView;
    public LinearLayout conditionContainer;
    public LinearLayout contactContainer;
    public ScrollView conditionScroll;
    public LinearLayout detailsContainer;

    public Vector<ContactView> contactViews = new Vector<ContactView>();
    public LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    public Vector<ConditionView> conditionViews = new Vector<ConditionView>();
    /**
     * Conditions that isUnique rejected, mapped to the row that produced them. A non-empty map
     * makes saveAlert keep those rows and report them instead of returning true.
     */
    public Hashtable<AlertCondition, ConditionView> conditionByKey = new Hashtable<AlertCondition, ConditionView>();
    /**
     * Cleared together with the other save bookkeeping at each saveAlert attempt.
     */
    public Vector<ConditionView> removedConditions = new Vector<ConditionView>();
    /**
     * Rows found to repeat an earlier row in the same save. They are skipped when sending and
     * listed in the report message.
     */
    public Vector<ConditionView> conditionsToRemove = new Vector<ConditionView>();
    /**
     * Positions in conditionViews of the rows in conditionsToRemove; the send loop skips these
     * indexes.
     */
    public Vector<Integer> duplicateIndexes = new Vector<Integer>();
    public Hashtable<ContactFields, String> contactValues = new Hashtable<ContactFields, String>();
    /**
     * Recipient strings built during a save: addresses joined by ';' and device ids joined by ','.
     * Each loses its trailing separator before it is stored.
     */
    public String emailRecipients = "";
    public String deviceRecipients = "";
    public Vector<TextView> labelViews = new Vector<TextView>();

    /**
     * Shared layout params objects. Every row built by populateDetails and createLabelRow reuses
     * the same instances, so changing one (such as the margin on valueParams) affects all views
     * that use it.
     */
    public LinearLayout.LayoutParams labelParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    public LinearLayout.LayoutParams valueParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    public LinearLayout.LayoutParams tableParams = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    /**
     * Contacts the picker can still offer, rebuilt by loadAvailableContacts. selectedContacts
     * holds the recipients gathered during one save and is emptied afterwards.
     */
    public Vector<AlertContact> availableContacts = new Vector<AlertContact>();
    public Vector<AlertContact> selectedContacts = new Vector<AlertContact>();

    /**
     * True when the edited alert's condition is a GroupCondition. It switches the editor to the
     * chart-feed path and hides the add-condition button.
     */
    public boolean usesPriceSource = false;
    /**
     * Line value at its anchor point (Y2 for a sloped line, Y1 for a flat one), set by
     * updateTriggerValues; -1 until then.
     */
    public double previousValue = Double.valueOf( -1d );
    /**
     * Extra points wanted from the feed when the line starts before the loaded data, zero once the
     * anchor lies inside the range. It is reported through getPointCount.
     */
    public int pointCount = 0;
    /**
     * Decimal count used to format the projected price; replaced by onDataUpdate and by final
     * candles.
     */
    public int decimals = 5;
    /**
     * Line geometry as it was when editing began, kept so revertUnsavedChanges can restore it. -1
     * means nothing was recorded.
     */
    public double originalX = -1d,  originalY = -1d, originalSlope = -1d;

    public Activity activity;
    public ViewGroup container;
    public QuoteItem2 quoteItem;
    public AlertInfo alertItem;
    public boolean editMode;
    public Alert.AlertType alertType;
    public boolean attachToRoot;
    public LayoutInflater inflater;
    public View rootView;
    /**
     * Chart series shared through the user session. It stays null until the constructor or reload
     * finds or creates it, which only happens for price-source alerts.
     */
    public ChartSeriesKey priceFeed;

    /**
     * Stores the arguments, then builds the view for the alert type. ACTIVE inflates the editor
     * and, for line alerts, wires the price feed before any views are bound; TRIGGERED builds the
     * read-only summary. For an ACTIVE alert without a quote item, alertItem must be non-null
     * because the quote is resolved from its condition.
     */
    public AlertEditor(Activity activity, ViewGroup container, QuoteItem2 quoteItem, AlertInfo alertItem, Alert.AlertType alertType, boolean editMode, boolean attachToRoot) {
        new Handler();
        this.activity = activity;
        this.container = container;
        this.quoteItem = quoteItem;
        this.alertItem = alertItem;
        this.editMode = editMode;
        this.alertType = alertType;
        this.attachToRoot = attachToRoot;

        // Group conditions are drawn lines that follow a chart price series
        if( alertItem != null && (alertItem.getCondition().getAlertCondition() instanceof GroupCondition)) {
            usesPriceSource = true;
        } else {
            usesPriceSource = false;
        }

        inflater =
                (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch(alertType) {
            case ACTIVE:
                if(this.quoteItem == null) {
                    this.quoteItem = resolveSource(alertItem.getCondition().getAlertCondition());
                }
                // Inflated without attaching. When attachToRoot is true it is added by hand below,
                // so the BELOW rule can first be set on its RelativeLayout params.
                rootView = inflater.inflate(LayoutIds3.alert_editor, container, false);
                if(usesPriceSource) {
                    // disable the save button until the price series is ready
                    this.rootView.findViewById(ViewIds.save_button).setEnabled(false);
                    GroupCondition existingGroup = (GroupCondition) alertItem.getCondition().getAlertCondition();
                    // The local holds the intent's not-modified flag, which defaults to false. The
                    // original geometry is recorded, and possibly replaced, only when that flag is
                    // false and the alert is being edited.
                    boolean dataModified = activity.getIntent().getBooleanExtra("com.veldefen.not_modified", false);
                    if(!dataModified && editMode) {
                        // remember the current line so unsaved changes can be reverted
                        originalX = existingGroup.getX();
                        originalSlope = existingGroup.getSlope();
                        // A sloped line is anchored at Y2 and a flat one at Y1;
                        // updateTriggerValues makes the same choice.
                        if(originalSlope != 0) {
                            originalY = existingGroup.getY2();
                        } else {
                            originalY = existingGroup.getY1();
                        }
                        // All three intent values default to NaN, so the line is rebuilt only when
                        // the caller supplied every one of them.
                        double x2 = activity.getIntent().getDoubleExtra("com.veldefen.t2", Double.NaN);
                        double y2 = activity.getIntent().getDoubleExtra("com.veldefen.y2", Double.NaN);
                        double slope = activity.getIntent().getDoubleExtra("com.veldefen.slope", Double.NaN);
                        if(!Double.isNaN(x2) && !Double.isNaN(y2) && !Double.isNaN(slope)) {
                            // Reset current graphics and rebuild it
                            int direction = existingGroup.getColorInt();
                            float fontSize = existingGroup.getLabelFloat();
                            String operator = existingGroup.getText();
                            // The appearance is saved, set to -1, 0 and '+' while the geometry is
                            // replaced, then put back, so the line keeps its colour, size and text
                            // with the new points.
                            existingGroup.setAppearance(-1, 0.0F, "+");
                            // The intent's x value is divided by 1000 to match getX, which other
                            // code multiplies by 1000 before comparing it with the series array.
                            existingGroup.setGeometry(x2 / 1000, y2, slope);
                            existingGroup.setAppearance(direction, fontSize, operator);
                        }
                    }

                    // Series interval in seconds. For example, a stored interval of 5 with
                    // timescaleSeconds false becomes 300.
                    int interval;
                    if(alertItem.timescaleSeconds) { // is in seconds
                        interval = existingGroup.getInterval();
                    } else { //the interval is in minutes
                        interval = existingGroup.getInterval() * 60;
                    }

                    // The key is source, '|' and symbol, plus the interval. An equal series
                    // already held by the session is reused, so several editors share one
                    // subscription.
                    ChartSeriesKey ct = new ChartSeriesKey(existingGroup.getRecipient().getSource() + '|' + existingGroup.getRecipient().getSymbol(), interval);
                    for(ChartSeriesKey series : AppContext.getInstance().getUserSession().getChartSeries()) {
                        if(series.equals(ct)) {
                            priceFeed = series;
                            break;
                        }
                    }
                    // When no series matches, the new key is added to the session and a
                    // subscription is started with this editor as listener; the returned chart is
                    // stored on the key.
                    if(priceFeed == null) {
                        priceFeed = ct;
                        AppContext.getInstance().getUserSession().getChartSeries().add(priceFeed);
                        priceFeed.chart = DataRequester.getInstance().subscribe(this.quoteItem.getQuote().getSuffix(), this.quoteItem.getQuote().getPrefix(), priceFeed.timescale, this);
                    }
                    // The editor is registered for updates. If data is already present it computes
                    // at once, otherwise onDataUpdate or onTickUpdate will call
                    // updateTriggerValues.
                    priceFeed.listeners.add(this);
                    if(priceFeed.chart.isSynchronized()) {
                        updateTriggerValues();
                    }
                }
                if(attachToRoot) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)rootView.getLayoutParams();
                    lp.addRule(RelativeLayout.BELOW, ViewIds.alert_header);
                    container.addView(rootView);
                }
                // Order matters here. Available contacts are loaded before rows exist. Views are
                // bound before listeners and before the existing alert or the details fill them.
                // refreshPrices needs the label views that populateDetails or bindExistingAlert
                // created.
                loadAvailableContacts();
                bindViews(editMode);
                bindClickListeners();
                if(editMode) {
                    bindExistingAlert();
                } else {
                    populateDetails();
                }
                refreshPrices(true);
                if(!editMode) {
                    // Only a new alert gets the saved default contacts; an edited alert keeps its
                    // own recipients from bindExistingAlert.
                    loadDefaultContacts(null);
                }
                break;
            case TRIGGERED:
                populateTriggeredView();
                break;
            default:
                break;
        }
        // -1 is the default when the intent carries no price. Otherwise the first condition row is
        // marked price-focused and given that price, so refreshPrices does not overwrite it. This
        // needs at least one condition row, as firstElement throws on an empty vector.
        double triggerPrice = activity.getIntent().getDoubleExtra("com.veldefen.y2", -1);
        if(triggerPrice != -1) {
            ConditionView cv = conditionViews.firstElement();
            cv.priceFocused = true;
            cv.price = String.valueOf(triggerPrice);
            ColumnLookup lookup = AppContext.getInstance().getSettings().getColumnLookup();
            if(usesPriceSource) {
                // Line alerts format with field key 104 and take the intent's location string as
                // state; other alerts format with key 10 and take it as the sign.
                cv.setPriceText(ChartHelper.formatPrice((short) 104, triggerPrice, this.quoteItem.getQuote().getIndex(), lookup));
                cv.setState(activity.getIntent().getStringExtra("com.veldefen.location"));
            } else {
                cv.setPriceText(ChartHelper.formatPrice((short) 10, triggerPrice, this.quoteItem.getQuote().getIndex(), lookup));
                cv.setSign(activity.getIntent().getStringExtra("com.veldefen.location"));
            }
        }
    }

    /**
     * Static accessors used by the anonymous listeners and threads below to reach the editor's
     * fields and methods through an explicit instance.
     */
    public static QuoteItem2 getSource(AlertEditor ptr) {
        return ptr.quoteItem;
    }

    /**
     * Delegates to getSourceType, so the result is -1, 0, 1 or 2.
     */
    public static int getConditionIndex(AlertEditor ptr) {
        return ptr.getSourceType();
    }

    public static LoadingDialog getProgressDialog(AlertEditor ptr) {
        return ptr.progressDialog;
    }

    public static LinearLayout getContactContainer(AlertEditor ptr) {
        return ptr.contactContainer;
    }

    public static Vector getLabelViews(AlertEditor ptr) {
        return ptr.labelViews;
    }

    public static Activity getActivity(AlertEditor ptr) {
        return ptr.activity;
    }

    public static LinearLayout getConditionContainer(AlertEditor ptr) {
        return ptr.conditionContainer;
    }

    public static LinearLayout.LayoutParams getRowParams(AlertEditor ptr) {
        return ptr.rowParams;
    }

    public static ScrollView getScrollView(AlertEditor ptr) {
        return ptr.scrollView;
    }

    public static boolean trySaveAlert(AlertEditor ptr) {
        return ptr.saveAlert();
    }

    /**
     * Assigns the flag and returns the new value, as an assignment expression does.
     */
    public static boolean setSaved(AlertEditor ptr, boolean val) {
        return ptr.saved = val;
    }

    public static void showDeleteDialog(AlertEditor ptr, String header, String message) {
        ptr.showDeleteConfirmation(header, message);
    }

    public static boolean areContactsValid(AlertEditor ptr) {
        return ptr.contactsValid;
    }

    public static boolean setContactsValid(AlertEditor ptr, boolean val) {
        return ptr.contactsValid = val;
    }

    /**
     * Strips one enclosing pair of square brackets, then parses. For example '[1.25]' gives 1.25,
     * while 'N/A' or any text ComparisonUtils.isNumber rejects gives null. A string of only '[' is
     * left as is, since its last character is not ']'. If parseDouble still rejects the text, the
     * catch turns that into null.
     */
    public static Double parseOptionalDouble(String cval) {
        if(cval.length() > 0 && cval.charAt(0) == '[' && cval.charAt(cval.length() - 1) == ']') {
            cval = cval.substring(1, cval.length() - 1);
        }
        if(!ComparisonUtils.isNumber(cval)) return null;
        Double value;
        try {
            value = Double.parseDouble(cval);
        } catch(NumberFormatException e) {
            value = null;
        }
        return value;
    }

    /**
     * Rebuilds the active editor from the stored alert, always in edit mode. It inflates a new
     * layout, reattaches to the price feed for line alerts and repopulates the rows. Unlike the
     * constructor, it inflates with attachToRoot directly and neither reloads available contacts
     * nor applies intent values.
     */
    public void reload() {
        switch(alertType) {
            case ACTIVE:
                if(this.quoteItem == null) {
                    this.quoteItem = resolveSource(alertItem.getCondition().getAlertCondition());
                }
                rootView = inflater.inflate(LayoutIds3.alert_editor, container, attachToRoot);
                editMode = true;
                if(usesPriceSource) {
                    GroupCondition existingGroup = (GroupCondition) alertItem.getCondition().getAlertCondition();

                    int interval;
                    if(this.alertItem.timescaleSeconds) { // is in seconds
                        interval = existingGroup.getInterval();
                    } else { //the interval is in minutes
                        interval = existingGroup.getInterval() * 60;
                    }

                    ChartSeriesKey ct = new ChartSeriesKey(existingGroup.getRecipient().getSource() + '|' + existingGroup.getRecipient().getSymbol(), interval);
                    for(ChartSeriesKey series : AppContext.getInstance().getUserSession().getChartSeries()) {
                        if(series.equals(ct)) {
                            priceFeed = series;
                            break;
                        }
                    }
                    // If an earlier feed is still set and no session series matches, it is kept
                    // and no new subscription is made.
                    if(priceFeed == null) {
                        priceFeed = ct;
                        AppContext.getInstance().getUserSession().getChartSeries().add(priceFeed);
                        priceFeed.chart = DataRequester.getInstance().subscribe(quoteItem.getQuote().getSuffix(), quoteItem.getQuote().getPrefix(), priceFeed.timescale, this);
                    }
                    if(priceFeed.chart.isSynchronized()) {
                        updateTriggerValues();
                    }
                    priceFeed.listeners.add(this);
                }
                // The row vectors are emptied before binding because the new layout has empty
                // containers; stale rows would break index-based removal and coloring.
                conditionViews.clear();
                contactViews.clear();
                bindViews(editMode);
                bindClickListeners();
                if(editMode) {
                    bindExistingAlert();
                } else {
                    populateDetails();
                }
                refreshPrices(true);
                if(!editMode) {
                    loadDefaultContacts(null);
                }
                break;
            case TRIGGERED:
                populateTriggeredView();
                break;
            default:
                break;
        }
    }

    /**
     * Looks up every control in rootView, applies theme colors, builds the first condition row
     * from the quote's type group and prepares the progress dialog. quoteItem must be non-null;
     * when it has no quote, the condition row is simply not created.
     */
    public final void bindViews(boolean editMode) {
        saveButton = (HoloButton) rootView.findViewById(ViewIds.save_button);
        deleteButton = (HoloButton) rootView.findViewById(ViewIds.delete_button);
        addConditionButton = (TextView) rootView.findViewById(ViewIds.add_condition_button);
        addContactButton = (TextView) rootView.findViewById(ViewIds.add_contact_button);
        priceView = (TextView) rootView.findViewById(ViewIds.price_label);
        subtitleView = (TextView) rootView.findViewById(ViewIds.subtitle_label);
        valueView = (TextView) rootView.findViewById(ViewIds.value_label);
        timeView = (TextView) rootView.findViewById(ViewIds.time_label);
        statusView = (TextView) rootView.findViewById(ViewIds.status_label);
        titleView = (TextView) rootView.findViewById(ViewIds.title_label);
        saveDefaultsButton = (HoloButton) rootView.findViewById(ViewIds.save_defaults_button);
        loadDefaultsButton = (HoloButton) rootView.findViewById(ViewIds.load_defaults_button);
        scrollView = (ScrollView) rootView.findViewById(ViewIds.condition_scroll);
        // Touching the scroll area drops focus from any condition value field. Returning false
        // lets the scroll view still handle the touch.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                for(ConditionView cv : conditionViews) {
                    if(cv.valueEdit.hasFocus()) cv.valueEdit.clearFocus();
                }
                return false;
            }
        });
        detailsContainer = (LinearLayout) rootView.findViewById(ViewIds.details_container);
        statusView.setTag(Integer.valueOf(-1));
        if(BaseApplication.typefaceRegular != null) {
            subtitleView.setTypeface(BaseApplication.typefaceRegular);
            priceView.setTypeface(BaseApplication.typefaceRegular);
            valueView.setTypeface(BaseApplication.typefaceRegular);
            timeView.setTypeface(BaseApplication.typefaceRegular);
        }
        titleView.setTextColor(NavigationHelper.getTheme().getTextColor());
        priceView.setTextColor(NavigationHelper.getTheme().getTextColor());
        subtitleView.setTextColor(NavigationHelper.getTheme().getTextColor());
        valueView.setTextColor(NavigationHelper.getTheme().getTextColor());
        timeView.setTextColor(NavigationHelper.getTheme().getTextColor());

        if(usesPriceSource)
            addConditionButton.setVisibility(View.GONE);
        conditionScroll = (ScrollView) rootView.findViewById(ViewIds.condition_scroll);
        conditionContainer = (LinearLayout) rootView.findViewById(ViewIds.condition_container);
        contactContainer = (LinearLayout) rootView.findViewById(ViewIds.contact_container);
        conditionScroll.setBackgroundColor(NavigationHelper.getTheme().getConfiguredIconColor());

        ConditionView cv = null;
        // The source type chooses which type group supplies the row's fields. When it cannot be
        // derived (-1), the quote's own type is used.
        int conditionIndex = getSourceType();
        if(conditionIndex == -1 && quoteItem.getQuote() != null) {
            conditionIndex = quoteItem.getQuote().getType();
        }

        if(quoteItem.getQuote() != null) {
            if(AppContext.getInstance().getTypeGroups().size() > 0) {
                // Each group whose type matches creates a row, so if several matched only the last
                // would be kept. With no type groups at all, the row gets an empty field list.
                for(TypeGroup tg : AppContext.getInstance().getTypeGroups()) {
                    if(tg.getType() == conditionIndex) {
                        // Add condition view bound to the quote item
                        cv = new ConditionView(activity, false, quoteItem, conditionIndex, conditionContainer, tg.getValues(), usesPriceSource);
                    }
                }
            } else {
                cv = new ConditionView(activity, false, quoteItem, conditionIndex, conditionContainer, new Vector<Integer>(), usesPriceSource);
            }
        }
        // Edit mode relabels the buttons and hides the defaults bar. A new alert hides the title
        // instead, which populateDetails fills.
        if(editMode) {
            saveButton.setText(BaseApplication.resources.getString(ResourceIds.save_changes));
            deleteButton.setText(BaseApplication.resources.getString(ResourceIds.delete_alert));
            saveDefaultsButton.setVisibility(View.GONE);
            loadDefaultsButton.setVisibility(View.GONE);
            LinearLayout layout = (LinearLayout) rootView.findViewById(ViewIds.defaults_bar);
            layout.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if(cv != null) {
            // A line alert's row is bound to the existing GroupCondition, so alertItem must be set
            // whenever usesPriceSource is true.
            if(usesPriceSource) {
                cv.bindAlert((GroupCondition) alertItem.getCondition().getAlertCondition());
            }
            conditionViews.add(cv);
            conditionContainer.addView(cv.rootView, rowParams);
        }
        // The dialog is created but not shown; saveDefaultContacts shows it and its worker
        // dismisses it. The user cannot cancel it.
        progressDialog = new LoadingDialog(activity);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setMessage(BaseApplication.resources.getString(ResourceIds.please_wait));
        progressDialog.setCancelable(false);
    }

    /**
     * Returns false when the session already holds a matching alert. For line alerts, each other
     * GroupCondition on the same symbol and source is tested with Alert.isOnLine at this editor's
     * anchor. For other alerts, a TagParams with the same symbol, source, label and rate counts as
     * a match, with rate compared only when not editing. ptr must be a GroupCondition when
     * usesPriceSource is true and a TagParams otherwise, or the cast fails.
     */
    public final boolean isUnique(AlertCondition ptr) {
        TagParams precAlertParamsTmp = null;
        TagParams alertParamsTmp = null;
        GroupCondition preGeoCondition = null;
        GroupCondition tmpGeoCondition = null;
        double slope = 0;

        // compare the same symbol and source
        boolean sameSymbol = false;
        boolean sameSource = false;
        boolean sameCodeRate = false;
        boolean sameLabel = false;

        if(!usesPriceSource) {
            alertParamsTmp = (TagParams) ptr;
        } else {
            tmpGeoCondition = (GroupCondition) ptr;
            slope = tmpGeoCondition.getSlope();
        }

        double prices[] = null;
        // The series array is read once for all comparisons; it stays null when no feed exists.
        if(priceFeed != null) {
            prices = priceFeed.chart.getDataArray(100);
        }
        for(AlertInfo alert : AppContext.getInstance().getUserSession().getAlerts()) {
            // Flags are reset for each stored alert, so a match needs all checks to succeed on the
            // same one.
            sameSymbol = false;
            sameSource = false;
            sameCodeRate = false;
            sameLabel = false;
            Condition precAlert = alert.getCondition();
            AlertCondition precCondition = precAlert.getAlertCondition();
            // The identity test skips a stored condition that is the very object passed in, as
            // happens with the edited alert's own line.
            if(usesPriceSource && precCondition instanceof GroupCondition && precCondition != ptr) {
                preGeoCondition = (GroupCondition) precAlert.getAlertCondition();

                if( preGeoCondition.getRecipient().getSymbol().equals( tmpGeoCondition.getRecipient().getSymbol() ) ) {
                    sameSymbol = true;
                }

                if( preGeoCondition.getRecipient().getSource().equals( tmpGeoCondition.getRecipient().getSource() ) ) {
                    sameSource = true;
                }

                // Check if line intersect the same point(s)
                if(prices != null) {
                    // Stored x is multiplied by 1000 into the series array's units. A line
                    // starting before the first loaded point ends the whole check with true at
                    // once, as does having no series data.
                    double x1 = preGeoCondition.getX() * 1000d;
                    double y1 = preGeoCondition.getY1();
                    if(x1 < prices[0]) return true;
                    // Linear search for an exact match; if none is found, x1Index ends equal to
                    // prices.length.
                    int x1Index = 0;
                    while(x1Index < prices.length) {
                        if(prices[x1Index] == x1) break;
                        x1Index++;
                    }

                    // check if the new line intersect the same location as the other
                    if(sameSymbol && sameSource) {
                        // isOnLine receives the other line's index and Y1, together with this
                        // editor's rangeStart, previousValue and slope.
                        if(Alert.isOnLine(x1Index, y1, rangeStart, previousValue, slope)) {
                            return false;
                        }
                    }
                } else {
                    return true;
                }

            } else if(!usesPriceSource && precCondition instanceof TagParams) {
                precAlertParamsTmp = (TagParams) precAlert.getAlertCondition();

                if( precAlertParamsTmp.getRecipient().getSymbol().equals( alertParamsTmp.getRecipient().getSymbol() ) ) {
                    sameSymbol = true;
                }

                if( precAlertParamsTmp.getRecipient().getSource().equals( alertParamsTmp.getRecipient().getSource() ) ) {
                    sameSource = true;
                }

                if( precAlertParamsTmp.getLabel().equals( alertParamsTmp.getLabel() ) ) {
                    sameLabel = true;
                }

                // Rates are compared exactly as doubles, and only for new alerts. In edit mode
                // sameCodeRate stays false, so tag conditions always count as unique.
                if( precAlertParamsTmp.getRate() == alertParamsTmp.getRate() && !editMode) {
                    sameCodeRate = true;
                }

                if( sameSymbol && sameSource && sameCodeRate && sameLabel) {
                    return false;
                }
            }
        }

        // Reached when no stored alert matched, including when the alert list is empty.
        return true;
    }

    /**
     * Replaces the contact rows with the user's saved default contacts. It also checks the stored
     * push settings: an entry '1|0' (source 1 switched off) opens the push permission dialog. When
     * there are no push settings and the user never saved defaults, the selected device is added
     * as a contact.
     */
    public void loadDefaultContacts(View view) {
        SharedPreferences pref = UserSettingsStore.getDefaultPreferences(activity, AppContext.getInstance().getUserSession().getUserName());
        boolean userHasSetPreferences = pref.contains("DEFAULT_ALERT_CONTACTS");

        List<String> pushNotifications = null;
        String prefValue = pref.getString("DEFAULT_ALERT_CONTACTS", null);
        Vector<AlertContact> contacts = new Vector<AlertContact>();
        if(prefValue != null) {
            // Deserialized with an unchecked cast; when no value is stored, the empty vector is
            // kept.
            contacts = (Vector<AlertContact>) AppUtils.deserialize(prefValue);
        }

        if(pref.contains("PUSH_NOTIFS")) {
            try {
                // Any failure while reading the push list is ignored and leaves it null, which is
                // then treated the same as having no push settings.
                pushNotifications = (List<String>) AppUtils.deserialize(pref.getString("PUSH_NOTIFS", null));
            } catch(Exception e) {
            }
        }
        if(pushNotifications != null) {
            for(String notif : pushNotifications) {
                String[] values = notif.split("\\|");
                // Each entry is split on '|'. The first entry with id 1 and flag 0 triggers the
                // dialog and ends the scan. An entry without '|' would make values[1] throw.
                if(values[0].equals("1") && values[1].equals("0")) {
                    showPushPermissionDialog();
                    break;
                }
            }
        } else {
            if(!userHasSetPreferences) {
                // automatically add the current device as recipient of the alert
                Device activeDevice = DeviceManager.getInstance().getSelectedDevice();
                if(activeDevice != null) {
                    contacts.add(new AlertContact(ContactFields.DEVICE, activeDevice));
                }
            }
        }

        // show defaults in the view
        if(contacts == null) return;
        // Existing rows are cleared before the defaults are shown, so loading defaults replaces
        // the current recipients rather than merging with them.
        contactViews.clear();
        contactContainer.removeAllViews();
        for(AlertContact contact : contacts) {
            ContactView cw = new ContactView(activity, true, contactContainer, editMode);
            cw.selectContact(contact);
            if(!contactViews.contains(cw)) {
                // Row colors alternate by the row count before adding: the first row gets the even
                // color, the second the odd one.
                if(contactViews.size() % 2 == 0) {
                    cw.rootView.setBackgroundColor(NavigationHelper.getTheme().getEvenRowColor());
                } else {
                    cw.rootView.setBackgroundColor(NavigationHelper.getTheme().getOddRowColor());
                }
                contactViews.add(cw);
                contactContainer.addView(cw.rootView);
            }
        }
    }

    /**
     * Rebuilds contactNames from availableContacts and pushes them into the open contact dialog,
     * if there is one. E-mail contacts appear under the enum's text. Device contacts appear by
     * device name unless a row already shows that device id; devices with no Device object are
     * left out.
     */
    public void refreshContactNames() {
        Vector<String> entries = new Vector<String>();
        for(AlertContact contact : availableContacts) {
            switch(contact.getContactField()) {
                case EMAIL_ADDRESS:
                    entries.add(ContactFields.EMAIL_ADDRESS.toString());
                    break;
                case DEVICE:
                    boolean found = false;
                    for(ContactView cv : contactViews) {
                        if(cv.getSelectedContact().getContactField() == ContactFields.DEVICE && cv.getSelectedContact().getDevice() != null
                                && contact.getDevice() != null && cv.getSelectedContact().getDevice().deviceId == contact.getDevice().deviceId) {
                            found = true;
                        }
                    }
                    if(contact.getDevice() != null && !found) entries.add(contact.getDevice().deviceName);
                    break;
                default:
                    break;
            }
        }
        // Copied into an array because the dialog takes a CharSequence array.
        contactNames = new CharSequence[entries.size()];
        int idx = 0;
        for(CharSequence seq : entries) {
            contactNames[idx] = seq;
            idx++;
        }
        if(contactDialog != null) {
            contactDialog.setItems(contactNames);
        }
    }

    /**
     * Re-applies alternating backgrounds after rows move; index 0 gets the even color.
     */
    public void updateConditionColors() {
        for(int i = 0; i < conditionViews.size(); i++) {
            if(conditionViews.get(i) != null) {
                if(i % 2 == 0) {
                    conditionViews.get(i).rootView.setBackgroundColor( NavigationHelper.getTheme().getEvenRowColor() );
                } else {
                    conditionViews.get(i).rootView.setBackgroundColor( NavigationHelper.getTheme().getOddRowColor() );
                }
            }
        }
    }

    public void updateContactColors() {
        for(int i = 0; i < contactViews.size(); i++) {
            if(contactViews.get(i) != null) {
                if(i % 2 == 0) {
                    contactViews.get(i).rootView.setBackgroundColor( NavigationHelper.getTheme().getEvenRowColor() );
                } else {
                    contactViews.get(i).rootView.setBackgroundColor( NavigationHelper.getTheme().getOddRowColor() );
                }
            }
        }
    }

    /**
     * Removes a row by its position in the matching vector. The index is taken before the vector
     * changes and relies on the container's children being in the same order. A view found in
     * neither vector gives index -1, and removeViewAt then fails.
     */
    public void removeRow(View view) {
        if(view instanceof ContactView) {
            contactContainer.removeViewAt(contactViews.indexOf(view));
            contactViews.remove(view);
            updateContactColors();
        }
        if(view instanceof ConditionView) {
            conditionContainer.removeViewAt(conditionViews.indexOf(view));
            conditionViews.remove(view);
            updateConditionColors();
        }
    }

    /**
     * Restores the line's saved geometry when the editor is left without saving. Nothing is
     * restored when the not-modified flag is set, when the save went through, or when no original
     * X was recorded.
     */
    public void revertUnsavedChanges() {
        if(alertItem != null && !activity.getIntent().getBooleanExtra("com.veldefen.not_modified", false)) {
            if(!saved) {
                if(usesPriceSource && originalX != -1d) {
                    ((GroupCondition) alertItem.getCondition().getAlertCondition()).setGeometry(originalX, originalY, originalSlope);
                }
            }
        }
    }

    /**
     * Saves the current contact rows as defaults on a worker thread while the progress dialog
     * shows. Each row is validated on the UI thread, since validation touches views, and the
     * worker waits for each answer before moving on. It stops without saving at the first invalid
     * row or at a repeated contact.
     */
    public void saveDefaultContacts(View view) {
        progressDialog.setMessage(BaseApplication.resources.getString(ResourceIds.please_wait));
        progressDialog.show();

        new Thread(new Runnable() {

            @Override
            public void run() {
                SharedPreferences pref = UserSettingsStore.getDefaultPreferences(getActivity(AlertEditor.this), AppContext.getInstance().getUserSession().getUserName());
                Vector<AlertContact> recipients = new Vector<AlertContact>();

                for(final ContactView contactView : contactViews) {

                    final Object lock = new Object();
                    setContactsValid(AlertEditor.this, true);
                    // Validate fields on the UI thread and wait for the result
                    synchronized (lock) {
                        // The worker holds the lock while posting, so the UI runnable cannot enter
                        // its synchronized block and call notify until lock.wait releases the
                        // lock. This keeps the notification from arriving before the wait.
                        BaseApplication.uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (lock) {
                                    if (!contactView.validate(true, true)) {
                                        setContactsValid(AlertEditor.this, false);
                                        lock.notify();
                                        return;
                                    }
                                    lock.notify();
                                    return;
                                }
                            }
                        });
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    // Any invalid row ends the run and leaves the stored preferences unchanged.
                    if(!areContactsValid(AlertEditor.this)) {
                        getProgressDialog(AlertEditor.this).dismiss();
                        return;
                    }
                    // A repeated contact, as judged by the vector's equals, stops the save and
                    // shows a toast on the UI thread.
                    if(recipients.contains(contactView.getSelectedContact())) {
                        BaseApplication.uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                getProgressDialog(AlertEditor.this).dismiss();
                                Toast.makeText(getActivity(AlertEditor.this),
                                BaseApplication.resources.getString(ResourceIds.duplicate_contact, contactView.getSelectedContact().getEmail()), Toast.LENGTH_LONG).show();
                            }
                        });
                        return;
                    }
                    recipients.add(contactView.getSelectedContact());
                }
                // Apply preferences
                SharedPreferences.Editor editor = pref.edit();
                // The whole list is serialized into one string under DEFAULT_ALERT_CONTACTS, the
                // same key loadDefaultContacts reads. commit writes synchronously on this worker
                // thread.
                editor.putString("DEFAULT_ALERT_CONTACTS", StringUtils.serialize(recipients));
                editor.commit();

                BaseApplication.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getProgressDialog(AlertEditor.this).dismiss();
                        AppUtils.showInfoDialog(getActivity(AlertEditor.this), 0, ResourceIds.defaults_saved);
                    }
                });
            }
        }).start();
    }

    /**
     * Validates the rows and sends an alert request for each accepted condition. It returns true
     * only when every row was sent. It returns false at the first failing check, or after sending
     * when some rows were reported as duplicates or existing alerts; in that case the sent rows
     * are removed from the view and the rest remain.
     */
    public final boolean saveAlert() {
        // At least one contact row is required. The save bookkeeping is cleared before each early
        // return, so the next attempt starts empty.
        if(contactViews.size() < 1) {
            Toast.makeText(activity, BaseApplication.resources.getString(ResourceIds.no_active_contacts), Toast.LENGTH_LONG).show();
            // reset
            conditionByKey.clear();
            conditionsToRemove.clear();
            removedConditions.clear();
            duplicateIndexes.clear();
            savedCount = 0;
            return false;
        }
        boolean notificationsEnabled = false;
        int devicesSelected = 0;
        // Counts device rows and notes whether any of them is enabled, has a device, and that
        // device is active.
        for(ContactView c : contactViews) {
            if(c.getSelectedContact().getContactField() == ContactFields.DEVICE) {
                if(c.contactSpinner.isEnabled() && c.getSelectedContact().getDevice() != null && c.getSelectedContact().getDevice().isActive) {
                    notificationsEnabled = true;
                }
                devicesSelected++;
            }
        }

        // Rejects only when every contact is a device and none can receive pushes. For example,
        // two inactive device rows fail, while one address row plus an inactive device passes.
        if(!notificationsEnabled && (devicesSelected > 0 && devicesSelected == contactViews.size())) {
            Toast.makeText(activity, BaseApplication.resources.getString(ResourceIds.no_active_contacts), Toast.LENGTH_LONG).show();
            conditionByKey.clear();
            conditionsToRemove.clear();
            removedConditions.clear();
            duplicateIndexes.clear();
            savedCount = 0;
            return false;
        }
        // A quote is needed, and non-line alerts also need the extra field data that conditions
        // are checked against; otherwise the method returns false.
        if(quoteItem.getQuote() != null && (usesPriceSource || quoteItem.getExtra() != null)) {
            // days is the span from now to the same moment one year later, in whole days: normally
            // 365, or 366 when the span includes 29 February. Edit mode replaces it with the
            // alert's remaining days.
            Calendar cal = Calendar.getInstance();
            Date now = cal.getTime();
            cal.add( Calendar.MONTH, 12 );
            Date result = cal.getTime();
            // The quote key is split on '|': the first part is mapped to a market through the
            // app's parameter lookup, and the second is the source.
            String ticker = new String(quoteItem.getQuote().getKey().split( "\\|" )[0]);
            String market = AppUtils.getAppState().getParamLookup().getValue(ticker);
            String source = new String(quoteItem.getQuote().getKey().split( "\\|" )[1]);
            String symbolTitle = quoteItem.getQuote().getName();
            int days = (int)(( result.getTime() - now.getTime() ) / ( 1000l * 60l * 60l * 24l ));
            String username = AppContext.getInstance().getUserSession().getUserName();

            // eliminate copies
            conditionByKey.clear();
            conditionsToRemove.clear();
            removedConditions.clear();
            duplicateIndexes.clear();
            savedCount = 0;

            ConditionView condition;
            // Each pair i<j is compared once, and a later row equal to an earlier one is queued
            // for removal. For example, with rows A, B, A the third row is queued and index 2 is
            // recorded below. A row equal to two earlier rows is queued twice, and its index is
            // then recorded twice.
            for(int i = 0; i < conditionViews.size() - 1; i++) {
                for(int duplicateIndex = i + 1; duplicateIndex < conditionViews.size(); duplicateIndex++) {
                    if(i != duplicateIndex && conditionViews.get(i).isSameCondition(conditionViews.get(duplicateIndex))) {
                        conditionsToRemove.add(conditionViews.get(duplicateIndex));
                    }
                }
            }

            for(ConditionView pos: conditionsToRemove) {
                if(conditionViews.contains(pos)) {
                    duplicateIndexes.add(Integer.valueOf(conditionViews.indexOf(pos)));
                }
            }

            // One Condition is reused for every row; its alert condition, timestamp and days are
            // overwritten before each encode.
            Condition mainTemplate = new Condition();
            TagParams rootTagCondition = new TagParams();
            AlertRecipient tagRecipient = new AlertRecipient(market, source, symbolTitle);
            GroupCondition geoCondition = null;
            rootTagCondition.setRecipient(tagRecipient);
            if(usesPriceSource) {
                // For line alerts the condition is the edited alert's own GroupCondition, so the
                // setters below change it in place.
                geoCondition = (GroupCondition) alertItem.getCondition().getAlertCondition();
            }

            for(int i = 0; i < conditionViews.size(); i++) {
                if(duplicateIndexes.contains(i)) continue;
                condition = conditionViews.get(i);
                // A line row cannot be saved before the price feed exists.
                if(condition.fixed && priceFeed == null) return false;
                // Only the first row hides its help text.
                if(i == 0) {
                    condition.setHelpVisible(false);
                } else {
                    condition.setHelpVisible(true);
                }
                // An 'N/A' field value means the quote has no data for the row's chosen type.
                if(!usesPriceSource && "N/A".equals(this.quoteItem.getExtra().getFieldValue((short)condition.getConditionType()))) return false;

                // Current value of the row's field. It is null when the value does not parse as a
                // number, which stops the save.
                Double targetThres = getConditionValue((short)condition.getConditionType());
                if(targetThres == null) {
                    return false;
                }
                double targetVal = targetThres.doubleValue();
                // For non-line alerts the row checks its own threshold against the current value,
                // and a failed check stops the save.
                if(!usesPriceSource && !condition.isConditionMet(targetVal, true, true)) {
                    return false;
                }

                // A fresh recipient and TagParams are built for each row, so each row's type, sign
                // and rate stay separate in conditionByKey.
                if(!condition.fixed) {
                    tagRecipient = new AlertRecipient(market, source, symbolTitle);
                    rootTagCondition = new TagParams();
                    rootTagCondition.setRecipient(tagRecipient);
                    tagRecipient.setType(condition.getConditionType());
                    rootTagCondition.setLabel(condition.getSign().toString());
                    rootTagCondition.setRate(condition.getPrice());
                    // A condition matching an existing alert is recorded with its row and skipped
                    // instead of being sent.
                    if(!isUnique(rootTagCondition)) {
                        conditionByKey.put(rootTagCondition, condition);
                        continue;
                    }
                } else {
                    if(geoCondition == null) return false;
                    geoCondition.setState(condition.state);
                    // Appearance is reset to -1, 0 and '+', and is set from the row only when its
                    // enabled box is checked.
                    geoCondition.setAppearance(-1, 0.0F, "+");
                    if(condition.isEnabledChecked()) {
                        geoCondition.setAppearance(condition.getDirection(), (float) condition.getValue(), condition.getOperator());
                    }
                    if(!isUnique(geoCondition)) {
                        conditionByKey.put(geoCondition, condition);
                        continue;
                    }
                }

                if(!condition.fixed) {
                    mainTemplate.setAlertCondition(rootTagCondition);
                } else {
                    mainTemplate.setAlertCondition(geoCondition);
                }
                // Does the alert still exist in the list
                if(alertItem != null && AlertConverter.findAlert(alertItem.getId(), new ArrayList<AlertInfo>(AppContext.getInstance().getUserSession().getAlerts())) == null) {
                    // The edited alert has vanished from the session, so the row is sent as a new
                    // alert; editMode stays false for the rest of this editor's life.
                    this.editMode = false;
                }

                MapObject extras;
                // Edit mode keeps the alert id, timescale flag, original timestamp and remaining
                // days. A new alert gets seconds as its timescale, the current time and the
                // one-year day count.
                if(editMode) {
                    extras = new MapObject(14);
                    extras.putInt(Fields.ALERT_ID.ordinal(), alertItem.getId());
                    extras.putBoolean(Fields.TIMESCALE_SECONDS.ordinal(), alertItem.timescaleSeconds);
                    mainTemplate.setTimestamp(alertItem.getCondition().getTimestamp());
                    mainTemplate.setDaysToLive(alertItem.getDaysUntilDue());
                    days = alertItem.getDaysUntilDue();
                } else {
                    extras = new MapObject(6);
                    extras.putBoolean(Fields.TIMESCALE_SECONDS.ordinal(), true);
                    mainTemplate.setDaysToLive(days);
                    mainTemplate.setTimestamp(System.currentTimeMillis());
                }
                // The condition is encoded before the contacts are read and is later prefixed with
                // 'SHOW|'.
                String condStr = ConditionCodec.encode(mainTemplate);
                // Recipient accumulators are reset per row, because each row is sent as its own
                // request carrying all contacts.
                emailRecipients = "";
                deviceRecipients = "";
                contactValues.clear();
                selectedContacts.clear();
                for(ContactView c : contactViews) {
                    // A contact that fails validation stops the save.
                    if(!c.validate(true, true)) {
                        return false;
                    }

                    AlertContact recipient = c.getSelectedContact();

                    // Prevent duplicate devices / contacts at the same time.
                    if(selectedContacts.contains(recipient)) {
                        // Duplicate recipients are detected with the vector's equals; the toast
                        // names the contact's address.
                        Toast.makeText(activity, BaseApplication.resources.getString( ResourceIds.duplicate_contact, recipient.getEmail() ),  Toast.LENGTH_LONG).show();
                        selectedContacts.clear();
                        return false;
                    }
                    selectedContacts.add(recipient);
                    switch(recipient.getContactField()) {
                        case EMAIL_ADDRESS:
                            emailRecipients += recipient.getEmail() + ';';
                            break;
                        case DEVICE:
                            if(recipient.getDevice() == null) {
                                return false;
                            }
                            // Device ids are joined with commas and addresses with semicolons. For
                            // example, ids 12 and 34 give '12,34,', which is trimmed below to
                            // '12,34'.
                            deviceRecipients += recipient.getDevice().deviceId + ",";
                            break;
                        default:
                            break;
                    }
                }

                // Mimic previous action condition string by prefixing it
                String outputCond = "SHOW|" + condStr;
                if(deviceRecipients.length() > 0) {
                    deviceRecipients = deviceRecipients.substring(0, deviceRecipients.length() - 1);
                }
                // The device list is written with putNonEmptyString and, when it has entries, also
                // stored under PUSH_DEVICES.
                extras.putNonEmptyString(Fields.PUSH_DEVICES_ID.ordinal(), deviceRecipients);
                extras.putInt(Fields.PUSH_MESSAGE_TYPE.ordinal(), AdditionalInfos.MessageTypes.PRICE_ALERT.ordinal());
                if(deviceRecipients.length() > 0) {
                    extras.putString(Fields.PUSH_DEVICES.ordinal(), deviceRecipients);
                }
                if(emailRecipients.length() > 0) {
                    emailRecipients = emailRecipients.substring(0, emailRecipients.length() - 1);
                }
                extras.putNonEmptyString(Fields.EMAIL_ADDRESS.ordinal(), emailRecipients);
                extras.putNonEmptyString(Fields.EMAIL_FROM.ordinal(), "no-reply@alerts.example");
                // ${INSTRUMENT}, ${CURRENT_VALUE} and ${DATE} are sent as literal text; the alert
                // service fills them in when the alert triggers.
                extras.putNonEmptyString(Fields.EMAIL_SUBJECT.ordinal(), "${INSTRUMENT} " + BaseApplication.resources.getString( ResourceIds.alert_subject ));
                extras.putString(Fields.USER_ID.ordinal(), username);
                extras.putString(Fields.ALERT_CONDITION.ordinal(), outputCond.toString());
                extras.putInt(Fields.DAYS_TO_LIVE.ordinal(), days);

                // Plain-text body: instrument, condition label and threshold, placeholders for the
                // current value and date, and the row's note when it has one.
                StringBuilder messageBody = new StringBuilder();
                messageBody.append(BaseApplication.resources.getString( ResourceIds.instrument_label ));
                messageBody.append(": ");
                messageBody.append(symbolTitle);
                messageBody.append("\n");
                messageBody.append(BaseApplication.resources.getString( ResourceIds.condition_label ));
                messageBody.append(": ");
                messageBody.append(condition.getConditionLabel());
                messageBody.append("\n");
                messageBody.append(BaseApplication.resources.getString( ResourceIds.value_label ));
                messageBody.append(":");
                messageBody.append(condition.getPrice());
                messageBody.append("\n");
                messageBody.append(BaseApplication.resources.getString( ResourceIds.current_value_label ));
                messageBody.append(": ");
                messageBody.append("${CURRENT_VALUE}");
                messageBody.append("\n");
                messageBody.append(BaseApplication.resources.getString( ResourceIds.date_label ));
                messageBody.append(": ");
                messageBody.append("${DATE}");
                if(condition.getNote() != null && !condition.getNote().equals("")) {
                    messageBody.append("\n");
                    messageBody.append(BaseApplication.resources.getString( ResourceIds.note_label ));
                    messageBody.append(" ");
                    messageBody.append(condition.getNote());
                }
                extras.putNonEmptyString(Fields.EMAIL_CONTENT.ordinal(), messageBody.toString());
                extras.putNonEmptyString(Fields.COOKIE.ordinal(), AlertsConfig.sessionCookie);
                // sendRequest returns a request id, which links the pending event and the rebuilt
                // alert to this request.
                int req = Alert.sendRequest(new RequestBase(extras));
                PendingAlertEvent alert = new PendingAlertEvent();
                // Tag rows record threshold, title and sign on the pending event; line rows only
                // mark it as a group event.
                if(!condition.fixed) {
                    alert.level = condition.getPrice();
                    condition.getConditionLabel();
                    alert.title = symbolTitle;
                    getConditionValue((short)condition.getConditionType()).doubleValue();
                    alert.condition = condition.getSign();
                } else {
                    alert.group = true;
                }
                alert.requestId = req;
                AppContext.getInstance().getUserSession().getPendingEvents().add(alert);
                // The session copy is rebuilt from the same extras that were sent, through
                // toAlertData and toAlertObject.
                AlertInfo updatedItem = AlertConverter.toAlertObject(AlertConverter.toAlertData(extras));
                updatedItem.requestId = req;
                // Edit mode replaces the entry with the same id and refreshes the manager's active
                // list, re-running the search when a search state is set. A new alert is appended
                // and its 'market|source' key is registered.
                if(editMode) {
                    for(int k = 0; k < AppContext.getInstance().getUserSession().getAlerts().size(); k++) {
                        if(AppContext.getInstance().getUserSession().getAlerts().get(k).getId() == updatedItem.getId()) {
                            AppContext.getInstance().getUserSession().getAlerts().set(k, updatedItem);
                            break;
                        }
                    }
                    alertItem = updatedItem;

                    if(NavigationHelper.alertManagerScreen != null) {
                        // Update data source
                        AlertListView alertLv = NavigationHelper.alertManagerScreen.getAdapters().get(Alert.AlertType.ACTIVE);
                        alertLv.adapter.alerts = AppContext.getInstance().getUserSession().getAlerts();
                        if(NavigationHelper.configState != null) {
                            alertLv.adapter.startSearch(NavigationHelper.configState);
                        } else {
                            alertLv.adapter.refresh();
                        }
                    }
                } else {
                    alertItem = updatedItem;
                    AppContext.getInstance().getUserSession().getAlerts().add(updatedItem);
                    String index = market + "|" + source;
                    AppContext.getInstance().getUserSession().registerKey(index);
                }
                // Counts the requests sent in this save, for the message below.
                savedCount++;
            }
            if(NavigationHelper.getSessionManager() != null && NavigationHelper.getSessionManager().getAlertsScreen() != null && NavigationHelper.getSessionManager().getAlertsScreen().getQuoteAdapter() != null) {
                NavigationHelper.getSessionManager().getAlertsScreen().getQuoteAdapter().notifyDataSetChanged();
            }
            contactValues.clear();
            selectedContacts.clear();
            // True means every row was sent. Otherwise rows are walked from the end, so removing
            // one does not shift those still to visit. Reported rows stay and sent rows are
            // removed. The message lists the rejected conditions, then adds a saved notice when
            // any were sent.
            if(conditionByKey.isEmpty() && conditionsToRemove.isEmpty()) {
                return true;
            } else {
                String message = "";
                for(int i = conditionViews.size() - 1; i >= 0; i--) {
                    condition = conditionViews.get(i);
                    if(conditionByKey.containsValue(condition) || conditionsToRemove.contains(condition)) {
                        // The row's sign is mapped to the Sign constant with the same ordinal for
                        // the message text.
                        message += BaseApplication.resources.getString( ResourceIds.condition_exists, symbolTitle, condition.getConditionLabel(), Sign.values()[condition.getSign().ordinal()], Double.valueOf( condition.getPrice() ));
                    } else {
                        conditionContainer.removeView(condition.rootView);
                        conditionViews.remove(condition);
                    }
                }
                updateConditionColors();
                if(!conditionViews.isEmpty() && conditionViews.get(0) != null) {
                    conditionViews.get(0).setHelpVisible(false);
                }
                if(savedCount > 1 ) {
                    message += BaseApplication.resources.getString( ResourceIds.alerts_saved );
                } else if(savedCount == 1) {
                    message += BaseApplication.resources.getString( ResourceIds.alert_saved );
                }
                if(!"".equals(message)) {
                    showMessage(message);
                }
            }
        } else {
            return false;
        }

        // Reached after reporting duplicates or existing alerts, so the caller treats the save as
        // incomplete.
        return false;
    }

    /**
     * Wires the six buttons. bindViews must have run first, since every button field is read here.
     */
    public final void bindClickListeners() {
        saveDefaultsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveDefaultContacts(view);
            }
        });
        loadDefaultsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadDefaultContacts(view);
            }
        });
        addConditionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adding a row needs quote and extra data. The new row is created, colored by its
                // position and scrolled into view.
                if(getSource(AlertEditor.this).getQuote() == null || getSource(AlertEditor.this).getExtra() == null) {
                    return;
                }

                int conditionKey = getConditionIndex(AlertEditor.this);
                if(conditionKey == -1) {
                    conditionKey = getSource(AlertEditor.this).getQuote().getType();
                }
                ConditionView conditionView = null;

                if(AppContext.getInstance().getTypeGroups().size() > 0) {
                    // Add condition view bound to the quote item
                    for(TypeGroup tg : AppContext.getInstance().getTypeGroups()) {
                        if(tg.getType() == conditionKey) {
                            // New rows take the inverse of editMode as their second argument,
                            // while the first row from bindViews passes false.
                            conditionView = new ConditionView(getActivity(AlertEditor.this), !editMode, getSource(AlertEditor.this), conditionKey, getConditionContainer(
                                    AlertEditor.this), tg.getValues(), usesPriceSource);
                        }
                    }
                } else {
                    conditionView = new ConditionView(getActivity(AlertEditor.this), !editMode, getSource(AlertEditor.this), conditionKey, getConditionContainer(
                            AlertEditor.this), new Vector<Integer>(), usesPriceSource);
                }
                if(conditionView == null) return;
                if(conditionViews.size() % 2 == 0) {
                    conditionView.rootView.setBackgroundColor( NavigationHelper.getTheme().getEvenRowColor() );
                } else {
                    conditionView.rootView.setBackgroundColor( NavigationHelper.getTheme().getOddRowColor() );
                }
                conditionViews.add(conditionView);
                getConditionContainer(AlertEditor.this).addView(conditionView.rootView, getRowParams(AlertEditor.this));
                refreshPrices(true);
                if(!editMode) {
                    // Scrolls by the height of the first row. In edit mode the manager screen's
                    // list scrolls instead, over 300 ms, so that path requires the manager screen
                    // to exist.
                    getScrollView(AlertEditor.this).smoothScrollBy(0, getConditionContainer(AlertEditor.this).getChildAt(0).getHeight());
                } else {
                    AlertListView listView = NavigationHelper.alertManagerScreen.getAdapters().get(Alert.AlertType.ACTIVE);
                    listView.listView.smoothScrollBy(getConditionContainer(AlertEditor.this).getChildAt(0).getHeight(), 300);
                }
            }
        });
        addContactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showContactPicker(false, null);
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving requires a logged-in session; otherwise a login message is shown when the
                // activity is a BaseActivity.
                if(!AppContext.getInstance().isLoggedIn()){
                    if(getActivity(AlertEditor.this) instanceof BaseActivity) {
                        ((BaseActivity)getActivity(AlertEditor.this)).showMessageDialog(1, ResourceIds.login_required, ResourceIds.login_to_save);
                    }
                    return;
                }
                if(trySaveAlert(AlertEditor.this)) {
                    // The result carries the new request id and the fragment id passed in by the
                    // caller, defaulting to 0.
                    Intent result = new Intent()
                            .putExtra("com.veldefen.alert_req_id", alertItem.requestId)
                            .putExtra("fragId", getActivity(AlertEditor.this).getIntent().getIntExtra("fragId", 0));
                    getActivity(AlertEditor.this).setResult(Activity.RESULT_OK, result);

                    if(getActivity(AlertEditor.this) instanceof AlertActivity) {
                        setSaved(AlertEditor.this, true);
                        // Inside AlertActivity the save is marked done, and the activity finishes
                        // after 200 ms on the Timer's thread.
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                getActivity(AlertEditor.this).finish();
                            }
                        };
                        Timer timer = new Timer();
                        timer.schedule(task, 200);
                    } else {
                        // Collapse group after save succeeded
                        AlertListView lv = NavigationHelper.alertManagerScreen.getAdapters().get(Alert.AlertType.ACTIVE);
                        // Outside AlertActivity the saved alert's group is collapsed. Its position
                        // is found by identity in the filtered list when that list has entries,
                        // else in the full list; the last match wins, and 0 is used when none is
                        // found.
                        int group = 0;
                        if(lv.adapter.filteredAlerts.isEmpty()) {
                            for(int i = 0, j = lv.adapter.alerts.size(); i < j; i++) {
                                if(alertItem == lv.adapter.alerts.get(i)) {
                                    group = i;
                                }
                            }
                        } else {
                            for(int i = 0, j = lv.adapter.filteredAlerts.size(); i < j; i++) {
                                if(alertItem == lv.adapter.filteredAlerts.get(i)) {
                                    group = i;
                                }
                            }
                        }
                        lv.listView.collapseGroup(group);
                    }
                }
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An unsaved new alert in AlertActivity is simply closed. Anything else needs a
                // login and a confirmation before deletion.
                if(getActivity(AlertEditor.this) instanceof AlertActivity && !editMode) {
                    getActivity(AlertEditor.this).finish();
                } else {
                    if(!AppContext.getInstance().isLoggedIn()) {
                        if(getActivity(AlertEditor.this) instanceof BaseActivity) {
                            ((BaseActivity)getActivity(AlertEditor.this)).showMessageDialog(1, ResourceIds.login_required, ResourceIds.login_to_delete);
                        }
                        return;
                    }
                    showDeleteDialog(AlertEditor.this, BaseApplication.resources.getString(ResourceIds.delete_title), BaseApplication.resources.getString(ResourceIds.delete_message));
                }
            }
        });
    }

    /**
     * Fills the details area with label and value pairs for the quote's fields, two pairs per row.
     * Every value view goes into labelViews, tagged with its field key, so refreshPrices can
     * update it. Line alerts get a single pair for field 10. Nothing happens without a quote item.
     */
    public final void populateDetails() {
        if(quoteItem == null) {
            return;
        }
        titleView.setText(quoteItem.getQuote().getName());
        // valueParams is shared, so this 5 dp left margin applies to every view that uses it.
        valueParams.leftMargin = (int)(BaseApplication.density * 5.0F);
        detailsContainer.setOrientation(LinearLayout.VERTICAL);
        labelViews.clear();

        int conditionKey = getSourceType();
        if(conditionKey == -1) {
            conditionKey = quoteItem.getQuote().getType();
        }
        if(AppContext.getInstance().getTypeGroups().size() > 0 && !usesPriceSource) {
            for(TypeGroup tg : AppContext.getInstance().getTypeGroups()) {
                if(tg.getType() == conditionKey) {
                    TextView fieldLabel, fieldValue;
                    LinearLayout tableRow = null;
                    int idx = 0;
                    int totalFields = tg.getValues().size();
                    // An even index starts a new row, and the row is added when it has no parent
                    // yet, that is, on its first pair. For example, five fields give rows of 2, 2
                    // and 1 pairs.
                    while(idx < totalFields) {
                        int fieldKey = tg.getValues().get(idx);

                        // two fields per row
                        if(idx % 2 == 0) {
                            tableRow = new LinearLayout(activity);
                            tableRow.setGravity(Gravity.RIGHT);
                        }
                        fieldLabel = new TextView(activity);
                        fieldValue = new TextView(activity);
                        if(BaseApplication.typefaceRegular != null) {
                            fieldLabel.setTypeface(BaseApplication.typefaceRegular);
                            fieldValue.setTypeface(BaseApplication.typefaceRegular);
                        }
                        fieldLabel.setLayoutParams(valueParams);
                        fieldValue.setLayoutParams(labelParams);
                        AccountInfo prefs = AppContext.getInstance().getAppInfo().getAccountInfo();
                        // The label text comes from the account's field mapping, and the tag's own
                        // label is used when that gives an empty name. With no matching tag the
                        // label stays empty.
                        for(Tag2 tag : AppContext.getInstance().getFields()) {
                            if(fieldKey == tag.getCode()) {
                                String name = AlertConverter.getAlertTypeLabel(prefs.resolveFid( (short)tag.getCode() ));
                                if(name.length() == 0) name = tag.getLabel();
                                fieldLabel.setText(name + ": ");
                            }
                        }

                        // Values start as 'N/A' until refreshPrices or updateTriggerValues writes
                        // the real figure.
                        fieldValue.setText("N/A");
                        fieldValue.setTag(Integer.valueOf(fieldKey));
                        fieldLabel.setTextColor(NavigationHelper.getTheme().getTextColor());
                        fieldValue.setTextColor(NavigationHelper.getTheme().getTextColor());
                        labelViews.add(fieldValue);
                        tableRow.addView(fieldLabel);
                        tableRow.addView(fieldValue);
                        if(tableRow.getParent() == null) {
                            tableParams.gravity = Gravity.RIGHT;
                            tableRow.setLayoutParams(tableParams);
                            detailsContainer.addView(tableRow);
                        }
                        idx++;
                    }
                }
            }
        } else if(usesPriceSource) {
            TextView fieldLabel, fieldValue;
            LinearLayout tableRow = new LinearLayout(activity);
            tableRow.setGravity(Gravity.RIGHT);
            fieldLabel = new TextView(activity);
            fieldValue = new TextView(activity);
            if(BaseApplication.typefaceRegular != null) {
                fieldLabel.setTypeface(BaseApplication.typefaceRegular);
                fieldValue.setTypeface(BaseApplication.typefaceRegular);
            }
            fieldLabel.setLayoutParams(valueParams);
            fieldValue.setLayoutParams(labelParams);
            AccountInfo prefs = AppContext.getInstance().getAppInfo().getAccountInfo();
            for(Tag2 tag : AppContext.getInstance().getFields()) {
                if(10 == tag.getCode()) {
                    String name = AlertConverter.getAlertTypeLabel(prefs.resolveFid((short)tag.getCode()));
                    if(name.length() == 0) name = tag.getLabel();
                    fieldLabel.setText(name + ": ");
                }
            }

            fieldValue.setText("N/A");
            fieldValue.setTag(Integer.valueOf(10));
            fieldLabel.setTextColor(NavigationHelper.getTheme().getTextColor());
            fieldValue.setTextColor(NavigationHelper.getTheme().getTextColor());
            labelViews.add(fieldValue);
            tableRow.addView(fieldLabel);
            tableRow.addView(fieldValue);
            if(tableRow.getParent() == null) {
                tableParams.gravity = Gravity.RIGHT;
                tableRow.setLayoutParams(tableParams);
                detailsContainer.addView(tableRow);
            }
        }
    }

    /**
     * Replaces rootView with the triggered-alert layout and lists the alert's message and its
     * recipients: the on-screen flag, addresses joined with ';', and device names. Both buttons
     * are hidden.
     */
    public final void populateTriggeredView() {
        rootView = inflater.inflate(LayoutIds3.alert_triggered, container, false);
        Button firstButton = (Button) rootView.findViewById(ViewIds.triggered_first_button);
        Button secondButton = (Button) rootView.findViewById(ViewIds.triggered_second_button);
        RelativeLayout containerTb = (RelativeLayout) rootView.findViewById(ViewIds.triggered_background);
        containerTb.setBackgroundColor( NavigationHelper.getTheme().getConfiguredIconColor() );

        TableLayout detailsLayout = (TableLayout) rootView.findViewById(ViewIds.triggered_table);
        LinearLayout tableRow = (LinearLayout) rootView.findViewById(ViewIds.triggered_details);

        firstButton.setVisibility(View.GONE);
        secondButton.setVisibility(View.GONE);

        alertItem.getCondition();
        tableRow.addView(createLabelRow(BaseApplication.resources.getString( ResourceIds.alert_message ), "", NavigationHelper.getTheme().getLabelColor()));
        tableRow.addView(createDetailRow(alertItem.getEmailContent(), ""));
        // An empty row serves as a spacer between the message and the notifications section.
        tableRow.addView(createDetailRow("", ""));
        tableRow.addView(createLabelRow(BaseApplication.resources.getString( ResourceIds.notifications ), "", NavigationHelper.getTheme().getLabelColor()));

        if(alertItem.isOnScreen()) {
            tableRow.addView(createDetailRow(BaseApplication.resources.getString( ResourceIds.on_screen ) + " ", ""));
        }

        if(alertItem.getEmailAddresses().length > 0) {
            String addresses[] = alertItem.getEmailAddresses();
            String str = "";
            for(String address : addresses) {
                str += address + ";";
            }
            tableRow.addView(createDetailRow(BaseApplication.resources.getString( ResourceIds.email_addresses ) + " ", str));
        }
        List<Device> actives = DeviceManager.getInstance().getActiveDevices();
        List<Device> inactives = DeviceManager.getInstance().getInactiveDevices();
        // Each stored id is parsed as an integer and matched against the active and then the
        // inactive devices, and names are appended with ';'. An unknown id adds nothing, and a
        // non-numeric id throws NumberFormatException.
        if(alertItem.getDeviceIds().length > 0) {
            String contacts[] = alertItem.getDeviceIds();
            String names = "";
            for(String id : contacts) {
                for(Device device : actives) {
                    if(device.deviceId == Integer.parseInt(id)) {
                        names += device.deviceName + ";";
                    }
                }
                for(Device inactiveDevice : inactives) {
                    if(inactiveDevice.deviceId == Integer.parseInt(id)) {
                        names += inactiveDevice.deviceName + ";";
                    }
                }
            }
            tableRow.addView(createDetailRow(BaseApplication.resources.getString( ResourceIds.push_devices ) + " ", names));
        }
    }

    /**
     * Updates the detail values and condition rows from the quote's extra data. Line alerts and
     * quotes without data are skipped.
     */
    public void refreshPrices(boolean force) {
        if(quoteItem.getQuote() == null || usesPriceSource || quoteItem.getExtra() == null) {
            return;
        }
        ColumnLookup l = AppContext.getInstance().getSettings().getColumnLookup();
        Iterator<TextView> it = labelViews.iterator();

        while(it.hasNext()) {
            TextView tv = it.next();
            // Each label's tag holds the field key set by populateDetails.
            short key = ((Integer)tv.getTag()).shortValue();
            String value = quoteItem.getExtra().getFieldValue(key);
            if(value != null) {
                tv.setText(ChartHelper.formatStoredPrice(key, value, quoteItem.getQuote().getIndex(), l));
            }
        }

        // In edit mode only the detail labels refresh; condition rows keep the stored threshold.
        if(editMode) return;
        if(usesPriceSource) {
            return;
        }
        for(ConditionView cv : conditionViews) {
            String cval = this.quoteItem.getExtra().getFieldValue((short)cv.getConditionType());

            // A row the user is not touching, and whose price was never set by hand, follows the
            // live value. A row with a hand-set price instead re-checks its condition against the
            // live value, using NaN when that value is 'N/A' or unparsable. A focused row is left
            // alone so typing is not overwritten.
            if(!cv.hasFocus() && !cv.priceFocused) {
                cv.setPriceText(cval); // always just update threshold and price field with latest value
            } else if(!cv.hasFocus() && cv.priceFocused) {
                Double lastVal = parseOptionalDouble(cval);
                if("N/A".equals(cval) || lastVal == null) {
                    cv.isConditionMet(Double.NaN, false, true);
                } else {
                    cv.isConditionMet(lastVal, false, true);
                }
            }
        }
    }

    /**
     * Asks the user to enable push source 1. A BaseActivity shows its own dialog 13; otherwise an
     * OptionsDialog is built, and its confirm button does the work on a new thread.
     */
    public final void showPushPermissionDialog() {
        if(activity instanceof BaseActivity) {
            ((BaseActivity)activity).showDialog(13, null);
        } else {
            OptionsDialog pushDialog = new OptionsDialog(activity);
            pushDialog.setMessage(activity.getResources().getString( ResourceIds.enable_push_message ));
            pushDialog.setButton(Dialog.BUTTON_NEGATIVE, activity.getResources().getString(ResourceIds.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    dialog.dismiss();
                }
            });
            pushDialog.setButton(Dialog.BUTTON_POSITIVE, activity.getResources().getString( ResourceIds.confirm ), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // enable push source 1 for the current device
                            SharedPreferences pref = UserSettingsStore.getDefaultPreferences(BaseApplication.appContext, AppContext.getInstance().getUserSession().getUserName());
                            int actualDeviceId = PushRegistry.getDeviceId(getActivity(AlertEditor.this), AppContext.getInstance().getUserSession().getUserName());
                            // Registers '1|1' for this device, then rewrites PUSH_NOTIFS so the
                            // stored list agrees with it.
                            PushRequests.registerPushSources(new String[] { "1|1" }, actualDeviceId);
                            SharedPreferences.Editor editor = pref.edit();
                            boolean userHasSetPreferences = pref.contains("PUSH_NOTIFS");
                            List<String> provSettings = null;
                            if(userHasSetPreferences) {
                                try {
                                    provSettings = (List<String>) AppUtils.deserialize(pref.getString("PUSH_NOTIFS", null));
                                } catch (Exception e) {
                                }
                            }
                            List<String> finals;
                            // Existing entries keep their values except id 1, which becomes '1|1';
                            // for example ['1|0', '3|1'] turns into ['1|1', '3|1']. Without stored
                            // settings, the list is built from the markets as 'id|flag' entries
                            // with id 1 forced on.
                            if (provSettings != null) {
                                finals = new ArrayList<String>();
                                for (String entry : provSettings) {
                                    int id = Integer.parseInt(entry.split("\\|")[0]);
                                    String para = id == 1 ? "1|1" : entry;
                                    finals.add(para);
                                }
                            } else {
                                finals = new ArrayList<String>();
                                for (MarketItem item : AppContext.getInstance().getMarkets()) {
                                    if (item.getId() != 1) {
                                        String para = item.getId() + "|" + (item.isEnabled() ? 1 : 0);
                                        finals.add(para);
                                    } else {
                                        finals.add(item.getId() + "|1");
                                    }
                                }
                            }
                            try {
                                editor.putString("PUSH_NOTIFS", StringUtils.serialize(finals)).commit();
                            } catch (Exception e) {
                            }
                            // The token refresh runs last, after the settings are committed.
                            PushRegistry.refreshToken(NavigationHelper.appContext, AppContext.getInstance().getUserSession().getUserName());
                        }
                    }).start();
                }
            });
            pushDialog.show();
        }
    }

    /**
     * Shows the contacts not yet used. With addRow the chosen contact fills the given row. Without
     * it a new row is added, directly if only one name is offered. The index chosen in the dialog
     * is applied to availableContacts, so the two lists must line up, which holds when no device
     * was filtered out by the found check.
     */
    public void showContactPicker(boolean addRow, final ContactView selectedContact) {

        final OptionsDialog dialog = new OptionsDialog(activity);
        Vector<String> entries = new Vector<String>();
        // Reloaded first, so devices already shown in a row are not offered.
        loadAvailableContacts();
        dialog.setButton(Dialog.BUTTON_NEUTRAL, ResourceIds.manage_contacts, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                Intent showPref = new Intent();
                showPref.setClass(getActivity(AlertEditor.this), AppPreferences.class);
                showPref.putExtra("SCREEN_KEY", AppPreferences.alertSettingsKey);
                getActivity(AlertEditor.this).startActivity(showPref);
            }
        });

        for(AlertContact contact : availableContacts) {
            switch(contact.getContactField()) {
                case EMAIL_ADDRESS:
                    entries.add(ContactFields.EMAIL_ADDRESS.toString());
                    break;
                case DEVICE:
                    boolean found = false;
                    for(ContactView cv : contactViews) {
                        if(cv.getSelectedContact().getContactField() == ContactFields.DEVICE && cv.getSelectedContact().getDevice() != null
                                && contact.getDevice() != null
                                && cv.getSelectedContact().getDevice().deviceId == contact.getDevice().deviceId) {
                            found = true;
                        }
                    }
                    if(contact.getDevice() != null && !found) {
                        entries.add(contact.getDevice().deviceName);
                    }
                    break;
                default:
                    break;
            }
        }

        contactNames = new CharSequence[entries.size()];
        int idx = 0;
        for(CharSequence seq : entries) {
            contactNames[idx] = seq;
            idx++;
        }
        if(addRow) {
            dialog.setListItems(contactNames, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface d, int which) {
                    // An index past the list is ignored. The chosen contact is removed from
                    // availableContacts so it is not offered again.
                    if(which >= availableContacts.size()) {
                        return;
                    }
                    selectedContact.selectContact(availableContacts.elementAt(which));
                    availableContacts.remove(which);
                    contactDialog = null;
                }
            });
            dialog.show();
        } else {
            // A single name skips the dialog: the first available contact becomes a new row and
            // its address field loses focus. The unshown dialog is still stored as contactDialog
            // below.
            if(contactNames.length == 1) {
                ContactView view = new ContactView(activity, true, contactContainer, editMode);
                if(contactViews.size() % 2 == 0) {
                    view.rootView.setBackgroundColor( NavigationHelper.getTheme().getEvenRowColor() );
                } else {
                    view.rootView.setBackgroundColor( NavigationHelper.getTheme().getOddRowColor() );
                }
                view.selectContact(availableContacts.elementAt(0));
                contactViews.add(view);
                contactContainer.addView(view.rootView, rowParams);
                view.addressField.clearFocus();
            } else {
                dialog.setListItems(contactNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if(which >= availableContacts.size()) {
                            return;
                        }
                        ContactView view = new ContactView(getActivity(AlertEditor.this), true, getContactContainer(AlertEditor.this), editMode);
                        if(contactViews.size() % 2 == 0) {
                            view.rootView.setBackgroundColor( NavigationHelper.getTheme().getEvenRowColor() );
                        } else {
                            view.rootView.setBackgroundColor( NavigationHelper.getTheme().getOddRowColor() );
                        }
                        view.selectContact(availableContacts.elementAt(which));
                        availableContacts.remove(which);
                        contactViews.add(view);
                        getContactContainer(AlertEditor.this).addView(view.rootView, getRowParams(AlertEditor.this));
                        contactDialog = null;
                    }
                });
                dialog.show();
            }
        }
        // Any dialog still open from an earlier call is closed and replaced by this one.
        if(contactDialog != null && contactDialog.isShowing()) {
            contactDialog.dismiss();
        }
        contactDialog = dialog;
    }

    /**
     * Asks for confirmation, then deletes the alert locally. It collapses the alert's group in the
     * manager list, queues a delete request object, removes the alert from the session and
     * refreshes the related screens. The negative button carries the confirm label and performs
     * the deletion; the positive one cancels.
     */
    public final void showDeleteConfirmation(String header, String message) {
        OptionsDialog dialog = new OptionsDialog(activity);
        if(header != null && !"".equals(header)) {
            dialog.setTitle(header);
        }

        dialog.setButton(Dialog.BUTTON_NEGATIVE, ResourceIds.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // The default position is the alert's index in the session list. With an active
                // search it becomes the index in the filtered list, from which the alert is also
                // removed.
                int position = AppContext.getInstance().getUserSession().getAlerts().indexOf(alertItem);
                if(NavigationHelper.alertManagerScreen != null) {
                    AlertListView lv = NavigationHelper.alertManagerScreen.getAdapters().get(Alert.AlertType.ACTIVE);
                    if(NavigationHelper.configState != null) {
                        for(int i = 0; i < lv.adapter.filteredAlerts.size(); i++) {
                            if(lv.adapter.filteredAlerts.get(i).getId() == alertItem.getId()) {
                                lv.adapter.filteredAlerts.remove(i);
                                position = i;
                                break;
                            }
                        }
                    }
                    lv.listView.collapseGroup(position);
                }
                // The delete request is built before the alert is removed and is then added to the
                // session's deleted list.
                DeletedAlertObject requestDataObject = Alert.buildAlertWithIds(alertItem, (byte) 1, true);
                for (int i = 0; i < AppContext.getInstance().getUserSession().getAlerts().size(); i++) {
                    AlertInfo al = AppContext.getInstance().getUserSession().getAlerts().get(i);
                    if (al.getId() == alertItem.getId()) {
                        AppContext.getInstance().getUserSession().removeAlertInfo(al);
                        AppContext.getInstance().getUserSession().getAlerts().remove(i);
                        break;
                    }
                }
                AppContext.getInstance().getUserSession().getDeletedAlerts().add(requestDataObject);
                if(NavigationHelper.alertManagerScreen != null) {
                    NavigationHelper.alertManagerScreen.getAdapters().get(Alert.AlertType.ACTIVE).adapter.refresh();
                    AlertListView lv = NavigationHelper.alertManagerScreen.getAdapters().get(Alert.AlertType.DELETED);
                    lv.adapter.refresh();
                    lv.sortAlerts(null, null);
                    if(NavigationHelper.configState != null) {
                        lv.adapter.startSearch(NavigationHelper.configState);
                    }
                }
                if(NavigationHelper.getSessionManager() != null) {
                    NavigationHelper.getSessionManager().refreshDisplay();
                }
                if(NavigationHelper.getSessionManager() != null && NavigationHelper.getSessionManager().getAlertsScreen() != null) {
                    NavigationHelper.getSessionManager().getAlertsScreen().refreshVisibleItems();
                }
                // The result is set to RESULT_CANCELED with the deleted alert's id and the
                // caller's fragment id.
                getActivity(AlertEditor.this).setResult(Activity.RESULT_CANCELED, new Intent().putExtra("alertId", alertItem.getId()).putExtra("fragId", getActivity(AlertEditor.this).getIntent().getIntExtra("fragId", 0)));
                d.dismiss();
                // In edit mode the activity closes only when no manager screen is shown.
                if(editMode) {
                    if(NavigationHelper.alertManagerScreen == null) {
                        getActivity(AlertEditor.this).finish();
                    }
                }
            }
        });
        dialog.setButton(Dialog.BUTTON_POSITIVE, ResourceIds.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                d.dismiss();
            }
        });

        dialog.setMessage(message);
        dialog.show();
    }

    public void showMessage(String message) {
        AppUtils.showMessageDialog(activity, null, message);
    }

    /**
     * Projects the edited line to the last point of the series and writes the result into the UI.
     * The array fetched with 100 is searched for the line's x, and the array fetched with 104
     * supplies the latest value. priceFeed must be set and alertItem must hold a GroupCondition;
     * the method returns early while the feed has no arrays.
     */
    public final void updateTriggerValues() {

        GroupCondition preGeoCondition = (GroupCondition) alertItem.getCondition().getAlertCondition();
        final double[] presentPrice = priceFeed.chart.getDataArray(104);
        double[] prices = priceFeed.chart.getDataArray(100);

        if(presentPrice == null || prices == null) return;
        double x1 = preGeoCondition.getX() * 1000d;
        // If the line starts before the loaded data and the chart has fewer than 1000 points,
        // pointCount is set to the current size plus 200 and the running request is cancelled. For
        // example, 300 points give a pointCount of 500. The computation then waits for the next
        // callback.
        if(x1 < prices[0] && priceFeed.chart.size2() < 1000) {
            // x1 is outside of bounds of the present price range, request more data
            pointCount = priceFeed.chart.size2() + 200;
            DataRequester.getInstance().cancel(priceFeed.chart.reqId);
            return;
        }
        pointCount = 0;
        // Binary search over the first mX.size() entries. A negative result means the exact x is
        // not in the series, and nothing is updated.
        int x1Index = ArrayUtils3.binarySearch(prices, 0, priceFeed.chart.mX.size(), x1);

        if(x1Index < 0) return;
        double slope = preGeoCondition.getSlope();
        if(slope != 0) {
            previousValue = Double.valueOf(preGeoCondition.getY2());
        } else {
            previousValue = Double.valueOf(preGeoCondition.getY1());
        }

        // rangeStart is the anchor index and rangeEnd the last index. If they coincide, rangeEnd
        // is moved back one so the distance is 1 rather than 0.
        rangeStart = Double.valueOf(x1Index);
        rangeEnd = priceFeed.chart.mXY.size() - 1;
        if(rangeEnd == rangeStart) rangeEnd -= 1d;
        // Example: anchor index 90, 100 points, slope 0.001 and anchor value 1.2 give rangeEnd 99
        // and a projected value of 0.001 × 9 + 1.2 = 1.209.
        projectedValue = (slope * Math.abs(rangeEnd - rangeStart) + previousValue);
        // The last value of the 104 array becomes each row's threshold.
        final double lastValue = presentPrice[priceFeed.chart.mXY.size() - 1];
        // Views may only be touched on the UI thread, and feed callbacks arrive through
        // onDataUpdate and onTickUpdate, so the UI changes are posted.
        BaseApplication.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ColumnLookup l = AppContext.getInstance().getSettings().getColumnLookup();

                for(TextView tv : (Vector<TextView>) getLabelViews(AlertEditor.this)) {
                    try {
                        int key = ((Integer)tv.getTag()).intValue();
                        // Only labels tagged with field 10 are updated here.
                        if (key != 10) continue;
                        tv.setText(ChartHelper.formatPrice((short) key, presentPrice[priceFeed.chart.size2() - 1], getSource(AlertEditor.this).getQuote().getIndex(), l));
                    } catch(Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // Re-enables the save button the constructor disabled, now that a projection
                // exists.
                rootView.findViewById(ViewIds.save_button).setEnabled(true);
                for(ConditionView cv : conditionViews) {
                    cv.threshold = lastValue;
                    cv.setPriceAndRecalculate(ChartHelper.formatPrice((short) 104, projectedValue, decimals, l));
                }
            }

        });
    }

    /**
     * pointCount is how many points the editor wants from the feed; it is zero when no more
     * history is needed.
     */
    @Override
    public int getPointCount() {
        return pointCount;
    }

    /**
     * Request id of the shared chart; priceFeed must be set.
     */
    @Override
    public int getRequestId() {
        return priceFeed.chart.reqId;
    }

    /**
     * Full data arrived, so decimals are taken from the update before the projection is redone.
     */
    @Override
    public void onDataUpdate(DataUpdate info) {
        decimals = info.getDecimals();
        updateTriggerValues();
    }

    /**
     * A null candle forces a recomputation. Otherwise only final candles recompute, using the
     * candle's index as the decimal count.
     */
    @Override
    public void onTickUpdate(Candle candle) {
        if(candle == null) {
            updateTriggerValues();
            return;
        }
        if(candle.isFinal()) {
            decimals = candle.getIndex();
            updateTriggerValues();
        }
    }

    @Override
    public void onSeriesEnd(int pointIndex) {
    }

    /**
     * Rebuilds the contact choices: one e-mail entry per configured address, then each active
     * device that has push source 1 switched on and is not already shown in a row. Older protocol
     * versions keep sources as 'id|flag' strings; newer ones use status objects.
     */
    public void loadAvailableContacts() {
        availableContacts.clear();
        // one generic e-mail entry per configured address
        for(String email : AlertsConfig.addresses) {
            // The entry carries only the e-mail type, not the address itself.
            availableContacts.add(new AlertContact(ContactFields.EMAIL_ADDRESS));
        }

        for(Device device : DeviceManager.getInstance().getActiveDevices()) {
            boolean pushActive = true;
            if(ProtocolInfo.version < 2) {
                for (String source : device.getPushSources()) {
                    String[] pair = source.split("\\|");
                    // A device is skipped when source 1 has flag 0; strings without '|' are
                    // ignored.
                    if (pair.length > 1 && Integer.parseInt(pair[0]) == 1 && Integer.parseInt(pair[1]) == 0) {
                        pushActive = false;
                        break;
                    }
                }
            } else {
                for(DevicePushSourceStatus status : device.getPushSourceStatus()) {
                    int sourceId = status.getPushSourceId();
                    boolean enabled = status.isActive();
                    if(sourceId == 1 && !enabled) {
                        pushActive = false;
                        break;
                    }
                }
            }
            // skip devices where push source 1 is switched off
            if(!pushActive) continue;
            boolean found = false;
            for(ContactView cw : contactViews) {
                if(cw.getSelectedContact().getDevice() != null && cw.getSelectedContact().getDevice().deviceId == device.deviceId) {
                    found = true;
                    break;
                }
            }
            if(!found) {
                availableContacts.add(new AlertContact(ContactFields.DEVICE, device));
            }
        }
    }

    /**
     * Loads the stored alert into the first condition row and rebuilds the contact rows from its
     * addresses and device ids. Tag conditions fill the type, sign and formatted rate; line
     * conditions mark the row fixed and compute the projection. A condition row from bindViews is
     * required and, for line alerts, a set priceFeed.
     */
    public final void bindExistingAlert() {
        AlertCondition existingAlert = alertItem.getCondition().getAlertCondition();
        TagParams tagParams = null;
        if(existingAlert instanceof TagParams) {
            tagParams = (TagParams) existingAlert;
        }
        addConditionButton.setVisibility(View.GONE);
        // Without a quote no row was created, so the method stops after hiding the add button.
        if(quoteItem.getQuote() == null) {
            return;
        }
        refreshPrices(false);
        populateDetails();
        titleView.setVisibility(View.INVISIBLE);
        // Try set for first condition view
        ConditionView cv = conditionViews.firstElement();
        if(tagParams != null) {
            cv.selectType(tagParams.getRecipient().getType());
            cv.setSign(tagParams.getLabel());
            ColumnLookup l = AppContext.getInstance().getSettings().getColumnLookup();
            cv.setPriceText(ChartHelper.formatPrice((short)tagParams.getRecipient().getType(), tagParams.getRate(), quoteItem.getQuote().getIndex(), l));
        } else {
            cv.fixed = true;
            updateTriggerValues();
        }
        // The '${MESSAGE}' placeholder means no note was stored.
        if(!alertItem.getMessage().equals("${MESSAGE}")) {
            cv.setNote(alertItem.getMessage());
        }
        cv.hideWarning();

        contactViews.clear();
        for(String email : alertItem.getEmailAddresses()) {
            ContactView emailView = new ContactView(activity, true, contactContainer, true);
            emailView.selectContact(new AlertContact(ContactFields.EMAIL_ADDRESS, email));
            if(contactViews.size() % 2 == 0) {
                emailView.rootView.setBackgroundColor( NavigationHelper.getTheme().getEvenRowColor() );
            } else {
                emailView.rootView.setBackgroundColor( NavigationHelper.getTheme().getOddRowColor() );
            }
            contactViews.add(emailView);
            contactContainer.addView(emailView.rootView);
        }

        String contacts[] = alertItem.getDeviceIds();
        DeviceManager manager = DeviceManager.getInstance();
        for(String id : contacts) {
            // Device rows are built only for ids the device manager reports as requested; each id
            // must be numeric.
            if(!manager.isNotRequested(Integer.parseInt(id))) {
                ContactView contact = new ContactView(activity, true, contactContainer, true);
                contact.selectDeviceById(Integer.parseInt(id), "", "", "");
                if(contactViews.size() % 2 == 0) {
                    contact.rootView.setBackgroundColor( NavigationHelper.getTheme().getEvenRowColor() );
                } else {
                    contact.rootView.setBackgroundColor( NavigationHelper.getTheme().getOddRowColor() );
                }
                contactViews.add(contact);
                contactContainer.addView(contact.rootView);
            }
        }
    }

    /**
     * Builds a horizontal label/value row. Both views share one params object with a 5 dp left
     * margin.
     */
    public final View createDetailRow(String label, String value) {
        TextView fieldLabel = new TextView(activity);
        TextView fieldValue = new TextView(activity);
        LinearLayout tableRow = new LinearLayout(activity);
        if(BaseApplication.typefaceRegular != null) {
            fieldLabel.setTypeface(BaseApplication.typefaceRegular);
            fieldValue.setTypeface(BaseApplication.typefaceRegular);
        }
        LinearLayout.LayoutParams params = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins((int)(BaseApplication.density * 5.0F), 0, 0, 0);
        tableRow.setOrientation(LinearLayout.HORIZONTAL);
        fieldLabel.setLayoutParams(params);
        fieldLabel.setText(label);
        fieldLabel.setTextColor(NavigationHelper.getTheme().getTextColor());
        fieldValue.setLayoutParams(params);
        fieldValue.setText(value);
        fieldValue.setTextColor(NavigationHelper.getTheme().getTextColor());
        tableRow.addView(fieldLabel, params);
        tableRow.addView(fieldValue, params);

        return tableRow;
    }

    /**
     * Like createDetailRow, but with a given color and the shared labelParams; used for section
     * headers.
     */
    public final View createLabelRow(String label, String value, int color) {

        TextView fieldLabel = new TextView(activity);
        TextView fieldValue = new TextView(activity);

        LinearLayout rowView = new LinearLayout(activity);
        rowView.setOrientation(LinearLayout.HORIZONTAL);
        if(BaseApplication.typefaceRegular != null) {
            fieldLabel.setTypeface(BaseApplication.typefaceRegular);
            fieldValue.setTypeface(BaseApplication.typefaceRegular);
        }

        fieldLabel.setText(label);
        fieldLabel.setTextColor(color);
        fieldValue.setText(value);
        fieldValue.setTextColor(color);

        rowView.addView(fieldLabel, labelParams);
        rowView.addView(fieldValue, labelParams);

        return rowView;
    }

    /**
     * Current value of the field in the quote's extra data as a number, or null when it is not
     * numeric (for example 'N/A'). The extra data must be present.
     */
    public final Double getConditionValue(short index) {

        String cval = this.quoteItem.getExtra().getFieldValue(index);
        return parseOptionalDouble(cval);
    }

    /**
     * Finds the quote item for an alert's source and symbol. It looks up the session symbols by
     * 'source|symbol', creates a SymbolInfo with the recipient's unit when none matches, then asks
     * the connection manager. The condition must be a TagParams or a GroupCondition; otherwise
     * recipient stays null.
     */
    public final QuoteItem2 resolveSource(AlertCondition condition) {
        AlertRecipient recipient = null;
        if(condition instanceof TagParams) {
            recipient = ((TagParams) condition).getRecipient();
        } else if(condition instanceof GroupCondition) {
            recipient = ((GroupCondition) condition).getRecipient();
        }
        SymbolInfo symbol = null;
        String tmpSymkey = recipient.getSource() + "|" + recipient.getSymbol();
        for(SymbolInfo sym : AppContext.getInstance().getUserSession().getSymbols()) {
            if(sym.getKey().equals(tmpSymkey)) {
                symbol = sym;
                break;
            }
        }
        if(symbol == null) {
            symbol = new SymbolInfo(tmpSymkey, recipient.getUnit(), RequestFactory2.getInstance());
        }
        return ((BaseApplication)activity.getApplication()).getConnection().getConnectionManager().getQuoteItem(symbol);
    }

    /**
     * Classifies the quote by which fields have data, with 'N/A' counting as missing. It returns 2
     * when price (on a non-basic type), volume and open are all present; 0 when volume and open
     * are present without that price; 1 when only that price is present; and -1 otherwise or when
     * there is no extra data. For instance, a basic-type quote with volume and open gives 0.
     */
    public final int getSourceType() {
        AppInfo2 ui = AppContext.getInstance().getAppInfo();

        AccountInfo prefs = ui.getAccountInfo();
        if(this.quoteItem != null && this.quoteItem.getExtra() != null) {
            boolean inputDiff = !this.quoteItem.getExtra().getFieldValue(prefs.getPriceField()).equals("N/A") && !ui.isBasicQuoteType(this.quoteItem);
            boolean hasVolume = !this.quoteItem.getExtra().getFieldValue( prefs.getVolumeField()).equals("N/A");
            boolean hasDeals = !this.quoteItem.getExtra().getFieldValue(prefs.getOpenField()).equals("N/A");
            if(inputDiff && hasVolume && hasDeals) {
                return 2;
            }
            if(hasVolume && hasDeals) {
                return 0;
            }
            if(inputDiff) {
                return 1;
            }
        }
        return -1;
    }

}
