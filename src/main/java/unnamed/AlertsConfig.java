package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The alerts of the workspace configuration (<alerts_config daysUntilExpire daysForSearch
 * dateFormat>): which alerts are allowed, their fields and the field types.
 */
public class AlertsConfig {

    public int daysUntilExpire;
    public int daysForSearch;
    public String dateFormat;
    public final List<NamedValues> allowed = new ArrayList<NamedValues>();
    public final List<NameValuePair> fields = new ArrayList<NameValuePair>();
    public final List<TypeGroup> types = new ArrayList<TypeGroup>();

    public int getDaysUntilExpire() {
        return daysUntilExpire;
    }

    public void setDaysUntilExpire(int daysUntilExpire) {
        this.daysUntilExpire = daysUntilExpire;
    }

    public int getDaysForSearch() {
        return daysForSearch;
    }

    public void setDaysForSearch(int daysForSearch) {
        this.daysForSearch = daysForSearch;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public void addAllowed(NamedValues item) {
        allowed.add(item);
    }

    public List<NamedValues> getAllowed() {
        return allowed;
    }

    public void addField(NameValuePair field) {
        fields.add(field);
    }

    public List<NameValuePair> getFields() {
        return fields;
    }

    public void addType(TypeGroup type) {
        types.add(type);
    }

    public List<TypeGroup> getTypes() {
        return types;
    }
}
