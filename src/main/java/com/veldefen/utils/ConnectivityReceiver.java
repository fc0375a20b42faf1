/*
 * Reacts to connectivity broadcasts by checking the active network through isNetworkAvailable and
 * updating NavigationHelper.pendingFlagA. When a network is present, it may also call
 * BaseApplication.initHook.
 */
package com.veldefen.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.veldefen.ui.BaseApplication;

import unnamed.NavigationHelper;

public class ConnectivityReceiver extends BroadcastReceiver {

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) NavigationHelper.appContext.getSystemService("connectivity");
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, so it counts as unavailable; a
        // network that is still connecting counts as available.
        return (networkInfo != null) && (networkInfo.isConnectedOrConnecting());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!isNetworkAvailable()) {
            // Offline with an activity showing clears the flag; offline with no activity sets it.
            if (NavigationHelper.getCurrentActivity() != null) {
                NavigationHelper.pendingFlagA = false;
                return;
            }
            NavigationHelper.pendingFlagA = true;
            return;
        }
        NavigationHelper.pendingFlagA = false;
        // initHook runs only when tabs are enabled and an activity is current; otherwise a
        // restored network just clears the flag.
        if (NavigationHelper.isTabsEnabled() && NavigationHelper.getCurrentActivity() != null) {
            BaseApplication.initHook();
        }
    }
}
