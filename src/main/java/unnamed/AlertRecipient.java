package unnamed;

/**
 * The instrument block of an alert condition, encoded by ConditionCodec as "I|id|name|mail|jid":
 * id = the quote field the rule watches, name and mail = the two parts of the instrument key
 * (name|mail, as SymbolInfo.join builds it), jid = the instrument's display name.
 */
public class AlertRecipient implements Cloneable {
    public int id;
    public String name = "";
    public String mail = "";
    public String jid = "";

    public AlertRecipient() {
    }

    public AlertRecipient(String prefix, String suffix) {
        this.name = prefix;
        this.mail = suffix;
    }

    public AlertRecipient(String prefix, String suffix, String title) {
        this(prefix, suffix);
        this.jid = title;
    }

    @Override
    public Object clone() {
        AlertRecipient copy = new AlertRecipient(name, mail, jid);
        copy.id = id;
        return copy;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFieldId() {
        return id;
    }

    public void setType(int type) {
        this.id = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    /** The first part of the instrument key. */
    public String getSource() {
        return name;
    }

    public String getProvider() {
        return name;
    }

    public String getExchangeCode() {
        return name;
    }

    public String getSubIndex() {
        return name;
    }

    /** The second part of the instrument key. */
    public String getSymbol() {
        return mail;
    }

    public String getIndex() {
        return mail;
    }

    public String getUnit() {
        return jid;
    }
}
