package unnamed;

/**
 * A trend-line alert: the line starts at time x (seconds) and price y and rises by slope per
 * bar of the timescale; state "A" or "B" is the side of the line the price was on when set.
 * The appearance (direction, value, operator) is the offset of the line, -1 = none.
 * ConditionCodec writes it as "T|state|slope|x|y|timescale" (tag, value, max, min, compare mode).
 */
public class GroupCondition extends Criterion {
    public String state = "A";
    public double x;
    public double y;
    public double slope;
    public int timescale;

    public GroupCondition() {
        setDefaults(new AlertRecipient());
    }

    public GroupCondition(AlertRecipient recipient) {
        setDefaults(recipient);
        setAppearance(-1, 0.0F, "+");
    }

    @Override
    public Object clone() {
        GroupCondition copy = new GroupCondition((AlertRecipient) getRecipient().clone());
        copy.setState(state);
        copy.setGeometry(x, y, slope);
        copy.setTimescale(timescale);
        copy.setAppearance(mode, amount, sign);
        copy.setStatus(getStatus());
        copy.setSource(getSource());
        return copy;
    }

    public void setGeometry(double x, double y, double slope) {
        this.x = x;
        this.y = y;
        this.slope = slope;
    }

    public void setAppearance(int direction, float value, String operator) {
        setMode(direction);
        setAmount(value);
        setSign(operator);
    }

    public int getDirection() {
        return mode;
    }

    public int getColorInt() {
        return mode;
    }

    public float getLabelFloat() {
        return amount;
    }

    public String getText() {
        return sign;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public double getX() {
        return x;
    }

    public double getStartTime() {
        return x;
    }

    public double getY1() {
        return y;
    }

    public double getY2() {
        return y;
    }

    public double getStartPrice() {
        return y;
    }

    public double getLevelPrice() {
        return y;
    }

    public double getOffset() {
        return y;
    }

    public double getSlope() {
        return slope;
    }

    public int getTimescale() {
        return timescale;
    }

    public int getTimeScale() {
        return timescale;
    }

    public int getInterval() {
        return timescale;
    }

    public void setTimescale(int timescale) {
        this.timescale = timescale;
    }

    public String getTag() {
        return state;
    }

    public void setTag(String tag) {
        this.state = tag;
    }

    public double getValue() {
        return slope;
    }

    public double getMax() {
        return x;
    }

    public double getMin() {
        return y;
    }

    public int getCompareMode() {
        return timescale;
    }

    public void setCompareMode(int compareMode) {
        this.timescale = compareMode;
    }

    public void setValues(double max, double min, double k) {
        setGeometry(max, min, k);
    }
}
