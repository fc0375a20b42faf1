/*
 * A RecyclerView adapter that shows string rows in reverse list order, as horizontal rows of
 * TextViews with one per field. setFields must run before views are created: it sets the column
 * count, each width from the field's default width times density, the row height, and the sort
 * column, which is the index of TsField.T. In that column a value of "1" or "-1" shows an up or
 * down icon instead of text.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldefen.sungard.ui.timeandsales.RowView;
import com.veldefen.sungard.ui.timeandsales.TsField;
import com.veldefen.ui.BaseApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RowAdapter3 extends RecyclerView.Adapter<RowAdapter3.RowViewHolder> {

    public List<String[]> rows;

    /**
     * widths and positions, one entry per field; positions entries are passed as the cell height.
     */
    public RowView.CellData cellData;
    public List<TsField> fields;
    /**
     * Index of the TsField.T column, or -1 when the field list has none.
     */
    public int sortColumn;
    public Drawable ascendingIcon;
    public Drawable descendingIcon;

    /**
     * Density-scaled sizes in pixels, truncated: at density 1.5 the row is 45 px and the padding 7
     * px.
     */
    public int rowHeight = (int) (30 * BaseApplication.density);
    public int cellPadding = (int) (5 * BaseApplication.density);

    public RowAdapter3(List<String[]> rows) {
        // the instance is not kept
        new RowView.CellState();

        fields = new ArrayList<TsField>();
        sortColumn = -1;

        this.rows = rows;
    }

    public void setFields(List<TsField> fields) {
        this.fields = fields;
        sortColumn = -1;

        // Both arrays match the new field count; arrays passed later to setColumnLayout must hold
        // at least fields.size() entries.
        cellData = new RowView.CellData(new int[fields.size()], new int[fields.size()]);
        for (int i = 0; i < fields.size(); i++) {
            TsField field = fields.get(i);
            // If T appears more than once, the last index wins.
            if (field == TsField.T) {
                sortColumn = i;
            }
            cellData.widths[i] = (int) (field.getDefWidth() * BaseApplication.density);
        }
        Arrays.fill(cellData.positions, rowHeight);
    }

    public void setColumnLayout(RowView.CellData cellData) {
        this.cellData = cellData;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public void onBindViewHolder(RowAdapter3.RowViewHolder holder, int position) {
        // With 3 rows, position 0 reads index 2 and position 2 reads index 0.
        String[] row = rows.get(rows.size() - position - 1);
        ViewGroup view = (ViewGroup) holder.itemView;

        for (int i = 0; i < row.length; i++) {
            TextView cell = (TextView) view.getChildAt(i);
            // Binding stops at the first missing child, leaving later cells unbound.
            if (cell == null) {
                return;
            }

            // Both text and drawable are set in every branch because holders are reused and would
            // otherwise keep the previous row's icon or text.
            if (sortColumn == i) {
                if ("1".equals(row[i])) {
                    cell.setText("");
                    cell.setCompoundDrawables(ascendingIcon, null, null, null);
                } else if ("-1".equals(row[i])) {
                    cell.setText("");
                    cell.setCompoundDrawables(descendingIcon, null, null, null);
                } else {
                    cell.setCompoundDrawables(null, null, null, null);
                    cell.setText("-");
                }
            } else {

                cell.setText(row[i]);
            }

        }
    }

    public LinearLayout createRowLayout(Context context) {
        LinearLayout rowLayout = new LinearLayout(context);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);

        TextView cell;
        for (int i = 0; i < fields.size(); i++) {
            cell = ThemeHelper.createThemedTextView(context, "N/A");

            cell.setLines(1);
            cell.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            cell.setPadding(cellPadding, 0, cellPadding, 0);

            // Without cellData, cells keep LinearLayout's default layout params.
            if (cellData != null) {
                cell.setLayoutParams(new LinearLayout.LayoutParams(cellData.widths[i], cellData.positions[i]));
            }

            rowLayout.addView(cell);
        }

        return rowLayout;
    }

    /**
     * Builds the same themed cells as createRowLayout, but returns them unattached and
     * right-aligned only, not vertically centred.
     */
    public List<TextView> createCellViews(Context context) {
        List<TextView> cells = new ArrayList<TextView>();
        TextView cell;
        for (int i = 0; i < fields.size(); i++) {
            cell = ThemeHelper.createThemedTextView(context, "N/A");

            cell.setLines(1);
            cell.setGravity(Gravity.RIGHT);
            cell.setPadding(cellPadding, 0, cellPadding, 0);

            if (cellData != null) {
                cell.setLayoutParams(new LinearLayout.LayoutParams(cellData.widths[i], cellData.positions[i]));
            }
            cells.add(cell);
        }

        return cells;
    }

    @Override
    public RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        // Icons load on the first call; 12 dp bounds are needed because setCompoundDrawables draws
        // with each drawable's own bounds.
        if (descendingIcon == null) {
            ascendingIcon = context.getResources().getDrawable(TabIcons.tickUp);
            ascendingIcon.setBounds(0, 0, (int) (12 * BaseApplication.density), (int) (12 * BaseApplication.density));
            descendingIcon = context.getResources().getDrawable(TabIcons.tickDown);
            descendingIcon.setBounds(0, 0, (int) (12 * BaseApplication.density), (int) (12 * BaseApplication.density));
        }

        // Create a new LinearLayout as the view container for the ViewHolder
        LinearLayout rowLayout = createRowLayout(context);

        return new RowViewHolder(rowLayout);
    }

    public class RowViewHolder extends RecyclerView.ViewHolder {

        public RowViewHolder(LinearLayout view) {
            super(view);
        }


    }
}
