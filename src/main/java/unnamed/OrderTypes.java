package unnamed;

/**
 * The order an alert places when it triggers, as the alert service stores it (text, any case).
 */
public enum OrderTypes {
    BUY, SELL;

    /** Null for a missing or unknown type. */
    public static OrderTypes parse(String text) {
        if (text == null) {
            return null;
        }
        for (OrderTypes type : values()) {
            if (type.name().equalsIgnoreCase(text.trim())) {
                return type;
            }
        }
        return null;
    }
}
