/*
 * A named, coded section holding an ordered list of SectionGroup items, each created with this
 * section as its parent. Items can be appended, replaced by matching code, looked up by title,
 * removed by equality or cleared.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class FeedSection {

    private String name;
    private String code;
    private final boolean expandable;
    private List<SectionGroup> items;

    public FeedSection(String name, String code, boolean expandable) {
        this.name = name;
        this.code = code;
        this.expandable = expandable;
        this.items = new ArrayList<>();
    }

    /**
     * The first item with the same code is swapped for the new group at its index; with no match
     * the group is appended. The new group is returned either way, so codes [A,B] plus B gives
     * [A,B'] and plus C gives [A,B,C].
     */
    public SectionGroup addOrReplaceItem(String name, String code) {
        SectionGroup section = new SectionGroup(this, name, code);
        boolean found = false;
        for (int i = 0; i < items.size() && !found; i++) {
            SectionGroup item = items.get(i);
            if (item.getCode().equals(code)) {
                items.set(i, section);
                found = true;
            }
        }
        if (!found) {
            items.add(section);
        }
        return section;
    }

    /**
     * This appends without checking codes, so duplicates are possible. It returns what the new
     * group's addItem builds from the name, headings and push context.
     */
    public RequestParams addItem(String name, String code, String headings, String pushContext) {
        SectionGroup item = new SectionGroup(this, name, code);
        items.add(item);
        return item.addItem(name, headings, pushContext);
    }

    public boolean hasItemNamed(String name) {
        for (int i = 0; i < items.size(); i++) {
            SectionGroup item = items.get(i);
            // The title match ignores case.
            if (item.getTitle().equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    /**
     * This returns the live list, so changes made by callers show here.
     */
    public List<SectionGroup> getItems() {
        return items;
    }

    /**
     * A new list replaces the old one, so a list fetched earlier from getItems keeps its items.
     */
    public void clearItems() {
        items = new ArrayList<>();
    }

    public boolean isExpandable() {
        return expandable;
    }

    /**
     * Only the first item equal to itemToRemove is removed, and true means one was found.
     */
    public boolean removeItem(SectionGroup itemToRemove) {
        for (int i = 0; i < items.size(); i++) {
            SectionGroup item = items.get(i);
            if (item.equals(itemToRemove)) {
                items.remove(i);
                return true;
            }
        }
        return false;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
