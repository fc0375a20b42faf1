/*
 * Describes one entry of the tab editor: its display name, fixed id, optional parent group,
 * visibility, badge count and the Activity class it opens. The editor-facing accessors isSelected,
 * isLocked, getGroup and getContent read and write the same fields as the plain getters and
 * setters. createIntent builds the launch Intent for the entry, and isEditable decides by id
 * whether the user may change it. Instances are Serializable, but styles and badgeCount are
 * transient, so after deserialization badgeCount is 0 and styles is null.
 */
package com.veldefen.ui.views.editableTabs;

import android.content.Context;
import android.content.Intent;

import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.news.SimpleNewsListActivity;
import com.veldefen.ui.quotelist.QuoteListActivity;
import com.veldefen.ui.quotelist.trading.TradingQuoteListActivity;

import java.io.Serializable;

/**
 * 编辑Tab视窗的ITEM实体类
 */
public class TabItem implements Serializable {
    public static final long serialVersionUID = -4969650631543916380L;

    /**
     * Items built here have no parent group, no Activity class and start hidden, since isVisible
     * defaults to false.
     */
    public TabItem(String name, String id, boolean alwaysHidden) {
        this.name = name;
        this.id = id;
        this.alwaysHidden = alwaysHidden;
        this.parent = null;
    }

    public transient int[] styles;

    public void setStyles(int[] styles) {

    }

    public String name;
    public final String id;
    public transient int badgeCount = 0;
    public int index;
    public final boolean alwaysHidden;
    /**
     * Backs isSelected, so a selected item is one that is visible.
     */
    public boolean isVisible;

    public Class<?> clazz;
    public final String parent;

    /**
     * The styles argument is accepted but not stored; it delegates to the constructor below.
     */
    public TabItem(String name, String parent, String id, int badgeCount,
            int[] styles, Class<?> clazz, boolean isVisible) {
        this(name, parent, id, badgeCount, clazz, isVisible);
    }

    /**
     * Items built here are never always-hidden; index is left at 0.
     */
    public TabItem(String name, String parent, String id, int badgeCount,
            Class<?> clazz, boolean isVisible) {
        this.name = name;
        this.id = id;
        this.badgeCount = badgeCount;
        this.isVisible = isVisible;

        this.clazz = clazz;

        this.parent = parent;
        this.alwaysHidden = false;

    }

    public boolean isAvailable(final BaseApplication application) {

        return true;
    }

    public Class<?> getActivityClass() {
        return clazz;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public int getIndex() {
        return index;
    }

    public String getParent() {
        return parent;
    }

    public boolean isAlwaysHidden() {
        return alwaysHidden;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setBadgeCount(final int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public void setVisible(final boolean isVisible) {
        this.isVisible = isVisible;
    }

    public void setClazz(final Class<?> clazz) {
        this.clazz = clazz;
    }

    /**
     * The tab editor's view of the item: a selected tab is one shown in the tab bar, a locked one
     * is always hidden, the group is the parent workspace, and the content is the screen it opens.
     */
    public boolean isSelected() {
        return isVisible();
    }

    public void setSelected(final boolean selected) {
        setVisible(selected);
    }

    public boolean isLocked() {
        return isAlwaysHidden();
    }

    public String getGroup() {
        return getParent();
    }

    public Class<?> getContent() {
        return getActivityClass();
    }

    public void setDisplayName(final String name) {
        setName(name);
    }

    /**
     * 0 for a workspace tab; GeneralTabItem returns its own type.
     */
    public byte getType() {
        return 0;
    }

    public Intent createIntent(Context context) {

        Intent intent = new Intent(context, clazz);
        // Only the three list screens receive the item id, under the extra key "quoteListCode";
        // every other class gets a plain Intent.
        if (clazz == TradingQuoteListActivity.class
                || clazz == QuoteListActivity.class
                || clazz == SimpleNewsListActivity.class) {
            intent.putExtra("quoteListCode", getId());
        }
        return intent;

    }

    public boolean isEditable(String fixSpinnerName) {

        // Ids are compared exactly and case-sensitively; a null fixSpinnerName matches no id, so
        // it excludes nothing extra.
        return !id.equals("My List") && !id.equals("News") && !id.equals("MT4")
                && !id.equals(fixSpinnerName) && !id.equals("Converter")
                && !id.equals("Research");
    }

    @Override
    public final String toString() {
        // Returns only the name, so widgets that render items through toString, such as
        // ArrayAdapter, show the display name.
        return name;
    }

}
