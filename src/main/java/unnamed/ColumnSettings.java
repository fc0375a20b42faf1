package unnamed;

/**
 * Display settings of the columns of a quote table.
 */
public class ColumnSettings {
    public boolean flashDisabled;

    /**
     * When set, changed values are not flashed.
     */
    public boolean isFlashDisabled() {
        return flashDisabled;
    }
}
