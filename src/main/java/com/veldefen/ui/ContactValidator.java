/*
 * Runs on the UI handler for AlertContactSaver: it validates one contact view, clears the saver's
 * valid flag if validation fails, and wakes the waiting saver thread.
 */
package com.veldefen.ui;

import com.veldefen.ui.alert.ContactView;

/**
 * If the user selected contact is invalid, then reject their save.
 */
public class ContactValidator implements Runnable {
    public final AlertContactSaver saver;
    public final Object lock;
    public final ContactView view;

    public ContactValidator(AlertContactSaver outer, Object lock, ContactView view) {
        this.saver  = outer;
        this.lock   = lock;
        this.view   = view;
    }

    @Override
    public void run() {
        // notify is called on both paths, so the saver thread never waits forever on this view.
        synchronized (lock) {
            boolean validated = view.validate(true, true);
            if (!validated) {
                AlertContactSaver.setValid(saver, false);
                lock.notify();
                return;
            }
            lock.notify();
        }
    }
}
