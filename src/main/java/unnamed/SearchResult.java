package unnamed;

import java.util.List;

/**
 * The screen that shows what a news search or subscription brings; offset is the number of items
 * the request asked for.
 */
public interface SearchResult {

    void showEmptyState(int offset);

    void onItemChanged(TaggedJobConfig item, boolean full, int offset);

    void onItems(List<TaggedJobConfig> results, int offset);
}
