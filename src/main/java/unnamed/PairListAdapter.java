/*
 * Adapter whose rows each show one '|'-separated string item, with a tinted remove icon. Tapping
 * the icon deletes that row's item from the backing list and refreshes the list.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class PairListAdapter extends ListBaseAdapter<String>
{
    public PairListAdapter(Context context)
    {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        
        // New views are inflated, styled and tagged with a holder once; recycled views reuse the
        // tagged holder, so the styling is not repeated.
        if (convertView == null) 
        {
            convertView = View.inflate(getContext(), LayoutIds.pair_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(ViewIds.remove_icon);
            viewHolder.icon.setImageDrawable(DrawableUtils.getTintedDrawable(
                    DrawableIds.ic_remove, NavigationHelper.getSettingsHolder().getIconColor()));
            viewHolder.label = (TextView) convertView.findViewById(ViewIds.pair_label);
            viewHolder.label.setTypeface(Typeface.DEFAULT);
            styleText(viewHolder.label);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String pair = getItem(position);
        if (pair != null)
        {
            // The split takes a regex, so the pipe is escaped. The second segment is shown:
            // "EUR|Euro" shows "Euro". Each item must therefore contain at least one '|'.
            String[] tokens = pair.split("\\|");
            viewHolder.label.setText(tokens[1]);
        }
        // The listener is replaced on every bind because it captures this call's position; a
        // recycled view would otherwise remove the wrong index.
        viewHolder.icon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getItems().remove(position);
                notifyDataSetChanged();
            }
        });

        // Row styling is left to the base class and depends only on the position.
        applyRowBackground(position, convertView);
        return convertView;
    }

    public static class ViewHolder
    {
        public ImageView icon;
        public TextView label;
    }
}
