package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The estimates the configuration defines: its sections, whose rows name the fields each
 * estimates request reads.
 */
public class EstimatesConfig {

    public final List<Section> sections;

    public EstimatesConfig(List<Section> sections) {
        this.sections = sections;
    }

    /**
     * The rows of all sections, section by section in configuration order.
     */
    public ArrayList<EstimateRow> getRows() {
        ArrayList<EstimateRow> rows = new ArrayList<EstimateRow>();
        for (Section section : sections) {
            rows.addAll(section.getRows());
        }
        return rows;
    }
}
