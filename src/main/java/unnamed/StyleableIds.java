/*
 * Republishes the generated R.styleable arrays and attribute indexes under the names that callers
 * use. A caller reads attributes from one of the int arrays as a TypedArray, then looks up each
 * attribute by the index constant paired with that array. The FontFamily entries split over two
 * arrays: fontFamily pairs with the fontFamily* indexes, and fontFamilyFont pairs with
 * fontFileName through fontWeightFallback.
 */
package unnamed;

import com.sungard.R;

/**
 * Ids of the styleable attribute sets and their indexes that callers read by name.
 */
public final class StyleableIds {
    /**
     * ExpandableView_container and ExpandableView_fullscreenContainer below are positions inside
     * this array.
     */
    public static final int[] ExpandableView = R.styleable.ExpandableView;
    public static final int ExpandableView_container = R.styleable.ExpandableView_container;
    public static final int ExpandableView_fullscreenContainer = R.styleable.ExpandableView_fullscreenContainer;
    public static final int[] HoloButton = R.styleable.HoloButton;
    /**
     * The public name drops the "holo" part of the generated index name; both name the same slot
     * in HoloButton.
     */
    public static final int HoloButton_style = R.styleable.HoloButton_holoStyle;
    public static final int[] SwitchTextAppearance = R.styleable.SwitchTextAppearance;
    /**
     * The textColor and textSize indexes point at the platform android: attributes listed inside
     * SwitchTextAppearance, not at attributes declared by the app.
     */
    public static final int SwitchTextAppearance_textColor = R.styleable.SwitchTextAppearance_android_textColor;
    public static final int SwitchTextAppearance_textSize = R.styleable.SwitchTextAppearance_android_textSize;
    public static final int[] SwitchView = R.styleable.SwitchView;
    public static final int SwitchView_switchMinWidth = R.styleable.SwitchView_switchMinWidth;
    public static final int SwitchView_switchPadding = R.styleable.SwitchView_switchPadding;
    public static final int SwitchView_switchTextAppearance = R.styleable.SwitchView_switchTextAppearance;
    public static final int SwitchView_textOff = R.styleable.SwitchView_android_textOff;
    public static final int SwitchView_textOn = R.styleable.SwitchView_android_textOn;
    public static final int SwitchView_thumb = R.styleable.SwitchView_android_thumb;
    public static final int SwitchView_thumbTextPadding = R.styleable.SwitchView_thumbTextPadding;
    public static final int SwitchView_track = R.styleable.SwitchView_track;
    /**
     * fontFamilyAuthority, Certs, FetchStrategy, FetchTimeout, Package and Query index this array,
     * even though fontFamilyPackage and fontFamilyQuery are declared after fontFamilyFont.
     */
    public static final int[] fontFamily = R.styleable.FontFamily;
    public static final int fontFamilyAuthority = R.styleable.FontFamily_fontProviderAuthority;
    public static final int fontFamilyCerts = R.styleable.FontFamily_fontProviderCerts;
    public static final int fontFamilyFetchStrategy = R.styleable.FontFamily_fontProviderFetchStrategy;
    public static final int fontFamilyFetchTimeout = R.styleable.FontFamily_fontProviderFetchTimeout;
    public static final int[] fontFamilyFont = R.styleable.FontFamilyFont;
    public static final int fontFamilyPackage = R.styleable.FontFamily_fontProviderPackage;
    public static final int fontFamilyQuery = R.styleable.FontFamily_fontProviderQuery;
    /**
     * fontFileName and fontSource hold the same index, and so do their two Fallback constants.
     * Each Fallback constant, here and for style, ttcIndex and weight, is the android: namespaced
     * form of the same attribute.
     */
    public static final int fontFileName = R.styleable.FontFamilyFont_font;
    public static final int fontFileNameFallback = R.styleable.FontFamilyFont_android_font;
    public static final int fontSource = R.styleable.FontFamilyFont_font;
    public static final int fontSourceFallback = R.styleable.FontFamilyFont_android_font;
    public static final int fontStyle = R.styleable.FontFamilyFont_fontStyle;
    public static final int fontStyleFallback = R.styleable.FontFamilyFont_android_fontStyle;
    public static final int fontTtcIndex = R.styleable.FontFamilyFont_ttcIndex;
    public static final int fontTtcIndexFallback = R.styleable.FontFamilyFont_android_ttcIndex;
    public static final int fontWeight = R.styleable.FontFamilyFont_fontWeight;
    public static final int fontWeightFallback = R.styleable.FontFamilyFont_android_fontWeight;
}
