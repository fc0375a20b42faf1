package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A named section of the estimates (<section name>) and its rows.
 */
public class Section {

    public final String name;
    public final List<EstimateRow> rows = new ArrayList<EstimateRow>();

    public Section(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addRow(EstimateRow row) {
        rows.add(row);
    }

    public List<EstimateRow> getRows() {
        return rows;
    }
}
