package unnamed;

/**
 * The application a configuration change is made for: its product id and version.
 */
public class ClientInfo {
    public final String productId;
    public final String version;

    public ClientInfo(String productId, String version) {
        this.productId = productId;
        this.version = version;
    }

    public String getProductId() {
        return productId;
    }

    public String getVersion() {
        return version;
    }
}
