package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds the settings for one ad, plus the named GroupEntry items it can refer to.
 */
public class AdSettings {
    public String title;
    public String description;
    public String action;
    public String target;
    public String actionType;
    public String link;
    public String url;
    public String icon;
    public String thumbnail;
    public int duration = 0;
    public boolean enabled;
    public boolean leaveApp = false;
    public List<GroupEntry> items = new ArrayList<GroupEntry>();
	/**
	 * As a Set, names drops repeated adds of the same string.
	 */
	public Set<String> names = new HashSet<String>();

    public AdSettings() {

    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setLeaveApp(boolean leaveApp) {
        this.leaveApp = leaveApp;
    }

    public void setEnabled(boolean enabled){
        this.enabled = enabled;
    }

    public void setUrl(String url) {
        this.url = url;
    }

	public void addName(String name) {
		names.add(name);
	}
	public void addItem(GroupEntry item) {
		items.add(item);
	}

	/**
	 * Keeps, in their input order, only the entries that match an item by name. Each element is
	 * cast to String, so every entry must be a String.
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

    public String getTarget() {
        return target;
    }

    public String getActionType() {
        return actionType;
    }

    public String getLink() {
        return link;
    }

    public String getIcon() {
        return icon;
    }

	public Set<String> getNames() {
        return names;
	}

	/**
	 * Matching ignores case. Null items and items without a name are skipped, and the first match
	 * in list order wins.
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

    public String getThumbnail() {
        return thumbnail;
    }

    public String getDescription() {
        return description;
    }

    public int getDuration() {
        return duration;
    }

    public String getTitle() {
        return title;
    }

    public String getAction() {
        return action;
    }

    public String getUrl() {
        return url;
    }

    public boolean isLeaveApp() {
        return leaveApp;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
