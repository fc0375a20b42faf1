package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The option chain ("OP") or the warrants ("OC") of one symbol, asked for as a type-10 request
 * whose name is this JSON.
 */
public class SymbolRequest1 {
    public final String symbol;
    public final String market;
    public final String type;

    public SymbolRequest1(String symbol, String market, String type) {
        this.symbol = symbol;
        this.market = market;
        this.type = type;
    }

    public String toRequestString() {
        JSONObject request = new JSONObject();
        try {
            request.put("symbol", symbol);
            if (market != null) {
                request.put("market", market);
            }
            request.put("type", type);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return request.toString();
    }
}
