/*
 * Builds a calendar event list view. The constructor inflates the layout, finds the ListView,
 * attaches a CalendarAdapter and styles its dividers from the theme. An empty-state view is
 * inflated from a ViewStub on the first showEmptyView call and then toggled by showEmptyView and
 * hideEmptyView. Subclasses receive loaded events through onEventsLoaded.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;

import com.veldefen.calendar.Event;
import com.veldefen.ui.BaseApplication;

import java.util.List;

/**
 *   Holds a list view of calendar events and an optional empty view.
 */
public abstract class  EventListController {
    public Context context;

    public EventListListener listener = null;

    public View rootView;
    public ListView listView;
    public CalendarAdapter adapter;
    public View emptyView = null;


    public EventListController(Context context) {
        this.context = context;
        // Runs during construction, so rootView, listView and adapter are set before any subclass
        // constructor body runs.
        initViews();
    }

    public void hideEmptyView() {
        if(emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    public void initViews() {
        rootView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds3.eventList, null, false);
        listView = (ListView) rootView.findViewById(ViewIds.eventListView);
        adapter = new CalendarAdapter(context);


        listView.setDivider(new ColorDrawable(NavigationHelper.getSettingsHolder().getNewsSeparatorColor()));
        // The divider is one density-independent pixel, truncated to whole pixels: density 2.0
        // gives 2 and density 1.5 gives 1.
        listView.setDividerHeight((int) (1.0F * BaseApplication.density));

        listView.setAdapter(adapter);
        DrawableUtils.styleListView(listView);

        // A local variable, separate from the emptyView field, so the field is still null after
        // this.
        View emptyView = rootView.findViewById(ViewIds.emptyList);
        listView.setEmptyView(emptyView);

    }

    public void setListener(EventListListener listener) {
        this.listener = listener;
    }

    public void showEmptyView() {
        if(emptyView == null) {
            // A ViewStub can be inflated only once, so the inflated view is kept and later calls
            // just make it visible.
            ViewStub emptyViewStub = (ViewStub)rootView.findViewById(ViewIds.emptyStub);
            emptyView = emptyViewStub.inflate();
        }
        else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     *   Run this when you have list of events you want to show user in form of list
     */

    public void onEventsLoaded(List<Event> list) {}
}
