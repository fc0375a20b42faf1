package com.veldefen.ui.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.MenuItem2;

public abstract class AbsActionBarView extends RelativeLayout
{
	public List<MenuItem2> items = new ArrayList<MenuItem2>();

	public AbsActionBarView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public AbsActionBarView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public abstract void update();

	public void setItems(List<MenuItem2> items)
	{
		// A null or empty list is replaced by a new empty list instead of being stored, so items is never
		// null and update() sees an empty list.
		if (items == null || items.isEmpty())
		{
			this.items = new ArrayList<MenuItem2>();
			update();
			return;
		}
		this.items = items;
		update();
	}
}
