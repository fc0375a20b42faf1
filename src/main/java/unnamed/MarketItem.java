package unnamed;

/**
 * One push notification kind of the workspace configuration (<push><notification id name source
 * provider default configure>).
 */
public class MarketItem {

    public final int id;
    public final String name;
    public final String source;
    public final String provider;
    public final boolean isDefault;
    public final boolean configurable;

    public MarketItem(int id, String name, String source, String provider, boolean isDefault, boolean configurable) {
        this.id = id;
        this.name = name;
        this.source = source;
        this.provider = provider;
        this.isDefault = isDefault;
        this.configurable = configurable;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSource() {
        return source;
    }

    public String getProvider() {
        return provider;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isConfigurable() {
        return configurable;
    }
}
