/*
 * A Spinner with a theme-dependent background, plus static helpers that build its adapter and wire
 * it up. createSpinner replaces the platform dropdown with a ConverterPopup. A touch listener
 * swallows the press, and on release it builds one popup entry per item whose click calls
 * setSelection, so selection still goes through the spinner. The items list is shared by the
 * adapter and the touch listener.
 */
package com.veldefen.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConverterPopup;
import unnamed.DrawableIds2;
import unnamed.LayoutIds3;
import unnamed.MenuItem2;
import unnamed.NavigationHelper;

/**
 * Spinner widget with dropdown, dropdown item selectors background theme
 * drawables customized.
 */
public class HoloSpinner extends Spinner {

    public HoloSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode())
            applyBackground();
    }

    public HoloSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode())
            applyBackground();
    }

    public HoloSpinner(Context context) {
        super(context);
        if (!isInEditMode())
            applyBackground();
    }

    public final void applyBackground() {
        // Dark settings, or none, take abc_spinner_mtrl_am_alpha; light settings take the _dark
        // variant.
        if (NavigationHelper.getSettingsHolder() == null
                || NavigationHelper.getSettingsHolder().isDark())
            setBackgroundResource(DrawableIds2.abc_spinner_mtrl_am_alpha);
        else
            setBackgroundResource(DrawableIds2.abc_spinner_mtrl_am_alpha_dark);
    }

    /**
     * Dropdown rows use the current activity as context and the spinner_dropdown_item layout; each
     * row's text1 is set to the item's toString().
     */
    public static ArrayAdapter createAdapter(final List<?> items) {
        return new ArrayAdapter(NavigationHelper.getCurrentActivity(), LayoutIds3.spinner_dropdown_item,
                android.R.id.text1, items) {

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View row = super.getDropDownView(position, convertView, parent);
                ((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position)
                        .toString());
                return row;
            }
        };
    }

    public static HoloSpinner createSpinner(Context context,
                                         final List<?> items, OnItemSelectedListener itemSelected, HoloSpinner recycle) {
        // A recycled spinner keeps its background and gets a new adapter, item listener and touch
        // listener, replacing any earlier ones.
        HoloSpinner spinner = recycle != null ? recycle : new HoloSpinner(context);
        spinner.setAdapter(createAdapter(items));
        spinner.setOnItemSelectedListener(itemSelected);
        spinner.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming DOWN keeps the built-in dropdown from opening; the popup is shown on
                // UP instead.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setPressed(true);
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setPressed(false);
                    // The entries are rebuilt on every release from the current contents of items,
                    // so changes to that list appear in the next popup.
                    ArrayList<MenuItem2> popupItems = new ArrayList<MenuItem2>();
                    int i = 0;
                    for (final Object item : items) {
                        // Copied into a final local so each click handler selects its own index,
                        // not the loop counter's final value.
                        final int position = i;
                        popupItems.add(new MenuItem2(item.toString(), new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                spinner.setSelection(position);
                            }
                        }, false, spinner.getSelectedItemPosition() == position));
                        i++;
                    }

                    final ConverterPopup popupMenu = new ConverterPopup(context, v);
                    popupMenu.addItemGroup(popupItems, 0);
                    popupMenu.refresh();
                    return true;
                }
                // Other actions, such as move or cancel, are not consumed.
                return false;
            }
        });
        return spinner;
    }

}
