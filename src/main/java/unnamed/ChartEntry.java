/*
 * Pairs one quote with its chart expand state and its serialized chart bundle. The quote is fixed
 * at construction, while the settings and the bundle can be replaced later.
 */
package unnamed;

import org.achartengine.finchart.SerializableChartBundle;

public class ChartEntry {

    public ChartEntry (QuoteItem2 quote, ActionBarChartFragment.ChartExpandState settings, SerializableChartBundle chart) {
        this.quote = quote;
        this.settings = settings;
        this.chartBundle = chart;
    }

    public QuoteItem2 getQuote () {
        return quote;
    }

    public final QuoteItem2 quote;
    public ActionBarChartFragment.ChartExpandState settings;
    public SerializableChartBundle chartBundle;
}
