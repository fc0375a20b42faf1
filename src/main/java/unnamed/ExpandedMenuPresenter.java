/*
 * Shows a MenuBuilder's non-action items in an ExpandedMenuView list and runs an item's action
 * when its row is clicked. The presenter owns the context, the inflater and a lazily created
 * MenuAdapter. initForMenu must attach a menu before the adapter is built, because building the
 * adapter reads the menu's expanded item. The adapter hides the first itemOffset items and the
 * currently expanded item, and it maps list positions back to absolute indexes in
 * getNonActionItems.
 */
package unnamed;

import android.content.Context;
import android.support.v7.view.menu.ExpandedMenuView;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.view.menu.MenuPresenter;
import android.support.v7.view.menu.MenuView;
import android.support.v7.view.menu.SubMenuBuilder;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;

public class ExpandedMenuPresenter implements MenuPresenter, AdapterView.OnItemClickListener {
    public Context context;
    public LayoutInflater inflater;
    public MenuBuilder menu;
    public MenuAdapter adapter;
    public ExpandedMenuView menuView;
    /**
     * Layout inflated for each row. Its root view must implement MenuView.ItemView, because
     * getView casts the row to that type.
     */
    public int itemLayout;
    public int themeResId;
    /**
     * Number of leading non-action items that are left out of the list. It starts at 0 and shifts
     * both getCount and getItem.
     */
    public int itemOffset;
    public MenuPresenter.Callback callback;

    public ExpandedMenuPresenter(int p_layoutRes, int p_themeRes) {
        this.itemLayout = p_layoutRes;
        this.themeResId = p_themeRes;
    }

    /**
     * Sets the context and inflater straight away. The (layout, theme) constructor leaves them for
     * initForMenu to set.
     */
    public ExpandedMenuPresenter(Context context, int p_layoutRes) {
        this(p_layoutRes, 0);
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public void initForMenu(Context p_context, MenuBuilder p_menu) {
        // A nonzero theme wraps the incoming context and always replaces the inflater, so that
        // rows inflate with that theme.
        if (themeResId != 0) {
            context = new ContextThemeWrapper(p_context, themeResId);
            inflater = LayoutInflater.from(context);
        } else if (context != null) {
            context = p_context;
            if (inflater == null) {
                inflater = LayoutInflater.from(context);
            }
        }
        menu = p_menu;
        // An adapter that already exists is refreshed, which also recomputes the hidden expanded
        // item for the new menu.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public ListAdapter getAdapter() {
        if (adapter == null) {
            adapter = new ExpandedMenuPresenter.MenuAdapter();
        }
        return adapter;
    }

    /**
     * Inflates the list only once and returns the same view on later calls. It shares the one
     * adapter with getAdapter and registers this presenter for clicks.
     */
    public MenuView createMenuView(ViewGroup parent) {
        if (menuView == null) {
            menuView = (ExpandedMenuView) inflater.inflate(MenuLayouts.expandedMenu, parent, false);
            if (adapter == null) {
                adapter = new MenuAdapter();
            }
            menuView.setAdapter(adapter);
            menuView.setOnItemClickListener(this);
        }
        return menuView;
    }

    @Override
    public void updateMenuView(boolean p_allMenusAreClosing) {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }


    @Override
    public void setCallback(MenuPresenter.Callback cb) {
        callback = cb;
    }

    /**
     * Returns false to report that this presenter does no action-item flagging.
     */
    @Override
    public boolean flagActionItems() {
        return false;
    }

    @Override
    public void onCloseMenu(MenuBuilder subMenu, boolean allMenusAreClosing) {
        if (callback != null) {
            callback.onCloseMenu(subMenu, allMenusAreClosing);
        }
    }

    /**
     * A submenu with no visible items is declined with false, so the caller can handle it some
     * other way. Otherwise a SubMenuDialog is shown, with null passed to show, before the callback
     * hears of the opened submenu.
     */
    @Override
    public boolean onSubMenuSelected(SubMenuBuilder subMenu) {
        if (!subMenu.hasVisibleItems()) return false;
        new SubMenuDialog(subMenu).show(null);
        if (callback != null) callback.onOpenSubMenu(subMenu);
        return true;
    }

    @Override
    public boolean expandItemActionView(MenuBuilder p0, MenuItemImpl p1) {
        return false;
    }

    @Override
    public boolean collapseItemActionView(MenuBuilder p0, MenuItemImpl p1) {
        return false;
    }

    /**
     * The position goes through getItem, so the offset and the hidden expanded item are skipped
     * before the action runs with flags 0.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        menu.performItemAction(adapter.getItem(position), this, 0);
    }

    public class MenuAdapter extends BaseAdapter {

        public MenuAdapter() {
            updateCheckedIndex();
        }
        /**
         * Finds the expanded item by identity in the current non-action list and stores its
         * absolute index. If no item is expanded, or it is not in the list, -1 is stored.
         */
        public void updateCheckedIndex() {
            MenuItemImpl expandedItem = ExpandedMenuPresenter.this.menu.getExpandedItem();
            if (expandedItem != null) {
                ArrayList<MenuItemImpl> items = ExpandedMenuPresenter.this.menu.getNonActionItems();
                int count = items.size();
                for (int i = 0; i < count; i++) {
                    MenuItemImpl item = items.get(i);
                    if (item == expandedItem) {
                        checkedIndex = i;
                        return;
                    }
                }
            }
            checkedIndex = -1;
        }

        /**
         * Absolute index, within getNonActionItems, of the item that is hidden from the list. A
         * value of -1 means no item is hidden.
         */
        public int checkedIndex = -1;

        @Override
        public MenuItemImpl getItem(int position) {
            ArrayList<MenuItemImpl> items = ExpandedMenuPresenter.this.menu.getNonActionItems();
            // Turns the list position into an absolute index, then steps over the hidden item. For
            // example, with itemOffset 1 and checkedIndex 3, position 1 maps to 2 and position 2
            // maps to 3, which is bumped to 4.
            int preCheckedIndex = position + ExpandedMenuPresenter.this.itemOffset;
            if (this.checkedIndex >= 0 && preCheckedIndex >= this.checkedIndex) {
                preCheckedIndex++;
            }
            return items.get(preCheckedIndex);
        }

        @Override
        public int getCount() {
            // Each list position stands for a non-action item past the offset, minus the hidden
            // one. For example, 6 items with offset 1 and a hidden item give 4 rows.
            int itemCount = ExpandedMenuPresenter.this.menu.getNonActionItems().size() - ExpandedMenuPresenter.this.itemOffset;
            if (checkedIndex < 0) {
                return itemCount;
            }
            return itemCount - 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A row view that is passed in is reused as it is. Only a null view leads to inflating
            // itemLayout.
            if (view == null) {
                view = ExpandedMenuPresenter.this.inflater.inflate(ExpandedMenuPresenter.this.itemLayout, parent, false);
            }
            ((MenuView.ItemView) view).initialize(getItem(position), 0);
            return view;
        }

        @Override
        public void notifyDataSetChanged() {
            // The hidden index has to be recomputed before the superclass notifies observers, or
            // they would read getCount and getItem against a stale index.
            updateCheckedIndex();
            super.notifyDataSetChanged();
        }
    }
}
