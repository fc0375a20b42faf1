package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * The full quote's "chart" entry: shows the quote's chart full screen. With a chart on the screen
 * it is expanded or collapsed in place; otherwise the screen is opened again with the chart
 * forced open.
 */
public class ChartActionListener implements View.OnClickListener {

    public final Activity activity;
    public final QuoteItem2 quote;
    public final ChartFragment chartFragment;

    public ChartActionListener(Activity activity, QuoteItem2 quote, ChartFragment chartFragment) {
        this.activity = activity;
        this.quote = quote;
        this.chartFragment = chartFragment;
    }

    @Override
    public void onClick(View view) {
        if (chartFragment != null) {
            chartFragment.toggleFullScreen();
            return;
        }
        Intent intent = new Intent(activity.getIntent());
        intent.putExtra("com.veldefen.force_chart_expanded", true);
        activity.startActivity(intent);
    }
}
