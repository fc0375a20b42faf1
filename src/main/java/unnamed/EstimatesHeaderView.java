/*
 * Builds an estimates table header and list for one period tab and attaches them to a given
 * container. The constructor stores the tab settings, inflates and styles the header, takes the
 * first section from the app settings as the row source, then fills the list. inflateHeader must
 * run before refreshAdapter, because it sets listView and installs the adapter that refreshAdapter
 * casts to ItemAdapter2. Both methods call getHeaderTitle, so tabType and periodLabel must be set
 * first. Colors and theme are read from NavigationHelper's settings holder on each use.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldefen.sungard.ui.estimates.ViewPagerTabType;
import com.veldefen.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class EstimatesHeaderView {
    public Context context;
    public Section dataSource;
    public LayoutInflater inflater;
    public View rootView;
    public ViewGroup container;
    public String periodLabel;
    public ListView listView;
    public ViewPagerTabType tabType;
    /**
     * Maps a row name to its list of symbols. A name with no entry gives that row a null list.
     */
    public HashMap<String, LinkedList<String>> symbolsByCurrency;
    public boolean hideDivider;

    public EstimatesHeaderView(Context ctx, ViewGroup root, String currency,
                               ViewPagerTabType tabType, String periodLabel,
                               HashMap<String, LinkedList<String>> symbolsByCurrency,
                               boolean hideDivider, String rptCurrency, String tradingCurrency) {
        this.context = ctx;
        this.container = root;
        this.periodLabel = periodLabel;
        this.tabType = tabType;
        this.symbolsByCurrency = symbolsByCurrency;
        this.hideDivider = hideDivider;
        // Runs after tabType and periodLabel are assigned, because the header text is built from
        // them.
        inflateHeader(rptCurrency, tradingCurrency);
        // ctx must be a BaseActivity, or the cast throws ClassCastException. An empty section list
        // makes get(0) throw IndexOutOfBoundsException.
        dataSource = ((BaseActivity) ctx).getBaseApplication().getCore().getSettings().getSections().get(0);
        refreshAdapter();
    }

    /**
     * Builds the period title from tabType. Quarter tabs prefix the label, so Q2 with label "FY"
     * gives "Q2 FY". The annual tab and Y1 to Y4 show the label alone. Any other constant gives an
     * empty string, and a null tabType throws NullPointerException at the switch.
     */
    public final String getHeaderTitle() {
        switch (tabType) {
            case ANNUAL:
                return periodLabel;
            case Q1:
                return "Q1 " + periodLabel;
            case Q2:
                return "Q2 " + periodLabel;
            case Q3:
                return "Q3 " + periodLabel;
            case Q4:
                return "Q4 " + periodLabel;
            case Y1:
            case Y2:
            case Y3:
            case Y4:
                return periodLabel;
            default:
                return "";
        }
    }

    public final void inflateHeader(String rptCurrency, String tradingCurrency) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false so the layout params come from container. The view is
        // then added to container explicitly at the end of this method.
        rootView = inflater.inflate(LayoutIds.estimatesHeader,
                container, false);
        RelativeLayout rl = (RelativeLayout) rootView.findViewById(DrawableIds.headerLayout);
        rl.setBackgroundColor(NavigationHelper.getSettingsHolder().getConfiguredIconColor());
        TextView reportingCurrency = (TextView) rootView.findViewById(DrawableIds.reportingCurrencyText);
        reportingCurrency.setTypeface(Typeface.DEFAULT_BOLD);
        reportingCurrency.setTextColor(NavigationHelper.getSettingsHolder().getTextColor());
        reportingCurrency.setText("Estimates Cur " + rptCurrency);
        LinearLayout headerLayout = (LinearLayout) rootView.findViewById(DrawableIds.columnsLayout);
        headerLayout.setBackgroundColor(NavigationHelper.getSettingsHolder().getConfiguredIconColor());
        TextView tradingCurrencyTextView = (TextView) rootView.findViewById(DrawableIds.tradingCurrencyText);
        tradingCurrencyTextView.setTypeface(Typeface.DEFAULT_BOLD);
        tradingCurrencyTextView.setTextColor(NavigationHelper.getSettingsHolder().getTextColor());
        // A null or "N/A" trading currency falls back to the reporting one: reporting "EUR" with
        // "N/A" shows "Trading Cur EUR".
        tradingCurrencyTextView.setText("Trading Cur " + (tradingCurrency == null || "N/A".equals(tradingCurrency) ? rptCurrency : tradingCurrency));
        TextView quarterText = (TextView) rootView.findViewById(DrawableIds.periodText);
        // Theme types other than 0 use the settings background. Theme type 0 uses white, except a
        // theme named "White", which gets black with white text. A null theme name throws
        // NullPointerException.
        quarterText.setTextColor(NavigationHelper.getSettingsHolder().getTextColor());
        if (NavigationHelper.getSettingsHolder().getThemeType() != 0)
            quarterText.setBackgroundColor(NavigationHelper.getSettingsHolder().getConfiguredIconColor());
        else if (!NavigationHelper.getSettingsHolder().getName().equals("White"))
            quarterText.setBackgroundColor(Color.WHITE);
        else {
            quarterText.setBackgroundColor(Color.BLACK);
            quarterText.setTextColor(Color.WHITE);
        }
        quarterText.setTypeface(Typeface.DEFAULT_BOLD);
        quarterText.setText(getHeaderTitle());
        View dividerUp = rootView.findViewById(DrawableIds.dividerUp);
        dividerUp.setBackgroundColor(NavigationHelper.getSettingsHolder().getDividerColor());
        if (hideDivider)
            dividerUp.setVisibility(View.GONE);
        TextView valueText = new TextView(context);
        // Zero width with weight 1 makes the Value and Estimate columns share the leftover width
        // of the row equally.
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        valueText.setLayoutParams(params);
        valueText.setGravity(Gravity.RIGHT);
        valueText.setTextColor(NavigationHelper.getSettingsHolder().getTextColor());
        valueText.setTypeface(Typeface.DEFAULT_BOLD);
        valueText.setText("Value");
        headerLayout.addView(valueText);
        TextView estimateText = new TextView(context);
        LinearLayout.LayoutParams params2 =
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        estimateText.setLayoutParams(params2);
        estimateText.setGravity(Gravity.RIGHT);
        estimateText.setTextColor(NavigationHelper.getSettingsHolder().getTextColor());
        estimateText.setTypeface(Typeface.DEFAULT_BOLD);
        estimateText.setText("Estimate");
        headerLayout.addView(estimateText);
        listView = (ListView) rootView.findViewById(DrawableIds.estimatesList);
        // Creates the adapter only when the list has none, so refreshAdapter finds an adapter to
        // fill.
        if (listView.getAdapter() == null) {
            ItemAdapter2 adapter = new ItemAdapter2(context);            
            listView.setAdapter(adapter);
        }
        rootView.setBackgroundColor(NavigationHelper.getSettingsHolder().getConfiguredIconColor());
        container.addView(rootView);
    }

    /**
     * Rebuilds the rows from dataSource: one RowItem per row, carrying the row's name, the current
     * header title and the symbols mapped to that name. The new items replace the adapter's
     * content before the list is resized.
     */
    public final void refreshAdapter(){
        List<RowItem> symbols = new ArrayList<RowItem>();
        List<EstimateRow> items = dataSource.getRows();
        for (int i = 0; i < items.size(); i++) {
            EstimateRow item = items.get(i);
            LinkedList<String> rics = symbolsByCurrency.get(item.getName());
            symbols.add(new RowItem(item.getName(), getHeaderTitle(),rics));
        }
        ItemAdapter2 a = (ItemAdapter2) listView.getAdapter();
        a.setItems(symbols);
        a.notifyDataSetChanged();
        // The table stands in the page's ScrollView, where a list is one row high: it takes the
        // height of all its rows.
        int height = 0;
        for (int i = 0; i < a.getCount(); i++) {
            // A null convertView makes the adapter build a fresh view, which is measured with no
            // size limit to get its natural height.
            View row = a.getView(i, null, listView);
            row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // Each row adds its own height plus one divider: three rows of 40 pixels with a
            // 1-pixel divider give 123.
            height += row.getMeasuredHeight() + listView.getDividerHeight();
        }
        listView.getLayoutParams().height = height;
    }



}
