/*
 * Click handler that opens the alert manager for one filter item, unless the app context is
 * restricted, in which case it shows a long toast with the restricted message instead.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

public class FilterAlertClickListener implements View.OnClickListener {
    public final Activity activity;
    public final QuoteItem2 filter;


    public FilterAlertClickListener(Activity activity, QuoteItem2 filter) {
        this.activity = activity;
        this.filter = filter;
    }

    @Override
    public void onClick(View v) {
        if (AppContext.getInstance().isRestricted()) {
            Toast.makeText(activity, activity.getResources().getString(ResourceIds.restrictedMessage), Toast.LENGTH_LONG).show();
            return;
        }
        NavigationHelper.openAlertManager(activity, filter, "com.veldefen.alert.FILTER_ALERT");
    }
}
