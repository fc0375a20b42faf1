/*
 * Runs the full-quote pager for one symbol, choosing pages and menu items by the quote type code
 * the application gives for that symbol. collectPages adds pages for type 1 (a quote list built
 * from the symbol's prefix) or type 2 (profile, estimates, other listings), plus options and
 * time-and-sales pages when allowed; onPagesCreated then puts every page in a fixed order. A
 * result from request 1 is kept by onActivityResult and handled on the next onStart, which may
 * offer to add the list as a shortcut and then opens the add-instruments screen through the
 * application's pending action.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldefen.common.ui.constituents.AddInstrumentConstituentsTabActivity;
import com.veldefen.common.ui.constituents.FullQuoteInstrumentConstituentsActivity;
import com.veldefen.sungard.tabs.GeneralTabItem;
import com.veldefen.sungard.ui.AbstractCommonApplication;
import com.veldefen.ui.fullquote.pagefragment.FqPageType;
import com.veldefen.ui.views.editableTabs.TabItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class QuoteDetailFragment extends QuotePagerFragment {

    /**
     * Result intent kept from onActivityResult until the next onStart, which reads its
     * quoteListCode and then clears this field.
     */
    public Intent listIntent;
    /**
     * Per-user preferences built in onCreateView; promptAddConstituents reads it, so that must not
     * run before the view is made.
     */
    public AppPreferences2 quoteListCache;

    @Override
    public AbstractCommonApplication getBaseApplication() {
        return (AbstractCommonApplication)super.getBaseApplication();
    }

    /**
     * Returns the first page of the type, or null; every fragment in the list must implement
     * PageTypeProvider, or the cast throws.
     */
    public final BaseFragment findPageOfType(List<BaseFragment> fragments, FqPageType type) {
        for (BaseFragment fragment : fragments) {
            if (((PageTypeProvider) fragment).getPageType() == type) {
                return fragment;
            }
        }
        return null;
    }

    public final boolean containsPageOfType(FqPageType type, List<BaseFragment> fragments) {
        return findPageOfType(fragments, type) != null;
    }

    /**
     * Moves only the first page of the type, appending it to dest; a type with no page in source
     * is simply skipped.
     */
    public final void movePageOfType(FqPageType type, List<BaseFragment> source, List<BaseFragment> dest) {
        BaseFragment fragment = findPageOfType(source, type);
        if (fragment == null)
            return;
        dest.add(fragment);
        source.remove(fragment);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container,savedInstanceState);
        UserSession session = getBaseApplication().getConnection().getUserSession();
        // Made after super.onCreateView, keyed by the user key of the current session.
        quoteListCache = new AppPreferences2(getActivity(), session.getUserKey());
        return result;
    }


    /**
     * Nothing starts here: the intent is wrapped in an ActivityStarter and left to the application
     * as its pending action.
     */
    public final void openAddInstrumentsTab(String quoteListCode) {
        Intent intent = new Intent(getActivity(), AddInstrumentConstituentsTabActivity.class);
        intent.putExtra("quoteListCode", quoteListCode);
        ActivityStarter actionAddInstr = new ActivityStarter(getActivity(), intent, false);
        getBaseApplication().setPendingAction(actionAddInstr);
    }

    public final void openConstituentsTab() {
        // The symbol is stored on the connection under the constituents activity class before the
        // intent is built.
        getBaseApplication().getConnection().putQuoteItem(FullQuoteInstrumentConstituentsActivity.class, symbol);
        FragmentActivity activity = getActivity();
        Intent intent = new Intent(activity, FullQuoteInstrumentConstituentsActivity.class);

        // Same code form collectPages uses for type 1: a prefix of ABC gives "#ABC".
        String listCode = "#" + symbol.getQuote().getPrefix();

        intent.putExtra("ACTION_BAR_DISPLAY_OPTIONS", 14);

        intent.putExtra("quoteListCode", listCode);
        ActivityStarter starter = new ActivityStarter(activity, intent, 0, 0, false, 1);
        getBaseApplication().setPendingAction(starter);
    }

    public final void promptAddConstituents(final String quoteListCode) {
        // Asks only when the preference allows it and no quote list tab with this code exists yet;
        // the dialog title comes from the quote list found for the code.
        if (quoteListCache.isAskToAddShortcut() && findQuoteListTab(quoteListCode) == null) {
            QuoteDataProvider core = getBaseApplication().getConnection();
            final BaseRequest source = core.getStreamingSettings().findQuoteList(quoteListCode);

            new AddShortcutDialog(getActivity(), source.getTitle()) {
                @Override
                public void onConfirm() {
                    startAddInstrumentsTab(QuoteDetailFragment.this, quoteListCode);
                }
            }.show();
        }
    }

    public final void consumeQuoteListCode() {
        if (listIntent == null || !listIntent.hasExtra("quoteListCode"))
            return;
        String quoteListCode = listIntent.getStringExtra("quoteListCode");
        // The extra is removed so the same code is not prompted for twice.
        listIntent.removeExtra("quoteListCode");

        promptAddConstituents(quoteListCode);
    }

    @Override
    public void onStart() {
        super.onStart();
        // listIntent is cleared afterwards whether or not it held a code.
        consumeQuoteListCode();
        listIntent = null;
    }

    @Override
    public List<MenuItem2> createExtraPages(Activity activity, QuoteItem2 symbol) {
        List<MenuItem2> result = new ArrayList<MenuItem2>();

        AbstractCommonApplication application = (AbstractCommonApplication)activity.getApplication();
        byte targetListType = application.getQuoteTypeCode(symbol);

        // Only type 1 quotes get a constituents item, which opens the constituents screen through
        // startConstituentsTab.
        if (targetListType == 1) {
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startConstituentsTab(QuoteDetailFragment.this);
                }
            };
            result.add(new MenuItem2(activity.getString(StringIds.constituentsLabel), onClickListener));
        }

        BaseFragment selectedFragment = getCurrentPage();
        // These items act on the page that is current when this list is built, not at click time.
        if (selectedFragment instanceof TimeAndSalesFragment) {
            final TimeAndSalesFragment fragment = (TimeAndSalesFragment) selectedFragment;
            result.add(new MenuItem2("Configure", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.openConfiguration();
                }
            }));
            result.add(new MenuItem2("Edit Fields", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.openFieldEditor();
                }
            }));
        }
        // The chart page shares its picture: ChartShareTask renders it off the UI thread.
        if (selectedFragment instanceof ChartFragment && ((ChartFragment) selectedFragment).chartView != null) {
            final ChartFragment chart = (ChartFragment) selectedFragment;
            final Activity host = activity;
            result.add(new MenuItem2(activity.getString(ResourceIds.share), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The timestamp passed is taken when the item is clicked, not when the menu is
                    // built.
                    new Thread(new ChartShareTask(host, new LoadingDialog(host), null, chart.quote, System.currentTimeMillis(), chart.chartView)).start();
                }
            }));
        }
        return result;
    }

    @Override
    public List<BaseFragment> collectPages(View layoutView, LayoutInflater layoutInflater) {
        List<BaseFragment> fragments =  super.collectPages(layoutView, layoutInflater);

        QuoteData extra = symbol.getExtra();
        AccountInfo accountInfo = getBaseApplication().getAccountInfo();
        HashMap<String, String> entitlements = AppContext.getInstance().getSettings().getPostTradeMarkets();
        QuoteDataProvider core = getBaseApplication().getConnection();
        StringParamLookup stringParamLookup = core.getParamLookup();
        AbstractCommonApplication baseApplication = getBaseApplication();

        byte listType = baseApplication.getQuoteTypeCode(symbol);
        SymbolInfo qi = symbol.getQuote();

        // Type 1: a streaming quote list is created under "#" plus the prefix, with the streaming
        // fields, account key, user name, workspace list and account info, and a page is added
        // that reads it through its quoteListCode argument.
        if (listType == 1) {
            StreamingSettings staticOverviewManager = core.getStreamingSettings();
            Collection<Short> s = BaseRequest.getStreamingFields();
            String quoteListCode;
            WorkspaceList constituents = core.getWorkspaceList();

            String accountCode = getBaseApplication().getCore().getAccountKey();
            String instrumentCode = core.getUserSession().getUserName();
            quoteListCode = "#" + qi.getPrefix();

            staticOverviewManager.create(quoteListCode, qi.getName(), s,
                    accountCode, instrumentCode, constituents, accountInfo);
            FqPageFragment fragment = new FqPageFragment();
            fragment.refreshFirstItem();
            Bundle args = new Bundle();
            args.putString("quoteListCode", quoteListCode);
            fragment.setArguments(args);

            fragments.add(fragment);
        } else if (listType == 2) {
            LoginSession session = baseApplication.getConnection().getQuoteFactory();

            // Type 2 pages use the current tab code unless the quote data has field 16450 set to
            // something other than "N/A": a value X replaces it, while "N/A" or null keeps the tab
            // code.
            String f10FqCode = getCurrentTab();
            if (extra != null) {
                String fqCode = extra.getField((short) 16450);
                if (fqCode != null && !"N/A".equals(fqCode)) {
                    f10FqCode = fqCode;
                }
            }
            String title = qi.getName();
            // The profile page needs the "TEST.CST" entitlement check to pass, estimates need a
            // login and either "FEST" or "FESQ" to be valid, and other listings are always added.
            if (session.getEntitlements().applyParams("TEST.CST", entitlements))
                fragments.add(new CompanyProfileFragment(f10FqCode, title));
            if (getBaseApplication().getCore().isLoggedIn()) {
                if (stringParamLookup.isValid("FEST") || stringParamLookup.isValid("FESQ")) {
                    fragments.add(new EstimatesFragment(f10FqCode, title, qi.getPrefix(), extra));
                }
            }
            fragments.add(new OtherListingsFragment(f10FqCode));
        }
        // Options are added for types 1 and 2 only, and only when tabs are enabled.
        boolean isOptionsEnable = listType == 2 || listType == 1;
        if (baseApplication.isTabsEnabled() && isOptionsEnable) {
            OptionsFragment optionsFragment = new OptionsFragment();
            optionsFragment.setQuote(symbol);
            fragments.add(optionsFragment);
        }

        // Time and sales needs the symbol's prefix to pass the post-trade market check and tabs to
        // be enabled, whatever the type.
        if (stringParamLookup.applyParamsChecked(symbol.getQuote().getPrefix(), entitlements)) {
            if (baseApplication.isTabsEnabled()) {
                TimeAndSalesFragment timeAndSalesFragment = new TimeAndSalesFragment();
                timeAndSalesFragment.setQuote(symbol);
                fragments.add(timeAndSalesFragment);
            }
        }

        return fragments;
    }

    @Override
    public String getSymbolCode(QuoteData qd) {
        // Reads the same field 16450 that collectPages uses for the type 2 page code.
        return qd.getField((short)16450);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1 with Activity.RESULT_OK (-1) is kept; other results leave listIntent as
        // it was.
        if (requestCode ==  1 && resultCode == -1) {
            listIntent = data;
        }
    }

    @Override
    public void onPagesCreated(List<BaseFragment> fragments) {
        byte listType = getBaseApplication().getQuoteTypeCode(symbol);

        // Pages are moved one type at a time into a new list; whatever is left over keeps its
        // relative order and is inserted afterwards.
        List<BaseFragment> newFragments = new ArrayList<BaseFragment>(fragments.size());

        movePageOfType(FqPageType.OVERVIEW, fragments, newFragments);
        movePageOfType(FqPageType.CHART, fragments, newFragments);
        movePageOfType(FqPageType.NEWS, fragments, newFragments);

        // Every OTHER page is moved, since movePageOfType moves one per call.
        while(containsPageOfType(FqPageType.OTHER, fragments)) {
            movePageOfType(FqPageType.OTHER, fragments, newFragments);
        }

        movePageOfType(FqPageType.COMPANY_PROFILE, fragments, newFragments);
        movePageOfType(FqPageType.ESTIMATES, fragments, newFragments);

        // Type 1 puts constituents and statistics before options, time and sales and other
        // listings; other types put time and sales first and statistics last, with dividends only
        // for type 2. Types not named in a branch, such as dividends for type 1, end up among the
        // leftovers.
        if (listType == 1) {
            movePageOfType(FqPageType.CONSTITUENTS, fragments, newFragments);
            movePageOfType(FqPageType.STATISTICS, fragments, newFragments);
            movePageOfType(FqPageType.OPTIONS_CONFIG, fragments, newFragments);
            movePageOfType(FqPageType.TIME_SALES, fragments, newFragments);
            movePageOfType(FqPageType.OTHER_LISTINGS, fragments, newFragments);
        } else {
            movePageOfType(FqPageType.TIME_SALES, fragments, newFragments);
            movePageOfType(FqPageType.OPTIONS_CONFIG, fragments, newFragments);
            movePageOfType(FqPageType.OTHER_LISTINGS, fragments, newFragments);
            if (listType == 2)
                movePageOfType(FqPageType.DIVIDENDS, fragments, newFragments);
            movePageOfType(FqPageType.STATISTICS, fragments, newFragments);
        }

        // Pages of no known type go right after the first two.
        if (newFragments.size() > 2)
            newFragments.addAll(2, fragments);
        else
            newFragments.addAll(fragments);

        // The caller's list is refilled in place. With overview, chart and news placed and one
        // leftover page X, the order is overview, chart, X, news; with two or fewer placed,
        // leftovers go at the end.
        fragments.clear();
        fragments.addAll(newFragments);

    }

    /**
     * Returns the first GeneralTabItem of type 8 whose id equals the code, skipping other tab
     * kinds; null if there is none.
     */
    public final GeneralTabItem findQuoteListTab(String quoteListCode) {
        List<TabItem> tabs = NavigationHelper.getTabItems();
        for (int i = 0; i < tabs.size(); i++) {
            TabItem item =  tabs.get(i);
            if (!(item instanceof GeneralTabItem))
                continue;

            GeneralTabItem generalTabItem = (GeneralTabItem) item;
            if (generalTabItem.getType() == 8 && generalTabItem.getId().equals(quoteListCode))
                return generalTabItem;
        }
        return null;
    }


    /**
     * Called from the constituents menu item's click handler.
     */
    public static void startConstituentsTab(QuoteDetailFragment fragment) {
        fragment.openConstituentsTab();
    }

    /**
     * Called when the add-shortcut dialog is confirmed.
     */
    public static void startAddInstrumentsTab(QuoteDetailFragment fragment, String quoteListCode) {
        fragment.openAddInstrumentsTab(quoteListCode);
    }
}
