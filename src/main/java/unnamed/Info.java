package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The estimates info (<info>) and its rows.
 */
public class Info {

    public final List<EstimateInfoRow> rows = new ArrayList<EstimateInfoRow>();

    public void addRow(EstimateInfoRow row) {
        rows.add(row);
    }

    public List<EstimateInfoRow> getRows() {
        return rows;
    }
}
