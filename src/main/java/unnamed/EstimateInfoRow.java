package unnamed;

/**
 * A row of the estimates info: the names and columns it shows, and the symbol it is for.
 */
public class EstimateInfoRow {

    public String names;
    public String columns;
    public String symbol;

    public void setNames(String names) {
        this.names = names;
    }

    public String getNames() {
        return names;
    }

    public void setColumns(String columns) {
        this.columns = columns;
    }

    public String getColumns() {
        return columns;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getSymbol() {
        return symbol;
    }
}
