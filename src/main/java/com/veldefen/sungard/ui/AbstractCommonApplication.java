/*
 * Base Android application that connects the quote screens to the connection from its superclass
 * and to a field catalog loaded once from assets. Its static helpers turn raw quote field strings
 * into display text: they fall back to related fields, bracket substitute values, trim trailing
 * zeros and build compact "a/b" range labels. An instrument is classified by matching its symbol
 * code against the catalog's field-type tree and a prefix table, and that code then selects a
 * profile and the decimal places. It also keeps the navigation tabs in order and runs a deferred
 * login check whose progress is held in loginPending. Subclasses supply the session starter
 * through createSessionTask.
 */
package com.veldefen.sungard.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Handler;

import com.veldefen.common.ui.calendar.CommonCalendarSearchActivity;
import com.veldefen.common.ui.constituents.InstrumentConstituentsActivity;
import com.veldefen.core.config.user.ColumnDTO;
import com.veldefen.sungard.fields.FieldTreeTypeDTO;
import com.veldefen.sungard.tabs.GeneralTabItem;
import com.veldefen.sungard.tabs.OnlineWorkspaceQuoteListTabItem;
import com.veldefen.sungard.ui.login.LoginActivity;
import com.veldefen.sungard.ui.login.SungardRegistrationActivity;
import com.veldefen.sungard.ui.news.SungardNewsSearchActivity;
import com.veldefen.sungard.ui.quotelist.SungardEditQuotesActivity;
import com.veldefen.sungard.ui.search.SungardEditNewsSourcesActivity;
import com.veldefen.sungard.ui.search.SungardGlobalSearchActivity;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.LoginStatus;
import com.veldefen.ui.converter.ConverterActivity;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;
import com.veldefen.ui.views.editableTabs.TabItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

import unnamed.AbstractSessionStarter;
import unnamed.AccountInfo;
import unnamed.AppComponent;
import unnamed.AppContext;
import unnamed.AppStorage2;
import unnamed.BaseRequest;
import unnamed.ClientConfig;
import unnamed.ColumnCache;
import unnamed.ComparisonUtils;
import unnamed.ConfigStore;
import unnamed.AlertLifecycleListener;
import unnamed.BaseQuoteListView;
import unnamed.DataLoadCoordinator;
import unnamed.DataProvider;
import unnamed.FieldCatalog;
import unnamed.FormattedValue;
import unnamed.FullQuote;
import unnamed.ItemConfig;
import unnamed.ItemList2;
import unnamed.LoginSession;
import unnamed.LoginSession2;
import unnamed.MarketRequest;
import unnamed.NavigationHelper;
import unnamed.NewsListFragment2;
import unnamed.NewsQueryRequest;
import unnamed.NewsResponse;
import unnamed.NewsSearchFragment;
import unnamed.OnlineQuoteListLoader;
import unnamed.OnlineWorkspaceLoader;
import unnamed.OptionsDialog;
import unnamed.QuoteData;
import unnamed.QuoteDataProvider;
import unnamed.QuoteDetailFragment;
import unnamed.QuoteInfo;
import unnamed.ItemPredicate;
import unnamed.QuoteItem2;
import unnamed.QuoteListManager;
import unnamed.QuotePagerFragment;
import unnamed.QuoteRow;
import unnamed.QuoteSubscriptionService;
import unnamed.QuoteTable;
import unnamed.RateStore;
import unnamed.SymbolData;
import unnamed.RequestFactory3;
import unnamed.ResultPair;
import unnamed.SearchRequest2;
import unnamed.BaseRequest3;
import unnamed.SessionTerminatedTask;
import unnamed.SourceAttributeList;
import unnamed.StreamingSettings;
import unnamed.StringArrayHolder;
import unnamed.StringPair2;
import unnamed.StringResources;
import unnamed.StringUtils;
import unnamed.QuoteListView;
import unnamed.SymbolListProvider;
import unnamed.ChangeNotifier;
import unnamed.TaskContext;
import unnamed.TimedName;
import unnamed.TreeNode;
import unnamed.ValueHolder;
import unnamed.ViewMetrics;
import unnamed.WorkspaceList;

public abstract class AbstractCommonApplication extends BaseApplication implements AppComponent, ItemPredicate {

    public static final Logger logger = Logger.getLogger(AbstractCommonApplication.class.getName());

    // Quote type codes keyed by symbol code prefix
    public static final Map<String, Byte> typeCodes = new HashMap<>();

    static {
        // No two keys can both prefix one symbol: the single-letter keys all have different
        // letters, and both two-letter keys start with X, which is not one of them. The unordered
        // HashMap iteration in getQuoteTypeCode therefore finds at most one match. Both O and W
        // map to 8, the code that usesRangeLabel excludes.
        typeCodes.put("XS", (byte) 0);
        typeCodes.put("I", (byte) 1);
        typeCodes.put("S", (byte) 2);
        typeCodes.put("B", (byte) 4);
        typeCodes.put("M", (byte) 6);
        typeCodes.put("F", (byte) 7);
        typeCodes.put("XF", (byte) 10);
        typeCodes.put("O", (byte) 8);
        typeCodes.put("W", (byte) 8);
    }

    /**
     * Stays null until initAppData succeeds. Every accessor below that dereferences getAppData(),
     * such as getTreeRoot, resolveResource, getQuoteTypeCode and getAccountInfo, needs initAppData
     * to have run first.
     */
    public final ValueHolder<FieldCatalog> appDataHolder = new ValueHolder<>(null);
    /**
     * Replaced with a new factory each time createServices runs.
     */
    public RequestFactory3 quoteSource;

    /**
     * Three states. Null means the login check has not run yet. TRUE means it was deferred because
     * no activity was available, and onActivityResume retries it. FALSE means a login task has
     * started, which blocks both showLoginIfNeeded and onActivityResume from starting another.
     */
    public Boolean loginPending;

    /**
     * Handed out by getConfig2. Each finished load of online and super-user lists goes through
     * notifyQuoteListsChanged into removeStaleTabs.
     */
    public final DataLoadCoordinator.Listener workspaceListener = new DataLoadCoordinator.Listener() {
        @Override
        public void onDataLoaded(ItemList2 onlineDetailsList, ItemList2 superUserDetailsList, QuoteListManager regularQuoteLists, QuoteListManager superUserQuoteLists) {
            notifyQuoteListsChanged(AbstractCommonApplication.this, onlineDetailsList, superUserDetailsList, regularQuoteLists, superUserQuoteLists);
        }
    };

    @Override
    public void onReset() {
        // Makes sure the four fixed tabs exist. Any missing tab is appended at the end of the list
        // returned by getTabItems, with type codes 3, 4, 6 and 7 and the flag true. Tabs already
        // present keep their place.
        List<TabItem> tabItems = NavigationHelper.getTabItems();
        TabItem quoteListTabItem = null;
        TabItem marketsTabItem = null;
        TabItem alertCentralTabItem = null;
        TabItem settingsTabItem = null;
        // The scan stops as soon as all four tabs are found. If an id appears twice before then,
        // the later tab replaces the earlier one.
        for (int i = 0; i < tabItems.size() && (quoteListTabItem == null || marketsTabItem == null || alertCentralTabItem == null || settingsTabItem == null); i++) {
            TabItem tabItem = tabItems.get(i);
            if ("QuoteLists".equals(tabItem.getId())) {
                quoteListTabItem = tabItem;
            } else if ("Markets".equals(tabItem.getId())) {
                marketsTabItem = tabItem;
            } else if ("AlertCentral".equals(tabItem.getId())) {
                alertCentralTabItem = tabItem;
            } else if ("Settings".equals(tabItem.getId())) {
                settingsTabItem = tabItem;
            }
        }
        if (quoteListTabItem == null) {
            tabItems.add(new GeneralTabItem((byte) 3, getString(StringResources.quoteLists), "QuoteLists", true));
        }
        if (marketsTabItem == null) {
            tabItems.add(new GeneralTabItem((byte) 4, getString(StringResources.markets), "Markets", true));
        }
        if (alertCentralTabItem == null) {
            tabItems.add(new GeneralTabItem((byte) 6, getString(StringResources.alertCentral), "AlertCentral", true));
        }
        if (settingsTabItem == null) {
            tabItems.add(new GeneralTabItem((byte) 7, getString(StringResources.settings), "Settings", true));
        } else {
            // Only the settings tab is renamed to the current localized string. The other existing
            // tabs keep whatever name they already have.
            settingsTabItem.setName(getString(StringResources.settings));
        }
    }

    /**
     * "N/A" counts as no value, just like an empty string. isMissing below is the exact negation
     * of this method.
     */
    public static boolean hasValue(String s) {
        return !StringUtils.isEmpty(s) && !"N/A".equals(s);
    }

    public static boolean isMissing(String value) {
        return StringUtils.isEmpty(value) || "N/A".equals(value);
    }

    /**
     * Keeps only the text before the first '/', so "12.5/12.75" becomes "12.5". "N/A" comes back
     * untouched. A null value fails on the first equals call.
     */
    public static String stripSlashSuffix(String value) {
        String result = value;
        if (result.equals("N/A")) {
            return result;
        }
        int pos = result.indexOf('/');
        if (pos != -1) {
            result = result.substring(0, pos);
        }
        return result;
    }

    /**
     * The input must be non-empty and must have a non-zero character before its trailing zeros;
     * otherwise charAt fails. All '0's are removed from the end, then a dangling '.', so "12.500"
     * gives "12.5" and "3.000" gives "3". Callers pass only strings containing '.', because "100"
     * would shrink to "1".
     */
    public static String stripTrailingZeros(String s) {
        final char ZERO = '0';
        final char STOP = ZERO;

        if (s.charAt(s.length() - 1) == ZERO) {
            do {
                 s = s.substring(0, s.length() - 1);
            } while (s.charAt(s.length() - 1) == STOP);
            // A value such as "3.0" is "3." after the loop, so the lone point is dropped to give
            // "3".
            if (s.endsWith(".")) {
                s = s.substring(0, s.length() - 1);
            }
        }

        return s;
    }

    // Falls back to related fields when the requested field has no value
    public static String formatValue(short fieldCode, QuoteData quote, boolean rangeTab) {
        // Substitute values are wrapped in brackets so they can be told apart from a field's own
        // value. The mappings are: 16002 falls back to a range label or to 16012; 16011 to 16201;
        // 16004 to 16199; 16005 to 16200.
        String value = quote.getField(fieldCode);

        if (hasValue(value)) {
            return value;
        } else if (fieldCode == 16002) {
            if (rangeTab) {
                // The label is bracketed only if its source fields were. If either range field is
                // missing, the result is the raw 16013 value, which can be empty or "N/A".
                return buildRangeLabel(quote);
            } else {
                value = quote.getField((short) 16012);
                // A value that already starts with '[' is not wrapped again. The empty check must
                // come before charAt(0), which would fail on "".
                if (!StringUtils.isEmpty(value) && !"N/A".equals(value) && value.charAt(0) != '[') {
                    value = "[" + value + "]";
                }
                return value;
            }
        } else {
            // Other fields without their own fallback keep their own missing value, which is still
            // bracketed unless it is empty or "N/A".
            if (fieldCode == 16011) {
                value = quote.getField((short) 16201);
            } else if (fieldCode == 16004) {
                value = quote.getField((short) 16199);
            } else if (fieldCode == 16005) {
                value = quote.getField((short) 16200);
            }
            if (!StringUtils.isEmpty(value) && !"N/A".equals(value) && value.charAt(0) != '[') {
                value = "[" + value + "]";
            }
        }

        return value;
    }

    /**
     * The first and last characters are dropped whenever '[' appears anywhere in the string, so
     * the value must be wrapped at both ends, like "[1.5]" becoming "1.5".
     */
    public static String stripBrackets(String s) {
        if (s.indexOf('[') != -1) {
            s = s.substring(1, s.length() - 1);
        }
        return s;
    }

    /**
     * Builds a short label from fields 16013 and 16015. Each side is unbracketed and trimmed, then
     * the part of the second value from its first differing character is appended after a slash.
     * For example, "12.50" and "12.75" become "12.5" and "12.75"; they differ at index 3, so the
     * label is "12.5/75". Equal values give just "12.5".
     */
    public static String buildRangeLabel(QuoteData quote) {
        String row1 = quote.getField((short) 16013);
        String row2 = quote.getField((short) 16015);

        boolean hasRow1 = !StringUtils.isEmpty(row1) && !"N/A".equals(row1);
        boolean hasRow2 = !StringUtils.isEmpty(row2) && !"N/A".equals(row2);

        if (!hasRow1 || !hasRow2) {
            return row1;
        }

        boolean bracketed = false;

        // Any '[' in the value is taken to mean the whole value is wrapped. The result is
        // re-bracketed at the end if either side was.
        if (row1.indexOf('[') != -1) {
            row1 = row1.substring(1, row1.length() - 1);
            bracketed = true;
        }
        // Zeros are trimmed only when there is a decimal point, so that "100" is not cut down to
        // "1".
        row1 = row1.indexOf('.') != -1 ? stripTrailingZeros(row1) : row1;

        if (row2.indexOf('[') != -1) {
            row2 = row2.substring(1, row2.length() - 1);
            bracketed = true;
        }
        row2 = row2.indexOf('.') != -1 ? stripTrailingZeros(row2) : row2;

        String slimmed = "/";

        int i = 0;
        for (; i < row1.length() && i < row2.length(); i++) {
            if (row1.charAt(i) != row2.charAt(i)) {
                slimmed = "/" + row2.substring(i);
                // Setting i to row2's length ends the loop. The final increment then takes i past
                // that length, so the prefix case below cannot also fire.
                i = row2.length();
            }
        }

        // For example, "12.5" and "12.55" leave i at 4, so "5" is appended without a slash, giving
        // "12.55". If row2 is the shorter prefix ("12.55" then "12.5"), nothing is appended.
        if (i < row2.length()) {
            // row1 is a prefix of row2: append the remaining characters
            slimmed = row2.substring(i);
        }

        if (slimmed.equals("/")) {
            // Do nothing

        } else {
            row1 = row1 + slimmed;
        }

        if (bracketed) {
            row1 = "[" + row1 + "]";
        }
        return row1;
    }

    public FieldTreeTypeDTO getTreeRoot() {
        return getAppData().getSubjects();
    }

    @Override
    public final Class<?> getMainClass() {
        return SungardGlobalSearchActivity.class;
    }

    @Override
    public final Class<?> getSplashClass() {
        return CommonCalendarSearchActivity.class;
    }

    /**
     * Returns "baseKey|name||parent" keys for the current news sources (those the news are asked
     * from) that also exist under their category in the given tree. Sources missing from the tree are left out.
     */
    public final ArrayList<String> buildNewsSourceKeys(FieldTreeTypeDTO tree) {
        // Sources are visited in provider-config order. A source is kept only if its code is among
        // the connection's current provider names and its base key has an entry in the filter
        // manager.
        SourceAttributeList fieldConfig = getConnection().getFilterManager();

        ArrayList<String> out = new ArrayList<>();
        List<ItemConfig> sources = getConnection().getWorkspaces().getConfig().getNewsConfig().getProviders();
        List<String> current = Arrays.asList(getConnection().getWorkspaces().getProviderNames());
        for (int i = 0; i < sources.size(); i++) {
            ItemConfig nf = sources.get(i);
            // the source's entry in the provider file, which buildFieldTree made its node from
            ItemConfig e = fieldConfig.findAttribute(nf.getBaseKey());

            if (current.contains(nf.getCode()) && e != null) {
                String parent;
                String type;

                // The category label comes from the filter mapping of the category, as in
                // buildFieldTree. Without a mapping it falls back to the category.
                if (!StringUtils.isEmpty(e.getCategory())) {
                    parent = fieldConfig.getValue(e.getCategory());
                } else {
                    parent = "";
                }
                type = e.getCategory();
                if (parent == null) {
                    parent = type;
                }

                // Category nodes are created with code "" by buildFieldTree, so a source is found
                // only if that tree holds a leaf with both the same base key and the same name.
                // Sources that buildFieldTree left out because of entitlements are dropped here as
                // well.
                FieldTreeTypeDTO newsCat = tree.findChild("", parent);
                boolean found = false;
                if (newsCat != null) {
                    for (int j = 0; j < newsCat.getChildren().size(); j++) {
                        FieldTreeTypeDTO c = newsCat.getChildren().get(j);

                        if (nf.getBaseKey().equals(c.getCode()) && e.getName().equals(c.getName())) {
                            found = true;
                            break;
                        }
                    }
                }
                if (found) {
                    out.add(nf.getBaseKey() + "|" + e.getName() + "||" + parent);
                }
            }

        }
        return out;
    }

    @Override
    public NewsResponse createSearchRequest(String queryKey, TimedName arguments) {
        // Entitlements are read from the live connection on every call, so a connection with a
        // quote factory is required.
        SymbolData rules = getConnection().getQuoteFactory().getEntitlements();
        return new SearchRequest2(queryKey, arguments, getVersion(), rules);
    }

    @Override
    public final String resolveResource(String code) {
        // Only the first top-level field type whose code is a prefix of the given code is
        // searched, depth first, using a stack. The break stops later roots from being tried, even
        // if they would also match. If no name is found, the code itself is returned.
        List<FieldTreeTypeDTO> roots = getAppData().getFieldTypes().getChildren();
        for (int i = 0; i < roots.size(); i++) {
            FieldTreeTypeDTO e = roots.get(i);

            if (code.startsWith(e.getCode())) {
                Stack<FieldTreeTypeDTO> todo = new Stack<>();
                todo.push(e);
                while (!todo.isEmpty()) {
                    FieldTreeTypeDTO next = todo.pop();
                    String candidate = next.getCode();

                    // A node stored with a trailing point, such as "EQ.", also matches the code
                    // "EQ".
                    if (candidate.equals(code) || candidate.equals(code + ".")) {
                        return next.getName();
                    }

                    List<FieldTreeTypeDTO> children = next.getChildren();
                    for (int j = 0; j < children.size(); j++) {
                        todo.push(children.get(j));
                    }
                } // end while
                break;
            }
        } // end for
        return code;
    }

    @Override
    public final QuoteDataProvider getConnection() {
        // The superclass connection must be a QuoteDataProvider, or this cast throws
        // ClassCastException.
        return (QuoteDataProvider) super.getConnection();
    }

    public final FieldCatalog getAppData() {
        return appDataHolder.getValue();
    }

    public Class<?> getLoginActivityClass() {
        return LoginActivity.class;
    }

    @Override
    public Class getClassByName(String className) {
        // Only "Converter" (in any letter case) resolves to a class; every other name returns
        // null.
        if ("Converter".equalsIgnoreCase(className)) {
            return ConverterActivity.class;
        }
        return null;
    }

    @Override
    public TimedName createTimedName(String pushCode, long id, String localId, String summary, String content, String imageUrl, Boolean highQuality) {
        return new QuoteInfo(pushCode, id, localId, summary, content, imageUrl, highQuality);
    }

    public final void initAppData(TaskContext task) throws IOException {
        // The whole check-and-load runs under the holder's lock, so concurrent callers wait and
        // the catalog is loaded at most once. If load throws, the holder stays null, no field
        // mapping is published, and the next call tries again.
        synchronized (appDataHolder) {
            if (appDataHolder.getValue() == null) {
                AssetManager assets = getAssets();
                FieldCatalog value = new FieldCatalog();
                value.load(assets, task);
                appDataHolder.setValue(value);
                ClientConfig.getInstance().setFieldMapping(value.getFieldMapping());
            }
        } // end synchronized
    }

    @Override
    public boolean usesRangeLabel(QuoteItem2 item) {
        // Returns true only when field 16002 has no value, range field 16013 has one, and the
        // instrument's type code is not 8 (symbols starting with O or W). The type is looked up
        // through the application registered in AppContext.
        QuoteData quoteData = item.getExtra();

        if (hasValue(quoteData.getField((short) 16002))) {
            return false;
        }

        if (isMissing(quoteData.getField((short) 16013))) {
            return false;
        }

        return AppContext.getInstance().getApplication().getQuoteTypeCode(item) != 8;
    }

    public FieldTreeTypeDTO buildDefaultTree() {
        SymbolData rules = getConnection().getQuoteFactory().getEntitlements();
        List<String> images = getConnection().getFieldNames();
        return FieldCatalog.buildFieldTree(getConnection().getDisplayFields(), images, rules);
    }

    @Override
    public final void postLoginCheck() {
        // Posting to mainHandler defers the check to a later pass of the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showLoginIfNeeded();
            }
        });
    }

    public final void showLoginIfNeeded() {
        // Acts only on the first check. Without an available activity, it marks the login as
        // deferred so that onActivityResume can start it later.
        if (loginPending == null) {
            Activity b = acquireActivity();
            if (b == null) {
                loginPending = Boolean.TRUE;
            } else {
                runLoginTask(b);
            }
        }
    }

    public final void runLoginTask(Activity a) {
        // Marked before the task starts so that no second task can begin. The acquired activity is
        // released with decrementActivity: at once when there is no connection, otherwise when the
        // task's restartApp runs.
        loginPending = Boolean.FALSE;

        DataProvider dp = getConnection();
        if (dp != null) {
            SessionTerminatedTask task = new SessionTerminatedTask(a, core, dp.getUserSession()) {
                @Override
                public void restartApp() {
                    // Releases the activity and resets loginPending to null, so the next
                    // postLoginCheck runs the whole check again.
                    onLoginDismissed(AbstractCommonApplication.this);
                    setLoginPending(AbstractCommonApplication.this, null);
                    super.restartApp();
                }
            };
            task.execute(getExecutor());
        } else {
            decrementActivity();
        }
    }

    /**
     * Removes shortcut tabs that refer to quote lists which are no longer available and tells the user about it.
     */
    public final void removeStaleTabs(ItemList2 onlineDetailsList, ItemList2 superUserDetailsList,
                                      QuoteListManager quoteLists,
                                      QuoteListManager superUserQuoteLists) {
        // Without an activity nothing is checked. General tabs of type 1 are checked against the
        // online list and those of type 2 against the super-user list; other types are never
        // removed. Workspace tabs are looked up by parent workspace id and list code in the
        // manager chosen by their super-user flag.
        if (!hasActivity()) {
            return;
        }

        List<TabItem> tabs = NavigationHelper.getTabItems();
        List<GeneralTabItem> generalTabsToRemove = new ArrayList<>();
        List<OnlineWorkspaceQuoteListTabItem> workspaceTabsToRemove = new ArrayList<>();

        if (tabs != null) {
            for (int i = 0; i < tabs.size(); i++) {
                TabItem tabItem = tabs.get(i);
                if (tabItem instanceof GeneralTabItem) {
                    GeneralTabItem qlti = (GeneralTabItem) tabItem;
                    if (qlti.getType() == 1) {
                        if (onlineDetailsList.findItem(qlti.getId()) == null) {
                            generalTabsToRemove.add(qlti);
                        }
                    } else if (qlti.getType() == 2) {
                        if (superUserDetailsList.findItem(qlti.getId()) == null) {
                            generalTabsToRemove.add(qlti);
                        }
                    }
                } else if (tabItem instanceof OnlineWorkspaceQuoteListTabItem) {
                    OnlineWorkspaceQuoteListTabItem onlineQuoteListItem = (OnlineWorkspaceQuoteListTabItem) tabItem;
                    QuoteListManager qm = onlineQuoteListItem.isSuperUserQuoteList() ? superUserQuoteLists : quoteLists;
                    if (qm.findTab(onlineQuoteListItem.getParentWorkspaceId(), onlineQuoteListItem.getQuoteListCode()) == null) {
                        workspaceTabsToRemove.add(onlineQuoteListItem);
                    }
                }
            }
        }

        if (generalTabsToRemove.size() > 0 || workspaceTabsToRemove.size() > 0) {
            // Stale tabs are removed only if an activity can be acquired; otherwise they stay in
            // the list. The activity is released when the dialog is dismissed, through
            // handleTabsDialogDismissed.
            Activity a = acquireActivity();

            if (a != null) {
                StringBuilder sb = new StringBuilder();
                // Each group's names are joined with ", " and followed by a note of where they
                // came from. Tabs are removed from the list while the message is being built.
                sb.append("Some shortcuts were removed as they were referring no longer available quotelists:");
                if (generalTabsToRemove.size() > 0) {
                    sb.append("\n- ");
                    for (int i = 0; i < generalTabsToRemove.size(); i++) {
                        GeneralTabItem ti = generalTabsToRemove.get(i);
                        sb.append(ti.getName());
                        if (i < generalTabsToRemove.size() - 1) {
                            sb.append(", ");
                        }
                        tabs.remove(ti);
                    }
                    sb.append(" (from online quote lists)");
                }
                if (workspaceTabsToRemove.size() > 0) {
                    sb.append("\n- ");
                    for (int i = 0; i < workspaceTabsToRemove.size(); i++) {
                        OnlineWorkspaceQuoteListTabItem ti = workspaceTabsToRemove.get(i);
                        sb.append(ti.getName());
                        if (i < workspaceTabsToRemove.size() - 1) {
                            sb.append(", ");
                        }
                        tabs.remove(ti);
                    }
                    sb.append(" (from online workspace quote lists)");
                }

                // After removal the tab state is saved, change code 8 is broadcast, and the
                // current screen is refreshed if it hosts the tabs. Only then is the dialog shown.
                EditableTabActivity.startSaveTask();
                ChangeNotifier.getInstance().notifyChanged(8);
                if (a instanceof EditableTabActivity) {
                    ((EditableTabActivity) a).handleStateChange();
                }
                OptionsDialog od = new OptionsDialog(a);
                od.setTitle(getString(StringResources.dialogTitle));
                od.setMessage(sb.toString());
                od.setButton(DialogInterface.BUTTON_NEUTRAL, StringResources.dialogButton, null);
                od.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        handleTabsDialogDismissed(AbstractCommonApplication.this);
                    }
                });

                od.show();
            }
        }
    }

    public void closeEditableTabs() {
        // Refreshes the tab host, which is the acquired activity itself or else its parent, and
        // then releases the activity.
        Activity a = acquireActivity();
        if (a != null) {
            if (a instanceof EditableTabActivity) {
                ((EditableTabActivity) a).handleStateChange();
            } else {
                Activity parent = a.getParent();
                if (parent instanceof EditableTabActivity) {
                    ((EditableTabActivity) parent).handleStateChange();
                }
            }

            decrementActivity();
        }
    }

    @Override
    public final Intent createIntent(Activity activity, QuoteItem2 item) {
        QuoteDataProvider dp = getConnection();
        StreamingSettings globalStreamingSettings = dp.getStreamingSettings();

        String uniqueQuoteKey = item.getQuote().getKey();

        // The quote's key is used as both the code and the name of a streaming quote list. The
        // list is created only the first time; later calls reuse it.
        if (globalStreamingSettings.findQuoteList(uniqueQuoteKey) == null) {
            Collection<Short> streamingFields = BaseRequest.getStreamingFields();

            WorkspaceList workspaceList = dp.getWorkspaces();

            globalStreamingSettings.create(uniqueQuoteKey, uniqueQuoteKey,
                    streamingFields,
                    core.getAccountKey(),
                    dp.getUserSession().getUserName(),
                    workspaceList,
                    getAccountInfo());
        }

        Intent intent = new Intent(activity, InstrumentConstituentsActivity.class);
        intent.putExtra("ACTION_BAR_DISPLAY_OPTIONS", 14);
        intent.putExtra("quoteListCode", uniqueQuoteKey);
        return intent;
    }

    @Override
    public boolean isBasicQuoteType(QuoteItem2 item) {
        // True for type codes 0 and 10, which are symbols starting with XS or XF.
        byte type = getQuoteTypeCode(item);
        return type == 0 || type == 10;
    }

    // Looks up the quote type for the instrument's symbol code; 100 when unknown
    @Override
    public final byte getQuoteTypeCode(QuoteItem2 item) {
        // A null extra, or a symbol that no top-level market code prefixes, gives 100. A null
        // symbol code would fail at startsWith.
        QuoteData data = item.getExtra();
        if (data != null) {
            String symbolCode = data.getField((short) 16463);

            List<FieldTreeTypeDTO> marketTree = getAppData().getFieldTypes().getChildren();
            for (int j = 0; j < marketTree.size(); j++) {
                FieldTreeTypeDTO market = marketTree.get(j);

                if (symbolCode.startsWith(market.getCode())) {
                    Stack<FieldTreeTypeDTO> todo = new Stack<>();
                    todo.push(market);

                    while (!todo.isEmpty()) {
                        FieldTreeTypeDTO n = todo.pop();
                        // The first node popped is the market itself, which already prefixes the
                        // symbol, so the result is decided here. It is the typeCodes value whose
                        // key prefixes the symbol code ("S123" gives 2), or 100 when no key does.
                        if (symbolCode.startsWith(n.getCode())) {
                            FieldTreeTypeDTO b = n;
                            while (b != null) {
                                Byte quoteTypeCode = null;
                                for (Map.Entry<String, Byte> entry : typeCodes.entrySet()) {
                                    if (symbolCode.startsWith(entry.getKey())) {
                                        quoteTypeCode = entry.getValue();
                                        break;
                                    }
                                }
                                if (quoteTypeCode != null) {
                                    return quoteTypeCode.byteValue();
                                }

                                b = b.getParent();
                            }
                            return (byte) 100;
                        }


                        List<FieldTreeTypeDTO> c = n.getChildren();
                        for (int k = 0; k < c.size(); k++) {
                            todo.push(c.get(k));
                        }

                    } // end while
                    return (byte) 100;
                } // end if
            } // end for
        } // end if
        return (byte) 100;
    }

    @Override
    public final FullQuote createRequest(QuoteItem2 item) {
        // Returns the first core profile whose type equals the item's code, otherwise the last
        // profile of type 100, otherwise null. For code 7 with profiles typed 100 and 2, the
        // type-100 profile is returned.
        byte type = getQuoteTypeCode(item);
        FullQuote unknown = null;
        for (FullQuote p : core.getProfiles()) {
            if (p.getType() == type) {
                return p;
            }

            if (p.getType() == 100) {
                unknown = p;
            }
        }
        return unknown;
    }

    @Override
    public QuotePagerFragment createQuoteDetail() {
        return new QuoteDetailFragment();
    }

    @Override
    public final AccountInfo getAccountInfo() {
        return getAppData().getFieldMapping();
    }

    public final LoginSession2 performLogin(TaskContext task, ViewMetrics vm, ConfigStore prefs,
                                           boolean missingInternetConnection, boolean isFirstInitialization) throws Exception {

        // The catalog is loaded first, so it is ready before any session work starts.
        initAppData(task);

        String username = prefs.getUsername();
        String password = prefs.getPasswordMd5();
        String group = prefs.getGroup();
        String userCountry = prefs.getUserCountry();
        String userCountryCode = prefs.getUserCountryCode();

        if (logger.isLoggable(Level.FINEST)) {
            logger.log(Level.FINEST, "missingInternetConnection=" + missingInternetConnection + " isFirstInitialization=" + isFirstInitialization + " applicationConfigFile=" + vm);
        }

        LoginStatus loginStatus = LoginStatus.MISSING_CREDENTIALS;
        QuoteDataProvider dp = null;
        // A session is attempted only when all five stored values are present. Otherwise the
        // status stays MISSING_CREDENTIALS and the session carries no provider. The current
        // connection is passed to startSession.
        if (username != null && password != null && group != null && userCountry != null && userCountryCode != null) {
            AppStorage2 ps = new AppStorage2(prefs.getContext(), group);
            StringPair2 seed = new StringPair2(userCountryCode, userCountry);
            AbstractSessionStarter startSessionTask = createSessionTask(ps, vm, this, username, password, group, seed);
            ResultPair<LoginStatus, QuoteDataProvider> result = startSessionTask.startSession(task, isFirstInitialization, getConnection());
            loginStatus = result.getFirst();
            dp = result.getSecond();
        }

        LoginSession2 session;
        if (dp != null) {
            session = new LoginSession2(vm, dp, loginStatus, username, group, userCountryCode);
        } else {
            session = new LoginSession2(vm, null, loginStatus, username, group, userCountryCode);
        }
        return session;
    }

    @Override
    public final Class<?> getHomeClass() {
        return SungardEditQuotesActivity.class;
    }

    public FieldTreeTypeDTO getRootTree() {
        return getAppData().getFieldTypes();
    }

    /**
     * The server reports the account's lists changed: both online loaders fetch them again. Only
     * premium sessions have the loaders.
     */
    @Override
    public void onUpdate() {
        // A null history means there is no loader to restart, and the call does nothing.
        DataLoadCoordinator history = getConnection().getHistory();
        if (history != null) {
            history.startLoading();
        }
    }

    public OnlineQuoteListLoader getHistoryStore() {
        // Requires a history coordinator on the connection; onUpdate shows it can be null, and
        // this method does not check for that.
        return getConnection().getHistory().getPrimaryLoader();
    }

    public OnlineWorkspaceLoader getOnlineQuoteListRepository() {
        return getConnection().getHistory().getSecondaryLoader();
    }

    @Override
    public Class<?> getNewsSearchClass() {
        return SungardNewsSearchActivity.class;
    }

    public LoginSession getProfile2() {
        return getConnection().getQuoteFactory();
    }

    @Override
    public ColumnDTO findColumn(short fieldId) {
        // A column defined by the field catalog takes precedence over the core's column with the
        // same id.
        ColumnDTO fromProvider = getAppData().getColumns().getColumn(fieldId);
        return (fromProvider != null) ? fromProvider : core.getColumn(fieldId);
    }

    @Override
    public final FormattedValue createColumnWidget(ColumnDTO column, QuoteItem2 item) {
        // Passing true as the range flag makes a missing field 16002 fall back to buildRangeLabel.
        // Numbers are formatted only for columns of data type 11; otherwise the text is returned
        // with a null number and 0 decimal places.
        Double numericValue = null;
        int dp = 0;
        QuoteData ov = item.getExtra();

        short fieldCode = column.getProviderFieldId();

        boolean rawFormat = true;
        String out = formatValue(fieldCode, ov, rawFormat);
        Byte type = column.getDataType();
        if (type != null && 11 == column.getDataType().byteValue()) {
            AccountInfo filterManager = getAccountInfo();
            if (fieldCode == filterManager.getRangeFieldId()) {
                String d = ov.getField(filterManager.getFromFieldId());
                if (!StringUtils.isEmpty(d) && !"N/A".equalsIgnoreCase(d)) {
                    String l = ov.getField(filterManager.getToFieldId());
                    if (!StringUtils.isEmpty(l) && !"N/A".equalsIgnoreCase(l)) {
                        boolean dBracket = false;
                        boolean lBracket = false;

                        // Brackets are removed only when they sit at both ends.
                        if (d.length() > 0 && d.charAt(0) == '[' && d.charAt(d.length() - 1) == ']') {
                            d = d.substring(1, d.length() - 1);
                            dBracket = true;
                        }

                        if (l.length() > 0 && l.charAt(0) == '[' && l.charAt(l.length() - 1) == ']') {
                            l = l.substring(1, l.length() - 1);
                            lBracket = true;
                        }

                        // The shortening compares the raw from and to strings, while the from part
                        // shown is the formatted number. With from "1.20" and to "1.35", they
                        // differ at index 2, so "/35" is appended to the formatted from value. If
                        // neither value is a number, the text from formatValue is kept.
                        if (ComparisonUtils.isNumber(d) && ComparisonUtils.isNumber(l)) {
                            numericValue = Double.parseDouble(d);
                            String slimmed = null;
                            for (int i = 0; i < d.length() && i < l.length() && slimmed == null; i++) {
                                if (d.charAt(i) != l.charAt(i)) {
                                    slimmed = "/" + l.substring(i);
                                }
                            }
                            dp = QuoteRow.decimalPlaces(item.getQuote(), numericValue);
                            String formatted = QuoteRow.formatNumber(dp, numericValue);
                            if (slimmed != null) {
                                formatted = formatted + slimmed;
                            }
                            out = (dBracket || lBracket) ? "[" + formatted + "]" : formatted;
                        }

                    }
                }
            } else {
                if (ComparisonUtils.isNumber(out)) {
                    numericValue = Double.parseDouble(out);
                    boolean displayPercentSuffix = true;

                    // Percent fields use the column's decimal places, or 2 when it has none, and
                    // end with " %". Other fields get their decimal places from the quote.
                    if (getAccountInfo().getPercentFieldIds().contains((int) fieldCode)) {
                        if (column.getDecimals() > 0) {
                            dp = column.getDecimals();
                        } else {
                            dp = 2;
                        }
                    } else {
                        dp = QuoteRow.decimalPlaces(item.getQuote(), numericValue);
                        displayPercentSuffix = false;
                    }

                    out = QuoteRow.formatNumber(dp, numericValue);

                    if (displayPercentSuffix) {
                        out += " %";
                    }
                }
            }
        }

        return new FormattedValue(numericValue, out, dp);
    }

    @Override
    public final FormattedValue createLabeledColumnWidget(ColumnDTO column, QuoteItem2 item, RateStore colorScheme, String selected) {
        // The returned number is the parsed value before any currency conversion, while the text
        // shows the converted amount.
        Double value = null;
        int dp = 0;
        QuoteData ov = item.getExtra();

        short fieldCode = column.getProviderFieldId();

        String out = formatValue(fieldCode, ov, usesRangeLabel(item));

        boolean isBracketed = false;

        // Outer brackets are removed so the value can be parsed, and they are put back around the
        // formatted text at the end.
        if (out.length() > 0 && out.charAt(0) == '[' && out.charAt(out.length() - 1) == ']') {
            out = out.substring(1, out.length() - 1);
            isBracketed = true;
        }

        if (ComparisonUtils.isNumber(out)) {
            value = Double.parseDouble(out);
            double numericValue = value;

            // Conversion from the quote's currency (field 16007) to the selected one happens only
            // when a scheme is given, the field is not excluded, and the quote's currency is
            // present and differs from the selected one, ignoring case.
            if (colorScheme != null && !StringUtils.isEmpty(selected) && !colorScheme.isExcluded(fieldCode)) {
                String isoCode = ov.getField((short) 16007);

                if (!StringUtils.isEmpty(isoCode) && !isoCode.equalsIgnoreCase("N/A") && !isoCode.equalsIgnoreCase(selected)) {
                    numericValue = colorScheme.convert(isoCode, selected, numericValue);
                }
            }

            boolean displayPercentSuffix = true;

            if (getAccountInfo().getPercentFieldIds().contains((int) fieldCode)) {
                if (column.getDecimals() > 0) {
                    dp = column.getDecimals();
                } else {
                    dp = 2;
                }
            } else {
                byte code = getQuoteTypeCode(item);
                // Type code 1 always gets 2 decimal places; other types take theirs from the quote
                // and the converted value.
                if (code != 1) {
                    dp = QuoteRow.decimalPlaces(item.getQuote(), numericValue);
                } else {
                    dp = 2;
                }
                displayPercentSuffix = false;
            }

            out = QuoteRow.formatNumber(dp, numericValue);

            if (displayPercentSuffix) {
                out += " %";
            }

            if (isBracketed) {
                out = "[" + out + "]";
            }
        }

        return new FormattedValue(value, out, dp);
    }

    public static void notifyQuoteListsChanged(AbstractCommonApplication application,
                                               ItemList2 onlineDetailsList, ItemList2 superUserDetailsList,
                                               QuoteListManager quoteLists,
                                               QuoteListManager superUserQuoteLists) {
        application.removeStaleTabs(onlineDetailsList, superUserDetailsList, quoteLists, superUserQuoteLists);
    }

    public final RateStore getQuoteCache() {
        // The rate store also serves as the currency converter for quote streams and as the source
        // for getPermissions.
        return getConnection().getRateStore();
    }

    @Override
    public NewsListFragment2 getSettingsStore() {
        return new NewsSearchFragment();
    }

    @Override
    public BaseRequest3 createServices() {
        quoteSource = new RequestFactory3(getVersion());
        return quoteSource;
    }

    @Override
    public BaseQuoteListView createQuoteStream(Handler handler, int code, boolean flag, QuoteTable listener) {
        // The stream gets this application, the rate store, the entitlements and the core's
        // post-trade markets, and starts in the connection's current streaming mode.
        QuoteSubscriptionService connectionManager = getConnection().getConnectionManager();
        SymbolData rules = getConnection().getQuoteFactory().getEntitlements();
        HashMap<String, String> parameters = core.getSettings().getPostTradeMarkets();
        BaseQuoteListView stream = new QuoteListView(handler, code, flag, listener, getQuoteCache(), this, connectionManager, rules, parameters);
        stream.setStreamingMode(getStreamingMode());
        return stream;
    }

    @Override
    public void addConnectionListener(AlertLifecycleListener listener) {
        // Without a connection the listener is silently not registered.
        DataProvider dp = getConnection();
        if (dp != null) {
            dp.getConnectionManager().addListener(listener);
        }
    }

    @Override
    public StringArrayHolder createAlertSet(String[] quoteLetters, String exchangeCountryCode, int limit) {
        SymbolData rules = getConnection().getQuoteFactory().getEntitlements();
        return new SymbolListProvider(quoteLetters, exchangeCountryCode, limit, getVersion(), rules);
    }

    @Override
    public final DataLoadCoordinator.Listener getConfig2() {
        return workspaceListener;
    }

    @Override
    public void onActivityResume() {
        // Resumes only a deferred check. runLoginTask then sets loginPending to FALSE, so later
        // resumes do nothing.
        if (loginPending != null && loginPending.booleanValue()) {
            Activity b = acquireActivity();
            if (b != null) {
                runLoginTask(b);
            }
        }
    }

    @Override
    public Intent getNewsProviderIntent(Activity a) {
        Intent intent = new Intent(a, SungardEditNewsSourcesActivity.class);
        // Only the top-level categories are sorted. The keys sent along are those of the current
        // sources found in this same tree.
        FieldTreeTypeDTO tree = buildFieldTree();
        sortChildren(tree);
        intent.putExtra("multipleSearch", true);
        intent.putExtra("treeStructure", tree);
        intent.putExtra("actionBarTitle", "News Sources");
        intent.putStringArrayListExtra("keys", buildNewsSourceKeys(tree));
        return intent;
    }

    public FieldTreeTypeDTO getSearchTree() {
        return getAppData().getCurrencies();
    }

    public FieldTreeTypeDTO getNewsTree() {
        return getAppData().getCountries();
    }

    public final FieldTreeTypeDTO buildFieldTree() {
        QuoteDataProvider dp = getConnection();
        SourceAttributeList fieldConfig = dp.getFilterManager();
        SymbolData rules = dp.getQuoteFactory().getEntitlements();

        // Builds a two-level tree. The root has a null code and name; under it sit category nodes
        // with code ""; the leaves hold each entitled attribute's base key and name.
        FieldTreeTypeDTO tree = new FieldTreeTypeDTO(null, null);
        for (int i = 0; i < fieldConfig.size(); i++) {
            ItemConfig e = fieldConfig.getAttribute(i);
            if (rules.isEnabled(e.getBaseKey())) {
                String nameLabel = e.getBaseKey();
                String valueLabel = e.getName();
                String parent;
                String type;
                if (!StringUtils.isEmpty(e.getCategory())) {
                    // The category node is named after the filter mapping of the attribute's
                    // category. Without a mapping it uses the category itself, and an attribute
                    // without a category goes under a node named "".
                    parent = fieldConfig.getValue(e.getCategory());
                } else {
                    parent = "";
                }
                type = e.getCategory();

                if (parent == null) {
                    parent = type;
                }

                tree.addChild(new FieldTreeTypeDTO("", parent));
                FieldTreeTypeDTO t = tree.findChild("", parent);
                t.addChild(new FieldTreeTypeDTO(nameLabel, valueLabel));
            }
        }
        return tree;
    }

    public final void sortChildren(FieldTreeTypeDTO tree) {
        // Sorts in place by name, ignoring case, one level deep. A null name would throw.
        Collections.sort(tree.getChildren(), new Comparator<FieldTreeTypeDTO>() {
            @Override
            public int compare(FieldTreeTypeDTO a, FieldTreeTypeDTO b) {
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
    }

    @Override
    public Class<?> getRegistrationClass() {
        return SungardRegistrationActivity.class;
    }

    @Override
    public Set<String> getPermissions() {
        // Without a rate store, a new empty set is returned.
        if (getQuoteCache() != null) {
            return getQuoteCache().getKeys();
        } else {
            return new HashSet<>();
        }
    }

    @Override
    public ColumnCache getColumnCache() {
        return getAppData().getColumns();
    }

    public SourceAttributeList getFieldConfig() {
        return getConnection().getFilterManager();
    }

    public String getHelpUrl() {
        return null;
    }

    @Override
    public byte parseByteSafe(String value) {
        if (value != null) {
            if (value.startsWith("S")) {
                return 1;
            } else if (value.startsWith("B")) {
                return 2;
            } else if (value.startsWith("I")) {
                return 4;
            } else if (value.startsWith("F")) {
                return 3;
            } else if (value.startsWith("O")) {
                return 5;
            } else if (value.startsWith("XS")) {
                return 0;
            } else if (value.startsWith("W")) {
                return 6;
            } else if (value.startsWith("XF")) {
                return 2;
            } else if (value.startsWith("M")) {
                return 7;
            }
        }
        return 0;
    }

    public MarketRequest getSettingsStore2() {
        return getConnection().getSettings();
    }

    public TreeNode getAlertStore() {
        return getConnection().getQuoteTree();
    }

    @Override
    public List<String> getShareTargetPackages() {
        // A new list with two entries is built on each call, so callers may change it.
        List<String> apps = new ArrayList<String>();
        apps.add("com.twitter.android");
        apps.add("mail");
        return apps;
    }

    public boolean isTabsEnabled() {
        return true;
    }

    @Override
    public NewsResponse createSessionInfo(String queryKey, TimedName arguments) {
        // The same as createSearchRequest, except that it builds a news query request.
        SymbolData rules = getConnection().getQuoteFactory().getEntitlements();
        return new NewsQueryRequest(queryKey, arguments, getVersion(), rules);
    }

    /**
     * Called by performLogin with this application and a seed of (country code, country name)
     * taken from the stored preferences.
     */
    public abstract AbstractSessionStarter createSessionTask(
        AppStorage2 prefs,
        ViewMetrics vm,
        AppComponent app,
        String user,
        String password,
        String group,
        StringPair2 seed);

    /**
     * Releases the activity that removeStaleTabs acquired before showing its dialog.
     */
    public static void handleTabsDialogDismissed(AbstractCommonApplication a) {
        a.decrementActivity();
    }

    /**
     * Has no effect once loginPending is set, because showLoginIfNeeded acts only while it is
     * null.
     */
    public static void runDeferredInit(AbstractCommonApplication a) {
        a.showLoginIfNeeded();
    }

    public static void onLoginDismissed(AbstractCommonApplication a) {
        a.decrementActivity();
    }

    /**
     * Returns the value it stored, so the call can be used as an expression.
     */
    public static Boolean setLoginPending(AbstractCommonApplication a, Boolean b) {
        a.loginPending = b;
        return b;
    }

    /**
     * How the stream is fed now: 1 live, 2 polling, 3 real time (the stream loader's mode).
     */
    public int getStreamingMode() {
        return getConnection().getRequestFactory().mode;
    }

    @Override
    public boolean matches(QuoteItem2 item) {
        return usesRangeLabel(item);
    }

    @Override
    public byte getKind(QuoteItem2 item) {
        return getQuoteTypeCode(item);
    }

    @Override
    public boolean isEnabled(QuoteItem2 item) {
        return isBasicQuoteType(item);
    }

    /**
     * Forgets the search text kept for the session, so a search screen starts empty.
     */
    public void resetSearch() {
        getConnection().getSearchStore().setSearchText(null);
    }
}
