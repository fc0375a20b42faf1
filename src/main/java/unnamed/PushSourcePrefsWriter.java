/*
 * Stores one push source's status in a preferences editor, appending the numeric key to every
 * preference name so several sources can share one editor. For example, key 3 gives
 * "push_source_active3". Numbers and the flag are stored as strings, and filters are serialized
 * with Base64Serializer. Nothing is committed here; the caller finishes the editor.
 */
package unnamed;

import android.content.SharedPreferences;

import com.veldefen.datastorage.notifications.DevicePushSourceStatus;
import com.veldefen.datastorage.notifications.PushSourceFilter;

public class PushSourcePrefsWriter {

	public static void write(SharedPreferences.Editor editor, int key, DevicePushSourceStatus status) {
		
		editor.putString("push_source_active" + key, Boolean.toString(status.isActive()));
		editor.putString("push_source_notification_interval_tz" + key, status.getIntervalTz());
		editor.putString("push_source_notification_interval_start_min" + key, Integer.toString(status.getIntervalStartMin()));
		editor.putString("push_source_notification_interval_end_min" + key, Integer.toString(status.getIntervalEndMin()));
		editor.putString("push_source_notification_sound" + key, status.getSound());
		
		PushSourceFilter[] filters = status.getFilters();
		if (filters != null) {
			editor.putString("push_source_filters" + key, Base64Serializer.serialize(filters)); 
		}
		else {
			// Removing the entry keeps an earlier source's filters from surviving into a status
			// that has none.
			editor.remove("push_source_filters" + key);
		}
		
	}
	
}
