/*
 * Quote list that specialises the base list's row handling using per-item extra values fetched by
 * numeric key. Visible rows that pass symbolRules are handed back for loading; rows still lacking
 * a name are batched into one QuoteUpdateHandler request. Rows are rendered with
 * ColumnCellRenderer. Timestamps are formatted from a seconds value, and symbols without '.' or
 * '=' get their prefix replaced before the base preparation runs.
 */
package unnamed;

import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuoteListView extends BaseQuoteListView
{

    public final AppInfo2 quoteCache;
    public final RateStore listener;
    public HashMap<String, String> symbolFilter;

    /**
     * The first six arguments go to the base class. paint, selectedSymbols and filter become
     * listener, quoteCache and symbolFilter.
     */
    public QuoteListView(Handler columnProvider, int quoteCache, boolean listener, QuoteTable symbolFilter,
            RateStore paint, AppInfo2 selectedSymbols, QuoteSubscriptionService unselectedSymbolAlpha,
            StringParamLookup lookup, HashMap<String, String> filter)
    {
        super(columnProvider, quoteCache, listener, symbolFilter, unselectedSymbolAlpha, lookup);
        this.listener = paint;
        this.quoteCache = selectedSymbols;
        this.symbolFilter = filter;
    }

    @Override
    public void applyRowState(BaseQuoteListView.RowHolder fStyle, QuoteItem2 quoteItem,
            boolean selectionChanged)
    {
        final QuoteData extra = quoteItem.getExtra();
        final SymbolInfo quote = quoteItem.getQuote();

        // Runs only while the sub index is still unset (-1); once set, it is never re-parsed.
        if (extra != null && quote.getSubIndex() == -1)
        {
            if (!"N/A".equals(extra.getValue((short) 16303)))
            {
                try
                {
                    // The text is parsed as a double and truncated, so "3.0" gives 3. Unparseable
                    // text leaves the index at -1 and the flag unchanged.
                    quote.setSubIndex((int) Double.parseDouble(extra.getValue((short) 16303)));
                    selectionChanged = true;

                }
                catch (final NumberFormatException e)
                {
                    // Ignore
                }
            }
        }
        // Passes true after the sub index was just set, so the base class treats the row as
        // changed.
        super.applyRowState(fStyle, quoteItem, selectionChanged);
    }

    @Override
    public List<QuoteItem2> collectUnloadedItems()
    {
        final List<QuoteItem2> selectedItems = new ArrayList<QuoteItem2>();
        // Only the visible range is scanned, and both ends are inclusive.
        int firstVisiblePosition = getListView().getFirstVisiblePosition();
        final int lastVisiblePosition = getListView().getLastVisiblePosition();

        final List<QuoteItem2> batch = new ArrayList<QuoteItem2>();

        for (; firstVisiblePosition <= lastVisiblePosition; firstVisiblePosition++)
        {
            final QuoteItem2 quoteItem = items.get(firstVisiblePosition);
            final SymbolInfo quote = quoteItem.getQuote();

            final String prefix = quote.getPrefix();

            // Rows with an empty prefix, rows starting with ';' and rows with a locked prefix are
            // neither returned nor queued.
            if (quote.isPrefixEmpty() || quoteItem.startsWithSemicolon() || symbolRules.isLocked(prefix))
            {
                continue;
            }

            // Rows accepted by applyParamsChecked are returned. Otherwise a row is queued only
            // when it has no name or its name equals its prefix.
            if (symbolRules.applyParamsChecked(prefix, symbolFilter))
            {

                selectedItems.add(quoteItem);
            }
            else if (StringUtils.isEmpty(quote.getName())
                    || quote.getName().equals(prefix))
            {
                batch.add(quoteItem);

            }
        }

        // A request is issued only when at least one row needs a name.
        if (batch.size() > 0)
        {

            final RequestFactory2 requestFactory = RequestFactory2.getInstance();
            final QuoteUpdateHandler handler = new QuoteUpdateHandler(this, requestFactory);
            handler.scheduleRequests(batch);

        }

        return selectedItems;
    }

    @Override
    public QuoteRow createRowView(QuoteTable columns, QuoteItem2 item)
    {
        ColumnCellRenderer columnCell = new ColumnCellRenderer(columns, item, symbolRules,
                quoteCache, listener, cellStyle, cellFormat, symbolFilter);
        final QuoteRow row = columnCell;
        row.setMinimumHeight(rowHeight);
        return row;
    }

    @Override
    public String getDisplayName(SymbolInfo quoteItem)
    {
        // A locked prefix is shown as is, bypassing the base name lookup.
        if (symbolRules.isLocked(quoteItem.getPrefix()))
        {
            return quoteItem.getPrefix();
        }
        else
        {

            return super.getDisplayName(quoteItem);
        }
    }

    @Override
    public String formatTimestamp(QuoteItem2 quoteItem)
    {
        if (quoteItem.getExtra() != null)
        {
            final String timestampText = quoteItem.getExtra().getValue(
                    (short) 16001);

            if (timestampText != null
                    && !"N/A".equalsIgnoreCase(timestampText))
            {
                try
                {
                    // The value is read as seconds, possibly fractional, and truncated before
                    // scaling: "12.9" gives 12000 ms.
                    final long timestamp = ((long) Double.parseDouble(timestampText)) * 1000L;
                    return ThreadLocalDateFormat.formatDate(
                            AppContext.getInstance().getDateFormat(), timestamp);
                }
                catch (NumberFormatException e)
                {
                    // Ignore
                }
            }
        }
        // Empty text covers a missing extra, a missing value, "N/A" in any case, and unparseable
        // input.
        return "";
    }

    @Override
    public boolean isEnabled(int position)
    {
        final QuoteItem2 quoteItem = items.get(position);

        SymbolInfo quote = quoteItem.getQuote();

        // These are the same exclusions collectUnloadedItems uses; beyond them, a row is enabled
        // only when applyParamsChecked accepts it.
        if (quoteItem.startsWithSemicolon() || quote.isPrefixEmpty())
        {
            return false;
        }

        if (symbolRules.applyParamsChecked(quote.getPrefix(), symbolFilter))
        {
            return true;
        }

        return false;
    }

    @Override
    public boolean prepareSymbol(QuoteItem2 quoteItem, AccountInfo columnProvider)
    {
        SymbolInfo quote = quoteItem.getQuote();
        final String prefix = quote.getPrefix();

        // Symbols without '.' or '=' take the display symbol from the quote data.
        if (prefix.indexOf('.') < 0
                && prefix.indexOf('=') < 0)
        {

            // The key is mapped through columnProvider before lookup. Here getExtra must be
            // non-null. A prefix "ABC" is replaced, while "ABC.L" is kept.
            final short displaySymbolFid = columnProvider.resolveShortFid(16411); 
            quote.setPrefix(quoteItem.getExtra().getValue(
                    displaySymbolFid));
        }

        return super.prepareSymbol(quoteItem, columnProvider);
    }
}
