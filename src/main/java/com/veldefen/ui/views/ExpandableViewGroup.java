/*
 * Panel with a fixed header and a content area that can be expanded into a fullscreen container
 * and collapsed back. The constructor reads the fullscreen and normal container ids, then
 * initViews builds the header and a content RelativeLayout below it. The overridden addView and
 * removeView methods send ordinary children into that content layout. Tapping the header icon
 * calls toggle, which picks collapse or expand from expandState.expanded. collapse relies on the
 * layout params and parent that expand saved, so it must follow an expand.
 */
package com.veldefen.ui.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.veldefen.ui.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionBarChartFragment;
import unnamed.DrawableIds2;
import unnamed.ViewIds;
import unnamed.ConverterPopup;
import unnamed.NavigationHelper;
import unnamed.DrawableUtils;
import unnamed.StyleableIds;
import unnamed.MenuItem2;

public class ExpandableViewGroup extends RelativeLayout {

    /**
     * Both default to 0 when the attribute is absent, so if neither is set they are equal and
     * expanding only resizes the view in place.
     */
    public int fullscreenId = 0;
    public int normalId = 0;
    public RelativeLayout contentContainer;
    public ActionBarChartFragment.ChartExpandState expandState;
    public ViewGroup.LayoutParams savedLayoutParams;
    public Drawable originalBackground;
    /**
     * Set only by expand when the view is reparented; collapse adds the view back here.
     */
    public ViewGroup originalParent;
    public FragmentHeader header;

    public ExpandableViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableViewGroup(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        initViews();
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.ExpandableView);
        fullscreenId = typedArray.getResourceId(StyleableIds.ExpandableView_fullscreenContainer, fullscreenId);
        normalId = typedArray.getResourceId(StyleableIds.ExpandableView_container, normalId);
        typedArray.recycle();
    }

    public final void initViews() {

        // The Activity is needed later to find the fullscreen container by id, so any other
        // context throws during construction.
        if (getContext() instanceof Activity) {
            setBackgroundDrawable(DrawableUtils.getPanelBackground(NavigationHelper.getSettingsHolder()));
            originalBackground = getBackground();
            expandState = new ActionBarChartFragment.ChartExpandState(false, true, fullscreenId, normalId);
        } else {
            throw new RuntimeException("Context must be activity");
        }

        header = new FragmentHeader(getContext());
        header.setBackgroundColor(NavigationHelper.getSettingsHolder().getHeaderColor());
        header.setId(ViewIds.fragment_header);
        header.setItemSource(new ConverterPopup.ItemSource() {
            @Override
            public List<MenuItem2> getItems() {
                // Concatenates each source's items in list order. A null or empty itemSources
                // gives an empty menu, and a source that returns null is skipped.
                if (itemSources == null || itemSources.isEmpty()) {
                    return new ArrayList<MenuItem2>();
                }

                List<MenuItem2> items = new ArrayList<MenuItem2>();
                for (ConverterPopup.ItemSource itemSource : itemSources) {
                    List<MenuItem2> i = itemSource.getItems();
                    if (i != null) {
                        items.addAll(i);
                    }
                }

                return items;
            }
        });


        header.getIcon().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });

        int height = (int) (48 * BaseApplication.density);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        // super.addView bypasses the overrides below, which would otherwise put the header inside
        // contentContainer. The index argument is MATCH_PARENT, which is -1 and means append.
        super.addView(header, LayoutParams.MATCH_PARENT, lp);

        // contentContainer must exist before any overridden addView runs. Children inflated from
        // XML are added after construction, so they land here.
        contentContainer = new RelativeLayout(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, header.getId());
        super.addView(contentContainer, LayoutParams.MATCH_PARENT, layoutParams);
    }

    public final void toggle() {
        if (expandState.expanded) {
            collapse();
        } else {
            expand();
        }
    }

    public final void collapse() {
        if (!expandState.expanded) {
            return;
        }

        // If no view with expandState.expandId is found in the activity, collapse does nothing and
        // the state stays expanded.
        if ((((Activity) getContext()).findViewById(expandState.expandId)) == null) {
            return;
        }

        // Equal ids mean expand only enlarged the view inside its own parent, so restoring the
        // saved params is enough.
        if (fullscreenId == normalId) {
            //only change layoutParams to restore.
            setLayoutParams(savedLayoutParams);
            requestLayout();
        } else {
            ((ViewGroup) ((Activity) getContext()).findViewById(expandState.expandId)).removeView(this);
            setLayoutParams(savedLayoutParams);
            originalParent.addView(this);
        }

        if (header != null) {
            DrawableUtils.setTintedImage(header.getIcon(), DrawableIds2.ic_expand,
                    NavigationHelper.getSettingsHolder().getIconColor(), NavigationHelper.getSettingsHolder().getAccentColor());
        }
        setBackgroundDrawable(originalBackground);
        expandState.expanded = false;
    }

    public final void expand() {
        if (expandState.expanded) {
            return;
        }

        // Captured before any change so that collapse can restore the exact params.
        savedLayoutParams = getLayoutParams();
        if (fullscreenId == normalId) {
            //only change layoutParams to expand.
            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            bringToFront();
        } else {
            // The view must leave its parent before it can be added to the fullscreen container;
            // the parent is kept for collapse.
            originalParent = (ViewGroup) getParent();
            originalParent.removeView(this);
            ViewGroup parentForFullscreen = (ViewGroup) ((Activity) getContext()).findViewById(expandState.expandId);
            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            parentForFullscreen.addView(this);
        }

        if (header != null) {
            DrawableUtils.setTintedImage(header.getIcon(), DrawableIds2.ic_collapse,
                    NavigationHelper.getSettingsHolder().getIconColor(), NavigationHelper.getSettingsHolder().getAccentColor());
        }
        setBackgroundColor(NavigationHelper.getSettingsHolder().getExpandedBackgroundColor());

        expandState.expanded = true;
    }

    /**
     * Supplies the header menu. It is read each time the menu opens, so changes show on the next
     * open.
     */
    public List<ConverterPopup.ItemSource> itemSources;

    // Child views go into the content container below the header.
    @Override
    public void addView(View view, int index, ViewGroup.LayoutParams params) {
        // Indexes count only contentContainer's children; the header is not included.
        contentContainer.addView(view, index, params);
    }

    @Override
    public void addView(View view, ViewGroup.LayoutParams params) {
        contentContainer.addView(view, params);
    }

    @Override
    public void addView(View view) {
        contentContainer.addView(view);
    }

    @Override
    public void addView(View view, int width, int height) {
        contentContainer.addView(view, width, height);
    }

    @Override
    public void addView(View view, int index) {
        contentContainer.addView(view, index);
    }

    @Override
    public void removeViewAt(int index) {
        // Removal also targets contentContainer, so the header cannot be removed through these
        // methods.
        contentContainer.removeViewAt(index);
    }

    @Override
    public void removeView(View view) {
        contentContainer.removeView(view);
    }
}
