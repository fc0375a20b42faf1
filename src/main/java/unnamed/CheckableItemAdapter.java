/*
 * Binds CheckableItem rows to an inflated layout for a list view. A new row gets a ViewHolder
 * stored in its tag and gets its text colors and regular typeface once. Reused rows take the
 * holder back from the tag and only get their text and header refreshed. Rows 0 and 3 show a
 * section header above the item.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.views.CheckableImageView;
import com.veldefen.ui.views.CheckableItem;

import java.util.List;

public class CheckableItemAdapter extends CheckableListAdapter {
    public CheckableItemAdapter(Context context, List<CheckableItem> items, ListView listView) {
        super(context, items, listView);
        // The list view is styled once, at construction, not per row.
        DrawableUtils.styleListView(listView);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(LayoutIds3.checkable_item, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(ViewIds.item_title);
            CheckableImageView checkView = (CheckableImageView) convertView.findViewById(ViewIds.item_check);
            holder.subtitle = (TextView) convertView.findViewById(ViewIds.item_header);
            // Colors are read from the current settings holder only when a row is inflated. A
            // reused row keeps the colors it was created with.
            holder.title.setTextColor(NavigationHelper.getSettingsHolder().getTextColor());
            holder.subtitle.setTextColor(NavigationHelper.getSettingsHolder().getTextColor());
            Typeface typeface = BaseApplication.typefaceRegular;
            // With no regular typeface loaded, both text views keep their default typeface.
            if (typeface != null) {
                holder.title.setTypeface(typeface);
                holder.subtitle.setTypeface(BaseApplication.typefaceRegular);
            }

            // The tag lets a reused view skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CheckableItem item = this.items.get(position);
        // This is overwritten on every getView call, so it holds the last item rendered, not a
        // selected one.
        this.currentItem = item;
        holder.title.setText(item.text);
        // section headers above the first and the fourth row
        if (position == 0) {
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.subtitle.setText(ResourceIds.first_section_header);
        } else if (position == 3) {
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.subtitle.setText(ResourceIds.second_section_header);
        } else {
            // A reused row may have shown a header at position 0 or 3, so the header must be
            // hidden again here.
            holder.subtitle.setVisibility(View.GONE);
        }

        return convertView;
    }

    public static class ViewHolder {
        public TextView title;
        public TextView subtitle;
    }
}
