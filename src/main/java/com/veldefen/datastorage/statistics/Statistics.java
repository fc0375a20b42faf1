/*
 * Counts screen visits per day and per user, keeps the counts in shared preferences, and posts
 * finished days to a server. recordScreen turns a screen object into a statistic code and optional
 * data string. addRecord files that pair under today's yyyyMMdd key and the current user or device
 * ID, then save writes the whole serialized object to preferences under "STATISTICS". sendPending
 * later turns each earlier day into JSON with toJson, posts it with send, and drops the days the
 * server accepted. create restores a saved instance when one exists.
 */
package com.veldefen.datastorage.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;

import com.veldefen.ui.AppAbout;
import com.veldefen.ui.AppPreferences;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.alert.AlertActivity;
import com.veldefen.ui.alert.AlertManagerActivity;
import com.veldefen.ui.fullquote.FullQuoteActivity;
import com.veldefen.ui.login.RegistrationActivity;
import com.veldefen.ui.news.EditNewsProviderActivity;
import com.veldefen.ui.news.NewsListActivity;
import com.veldefen.ui.notifications.AlertsListActivity;
import com.veldefen.ui.quotelist.EditQuotesActivity;
import com.veldefen.ui.share.FacebookActivity;
import com.veldefen.ui.share.TwitterActivity;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.AlertDetailFragment;
import unnamed.AppStorage2;
import unnamed.NavigationHelper;
import unnamed.AppContext;
import unnamed.StringUtils;
import unnamed.AppUtils;

public class Statistics implements Serializable {

	public static final long serialVersionUID = 3223837734460627957L;
	public final String STATISTICS_PAGE = "AppStatistics.aspx";
	/**
	 * Keys are yyyyMMdd strings from formatDate. Each list holds one UserStatistics per user ID,
	 * matched case-insensitively by findUserStatistics.
	 */
	public Hashtable<String, List<UserStatistics>> dateMap = new Hashtable<String, List<UserStatistics>>();

	/**
	 * loadFromPreferences returns either the stored instance or the fresh one it was called on, so
	 * the fresh object is thrown away whenever a saved copy deserializes.
	 */
	public static Statistics create() {
		return new Statistics().loadFromPreferences(NavigationHelper.appContext);
	}

	/**
	 * Screens are counted only once the configuration has switched statistics on.
	 */
	public boolean enabled;

	/**
	 * The shown code only ever sets the flag to true. It is serialized with the rest of the
	 * object, so a restored instance keeps it.
	 */
	public void enable() {
		enabled = true;
	}

	public void trackActivity(Object screen) {
		if (enabled) {
			recordScreen(screen);
		}
	}

	/**
	 * Same gate as trackActivity, so nothing is counted before enable.
	 */
	public void trackScreen(Object screen) {
		trackActivity(screen);
	}

	/**
	 * Skips the enabled check that trackActivity applies. The instanceof chain is tested in order
	 * and the first matching branch records. A screen that matches no branch records nothing. For
	 * example, the string "email_abc" records code 15 with data "abc".
	 */
	public void recordScreen(Object screen) {
		AppContext appContext = AppContext.getInstance();
		// Without a session or a live connection the visit is dropped, not queued.
		if (appContext.getSession() == null
				|| appContext.getConnection().isConnected() == false) {

			return;
		}

		if (screen instanceof FullQuoteActivity) {
			FullQuoteActivity fullQuoteActivity = (FullQuoteActivity) screen;
			addRecord((short) 2, fullQuoteActivity
					.getQuoteData().getKey());

		} else if (screen instanceof NewsListActivity) {
			// When offline, the news screen records code 24 without data, whatever the list state.
			if (AppContext.getInstance().isOffline()) {
				addRecord((short) 24, null);
			} else {
				final NewsListActivity newsActivity = (NewsListActivity) screen;
				// While the news list is loading, its query is stored as the data, so each
				// distinct query gets its own counter.
				if (newsActivity.newsList != null && newsActivity.newsList.isLoading()) {
					addRecord((short) 29, newsActivity.newsList.getQuery());
				} else {
					addRecord((short) 3, null);
				}
			}
		} else if (screen instanceof AppPreferences) {
			AppPreferences preferencesActivity = (AppPreferences) screen;
			// A non-null screenKey selects the chart branch, and then chart data picks 7 with its
			// key or 8 without it.
			if (preferencesActivity.screenKey != null) {
				if (preferencesActivity.getChartData() == null) {
					addRecord((short) 8, null);
				} else {
					addRecord((short) 7,
							preferencesActivity.getChartData().getKey());
				}

			} else {
				addRecord((short) 4, null);
			}

		} else if (screen instanceof AlertDetailFragment) {
			AlertDetailFragment alertDetailActivity = (AlertDetailFragment) screen;
			// The presence of priceText picks between code 26 with the symbol key and code 6 with
			// the source.
			if (alertDetailActivity.priceText != null) {
				addRecord((short) 26, alertDetailActivity.symbolKey);
			} else {
				addRecord((short) 6, alertDetailActivity.source);
			}

		} else if (screen instanceof EditQuotesActivity) {
			addRecord((short) 9, null);
		} else if (screen instanceof EditNewsProviderActivity) {
			addRecord((short) 10, null);

		} else if (screen instanceof AlertActivity) {
			AlertActivity alertActivity = (AlertActivity) screen;
			addRecord((short) 11, alertActivity
					.getAlertData().getKey());
		} else if (screen instanceof AlertManagerActivity) {
			AlertManagerActivity alertMngrActivity = (AlertManagerActivity) screen;
			if (alertMngrActivity.getFilterData() == null) {
				addRecord((short) 12, null);
			} else {
				addRecord((short) 13,
						alertMngrActivity.getFilterData().getKey());
			}
		} else if (screen instanceof AlertsListActivity) {
			addRecord((short) 14, null);
		} else if (screen instanceof AppAbout) {
			addRecord((short) 16, null);
		} else if (screen instanceof RegistrationActivity) {
			RegistrationActivity regActivity = (RegistrationActivity) screen;
			final short statisticCode;

			// Any registration type not listed falls to the default code 21.
			switch (regActivity.registrationType) {
			case CHANGE_ACCOUNT_INFO:
				statisticCode = (short) 23;
				break;
			case CHANGE_PASSWORD:
				if (AppContext.getInstance().getAccount().getSessionToken() != null) {//user is logged in
					statisticCode = (short) 25;
				} else {
					statisticCode = (short) 22;
				}
				break;
			default:
				statisticCode = (short) 21;
				break;
			}
			addRecord(statisticCode, null);
		} else if (screen.getClass()
				.isAssignableFrom(
						AppContext.getInstance().getAppInfo().getLoginActivityClass())) {
			// isAssignableFrom here is true when the login activity class is the screen's own
			// class or a subclass of it.
			addRecord((short) 20, null);
		} else if (screen instanceof Preference
				&& "PrefsAlertSettings"
						.equalsIgnoreCase(((Preference) screen).getKey())) {
			// The preference key is compared ignoring case.
			addRecord((short) 18, null);
		} else if (screen instanceof FacebookActivity) {

			addRecord((short) 27, ((FacebookActivity) screen).getSourceDescription());
		} else if (screen instanceof TwitterActivity) {

			addRecord((short) 28, ((TwitterActivity) screen).getShareSource());
		} else if (screen instanceof String && ((String) screen).startsWith("email_")) {
			// substring(6) drops the six-character "email_" prefix.
			addRecord((short) 15, ((String) screen).substring(6));
		}
	}

	/**
	 * Builds {dateKey: [user objects]}, where each user object carries token, user, devtype, osver
	 * and a stat array of {data, statistic_id, count}. JSONObject.put with a null value removes
	 * the name, so a null data or user is left out. Returns null for a null key, an unknown date
	 * or a JSONException.
	 */
	public final String toJson(String dateKey) {
		if (dateKey == null) {
			return null;
		}
		List<UserStatistics> userList = dateMap.get(dateKey);
		if (userList == null) {
			return null;
		}

		JSONObject userStatisticsDateJson = new JSONObject();
		JSONArray userJsonArr = new JSONArray();

		try {

			for (UserStatistics user : userList) {
				JSONObject userJson = new JSONObject();//Object for each user
				userJson.put("token", user.token);
				userJson.put("user", user.user);
				userJson.put("devtype", user.deviceType);
				userJson.put("osver", user.osVersion);

				JSONArray statJsonArr = new JSONArray();
				for (StatisticProvider stat : user.stat) {
					JSONObject statJson = new JSONObject();//Object for each statistic record.
					statJson.put("data", stat.data);
					statJson.put("statistic_id", stat.statisticID);
					statJson.put("count", stat.count);
					statJsonArr.put(statJson);
				}

				userJson.put("stat", statJsonArr);
				userJsonArr.put(userJson);

			}
			
			userStatisticsDateJson.put(dateKey, userJsonArr);
			return userStatisticsDateJson.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * Returns true only when the reply parses as a JSON array whose first object has "r" equal to
	 * 0. A URL or I/O error, or an unparseable reply, leaves json null or skips the check, so the
	 * result is false.
	 */
	public final boolean send(String jsonData) {

		HttpURLConnection conn = null;
		OutputStreamWriter writer = null;
		BufferedReader reader = null;
		try {
			URL url = new URL(getURL());
			conn = (HttpURLConnection) url.openConnection();

			// setDoOutput(true) turns the HttpURLConnection request into a POST with a body.
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setDefaultUseCaches(false);
			conn.setConnectTimeout(5000);// in milliseconds

			writer = new OutputStreamWriter(
					conn.getOutputStream());
		
			writer.write(buildPostData(jsonData));
			writer.flush();

			// Reading the input stream is what completes the request and waits for the server's
			// reply.
			reader = new BufferedReader(new InputStreamReader(
					conn.getInputStream(), "UTF-8"));
			String line = null;
			StringBuilder sb = new StringBuilder();

			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}

			JSONObject json = null;
			try {
				JSONTokener tokener = new JSONTokener(sb.toString());
				JSONArray jsonArray = new JSONArray(tokener);
				json = jsonArray.getJSONObject(0);
			} catch (JSONException ex) {
				ex.printStackTrace();
			}

			writer.close();
			reader.close();
			return isSuccessResponse(json);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(writer);
			closeQuietly(reader);
			if (conn != null) {
				conn.disconnect();
			}
		}

		return false;
	}

	/**
	 * Close errors are printed and swallowed, so cleanup in finally cannot mask the method's own
	 * return value.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Produces form data such as "statistic=<encoded JSON>&appId=<encoded id>". Both values are
	 * URL-encoded so characters like & or = in the JSON cannot split the fields.
	 */
	public final String buildPostData(String jsonDataRecord) {
		StringBuilder postData = new StringBuilder();
		postData.append("statistic=").append(URLEncoder.encode(jsonDataRecord))
				.append('&')// Adding &
				.append("appId=").append(URLEncoder.encode(AppContext.getInstance().getAppId()));
		return postData.toString();
	}

	/**
	 * Plain concatenation, so the configured login URL must already end with "/" to produce a path
	 * ending in "/AppStatistics.aspx".
	 */
	public final String getURL() {
		return AppContext.getInstance().getConfig().getGroups().getLoginUrl()+ STATISTICS_PAGE;
	}

	/**
	 * A null user matches only an entry whose user is null. Otherwise the first case-insensitive
	 * match is returned, or null when none matches.
	 */
	public final UserStatistics findUserStatistics(List<UserStatistics> usList,
			String user) {
		for (UserStatistics us : usList) {
			if (((us.user == null) && (user == null))
					|| (user != null && user.equalsIgnoreCase(us.user))) {
				return us;
			}
		}
		return null;
	}

	/**
	 * yyyyMMdd keys order the same way as the numbers they spell, so any earlier day is smaller
	 * than today and counts as expired. Today's key is equal, so it is not expired. A key that
	 * does not parse as a number throws inside the try and yields false.
	 */
	public final boolean isExpired(String dateKey) {//If, we are not on the same day, then this is expired and ready to be send.
		String now = formatDate(new Date());
		try {
			if (Long.valueOf(now) > Long.valueOf(dateKey)) {
				return true;
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return false;
	}

	public final String formatDate(Date date) {
		
		// A new formatter is built on each call instead of sharing one SimpleDateFormat, which is
		// not safe to use from several threads. It uses the default time zone, so day boundaries
		// follow the device clock.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		sdf.setCalendar((GregorianCalendar) GregorianCalendar.getInstance());
		return sdf.format(date);
	}

	/**
	 * Falls back to this instance when nothing is stored or deserialization returns null.
	 */
	public final Statistics loadFromPreferences(Context context) {
		SharedPreferences s = AppStorage2.getPreferences(context);
		String sd = s.getString("STATISTICS", null);
		if (sd == null) {
			return this;
		}
		Statistics obj = (Statistics) AppUtils.deserialize(sd);
		if (obj == null) {
			return this;
		}
		return obj;
	}

	/**
	 * A null object or a missing or non-integer "r" throws inside the try and gives false.
	 */
	public final boolean isSuccessResponse(JSONObject obj) {
		try {
			final int val = obj.getInt("r");
			if (val == 0) {
				return true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return false;
	}
	
	/**
	 * Save or update statistics to preferences if, Internet connection is available.
	 * @param context
	 */
	public void save(Context context) {
		if (AppContext.getInstance().getConnection().isConnected() ==false) {
			return;
		}
		SharedPreferences s = AppStorage2.getPreferences(context);
		SharedPreferences.Editor e = s.edit();
		e.putString("STATISTICS", StringUtils.serialize(this));
		e.commit();
	}

	/**
	 * Method to send all the expired statistics.
	 */
	public void sendPending() {
		Iterator<Map.Entry<String, List<UserStatistics>>> iterator = dateMap.entrySet().iterator();
		List<String> keysToRemove = new ArrayList<String>();
		while(iterator.hasNext()) {//First collect all the keys that will be send
			Map.Entry<String, List<UserStatistics>> entry = iterator.next();
			String key = entry.getKey();
			if (isExpired(key)) {
				if (send(toJson(key))) {
					keysToRemove.add(key);
					continue;
				}
			}
		}
		
		for (String key : keysToRemove) {//Remove statistics those successfully send from the cache.
			dateMap.remove(key);
		}
	}

	/**
	 * For example, two calls with (3, null) by the same user on the same day leave one
	 * StatisticProvider with count 2, and the data string is matched ignoring case. Every call
	 * saves to preferences, subject to save's connection check.
	 */
	public final void addRecord(short statisticID, String data) {
		
		if (data != null) {
			BaseApplication.debugPrint("\n"+statisticID +" ----|>" + data);
		} else {
			BaseApplication.debugPrint("\n"+statisticID);
		}

		
		String dateKey = formatDate(new Date());
		
		List<UserStatistics> list = dateMap.get(dateKey);
		if (list == null) {//Date doesn't exists , so add one.
			list = new ArrayList<UserStatistics>();
			dateMap.put(dateKey, list);
		}
		
		// The account user ID wins. Without one, the device ID stands in, so anonymous and
		// logged-in use land in separate UserStatistics entries.
		String userID = null;
		if (AppContext.getInstance().getAccount().getUserId() != null) {
			userID = AppContext.getInstance().getAccount().getUserId();
		} else {
			userID = BaseApplication.deviceId;
		}
		
		UserStatistics userStat = findUserStatistics(list, userID);
		if (userStat == null) {
			userStat = new UserStatistics(userID,
					BaseApplication.deviceId,
					BaseApplication.deviceModel,
					BaseApplication.osVersion);
			list.add(userStat);
		}
		
		userStat.increment(statisticID, data);
		save(NavigationHelper.appContext);
	}

}
