/*
 * A serializable alert recipient that is either an email address or a device, as chosen by
 * contactField. Equality and text use only the part that field selects, so the unused part is
 * ignored.
 */
package com.veldefen.alerts.component;

import java.io.Serializable;

public class AlertContact implements Serializable {
    public static final long serialVersionUID = 8823615762710288282L;
    public ContactFields contactField;
    /**
     * Defaults to "" so the EMAIL_ADDRESS branch of equals can call equals on it without a null
     * check unless setEmail(null) is called.
     */
    public String email = "";
    public Device device;

    public AlertContact(ContactFields contactField) {
        this.contactField = contactField;
    }

    public AlertContact(ContactFields contactField, String email) {
        this.contactField = contactField;
        this.email = email;
    }

    public AlertContact(ContactFields contactField, Device device) {
        this.contactField = contactField;
        this.device = device;
    }

    public ContactFields getContactField() {
        return contactField;
    }

    public Device getDevice() {
        return this.device;
    }

    public String getEmail() {
        return this.email;
    }

    /**
     * Switches on this object's contactField only; the other contact's field is not compared.
     * EMAIL_ADDRESS compares the address strings, and DEVICE needs both devices to be non-null.
     */
    public boolean equals(Object o) {
        AlertContact c = (AlertContact) o;

        switch (this.contactField) {
            case DEVICE:
                if (this.device != null && c.getDevice() != null) {
                    Device d = c.getDevice();
                    // Devices match on id, token and type; deviceName, timestamp and active state
                    // are ignored, so a renamed device still counts as the same contact.
                    if (this.device.deviceId == d.deviceId && this.device.deviceToken.equals(d.deviceToken)
                            && this.device.deviceType.equals(d.deviceType)) {
                        return true;
                    }
                }
                break;
            case EMAIL_ADDRESS:
                if (this.email.equals(c.email)) {
                    return true;
                }
                break;
        }
        return false;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * An email contact prints the generic email-address label, not the address itself; a device
     * contact prints the device name, or "" when no device is set.
     */
    public String toString() {
        switch (this.contactField) {
            case DEVICE:
                if (this.device != null) {
                    return device.deviceName;
                } else {
                    return "";
                }
            case EMAIL_ADDRESS:
                return ContactFields.EMAIL_ADDRESS.toString();
        }
        return "";
    }
}
