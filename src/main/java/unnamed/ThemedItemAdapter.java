package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items in the colours of a ColorTheme, drawn the ListView
 * way (getView with the row to reuse). A block of selected items starting at a given position
 * (such as the favorites under their header) can be reordered by a long-press drag once the
 * adapter is attached with ItemTouchHelper.ACTION_STATE_DRAG; the selected list follows the moves.
 */
public abstract class ThemedItemAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public interface OnItemClickListener {
		void onItemClick(View view, int index);

		void onItemLongClick(View view);
	}

	public final Context context;
	public final ColorTheme theme;
	public List<T> items = new ArrayList<T>();
	public List<T> selectedItems = new ArrayList<T>();
	public int selectedStart;
	public OnItemClickListener listener;

	public ThemedItemAdapter(Context context, ColorTheme theme) {
		this.context = context;
		this.theme = theme;
	}

	public abstract View getView(int index, View view, ViewGroup parent);

	public T getItem(int index) {
		return items.get(index);
	}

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

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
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
	public int getItemCount() {
		return items.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		FrameLayout container = new FrameLayout(parent.getContext());
		container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return new RecyclerView.ViewHolder(container) {
		};
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		FrameLayout container = (FrameLayout) holder.itemView;
		View old = container.getChildCount() > 0 ? container.getChildAt(0) : null;
		View row = getView(position, old, container);
		if (row != old) {
			container.removeAllViews();
			container.addView(row);
		}
		container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int at = holder.getAdapterPosition();
				if (listener != null && at != RecyclerView.NO_POSITION) {
					listener.onItemClick(v, at);
				}
			}
		});
		container.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (listener != null) {
					listener.onItemLongClick(v);
				}
				return false;
			}
		});
	}
}
