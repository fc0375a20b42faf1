package com.veldefen.ui.views.prefs;

import android.content.Context;

import com.veldefen.core.api.sws.PushSource;
import com.veldefen.datastorage.notifications.DevicePushSourceStatus;
import com.veldefen.ui.preferences.CustomCheckBoxPreference;

import unnamed.MarketItem;

/**
 * One row of the push notifications screen: a check box that switches one kind of notification
 * on or off for the selected device. Older protocols list market items, newer ones the device's
 * push sources; exactly one of marketItem and pushSource is set.
 */
public class PushNotificationPreference extends CustomCheckBoxPreference {

    public final MarketItem marketItem;
    public final PushSource pushSource;

    public PushNotificationPreference(Context context, PushSource pushSource, DevicePushSourceStatus status) {
        super(context);
        this.marketItem = null;
        this.pushSource = pushSource;
        setPersistent(false);
        setTitle(pushSource.getName());
        setChecked(status.isActive);
    }

    public PushNotificationPreference(Context context, MarketItem marketItem, boolean checked) {
        super(context);
        this.marketItem = marketItem;
        this.pushSource = null;
        setPersistent(false);
        setTitle(marketItem.getName());
        setChecked(checked);
    }

    public PushSource getPushSource() {
        return pushSource;
    }

    /**
     * The id the row is stored under in the "id|flag" push settings: the market item's id, or the
     * push source's id.
     */
    public int getSourceKey() {
        return marketItem != null ? marketItem.getId() : pushSource.getPushSourceId();
    }
}
