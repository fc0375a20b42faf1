/*
 * Carries an alert's rule, its creation time, its lifetime and an optional id. Several accessor
 * names alias the same fields: every rule getter returns rule, every time getter returns nt, and
 * the days accessors read or write timeout. No setter here validates its value.
 */
package unnamed;

/**
 * The condition of an alert as ConditionCodec encodes it: the rule, the creation time ("NT",
 * milliseconds, -1 when unset), the days to live ("TO", -1 when unset) and an optional "CID".
 */
public class Condition {
    public AlertCondition rule;
    /**
     * Milliseconds held as a double, with -1 meaning unset; getCreationDate boxes that -1 rather
     * than returning null.
     */
    public double nt = -1;
    public int timeout = -1;
    public String cid;

    public AlertCondition getRule() {
        return rule;
    }

    public void setRule(AlertCondition rule) {
        this.rule = rule;
    }

    public AlertCondition getAlertCondition() {
        return rule;
    }

    public void setAlertCondition(AlertCondition rule) {
        this.rule = rule;
    }

    public AlertCondition getParams() {
        return rule;
    }

    public AlertCondition getValue() {
        return rule;
    }

    public AlertCondition unwrap() {
        return rule;
    }

    public AlertCondition getDefinition() {
        return rule;
    }

    public double getNt() {
        return nt;
    }

    public void setNt(double nt) {
        this.nt = nt;
    }

    public double getTimestamp() {
        return nt;
    }

    public void setTimestamp(double timestamp) {
        this.nt = timestamp;
    }

    public Double getCreationDate() {
        return Double.valueOf(nt);
    }

    public double getUpdateTime() {
        return nt;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getDaysToLive() {
        return timeout;
    }

    public void setDaysToLive(int daysToLive) {
        this.timeout = daysToLive;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
