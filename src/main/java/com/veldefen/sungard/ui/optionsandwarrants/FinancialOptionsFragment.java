/*
 * Shows an options chain for one underlying as a pager with one page per expiry period, built from
 * the put and call option maps passed in as Data. The fragment registers with its host activity as
 * a quote listener on resume and leaves on pause. Every quote update refreshes the header, and the
 * first update that yields rows builds the pages through buildRows. Columns come from the user's
 * saved preferences, or else from a default set taken from the workspace column list, and the same
 * list is handed to each page. Edited columns come back from the field picker through
 * onActivityResult, and applyColumns saves them and pushes them to live pages.
 */
package com.veldefen.sungard.ui.optionsandwarrants;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldefen.core.config.user.ColumnDTO;
import com.veldefen.sungard.ui.AbstractCommonApplication;
import com.veldefen.ui.BaseApplication;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.AppPreferences2;
import unnamed.BaseFragment;
import unnamed.FragmentHost;
import unnamed.LayoutIds;
import unnamed.NavigationHelper;
import unnamed.OptionsChainFragment;
import unnamed.QuoteItem2;
import unnamed.QuoteSourceListener;
import unnamed.SourcePagerAdapter;
import unnamed.ThreadLocalDateFormat;
import unnamed.UserSession;
import unnamed.WorkspaceList;

public class FinancialOptionsFragment extends BaseFragment implements QuoteSourceListener {
    /**
     * Inputs for the pages: the config holding the start period, put and call option maps keyed by
     * period, and the provider. It is null after the system rebuilds the fragment until onCreate
     * reads it back from saved state.
     */
    public Data data;
    public FinancialOptionsFragmentView fragmentView;
    /**
     * The same list object is passed to every OptionsChainFragment through setColumns. It stays
     * empty until buildRows loads it or applyColumns replaces it.
     */
    public List<ColumnDTO> columns = new ArrayList<ColumnDTO>();

    /**
     * Construct a new FinancialOptionsFragment.
     */
    public FinancialOptionsFragment(final Data data) {
        this.data = data;
    }

    /**
     * Used when the system recreates the fragment; data is read back from saved state in onCreate.
     */
    public FinancialOptionsFragment() {
    }

    public static FinancialOptionsFragment newInstance(final Data data) {
        final Bundle args = new Bundle();

        final FinancialOptionsFragment fragment = new FinancialOptionsFragment(data);
        // The bundle stays empty because Data arrives through the constructor. Data is written to
        // saved state only in onSaveInstanceState.
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the no-argument constructor leaves data null, so saved state is read just in that
        // case.
        if (data == null && savedInstanceState != null) {
            data = (Data) savedInstanceState.getSerializable("com.veldefen.financialOptionsInitData");
        }
        // The data came through the constructor, so the instance is kept across configuration
        // changes rather than rebuilt without it.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        int padding;

        fragmentView = (FinancialOptionsFragmentView) inflater.inflate(LayoutIds.financialOptions, container, false);
        // 5 dp converted to pixels: at density 2.0 this gives 10 px on each side.
        padding = (int) (5 * BaseApplication.density);
        fragmentView.setPadding(padding, padding, padding, padding);

        new SimpleDateFormat("HH:mm", Locale.US);

        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        fragmentView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // With the adapter dropped, the next onQuoteUpdated after resume finds no adapter and
        // builds the pages again from scratch.
        fragmentView.setPageAdapter(null);
        ((FragmentHost) getActivity()).removeQuoteListener(this);
    }

    @Override
    public void onResume() {
        // When the host already holds a quote with extra data, addQuoteListener calls back at
        // once, so the header and pages come back without waiting for the next update.
        super.onResume();
        ((FragmentHost) getActivity()).addQuoteListener(this);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("com.veldefen.financialOptionsInitData", data);
    }

    /**
     * Returns one OptionsChainFragment per expiry period. It returns null when the quote is null,
     * or when its 16002 value, after formatValue and the two strip helpers, does not parse as a
     * number; the caller then tries again on a later update.
     */
    public final List<BaseFragment> buildRows(final QuoteItem2 quote) {
        if (quote == null) {
            return null;
        }

        String val = AbstractCommonApplication.formatValue((short) 16002, quote.getExtra(),
                (quote.getQuote().getType() == 0));
        val = AbstractCommonApplication.stripSlashSuffix(AbstractCommonApplication.stripBrackets(val));

        // The parse only checks the value; the parsed number is not kept.
        try {
            Double.parseDouble(val);
        } catch (final NumberFormatException e) {
            return null;
        }
        // Columns are loaded once. They come from the preferences of the session's user, and if
        // those are null or empty, from six default workspace columns, the last of which is
        // widened by scaleColumn.
        if (columns.isEmpty()) {
            final BaseApplication application = (BaseApplication) NavigationHelper.appContext.getApplicationContext();
            final UserSession session = application.getConnection().getUserSession();
            final AppPreferences2 prefs = new AppPreferences2(application, session.getUserId());
            columns = prefs.getOptionsFields();

            if (columns == null || columns.isEmpty()) {
                final BaseApplication app = (BaseApplication) fragmentView.getContext().getApplicationContext();
                final WorkspaceList wsList = app.getConnection().getWorkspaceList();
                columns = new ArrayList<ColumnDTO>();
                columns.add(wsList.getColumn((short) 16002));
                columns.add(wsList.getColumn((short) 16013));
                columns.add(wsList.getColumn((short) 16015));
                columns.add(wsList.getColumn((short) 16021));
                columns.add(wsList.getColumn((short) 18804));
                final ColumnDTO col = scaleColumn(wsList.getColumn((short) 16411));
                columns.add(col);
            }
        }
        final Map<String, MonthlyAvailableOptions> puts = data.availablePutsOptions.getPeriodToOptionsMap();
        final Map<String, MonthlyAvailableOptions> calls = data.availableCallsOptions.getPeriodToOptionsMap();
        // Periods come from the puts map only; for each one, the call options are whatever the
        // calls map holds under the same key.
        final List<String> periods = new ArrayList<String>(puts.keySet());
        final List<BaseFragment> list = new ArrayList<BaseFragment>(periods.size());

        // Keys sort as text, so the page order follows that string order.
        Collections.sort(periods);

        // Start from the configured period when it is present
        final int offset = periods.indexOf(data.config.getPeriod());
        // indexOf gives -1 when the period is absent and 0 when it is first, and both keep all
        // periods. Example: sorted periods A, B, C with B configured give offset 1 and pages for B
        // and C.
        final List<String> shownPeriods = offset > 0? periods.subList(offset, periods.size()):periods;
        for (final String option : shownPeriods) {
            final MonthlyAvailableOptions putOptions = puts.get(option);
            final MonthlyAvailableOptions callOptions = calls.get(option);

            final OptionsChainFragment f = new OptionsChainFragment();
            f.setRequest(new OptionsChainFragment.OptionsChainRequest(data.config, putOptions, callOptions, quote, option, data.provider));
            f.setColumns(columns);
            list.add(f);
        }
        return list;
    }

    /**
     * Builds a new ColumnDTO from the two ids, the name and the data type, leaving the original
     * untouched, and widens it using integer arithmetic. Example: a default width of 100 becomes
     * (100 + 80) * 6 / 4 = 270.
     */
    public final ColumnDTO scaleColumn(final ColumnDTO column) {
        final ColumnDTO scaled = new ColumnDTO(column.getProviderFieldId(), column.getApplicationFieldId(),
                column.getName(), column.getDataType());
        scaled.setDefaultWidth((column.getDefaultWidth() + 80) * 6 / 4);
        return scaled;
    }

    /**
     * Keeps the given list itself and swaps only the first 16411 column for a scaled copy of the
     * workspace 16411 column, so repeated calls do not widen it again. It
     * then saves the list for the user and pushes it to any pages that already exist.
     */
    public final void applyColumns(final List<ColumnDTO> columns) {
        this.columns = columns;
        for (int i = 0; i < this.columns.size(); i++) {
            final ColumnDTO column = this.columns.get(i);
            if (column.getProviderFieldId() == 16411) {
                final ColumnDTO scaled = scaleColumn(
                        getBaseApplication().getConnection().getWorkspaceList().getColumn((short) 16411));
                this.columns.set(i, scaled);
                break;
            }
        }
        final BaseApplication application = getBaseApplication();
        final UserSession session = application.getConnection().getUserSession();
        final AppPreferences2 prefs = new AppPreferences2(application, session.getUserId());

        // The parameter and this.columns are the same list, so the saved fields include the scaled
        // replacement.
        prefs.setOptionsFields(columns);

        final SourcePagerAdapter adapter = fragmentView.getAdapter();
        if (adapter != null) {
            // Pages come only from the buildRows list, which holds only OptionsChainFragment
            // instances, so the cast holds.
            for (final BaseFragment page : adapter.getPages()) {
                final OptionsChainFragment f = (OptionsChainFragment) page;
                f.setColumns(this.columns);
            }
        }
    }

    public void openEditFields() {
        // Request code 456 has to match the code checked in onActivityResult.
        OptionsEditFieldsActivity.launchForResult(this, 456, columns);
    }

    @Override
    public void onQuoteUpdated(final QuoteItem2 quote) {
        final String symbol = quote.getQuote().getPrefix() + ": " + quote.getQuote().getSuffix();
        // The 16001 value is multiplied by 1000 before it is formatted as HH:mm, so "1.5" becomes
        // 1500. The literal N/A is shown unchanged.
        final String ts = quote.getExtra().getValue((short) 16001);
        String time = ts;
        if (!ts.equals("N/A")) {
            final long stamp = (long) (1000 * Double.parseDouble(ts));
            time = ThreadLocalDateFormat.formatDate("HH:mm", stamp);
        }
        // The header shows the raw 16002 and 16021 values as call and put.
        final String call = quote.getExtra().getValue((short) 16002);
        final String put = quote.getExtra().getValue((short) 16021);

        fragmentView.setHeader(symbol, time, call, put);
        // Pages are built on the first update that yields rows. Later updates refresh just the header.
        if (fragmentView.getAdapter() == null) {
            final List<BaseFragment> rows = buildRows(quote);
            if (rows != null) {
                final SourcePagerAdapter adapter = new SourcePagerAdapter(getChildFragmentManager(), rows);
                fragmentView.setPageAdapter(adapter);
            }
        }
    }

    /**
     * Serializable so onSaveInstanceState can write all the inputs as one value; this works only
     * if its field types are serializable too. The second constructor argument is stored as the
     * puts options.
     */
    public static class Data implements Serializable {
        public FinancialOptionsConfig config;
        public AvailableOptions availablePutsOptions;
        public AvailableOptions availableCallsOptions;
        public String provider;

        public Data(final FinancialOptionsConfig config, final AvailableOptions availableOptions,
                final AvailableOptions availableCallsOptions, final String provider) {
            this.config = config;
            this.availablePutsOptions = availableOptions;
            this.availableCallsOptions = availableCallsOptions;
            this.provider = provider;
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Results with other request codes go to the superclass. A result other than RESULT_OK,
        // which the picker returns when nothing changed, leaves the columns as they are.
        if (requestCode == 456) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            applyColumns((List<ColumnDTO>) data.getSerializableExtra("com.veldefen.fields"));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
