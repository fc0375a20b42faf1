/*
 * Header view that adds a left menu button and a right expand icon to HeaderView. initialize
 * creates both buttons, then reapplies the stored item source. setItemSource wires the menu button
 * so that each tap either dismisses an open popup or builds a new ConverterPopup from the source's
 * current items. getIcon exposes the right button as an ImageView for callers such as
 * ExpandableViewGroup.
 */
package com.veldefen.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import unnamed.DrawableIds2;
import unnamed.ConverterPopup;
import unnamed.MenuItem2;

public class FragmentHeader extends HeaderView {
    public FragmentHeader(Context context) {
        this(context, null);
    }

    public FragmentHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FragmentHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public View actionIcon;
    public View filterButton;
    public ConverterPopup popupMenu;
    public ConverterPopup.ItemSource itemSource;

    @Override
    public void initialize() {
        super.initialize();
        this.filterButton = this.addLeftButton(DrawableIds2.ic_menu, null);
        this.actionIcon = this.addRightButton(DrawableIds2.ic_expand, null);

        // Reapplied because a source set before the buttons existed was only stored; this call
        // attaches the click handler.
        setItemSource(itemSource);
    }

    public void setItemSource(final ConverterPopup.ItemSource itemSource) {
        this.itemSource = itemSource;
        if (filterButton != null) {
            filterButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A second tap on the button closes the open popup instead of stacking another
                    // one.
                    if (popupMenu != null && popupMenu.isShowing()) {
                        popupMenu.dismiss();
                        return;
                    }

                    popupMenu = new ConverterPopup(getContext(), v);
                    ArrayList<MenuItem2> items = new ArrayList<MenuItem2>();
                    // Reads the field at click time, so the items reflect the current source; with
                    // no source the popup opens empty.
                    if (FragmentHeader.this.itemSource != null) {
                        items.addAll(FragmentHeader.this.itemSource.getItems());
                    }
                    popupMenu.addItemGroup(items, 0);
                    popupMenu.showWithoutAnimation();
                }
            });
        }
    }

    public ImageView getIcon() {
        // Null until initialize has added the button.
        return (ImageView) actionIcon;
    }
}
