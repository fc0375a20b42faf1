/*
 * Backs a ListView with a list of entries that a text filter can narrow. The first filter run
 * copies the current entries into originalItems. Each run then builds a new list from that copy on
 * the filter's worker thread, and publishResults swaps it into items and refreshes the view. While
 * the copy exists, insertItem, removeItem and replaceItem edit both lists, so clearing the filter
 * keeps their changes; insertItem and removeItem then resize the footer. getView draws entries
 * with id 0 as empty spacer rows and plays fadeAnimation once for each entry flagged by
 * markAnimated.
 */
package unnamed;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldefen.ui.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class ItemListAdapter extends BaseAdapter implements View.OnClickListener, Filterable {
	public boolean enabled;
	public List<ListEntry> items;
	public ListView listView;
	public int presence;
	public LayoutInflater inflater;
	public TextView footerView;
	public static final ViewGroup.LayoutParams wrapParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	public ArrayList<ListEntry> originalItems;
	public Animation fadeAnimation;
	public Filter filter;
	/**
	 * True after a run with non-empty text and false after an empty one; while it is true,
	 * updateFooter keeps the footer's height instead of collapsing it.
	 */
	public boolean filtering;
	/**
	 * Guards copies of originalItems made on the filter thread against edits made by the insert,
	 * remove and replace methods.
	 */
	public final Object lock = new Object();

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * The Filter is created on first use and the same instance is returned afterwards.
	 */
	@Override
	public Filter getFilter() {
		if (filter != null) {
			return filter;
		}
		return filter = new Filter() {
			@Override
			public FilterResults performFiltering(CharSequence prefix) {
				FilterResults results = new FilterResults();

				// Later runs filter from this unfiltered copy, not from the already narrowed
				// items.
				if (originalItems == null) {
					synchronized (lock) {
						originalItems = new ArrayList<>(items);
					}
				}

				// Null or empty text restores the whole copy and ends filtering.
				if (prefix == null || prefix.length() == 0) {
					synchronized (lock) {
						ArrayList<ListEntry> list = new ArrayList<>(originalItems);
						results.values = list;
						results.count = list.size();
						filtering = false;
					}
				} else {
					filtering = true;
					// Matching ignores case because both sides are lowercased.
					String prefixString = prefix.toString().toLowerCase();

					ArrayList<ListEntry> values;
					synchronized (lock) {
						values = new ArrayList<>(originalItems);
					}
					int count = values.size();

					// Entries starting with the text come first, then those that only contain it.
					ArrayList<ListEntry> newValues = new ArrayList<>(count);
					ArrayList<ListEntry> secondarySort = new ArrayList<>(count);

					// Example: text "ab" over names Abc, Xab and Q puts Abc in newValues here, Xab
					// in secondarySort; the second pass adds Xab after Abc and Q is dropped.
					for (int i = 0; i < count; i++) {
						ListEntry value = values.get(i);
						String valueText = value.getName().toString().toLowerCase();

						if (valueText.startsWith(prefixString)) {
							newValues.add(value);
						} else {
							secondarySort.add(value);
						}
					}
					// The second pass keeps only names containing the text, in their original
					// order, after all the names that start with it.
					int secSize = secondarySort.size();
					for (int j = 0; j < secSize; j++) {
						ListEntry value = secondarySort.get(j);
						String valueText = value.getName().toString().toLowerCase();

						if (valueText.contains(prefixString)) {
							newValues.add(value);
						}
					}

					results.values = newValues;
					results.count = newValues.size();
				}

				return results;
			}

			// The published list replaces items, so later inserts and removes edit that list while
			// originalItems still holds the full set.
			@Override
			public void publishResults(CharSequence constraint, FilterResults results) {
				//noinspection unchecked
				items = (List<ListEntry>) results.values;
				notifyDataSetChanged();
			}
		};
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public void onClick(View v) {
	}

	public void markAnimated(ListEntry entry) {
		entry.setExpanded(true);
	}

	public void insertItem(int index, ListEntry item) {
		// While a filter copy exists, the item is also appended to the end of it, whatever the
		// index, so it is still there when the filter is cleared.
		if (originalItems != null) {
			synchronized (lock) {
				originalItems.add(item);
				notifyDataSetChanged();
			}
		}
		items.add(index, item);
		updateFooter();
	}

	public void removeItem(ListEntry item) {
		if (originalItems != null) {
			synchronized (lock) {
				// Both lists drop the first entry equal to the item.
				originalItems.remove(item);
				notifyDataSetChanged();
			}
		}
		items.remove(item);
		updateFooter();
	}

	public void replaceItem(int index, ListEntry item) {
		if (originalItems != null) {

			synchronized (lock) {
				// The old item is found in the copy by equality, and the new item takes its place
				// there.
				ListEntry oldItem = items.get(index);
				int origIndex = originalItems.indexOf(oldItem);
				originalItems.set(origIndex, item);
				notifyDataSetChanged();

			}
		}

		items.set(index, item);
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The first parent seen is kept; updateFooter needs it to count row views.
		if (listView == null) {
			listView = (ListView) parent;
		}
		if (convertView == null) {
			convertView = inflater.inflate(LayoutIds.listItem, null);
		}
		LinearLayout row = (LinearLayout) convertView;
		ListEntry entry = items.get(position);
		View contentView;
		TextView label;
		// Id 0 marks a spacer: its row is emptied and given a 58 dp minimum height.
		if (entry.getId() == 0) {
			row.removeAllViews();
			row.setMinimumHeight((int) (58 * BaseApplication.density));
		} else {
			contentView = row.findViewById(ViewIds.content);

			// A recycled spacer row has no content view, so one is inflated and added again.
			if (contentView == null) {
				row.removeAllViews();
				contentView = inflater.inflate(LayoutIds.listItemContent, null);
				contentView.setBackgroundColor(NavigationHelper.getSettingsHolder().getEvenBackColor());
				row.addView(contentView, wrapParams);
			}

			ImageView status = (ImageView) contentView.findViewById(ViewIds.statusIcon);

			// Presence values other than -1 and 1 leave the icon unchanged, so a recycled row
			// keeps its earlier image.
			if (presence == -1)
				status.setImageResource(android.R.drawable.presence_invisible);
			else if (presence == 1)
				status.setImageResource(android.R.drawable.presence_online);

			label = (TextView) contentView.findViewById(ViewIds.title);
			label.setTextColor(NavigationHelper.getSettingsHolder().getNormalFontColor());
			label.setText(entry.getName());
			Typeface typeface = BaseApplication.typefaceRegular;
			if (typeface != null) {
				label.setTypeface(typeface);
			}
			// Resets the minimum height a recycled spacer row may still carry.
			row.setMinimumHeight(0);
		}

		row.requestLayout();

		// The flag is cleared after the animation starts, so each markAnimated call animates the
		// row once.
		if (entry.isExpanded()) {
			convertView.startAnimation(fadeAnimation);
			entry.setExpanded(false);
		}

		return convertView;
	}

	public List<ListEntry> getItemList() {
		return items;
	}

	public void updateFooter() {
		if (footerView != null && listView != null) {
			// Compares the entry count with the number of row views attached to the list. Example:
			// 20 entries and 12 views gives 8, more than 1, so the footer becomes 45 dp. With a
			// difference of 1 or less the footer collapses to 0 unless a filter is active.
			int firstVisiblePosition = listView.getChildCount();
			int count = getCount();
			ViewGroup.LayoutParams params = footerView.getLayoutParams();

			if (count - firstVisiblePosition > 1) {
				params.height = (int) (45 * BaseApplication.density);
			} else if (!filtering) {
				params.height = 0;
			}
			footerView.requestLayout();
		}
	}
}
