/*
 * The two kinds of alert contact. toString gives a label taken from application resources for
 * EMAIL_ADDRESS and "" for DEVICE.
 */
package com.veldefen.alerts.component;

import com.veldefen.ui.BaseApplication;

import unnamed.StringRes;

public enum ContactFields {
    EMAIL_ADDRESS, DEVICE;

    /**
     * Read once when the enum is initialised, so BaseApplication.resources must already be set
     * before the enum is first used.
     */
    public static String emailAddressLabel = BaseApplication.resources.getString(StringRes.EMAIL_ADDRESS);

    public String toString() {
        switch (this) {
            case EMAIL_ADDRESS:
                return ContactFields.emailAddressLabel;
        }

        return "";
    }
}
