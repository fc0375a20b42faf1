/*
 * Feeds a paged news list view. setItems copies incoming items until the current page's capacity
 * or the page limit is reached, and appends a placeholder row when the count is a whole number of
 * pages below the limit. getView draws that placeholder as a centered load-more or loading row. It
 * draws real items with title, date and source, using per-source settings to align and color them.
 * The constructor sets itself as the list view's adapter, and the list view's loading state
 * decides whether items gets a fresh list and whether the input list is emptied.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.news.NewsListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * News list adapter
 */
public class NewsListAdapter extends BaseAdapter {

  public NewsListView listView;
  public int layoutResId;

  public int pageNumber; // Current page number
  public int pageSize; // Items per page

  public LayoutInflater inflater;

  public List<NewsItem2> items;

  public boolean showLoadMore;

  public String loadingText;

  public int pageLimit; // Maximum number of items shown

  /**
   * When false, applyRowBackground leaves row backgrounds unchanged.
   */
  public boolean alternateRows = true;

  public NewsListAdapter(Context context, int layoutId, NewsListView listView, int pageLimit) {
    items = new ArrayList<NewsItem2>();

    // Overwritten by the constructor argument further down, so only the argument's limit takes
    // effect.
    this.pageLimit = AppContext.getInstance().getSettings().getNewsSettings().getPageLimit();

    pageSize = AppContext.getInstance().getSettings().getNewsSettings().getPageSize();

    pageNumber = 1;

    showLoadMore = true;

    NavigationHelper.getSettingsHolder().getEvenRowColor();
    this.listView = listView;
    // Assigns the list view's adapter field directly; setItems and getView later read back its
    // isLoading and isMoreAvailable.
    this.listView.adapter = this;
    this.pageLimit = pageLimit;
    inflater = LayoutInflater.from(context);
    loadingText = context.getResources().getString(ResourceIds.loading);
    this.layoutResId = layoutId;
    DrawableUtils.applyStyle(this.listView);
  }

  @Override
  public NewsItem2 getItem(int position) {
    return items.get(position);
  }

  public void setItems(List<NewsItem2> l) {
    int i = 0;

    if (!listView.isLoading()) {
      items = new ArrayList<NewsItem2>();
    }

    // Remove "loading" item
    if (items.size() > 1) {
      NewsItem2 last = items.get(items.size() - 1);
      if (last.placeholder) {
        items.remove(last);
      }
    }

    items.clear();

    // Do not add more items than recommended
    for (NewsItem2 item : l) {
      i++;

      items.add(item);

      // Stops at the current page's capacity; page 2 with a page size of 20 keeps at most 40
      // items.
      if (i == pageNumber * pageSize) {
        break;
      }

      // Also stops at pageLimit, so with a limit of 30 the same call keeps only 30.
      if (i == pageLimit) {
        break;
      }
    }

    int itemsSize = items.size();

    // Add "loading" item
    if (itemsSize != 0 && itemsSize % pageSize == 0 && itemsSize < pageLimit && showLoadMore) {
      // Added only when the count is a whole number of pages, below the limit, and load-more is
      // on: 40 items with a page size of 20 and a limit of 100 get one, and 35 items do not.
      items.add(new NewsItem2(null));
    }

    if (listView.isLoading()) {
      // Empties the caller's list only while loading, after its items have been copied.
      l.clear();
    }
    notifyDataSetChanged();
  }

  public void applyRowBackground(int position, View row) {
    if (row == null) {
      return;
    }

    if (!alternateRows) {
      return;
    }

    if (position % 2 == 0) {
      row.setBackgroundColor(NavigationHelper.getSettingsHolder().getEvenRowColor());
    } else {
      row.setBackgroundColor(NavigationHelper.getSettingsHolder().getOddRowColor());
    }
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public long getItemId(int position) {
    // Every row reports id 0, so ids do not tell rows apart.
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View row;
    ViewHolder holder = null;

    row = convertView;

    NewsItem2 item = items.get(position);

    // A new row is inflated and styled once; recycled rows reuse the holder stored in their tag,
    // so the typefaces set here carry over.
    if (row == null) {
      row = inflater.inflate(layoutResId, null);

      holder = new ViewHolder();

      holder.titleView = (TextView) row.findViewById(ViewIds.news_title);
      holder.dateView = (TextView) row.findViewById(ViewIds.news_date);
      holder.sourceView = (TextView) row.findViewById(ViewIds.news_source);

      if (holder.dateView != null) {
        holder.dateView.setTextColor(NavigationHelper.getSettingsHolder().getSecondaryTextColor());
        if (BaseApplication.typefaceRegular != null) {
          holder.dateView.setTypeface(BaseApplication.typefaceRegular);
        }
      }

      if (holder.sourceView != null) {
        holder.sourceView.setTextColor(NavigationHelper.getSettingsHolder().getSecondaryTextColor());
        if (BaseApplication.typefaceRegular != null) {
          holder.sourceView.setTypeface(BaseApplication.typefaceRegular);
        }
      }

      // The title view must exist in the layout; the date and source views are optional and are
      // checked for null wherever they are used.
      holder.titleView.setTextColor(NavigationHelper.getSettingsHolder().getTextColor());
      if (BaseApplication.typefaceBold != null) {
        holder.titleView.setTypeface(BaseApplication.typefaceBold);
      }

      row.setTag(holder);
    } else {
      holder = (ViewHolder) row.getTag();
    }

    if (item.placeholder) {
      // Load more
      if (listView.isMoreAvailable()) {
        // Shows the load-more text when more is available, and otherwise the loading text read in
        // the constructor.
        holder.titleView.setText(ResourceIds.load_more);
      } else {
        holder.titleView.setText(loadingText);
      }

      if (holder.dateView != null) {
        holder.dateView.setText("");
      }

      if (holder.sourceView != null) {
        holder.sourceView.setText("");
      }

      // A recycled row keeps this centering until a real item resets the gravity in the else
      // branch.
      holder.titleView.setGravity(Gravity.CENTER);

      // Placeholder rows get a transparent background instead of the alternating colors.
      row.setBackgroundColor(BaseApplication.resources.getColor(android.R.color.transparent));
    } else {
      // -> Obtain source ID

      String sourceId = item.getSource();

      // Identify id of the source.  
      if (sourceId.contains("#")) {

        // Cuts from '#' up to the first '|', so ab#x|y becomes ab|y; the id must also contain '|',
        // otherwise indexOf returns -1 and substring throws.
        sourceId = sourceId.substring(0, sourceId.indexOf('#')) + sourceId.substring(sourceId.indexOf('|'));
      }

      // Drop an embedded JSON block, prefixing the id with its "source" value
      int index = sourceId.indexOf("{");
      int endIndex = sourceId.lastIndexOf("}");

      // Adding one turns a missing '}' (-1) into 0, which the check below treats as no closing
      // brace.
      endIndex += 1;

      String source = null;

      if (index != -1 && endIndex != 0) {
        try {
          // Parses the text from the first '{' to the last '}'; if it does not parse or has no
          // source key, getString or the constructor throws and source stays null.
          JSONObject json = new JSONObject(sourceId.substring(index, endIndex));
          source = json.getString("source");
        } catch (JSONException e) {
          //Cannot parse JSON
        }

        if (source != null) {
          // With a parsed source, a{"source":"s"}b becomes sab; without one it becomes ab.
          sourceId = source + sourceId.substring(0, index) + sourceId.substring(endIndex, sourceId.length());
        } else {
          sourceId = sourceId.substring(0, index) + sourceId.substring(endIndex, sourceId.length());
        }
      }

      // The cleaned id is the key for both this config lookup and the source-name lookup below.
      ItemConfig config = AppContext.getInstance().getConfig(sourceId);

      // Pinned sources are right-aligned; other and unknown sources are left-aligned.
      if (config != null && config.isPinned()) {
        holder.titleView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
      } else {
        holder.titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
      }

      holder.titleView.setText(Html.fromHtml(item.getTitle()));

      if (holder.dateView != null) {
        holder.dateView.setText(item.formatDate("dd.MMM yyyy kk:mm:ss"));


        // Enabled sources get the highlight color; other and unknown sources get the secondary
        // color.
        if (config != null && config.isEnabled()) {
          holder.dateView.setTextColor(NavigationHelper.getSettingsHolder().getHighlightTextColor());
        } else {
          holder.dateView.setTextColor(NavigationHelper.getSettingsHolder().getSecondaryTextColor());
        }
      }

      if (holder.sourceView != null) {
        holder.sourceView.setText((CharSequence) AppContext.getInstance().getNewsData().getSourceNames().get(sourceId));

        if (config != null && config.isEnabled()) {
          holder.sourceView.setTextColor(NavigationHelper.getSettingsHolder().getHighlightTextColor());
        } else {
          holder.sourceView.setTextColor(NavigationHelper.getSettingsHolder().getSecondaryTextColor());
        }

        if (config != null && config.isPinned()) {
          holder.sourceView.setGravity(Gravity.RIGHT);
        } else {
          holder.sourceView.setGravity(Gravity.LEFT);
        }
      }

      // Only real items get alternating colors, chosen by whether the position is even or odd.
      applyRowBackground(position, row);
    }

    return row;
  }


  public static class ViewHolder {
    public TextView titleView;
    public TextView dateView;
    public TextView sourceView;
  }

  @Override
  public void notifyDataSetChanged() {
    super.notifyDataSetChanged();
  }
}
