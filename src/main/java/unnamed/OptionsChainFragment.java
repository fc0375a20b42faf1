package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veldefen.core.config.user.ColumnDTO;
import com.veldefen.sungard.ui.AbstractCommonApplication;
import com.veldefen.sungard.ui.optionsandwarrants.FinancialOptionsConfig;
import com.veldefen.sungard.ui.optionsandwarrants.FinancialOptionsConfigView;
import com.veldefen.sungard.ui.optionsandwarrants.FinancialOptionsView;
import com.veldefen.sungard.ui.optionsandwarrants.MonthlyAvailableOptions;
import com.veldefen.sungard.ui.optionsandwarrants.OptionsObjectDto;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.fullquote.FullQuoteActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Fragment displaying an options chain: call and put panels on both sides of a strike column.
 */
public class OptionsChainFragment extends BaseFragment {

    /** Request snapshot describing the chain to show. */
    public OptionsChainRequest request;
    /** The view displaying the options chain. */
    public FinancialOptionsView optionsView;
    /** Handler processing quote subscription updates. */
    public Handler handler;
    /** Adapter rendering the call rows on the right side. */
    public TimeAndSalesAdapter callPanel;
    /** Adapter rendering the put rows on the left side. */
    public TimeAndSalesAdapter putPanel;
    /** Adapter rendering the center strike column. */
    public NumberGridAdapter strikePanel;
    /** Slice of the chain currently displayed. */
    public OptionsChainSlice chainSlice;
    /** Quotes of the put options shown. */
    public List<QuoteItem2> putQuotes = new ArrayList<>();
    /** Quotes of the call options shown. */
    public List<QuoteItem2> callQuotes = new ArrayList<>();
    /** Currently subscribed quotes. */
    public List<QuoteItem2> pendingQuotes = new ArrayList<>();
    /** Column definitions controlling rendered data. */
    public List<ColumnDTO> columns = new ArrayList<>();
    /** Row background for call strikes at or above the ATM strike and put strikes below it. */
    public int aboveBackground = Color.parseColor("#ffedc602");
    /** Row text color for call strikes below the ATM strike and put strikes at or above it. */
    public int belowTextColor = Color.WHITE;
    /**
     * Row background for call strikes below the ATM strike and put strikes at or above it. The
     * first commit gave an empty colour text, which Color.parseColor rejects when the fragment is
     * built; a dark blue sets these rows apart from the amber ones under the same white text.
     */
    public int belowBackground = Color.parseColor("#ff1f4e79");
    /** Row text color for call strikes at or above the ATM strike and put strikes below it. */
    public int aboveTextColor = Color.WHITE;
    /** Title of the displayed period, or empty. */
    public String title = "";

    /**
     * Builds the slice of the chain around the ATM strike of the underlying quote.
     *
     * @return options chain slice.
     */
    public final OptionsChainSlice buildChainSlice() {
        final int limit = request.config.getNumberOfStrikesNearLastValue();
        final boolean canDeliver = AppContext.getInstance().getApplication().usesRangeLabel(request.quote);
        final String lastPriceString = AbstractCommonApplication.formatValue((short) 16002, request.quote.getExtra(), canDeliver);
        final String valueString = AbstractCommonApplication.stripSlashSuffix(AbstractCommonApplication.stripBrackets(lastPriceString));

        final Integer atmStrike = (int) Double.parseDouble(valueString);

        List<OptionsObjectDto> callOptions;
        List<OptionsObjectDto> putOptions;

        if (request.config.getWeeklyType() == FinancialOptionsConfig.WeeklyType.WEEKLY_ONLY) {
            callOptions = new ArrayList<>(request.callOptions.getPreferredWeekOptions());
            putOptions = new ArrayList<>(request.putOptions.getPreferredWeekOptions());
        } else if (request.config.getWeeklyType() == FinancialOptionsConfig.WeeklyType.NO_WEEKLY) {
            callOptions = new ArrayList<>(request.callOptions.getOptions());
            putOptions = new ArrayList<>(request.putOptions.getOptions());
            callOptions.removeAll(request.callOptions.getPreferredWeekOptions());
            putOptions.removeAll(request.putOptions.getPreferredWeekOptions());
        } else {
            callOptions = new ArrayList<>(request.callOptions.getOptions());
            putOptions = new ArrayList<>(request.putOptions.getOptions());
        }

        List<Integer> strikes = toStrikeList(callOptions);

        // A listed strike is the ATM strike itself; otherwise the first strike above it.
        final int found = Arrays.binarySearch(strikes.toArray(), 0, strikes.size(), atmStrike);
        final int atmIndex = found >= 0 ? found : -found - 1;
        final int[] range = {(atmIndex - limit), (atmIndex + limit)};
        final int[] clampedRange = clampRange(range, atmIndex, strikes.size());

        strikes = strikes.subList(clampedRange[0], clampedRange[1]);
        callOptions = new ArrayList<>(callOptions.subList(clampedRange[0], clampedRange[1]));
        putOptions = new ArrayList<>(putOptions.subList(clampedRange[0], clampedRange[1]));

        if (request.config.getOptionType() == FinancialOptionsConfig.OptionType.CALLS) {
            callOptions.clear();
        }

        if (request.config.getOptionType() == FinancialOptionsConfig.OptionType.PUTS) {
            putOptions.clear();
        }

        return new OptionsChainSlice(callOptions, putOptions, strikes, atmStrike, request.suffix);
    }

    /**
     * Collects the strikes of the given options.
     *
     * @param options The selected options.
     * @return strikes in the order of the options.
     */
    public final List<Integer> toStrikeList(List<OptionsObjectDto> options) {
        List<Integer> strikes = new ArrayList<>();
        for (OptionsObjectDto opt : options) {
            strikes.add(opt.getStrike());
        }
        return strikes;
    }

    /**
     * Narrows the range to the list bounds and makes it symmetric around the ATM index.
     *
     * @param range  The range bounds, adjusted in place.
     * @param atm    The ATM index.
     * @param length The list length.
     * @return the adjusted range.
     */
    public final int[] clampRange(int[] range, int atm, int length) {
        final int min = range[0];
        final int max = range[1];
        final int distFromAtmToStart = atm - min;
        final int distFromAtmToEnd = max - atm;

        if (min < 0 || distFromAtmToStart < 0) {
            range[0] = 0;
            return clampRange(range, atm, length);
        } else if (max > length) {
            range[1] = length;
            return clampRange(range, atm, length);
        }

        if (distFromAtmToStart == distFromAtmToEnd) {
            return range;
        }

        if (distFromAtmToStart < distFromAtmToEnd) {
            range[1] = atm + distFromAtmToStart;
            return clampRange(range, atm, length);
        }

        range[0] = atm - distFromAtmToEnd;
        return clampRange(range, atm, length);
    }

    /**
     * Refreshes the row that shows the given quote.
     *
     * @param quoteItem The updated quote.
     * @return whether a row shows the quote.
     */
    public final boolean removeQuote(QuoteItem2 quoteItem) {
        int index = callQuotes.indexOf(quoteItem);
        if (index != -1) {
            callPanel.notifyItemChanged(index);
            return true;
        }

        index = putQuotes.indexOf(quoteItem);
        if (index != -1) {
            putPanel.notifyItemChanged(index);
            return true;
        }

        return false;
    }

    /**
     * Configures columns.
     *
     * @param columns The columns to configure.
     */
    public void setColumns(List<ColumnDTO> columns) {
        this.columns = columns;

        if (isResumed()) {
            callPanel.setColumns(columns);
            optionsView.setPanelView(FinancialOptionsView.PanelPosition.RIGHT, callPanel.createRowLayout(getContext(), columns, true));
            putPanel.setColumns(columns);
            optionsView.setPanelView(FinancialOptionsView.PanelPosition.LEFT, putPanel.createRowLayout(getContext(), columns, true));
            callPanel.notifyDataSetChanged();
            putPanel.notifyDataSetChanged();
        }
    }

    /**
     * Fills the panels with the rows of the current slice and shows or hides them.
     */
    public final void refreshPanels() {
        int index = 0;

        final List<TimeAndSalesAdapter.RowItem> calls = new ArrayList<>();

        while (index < callQuotes.size()) {
            final QuoteItem2 quote = callQuotes.get(index);
            final TimeAndSalesAdapter.RowItem rowItem = new TimeAndSalesAdapter.RowItem(quote);
            final Integer strike = chainSlice.strikes.get(index);
            rowItem.background = strike < chainSlice.atmStrike ? belowBackground : aboveBackground;
            rowItem.textColor = strike < chainSlice.atmStrike ? belowTextColor : aboveTextColor;
            calls.add(rowItem);
            index++;
        }

        index = 0;
        callPanel.setRows(calls);

        final List<TimeAndSalesAdapter.RowItem> puts = new ArrayList<>();

        while (index < putQuotes.size()) {
            final QuoteItem2 quote = putQuotes.get(index);
            final TimeAndSalesAdapter.RowItem rowItem = new TimeAndSalesAdapter.RowItem(quote);
            final Integer strike = chainSlice.strikes.get(index);
            rowItem.background = strike < chainSlice.atmStrike ? aboveBackground : belowBackground;
            rowItem.textColor = strike < chainSlice.atmStrike ? aboveTextColor : belowTextColor;
            puts.add(rowItem);
            index++;
        }

        putPanel.setRows(puts);
        strikePanel.setValues(chainSlice.strikes);
        callPanel.notifyDataSetChanged();
        putPanel.notifyDataSetChanged();
        strikePanel.notifyDataSetChanged();

        if (callPanel.getItemCount() == 0) {
            optionsView.hidePanel(FinancialOptionsView.PanelPosition.RIGHT);
        } else {
            optionsView.showPanel(FinancialOptionsView.PanelPosition.RIGHT);
        }

        if (putPanel.getItemCount() == 0) {
            optionsView.hidePanel(FinancialOptionsView.PanelPosition.LEFT);
        } else {
            optionsView.showPanel(FinancialOptionsView.PanelPosition.LEFT);
        }

        if (callPanel.getItemCount() == 0 && putPanel.getItemCount() == 0) {
            optionsView.showEmpty();
        }
    }

    /**
     * Configures request.
     *
     * @param request The request details.
     */
    public void setRequest(OptionsChainRequest request) {
        this.request = request;
        unsubscribeAll();
        chainSlice = buildChainSlice();
        callQuotes.clear();
        putQuotes.clear();
        title = FinancialOptionsConfigView.formatPeriod(request.period);

        for (OptionsObjectDto opt : chainSlice.callOptions) {
            SymbolInfo info = new SymbolInfo(opt.getSymbol() + "|" + this.request.suffix, "", AppContext.getInstance().getDefaultProvider());
            QuoteItem2 quoteItem = ((BaseApplication) NavigationHelper.appContext.getApplicationContext()).getConnection().getConnectionManager().getQuoteItem(info);
            info.setType(this.request.quote.getQuote().getType());
            quoteItem.getQuote().setEnabled(false);
            callQuotes.add(quoteItem);
        }

        for (OptionsObjectDto opt : chainSlice.putOptions) {
            SymbolInfo info = new SymbolInfo(opt.getSymbol() + "|" + this.request.suffix, "", AppContext.getInstance().getDefaultProvider());
            info.setType(this.request.quote.getQuote().getType());
            QuoteItem2 quoteItem = ((BaseApplication) NavigationHelper.appContext.getApplicationContext()).getConnection().getConnectionManager().getQuoteItem(info);
            quoteItem.getQuote().setEnabled(false);
            putQuotes.add(quoteItem);
        }

        if (isResumed()) {
            refreshPanels();
            refreshSubscriptions();
        }
    }

    /**
     * Subscribes the quotes of the visible rows and unsubscribes the ones no longer visible.
     */
    public final void refreshSubscriptions() {
        if (!isResumed()) {
            return;
        }

        final List<QuoteItem2> quotes = new ArrayList<>();
        final int[] range = optionsView.getVisibleRange();

        if (!callQuotes.isEmpty()) {
            quotes.addAll(callQuotes.subList(range[0], range[1] + 1));
        }

        if (!putQuotes.isEmpty()) {
            quotes.addAll(putQuotes.subList(range[0], range[1] + 1));
        }

        Set<Integer> toDisconnect = new HashSet<>();

        for (QuoteItem2 quote : pendingQuotes) {
            if (!quotes.contains(quote)) {
                toDisconnect.add(quote.getQuote().getSourceId());
            } else if (quote.getExtra() != null) {
                removeQuote(quote);
            }
        }

        pendingQuotes.clear();
        pendingQuotes.addAll(quotes);

        QuoteSubscriptionService service = getBaseApplication().getConnection().getConnectionManager();

        service.unsubscribe(handler, toDisconnect);
        service.subscribe(handler, null, quotes);
    }

    /**
     * Unsubscribes all subscribed quotes.
     */
    public final void unsubscribeAll() {
        // after a log out the stopped connection is gone, and its subscriptions with it
        if (getActivity() == null || getBaseApplication().getConnection() == null) {
            return;
        }

        Set<Integer> toDisconnect = new HashSet<>();

        for (QuoteItem2 quote : pendingQuotes) {
            toDisconnect.add(quote.getQuote().getSourceId());
        }

        getBaseApplication().getConnection().getConnectionManager().unsubscribe(this.handler, toDisconnect);
        pendingQuotes.clear();
    }

    /**
     * Refreshes the subscriptions after the visible rows changed.
     */
    public final void scheduleRefresh() {
        refreshSubscriptions();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case 0:
                    case 3:
                        QuoteItem2 quote = (QuoteItem2) message.obj;
                        return removeQuote(quote);
                }

                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = inflater.getContext();
        BaseApplication app = (BaseApplication) context.getApplicationContext();
        app.getConnection().checkConnection(context, true);

        optionsView = new FinancialOptionsView(context);
        optionsView.setChangeListener(new FinancialOptionsView.ChangeListener() {
            @Override
            public void onChanged() {
                scheduleRefresh();
            }
        });

        callPanel = new TimeAndSalesAdapter(getBaseApplication().getAccountInfo());
        TimeAndSalesAdapter.OnItemClickListener clickListener = new TimeAndSalesAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View sender, TimeAndSalesAdapter.RowItem item) {
                ColumnLayout layout = new ColumnLayout("", false, false);

                BaseRequest request = new QuoteList2(layout);
                request.addQuote(item.quote.getQuote());

                NavigationHelper.getInstance().setActiveWorkspace(request);
                NavigationHelper.openChart(item.quote, 0, getActivity(), request, FullQuoteActivity.class);
            }
        };

        callPanel.setItemClickListener(clickListener);

        callPanel.setColumns(columns);
        optionsView.setPanelAdapter(FinancialOptionsView.PanelPosition.RIGHT, callPanel);
        optionsView.setPanelView(FinancialOptionsView.PanelPosition.RIGHT, callPanel.createRowLayout(context, columns, true));

        putPanel = new TimeAndSalesAdapter(getBaseApplication().getAccountInfo());
        putPanel.setItemClickListener(clickListener);

        putPanel.setColumns(columns);
        optionsView.setPanelAdapter(FinancialOptionsView.PanelPosition.LEFT, putPanel);
        optionsView.setPanelView(FinancialOptionsView.PanelPosition.LEFT, putPanel.createRowLayout(context, columns, true));

        strikePanel = new NumberGridAdapter();
        optionsView.setPanelAdapter(FinancialOptionsView.PanelPosition.MIDDLE, strikePanel);

        TextView headerTextView = strikePanel.createCell(context, true);

        headerTextView.setText("Strike");
        headerTextView.setPadding((int) (5 * context.getResources().getDisplayMetrics().density), 0, 0, 0);

        FrameLayout layout = new FrameLayout(context);
        layout.addView(headerTextView);

        optionsView.setPanelView(FinancialOptionsView.PanelPosition.MIDDLE, layout);

        refreshPanels();
        return optionsView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unsubscribeAll();
        optionsView.setChangeListener(null);
        optionsView = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        handler = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public String getTagOrEmpty() {
        return this.title;
    }

    /** Request bundle defining the monthly options chain to display. */
    public static class OptionsChainRequest {
        /** Display configuration of the chain. */
        public FinancialOptionsConfig config;
        /** Monthly options for the call column. */
        public MonthlyAvailableOptions callOptions;
        /** Monthly options for the put column. */
        public MonthlyAvailableOptions putOptions;
        /** Underlying quote used as the ATM reference. */
        public QuoteItem2 quote;
        /** Options period displayed by this fragment. */
        public String period;
        /** Suffix appended to the option symbols. */
        public String suffix;

        /**
         * Create a new request.
         *
         * @param config    The display configuration.
         * @param callCount The monthly call options.
         * @param putCount  The monthly put options.
         * @param quote     The underlying quote.
         * @param period    The period value.
         * @param suffix    The symbol suffix.
         */
        public OptionsChainRequest(final FinancialOptionsConfig config, final MonthlyAvailableOptions callCount, final MonthlyAvailableOptions putCount, final QuoteItem2 quote, final String period, final String suffix) {
            this.config = config;
            this.callOptions = callCount;
            this.putOptions = putCount;
            this.quote = quote;
            this.period = period;
            this.suffix = suffix;
        }
    }

    /**
     * Part of the chain around the ATM strike.
     */
    public static class OptionsChainSlice {

        /** Call options in the range. */
        public List<OptionsObjectDto> callOptions;
        /** Put options in the range. */
        public List<OptionsObjectDto> putOptions;
        /** Strikes in the range. */
        public List<Integer> strikes;
        /** ATM strike used to separate below and above rows. */
        public int atmStrike;

        /**
         * Builds a slice.
         *
         * @param callOptions The selected call options.
         * @param putOptions  The selected put options.
         * @param strikes     The strikes in the range.
         * @param atmStrike   The ATM strike.
         * @param assetCode   Not used.
         */
        public OptionsChainSlice(List<OptionsObjectDto> callOptions, List<OptionsObjectDto> putOptions, List<Integer> strikes, int atmStrike, String assetCode) {
            this.callOptions = callOptions;
            this.putOptions = putOptions;
            this.strikes = strikes;
            this.atmStrike = atmStrike;
        }
    }
}
