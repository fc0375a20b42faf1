/*
 * RecyclerView adapter base that tracks one selected item. The shared click listener moves the
 * selected state from the previously clicked view to the new one and reads the item from the
 * view's tag. Subclasses must attach that listener and set each view's tag to its item.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veldefen.ui.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectableAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
	/**
	 * These colours are static and reset from the settings holder by every constructor call, so
	 * all instances share the latest values.
	 */
	public static int itemColor;
	public static int itemBackgroundColor;
	/**
	 * This is 5 dp in pixels, computed once; for example, density 2.0 gives 10.
	 */
	public static final int gapPx = (int) (BaseApplication.density * 5);

	public T selectedItem;

	public final View.OnClickListener clickListener = new View.OnClickListener() {
		public View previousView;

		// Only the last clicked view stays selected, because each click first deselects the
		// previous one.
		@Override public void onClick(final View v) {
			if (previousView != null) previousView.setSelected(false);
			previousView = v;
			previousView.setSelected(true);

			//noinspection unchecked
			selectedItem = (T) v.getTag();
		}
	};

	public List<T> items = new ArrayList<>();

	public SelectableAdapter() {
		ColorTheme holder = NavigationHelper.getSettingsHolder();
		itemColor = holder.getIconColorOrDefault();
		itemBackgroundColor = holder.getBorderColorOrDefault();
	}

	@Override public int getItemCount() {
		return items.size();
	}

	public T getItem(int position) {
		return items.get(position);
	}

	public T getSelectedItem() {
		return selectedItem;
	}

	/**
	 * The list reference is replaced without notifying the adapter; callers must trigger the
	 * refresh.
	 */
	public void setItems(List<T> items) {
		this.items = items;
	}
}
