/*
 * Supplies time-and-sales rows to a RecyclerView, one horizontal row of TextViews per entry with
 * one cell per column. setColumns stores the columns and precomputes each cell's width and height,
 * which createRowLayout applies when onCreateViewHolder builds a row. onBindViewHolder then
 * formats the row's quote field for each column, turns date and time columns into readable
 * strings, and applies the row's colours. Clicks go to the registered listener together with the
 * RowItem at the clicked position. setColumns has to run before rows are created, or the cells are
 * built without explicit sizes.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldefen.core.config.user.ColumnDTO;
import com.veldefen.sungard.ui.AbstractCommonApplication;
import com.veldefen.sungard.ui.timeandsales.RowView;
import com.veldefen.ui.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TimeAndSalesAdapter extends RecyclerView.Adapter<TimeAndSalesAdapter.RowHolder> {

    public static class RowItem {
        public QuoteItem2 quote;
        public int textColor;
        /**
         * The background colour of the whole row; textColor applies to every cell.
         */
        public int background;

        public RowItem(QuoteItem2 quote) {
            this.quote = quote;
        }

        public static String formatCell(RowItem row, short field) {
            return row.formatValue(field);
        }

        public final String formatValue(short field) {
            // A missing quote or missing extra data yields the literal "N/A", which
            // onBindViewHolder uses as its no-data marker.
            if (quote == null || quote.getExtra() == null)
                return "N/A";
            boolean uniformColored = AppContext.getInstance().getApplication().usesRangeLabel(quote);
            return AbstractCommonApplication.formatValue(field, quote.getExtra(), uniformColored);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, RowItem item);
    }

    public List<RowItem> rows;
    public List<ColumnDTO> columns;
    public OnItemClickListener clickListener;
    public AccountInfo dataSource;
    public RowView.CellData rowMetrics;

    /**
     * Computed once, when the class is loaded, from the density at that moment; for example 35 ×
     * 2.0 = 70 px.
     */
    public static int rowHeight = (int) (35 * BaseApplication.density);
    public static int headerHeight = (int) (22 * BaseApplication.density);

    public static int cellPadding = (int) (2 * BaseApplication.density);

    public TimeAndSalesAdapter(AccountInfo dataSource) {
        new SimpleDateFormat("kk:mm");
        new RowView.CellState();
        rows = new ArrayList<RowItem>();
        columns = new ArrayList<ColumnDTO>();
        this.dataSource = dataSource;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        // Cells are built for the columns current at this point, and the row is later bound by
        // child index.
        LinearLayout rowLayout = createRowLayout(context, columns, false);

        FrameLayout wrapper = new FrameLayout(context);
        wrapper.addView(rowLayout);

        float density = BaseApplication.density;
        // One density pixel of padding above and below separates adjacent rows.
        wrapper.setPadding(0, (int) (1 * density), 0, (int) (1 * density));

        final RowHolder holder = new TimeAndSalesAdapter.RowHolder(wrapper);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is looked up at click time; NO_POSITION, which RecyclerView reports
                // for an item being removed or not yet laid out, is ignored.
                int position = holder.getAdapterPosition();
                if (clickListener != null && position != RecyclerView.NO_POSITION) {
                    clickListener.onItemClick(view, rows.get(position));
                }
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        RowItem row = rows.get(position);

        LinearLayout rowLayout = holder.getRowLayout();
        rowLayout.setBackgroundColor(row.background);

        for (int i = 0; i < columns.size(); i++) {
            ColumnDTO column = columns.get(i);
            // Child i is the cell that createRowLayout made for column i.
            TextView view = (TextView) rowLayout.getChildAt(i);

            String value = RowItem.formatCell(row, column.getProviderFieldId());

            // The no-data marker is shown as it is, with no date or time conversion.
            if (!"N/A".equals(value)) {
                // Date columns are reformatted from the quote's extra data. Time columns treat the
                // formatted value as seconds, truncating any fraction, so "3600.0" becomes
                // 3,600,000 ms before it is formatted as kk:mm.
                if (QuoteRow.isDateColumn(column))
                    value = QuoteRow.formatDate(column, row.quote.getExtra(), dataSource);
                else if (QuoteRow.isTimeOrDate(column))
                    value = ThreadLocalDateFormat.formatDate("kk:mm", ((long) Double.parseDouble(value)) * 1000);
            }

            view.setText(value);
            view.setTextColor(row.textColor);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    public void setColumns(List<ColumnDTO> columns) {
        this.columns = columns;
        // Both arrays are sized to the column count; the second holds the cell heights, and every
        // entry is set to rowHeight.
        rowMetrics = new RowView.CellData(new int[columns.size()], new int[this.columns.size()]);

        for (int i = 0; i < this.columns.size(); i++) {
            ColumnDTO column = this.columns.get(i);
            // Two thirds of the scaled default width; for example, a default width of 90 at
            // density 2.0 gives 90 × 2.0 × 4 / 6 = 120 px.
            int symbolWidth = (int) (column.getDefaultWidth() * BaseApplication.density * 4 / 6);

            rowMetrics.widths[i] = symbolWidth;
        }
        Arrays.fill(rowMetrics.positions, rowHeight);
    }

    public void setRows(List<RowItem> rows) {
        // The list is kept by reference and no notify call is made here, so the caller has to
        // signal the change.
        this.rows = rows;
    }

    public void setItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public LinearLayout createRowLayout(Context context, java.util.List<ColumnDTO> columns, boolean isTitle) {
        LinearLayout rowLayout = new LinearLayout(context);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);

        for (int i = 0; i < columns.size(); i++) {
            // Title cells show the column name; body cells hold the "N/A" placeholder until they
            // are bound.
            TextView textView = ThemeHelper.createThemedTextView(context, (isTitle) ? columns.get(i).getName() : "N/A");
            ThemeHelper.applyThemeBoldText(textView);

            textView.setLines(1);
            if (isTitle) {
                textView.setGravity(Gravity.RIGHT);
            } else {
                // Gravity flags are separate bits, so adding them combines vertical centring with
                // right alignment.
                textView.setGravity(Gravity.CENTER_VERTICAL + Gravity.RIGHT);
            }

            textView.setPadding(cellPadding, 0, cellPadding, 0);
            // Without rowMetrics, that is before setColumns, cells keep their default layout
            // parameters; with it, there must not be more columns than entries in the computed
            // arrays.
            if (rowMetrics != null) {
                if (!isTitle) {
                    textView.setLayoutParams(new LinearLayout.LayoutParams(rowMetrics.widths[i], (rowMetrics.positions[i])));
                } else {
                    textView.setLayoutParams(new LinearLayout.LayoutParams(rowMetrics.widths[i], (headerHeight)));
                }
            }

            rowLayout.addView(textView);
        }
        return rowLayout;
    }

    public class RowHolder extends RecyclerView.ViewHolder {
        public RowHolder(FrameLayout itemView) {
            super(itemView);
        }

        public LinearLayout getRowLayout() {
            // Relies on onCreateViewHolder making the row layout the wrapper's only child.
            return (LinearLayout) ((ViewGroup) itemView).getChildAt(0);
        }
    }
}
