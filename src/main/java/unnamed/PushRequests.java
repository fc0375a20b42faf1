package unnamed;

import android.content.SharedPreferences;
import android.os.Build;

import com.veldefen.alerts.component.Device;
import com.veldefen.core.alerts.map.Fields;
import com.veldefen.core.alerts.map.impl.MapObject;
import com.veldefen.datastorage.notifications.Alert;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.news.NewsListActivity;
import com.veldefen.ui.notifications.AlertsListActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Builds MapObject requests for push devices, alerts and news and hands them to the request
 * queues.
 */
public class PushRequests {

    /**
     * Request the server to register this device
     *
     * @param pushProviderToken the push token of the device
     * @param deviceId          the push device id
     */
    public static void registerPushDevice(final String pushProviderToken, final int deviceId) {
        // The fallback name is brand, a space, then device code; a selected Device's name replaces
        // it.
        String device_name = Build.BRAND + " " + Build.DEVICE;
        Device currentDevice = DeviceManager.getInstance().getSelectedDevice();
        if (currentDevice != null) {
            device_name = currentDevice.getDeviceName();
        }
        MapObject map = new MapObject(1);
        map.putString(Fields.USER_GROUP.ordinal(), AppContext.getInstance().getUser().getUserGroup());
        map.putString(Fields.USER_ID.ordinal(), AppContext.getInstance().getUser().getUserId());
        AppInfo appInfo = AppContext.getInstance().getApplication().getAppInfo();
        // Without app info nothing is sent, including the user fields already put.
        if (appInfo == null) {
            return;
        }
        map.putString(Fields.PUSH_DEVICES_TYPE.ordinal(), appInfo.getDeviceType());
        map.putString(Fields.PUSH_DEVICES_TOKEN.ordinal(), pushProviderToken);
        map.putInt(Fields.PUSH_DEVICES_ID.ordinal(), deviceId);
        map.putString(Fields.PUSH_DEVICES_NAME.ordinal(), device_name);
        // TOKEN_VERSION is always 3 here.
        map.putInt(Fields.TOKEN_VERSION.ordinal(), 3);
        map.putString(Fields.PUSH_COUNTRY.ordinal(), (AppContext.getInstance().getUser().getCountry()));
        map.putString(Fields.PUSH_APP_NAME.ordinal(), appInfo.getAppName());
        // DEVICE_PROTOCOL mirrors ProtocolInfo.version, which also decides the source registration
        // below.
        map.putInt(Fields.DEVICE_PROTOCOL.ordinal(), ProtocolInfo.version);

        sendRequest(map);
        // For protocol versions below 2 the push sources are also registered, reconciled against
        // the stored "PUSH_NOTIFS" list.
        if (ProtocolInfo.version < 2) {
            SharedPreferences sharedPrefs =
                    UserSettingsStore.getDefaultPreferences(NavigationHelper.appContext, AppContext.getInstance().getUser().getUserId());
            List<String> list = null;
            if (sharedPrefs.contains("PUSH_NOTIFS")) {
                // Stored entries look like "7|1": notification id, then 1 for enabled or 0 for
                // disabled.
                list = (List<String>) AppUtils.deserialize(sharedPrefs.getString("PUSH_NOTIFS", null));
            }
            // With no stored list, one is built from the current enabled state of every known
            // notification.
            if (list == null) {
                list = new ArrayList<>();
                for (MarketItem notification : AppContext.getInstance().getMarketItems()) {
                    list.add(notification.getId() + "|" + (notification.isEnabled() ? 1 : 0));
                }
            }

            // Appends notifications the stored list lacks, keeping the stored flags of those
            // already present.
            for (MarketItem notification : AppContext.getInstance().getMarketItems()) {
                boolean add = false;
                for (String string : list) {
                    String[] splits = string.split("\\|");
                    // Entries with nothing after "|" are ignored here and never removed below; ids
                    // must parse as ints or parseInt throws.
                    if (splits.length > 1) {
                        if (Integer.parseInt(splits[0]) == notification.getId()) {
                            add = true;
                        }
                    }
                }

                if (!add) {
                    list.add(notification.getId() + "|" + (notification.isEnabled() ? 1 : 0));
                }
            }

            // Indexes of entries whose id no longer matches a known notification.
            List<Integer> itemsToRemove = new ArrayList<>();
            int counter = 0;
            for (String string : list) {
                String[] strings = string.split("\\|");
                if (strings.length > 1) {
                    if (AppContext.getInstance().findMarketItem(Integer.parseInt(strings[0])) == null) {
                        itemsToRemove.add(counter);
                    }
                }
                counter++;
            }
            // remove from the end so the collected indexes stay valid
            for (int i = itemsToRemove.size() - 1; i >= 0; i--) {
                // intValue() selects remove(int index); passing the Integer would call
                // remove(Object) and match nothing.
                list.remove(itemsToRemove.get(i).intValue());
            }

            // The preference is rewritten only when an entry was removed.
            if (!itemsToRemove.isEmpty()) {
                sharedPrefs.edit().putString("PUSH_NOTIFS", StringUtils.serialize(list)).commit();
            }
            // An empty list sends no source registration.
            if (!list.isEmpty()) {
                registerPushSources(list.toArray(new String[list.size()]), deviceId);
            }
        }
    }

    /**
     * Same request type as registration, carrying only the device id.
     */
    public static void unregisterPushDevice(int deviceId) {
        MapObject map = new MapObject(1);
        map.putInt(Fields.PUSH_DEVICES_ID.ordinal(), deviceId);
        sendRequest(map);
    }

    public static void deleteDevices(int[] pushDevices) {
        MapObject mapObject = new MapObject(41);
        mapObject.putInts(Fields.DELETE_DEVICES.ordinal(), pushDevices);
        sendRequest(mapObject);
    }

    /**
     * Send request to add the alert
     *
     * @param pushDeviceId the device id to add the alert to
     * @param alertID      the id
     */
    public static void addAlert(final int pushDeviceId, final int alertID) {
        final MapObject map = new MapObject(22);
        map.putInt(Fields.ALERT_ID.ordinal(), alertID);
        map.putInt(Fields.PUSH_DEVICES_ID.ordinal(), pushDeviceId);
        sendRequest(map);
    }

    /**
     * Send a localized request
     *
     * @param locale             the locale
     * @param monitor            the monitor
     * @param requestBaseOptions the request options
     */
    public static void requestLocalized(final Locale locale, final String monitor,
                                        final RequestBase.Options requestBaseOptions) {
        final LocalizedRequest lRequest = new LocalizedRequest(locale, monitor, requestBaseOptions);
        enqueueRequest(lRequest);
    }

    /**
     * remove the alert from the device
     *
     * @param pushDeviceId the device id the alert is on
     * @param alertId      the id
     */
    public static void removeAlert(final int pushDeviceId, final int alertId) {
        final MapObject map = new MapObject(42);
        map.putInt(Fields.ALERT_ID.ordinal(), alertId);
        map.putInt(Fields.PUSH_DEVICES_ID.ordinal(), pushDeviceId);
        sendRequest(map);
    }

    /**
     * Refresh the alerts.
     *
     * @param pushDeviceId the current device id
     * @param userId        the user id
     */
    public static void refreshAlerts(final int pushDeviceId, final String userId) {
        // -1 means no push device: nothing is loaded or sent.
        if (pushDeviceId == -1) {
            return;
        }
        final String localLast30days;
        // Loading and user checks run under BaseApplication.lock; every path past the null check
        // calls notifyAll so threads waiting on the lock wake.
        synchronized (BaseApplication.lock) {
            final String last30days = AppContext.getInstance().getUser().getUserId();
            // With no current or requested user this returns without waking waiters or sending.
            if (last30days == null || userId == null) {
                return;
            }

            // Try load a local copy, only if we are missing the alerts in memory
            if (AppContext.getInstance().getAlerts() == null) {
                localLast30days = PushRegistry.getLast30DaysValue(NavigationHelper.appContext, userId);
            } else {
                localLast30days = null;
            }

            if (!userId.equals(last30days)) {
                // The user is not the same anymore, so ignore the request
                AppContext.getInstance().setAlerts(null);
                BaseApplication.lock.notifyAll();
                return;
            }

            if (localLast30days != null) {
                // Load up the local values.
                AppContext.getInstance().setAlerts((List<Alert>) AppUtils.deserialize(localLast30days));
            }

            if (!userId.equals(last30days)) {
                AppContext.getInstance().setAlerts(null);
                BaseApplication.lock.notifyAll();
                return;
            }

            // After this block the alerts are never null, at worst an empty list.
            if (AppContext.getInstance().getAlerts() == null) {
                AppContext.getInstance().setAlerts(new ArrayList<Alert>());
            }

            BaseApplication.lock.notifyAll();
        }
        // Expired alerts are pruned outside the lock.
        AppContext.getInstance().setAlerts(Alert.removeExpiredAlerts(AppContext.getInstance().getAlerts()));

        // Views are touched only on the UI thread, and each cast is guarded by instanceof.
        BaseApplication.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (NavigationHelper.getCurrentActivity() != null) {
                    if (NavigationHelper.getCurrentActivity() instanceof AlertsListActivity) {
                        if (((AlertsListActivity) NavigationHelper.getCurrentActivity()).alertsView != null) {
                            ((AlertsListActivity) NavigationHelper.getCurrentActivity()).alertsView.adapter.applyFilter();
                        }
                    }
                }
                if (NavigationHelper.getCurrentActivity() instanceof NewsListActivity) {
                    ((NewsListActivity) NavigationHelper.getCurrentActivity()).setUnreadCount(AppContext.getInstance().getUser().getUnreadCount());
                }
            }
        });

        // Asks for news, alerts and trade data for this device in one request.
        final MapObject map = new MapObject(17);
        map.putInt(Fields.PUSH_DEVICES_ID.ordinal(), pushDeviceId);
        map.putBoolean(Fields.NEWS_INCLUDED.ordinal(), true);
        map.putBoolean(Fields.ALERTS_INCLUDED.ordinal(), true);
        map.putBoolean(Fields.TRADE_INCLUDED.ordinal(), true);
        sendRequest(map);
    }

    /**
     * Remove the alerts
     *
     * @param alertReqIds  the array if ids
     * @param pushDeviceId the device id to remove from
     */
    public static void removeAlerts(final int[] alertReqIds, final int pushDeviceId) {
        // Null or empty id arrays send nothing; deleteNews and resetAlerts do the same.
        if (alertReqIds == null || alertReqIds.length == 0) {
            return;
        }
        final MapObject map = new MapObject(21);
        map.putInts(Fields.ALERT_ID.ordinal(), alertReqIds);
        map.putInt(Fields.PUSH_DEVICES_ID.ordinal(), pushDeviceId);
        sendRequest(map);

    }

    public static void deleteNews(int[] newsIds) {
        if (newsIds == null || newsIds.length == 0) {
            return;
        }
        final MapObject map = new MapObject(19);
        map.putInts(Fields.NEWS_ID.ordinal(), newsIds);
        sendRequest(map);
    }

    public static void resetAlerts(final int[] alertReqIds, final int pushDeviceId) {
        if (alertReqIds == null || alertReqIds.length == 0) {
            return;
        }
        final MapObject map = new MapObject(43);
        map.putInts(Fields.ALERT_ID.ordinal(), alertReqIds);
        map.putInt(Fields.PUSH_DEVICES_ID.ordinal(), pushDeviceId);
        sendRequest(map);
    }

    public static void deletePushDeviceNames(String[] pushDeviceNames) {
        MapObject mapObject = new MapObject(40);
        mapObject.putStrings(Fields.PUSH_DEVICE_NAME.ordinal(), pushDeviceNames);
        sendRequest(mapObject);
    }

    /**
     * Create a new request and send it.
     *
     * @param requestTypes map based on the request-fields
     */
    public static void sendRequest(final MapObject requestTypes) {
        // add returns -1 when the foreground queue refuses; the request then goes to
        // RequestFactory2, and only the queue that took it is processed.
        final RequestBase requestBase = new RequestBase(requestTypes);
        // try the foreground queue first
        if (ForegroundQueue.getInstance().add(requestBase) == -1) {
            Connection.getInstance().add(requestBase);
            Connection.getInstance().process();
        } else {
            ForegroundQueue.getInstance().process();
        }
    }

    /**
     * Enqueue a request, in the foreground queue if it accepts it,
     * otherwise in the background queue.
     *
     * @param requestBase the request to send
     */
    public static void enqueueRequest(final RequestBase requestBase) {
        // Same routing as sendRequest, for an already built request.
        if (ForegroundQueue.getInstance().add(requestBase) == -1) {
            Connection.getInstance().add(requestBase);
            Connection.getInstance().process();
        } else {
            ForegroundQueue.getInstance().process();
        }
    }

    /**
     * Register the push notifications sources with the server.
     *
     * @param notifications the sources
     * @param pushDeviceId  the device id to add the sources to
     */
    public static void registerPushSources(final String[] notifications, final int pushDeviceId) {
        // -1 means no push device; nothing is sent.
        if (pushDeviceId == -1) {
            return;
        }
        final MapObject map = new MapObject(39);
        map.putInt(Fields.PUSH_DEVICES_ID.ordinal(), pushDeviceId);
        map.putStrings(Fields.PUSH_SOURCES.ordinal(), notifications);
        map.putInt(Fields.DEVICE_PROTOCOL.ordinal(), ProtocolInfo.version);
        sendRequest(map);

    }

    /**
     * Bind/Unbind a device. The push token is only sent when binding.
     *
     * @param deviceId     the push device id
     * @param devicePushId the push token of the device
     * @param doBind       do bind.
     */
    public static void bindPushDevice(final int deviceId,
                                      final String devicePushId,
                                      final boolean doBind) {
        // Setup the request
        final MapObject map = new MapObject(2);

        map.putInt(Fields.PUSH_DEVICES_ID.ordinal(), deviceId);
        // The bind flag travels in DELETE_BIND: true binds, false unbinds.
        map.putBoolean(Fields.DELETE_BIND.ordinal(), doBind);

        if (doBind) {
            map.putString(Fields.PUSH_DEVICES_TOKEN.ordinal(), devicePushId);
        }
        sendRequest(map);
    }

    /**
     * Unbind the device.
     *
     * @param unbindDeviceIds the device ids
     */
    public static void unbindPushDevices(final String[] unbindDeviceIds) {
        // Same request type as bindPushDevice, but with string ids and no DELETE_BIND flag.
        final MapObject map = new MapObject(2);
        map.putStrings(Fields.PUSH_DEVICES_ID.ordinal(), unbindDeviceIds);
        sendRequest(map);
    }
}
