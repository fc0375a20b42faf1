/*
 * Gives names to string resource ids, so callers read texts through these constants. Each constant
 * has the same name as the resource it points to, and each value is an int id to be resolved by a
 * resources lookup, not the text itself.
 */
package unnamed;

import com.sungard.R;

/**
 * Ids of the strings that callers read by name.
 */
public final class StringRes {
    public static final int EMAIL_ADDRESS = R.string.EMAIL_ADDRESS;
    public static final int addCell = R.string.addCell;
    public static final int alertDeletedOn = R.string.alertDeletedOn;
    public static final int alertExpires = R.string.alertExpires;
    public static final int alertLevelLabel = R.string.alertLevelLabel;
    public static final int alertManagerUnavailable = R.string.alertManagerUnavailable;
    public static final int alertTriggered = R.string.alertTriggered;
    public static final int alertUpdated = R.string.alertUpdated;
    public static final int application_name = R.string.application_name;
    public static final int button_discard_changes = R.string.button_discard_changes;
    public static final int button_save_changes = R.string.button_save_changes;
    /**
     * cancel_label is its own resource, apart from R.string.cancel behind StringResources.cancel
     * and StringIds.G, so the two cancel texts can differ.
     */
    public static final int cancel_label = R.string.cancel_label;
    public static final int cellsSection = R.string.cellsSection;
    public static final int colorLabel = R.string.colorLabel;
    /**
     * confirm_label is likewise apart from StringResources.confirm and confirmLabel.
     */
    public static final int confirm_label = R.string.confirm_label;
    public static final int confirm_news_sources_message = R.string.confirm_news_sources_message;
    public static final int expand = R.string.expand;
    public static final int expandLeft = R.string.expandLeft;
    public static final int expandRight = R.string.expandRight;
    public static final int lineSection = R.string.lineSection;
    public static final int lineTypeLabel = R.string.lineTypeLabel;
    /**
     * The three line type options are separate ids, numbered 11, 3 and 4 after their resources; no
     * id for any other number is listed here.
     */
    public static final int lineTypeOption11 = R.string.lineTypeOption11;
    public static final int lineTypeOption3 = R.string.lineTypeOption3;
    public static final int lineTypeOption4 = R.string.lineTypeOption4;
    public static final int no_story_available = R.string.no_story_available;
    public static final int priceAlert = R.string.priceAlert;
    public static final int rocDescription = R.string.rocDescription;
    public static final int showPercents = R.string.showPercents;
    public static final int showValues = R.string.showValues;
    public static final int sourceLabel = R.string.sourceLabel;
    public static final int tns_chart_confirm_discard = R.string.tns_chart_confirm_discard;
    /**
     * trendlineAlert and priceAlert are distinct ids, so each kind of alert has its own text.
     */
    public static final int trendlineAlert = R.string.trendlineAlert;
}
