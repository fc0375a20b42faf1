/*
 * Groups a list of options into one MonthlyAvailableOptions per year-and-month key, all within the
 * constructor. From those groups it derives what the configuration view uses for its spinners: the
 * number of periods, a strike count and the period keys in sorted order.
 */
package com.veldefen.sungard.ui.optionsandwarrants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AvailableOptions implements Serializable {
    public final List<OptionsObjectDto> options;
    public int numberOfStrikes;
    public int numbersOfPeriods;
    public Map<String, MonthlyAvailableOptions> periodToOptionsMap;
    public List<String> periodList;

    public AvailableOptions(final List<OptionsObjectDto> options) {
        this.options = options;

        periodToOptionsMap = new HashMap<String, MonthlyAvailableOptions>();

        MonthlyAvailableOptions monthlyAvailableOptions;
        
        for (final OptionsObjectDto option : options) {
            // Options with the same key share one bucket, which is created the first time that key
            // appears.
            monthlyAvailableOptions = periodToOptionsMap.get(option.getYearAndMonth());

            if (monthlyAvailableOptions == null) {
                periodToOptionsMap.put(option.getYearAndMonth(), monthlyAvailableOptions = new MonthlyAvailableOptions());
            }

            monthlyAvailableOptions.addOption(option);
        }

        for (final MonthlyAvailableOptions availableOption : periodToOptionsMap.values()) {
            availableOption.groupStrikesByWeek();
            // Keeps the largest unique-strike count of any period, taken after each period is
            // grouped by week.
            if (numberOfStrikes < availableOption.getUniqueStrikes().size()) {
                numberOfStrikes = availableOption.getUniqueStrikes().size();
            }
        }
        
        numbersOfPeriods = periodToOptionsMap.size();
        // Integer halving of that maximum, so 13 unique strikes give 6 and 1 gives 0. An empty
        // option list leaves both counts at 0.
        numberOfStrikes = numberOfStrikes / 2; 
        
  	 // Periods are kept sorted.
        periodList = new ArrayList<String>(periodToOptionsMap.keySet());
        // This is a string sort, so for fixed-width yyyyMM keys the order is chronological.
        Collections.sort(periodList);
    }

    public int getNumberOfStrikes() {
        return numberOfStrikes;
    }

    public int getNumberOfPeriods() {
        return numbersOfPeriods;
    }

    public List<OptionsObjectDto> getOptions() {
        return options;
    }

    public Map<String, MonthlyAvailableOptions> getPeriodToOptionsMap() {
        return periodToOptionsMap;
    }

	public List<String> getPeriodList() {
		return periodList;
	}	
}
