/*
 * Holds one row of a collection as a channel with type byte 19, pairing an immutable JobSpec with
 * the row's index. Every getter except getIndex reads through to the JobSpec.
 */
package unnamed;

public class CellValue extends BaseChannel {


	public final JobSpec value;
    /**
     * Set from objectid in the decoding constructor, so it carries the object code the row was
     * read for rather than a position.
     */
    public final int index;

    public CellValue(JobSpec value, int index) {
        super((byte) 19);
        this.value = value;
        this.index = index;
    }

    public String getName() {
        return value.getName();
    }

    public JobSpec getData() {
        return value;
    }


    public int getIndex() {
        return index;
    }


    public boolean isEnabled(){
        return value.isEnabled();
    }
    public String getLabel() {
        return value.getLabel();
    }

    public String getDescription() {
        return value.getDescription();
    }

    public int getCode() {
        return value.getCode();
    }

    /**
     * Builds the JobSpec in place, so decoders can pass raw fields such as the collection name.
     * For example, (true, 7, "A", "B", 42, "C") yields an enabled spec with code 7 and an index of
     * 42.
     */
    public CellValue(boolean enable, int code, String label, String description, int objectid, String nomecollection) {
        super((byte) 19);
        JobSpec.Builder builder = JobSpec.Builder.newBuilder();
        builder.setEnabled(enable);
        builder.setCode(code);
        builder.setLabel(label);
        builder.setDescription(description);
        builder.setCollectionName(nomecollection);
        this.value = builder.build();
        this.index = objectid;
    }
}
