/*
 * List adapter that shows name/value rows grouped under headers. Each new row view is styled once
 * and caches its subviews in a ViewHolder tag. Recycled views reuse that holder and only have
 * their text, header visibility and row background reset for the new position.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CertListAdapter extends ListBaseAdapter<DetailItem> {

    public CertListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), LayoutIds.detailListItem, null);
            viewHolder = new ViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(DrawableIds.nameText);
            viewHolder.nameView.setTypeface(Typeface.DEFAULT);

            viewHolder.valueView = (TextView) convertView.findViewById(DrawableIds.valueText);
            viewHolder.valueView.setTypeface(Typeface.DEFAULT);

            viewHolder.markView = (TextView) convertView.findViewById(DrawableIds.groupHeader);
            // Header background is the configured header color if it is nonzero. Otherwise it is
            // white for every theme except one named White, which gets black so the header still
            // contrasts.
            if (NavigationHelper.getSettingsHolder().getHeaderColor() != 0) {
                viewHolder.markView.setBackgroundColor(NavigationHelper.getSettingsHolder().getHeaderColor());
            } else if (!NavigationHelper.getSettingsHolder().getName().equals("White")) {
                viewHolder.markView.setBackgroundColor(Color.WHITE);
            } else {
                viewHolder.markView.setBackgroundColor(Color.BLACK);
            }
            viewHolder.markView.setTypeface(Typeface.DEFAULT_BOLD);
            viewHolder.markView.setTextColor(NavigationHelper.getSettingsHolder().getHeaderTextColor());
            styleText(viewHolder.nameView);
            styleText(viewHolder.valueView);
            // Keeping the holder on the view avoids repeating findViewById when this view is
            // recycled.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final DetailItem item = getItem(position);
        if (item != null) {
            viewHolder.nameView.setText(item.getName());
            // A null value is shown as a dash instead of empty text.
            if (item.getValue() == null)
                viewHolder.valueView.setText("-");
            else
                viewHolder.valueView.setText(item.getValue());
        }

        final String group = item.getGroup();
        viewHolder.markView.setText(group);

        // For row 0 the previous group is null, so the header always shows there; for groups A, A,
        // B the header shows on rows 0 and 2.
        final String previousGroup = position > 0 ? getItems().get(position - 1).getGroup() : null;

        // The group header is shown only on the first row of each group
        if (!group.equals(previousGroup)) {
            viewHolder.markView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.markView.setVisibility(View.GONE);
        }
        // Applied on every bind, since a recycled view arrives from another position.
        applyRowBackground(position, convertView);
        return convertView;
    }

    public static class ViewHolder {
        public TextView nameView;
        public TextView valueView;
        public TextView markView;
    }
}
