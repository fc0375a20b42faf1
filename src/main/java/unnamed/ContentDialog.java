/*
 * A popup that shows one caller-supplied view in place of its item list, passing -1 as the
 * superclass's third argument.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public class ContentDialog extends MenuPopupWindow {

    public ContentDialog(Context context, View anchorview) {
        super(context, anchorview, -1);
    }

    @Override
    public void show(boolean setFillWidthOnOpen) {
        super.show(setFillWidthOnOpen);
    }

    @Override
    public void setContentView(View view) {
        // Clearing first keeps exactly one view in the container.
        this.itemContainer.removeAllViews();
        this.itemContainer.addView(view);
    }
}
