/*
 * Three-state checkbox view whose background drawable reacts to a custom partial-checked state as
 * well as the standard checked state. Each constructor calls init, which sets the background and a
 * click handler. setState stores the state and calls refreshDrawableState, which makes Android
 * call onCreateDrawableState to add the matching state attribute. Clicks only move between checked
 * and unchecked. The partial state can be entered only through setState, and the listener hears
 * only click-driven changes.
 */
package com.veldefen.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import unnamed.DefaultAttrs;
import unnamed.DrawableIds2;

public class CheckBoxTriState extends View {
    public static final int[] PARTIAL_CHECKED_STATE = {DefaultAttrs.state_partial_checked};
    public static final int[] CHECKED_STATE = {android.R.attr.state_checked};
    public State state = State.UNCHECKED;
    public OnStateChangedListener listener;

    public interface OnStateChangedListener {
        void onStateChanged(CheckBoxTriState checkBox, State state);
    }

    public CheckBoxTriState(Context context) {
        super(context);
        init();
    }

    public CheckBoxTriState(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CheckBoxTriState(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public final void init() {
        setBackgroundResource(DrawableIds2.checkbox_tri_state);
        setClickable(true);

        // Click cycle: unchecked becomes checked, checked becomes unchecked, and partial becomes
        // checked. The listener is called after setState with the new state, so a partial box that
        // is clicked reports CHECKED.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (state == State.UNCHECKED) {
                    setState(State.CHECKED);

                } else if (state == State.CHECKED) {
                    setState(State.UNCHECKED);

                } else if (state == State.PARTIAL_CHECKED) {
                    setState(State.CHECKED);
                }

                if (listener != null) {
                    listener.onStateChanged(CheckBoxTriState.this, state);
                }
            }
        });
    }

    /**
     * Does not notify the listener; only clicks do.
     */
    public void setState(State state) {
        this.state = state;
        refreshDrawableState();
    }

    /**
     * A null listener means clicks change the state silently.
     */
    public void setListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        if (state == State.UNCHECKED) {
            return super.onCreateDrawableState(extraSpace);
        }
        // One extra slot is reserved for the single merged attribute. The unchecked case adds
        // nothing, so it returns the base array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (state == State.CHECKED) {
            mergeDrawableStates(drawableState, CHECKED_STATE);
        } else if (state == State.PARTIAL_CHECKED) {
            mergeDrawableStates(drawableState, PARTIAL_CHECKED_STATE);
        }

        return drawableState;
    }

}
