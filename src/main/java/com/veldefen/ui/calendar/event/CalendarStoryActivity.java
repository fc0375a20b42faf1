/*
 * Shows the story behind one economic calendar event, passed in the intent, as the event itself
 * plus, when enough data exists, a table and a chart of the related events. onCreate builds the
 * header, shows a loading view and asks CalendarApi to load the story; the listener's onLoaded
 * then calls setupPages, which creates the page objects once and attaches their views to a
 * ViewPager, a tablet split layout or a single container, depending on the inflated layout. On
 * tablets, an orientation change detaches the page views, reloads the layout through setupHeader
 * and reattaches the same pages. A shared FlingListener closes the activity on a left-to-right
 * swipe.
 */
package com.veldefen.ui.calendar.event;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veldefen.calendar.Event;
import com.veldefen.ui.BaseActivity;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.views.FlipsViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import unnamed.AppContext;
import unnamed.CalendarApi;
import unnamed.ChartPanel;
import unnamed.ContextViewHolder;
import unnamed.ConverterPopup;
import unnamed.DrawableIds2;
import unnamed.EconomicCalendarTable;
import unnamed.EventCalendar;
import unnamed.EventListListener;
import unnamed.EventRowView;
import unnamed.LayoutIds3;
import unnamed.NavigationHelper;
import unnamed.PrefKeys;
import unnamed.ResourceIds;
import unnamed.ThreadLocalDateFormat;
import unnamed.ViewIds;

/**
 * This activity is used to show the economic calendar story you have chosen
 * from the table, this contains the story, relevant charts, to provide the
 * story and data support
 */
public class CalendarStoryActivity extends BaseActivity {

	public ConverterPopup popupWindow;
	public ViewPager viewPager = null;
	/**
	 * Pages in display order: event, then table, then chart. Created once, together with
	 * eventPage, and reused on every rebuild.
	 */
	public List<ContextViewHolder> pageList = null;
	public CalendarApi.EventListener eventListener = null;
	public EventPagerAdapter pagerAdapter = null;
	public GestureDetector gestureDetector = null;

	/**
	 * Loading indicator inflated from the stub. It is null until onCreate inflates it and is
	 * hidden when the load finishes or fails.
	 */
	public View view = null;

	/**
	 * Also serves as the marker that pages exist: setupPages builds pages only while this is null,
	 * and onConfigurationChanged uses it to choose between a rebuild and showing the loading view
	 * again.
	 */
	public EventRowView eventPage = null;
	public EconomicCalendarTable secondPage = null;
	public ChartPanel thirdPage = null;
	/**
	 * Orientation of the current layout; -1 until onCreate reads the real one.
	 */
	public int orientation = -1;

	@Override
	public void goUp(View v) {
		finish();
	}

	/**
	 * Each page view must leave its old parent before setContentView's new layout can take it,
	 * because Android throws IllegalStateException when a view that still has a parent is added
	 * elsewhere.
	 */
	public final void removePageViews() {
		if (pageList != null) {
			for (ContextViewHolder h : pageList) {
				if (h.view.getParent() != null) {
					((ViewGroup) h.view.getParent()).removeView(h.view);
				}
			}
		}
	}

	/**
	 * eventCalendar is null on a rebuild after rotation. The count then stays 0, but the page
	 * objects built on the first call are reused.
	 */
	public final void setupPages(final EventCalendar eventCalendar) {
		Event event = (Event) getIntent().getSerializableExtra(
				"com.veldefen.calendar_event");
		int sz = 0;
		if (eventCalendar != null) {
			Iterator<Event> it = eventCalendar.events.iterator();
			// count events that have an actual value, stopping after two
			while (it.hasNext()) {
				// Because of the short-circuit, sz grows only for events with a real actual value.
				// For example, actual values NaN, 1.2, 3.4 give sz 1 and then 2, and the loop
				// stops at the third event.
				if (!Double.isNaN(it.next().actual) && ++sz > 1) {
					break;
				}
			}
		}

		viewPager = (ViewPager) findViewById(ViewIds.pager);
		// Only the first call creates pages; later calls skip straight to attaching the existing
		// views.
		if (eventPage == null) {
			pageList = new ArrayList<ContextViewHolder>();
			eventPage = new EventRowView(this,
					getBaseApplication().getSessionInfo());
			eventPage.bindEvent(event);
			eventPage.title = BaseApplication.resources.getString(ResourceIds.storyTitle);
			if (eventCalendar != null) {
				eventPage.setSummary(eventCalendar.summary);
			}
			pageList.add(eventPage);
			// Table and chart pages appear only when at least two events have actual values;
			// otherwise the story is a single page.
			if (sz > 1) {
				secondPage = new EconomicCalendarTable(this);
				secondPage.title = BaseApplication.resources.getString(ResourceIds.tableTitle);
				if (eventCalendar != null) {
					secondPage.showEvents(eventCalendar);
				}
				pageList.add(secondPage);

				thirdPage = new ChartPanel(this);
				if (eventCalendar != null) {
					thirdPage.setEvents(eventCalendar);
				}
				thirdPage.title = BaseApplication.resources.getString(ResourceIds.chartTitle);
				// A non-empty symbol is appended in parentheses, so symbol "XYZ" gives "<caption>
				// (XYZ)"; an empty symbol leaves the caption alone.
				thirdPage.setCaption(event.symbol.length() != 0 ? BaseApplication.resources
						.getString(ResourceIds.chartCaption) + " (" + event.symbol + ")"
						: BaseApplication.resources.getString(ResourceIds.chartCaption));

				pageList.add(thirdPage);
			}
		}

		// A new detector is made on each call. The touch listeners below read the field when they
		// fire, so they always use the latest one.
		gestureDetector = new GestureDetector(this, new FlingListener());

		if (viewPager != null) {

			List<ContextViewHolder> dataSource = null;
			// On tablets the chart leaves the pager and sits in its own container, so the pager
			// pages only the event and, if present, the table. Removing a null thirdPage from the
			// copy leaves the copy unchanged.
			if (BaseApplication.isTablet) {
				dataSource = new ArrayList<ContextViewHolder>(pageList);
				dataSource.remove(thirdPage);
				if (thirdPage != null) {
					((ViewGroup) findViewById(ViewIds.chartContainer))
							.addView(thirdPage.view);
				} else {
					findViewById(ViewIds.chartContainer).setVisibility(View.GONE);
				}
				// With only the event page there is no table to show, so the tablet table panel is
				// hidden.
				if (secondPage == null) {
					findViewById(ViewIds.tablePanel).setVisibility(View.GONE);
				}
				((FlipsViewPager) viewPager)
						.setDotsContainer((LinearLayout) findViewById(ViewIds.dotsContainer));
			} else {
				// On phones the adapter shares pageList itself, so every page, the chart included,
				// is reached by swiping.
				dataSource = pageList;
				PagerTabStrip strip = (PagerTabStrip) findViewById(ViewIds.pagerTabStrip);
				strip.setTabIndicatorColor(NavigationHelper.getSettingsHolder()
						.getNormalFontColor());
				strip.setTextColor(NavigationHelper.getSettingsHolder()
						.getNormalFontColor());
			}

			// A lone event page skips the adapter and goes straight into singlePageContainer when
			// the layout has one.
			if (secondPage == null && thirdPage == null
					&& findViewById(ViewIds.singlePageContainer) != null) {
				RelativeLayout v = (RelativeLayout) findViewById(ViewIds.singlePageContainer);
				v.setVisibility(View.VISIBLE);
				v.addView(eventPage.view);
				v.setClickable(true);
				v.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return gestureDetector.onTouchEvent(event);
					}

				});
			} else {

				// Pager touches also go to the gesture detector so that a left-to-right fling can
				// close the activity.
				pagerAdapter = new EventPagerAdapter(viewPager, dataSource);
				viewPager.setAdapter(pagerAdapter);
				viewPager.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return gestureDetector.onTouchEvent(event);
					}
				});

			}
		} else {
			// With no ViewPager in the layout, all three pages show at once: event and table side
			// by side in eventListContainer, and the chart below in chartPanelContainer.
			if (thirdPage != null && secondPage != null) {
				LinearLayout listPanel = (LinearLayout) findViewById(ViewIds.chartPanelContainer);
				LinearLayout eventListContainer = (LinearLayout) findViewById(ViewIds.eventListContainer);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, 0);
				LinearLayout.LayoutParams _lp = new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.FILL_PARENT);
				// Both parameter sets share space by weight: _lp splits the row width evenly, and
				// lp gives the chart its share of the column height. The -3 dp margins draw
				// neighbouring page backgrounds together; at density 2 that is -6 px.
				lp.weight = _lp.weight = 1;
				_lp.leftMargin = _lp.rightMargin = _lp.bottomMargin = (int) (BaseApplication.density * -3f);
				lp.leftMargin = lp.rightMargin = lp.topMargin = (int) (BaseApplication.density * -3f);
				eventPage.view
						.setBackgroundResource(DrawableIds2.pageBackground);
				secondPage.view
						.setBackgroundResource(DrawableIds2.pageBackground);
				thirdPage.view
						.setBackgroundResource(DrawableIds2.pageBackground);
				eventPage.view.setLayoutParams(_lp);
				secondPage.view.setLayoutParams(_lp);
				thirdPage.view.setLayoutParams(lp);
				eventListContainer.addView(eventPage.view);
				eventListContainer.addView(secondPage.view);
				listPanel.addView(thirdPage.view);
				listPanel.setClickable(true);
				listPanel.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return gestureDetector.onTouchEvent(event);
					}

				});

			} else {
				// Fewer than all three pages: only the event page is shown.
				RelativeLayout v = (RelativeLayout) findViewById(ViewIds.singlePageContainer);
				v.setVisibility(View.VISIBLE);
				v.addView(eventPage.view);
				v.setClickable(true);
				v.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return gestureDetector.onTouchEvent(event);
					}

				});

			}

		}

	}

	/**
	 * setContentView replaces the whole view hierarchy, so this must run before setupPages looks
	 * up its containers. On a rebuild it must run after removePageViews.
	 */
	public final void setupHeader(Event e) {
		setContentView(LayoutIds3.storyLayout);
		findViewById(ViewIds.header).setBackgroundColor(
				NavigationHelper.getSettingsHolder().getBackgroundColor());
		String timeString = e.headline;
		// A realTime of -1 means no time is known, and the header is the bare headline.
		if (e.realTime != -1) {
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			calendar.setTimeInMillis(e.realTime);
			// Events in the current year omit the year. Weekly events, matched case-insensitively,
			// show day and full month; others show only the month. Events in other years add the
			// year, and non-weekly ones use the short month name.
			if (calendar.get(Calendar.YEAR) == year) {
				timeString += "week".equalsIgnoreCase(e.recurrenceType) ? (" ("
						+ ThreadLocalDateFormat.formatDate("dd MMMM",
								e.realTime) + ")") : (" ("
						+ ThreadLocalDateFormat.formatDate("MMMM", e.realTime) + ")");
			} else {
				timeString += "week".equalsIgnoreCase(e.recurrenceType) ? (" ("
						+ ThreadLocalDateFormat.formatDate("dd MMMM yyyy",
								e.realTime) + ")") : (" ("
						+ ThreadLocalDateFormat.formatDate("MMM yyyy",
								e.realTime) + ")");
			}
		}

		// When the resource flag turns the header title off, a run of tabs is set instead of the
		// time string.
		setActionBarTitle(
				14,
				BaseApplication.resources.getBoolean(PrefKeys.showHeaderTitle) ? timeString
						: "\t\t\t\t");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		// Only tablets rebuild, and only when the orientation really differs from the one last
		// laid out.
		if (newConfig.orientation != orientation && BaseApplication.isTablet) {
			removePageViews();
			Event event = (Event) getIntent().getSerializableExtra(
					"com.veldefen.calendar_event");
			setupHeader(event);
			// If pages exist they are reattached from the saved objects. If the load is still
			// running, the loading stub is inflated again, because the new layout no longer holds
			// the old loading view.
			if (eventPage != null) {
				setupPages(null);
			} else if (view != null && view.getVisibility() == View.VISIBLE) {
				view = ((ViewStub) findViewById(ViewIds.loadingStub)).inflate();
			}
			// Recording the orientation keeps repeated callbacks with the same orientation from
			// rebuilding again.
			orientation = newConfig.orientation;
		}

		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An app state of -1 sends the user to the login activity and ends this one before
		// anything reads the intent.
		if (AppContext.getInstance().getAppState() == -1) {
			startActivity(new Intent().setClass(this, getBaseApplication()
					.getLoginClass()));
			finish();
			return;
		}

		orientation = getResources().getConfiguration().orientation;
		Event event = (Event) getIntent().getSerializableExtra(
				"com.veldefen.calendar_event");
		// A non-empty parent id takes precedence, so child events load their parent's story.
		final String storyId = event.parent.length() > 0 ? event.parent
				: event.storyId;
		setupHeader(event);

		// A successful load hides the loading view and builds the pages; a failure only hides it,
		// leaving just the header. Updates and cancellations are ignored.
		eventListener = new CalendarApi.EventListener() {

			@Override
			public void onLoaded(EventCalendar data) {
				if (view != null) {
					view.setVisibility(View.GONE);
				}
				setupPages(data);

			}

			@Override
			public void onFailed(EventListListener data) {
				if (view != null) {
					view.setVisibility(View.GONE);
				}
			}

			@Override
			public void onUpdated(List<Event> data) {

			}

			@Override
			public void onCancelled(EventListListener data) {

			}

		};
		// Inflated before the request starts so that either callback can hide it.
		view = ((ViewStub) findViewById(ViewIds.loadingStub)).inflate();
		CalendarApi.getInstance().load(storyId, eventListener);

	}

	/**
	 * Dismisses the popup window if it is showing.
	 * 
	 * @param v
	 */
	public void verticalMenu(View v) {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	// detect the user's touch action
	public class FlingListener extends GestureDetector.SimpleOnGestureListener {
		/**
		 * Last down event, used in onFling as the start point when the framework passes a null e1.
		 */
		public MotionEvent e;
		/**
		 * 150 dp per second converted to pixels and rounded; at density 2 this is 300.
		 */
		public int SWIPE_THRESHOLD_VELOCITY = (int) (150 * BaseApplication.density + 0.5f);
		public int SWIPE_MIN_DISTANCE;

		public FlingListener() {
			int r = 100;
			if (BaseApplication.isTablet) {
				r = 300;
			}
			// 100 dp on phones and 300 dp on tablets, so at density 1.5 a phone needs a 150 px
			// horizontal travel.
			SWIPE_MIN_DISTANCE = (int) (r * BaseApplication.density);
		}

		@Override
		public boolean onDown(MotionEvent event) {
			this.e = event;
			return super.onDown(event);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			if (e1 == null) {
				e1 = e;
			}
			try {
				// A right-to-left fling is not consumed, which leaves it to the pager.
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					// right to left;
					return false;
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					// left to right;
					if (viewPager != null && viewPager.getCurrentItem() != 0)
						return false;
					// A left-to-right fling closes the activity only when there is no pager or it
					// is on the first page; otherwise the fling is returned unhandled so the pager
					// can page back.
					finish();
					return true;
				}

			} catch (Exception e) {
			}
			return false;
		}

	}

	/**
	 * The page objects themselves act as the pager's item keys, and the views are the holders'
	 * view fields.
	 */
	public class EventPagerAdapter extends PagerAdapter {

		public List<ContextViewHolder> pages = null;

		public EventPagerAdapter(ViewPager pager, List<ContextViewHolder> pages) {
			this.pages = pages;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only the view is detached; the holder stays in the list so the same view can be
			// attached again later.
			container.removeView(((ContextViewHolder) object).view);
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public int getItemPosition(Object object) {

			return pages.indexOf(object);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return pages.get(position).title;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ContextViewHolder page = pages.get(position);

			// Adds the view only if the container does not already hold it, so instantiating a
			// still-attached page again does not add it twice.
			if (container.indexOfChild(page.view) == -1) {
				container.addView(page.view, 0, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			}
			return page;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			return ((ContextViewHolder) object).view == view;
		}

	}

}
