/*
 * Checkable entry for the calendar filter, built from a plain label, as for a currency, or from an
 * Importance whose label comes through the app context and is kept in importance.
 */
package com.veldefen.ui.calendar;

import com.veldefen.calendar.Importance;
import com.veldefen.ui.views.CheckableItem;

import unnamed.NavigationHelper;

public class CalendarCheckableItem extends CheckableItem
{

    public static final long serialVersionUID = 1L;
    
    public Importance importance = null;
    
    public CalendarCheckableItem(String label, boolean value)
    {
        super(label, value);
    }

    public CalendarCheckableItem(Importance imp, boolean checked)
    {
        this(imp.getLabel(NavigationHelper.appContext), checked);
        this.importance = imp;
    }

}
