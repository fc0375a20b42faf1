/*
 * Holds configuration values as public fields with getters and setters, plus a list of group
 * entries and a set of names; findItem and filterExistingItems look up entries by name, ignoring
 * case.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdSettings {
    public String registrationGroup;
    public String name;
    public String serverUrl;
    public String appId;
    public String configDemoUrl;
    public String versionEvents;
    public String configEventsUrl;
    public String configUrl;
    public String loginUrl;
    public int duration = 0;
    public boolean useGroup;
    public boolean statsEnabled = false;
    /**
     * May hold null entries or entries with null names; findItem skips both.
     */
    public List<GroupEntry> items = new ArrayList<GroupEntry>();
	/**
	 * A HashSet, so adding a name twice keeps one copy and insertion order is not kept.
	 */
	public Set<String> names = new HashSet<String>();

    public AdSettings() {

    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setStatsEnabled(boolean statsEnabled) {
        this.statsEnabled = statsEnabled;
    }

    public void setUseGroup(boolean useGroup) {
        this.useGroup = useGroup;
    }

    public void setConfigEventsUrl(String configEventsUrl) {
        this.configEventsUrl = configEventsUrl;
    }

	public void addName(String name) {
		names.add(name);
	}
	public void addItem(GroupEntry item) {
		items.add(item);
	}

	/**
	 * Keeps, in their original order, the given items that match an entry name ignoring case. Each
	 * item is cast to String, so a non-String CharSequence throws ClassCastException. Example:
	 * items News and Other with one entry named news yield just News.
	 */
	public CharSequence[] filterExistingItems(CharSequence[] items) {
		List<CharSequence> filteredItems = new ArrayList<CharSequence>();
		for (int i = 0; i < items.length; i++) {
			if (findItem((String) items[i]) != null) {
				filteredItems.add(items[i]);
			}
		}
		return filteredItems.toArray(new CharSequence[0]);
	}

    public String getAppId() {
        return appId;
    }

    public String getConfigDemoUrl() {
        return configDemoUrl;
    }

    public String getVersionEvents() {
        return versionEvents;
    }

    public String getConfigUrl() {
        return configUrl;
    }

	public Set<String> getNames() {
        return names;
	}

	/**
	 * Linear scan that returns the first match, so with duplicate names the earliest entry wins; a
	 * null itemName never matches and gives null.
	 */
	public GroupEntry findItem(String itemName) {
		for (GroupEntry each : items) {
			if (each != null && each.getName() != null && each.getName().equalsIgnoreCase(itemName)) {
				return each;
			}
		}
		return null;
	}

    public List<GroupEntry> getItems() {
        return items;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public String getName() {
        return name;
    }

    public int getDuration() {
        return duration;
    }

    public String getRegistrationGroup() {
        return registrationGroup;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getConfigEventsUrl() {
        return configEventsUrl;
    }

    public boolean isStatsEnabled() {
        return statsEnabled;
    }

    public boolean isUseGroup() {
        return useGroup;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setConfigDemoUrl(String configDemoUrl) {
        this.configDemoUrl = configDemoUrl;
    }

    public void setVersionEvents(String versionEvents) {
        this.versionEvents = versionEvents;
    }

    public void setConfigUrl(String configUrl) {
        this.configUrl = configUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setRegistrationGroup(String registrationGroup) {
        this.registrationGroup = registrationGroup;
    }
}
