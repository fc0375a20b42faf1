/*
 * Names the styleable attribute arrays and their indexes. Each int[] is the set passed when
 * obtaining styled attributes, and each int is a position within the TypedArray that set yields.
 * An index is meaningful only against the array declared above its group; reading it from another
 * array's TypedArray returns some other attribute.
 */
package unnamed;

import com.sungard.R;

/**
 * Ids of the styleable attribute sets, and their indexes, that the text, image, seek bar and
 * action bar helpers read by name.
 */
public final class StyleAttrs {
    /**
     * The six drawable and appearance indexes below are positions within the TypedArray this array
     * yields.
     */
    public static final int[] viewAttrs = R.styleable.AppCompatTextHelper;
    public static final int textAppearanceId = R.styleable.AppCompatTextHelper_android_textAppearance;
    public static final int drawableLeftAttr = R.styleable.AppCompatTextHelper_android_drawableLeft;
    public static final int drawableTopAttr = R.styleable.AppCompatTextHelper_android_drawableTop;
    public static final int drawableRightAttr = R.styleable.AppCompatTextHelper_android_drawableRight;
    public static final int drawableBottomAttr = R.styleable.AppCompatTextHelper_android_drawableBottom;
    public static final int drawableStartAttr = R.styleable.AppCompatTextHelper_android_drawableStart;
    public static final int drawableEndAttr = R.styleable.AppCompatTextHelper_android_drawableEnd;
    /**
     * The indexes from allCapsAttr to textTypefaceAttr belong to this array. textFontFamilyAttr is
     * android:fontFamily and fontFamilyAttr is the app's own fontFamily, so they are two separate
     * entries.
     */
    public static final int[] textAppearanceAttrs = R.styleable.TextAppearance;
    public static final int allCapsAttr = R.styleable.TextAppearance_textAllCaps;
    public static final int textColorAttr = R.styleable.TextAppearance_android_textColor;
    public static final int textColorHintAttr = R.styleable.TextAppearance_android_textColorHint;
    public static final int textColorLinkAttr = R.styleable.TextAppearance_android_textColorLink;
    public static final int textSizeAttr = R.styleable.TextAppearance_android_textSize;
    public static final int textStyleAttr = R.styleable.TextAppearance_android_textStyle;
    public static final int textFontFamilyAttr = R.styleable.TextAppearance_android_fontFamily;
    public static final int fontFamilyAttr = R.styleable.TextAppearance_fontFamily;
    public static final int textTypefaceAttr = R.styleable.TextAppearance_android_typeface;
    /**
     * Its three indexes are read only from the TypedArray this array yields.
     */
    public static final int[] textMetricsAttrs = R.styleable.AppCompatTextView;
    public static final int firstBaselineAttr = R.styleable.AppCompatTextView_firstBaselineToTopHeight;
    public static final int lastBaselineAttr = R.styleable.AppCompatTextView_lastBaselineToBottomHeight;
    public static final int lineHeightAttr = R.styleable.AppCompatTextView_lineHeight;
    /**
     * The source, tint and tint-mode indexes below are read from this array's TypedArray.
     */
    public static final int[] AppCompatImageView = R.styleable.AppCompatImageView;
    public static final int AppCompatImageView_srcCompat = R.styleable.AppCompatImageView_srcCompat;
    public static final int AppCompatImageView_tint = R.styleable.AppCompatImageView_tint;
    public static final int AppCompatImageView_tintMode = R.styleable.AppCompatImageView_tintMode;
    /**
     * The four indexes below are valid only within this array's TypedArray.
     */
    public static final int[] SEEK_BAR = R.styleable.AppCompatSeekBar;
    public static final int THUMB = R.styleable.AppCompatSeekBar_android_thumb;
    public static final int TICK_MARK = R.styleable.AppCompatSeekBar_tickMark;
    public static final int THUMB_TINT = R.styleable.AppCompatSeekBar_tickMarkTint;
    public static final int THUMB_TINT_MODE = R.styleable.AppCompatSeekBar_tickMarkTintMode;
    /**
     * actionBarHeight is the height position within this array's TypedArray.
     */
    public static final int[] actionBar = R.styleable.ActionBar;
    public static final int actionBarHeight = R.styleable.ActionBar_height;
}
