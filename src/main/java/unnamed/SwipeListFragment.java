package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.veldefen.ui.BaseApplication;

/**
 * Base class for Fragments supporting pull-to-refresh behavior.
 */
public abstract class SwipeListFragment extends BaseFragment {

    private static final int REQUEST_PREMIUM = 1;

    /**
     * The callback interface for the parent activity.
     */
    public ToggleState callbacks;
    public Intent pendingIntent;

    /**
     * The underlying swipe refresh layout
     */
    public SwipeRefreshLayout swipeRefresh;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        FragmentActivity activity = getActivity();
        // The host activity must implement ToggleState. If it does not, creating the view throws a
        // ClassCastException that names both types.
        if (activity instanceof ToggleState) {
            callbacks = (ToggleState) activity;
        } else {
            throw new ClassCastException("The '" + activity.getClass().getName()
                    + "' activity class must implement the '" + ToggleState.class.getName() + "' interface.");
        }

        // The swipe layout is the fragment's root view, and the list fills it completely.
        swipeRefresh = new SwipeRefreshLayout(activity);

        ListView listView = createListView();
        swipeRefresh.addView(listView, new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Refresh only if premium is active
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                BaseApplication a = getApplication3(SwipeListFragment.this);
                // Without premium, the gesture does not call onRefreshRequested.
                if (a.isPremium()) {
                    onRefreshRequested();
                }
            }
        });

        return swipeRefresh;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored result is delivered only if callbacks report enabled. It is cleared either
        // way, so a result is handled at most once.
        if (pendingIntent != null && callbacks.isEnabled()) {
            onIntentReceived(pendingIntent);
        }
        pendingIntent = null;
    }

    /**
     * Creates the ListView which goes inside of the SwipeRefreshLayout.
     */
    public abstract ListView createListView();

    /**
     * Called when the list is being refreshed
     */
    public abstract void onRefreshRequested();

    /**
     * Called on resume with the data of a successful result for
     * the {@link #REQUEST_PREMIUM} request.
     * @param intent the result data.
     */
    public abstract void onIntentReceived(Intent intent);

    /**
     * Returns the fragment's application.
     */
    public static BaseApplication getApplication3(SwipeListFragment swipeListFragment) {
        return swipeListFragment.getBaseApplication();
    }

    /**
     * @return the visible state reported by {@link #callbacks}.
     */
    public final boolean isSessionReady() {
        return callbacks.isVisible();
    }

    /**
     * Return the view to normal status
     */
    public final void stopRefreshing() {
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The data is stored rather than handled here. onIntentReceived receives it on the
        // following onResume.
        if (requestCode == REQUEST_PREMIUM && resultCode == Activity.RESULT_OK) {
            pendingIntent = data;
        }
    }
}
