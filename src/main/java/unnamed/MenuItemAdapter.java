package unnamed;

import android.support.v7.view.menu.ListMenuItemView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Adapter over the menu items that leaves out the checked item. Rows after the checked index shift
 * by one.
 */
public class MenuItemAdapter extends BaseAdapter 
{
	public g8 menu;
	public final LayoutInflater inflater;
	public int checkedIndex = -1;
	public boolean checkable;
	public final int itemLayout;

	public final boolean includeHidden;

	public MenuItemAdapter(g8 menu, LayoutInflater inflater, boolean includeHidden, int itemLayout) 
	{
		this.includeHidden = includeHidden;
		this.inflater = inflater;
		this.menu = menu;
		this.itemLayout = itemLayout;
		this.updateCheckedIndex();
	}

	/**
	 * Sets checkedIndex to the position of the checked item in menu.z(), or to -1 when there is
	 * none.
	 */
	public void updateCheckedIndex() 
	{
		i8 checked = this.menu.v();
		if ( checked != null ) 
		{
			ArrayList<i8> visible = this.menu.z();
			int count = visible.size();
			for (int i = 0; i < count; ++i) 
			{
				if ( visible.get(i) == checked ) 
				{
					this.checkedIndex = i;
					return;
				}
			}
		}
		this.checkedIndex = -1;
	}

	public g8 getMenu() 
	{
		return this.menu;
	}

	@Override
	public i8 getItem(int position) 
	{
		ArrayList<i8> items;
		if ( this.includeHidden ) 
		{
			items = this.menu.z();
		} 
		else 
		{
			items = this.menu.E();
		}
		// Example: with checkedIndex 2, positions 0 and 1 map unchanged and position 2 returns
		// item 3.
		int position2 = this.checkedIndex < 0 || position < this.checkedIndex ? position : position + 1;
		return items.get(position2);
	}

	public void setCheckable(boolean checkable) 
	{
		this.checkable = checkable;
	}

	@Override
	public int getCount() 
	{
		ArrayList<i8> items;
		if ( this.includeHidden ) 
		{
			items = this.menu.z();
		} 
		else 
		{
			items = this.menu.E();
		}
		// When an item is checked and left out, there is one row fewer.
		return this.checkedIndex < 0 ? items.size() : items.size() - 1;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		if (convertView == null) 
		{
			convertView = this.inflater.inflate(this.itemLayout, parent, false);
		}
		i8 item = this.getItem(position);
		int group = item.getGroupId();
		// The first row compares with its own group, so it never gets a divider.
		int prevGroup = (position-1 >= 0) ? getItem(position - 1).getGroupId() : group;

		boolean addDividers = this.menu.F()
				&& group != prevGroup;

		((ListMenuItemView)convertView)
		.l(addDividers);

		final Callback.Slot view = (Callback.Slot) convertView;
		if ( this.checkable ) 
		{
			((ListMenuItemView)convertView).k(true);
		}

		i8 item2 = this.getItem(position);
		view.onSlotBound(item2, 0);
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() 
	{
		// The index is recomputed first, so getCount and getItem match the current checked item
		// when the views rebind.
		this.updateCheckedIndex();
		super.notifyDataSetChanged();
	}
}
