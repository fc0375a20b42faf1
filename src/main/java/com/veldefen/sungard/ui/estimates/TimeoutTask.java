/*
 * When its delay passes, hands a TimeoutRunnable to the activity's UI thread, sharing the
 * request's completion flag with it.
 */
package com.veldefen.sungard.ui.estimates;

import java.util.TimerTask;

public class TimeoutTask extends TimerTask {
    public final EstimatesDetailsActivity activity;
    public final boolean[] completed;

    public TimeoutTask(EstimatesDetailsActivity activity, boolean[] completed) {
        this.activity = activity;
        this.completed = completed;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new TimeoutRunnable(this));
    }
}
