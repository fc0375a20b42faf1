/*
 * Mutable data holder for one menu row: label, optional subtitle and icon, click listener, enabled
 * and checked flags, layout resource, and index, group and nesting level. Each constructor sets a
 * different subset of these, and the rest keep their field defaults.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

public class MenuItem2 {
	public String name;
	public String subtitle;
	public View.OnClickListener listener;
	public Drawable icon;
	public boolean enabled;
	public boolean checked;
	/**
	 * Layout resource for the row, defaulting to the standard menu item layout.
	 */
	public int layoutRes = LayoutIds.menuItem;
	/**
	 * Index and group start at -1; group changes only through the five-argument constructor or
	 * direct assignment.
	 */
	public int index = -1;
	public int group = -1;
	public int level = 0;
	public MenuItem2(String name, View.OnClickListener listener)
	{
		this.name = name;
		this.listener = listener;

	}
	
	public String getSubtitle()
        {
            return subtitle;
        }
	
	public View.OnClickListener getListener()
        {
            return listener;
        }
	
	public Drawable getIcon()
        {
            return icon;
        }
	
	public int getLevel()
        {
            return level;
        }
        
	public String getName()
        {
            return name;
        }

        public MenuItem2(String name, View.OnClickListener listener, boolean enabled, boolean checked)
        {
                this.name = name;
                this.listener = listener;
                this.enabled = enabled;
                this.checked = checked;

        }
        
         public MenuItem2(String name, View.OnClickListener listener, boolean enabled, boolean checked, int groupIndex)
        {
                this.name = name;
                this.listener = listener;
                this.enabled = enabled;
                this.checked = checked;
                this.group = groupIndex;

        }
	
	/**
	 * Name-only item: listener and icon stay null, and enabled and checked stay false.
	 */
	public MenuItem2(String name)
        {
                this.name = name;
        }

	
	public void setSubtitle(String sub)
	{
	    subtitle = sub;
	}
	
	public void setIcon(Drawable i)
	{
	    icon = i;
	}
	
	public void setLevel(int level)
	{
	    this.level = level;
	}
	
	public void setName(String name)
        {
                this.name = name;
        }
	
        @Override
        public String toString() {
            // Includes only name, checked, index and group.
            return "MenuItem={[name:" + name + ", checked:"+checked+", index:"+index+", group:"+group+"]}";
        }
	
        /**
         * Every instance reports itself selectable unless a subclass overrides this.
         */
        public boolean isSelectable() 
        {
            return true;
        }
}
