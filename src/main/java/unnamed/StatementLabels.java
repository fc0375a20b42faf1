/*
 * Holds a static, insertion-ordered table of financial-statement line labels keyed by short field
 * ids, and builds the text of a financial-statement request. Each label joins a line name and a
 * section name with "|", e.g. "Net Income|Income Statement", so callers split on the bar to group
 * lines by section. getLabels hands out the shared map itself, so a change made through it is seen
 * by every other user.
 */
package unnamed;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StatementLabels {
    /**
     * LinkedHashMap keeps the order of the puts below, so iteration yields Sales/Turnover first
     * and Lt Debt/Total Liabilities(%) last, grouped by section.
     */
    public static LinkedHashMap<Short, String> labels = new LinkedHashMap<>();

    static {
        // Ids are not ascending within a section, e.g. Pretax Income sits between two larger ids,
        // so the put order, not the key value, decides iteration order.
        labels.put((short) 16529, "Sales/Turnover|Income Statement");
        labels.put((short) 16544, "Depreciation & Amortisation|Income Statement");
        labels.put((short) 16545, "Operating Income|Income Statement");
        labels.put((short) 16546, "Int Expense|Income Statement");
        labels.put((short) 16530, "Pretax Income|Income Statement");
        labels.put((short) 16547, "Taxes|Income Statement");
        labels.put((short) 16531, "Net Income|Income Statement");
        labels.put((short) 16548, "Minority Int|Income Statement");
        labels.put((short) 16549, "Extraordinary Items|Income Statement");
        labels.put((short) 16532, "E.P.S.|Income Statement");
        labels.put((short) 16550, "Eps (including Ex's ords)|Income Statement");
        labels.put((short) 16533, "Fixed Assets|Balance Sheet Non-Current Assets");
        labels.put((short) 16534, "Intangibles|Balance Sheet Non-Current Assets");
        labels.put((short) 16552, "Investments (assoc. Cos)|Balance Sheet Non-Current Assets");
        labels.put((short) 16553, "Other Lt Investments|Balance Sheet Non-Current Assets");
        labels.put((short) 16536, "Other Lt Assets|Balance Sheet Non-Current Assets");
        labels.put((short) 16554, "Receivables|Current Assets");
        labels.put((short) 16555, "Inventory|Current Assets");
        labels.put((short) 16537, "Cash & Equiv.|Current Assets");
        labels.put((short) 16538, "Current Assets|Current Assets");
        labels.put((short) 16557, "Short Term Debt|Current Liabilities");
        labels.put((short) 16558, "Trade Payables|Current Liabilities");
        labels.put((short) 16559, "Other Current Liabilities|Current Liabilities");
        labels.put((short) 16539, "Current Liabilities|Current Liabilities");
        labels.put((short) 16560, "Deferred Tax|Long Term Liabilities");
        labels.put((short) 16540, "Lt Debt|Long Term Liabilities");
        labels.put((short) 16562, "Other Lt Liabsv|Long Term Liabilities");
        labels.put((short) 16561, "Minority Int (b/s)|Long Term Liabilities");
        labels.put((short) 16563, "Preferred Capital|Shareholder Equity");
        labels.put((short) 16564, "Ordinary Capital|Shareholder Equity");
        labels.put((short) 16565, "Other Capital Stock|Shareholder Equity");
        labels.put((short) 16566, "Reserves|Shareholder Equity");
        labels.put((short) 16542, "Stockholders' Equity|Shareholder Equity");
        labels.put((short) 16543, "Net Operating Cash Flow|Net Operating Cash Flow");
        labels.put((short) 16567, "Net Operating Margin(%)|Ratios(%)");
        labels.put((short) 16568, "Pretax Profit Pargin(%)|Ratios(%)");
        labels.put((short) 16569, "Return On Assets(%)|Ratios(%)");
        labels.put((short) 16570, "Return On Ord Equity(%)|Ratios(%)");
        labels.put((short) 16571, "Return On Invested Cap.(%)|Ratios(%)");
        labels.put((short) 16572, "Pretax Int Coverage|Ratios(%)");
        labels.put((short) 16573, "Current Ratio|Ratios(%)");
        labels.put((short) 16574, "Quick Ratio|Ratios(%)");
        labels.put((short) 16575, "Debt/Shareholders' Equity(%)|Ratios(%)");
        labels.put((short) 16576, "Debt/Invested Capital(%)|Ratios(%)");
        labels.put((short) 16577, "Debt/Total Assets(%)|Ratios(%)");
        labels.put((short) 16578, "Lt Financing Ratio|Ratios(%)");
        labels.put((short) 16579, "Capitalisation Ratio|Ratios(%)");
        labels.put((short) 16580, "Lt Debt/Total Liabilities(%)|Ratios(%)");

    }

    /**
     * Builds a JSON object with request type 12, the ISIN and the two include flags, then appends
     * "|" and the current session id.
     */
    public static String buildStatementRequest(String ISIN, boolean f, boolean g) {
        int REQUEST_NEW_FINANCIAL_STATEMENT = 12;
        JSONObject o = new JSONObject();
        try {
            o.put("req_type", REQUEST_NEW_FINANCIAL_STATEMENT);
            o.put("isin", ISIN);
            o.put("includeSymbols", f);
            o.put("includeStatistics", g);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o.toString() + "|" + AppContext.getInstance().getSessionId();
    }

    /**
     * Return the statement labels, keyed by field id, as "name|category".
     *
     * @return the statement labels as text
     */
    public static LinkedHashMap<Short, String> getLabels() {
        // The live static map, not a copy.
        return labels;
    }
}
