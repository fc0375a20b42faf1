/*
 * Runs on the UI handler and shows a long toast on the saver's owner screen, naming the contact
 * that was selected twice.
 */
package com.veldefen.ui;

import android.widget.Toast;

import com.veldefen.ui.alert.ContactView;

import unnamed.ResourceIds;

/**
 * Toast the user if they selected a contact they've already chosen.
 */
public class DuplicateContactToast implements Runnable {
    public final AlertContactSaver saver;
    public final ContactView view;

    public DuplicateContactToast(AlertContactSaver outer, ContactView view) {
        this.saver = outer;
        this.view  = view;
    }

    @Override
    public void run() {
        // The contact's toString is put into the duplicateContact format string.
        Toast.makeText(saver.owner, BaseApplication.resources.getString(
                ResourceIds.duplicateContact, view.getSelectedContact().toString()), Toast.LENGTH_LONG).show();
    }
}
