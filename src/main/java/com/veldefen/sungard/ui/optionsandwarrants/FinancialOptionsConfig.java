/*
 * Holds the filter choices for the options screen. The defaults are all types, weeklies included,
 * three periods, six strikes near the last value, and no period until one is set.
 */
package com.veldefen.sungard.ui.optionsandwarrants;

import java.io.Serializable;

public class FinancialOptionsConfig implements Serializable {
	
	public enum OptionType {
		ALL,
		CALLS,
		PUTS;
	}
	
	public enum WeeklyType {
		NO_WEEKLY,
		INCLUDE_WEEKLY,
		WEEKLY_ONLY;
		
		private WeeklyType() {}

		/**
		 * Gives readable labels in place of the constant names, while OptionType has no such
		 * override.
		 */
		@Override
		public String toString() {
			switch(this) {
			case NO_WEEKLY:
				return "No Weekly";
			case INCLUDE_WEEKLY:
				return "Include Weekly";
			case WEEKLY_ONLY:
				return "Weekly Only";
			default:
				return super.toString();
			}
		}
	}
	
	public OptionType optionType = OptionType.ALL;
	
	public WeeklyType weeklyType = WeeklyType.INCLUDE_WEEKLY;
	
	/**
	 * Null until set, and it holds a raw period key rather than a formatted label.
	 */
	public String period;
	
	/**
	 * The view's spinner offers 1 up to the available period count.
	 */
	public int numberOfPeriods = 3;
	
	public int numberOfStrikesNearLastValue = 6;

	public int getNumberOfPeriods() {
		return numberOfPeriods;
	}

	public int getNumberOfStrikesNearLastValue() {
		return numberOfStrikesNearLastValue;
	}

	public OptionType getOptionType() {
		return optionType;
	}

	public String getPeriod() {
		return period;
	}

	public WeeklyType getWeeklyType() {
		return weeklyType;
	}

	public void setNumberOfPeriods(final int numberOfPeriods) {
		this.numberOfPeriods = numberOfPeriods;
	}

	public void setNumberOfStrikesNearLastValue(final int numberOfStrikesNearLastValue) {
		this.numberOfStrikesNearLastValue = numberOfStrikesNearLastValue;
	}

	public void setOptionType(final OptionType optionType) {
		this.optionType = optionType;
	}

	public void setPeriod(final String period) {
		this.period = period;
	}

	public void setWeeklyType(final WeeklyType weeklyType) {
		this.weeklyType = weeklyType;
	}
}
