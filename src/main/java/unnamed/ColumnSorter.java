package unnamed;

import java.util.List;

/**
 * A search directory of the workspace configuration (<search_dir key name forex mkt prv bestOnly
 * type>): where instrument searches look and which markets they cover.
 */
public class ColumnSorter {

    public final String key;
    public final String name;
    public final boolean forex;
    public final List<String> markets;
    public final List<String> privileges;
    public final boolean bestOnly;
    public final int type;

    public ColumnSorter(String key, String name, boolean forex, List<String> markets, List<String> privileges,
            boolean bestOnly, int type) {
        this.key = key;
        this.name = name;
        this.forex = forex;
        this.markets = markets;
        this.privileges = privileges;
        this.bestOnly = bestOnly;
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public boolean isForex() {
        return forex;
    }

    public List<String> getMarkets() {
        return markets;
    }

    public List<String> getPrivileges() {
        return privileges;
    }

    public boolean isBestOnly() {
        return bestOnly;
    }

    public int getType() {
        return type;
    }
}
