package unnamed;

import com.veldefen.ui.quotelist.QuotesTableLayout;

/**
 * What the rows of one quote table are drawn from: the header table whose cells give the
 * columns, the list shown, its column settings and the colours.
 */
public interface QuoteTable {
    QuotesTableLayout getContentView();

    BaseRequest getSettings();

    ColumnSettings getColumnLayout();

    ColorTheme getColumns();
}
