package unnamed;

/**
 * One labelled value of a detail list: its field id, its name, the group it is shown under and
 * the value, null when there is none.
 */
public class DetailItem {

    public final Short id;
    public final String name;
    public final String group;
    public final String value;

    public DetailItem(Short id, String name, String group, String value) {
        this.id = id;
        this.name = name;
        this.group = group;
        this.value = value;
    }

    public Short getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getGroup() {
        return group;
    }

    public String getValue() {
        return value;
    }
}
