package unnamed;

import org.json.JSONObject;

/**
 * One row of an instrument search: an instrument found (from the answer's JSON: pname, psymbol,
 * symbol, exchange, label, type, isin), the header of a search directory, or its "more results" row.
 */
public class InstrumentInfo {
    public String symbol = "";
    public String exchange = "";
    public String label = " ";
    public String type = "";
    public String key = "";
    public String name = "";
    public String description = "";
    public String symbolName = "";
    public String value = "";
    public String title = "";
    public String layoutColumns;
    public boolean noValue;
    public boolean hidden;
    public int subIndex = -1;
    public int quantity = -1;
    public int count = -1;
    public final boolean header;
    public final boolean isHeader;
    public final boolean placeholder;
    public final boolean isMore;
    public final ColumnSorter directory;

    /**
     * An instrument of a search answer; a hidden one is quoted as type 0.
     */
    public InstrumentInfo(JSONObject json, boolean hidden) {
        this.symbol = json.optString("symbol", "");
        this.exchange = json.optString("exchange", "");
        this.label = json.optString("label", " ");
        this.type = json.optString("type", "");
        this.name = json.optString("pname", this.symbol);
        this.key = json.optString("psymbol", SymbolInfo.join(this.symbol, this.exchange));
        this.description = this.name;
        this.symbolName = json.optString("isin", this.symbol);
        this.value = this.exchange;
        this.title = this.symbol;
        this.noValue = this.value.length() == 0;
        this.layoutColumns = this.key;
        this.hidden = hidden;
        this.header = false;
        this.isHeader = false;
        this.placeholder = false;
        this.isMore = false;
        this.directory = null;
    }

    /**
     * The header row of a search directory.
     */
    public InstrumentInfo(boolean header, ColumnSorter directory) {
        this.header = header;
        this.isHeader = header;
        this.placeholder = false;
        this.isMore = false;
        this.directory = directory;
        this.title = directory.getName();
        this.name = this.title;
        this.noValue = true;
    }

    /**
     * The "more results" row of a search directory.
     */
    public InstrumentInfo(ColumnSorter directory) {
        this.header = false;
        this.isHeader = false;
        this.placeholder = true;
        this.isMore = true;
        this.directory = directory;
        this.noValue = true;
    }

    public String getName() {
        return name;
    }
}
