/*
 * Caches platform wrappers for support-library menu items and submenus, creating each through
 * MenuWrapperFactory with the stored context on first request and reusing it after that. Both maps
 * are created lazily, so they stay null until the first wrap of their kind, which is why clear,
 * removeGroup and removeItem check for null first. Removal by group or item id acts only on the
 * item map. Submenu wrappers are dropped only by clear.
 */
package unnamed;

import android.content.Context;
import android.support.v4.internal.view.SupportMenuItem;
import android.support.v4.internal.view.SupportSubMenu;
import android.support.v4.util.ArrayMap;
import android.support.v7.view.menu.MenuWrapperFactory;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.Iterator;
import java.util.Map;

/**
 * Base class that caches the wrappers created for {@link MenuItem} and
 * {@link SubMenu} instances.
 */
public abstract class MenuItemCache<T> extends NonNullWrapper<T> {
    
    /**
     * Key is the support item that was passed in and value is its wrapper. The map is null until
     * wrapMenuItem first receives a SupportMenuItem.
     */
    public Map<SupportMenuItem, MenuItem> menuItems;
    public Map<SupportSubMenu, SubMenu> subMenus;
    
    /**
     * Passed to the factory for every new wrapper.
     */
    public final Context context;
    
    public MenuItemCache(final Context c, final T data) {
        super(data);
        context = c;
    }
    
    /**
     * Returns the same wrapper for the same item on every call; items that are not SupportMenuItem
     * are returned unchanged.
     */
    public final MenuItem wrapMenuItem(final MenuItem item) {
        MenuItem wrapped = item;
        
        if (item instanceof SupportMenuItem) {
            final SupportMenuItem data = (SupportMenuItem)item;
            if (menuItems == null)
                menuItems = new ArrayMap<SupportMenuItem, MenuItem>();
            // The lookup uses the incoming item, which is the same object as data, so a repeat
            // call with that item finds the entry stored below.
            wrapped = menuItems.get(wrapped);
            if (wrapped == null) {
                wrapped = MenuWrapperFactory.wrapSupportMenuItem(context, data);
                menuItems.put(data, wrapped);
            }
        }
        
        return wrapped;
    }
    
    /**
     * Same caching as wrapMenuItem: one wrapper per SupportSubMenu, and anything else is passed
     * through.
     */
    public final SubMenu wrapSubMenu(final SubMenu subMenu) {
        if (subMenu instanceof SupportSubMenu) {
            final SupportSubMenu data = (SupportSubMenu)subMenu;
            if (subMenus == null)
                subMenus = new ArrayMap<SupportSubMenu, SubMenu>();
            SubMenu wrapped = subMenus.get(data);
            if (wrapped == null) {
                wrapped = MenuWrapperFactory.wrapSupportSubMenu(context, data);
                subMenus.put(data, wrapped);
            }
            return wrapped;
        } else
            return subMenu;
    }
    
    public final void clear() {
        if (menuItems != null)
            menuItems.clear();
        if (subMenus != null)
            subMenus.clear();
    }
    
    public final void removeGroup(final int groupId) {
        if (menuItems == null)
            return;
        
        // Removing through the key-set iterator changes the map safely during iteration. Every
        // match is removed: with groupId 2, all cached items whose getGroupId() is 2 are dropped.
        for (Iterator<SupportMenuItem> it = menuItems.keySet().iterator();
                it.hasNext();) {
            if (groupId == it.next().getGroupId())
                it.remove();
        }
    }

    public final void removeItem(final int itemId) {
        if (menuItems == null)
            return;
        
        for (Iterator<SupportMenuItem> it = menuItems.keySet().iterator();
                it.hasNext();) {
            if (itemId == it.next().getItemId()) {
                it.remove();
                // Stops at the first key with this id, so at most one cached wrapper is removed
                // per call.
                break;
            }
        }
    }
}
