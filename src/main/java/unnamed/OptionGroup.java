package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of item configs with start, end and current index markers. The markers stay -1
 * until set, and the group starts disabled.
 */
public class OptionGroup {
	public final String name;
	public int startIndex;
	public int endIndex;
	public int currentIndex;
	/**
	 * getChildren returns this list itself, so callers can change it.
	 */
	public List<ItemConfig> children; 
	public String[] values;
	public String label;
	public boolean enabled;
	
	public OptionGroup(String name) {
		this.name = name;
		this.children = new ArrayList<>();
		// -1 marks an index that has not been assigned yet.
		this.startIndex = -1;
		this.endIndex = -1;
		this.currentIndex = -1;
		this.enabled = false;
	}
	
	public void addChild(ItemConfig item){
		children.add(item);
	}

	public int getEndIndex() {
		return endIndex;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public String getName() {
		return name;
	}

	public String[] getValues() {
		return values;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public List<ItemConfig> getChildren() {
		return children;
	}

	public String getLabel() {
		return label;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public void setValues(String[] values) {
		this.values = values;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	public void setLabel(String label) {
		this.label = label;
	}
	

	public Integer fetchResults;
	public Integer maxResults;
	public Boolean followUrl;
	public Integer pageSources;
	public String title;

	public Integer getFetchResults() {
		return fetchResults;
	}

	public void setFetchResults(Integer fetchResults) {
		this.fetchResults = fetchResults;
	}

	public Integer getMaxResults() {
		return maxResults;
	}

	public void setMaxResults(Integer maxResults) {
		this.maxResults = maxResults;
	}

	public Boolean getFollowUrl() {
		return followUrl;
	}

	public void setFollowUrl(Boolean followUrl) {
		this.followUrl = followUrl;
	}

	public Integer getPageSources() {
		return pageSources;
	}

	public void setPageSources(Integer pageSources) {
		this.pageSources = pageSources;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The news of a news tab are monitored under the tab's name.
	 */
	public String getKey() {
		return name;
	}

	/**
	 * News items per page: the tab's fetchResults, 20 when it gives none.
	 */
	public int getPageSize() {
		return fetchResults != null ? fetchResults : 20;
	}

	/**
	 * The icon of the tab: a string resource name, else the text itself.
	 */
	public String getSymbol() {
		return title;
	}

	/**
	 * The news providers of the tab, as the monitor asks for them.
	 */
	public String[] getSymbols() {
		String[] symbols = new String[children.size()];
		for (int i = 0; i < symbols.length; i++) {
			symbols[i] = children.get(i).getCode();
		}
		return symbols;
	}

	/**
	 * The most news items the monitor keeps for the tab: maxResults, else one page.
	 */
	public int getPeriod() {
		return maxResults != null ? maxResults : getPageSize();
	}
}
