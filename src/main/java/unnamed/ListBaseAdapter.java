/*
 * Base list adapter that holds the items and stripes row backgrounds with colors from the shared
 * settings holder; subclasses still have to supply getView.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class ListBaseAdapter<T> extends BaseAdapter {
    public NumberFormat numberFormat;
    public int highlightedPosition;
    public List<T> items;
    public final Context context;

    public ListBaseAdapter(Context context) {
        numberFormat = NumberFormat.getInstance();
        // -1 matches no row, so nothing is highlighted until a position is set.
        highlightedPosition = -1;
        items = new ArrayList<>();

        this.context = context;
        // Numbers formatted through it show at most two decimals.
        numberFormat.setMaximumFractionDigits(2);
    }

    public final Context getContext() {
        return this.context;
    }

    public final List<T> getItems() {
        return this.items;
    }

    public void styleText(TextView textView) {
        textView.setTextColor(NavigationHelper.getSettingsHolder().getTextColor());
    }

    /**
     * The highlighted row takes the border color; the others alternate, row 0 getting the even
     * color and row 1 the odd one. A null view is ignored.
     */
    public void applyRowBackground(int position, View view) {
        if (view != null) {
            if (position == this.highlightedPosition) {
                view.setBackgroundColor(NavigationHelper.getSettingsHolder().getBorderColorOrDefault());
            } else if (position % 2 == 0) {
                view.setBackgroundColor(NavigationHelper.getSettingsHolder().getEvenBackColor());
            } else {
                view.setBackgroundColor(NavigationHelper.getSettingsHolder().getOddBackColor());
            }
        }
    }

    /**
     * Keeps the caller's list itself rather than a copy.
     */
    public final void setItems(List<T> items) {
        this.items = items;
    }

    @Override
    public final int getCount() {
        // A null list counts as empty.
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public final T getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }
}
