/*
 * Builds a formatted value for a column from quote data, with a labelled variant.
 */
package unnamed;

import com.veldefen.core.config.user.ColumnDTO;

public interface ColumnWidgetFactory {

    public FormattedValue createColumnWidget(ColumnDTO column, QuoteItem2 quoteData);

    public FormattedValue createLabeledColumnWidget(ColumnDTO column, QuoteItem2 quoteData, RateStore options, String symbolName);
}
