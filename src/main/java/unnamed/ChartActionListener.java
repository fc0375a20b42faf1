package unnamed;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.veldefen.ui.fullquote.FullQuoteActivity;

/**
 * The full quote's "chart" entry. With a chart on the screen it is expanded to full screen or
 * collapsed again; otherwise the full quote's pager turns to its chart page, if it has one.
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
        if (!(activity instanceof FullQuoteActivity)) {
            return;
        }
        QuotePagerFragment content = FullQuoteActivity.getContentFragment((FullQuoteActivity) activity);
        if (content == null || content.pager == null) {
            return;
        }
        PagerAdapter pages = content.pager.getAdapter();
        for (int i = 0; pages instanceof QuotePagerAdapter && i < pages.getCount(); i++) {
            if (((QuotePagerAdapter) pages).getItem(i) instanceof ChartFragment) {
                content.pager.setCurrentItem(i);
                return;
            }
        }
    }
}
