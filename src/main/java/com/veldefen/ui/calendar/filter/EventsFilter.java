/*
 * Serializable filter state passed in intent extras: three importance flags and currency rows
 * keyed by currency text.
 */
package com.veldefen.ui.calendar.filter;

import com.veldefen.ui.views.CheckableItem;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EventsFilter implements Serializable {
	public static final long serialVersionUID = 1;
	public boolean high = false;
	public boolean medium = false;
	public boolean low = false;
	public Map<String, CheckableItem> ccy = new HashMap<String, CheckableItem>();
}
