/*
 * Builds one contact row of an alert form: a spinner of contacts (email-address entries from
 * AlertsConfig followed by one entry per active device), an address field, a delete button and an
 * info button. The constructor inflates the layout. initViews then looks up the widgets, fills the
 * adapter through refreshContacts and prepares the info dialog, and setListeners wires those
 * widgets, so that order is required. Selecting a contact through selectContact, selectDeviceById
 * or the spinner listener switches the address field between an editable email box and a disabled
 * device hint, with textVisible recording whether a device keeps the field shown. validate checks
 * the current selection, and releasing a touch on the spinner opens a contact picker chosen by the
 * current activity.
 */
package com.veldefen.ui.alert;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.veldefen.alerts.component.AlertContact;
import com.veldefen.alerts.component.ContactFields;
import com.veldefen.alerts.component.Device;
import com.veldefen.bridge.Alert;
import com.veldefen.datastorage.notifications.DevicePushSourceStatus;
import com.veldefen.ui.AppPreferences;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.views.HoloEditText;

import java.util.List;

import unnamed.AlertEditor;
import unnamed.AlertListView;
import unnamed.AlertsConfig;
import unnamed.DeviceManager;
import unnamed.DrawableIds;
import unnamed.LayoutIds;
import unnamed.NavigationHelper;
import unnamed.OptionsDialog;
import unnamed.ProtocolInfo;
import unnamed.ResourceIds;
import unnamed.ViewIds;

public class ContactView extends View {
	
	public HoloEditText addressField;
	public OptionsDialog alertDialog;
	public Spinner contactSpinner;
	public ImageView deleteButton;
	public ArrayAdapter<AlertContact> contactAdapter;
	public ImageView dialogButton;
	/**
	 * Last text in addressField, stored by the TextWatcher; it stays null until the field first
	 * changes, and validate treats null as a missing email.
	 */
	public String emailText;
	public LayoutInflater inflater;
	/**
	 * Whether the selected device should keep addressField shown; refreshContacts and
	 * selectContact set it, and the spinner's item listener reads it.
	 */
	public boolean textVisible;
	/**
	 * Inflated row layout that holds every widget initViews looks up.
	 */
	public View rootView;
	
	/**
	 * Only this constructor inflates and wires the row; vg only supplies layout parameters,
	 * because attachToRoot is false.
	 */
	public ContactView(Context context, boolean visibleDelete, ViewGroup vg, boolean showHint) {
		super(context);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(LayoutIds.contactView, vg, false);
		// INVISIBLE rather than GONE, so the button keeps its space in the row layout.
		if(!visibleDelete)
			rootView.findViewById(ViewIds.deleteButton).setVisibility(View.INVISIBLE);
		
		// initViews must run first, because setListeners attaches to the widgets it finds.
		initViews(context);
		setListeners();
	}
	
	/**
	 * Rebuilds the adapter from the configured addresses and active devices, then reselects the
	 * previous choice. Before rebuilding, it copies the fresh Device with the same deviceId into
	 * the old selection and sets textVisible from that device's push sources.
	 */
	public void refreshContacts() {
		AlertContact oldSelection = (AlertContact) contactSpinner.getSelectedItem();
		List<Device> devices = DeviceManager.getInstance().getActiveDevices();

		for(Device counterDevice : devices) {
			if(contactSpinner.getSelectedItem() != null
					&& ((AlertContact) contactSpinner.getSelectedItem()).getDevice() != null 
					&& ((AlertContact) contactSpinner.getSelectedItem()).getDevice().deviceId == counterDevice.deviceId) {
				oldSelection.setDevice(counterDevice);

				// the address field stays visible only if the device has a matching push source
				boolean notRegistered = true;

				// Older protocols list push sources as strings, while version 2 and later use
				// per-source status objects; each branch stops at the first match.
				if (ProtocolInfo.protocolVersion < 2) {
					for (String info : counterDevice.getPushSources())
						if (info.equals("1|0")) {
							notRegistered = false;
							break;
						}
				} else {
					for(DevicePushSourceStatus status : counterDevice.getPushSourceStatus()){
						int sourceId = status.getPushSourceId();
						boolean active = status.isActive();

						// Example: a status with id 1 and isActive false clears notRegistered, so
						// the field is shown; id 1 with isActive true leaves it hidden.
						if (sourceId == 1 && !active) {
							notRegistered = false;	
							break;
						}
					}

				}

				if (notRegistered) {
					addressField.setVisibility(View.INVISIBLE);
					textVisible = false;
				}  else {
					addressField.setVisibility(View.VISIBLE);
					textVisible = true;
				}
			}
		}
		String[] tempEmails = AlertsConfig.addresses;
		// After clearing, oldSelection survives only as the object captured above, and
		// selectContact places it back in the rebuilt list.
		contactAdapter.clear();
		
		// One email entry per configured address, all placed before the device entries;
		// selectContact and the TextWatcher write the email into index 0 and rely on that order.
		for(String address : tempEmails)
			contactAdapter.add(new AlertContact(ContactFields.EMAIL_ADDRESS));
		
		for(Device counterDevice : devices) {
			contactAdapter.add(new AlertContact(ContactFields.DEVICE, counterDevice));
		}
		
		// On the first call from initViews the spinner has no adapter yet, so there is no old
		// selection to restore.
		if(oldSelection != null)
			selectContact(oldSelection);

	}
		
	/**
	 * These inflation-style constructors leave every field null; only the four-argument
	 * constructor builds the row.
	 */
	public ContactView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ContactView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Returns a fresh email contact instead of null when nothing is selected.
	 */
	public AlertContact getSelectedContact() {
		if(contactSpinner.getSelectedItem() != null)
			return (AlertContact) contactSpinner.getSelectedItem();
		return new AlertContact(ContactFields.EMAIL_ADDRESS);
	}
	
	public final void initViews(Context context) {
		addressField = (HoloEditText) rootView.findViewById(ViewIds.addressField);
		RelativeLayout ll = (RelativeLayout) rootView.findViewById(ViewIds.contactLayout);
		contactSpinner = (Spinner) rootView.findViewById(ViewIds.contactSpinner);
		deleteButton = (ImageView) rootView.findViewById(ViewIds.deleteButton);
		dialogButton = (ImageView) rootView.findViewById(ViewIds.infoButton);
		addressField.setHint(BaseApplication.resources.getString(ResourceIds.addressHint));
		contactAdapter = new ArrayAdapter<AlertContact>(context, LayoutIds.spinnerItem);
		contactAdapter.setDropDownViewResource(LayoutIds.spinnerDropdownItem); 
		
		// Runs before setAdapter, so its getSelectedItem calls see no selection on this first
		// pass.
		refreshContacts();
		
		contactSpinner.setAdapter(contactAdapter);
		// The dialog starts with the general contact message; the spinner listener later swaps in
		// the device or email message.
		alertDialog = new OptionsDialog(context);
		alertDialog.setIconResource(android.R.drawable.ic_dialog_alert);
		alertDialog.setMessage(BaseApplication.resources.getString(ResourceIds.contactInfoMessage));
		alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, BaseApplication.resources.getString(ResourceIds.okButton), 
				new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int which) { 
				 dialog.dismiss();
			} 
		});
	  

	}
	
	/**
	 * Returns whether the selected contact can be used: displayError shows the reason as a toast,
	 * and setIndicators repaints addressField. A device contact fails when it has no device or
	 * carries the placeholder id -1, and that path shows no toast and changes no indicator.
	 */
	public boolean validate(boolean displayError, boolean setIndicators) {
		AlertContact selectedItem = (AlertContact) contactSpinner.getSelectedItem();
		if(selectedItem == null)
			return false;
		
		switch(selectedItem.getContactField()){
		case DEVICE:
			if(selectedItem.getDevice() == null || selectedItem.getDevice().deviceId == -1)
				return false;
			break;
		case EMAIL_ADDRESS:
			if(emailText == null){
				if(displayError)
					Toast.makeText(NavigationHelper.appContext, BaseApplication.resources.getString(ResourceIds.emailMissing), Toast.LENGTH_SHORT).show();
				
				if (setIndicators)
					setValidState(false);
				
				return false;
			}
			if(!(emailText.matches("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}"))){
				if (displayError) 
					Toast.makeText(NavigationHelper.appContext, BaseApplication.resources.getString(ResourceIds.emailInvalid), Toast.LENGTH_LONG).show();
				
				if (setIndicators)
					setValidState(false);
				
				return false;
			}
			break;
		default:
			break;
		}
		
		if(setIndicators)
			setValidState(true);
		return true;
	}
	
	/**
	 * true hands styling back to HoloEditText.refreshStyle; false swaps in the invalid-field
	 * background.
	 */
	public void setValidState(boolean valid) {
		if(valid) { 
			addressField.refreshStyle();
		} else {
			addressField.setBackgroundResource(DrawableIds.invalidFieldBackground);
		}
	}
	
	/**
	 * Puts the spinner on contact and configures addressField for its kind. A device not yet in
	 * the adapter is appended and shown with a disabled hint. A listed device hides the field
	 * unless one of its push sources matches or it has the placeholder id -1.
	 */
	public void selectContact(AlertContact contact) {
		
		switch(contact.getContactField()){
		
		case DEVICE:
			
			boolean containsDevice = false;	// the contact may be missing from the listed ones
			for(int i = 0; i < contactAdapter.getCount(); i++){
				// Matching uses AlertContact.equals; a contact whose device is null never matches,
				// so it is always appended.
				if (contact.getDevice() != null && contact.equals(contactAdapter.getItem(i)))
					containsDevice = true;
			}

			if(!containsDevice){
				contactAdapter.add(contact);
				addressField.setHint(ResourceIds.deviceHint);
				addressField.setVisibility(View.VISIBLE);
				addressField.setEnabled(false);
				textVisible = true;

			} else {
				// Hidden first; the checks below show it again when a rule applies.
				addressField.setVisibility(View.INVISIBLE);
				textVisible = false;


				Device tempDevice = contact.getDevice();

				if (ProtocolInfo.protocolVersion < 2) {
					for (String info : tempDevice.getPushSources())
						if (info.equals("1|0")){
							addressField.setHint(ResourceIds.deviceHint);
							addressField.setVisibility(View.VISIBLE);
							addressField.setEnabled(false);
							textVisible = true;
							break;
						}

				} else {
					for(DevicePushSourceStatus status : tempDevice.getPushSourceStatus()){
						int sourceId = status.getPushSourceId();
						boolean active = status.isActive();

						if (sourceId == 1 && !active) {
							addressField.setHint(ResourceIds.deviceHint);
							addressField.setVisibility(View.VISIBLE);
							addressField.setEnabled(false);
							textVisible = true;
							break;
						}
					}

				}
				// Placeholder devices built by selectDeviceById carry id -1 and always show the
				// disabled device hint.
				if(tempDevice.deviceId == -1) {
					addressField.setHint(BaseApplication.resources.getString(ResourceIds.deviceHint));
					addressField.setVisibility(View.VISIBLE);
					addressField.setEnabled(false); 
					textVisible = true;

				}
			}
			
			// getPosition finds the entry by equals, so this also reaches an entry appended just
			// above.
			contactSpinner.setSelection(contactAdapter.getPosition(contact));
			
			break;
		case EMAIL_ADDRESS:
			
			// Depends on index 0 being the email entry built by refreshContacts.
			contactAdapter.getItem(0).setEmail(contact.getEmail()); 
			contactSpinner.setSelection(0);
			addressField.setHint(ResourceIds.emailHint);
			// setText fires the TextWatcher, which updates emailText and revalidates.
			addressField.setText(contact.getEmail());
			addressField.setVisibility(View.VISIBLE);
			addressField.setEnabled(true);
			break;
		default:
			break;		
		
		}
	}
	
	/**
	 * Looks the id up among active devices, then among inactive ones, and selects the first match.
	 * With no match it selects a placeholder Device built from name, otype and mkt with id -1,
	 * which validate rejects.
	 */
	public void selectDeviceById(int id, String name, String otype, String mkt){
		List<Device> devices = DeviceManager.getInstance().getActiveDevices();
		for(Device counterDevice : devices) {
			if(id == counterDevice.deviceId) {
				selectContact(new AlertContact(ContactFields.DEVICE, counterDevice));
				return;
			}
		}
		devices = DeviceManager.getInstance().getInactiveDevices();
		for(Device counterDevice : devices) {
			if(id == counterDevice.deviceId) {
				selectContact(new AlertContact(ContactFields.DEVICE, counterDevice));
				return;
			}
		}
		
		selectContact(new AlertContact(ContactFields.DEVICE, new Device(-1, name, otype, mkt)));
	}
	
	public final void setListeners(){
		
		addressField.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable editable) {
				// Each edit stores the text and revalidates with indicators; only a valid address
				// is copied into the email entry at index 0.
				emailText = editable.toString();
				if(validate(false, true))
					getAdapter(ContactView.this).getItem(0).setEmail(emailText);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {} 
		});
		
		addressField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					validate(false, true);
				} else {
					// Losing focus with a valid value starts a sync when the row sits in the
					// preferences screen.
					if (validate(false, true)) {
						if (NavigationHelper.getCurrentActivity() instanceof AppPreferences)
							((AppPreferences)NavigationHelper.getCurrentActivity()).startSyncThread(false);
					}
				}
			}
		});

		 // Handling touches here keeps the spinner's own dropdown from opening on touch; on
		 // release, the contact picker of the current screen opens instead.
		 contactSpinner.setOnTouchListener(new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {

		       int action = event.getAction();

		       switch (action) {
		          case MotionEvent.ACTION_DOWN:
		              contactSpinner.setPressed(true);
		              break;

		          case MotionEvent.ACTION_UP:
		        	  contactSpinner.setPressed(false);
		              if(NavigationHelper.getCurrentActivity() instanceof AlertActivity){
		          			AlertActivity aa = (AlertActivity) NavigationHelper.getCurrentActivity();
		          			aa.alertEditor.showContactPicker(true, ContactView.this);
		              } else if (NavigationHelper.getCurrentActivity() instanceof AlertManagerActivity){
		            	  AlertManagerActivity ama = (AlertManagerActivity) NavigationHelper.getCurrentActivity();
		            	  // In the alert manager, every non-null editor of the active list is
		            	  // asked to show the picker for this row.
		            	  for(AlertEditor ae : ama.getAdapters().get(Alert.AlertType.ACTIVE).adapter.childViews){
		            		  if(ae != null)
		            			  ae.showContactPicker(true, ContactView.this);
		            	  }
		              } else if (NavigationHelper.getCurrentActivity() instanceof AppPreferences){
		            	  AppPreferences ap = (AppPreferences)NavigationHelper.getCurrentActivity();
		            	  ap.showContactDialog(true, ContactView.this);
		              }
		              break;

		       }

		       // the touch event is always consumed here
		       return true;
		    }
		    });

		
		contactSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			
			AlertContact item = getAdapter(ContactView.this).getItem(position);
			if(item == null)
				return;
			
			switch(item.getContactField()) {
			case DEVICE:
				
				// Choosing a device in the preferences screen syncs immediately, while email edits
				// sync when the field loses focus.
				if(NavigationHelper.getCurrentActivity() instanceof AppPreferences)
					((AppPreferences)NavigationHelper.getCurrentActivity()).startSyncThread(false);
				
				getDialog(ContactView.this).setMessage(BaseApplication.resources.getString(ResourceIds.deviceInfoMessage));
				// The field stays disabled for devices and is hidden unless textVisible says the
				// device needs it shown.
				addressField.setEnabled(false);
				if(!isTextVisible(ContactView.this))
					addressField.setVisibility(View.INVISIBLE); 
									
				break;
			case EMAIL_ADDRESS:
				addressField.setHint(BaseApplication.resources.getString(ResourceIds.emailHint));
				addressField.setEnabled(true);
				addressField.setVisibility(View.VISIBLE);
				getDialog(ContactView.this).setMessage(BaseApplication.resources.getString(ResourceIds.emailInfoMessage));
				break;
			default:
				break;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
		}); 
		
		// The alert screen and the alert manager are checked independently, so the row is removed
		// from both when both exist, and contact colours are recomputed after each removal.
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(NavigationHelper.alertScreen != null){
					NavigationHelper.alertScreen.alertEditor.removeRow(ContactView.this);
					NavigationHelper.alertScreen.alertEditor.updateContactColors();
				} if( (NavigationHelper.alertManagerScreen) != null){
					for(AlertEditor ae : NavigationHelper.alertManagerScreen.getAdapters().get(Alert.AlertType.ACTIVE).adapter.childViews){
						if(ae != null) {
							ae.removeRow(ContactView.this);
							ae.updateContactColors();
						}
					}
				} if(NavigationHelper.getCurrentActivity() instanceof AppPreferences){
				}

			}
		});
		
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows whichever message the spinner listener last set.
				getDialog(ContactView.this).show();
			}
		});
		
	}
	
	/**
	 * Static accessors that the listeners above use to read a given row's dialog, adapter and
	 * textVisible flag.
	 */
	public static	OptionsDialog getDialog(ContactView contactView) {
		return contactView.alertDialog;
	}
	
	public static ArrayAdapter<AlertContact> getAdapter(ContactView contactView) {
		return contactView.contactAdapter;
	}
	
	public static boolean isTextVisible(ContactView contactView) {
		return contactView.textVisible;
	}
	


}
