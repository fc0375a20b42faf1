package unnamed;

/**
 * One workspace of the user's list: its quote list.
 */
public class WorkspaceEntry {

    public final QuoteList2 list;

    public WorkspaceEntry(QuoteList2 list) {
        this.list = list;
    }

    public QuoteList2 getList() {
        return list;
    }
}
