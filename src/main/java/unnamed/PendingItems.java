/*
 * Collects InstrumentInfo results and keeps a visible prefix of at most initialLimit items. Both
 * limits come from the instrument-search count setting read at construction.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class PendingItems {

    public final ColumnSorter owner;
    public List<InstrumentInfo> visibleItems = new ArrayList<InstrumentInfo>();
    public List<InstrumentInfo> items = new ArrayList<InstrumentInfo>();
    public boolean finished;
    public int position = 0;
    public int initialLimit = AppContext.getInstance().getSettings().getInstrSearch().getCount();
    public int maxLimit = AppContext.getInstance().getSettings().getInstrSearch().getCount();

    public PendingItems(ColumnSorter owner) {
        this.owner = owner;
        finished = false;
    }

    public void add(InstrumentInfo item) {
        items.add(item);
        int index = items.size() - 1;
        // Only the first initialLimit items become visible. With a limit of 20, the 21st add goes
        // to items only.
        if (index < initialLimit) {
            visibleItems.add(items.get(index));
        }
    }

    public ColumnSorter getOwner() {
        return owner;
    }

    /**
     * Tops up visibleItems after initialLimit grows, appending the next items in order and
     * skipping those already shown.
     */
    public void fillVisible() {
        int count = items.size();
        for (int i = visibleItems.size(); i < initialLimit && i < count; i++) {
            visibleItems.add(items.get(i));
        }
    }
}
