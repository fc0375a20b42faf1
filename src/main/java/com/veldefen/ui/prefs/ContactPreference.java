/*
 * Shows one alert contact as a preference row backed by a ContactView and lets the user delete it.
 * The view is built on the first onCreateView and reused after that. It is registered in the
 * contactViews list of the hosting AppPreferences, which the stored context must be for the casts
 * to work. Deleting removes the row from its category, unregisters the view, collects the alert
 * contacts again and starts a sync. If an alert's warning matches the contact's device, the same
 * steps wait for confirmation in a dialog.
 */
package com.veldefen.ui.prefs;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldefen.alerts.component.AlertContact;
import com.veldefen.alerts.component.ContactFields;
import com.veldefen.alerts.component.Device;
import com.veldefen.ui.AppPreferences;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.alert.ContactView;

import unnamed.AlertInfo;
import unnamed.AppContext;
import unnamed.DrawableIds2;
import unnamed.NavigationHelper;
import unnamed.OptionsDialog;
import unnamed.ResourceIds;

@SuppressWarnings("deprecation")
public class ContactPreference extends Preference {
	public AlertContact contact;
	public Context context;
	public ContactView contactView;
	public PreferenceCategory category;

	/**
	 * Only this constructor sets context and contact, which onCreateView and the delete handling
	 * read.
	 */
	public ContactPreference(Context context, AlertContact contact) {
		super(context);
		this.context = context;
		this.contact = contact;
	}

	public ContactPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ContactPreference(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public View onCreateView(ViewGroup parent) {
		// Returning the cached root keeps a single ContactView, so it is not added to contactViews
		// a second time.
		if (contactView != null) {
			return contactView.rootView;
		}
		// The category is found by key and kept for later removal of this row.
		this.category = (PreferenceCategory)findPreferenceInHierarchy("prefsCategoryAlertContacts");
		contactView = new ContactView(context, true, parent, false);
		contactView.selectContact(contact);
		((AppPreferences)context).contactViews.add(contactView);
		boolean deviceUpdated = contactView.validate(false, false);
		// A sync with false starts only when validate returns true and the contact's field is
		// DEVICE.
		if (deviceUpdated && contact.getContactField() == ContactFields.DEVICE) {
			((AppPreferences)context).startSyncThread(false);
		}
		contactView.addressField.setTextColor(NavigationHelper.getSettingsHolder().getTextColor());
		contactView.contactSpinner.setBackgroundResource(DrawableIds2.spinnerBackground);
		
		// Posted to the UI handler so it runs after the current work. The spinner's text1 view is
		// recoloured only if it exists by then.
		BaseApplication.uiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (contactView.rootView.findViewById(android.R.id.text1) != null) {
					((TextView)contactView.rootView.findViewById(android.R.id.text1)).setTextColor(NavigationHelper.getSettingsHolder().getTextColor());	
				}		
			}
		});
		contactView.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean canDelete = true;
				// A warning blocks deletion only when its number equals me and me equals the
				// selected device id, which is -1 without a device. For example, me 7, device 7
				// and warning "7" open the dialog, while an empty warning is skipped.
				int me = ((AppPreferences)getPreferenceContext(ContactPreference.this)).getStoredValue(-1);
				// A contact whose device is still used by an alert needs confirmation before removal
				for (AlertInfo alert : AppContext.getInstance().getUserSession().getAlerts()) {
					for (String wrn : alert.getWarnings()) {
						Device selectedDevice = contactView.getSelectedContact().getDevice();
						int deviceId = selectedDevice != null ? selectedDevice.deviceId : -1; 
						if (!"".equals(wrn) && Integer.parseInt(wrn) == me && me == deviceId) {
							canDelete = false;
							showMessageDialog(ContactPreference.this, BaseApplication.resources.getString(ResourceIds.deviceInUseByAlert));
							// Leaves the inner loop on the first match. The check below then
							// leaves the outer loop, so only one dialog opens.
							break;
						}
					}
					if (!canDelete) {
						break;
					}
				}	
				
				if (canDelete) {
					category.removePreference(ContactPreference.this);
					((AppPreferences)getPreferenceContext(ContactPreference.this)).contactViews.remove(contactView);
					((AppPreferences)getPreferenceContext(ContactPreference.this)).collectAlertContacts();
					((AppPreferences)getPreferenceContext(ContactPreference.this)).startSyncThread(true);
				}
			}
		});
		return contactView.rootView;
	}
 
	/**
	 * The positive button repeats the removal steps from the delete handler. The negative button
	 * does nothing, so the contact stays.
	 */
	public final void showRemoveDialog(String message) {
		OptionsDialog dialog = new OptionsDialog(context);
		dialog.setMessage(message);
        dialog.addButton(DialogInterface.BUTTON_POSITIVE, ResourceIds.confirmButton, new DialogInterface.OnClickListener() {	
			@Override
			public void onClick(DialogInterface dialog, int which) {
				category.removePreference(ContactPreference.this);
				((AppPreferences)getPreferenceContext(ContactPreference.this)).contactViews.remove(contactView);
				((AppPreferences)getPreferenceContext(ContactPreference.this)).collectAlertContacts();
				((AppPreferences)getPreferenceContext(ContactPreference.this)).startSyncThread(true);
			} 
		});
        dialog.addButton(DialogInterface.BUTTON_NEGATIVE, ResourceIds.cancelButton, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
        dialog.show();
	}
	
	public AlertContact getContact() {
		return contact;
	}

	public static Context getPreferenceContext(ContactPreference contactPreference) {
		return contactPreference.context;
	}
	
	/**
	 * Opens the removal confirmation dialog with the given text as its message.
	 */
	public static void showMessageDialog(ContactPreference contactPreference, String string) {
		contactPreference.showRemoveDialog(string);
	}
	
	public static PreferenceCategory getCategory(ContactPreference contactPreference) {
		return contactPreference.category;
	}
}
