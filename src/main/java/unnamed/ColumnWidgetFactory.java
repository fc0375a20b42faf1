package unnamed;

import com.veldefen.core.config.user.ColumnDTO;

/**
 * Builds column widgets; the labeled variant also takes options and a symbol name.
 */
public interface ColumnWidgetFactory {

    public ColumnWidget createColumnWidget(ColumnDTO column, QuoteItem2 quoteData);

    public ColumnWidget createLabeledColumnWidget(ColumnDTO column, QuoteItem2 quoteData, ColumnOptions options, String symbolName);
}
