/*
 * Collects the options of one expiry month and, once the set is filled, sorts their strikes and
 * options into week-of-month groups. addOption only appends. groupStrikesByWeek should run once
 * after all options are in, since each call appends to the derived lists again.
 */
package com.veldefen.sungard.ui.optionsandwarrants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

public class MonthlyAvailableOptions implements Serializable {

    public List<OptionsObjectDto> options = new ArrayList<OptionsObjectDto>();
    public List<Integer> uniqueStrikesList = new ArrayList<Integer>();

    public List<OptionsObjectDto> weekOptions = new ArrayList<OptionsObjectDto>();

    public List<OptionsObjectDto> backupWeekOptions = new ArrayList<OptionsObjectDto>();

    public List<Integer> allStrikesOptions = new ArrayList<Integer>();
    public List<Integer> weekOptionsStrikes = new ArrayList<Integer>();
    public List<Integer> backupWeekOptionsStrikes = new ArrayList<Integer>();

    public void addOption(final OptionsObjectDto option) {
        options.add(option);
    }

    public void groupStrikesByWeek() {
        // Needs at least one option. The year and month of the first option are used for every
        // option, and Calendar counts months from zero, so month 3 is set as 2.
        final int year = options.get(0).getYear();
        final int month = options.get(0).getMonthInYear();

        final Calendar calendar = new GregorianCalendar();

        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);

        for (final OptionsObjectDto opt : options) {

            if (!uniqueStrikesList.contains(opt.getStrike())) {
                uniqueStrikesList.add(opt.getStrike());
            }
            allStrikesOptions.add(opt.getStrike());

            calendar.set(Calendar.DAY_OF_MONTH, opt.getDayInMonth());
            // WEEK_OF_MONTH follows the default locale's week rules. Options in week 4 go to
            // weekOptions, week 5 to the backup list, and other weeks to neither.
            // allStrikesOptions keeps one strike per option, duplicates included.
            final int week = calendar.get(Calendar.WEEK_OF_MONTH);
            if (week == 4) {
                weekOptions.add(opt);
                weekOptionsStrikes.add(opt.getStrike());
            } else if (week == 5) {
                backupWeekOptions.add(opt);
                backupWeekOptionsStrikes.add(opt.getStrike());
            }

        }

        Collections.sort(uniqueStrikesList);
    }

    public List<OptionsObjectDto> getOptions() {
        return options;
    }

    public List<Integer> getUniqueStrikes() {
        return uniqueStrikesList;
    }

    /**
     * Week 4 options when there are any, otherwise week 5 options, which may be empty too.
     */
    public List<OptionsObjectDto> getPreferredWeekOptions(){
        return weekOptions.isEmpty()? backupWeekOptions:weekOptions;
    }
}
