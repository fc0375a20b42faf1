/*
 * Splits a pipe-separated string into fields and keeps it together with its key.
 */
package unnamed;

public class DelimitedRecord {

	public final String[] values;
	public final String key;

    public DelimitedRecord(String oid, String value) {
        this.key = oid;
        // The split uses the escaped pattern so that the pipe is matched literally. "a||b" gives
        // three fields with an empty middle one, and "a|b|" gives two fields because String.split
        // drops trailing empty strings.
        this.values = value.split("\\|");
    }

    public String getKey() {
        return key;
    }

  

    public String[] getValues() {
        return values;
    }

}
