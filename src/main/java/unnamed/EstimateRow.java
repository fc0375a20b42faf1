package unnamed;

/**
 * A row of an estimates section: its name and its field ids ("fid|fid").
 */
public class EstimateRow {

    public final String name;
    public final String fields;

    public EstimateRow(String name, String fields) {
        this.name = name;
        this.fields = fields;
    }

    public String getName() {
        return name;
    }

    public String getFields() {
        return fields;
    }
}
