/*
 * Validates every contact view of the owning screen in order, then saves the selected contacts as
 * one serialized string under "DEFAULT_ALERT_CONTACTS". Each view is checked on the UI handler by
 * a ContactValidator while this thread waits on a lock made for that view, so run must not execute
 * on the handler's own thread. The owner's running flag cancels the save: it is cleared and
 * nothing is written. An invalid view or a repeated contact also ends the run without saving.
 */
package com.veldefen.ui;

import android.content.SharedPreferences;

import com.veldefen.ui.alert.ContactView;

import java.util.Vector;

import unnamed.AppContext;
import unnamed.StringUtils;
import unnamed.UserSettingsStore;

/**
 * Verifies that the alert contact list is valid before saving it.
 */
public class AlertContactSaver implements Runnable {
    public final AppPreferences owner;
    public boolean valid;

    public AlertContactSaver(AppPreferences owner) {
        this.owner = owner;
    }

    /**
     * Static setter that ContactValidator uses to clear valid from the UI thread; returns the
     * value it stored.
     */
    public static boolean setValid(AlertContactSaver saver, boolean valid) {
        saver.valid = valid;
        return valid;
    }
    
    @Override
    public void run() {
        SharedPreferences prefs = UserSettingsStore.getDefaultPreferences(
                BaseApplication.appContext, AppContext.Get().getUserSession().getUsername());
        if (owner.running) {
            owner.running = false;
            return;
        }
        Vector contacts = new Vector<>();
        int count = owner.contactViews.size();
        for (int i = 0; i < count; ++i) {
            ContactView view = owner.contactViews.get(i);
            Object lock = new Object();
            // We can't save it with an invalid contact selected.
            valid = true;
            // The validator is posted while this thread holds the lock, and the validator must
            // take the same lock to notify, so its notify cannot arrive before wait has released
            // the lock.
            synchronized (lock) {
                BaseApplication.uiHandler.post(new ContactValidator(this, lock, view));
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
            }
            if (owner.running) {
                owner.running = false;
                return;
            }
            // valid is reset to true before each view and only ContactValidator clears it.
            if (!valid)
                return;
            // Refuse to save a contact list that has a duplicate entry in it.
            if (contacts.contains(view.getSelectedContact())) {
                BaseApplication.uiHandler.post(new DuplicateContactToast(this, view));
                return;
            }
            contacts.add(view.getSelectedContact());
        }
        // Reached only when every view passed; commit writes synchronously on this thread.
        SharedPreferences.Editor editor = prefs.edit();
        String val = StringUtils.serialize(contacts);
        editor.putString("DEFAULT_ALERT_CONTACTS", val);
        editor.commit();
    }
}
