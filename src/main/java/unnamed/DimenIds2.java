/*
 * Copies dimension resource ids from the app's R class into named constants, so callers can reach
 * them through this class.
 */
package unnamed;

import com.sungard.R;

/**
 * Ids of the dimensions that callers read by name.
 */
public final class DimenIds2 {
    /**
     * Each constant is a resource id, not a size; the size itself has to be looked up from the
     * resources with this id.
     */
    public static final int ACTION_BAR_TITLE_TEXT_SIZE_RESOURCEID = R.dimen.ACTION_BAR_TITLE_TEXT_SIZE_RESOURCEID;
    public static final int delimiterBottomTextSize = R.dimen.delimiterBottomTextSize;
    public static final int delimiterTopTextSize = R.dimen.delimiterTopTextSize;
    public static final int dialogTextSize = R.dimen.dialogTextSize;
    public static final int fullQuoteTextSize = R.dimen.fullQuoteTextSize;
    public static final int headerBoxHeight = R.dimen.headerBoxHeight;
    public static final int headerBoxWidth = R.dimen.headerBoxWidth;
    public static final int headerLabelHeight = R.dimen.headerLabelHeight;
    public static final int headerLabelWidth = R.dimen.headerLabelWidth;
    public static final int header_text_size = R.dimen.header_text_size;
    public static final int preferenceTextSize = R.dimen.preferenceTextSize;
    public static final int seekBarTextSize = R.dimen.seekBarTextSize;
    public static final int spinner_max_ems = R.dimen.spinner_max_ems;
    public static final int status_text_size = R.dimen.status_text_size;
    /**
     * tabHeight and tab_height are separate resources with separate ids, so changing one size
     * leaves the other as it is.
     */
    public static final int tabHeight = R.dimen.tabHeight;
    public static final int tab_height = R.dimen.tab_height;
    public static final int textSize = R.dimen.textSize;
    public static final int textSizeHeader = R.dimen.textSizeHeader;
    public static final int textSizeNormal = R.dimen.textSizeNormal;
    /**
     * Likewise text_size, textSize and textSizeNormal are three separate resources.
     */
    public static final int text_size = R.dimen.text_size;
}
