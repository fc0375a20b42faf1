/*
 * Search filter holding a text query, a checked flag and four optional string lists, converted to
 * and from JSON. parse and parseString build a filter through fromJson, and toJson and
 * toJsonString write it back. differsFrom compares two filters field by field. Lists are null when
 * absent or empty, and comparisons treat null lists as empty, so a JSON round trip keeps the
 * comparison result.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFilter2 {

    public String searchString = "";
    public boolean checked;
    public List<String> countries = null;
    public List<String> currencies = null;
    public List<String> subjects = null;
    public List<String> symbols = null;

    public SearchFilter2() {
    }

    /**
     * Null input gives null. Malformed JSON is logged and gives a default filter: empty search
     * text, unchecked, and every list null.
     */
    public static SearchFilter2 parse(String symbolsJson) {
        if (symbolsJson == null) {
            return null;
        }

        try {
            return parseString(symbolsJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new SearchFilter2();
    }

    public static SearchFilter2 fromJson(JSONObject root)
            throws JSONException {

        SearchFilter2 filter = new SearchFilter2();
        // optBoolean and optString give false and the empty string for missing keys, so no key is
        // required.
        filter.setChecked(root.optBoolean("checked"));
        filter.setSearchString(root.optString("searchString"));
        filter.setCountries(toStringList(root.optJSONArray("countries")));
        filter.setCurrencies(toStringList(root.optJSONArray("currencies")));
        filter.setSubjects(toStringList(root.optJSONArray("subjects")));
        filter.setSymbols(toStringList(root.optJSONArray("symbols")));

        return filter;
    }

    public static SearchFilter2 parseString(String symbolsJson)
            throws JSONException {
        JSONObject root = new JSONObject(symbolsJson);
        return fromJson(root);
    }

    /**
     * A missing or empty array gives null rather than an empty list. Otherwise each element is
     * read as a string, so ["DE","FR"] gives a two-element list.
     */
    public static List<String> toStringList(JSONArray jArr)
            throws JSONException {

        if (jArr == null || jArr.length() == 0) {
            return null;
        }

        List<String> list = new ArrayList<>(jArr.length());
        for (int i = 0; i < jArr.length(); i++) {
            list.add(jArr.getString(i));
        }

        return list;
    }

    /**
     * Null counts as empty, sizes must match, and pairs are compared in order with
     * StringUtils.compare and its true flag. Example: null and an empty list are equal, while
     * [a,b] and [b,a] are not.
     */
    public static boolean listsEqual(List<String> first, List<String> second) {
        if (first == null) {
            first = Collections.emptyList();
        }

        if (second == null) {
            second = Collections.emptyList();
        }

        if (first.size() != second.size()) {
            return false;
        }

        for (int i = 0; i < first.size(); i++) {
            if (StringUtils.compare(first.get(i), second.get(i), true) != 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * Null lists leave no key in the JSON, so toJson omits them and fromJson reads them back as
     * null.
     */
    public static void putList(List<String> list, String name, JSONObject jTarget)
            throws JSONException {
        if (list == null) {
            return;
        }

        jTarget.put(name, new JSONArray(list));
    }

    /**
     * Returns null instead of throwing when conversion fails.
     */
    public String toJsonString() {

        try {
            return toJson().toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public boolean isChecked() {
        return checked;
    }

    public List<String> getCountries() {
        return countries;
    }

    public List<String> getCurrencies() {
        return currencies;
    }

    public String getSearchString() {
        return searchString;
    }

    public List<String> getSubjects() {
        return subjects;
    }

    public List<String> getSymbols() {
        return symbols;
    }

    /**
     * Returns true at the first difference found. It checks in this order: a null old filter, the
     * checked flag, the search text, then countries, currencies, subjects and symbols.
     */
    public boolean differsFrom(SearchFilter2 oldFilter) {
        if (oldFilter == null) {
            return true;
        }

        if (oldFilter.checked != checked) {
            return true;
        }

        if (StringUtils.compare(
                oldFilter.searchString, searchString, true) != 0) {
            return true;
        }

        if (!listsEqual(oldFilter.countries, countries)) {
            return true;
        }
        if (!listsEqual(oldFilter.currencies, currencies)) {
            return true;
        }
        if (!listsEqual(oldFilter.subjects, subjects)) {
            return true;
        }
        if (!listsEqual(oldFilter.symbols, symbols)) {
            return true;
        }

        return false;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCountries(List<String> countries) {
        this.countries = countries;
    }

    public void setCurrencies(List<String> currencies) {
        this.currencies = currencies;
    }

    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }

    public void setSubjects(List<String> subjects) {
        this.subjects = subjects;
    }

    public void setSymbols(List<String> symbols) {
        this.symbols = symbols;
    }

    /**
     * checked and searchString are always written; each list is written only when non-null.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject root = new JSONObject();
        root.put("checked", checked);
        root.put("searchString", searchString);

        putList(countries, "countries", root);
        putList(currencies, "currencies", root);
        putList(subjects, "subjects", root);
        putList(symbols, "symbols", root);

        return root;
    }
}
