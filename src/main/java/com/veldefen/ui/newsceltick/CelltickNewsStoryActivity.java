/*
 * Shows one Celltick news item. startStory packs the item and an alert id into an intent, and
 * onCreate reads them back and hands them to a new AlertDetailFragment2 in the story container.
 */
package com.veldefen.ui.newsceltick;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.veldefen.ui.BaseActivity;

import unnamed.AlertDetailFragment2;
import unnamed.LayoutIds3;
import unnamed.ResourceIds;
import unnamed.ViewIds;

public class CelltickNewsStoryActivity extends BaseActivity {

    /**
     * The item and alert id go under the same extra keys that onCreate reads.
     */
    public static void startStory(Context context, CeltickListItemData celltickItemData, String alert) {
        Intent intent = new Intent(context, CelltickNewsStoryActivity.class);
        intent.putExtra("com.veldefen.CeltickListItemData", celltickItemData);
        intent.putExtra("alertId", alert);
        context.startActivity(intent);
    }

    public AlertDetailFragment2 storyFragment;

    public final void setupToolbar() {
        setActionBarTitle(14, getString(ResourceIds.newsStoryTitle));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds3.celltickNewsStoryActivity);
        setupToolbar();
        // Both extras are read before the restore check, but they are used only when a new
        // fragment has to be built.
        CeltickListItemData celltickItemData = (CeltickListItemData) getIntent().getSerializableExtra("com.veldefen.CeltickListItemData");
        String alert = getIntent().getStringExtra("alertId");
        // After a recreation the fragment manager has already restored the fragment, and adding
        // another would put a second story in the container.
        if (savedInstanceState != null) {
            storyFragment = (AlertDetailFragment2) getSupportFragmentManager().findFragmentById(ViewIds.celltickStoryContainer);
            if (storyFragment != null) {
                return;
            }
        }
        storyFragment = AlertDetailFragment2.newInstance(celltickItemData, alert);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(ViewIds.celltickStoryContainer, storyFragment, null);
        ft.commit();
    }
}
