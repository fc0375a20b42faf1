package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SectionGroup {
    public final FeedSection parent;
    public String title;
    public String code;
    public final List<RequestParams> items;


    /**
     * The description argument becomes the title.
     */
    public SectionGroup(final FeedSection parent, final String description, final String code) {
        this.parent = parent;
        this.title = description;
        this.code = code;
        this.items = new ArrayList<RequestParams>();
    }

    /**
     * Copies the parent's super-user flag into the new item as its read-only flag at creation
     * time. Later changes to the parent are not pushed to existing items.
     */
    public RequestParams addItem(String title, String code, String description) {
        final RequestParams req = new RequestParams(this, title, code, description);
        req.getColumnLayout().setReadonly(parent.isExpandable());
        items.add(req);
        return req;
    }

    public String getTitle() {
        return title;
    }

    public FeedSection getParent() {
        return parent;
    }

    /**
     * Returns the live backing list, so changes made through it change this group.
     */
    public List<RequestParams> getItems() {
        return items;
    }

    public String getCode() {
        return code;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
