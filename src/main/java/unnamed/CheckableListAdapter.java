/*
 * Wraps the caller's list of checkable items without copying it, so the count and rows follow any
 * later change to that list; subclasses supply getView to draw each row.
 */
package unnamed;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.veldefen.ui.views.CheckableItem;

import java.util.List;

/**
 * Base adapter of a multiple-choice list of checkable items; subclasses draw the rows.
 */
public abstract class CheckableListAdapter extends BaseAdapter implements CheckableItemProvider {
	public final Context context;
	public final List<CheckableItem> items;
	public final ListView listView;
	public CheckableItem currentItem;

	public CheckableListAdapter(Context context, List<CheckableItem> items, ListView listView) {
		this.context = context;
		this.items = items;
		this.listView = listView;
	}

	@Override
	public List<CheckableItem> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * Ids are plain row positions, so an id names a slot rather than an item once the list changes
	 * order.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
}
