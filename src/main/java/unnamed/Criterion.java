/*
 * Holds a rule on one instrument: the recipient block, a status, and an offset made of mode, sign
 * and amount, with codes derived from mode and sign. Several getters return the same field under
 * other names.
 */
package unnamed;

/**
 * A rule on one instrument: the recipient block names the instrument and field, and an optional
 * offset (mode 0 "pips" or 1 "perc", -1 = none; sign "+" or "-"; amount) moves the trigger.
 */
public abstract class Criterion extends AlertCondition {
    public AlertRecipient recipient;
    public int status;
    public int mode = -1;
    public String sign = "+";
    public float amount;
    public String source;

    /**
     * Resets status and the offset to none (mode -1, sign "+", amount 0) and leaves source as it
     * was.
     */
    public void setDefaults(AlertRecipient recipient) {
        this.recipient = recipient;
        this.status = 0;
        this.mode = -1;
        this.sign = "+";
        this.amount = 0F;
    }

    public AlertRecipient getRecipient() {
        return recipient;
    }

    public void setRecipient(AlertRecipient recipient) {
        this.recipient = recipient;
    }

    public AlertRecipient getInstrument() {
        return recipient;
    }

    public AlertRecipient getSymbol() {
        return recipient;
    }

    public AlertRecipient getSubject() {
        return recipient;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Any mode but 1 gives "pips", so -1 (no offset) also yields "pips".
     */
    public String getModeCode() {
        return mode == 1 ? "perc" : "pips";
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Only "-" gives "b"; "+", null and any other sign give "a".
     */
    public String getSignCode() {
        return "-".equals(sign) ? "b" : "a";
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * These return amount, sign and mode under the deviation names.
     */
    public float getDeviation() {
        return amount;
    }

    public String getDeviationSign() {
        return sign;
    }

    public int getDeviationType() {
        return mode;
    }
}
