/*
 * Turns a list of "key|source" entries into request strings. If the list is empty, getValues first
 * fills it from workspace entries for sourceKey. Entries of sourceKey whose key is known to filter
 * become JSON source requests. Other entries keep their form, with the part after '#' rewritten as
 * an FX code when one can be formed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SymbolListProvider extends StringArrayHolder {

    public List<String> symbols;
    public int maxCount;
    public final SymbolData filter;
    public String market;
    public final String sourceKey;

    public SymbolListProvider(String[] symbols, String market, int maxCount, String sourceKey, SymbolData filter) {
        super(symbols,maxCount);
        this.symbols = new ArrayList<String>(Arrays.asList(symbols));
        this.maxCount = maxCount;
        this.filter = filter;
        this.market = market;
        this.sourceKey = sourceKey;
    }

    /**
     * "EUR" has no '=' and is returned unchanged. "EUR=" gives "/EUR", and "EURUSD=" gives "/EUR
     * OR /USD".
     */
    public static String formatInstrumentPair(String instrument) {
        if ( instrument.indexOf("=") == -1) {
            return instrument;
        }
        if (instrument.indexOf("=") == 3) {
            return "/" + instrument.substring(0,3);
        }

        return "/" + instrument.substring(0, 3) + " OR /" + instrument.substring(3, 6);
    }

    /**
     * A key with exactly one '#' is split into a source and an instrument. For example,
     * "SRC#EURUSD=" with market "M" gives {"source":"SRC","instrument":"/EUR OR /USD"}|M.
     * getValues passes sourceKey as the market.
     */
    public static String buildSourceEntry(String rp, int maxCount, String market) {
        JSONObject sourceObj = new JSONObject();

        String[] splitted = rp.split("\\#");

        String instrument = null;
        if (splitted.length == 2) {
            rp = splitted[0];
            instrument = splitted[1];
        }

        try {
            sourceObj.put("source", rp);
            if (instrument != null) {
                sourceObj.put("instrument", formatInstrumentPair(instrument));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return sourceObj.toString() + "|" + market;
    }

    @Override
    public String[] getValues() {

        // Filled only when the list is empty. Each matching workspace entry becomes
        // "key#market|source", and nothing is added while market is null.
        if (symbols.size() == 0)
        {
            String[] values = AppContext.getInstance().getWorkspaces().getEntries();
            for (int i = 0; i < values.length; i++) {
                // Every workspace entry must contain '|', otherwise index 1 throws.
                if (sourceKey.equals(values[i].split("\\|")[1])) {
                    if (market != null)
                        symbols.add(values[i].split("\\|")[0] + "#" + market + "|" + values[i].split("\\|")[1]);
                }
            }
        }

        List<String> symbolList = new ArrayList<String>();
        for (int i = 0; i < symbols.size(); i++) {
            String symbol = symbols.get(i);
            String[] splitted = symbols.get(i).split("\\|");
            // Entries of this source become JSON source entries. Others keep their form with the
            // part after '#' rewritten as an FX code when one can be formed.
            if (sourceKey.equals(splitted[1])) {
                String rp = splitted[0];
                // entries whose source is not known are left out
                if (rp.indexOf("#") != -1) {
                    String checkKey = rp.substring(0,rp.indexOf("#"));
                    if (!filter.isKnownProperty(checkKey))
                        continue;
                } else {
                    if (!filter.isKnownProperty(rp))
                        continue;
                }
                symbol = buildSourceEntry(rp, maxCount, sourceKey);
            } else {
                String[] splt = symbol.split("\\|");
                String rp = splt[0];
                String source = splt[1];

                String[] sp = rp.split("#");
                // toFxSymbol returns null when no code can be formed, and the entry then stays as
                // it was.
                if (sp.length == 2 && toFxSymbol(sp[1]) != null)
                    symbol = sp[0] + "#" + toFxSymbol(sp[1]) + "|" + source;

            }
            symbolList.add(symbol);
        }

        return symbolList.toArray(new String[symbolList.size()]);
    }

    /**
     * For example, "EURUSD=" (longer than 6) gives "FXEURUSD", "EUR=" gives "FXEURUSD", and "JPY="
     * gives "FXUSDJPY". A code without '=' of at most 6 characters gives null.
     */
    public final String toFxSymbol(String fx) {
        if (fx.length() > 6) return "FX" + fx.replace("=","");

        if (fx.indexOf("=") != -1) {
            if ("EUR=".equals(fx) || "GBP=".equals(fx) || "AUD=".equals(fx) || "NZD=".equals(fx)) return "FX" + fx.replace("=","USD");

            fx = fx.substring(0,fx.indexOf("="));
            return "FXUSD" + fx;
        }

        return null;
    }
}
