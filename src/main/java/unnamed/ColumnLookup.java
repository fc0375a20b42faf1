/*
 * Holds the field definitions parsed from a workspace configuration, together with workspace-wide
 * column defaults. Definitions keep their insertion order and are found by a linear scan on their
 * provider field id. getField, getColumn and findColumn all resolve the same way; findColumn
 * serves the ClientCallback interface. visibleFields holds the ids of the columns shown by
 * default, and nothing checks them against fields. The getters return the live lists, so a caller
 * that adds to them changes this object.
 */
package unnamed;

import com.veldefen.core.config.user.ColumnDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields of a workspace configuration (<fieldsinfo>): the field definitions, the fields shown
 * by default, the defaults a field takes when it gives none, the quote date format and the
 * default chart settings.
 */
public class ColumnLookup implements ClientCallback {

    public final List<ColumnDTO> fields = new ArrayList<ColumnDTO>();
    public final List<Short> visibleFields = new ArrayList<Short>();
    public int align;
    public int colorUpdate;
    public int defaultWidth;
    public int decimals;
    public String quoteDateFormat;
    /**
     * Null until setDefaultChart is called; the int defaults above start at 0.
     */
    public NamedValueMap defaultChart;

    public void addField(ColumnDTO field) {
        fields.add(field);
    }

    /**
     * The field with the server's field id, null when there is none.
     */
    public ColumnDTO getField(short fieldId) {
        // Returns the first match, so when two definitions share an id the later one is never
        // found; an empty list yields null.
        for (ColumnDTO field : fields) {
            if (field.getProviderFieldId() == fieldId) {
                return field;
            }
        }
        return null;
    }

    public ColumnDTO getColumn(short fieldId) {
        return getField(fieldId);
    }

    @Override
    public ColumnDTO findColumn(short fieldId) {
        return getField(fieldId);
    }

    public List<ColumnDTO> getColumns() {
        return fields;
    }

    public void addVisibleField(short fieldId) {
        visibleFields.add(fieldId);
    }

    public List<Short> getVisibleFields() {
        return visibleFields;
    }

    public int getAlign() {
        return align;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    public int getColorUpdate() {
        return colorUpdate;
    }

    public void setColorUpdate(int colorUpdate) {
        this.colorUpdate = colorUpdate;
    }

    public int getDefaultWidth() {
        return defaultWidth;
    }

    public void setDefaultWidth(int defaultWidth) {
        this.defaultWidth = defaultWidth;
    }

    public int getDecimals() {
        return decimals;
    }

    public void setDecimals(int decimals) {
        this.decimals = decimals;
    }

    public String getQuoteDateFormat() {
        return quoteDateFormat;
    }

    public void setQuoteDateFormat(String quoteDateFormat) {
        this.quoteDateFormat = quoteDateFormat;
    }

    public NamedValueMap getDefaultChart() {
        return defaultChart;
    }

    public void setDefaultChart(NamedValueMap defaultChart) {
        this.defaultChart = defaultChart;
    }
}
