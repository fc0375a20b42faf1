package unnamed;

import com.sungard.R;

/**
 * Ids of the layouts that callers read by name.
 */
public final class CommonLayoutIds {
    public static final int estimateRow = R.layout.estimate_row;
    public static final int newsSearchFragment = R.layout.news_search_fragment;
}
