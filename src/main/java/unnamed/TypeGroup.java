package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One alert type of the workspace configuration (<fields_type><type value>): the type and the
 * field ids that belong to it.
 */
public class TypeGroup {

    public final int type;
    public final List<Integer> values = new ArrayList<Integer>();

    public TypeGroup(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void addValue(int value) {
        values.add(value);
    }

    public List<Integer> getValues() {
        return values;
    }

    public boolean contains(int value) {
        return values.contains(value);
    }
}
