/*
 * Keeps two queues of push device ids, to unbind and to remove, as '|'-joined strings in the
 * "com.google.android.c2dm" preferences. addPendingPushDeviceId appends to one queue.
 * processPendingPushDeviceIds sends one PushRequests.bindPushDevice per non-empty id and then
 * empties that queue.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

public class PendingPushDevices {
	public static void clearPendingPushDevices(Context ctx) {
		processPendingPushDeviceIds(ctx, "PUSH_DEVICE_ID_TO_UNBIND", false);
		processPendingPushDeviceIds(ctx, "PUSH_DEVICE_ID_TO_REMOVE",  true);
	}
	
	public static void processPendingPushDeviceIds(final Context ctx, final String key, boolean deleteIt) {
		SharedPreferences c2dmSettings = ctx.getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE);
		String toRemove = c2dmSettings.getString(key, "");
		Log.d("C2DM", "clearOldPushDeviceIds: toUnbind = " + toRemove);
		if ("".equals(toRemove)) {
			return;
		}
		int index = -1;
		// ids are stored as a '|' separated list
		while ((index = toRemove.indexOf('|')) >= 0) {
			String id = toRemove.substring(0, index);
			// Ids to remove are passed as strings with -1. Ids to unbind are parsed as ints, so a
			// non-numeric one throws NumberFormatException before the queue is emptied.
			if (!"".equalsIgnoreCase(id) && deleteIt)  PushRequests.bindPushDevice(-1, id, deleteIt);
			if (!"".equalsIgnoreCase(id) && !deleteIt) PushRequests.bindPushDevice(Integer.valueOf(id), null, deleteIt);
			toRemove = toRemove.substring(index + 1);
		}
		// Handles the part after the last '|'. Example: "12|34" sends 12 inside the loop and 34
		// here.
		if (!"".equalsIgnoreCase(toRemove) && deleteIt)  PushRequests.bindPushDevice(-1, toRemove, deleteIt);
		if (!"".equalsIgnoreCase(toRemove) && !deleteIt) PushRequests.bindPushDevice(Integer.valueOf(toRemove), null, deleteIt);
		Editor editor = c2dmSettings.edit();
		editor.putString(key, "");
		editor.apply();
	}
	
	
	public static void addPendingPushDeviceId(Context ctx, String deviceId, boolean deleteIt) {
		String deviceIdType;
		if (deleteIt) deviceIdType = "PUSH_DEVICE_ID_TO_REMOVE";
		else deviceIdType = "PUSH_DEVICE_ID_TO_UNBIND";

		SharedPreferences c2dmSettings = ctx.getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE);
		String deviceIds = c2dmSettings.getString(deviceIdType, "");
		// The separator goes only between ids, so the first id is stored without one.
		if (!"".equals(deviceIds)) {
			deviceIds += "|";
		}
		Editor editor = c2dmSettings.edit();
		editor.putString(deviceIdType, deviceIds + deviceId);
		editor.apply();
	}
}
