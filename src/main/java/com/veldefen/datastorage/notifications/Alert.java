/*
 * Wraps a MapObject whose object id decides how time, id and message text are read, and adds
 * static passes over alert lists. compareTo puts newer alerts first, the order removeExpiredAlerts
 * depends on. removeDuplicateAlerts and applyReadStatus both reset the session's unread count from
 * markedReadByUser, so whichever runs last sets it.
 */
package com.veldefen.datastorage.notifications;

import com.veldefen.core.alerts.map.Fields;
import com.veldefen.core.alerts.map.impl.FieldValue;
import com.veldefen.core.alerts.map.impl.MapObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppContext;
import unnamed.PushRegistry;
import unnamed.ThreadLocalDateFormat;

/**
 * Wrapper around Alert-bound MapObject.
 * 
 * @see MapObject
 */
public class Alert implements Comparable<Alert>, Serializable {

	public static final long serialVersionUID = -7848980375214997463L;
	public MapObject map;
	public long time;
	public boolean markedReadByUser;
	public boolean markedReadOnServer = true;

	public Alert() {
	}

	public Alert(MapObject obj) {
		map = obj;
		final HashMap<Integer, FieldValue> fields = obj.getFields();
		// object ids: 9 = trend alert, 16 = news, 44 = alert
		switch (obj.getObjectId()) {
			case 9:
				time =  fields.get(Fields.TRIGGER_DATE.ordinal()).getLong(0) / 1000;
				break;
			case 44:
				time = fields.get(Fields.TIMESTAMP.ordinal()).getLong(0) / 1000;
				break;
			case 16:
				time = fields.get(Fields.TIMESTAMP.ordinal()).getLong(0) / 1000;
				break;
		}
	}

	public static List<Alert> removeDuplicateAlerts(List<Alert> alerts) {
		List<Integer> duplUuids = new ArrayList<Integer>();
		Alert k;

		int read = 0;

		// Only neighbours are compared, so duplicates are found only when equal ids are adjacent;
		// every entry of a run except the last is dropped and only that last one is counted.
		// Example: ids [5,5,7], all unread, give duplicates {0}, count 2 and result [5,7].
		for (int i = 0; i < alerts.size()-1; i++) {
			k = alerts.get(i);
			final int m = k.getId();
			if (m != alerts.get(i+1).getId()) {
				if (!k.markedReadByUser) {
					read++;
				}
			} else {
				duplUuids.add(i);
			}
		}

		// The loop stops before the last element, so it is counted here; the size check keeps an
		// empty list at 0.
		if(alerts.size()>0 && !alerts.get(alerts.size()-1).markedReadByUser) {
			read++;
		}

		AppContext.getInstance().getUserSession().setUnreadCount(read);

		// iterate backwards and remove
		for (int i = duplUuids.size() -1; i >= 0; i--) {
			alerts.remove(duplUuids.get(i).intValue());
		}

		return alerts;
	}
	
	/**
	 * Removes all alerts older than 15 days.
	 * 
	 * @param alerts
	 * @return
	 */
	public static List<Alert> removeExpiredAlerts(List<Alert> alerts) {
		if (alerts == null)
			return null;

		final long minimalActualTime = System.currentTimeMillis() / 1000 - 15 * 24 * 60 * 60;

		int trimAt = -1;

		// Walks back from the end while alerts are older than 15 days, leaving trimAt at the start
		// of that trailing run. Example: ages 0, 20 and 30 days give trimAt 1, so only index 0 is
		// kept; if every alert is old the result is empty.
		for (int i = alerts.size() -1; i >= 0; i--) {
			if (alerts.get(i).time >= minimalActualTime)
				break;

			trimAt = i;
		}

		if (trimAt != -1) {
			return alerts.subList(0, trimAt);
		}

		return alerts;
	}

	public static Alert findAlert(final String uuid, final List<Alert> list) {
		if (uuid == null) {
			return null;
		}

		if (list == null) {
			return null;
		}

		final ArrayList<Alert> alerts = new ArrayList<Alert>(list);
		for (Alert a : alerts) {
			if (uuid.equals(String.valueOf(a.getId()))
					|| (a.getType() == 16
					&& uuid.equals(a.getStoryKey()))) {

				return a;
			}
		}

		return null;
	}

	public static List<Alert> applyReadStatus(List<Alert> alerts, String id) {
		final String r = PushRegistry.getLastSeenUnmarked(AppContext.getInstance().getUserSession().getUserKey(), true);

		if (r == null)
			return alerts;

		int read = 0;

		// Each id is wrapped in the delimiter on both sides, so 12 matches "|12|" but not "|123|".
		final String pattern = "|";
		Alert a;

		for (int i = 0; i < alerts.size(); i++) {
			a = alerts.get(i);

			if (r.contains(pattern + a.getId() + pattern)
					|| (a.getType() == 16
					&& r.contains(pattern + a.getStoryKey() + pattern))) {

				a.markedReadByUser = true;
			}

			if (!a.markedReadByUser) {
				read++;
			}
		}

		AppContext.getInstance().getUserSession().setUnreadCount(read);

		return alerts;
	}

	public String getStoryKey() {
		if (getType() == 16)
			return map.getString(Fields.STORY_ID.ordinal()) + map.getString(Fields.SOURCE_PROVIDER.ordinal());

		return null;
	}

	public int getId() {
		int id = -1;
		switch (map.getObjectId()) {
			case 44:
				id = map.getIntOr(Fields.ALERT_ID.ordinal(), -1);
				break;
			case 16:
				id = map.getIntOr(Fields.NEWS_ID.ordinal(), -1);
			break;
			case 9:
				id = map.getIntOr(Fields.ALERT_ID.ordinal(), -1);
			break;
		}
		return id;
	}

	public int getType() {
		return map.getObjectId();
	}

	public CharSequence formatTime(String format) {
		return ThreadLocalDateFormat.formatDate(format, time * 1000);
	}

	public CharSequence getMessageText() {
		String txt = null;
		final HashMap<Integer, FieldValue> fields = map.getFields();
		switch (map.getObjectId()) {
			case 44:
				txt = fields.get(Fields.PUSH_MESSAGE.ordinal()).getString(0);
				break;
			case 9:
				txt = fields.get(Fields.PUSH_MESSAGE.ordinal()).getString(0);
				break;
			case 16:
				txt = fields.get(Fields.HEADLINE.ordinal()).getString(0);
				// A headline shaped like a JSON object yields its "t" value; if that key is
				// missing or parsing fails, the raw headline is kept.
				if (txt.startsWith("{") && txt.endsWith("}")) {
					try {
						JSONObject j = new JSONObject(txt);
						txt = j.optString("t", txt);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
		}
		return txt;
	}
	
	@Override
	public int compareTo(Alert another) {
		// Subtracts this time from the other's, so the newer alert sorts first.
		return (int) (another.time - time);
	}
}
