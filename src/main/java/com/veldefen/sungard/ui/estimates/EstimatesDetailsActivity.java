/*
 * Shows estimate figures for one company as pager tabs. A first stream on the symbol reports the
 * reference price and whether the annual and quarterly sets are enabled, which picks the tab
 * types. Each tab type then fires four period requests, whose rows are stored in estimatesByPeriod
 * under the tab name plus the period. pendingRequests counts the answers still expected and drops
 * on each failure. The pager is rebuilt once stored answers reach that count, or when a request's
 * timeout passes without its answer, and configuration changes rebuild the layout from stored
 * data.
 */
package com.veldefen.sungard.ui.estimates;

import com.veldefen.ui.BaseApplication;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;

import com.veldefen.sungard.ui.AbstractCommonApplication;
import com.veldefen.ui.BaseActivity;
import com.veldefen.ui.views.ViewPager_;
import com.veldefen.ui.views.pagerindicator.TitlePageIndicator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Timer;

import unnamed.BaseFragment;
import unnamed.BaseItemLoader;
import unnamed.ClientConfig;
import unnamed.DelegatingMessage;
import unnamed.EstimateRow;
import unnamed.EstimatesConfig;
import unnamed.EstimatesFragment;
import unnamed.EstimatesTabFragment;
import unnamed.SymbolCodeTable;
import unnamed.LayoutIds;
import unnamed.MessageListener;
import unnamed.MonitorCallback;
import unnamed.RequestFactory2;
import unnamed.StringParamLookup;
import unnamed.NavigationHelper;
import unnamed.ViewIds;

public class EstimatesDetailsActivity extends BaseActivity {

    public String companyName = "";
    public String symbol = "";
    public String isin = "";
    public List<String> periods = new ArrayList<String>();
    /**
     * Keyed by tab type name plus period, e.g. Y2 with period Q3 gives Y2Q3. Each value maps a row
     * name to its cell texts.
     */
    public HashMap<String, HashMap<String, LinkedList<String>>> estimatesByPeriod = new HashMap<String, HashMap<String, LinkedList<String>>>();
    public ViewPager_ pager;
    /**
     * Null until the first stream answer arrives, and stays null if that stream fails; it is an
     * empty array when neither set is enabled.
     */
    public ViewPagerTabType[] tabTypes;
    /**
     * Request id for queryMatch, reset to 1 for each tab type, so a tab's four requests use 1 to
     * 4.
     */
    public int requestCounter = 1;
    /**
     * Stays 0.0 until a stream answer carries a value other than N/A.
     */
    public double referencePrice;
    public View loadingView;
    public String currency;
    public String unit;
    /**
     * Tab count times four, minus one for each failed period request.
     */
    public int pendingRequests;
    /**
     * Runs on a daemon thread, so pending timeouts do not keep the process alive.
     */
    private final Timer timeoutTimer = new Timer(true);

    /**
     * Builds the key as isin, a dash, a tab-dependent part and then |version. Annual and Q1 to Q4
     * tabs take a year text P as period, so Q2 gives P-Q2.FESQ and ANNUAL gives P.FEST. Y1 to Y4
     * take a quarter and fix the year from current minus 1 to current plus 2, so with current year
     * C, Y3 and Q1 give (C+1)-Q1.FESQ.
     */
    public final String buildRequestKey(final ViewPagerTabType type, final String period) {
        StringBuilder builder = new StringBuilder(isin + "-");
        switch (type) {
            case ANNUAL:
                builder.append(period + ".FEST");
                break;
            case Q1:
                builder.append(period + "-Q1" + ".FESQ");
                break;
            case Q2:
                builder.append(period + "-Q2" + ".FESQ");
                break;
            case Q3:
                builder.append(period + "-Q3" + ".FESQ");
                break;
            case Q4:
                builder.append(period + "-Q4" + ".FESQ");
                break;
            case Y1:
                builder.append(Integer.toString(getCurrentYear() - 1) + "-" + period + ".FESQ");
                break;
            case Y2:
                builder.append(Integer.toString(getCurrentYear()) + "-" + period + ".FESQ");
                break;
            case Y3:
                builder.append(Integer.toString(getCurrentYear() + 1) + "-" + period + ".FESQ");
                break;
            case Y4:
                builder.append(Integer.toString(getCurrentYear() + 2) + "-" + period + ".FESQ");
                break;
        }
        final String version = ((AbstractCommonApplication) this.getBaseApplication()).getVersion();
        builder.append("|").append(version);
        return builder.toString();
    }

    /**
     * Neither set enabled gives null, which the caller turns into an empty array.
     */
    public final ViewPagerTabType[] filterTabTypes(final boolean isEstimateAvailable, final boolean isQuarterAvailable) {
        ViewPagerTabType[] viewPagerTabTypes = ViewPagerTabType.values();
        if (isEstimateAvailable && isQuarterAvailable) {
            return viewPagerTabTypes;
        } else if (isEstimateAvailable && !isQuarterAvailable) {
            return new ViewPagerTabType[]{ViewPagerTabType.ANNUAL};
        } else if (!isEstimateAvailable && isQuarterAvailable) {
            return new ViewPagerTabType[]{ViewPagerTabType.Q1, ViewPagerTabType.Q2, ViewPagerTabType.Q3, ViewPagerTabType.Q4,
                    ViewPagerTabType.Y1, ViewPagerTabType.Y2, ViewPagerTabType.Y3, ViewPagerTabType.Y4};
        }
        return null;
    }

    public final int getCurrentYear() {
        final Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    public void requestQuote() {
        // The page view is counted for the statistics upload, category 15 with the symbol as its
        // subject.
        BaseApplication.statistics.addRecord((short) 15, companyName);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        this.isin = intent.getStringExtra("isin");
        this.companyName = intent.getStringExtra("name");
        this.symbol = intent.getStringExtra("symbol");

        // The layout and loading view must exist before requesting, since answers hide the loading
        // view.
        setupLayout();
        requestEstimates();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the pager from the estimates already stored, without requesting again, and
        // keeps the loading view only while loading is still in progress.
        final boolean loading = loadingView.getVisibility() == View.VISIBLE;
        setupLayout();
        if (tabTypes != null) {
            updatePager();
        }
        if (!loading) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Also records a page view on every call, so each configuration change is counted again.
     */
    public final void setupLayout() {
        setContentView(LayoutIds.activity_estimates_details);
        pager = (ViewPager_) findViewById(ViewIds.pager);
        // A freshly set content view holds an uninflated stub, so inflating works on each call.
        loadingView = ((ViewStub) findViewById(ViewIds.est_loading_view_stub)).inflate();
        loadingView.setBackgroundColor(NavigationHelper.getInstance().getBackgroundColor());
        loadingView.setVisibility(View.VISIBLE);
        requestQuote();
    }

    public final void requestEstimates() {
        final String version = ((AbstractCommonApplication) this.getBaseApplication()).getVersion();
        final BaseItemLoader requestFactory2 = RequestFactory2.getInstance();

        // The stream is opened on symbol|version; its answer decides the tabs and starts every
        // period request.
        requestFactory2.applySettings(requestFactory2.openStream(symbol + "|" + version, new MessageListener() {
            @Override
            public void onMessage(final SymbolCodeTable message) {
                // Field id 6 is mapped through the client field table to read the reference price
                // used by the computed cells. An N/A value keeps the earlier price.
                String referencePriceStr = message.getName(ClientConfig.getInstance().getFields().mapFid(6));
                if (!"N/A".equals(referencePriceStr)) {
                    referencePrice = Double.parseDouble(referencePriceStr);
                }

                StringParamLookup stringParamLookup = getBaseApplication().getConnection().getParamLookup();
                boolean annualAvailable = stringParamLookup.isValid("FEST");
                boolean quarterAvailable = stringParamLookup.isValid("FESQ");
                tabTypes = filterTabTypes(annualAvailable, quarterAvailable);
                if (tabTypes == null) {
                    tabTypes = new ViewPagerTabType[0];
                    // With no tabs no request starts, so the loading view is hidden here.
                    hideLoadingView();
                }
                // Each tab type sends exactly four period requests, e.g. all nine tabs give 36.
                pendingRequests = tabTypes.length * 4;

                for (int i = 0; i < tabTypes.length; i++) {
                    loadTabTypeData(tabTypes[i]);
                }
            }

            @Override
            public void onError(int requestId, byte errorCode) {
                Log.d(EstimatesDetailsActivity.class.getName(), "swsUnavailableRequest: " + errorCode);
                // tabTypes stays null, so no pager is built and configuration changes skip
                // updatePager.
                hideLoadingView();
            }
        }));

        requestFactory2.onRefresh();
    }

    private void hideLoadingView() {
        // Posted to the UI thread so listener callbacks can call it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Stops pending timeouts from touching the destroyed screen. Later schedule calls then
        // throw IllegalStateException, which requestPeriodData catches.
        timeoutTimer.cancel();
        super.onDestroy();
    }

    /**
     * Sends four requests. Annual and quarter tabs vary the year from current minus 1 to current
     * plus 2, and Y tabs vary the quarter from Q1 to Q4.
     */
    public final void loadTabTypeData(final ViewPagerTabType type) {

        requestCounter = 1; //reset monitor request
        final LinkedList<String> periodList = new LinkedList<String>();
        if (type == ViewPagerTabType.ANNUAL || type == ViewPagerTabType.Q1 || type == ViewPagerTabType.Q2
                || type == ViewPagerTabType.Q3 || type == ViewPagerTabType.Q4) {
            periodList.add(Integer.toString(getCurrentYear() - 1));
            periodList.add(Integer.toString(getCurrentYear()));
            periodList.add(Integer.toString(getCurrentYear() + 1));
            periodList.add(Integer.toString(getCurrentYear() + 2));

            final ListIterator<String> iter = periodList.listIterator();
            while (iter.hasNext()) {
                final String period = iter.next();
                requestPeriodData(type, period);
            }
        } else {
            periodList.add("Q1");
            periodList.add("Q2");
            periodList.add("Q3");
            periodList.add("Q4");

            final ListIterator<String> iter = periodList.listIterator();
            while (iter.hasNext()) {
                final String period = iter.next();
                requestPeriodData(type, period);
            }
        }
    }

    public final void updatePager() {
        if (pager != null) {
            // Each call builds a new adapter with new fragments from the data stored so far, so
            // every timeout or completion rebuilds all pages.
            EstimatesPagerAdapter adapter = new EstimatesPagerAdapter(getSupportFragmentManager());
            pager.setAdapter(adapter);
            final TitlePageIndicator indicator = (TitlePageIndicator) findViewById(ViewIds.indicator);
            indicator.setSelectedColor(NavigationHelper.getInstance().getAccentColor());
            indicator.setTextColor(NavigationHelper.getInstance().getTextColor());
            indicator.setBackgroundColor(NavigationHelper.getInstance().getBackgroundColor());
            indicator.setSelectedBold(true);
            indicator.setViewPager(pager, pager.getCurrentItem());
        }
    }

    public final void requestPeriodData(final ViewPagerTabType tabType, final String period) {
        // A one-element array, so the listener and the TimeoutTask share one mutable flag.
        final boolean[] completed = {false}; // will be set to true by the message listener
        // Filled from this request's answer and stored only when that answer arrives.
        final HashMap<String, LinkedList<String>> estimates = new HashMap<String, LinkedList<String>>();

        final ClientConfig clientConfig = ClientConfig.getInstance();
        clientConfig.getFields();
        final EstimatesConfig config = getBaseApplication().getCore().getSettings().getEstimatesConfig();
        final BaseItemLoader requestFactory2 = RequestFactory2.getInstance();
        final String request = buildRequestKey(tabType, period);

        final DelegatingMessage stream = requestFactory2.openStream(request, new MessageListener() {
            @Override
            public void onMessage(final SymbolCodeTable message) {
                // Each configured row lists field codes separated by '|', and each code becomes
                // one cell.
                final ArrayList<EstimateRow> estimatesList = config.getRows();
                for (int i = 0; i < estimatesList.size(); i++) {
                    final EstimateRow item = estimatesList.get(i);
                    final String[] tokens = item.getFields().split("\\|");
                    final LinkedList<String> tokenValues = new LinkedList<String>();
                    for (int j = 0; j < tokens.length; j++) {
                        final short code = Short.parseShort(tokens[j]);
                        // Computed cell: reference price divided by field 19460, to two decimals,
                        // e.g. 50 and 4 give 12.50. N/A is shown as is, and a zero divisor gives
                        // an infinite value rather than an exception.
                        if (19489 == code) {
                            String priceString = message.getName((short) 19460);
                            if (!"N/A".equals(priceString)) {
                                final double price = Double.parseDouble(priceString);
                                priceString = String.format("%.2f", referencePrice / price * 1.0);
                            }
                            tokenValues.add(priceString);
                        } else if (19490 == code) {
                            String estString = message.getName((short) 19463);
                            if (!"N/A".equals(estString)) {
                                final double est = Double.parseDouble(estString);
                                estString = String.format("%.2f", (est * 100) / referencePrice * 1.0);
                            }
                            tokenValues.add(estString);
                        } else {
                            tokenValues.add(message.getName(code));
                        }
                    }
                    //paddding one column
                    if (tokenValues.size() == 1) {
                        tokenValues.add("");
                    }
                    estimates.put(item.getName(), tokenValues);
                }

                //Update currency and unit
                currency = message.getName((short) 17795); //currency
                unit = message.getName((short) 16007); //unit
                estimatesByPeriod.put(tabType.toString() + period, estimates);

                // Marked done before the check, so this request's timeout does nothing.
                completed[0] = true;
                checkCompletion();
            }

            @Override
            public void onError(int requestId, byte errorCode) {
                // A failure lowers the expected count, so the remaining answers can still complete
                // the set.
                completed[0] = true;
                pendingRequests--;
                checkCompletion();
                Log.d(EstimatesFragment.class.getName(), "swsUnavailableRequest: " + errorCode);
            }

            private void checkCompletion() {
                // Fires when the stored answers equal the expected count, e.g. 36 requests with 2
                // failures fire at the 34th stored answer. It also fires when nothing is stored
                // and four requests are still counted.
                if (estimatesByPeriod.size() == pendingRequests ||
                        (estimatesByPeriod.isEmpty() && pendingRequests == 4)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updatePager();
                            loadingView.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });

        // After 3 s, if this request has neither answered nor failed, the pager is built from
        // whatever has arrived so far. All requests share one Timer, cancelled when the screen is
        // destroyed.
        final TimeoutTask timeoutTask = new TimeoutTask(this, completed);
        try {
            timeoutTimer.schedule(timeoutTask, 3000);
        } catch (IllegalStateException e) {
            Log.d(EstimatesDetailsActivity.class.getName(), "timeout not scheduled: " + e.getMessage());
        }

        requestFactory2.applySettings(stream);
        requestFactory2.onRefresh();
        // Registers the request under the current id; its replies are only logged.
        requestFactory2.queryMatch(request, requestCounter, new MonitorCallback() {
            @Override
            public void onMessage(final SymbolCodeTable message) {
                Log.d(EstimatesDetailsActivity.class.getName(), "swsMonitorPriceResponse: " + message.getContent());
            }

            @Override
            public void onError(int requestId, byte errorCode) {
                Log.d(EstimatesDetailsActivity.class.getName(), "swsUnavailableRequest: " + errorCode);
            }
        });
        // The next request of this tab type gets the next id.
        requestCounter++;
    }

    public class EstimatesPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Sized from tabTypes at construction, so tabTypes must already be set.
         */
        public BaseFragment pages[] = new BaseFragment[tabTypes.length];

        public EstimatesPagerAdapter(final FragmentManager fm) {
            super(fm);
            for (int i = 0; i < tabTypes.length; i++) {
                // Every page shares the same estimatesByPeriod map and the currency and unit
                // current at build time.
                EstimatesTabFragment fragment = new EstimatesTabFragment(
                        isin, tabTypes[i], periods, estimatesByPeriod, currency, unit);
                pages[i] = fragment;
            }
        }

        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            return pages[position].getTagOrEmpty();
        }

        @Override
        public Fragment getItem(final int i) {
            return pages[i];
        }
    }
}
