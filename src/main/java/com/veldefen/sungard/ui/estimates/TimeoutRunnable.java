/*
 * On the UI thread, builds the estimates pager from the answers stored so far and hides the
 * loading view, unless its request has already completed.
 */
package com.veldefen.sungard.ui.estimates;

import android.view.View;

public class TimeoutRunnable implements Runnable {
    public final TimeoutTask timeoutTask;

    public TimeoutRunnable(TimeoutTask timeoutTask) {
        this.timeoutTask = timeoutTask;
    }

    @Override
    public void run() {
        if (!timeoutTask.completed[0]) {
            timeoutTask.activity.updatePager();
            timeoutTask.activity.loadingView.setVisibility(View.GONE);
        }
    }
}
