/*
 * Mutable holder for a titled, paged result: title, subtitle, url, offset, count and a collection
 * of GroupedValue items.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

public class ResultFilter {

    /**
     * Starts as an empty ArrayList, so getItems returns non-null unless the field is reassigned;
     * addItem appends and keeps duplicates.
     */
    public Collection<GroupedValue> items = new ArrayList<>();
    public String subtitle;

    public String title;
    public String url;

    public int offset;
    public int count;

    public void addItem(GroupedValue value){
        items.add(value);
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Returns the live collection, so changes made by the caller show up in this object.
     */
    public Collection<GroupedValue> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getOffset() {
        return offset;
    }

    public int getCount() {
        return count;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
