package unnamed;

import java.util.ArrayList;
import java.util.List;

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
}
