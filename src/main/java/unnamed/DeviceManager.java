/*
 * Holds one shared instance with the user's push devices, split into active and inactive lists,
 * and the device whose id matches the locally registered push device id. It also tracks the one
 * outstanding device request. requestDevices sends the request through Alert.registerUser and
 * keeps its id. onDevicesResponse clears that request, rebuilds the lists through updateDevices,
 * and saves per-source push status to preferences. It may then refresh the push token or post a
 * dialog before notifying listeners. The device lists are read and rebuilt under the instance
 * monitor; listeners and pendingTasks use their own locks.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.veldefen.alerts.component.Device;
import com.veldefen.bridge.Alert;
import com.veldefen.datastorage.notifications.DevicePushSourceStatus;
import com.veldefen.ui.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class DeviceManager {

	public static DeviceManager instance;

	public Device selectedDevice = null;
	public boolean requestPending = false;
	/**
	 * Stays -1 while no request is outstanding. requestDevicesInternal sets it; a response or
	 * handleUnavailableRequest resets it.
	 */
	public int requestId = -1;

	/**
	 * 1 means active, 0 inactive and -1 unknown. onDevicesResponse records it from the selected
	 * device before the lists are rebuilt.
	 */
	public int lastPushState = -1;
	/**
	 * Once true, the conditions that depend on it can no longer trigger a token refresh in this
	 * instance.
	 */
	public boolean pushSettingsUpdated = false;

	public List<Device> activeDevices = null;
	public List<Device> inactiveDevices = null;

	public boolean pushDisabled = false;

	/**
	 * Ids of every device in the last response, in response order; null until the first response,
	 * in which case isNotRequested returns true.
	 */
	public int[] deviceIds;

	public final List<Runnable> pendingTasks = new ArrayList<Runnable>();

	public final List<DeviceListener> listeners;

	/**
	 * Erases the singleton instance.
	 */
	public static void reset() {
		// Empties the old instance's listeners and tasks before it is replaced, so a holder of the
		// old instance no longer reaches the listeners registered on it.
		logInfo("resetting instance...");
		if (instance != null) {
			synchronized (instance.listeners) {
				instance.listeners.clear();
			}
			synchronized (instance.pendingTasks) {
				instance.pendingTasks.clear();
			}
		}
		instance = new DeviceManager();
	}

	public DeviceManager() {
		activeDevices   = new ArrayList<Device>();
		inactiveDevices = new ArrayList<Device>();
		listeners = new ArrayList<DeviceListener>();
	}

	public void addListener(DeviceListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	public static DeviceManager getInstance() {
		if (instance == null) {
			// Created lazily with no locking.
			instance = new DeviceManager();
		}
		return instance;
	}

	public synchronized List<Device> getActiveDevices() {
		// Returns a copy, so callers can iterate it while updateDevices rebuilds the lists.
		return new ArrayList<> (activeDevices);
	}

	public synchronized Device getSelectedDevice() {
		// Resolved lazily from the registry id. If that id is -1 or matches no device, the field
		// stays null and the lookup runs again on the next call.
		if (selectedDevice == null) {
			UserSession us = AppContext.getInstance().getUserSession();
			int deviceId = PushRegistry.getDeviceId(NavigationHelper.appContext, us.getUserName());
			if (deviceId == -1) {
				return selectedDevice;
			}
			for (Device tmpDevice : activeDevices) {
				if (deviceId == tmpDevice.getDeviceId()) {
					selectedDevice = tmpDevice;
					return selectedDevice;
				}
			}
			for (Device tmpDevice : inactiveDevices) {
				if (deviceId == tmpDevice.getDeviceId()) {
					selectedDevice = tmpDevice;
					return selectedDevice;
				}
			}
		}
		return selectedDevice;
	}

	public synchronized List<Device> getInactiveDevices() {
		return new ArrayList<> (inactiveDevices);
	}

	public synchronized boolean isNotRequested(int devId) {
		if (deviceIds == null) {
			return true;
		}
		for (int i = 0; i < deviceIds.length; ++i) {
			if (devId == deviceIds[i]) {
				return false;
			}
		}
		return true;
	}

	public boolean handleUnavailableRequest(int id) {
		// Only the outstanding request id clears the pending state; any other id returns false and
		// changes nothing.
		if (id == requestId) {
			logWarning("Unavailable request " + id);
			requestId = -1;
			requestPending = false;
			return true;
		}
		return false;
	}

	public boolean isRequestPending() {
		return requestPending;
	}

	public synchronized boolean onDevicesResponse(MapObjectResponse response) {
		DeviceParser parser = new DeviceParser(response.getRequestId(), response.getData());
		logInfo("Got devices response: " + response);
		requestPending = false;
		requestId = -1;
		// Read before updateDevices, so lastPushState reflects the previous response.
		final Device curDevice = getSelectedDevice();
		if (curDevice != null) {
			lastPushState = curDevice.isActive() ? 1 : 0;
		}
		updateDevices(parser.getDevices());
		// updateDevices has set selectedDevice to the match in the new lists, or null, so this
		// call sees only the new response.
		final Device resolvedDevice = getSelectedDevice();
		final UserSession us = AppContext.getInstance().getUserSession();

		final SharedPreferences prefs = UserSettingsStore.getDefaultPreferences(BaseApplication.appContext, us.getUserName());


		if (resolvedDevice != null) {
			List<DevicePushSourceStatus> psss = resolvedDevice.getPushSourceStatus();
			SharedPreferences.Editor editor = prefs.edit();
			for (int i = 0; i < psss.size(); ++i) {
				DevicePushSourceStatus ps = psss.get(i);
				PushSourcePrefsWriter.write(editor, ps.getPushSourceId(), ps);
			}
			editor.apply();
		}

		final int pushDevId = PushRegistry.getDeviceId(NavigationHelper.appContext, us.getUserName());
		// Refreshes the token when: the device is active and settings are not yet updated; no
		// local device id exists; the local id is missing from the response; or PUSH_ENABLED is
		// true and settings are not yet updated. The middle two conditions can trigger a refresh
		// on every response.
		if ((   resolvedDevice != null && resolvedDevice.isActive() && !pushSettingsUpdated) 
				|| pushDevId == -1 
				|| (resolvedDevice == null && pushDevId != -1) 
				|| (prefs.getBoolean("PUSH_ENABLED", false) && !pushSettingsUpdated)) {
			pushSettingsUpdated = true;
			PushRegistry.refreshToken(NavigationHelper.appContext, us.getUserName());
		}

		int curState = -1;
		if (resolvedDevice != null) {
			curState = resolvedDevice.isActive() ? 1 : 0;
		}
		if (prefs.getBoolean("PUSH_ENABLED", false)) {
			pushDisabled = false;
		} else {
			pushDisabled = true;
		}
		// The dialog appears when the device went from active (1) to inactive (0), or when a known
		// device is absent from the response, in both cases only while PUSH_ENABLED is true.
		// Example: lastPushState 1, curState 0, enabled gives the dialog.
		if (lastPushState == 1 && curState == 0 && !pushDisabled) {
			showPushDialog();
		}
		if (resolvedDevice == null && lastPushState != -1 && !pushDisabled) {
			showPushDialog();
		}
		final List<DeviceListener> listenersCopy;
		synchronized (listeners) {
			// Listeners are copied under the lock and called outside it, so a callback can add or
			// remove listeners.
			listenersCopy = new ArrayList<DeviceListener>(listeners);
		}
		for (DeviceListener listener : listenersCopy) {
			// Listeners are called only when a device was resolved.
			if (resolvedDevice != null) {
				listener.onDeviceReceived(resolvedDevice);
			}
		}
		return true;
	}

	public boolean removeListener(DeviceListener listener) {
		synchronized (listeners) {
			return listeners.remove(listener);
		}
	}

	public synchronized void updateDevices(List<Device> devices) {
		logInfo("got devices response " + devices.size());
		UserSession us = AppContext.getInstance().getUserSession();
		final int deviceId = PushRegistry.getDeviceId(NavigationHelper.appContext, us.getUserName());
		selectedDevice = null;
		activeDevices .clear();
		inactiveDevices.clear();
		// Both branches fill the next slot, so the array ends full in response order.
		deviceIds = new int[devices.size()];
		int i = 0;
		for (Device d : devices) {
			if (d.isActive()) {
				activeDevices.add(d);
				// A local id of -1 never selects a device.
				if (deviceId != -1 && deviceId == d.getDeviceId()) {
					selectedDevice = d;
				}
				deviceIds[i++] = d.getDeviceId();
			} else {
				inactiveDevices.add(d);
				if (deviceId != -1 && deviceId == d.getDeviceId()) {
					selectedDevice = d;
				}
				deviceIds[i++] = d.getDeviceId();
			}
		}
	}

	public final void showPushDialog() {
		// Posted to the UI handler and dropped when there is no current activity. Only the
		// negative button acts, by refreshing the token.
		BaseApplication.uiHandler.post(new Runnable () {

			@Override
			public void run() {
				if (NavigationHelper.getCurrentActivity() != null) {
					OptionsDialog alertDialog = new OptionsDialog(NavigationHelper.getCurrentActivity());
					alertDialog.setCancelable(false);
					alertDialog.setMessage(BaseApplication.resources.getString(ResourceIds.pushDialogMessage));
					alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, BaseApplication.resources.getString(ResourceIds.pushDialogPositiveButton), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

						}
					});
					alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, BaseApplication.resources.getString(ResourceIds.pushDialogNegativeButton), new DialogInterface.OnClickListener() {
						public void onClick( DialogInterface dialog, int which) {
							PushRegistry.refreshToken(NavigationHelper.appContext, AppContext.getInstance().getUserSession().getUserName());
						}
					});
					alertDialog.show();
				}
			}
		});
	}

	public int requestDevices(String city, String username) {
		return requestDevicesInternal(city, username, false);
	}

	public int requestDevicesInternal(String city, String username, boolean forced) {
		// While a request is pending and forced is false, nothing is sent and the existing
		// requestId is returned.
		if (requestPending && !forced) {
			logWarning("duplicate requested devices... reqId " + requestId);
		} else {
			requestPending = true;
			int devId = PushRegistry.getDeviceId(BaseApplication.appContext, AppContext.getInstance().getUserSession().getUserName());
			requestId = Alert.registerUser(city, username, devId);
			logInfo("requested devices... reqId " + requestId + " forced: " + forced);
		}
		return requestId;
	}

	public static void logInfo(String msg) {
	}

	public static void logWarning(String msg) {
	}

	public interface DeviceListener {
		void onDeviceReceived(Device data);
	}
}
