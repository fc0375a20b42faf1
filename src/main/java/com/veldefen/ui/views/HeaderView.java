/*
 * A header bar that stacks icon buttons from both edges. Right buttons chain leftwards from the
 * right edge, and left buttons chain rightwards. Each side keeps its last button as the anchor for
 * the next one. Both sides draw ids from one shared counter. Tint and background colours are read
 * from the settings when the view is created and applied to each new icon.
 */
package com.veldefen.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import unnamed.DrawableUtils;
import unnamed.LayoutIds3;
import unnamed.NavigationHelper;

/**
 * View for action header menus.
 */
public class HeaderView extends RelativeLayout {

    /**
     * 0 means that side has no button yet; otherwise this holds the id of the button most recently
     * added on that side.
     */
    public int rightAnchorId, leftAnchorId;
    /**
     * Incremented before use, so ids start at 1. E.g. adding right, left, right gives ids 1, 2 and
     * 3, and the third sits LEFT_OF 1.
     */
    public int lastId;
    public int tintColor = NavigationHelper.getSettingsHolder().getIconColor();
    public int backgroundColor = NavigationHelper.getSettingsHolder().getIconBackgroundColor();

    public HeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public void initialize() {

    }

    public View addRightButton(int res, OnClickListener onClick) {
        View rightButton = addIconButton(res, onClick, RelativeLayout.LEFT_OF, rightAnchorId);
        boolean firstRightButton = rightAnchorId == 0;
        rightAnchorId = rightButton.getId();

        // An anchor of 0 means no right button existed yet, so this is the first right button.
        // Only that icon is pinned to the parent's right edge; later right buttons chain LEFT_OF
        // the previous one.
        if (firstRightButton) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rightButton
                    .getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        return rightButton;
    }

    public View addLeftButton(int res, OnClickListener onClick) {
        View leftButton = addIconButton(res, onClick, RelativeLayout.RIGHT_OF, leftAnchorId);
        leftAnchorId = leftButton.getId();
        return leftButton;
    }

    public ImageView addIconButton(int res, OnClickListener onClick, int rule, int anchor) {
        // Inflating against this parent without attaching gives RelativeLayout.LayoutParams, which
        // the cast below relies on.
        ImageView imageView = (ImageView) LayoutInflater.from(getContext()).inflate(
                LayoutIds3.header_icon_button, this, false);

        imageView.setId(++lastId);
        imageView.setOnClickListener(onClick);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView
                .getLayoutParams();
        layoutParams.addRule(rule, anchor);
        DrawableUtils.applyIcon(imageView, res, tintColor, backgroundColor);
        addView(imageView);
        return imageView;
    }


}
