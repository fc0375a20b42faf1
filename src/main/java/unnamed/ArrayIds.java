/*
 * Copies array resource ids from the generated R.array class into constants of this package, so
 * that code here reads them through ArrayIds without importing the application's R. Apart from one
 * constant, each name matches its R.array field exactly, including the upper-case ones and those
 * with underscores, so the resource name can be found directly from the constant.
 */
package unnamed;

import com.sungard.R;

/**
 * Ids of the arrays that callers read by name.
 */
public final class ArrayIds {
    /**
     * Upper-case constants keep the resource names exactly as they are; a constant renamed here
     * would no longer point to the same R.array entry.
     */
    public static final int LRI_PARAM_NAMES = R.array.LRI_PARAM_NAMES;
    public static final int LRI_SERIES_TITLES = R.array.LRI_SERIES_TITLES;
    public static final int SOURCE_FIELD_NAMES = R.array.SOURCE_FIELD_NAMES;
    public static final int calendarHeader = R.array.calendarHeader;
    public static final int chartTypeNames = R.array.chartTypeNames;
    public static final int chartTypeValues = R.array.chartTypeValues;
    public static final int dmi_labels = R.array.dmi_labels;
    public static final int dmi_names = R.array.dmi_names;
    public static final int intervalIds = R.array.intervalIds;
    public static final int intervalLabels = R.array.intervalLabels;
    public static final int intervalNames = R.array.intervalNames;
    /**
     * This constant's name differs from its resource: it holds R.array.alertPages. Search for that
     * resource name, not for k, when tracing where the array is used.
     */
    public static final int k = R.array.alertPages;
    public static final int languages = R.array.languages;
    public static final int lineNames = R.array.lineNames;
    public static final int maeLabels = R.array.maeLabels;
    public static final int maeNames = R.array.maeNames;
    public static final int paramNames = R.array.paramNames;
    public static final int periodIds = R.array.periodIds;
    public static final int periodNames = R.array.periodNames;
    public static final int priceFieldNames = R.array.priceFieldNames;
    public static final int priceSources = R.array.priceSources;
    public static final int primaryLabels = R.array.primaryLabels;
    public static final int primaryValues = R.array.primaryValues;
    public static final int rsiParameterNames = R.array.rsiParameterNames;
    public static final int rsiSeriesNames = R.array.rsiSeriesNames;
    public static final int secondaryLabels = R.array.secondaryLabels;
    public static final int secondaryValues = R.array.secondaryValues;
    public static final int sourceFieldOptions = R.array.sourceFieldOptions;
    public static final int tertiaryLabels = R.array.tertiaryLabels;
    public static final int tertiaryValues = R.array.tertiaryValues;
    public static final int timeScaleNames = R.array.timeScaleNames;
    public static final int timeScaleValues = R.array.timeScaleValues;
    public static final int timeframe_names = R.array.timeframe_names;
    public static final int timescaleLabels = R.array.timescaleLabels;
    public static final int timescaleNames = R.array.timescaleNames;
    public static final int timescaleValues = R.array.timescaleValues;
}
