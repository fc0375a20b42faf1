/*
 * RecyclerView adapter that lists SearchFilter2 items, labelling each with its summary text.
 * onBindViewHolder stores the item in the row's tag and the action icon's tag, and the click
 * handlers read it back from there. Row clicks go to the inherited clickListener. Icon clicks go
 * through clickListener3 to the ItemClickListener set with setListener. The row whose item is the
 * same object as selectedItem is marked selected.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldefen.ui.BaseApplication;

public class SymbolListAdapter extends SelectableAdapter<SearchFilter2, SymbolListAdapter.SymbolViewHolder> {
    /**
     * Set by setListener and may be null.
     */
    public ItemClickListener listener;

    /**
     * This handles the action button only; its tag holds the SearchFilter2 bound in
     * onBindViewHolder. Clicks are dropped while no listener is set.
     */
    public final View.OnClickListener clickListener3 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener == null) {
                return;
            }
            if (v.getId() == ViewIds.actionButton) {
                listener.onItemClick((SearchFilter2) v.getTag());
            }
        }
    };

    @Override
    public void onBindViewHolder(SymbolViewHolder holder, int position) {
        SearchFilter2 item = getItem(position);
        String symbolCode = FilterFragment.buildSummary(item).toString();
        // An empty summary is shown as "All".
        if (StringUtils.isEmpty(symbolCode)) {
            symbolCode = "All";
        }
        SymbolViewHolder.getNameView(holder).setText(symbolCode);
        // Tags are reset on every bind because holders are reused for other positions, and click
        // handlers read the item from them.
        SymbolViewHolder.getIconView(holder).setTag(item);
        holder.itemView.setTag(item);
        // Selection compares by reference, so an equal but separate item is not marked selected.
        holder.itemView.setSelected(item == selectedItem);
    }

    @Override
    public SymbolListAdapter.SymbolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(LayoutIds.symbolFilterRow, parent, false);
        view.setBackgroundDrawable(DrawableUtils.createRowSelector());
        // Row clicks use the inherited clickListener; only the icon uses clickListener3.
        view.setOnClickListener(clickListener);
        view.setPadding(gapPx, 0, gapPx, 0);
        SymbolViewHolder holder = new SymbolViewHolder(view);
        SymbolViewHolder.getIconView(holder).setOnClickListener(clickListener3);
        return holder;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public static class SymbolViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final TextView nameView;

        public SymbolViewHolder(View v) {
            super(v);
            this.nameView = (TextView) v.findViewById(ViewIds.nameText);
            this.iconView = (ImageView) v.findViewById(ViewIds.actionButton);
            ThemeHelper.applyThemeText(nameView);
            // Pads the icon by 6 density units converted to pixels, for example 12 px at density
            // 2.
            int pad = (int) (BaseApplication.density * 6f);
            iconView.setPadding(pad, pad, pad, pad);
            iconView.setImageDrawable(DrawableUtils.tintDrawable(DrawableIds.actionIcon, itemColor));
            iconView.setBackgroundDrawable(DrawableUtils.createButtonBackground(itemBackgroundColor));
        }

        public static ImageView getIconView(SymbolViewHolder holder) {
            return holder.iconView;
        }

        public static TextView getNameView(SymbolViewHolder holder) {
            return holder.nameView;
        }
    }

    /**
     * Receives the item whose action icon was clicked.
     */
    public interface ItemClickListener {
        void onItemClick(SearchFilter2 item);
    }
}
