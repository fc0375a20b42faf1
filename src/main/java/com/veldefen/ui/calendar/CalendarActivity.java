/*
 * Displays calendar events either one week at a time or, when started with a search intent, as the
 * results of a query. In week mode, weeks holds EventListListener objects newest first (index 0 is
 * next week, 1 this week, higher indexes older), and weekIndex points into it. The previous and
 * next handlers extend that list at either end, while CalendarApi loads weeks or returns ones it
 * already holds. Load results come back through loadListener, which sorts events, merges their
 * currencies into the filter and re-enables the week buttons that were disabled during loading.
 * The filter is saved in user preferences and exchanged with the filter screen through request
 * code 2000.
 */
package com.veldefen.ui.calendar;

import android.app.SearchManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SearchRecentSuggestionsProvider;
import android.os.Build;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.text.Layout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldefen.calendar.Event;
import com.veldefen.ui.BaseActivity;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.actionbar.ActionBarView;
import com.veldefen.ui.calendar.filter.CalendarFilterActivity;
import com.veldefen.ui.calendar.filter.EventsFilter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import unnamed.AppContext;
import unnamed.CalendarApi;
import unnamed.CalendarEventList;
import unnamed.CalendarEventListView;
import unnamed.ColorTheme;
import unnamed.DimenIds2;
import unnamed.DrawableIds2;
import unnamed.EventCalendar;
import unnamed.EventListController;
import unnamed.EventListListener;
import unnamed.LayoutIds3;
import unnamed.MenuItem2;
import unnamed.NavigationHelper;
import unnamed.ResourceIds;
import unnamed.StringUtils;
import unnamed.UserSettingsStore;
import unnamed.ViewIds;
import unnamed.AppUtils;

public class CalendarActivity
    extends BaseActivity
{
    /**
     * True when the activity was started with ACTION_SEARCH; it decides which list controller and
     * callback are built, whether the callback is registered on resume and which action bar is
     * shown.
     */
    public boolean searchMode;
    /**
     * A CalendarEventList in week mode and a CalendarEventListView in search mode; the cast in
     * showCurrentWeek and the instanceof checks in the search callback rely on this.
     */
    public EventListController listAdapter;
    public CalendarApi.CalendarCallback loadListener;
    /**
     * The week on screen; callbacks compare against it by identity, so it must be the same object
     * that is stored in weeks.
     */
    public EventListListener currentWeek;
    public List<EventListListener> weeks = new ArrayList<EventListListener>();
    /**
     * Null until restored from preferences, taken from the intent or returned by the filter
     * screen; addCurrencyFilters does nothing while it is null.
     */
    public EventsFilter filter;
    
    public int weekIndex = 1; // 0 : next week, 1 : this week, 2: one week back,...
    public Calendar weekCalendar; // start of the oldest created week
    /**
     * Bounds in epoch milliseconds of the week built most recently, -1 until the first one is
     * computed.
     */
    public long weekStart = -1;
    public long weekEnd = -1;
    /**
     * Children of the week button bar, collected on first disable or line adjustment; null before
     * that.
     */
    public List<View> weekButtons;
    /**
     * The week containing the moment the activity was set up; thisWeek returns to it.
     */
    public EventListListener baseWeek;

    /**
     * The authority of CalendarSuggestionsProvider (the string calendarSuggestionsAuthority).
     */
    public static final String sharedKey = com.sungard.R.class.getPackage().getName() + ".calendar.suggestions";

    /**
     * Starts the application's splash activity, not kept in history, instead of the platform
     * search; returning false tells the framework that no search UI was started.
     */
    @Override
    public boolean onSearchRequested()
    {
        BaseApplication bapp = getBaseApplication();
        Intent data = new Intent(this, bapp.getSplashClass());
        data.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(data);
        
        return false;
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);

        // Nothing is set up when the session is invalid, so every field keeps its default.
        if (isSessionValid())
        {
            searchMode = false;
            ColorTheme theme = getBaseApplication().getColorTheme();
            setContentView(LayoutIds3.calendar);
            findViewById(ViewIds.calendarRoot).setBackgroundColor(theme.getConfiguredIconColor());

            if (Intent.ACTION_SEARCH.equals(getIntent().getAction()))
            {
                searchMode = true;
                setupSearchMode();
            }
            else
            {
                setupCalendarMode();
            }
            setupActionBar();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Drops the registration that onResume made on the shared CalendarApi instance.
        CalendarApi.getInstance().unregister();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Search results arrive through the callback handed to the list view, so only week mode
        // registers with CalendarApi.
        if (!searchMode)
        {
            CalendarApi.getInstance().register(loadListener);
        }
        
        // The saved filter is read only while none is set; later changes come through
        // onActivityResult, which writes them back under the same key.
        if (filter == null)
        {
            SharedPreferences prefs = UserSettingsStore.getDefaultPreferences(this, getBaseApplication().getConnection().getUserSession().getPreferencesName());
            
            String filterStr = prefs.getString("calendar_filter", null);
            if (filterStr != null)
            {
                filter = (EventsFilter) AppUtils.deserialize(filterStr);
                listAdapter.adapter.setFilter(filter);
            }
        }
    }

    public final void setupActionBar()
    {
        List<MenuItem2> activeItems = new ArrayList<MenuItem2>();
        MenuItem2 filterItem = new MenuItem2(getString(ResourceIds.filter), new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openFilter();
            }
        });
        activeItems.add(filterItem);

        // Search mode gets only the filter item and an Up handler that reports the home click as
        // handled; week mode adds overflow and search items and a loading label that jumps to the
        // current week when tapped.
        if (searchMode)
        {
            ActionBarView.HomeClickInterceptor listener = new ActionBarView.HomeClickInterceptor()
            {
                @Override
                public boolean handleHomeClick(View v)
                {
                    goUp(v);
                    return true;
                }
            };  
            setActionBarTitleItemsAndListener(activeItems, 14, getString(ResourceIds.calendarSearchTitle), listener);
        }
        else
        {
            MenuItem2 overflowItem = createOverflowItem();
            activeItems.add(overflowItem);
            
            MenuItem2 searchMenuItem = new MenuItem2(getString(ResourceIds.search), new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    globalSearch(v);
                }
            });
            searchMenuItem.setLevel(DrawableIds2.ACTION_BAR_BUTTON_SEARCH_RESOURCEID);
            activeItems.add(searchMenuItem);
            
            actionBar.setTabs(activeItems);
            
            actionBar.setTitleRes(ResourceIds.calendarTitle);
            View loadingView = createLoadingView();
            actionBar.setCustomView(loadingView);
            loadingView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showCurrentWeek(v);
                }
            });
        }
    }

    /**
     * Same navigation as onSearchRequested, started from the search menu item.
     */
    public void globalSearch(View v)
    {
        BaseApplication bapp = getBaseApplication();
        Intent i = new Intent(this, bapp.getSplashClass());
        i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(i);
    }

    public final View createLoadingView()
    {
        TextView loading = new TextView(this);
        loading.setTextColor(NavigationHelper.getSettingsHolder().getNormalFontColorOrDefault());
        loading.setText(ResourceIds.loading);
        // The dimension is already converted to pixels, hence COMPLEX_UNIT_PX.
        loading.setTextSize(TypedValue.COMPLEX_UNIT_PX, BaseApplication.resources.getDimension(DimenIds2.ACTION_BAR_TITLE_TEXT_SIZE_RESOURCEID));
        loading.setTextColor(NavigationHelper.getSettingsHolder().getActionBarFontColor());

        LinearLayout loadingWrapper = new LinearLayout(this);
        loadingWrapper.addView(loading);
        // Ten density-independent pixels turned into pixels; at density 2.0 this is 20 px of left
        // padding.
        int leftSpace = (int)(10 * BaseApplication.density);
        loadingWrapper.setPadding(leftSpace, 0, 0, 0);
        
        // Full height lets CENTER_VERTICAL center the label within its parent.
        ViewGroup.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
        loadingWrapper.setLayoutParams(layout);
        loadingWrapper.setGravity(Gravity.CENTER_VERTICAL);
        return loadingWrapper;
    }

    /**
     * On first use, collects the week bar's children, then disables all of them; this runs while a
     * week is loading, so navigation stays off until onLoadFinished enables them again.
     */
    public final void disableWeekButtons()
    {
        if (weekButtons == null)
        {
            weekButtons = new ArrayList<View>();
            
            ViewGroup panel = (ViewGroup)findViewById(ViewIds.weekButtonBar);
            int cc = panel.getChildCount();
            for (int i = 0; i < cc; i++)
            {
                View v = panel.getChildAt(i);
                weekButtons.add(v);
                v.setEnabled(false);
            }
        }
        else
        {
            for (View v : weekButtons)
            {
                v.setEnabled(false);
            }
        }
    }

    /**
     * Does nothing until disableWeekButtons or collectWeekButtons has filled weekButtons.
     */
    public final void enableWeekButtons()
    {
        if (weekButtons != null)
        {
            for (View v : weekButtons)
            {
                v.setEnabled(true);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 2000 is the request code used by openFilter; cancelled or other results leave the filter
        // unchanged.
        if (requestCode == 2000 && resultCode == RESULT_OK)
        {
            filter = (EventsFilter) data.getSerializableExtra("com.veldefen.calendar_filter");
            listAdapter.adapter.setFilter(filter);
            
            SharedPreferences prefs = UserSettingsStore.getDefaultPreferences(this, getBaseApplication().getConnection().getUserSession().getPreferencesName());
            // A null filter from the filter screen removes the saved entry instead of storing
            // null; commit writes synchronously.
            if (filter != null)
                prefs.edit().putString("calendar_filter", StringUtils.serialize(filter)).commit();
            else
                prefs.edit().remove("calendar_filter").commit();
        }
    }

    public void openFilter()
    {
        Intent data = new Intent(this, CalendarFilterActivity.class);
        // The current filter, possibly null, is passed so the filter screen starts from it.
        data.putExtra("com.veldefen.calendar_filter", filter);
        startActivityForResult(data, 2000);
    }

    public void thisWeek(View view)
    {
        // The index is looked up again because nextWeek inserts at the front of weeks, which
        // shifts the base week's position.
        weekIndex = weeks.indexOf(baseWeek);
        
        currentWeek = baseWeek;
        listAdapter.setListener(currentWeek);
        refreshIfStale(currentWeek);
    }

    /**
     * Looks up the stored week covering the current time; if CalendarApi has none, falls back to
     * the base week, otherwise shows that week and scrolls the list to now.
     */
    public void showCurrentWeek(View view)
    {
        long time = System.currentTimeMillis();
        EventListListener week = getWeekAt(time);

        if (week == null)
        {
            thisWeek(null);
        }
        else
        {
            this.currentWeek = week;
            this.weekIndex = weeks.indexOf(week);
            listAdapter.setListener(currentWeek);
            // In week mode listAdapter is a CalendarEventList, which provides scrollToDate.
            CalendarEventList list = (CalendarEventList)listAdapter;
            list.scrollToDate(time);
            refreshIfStale(currentWeek);
        }
    }

    /**
     * Moves toward newer weeks by lowering weekIndex. Going below 0 means no newer week exists
     * yet, so one running from the current week's end to seven days later is built and inserted at
     * index 0; e.g. if the current week ends at day D, the new week spans D to D+7.
     */
    public void nextWeek(View view)
    {
        
        weekIndex--;
        
        if (weekIndex < 0)
        {
            weekIndex = 0;
            
            // no next week while the current week has no events
            if (currentWeek.events.isEmpty()) 
            {
                return;
            }
            // the next week starts at the end of the current week
            GregorianCalendar calendar = new GregorianCalendar();
            weekStart = currentWeek.end;
            
            calendar.setTimeInMillis(weekStart);
            
            calendar.add(java.util.Calendar.DATE, 7);
            
            weekEnd =  calendar.getTimeInMillis();
            currentWeek = new EventListListener();
            currentWeek.end = weekEnd;
            currentWeek.start = weekStart;
            
            // Reuses a week CalendarApi already holds for these bounds; otherwise the new object
            // is loaded and filled through loadListener.
            EventListListener existingWeek = CalendarApi.getInstance().getWeek(currentWeek.start, currentWeek.end);
            if (existingWeek == null)
            {
                CalendarApi.getInstance().loadWeek(currentWeek, loadListener);
            }
            else
            {
                // Stored events bypass onWeekLoaded, so their currencies are merged into the
                // filter here.
                addCurrencyFilters(CalendarApi.getInstance().getEvents());
                currentWeek = existingWeek; 

                listAdapter.hideEmptyView();
                listAdapter.onEventsLoaded(currentWeek.events);
            }

            // Whichever object is shown, stored or new, is the one put in weeks, which keeps the
            // identity checks in the callbacks valid.
            weeks.add(0, currentWeek);
        }
        else
        {
            // A newer week that already exists is simply selected again.
            currentWeek = weeks.get(weekIndex);
        }
        
        listAdapter.hideEmptyView();
        
        // an empty first week that is not loading gets loaded with the navigation buttons disabled
        if (weekIndex == 0 && currentWeek.events.isEmpty() && !currentWeek.loading)
        {
            listAdapter.showEmptyView();
            disableWeekButtons();
            CalendarApi.getInstance().loadWeek(currentWeek, loadListener);
        }

        listAdapter.setListener(currentWeek);
        refreshIfStale(currentWeek);
    }

    /**
     * Moves toward older weeks by raising weekIndex; past the end of weeks a new oldest week is
     * appended, ending at weekCalendar's time and starting seven days earlier, so weekCalendar
     * keeps marking the oldest week's start.
     */
    public void previousWeek(View view)
    {
        weekIndex++;
        listAdapter.hideEmptyView();

        if (weekIndex >= weeks.size())
        {
            // moving to one week back
            weekEnd = weekCalendar.getTimeInMillis();
            
            // create a new week and load it
            weekCalendar.add(java.util.Calendar.DATE, -7);
            weekStart = weekCalendar.getTimeInMillis();
            currentWeek = new EventListListener();
            currentWeek.start = weekStart;
            currentWeek.end = weekEnd;
            
            EventListListener existingWeek = CalendarApi.getInstance().getWeek(currentWeek.start, currentWeek.end);
            if (existingWeek == null)
            {
                CalendarApi.getInstance().loadWeek(currentWeek, loadListener);
                listAdapter.showEmptyView();
                disableWeekButtons();
            }
            else
            {
                // As in nextWeek, stored events skip onWeekLoaded, so their currencies are merged
                // here.
                addCurrencyFilters(CalendarApi.getInstance().getEvents());
                currentWeek = existingWeek; 
                
                listAdapter.hideEmptyView();
                listAdapter.onEventsLoaded(currentWeek.events);
            }
            weeks.add(currentWeek);
            
        }
        else
        {
            // The buttons are locked and the empty view shown while the week being entered is still
            // loading.
            currentWeek = weeks.get(weekIndex);
            if (currentWeek.loading)
            {
                listAdapter.showEmptyView();
                disableWeekButtons();
            }
        }
        
        listAdapter.setListener(currentWeek);
        
        refreshIfStale(currentWeek);
    }

    /**
     * 3600000 ms is one hour. A lastLoaded of -1 marks a week never loaded, and weeks already
     * loading are skipped, so only finished loads at least an hour old are repeated; e.g. a load
     * 61 minutes ago is repeated, one 59 minutes ago is not.
     */
    public final void refreshIfStale(EventListListener week)
    {
        // reload weeks last loaded an hour or more ago
        if (!week.loading && week.lastLoaded != -1 && (System.currentTimeMillis() - week.lastLoaded) >= 3600000L)
        {
            CalendarApi.getInstance().loadWeek(week, loadListener);
        }
    }

    public final void setupSearchMode()
    {
        String query = getIntent().getStringExtra(SearchManager.QUERY);

        // DATABASE_MODE_QUERIES has to match the mode of the suggestions provider registered under
        // sharedKey.
        SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this, sharedKey, SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
        // The query goes into the calendar's recent-suggestions store, which the calendar search lists.
        suggestions.saveRecentQuery(query, null);

        // The intent's filter is used only when none is set yet.
        if (filter == null)
        {
            filter = (EventsFilter)getIntent().getSerializableExtra("com.veldefen.calendar_filter");
        }

        // Search results are sorted with the descending news-timestamp comparator before being
        // shown; of the week callbacks only onWeekChanged acts, and it just clears the empty view.
        loadListener = new CalendarApi.CalendarCallback()
        {
            @Override
            public void onEventsLoaded(List<Event> events)
            {
                Collections.sort(events, Event.comparatorByNewsTimestampDesc());
                if (listAdapter instanceof CalendarEventListView)
                {
                    CalendarEventListView adapter = (CalendarEventListView) listAdapter;
                    adapter.hideEmptyView();
                    adapter.setEvents(events);
                }
                // onLoadFinished only re-enables the week buttons, which are hidden in this mode.
                onLoadFinished(CalendarActivity.this);
            }

            @Override
            public void onCalendarLoaded(EventCalendar calendar)
            {
            }

            @Override
            public void onWeekChanged(EventListListener listener)
            {
                if (listAdapter instanceof CalendarEventListView)
                {
                    ((CalendarEventListView) listAdapter).hideEmptyView();
                }
                onLoadFinished(CalendarActivity.this);
            }

            @Override
            public void onWeekLoaded(EventListListener listener)
            {
            }
        };

        listAdapter = new CalendarEventListView(this, query, loadListener);
        FrameLayout container = (FrameLayout) findViewById(ViewIds.listContainer);
        container.addView(listAdapter.rootView);

        View buttons = findViewById(ViewIds.weekButtonBar);
        buttons.setVisibility(View.GONE);
    }

    /**
     * Builds week-mode state: placeholders for this week and the next, the list controller and the
     * first load, leaving baseWeek and the controller's listener on this week.
     */
    public final void setupCalendarMode()
    {
        // From Honeycomb on, line counts are recalculated after each width change of the bar,
        // posted to the UI handler so they run after the current layout pass; older versions fix
        // every button at two lines.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            findViewById(ViewIds.weekButtonBar).addOnLayoutChangeListener(new View.OnLayoutChangeListener()
            {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
                {
                    // Only width changes react, so the height change caused by setLines does not
                    // post again.
                    if (oldRight != right)
                        BaseApplication.uiHandler.post(new Runnable()
                        {
                            public void run()
                            {
                                updateButtonLines(CalendarActivity.this, false);
                            }
                        });
                }
            });
        }
        else
        {
            adjustButtonLines(true);
        }
        
        if (filter == null)
        {
            filter = (EventsFilter)getIntent().getSerializableExtra("com.veldefen.calendar_filter");
        }

        // onWeekLoaded sorts events by their natural order and merges their currencies into the
        // filter. It shows the events only if that week is still on screen, and when the base week
        // loads it jumps to the week containing now.
        loadListener = new CalendarApi.CalendarCallback()
        {
            @Override
            public void onEventsLoaded(List<Event> events)
            {
            }

            @Override
            public void onCalendarLoaded(EventCalendar calendar)
            {
            }

            @Override
            public void onWeekChanged(EventListListener week)
            {
                if (week == currentWeek)
                {
                    listAdapter.hideEmptyView();
                }
                onLoadFinished(CalendarActivity.this);
            }

            @Override
            public void onWeekLoaded(EventListListener week)
            {
                Collections.sort(week.events);
                addEventCurrencies(CalendarActivity.this, week.events);
                if (week == currentWeek)
                {
                    listAdapter.hideEmptyView();
                    // A copy is passed rather than the week's own list.
                    listAdapter.onEventsLoaded(new ArrayList<Event>(week.events));
                }
                
                if (week == baseWeek)
                {
                    showCurrentWeek(null);
                }
                    
                onLoadFinished(CalendarActivity.this);
            }
        };

        currentWeek = new EventListListener();
        weeks.add(currentWeek);

        weekCalendar = GregorianCalendar.getInstance();
        weekCalendar.set(java.util.Calendar.HOUR_OF_DAY, 0);
        weekCalendar.clear(java.util.Calendar.MINUTE);
        weekCalendar.clear(java.util.Calendar.SECOND);
        weekCalendar.clear(java.util.Calendar.MILLISECOND);

        // the calendar is in the beginning of the first day!
        weekCalendar.set(java.util.Calendar.DAY_OF_WEEK, weekCalendar.getFirstDayOfWeek());

        // Worked example: if this week starts at midnight on day D, currentWeek spans D to D+7 and
        // week spans D+7 to D+14. The latter goes to index 0, leaving this week at 1 to match
        // weekIndex, and weekCalendar goes back to D.
        EventListListener week = new EventListListener();
        // calculate week boundaries
        weekStart = weekCalendar.getTimeInMillis();
        weekCalendar.add(java.util.Calendar.DATE, 7);
        weekEnd = weekCalendar.getTimeInMillis();
        week.start = weekCalendar.getTimeInMillis();
        
        weekCalendar.add(java.util.Calendar.DATE, 7);
        week.end = weekCalendar.getTimeInMillis();
        weeks.add(0, week);

        // move the calendar back to the start of this week
        weekCalendar.add(java.util.Calendar.DATE, -14);

        currentWeek.end = weekEnd;
        currentWeek.start = weekStart;

        listAdapter = new CalendarEventList(this);
        FrameLayout container = (FrameLayout) findViewById(ViewIds.listContainer);
        container.addView(listAdapter.rootView);

        // we start at 'this' week
        listAdapter.showEmptyView();
        disableWeekButtons();
        // Buttons are disabled and the empty view is shown first; a stored week undoes both at
        // once, otherwise onWeekLoaded and onLoadFinished do.
        EventListListener existingWeek = CalendarApi.getInstance().getWeek(currentWeek.start, currentWeek.end);
        if (existingWeek == null)
        {
            CalendarApi.getInstance().loadWeek(currentWeek, loadListener);
        }
        else
        {
            addCurrencyFilters(CalendarApi.getInstance().getEvents());
            // The stored object replaces the placeholder in weeks so that the callbacks' identity
            // checks match.
            int index = weeks.indexOf(currentWeek);
            currentWeek = existingWeek;
            weeks.set(index, currentWeek);
            listAdapter.hideEmptyView();
            enableWeekButtons();
            listAdapter.onEventsLoaded(currentWeek.events);
        }
        // Sets the controller's listener field directly and records the same week as baseWeek.
        baseWeek = listAdapter.listener = currentWeek;
    }

    public static void addEventCurrencies(CalendarActivity activity, List list)
    {
        activity.addCurrencyFilters(list);
    }

    public static void onLoadFinished(CalendarActivity activity)
    {
        activity.enableWeekButtons();
    }

    /**
     * Asks CalendarApi for a stored week with start and end both equal to time; showCurrentWeek
     * treats null as meaning no such week.
     */
    public final EventListListener getWeekAt(long time)
    {
        return CalendarApi.getInstance().getWeek(time, time);
    }

    /**
     * With adaptive true every button gets two lines. Otherwise a single button that wraps or
     * truncates makes all of them two lines, else all get one; e.g. a one-line button whose line
     * ends at character 8 of a 12-character label counts as truncated. Returns unchanged while any
     * button is unmeasured.
     */
    public final void adjustButtonLines(boolean adaptive)
    {
        if (weekButtons == null)
        {
            collectWeekButtons();
        }

        boolean twoLines = false;
        if (!adaptive)
        {
            for (View btn : weekButtons)
            {
                int lc = ((Button)btn).getLineCount();
                if (lc == 0)
                {
                    return; // not yet measured
                }
                if (lc <= 1)
                {
                    Layout layout = ((Button)btn).getLayout();
                    
                    // If the only line ends before the text does, the label was cut off.
                    if (layout.getLineEnd(lc-1) < ((Button)btn).getText().length())
                    {
                        twoLines = true;
                        break;
                    }
                }
                else
                {
                    twoLines = true;
                    break;
                }
            }
        }
        
        int newLines = 1;
        if (twoLines)
            newLines = 2;
        
        for (View btn :weekButtons)
        {
            if (adaptive)
                ((Button)btn).setLines(2);
            else 
                ((Button)btn).setLines(newLines);
        }
    }

    /**
     * The layout listener calls this with false, so the measuring path runs.
     */
    public static void updateButtonLines(CalendarActivity activity, boolean twoLines)
    {
        activity.adjustButtonLines(twoLines);
    }

    public static EventListController getListAdapter(CalendarActivity activity)
    {
        return activity.listAdapter;
    }

    /**
     * Same one-time collection as in disableWeekButtons, without changing the buttons' enabled
     * state.
     */
    public final void collectWeekButtons()
    {
        if (weekButtons == null)
        {
            weekButtons = new ArrayList<View>();
            
            ViewGroup panel = (ViewGroup)findViewById(ViewIds.weekButtonBar);
            int cc = panel.getChildCount();
            for (int i = 0; i < cc; i++)
            {
                View v = panel.getChildAt(i);
                weekButtons.add(v);
            }
        }
    }

    public static EventListListener getCurrentWeek(CalendarActivity activity)
    {
        return activity.currentWeek;
    }

    /**
     * Each currency not yet present is added once as a checked entry keyed by that currency;
     * existing entries keep their checked state.
     */
    public final void addCurrencyFilters(List<Event> events)
    {
        if (filter == null)
            return;
        for (Event e : events)
        {
            if (!filter.ccy.containsKey(e.currency))
            {
                filter.ccy.put(e.currency, new CalendarCheckableItem(e.currency, true));
            }
        }
    }

    public static EventListListener getBaseWeek(CalendarActivity activity)
    {
        return activity.baseWeek;
    }
}
