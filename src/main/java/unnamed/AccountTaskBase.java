/*
 * A save-workspace task tied to one quote item. It passes the item's provider parent to the
 * superclass, skips that provider's own group, and reports the result to onFinished together with
 * the item.
 */
package unnamed;

import android.app.Activity;

public abstract class AccountTaskBase extends SaveWorkspaceTask {

    private final QuoteItem quoteItem;

    public AccountTaskBase(Activity activity, String title, QuoteItem quoteItem) {
        super(activity, 0, title, quoteItem.getProvider().getParent(), null);
        this.quoteItem = quoteItem;
    }

    @Override
    public final void onPreExecute() {

    }

    @Override
    public boolean shouldInclude(SectionGroup tf) {
        // A group is left out only when its code equals the quote item's provider code.
        return !quoteItem.getProvider().getCode().equals(tf.getCode());
    }

    @Override
    public final void onPostExecute(Exception exception, Void feedbackSent) {
        onFinished(exception, quoteItem, success);
    }

    public abstract void onFinished(Exception exception, QuoteItem item, Boolean success);
}
