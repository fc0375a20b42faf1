/*
 * Forwards action bar calls to one ActionBarView given at construction, so callers of the
 * ActionBarDelegate API drive that view; each override is a single call on it.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.veldefen.ui.actionbar.ActionBarView;

import java.util.List;

public class ActionBarDelegate2 extends ActionBarDelegate {
    /**
     * Set once and never null, as the constructor checks; every method depends on it.
     */
    public final ActionBarView actionBarView;

    /**
     * Rejects null right away, so a missing view fails here rather than on the first forwarded
     * call.
     */
    public ActionBarDelegate2(ActionBarView actionBarView) {
        if (actionBarView == null) {
            throw new NullPointerException("The action bar view cannot be null.");
        }
        this.actionBarView = actionBarView;
    }

    @Override
    public void setDisplayOptions(int options) {
        actionBarView.setDisplayOptions(options);
    }

    @Override
    public void reset() {
        // Resetting only hides the view; display options, texts and items set before are not
        // cleared here.
        actionBarView.hide();
    }

    @Override
    public void setOnMenuListener(ActionBarView.HomeClickInterceptor listener) {
        actionBarView.setClickInterceptor(listener);
    }

    @Override
    public void setTitle(CharSequence title) {
        actionBarView.setSubtitle(title);
    }

    @Override
    public void setTitleRes(int resId) { actionBarView.setSubtitle(resId); }

    @Override
    public void setSubtitle(CharSequence value) {
        actionBarView.setTitle(value);
    }

    @Override
    public void setSubtitleRes(int value) {
        actionBarView.setTitle(value);
    }

    @Override
    public void setCustomView(View customView)
    {
        actionBarView.setCustomView(customView);
    }

    @Override
    public void setIcon(Drawable icon) {
        // The icon is shown through the view's logo slot.
        actionBarView.setLogo(icon);
    }

    @Override
    public void setTabs(List<MenuItem2> items) {
        // Tabs are handed to the view as its item list.
        actionBarView.setItems(items);
    }
}
