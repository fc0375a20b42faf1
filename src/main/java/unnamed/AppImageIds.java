/*
 * Copies view ids from the generated R.id class into constants of this package, so that code here
 * reads them through AppImageIds without importing the application's R. Each constant holds the
 * R.id field of the same name.
 */
package unnamed;

import com.sungard.R;

/**
 * Ids of the views of the news search rows and estimate rows that callers read by name.
 */
public final class AppImageIds {
    public static final int contentLayout = R.id.contentLayout;
    public static final int countriesRow = R.id.countriesRow;
    public static final int currenciesRow = R.id.currenciesRow;
    public static final int headerLabel = R.id.headerLabel;
    public static final int headerLayout = R.id.headerLayout;
    public static final int headerValue = R.id.headerValue;
    public static final int label1 = R.id.label1;
    public static final int label2 = R.id.label2;
    public static final int newsSearchLayout = R.id.newsSearchLayout;
    public static final int rowValue = R.id.rowValue;
    public static final int subjectsRow = R.id.subjectsRow;
    public static final int symbolsRow = R.id.symbolsRow;
    public static final int titleLayout = R.id.titleLayout;
    public static final int value1 = R.id.value1;
    public static final int value2 = R.id.value2;
}
