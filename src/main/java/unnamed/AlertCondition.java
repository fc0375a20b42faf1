package unnamed;

/**
 * The rule of an alert: a price level (TagParams), a trend line (GroupCondition) or a news
 * query (NewsQuery). A Condition holds one rule with the alert's timestamp and lifetime.
 */
public class AlertCondition implements Cloneable {

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
