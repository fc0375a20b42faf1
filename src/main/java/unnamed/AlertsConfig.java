package unnamed;

import com.veldefen.core.alerts.component.Sign;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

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

    /**
     * Sent with every alert this app run creates or changes; the push receiver skips notices that
     * carry it, since they report this run's own changes.
     */
    public static String sessionCookie = UUID.randomUUID().toString();

    /**
     * The e-mail addresses alerts can be sent to; each gives one e-mail contact in the editor. One
     * slot, whose address the user types into the contact row: the row writes it into the first
     * contact (ContactView), which therefore is the e-mail one.
     */
    public static String[] addresses = new String[] { "" };

    /**
     * The comparisons a condition can use, in the order the picker lists them.
     */
    public static final Sign[] signs = Sign.values();

    /**
     * The price fields a condition can watch when the configuration groups no fields by instrument
     * type, by type: last, bid and ask (16002, 16013, 16015) for type 0, bid and ask for type 1.
     */
    public static final Short[][] PRICE_LEVELS = {
            { (short) 16002, (short) 16013, (short) 16015 },
            { (short) 16013, (short) 16015 } };
}
