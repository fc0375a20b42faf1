package com.veldefen.ui.views.prefs;

import android.content.Context;
import android.preference.Preference;

import com.veldefen.alerts.component.Device;

import unnamed.ResourceIds;

/**
 * One device of the user's push devices: its name, and whether it is this install's current
 * device or no longer receives pushes.
 */
public class PushDevicePreference extends Preference {

    public Device device;
    public final boolean current;

    /**
     * inactive marks a device that receives no pushes; current marks the selected device.
     */
    public PushDevicePreference(Context context, Device device, boolean inactive, boolean current) {
        super(context);
        this.current = current;
        setPersistent(false);
        showDevice(device, inactive);
    }

    /**
     * Shows the device's new state, as received from the device manager.
     */
    public void updateDevice(Device device) {
        showDevice(device, !device.isActive);
    }

    public final void showDevice(Device device, boolean inactive) {
        this.device = device;
        setTitle(device.deviceName);
        if (inactive) {
            setSummary(ResourceIds.pushDisabled);
        } else if (current) {
            setSummary(ResourceIds.currentDevice);
        } else {
            setSummary(null);
        }
    }
}
