/*
 * Reads each news search setting from AppPreferences2 once, in the constructor, into final fields
 * exposed through getters.
 */
package unnamed;

import java.util.ArrayList;

public class SearchCriteria {

    public final String name;
    public final ArrayList<String> includeList;
    public final ArrayList<String> excludeList;

    public final ArrayList<String> tagList;
    public final ArrayList<String> categoryList;

    public final Boolean enabled;

    public SearchCriteria(AppPreferences2 preferences) {
        name = preferences.getKeywordNewsSearch();
        // Mapping as read: include comes from the country setting, exclude from currency, tags
        // from subject and categories from symbol.
        includeList = preferences.getCountryNewsSearch();
        excludeList = preferences.getCurrencyNewsSearch();
        tagList = preferences.getSubjectNewsSearch();
        categoryList = preferences.getSymbolNewsSearch();
        enabled = preferences.getCheckedNewsSearch();
    }

    public ArrayList<String> getIncludeList() {
        return includeList;
    }

    public ArrayList<String> getExcludeList() {
        return excludeList;
    }

    public String getName() {
        return name;
    }

    public ArrayList<String> getTagList() {
        return tagList;
    }

    public ArrayList<String> getCategoryList() {
        return categoryList;
    }

    public boolean isEnabled() {
        // A null flag counts as not enabled.
        return Boolean.TRUE == enabled;
    }

    public boolean isEmpty() {
        // True only when every setting is null; an empty list or a false flag makes the criteria
        // non-empty.
        return name == null && includeList == null && excludeList == null && tagList == null && categoryList == null && enabled == null;
    }
}
