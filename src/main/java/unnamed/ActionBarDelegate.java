/*
 * Abstract contract for driving an action bar: setting its icon, tabs, custom view and display
 * options, a home-click interceptor, and a title and subtitle given either as text or as a
 * resource id, plus a reset. Subclasses supply all behaviour, and no state is held here.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import com.veldefen.ui.actionbar.ActionBarView;

import java.util.List;

public abstract class ActionBarDelegate
{
    public static class ActionBarLayoutParams extends FrameLayout.LayoutParams
    {
        protected ActionBarLayoutParams ()
        {
            // Starts at zero width and zero height. The protected constructor limits creation to
            // subclasses and code in the same package.
            super (0, 0);
        }
    }

    public abstract void setIcon (Drawable icon);

    public abstract void setTabs (List<MenuItem2> tabs);

    public abstract void setCustomView (View view);

    public abstract void setDisplayOptions (int options);

    public abstract void setOnMenuListener (ActionBarView.HomeClickInterceptor listener);

    public abstract void reset ();

    public abstract void setTitle (CharSequence title);

    public abstract void setTitleRes (int resource);

    public abstract void setSubtitle (CharSequence subtitle);

    public abstract void setSubtitleRes (int resource);
}
