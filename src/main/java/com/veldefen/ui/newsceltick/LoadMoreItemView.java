/*
 * A list footer row 48 dp high that shows centred bold text, switched between the loading and
 * "load more" strings. Every constructor builds the same child TextView through initViews, and the
 * row starts in the loading state.
 */
package com.veldefen.ui.newsceltick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veldefen.ui.BaseApplication;

import unnamed.ResourceIds;
import unnamed.ThemeHelper;

public class LoadMoreItemView extends FrameLayout {
    public TextView messageView;

    public LoadMoreItemView(Context context) {
        super(context);
        initViews();
    }

    public LoadMoreItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LoadMoreItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public LoadMoreItemView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initViews();
    }

    /**
     * Called by each constructor, so the row is built the same way whether it is created in code
     * or from XML attributes.
     */
    public final void initViews() {
        Context context = getContext();
        messageView = new TextView(context);
        messageView.setText(ResourceIds.loading);
        messageView.setGravity(Gravity.CENTER);
        ThemeHelper.applyThemeBoldText(messageView);
        // AbsListView.LayoutParams because the row is meant to sit inside a list; for example, a
        // density of 3.0 gives a height of 144 px.
        setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (BaseApplication.density * 48.0F)));
        setForegroundGravity(Gravity.CENTER_HORIZONTAL);
        FrameLayout.LayoutParams
                messageLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centres the text block within the row, while setGravity above centres the text inside
        // the TextView.
        messageLp.gravity = Gravity.CENTER;
        addView(messageView, messageLp);
    }

    /**
     * Shown while no load is running, inviting the next page.
     */
    public void showIdleState() {
        messageView.setText(ResourceIds.loadMore);
    }

    /**
     * Puts the row back to the text it had when built.
     */
    public void showLoadingState() {
        messageView.setText(ResourceIds.loading);
    }

}
