/*
 * RecyclerView adapter that lists SearchFilter items by name, with a remove and an add button on
 * each row. Rows and buttons carry their item as a view tag, so one shared button listener can map
 * a click back to the item. That listener forwards it to the optional Listener: remove goes to
 * onPrimaryAction and add goes to onSecondaryAction.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldefen.ui.BaseApplication;

public class ItemAdapter extends SelectableAdapter<SearchFilter, ItemAdapter.ItemViewHolder> {
    public Listener listener;
    public final View.OnClickListener clickListener2 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no listener set, button clicks do nothing.
            if (listener == null)
                return;
            if (v.getId() == DrawableIds.removeButton) {
                listener.onPrimaryAction((SearchFilter) v.getTag());
            } else if (v.getId() == DrawableIds.addButton) {
                listener.onSecondaryAction((SearchFilter) v.getTag());
            }
        }
    };

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        final SearchFilter item = getItem(position);
        holder.titleView.setText(item.getName());
        // Tags are reset on every bind because holders are recycled; otherwise a button would
        // report the item previously shown in that row.
        holder.removeButton.setTag(item);
        holder.addButton.setTag(item);
        holder.itemView.setTag(item);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params while
        // leaving attachment to RecyclerView.
        final View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.filterListItem, parent, false);
        view.setBackgroundDrawable(DrawableUtils.createRowSelector());
        // Row clicks go to the inherited clickListener, which is separate from the button
        // listener.
        view.setOnClickListener(clickListener);
        view.setPadding(gapPx, 0, gapPx, 0);
        final ItemViewHolder holder = new ItemViewHolder(view);
        holder.removeButton.setOnClickListener(clickListener2);
        holder.addButton.setOnClickListener(clickListener2);
        return holder;
    }

    /**
     * Pass null to stop forwarding button clicks.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final ImageView removeButton;
        public final ImageView addButton;

        public ItemViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(DrawableIds.titleText);
            removeButton = (ImageView) view.findViewById(DrawableIds.removeButton);
            addButton = (ImageView) view.findViewById(DrawableIds.addButton);
            ThemeHelper.applyThemeText(titleView);
            // 6 dp converted to pixels and truncated: density 2.0 gives 12 px, 1.5 gives 9 and
            // 1.33 gives 7.
            int pad = (int) (BaseApplication.density * 6);
            removeButton.setPadding(pad, pad, pad, pad);
            addButton.setPadding(pad, pad, pad, pad);

            removeButton.setImageDrawable(DrawableUtils.createTintedIcon(TabIcons.iconRemove, itemColor));
            removeButton.setBackgroundDrawable(DrawableUtils.createButtonBackground(itemBackgroundColor));
            addButton.setImageDrawable(DrawableUtils.createTintedIcon(TabIcons.iconAdd, itemColor));
            addButton.setBackgroundDrawable(DrawableUtils.createButtonBackground(itemBackgroundColor));
        }
    }

    public interface Listener {
        void onPrimaryAction(SearchFilter item);

        void onSecondaryAction(SearchFilter item);
    }
}
