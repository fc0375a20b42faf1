package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The instrument search of the workspace configuration (<instr_search count type>) and its search
 * directories.
 */
public class InstrSearch {

    public int count;
    public int type;
    public final List<ColumnSorter> directories = new ArrayList<ColumnSorter>();

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void addSearchDir(ColumnSorter dir) {
        directories.add(dir);
    }

    public List<ColumnSorter> getDirectories() {
        return directories;
    }
}
