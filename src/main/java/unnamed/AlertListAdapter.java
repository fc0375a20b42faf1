package unnamed;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import com.veldefen.bridge.Alert;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.alert.AlertManagerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Expandable list adapter for the alerts of one {@link Alert.AlertType}. Each group is an
 * {@link AlertRowView} for one alert and its single child is an {@link AlertEditor}.
 * <p/>
 * Once a search has been started, the alerts it found are shown instead of all alerts,
 * except while the search is still running.
 */
public class AlertListAdapter implements ExpandableListAdapter {
    /**
     * Observers registered through this adapter are notified by refresh(), and only there.
     */
    public final DataSetObservable observable = new DataSetObservable();
    public final Activity activity;
    /**
     * All alerts of this type. They are shown when no search has been started and no results are
     * held, and also while a search thread is still scanning.
     */
    public Vector<AlertInfo> alerts;
    public Alert.AlertType type;
    /**
     * Alerts found by the last search. This is a Vector because the search thread adds to it while
     * the UI thread reads it.
     */
    public Vector<AlertInfo> filteredAlerts = new Vector<AlertInfo>();
    public Vector<AlertRowView> groupViews = new Vector<AlertRowView>();
    /**
     * One slot per shown group. Vector.setSize pads with null or truncates, so slots past the
     * cached editors hold null.
     */
    public Vector<AlertEditor> childViews = new Vector<AlertEditor>();
    public TextView statusView;
    public final List<QuoteItem2> items;
    /**
     * Set by the search thread while it scans, and cleared on the UI thread. While it is true,
     * every getter falls back to the full alert list.
     */
    public volatile boolean loading;
    public boolean searching = false;
    private volatile int searchGeneration;

    /**
     * Constructs an adapter corresponding to the specified {@link android.app.Activity}
     * and {@link Alert.AlertType}
     *
     * @param alerts
     *         the alerts containing the actual data elements.
     * @param type
     *         the type of data elements contained.
     * @param activity
     *         the activity corresponding to this adapter.
     */
    public AlertListAdapter(Vector<AlertInfo> alerts, Alert.AlertType type, Activity activity) {
        super();

        this.alerts = alerts;
        this.activity = activity;
        this.type = type;
        // filteredAlerts is always empty in a new instance and searching is false, so this always
        // sizes to alerts.
        if (!filteredAlerts.isEmpty() || searching) {
            childViews.setSize(filteredAlerts.size());
        } else {
            childViews.setSize(alerts.size());
        }
        items = new ArrayList<QuoteItem2>();
    }

    /**
     * {@inheritDoc}
     *
     * @return whether all ListAdapter views are enabled.
     * true if all ListAdapter views are enabled
     */
    @Override
    public boolean areAllItemsEnabled() {
        // Only group 0 is asked. The result is true when children exist, meaning the type is not
        // DELETED and there is something to show.
        return getChildrenCount(0) > 0;
    }

    /**
     * Adds the specified {@link AlertInfo} to the found alerts if it matches the filter.
     *
     * @param filter
     *         the filter to apply. Nothing is added if it is null.
     * @param addedAlert
     *         the alert that has been added and must be added to the list if it matches the searchCriteria.
     * @return whether the specified {@link AlertInfo} has been added, false if not added.
     */
    public boolean addIfMatches(ConfigState filter, AlertInfo addedAlert) {
        boolean added = false;
        // A null filter adds nothing, returns false and triggers no refresh.
        if (filter != null) {
            if (Alert.matchesFilter(filter, addedAlert)) {
                filteredAlerts.add(addedAlert);
                added = true;
                refresh();
            }
        }
        return added;
    }

    /**
     * Searches in a background thread for the alerts which match the criteria in the provided filter.
     *
     * @param filter
     *         to apply for searching.
     */
    public void startSearch(ConfigState filter) {
        // Results are cleared and searching is set before the refresh, so the list switches to the
        // empty result set at once. Until the thread sets loading, no groups are shown.
        synchronized (filteredAlerts) {
            searchGeneration++;
            filteredAlerts.clear();
        }
        searching = true;
        refresh();
        LoadAlertsThread t = new LoadAlertsThread(filter);
        t.start();
    }

    /**
     * Scans the alerts off the UI thread, then posts the refresh back to the UI thread through
     * BaseApplication.uiHandler.
     */
    public class LoadAlertsThread extends Thread {
        public ConfigState query;
        private final int generation = searchGeneration;

        public LoadAlertsThread(ConfigState query) {
            this.query = query;
        }

        @Override
        public void run() {
            // Until loading is cleared, getGroupCount and the view getters use the full alert
            // list, not the partial results.
            synchronized (filteredAlerts) {
                if (generation != searchGeneration) {
                    return;
                }
                loading = true;
            }
            for (int i = 0; i < alerts.size(); i++) {
                AlertInfo candidateAlert = alerts.get(i);
                if (Alert.matchesFilter(query, candidateAlert)) {
                    synchronized (filteredAlerts) {
                        if (generation != searchGeneration) {
                            return;
                        }
                        filteredAlerts.add(candidateAlert);
                    }
                }
            }
            BaseApplication.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (AlertListAdapter.this != null && generation == searchGeneration) {
                        loading = false;
                        refresh();
                    }
                }
            });

        }
    }

    // Finds the quote item whose key matches the symbol of the alert's condition.
    public final QuoteItem2 findGroupFor(AlertInfo alert) {
        // Only TagParams and GroupCondition give a key. For any other condition the key stays
        // null, nothing equals it, and null is returned.
        final AlertCondition condition = alert.getCondition().unwrap();
        String strKey = null;
        if (condition instanceof TagParams) {
            final TagParams tagParams = (TagParams) condition;
            strKey = SymbolInfo.join(tagParams.getSymbol().getSubIndex(), tagParams.getSymbol().getIndex());
        } else if (condition instanceof GroupCondition) {
            final GroupCondition groupCondition = (GroupCondition) condition;
            strKey = SymbolInfo.join(groupCondition.getSymbol().getSubIndex(), groupCondition.getSymbol().getIndex());
        }

        // The first item whose key matches wins. items is filled by getGroupView, so no match is
        // found for alerts whose rows were never bound.
        for (QuoteItem2 item : items) {
            if (item.getQuote().getKey().equals(strKey)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns the current data set observable {@link android.database.DataSetObservable}
     *
     * @return the current data set observable.
     */
    public DataSetObservable getObservable() {
        return observable;
    }

    /**
     * Returns all {@link QuoteItem2} corresponding to the data set backing this adapter.
     *
     * @return the items in the data set.
     */
    public List<QuoteItem2> getItems() {
        return items;
    }

    /**
     * Updates the status text for the current alert type, resizes the cached child views to the
     * shown alerts and notifies the registered {@link DataSetObserver}s.
     * <p/>
     * For active alerts the alerts held by the alert store are released and cleared as well.
     */
    public void refresh() {
        // The status text and the ACTIVE store cleanup only run after a statusView has been set.
        if (statusView != null) {
            switch (type) {
                case ACTIVE:
                    if (AlertManagerActivity.lastSelectedIndex != -1) {
                        statusView.setText(ResourceIds.NO_SEARCH_RESULTS);
                    }
                    else{
                    statusView.setText(ResourceIds.NO_ACTIVE_ALERTS);}
                    // Releases the store's alerts and then empties that list, every time an ACTIVE
                    // adapter refreshes.
                    Alert.releaseAlerts(AppContext.getInstance().getUserSession().getChartSeries());
                    AppContext.getInstance().getUserSession().getChartSeries().clear();
                    break;
                case TRIGGERED:
                    if (AlertManagerActivity.lastSelectedAlertId != -1) {
                        statusView.setText(ResourceIds.NO_SEARCH_RESULTS);
                    }
                    else {
                        statusView.setText(ResourceIds.NO_TRIGGERED_ALERTS);
                    }
                    break;
                case DELETED:
                    if (AlertManagerActivity.lastSelectedType != -1) {
                        statusView.setText(ResourceIds.NO_SEARCH_RESULTS);
                    }
                   else {
                       statusView.setText(ResourceIds.NO_DELETED_ALERTS);
                    }
                    break;
                default:
                    break;
            }
        }
        // With no alerts, stale search results are dropped, so the adapter never shows results for
        // alerts that are gone.
        if (alerts.isEmpty()) {
            filteredAlerts.clear();
        }
        // Keeps childViews as long as the shown list, so set(groupPosition, ...) in getChildView
        // and onGroupCollapsed stays in range.
        if (!filteredAlerts.isEmpty() || searching) {
            childViews.setSize(filteredAlerts.size());

        } else {
            childViews.setSize(alerts.size());

        }
        getObservable().notifyChanged();
    }

    /**
     * Returns the cached child view of the group position.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childViews.get(groupPosition);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is the child position, which is always 0 because a group has at most one
        // child.
        return childPosition;
    }

    /**
     * Defines an editor view corresponding to a child for the specified parent position.
     * <p/>
     * If no view is given to reuse, a new {@link AlertEditor} is created for the alert at the group
     * position and cached; otherwise the {@link AlertEditor} is retrieved by the tag of the view and
     * created anew if the tag holds none.
     * <p/>
     * Then the alert at the group position is set to the editor and the editor is reloaded.
     *
     * @param groupPosition
     *         the group position for this adapter.
     * @param childPosition
     *         the child position for this adapter, only 1 child supported.
     * @param isLastChild
     *         whether this child view is the last for the specified parent position. true if it is the last child view for the specified parent position.
     * @param convertView
     *         the old view to reuse, if possible.
     * @param parent
     *         the parent that this view will eventually be attached to.
     * @return the child view for specified parent position.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {

        AlertEditor editor = null;

        // A new editor is bound to the alert at groupPosition in whichever list is currently
        // shown, using the same rule as getGroupCount.
        if (convertView == null) {
            if (filteredAlerts.isEmpty() && !searching || loading) {
                final AlertInfo alert = alerts.get(groupPosition);
                editor = new AlertEditor(activity, parent,findGroupFor(alert), alert, type, true, false);
            } else {
                final AlertInfo alert = filteredAlerts.get(groupPosition);
                editor = new AlertEditor(activity, parent, findGroupFor(alert),  alert, type, true, false);
            }
            convertView = editor.rootView;
            if (childViews.size() <= groupPosition) childViews.setSize(groupPosition + 1);
            convertView.setTag(editor);
        } else {
            editor = (AlertEditor) convertView.getTag();
        }

        // A reused view whose tag holds no AlertEditor gets a fresh editor. Its root view is
        // returned in place of convertView.
        if (editor == null) {
            if (filteredAlerts.isEmpty() && !searching || loading) {
                final AlertInfo alert = alerts.get(groupPosition);
                editor = new AlertEditor(activity, parent, findGroupFor(alert), alert, type, true, false);
            } else {
                final AlertInfo alert = filteredAlerts.get(groupPosition);
                editor = new AlertEditor(activity, parent, findGroupFor(alert), alert, type, true, false);
            }
        }

        // The editor is rebound on every call, because a reused view may still hold another
        // position's alert.
        if (filteredAlerts.isEmpty() && !searching || loading)
            editor.alertItem = alerts.get(groupPosition);
        else editor.alertItem = filteredAlerts.get(groupPosition);
        editor.reload();

        // Overwrites the slot for this group so getChild sees the editor now on screen.
        childViews.set(groupPosition, editor);
        convertView = editor.rootView;

        return convertView;
    }

    /**
     * Returns the children count for a parent: none for deleted alerts or when there are no alerts
     * to show, otherwise one.
     *
     * @param groupPosition
     *         the group position for this adapter.
     * @return the number of children for the specified parent.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Deleted alerts are never expandable.
        if (type == Alert.AlertType.DELETED) return 0;
        // With search results shown, each group has its single editor child. Otherwise a child
        // exists only when the list is not empty.
        if (filteredAlerts.isEmpty() && !searching || loading){
            return !alerts.isEmpty() ? 1 : 0;
        }
        else return 1;
    }

    /**
     * Returns the {@link AlertRowView} corresponding the specified parent.
     *
     * @param groupPosition
     *         the group position for this adapter.
     * @return the {@link AlertRowView} for the specified parent.
     */
    @Override
    public Object getGroup(int groupPosition) {
        return groupViews.get(groupPosition);
    }

    /**
     * Returns the number of parents for this adapter.
     *
     * @return the number of parents.
     * the number of parents.
     */
    @Override
    public int getGroupCount() {
        // Precedence is (no results and no search) or loading. The full list is shown in either
        // case, otherwise the search results are.
        if (filteredAlerts.isEmpty() && !searching || loading)
            return alerts.size();
        else return filteredAlerts.size();
    }

    /**
     * Re-binding alerts items with {@link AlertRowView} and populating it with data in different columns.
     * <p/>
     * Reuses the row held by the old view or instantiates a new {@link AlertRowView} object, binds the
     * alert at the group position to it and remembers the quote item of the alert.
     *
     * @param groupPosition
     *         the group position for this adapter.
     * @param isExpanded
     *         whether the group is expanded or collapsed.
     * @param convertView
     *         the old view to reuse, if possible.
     * @param parent
     *         the parent that this view will eventually be attached to.
     * @return the row view for the specified group.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        AlertRowView row = null;
        if (convertView == null) {
            if (filteredAlerts.isEmpty() && !searching || loading) {
                row = new AlertRowView(activity, alerts.get(groupPosition), type, parent);
            } else row = new AlertRowView(activity, filteredAlerts.get(groupPosition), type, parent);
            convertView = row.rootView;
            convertView.setTag(row);
        } else {
            row = (AlertRowView) convertView.getTag();
        }
        if (filteredAlerts.isEmpty() && !searching || loading)
            row.alertModel = alerts.get(groupPosition);
        else row.alertModel = filteredAlerts.get(groupPosition);
        // The quote item found for the row is remembered once, so findGroupFor can resolve the
        // alert later.
        final QuoteItem2 match = row.bindAlert(items);
        if (match != null) {
            if (!items.contains(match)) {
                items.add(match);
            }
        }

        // A reused row keeps its slot, and a newly built row is appended. groupViews therefore
        // holds one entry per row object, not one per position.
        boolean alreadyContained = groupViews.contains(row);
        if (alreadyContained) {
            int indexOf = groupViews.indexOf(row);
            groupViews.set(indexOf, row);
        } else {
            groupViews.add(row);
        }

        convertView = row.rootView;
        // Reused views are recoloured because their stripe may belong to a different position.
        applyStripe(groupPosition, convertView);

        return convertView;
    }

    /**
     * Applies the odd/even stripes of the rows with the row colors of the color scheme.
     * <p/>
     * Checks the groupPosition to be odd or even
     *
     * @param groupPosition
     *         the group position for this adapter.
     * @param convertView
     *         the view in need of stripes.
     */
    public void applyStripe(int groupPosition, View convertView) {
        if (convertView == null) {
            return;
        }
        // Position 0 gets the even color.
        if (groupPosition % 2 == 0) {
            convertView.setBackgroundColor(NavigationHelper.getSettingsHolder().getEvenRowColor());
        } else {
            convertView.setBackgroundColor(NavigationHelper.getSettingsHolder().getOddRowColor());
        }
    }

    /**
     * Combines the group and child ids into one id.
     */
    @Override
    public long getCombinedChildId(long groupId, long childId) {
        // For example, group 2 and child 1 give 20001.
        return (groupId * 10000) + childId;
    }

    /**
     * Returns the combined id of a group.
     */
    @Override
    public long getCombinedGroupId(long groupId) {
        return groupId * 10000;
    }

    /**
     * Returns the group position as its id.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Returns false, a child cannot be selected.
     *
     * @return whether the child at the specified position is selectable.
     * whether the child at the specified position is selectable.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Checks whether the list is empty or not.
     * <p/>
     * @return true if the adapter is empty.
     */
    @Override
    public boolean isEmpty() {
        if (filteredAlerts.isEmpty() && !searching || loading)
            return alerts.isEmpty();
        else return filteredAlerts.isEmpty();
    }

    /**
     * For active alerts hides the soft keyboard and marks all rows as not showing their value.
     * Then drops the cached editor of the collapsed group.
     *
     * @param groupPosition
     *          the group position for this adapter.
     */
    @Override
    public void onGroupCollapsed(int groupPosition) {
        if (type == Alert.AlertType.ACTIVE) {
            // The first cached row supplies the window token, so at least one group view must have
            // been built before a collapse.
            InputMethodManager inputMgr = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMgr.hideSoftInputFromWindow(groupViews.get(0).rootView.getWindowToken(), 0);
            for (AlertRowView rowView : groupViews) {
                rowView.showingValue = false;
            }
        }
        // Drops the editor slot so a later expand builds or rebinds an editor.
        childViews.set(groupPosition, null);
    }

    /**
     * For active alerts marks the row of the expanded alert as showing its value.
     *
     * @param groupPosition
     *          the group position for this adapter.
     */
    @Override
    public void onGroupExpanded(int groupPosition) {
        if (type == Alert.AlertType.ACTIVE) {
            // find ui view for this alert
            final AlertInfo alertModel = (filteredAlerts.isEmpty() && !searching || loading)
                    ? alerts.get(groupPosition) : filteredAlerts.get(groupPosition);
            for (AlertRowView row : groupViews) {
                if (row.alertModel.equals(alertModel)) {
                    row.showingValue = true;
                    return;
                }
            }
            if (filteredAlerts.size() > 0 && !loading && groupPosition <= filteredAlerts.size() && groupPosition >= 0) {
                final AlertInfo alertModel1 = filteredAlerts.get(groupPosition);
                for (AlertRowView row : groupViews) {
                    if (row.alertModel.equals(alertModel1)) {
                        row.showingValue = true;
                        return;
                    }
                }
            }
        }
    }

    /**
     * Simply returns false, this adapter has no stable ids.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Registers an observer that is called when the data of this adapter changes.
     *
     * @param observer
     *         the object that gets notified when the data set change.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        getObservable().registerObserver(observer);
    }

    /**
     * Unregisters the specified {@link DataSetObserver}.
     */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        getObservable().unregisterObserver(observer);
    }

}
