/*
 * A ListView whose item clicks open an alert in NewsStoryActivity. The handler reads the clicked
 * alert from the adapter field, which the owning activity must set before the first click. It then
 * fills the intent by alert type: 9 and 44 carry a price text, 16 carries the news source, time
 * and headline, and any other type gets only the alert id. The view's context must be an Activity,
 * because it is cast to one to start the screen.
 */
package com.veldefen.ui.notifications;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.veldefen.core.alerts.map.Fields;
import com.veldefen.datastorage.notifications.Alert;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.news.NewsStoryActivity;
import com.veldefen.ui.newsceltick.CeltickListItemData;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AlertsAdapter;
import unnamed.NewsItem2;
import unnamed.NewsListFragment;

public class AlertsListView extends ListView {

    public AlertsAdapter adapter;
    /**
     * Assigned by the owning activity; this class only stores it.
     */
    public View emptyView;

    public AlertsListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Alert alert = adapter.getItem(position);

                Activity activity = (Activity) getContext();
                Intent inte = new Intent(activity, NewsStoryActivity.class);
                inte.putExtra("alertId", String.valueOf(alert.getId()));
                // show stays true on every path except a type 16 alert whose headline parses as
                // JSON. In that case the story is opened through BaseApplication and this intent
                // is dropped.
                boolean show = true;
                switch (alert.getType()) {
                    case 9:
                        inte.putExtra("price", alert.map.getString(Fields.EMAIL_CONTENT.ordinal()));
                        inte.putExtra("com.veldefen.alert.extra_from_push", true);
                        break;

                    case 44:
                        inte.putExtra("price", alert.map.getString(Fields.EMAIL_CONTENT.ordinal()));
                        inte.putExtra("com.veldefen.alert.extra_from_push", true);
                        // Type 44 sends the same extras as type 9, plus the trade flag.
                        inte.putExtra("com.veldefen.is_trade_alert", true);
                        break;

                    case 16:
                        inte.putExtra("source", NewsItem2.buildSourceKey(
                                alert.map.getString(Fields.SOURCE_PROVIDER.ordinal()),
                                alert.map.getString(Fields.STORY_ID.ordinal())));
                        // A missing timestamp falls back to 0, so it is sent as the string "0".
                        String timestamp = String.valueOf(alert.map.getLongOr(Fields.TIMESTAMP.ordinal(), 0l));
                        inte.putExtra("timestamp", timestamp);
                        inte.putExtra("sourceDescr", alert.map.getString(Fields.SOURCE_PROVIDER.ordinal()));
                        String story = alert.map.getString(Fields.HEADLINE.ordinal());
                        try {
                            // a JSON headline means the story is loaded and opened directly
                            new JSONObject(story);
                            show = false;
                            BaseApplication.loadNewsStoryAndShow(activity, alert.map.getString(Fields.STORY_ID.ordinal()),
                                    alert.map.getString(Fields.SOURCE_PROVIDER.ordinal()),
                                    new BaseApplication.ResultCallback<CeltickListItemData>() {
                                        @Override
                                        public void onResult(CeltickListItemData result) {
                                            try {
                                                NewsListFragment.openNewsStory(activity, result,
                                                        alert.map.getString(Fields.NEWS_ID.ordinal()));
                                            } catch (Exception e) {
                                                // Errors while opening the loaded story are only
                                                // printed, so the click then shows nothing.
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                        } catch (JSONException e) {
                            // plain headline, shown by the story activity
                        }
                        // These extras are added even when show is false, but that intent is then
                        // never started. Example: the headline "Rates hold" throws JSONException,
                        // show stays true, and NewsStoryActivity receives it as the story extra.
                        inte.putExtra("story", story);
                        inte.putExtra("com.veldefen.alert.extra_from_push", true);

                        break;
                }

                if (show) {
                    activity.startActivity(inte);
                }
            }
        });
    }
}
