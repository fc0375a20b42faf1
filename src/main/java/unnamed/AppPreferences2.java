/*
 * Wraps one user's SharedPreferences in typed getters and setters on fixed keys. String lists are
 * stored as a baseKey_size count plus baseKey_0 to baseKey_n-1 entries; readStringList reads them
 * and removeListEntries deletes them. Tab items and option fields are stored as serialized
 * strings. Recent news searches are held as a JSON array with the newest first. Most setters use
 * commit, which writes synchronously, while the news-search and option-field writers use apply,
 * which writes asynchronously.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.veldefen.core.config.user.ColumnDTO;
import com.veldefen.ui.views.editableTabs.TabItem;

import java.util.ArrayList;
import java.util.List;

public class AppPreferences2 {

	/**
	 * Chosen per user name in the constructor; every accessor reads or writes this same store.
	 */
	public final SharedPreferences prefs;
	
	public AppPreferences2(Context ctx, String userName) {
		prefs = UserSettingsStore.getDefaultPreferences(ctx, userName);
	}

	public boolean isShowNewsSearchRequest() {
		// Defaults to true until a value has been saved.
		return prefs.getBoolean("showNewsSearchRequest", true);
	}
	
	public ArrayList<String> getSubjectNewsSearch() {
		return readStringList("subjectNewsSearch");
	}

	public ArrayList<String> getSymbolNewsSearch() {
		return readStringList("symbolNewsSearch");
	}
	
	public List<TabItem> getTabItems() {
		// A missing key, or any exception thrown while deserializing, makes this method return
		// null, so callers must handle null.
		String tabItemsSerialized = prefs.getString("TAB_ITEMS", null);
		if (tabItemsSerialized != null) {
			try {
				@SuppressWarnings("unchecked")
				List<TabItem> tabitems = (List<TabItem>)AppUtils.deserialize(tabItemsSerialized);
				return tabitems;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Index keys come from the length of the list passed in, not from the stored _size value, so
	 * pass the list that was saved. Example: baseKey "symbolNewsSearch" with two items removes
	 * symbolNewsSearch_size, symbolNewsSearch_0 and symbolNewsSearch_1.
	 */
	public final void removeListEntries(Editor editor, String baseKey, ArrayList<String> list) {
		// The count key is removed even when list is null, so readStringList then sees size 0 and
		// returns an empty list.
		editor.remove(baseKey + "_size");
		if (list == null) {
			return;
		}
		for (int i = 0; i < list.size(); ++i) {
			editor.remove(baseKey + "_" + Integer.toString(i));
		}
	}

	public void setAskAddAlert(boolean askAddAlert) {
		Editor editor = prefs.edit();
		editor.putBoolean("ask_add_alert", askAddAlert);
		editor.commit();
	}

	public void setAskToAddShortcut(boolean askToAddShortcut) {
		Editor editor = prefs.edit();
		editor.putBoolean("askToAddShortcut", askToAddShortcut);
		editor.commit();
	}

	public void setCommunicationFlags(boolean isAuto, boolean isStreaming, boolean isPolling) {
		Editor editor = prefs.edit();
		editor.putBoolean("COMMUNICATION_AUTO", isAuto);
		editor.putBoolean("COMMUNICATION_STREAMING", isStreaming);
		editor.putBoolean("COMMUNICATION_POLLING", isPolling);
		editor.commit();
	}

	/**
	 * Writes the same keys as setCommunicationFlags and setCommunicationPollingInterval, plus
	 * PUSH_ENABLED, all in one commit.
	 */
	public void setCommunicationAndPush(boolean isAuto, boolean isStreaming, boolean isPolling, boolean isPush,
			int pollingValue) {
		Editor editor = prefs.edit();
		editor.putBoolean("COMMUNICATION_AUTO", isAuto);
		editor.putBoolean("COMMUNICATION_STREAMING", isStreaming);
		editor.putBoolean("COMMUNICATION_POLLING", isPolling);
		editor.putBoolean("PUSH_ENABLED", isPush);
		editor.putInt("COMMUNICATION_POLLING_INTERVAL", pollingValue);
		editor.commit();
	}

	public void setNewsSearchFavFilters(String jsonFavs) {
		Editor prefsEditor = prefs.edit();
		prefsEditor.putString("com.veldefen.news_search_fav_filters", jsonFavs);
		// apply writes asynchronously, unlike the commit used by most setters here.
		prefsEditor.apply();
	}

	public void setLanguage(String languageCode) {
		Editor editor = prefs.edit();
		editor.putString("language", languageCode);
		editor.commit();
	}
	
	public void setLookTheme(int lookTheme) {
		Editor editor = prefs.edit();
		editor.putInt("LOOK_THEME", lookTheme);
		editor.commit();
	}

	public void setNewsSearchPref(String jsonPrefs) {
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putString("com.veldefen.news_search_pref", jsonPrefs);
		prefsEditor.apply();
	}

	public void setOptionsFields(List<ColumnDTO> fields) {
        SharedPreferences.Editor prefsEditor = prefs.edit();
        // Read back by getOptionsFields, which casts the deserialized value to a List of
        // ColumnDTO.
        prefsEditor.putString("com.veldefen.options_fields", StringUtils.serialize(fields));
        prefsEditor.apply();
    }

	public void setCommunicationPollingInterval(int interval) {
		Editor editor = prefs.edit();
		editor.putInt("COMMUNICATION_POLLING_INTERVAL", interval);
		editor.commit();
	}

	public void setPushNotifs(String pushNotifs) {
		Editor editor = prefs.edit();
		editor.putString("PUSH_NOTIFS", pushNotifs);
		editor.commit();
	}

	public void setNewsSearchRecentsFilters(String jsonRecents) {
		Editor prefsEditor = prefs.edit();
		prefsEditor.putString("com.veldefen.news_search_recents_filters", jsonRecents);
		prefsEditor.apply();
	}

	public void setShowNewsInWk(boolean showNewsInWk) {
		Editor editor = prefs.edit();
		editor.putBoolean("showNewsInWk", showNewsInWk);
		editor.commit();
	}

	public void setShowNewsSearchRequest(boolean showNewsSearchRequest) {
		Editor editor = prefs.edit();
		editor.putBoolean("showNewsSearchRequest", showNewsSearchRequest);
		editor.commit();
	}

	public void setDisplaySuperUserQuoteLists(boolean displaySuperUserQuoteLists) {
		Editor editor = prefs.edit();
		editor.putBoolean("displaySuperUserQuoteLists", displaySuperUserQuoteLists);
		editor.commit();
	}

	public void setTabItems(List<TabItem> tabItems) {
		// Stored under TAB_ITEMS, the key that getTabItems reads.
		String tabItemsSerialized = StringUtils.serialize(tabItems);
		Editor editor = prefs.edit();
		editor.putString("TAB_ITEMS", tabItemsSerialized);
		editor.commit();
	}

	public void setTimeAndSalesCfg(String cfg) {
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putString("timeAndSalesCfg", cfg);
		prefsEditor.commit();
	}
	
	/**
	 * Removes the keyword and checked flag, plus four list families whose index keys are taken
	 * from the matching lists in sc. sc should therefore hold the criteria that were last saved.
	 */
	public void clearNewsSearch(SearchCriteria sc) {
		Editor editor = prefs.edit();
		editor.remove("keywordNewsSearch");
		editor.remove("isCheckedNewsSearch");
		removeListEntries(editor, "countryNewsSearch", sc.getIncludeList());
		removeListEntries(editor, "currencyNewsSearch", sc.getExcludeList());
		removeListEntries(editor, "subjectNewsSearch", sc.getTagList());
		removeListEntries(editor, "symbolNewsSearch", sc.getCategoryList());
		editor.apply();
	}
	
	public boolean getAskAddAlert(boolean defVal) {
		return prefs.getBoolean("ask_add_alert", defVal);
	}

	public boolean isAskToAddShortcut() {
		return prefs.getBoolean("askToAddShortcut", true);
	}

	public boolean isCommunicationAuto(boolean defVal) {
		return prefs.getBoolean("COMMUNICATION_AUTO", defVal);
	}

	public boolean isCommunicationStreaming(boolean defVal) {
		return prefs.getBoolean("COMMUNICATION_STREAMING", defVal);
	}

	public String getDefaultAlertContacts() {
		return prefs.getString("DEFAULT_ALERT_CONTACTS", null);
	}

	public String getLanguage(String defVal) {
		return prefs.getString("language", defVal);
	}
	
	public int getLookTheme(int defVal) {
		return prefs.getInt("LOOK_THEME", defVal);
	}

	public boolean isCommunicationPolling(boolean defVal) {
		return prefs.getBoolean("COMMUNICATION_POLLING", defVal);
	}

	public int getCommunicationPollingInterval(int defVal) {
		return prefs.getInt("COMMUNICATION_POLLING_INTERVAL", defVal);
	}

	public int getPushDeviceId(int defVal) {
		return prefs.getInt("PUSH_DEVICE_ID", defVal);
	}

	public boolean isPushEnabled(boolean defVal) {
		return prefs.getBoolean("PUSH_ENABLED", defVal);
	}

	public String getPushNotifs() {
		return prefs.getString("PUSH_NOTIFS", null);
	}

	/**
	 * defVal is unboxed for getBoolean, so a null default throws NullPointerException.
	 */
	public boolean isShowNewsInWk(Boolean defVal) {
		return prefs.getBoolean("showNewsInWk", defVal);
	}
	
	public boolean isDisplaySuperUserQuoteLists() {
		return prefs.getBoolean("displaySuperUserQuoteLists", true);
	}
	
	public String getTimeAndSalesCfg() {
		return prefs.getString("timeAndSalesCfg", null);
	}
	
	public ArrayList<String> getCountryNewsSearch() {
		return readStringList("countryNewsSearch");
	}
	
	public ArrayList<String> getCurrencyNewsSearch() {
		return readStringList("currencyNewsSearch");
	}

	/**
	 * Puts the search first in the recent searches; an equal one already held moves to the front.
	 */
	public void addRecentSearch(SearchFilter2 search) {
		// A null search leaves the stored recents untouched.
		if (search == null) {
			return;
		}
		// The new list starts with the given search. Each old entry that differs from it follows
		// in its old order, so an equal old entry is dropped and in effect moves to the front.
		// Example: stored [B, A, C] and adding A gives [A, B, C].
		org.json.JSONArray recents = new org.json.JSONArray();
		try {
			recents.put(search.toJson());
			String stored = getNewsSearchRecentsFilters();
			org.json.JSONArray old = stored != null ? new org.json.JSONArray(stored) : new org.json.JSONArray();
			for (int i = 0; i < old.length(); i++) {
				if (search.differsFrom(SearchFilter2.fromJson(old.getJSONObject(i)))) {
					recents.put(old.getJSONObject(i));
				}
			}
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		// Runs even after a JSONException, so the entries gathered before the exception are what
		// get saved.
		setNewsSearchRecentsFilters(recents.toString());
	}

	public String getNewsSearchFavFilters() {
		return prefs.getString("com.veldefen.news_search_fav_filters", null);
	}

	public Boolean getCheckedNewsSearch() {
		// Returns null when the flag was never saved, so callers can tell "unset" apart from
		// false.
		if (!prefs.contains("isCheckedNewsSearch")) {
			return null;
		}
		return prefs.getBoolean("isCheckedNewsSearch", false);
	}

	public String getKeywordNewsSearch() {
		return prefs.getString("keywordNewsSearch", null);
	}

	public SearchCriteria getNewsSearchFilters() {
		// SearchCriteria reads its values from this object; an empty result becomes null.
		SearchCriteria result = new SearchCriteria(this);
		if (result.isEmpty()) {
			return null;
		} else {
			return result;
		}
	}

	public String getNewsSearchPref() {
		return prefs.getString("com.veldefen.news_search_pref", null);
	}
	
	public final ArrayList<String> readStringList(String baseKey) {
		// An absent count gives 0 and an empty list, never null. Missing index entries are
		// skipped, so the result can be shorter than the count. Example: _size 3 with only _0 and
		// _2 present returns two items.
		int size = prefs.getInt(baseKey + "_size", 0);
		ArrayList<String> result = new ArrayList<String>();
		for (int i = 0; i < size; ++i) {
			String item = prefs.getString(baseKey + "_" + Integer.toString(i), null);
			if (item != null) {
				result.add(item);
			}
		}
		return result;
	}

	public List<ColumnDTO> getOptionsFields() {
		@SuppressWarnings("unchecked")
		List<ColumnDTO> result = (List<ColumnDTO>) StringUtils.deserialize(prefs.getString("com.veldefen.options_fields", null));
		return result;
	}

	public String getNewsSearchRecentsFilters() {
		return prefs.getString("com.veldefen.news_search_recents_filters", null);
	}
}
