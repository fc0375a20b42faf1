/*
 * Lays out an indeterminate spinner and a message side by side, both sized to their content and
 * centered vertically in the row.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a message beside it, shown while a list loads.
 */
public class LoadingView extends LinearLayout {
    public final TextView messageView;

    public LoadingView(Context context, String message) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        ProgressBar progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        messageView = new TextView(context);
        messageView.setText(message);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Ten density-independent pixels turned into pixels: density 2.0 gives a 20 px gap, and
        // the cast truncates, so 1.5 gives 15.
        lp.leftMargin = (int) (10 * context.getResources().getDisplayMetrics().density);
        addView(messageView, lp);
    }
}
