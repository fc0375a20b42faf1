/*
 * Shows the screen for editing news sources: after a session check, it sets the layout and toolbar
 * title and places a SourceSelectionFragment in the sources container.
 */
package com.veldefen.ui.newsceltick;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.veldefen.ui.BaseActivity;
import com.veldefen.ui.BaseApplication;

import unnamed.LayoutIds3;
import unnamed.ResourceIds;
import unnamed.SourceSelectionFragment;
import unnamed.ViewIds;

public class CelltickNewsEditSourcesActivity extends BaseActivity {

    public SourceSelectionFragment sourcesFragment;

    public final void setupToolbar() {
        actionBar.setDisplayOptions(14);
        actionBar.setTitle(BaseApplication.resources.getString(ResourceIds.editSourcesTitle));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An invalid session leaves the screen without a layout or fragment.
        if (!isSessionValid())
            return;

        setContentView(LayoutIds3.celltickNewsEditSourcesActivity);
        setupToolbar();

        // A restored fragment is reused; otherwise a fresh untagged fragment is added.
        sourcesFragment = (SourceSelectionFragment) getSupportFragmentManager().findFragmentById(ViewIds.sourcesContainer);
        if (sourcesFragment == null) {
            sourcesFragment = new SourceSelectionFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // With a null tag, the fragment can later be found only by its container id, as the
            // lookup above does.
            ft.add(ViewIds.sourcesContainer, sourcesFragment, null);
            ft.commit();
        }
    }
}
