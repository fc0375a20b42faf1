/*
 * Edits a time-and-sales range made of a timescale, a start time and an end time, where an end of
 * -1 means the range stays live up to now. launch passes the caller's config through the intent,
 * and onCreate copies it into config or builds an 18-minute default ending now. onCreate then
 * wires one click listener to the timescale, date and time views. The date pickers, time pickers
 * and the timescale popup write into config, then redraw the labels and the interval text. Back,
 * up and the home button all go through handleExit, which sets config as the result only when it
 * differs from the one passed in and the user picks save.
 */
package com.veldefen.sungard.ui.timeandsales;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.veldefen.ui.BaseActivity;
import com.veldefen.ui.actionbar.ActionBarView;
import com.veldefen.ui.chart.ToolBarChart;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import unnamed.ColorTheme;
import unnamed.OptionsDialog;
import unnamed.BaseFragment;
import unnamed.ConverterPopup;
import unnamed.LayoutIds;
import unnamed.MenuItem2;
import unnamed.StringRes;
import unnamed.ThemeHelper;
import unnamed.ThemeResourceIds;
import unnamed.ViewIds;

public class TsConfigurationActivity extends BaseActivity {

    /**
     * The caller receives the edited config in onActivityResult under
     * "com.veldefen.timeandsalescfg". A lastUpdate of -1 makes timescale ranges count back from
     * the current time.
     */
    public static void launch(BaseFragment fragment, int req, TimeAndSalesConfig config, long lastUpdate) {
        Intent intent = new Intent(fragment.getContext(), TsConfigurationActivity.class);
        // The cast picks the Parcelable overload of putExtra; TimeAndSalesConfig is also
        // Serializable, so without it the call would match both overloads and not compile.
        intent.putExtra("com.veldefen.timeandsalescfg", (Parcelable) config);
        intent.putExtra("lastUpdate", lastUpdate);
        fragment.startActivityForResult(intent, req);
    }

    /**
     * Both formats use medium style with the US locale, so the labels read the same whatever the
     * device locale is; they are shared by all instances.
     */
    public static final DateFormat DATE_FORMAT = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
    public static final DateFormat TIME_FORMAT = DateFormat.getTimeInstance(DateFormat.MEDIUM, Locale.US);

    /**
     * Parallel arrays filled in onCreate: timescaleValues[i] is the value stored in config when
     * the label timescaleLabels[i] is chosen.
     */
    public int[] timescaleValues;
    public String[] timescaleLabels;
    /**
     * Base time for computeRange. onCreate reads it only when a config extra is present, using -1
     * if the key is missing; otherwise the field keeps 0.
     */
    public long lastUpdate;

    /**
     * Working copy that the pickers and the timescale popup edit in place; this object is what a
     * save returns.
     */
    public TsConfigurationActivity.TimeAndSalesConfig config;

    public TextView timescaleView;
    public TextView startDateView;
    public TextView endDateView;
    public TextView startTimeView;
    public TextView endTimeView;
    public TextView loadingView;
    public TextView intervalView;

    /**
     * Compares the working config with the extra the activity started with, using equals over
     * timescale, start and end. A missing bundle or extra counts as a change. So does an incoming
     * config with start -1, because onCreate replaces it with a default.
     */
    public final boolean hasConfigChanged() {
        final Bundle bundle = getIntent().getExtras();
        if (bundle == null) return true;

        TimeAndSalesConfig c = bundle.getParcelable("com.veldefen.timeandsalescfg");
        return c == null || !c.equals(config);
    }

    /**
     * Save puts config in the result with RESULT_OK and discard sets RESULT_CANCELED. Each button
     * then runs onConfirm, so the caller's action (finish, in handleExit) runs only after a result
     * is set.
     */
    public final void confirmDiscard(final Runnable onConfirm) {
        String message = getString(StringRes.tns_chart_confirm_discard);

        OptionsDialog alertDialogBuilder = new OptionsDialog(this);
        alertDialogBuilder.setIconResource(android.R.drawable.ic_dialog_alert);
        alertDialogBuilder.setTitle(StringRes.application_name);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.addButton(DialogInterface.BUTTON_POSITIVE, StringRes.button_save_changes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent response = new Intent().putExtra("com.veldefen.timeandsalescfg", (Parcelable) config);
                setResult(RESULT_OK, response);
                onConfirm.run();
            }
        });

        alertDialogBuilder.addButton(DialogInterface.BUTTON_NEGATIVE, StringRes.button_discard_changes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                setResult(RESULT_CANCELED);
                onConfirm.run();
            }
        });

       alertDialogBuilder.show();
    }

    /**
     * Common exit path. With no change it finishes without calling setResult, so the caller gets
     * the activity's default result.
     */
    public final void handleExit() {
        if (hasConfigChanged()) {
            confirmDiscard(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });

        } else {
            finish();
        }
    }

    /**
     * Up and home clicks reach handleExit, like back, so they get the same discard prompt.
     */
    @Override
    public final void goUp(View chrome) {
        handleExit();
    }

    @Override
    public boolean onHomeClick(View chrome) {
        goUp(chrome);
        return true;
    }

    @Override
    public final void onBackPressed() {
        handleExit();
    }

    // An end date of -1 means the range runs up to now (live)
    public static boolean isInFuture(long time) {
        return time >= System.currentTimeMillis() || time == -1;
    }

    /**
     * Order matters here: config must exist before refreshDisplays and the timescale lookup read
     * it, and the views must be found before the listener and refreshDisplays touch them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a valid session it returns before setContentView, and every view field stays
        // null.
        if (!isSessionValid()) return;

        setContentView(LayoutIds.time_and_sales_config_dialog);

        final Bundle bundle = getIntent().getExtras();

        if (bundle != null && bundle.getParcelable("com.veldefen.timeandsalescfg") != null) {
            TimeAndSalesConfig conf = bundle.getParcelable("com.veldefen.timeandsalescfg");
            lastUpdate = bundle.getLong("lastUpdate", -1L);

            // An incoming start of -1 is not taken over: config stays null and falls to the
            // default below. Otherwise a new instance is built, so edits to config never alter
            // conf.
            if (TsConfigurationActivity.TimeAndSalesConfig.getStartDateOf(conf) != -1)
                config = new TimeAndSalesConfig(TsConfigurationActivity.TimeAndSalesConfig.getTimescaleOf(conf),
                        TsConfigurationActivity.TimeAndSalesConfig.getStartDateOf(conf),
                        TsConfigurationActivity.TimeAndSalesConfig.getEndDateOf(conf));

        }

        // Default range: timescale 0, a fixed end at the current time (not -1), and a start
        // 1,080,000 ms earlier.
        if (config == null) {
            // substitute for default
            long end = System.currentTimeMillis();
            //by default: 18 minutes interval
            long start = end - 1080000;
            config = new TimeAndSalesConfig(0, start, end);
        }

        // Values and labels come from ToolBarChart.ChartMenuItems after load(); index i of one
        // array pairs with index i of the other.
        ToolBarChart.ChartMenuItems menuItems = new ToolBarChart.ChartMenuItems();
        menuItems.load();
        timescaleValues = menuItems.intervalIds;
        timescaleLabels = menuItems.intervalNames;

        final ColorTheme appSettings = getBaseApplication().getSessionInfo();
        final View root = findViewById(ViewIds.root);
        root.setBackgroundColor(appSettings.getConfiguredIconColor());

        View content = findViewById(ViewIds.content);
        content.setBackgroundColor(appSettings.getPanelColor());

        ThemeHelper.applyThemeText((TextView) content);

        intervalView = (TextView) findViewById(ViewIds.interval);
        intervalView.setBackgroundColor(appSettings.getPanelColor());
        ThemeHelper.applyThemeText(intervalView);
        timescaleView = (TextView) findViewById(ViewIds.timescale);

        TextView from      = (TextView) findViewById(ViewIds.from_label);
        TextView to        = (TextView) findViewById(ViewIds.to_label);

        startDateView = (TextView) findViewById(ViewIds.start_date);
        startTimeView = (TextView) findViewById(ViewIds.start_time);
        endDateView   = (TextView) findViewById(ViewIds.end_date);
        endTimeView   = (TextView) findViewById(ViewIds.end_time);
        loadingView   = (TextView) findViewById(ViewIds.loading);

        ThemeHelper.applyThemeText(timescaleView);
        ThemeHelper.applyThemeText(from);
        ThemeHelper.applyThemeText(to);
        ThemeHelper.applyThemeText(startDateView);
        ThemeHelper.applyThemeText(startTimeView);
        ThemeHelper.applyThemeText(endDateView);
        ThemeHelper.applyThemeText(endTimeView);
        ThemeHelper.applyThemeText(loadingView);

        // One listener serves six views and dispatches on view id. The loading view opens the end
        // time picker because it takes the end time's place while the range is live.
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                final int id = v.getId();
                if (id == ViewIds.timescale) showTimescaleMenu(v);
                else if (id == ViewIds.start_date) showDatePicker(true, v);
                else if (id == ViewIds.end_date)  showDatePicker(false, v);
                else if (id == ViewIds.start_time) showTimePicker(true, v);
                else if (id == ViewIds.end_time || id == ViewIds.loading) showTimePicker(false, v);
            }
        };

        timescaleView.setOnClickListener(listener);
        startDateView.setOnClickListener(listener);
        startTimeView.setOnClickListener(listener);
        endDateView.setOnClickListener(listener);
        endTimeView.setOnClickListener(listener);
        loadingView.setOnClickListener(listener);

        // Fills the four date and time labels and the interval text before the live check below
        // can swap the end time for the loading view.
        refreshDisplays();

        // Shows the label whose value equals config's timescale; with no match the view keeps its
        // layout text.
        for (int c = 0; c < timescaleValues.length; c++) {
            if (config.getTimescale() == timescaleValues[c]) {
                timescaleView.setText(timescaleLabels[c]);
                break;
            }
        }

        // A live end (-1), or one not yet past, hides the end time and shows the loading view
        // instead.
        if (isInFuture(TimeAndSalesConfig.getEndDateOf(config)))
            showLoadingFor(this); //hide end date

         // Sends the action bar's home click to goUp, so it also goes through the discard check.
         ActionBarView.HomeClickInterceptor interceptor = new ActionBarView.HomeClickInterceptor() {
            @Override
            public boolean handleHomeClick(View home) {
                goUp(home);
                return true;
            }
        };

        actionBar.setTitle("Configuration");
        actionBar.setDisplayOptions(14);
        actionBar.setOnMenuListener(interceptor);
    }

    /**
     * Static forwarders used by the anonymous listeners; each one calls the instance method on the
     * given activity.
     */
    private static void showLoadingFor(final TsConfigurationActivity saf) {
        saf.showLoading();
    }

    private static void showContentFor(final TsConfigurationActivity saf) {
        saf.showContent();
    }

    private static void refreshIntervalFor(final TsConfigurationActivity saf) {
        saf.refreshInterval();
    }

    private static void refreshDisplaysFor(final TsConfigurationActivity saf) {
        saf.refreshDisplays();
    }

    /**
     * Live mode: the loading view stands in for the end time. showContent reverses it, and the two
     * views are switched together.
     */
    public final void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        endTimeView.setVisibility(View.GONE);
    }

    public final void showContent() {
        loadingView.setVisibility(View.GONE);
        endTimeView.setVisibility(View.VISIBLE);
    }

    /**
     * Opens a date picker seeded with the start or end date. Picking changes only the year, month
     * and day. The calendar starts at the stored moment (now for a live end), so the result keeps
     * that time of day.
     */
    public final void showDatePicker(final boolean from, View anchor) {

        final long millis = from ? TimeAndSalesConfig.getStartDateOf(config) : TimeAndSalesConfig.getEndDateOf(config);
        final Calendar today = new GregorianCalendar();
        today.setTimeInMillis(millis);

        Context context = new ContextThemeWrapper(this, ThemeResourceIds.picker_dialog);

        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                GregorianCalendar calendar = new GregorianCalendar();
                calendar.setTimeInMillis(millis == -1 ? System.currentTimeMillis() : millis);
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);

                long time = calendar.getTimeInMillis();

                if (from) {
                    TimeAndSalesConfig.setStartDateOf(config, time);
                    startDateView.setText(DATE_FORMAT.format(new Date(time)));
                } else {
                    // An end date at or after now becomes -1, which makes the range live; a past
                    // date is stored as picked. The label shows the picked date in both cases.
                    if (isInFuture(time)) {
                        TimeAndSalesConfig.setEndDateOf(config, -1);
                        showLoadingFor(TsConfigurationActivity.this);
                    }
                    else {
                        showContentFor(TsConfigurationActivity.this);
                        TimeAndSalesConfig.setEndDateOf(config, time);
                    }
                    endDateView.setText(DATE_FORMAT.format(new Date(time)));
                }

                // Only the interval text is redrawn; the time labels keep their values.
                refreshIntervalFor(TsConfigurationActivity.this);
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));

        DatePicker picker = dialog.getDatePicker();

        // getDateRange gives {min, max}, and -1 on a side means no limit, so a live end leaves the
        // maximum open.
        long[] lim = getDateRange(from);

        if (lim[0] != -1)
            picker.setMinDate(lim[0]);

        if (lim[1] != -1)
                 picker.setMaxDate(lim[1]);

        dialog.show();

    }

    public final void showTimePicker(final boolean from, View anchor) {
        // Seeds a 24-hour time picker with the start or end time. A live end (-1) is seeded with
        // the current time, and the listener edits that same moment.
        final long date = from
                ? TimeAndSalesConfig.getStartDateOf(config)
                : TimeAndSalesConfig.getEndDateOf(config);

        final long millis = date == -1 ? System.currentTimeMillis() : date;

        final Calendar calendar = new GregorianCalendar();

        calendar.setTimeInMillis(millis);

        Context context = new ContextThemeWrapper(this, ThemeResourceIds.picker_dialog);

        TimePickerDialog dialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                // Starts at the seeded moment and sets only the hour and minute. The result
                // therefore keeps that date and its seconds and milliseconds.
                GregorianCalendar calendar = new GregorianCalendar();
                calendar.setTimeInMillis(millis);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);

                long time = calendar.getTimeInMillis();

                if (from) {
                    TimeAndSalesConfig.setStartDateOf(config, time);
                    startTimeView.setText(TIME_FORMAT.format(new Date(time)));
                } else {
                    // As in the date picker, an end at or after now becomes -1 and switches to the
                    // loading view.
                    if (isInFuture(time)) {
                        TimeAndSalesConfig.setEndDateOf(config, -1);
                        showLoadingFor(TsConfigurationActivity.this);
                    } else {
                        // A past end must come after the start. Example: start 10:00 and end 09:30
                        // on the same day give a negative difference, so a toast shows and the
                        // method returns before config or any label changes.
                        if (time - TimeAndSalesConfig.getStartDateOf(config) <= 0) {
                            Toast.makeText(getApplicationContext(), "Invalid time interval", Toast.LENGTH_LONG).show();
                            return;
                        }
                        showContentFor(TsConfigurationActivity.this);
                        TimeAndSalesConfig.setEndDateOf(config, time);
                    }
                    endTimeView.setText(TIME_FORMAT.format(new Date(time)));
                }

                refreshIntervalFor(TsConfigurationActivity.this);
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),  true);

        dialog.show();
    }

    /**
     * Lists every timescale label in a popup and checks the entry whose value equals config's
     * timescale.
     */
    public final void showTimescaleMenu(View view) {
        final ConverterPopup popup = new ConverterPopup(TsConfigurationActivity.this, view);

        final ArrayList<MenuItem2> entries = new ArrayList<MenuItem2>();
        for (int i = 0; i < timescaleValues.length; i++) {
            final int index = i;
            final MenuItem2 entry = new MenuItem2(timescaleLabels[i], new View.OnClickListener() {
                public void onClick(View v) {
                    timescaleView.setText(timescaleLabels[index]);

                    config.setTimescale(timescaleValues[index]);

                    // Choosing a timescale drops any dates picked by hand. computeRange gives a
                    // new start counted back from lastUpdate and an end of -1, so the view
                    // switches to loading and all labels are redrawn.
                    long[] range = computeRange(config.getTimescale(), lastUpdate);

                    config.setStartDate(range[0]);
                    config.setEndDate(range[1]);
                    showLoadingFor(TsConfigurationActivity.this);

                    refreshDisplaysFor(TsConfigurationActivity.this);
                }
            }, false, config.getTimescale() == timescaleValues[i], 0);
            entries.add(entry);
        }

        popup.addItemGroup(entries, 0);

        popup.show(false);
    }

    /**
     * Counts back from lastUpdate, or from now when it is -1. The look-back steps up at the
     * timescale thresholds 60, 3600 and 86400. Example: timescale 300 and lastUpdate
     * 1,000,000,000,000 fall in the one-day band, giving start 999,913,600,000 and end -1.
     */
    public static long[] computeRange(int timescaleValue, long lastUpdate) {
        long now = lastUpdate == -1 ? System.currentTimeMillis(): lastUpdate ;
        long delta = timescaleValue < 60 ? 5 * 60000 : (timescaleValue < 60 * 60 ? TimeUnit.DAYS.toMillis(1) : (timescaleValue < 60 * 60 * 24 ? TimeUnit.DAYS.toMillis(7) : TimeUnit.DAYS.toMillis(356))); // 5 minutes, 1 day, 7 days or 356 days
        // The end is -1 in every case, so each range built here is live.
        long end = -1;
        long start = now - delta;

        return new long[]{start, end};
    }

    /**
     * Writes the span from start to end (now when end is -1) as days plus remainders, each
     * remainder taking away the whole larger units. Example: 90,061,000 ms gives 1d 1h 1m 1s.
     * Timescale 0 shows down to seconds, below 3600 down to minutes, below 86400 down to hours,
     * and otherwise days only, so the same span at timescale 86400 reads "Interval 1d".
     */
    @SuppressLint("SetTextI18n")
    public final void refreshInterval() {
        long millis = TimeAndSalesConfig.getEndDateOf(config) == -1 ? System.currentTimeMillis() : TimeAndSalesConfig.getEndDateOf(config);

        long delta = millis - config.getStartDate();

        long days = TimeUnit.MILLISECONDS.toDays(delta);
        long hours = TimeUnit.MILLISECONDS.toHours(delta) -
                TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(delta));
        long minute = TimeUnit.MILLISECONDS.toMinutes(delta) -
                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(delta));
        long second = TimeUnit.MILLISECONDS.toSeconds(delta) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(delta));

        if (TimeAndSalesConfig.getTimescaleOf(config) == 0) {
            String interval = days + "d " + hours + "h " + minute + "m " + second + "s";
            intervalView.setText("Interval " + interval);
        }
        else if (TimeAndSalesConfig.getTimescaleOf(config) < 3600) {
            String interval = days + "d " + hours + "h " + minute + "m";
            intervalView.setText("Interval " + interval);
        }
        else if (TimeAndSalesConfig.getTimescaleOf(config) < 86400) {
            String interval = days + "d " + hours + "h";
            intervalView.setText("Interval " + interval);
        }
        else {
            String interval = days + "d";
            intervalView.setText("Interval " + interval);
        }
    }

    /**
     * Redraws all four labels from config, putting the current time in for a live end, then
     * redraws the interval. It leaves the loading and end-time visibility as they are.
     */
    public final void refreshDisplays() {
        long end = (TimeAndSalesConfig.getEndDateOf(config) == -1) ? System.currentTimeMillis() : TimeAndSalesConfig.getEndDateOf(config);
        startTimeView.setText(TIME_FORMAT.format(new Date(TimeAndSalesConfig.getStartDateOf(config))));
        endTimeView.setText(TIME_FORMAT.format(new Date(end)));

        startDateView.setText(DATE_FORMAT.format(new Date(TimeAndSalesConfig.getStartDateOf(config))));
        endDateView.setText(DATE_FORMAT.format(new Date(end)));

        refreshInterval();
    }

    /**
     * Returns {min, max} for the date picker. The start may go back to GregorianCalendar(1970, 1,
     * 1), which is 1 February 1970 local time since months count from zero, and no later than the
     * end. The end may not go before the start or past its current value.
     */
    public final long[] getDateRange(boolean from) {
        final long startDate = TimeAndSalesConfig.getStartDateOf(config);
        final long endDate = TimeAndSalesConfig.getEndDateOf(config);

        if (from) return new long[]{new GregorianCalendar(1970, 1, 1).getTimeInMillis(), endDate};
        else return new long[]{startDate, endDate};
    }

    /**
     * Value holding timescale, start and end in epoch milliseconds, with end -1 for a live range.
     * It is Parcelable for intents and also Serializable. equals and hashCode cover all three
     * fields, and hasConfigChanged relies on that.
     */
    public static class TimeAndSalesConfig implements Parcelable, Serializable {

        /**
         * Static accessors that read or write the given config's fields directly; the setters
         * return the value written.
         */
        public static long getStartDateOf(TsConfigurationActivity.TimeAndSalesConfig condition) {
            return condition.startDate;
        }

        public static long setStartDateOf(TsConfigurationActivity.TimeAndSalesConfig condition, long start) {
            condition.startDate = start;
            return start;
        }

        public static int getTimescaleOf(TsConfigurationActivity.TimeAndSalesConfig condition) {
            return condition.timescale;
        }

        public static long getEndDateOf(TsConfigurationActivity.TimeAndSalesConfig condition) {
            return condition.endDate;
        }

        public static long setEndDateOf(TsConfigurationActivity.TimeAndSalesConfig condition, long end) {
            condition.endDate = end;
            return end;
        }

        public int timescale;
        public long startDate;
        public long endDate;

        public TimeAndSalesConfig(int timescale, long startDate, long endDate) {
            this.timescale = timescale;
            this.startDate = startDate;
            this.endDate = endDate;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof TimeAndSalesConfig)) return false;

            TimeAndSalesConfig that = (TimeAndSalesConfig) o;

            if (timescale != that.timescale) return false;
            if (startDate != that.startDate) return false;
            if (endDate != that.endDate) return false;

            return true;
        }

        /**
         * Folds each long into an int by XOR of its high and low halves and combines the parts
         * with 31. It matches equals, so equal configs hash alike.
         */
        @Override
        public int hashCode() {
            int result = timescale;
            result = 31 * result + (int) (startDate ^ (startDate >>> 32));
            result = 31 * result + (int) (endDate ^ (endDate >>> 32));
            return result;
        }

        public long getEndDate() {
            return endDate;
        }

        public long getStartDate() {
            return startDate;
        }

        public int getTimescale() {
            return timescale;
        }

        public void setEndDate(long endDate) {
            this.endDate = endDate;
        }

        public void setStartDate(long startDate) {
            this.startDate = startDate;
        }

        public void setTimescale(int timescale) {
            this.timescale = timescale;
        }

        @Override
        public int describeContents() {
           return 0;
        }

        /**
         * Writes int, long, long; the Parcel constructor must read them back in this same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(timescale);
            dest.writeLong(startDate);
            dest.writeLong(endDate);
        }

        public TimeAndSalesConfig(Parcel in) {
            timescale = in.readInt();
            startDate = in.readLong();
            endDate = in.readLong();
        }

        /**
         * Lets Android rebuild the config from a parcel, as bundle.getParcelable does in this
         * activity.
         */
        public static final Creator<TimeAndSalesConfig> CREATOR = new Creator<TimeAndSalesConfig>() {
            @Override
            public TimeAndSalesConfig createFromParcel(Parcel p) {
                return new TimeAndSalesConfig(p);
            }

            @Override
            public TimeAndSalesConfig[] newArray(int size) {
                return new TimeAndSalesConfig[size];
            }
        };
    }
}
