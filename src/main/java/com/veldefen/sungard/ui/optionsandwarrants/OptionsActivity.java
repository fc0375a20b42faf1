/*
 * Hosts the options fragment and feeds it live quotes. One quote item is subscribed on resume and
 * released on pause, with a Handler that forwards update messages to the registered
 * QuoteSourceListeners. The fragment's input arrives through a static field that start2 sets, and
 * an action-bar item opens the fragment's field editor.
 */
package com.veldefen.sungard.ui.optionsandwarrants;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.veldefen.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.FragmentHost;
import unnamed.MenuItem2;
import unnamed.QuoteItem2;
import unnamed.QuoteSourceListener;

public class OptionsActivity extends BaseActivity implements FragmentHost {

    /**
     * Listeners in registration order; the fragment adds itself on resume and removes itself on
     * pause.
     */
    public List<QuoteSourceListener> listeners = new ArrayList<QuoteSourceListener>();
    public QuoteItem2 subscription;
    public Handler handler;
    /**
     * Data travels through this static field rather than the intent. It holds a single value, so
     * the latest start2 call wins, and onDestroy clears it unless the screen is re-created for a
     * configuration change.
     */
    public static FinancialOptionsFragment.Data pendingData;

    @Override
    public boolean addQuoteListener(final QuoteSourceListener listener) {
        // A listener that joins after data has arrived gets the current quote at once rather than
        // waiting for the next message.
        listeners.add(listener);
        if (subscription != null && subscription.getExtra() != null) {
            listener.onQuoteUpdated(subscription);
        }
        return true;
    }

    @Override
    public boolean removeQuoteListener(final QuoteSourceListener listener) {
        listeners.remove(listener);
        return false;
    }

    @Override
    public QuoteItem2 getQuote() {
        return subscription;
    }

    @Override
    public boolean onFragmentResumed(final Fragment fragment) {
        // The subscription is registered in onResume for the whole activity, not per page.
        return false;
    }

    @Override
    public boolean onFragmentHidden(final Fragment fragment) {
        return false;
    }

    public static void start2(final Context context, final FinancialOptionsFragment.Data args) {
        final Intent intent = new Intent(context, OptionsActivity.class);
        pendingData = args;
        context.startActivity(intent);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        subscription = getBaseApplication().getConnection().getQuoteItem(OptionsActivity.class);
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(final Message msg) {
                // Only messages whose what is 3 or 0 are forwarded, with the quote item taken from
                // obj; others return false and stay unhandled.
                if (msg.what == 3 || msg.what == 0) {

                    // Walking from the end lets a listener remove itself during its callback
                    // without skipping the others.
                    for (int i = listeners.size() - 1; i >= 0; i--) {
                        listeners.get(i).onQuoteUpdated((QuoteItem2) msg.obj);
                    }
                    return true;
                }
                return false;
            }
        });

        final FrameLayout frameLayout = new FrameLayout(this);
        // Id 1 marks the container that the fragment is added to.
        frameLayout.setId(1);
        setContentView(frameLayout);

        getIntent().getExtras();
        // Reads pendingData, so start2 must have stored it before this activity is created.
        final FinancialOptionsFragment fragment = FinancialOptionsFragment.newInstance(pendingData);

        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        final int id1 = frameLayout.getId();
        fragmentTransaction.add(id1, fragment);
        fragmentTransaction.commit();
        List<MenuItem2> menuItems = new ArrayList<>();
        // The item calls into the fragment created above, and the picker's result goes back to
        // that fragment's onActivityResult.
        MenuItem2 editFields = new MenuItem2("Edit Fields", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.openEditFields();
            }
        });

        menuItems.add(editFields);
        actionBar.setTabs(menuItems);
        actionBar.setTitle("Options");
        actionBar.setDisplayOptions(14);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!isChangingConfigurations()) {
            pendingData = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // after a log out the stopped connection is gone, and its subscriptions with it
        if (getBaseApplication().getConnection() != null) {
            // Uses the same handler and one-item list that onResume subscribed with.
            getBaseApplication().getConnection().getConnectionManager().cancelSubscriptions(handler, Collections.singletonList(subscription));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is registered for the subscription on every onResume and released on onPause.
        getBaseApplication().getConnection().getConnectionManager().subscribe(handler, null, Collections.singletonList(subscription));
    }
}
