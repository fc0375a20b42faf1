/*
 * Presents a support-library menu as list rows while leaving out the menu's expanded item.
 * updateCheckedIndex records where that item sits, getCount reports one row fewer when it is
 * present, and getItem shifts positions at or after it by one so that row is skipped.
 * notifyDataSetChanged refreshes the index before telling observers, so count and items stay in
 * step after the menu changes. getView inflates the given layout, which must be a
 * ListMenuItemView, and marks group boundaries with dividers.
 */
package unnamed;

import android.support.v7.view.menu.ListMenuItemView;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.view.menu.MenuView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class MenuItemAdapter extends BaseAdapter 
{
	public MenuBuilder menu;
	public final LayoutInflater inflater;
	public int checkedIndex = -1;
	public boolean checkable;
	public final int itemLayout;

	public final boolean includeHidden;

	public MenuItemAdapter(MenuBuilder menu, LayoutInflater inflater, boolean includeHidden, int itemLayout) 
	{
		this.includeHidden = includeHidden;
		this.inflater = inflater;
		this.menu = menu;
		this.itemLayout = itemLayout;
		// Must run before any getCount or getItem call, since both rely on checkedIndex.
		this.updateCheckedIndex();
	}

	/**
	 * Sets checkedIndex to the position of the checked item in menu.getNonActionItems(), or to -1 when there is
	 * none.
	 */
	public void updateCheckedIndex() 
	{
		MenuItemImpl checked = this.menu.getExpandedItem();
		if ( checked != null ) 
		{
			ArrayList<MenuItemImpl> visible = this.menu.getNonActionItems();
			int count = visible.size();
			for (int i = 0; i < count; ++i) 
			{
				// Compares by identity, so only the same object matches.
				if ( visible.get(i) == checked ) 
				{
					this.checkedIndex = i;
					return;
				}
			}
		}
		this.checkedIndex = -1;
	}

	public MenuBuilder getMenu() 
	{
		return this.menu;
	}

	@Override
	public MenuItemImpl getItem(int position) 
	{
		ArrayList<MenuItemImpl> items;
		if ( this.includeHidden ) 
		{
			items = this.menu.getNonActionItems();
		} 
		else 
		{
			items = this.menu.getVisibleItems();
		}
		// Example: with checkedIndex 2, positions 0 and 1 map to 0 and 1, while position 2 maps to
		// 3, skipping index 2.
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
		ArrayList<MenuItemImpl> items;
		if ( this.includeHidden ) 
		{
			items = this.menu.getNonActionItems();
		} 
		else 
		{
			items = this.menu.getVisibleItems();
		}
		// One row fewer whenever an item is being skipped.
		return this.checkedIndex < 0 ? items.size() : items.size() - 1;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when the menu changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		if (convertView == null) 
		{
			convertView = this.inflater.inflate(this.itemLayout, parent, false);
		}
		MenuItemImpl item = this.getItem(position);
		int group = item.getGroupId();
		// The first row has no predecessor and compares with itself, so it never gets a divider.
		int prevGroup = (position-1 >= 0) ? getItem(position - 1).getGroupId() : group;

		boolean addDividers = this.menu.isGroupDividerEnabled()
				&& group != prevGroup;

		((ListMenuItemView)convertView)
		.setGroupDividerEnabled(addDividers);

		final MenuView.ItemView view = (MenuView.ItemView) convertView;
		// checkable only forces icons to show; it does not change which items are listed.
		if ( this.checkable ) 
		{
			((ListMenuItemView)convertView).setForceShowIcon(true);
		}

		MenuItemImpl item2 = this.getItem(position);
		view.initialize(item2, 0);
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() 
	{
		this.updateCheckedIndex();
		super.notifyDataSetChanged();
	}
}
