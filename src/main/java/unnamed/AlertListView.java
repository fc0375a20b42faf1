/*
 * Builds and drives a sortable, expandable list of alerts of one type: active, triggered or
 * deleted. The constructor picks a default descending date sort and inflates the layout into
 * rootView. It then creates the AlertListAdapter, looks up and styles the views, wires the
 * listeners and sorts once. sortState must exist before initViews reads it, and the buttons must
 * be found before setupListeners uses them. The nested SortState keeps the sort condition and
 * direction as enum ordinals in a table; the sort buttons change it and call sortAlerts.
 * sortAlerts sorts the session's list for the type and the adapter's filtered list with one
 * comparator, then refreshes the adapter.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldefen.bridge.Alert;
import com.veldefen.bridge.Alert.AlertComparator;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.alert.AlertManagerActivity;
import com.veldefen.ui.alert.SortEnums$ListStates;
import com.veldefen.ui.alert.SortEnums$SortActiveTypes;
import com.veldefen.ui.alert.SortEnums$SortDeletedTypes;
import com.veldefen.ui.alert.SortEnums$SortDirection;
import com.veldefen.ui.alert.SortEnums$SortSentTypes;

import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Container class for the group/child views representing Alert items. Provides
 * various other methods for managing such items, including sorting and other
 * functions.
 */
public class AlertListView extends View
{
	/** Header label to be displayed */
	public TextView headerLabel;
	/** Caption shown next to the sort controls */
	public TextView sortLabel;
	/** Button for changing the sort type */
	public Button sortTypeButton;
	/** Button for changing the sorting direction */
	public Button sortDirectionButton;
	/** Text label to be used when the list is empty */
	public TextView emptyText;
	/**
	 * Expandable list inside rootView; initViews finds it, configures it and sets the adapter on
	 * it.
	 */
	public ExpandableListView listView;
	/**
	 * Layout inflated without a parent; every widget held in the fields above is looked up from
	 * it, not added as a child of this View.
	 */
	public final View rootView;
	/**
	 * Adapter backing listView; sortAlerts sorts its filteredAlerts, and updateAlert walks its
	 * groupViews and childViews.
	 */
	public final AlertListAdapter adapter;
	/**
	 * Alert type fixed at construction; it selects the SortState family, the labels and the
	 * session list that sortAlerts sorts.
	 */
	public final Alert.AlertType alertType;
	/**
	 * Position of the group last expanded, -1 until one is expanded; the expand listener uses it
	 * to collapse the previously opened group.
	 */
	public int expandedGroup;
	/**
	 * Current sort settings, set in the constructor only for ACTIVE, TRIGGERED and DELETED. Read
	 * by initViews, by the button listeners and by sortAlerts when it is given null.
	 */
	public SortState sortState;

	/** Container class to retain information about the current sorting flags */
	public class SortState
	{
		/**
		 * Holds two entries: "alert_condition" for the ordinal of the sort type and
		 * "alert_direction" for the ordinal of the SortDirection. The sort type ordinal is read
		 * back through whichever enum family the flags name.
		 */
		public Hashtable<String, Integer> values;
		/**
		 * Exactly one of the three flags is set, by the constructor that was used; cycleType tests
		 * them in the order active, sent, deleted.
		 */
		public boolean activeFlag;
		public boolean sentFlag;
		public boolean deletedFlag;

		/**
		 * Creates a sort state for active alerts
		 * @param type sort type to set 
		 * @param direction sorting direction to use
		 */
		public SortState(SortEnums$SortActiveTypes type, SortEnums$SortDirection direction)
		{
			// Ordinals are stored rather than constants, so the three families can share one key.
			// For example, an active state built with CREATION_DATE stores CREATION_DATE.ordinal()
			// under "alert_condition".
			values = new Hashtable<String, Integer>();
			values.put("alert_condition", type.ordinal());
			values.put("alert_direction", direction.ordinal());
			activeFlag = true;
		}

		public SortState(SortEnums$SortSentTypes type, SortEnums$SortDirection direction)
		{
			values = new Hashtable<String, Integer>();
			values.put("alert_condition", type.ordinal());
			values.put("alert_direction", direction.ordinal());
			sentFlag = true;
		}

		public SortState(SortEnums$SortDeletedTypes type, SortEnums$SortDirection direction)
		{
			values = new Hashtable<String, Integer>();
			values.put("alert_condition", type.ordinal());
			values.put("alert_direction", direction.ordinal());
			deletedFlag = true;
		}

		/**
		 * Maps the stored ordinal back through SortActiveTypes.values(), so the result only has
		 * meaning when activeFlag is set. An ordinal stored from another family would name a
		 * different constant or fall outside the array.
		 */
		public SortEnums$SortActiveTypes getActiveType(SortEnums$SortActiveTypes type)
		{
			return SortEnums$SortActiveTypes.values()[values.get("alert_condition")];
		}

		public SortEnums$SortDeletedTypes getDeletedType(SortEnums$SortDeletedTypes type)
		{
			return SortEnums$SortDeletedTypes.values()[values.get("alert_condition")];
		}

		public SortEnums$SortSentTypes getSentType(SortEnums$SortSentTypes type)
		{
			return SortEnums$SortSentTypes.values()[values.get("alert_condition")];
		}

		/**
		 * Reads the direction ordinal back through SortDirection.values(); it is shared by all
		 * three families.
		 */
		public SortEnums$SortDirection getDirection()
		{
			return SortEnums$SortDirection.values()[values.get("alert_direction")];
		}

		public void setActiveType(SortEnums$SortActiveTypes type)
		{
			values.put("alert_condition", type.ordinal());
		}

		public void setDeletedType(SortEnums$SortDeletedTypes type)
		{
			values.put("alert_condition", type.ordinal());
		}

		public void setSentType(SortEnums$SortSentTypes type)
		{
			values.put("alert_condition", type.ordinal());
		}

		public void setDirection(SortEnums$SortDirection direction)
		{
			values.put("alert_direction", direction.ordinal());
		}

		/** Switches to the next sort type in the sequence */
		public void cycleType()
		{
			// Advances within the family named by the set flag, wrapping round. With n constants,
			// ordinal k below n-1 becomes k+1 and ordinal n-1 becomes 0; with three constants the
			// order runs 0, 1, 2, 0.
			if (activeFlag)
			{
				if (getActiveType(SortEnums$SortActiveTypes.INSTRUMENT).ordinal() == SortEnums$SortActiveTypes
						.values().length - 1)
				{
					setActiveType(SortEnums$SortActiveTypes.values()[0]);
				}
				else
				{
					setActiveType(SortEnums$SortActiveTypes.values()[getActiveType(
							SortEnums$SortActiveTypes.INSTRUMENT).ordinal() + 1]);
				}
			}
			else if (sentFlag)
			{
				if (getSentType(SortEnums$SortSentTypes.INSTRUMENT).ordinal() == SortEnums$SortSentTypes
						.values().length - 1)
				{
					setSentType(SortEnums$SortSentTypes.values()[0]);
				}
				else
				{
					setSentType(SortEnums$SortSentTypes.values()[getSentType(
							SortEnums$SortSentTypes.INSTRUMENT).ordinal() + 1]);
				}
			}
			else if (deletedFlag)
			{
				if (getDeletedType(SortEnums$SortDeletedTypes.INSTRUMENT).ordinal() == SortEnums$SortDeletedTypes
						.values().length - 1)
				{
					setDeletedType(SortEnums$SortDeletedTypes.values()[0]);
				}
				else
				{
					setDeletedType(SortEnums$SortDeletedTypes.values()[getDeletedType(
							SortEnums$SortDeletedTypes.INSTRUMENT).ordinal() + 1]);
				}
			}
		}

		/**
		 * Switches the sorting direction from ascending to descending and
		 * vice-versa
		 */
		public void toggleDirection()
		{
			// Same wrap-round step over the directions: the last ordinal goes back to 0 and any
			// other moves to the next one. With two directions, each call flips between them.
			if (getDirection().ordinal() == SortEnums$SortDirection.values().length - 1)
			{
				setDirection(SortEnums$SortDirection.values()[0]);
			}
			else
			{
				setDirection(SortEnums$SortDirection
						.values()[getDirection().ordinal() + 1]);
			}
		}
	}

	/**
	 * Base constructor used to instantiate a new alert list view
	 * @param context activity used for inflating the layout
	 * @param alertList list of alert items to be used
	 * @param type type of alerts to load
	 */
	public AlertListView(Activity context, Vector<AlertInfo> alertList,
			Alert.AlertType type)
	{
		super(context);

		alertType = type;
		// No group is expanded yet.
		expandedGroup = -1;
		// Each of the three types starts sorted in descending order by its own date field; any
		// other type leaves sortState null.
		switch (alertType)
		{
		case ACTIVE:
			sortState = new SortState(SortEnums$SortActiveTypes.CREATION_DATE,
					SortEnums$SortDirection.DESCENDING);
			break;
		case TRIGGERED:
			sortState = new SortState(SortEnums$SortSentTypes.TRIGGERED_DATE,
					SortEnums$SortDirection.DESCENDING);
			break;
		case DELETED:
			sortState = new SortState(SortEnums$SortDeletedTypes.DELETION_DATE,
					SortEnums$SortDirection.DESCENDING);
			break;
		default:
			break;
		}
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent and not attached, so rootView has no parent until it is added
		// elsewhere.
		rootView = inflater.inflate(LayoutIds3.alert_list, null, false);
		// The adapter must exist before initViews, which sets it on listView.
		adapter = new AlertListAdapter(alertList, alertType, context);
		// initViews must run before setupListeners, which registers on listView and the sort
		// buttons that initViews assigns. Both need the sortState chosen in the switch above.
		initViews();
		setupListeners();
		// Set only after initViews, because emptyText is assigned there.
		adapter.statusView = emptyText;
		// Applies the default sort state chosen above before the list is first shown; the null
		// argument makes sortAlerts use this.sortState.
		sortAlerts(null, null);
	}

	/** Returns the list adapter used for populating the list */
	public AlertListAdapter getAdapter()
	{
		return adapter;
	}

	/** Returns the type of alerts being loaded */
	public Alert.AlertType getAlertType()
	{
		return alertType;
	}

	/** Returns the root view layout for this component */
	public View getLayoutRoot()
	{
		return rootView;
	}

	/** Returns a list of all quote items represented in this list */
	public List<QuoteItem2> getAlerts()
	{
		return adapter.getItems();
	}

	/** Initializes the layout views and other view container components */
	public final void initViews()
	{
		listView = (ExpandableListView) rootView.findViewById(ViewIds.alert_expandable_list);
		// Removes the built-in expand indicator shown next to each group.
		listView.setGroupIndicator(null);
		// The cache colour hint and the sort bar background both take the configured icon colour
		// from the settings holder.
		listView.setCacheColorHint(NavigationHelper.getSettingsHolder()
				.getConfiguredIconColor());
		listView.setTextFilterEnabled(false);
		listView.setScrollingCacheEnabled(true);
		listView.setFastScrollEnabled(false);
		DrawableUtils.styleListView(listView);
		listView.setAdapter(adapter);
		emptyText = (TextView) rootView.findViewById(ViewIds.empty_text);
		if (BaseApplication.typefaceRegular != null)
			emptyText.setTypeface(BaseApplication.typefaceRegular);
		// The empty-list text from resources replaces the layout's text only when the
		// AlertManagerActivity static checked for this type is not -1; otherwise the inflated text
		// stays.
		switch (alertType)
		{
		case ACTIVE:
			if (AlertManagerActivity.lastSelectedIndex != -1)
				emptyText.setText(ResourceIds.empty_list_text);
			break;
		case TRIGGERED:
			if (AlertManagerActivity.lastSelectedAlertId != -1)
				emptyText.setText(ResourceIds.empty_list_text);
			break;
		case DELETED:
			if (AlertManagerActivity.lastSelectedType != -1)
				emptyText.setText(ResourceIds.empty_list_text);
			break;
		default:
			break;
		}
		// listView hides itself and shows emptyText whenever the adapter reports no items.
		listView.setEmptyView(emptyText);
		sortTypeButton = (Button) rootView.findViewById(ViewIds.sort_type_button);
		sortDirectionButton = (Button) rootView.findViewById(ViewIds.sort_direction_button);
		headerLabel = (TextView) rootView.findViewById(ViewIds.header_label);
		rootView.findViewById(ViewIds.sort_bar).setBackgroundColor(
				NavigationHelper.getSettingsHolder().getConfiguredIconColor());
		sortLabel = (TextView) rootView.findViewById(ViewIds.sort_label);
		sortLabel.setTextColor(NavigationHelper.getSettingsHolder()
				.getTextColor());
		if (BaseApplication.typefaceRegular != null)
		{
			sortLabel.setTypeface(BaseApplication.typefaceRegular);
			sortTypeButton.setTypeface(BaseApplication.typefaceRegular);
			sortDirectionButton.setTypeface(BaseApplication.typefaceRegular);
		}
		// The sort caption and the type button's first text follow the alert type; the button
		// shows the toString of the sort type currently stored in sortState.
		switch (alertType)
		{
		case ACTIVE:
			sortLabel.setText(BaseApplication.resources
					.getString(ResourceIds.sort_active_label));
			sortTypeButton.setText(sortState.getActiveType(
					SortEnums$SortActiveTypes.CREATION_DATE).toString());
			break;
		case TRIGGERED:
			sortLabel.setText(BaseApplication.resources
					.getString(ResourceIds.sort_triggered_label));
			sortTypeButton.setText(sortState.getSentType(
					SortEnums$SortSentTypes.TRIGGERED_DATE).toString());
			break;
		case DELETED:
			sortLabel.setText(BaseApplication.resources
					.getString(ResourceIds.sort_deleted_label));
			sortTypeButton.setText(sortState.getDeletedType(
					SortEnums$SortDeletedTypes.DELETION_DATE).toString());
			break;
		default:
			break;
		}
		if (BaseApplication.typefaceRegular != null)
		{
			headerLabel.setTypeface(BaseApplication.typefaceRegular);
			sortLabel.setTypeface(BaseApplication.typefaceRegular);
		}
		// The direction button starts with the toString of the current direction; the listeners
		// update both button texts after each change.
		sortDirectionButton.setText(sortState.getDirection().toString());
	}

	/** Instructs the adapter to refresh the list */
	public void refresh()
	{
		adapter.refresh();
	}

	/**
	 * Updates the prices shown by all group rows for the instrument of the
	 * given item and refreshes the prices of all child editors.
	 * @param item quote item whose instrument is updated
	 */
	public void updateAlert(QuoteItem2 item)
	{
		// The instrument id comes from the item's quote source id and is handed to every group
		// row, which receives it as an argument to updatePrice.
		int instrumentId = item.getQuote().getSourceId();
		for (AlertRowView row : adapter.groupViews)
		{
			row.updatePrice(false, instrumentId);
		}
		for (AlertEditor editor : adapter.childViews)
		{
			// childViews may hold null entries, which are skipped; every non-null editor refreshes
			// its prices, whatever the instrument.
			if (editor != null)
			{
				editor.refreshPrices(false);
			}
		}
	}

	public final void setupListeners()
	{
		// Accordion behaviour: expanding a group collapses the one expanded before it, then
		// records the new position.
		listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener()
		{
			@Override
			public void onGroupExpand(int groupPosition)
			{
				// If a group is already expanded, collapse it
				if (expandedGroup != groupPosition)
				{
					listView.collapseGroup(expandedGroup);
				}
				expandedGroup = groupPosition;
				// Scrolls the expanded group to the top of the list only when the adapter reports
				// all items enabled.
				if (adapter.areAllItemsEnabled() == true)
				{
					listView.setSelectionFromTop(groupPosition, 0);
				}
			}
		});
		/*
		 * The direction button changes the sorting direction. Invokes the
		 * sortAlerts method
		 */
		sortDirectionButton
				.setOnClickListener(new android.view.View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Order matters: the direction is flipped, then the alerts are re-sorted
						// with the new state, and only then is the label updated to match.
						sortState.toggleDirection();
						sortAlerts(sortState, null);
						((TextView) v).setText(sortState.getDirection()
								.toString());
					}
				});
		/*
		 * The sort button changes the current sort mode. Invokes the sortAlerts
		 * method
		 */
		sortTypeButton.setOnClickListener(new android.view.View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Each type cycles its own family of sort types, re-sorts, and writes the new
				// type's name onto the pressed button.
				switch (alertType)
				{
				case ACTIVE:
					sortState.cycleType();
					sortAlerts(sortState, null);
					((TextView) v).setText(sortState.getActiveType(
							SortEnums$SortActiveTypes.CREATION_DATE).toString());
					break;
				case TRIGGERED:
					sortState.cycleType();
					sortAlerts(sortState, null);
					((TextView) v).setText(sortState.getSentType(
							SortEnums$SortSentTypes.TRIGGERED_DATE).toString());
					break;
				case DELETED:

					sortState.cycleType();
					sortAlerts(sortState, null);
					((TextView) v).setText(sortState.getDeletedType(
							SortEnums$SortDeletedTypes.INSTRUMENT).toString());
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Sorts the alert items according to the current sort mode, by instrument
	 * name, or by date
	 * @param state sort state to use, or null for the current one
	 * @param listState list state, not used for sorting
	 */
	public synchronized void sortAlerts(SortState state, SortEnums$ListStates listState)
	{
		// A null state means the stored one. A state passed in is used for this sort only and does
		// not replace this.sortState.
		SortState sortState = null;
		if (state == null)
		{
			sortState = this.sortState;
		}
		else
		{
			sortState = state;
		}
		// Same pattern for all three types: pick the session list for the type (getAlerts,
		// getTriggeredAlerts or getDeletedAlerts) and a comparator from the sort type. Ascending
		// uses asComparator(combined(...)) and descending uses reversed(combined(...)).
		switch (alertType)
		{
		case ACTIVE:
		{
			switch (sortState
					.getActiveType(SortEnums$SortActiveTypes.INSTRUMENT))
			{
			case CREATION_DATE:
			{
				switch (sortState.getDirection())
				{
				case ASCENDING:
				{
					// The session list is sorted first; the adapter's filtered list then gets the
					// same comparator, so both end up in the same order.
					Collections.sort(AppContext.getInstance().getUserSession()
							.getAlerts(), AlertComparator.asComparator(AlertComparator
							.combined(AlertComparator.CREATION_DATE)));
					// An empty filtered list is skipped, since sorting it would change nothing.
					if (!adapter.filteredAlerts.isEmpty())
						Collections.sort(
								adapter.filteredAlerts,
								AlertComparator.asComparator(AlertComparator
										.combined(AlertComparator.CREATION_DATE)));
					break;
				}
				case DESCENDING:
				{
					Collections.sort(AppContext.getInstance().getUserSession()
							.getAlerts(), AlertComparator.reversed(AlertComparator
							.combined(AlertComparator.CREATION_DATE)));
					if (!adapter.filteredAlerts.isEmpty())
						Collections.sort(
								adapter.filteredAlerts,
								AlertComparator.reversed(AlertComparator
										.combined(AlertComparator.CREATION_DATE)));
					break;
				}
				default:
					break;
				}
			}
				break;
			case INSTRUMENT:
			{
				switch (sortState.getDirection())
				{
				case ASCENDING:
				{
					Collections.sort(AppContext.getInstance().getUserSession()
							.getAlerts(), AlertComparator.asComparator(AlertComparator
							.combined(AlertComparator.INSTRUMENT_NAME)));
					if (!adapter.filteredAlerts.isEmpty())
						Collections.sort(
								adapter.filteredAlerts,
								AlertComparator.asComparator(AlertComparator
										.combined(AlertComparator.INSTRUMENT_NAME)));
					break;
				}
				case DESCENDING:
				{
					Collections.sort(AppContext.getInstance().getUserSession()
							.getAlerts(), AlertComparator.reversed(AlertComparator
							.combined(AlertComparator.INSTRUMENT_NAME)));

					if (!adapter.filteredAlerts.isEmpty())
						Collections.sort(
								adapter.filteredAlerts,
								AlertComparator.reversed(AlertComparator
										.combined(AlertComparator.INSTRUMENT_NAME)));
					break;
				}
				default:
					break;
				}
			}
				break;
			default:
				break;
			}
			// The refresh runs even when the sort type or direction matched no case and nothing
			// was sorted.
			adapter.refresh();
			break;
		}
		case TRIGGERED:
		{
			// Triggered alerts sort by their triggered date or by instrument name.
			switch (sortState.getSentType(SortEnums$SortSentTypes.INSTRUMENT))
			{
			case TRIGGERED_DATE:
			{
				switch (sortState.getDirection())
				{
				case ASCENDING:
				{
					Collections.sort(AppContext.getInstance().getUserSession()
							.getTriggeredAlerts(), AlertComparator.asComparator(AlertComparator
							.combined(AlertComparator.TRIGGERED_DATE)));
					if (!adapter.filteredAlerts.isEmpty())
						Collections.sort(
								adapter.filteredAlerts,
								AlertComparator.asComparator(AlertComparator
										.combined(AlertComparator.TRIGGERED_DATE)));
					break;
				}
				case DESCENDING:
				{
					Collections.sort(AppContext.getInstance().getUserSession()
							.getTriggeredAlerts(), AlertComparator.reversed(AlertComparator
							.combined(AlertComparator.TRIGGERED_DATE)));
					if (!adapter.filteredAlerts.isEmpty())
						Collections.sort(
								adapter.filteredAlerts,
								AlertComparator.reversed(AlertComparator
										.combined(AlertComparator.TRIGGERED_DATE)));
					break;
				}
				default:
					break;
				}
			}
				break;
			case INSTRUMENT:
			{
				switch (sortState.getDirection())
				{
				case ASCENDING:
				{
					Collections.sort(AppContext.getInstance().getUserSession()
							.getTriggeredAlerts(), AlertComparator.asComparator(AlertComparator
							.combined(AlertComparator.INSTRUMENT_NAME)));
					if (!adapter.filteredAlerts.isEmpty())
						Collections.sort(
								adapter.filteredAlerts,
								AlertComparator.asComparator(AlertComparator
										.combined(AlertComparator.INSTRUMENT_NAME)));
					break;
				}
				case DESCENDING:
				{
					Collections.sort(AppContext.getInstance().getUserSession()
							.getTriggeredAlerts(), AlertComparator.reversed(AlertComparator
							.combined(AlertComparator.INSTRUMENT_NAME)));

					if (!adapter.filteredAlerts.isEmpty())
						Collections.sort(
								adapter.filteredAlerts,
								AlertComparator.reversed(AlertComparator
										.combined(AlertComparator.INSTRUMENT_NAME)));
					break;
				}
				default:
					break;
				}
			}
				break;
			default:
				break;
			}
			adapter.refresh();
			break;
		}
		case DELETED:
		{
			// Deleted alerts sort by their deletion date or by instrument name.
			switch (sortState.getDeletedType(SortEnums$SortDeletedTypes.INSTRUMENT))
			{
			case DELETION_DATE:
			{
				switch (sortState.getDirection())
				{
				case ASCENDING:
				{
					Collections.sort(AppContext.getInstance().getUserSession()
							.getDeletedAlerts(), AlertComparator.asComparator(AlertComparator
							.combined(AlertComparator.DELETION_DATE)));
					if (!adapter.filteredAlerts.isEmpty())
						Collections.sort(
								adapter.filteredAlerts,
								AlertComparator.asComparator(AlertComparator
										.combined(AlertComparator.DELETION_DATE)));
					break;
				}
				case DESCENDING:
				{
					Collections.sort(AppContext.getInstance().getUserSession()
							.getDeletedAlerts(), AlertComparator.reversed(AlertComparator
							.combined(AlertComparator.DELETION_DATE)));
					if (!adapter.filteredAlerts.isEmpty())
						Collections.sort(
								adapter.filteredAlerts,
								AlertComparator.reversed(AlertComparator
										.combined(AlertComparator.DELETION_DATE)));
					break;
				}
				default:
					break;
				}
			}
				break;
			case INSTRUMENT:
			{
				switch (sortState.getDirection())
				{
				case ASCENDING:
				{
					Collections.sort(AppContext.getInstance().getUserSession()
							.getDeletedAlerts(), AlertComparator.asComparator(AlertComparator
							.combined(AlertComparator.INSTRUMENT_NAME)));
					if (!adapter.filteredAlerts.isEmpty())
						Collections.sort(
								adapter.filteredAlerts,
								AlertComparator.asComparator(AlertComparator
										.combined(AlertComparator.INSTRUMENT_NAME)));
					break;
				}
				case DESCENDING:
				{
					Collections.sort(AppContext.getInstance().getUserSession()
							.getDeletedAlerts(), AlertComparator.reversed(AlertComparator
							.combined(AlertComparator.INSTRUMENT_NAME)));

					if (!adapter.filteredAlerts.isEmpty())
						Collections.sort(
								adapter.filteredAlerts,
								AlertComparator.reversed(AlertComparator
										.combined(AlertComparator.INSTRUMENT_NAME)));
					break;
				}
				default:
					break;
				}
			}
				break;
			default:
				break;
			}
			adapter.refresh();
			break;
		}
		default:
		{
			break;
		}
		}
	}

	/**
	 * orientation is a LinearLayout constant; it is applied to the header layout and decides how
	 * the header label is aligned.
	 */
	public void setListOrientation(int orientation)
	{
		LinearLayout linear = (LinearLayout) rootView
				.findViewById(ViewIds.header_layout);
		linear.setOrientation(orientation);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) (rootView
				.findViewById(ViewIds.header_label).getLayoutParams());
		// When stacked vertically, the header label is pinned to the parent's left edge.
		if (orientation == LinearLayout.VERTICAL)
		{
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		}
		else
		{
			// A subject of 0 clears the ALIGN_PARENT_LEFT rule, so switching back from vertical
			// undoes the pinning.
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
		}
	}
}
