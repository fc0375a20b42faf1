package unnamed;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.veldefen.ui.quotelist.QuotesTableLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a quote table: one QuoteRow per instrument of the list, with one cell per column of
 * the header table. Subclasses create the row views and decide which rows are enabled.
 */
public abstract class BaseQuoteListView extends BaseAdapter {

    /**
     * Identifies the instrument a row view shows; rows are reused, so the tag is updated on bind.
     */
    public static class RowTag {
        public int sourceId;
        public String key;

        public RowTag(int sourceId, String key) {
            this.sourceId = sourceId;
            this.key = key;
        }
    }

    /**
     * A row view and the state it is to be drawn with.
     */
    public static class RowHolder {
        public final QuoteRow row;
        public boolean enabled;

        public RowHolder(QuoteRow row) {
            this.row = row;
        }
    }

    public final Handler handler;
    public final int rowHeight;
    /** The display mode the rows are drawn in; the page sets it again when the mode changes. */
    public boolean alternateMode;
    public final QuoteTable table;
    public final QuoteSubscriptionService subscriptions;
    public final StringParamLookup symbolRules;
    public final List<QuoteItem2> items = new ArrayList<QuoteItem2>();

    /** The cells' text size in pixels. */
    public float cellStyle;
    /** The cells' height in pixels. */
    public int cellFormat;

    /** -1 while the first row is on screen, 1 once it scrolled away, 0 after a new layout. */
    public int headerState;

    public BaseQuoteListView(Handler handler, int rowHeight, boolean alternateMode, QuoteTable table,
            QuoteSubscriptionService subscriptions, StringParamLookup symbolRules) {
        this.handler = handler;
        this.rowHeight = rowHeight;
        this.alternateMode = alternateMode;
        this.table = table;
        this.subscriptions = subscriptions;
        this.symbolRules = symbolRules;
        this.cellFormat = rowHeight;
    }

    public abstract QuoteRow createRowView(QuoteTable columns, QuoteItem2 item);

    /**
     * The space in pixels right of each cell, so cells keep apart.
     */
    public int getCellPadding() {
        return (int) (8 * getTableLayout().getResources().getDisplayMetrics().density);
    }

    public QuotesTableLayout getTableLayout() {
        return table.getContentView();
    }

    public ListView getListView() {
        return getTableLayout().listView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public QuoteItem2 getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuoteItem2 item = items.get(position);
        QuoteRow row;
        if (convertView instanceof QuoteRow) {
            row = (QuoteRow) convertView;
            row.rebind(getTableLayout(), item);
        } else {
            row = createRowView(table, item);
        }
        RowHolder holder = new RowHolder(row);
        holder.enabled = isEnabled(position);
        applyRowState(holder, item, row.isEnabled() != holder.enabled);
        return row;
    }

    /**
     * Greys out a row whose instrument is not enabled; selectionChanged says the state differs
     * from the one the row was drawn with.
     */
    public void applyRowState(RowHolder holder, QuoteItem2 quoteItem, boolean selectionChanged) {
        if (selectionChanged) {
            holder.row.setEnabled(holder.enabled);
            holder.row.setAlpha(holder.enabled ? 1f : 0.5f);
        }
    }

    /**
     * The items whose rows are on screen and need their quotes.
     */
    public List<QuoteItem2> collectUnloadedItems() {
        List<QuoteItem2> visible = new ArrayList<QuoteItem2>();
        ListView list = getListView();
        for (int i = list.getFirstVisiblePosition(); i <= list.getLastVisiblePosition() && i < items.size(); i++) {
            if (i >= 0) {
                visible.add(items.get(i));
            }
        }
        return visible;
    }

    /**
     * The field a cell of the column shows: the alternate view names each instrument the other
     * way, the symbol column (16006) by its name (16000) and a name column by its symbol.
     */
    public short getShownField(short fieldId) {
        if (alternateMode && (fieldId == 16006 || fieldId == 16000)) {
            return (short) (fieldId == 16006 ? 16000 : 16006);
        }
        return fieldId;
    }

    /**
     * The name a row shows for its instrument: its name, else its symbol.
     */
    public String getDisplayName(SymbolInfo quoteItem) {
        String name = quoteItem.getName();
        return StringUtils.isEmpty(name) ? quoteItem.getPrefix() : name;
    }

    /**
     * The time of the row's last update as text; empty when unknown.
     */
    public String formatTimestamp(QuoteItem2 quoteItem) {
        return "";
    }

    /**
     * Readies the item's symbol before it is requested; false leaves it out.
     */
    public boolean prepareSymbol(QuoteItem2 quoteItem, AccountInfo columnProvider) {
        return !quoteItem.getQuote().isPrefixEmpty();
    }

    /**
     * Records where the list's first row is, which decides whether the header table follows it.
     */
    public void setHeaderState(int state, boolean force) {
        if (state != headerState || force) {
            headerState = state;
            getTableLayout().setSuppressed(state == -1);
        }
    }

    /**
     * Redraws the row at the position when it is on screen.
     */
    public void refreshItem(int position) {
        ListView list = getListView();
        View child = list.getChildAt(position - list.getFirstVisiblePosition());
        if (child instanceof QuoteRow) {
            ((QuoteRow) child).updateCells(getTableLayout());
        }
    }

    /**
     * Replaces the item at the position and redraws its row.
     */
    public void updateItem(int position, QuoteItem2 item) {
        if (item == null || position < 0 || position >= items.size()) {
            return;
        }
        items.set(position, item);
        refreshItem(position);
    }

    /**
     * Builds the rows again from the list the table shows.
     */
    public void reloadData() {
        items.clear();
        BaseRequest request = table.getSettings();
        if (request != null) {
            ItemSet set = request.getItemSet();
            for (int i = 0; i < set.getPrimarySize(); i++) {
                items.add(subscriptions.getQuoteItem(set.getPrimaryAt(i)));
            }
        }
        notifyDataSetChanged();
    }

    /** The stream mode the rows are fed in: 1 live, 2 polling, 3 real time. */
    public int streamingMode;

    public void setStreamingMode(int streamingMode) {
        this.streamingMode = streamingMode;
    }
}
