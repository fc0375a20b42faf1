package unnamed;

/**
 * Quote fields of an update: values by field id, "N/A" for a field that has none.
 */
public interface FieldMessage {

    String getValue(short fieldId);

    String getContent();
}
