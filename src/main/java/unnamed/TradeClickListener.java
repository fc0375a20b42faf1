package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

/**
 * Provides an implementation for the onClick event inside the quote client activities.
 * <p/>
 * Opens the alert editor for the quote item.
 */
public class TradeClickListener implements View.OnClickListener {
    
    public final QuoteItem2 quoteItem;
    
    public final Activity activity;
    
    public TradeClickListener(Activity activity, QuoteItem2 quoteItem) {
        this.activity = activity;
        this.quoteItem = quoteItem;
    }
    
    /**
     * Shows a message to guest users; otherwise opens the alert editor for the quote item.
     *
     * @param v
     *         the view to be clicked.
     */
    @Override
    public void onClick(View v) {
        // Guests only get a long toast and the editor is not opened.
        if (AppContext.getInstance().isGuest()) {
            Toast.makeText(activity, activity.getResources().getString(ResourceIds.NOT_LOGGED_IN_MESSAGE), Toast.LENGTH_LONG).show();
            return;
        }
        // Both trailing arguments are passed as null.
        NavigationHelper.openAlertEditor(quoteItem, activity, null, null);
    }
}
