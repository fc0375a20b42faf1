package unnamed;

/**
 * Converts an {@code InputItemType} into an {@code OutputAttributeType}.
 */
public interface Converter<InputItemType, OutputAttributeType> {

    /**
     * Converts  Item  to Attribute.
    */
    OutputAttributeType convert(InputItemType source);
}
