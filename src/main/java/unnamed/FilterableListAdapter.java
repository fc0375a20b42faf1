/*
 * Displays a list of Instrument rows in a ListView and filters it by name. The displayed list is
 * items; unfilteredItems is a full snapshot taken on the first filtering pass. insertItem,
 * removeItem and replaceItem edit the snapshot, when it exists, under lock and then edit items.
 * The Filter builds a new list from the snapshot, and publishResults swaps it in as items. getView
 * builds or reuses each row, and updateFooterHeight resizes a placeholder view from the row count
 * and the ListView's child count.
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

/** 
 * Filterable adapter of the instruments list.
 */
public class FilterableListAdapter extends BaseAdapter implements View.OnClickListener, Filterable {
    /**
     * Shared layout parameters for adding an inflated instrument row, so it spans the parent's
     * width and wraps its height.
     */
    public static final ViewGroup.LayoutParams FULL_WIDTH_PARAMS = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    public List<Instrument> items;
    public LayoutInflater inflater;
    public Animation newItemAnimation;
    public int iconResId;
    /**
     * True while a non-empty constraint is applied; updateFooterHeight then keeps the placeholder
     * height instead of zeroing it.
     */
    public boolean isFiltering;
    public boolean isReady;
    public Filter filter;
    /**
     * Null until the first filtering pass copies items; after that it holds every instrument,
     * while items holds only the current matches.
     */
    public ArrayList<Instrument> unfilteredItems;
    /**
     * Guards unfilteredItems, so it must be assigned before filtering or before any edit once the
     * snapshot exists.
     */
    public Object lock;
    public TextView placeholderView;
    public ListView listView;
    /**
     * Only -1 and 1 choose a status icon; any other value leaves the row's icon as it was.
     */
    public int presenceState;
    
    public void insertItem(int position, Instrument item) {
    	if (unfilteredItems != null) {
    		synchronized (lock) {
    			// Appended at the end of the snapshot whatever the position, so once the filter is
    			// cleared the new item appears last.
    			unfilteredItems.add(item);
    			notifyDataSetChanged();
    		}
    	}
        items.add(position, item);
        updateFooterHeight();
    }
    
    public List<Instrument> getItemList() {
    	return items;
    }
    
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    public int getCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
    	// Built once and reused on every later call.
    	if (filter != null) return filter;
    	
    	filter = new Filter() {
    		@Override
    		public FilterResults performFiltering(CharSequence prefixConstraint) {
    			FilterResults f = new FilterResults();
    	          
    			// The first pass captures the list as it stands, so it becomes the base for all
    			// later filtering.
    			if (unfilteredItems == null) {
    				synchronized (lock) {
    					unfilteredItems = new ArrayList<Instrument>(items);
    				}
    			}
    	            
    			if (prefixConstraint != null && prefixConstraint.length() != 0) {
    				isFiltering = true;
    				String pre = prefixConstraint.toString().toLowerCase();
    				ArrayList<Instrument> unfilteredValues;
    				synchronized (lock) {
    					// Works on a copy, so the scan below runs without holding the lock while
    					// other threads edit the snapshot.
    					unfilteredValues = new ArrayList<Instrument>(unfilteredItems);
    				}
    				int count = unfilteredValues.size();
    	                
    				ArrayList<Instrument> newValues = new ArrayList<Instrument>(count);
    	                
    				List<Instrument> rest = new ArrayList<Instrument>(count);
    				// Names starting with the constraint come first, then names containing it
    				for (int i = 0; i < count; i++) {
    					Instrument ins = unfilteredValues.get(i);
    					if (ins.name.toString().toLowerCase().startsWith(pre)) {
    						newValues.add(ins);
    					} else {
    						rest.add(ins);
    					}
    				}	                
    				// Example: with constraint "ru", names Euro, Rupee and US Dollar give Rupee
    				// first (prefix match), then Euro (contains), and US Dollar is dropped.
    				for (Instrument i : rest) {
    					if (i.name.toString().toLowerCase().contains(pre)) {
    						newValues.add(i);
    					}
    				}
    	                
    				f.values = newValues;
    				f.count = newValues.size();
    			} else {
    				// no filter, add entire original list back in
    				synchronized (lock) {
    					ArrayList<Instrument> list = new ArrayList<Instrument>(unfilteredItems);
    					f.values = list;
    					f.count = list.size();
    					isFiltering = false;
    				}
    			}
    			return f;
    		}

    		@SuppressWarnings("unchecked")
			@Override
    		public void publishResults(CharSequence constraint, FilterResults results) {
    			// Replaces items with the new list from performFiltering, so later edits through
    			// insertItem or removeItem change that list.
    			items = (List<Instrument>) results.values;
    			notifyDataSetChanged();
    		}
    	};
    	return filter;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// Keeps the parent for updateFooterHeight; the parent is cast and must be a ListView.
    	if (listView == null) listView = (ListView) parent;
    	

    	final View view = convertView == null ? inflater.inflate(LayoutIds3.listItem, null) : convertView;
    	
    	
    	LinearLayout linearLayout = (LinearLayout) view;

    	
    	Instrument item = items.get(position);

    	

		// A rank of 0 renders as an empty spacer row at least 58 dp tall.
		if (item.rank == 0) {
			// Empty row with a fixed minimum height
			linearLayout.removeAllViews();
			linearLayout.setMinimumHeight((int)(BaseApplication.density*58));
		} else {
    		
    		// A recycled view may be a former spacer row with no children, so the instrument row
    		// is inflated again.
    		View rowView = linearLayout.findViewById(ViewIds.rowContent);

    		// Recycled view without the instrument row: rebuild it
    		if (rowView == null) {
    			linearLayout.removeAllViews();
    			rowView = inflater.inflate(LayoutIds3.instrumentRow, null);
				rowView.setBackgroundColor(NavigationHelper.getSettingsHolder().getRowBackgroundColor ());
    			linearLayout.addView (rowView, FULL_WIDTH_PARAMS);
    		}

    		ImageView statusIndicator = (ImageView) rowView.findViewById (ViewIds.statusIcon);
    		
    		
    		
    		if (presenceState==-1) {
    			statusIndicator.setImageResource(android.R.drawable.presence_invisible);
    		} else if (presenceState==1) {
    			statusIndicator.setImageResource(android.R.drawable.presence_online);
    		}
    		
    		TextView instrumentName = (TextView) rowView.findViewById (ViewIds.instrumentName);
    		
    		if (item.visible) {
    			instrumentName.setTextColor (NavigationHelper.getSettingsHolder().getHighlightTextColor ());
    		} else {
    			instrumentName.setTextColor (NavigationHelper.getSettingsHolder().getTextColor ());
    		}
    		
    		instrumentName.setText (item.name);
    	
    		Typeface typeface = BaseApplication.typefaceRegular;
    		if (typeface != null) {
    			instrumentName.setTypeface(typeface);
    		}
    		
    		// Clears the icon first so a recycled row does not keep the previous instrument's
    		// flag.
    		instrumentName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    		if (item.isoCode != null) {
    			// getIdentifier returns 0 when no drawable is named after the isoCode; padding is
    			// still set, but no icon is shown.
    			iconResId = BaseApplication.resources.getIdentifier (item.isoCode, "drawable", NavigationHelper.appContext.getPackageName());
    			
    			instrumentName.setCompoundDrawablePadding((int)(5 * BaseApplication.density));
    			
    			if (iconResId != 0) {
    				instrumentName.setCompoundDrawablesWithIntrinsicBounds (BaseApplication.resources.getDrawable (iconResId), null, null, null);
    			}
    		}

    		// Resets the minimum height that a spacer row may have left on this recycled view.
    		linearLayout.setMinimumHeight(0);
    	}	
    	linearLayout.requestLayout();
    	
    	// One-shot: the animation runs on the next bind after scheduleAnimation, and clearing
    	// pinned stops it from repeating.
    	if (item.pinned) {
    		view.startAnimation (newItemAnimation);
    		item.pinned = false;
    	}

    	return view;
    }

    public void onClick(View v) {
    }

    public void removeItem (Instrument item1) {
    	if (unfilteredItems != null) {
    		synchronized (lock) {
    			unfilteredItems.remove (item1);
    			notifyDataSetChanged();
    		}
    	}
    	
        items.remove(item1);
        updateFooterHeight();
    }

    public void replaceItem (int index, Instrument item1) {
    	if (unfilteredItems != null) {
    		synchronized (lock) {
    			Instrument s = items.get(index);
    			// Finds the shown item's slot in the snapshot by equals, so the replacement lands
    			// where the old item sat.
    			int indexOf = unfilteredItems.indexOf(s);
    			unfilteredItems.set(indexOf, item1);
    			notifyDataSetChanged();
    		}
    	}
    	items.set(index, item1);
    }

    public void updateFooterHeight() {
        if (placeholderView == null || listView == null)
            return;
        // Example: 20 items with 10 child views gives 10 > 1, so the placeholder is 45 dp; 5 items
        // with 5 children gives 0, so the height drops to 0 unless filtering.
        int firstVisiblePosition = listView.getChildCount();
        int count = getCount();
        ViewGroup.LayoutParams layoutParams = placeholderView
                .getLayoutParams();
        if (count - firstVisiblePosition > 1) {
            layoutParams.height = (int) (45 * BaseApplication.density);
        }
        else if (!isFiltering) {
            layoutParams.height = 0;
        }
        placeholderView.requestLayout();
    }

    /**
     * Only marks the item; getView starts the animation the next time that row is bound.
     */
    public void scheduleAnimation (Instrument item) {
    	item.pinned = true;	
    }
    
}
