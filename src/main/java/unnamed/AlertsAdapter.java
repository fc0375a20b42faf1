package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.veldefen.core.alerts.map.Fields;
import com.veldefen.core.api.sws.PushSource;
import com.veldefen.datastorage.notifications.Alert;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.notifications.AlertsListView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for notification alerts, with optional row stripes and filtering by alert type.
 */
public class AlertsAdapter extends BaseAdapter {

    public List<Alert> alerts = new ArrayList<Alert>();

    public LayoutInflater inflater;

    public int layoutResId;

    public Filter filter;

    public boolean stripesEnabled = true;

    public AlertsListView listView;

    public AlertsAdapter(Context context, int layoutResId, AlertsListView listView) {
        // The list view gets this adapter before the style is applied to it.
        listView.adapter = this;
        this.listView = listView;
        inflater = LayoutInflater.from(context);
        this.layoutResId = layoutResId;
        DrawableUtils.applyStyle(listView);
    }

    @Override
    public int getCount() {
        return alerts.size();
    }

    @Override
    public Alert getItem(int i) {
        return alerts.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every item has id 0.
        return 0;
    }

    /**
     * Sets the list of alerts to be displayed.
     * @param alerts list containing all the alerts that has to be displayed.
     */
    public void setAlerts(List<Alert> alerts) {
        // A non-empty list replaces the current one, notifies observers and hides the empty view.
        if (alerts != null && alerts.size() > 0) {
            this.alerts = alerts;
            notifyDataSetChanged();
            listView.emptyView.setVisibility(View.GONE);
        } else {
            // A null or empty list shows the empty view, swaps in a new empty list and notifies
            // observers.
            listView.emptyView.setVisibility(View.VISIBLE);
            this.alerts = new ArrayList<Alert>();
            notifyDataSetChanged();
        }
    }

    public Filter getFilter() {
        // The Filter is built on the first call and kept in the filter field for later calls.
        if (this.filter != null) {
            return this.filter;
        }
        this.filter = new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                // The constraint must be a decimal integer text, otherwise Integer.valueOf throws.
                // 0 keeps all alerts.
                int alertType = Integer.valueOf((String) charSequence);
                if (AppContext.getInstance().getAlerts() == null) {
                    // With no session alert list the values stay null, and publishResults then
                    // shows the empty view.
                    return filterResults;
                }
                // Works on a copy because performFiltering runs on the Filter's worker thread.
                List<Alert> items = new ArrayList<Alert>(AppContext.getInstance().getAlerts());
                if (alertType != 0){
                    final int len = items.size();
                    final List<Alert> newItems = new ArrayList<Alert>(len);
                    for (int i = 0; i < len; i++) {
                        final Alert item = items.get(i);
                        if (item.getType() == alertType){
                            newItems.add(item);
                        }
                    }
                    filterResults.values = newItems;
                    filterResults.count = newItems.size();
                }
                else {
                    filterResults.values = items;
                    filterResults.count = items.size();
                }
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread.
                setAlerts((List<Alert>) filterResults.values);
            }
        };
        return this.filter;
    }

    /**
     * Filters the alerts by the currently selected alert type.
     */
    public void applyFilter() {
        // The type is passed as its decimal text, which performFiltering parses back.
        getFilter().filter(String.valueOf(NavigationHelper.pendingCountA));
    }

    public static class ViewHolder {

        public TextView titleView;
        public TextView detailView;
    }

    /**
     * Applies the odd or even stripes for the views based on the position
     * <p/>
     * Takes the current position and checks whether it's odd or even
     * and then applies the row colors of the color scheme.
     *
     * @param groupPosition
     *         the position of the view in the list.
     * @param convertView
     *         the view in need of stripes.
     */
    public void applyStripe(int groupPosition, View convertView) {
        if (convertView == null) {
            return;
        }
        if (!stripesEnabled) {
            return;
        }

        if (groupPosition % 2 == 0) {
            convertView.setBackgroundColor(NavigationHelper.getSettingsHolder().getEvenRowColor());
        } else {
            convertView.setBackgroundColor(NavigationHelper.getSettingsHolder().getOddRowColor());
        }
    }

    /**
     * Creates a row view containing the title and the provider and time of the alert.
     * @param position the position of the alert in the list.
     * @param convertView the old view to reuse, if possible.
     * @param parent The parent view to which the convertView is anchored
     * @return the row view for the alert.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final Alert alert = alerts.get(position);
        if (convertView == null) {
            // Inflated with no parent, so the layout's root layout parameters are not applied.
            convertView = inflater.inflate(layoutResId, null);
            holder = new ViewHolder();

            holder.titleView = (TextView) convertView.findViewById(ViewIds.TITLE_VIEW);
            holder.detailView = ((TextView) convertView.findViewById(ViewIds.DETAIL_VIEW));

            // The detail view is optional in the layout, while the title view is required.
            if (holder.detailView != null) {
                holder.detailView.setTextColor(NavigationHelper.getSettingsHolder().getSecondaryTextColor());
                Typeface regularFont = BaseApplication.typefaceRegular;
                if (regularFont != null) {
                    holder.detailView.setTypeface(regularFont);
                }
            }
            holder.titleView.setGravity(Gravity.LEFT);
            Typeface regularFont = BaseApplication.typefaceRegular;
            if (regularFont != null) {
                holder.titleView.setTypeface(regularFont);
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Unread and read alerts use the scheme's unread and read colors.
        if (!alert.markedReadByUser) {
            holder.titleView.setTextColor(NavigationHelper.getSettingsHolder().getUnreadColor());
        } else {
            holder.titleView.setTextColor(NavigationHelper.getSettingsHolder().getReadColor());
        }

        holder.titleView.setText(alert.getMessageText());

        String providerPrefix = "";
        String provider;
        // Alerts of type 16 name their source provider in the alert map
        if(alert.getType() == 16) {
            final String sourceProvider = alert.map.getString(Fields.SOURCE_PROVIDER.ordinal());
            provider = AppUtils.getAppState().getSourceStore().getSourceMap().get(sourceProvider);
            // If the providers map has no name, the text before the first "|" is parsed as a push
            // source id.
            if (provider == null) {
                final String[] elements = sourceProvider.split("\\|");
                final DataProvider app = AppUtils.getAppState();

                try {
                    PushSource pushSource = app.getPushSourceManager().
                            findPushSource(Integer.parseInt(elements[0]));
                    if (pushSource != null) {
                        provider = pushSource.getName();
                    }
                } catch (NumberFormatException e) {
                    // not a numeric source id, no provider name is shown
                }
            }
        }
        else {
            // Other types get an empty provider, so their detail text starts with one space.
            provider = "";
        }
        if (provider != null) {
            providerPrefix = provider + " ";
        }
        if (holder.detailView != null) {
            // kk is the hour from 01 to 24.
            holder.detailView.setText(providerPrefix + alert.formatTime("dd.MMM yyyy kk:mm:ss"));
        }

        applyStripe(position, convertView);

        return convertView;
    }
}
