package unnamed;

import java.util.LinkedList;

/**
 * One row of a grouped values list (RowAdapter2): a title, the group whose header it sits under,
 * and one value per column, null where there is none.
 */
public class RowItem {

    public final String title;
    public final String group;
    public final LinkedList<String> values;

    public RowItem(String title, String group, LinkedList<String> values) {
        this.title = title;
        this.group = group;
        this.values = values;
    }

    public String getTitle() {
        return title;
    }

    public String getGroup() {
        return group;
    }

    public LinkedList<String> getValues() {
        return values;
    }
}
