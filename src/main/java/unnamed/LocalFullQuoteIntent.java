/*
 * Builds the Intent that opens LocalFullQuoteActivity from this fragment's activity, passing the
 * routing request's workspace name and the item's index as extras.
 */
package unnamed;

import android.content.Intent;

import com.veldefen.ui.quotelist.local.LocalFullQuoteActivity;

public final class LocalFullQuoteIntent extends ScreenFragment {
    @Override
    public Intent createIntent(BaseRequest routing, QuoteItem2 item2, int index) {
        Intent intent = new Intent(this.getActivity(), LocalFullQuoteActivity.class);
        intent.putExtra("WORKSPACE_NAME", routing.getWorkspaceName());
        intent.putExtra("itemId", item2.getIndex());
        return intent;
    }
}
