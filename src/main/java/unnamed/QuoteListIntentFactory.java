/*
 * Builds the intent that opens an online workspace's full quote list from a clicked quote. It
 * passes the selected tab's code, its parent's name and expandable flag, the fragment's indexKey
 * argument and the clicked item's index.
 */
package unnamed;

import android.content.Intent;

import com.veldefen.sungard.ui.online.workspaces.OnlineWorkspaceFullQuoteListActivity;

public class QuoteListIntentFactory extends ScreenFragment {
  @Override
  public RequestParams getRequest()
  {
    return (RequestParams)super.getRequest();
  }

  @Override
  public Intent createIntent(BaseRequest baseRequest, QuoteItem2 quoteItem, int clickedIndex)
  {
    // This is -1 when the fragment was created without indexKey.
    int itemPosition = getArguments().getInt("indexKey", -1);

    SectionGroup selectedTab = getRequest().getSectionGroup();

    Intent i = new Intent(getActivity(), OnlineWorkspaceFullQuoteListActivity.class);

    i.putExtra("quoteListCode", selectedTab.getCode());
    i.putExtra("parentQuoteListCode", selectedTab.getParent().getName());
    i.putExtra("IsSuperUserQuoteList", selectedTab.getParent().isExpandable());
    i.putExtra("itemPosition", itemPosition);
    i.putExtra("itemPos", quoteItem.getIndex());

    return i;
  }
}
