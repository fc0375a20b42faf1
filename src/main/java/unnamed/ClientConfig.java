package unnamed;

/**
 * The client's field mapping, published once the field catalog has loaded so that screens
 * without the application at hand can map field codes.
 */
public class ClientConfig {

    private static final ClientConfig instance = new ClientConfig();

    private volatile AccountInfo fieldMapping;

    public static ClientConfig getInstance() {
        return instance;
    }

    public void setFieldMapping(AccountInfo fieldMapping) {
        this.fieldMapping = fieldMapping;
    }

    /**
     * Null until the catalog has loaded.
     */
    public AccountInfo getAccountInfo() {
        return fieldMapping;
    }

    public AccountInfo getFields() {
        return fieldMapping;
    }
}
