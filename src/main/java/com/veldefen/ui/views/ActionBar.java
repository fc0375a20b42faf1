/*
 * Deprecated action bar layout that themes its inflated children from the shared settings holder.
 * Once inflation finishes, onFinishInflate calls applyTheme. applyTheme stores the icon and accent
 * colors in fields, then tints the search, action and menu icons, the search input's trailing
 * drawable and the spinner icon. It also colors the divider, the title, the content background and
 * the search button. tintImageView reads the stored colors, so it gives the themed result only
 * after applyTheme has set them.
 */
package com.veldefen.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.DrawableIds2;
import unnamed.ViewIds;
import unnamed.NavigationHelper;
import unnamed.DrawableUtils;

@Deprecated
public class ActionBar extends RelativeLayout {

    /**
     * Icon and accent colors from settings; both stay zero until applyTheme assigns them.
     */
    public int tintColor;
    public int backgroundColor;

    public View divider;
    public TextView titleView;

    public ActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        new ArrayList<View>();
    }

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        new ArrayList<View>();
    }

    /**
     * Looks the child up by id, so the layout must contain imageViewId; the tint uses whatever
     * tintColor and backgroundColor applyTheme last stored.
     */
    public final void tintImageView(int imageViewId, int drawableId) {
        ImageView imageView = (ImageView) findViewById(imageViewId);
        DrawableUtils.setTintedImage(imageView, drawableId, tintColor, backgroundColor);
    }

    public final void applyTheme() {
        tintColor = NavigationHelper.getSettingsHolder().getIconColor();
        backgroundColor = NavigationHelper.getSettingsHolder().getAccentColor();

        ViewGroup actionBarContainer = (ViewGroup) findViewById(ViewIds.action_bar_container);

        tintImageView(ViewIds.search_icon, DrawableIds2.ic_search);
        tintImageView(ViewIds.action_icon, DrawableIds2.ic_action);
        tintImageView(ViewIds.menu_icon, DrawableIds2.ic_menu);

        // The search icon goes in the right compound drawable slot and is tinted with the icon
        // color only.
        HoloEditText dialogSearchInput = (HoloEditText) findViewById(ViewIds.search_input);
        dialogSearchInput.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableUtils.getTintedDrawable(DrawableIds2.ic_search, tintColor), null);


        ImageView dialogSpinnerIcon = (ImageView) findViewById(ViewIds.spinner_icon);
        dialogSpinnerIcon.setImageDrawable(DrawableUtils.getTintedDrawable(DrawableIds2.ic_spinner, tintColor));

        divider = findViewById(ViewIds.divider);
        divider.setBackgroundDrawable(DrawableUtils.createBackground(backgroundColor));

        titleView = (TextView) findViewById(ViewIds.title);
        titleView.setTextColor(NavigationHelper.getSettingsHolder().getTitleColor());

        View closeButton = findViewById(ViewIds.close_button);

        View content = findViewById(ViewIds.content);
        content.setBackgroundColor(NavigationHelper.getSettingsHolder().getHeaderColor());

        View searchButton = findViewById(ViewIds.search_button);
        searchButton.setBackgroundDrawable(DrawableUtils.getButtonBackground(false));
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Theming is skipped in the layout editor.
        if (isInEditMode()) {
            return;
        }
        applyTheme();
    }

}
