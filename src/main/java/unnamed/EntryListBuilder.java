/*
 * Gathers entries in batches plus a list of keys, then turns the entries into an EntryGroup sorted
 * by code. Each addEntries or bumpVersion call increments version, and isDone compares version
 * with the number of keys, so the builder counts as complete after one batch or bump per key.
 * removeFrom deletes the builder's own code and every key from a shared table. clear empties the
 * entries and resets version but keeps the keys.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * An EntryListBuilder builds an EntryList from several batches of entries
 */
public class EntryListBuilder {
    public int code;
    public int mode;

    public Vector entries;
    public Vector keys;
    public int version;

    public EntryListBuilder(int code, int mode) {
        this.code = code;
        this.mode = mode;
        this.entries = new Vector();
        this.keys = new Vector();
        this.version = 0;
    }

    /**
     * When dup is false the array is copied first, so the caller's array is left unsorted; when
     * true it is sorted in place, which build uses because its array is already a fresh copy.
     */
    public static CellValue[] sortCopy(CellValue[] src, boolean dup) {
        if (!dup) {
            CellValue[] data = src;
            src = new CellValue[src.length];
            System.arraycopy(data, 0, src, 0, src.length);
        }

        sort(src, 0, src.length - 1);

        return src;
    }

    /**
     * Quicksort by ascending getCode over the inclusive range low..high, using the middle
     * element's code as pivot (range 0..4 uses index 2). Equal codes may change order. An empty
     * array gives high -1, which fails the first test and returns.
     */
    public static void sort(CellValue[] cellValueArr, int lowEndIndex, int highEndIndex) {
        if (highEndIndex > lowEndIndex) {
            int i = lowEndIndex;
            int j = highEndIndex;

            int key = ((i + j) / 2);

            int keyVar = cellValueArr[key].getCode();

            while (i <= j) {
                // The bounds keep both scans inside the range even when every code sits on one
                // side of the pivot.
                while (i < highEndIndex && cellValueArr[i].getCode() < keyVar) {
                    i++;
                }

                while (j > lowEndIndex && cellValueArr[j].getCode() > keyVar) {
                    j--;
                }

                if (i <= j) {
                    CellValue mark = cellValueArr[i];
                    cellValueArr[i] = cellValueArr[j];
                    cellValueArr[j] = mark;
                    i++;
                    j--;
                }
            }

            if (lowEndIndex < j) {
                sort(cellValueArr, lowEndIndex, j);
            }

            if (i < highEndIndex) {
                sort(cellValueArr, i, highEndIndex);
            }
        }
    }

    public void addEntries(CellValue[] entryList) {
        for (int i = 0; i < entryList.length; i++) {
            this.entries.addElement(entryList[i]);
        }

        this.version += 1;
    }

    public void addKey(int k) {
        // Keys are boxed as Integer so that removeFrom can pass the stored elements straight to
        // Hashtable.remove.
        this.keys.addElement(new Integer(k));
    }

    public void bumpVersion() {
        this.version += 1;
    }

    public EntryGroup build() {
        CellValue[] entryArr = new CellValue[entries.size()];
        entries.copyInto(entryArr);

        entryArr = sortCopy(entryArr, true);

        return new EntryGroup(entryArr, mode, (short)code);
    }

    public int[] toKeyArray() {
        int[] res = new int[keys.size()];

        for (int i = 0; i < res.length; i++) {
            res[i] = ((Integer)keys.elementAt(i)).intValue();
        }

        return res;
    }

    public boolean hasEntries() {
        return entries.size() > 0;
    }

    /**
     * Returns true if all keys has been fullfilled
     */
    public boolean isDone() {
        // With no keys this is true at once; with 3 keys and version 2 it is false until one more
        // batch or bump.
        return this.version >= keys.size();
    }

    public void removeFrom(Hashtable hashtable) {
        // Uses a boxed code, so the table must be keyed by Integer objects for this removal to
        // match.
        hashtable.remove(new Integer(this.code));

        for (int i = 0; i < keys.size(); i++) {
            hashtable.remove(keys.elementAt(i));
        }
    }

    public void clear() {
        this.entries.clear();
        // The keys stay in place, so after clear the builder again waits for that many batches or
        // bumps.
        this.version = 0;
    }
}
