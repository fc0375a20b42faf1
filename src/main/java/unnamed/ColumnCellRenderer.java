/*
 * Fills one row of a quote table, choosing for each column what its cell shows. The constructor
 * takes its context, settings and layout from the QuoteTable and then builds the cells. updateCell
 * checks the quote's prefix and entitlements first and can stop there. Otherwise it shows a raw or
 * a formatted value and works out a flash state by comparing the new text with the last text it
 * stored in the quote's attributes. formatValue turns numeric text into the user's currency and
 * sets the number of decimals.
 */
package unnamed;

import com.veldefen.core.config.user.ColumnDTO;
import com.veldefen.sungard.ui.AbstractCommonApplication;

import java.util.HashMap;
import java.util.Map;

public class ColumnCellRenderer extends QuoteRow {
    public final StringParamLookup entitlements;
    public final AppInfo2 filter;
    public final QuoteTable table;
    public final RateStore converter;
    /**
     * Map passed to every entitlement check made by updateCell.
     */
    public HashMap<String, String> exceptions;

    public ColumnCellRenderer(QuoteTable component, QuoteItem2 alert, StringParamLookup entitlements, AppInfo2 filter, RateStore converter, float itemWidth, int itemHeight, HashMap<String, String> exceptions) {
        super(component.getContentView().getContext(), component.getSettings(), component.getColumnLayout());
        this.entitlements = entitlements;
        this.filter = filter;
        this.table = component;
        this.converter = converter;
        this.exceptions = exceptions;
        // All fields are assigned before populate, so anything it calls already sees them set.
        populate(component.getColumns(), component.getContentView(), itemWidth, itemHeight, alert);
    }

    @Override
    public void updateCell(QuoteCellView cell, ColumnDTO column, boolean payloadCheck, QuoteItem2 alert) {
        short fieldId = column.getProviderFieldId();
        String value;
        // The checks run in a fixed order: an empty prefix gives a blank cell, a failed
        // entitlement check gives "Entl.", and a locked prefix gives a blank cell.
        if (alert.getQuote().isPrefixEmpty()) {
            value = "";
            cell.setDisplayText(value);
            return;
        } else if (!entitlements.applyParamsChecked(alert.getQuote().getPrefix(), this.exceptions)) {
            cell.setDisplayText("Entl.");
            return;
        } else if (entitlements.isLocked(alert.getQuote().getPrefix())) {
            cell.setDisplayText("");
            return;
        } else {
            QuoteData quoteData = alert.getExtra();
            short shown = table.getContentView().listView.getQuoteAdapter().getShownField(fieldId);
            // When the adapter shows another field in place of this column's field, or the field
            // is 16006, the cell gets that field's raw string with no formatting and no flash;
            // with no quote data the text is null.
            if (fieldId == 16006 || shown != fieldId) {
                cell.setDisplayText(quoteData != null ? quoteData.getString(shown) : null);
                return;
            }

            CharSequence text;
            int colorState;
            CharSequence value2 = null;
            if (quoteData != null) {
                // With payloadCheck set, the text already on the row's span is reused; otherwise
                // the value is formatted again from the quote data.
                if (payloadCheck) {
                    value2 = getRow().getSpan(fieldId);
                } else {
                    boolean flags = AppContext.getInstance().getApplication().usesRangeLabel(alert);
                    value2 = AbstractCommonApplication.formatValue(fieldId, quoteData, flags);
                }
            }
            if (value2 == null) {
                value2 = "";
            }

            // Empty text, "N/A" and values for which the filter uses a range label are shown as
            // they are, with no number formatting.
            if (!StringUtils.isEmpty(value2.toString()) && !"N/A".equals(value2) && !filter.usesRangeLabel(alert)) {
                value2 = formatValue(alert, quoteData, value2.toString(), column);
            }
            text = value2;
            // A colorState of -1 means no flash; a flash needs flashing enabled and the column's
            // colorUpdate equal to 1.
            if (columnsSettings.isFlashDisabled() || column.getColorUpdate() != 1) {
                colorState = -1;
            } else {
                // the last shown text is cached under the negated field id
                String content = text.toString();
                Map<Short, String> cache = alert.getQuote().getAttributes();
                // The new text is compared with the stored one and then stored, so the next update
                // compares against what is shown now; for field 5 the key is -5.
                colorState = ValueComparator.compare(content, cache.get(Short.valueOf(((short) (fieldId * -1)))));
                alert.getQuote().getAttributes().put(
                    Short.valueOf((short) (fieldId * -1)), text.toString());
            }

            AccountInfo fieldMap = AppContext.getInstance().getAccount().getAccountInfo();
            // Date columns are checked before the time-or-date case, and both need quote data;
            // every other column goes through setCellValue with the flash state.
            if (quoteData != null && isDateColumn(column)) {
                cell.setText(formatDate(column, quoteData, fieldMap));
            } else {
                if (quoteData != null && isTimeOrDate(column)) {
                    cell.setText(formatDateTime(column, quoteData, fieldMap));
                } else {
                    cell.setCellValue(2, text, payloadCheck, column.getColorUpdate(), colorState, column.getSuffix());
                }
            }
            if (fieldId == 14 || fieldId == 15) {
                cell.setTag(fieldId);
            }
        }
    }

    /**
     * Example: "[12.5 EUR]" has its brackets removed, fails a plain parse, splits at the first
     * space into 12.5 and the suffix " EUR", may be converted, is formatted and comes back with
     * the suffix and brackets restored.
     */
    public final String formatValue(QuoteItem2 alert, QuoteData quoteData, String value, ColumnDTO column) {
        String currency = null;
        String currencyCode;
        double d;

        boolean bracketed = false;
        if (value.length() > 0 && value.charAt(0) == '[' && value.charAt(value.length() - 1) == ']') {
            bracketed = true;
            value = value.substring(1, value.length() - 1);
        }
        try {
            d = Double.parseDouble(value);
        } catch (NumberFormatException e) {
            try {
                int i = value.indexOf(" ");
                // With no space, or a space at index 0, the text is not numeric and is returned
                // unchanged, with any brackets put back.
                if (i <= 0) {
                    return bracketed ? "[" + value + "]" : value;
                }
                // The suffix keeps its leading space, so joining it back later restores the gap.
                currency = value.substring(i);
                d = Double.parseDouble(value.substring(0, i));
            } catch (NumberFormatException e2) {
                return bracketed ? "[" + value + "]" : value;
            }
        }
        if (quoteData != null) {
            currencyCode = quoteData.getString((short) 16007);
            String userCurrencyCode = table.getSettings().getColumnLayout().getIsoCode();
            // the currency suffix is dropped once the value is converted to the user's currency
            if (!(userCurrencyCode == null || RateStore.isDefaultCurrency(userCurrencyCode))) {
                currency = null;
            }
            // Conversion happens whenever both the quote's and the user's currency codes exist,
            // even when the suffix is kept.
            if (!(currencyCode == null || userCurrencyCode == null)) {
                d = converter.convert(currencyCode, userCurrencyCode, d);
            }
        }
        int n;
        // A column that sets its decimals (the config's decimals attribute, e.g. 0 for volume) is
        // shown with them; percent fields otherwise get 2. Other fields use the instrument's
        // decimals.
        boolean fixed = column.getDecimals() >= 0;
        int decimals = fixed ? column.getDecimals() :
                AppContext.getInstance().getAccount().getAccountInfo().getPercentFieldIds().contains((int) column.getProviderFieldId()) ? 2 :
                alert.getQuote().getIndex();
        // Whole numbers get 2 decimals unless decimals is -1 or the column's own, e.g. 5.0 with 4
        // instrument decimals gets n = 2.
        if (d % 1.0d != 0.0d || decimals == -1 || fixed) {
            n = decimals;
        } else {
            n = 2;
        }
        // When there is no suffix, decimalPlaces derives the decimals from the quote and the
        // value; when there is one, n stays -1 and the text has its trailing zeros stripped.
        if (n == -1 && currency == null) {
            n = decimalPlaces(alert.getQuote(), d);
        }
        // currencyCode is reused here for the formatted number; with n equal to -1, 12.50 becomes
        // String.valueOf's "12.5" and is then stripped.
        currencyCode = n != -1 ? formatNumber(n, d) : AbstractCommonApplication.stripTrailingZeros(String.valueOf(d));
        if (currency != null) {
            value = currencyCode + currency;
        } else {
            value = currencyCode;
        }
        if (bracketed) {
            return "[" + value + "]";
        }
        return value;
    }
}
