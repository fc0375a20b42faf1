/*
 * Shows a company's yearly key figures. The intent's isin and symbol drive a statement request,
 * and its JSON answer is parsed into one map of label code to value per entry. On a layout with a
 * pager, each sorted entry becomes a swipeable page. Otherwise a header row of years and a list of
 * label rows are filled in place. Every configuration change rebuilds the layout, the request and
 * its callback, and the loading view stays visible until the answer arrives.
 */
package com.veldefen.sungard.ui.companyprofile;

import com.veldefen.ui.BaseApplication;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldefen.ui.BaseActivity;
import com.veldefen.ui.views.ViewPager_;
import com.veldefen.ui.views.pagerindicator.TitlePageIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseFragment;
import unnamed.DataRequests;
import unnamed.DelegatingItem;
import unnamed.FigureRow;
import unnamed.RowItem;
import unnamed.LayoutIds;
import unnamed.QuoteListFragment;
import unnamed.RowAdapter2;
import unnamed.StatementLabels;
import unnamed.NavigationHelper;
import unnamed.ViewIds;

public class KeyFiguresActivity extends BaseActivity {

  /**
   * Read from the intent in loadContent and used only as the subject of the page-view record.
   */
  public String symbol = "";
  public View loadingView;
  /**
   * Null when the current layout has no pager view, which sends the callback down the in-place
   * table path.
   */
  public ViewPager_ pager;
  /**
   * Keys of statistics in ascending string order; this fixes the column order of the header and of
   * every row's values.
   */
  public List<String> years;
  /**
   * Replaced on each loadContent call; each callback compares itself with this field.
   */
  public DataRequests.DataCallback requestCallback;
  /**
   * Maps each entry's symbol field to its map of label code to value.
   */
  public HashMap<String, LinkedHashMap<Short, String>> statistics;
  public KeyFiguresPagerAdapter pagerAdapter;
  public ListView listView;

  @Override
  public void onConfigurationChanged(final Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Reinflates the layout and requests the data again, which makes the previous callback stale.
    loadContent();
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    loadContent();
  }

  public final DataRequests.DataCallback createRequestCallback(final Context context) {
    return new DataRequests.DataCallback() {
      @Override
      public void onResult(final DelegatingItem item) {
        // Only the response to the latest request fills the current layout.
        if (this != requestCallback) {
          return;
        }
        // The response JSON arrives as the item's title.
        statistics = parseStatistics(item.getTitle());
        years = new ArrayList<String>(statistics.keySet());
        Collections.sort(years);

        if (pager != null) {
          // The context is cast to reach its fragment manager, so it must be a BaseActivity.
          pagerAdapter = new KeyFiguresPagerAdapter(((BaseActivity) context).getSupportFragmentManager());
          pager.setAdapter(pagerAdapter);
          TitlePageIndicator indicator = (TitlePageIndicator) findViewById(ViewIds.key_fig_indicator);

          indicator.setSelectedColor(NavigationHelper.getInstance().getAccentColor());
          indicator.setTextColor(NavigationHelper.getInstance().getTextColor());
          indicator.setBackgroundColor(NavigationHelper.getInstance().getBackgroundColor());
          indicator.setSelectedBold(true);
          // Keeps the indicator on whatever page the pager already shows.
          indicator.setViewPager(pager, pager.getCurrentItem());
        } else {
          populateLayout();
        }
        // Hidden on both paths, even when parsing produced no years.
        loadingView.setVisibility(View.GONE);
      }
    };
  }

  /**
   * Malformed JSON yields an empty map. A JSONException while walking time_statistics stops the
   * loop and returns the entries parsed so far, so callers never get null.
   */
  public HashMap<String, LinkedHashMap<Short, String>> parseStatistics(final String json) {
    HashMap<String, LinkedHashMap<Short, String>> stuff = new HashMap<String, LinkedHashMap<Short, String>>();
    JSONObject jObject = null;
    try {
      jObject = new JSONObject(json);
    } catch (JSONException ignored) {
    }
    try {
      if (jObject != null) {
        JSONArray jArray = (JSONArray) jObject.get("time_statistics");
        for (int i = 0; i < jArray.length(); i++) {
          JSONObject yearlyValues = (JSONObject) jArray.get(i);
          // Entries sharing a symbol value overwrite each other, so the last one wins.
          stuff.put((String) yearlyValues.get("symbol"), parseYearValues(yearlyValues));
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return stuff;
  }

  public final void populateLayout() {
    RelativeLayout statLayout = (RelativeLayout) findViewById(ViewIds.statLayoutId);
    statLayout.setBackgroundColor(NavigationHelper.getInstance().getBackgroundColor());

    TextView text = (TextView) findViewById(ViewIds.statLabelId);
    text.setTextColor(NavigationHelper.getInstance().getTextColor());
    text.setText("In millions of USD");

    // The header gets one column per year, matching the value columns of the rows below.
    LinearLayout l = (LinearLayout) findViewById(ViewIds.yearsLayout);
    l.setBackgroundColor(NavigationHelper.getInstance().getBackgroundColor());
    for (String year : years) {
      TextView yearText = new TextView(this);
      // Zero width with weight 1 splits the row evenly among the years.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
              0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);

      yearText.setLayoutParams(params);
      yearText.setGravity(Gravity.RIGHT);
      yearText.setTextColor(NavigationHelper.getInstance().getTextColor());
      // Shows the text between the first '-' and the first '.', e.g. X-abc.Y shows abc. Without a
      // '-' it starts at index 0, and every key needs a '.' at or after that point.
      String s = year.substring(year.indexOf("-") + 1, year.indexOf("."));
      yearText.setText(s);
      l.addView(yearText);
    }

    listView = (ListView) findViewById(ViewIds.statLabelValuesId);
    // The adapter is created once per list view; updateFigureAdapter then replaces its items.
    if (listView.getAdapter() == null) {
      RowAdapter2 adapter = new RowAdapter2(this);
      listView.setAdapter(adapter);
    }

    updateFigureAdapter();
  }

  /**
   * For each label code, reads the JSON field named f plus the code, e.g. code 12 reads f12.
   * Absent fields are skipped, so the map may hold fewer codes than the label table, and it keeps
   * the table's iteration order.
   */
  public final LinkedHashMap<Short, String> parseYearValues(final JSONObject yearlyValues) {
    LinkedHashMap<Short, String> values = new LinkedHashMap<Short, String>();
    Set<Map.Entry<Short, String>> labels = StatementLabels.getLabels().entrySet();
    for (Map.Entry<Short, String> label : labels) {
      Short key = label.getKey();
      try {
        values.put(key, (String) yearlyValues.get("f" + key));
      } catch (JSONException ignored) {
      }
    }
    return values;
  }

  public class KeyFiguresPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Sized when the adapter is created, so statistics and years must already be set. Their sizes
     * match because years is built from the keys of statistics.
     */
    public BaseFragment pages[] = new BaseFragment[statistics.size()];

    public KeyFiguresPagerAdapter(FragmentManager fm) {
      super(fm);
      for (int i = 0; i < years.size(); i++) {
        // One page per year in sorted order, each given that year's values.
        QuoteListFragment quotes = new QuoteListFragment(years.get(i), statistics.get(years.get(i)));
        pages[i] = quotes;
      }
    }

    @Override
    public int getCount() {
      return pages.length;
    }

    @Override
    public CharSequence getPageTitle(final int position) {
      return pages[position].getTagOrEmpty();
    }

    @Override
    public Fragment getItem(final int i) {
      return pages[i];
    }
  }

  public void requestQuote() {
    // The page view is counted for the statistics upload, category 15 with the symbol as its
    // subject.
    BaseApplication.statistics.addRecord((short) 15, symbol);
  }

  public final void loadContent() {
    Intent intent = getIntent();
    String isin = intent.getStringExtra("isin");
    symbol = intent.getStringExtra("symbol");

    String statementRequest = StatementLabels.buildStatementRequest(isin, true, true);
    requestCallback = createRequestCallback(this);
    DataRequests.request(requestCallback, isin, statementRequest);

    setContentView(LayoutIds.activity_key_figures);
    pager = (ViewPager_) findViewById(ViewIds.key_fig_pager);

    loadingView = ((ViewStub) findViewById(ViewIds.stat_loading_view_stub)).inflate();
    loadingView.setBackgroundColor(NavigationHelper.getInstance().getBackgroundColor());
    loadingView.setVisibility(View.VISIBLE);

    requestQuote();
  }

  /**
   * Builds one row per entry in the label table, with one value per year in the order of years. A
   * year that lacks the code contributes null.
   */
  public final void updateFigureAdapter() {
    List<RowItem> adapterList = new ArrayList<RowItem>();
    Set<Map.Entry<Short, String>> labelSet = StatementLabels.getLabels().entrySet();
    for (Map.Entry<Short, String> entry : labelSet) {
      // Each label text must contain a '|'. The parts before and after it become the row's two
      // captions, e.g. A|B gives A and B.
      String[] labels = entry.getValue().split("\\|");
      LinkedList<String> valueList = new LinkedList<String>();
      for (int i = 0; i < years.size(); i++) {
        valueList.add(statistics.get(years.get(i)).get(entry.getKey()));
      }
      adapterList.add(new FigureRow(labels[0], labels[1], valueList));
    }
    //Update adapter
    RowAdapter2 adapter = (RowAdapter2) listView.getAdapter();
    adapter.setItems(adapterList);
    adapter.notifyDataSetChanged();
  }
}
