/*
 * Vertical linear layout that reads two resource ids from the ExpandableView styleable. The
 * fullscreenContainer attribute goes into headerId and the container attribute goes into
 * contentId. The constructor reads them first, then ensureContentId falls back to the view's own
 * id when no container id was given.
 */
package com.veldefen.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.StyleableIds;

public class ExpandableFragmentHolder extends LinearLayout {

    public ExpandableFragmentHolder(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public int headerId = 0;
    public int contentId = 0;

    public ExpandableFragmentHolder(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        ensureContentId();
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.ExpandableView);
        headerId = typedArray.getResourceId(StyleableIds.ExpandableView_fullscreenContainer, headerId);
        contentId = typedArray.getResourceId(StyleableIds.ExpandableView_container, contentId);
        typedArray.recycle();

        setOrientation(VERTICAL);
    }

    public final void ensureContentId() {
        // getId returns the id the superclass constructor read from XML, or View.NO_ID, which is
        // -1, if there is none.
        if (contentId == 0) {
            contentId = getId();
        }
    }
}
