package unnamed;

/**
 * Immutable name, category and flags for one line of a financial statement.
 */
public final class StatementLine {

    /**
     * The name of the line.
     */
    public final String name;
    public final String category;

    /**
     * Possible flags for the line
     */
    public final int flags;

    /**
     * Create the information for the statement line
     *
     * @param name     the name of the line
     * @param category the category of the line
     * @param isShow   not used
     * @param order    not used
     */
    public StatementLine(final String name, final String category, final boolean isShow, int order) {
        this.name = name;
        this.category = category;
        // Always 129 (bit 7 plus bit 0); isShow and order don't affect it.
        this.flags = 1 << 7 | 1;
    }

    /**
     * Returns the name of the line.
     */
    public final String getName() {
        return name;
    }

    /**
     * Return the flags for the statement
     */
    public final int getFlags() {
        return flags;
    }

    public final String getCategory() {
        return category;
    }
}
