/*
 * Base of three variants that a consumer tells apart by type: a list of items, a start-to-end
 * range, or an empty update that carries nothing.
 */
package unnamed;

import java.util.List;

public class Update {

    public final static class ItemsUpdate extends Update {
        public final List<Item> items;

        public ItemsUpdate(List<Item> items) {
            this.items = items;
        }

        public List<Item> getItems() {
            return items;
        }
    }

    public final static class RangeUpdate extends Update {
        /**
         * Stored as given, with no check that start is at most end.
         */
        public final int start, end;

        public RangeUpdate(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public int getEnd() {
            return end;
        }

        public int getStart() {
            return start;
        }
    }

    public final static class EmptyUpdate extends Update {

    }
}
