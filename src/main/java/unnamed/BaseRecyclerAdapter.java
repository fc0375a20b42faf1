package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items, drawn the ListView way (getItemView with the row to
 * reuse), followed by footer views such as a load-more row. A tap on an item or a footer goes to
 * the ItemClickListener.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public List<T> items = new ArrayList<T>();
	public final List<View> footers = new ArrayList<View>();
	public ItemClickListener listener;

	public interface ItemClickListener {
		void onItemClick(View view, int position);

		void onLoadMore(View loadMore);
	}

	public abstract View getItemView(int position, View convertView, ViewGroup parent);

	public void setData(List<T> data) {
		items = data != null ? new ArrayList<T>(data) : new ArrayList<T>();
	}

	public T getItem(int position) {
		return items.get(position);
	}

	public T getItemAt(int position) {
		return items.get(position);
	}

	public void setOnItemClickListener(ItemClickListener listener) {
		this.listener = listener;
	}

	public void addFooterView(View footer) {
		if (footer != null && !footers.contains(footer)) {
			footers.add(footer);
			notifyDataSetChanged();
		}
	}

	public void removeFooterView(View footer) {
		if (footer != null && footers.remove(footer)) {
			notifyDataSetChanged();
		}
	}

	@Override
	public int getItemCount() {
		return items.size() + footers.size();
	}

	/**
	 * 0 for an item; a footer has a type of its own (its identity hash), so a recycled holder
	 * never shows a footer that was replaced.
	 */
	@Override
	public int getItemViewType(int position) {
		return position < items.size() ? 0 : (System.identityHashCode(footers.get(position - items.size())) | 1);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view;
		if (viewType == 0) {
			view = new FrameLayout(parent.getContext());
		} else {
			view = null;
			for (View footer : footers) {
				if ((System.identityHashCode(footer) | 1) == viewType) {
					view = footer;
				}
			}
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
		}
		view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return new RecyclerView.ViewHolder(view) {
		};
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		if (position >= items.size()) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onLoadMore(v);
					}
				}
			});
			return;
		}
		FrameLayout container = (FrameLayout) holder.itemView;
		View old = container.getChildCount() > 0 ? container.getChildAt(0) : null;
		View row = getItemView(position, old, container);
		if (row != old) {
			container.removeAllViews();
			container.addView(row);
		}
		container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int at = holder.getAdapterPosition();
				if (listener != null && at != RecyclerView.NO_POSITION && at < items.size()) {
					listener.onItemClick(v, at);
				}
			}
		});
	}
}
