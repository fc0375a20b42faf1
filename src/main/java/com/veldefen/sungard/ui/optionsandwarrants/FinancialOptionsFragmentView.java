/*
 * A header and pager layout for the options screen: four text views for symbol, time, call and put
 * values above a pager whose pages are tracked by a title indicator. onFinishInflate looks up and
 * themes the views, so the fields stay null until inflation completes. The fragment then drives
 * the view through setHeader, setPageAdapter and getAdapter.
 */
package com.veldefen.sungard.ui.optionsandwarrants;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldefen.ui.views.ViewPager_;
import com.veldefen.ui.views.pagerindicator.TitlePageIndicator;

import unnamed.ColorTheme;
import unnamed.NavigationHelper;
import unnamed.SourcePagerAdapter;
import unnamed.ThemeHelper;
import unnamed.ViewIds;

public class FinancialOptionsFragmentView extends RelativeLayout {
    public TextView symbolText;
    public TextView timeText;
    public TextView callText;
    public TextView putText;
    /**
     * Read in bindViews; it supplies the label text colour.
     */
    public ColorTheme theme;
    public ViewPager_ pager;

    /**
     * Every constructor takes an AttributeSet, so the view is built by inflating layout XML, which
     * is what triggers onFinishInflate.
     */
    public FinancialOptionsFragmentView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public FinancialOptionsFragmentView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FinancialOptionsFragmentView(final Context context, final AttributeSet attrs, final int defStyleAttr,
            final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns null before any adapter is set and after setPageAdapter(null). The fragment uses
     * that null to decide whether to build pages, so the pager must already be bound.
     */
    public SourcePagerAdapter getAdapter() {
        return (SourcePagerAdapter) pager.getAdapter();
    }

    public final void bindViews() {
        theme = NavigationHelper.getSettingsHolder();

        // Value views are kept in fields for setHeader. The label views between them are only
        // restyled and coloured with theme.getTimeFontColor.
        symbolText = findText(ViewIds.financialOptions_tvSymbol);
        applyThemeColor(ViewIds.financialOptions_tvTimestamp);
        timeText = findText(ViewIds.financialOptions_tvVolume);
        applyThemeColor(ViewIds.financialOptions_tvChange);
        callText = findText(ViewIds.financialOptions_tvChangePercent);
        applyThemeColor(ViewIds.financialOptions_tvLast);
        putText = findText(ViewIds.financialOptions_tvAsk);
        pager = (ViewPager_) findViewById(ViewIds.financialOptions_vpPager);
    }

    /**
     * The colour is set after ThemeHelper styles the view, so the theme's time colour wins over
     * any colour the styling set.
     */
    public final void applyThemeColor(final int labelId) {
        final TextView textView = (TextView) findViewById(labelId);
        ThemeHelper.applyThemeText(textView);
        textView.setTextColor(theme.getTimeFontColor());
    }

    public final TextView findText(final int barId) {
        final TextView text = (TextView) findViewById(barId);
        ThemeHelper.applyThemeText(text);
        return text;
    }

    /**
     * The indicator is rebound on every call, including the call with a null adapter from onPause.
     */
    public void setPageAdapter(final SourcePagerAdapter pageAdapter) {
        pager.setAdapter(pageAdapter);
        final TitlePageIndicator indicator = (TitlePageIndicator) findViewById(ViewIds.financialOptions_tpi);
        indicator.setViewPager(pager);
    }

    public void setHeader(final String symbol, final String time, final String call, final String put) {
        symbolText.setText(symbol);
        timeText.setText(time);
        callText.setText(call);
        putText.setText(put);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }
}
