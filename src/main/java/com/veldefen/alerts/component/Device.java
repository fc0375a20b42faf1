/*
 * A serializable record of one device: id, name, token, type, timestamp, active flag and
 * push-source data. Devices sort newest first by timestamp.
 */
package com.veldefen.alerts.component;

import com.veldefen.datastorage.notifications.DevicePushSourceStatus;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class Device implements Serializable, Comparable<Device> {
    public static final long serialVersionUID = 5283844079713696593L;

    public String userName = "";
    public int deviceId = -1;
    public String deviceName = "";
    public String deviceToken = "";
    public String deviceType = "";
    /**
     * The constructor does not set this, so a device that never gets setTimestamp keeps -1 and
     * sorts after every device with a real time.
     */
    public long timestamp = -1;
    public boolean isActive = true;
    public String[] pushSources = new String[0];
    /**
     * Collections.emptyList() cannot be modified, so callers replace the list through
     * setPushSourceStatus rather than adding to the default.
     */
    public List<DevicePushSourceStatus> pushSourceStatus = Collections.emptyList();

    public Device(int deviceId, String deviceName, String deviceToken, String deviceType) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.deviceToken = deviceToken;
        this.deviceType = deviceType;
    }

    /**
     * Descending order: timestamps 200 and 100 give -1 for the 200 device, so it comes first, and
     * equal timestamps give 0.
     */
    public int compareTo(Device another) {
        return timestamp < another.timestamp ? 1 : (timestamp > another.timestamp ? -1 : 0);
    }

    public int getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public List<DevicePushSourceStatus> getPushSourceStatus() {
        return pushSourceStatus;
    }

    public String[] getPushSources() {
        return pushSources;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    public void setPushSourceStatus(List<DevicePushSourceStatus> pushSourceStatus) {
        this.pushSourceStatus = pushSourceStatus;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
