/*
 * Builds a MarketRequest from the column specs stored by UserListBase under its prefix. Each
 * stored item becomes one saveQuoteList call, in stored order, with the same title, name, callback
 * and account for every item.
 */
package unnamed;

import android.content.Context;

import java.util.List;

/**
 * Stored user list of market ids.
 */
public class UserListStore extends UserListBase {

  public UserListStore(Context context, String lookup) {
    super(context, lookup, "user_list_browser_");
  }

  public MarketRequest buildMarketRequest(String dataTitle, String dataName, ClientCallback clientCallback,
                                          AccountInfo account) {
    // An empty store gives a MarketRequest with no quote lists.
    List<ColumnSpec> columnItems = loadItems();
    MarketRequest req = new MarketRequest();

    for (int idx = 0; idx < columnItems.size(); idx++) {
      ColumnSpec item = columnItems.get(idx);
      req.saveQuoteList(item.getTitle(), item.getKey(), item.getCodes(), dataTitle, dataName, clientCallback, account);
    }

    return req;
  }

  @Override
  public String getStorageKey() {
    return "marketsIds";
  }

}
