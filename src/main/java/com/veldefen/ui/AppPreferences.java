/*
 * Runs the app's settings: either the whole preference list or, when the launching intent names a
 * SCREEN_KEY, one sub-screen such as chart settings, alert contacts, push devices or push
 * notifications. onCreate inflates the XML and binds listeners that write changes to the per-user
 * AppPreferences2 store and to the live connection. Sub-screen setup runs there, or lazily from
 * onPreferenceTreeClick. List rows open numbered OptionsDialogs built in onCreateDialog and
 * refreshed in onPrepareDialog, and their picks replay the row's change listener. Chart edits stay
 * in chartBundle until storeStudies and ChartSettings save them. Push rows are rebuilt from
 * DeviceManager and PushSourceManager and saved as id|flag strings.
 */
package com.veldefen.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldefen.alerts.component.AlertContact;
import com.veldefen.alerts.component.ContactFields;
import com.veldefen.alerts.component.Device;
import com.veldefen.core.api.sws.PushSource;
import com.veldefen.core.login.LoginTypes;
import com.veldefen.datastorage.notifications.DevicePushSourceStatus;
import com.veldefen.ui.notifications.AlertsListActivity;
import com.veldefen.ui.alert.ContactView;
import com.veldefen.ui.chart.study.StudyActivity;
import com.veldefen.ui.fullquote.FullQuoteActivity;
import com.veldefen.ui.preferences.CustomPreferenceCategory;
import com.veldefen.ui.prefs.ContactPreference;
import com.veldefen.ui.prefs.SeekBarPreference;
import com.veldefen.ui.prefs.StudyPreference;
import com.veldefen.ui.quotelist.EditWorkspacesActivity;
import com.veldefen.ui.views.SwitchPreference;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;
import com.veldefen.ui.views.prefs.PushDevicePreference;
import com.veldefen.ui.views.prefs.PushNotificationPreference;
import com.veldefen.utils.ui.task.AbstractAsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.achartengine.finchart.SerializableChartBundle;
import org.achartengine.study.AbstractStudy;
import org.achartengine.study.SerializableStudyBundle;

import unnamed.AccountInfo;
import unnamed.ActivityStarter;
import unnamed.AlertInfo;
import unnamed.AlertsConfig;
import unnamed.AnimRes;
import unnamed.AppContext;
import unnamed.AppPreferences2;
import unnamed.AppStorage2;
import unnamed.AppUtils;
import unnamed.ArrayIds;
import unnamed.ChangeNotifier;
import unnamed.ChartSettings;
import unnamed.ChoiceListAdapter;
import unnamed.ColorParser;
import unnamed.ColorTheme;
import unnamed.ColumnLayout;
import unnamed.ColumnLookup;
import unnamed.ConfigLoader;
import unnamed.Connection;
import unnamed.DataProvider;
import unnamed.DeviceManager;
import unnamed.DimenIds2;
import unnamed.InputDialog;
import unnamed.LayoutIds3;
import unnamed.LoadingDialog;
import unnamed.LogoutConfirmation;
import unnamed.MarketItem;
import unnamed.NavigationHelper;
import unnamed.NewsMonitor;
import unnamed.OptionsDialog;
import unnamed.PreferenceRes;
import unnamed.ProtocolInfo;
import unnamed.PushRegistry;
import unnamed.AlertsUpdateTask;
import unnamed.PushRequests;
import unnamed.PushSourceManager;
import unnamed.QuoteItem2;
import unnamed.QuoteList2;
import unnamed.ResourceIds;
import unnamed.RestoreDefaultsTask;
import unnamed.ShareTargetAdapter;
import unnamed.StringUtils;
import unnamed.SwsConnectionToggleTask;
import unnamed.SymbolInfo;
import unnamed.TabContainer;
import unnamed.ThemeHelper;
import unnamed.UserSession;
import unnamed.UserSettingsStore;
import unnamed.ViewIds;
import unnamed.WorkspaceList;

/**
 * The class also serves as its own relaunch target: onBackPressed with fromPrefs starts
 * AppPreferences again, and restartActivity relaunches the same intent.
 */
public final class AppPreferences extends PreferenceActivity {
    public static final Logger logger = Logger.getLogger(AppPreferences.class.getName());

    /**
     * These are keys of sub-screens and push rows in the inflated preference XML. onCreate
     * compares the SCREEN_KEY extra against them and onPreferenceTreeClick compares clicked keys.
     * They are not final, so reassigning one changes which screen every later lookup finds.
     */
    public static String chartScreenKey = "chartSettingsScreen";
    public static String alertSettingsKey = "PrefsAlertSettings";
    public static String pushDevicesKey = "PrefsPushDevicesSettings";
    public static String pushNotificationsKey = "PrefsPushNotificationsSettings";
    public static String currentDeviceKey = "PrefsPushCurrentDeviceSettings";
    /**
     * A click on the row with this key opens no sub-screen. onPreferenceTreeClick starts the alert
     * refresh and AlertsListActivity instead.
     */
    public static String pushInboxKey = "PrefsPushInbox";
    /**
     * This is the key of the master switch, which buildPushNotifPrefs always places first in
     * pushNotifsCategory. Dialog 8 finds the switch again by this key to re-check it.
     */
    public static String pushEnableKey = "PrefsPushEnable";

    /**
     * Taken from the fromPrefs extra. When it is true, back press reopens the main settings list
     * instead of saving chart state and leaving.
     */
    public boolean fromPrefs;
    /**
     * Key of the sub-screen this instance shows, taken from the SCREEN_KEY extra; null means the
     * main list. getPreferenceScreen reads this field, and onCreate sets it only after inflating
     * and colouring the root.
     */
    public String screenKey;

    /**
     * Contact views whose selected device is left out of the contact choices built by
     * collectAlertContacts, showContactDialog and updateContactLabels.
     */
    public Vector<ContactView> contactViews = new Vector<ContactView>();
    /**
     * The choices offered by the contact dialog. collectAlertContacts clears and refills it, and
     * picking an entry removes it, so the same contact is not offered twice from that dialog.
     */
    public Vector<AlertContact> alertContacts = new Vector<AlertContact>();
    public List<Device> devices = new ArrayList<Device>();
    /**
     * Stays null until setupAlertContacts runs. onPreferenceTreeClick uses that null to set up the
     * alert screen only once.
     */
    public Preference addAlertContactPref;
    public PreferenceCategory alertContactsCategory;
    /**
     * Holds the last thread started by startSyncThread; each call replaces it with a new thread.
     */
    public Thread syncThread;
    /**
     * Stays null until loadPushDevices runs. refreshPushDevices does nothing while it is null, and
     * onPreferenceTreeClick treats the null as a first open.
     */
    public PreferenceCategory pushDevicesCategory;
    /**
     * onCreate builds this category for signed-in users only, so it stays null for guests.
     * buildPushNotifPrefs empties and refills it, with the master switch at index 0 and one row
     * per push source or market item after it.
     */
    public PreferenceCategory pushNotifsCategory;
    /**
     * Holds the last contact dialog built by showContactDialog. updateContactLabels pushes fresh
     * items into it.
     */
    public OptionsDialog currentDialog;
    /**
     * Labels shown in the contact dialog. Each label keeps the index of the contact it was built
     * from.
     */
    public CharSequence[] contactLabels;
    public volatile boolean running;
    /**
     * Chart settings of the shown chart, or of the user default. It stays null until
     * loadChartBundle runs, and onPreferenceTreeClick reads that null as an unset chart screen.
     * Listeners edit its fields in place; storeStudies and onBackPressed write it out.
     */
    public SerializableChartBundle chartBundle = null;
    /**
     * Resolved in onCreate from the itemId extra. A null value means the screen edits the default
     * chart settings rather than one instrument's.
     */
    public QuoteItem2 chartItem;

    /**
     * Rows found by key in onCreate or setupChartPreferences. In sub-screen mode the main-list
     * rows stay null, because onCreate returns before looking them up.
     */
    public CheckBoxPreference autoCommPref;
    public CheckBoxPreference streamingPref;
    public CheckBoxPreference pollingPref;
    public ListPreference pollingListPref;
    public Preference signOutPref;
    public Preference changePasswordPref;
    public Preference changeAccountInfoPref;
    public ListPreference chartTypePref;
    public ListPreference timeScalePref;
    public SeekBarPreference periodPref;
    public CheckBoxPreference volumePref;
    public PreferenceCategory saveLoadCategory;
    public Preference saveAsDefaultPref;
    public Preference loadFromDefaultPref;
    public PreferenceCategory studyCategory;
    public Preference disconnectPref;
    /**
     * The connection toggle task in flight. A click starts a new one only when this is null or
     * finished, so repeated taps don't stack tasks.
     */
    public SwsConnectionToggleTask disconnectTask;
    public PreferenceCategory loginCategory;
    public Preference restoreDefaultsPref;
    /**
     * The restore-defaults task started from dialog 12. onStop cancels it when it is set.
     */
    public RestoreDefaultsTask pendingTask;

    /**
     * Per-user store built in onCreate from the session's user name. Every listener reads and
     * writes through it, so it must exist before any listener fires.
     */
    public AppPreferences2 settingsStore;
    public SharedPreferences sharedPrefs;

    /**
     * Both values are read from the AppContext singleton when the activity object is built, before
     * onCreate runs. The sign-out and guest prompts use them.
     */
    public final AppContext session = AppContext.getInstance();
    public final UserSession userAccount = AppContext.getInstance().getUserSession();

    /**
     * Looks up a string resource named after the lower-cased theme name and shows the raw name
     * when getIdentifier answers 0. For a theme named Dark, the resource dark is tried first.
     */
    public static String localizedThemeName(ColorTheme t) {
        int id = BaseApplication.resources.getIdentifier(t.getName().toLowerCase(), "string", NavigationHelper.appContext.getPackageName());
        return (id != 0) ? BaseApplication.resources.getString(id) : t.getName();
    }

    /**
     * The static forwarders from here on let the anonymous listeners reach this activity through
     * AppPreferences.this. Each one only reads, writes or calls the member it names.
     */
    public static SerializableChartBundle getChartBundle(AppPreferences v) {
        return v.chartBundle;
    }

    public static void flushStudies(AppPreferences v) {
        v.storeStudies();
    }

    public static SharedPreferences getSharedPrefs(AppPreferences v) {
        return v.sharedPrefs;
    }

    public static void applyListBackground(AppPreferences v) {
        v.applyBackgroundColorFromTheme();
    }

    public static String getLocalizedName(ColorTheme t) {
        return AppPreferences.localizedThemeName(t);
    }

    public static void signOut(AppPreferences v) {
        v.confirmSignOut();
    }

    /**
     * The row picked in the delete-workspace list, dialog 26. onCreateDialog resets it to 0 on
     * every build, so OK without a tap removes the first listed workspace.
     */
    public int selectedIndex;

    public static int getSelectedIndex(AppPreferences v) {
        return v.selectedIndex;
    }

    public static int setSelectedIndex(AppPreferences v, int selectedIndex) {
        return v.selectedIndex = selectedIndex;
    }

    public static Logger getLogger() {
        return AppPreferences.logger;
    }

    public static RestoreDefaultsTask getPendingTask(AppPreferences v) {
        return v.pendingTask;
    }

    public static RestoreDefaultsTask setPendingTask(AppPreferences v, RestoreDefaultsTask pendingTask) {
        return v.pendingTask = pendingTask;
    }

    public static PreferenceCategory getAlertContactsCategory(AppPreferences v) {
        return v.alertContactsCategory;
    }

    public static QuoteItem2 getChartItem(AppPreferences v) {
        return v.chartItem;
    }

    public static PreferenceCategory getPushNotifsCategory(AppPreferences v) {
        return v.pushNotifsCategory;
    }

    public static BaseApplication appOf(AppPreferences v) {
        return v.getBaseApp();
    }

    public static AppPreferences2 getSettingsStore(AppPreferences v) {
        return v.settingsStore;
    }

    public static void storePushSettings(AppPreferences v, String id, int deviceId) {
        v.savePushSettings(id, deviceId);
    }

    public static void launchWorkspaceEditor(AppPreferences v) {
        v.openWorkspaceEditor();
    }

    public static SwsConnectionToggleTask getDisconnectTask(AppPreferences v) {
        return v.disconnectTask;
    }

    public static SwsConnectionToggleTask setDisconnectTask(AppPreferences v, SwsConnectionToggleTask disconnectTask) {
        return v.disconnectTask = disconnectTask;
    }

    public static void showConfirm(AppPreferences v) {
        v.showConfirmDialog();
    }

    /**
     * Rebuilds pushNotifsCategory from scratch: the master switch first, then one row per push
     * source of the selected device or, for protocol versions below 2, per configurable market
     * item. A null title falls back to the key pushNotifsCategory. setupCurrentDevice and
     * onPreferenceTreeClick use that key to find the category inside the current-device screen.
     */
    public final void buildPushNotifPrefs(String targetDeviceTitle) {
        if (targetDeviceTitle == null)
            targetDeviceTitle = "pushNotifsCategory";

        // Emptying the category first keeps repeated calls from duplicating rows, since the
        // push-notifications screen is rebuilt on every click.
        pushNotifsCategory.removeAll();
        pushNotifsCategory.setKey(targetDeviceTitle);

        // With no selected device the switch is unchecked and disabled, and the source loop below
        // is skipped.
        Device d = DeviceManager.getInstance().getSelectedDevice();

        final SwitchPreference pushActivePref = new SwitchPreference(this);
        String title = getResources().getString(ResourceIds.pushNotificationsEnabled);
        // The title is wrapped in a font tag carrying the theme's normal font colour as hex, so
        // the switch text follows the skin.
        pushActivePref.setTitle(Html.fromHtml(" <font color=\"#" + ColorParser.toHexString(NavigationHelper.getCurrentTheme().getNormalFontColor()) + "\">" + title + "</font>"));
        pushActivePref.setKey(pushEnableKey);
        pushActivePref.setChecked(d != null && d.isActive);
        pushActivePref.setEnabled(d != null);
        String deviceId = PushRegistry.getGcmRegistrationId(this);
        String disabledLabel = "";

        // An empty registration id means this install has no GCM token yet. The summary says so,
        // but the switch is still built.
        if ("".equals(deviceId)) {
            pushActivePref.setSummary(BaseApplication.resources.getString(ResourceIds.pushRegistrationMissing));
        }

        // Toggling the master switch first enables or disables every row after index 0, then acts
        // on the registration. Turning it on refreshes the token. Turning it off unregisters the
        // device, unless some alert lists this device's id among its warnings. In that case dialog
        // 8 asks first and the device stays active until the answer.
        pushActivePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object o) {
                boolean active = Boolean.parseBoolean(o.toString());

                int childCount = pushNotifsCategory.getPreferenceCount();
                // The loop starts at 1 because index 0 is the switch itself. Every later child is
                // cast to PushNotificationPreference.
                for (int i = 1; i < childCount; i++) {
                    PushNotificationPreference pushPref = (PushNotificationPreference) pushNotifsCategory.getPreference(i);
                    pushPref.setEnabled(active);
                    if (!active) {
                        pushPref.setSummary(ResourceIds.pushDisabled);
                    } else {
                        pushPref.setSummary("");
                    }
                }
                Device d = DeviceManager.getInstance().getSelectedDevice();
                DataProvider dataProvider = appOf(AppPreferences.this).getConnection();
                UserSession account = dataProvider.getUserSession();
                Connection r = dataProvider.getRequestFactory();

                if (active) {
                    PushRegistry.refreshToken(AppPreferences.this, account.getUserName());
                } else if (d != null) {
                    // Warnings hold device ids as strings, and empty entries are skipped. Example:
                    // an alert with warnings ["", "42"] and a selected device with id 42 set
                    // hadPushAlert, which leads to dialog 8.
                    if (AppContext.getInstance().getUserSession().getAlerts().size() > 0) {
                        boolean hadPushAlert = false;
                        for (AlertInfo alert : AppContext.getInstance().getUserSession().getAlerts()) {
                            for (String n : alert.getWarnings()) {
                                if ("".equals(n))
                                    continue;
                                if (Integer.parseInt(n) == d.deviceId) {
                                    hadPushAlert = true;
                                    break;
                                }
                            }
                        }
                        if (hadPushAlert) {
                            showDialog(8);
                            return true;
                        } else {
                            // The device is marked inactive locally before unregistering, so
                            // setupCurrentDevice and refreshPushDevices build its row as inactive.
                            d.isActive = false;
                            PushRegistry.unregister(getApplicationContext(), account.getUserName(), r);
                        }
                    } else {
                        d.isActive = false;
                        PushRegistry.unregister(getApplicationContext(), account.getUserName(), r);
                    }
                }
                return true;
            }
        });

        pushNotifsCategory.addPreference(pushActivePref);
        // These are the stored per-source flags. A value that fails to deserialize is dropped and
        // allSettings stays null, which the market-item path below treats as nothing stored.
        String disabled = settingsStore.getPushNotifs();

        List<String> allSettings = null;
        if (disabled != null) {
            try {
                allSettings = (List<String>) AppUtils.deserialize(disabled);
            } catch (Exception e) {
            }
        }

        // disabledLabel is the summary each row gets while the master switch is off. With the
        // switch on, rows get an empty summary.
        if (!pushActivePref.isChecked())
            disabledLabel = getString(ResourceIds.pushDisabled);

        final PushSourceManager sourceManager = AppUtils.getAppState().getPushSourceManager();

        // Before the first source list (findPushSource answers null) the else branch below asks
        // for it.
        if (DeviceManager.getInstance().getSelectedDevice() != null) {
            // Builds one row per source status of the selected device; the status carries that
            // row's on/off state.
            for (DevicePushSourceStatus status : DeviceManager.getInstance().getSelectedDevice().getPushSourceStatus()) {
                PushSource p = sourceManager.findPushSource(status.getPushSourceId());
                if (p != null) {
                    PushNotificationPreference pushPref = new PushNotificationPreference(this, p, status);
                    pushPref.setSummary(disabledLabel);
                    // Rows of this path all share the key pushNotificationsKey. savePushSettings
                    // tells them apart by getSourceKey, not by key.
                    pushPref.setKey(pushNotificationsKey);

                    pushPref.setOnPreferenceChangeListener(createPushChangeListener(pushPref));

                    if (!pushActivePref.isChecked()) {
                        pushPref.setEnabled(false);
                        pushPref.setSummary(ResourceIds.pushDisabled);
                    }

                    pushNotifsCategory.addPreference(pushPref);
                } else {
                    // This status names a source PushSourceManager does not know yet. A one-shot
                    // listener waits for the source list, then relaunches this activity with its
                    // own intent and unregisters itself; it finishes the activity first unless a
                    // parent holds it. The localized source request goes out with the user's
                    // label. The build stops here, so rows after this one are not added in this
                    // pass.
                    final String lang = BaseApplication.resolveUserLabel(AppContext.getInstance()
                            .getAdSettings());
                    sourceManager.addListener(new PushSourceManager.Listener() {
                        @Override
                        public void onChanged() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isChild()) {
                                        finish();
                                    }
                                    startActivity(getIntent());
                                }
                            });
                            sourceManager.removeListener(this);
                        }
                    });
                    PushRequests.requestLocalized(Locale.getDefault(), lang, null);
                    return;
                }
            }
        }

        // Market-item rows exist only for protocol versions below 2. The else further down pairs
        // with the allSettings test, so both branches sit under this version check.
        if (ProtocolInfo.version < 2)
            if (allSettings == null) {
                // With nothing stored, each configurable market item gets a row checked by the
                // item's own enabled flag.
                for (MarketItem item : AppContext.getInstance().getMarketItems()) {
                    if (!item.isConfigurable())
                        continue;
                    PushNotificationPreference pushPref = new PushNotificationPreference(this, item,
                            item.isEnabled());
                    pushPref.setSummary(disabledLabel);
                    pushPref.setKey(pushNotificationsKey);

                    pushPref.setOnPreferenceChangeListener(createPushChangeListener(pushPref));

                    if (!pushActivePref.isChecked()) {
                        pushPref.setEnabled(false);
                        pushPref.setSummary(ResourceIds.pushDisabled);
                    }

                    pushNotifsCategory.addPreference(pushPref);
                }
            } else {
                // With a stored list, each configurable market item absent from it is appended as
                // "id|flag". Example: stored ["1|1", "5|0"] plus configurable, enabled item 7
                // gives ["1|1", "5|0", "7|1"]. Entries without a '|' split into one part and are
                // ignored.
                for (MarketItem item1 : AppContext.getInstance().getMarketItems()) {
                    boolean hasItem = false;
                    for (String pushPref : allSettings) {
                        String[] arr = pushPref.split("\\|");
                        if (arr.length <= 1)
                            continue;
                        int id = Integer.parseInt(arr[0]);
                        if (id == item1.getId()) {
                            hasItem = true;
                            break;
                        }
                    }
                    if (!hasItem)
                        if (item1.isConfigurable()) {
                            allSettings.add(item1.getId() + "|" + (item1.isEnabled() ? 1 : 0));
                        }
                }
                // Each stored entry becomes a row that is checked when its flag part is 1. Ids
                // matching no market item, or a non-configurable one, are skipped, so row order
                // follows the stored list.
                for (String pref : allSettings) {
                    String[] arr = pref.split("\\|");
                    if (arr.length <= 1)
                        continue;
                    MarketItem mid = AppContext.getInstance().findMarketItem(Integer.parseInt(arr[0]));

                    if (mid == null || !mid.isConfigurable())
                        continue;
                    PushNotificationPreference pushPref = new PushNotificationPreference(this, mid,
                            Integer.parseInt(arr[1]) == 1);
                    // Only the market item with id 1 gets a key, the string 1; the other rows of
                    // this path have no key set here.
                    if (mid.getId() == 1)
                        pushPref.setKey("1");

                    pushPref.setOnPreferenceChangeListener(createPushChangeListener(pushPref));
                    pushPref.setSummary(disabledLabel);

                    if (!pushActivePref.isChecked()) {
                        pushPref.setEnabled(false);
                        pushPref.setSummary(ResourceIds.pushDisabled);
                    }

                    pushNotifsCategory.addPreference(pushPref);
                }
            }
    }

    /**
     * Returns the quote of the chart being edited, or null on the default-chart screen.
     * loadChartBundle takes that null as the user default.
     */
    public SymbolInfo getChartData() {
        return (chartItem == null) ? null : chartItem.getQuote();
    }

    public int getStoredValue(int id) {
        return settingsStore.getPushDeviceId(id);
    }

    /**
     * Shown when the system blocks the app's notifications. The message dialog reuses the checkbox
     * layout with its checkbox hidden. The positive button opens this package's app-details page
     * in system settings; the negative button only closes the dialog.
     */
    public final void showNotificationSettingsDialog() {
        OptionsDialog dialog = new OptionsDialog(this);
        dialog.setOrientation(LinearLayout.VERTICAL);
        dialog.setTitle(getBaseApp().getVersionText());

        View view = View.inflate(AppPreferences.this, LayoutIds3.checkboxDialog, null);

        TextView message = (TextView) view.findViewById(ViewIds.dialogMessage);
        message.setText(BaseApplication.resources.getString(ResourceIds.notificationsBlocked));
        message.setTextColor(NavigationHelper.getCurrentTheme().getNormalFontColor());
        message.setTextSize(TypedValue.COMPLEX_UNIT_PX, BaseApplication.resources.getDimension(DimenIds2.dialogTextSize));
        message.setGravity(Gravity.CENTER_VERTICAL);
        // Padding is 10 density-independent pixels converted to pixels, e.g. 20 px at a density of
        // 2.0.
        int padding = (int) (BaseApplication.density * 10);
        message.setPadding(padding, padding, padding, padding);

        CheckBox review = (CheckBox) view.findViewById(ViewIds.dialogCheckbox);
        review.setVisibility(View.GONE);
        dialog.setCustomViewWithMargins(view, 0, 0, 0, 0);

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, BaseApplication.resources.getString(ResourceIds.openSettings), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent().setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        .setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, BaseApplication.resources.getString(ResourceIds.later), (DialogInterface.OnClickListener) null);
        dialog.show();
    }

    public final BaseApplication getBaseApp() {
        return (BaseApplication) getApplication();
    }

    /**
     * Finds the position of a language code in the languages array, comparing without case. An
     * unmatched code, null included, answers 0, so the first language shows as checked.
     */
    public final int indexOfLanguage(String language) {
        String[] abbr = BaseApplication.resources.getStringArray(ArrayIds.languages);
        for (int i = 0; i < abbr.length; i++) {
            if (abbr[i].equalsIgnoreCase(language))
                return i;
        }
        return 0;
    }

    /**
     * Chooses the row listener by protocol version and row kind. Each variant saves the whole row
     * list through savePushSettings, passing the changed row as "id|flag", and answers true so the
     * row keeps its new state. Below protocol version 2 the id is the market item's; from 2 on it
     * is the push source's.
     */
    public final OnPreferenceChangeListener createPushChangeListener(final PushNotificationPreference pushPref) {
        if (ProtocolInfo.version < 2) {
            // Market item 1 gets extra handling. Turning it on refreshes the push token. Turning
            // it off goes to dialog 8, and saves nothing here, when an alert lists the stored push
            // device id among its warnings.
            if (pushPref.marketItem.getId() == 1) {
                return new OnPreferenceChangeListener() {
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        final boolean isChecked = Boolean.valueOf(newValue.toString());
                        final PushNotificationPreference pushPref = (PushNotificationPreference) preference;

                        // -1 is the fallback when no push device id is stored. savePushSettings
                        // then saves the list but skips registerPushSources.
                        int deviceId = getSettingsStore(AppPreferences.this).getPushDeviceId(-1);

                        if (isChecked) {
                            storePushSettings(AppPreferences.this, pushPref.marketItem.getId() + "|1", deviceId);
                            PushRegistry.refreshToken(getApplicationContext(), AppContext.getInstance().getUserSession().getUserName());
                        } else {
                            if (AppContext.getInstance().getUserSession().getAlerts().size() > 0) {
                                boolean hadPushAlert = false;
                                for (AlertInfo alert : AppContext.getInstance().getUserSession().getAlerts()) {
                                    for (String n : alert.getWarnings()) {
                                        if ("".equals(n))
                                            continue;
                                        if (Integer.parseInt(n) == deviceId) {
                                            hadPushAlert = true;
                                            break;
                                        }
                                    }
                                }
                                if (hadPushAlert) {
                                    showDialog(8);
                                    return true;
                                }
                            }
                            storePushSettings(AppPreferences.this, pushPref.marketItem.getId() + "|0", deviceId);
                        }
                        return true;
                    }
                };
            } else {
                return new OnPreferenceChangeListener() {
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        boolean isChecked = Boolean.valueOf(newValue.toString());
                        int deviceId = getSettingsStore(AppPreferences.this).getPushDeviceId(-1);
                        PushNotificationPreference pushPref = (PushNotificationPreference) preference;
                        storePushSettings(AppPreferences.this, pushPref.marketItem.getId() + "|" + (isChecked ? "1" : "0"), deviceId);
                        return true;
                    }
                };
            }
        } else {
            return new OnPreferenceChangeListener() {
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    boolean isChecked = Boolean.valueOf(newValue.toString());
                    int deviceId = getSettingsStore(AppPreferences.this).getPushDeviceId(-1);
                    PushNotificationPreference pushPref = (PushNotificationPreference) preference;
                    storePushSettings(AppPreferences.this, pushPref.getPushSource().getPushSourceId() + "|" + (isChecked ? "1" : "0"), deviceId);
                    return true;
                }
            };
        }
    }

    /**
     * Looks up the chart-screen rows and binds their listeners. It must run before
     * loadChartBundle, whose applyChartBundle writes into chartTypePref, timeScalePref, periodPref
     * and volumePref. The listeners change chartBundle in place rather than saving it.
     */
    public final void setupChartPreferences() {
        if (chartItem != null) {
            // With a chart item, the category header shows the quote name followed by the
            // chart-settings text.
            Preference timescaleHeader = findPreference("prefsCategoryChart");
            timescaleHeader.setTitle(chartItem.getQuote().getName() + " " + BaseApplication.resources.getString(ResourceIds.chartSettings));
        }

        chartTypePref = (ListPreference) findPreference("prefsListChartType");
        timeScalePref = (ListPreference) findPreference("prefsListTimeScale");
        periodPref = (SeekBarPreference) findPreference("prefsPeriod");
        volumePref = (CheckBoxPreference) findPreference("prefsCheckboxVolume");
        saveLoadCategory = (PreferenceCategory) findPreference("prefsCategorySaveLoad");
        saveAsDefaultPref = findPreference("prefsSaveAsDefault");
        loadFromDefaultPref = findPreference("prefsLoadFromDefault");
        studyCategory = (PreferenceCategory) findPreference("prefsCategoryStudy");
        Preference addStudyPref = findPreference("prefsAddStudy");
        // Order 100 keeps the add button below study rows added later, which receive increasing
        // orders as they are added.
        addStudyPref.setOrder(100);

        addStudyPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent();
                intent.setClass(AppPreferences.this, StudyActivity.class);
                intent.putExtra("com.veldefen.from_prefs", true);
                // Request code 1003 is matched in onActivityResult, which turns the returned study
                // into a new row.
                startActivityForResult(intent, 1003);
                return true;
            }
        });


        chartTypePref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The change is written straight into the bundle; saving waits for back press or a
                // save action.
                chartTypePref.setValue((String) newValue);
                chartTypePref.setSummary(chartTypePref.getEntry());
                AppPreferences.getChartBundle(AppPreferences.this).type = Integer.valueOf(newValue.toString());
                return true;
            }
        });

        timeScalePref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // With a chart item, a time-scale change is saved at once, studies included. The
                // item's position is moved to the new value before the screen restarts, so the
                // reloaded screen reads the bundle stored for that position. Without a chart item,
                // only the bundle and the rows change.
                AppPreferences.flushStudies(AppPreferences.this);
                ChartSettings settingsManager;
                if (getChartItem(AppPreferences.this) != null) {
                    settingsManager = ChartSettings.getInstance();
                    settingsManager.saveBundle(AppPreferences.getChartItem(AppPreferences.this), AppPreferences.getChartBundle(AppPreferences.this));
                    getChartItem(AppPreferences.this).setPosition(Integer.valueOf(newValue.toString()));
                    restartActivity();
                    return true;
                } else {
                    timeScalePref.setValue(newValue.toString());
                    timeScalePref.setSummary(timeScalePref.getEntry());

                    AppPreferences.getChartBundle(AppPreferences.this).timeScale = Integer.valueOf(newValue.toString());
                    // Time scale 0 pins the chart type to 1 and disables the type choice.
                    // applyChartBundle enforces the same pairing on load.
                    if (newValue.toString().equals("0")) {
                        chartTypePref.setValue("1");
                        chartTypePref.setSummary(chartTypePref.getEntry());
                        AppPreferences.getChartBundle(AppPreferences.this).type = 1;
                        chartTypePref.setEnabled(false);
                    } else chartTypePref.setEnabled(true);
                    return true;
                }
            }
        });

        periodPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                int period = Integer.valueOf(newValue.toString());
                AppPreferences.getChartBundle(AppPreferences.this).points = period;
                return true;
            }
        });

        volumePref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean vol = Boolean.parseBoolean(newValue.toString());
                AppPreferences.getChartBundle(AppPreferences.this).showVolume = vol;
                return true;
            }
        });

        // Edits in the study rows are flushed into chartBundle before it is saved as the user
        // default.
        saveAsDefaultPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                AppPreferences.flushStudies(AppPreferences.this);
                if (AppPreferences.getChartBundle(AppPreferences.this) != null)
                    ChartSettings.getInstance().saveUserDefault(AppPreferences.getChartBundle(AppPreferences.this));
                return true;
            }
        });
        // The default-chart screen has no chart item to load defaults into, so that row is removed
        // there.
        if (chartItem == null) {
            saveLoadCategory.removePreference(loadFromDefaultPref);
        } else {
            loadFromDefaultPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    if (AppPreferences.getChartItem(AppPreferences.this) != null) {
                        ChartSettings settingsManager = ChartSettings.getInstance();
                        // Copies the user default, which loadBundle returns for null, onto this
                        // chart item, then restarts to show it.
                        settingsManager.saveBundle(AppPreferences.getChartItem(AppPreferences.this), settingsManager.loadBundle(null));
                    }
                    restartActivity();
                    return true;
                }
            });
        }
    }

    /**
     * A signed-in user is asked to confirm before signing out. Otherwise the login flow starts at
     * once with the last user name.
     */
    public final void confirmSignOut() {
        if (userAccount.isSignedIn()) {
            (new LogoutConfirmation(this, session, userAccount)).show(getString(ResourceIds.signOutConfirmation), ResourceIds.yes, ResourceIds.no);
        } else {
            ConfigLoader.launchWithUsername(AppPreferences.this, userAccount.getUserName());
        }
    }

    public final void loadChartBundle(SymbolInfo quote) {
        // The default-chart screen has no quote: its bundle is the user default.
        QuoteItem2 quoteItem = quote == null ? null : getBaseApp().getConnection().getConnectionManager().getQuoteItem(quote);
        ChartSettings settingsManager = ChartSettings.getInstance();
        chartBundle = settingsManager.loadBundle(quoteItem);

        for (SerializableStudyBundle s : chartBundle.studies) {
            AbstractStudy study = AbstractStudy.fromBundle(s);
            if (study == null) {
                continue;
            }
            StudyPreference studyPref = new StudyPreference(this, study);
            studyCategory.addPreference(studyPref);
        }
        applyChartBundle(chartBundle);
    }

    /**
     * Pushes a bundle into the chart rows, taking each list's summary from its selected entry.
     * When the time scale is 0 it also rewrites b.type to 1, so the bundle passed in is changed,
     * not just the display.
     */
    public final void applyChartBundle(SerializableChartBundle b) {
        chartTypePref.setValue(String.valueOf(b.type));
        chartTypePref.setSummary(chartTypePref.getEntry());

        timeScalePref.setValue(String.valueOf(b.timeScale));
        timeScalePref.setSummary(timeScalePref.getEntry());

        if (timeScalePref.getValue().equals("0")) {
            chartTypePref.setValue("1");
            chartTypePref.setSummary(chartTypePref.getEntry());
            b.type = 1;
            chartTypePref.setEnabled(false);
        } else chartTypePref.setEnabled(true);

        periodPref.setValue(b.points);
        volumePref.setChecked(b.showVolume);
    }

    /**
     * Loads the communication flags into the rows, with defaults of auto on, streaming and polling
     * off, push on and interval 1. It then writes the same set back, so defaults become stored
     * values on first open. Without a user name, push is stored as off and the sign-out row reads
     * sign in.
     */
    public final void applyPollingSettings() {
        boolean auto = settingsStore.isCommunicationAuto(true);
        boolean streaming = settingsStore.isCommunicationStreaming(false);
        boolean polling = settingsStore.isCommunicationPolling(false);
        boolean pushActive = settingsStore.isPushEnabled(true);
        UserSession account = getBaseApp().getConnection().getUserSession();
        int sigOut = ResourceIds.signIn;
        if (account.getUserName() == null) pushActive = false;
        else {
            sigOut = ResourceIds.signOut;
            signOutPref.setSummary(account.getUserName());
        }
        signOutPref.setTitle(getString(sigOut));

        int pollingInterval = settingsStore.getCommunicationPollingInterval(1);
        // findIndexOfValue turns the stored number into a row index of the polling list.
        pollingListPref.setValueIndex(pollingListPref.findIndexOfValue(String.valueOf(pollingInterval)));

        autoCommPref.setChecked(auto);
        streamingPref.setChecked(streaming);
        pollingPref.setChecked(polling);
        // The interval list is usable only while polling is the chosen mode.
        pollingListPref.setEnabled(polling);

        // The summary joins the interval and the unit text, e.g. 5 followed by the unit string.
        pollingListPref.setSummary(pollingInterval + getString(ResourceIds.pollingUnit));

        settingsStore.setCommunicationAndPush(auto, streaming, polling, pushActive, pollingInterval);
    }

    /**
     * Fills the alert-contacts category from the stored default contacts. With nothing stored, it
     * falls back to one contact for the selected device, or to nothing if no device is selected.
     */
    public void loadAlertContacts() {
        String allContacts = settingsStore.getDefaultAlertContacts();
        Vector<AlertContact> contacts = null;
        if (allContacts != null) {
            contacts = (Vector<AlertContact>) AppUtils.deserialize(allContacts);
        }
        if (contacts == null) {
            Device d = DeviceManager.getInstance().getSelectedDevice();
            if (d != null) {
                alertContactsCategory.addPreference(new ContactPreference(this,
                        new AlertContact(ContactFields.DEVICE, d)));
            }
        } else {
            for (AlertContact contact : contacts) {
                ContactPreference contactPref = new ContactPreference(this, contact);
                alertContactsCategory.addPreference(contactPref);
            }
        }
    }

    /**
     * Splits a code on underscores into language, country and variant. "en" gives Locale(en),
     * "pt_BR" gives Locale(pt, BR), and three parts fill all three fields. Four or more parts fall
     * back to the whole string as the language.
     */
    public final Locale parseLocale(String language) {
        String[] arr = language.split("_");
        if (arr.length == 1)
            return new Locale(arr[0]);
        if (arr.length == 2)
            return new Locale(arr[0], arr[1]);
        if (arr.length == 3)
            return new Locale(arr[0], arr[1], arr[2]);
        return new Locale(language);
    }

    /**
     * Builds either the main settings list or, with a SCREEN_KEY extra, one sub-screen. The
     * sub-screen path returns early, so none of the main-list rows or their listeners are set up
     * then.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Locale and skin are applied before super.onCreate, so the window and the inflated rows
        // pick them up.
        BaseApplication.restoreLocale();
        ThemeHelper.applyAppTheme(this, NavigationHelper.getSettingsHolder());

        super.onCreate(savedInstanceState);
        final BaseApplication base = getBaseApp();
        final AppContext appContext = base.getCore();

        // A session that needs a login is sent to the login activity, and this one closes before
        // anything is inflated.
        if (appContext.needsLogin()) {
            startActivity((new Intent()).setClass(this, base.getLoginClass()));
            finish();
            return;
        }

        addPreferencesFromResource(PreferenceRes.preferences);
        applyBackgroundColorFromTheme();
        // This runs while screenKey is still null, so getPreferenceScreen answers the whole root
        // and every nested screen title is coloured.
        colourScreenTitles(getPreferenceScreen());

        final UserSession userSession = base.getConnection().getUserSession();
        settingsStore = new AppPreferences2(this, userSession.getUserName());
        sharedPrefs = AppStorage2.getPreferences(this);

        Bundle extras = getIntent().getExtras();
        screenKey = null;
        if (extras != null) {
            screenKey = extras.getString("SCREEN_KEY");
            fromPrefs = extras.getBoolean("fromPrefs");
        }

        // Bundle.getInt answers 0 when the key is absent, so targetQuote stays -1 only when there
        // are no extras at all.
        int targetQuote = -1;
        if (extras != null) {
            targetQuote = extras.getInt("itemId");
        }

        if (targetQuote != -1) {
            chartItem = getBaseApp().getConnection().getConnectionManager().findItem(targetQuote);
        }

        final CheckBoxPreference askAddAlertPref = (CheckBoxPreference) findPreference("askAddAlert");

        // Signed-in users get a fresh push category attached to the push-notifications screen.
        // Guests see both push screens greyed out, and pushNotifsCategory stays null.
        if (!AppContext.getInstance().isGuest()) {
            pushNotifsCategory = new CustomPreferenceCategory(this);
            pushNotifsCategory.setTitle(ResourceIds.pushNotifications);
            ((PreferenceScreen) findPreference(pushNotificationsKey)).addPreference(pushNotifsCategory);
        } else {
            PreferenceScreen pushPref = (PreferenceScreen) findPreference(pushNotificationsKey);
            pushPref.setEnabled(false);
            pushPref.setSummary(ResourceIds.notAvailableForGuests);

            PreferenceScreen devicesScreen = (PreferenceScreen) findPreference(pushDevicesKey);
            devicesScreen.setEnabled(false);
            devicesScreen.setSummary(ResourceIds.notAvailableForGuests);
        }

        // In sub-screen mode the root is replaced by the named screen and only that screen's rows
        // are set up. Guests get the sign-in prompt on first creation, not after a state restore,
        // and the method then returns.
        if (screenKey != null) {
            setPreferenceScreen((PreferenceScreen) findPreference(screenKey));

            if (screenKey.equals(chartScreenKey)) {
                setupChartPreferences();
                loadChartBundle(getChartData());
            }
            if (screenKey.equals(alertSettingsKey)) {
                setupAlertContacts();
            }
            // The push-devices screen builds the device list, the notification rows and the
            // current-device entry, in that order. setupCurrentDevice then attaches
            // pushNotifsCategory to its own screen.
            if (screenKey.equals(pushDevicesKey)) {
                loadPushDevices();
                buildPushNotifPrefs(null);
                setupCurrentDevice();
            }
            if (screenKey.equals(pushNotificationsKey)) {
                buildPushNotifPrefs(null);
            }
            if (screenKey.equals(currentDeviceKey)) {
                setupCurrentDevice();
            }

            if (savedInstanceState == null) {
                showConfirmDialog();
            }

            return;
        }

        Preference marketsPref = findPreference("Markets");
        marketsPref.setTitle(getString(ResourceIds.markets));

        CheckBoxPreference askAddShortcut = (CheckBoxPreference) findPreference("askToAddShortcut");
        final CheckBoxPreference displaySuperUser = (CheckBoxPreference) findPreference("displaySuperUserQuoteLists");

        boolean isPremium = base.isPremium();

        // Non-premium users lose the online-storage category entirely.
        if (!isPremium) {
            getPreferenceScreen().removePreference((PreferenceCategory) findPreference("onlineStorage"));
        }

        final CheckBoxPreference showNewsInWk = (CheckBoxPreference) findPreference("showNewsInWk");

        // The value of getBaseApp().isAlwaysTrue() is the default when nothing is stored.
        showNewsInWk.setChecked(settingsStore.isShowNewsInWk(getBaseApp().isAlwaysTrue()));

        // Guests get every account-bound row disabled with a not-available summary, and the news
        // row is forced off.
        if (appContext.isGuest()) {
            PreferenceScreen alertPref = (PreferenceScreen) findPreference("PrefsAlertSettings");
            alertPref.setEnabled(false);
            alertPref.setSummary(ResourceIds.alertsNotAvailable);

            marketsPref.setEnabled(false);
            marketsPref.setSummary(ResourceIds.notAvailableForGuests);

            PreferenceScreen pushNotifPref = (PreferenceScreen) findPreference("PrefsPushDevicesSettings");
            pushNotifPref.setEnabled(false);
            pushNotifPref.setSummary(ResourceIds.notAvailableForGuests);

            showNewsInWk.setChecked(false);
            showNewsInWk.setEnabled(false);
            showNewsInWk.setSummary(ResourceIds.notAvailableForGuests);

            askAddAlertPref.setEnabled(false);
            askAddAlertPref.setSummary(ResourceIds.notAvailableForGuests);

            askAddShortcut.setEnabled(false);
            askAddShortcut.setSummary(ResourceIds.notAvailableForGuests);

            displaySuperUser.setEnabled(false);
            displaySuperUser.setSummary(ResourceIds.notAvailableForGuests);

        } else {

            askAddShortcut.setChecked(settingsStore.isAskToAddShortcut());
            askAddShortcut.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    boolean ask = Boolean.valueOf(newValue.toString());
                    settingsStore.setAskToAddShortcut(ask);
                    return true;
                }
            });

            // The super-user quote-list switch gets a listener only for premium users. A change is
            // stored and passed to the device info with notifyChanged(512).
            if (isPremium) {
                displaySuperUser.setChecked(settingsStore.isDisplaySuperUserQuoteLists());
                displaySuperUser.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        boolean should = Boolean.valueOf(newValue.toString());
                        settingsStore.setDisplaySuperUserQuoteLists(should);
                        base.getDeviceInfo().notifyChanged(512);
                        return true;
                    }
                });
            }

            askAddAlertPref.setChecked(settingsStore.getAskAddAlert(true));
            askAddAlertPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    boolean ask = Boolean.valueOf(newValue.toString());
                    settingsStore.setAskAddAlert(ask);
                    return true;
                }
            });

            marketsPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    launchWorkspaceEditor(AppPreferences.this);
                    return true;
                }
            });
        }

        // Casting newValue to Boolean relies on the checkbox row passing a Boolean; the other
        // listeners parse its toString() instead.
        showNewsInWk.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean show = (Boolean) newValue;
                settingsStore.setShowNewsInWk(show);
                return true;
            }
        });

        loginCategory = (PreferenceCategory) findPreference("categoryLogin");

        disconnectPref = findPreference("PrefsDisconnect");

        // The title follows the connection state: connect when not connected, otherwise
        // disconnect, or disconnect-background while BaseApplication has a background task.
        if (!getBaseApp().getConnection().getRequestFactory().isConnected()) {
            disconnectPref.setTitle(ResourceIds.connect);
        } else {

            if (BaseApplication.backgroundTask != null) {
                disconnectPref.setTitle(ResourceIds.disconnectBackground);
            } else {
                disconnectPref.setTitle(ResourceIds.disconnect);
            }
        }

        disconnectPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {

                // A new toggle task starts only when none exists or the last one has finished.
                // Returning false leaves the click to the framework's default handling.
                if (disconnectTask == null || disconnectTask.getStatus() == AbstractAsyncTask.TaskStatus.FINISHED) {
                    disconnectTask = new SwsConnectionToggleTask(disconnectPref,
                            (BaseApplication) getApplication());
                    disconnectTask.execute(appContext.getExecutor());
                }

                return false;
            }
        });

        final ColorTheme session = base.getSessionInfo();
        String body = base.getApiBase();
        String theme = base.getPackageSuffix();
        Preference contactPref = findPreference("PrefsContact");
        // The summary shows the API base, then the package suffix in the session theme's unread
        // colour. A click opens dialog 19, whose mail intent uses that same suffix as its
        // recipient.
        contactPref.setSummary(Html.fromHtml(body + ":  <font color=\"#" + session.getUnreadColorHex() + "\">" + theme + "</font>"));

        contactPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                showDialog(19);
                return false;
            }
        });

        restoreDefaultsPref = findPreference("PrefsRestoreDefaults");

        restoreDefaultsPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                showDialog(12);
                return false;
            }
        });

        // Both arrays are sized by the theme count and filled in the theme manager's order, so
        // themeIndex lines up with entry positions.
        CharSequence[] arrThemeNames = new CharSequence[AppContext.getInstance().getThemeManager().getThemes().size()];
        CharSequence[] arrThemeKeys = new CharSequence[AppContext.getInstance().getThemeManager().getThemes().size()];

        final ListPreference languagePref = (ListPreference) findPreference("listLanguage");
        final ListPreference themePref = (ListPreference) findPreference("listTheme");

        autoCommPref = (CheckBoxPreference) findPreference("prefsCheckboxAutoComm");
        streamingPref = (CheckBoxPreference) findPreference("PrefsCheckboxStreaming");
        pollingPref = (CheckBoxPreference) findPreference("PrefsCheckboxPolling");
        pollingListPref = (ListPreference) findPreference("prefsListPolling");
        signOutPref = findPreference("PrefsSignOut");
        changeAccountInfoPref = findPreference("ChangeAccountInfo");
        changePasswordPref = findPreference("ChangePassword");

        // This needs the communication rows and signOutPref found just above.
        applyPollingSettings();

        // The stored language code falls back to the default-language string. It selects the list
        // value and, through parseLocale, builds the summary. The summary names the language in
        // its own tongue plus its US-English name, e.g. "Deutsch (German)" for de.
        String settings = settingsStore.getLanguage(getString(ResourceIds.defaultLanguage));

        if (languagePref != null) {
            languagePref.setEntries(ArrayIds.languages);
            languagePref.setEntryValues(ArrayIds.languages);
            languagePref.setValue(settings);
            Locale lang = parseLocale(settings);
            languagePref.setSummary(lang.getDisplayLanguage(lang) + " (" + lang.getDisplayName(Locale.US) + ")");
        }

        int i = 0;

        for (ColorTheme t : AppContext.getInstance().getThemeManager().getThemes()) {
            arrThemeNames[i] = localizedThemeName(t);
            arrThemeKeys[i++] = t.getName();
        }
        int themeIndex = AppContext.getInstance().getThemeManager().indexOfTheme(NavigationHelper.getCurrentTheme());

        if (themePref != null) {
            themePref.setEntries(arrThemeNames);
            themePref.setEntryValues(arrThemeKeys);
            themePref.setDefaultValue(themeIndex);
            themePref.setValueIndex(themeIndex);
            themePref.setSummary(arrThemeNames[themeIndex]);
        }

        // The three mode checkboxes act as radio buttons: unchecking the checked one is refused by
        // returning false, so a change always turns one mode on and the other two off. Picking
        // polling stores auto off, streaming off and polling on, sets request mode 2 and offers
        // the guest prompt.
        pollingPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean polling = Boolean.valueOf(newValue.toString());
                boolean auto = !polling;
                if (!polling) {
                    auto = false;
                }

                if (pollingPref.isChecked())
                    return false;

                streamingPref.setChecked(!polling);
                autoCommPref.setChecked(auto);
                pollingPref.setChecked(polling);
                pollingListPref.setEnabled(polling);


                settingsStore.setCommunicationFlags(auto, !polling, polling);
                getBaseApp().getConnection().getRequestFactory().setMode(2);
                showConfirm(AppPreferences.this);
                return true;
            }
        });

        // Picking automatic stores auto on with streaming and polling off, disables the interval
        // list and sets request mode 3.
        autoCommPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean auto = Boolean.valueOf(newValue.toString());
                boolean streaming = !auto;
                if (!auto) {
                    streaming = false;
                }

                if (autoCommPref.isChecked())
                    return false;

                autoCommPref.setChecked(auto);
                streamingPref.setChecked(streaming);
                pollingPref.setChecked(!auto);
                pollingListPref.setEnabled(!auto);

                settingsStore.setCommunicationFlags(auto, streaming, !auto);
                getBaseApp().getConnection().getRequestFactory().setMode(3);
                showConfirm(AppPreferences.this);
                return true;
            }
        });

        // Picking streaming stores streaming on with auto and polling off, disables the interval
        // list and sets request mode 1.
        streamingPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean streaming = Boolean.valueOf(newValue.toString());
                boolean auto = !streaming;
                if (!streaming) {
                    auto = false;
                }

                if (streamingPref.isChecked())
                    return false;

                streamingPref.setChecked(streaming);
                autoCommPref.setChecked(auto);
                pollingPref.setChecked(!streaming);
                pollingListPref.setEnabled(!streaming);

                settingsStore.setCommunicationFlags(auto, streaming, !streaming);
                getBaseApp().getConnection().getRequestFactory().setMode(1);
                showConfirm(AppPreferences.this);
                return true;
            }
        });

        // Applies the interval to the row, the store and the live request factory at once; 30, for
        // example, gives a summary of 30 followed by the unit text.
        pollingListPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                preference.setSummary(newValue.toString() + getString(ResourceIds.pollingUnit));

                int interv = Integer.valueOf(newValue.toString());
                pollingListPref.setValue(newValue.toString());

                settingsStore.setCommunicationPollingInterval(interv);

                getBaseApp().getConnection().getRequestFactory().setPollingInterval(interv);
                showConfirm(AppPreferences.this);
                return true;
            }
        });

        if (languagePref != null) {
            // A language change clears cached news and switches the app language. It stores the
            // code in the user store and in shared preferences under language, parks it in
            // NavigationHelper.pendingSymbol and fires change 18.
            languagePref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    NewsMonitor.resetCache();
                    String newLang = newValue.toString();
                    BaseApplication.setLanguage(newLang);
                    AppPreferences.this.settingsStore.setLanguage(newLang);
                    AppPreferences.getSharedPrefs(AppPreferences.this).edit().putString("language", newLang).commit();
                    NavigationHelper.pendingSymbol = newLang;
                    ChangeNotifier.getInstance().notifyChanged(18);
                    return true;
                }
            });
        }

        if (themePref != null) {
            themePref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // The theme is found by its position among the entry values, which onCreate
                    // filled with theme names in manager order.
                    int j = themePref.findIndexOfValue(newValue.toString());
                    NavigationHelper.setSettingsHolder(AppContext.getInstance()
                            .getThemeManager().getThemeAt(j));

                    applyListBackground(AppPreferences.this);
                    final int final_i = j;

                    (new Thread(new Runnable() {
                        public void run() {
                            settingsStore.setLookTheme(final_i);
                        }
                    })).start();


                    // Guests get the sign-in prompt instead of the change-6 notification.
                    if (appContext.isGuest()) {
                        showConfirm(AppPreferences.this);
                    } else ChangeNotifier.getInstance().notifyChanged(6);

                    themePref.setSummary(getLocalizedName(NavigationHelper.getCurrentTheme()));
                    applyListBackground(AppPreferences.this);
                    return true;
                }
            });
        }

        signOutPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                confirmSignOut();
                return true;
            }
        });

        // The account and password rows are removed when there is no user name or when
        // isAlwaysTrue answers false. Otherwise each row opens the registration activity with its
        // LoginTypes mode.
        if (changeAccountInfoPref != null) {
            if (AppContext.getInstance().getUserSession().getUserName() == null
                    || !getBaseApp().isAlwaysTrue()) {
                loginCategory.removePreference(changeAccountInfoPref);
                if (changePasswordPref != null) loginCategory.removePreference(changePasswordPref);
            } else {
                changeAccountInfoPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        Intent i = new Intent(AppPreferences.this, AppContext.getInstance().getAppInfo()
                                .getRegistrationClass());
                        i.putExtra("etRegType", LoginTypes.CHANGE_ACCOUNT_INFO);
                        startActivity(i);
                        overridePendingTransition(AnimRes.enterAnim, 0);
                        return true;
                    }
                });
                if (changePasswordPref != null) {
                    changePasswordPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            Intent i = new Intent(AppPreferences.this, AppContext.getInstance().getAppInfo().getRegistrationClass());
                            i.putExtra("etRegType", LoginTypes.CHANGE_PASSWORD);
                            startActivity(i);
                            overridePendingTransition(AnimRes.enterAnim, 0);
                            return true;
                        }
                    });
                }
            }
        }
    }

    /**
     * Builds each numbered dialog once. The platform keeps it and calls onPrepareDialog before
     * each later show, until removeDialog drops it. List choices call the matching row's change
     * listener, so they take the same path as a direct preference change.
     */
    @Override
    public Dialog onCreateDialog(final int id) {
        final OptionsDialog dialog = new OptionsDialog(this);
        selectedIndex = 0;
        switch (id) {
            case 4:
                // Dialog 4 is requested on every resume and is built by BaseApplication from the
                // saved navigation state.
                return (BaseApplication.buildNewsAlertDialog(NavigationHelper.savedState, this, null, false));
            case 12:
                dialog.setTitle(ResourceIds.restoreDefaults);
                dialog.setMessage(getResources().getString(ResourceIds.restoreDefaultsMessage));
                dialog.setButtonRes(DialogInterface.BUTTON_POSITIVE, ResourceIds.yes, new OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Yes starts RestoreDefaultsTask on the session executor and keeps it in
                        // pendingTask, so onStop can cancel it.
                        pendingTask = new RestoreDefaultsTask(AppPreferences.this);
                        pendingTask.execute(session.getExecutor());
                    }
                });
                dialog.setButtonRes(DialogInterface.BUTTON_NEGATIVE, ResourceIds.no, new OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                // This dialog is shown here as well as returned to the caller.
                dialog.show();
                return dialog;
            case 14: {
                CharSequence[] arrThemeNames = new CharSequence[AppContext.getInstance().getThemeManager().getThemes().size()];
                CharSequence[] arrThemeKeys = new CharSequence[AppContext.getInstance().getThemeManager().getThemes().size()];
                int i = 0;
                for (ColorTheme t : AppContext.getInstance().getThemeManager().getThemes()) {
                    arrThemeNames[i] = localizedThemeName(t);
                    arrThemeKeys[i++] = t.getName();
                }
                int themeIndex = AppContext.getInstance().getThemeManager().indexOfTheme(NavigationHelper.getCurrentTheme());
                final ListPreference themePref = (ListPreference) findPreference("listTheme");

                // The ListPreference's own dialog is closed if it is open, so only this themed
                // list shows.
                if (themePref.getDialog() != null) themePref.getDialog().dismiss();
                ChoiceListAdapter adapter = new ChoiceListAdapter(this, android.R.layout.simple_list_item_single_choice, arrThemeNames);
                dialog.setTitle(BaseApplication.resources.getString(ResourceIds.selectTheme));
                // A tap hands the theme's name to the theme row's listener, the same value a
                // ListPreference change would carry.
                dialog.setListAdapter(adapter, new OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int which) {
                        ListPreference themePref = (ListPreference) findPreference("listTheme");

                        if (themePref.getOnPreferenceChangeListener() != null)
                            themePref.getOnPreferenceChangeListener().onPreferenceChange(themePref, AppContext.getInstance().getThemeManager().getThemeAt(which).getName());

                        dialog.dismiss();
                    }
                });

                dialog.setCheckedItem(themeIndex);
                return dialog;
            }
            case 15: {
                final CharSequence[] valTexts = pollingListPref.getEntries();
                final CharSequence[] vals = pollingListPref.getEntryValues();

                if (pollingListPref.getDialog() != null) pollingListPref.getDialog().dismiss();
                ChoiceListAdapter adapter2 = new ChoiceListAdapter(this, android.R.layout.simple_list_item_single_choice, valTexts);
                dialog.setTitle(BaseApplication.resources.getString(ResourceIds.pollingInterval));
                dialog.setListAdapter(adapter2, new OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (pollingListPref.getOnPreferenceChangeListener() != null)
                            pollingListPref.getOnPreferenceChangeListener().onPreferenceChange(pollingListPref, vals[which]);
                        dialog.dismiss();
                    }
                });
                // The current value is pre-checked by finding its position among the entry values.
                dialog.setCheckedItem(pollingListPref.findIndexOfValue(pollingListPref.getValue()));
                return dialog;
            }
            case 16: {
                String[] typeTxt = BaseApplication.resources.getStringArray(ArrayIds.chartTypeNames);
                final CharSequence[] types = BaseApplication.resources.getStringArray(ArrayIds.chartTypeValues);

                if (chartTypePref.getDialog() != null) chartTypePref.getDialog().dismiss();
                ChoiceListAdapter adapter3 = new ChoiceListAdapter(this, android.R.layout.simple_list_item_single_choice, typeTxt);
                dialog.setTitle(chartTypePref.getTitle());
                dialog.setListAdapter(adapter3, new OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (chartTypePref.getOnPreferenceChangeListener() != null)
                            chartTypePref.getOnPreferenceChangeListener().onPreferenceChange(chartTypePref, types[which]);
                        dialog.dismiss();
                    }
                });
                dialog.setCheckedItem(chartTypePref.findIndexOfValue(chartTypePref.getValue()));
                return dialog;
            }
            case 17: {
                String[] timeKeyTxt = BaseApplication.resources.getStringArray(ArrayIds.timeScaleNames);
                CharSequence[] timeKeys = timeKeyTxt;
                String[] timeValueTxt = BaseApplication.resources.getStringArray(ArrayIds.timeScaleValues);
                CharSequence[] timeValues = timeValueTxt;

                // When the user config limits time scales, only the scales named in that list are
                // offered. The list is wrapped in commas so only whole values match: "1,3" becomes
                // ",1,3,", which holds ",3," but not ",13,". Names and values stay paired by
                // index.
                if (AppContext.getInstance().getUserConfig().getTimescale().getAll() != null) {
                    String designatedMarkets = "," + AppContext.getInstance().getUserConfig().getTimescale().getAll() + ",";

                    ArrayList<String> targetKeys = new ArrayList<String>();
                    ArrayList<String> targetValues = new ArrayList<String>();

                    int i = 0;
                    for (final String timeValue : timeValueTxt) {
                        if (designatedMarkets.contains("," + timeValue + ",")) {
                            targetValues.add(timeValueTxt[i]);
                            targetKeys.add(timeKeyTxt[i]);
                        }
                        i++;
                    }

                    timeValues = new CharSequence[targetValues.size()];
                    timeKeys = new CharSequence[targetValues.size()];
                    int i2 = 0;

                    for (final String value : targetValues) {
                        timeValues[i2] = value;
                        timeKeys[i2] = targetKeys.get(i2);
                        i2++;
                    }
                }

                if (timeScalePref.getDialog() != null) timeScalePref.getDialog().dismiss();
                ChoiceListAdapter adapter4 = new ChoiceListAdapter(this, android.R.layout.simple_list_item_single_choice, timeKeys);
                dialog.setTitle(timeScalePref.getTitle());
                final CharSequence[] final_values = timeValues;
                dialog.setListAdapter(adapter4, new OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (timeScalePref.getOnPreferenceChangeListener() != null)
                            timeScalePref.getOnPreferenceChangeListener().onPreferenceChange(timeScalePref, final_values[which]);
                        dialog.dismiss();
                    }
                });
                dialog.setCheckedItem(timeScalePref.findIndexOfValue(timeScalePref.getValue()));
                return dialog;
            }
            case 25: {
                final ListPreference languagePref = (ListPreference) findPreference("listLanguage");
                String[] planguage = BaseApplication.resources.getStringArray(ArrayIds.languages);
                String[] languages = new String[planguage.length];

                int pi = 0;
                for (String raw : planguage) {
                    Locale lang = parseLocale(raw);
                    languages[pi++] = lang.getDisplayLanguage(lang) + " (" + lang.getDisplayName(Locale.US) + ")";
                }
                ChoiceListAdapter langAdapter = new ChoiceListAdapter(this, android.R.layout.simple_list_item_single_choice, languages);
                dialog.setTitle(BaseApplication.resources.getString(ResourceIds.selectLanguage));
                dialog.setListAdapter(langAdapter, new OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ListPreference languagePref = (ListPreference) findPreference("listLanguage");
                        if (languagePref.getOnPreferenceChangeListener() != null)
                            languagePref.getOnPreferenceChangeListener().onPreferenceChange(languagePref, BaseApplication.resources.getStringArray(ArrayIds.languages)[which]);
                        dialog.dismiss();
                    }
                });
                dialog.setCheckedItem(indexOfLanguage(languagePref.getValue()));
                return dialog;
            }
            // Dialog 8 confirms turning push off while alerts send to this device, and it cannot
            // be cancelled. Yes unregisters. No re-checks the master switch and replays its
            // listener with TRUE, which re-enables the rows and refreshes the token. It then
            // refreshes the token once more.
            case 8:
                dialog.setCancelable(false);
                dialog.setMessage(BaseApplication.resources.getString(ResourceIds.disablePushWithAlerts));
                dialog.setButtonRes(DialogInterface.BUTTON_POSITIVE, ResourceIds.yes, new OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        DataProvider connection = getBaseApp().getConnection();
                        UserSession account = connection.getUserSession();
                        Connection requestFactory = connection.getRequestFactory();
                        PushRegistry.unregister(getApplicationContext(), account.getUserName(), requestFactory);
                    }
                });
                dialog.setButtonRes(DialogInterface.BUTTON_NEGATIVE, ResourceIds.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ((SwitchPreference) getPushNotifsCategory(AppPreferences.this).findPreference(pushEnableKey)).setChecked(true);
                        SwitchPreference pushPref = (SwitchPreference) getPushNotifsCategory(AppPreferences.this).findPreference(pushEnableKey);
                        pushPref.setChecked(true);
                        pushPref.getOnPreferenceChangeListener().onPreferenceChange(pushPref, Boolean.TRUE);
                        PushRegistry.refreshToken(getApplicationContext(), AppContext.getInstance().getUserSession().getUserName());
                    }
                });

                return dialog;
            case 10: {
                // Dialog 10 is a non-cancellable loading dialog without a title.
                final LoadingDialog loadingDialog = new LoadingDialog(this);
                loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                loadingDialog.setMessage(BaseApplication.resources.getString(ResourceIds.loading));
                loadingDialog.setCancelable(false);
                return loadingDialog;
            }
            case 19: {
                final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("plain/text");

                // Activities are queried before the extras are added. Only targets whose label
                // contains "mail", case-sensitive, stay; removal runs back to front so indices
                // stay valid while entries are removed.
                final List<ResolveInfo> targets = getPackageManager().queryIntentActivities(shareIntent, 0);

                shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getBaseApp().getPackageSuffix()});
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, BaseApplication.resources.getString(ResourceIds.contactSubject));
                for (int i = targets.size() - 1; i >= 0; i--) {
                    if (!targets.get(i).loadLabel(getPackageManager()).toString().contains("mail")) {
                        targets.remove(i);
                    }
                }
                dialog.setTitle(getBaseApp().getApiBase());
                ShareTargetAdapter shareTargetAdapter = new ShareTargetAdapter(AppPreferences.this, LayoutIds3.shareTargetItem, targets);
                dialog.setListAdapter(shareTargetAdapter, new OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String activity = targets.get(which).activityInfo.name;
                        String pkg = targets.get(which).activityInfo.packageName;
                        // The chosen target is set as the explicit component, so the intent goes
                        // straight to that app.
                        shareIntent.setComponent(new ComponentName(pkg, activity));
                        startActivity(shareIntent);
                        dialog.dismiss();
                    }
                });
                return dialog;
            }
            case 22: {
                // Dialog 22 lists workspaces whose layout is dirty, labelled by name or, when
                // unnamed, by identifier, with a map from label back to index. Two workspaces with
                // the same label share one map entry, and the later index wins.
                final ArrayList<String> workspaceNames = new ArrayList<String>();

                final Hashtable<String, Integer> workspaceIndices = new Hashtable<String, Integer>();
                WorkspaceList workspaceList = AppContext.getInstance().getWorkspaces();

                for (int i = 0; i < workspaceList.size(); i++) {
                    QuoteList2 w = workspaceList.getWorkspace(i);
                    ColumnLayout layout = w.getLayout();

                    if (layout.isDirty()) {
                        workspaceNames.add(layout.getName() != null ? layout.getName() : layout.getIdentifier());
                        workspaceIndices.put(layout.getName() != null ? layout.getName() : layout.getIdentifier(), i);
                    }
                }
                if (workspaceNames.size() == 0) {
                    Toast.makeText(this, ResourceIds.noWorkspacesToRename, Toast.LENGTH_LONG).show();
                    return null;
                } else {
                    ChoiceListAdapter workspacesAdapter = new ChoiceListAdapter(this, android.R.layout.simple_list_item_1, workspaceNames);
                    dialog.setTitle(BaseApplication.resources.getString(ResourceIds.selectWorkspaceToRename));
                    dialog.setListAdapter(workspacesAdapter, new OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Picking a workspace opens a rename box prefilled with its current
                            // label. The list dialog is removed so its items are rebuilt next
                            // time.
                            QuoteList2 w = session.getWorkspaces().getWorkspace(workspaceIndices.get(workspaceNames.get(which)));
                            final ColumnLayout layout = w.getLayout();
                            final InputDialog saveAsDlg = new InputDialog(AppPreferences.this);
                            saveAsDlg.setHint(BaseApplication.resources.getString(ResourceIds.workspaceNameHint));
                            saveAsDlg.setTitle(ResourceIds.renameWorkspace);
                            saveAsDlg.setInputText(layout.getName() != null ? layout.getName() : layout.getIdentifier());
                            saveAsDlg.setButton(DialogInterface.BUTTON_POSITIVE, BaseApplication.resources.getString(ResourceIds.ok), new OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String name = saveAsDlg.getText();
                                    // An empty name is refused with a toast, and the layout keeps
                                    // its old name.
                                    if (name.length() == 0) {
                                        Toast.makeText(AppPreferences.this, ResourceIds.emptyName, Toast.LENGTH_LONG).show();
                                    } else {
                                        // A rename refreshes the tabs and fires change 8. For a
                                        // signed-in user with an app context it also saves the
                                        // workspace config; a save failure is only logged.
                                        layout.setName(name);
                                        EditableTabActivity.populateTabs(NavigationHelper.getTabItems(), true, AppPreferences.this);
                                        ChangeNotifier.getInstance().notifyChanged(8);
                                        if (AppContext.getInstance().getUserSession().getUserName() != null && NavigationHelper.appContext != null) {
                                            UserSettingsStore service = new UserSettingsStore(
                                                    getApplicationContext(), AppContext
                                                    .getInstance().getUserSession()
                                                    .getUserName());
                                            try {
                                                service.saveUserConfig(
                                                        session.getWorkspaces(), false,
                                                        session.getAppInfo().getAccountInfo());
                                            } catch (Exception e) {
                                                getLogger().log(Level.SEVERE, "", e);
                                            }
                                        }
                                    }
                                }
                            });
                            saveAsDlg.show();
                            removeDialog(id);
                        }
                    });
                }
                return dialog;
            }
            case 21: {
                // Dialog 21 creates a workspace. A blank or whitespace-only name is refused, and a
                // name already in use is ignored without notice. A new layout gets the visible
                // column keys, the default group key and the dirty flag before it is added and
                // saved.
                final InputDialog saveAsDlg = new InputDialog(AppPreferences.this);
                saveAsDlg.setHint(BaseApplication.resources.getString(ResourceIds.newWorkspaceHint));
                saveAsDlg.setButton(DialogInterface.BUTTON_POSITIVE, BaseApplication.resources.getString(ResourceIds.ok), new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = saveAsDlg.getText();
                        if (name.trim().length() == 0) {
                            Toast.makeText(AppPreferences.this, ResourceIds.emptyName, Toast.LENGTH_LONG).show();
                        } else {
                            AppContext session = AppContext.getInstance();
                            if (session.getWorkspaces().findByName(name) == null) {
                                ColumnLayout layout = new ColumnLayout(name, true, false);
                                QuoteList2 w = new QuoteList2(layout);
                                ColumnLookup lookup = session.getSettings().getColumnLookup();
                                layout.addColumnKeys(lookup.getVisibleFields(), lookup
                                        , session.getAppInfo().getAccountInfo());
                                layout.setGroupKey(session.getDefaultGroupKey());
                                layout.setDirty(true);
                                session.getWorkspaces().addList(w);
                                EditableTabActivity.populateTabs(NavigationHelper.getTabItems(), true, AppPreferences.this);
                                ChangeNotifier.getInstance().notifyChanged(8);
                                if (AppContext.getInstance().getUserSession().getUserName() != null && NavigationHelper.appContext != null) {
                                    UserSettingsStore service = new UserSettingsStore(
                                            getApplicationContext(), AppContext
                                            .getInstance().getUserSession()
                                            .getUserName());
                                    try {
                                        AccountInfo account = session.getAppInfo().getAccountInfo();
                                        service.saveUserConfig(
                                                session.getWorkspaces(), false, account);
                                        // Both the workspace config and the new workspace document
                                        // are written; failures are only logged.
                                        service.saveDocument(w, AppContext.getInstance().isGuest());
                                    } catch (Exception e) {
                                        getLogger().log(Level.SEVERE, "Exception while saving the workspace.", e);
                                    }
                                }
                            }
                        }
                    }
                });

                saveAsDlg.setButton(DialogInterface.BUTTON_NEUTRAL, BaseApplication.resources.getString(ResourceIds.cancel), new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                return saveAsDlg;
            }
            case 26: {
                // Dialog 26 deletes a workspace. Taps only record the row in selectedIndex. OK
                // removes the workspace mapped from that row, refreshes tabs, fires change 8 and,
                // for signed-in users, removes it from storage. Any failure in the removal is
                // swallowed, and the dialog is still removed.
                final ArrayList<String> workspaceNames2 = new ArrayList<String>();
                final Hashtable<String, Integer> workspaceIndices2 = new Hashtable<String, Integer>();
                WorkspaceList workspaceList2 = AppContext.getInstance().getWorkspaces();

                for (int i = 0; i < workspaceList2.size(); i++) {
                    QuoteList2 w = workspaceList2.getWorkspace(i);
                    ColumnLayout layout = w.getLayout();

                    if (layout.isDirty()) {
                        workspaceNames2.add(layout.getName() != null ? layout.getName() : layout.getIdentifier());
                        workspaceIndices2.put(layout.getName() != null ? layout.getName() : layout.getIdentifier(), i);
                    }
                }

                if (workspaceNames2.size() == 0) {
                    Toast.makeText(this, ResourceIds.noWorkspacesToDelete, Toast.LENGTH_LONG).show();
                    return null;
                } else {
                    ChoiceListAdapter workspacesAdapter2 = new ChoiceListAdapter(this, android.R.layout.simple_list_item_single_choice, workspaceNames2);
                    dialog.setTitle(BaseApplication.resources.getString(ResourceIds.selectWorkspaceToDelete));
                    dialog.setListAdapter(workspacesAdapter2, new OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            setSelectedIndex(AppPreferences.this, which);
                        }
                    });
                    dialog.setButtonRes(DialogInterface.BUTTON_POSITIVE, ResourceIds.ok, new OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            try {
                                QuoteList2 w = AppContext.getInstance().getWorkspaces().removeWorkspace(workspaceIndices2.get(workspaceNames2.get(getSelectedIndex(AppPreferences.this))));
                                final ColumnLayout layout = w.getLayout();
                                EditableTabActivity.populateTabs(NavigationHelper.getTabItems(), true, AppPreferences.this);
                                ChangeNotifier.getInstance().notifyChanged(8);
                                if (AppContext.getInstance().getUserSession().getUserName() != null && NavigationHelper.appContext != null) {
                                    UserSettingsStore service = new UserSettingsStore(
                                            getApplicationContext(), AppContext
                                            .getInstance().getUserSession()
                                            .getUserName());
                                    try {
                                        service.saveUserConfig(
                                                session.getWorkspaces(), false, session.getAppInfo().getAccountInfo());
                                        service.removeWorkspace(layout.getIdentifier(), AppContext.getInstance().isGuest());
                                    } catch (Exception e) {
                                        getLogger().log(Level.SEVERE, "", e);
                                    }
                                }
                            } catch (Exception e) {
                            }

                            removeDialog(id);
                        }
                    });
                    dialog.setButtonRes(DialogInterface.BUTTON_NEUTRAL, ResourceIds.cancel, new OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }
                return dialog;
            }

        }
        // Ids not handled above go to the platform.
        return super.onCreateDialog(id);
    }

    @Override
    public void onDestroy() {
        getBaseApp().clearActivity(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The navigation helper's current activity is cleared only if it still points here, so a
        // newer activity that already registered is left alone.
        if (NavigationHelper.getCurrentActivity() == this) {
            NavigationHelper.setCurrentActivity(null);
        }
        getBaseApp().clearActivity(this);
        super.onPause();
    }

    /**
     * Runs before a clicked row opens its screen. Sub-screens are set up lazily on first open, and
     * list rows are sent to the numbered dialogs. A row without a key answers false with no
     * further handling.
     */
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        if (preference.getKey() == null) return false;

        if (preference.getKey().equals(chartScreenKey)) {
            // A chartBundle that is still null marks the chart screen as not set up yet.
            if (chartBundle == null) {
                setupChartPreferences();
                loadChartBundle(getChartData());
            }
            return super.onPreferenceTreeClick(preferenceScreen, preference);
        }

        if (preference.getKey().equals("PrefsAlertSettings")) {
            // Alert settings are tracked here; their setup happens in the later check for the same
            // key.
            BaseApplication.statistics.trackScreen(preference);
        }

        // The notification inbox opens while its list is refreshed from the alert service; the
        // inbox shows the loading text while that task runs.
        if (preference.getKey().equals(pushInboxKey)) {
            AlertsUpdateTask task = new AlertsUpdateTask(PushRegistry.getDeviceId(this, AppContext.getInstance().getUserSession().getUserName()));
            NavigationHelper.pendingTask = task;
            task.execute();
            startActivity(new Intent(this, AlertsListActivity.class));
            return true;
        }

        // These rows answer true, so their stock ListPreference dialogs never open and the
        // numbered dialogs show instead.
        if (preference.getKey().equals("listTheme")) {
            showDialog(14);
            return true;
        }
        if (preference.getKey().equals("listLanguage")) {
            showDialog(25);
            return true;
        }
        if (preference.getKey().equals("prefsListPolling")) {
            showDialog(15);
            return true;
        }
        // The chart rows are null outside the chart screen, hence the null checks before their
        // keys are compared.
        if (chartTypePref != null && preference.getKey().equals(chartTypePref.getKey())) {
            showDialog(16);
            return true;
        }
        if (timeScalePref != null && preference.getKey().equals(timeScalePref.getKey())) {
            showDialog(17);
            return true;
        }

        if (preference.getKey().equals("PrefsAlertSettings")) {
            if (addAlertContactPref == null) {
                setupAlertContacts();
            }
            return super.onPreferenceTreeClick(preferenceScreen, preference);
        }

        if (preference.getKey().equals(pushDevicesKey)) {
            if (pushDevicesCategory == null) {
                loadPushDevices();
            }
            // This relies on pushNotifsCategory, which onCreate builds for signed-in users; for
            // guests this row is disabled.
            if (pushNotifsCategory.getPreferenceCount() == 0) {
                buildPushNotifPrefs(null);
            }
            // The current-device entry is set up only if pushNotifsCategory, found by its key, is
            // not yet in the current-device screen.
            if (((PreferenceScreen) findPreference(currentDeviceKey))
                    .findPreference(pushNotifsCategory.getKey()) == null) {
                setupCurrentDevice();
            }
            return super.onPreferenceTreeClick(preferenceScreen, preference);
        }

        if (preference.getKey().equals(pushNotificationsKey)) {
            // Rebuilt on every open so source states are current. When the system blocks the app's
            // notifications, a prompt offers the settings page.
            buildPushNotifPrefs(null);
            if (!NotificationManagerCompat.from(this).areNotificationsEnabled())
                showNotificationSettingsDialog();
            return super.onPreferenceTreeClick(preferenceScreen, preference);
        }

        if (preference.getKey().equals(currentDeviceKey)) {
            if (((PreferenceScreen) findPreference(currentDeviceKey))
                    .findPreference(pushNotifsCategory.getKey()) == null) {
                setupCurrentDevice();
            }
            return super.onPreferenceTreeClick(preferenceScreen, preference);
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    /**
     * Refreshes kept dialogs before each show. List dialogs get their checked row re-synced with
     * the current value, and workspace dialogs get their items rebuilt.
     */
    @Override
    public void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case 14: {
                final ListPreference themePref = (ListPreference) findPreference("listTheme");
                if (themePref.getDialog() != null) {
                    themePref.getDialog().dismiss();
                }
                int themeIndex = AppContext.getInstance().getThemeManager().indexOfTheme(NavigationHelper.getCurrentTheme());
                ((OptionsDialog) dialog).setCheckedItem(themeIndex);
                break;
            }
            case 15:
                if (pollingListPref.getDialog() != null) {
                    pollingListPref.getDialog().dismiss();
                }
                ((OptionsDialog) dialog).setCheckedItem(pollingListPref.findIndexOfValue(pollingListPref.getValue()));
                break;
            case 16:
                if (chartTypePref.getDialog() != null) {
                    chartTypePref.getDialog().dismiss();
                }
                ((OptionsDialog) dialog).setCheckedItem(chartTypePref.findIndexOfValue(chartTypePref.getValue()));
                break;
            case 17:
                if (timeScalePref.getDialog() != null) {
                    timeScalePref.getDialog().dismiss();
                }
                ((OptionsDialog) dialog).setCheckedItem(timeScalePref.findIndexOfValue(timeScalePref.getValue()));
                break;
            case 22:
            case 26: {
                if (dialog == null) break;
                ArrayList<String> workspaceNames = new ArrayList<String>();
                Hashtable workspaceIndices = new Hashtable();
                WorkspaceList workspaceList = AppContext.getInstance().getWorkspaces();
                for (int i = 0; i < workspaceList.size(); i++) {
                    QuoteList2 work2 = workspaceList.getWorkspace(i);
                    ColumnLayout layout = work2.getLayout();

                    if (layout.isDirty()) {
                        workspaceNames.add((layout.getName() != null) ? layout.getName()
                                : layout.getIdentifier());
                        if (id == 26) {
                            workspaceIndices.put((layout.getName() != null) ? layout.getName()
                                    : layout.getIdentifier(), work2.getId());
                        } else {
                            workspaceIndices.put((layout.getName() != null) ? layout.getName()
                                    : layout.getIdentifier(), i);
                        }
                    }
                }
                // With nothing left to list, the kept dialog is discarded, so the next showDialog
                // rebuilds it through onCreateDialog.
                if (workspaceNames.size() == 0) {
                    Toast.makeText(this, ResourceIds.noWorkspacesToDelete, Toast.LENGTH_LONG).show();
                    removeDialog(id);
                    return;
                }
                CharSequence[] arr = workspaceNames
                        .toArray(new CharSequence[workspaceNames.size()]);
                ((OptionsDialog) dialog).setItems(arr);
                break;
            }
            case 25: {
                final ListPreference languagePref = (ListPreference) findPreference("listLanguage");
                if (languagePref.getDialog() != null) {
                    languagePref.getDialog().dismiss();
                }
                ((OptionsDialog) dialog).setCheckedItem(indexOfLanguage(languagePref.getValue()));
                break;
            }
        }
        super.onPrepareDialog(id, dialog);
    }

    @Override
    public void onResume() {
        Activity parent = getParent();
        // The settings are no workspace, so the workspaces' news strip hides with them.
        if (parent instanceof TabContainer) {
            ((TabContainer) parent).hideTabs();
        }
        // Dialog 4 is requested on every resume. The activity then registers itself as current and
        // foreground before super.onResume.
        BaseApplication.statistics.trackScreen(this);
        showDialog(4);
        NavigationHelper.setCurrentActivity(this);
        NavigationHelper.foregroundActivity = this;
        super.onResume();
        getBaseApp().setActivity(this);
    }

    @Override
    public void onStop() {
        // A pending restore is cancelled when the screen stops.
        if (pendingTask != null) pendingTask.cancel();
        if (NavigationHelper.getCurrentActivity() == this) {
            NavigationHelper.setCurrentActivity(null);
        }
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus changes are passed on to the application's connection-check scheduling.
        this.getBaseApp().scheduleConnectionCheck(hasFocus);
    }

    /**
     * Refreshes the device rows, recollects the contacts and rebuilds contactLabels with the same
     * labelling as showContactDialog. It then swaps the new labels into the kept contact dialog,
     * if there is one.
     */
    public void updateContactLabels() {
        refreshPushDevices();
        Vector<String> labels = new Vector<String>();
        collectAlertContacts();
        int labelIndex = 0;
        for (AlertContact contact : alertContacts) {
            switch (contact.getContactField()) {
                case EMAIL_ADDRESS:
                    // Every email contact gets the same label, the enum constant's name, not an
                    // address.
                    labels.add(ContactFields.EMAIL_ADDRESS
                            .toString());
                    break;

                case DEVICE:
                    // A device already chosen in a ContactView gets no label.
                    boolean skip = false;
                    for (ContactView view : contactViews) {
                        if (view.getSelectedContact().getContactField() == ContactFields.DEVICE
                                && view.getSelectedContact().getDevice() != null
                                && contact.getDevice() != null
                                && view.getSelectedContact().getDevice().deviceId == contact
                                .getDevice().deviceId) {
                            skip = true;
                        }
                    }
                    if (contact.getDevice() == null)
                        break;
                    if (!skip) {
                        labels.add(contact.getDevice().deviceName);
                    }

                    break;
            }
        }
        contactLabels = new CharSequence[labels.size()];
        for (CharSequence lab : labels) {
            contactLabels[labelIndex++] = lab;
        }
        if (currentDialog != null) currentDialog.setItems(contactLabels);
    }

    /**
     * Reconciles the device rows with DeviceManager without rebuilding them: known devices are
     * updated in place, vanished ones removed and unseen ones appended. The device stored as this
     * install's push device is never appended. It then re-syncs the master switch and rebuilds the
     * current-device entry.
     */
    public void refreshPushDevices() {
        if (pushDevicesCategory != null) {
            int selectedId = settingsStore.getPushDeviceId(-1);

            int preferenceCount = pushDevicesCategory.getPreferenceCount();
            // Existing rows are keyed by device id, e.g. {3: row3, 8: row8}. An active list of [3,
            // 5] then updates row 3 and queues device 5 as new.
            Map<Integer, PushDevicePreference> devicePreferences = new HashMap<Integer, PushDevicePreference>();
            for (int i = 0; i < preferenceCount; i++) {
                Preference next = pushDevicesCategory.getPreference(i);
                if (next instanceof PushDevicePreference) {
                    PushDevicePreference pPref = (PushDevicePreference) next;
                    devicePreferences.put(pPref.device.deviceId, pPref);
                }
            }
            DeviceManager manager = DeviceManager.getInstance();
            List<Device> activeDevices = manager.getActiveDevices();
            List<Device> newDevices = new ArrayList<Device>();
            for (Device d : activeDevices) {
                PushDevicePreference inList = devicePreferences.get(d.deviceId);
                if (inList != null) {
                    inList.updateDevice(d);
                } else if (selectedId != d.deviceId) {
                    newDevices.add(d);
                }
            }

            List<Device> inactiveDevices = manager.getInactiveDevices();
            for (Device d : inactiveDevices) {
                PushDevicePreference inList = devicePreferences.get(d.deviceId);
                if (inList != null) {
                    inList.updateDevice(d);
                } else if (selectedId != d.deviceId) {
                    newDevices.add(d);
                }
            }

            List<Device> allDevices = activeDevices;
            allDevices.addAll(inactiveDevices);

            // The walk runs backwards so removing a row does not shift rows still to be checked.
            // It is bounded by the count taken before any rows are added.
            for (int i = preferenceCount - 1; i > 0; i--) {
                Preference next = pushDevicesCategory.getPreference(i);

                if (next instanceof PushDevicePreference) {
                    boolean contained = false;
                    for (Device d : allDevices) {
                        if (d.deviceId == ((PushDevicePreference) next).device.deviceId) {
                            contained = true;
                            break;
                        }
                    }

                    if (!contained) {
                        pushDevicesCategory.removePreference(next);
                    }
                }
            }

            if (!newDevices.isEmpty()) {
                for (Device d : newDevices) {
                    // Each new row's inactive flag comes from the device's own isActive.
                    PushDevicePreference pPref = new PushDevicePreference(this, d, !d.isActive, selectedId == d.deviceId);
                    pushDevicesCategory.addPreference(pPref);
                }
            }

            // Index 0 of pushNotifsCategory is the master switch; when a device is selected, the
            // switch is enabled and checked from that device.
            Preference pushNotifPref = pushNotifsCategory.getPreferenceCount() == 0 ? null : pushNotifsCategory.getPreference(0);

            if (pushNotifPref != null && pushNotifPref instanceof SwitchPreference) {
                Device d = manager.getSelectedDevice();
                if (d != null) {
                    pushNotifPref.setEnabled(true);
                    ((SwitchPreference) pushNotifPref).setChecked(d.isActive);
                }
            }

            PreferenceCategory devicePref = (PreferenceCategory) ((PreferenceScreen) findPreference(currentDeviceKey)).
                    findPreference("pushCurrDeviceCategory");

            // The current-device category is emptied first because setupCurrentDevice only adds to
            // it.
            devicePref.removeAll();
            setupCurrentDevice();

            // Without a selected device the master switch is forced off.
            if (manager.getSelectedDevice() == null) {
                if (pushNotifsCategory.getPreferenceCount() > 0) {
                    if (pushNotifsCategory.
                            getPreference(0) instanceof SwitchPreference)
                        ((SwitchPreference) pushNotifsCategory.
                                getPreference(0)).setChecked(false);
                }
            }
        }
    }

    /**
     * Relaunches this screen with its own intent, without animation. finish is requested before
     * the start, so the old instance does not stay on the stack.
     */
    public void restartActivity() {
        Intent intent = getIntent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        finish();
        startActivity(intent);
    }

    /**
     * Each call starts a new AlertContactSaver thread over this activity and keeps it in
     * syncThread. The method is synchronized so two callers do not interleave the assignment.
     */
    public synchronized void startSyncThread(boolean newThread) {
        (syncThread = new Thread(new com.veldefen.ui.AlertContactSaver(this))).start();
    }

    /**
     * Reads the contact of each row in alertContactsCategory off the UI thread. Every row there is
     * cast to ContactPreference.
     */
    class AlertContactSaver implements Runnable {

        private AppPreferences p = null;

        public AlertContactSaver(AppPreferences p) {
            this.p = p;
        }

        public void run() {
            int pCount = p.alertContactsCategory.getPreferenceCount();
            for (int i = 0; i < pCount; i++) {
                AlertContact contact = ((ContactPreference) p.alertContactsCategory.getPreference(i)).getContact();
                switch (contact.getContactField()) {
                    case DEVICE:
                        break;
                }
            }
        }
    }

    /**
     * Saves every push row's state as "key|flag" strings, followed by each non-configurable market
     * item with its enabled flag, all joined by StringUtils.join. For example, non-configurable
     * item 9 when enabled adds "9|1" after the rows. A failure while collecting or storing is
     * printed and the registration step still runs.
     */
    public final void savePushSettings(String pushId, int id) {
        int pCount = pushNotifsCategory.getPreferenceCount();
        List<String> allSettings = new ArrayList<String>();
        try {
            for (int i = 0; i < pCount; i++) {
                if (pushNotifsCategory.getPreference(i) instanceof PushNotificationPreference) {
                    PushNotificationPreference pushPref = (PushNotificationPreference) pushNotifsCategory.getPreference(i);
                    allSettings.add(pushPref.getSourceKey() + "|" + (pushPref.isChecked() ? 1 : 0));
                }
            }

            List<MarketItem> items = AppContext.getInstance().getMarketItems();
            for (MarketItem item : items) {
                if (!item.isConfigurable())
                    allSettings.add(item.getId() + "|" + (item.isEnabled() ? 1 : 0));
            }

            settingsStore.setPushNotifs(StringUtils.join(allSettings));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only a non-null pushId with a device id other than -1 registers that one source for the
        // device.
        if (pushId != null && id != -1)
            PushRequests.registerPushSources(new String[]{pushId}, id);
    }

    /**
     * Offers the alert contacts not yet in use. In remove mode a tap moves the picked contact into
     * the given ContactView and starts the save thread. Otherwise the tapped contact is added as a
     * row and dropped from the choices. The new dialog replaces currentDialog, closing the
     * previous one if it is still showing.
     */
    public void showContactDialog(final boolean remove, final ContactView contactView) {
        OptionsDialog dialog = new OptionsDialog(this);

        Vector<String> labels = new Vector<String>();
        collectAlertContacts();

        for (AlertContact contact : alertContacts) {
            switch (contact.getContactField()) {
                case EMAIL_ADDRESS:
                    labels.add(ContactFields.EMAIL_ADDRESS.toString());
                    break;
                case DEVICE:
                    boolean skip = false;
                    for (ContactView view : contactViews) {
                        if (view.getSelectedContact().getContactField() == ContactFields.DEVICE
                                && view.getSelectedContact().getDevice() != null
                                && contact.getDevice() != null
                                && view.getSelectedContact().getDevice().deviceId == contact.getDevice().deviceId) {
                            skip = true;
                        }
                    }
                    if (contact.getDevice() == null)
                        break;
                    if (!skip) {
                        labels.add(contact.getDevice().deviceName);
                    }
                    break;
                default:
                    break;
            }
        }
        contactLabels = new CharSequence[labels.size()];
        int labelIndex = 0;
        for (CharSequence lab : labels)
            contactLabels[labelIndex++] = lab;

        if (remove) {
            dialog.setListItems(contactLabels, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    contactView.selectContact(alertContacts.elementAt(which));
                    alertContacts.remove(which);
                    startSyncThread(false);
                }
            });
            dialog.show();
        } else {
            // Exactly one label skips the dialog and adds that contact at once; the unshown dialog
            // is still kept in currentDialog.
            if (contactLabels.length == 1) {
                ContactPreference pref = new ContactPreference(this, alertContacts.get(0));
                alertContactsCategory.addPreference(pref);
            } else {
                dialog.setListItems(contactLabels, new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ContactPreference pref = new ContactPreference(AppPreferences.this, alertContacts.get(which));
                        getAlertContactsCategory(AppPreferences.this).addPreference(pref);
                        alertContacts.remove(which);
                    }
                });
                dialog.show();
            }
        }
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
        currentDialog = dialog;
    }

    /**
     * Only guests are asked; the prompt offers sign in or not now.
     */
    public final void showConfirmDialog() {
        if (!session.isGuest()) return;

        (new LogoutConfirmation(this, session, userAccount)).show(getString(ResourceIds.guestSignInPrompt), ResourceIds.signIn, ResourceIds.notNow);
    }

    /**
     * The editor is not started here: an ActivityStarter for EditWorkspacesActivity is handed to
     * the application as a pending action.
     */
    public final void openWorkspaceEditor() {
        Intent intent = new Intent(this, EditWorkspacesActivity.class);
        ActivityStarter starter = new ActivityStarter(this, intent, 0, 0, false);
        getBaseApp().setPendingAction(starter);
    }

    /**
     * With a screenKey, the named sub-screen is answered in place of the root, so every reader of
     * the screen acts on the shown sub-screen. A key that cannot be found throws. Before any
     * screen is inflated, the answer is null.
     */
    @Override
    public PreferenceScreen getPreferenceScreen() {
        PreferenceScreen screen = super.getPreferenceScreen();
        if (screenKey != null) {
            if (screen != null) {
                screen = (PreferenceScreen) findPreference(screenKey);
                if (screen == null) {
                    throw new RuntimeException("key " + screenKey + " not found");
                }
            } else {
                return null;
            }
        }
        return screen;
    }

    /**
     * A study picked in StudyActivity under request 1003 arrives serialized. A bundle
     * AbstractStudy cannot rebuild is dropped; otherwise it becomes a new study row for
     * storeStudies to save later.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
            SerializableStudyBundle b = (SerializableStudyBundle) data.getSerializableExtra("com.veldefen.chart.STUDY_SERIALIZED");
            AbstractStudy s = AbstractStudy.fromBundle(b);
            if (s != null) {
                StudyPreference studyPref = new StudyPreference(this, s);
                studyCategory.addPreference(studyPref);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * When this sub-screen was opened from the settings list, back reopens the main list without
     * animation. Otherwise edited chart settings are saved first: to the chart item, which also
     * sets FullQuoteActivity.sQuoteReady, or as the user default. The screen then either closes
     * and switches the tab host to the previousTab extra, or goes back normally.
     */
    @Override
    public void onBackPressed() {
        if (fromPrefs) {
            Intent intent = new Intent();
            intent.setClass(this, AppPreferences.class);
            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);
        } else {
            if (chartBundle != null && studyCategory != null) {
                storeStudies();
                ChartSettings settingsManager;
                if (chartItem != null) {
                    settingsManager = ChartSettings.getInstance();
                    settingsManager.saveBundle(chartItem, chartBundle);
                    FullQuoteActivity.sQuoteReady = true;
                } else {
                    settingsManager = ChartSettings.getInstance();
                    settingsManager.saveUserDefault(chartBundle);
                }
            }
            overridePendingTransition(0, AnimRes.exitAnim);
            final String previousActivity = getIntent().getStringExtra("previousTab");
            if (previousActivity != null) {
                finish();
                // The tab switch is posted 20 ms later, after finish has been requested.
                BaseApplication.uiHandler.postDelayed(new Runnable() {
                    public void run() {
                        NavigationHelper.editableTabScreen.getTabHost().setCurrentTabByTag(previousActivity);
                    }
                }, 20L);
            } else {
                super.onBackPressed();
            }
        }

    }

    /**
     * Copies the study rows back into chartBundle. Each row's EditTexts get their focus listener
     * called once, so typed values reach the study before toBundle. The array is sized by the
     * number of StudyPreferences; rows without a study are skipped, leaving slots at the end null.
     * The time scale is copied too, parsed from its row.
     */
    public final void storeStudies() {
        if (chartBundle == null || studyCategory == null) return;
        int pCount = studyCategory.getPreferenceCount();
        List<StudyPreference> allStudies = new ArrayList<StudyPreference>();
        for (int i = 0; i < pCount; i++) {
            if (studyCategory.getPreference(i) instanceof StudyPreference) {
                allStudies.add((StudyPreference) studyCategory.getPreference(i));
            }
        }
        chartBundle.studies = new SerializableStudyBundle[allStudies.size()];
        int studyIndex = 0;
        for (StudyPreference pref : allStudies) {
            if (pref.study == null) continue;
            if (pref.scrollView != null) {
                // The scroll view's first child must be a ViewGroup, and each EditText in it must
                // have a focus listener set.
                ViewGroup relativeLayout = (ViewGroup) (pref.scrollView.getChildAt(0));
                for (int i = 0; i < relativeLayout.getChildCount(); i++) {
                    View v = relativeLayout.getChildAt(i);
                    if (v instanceof EditText) {
                        v.getOnFocusChangeListener().onFocusChange(v, v.hasFocus());
                    }
                }
            }
            chartBundle.studies[studyIndex] = pref.study.toBundle();
            studyIndex++;
        }
        chartBundle.timeScale = Integer.parseInt(timeScalePref.getValue());
    }

    /**
     * Refills alertContacts with one email contact per configured address and one device contact
     * per active device. A device is left out when its push source 1 is inactive or a ContactView
     * already holds it. Example: two addresses and active devices 3 and 5, with device 5 in a
     * view, give [email, email, device 3].
     */
    public void collectAlertContacts() {
        alertContacts.clear();
        for (String address : AlertsConfig.addresses) {
            // The address itself is not kept; only the number of configured addresses matters
            // here.
            alertContacts.add(new AlertContact(ContactFields.EMAIL_ADDRESS));
        }
        List<Device> devices = DeviceManager.getInstance().getActiveDevices();

        for (Device d : devices) {
            boolean disabled = false;
            for (DevicePushSourceStatus status : d.getPushSourceStatus()) {
                if (status.getPushSourceId() == 1 && !status.isActive()) {
                    disabled = true;
                    break;
                }
            }
            boolean skip = disabled;
            for (ContactView view : contactViews) {
                if (view.getSelectedContact().getDevice() != null
                        && view.getSelectedContact().getDevice().deviceId == d.deviceId) {
                    skip = true;
                    break;
                }
            }
            if (!skip) {
                alertContacts.add(new AlertContact(ContactFields.DEVICE, d));
            }
        }
    }

    /**
     * Paints the list's parent, or the list itself when it has no parent, with the theme's
     * configured icon colour. It runs at creation and again around theme changes.
     */
    public final void applyBackgroundColorFromTheme() {
        View parent = (View) getListView().getParent();
        (parent == null ? getListView() : parent).setBackgroundColor(NavigationHelper.getCurrentTheme().getConfiguredIconColor());
    }

    /** A PreferenceScreen row takes the platform's text colour; its title is given the skin's. */
    private void colourScreenTitles(PreferenceGroup group) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference p = group.getPreference(i);
            if (p instanceof PreferenceScreen) {
                SpannableString title = new SpannableString(p.getTitle());
                title.setSpan(new ForegroundColorSpan(NavigationHelper.getSettingsHolder().getTextColor()), 0, title.length(), 0);
                p.setTitle(title);
            }
            // A PreferenceScreen is also a PreferenceGroup, so the recursion colours screens
            // nested at any depth.
            if (p instanceof PreferenceGroup) {
                colourScreenTitles((PreferenceGroup) p);
            }
        }
    }

    /**
     * Finds the alert rows. For signed-in users it collects the contact choices, loads the stored
     * contacts and wires the add row to the contact dialog. Guests see the add row disabled.
     */
    public void setupAlertContacts() {
        addAlertContactPref = findPreference("prefsAddAlertContact");
        alertContactsCategory = (PreferenceCategory) findPreference("prefsCategoryAlertContacts");
        if (!AppContext.getInstance().isGuest()) {
            collectAlertContacts();
            loadAlertContacts();

            // Order 100 keeps the add row below contact rows, which get increasing orders as they
            // are added.
            addAlertContactPref.setOrder(100);
            addAlertContactPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showContactDialog(false, null);
                    return true;
                }
            });
        } else {
            addAlertContactPref.setEnabled(false);
            addAlertContactPref.setSummary(BaseApplication.resources.getString(ResourceIds.alertsNotAvailable));
        }
    }

    /**
     * Puts the selected device at the top of the current-device screen, or a disabled placeholder.
     * The placeholder says a device is awaited when DeviceManager has a request pending, and that
     * there is none otherwise. It then builds pushNotifsCategory if it is empty and attaches it to
     * this screen once.
     */
    public final void setupCurrentDevice() {
        PreferenceScreen screen = (PreferenceScreen) findPreference(currentDeviceKey);
        String title = getResources().getString(ResourceIds.currentDevice);
        screen.setTitle(Html.fromHtml(" <font color=\"#" + ColorParser.toHexString(NavigationHelper.getCurrentTheme().getNormalFontColor()) + "\">" + title + "</font>"));
        PreferenceCategory cat = (PreferenceCategory) screen.findPreference("pushCurrDeviceCategory");
        // Order -1 on the category and on the device row places them ahead of rows with default
        // orders.
        cat.setOrder(-1);
        Device d = DeviceManager.getInstance().getSelectedDevice();
        if (d != null) {
            PushDevicePreference dPref = new PushDevicePreference(this, d, !d.isActive, true);
            dPref.setOrder(-1);
            cat.addPreference(dPref);
        } else {
            if (DeviceManager.getInstance().isRequestPending()) {
                Preference pref = new Preference(this);
                pref.setEnabled(false);
                pref.setTitle(ResourceIds.waitingForDevice);
                cat.addPreference(pref);
            } else {
                Preference pref = new Preference(this);
                pref.setEnabled(false);
                pref.setTitle(ResourceIds.noDevice);
                cat.addPreference(pref);
            }
        }

        if (pushNotifsCategory.getPreferenceCount() == 0) {
            buildPushNotifPrefs(null);
        }
        if (screen.findPreference(pushNotifsCategory.getKey()) == null) {
            screen.addPreference(pushNotifsCategory);
        }
    }

    /**
     * Fills the push-devices category with the active devices, then the inactive ones, each group
     * sorted by Device's natural order. This install's own push device id is skipped. Rows are
     * only added here; onPreferenceTreeClick calls this only while pushDevicesCategory is null.
     */
    public final void loadPushDevices() {
        devices.clear();
        pushDevicesCategory = (PreferenceCategory) findPreference("prefsCategoryPushDevices");
        List<Device> deviceList = DeviceManager.getInstance().getActiveDevices();
        int pushId = PushRegistry.getDeviceId(this, AppContext.getInstance().getUserSession().getUserName());

        Collections.sort(deviceList);

        for (Device d : deviceList) {
            if (pushId == d.deviceId)
                continue;
            PushDevicePreference devicePref = new PushDevicePreference(this, d, false, false);
            pushDevicesCategory.addPreference(devicePref);
        }

        deviceList = DeviceManager.getInstance().getInactiveDevices();
        Collections.sort(deviceList);

        for (Device d : deviceList) {
            if (pushId == d.deviceId)
                continue;
            PushDevicePreference devicePref = new PushDevicePreference(this, d, true, false);
            pushDevicesCategory.addPreference(devicePref);
        }
    }
}
