/*
 * Builds list rows that show a title, a group header and a row of value cells. Row views are
 * reused through a ViewHolder kept in each view's tag. The header is shown only on a row whose
 * group differs from the row before it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;

public class RowAdapter2 extends ListBaseAdapter<RowItem> {
    public RowAdapter2(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vwRow;
        ViewHolder holder;
        // A new row is inflated and styled only when there is no view to reuse; the holder is
        // stored in the tag so a reused row skips the findViewById lookups.
        if (convertView == null) {
            vwRow = View.inflate(getContext(), LayoutIds.groupedValuesRow, null);
            holder = new ViewHolder();
            holder.titleView = (TextView) vwRow.findViewById(ViewIds.rowTitle);
            holder.titleView.setTypeface(Typeface.DEFAULT);
            holder.groupLabelView = (TextView) vwRow.findViewById(ViewIds.groupLabel);
            // The header background is the theme's header color when it is nonzero; otherwise it
            // is white unless the settings name is "White", in which case it is black.
            if (NavigationHelper.getInstance().getHeaderBackgroundColor() != 0) {
                holder.groupLabelView.setBackgroundColor(NavigationHelper.getInstance().getHeaderBackgroundColor());
            } else if (!NavigationHelper.getSettingsHolder().getName().equals("White")) {
                holder.groupLabelView.setBackgroundColor(Color.WHITE);
            } else {
                holder.groupLabelView.setBackgroundColor(Color.BLACK);
            }
            holder.groupLabelView.setTypeface(Typeface.DEFAULT_BOLD);
            holder.groupLabelView.setTextColor(NavigationHelper.getInstance().getHeaderTextColor());
            holder.valuesContainer = (LinearLayout) vwRow.findViewById(ViewIds.valuesContainer);
            styleText(holder.titleView);
            vwRow.setTag(holder);
        } else {
            vwRow = convertView;
            holder = (ViewHolder) vwRow.getTag();
        }
        RowItem item = getItem(position);
        if (item != null) {
            holder.titleView.setText(item.getTitle());
            // A reused row may still hold the previous item's value cells, so they are removed
            // before new ones are added.
            holder.valuesContainer.removeAllViews();
            LinkedList<String> values = item.getValues();
            for (int i = 0; i < values.size(); i++) {
                TextView valueView = new TextView(context);
                // A width of 0 with weight 1 gives each value an equal share of the row.
                valueView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                if (values.get(i) != null) {
                    valueView.setText(values.get(i));
                } else {
                    valueView.setText("-");
                }
                valueView.setGravity(Gravity.RIGHT);
                styleText(valueView);
                holder.valuesContainer.addView(valueView);
            }
        }
        String currentGroup = item != null ? item.getGroup() : null;
        String previousGroup = null;
        holder.groupLabelView.setText(currentGroup);
        if (position > 0) {
            // The previous item's group is read from the item list; for groups A, A, B the header
            // shows on rows 0 and 2 only.
            previousGroup = getItems().get(position - 1).getGroup();
        }
        // the group header is shown only on the first row of each group
        if (currentGroup != null && !currentGroup.equals(previousGroup)) {
            holder.groupLabelView.setVisibility(View.VISIBLE);
        } else {
            holder.groupLabelView.setVisibility(View.GONE);
        }
        // The background is picked by position after the content is bound.
        applyRowBackground(position, vwRow);
        return vwRow;
    }

    /**
     * Views looked up once per row and kept in the row's tag.
     */
    public static class ViewHolder {
        public TextView groupLabelView;
        public TextView titleView;
        public LinearLayout valuesContainer;
    }
}
