package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The news of the workspace configuration (<news fetchResults maxResults followURL pageSources
 * groupProvider>) and its news providers.
 */
public class NewsConfig {

    public int fetchResults;
    public int maxResults;
    public boolean followUrl;
    public int pageSources;
    public String groupProvider;
    public final List<ItemConfig> providers = new ArrayList<ItemConfig>();

    public int getFetchResults() {
        return fetchResults;
    }

    public void setFetchResults(int fetchResults) {
        this.fetchResults = fetchResults;
    }

    public int getMaxResults() {
        return maxResults;
    }

    public void setMaxResults(int maxResults) {
        this.maxResults = maxResults;
    }

    public boolean isFollowUrl() {
        return followUrl;
    }

    public boolean getFollowUrl() {
        return followUrl;
    }

    public void setFollowUrl(boolean followUrl) {
        this.followUrl = followUrl;
    }

    public int getPageSources() {
        return pageSources;
    }

    public void setPageSources(int pageSources) {
        this.pageSources = pageSources;
    }

    public String getGroupProvider() {
        return groupProvider;
    }

    public void setGroupProvider(String groupProvider) {
        this.groupProvider = groupProvider;
    }

    public void addNewsProvider(ItemConfig provider) {
        providers.add(provider);
    }

    public List<ItemConfig> getProviders() {
        return providers;
    }

    /**
     * Items asked for per page and per request (fetchResults).
     */
    public int getPageSize() {
        return fetchResults;
    }

    public int getMaxPerRequest() {
        return fetchResults;
    }

    /**
     * The most items a list shows and a monitor keeps (maxResults).
     */
    public int getPageLimit() {
        return maxResults;
    }

    public int getMaxItems() {
        return maxResults;
    }

    public int getMaxNewsCount() {
        return maxResults;
    }

    /**
     * Providers asked for together in one request (pageSources); 0 puts them all in one group.
     */
    public int getGroupSize() {
        return pageSources;
    }

    /**
     * The market whose providers are grouped (groupProvider).
     */
    public String getMarket() {
        return groupProvider;
    }

    /**
     * Provider key to name, for the source line of the news lists.
     */
    public Map<String, String> getSourceNames() {
        Map<String, String> names = new HashMap<String, String>();
        for (ItemConfig provider : providers) {
            names.put(provider.getKey(), provider.getName());
        }
        return names;
    }

    /**
     * Provider key to description, for sharing a story.
     */
    public Map<String, String> getSourceDescriptions() {
        Map<String, String> descriptions = new HashMap<String, String>();
        for (ItemConfig provider : providers) {
            descriptions.put(provider.getKey(), provider.getDescription());
        }
        return descriptions;
    }
}
