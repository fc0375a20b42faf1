package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A BaseRecyclerAdapter over a list of items in the colours of a ColorTheme, drawn by getView with
 * the row to reuse; a long press goes to the OnItemClickListener too. A block of selected items
 * starting at a given position (such as the favorites under their header) can be reordered by a
 * long-press drag once the adapter is attached with ItemTouchHelper.ACTION_STATE_DRAG; the selected list follows the moves.
 */
public abstract class ThemedItemAdapter<T> extends BaseRecyclerAdapter<T> {

	public interface OnItemClickListener {
		void onItemClick(View view, int index);

		void onItemLongClick(View view);
	}

	public final Context context;
	public final ColorTheme theme;
	public List<T> selectedItems = new ArrayList<T>();
	public int selectedStart;
	public OnItemClickListener itemListener;

	public ThemedItemAdapter(Context context, ColorTheme theme) {
		this.context = context;
		this.theme = theme;
	}

	public abstract View getView(int index, View view, ViewGroup parent);

	public int getCount() {
		return items.size();
	}

	public int indexOf(T item) {
		return items.indexOf(item);
	}

	public void setItems(List<T> items) {
		this.items = new ArrayList<T>(items);
		notifyDataSetChanged();
	}

	public void addItem(T item) {
		items.add(item);
		notifyItemInserted(items.size() - 1);
	}

	public void insertItem(int index, T item) {
		items.add(index, item);
		notifyItemInserted(index);
	}

	public void removeItem(T item) {
		int index = items.indexOf(item);
		if (index >= 0) {
			items.remove(index);
			notifyItemRemoved(index);
		}
	}

	/**
	 * The given list (kept, not copied) stands in the items from position start on.
	 */
	public void setSelectedItems(List<T> selected, int start) {
		this.selectedItems = selected;
		this.selectedStart = start;
	}

	public void setOnItemClickListener(final OnItemClickListener listener) {
		this.itemListener = listener;
		setOnItemClickListener(new ItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				listener.onItemClick(view, position);
			}

			@Override
			public void onLoadMore(View loadMore) {
			}
		});
	}

	public boolean isSelectedPosition(int index) {
		return index >= selectedStart && index < selectedStart + selectedItems.size();
	}

	/**
	 * With ItemTouchHelper.ACTION_STATE_DRAG a long press drags a selected row up or down within
	 * the selected block; other rows do not move.
	 */
	public void attachTo(RecyclerView list, final int actionState) {
		new ItemTouchHelper(new ItemTouchHelper.Callback() {
			@Override
			public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
				if (actionState != ItemTouchHelper.ACTION_STATE_DRAG || !isSelectedPosition(holder.getAdapterPosition())) {
					return 0;
				}
				return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
			}

			@Override
			public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
				int fromIndex = from.getAdapterPosition();
				int toIndex = to.getAdapterPosition();
				if (!isSelectedPosition(fromIndex) || !isSelectedPosition(toIndex)) {
					return false;
				}
				items.add(toIndex, items.remove(fromIndex));
				selectedItems.add(toIndex - selectedStart, selectedItems.remove(fromIndex - selectedStart));
				notifyItemMoved(fromIndex, toIndex);
				return true;
			}

			@Override
			public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
			}
		}).attachToRecyclerView(list);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (itemListener != null) {
					itemListener.onItemLongClick(v);
				}
				return false;
			}
		});
	}
}
