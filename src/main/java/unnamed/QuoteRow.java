/*
 * A table row that shows one quote item as a line of cells, one per column of a QuotesTableLayout.
 * populate sets the item, creates and lays out the cells, and tags the row with the symbol's
 * source id and key. rebind later swaps in another item, reusing both the cells and that tag. Both
 * finish in updateCells, which hands each cell to the subclass's updateCell or blanks them all.
 * Static helpers pick decimal places and format numbers and date fields.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TableRow;

import com.veldefen.core.config.user.ColumnDTO;
import com.veldefen.ui.quotelist.QuotesTableLayout;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public abstract class QuoteRow extends TableRow {
    /**
     * Shared by all rows; formatNumber resets its fraction digits on every call, and the US
     * symbols make the decimal separator a dot whatever the device locale.
     */
    public static final DecimalFormat decimalFormat;

    static {
        decimalFormat = new DecimalFormat("#.#####");
        decimalFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
    }

    public final BaseRequest session;
    public QuoteItem2 row;
    public final ColumnSettings columnsSettings;

    /**
     * @return the row
     */
    public final QuoteItem2 getRow() {
        return row;
    }

    public QuoteRow(Context context, BaseRequest session, ColumnSettings columnsSettings) {
        super(context);
        this.columnsSettings = columnsSettings;
        this.session = session;
    }

    public static int decimalPlaces(SymbolInfo symInfo,
                                    double value) {
        // A non-negative index from the symbol is used as it is; otherwise values of 15 and up get
        // 3 places and smaller ones get 5, e.g. -1 with 20.0 gives 3 and -1 with 1.2 gives 5.
        int decimalPlaces = symInfo.getIndex();
        if (decimalPlaces < 0) {
            if (value >= 15) {
                decimalPlaces = 3;
            } else {
                decimalPlaces = 5;
            }
        }
        return decimalPlaces;
    }

    public static String formatDate(ColumnDTO columnDTO, QuoteData quote, AccountInfo accountInfo) {
        String value = quote.getFieldValue(columnDTO.getProviderFieldId());
        // For the column named "local", the account's local-time field replaces the column's own
        // field.
        if (StringUtils.areEqual(columnDTO.getName(), "local")) {
            value = quote.getFieldValue(accountInfo.getLocalTimeFieldId());
        }
        if (!"N/A".equals(value)) {
            // The value is read as seconds, and the cast binds before the multiplication, so
            // fractions are dropped first, e.g. "12.7" becomes 12000 ms; any value other than
            // "N/A" must parse as a number.
            value = ThreadLocalDateFormat.formatDate("dd-MMM-yy", (long) Double.parseDouble(value) * 1000L);
        }
        return value;
    }

    public static String formatNumber(int decimalPlaces, double value) {

        // Setting both bounds gives exactly that many fraction digits, e.g. 3 places turns 1.5
        // into "1.500".
        decimalFormat.setMaximumFractionDigits(decimalPlaces);
        decimalFormat.setMinimumFractionDigits(decimalPlaces);
        return decimalFormat.format(value);
    }

    public static String formatDateTime(ColumnDTO columnDTO, QuoteData quote, AccountInfo accountInfo) {
        String value = quote.getFieldValue(columnDTO.getProviderFieldId());
        if (StringUtils.areEqual(columnDTO.getName(), "local")) {
            value = quote.getFieldValue(accountInfo.getLocalTimeFieldId());
        }
        if (!"N/A".equals(value)) {
            // Works like formatDate but adds the time of day, where kk gives hours from 1 to 24.
            value = ThreadLocalDateFormat.formatDate("MMM dd kk:mm:ss", (long) Double.parseDouble(value) * 1000L);
        }
        return value;
    }

    public static boolean isDateColumn(ColumnDTO columnDTO) {
        // A data type code of 7 marks a date column even when its name is not "date".
        if (columnDTO.getDataType() != null && (byte) 7 == columnDTO.getDataType().byteValue()) {
            return true;
        }
        return StringUtils.areEqual(columnDTO.getName(), "date");
    }


    public static boolean isTimeOrDate(ColumnDTO columnDTO) {
        // A "date" column matches this helper as well as isDateColumn.
        if (columnDTO.getDataType() != null && (byte) 8 == columnDTO.getDataType().byteValue()) {
            return true;
        }
        String columnName = columnDTO.getName();
        return StringUtils.areEqual(columnName, "time")
                || StringUtils.areEqual(columnName, "date");
    }


    public abstract void updateCell(QuoteCellView cellView, ColumnDTO columnDTO,
                                    boolean tradable, QuoteItem2 quoteItem);

    public final void populate(ColorTheme theme, QuotesTableLayout columnsLayout,
                               float textSize, int rowHeight, QuoteItem2 item) {
        row = item;
        SymbolInfo symInfo = item.getQuote();
        setTag(new BaseQuoteListView.RowTag(symInfo.getSourceId(),
                symInfo.getKey()));

        this.setGravity(Gravity.CENTER_VERTICAL);

        AccountInfo info = AppContext.getInstance().getAccount().getAccountInfo();
        short colorA = info.getPrimaryFieldId();
        short colorB = info.getSecondaryFieldId();
        for (int i = 0; i < columnsLayout.getCellCount(); i++) {
            ColumnDTO columnDTO = columnsLayout.getCell(i).getColumn();
            QuoteCellView bv = new QuoteCellView(columnsLayout.getContext());
            bv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            bv.setGravity(Gravity.CENTER_VERTICAL);
            bv.setTextColor(theme.getNormalFontColor());
            String value = "";
            // Cells start with the item's extra value for the field, or with empty text when there
            // is no extra.
            if (row.getExtra() != null) {
                value = row.getExtra().getFieldValue(columnDTO.getProviderFieldId());
            }
            bv.setCellValue(0, value, false, columnDTO.getColorUpdate(), -1, columnDTO.getSuffix());

            // cells of these two fields are tagged with their field id
            if (columnDTO.getProviderFieldId() == colorA || columnDTO.getProviderFieldId() == colorB) {
                bv.setTag(columnDTO.getProviderFieldId());
            }

            LayoutParams columnParams = null;
            // Both arrays, when present, are indexed by cell position and need an entry for every
            // cell; otherwise cells get default size and an 8-pixel left margin.
            if (columnsLayout.columnWidths != null) {
                columnParams = new TableRow.LayoutParams(columnsLayout.columnWidths[i], rowHeight);
            } else {
                columnParams = new TableRow.LayoutParams();
            }
            if (columnsLayout.columnExtras != null) {
                columnParams.leftMargin = columnsLayout.columnExtras[i];
            } else {
                columnParams.leftMargin = 8;
            }
            // This replaces the gravity set above and right-aligns the cell text.
            bv.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            addView(bv, columnParams);
        }
        updateCells(columnsLayout);
    }

    public final void rebind(QuotesTableLayout columnsLayout, QuoteItem2 item) {
        this.row = item;

        SymbolInfo symInfo = item.getQuote();
        // Reuses the tag set by populate, so populate must have run on this row first; populate
        // itself adds new cells on each call.
        BaseQuoteListView.RowTag tag = (BaseQuoteListView.RowTag) getTag();
        tag.sourceId = symInfo.getSourceId();
        tag.key = symInfo.getKey();
        setTag(tag);

        updateCells(columnsLayout);
    }

    public final void updateCells(QuotesTableLayout columnsLayout) {
        // When the quote's prefix is empty, every cell is blanked and updateCell is not called.
        if (row.getQuote().isPrefixEmpty()) {
            for (int i = 0; i < columnsLayout.getCellCount(); i++) {
                // Children are matched to columns by position, and a missing child is skipped.
                QuoteCellView bv = (QuoteCellView) getChildAt(i);
                if (bv != null) {
                    bv.setDisplayText("");
                }
            }
        } else {
            for (int i = 0; i < columnsLayout.getCellCount(); i++) {
                QuoteCellView bv = (QuoteCellView) getChildAt(i);
                if (bv != null) {
                    ColumnDTO c = columnsLayout.getCell(i).getColumn();
                    // A cell is tradable only when its column trades and the list has trading
                    // enabled.
                    updateCell(bv, c, c.isTrading() && session.getColumnLayout().isTrading(), row);
                }
            }
        }
    }
}
