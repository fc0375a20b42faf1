/*
 * Holds chart display settings as public fields with bean-style accessors: an interval, an enabled
 * flag, a label, a start and end value, and a list of item configs. The item list is created on
 * first access through getItems, so addItem never sees null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ChartSettings2 {

	public List<ItemConfig> items;
	public int interval = defaultInterval;
	public boolean enabled = false;
	public String label = "";
	public int startValue = 20;
	public int endValue = 150;
	
	/**
	 * Not final, and interval copies it when an instance is created, so a change affects only
	 * instances created afterward.
	 */
	public static  byte defaultInterval = 20;

	public void addItem(ItemConfig item) {
		getItems().add(item);
	}

	public int getInterval() {
		return interval;
	}

	public String getLabel() {
		return label;
	}

	public int getStartValue() {
		return startValue;
	}

	public int getEndValue() {
		return endValue;
	}

	/**
	 * Reading the public items field directly can still give null before this runs.
	 */
	public List<ItemConfig> getItems() {
		if (items == null) {
			items = new ArrayList<ItemConfig>();
		}
		return items;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setStartValue(int fromTime) {
		this.startValue = fromTime;
	}

	public void setEndValue(int toTime) {
		this.endValue = toTime;
	}
}
