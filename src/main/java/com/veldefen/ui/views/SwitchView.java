/*
 * A two-state toggle drawn as a track drawable with a sliding thumb beside the button's own text,
 * with the on or off label drawn centred on the thumb. onMeasure builds the label layouts and
 * sizes the switch from the wider label, onLayout places the switch rectangle at the right edge
 * (isRtl always returns false) and vertically by gravity, and onDraw paints track, thumb and label
 * at thumbPosition. Touches move touchMode from idle to pressed to dragging, slide thumbPosition,
 * and on release settle the state by fling velocity or midpoint. setChecked snaps thumbPosition to
 * an end of getThumbScrollRange, which needs the widths computed in onMeasure.
 */
package com.veldefen.ui.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CompoundButton;

import unnamed.DefaultAttrs;
import unnamed.StyleableIds;

public class SwitchView extends CompoundButton {
    /**
     * Merged into the drawable state when checked, so thumb and track selectors can show the on
     * look.
     */
    public static final int[] CHECKED_STATE = new int[]{android.R.attr.state_checked};
    public Drawable thumbDrawable;
    public Drawable trackDrawable;
    public int thumbTextPadding;
    public int switchMinWidth;
    public int switchPadding;
    public CharSequence onText;
    public CharSequence offText;
    public TransformationMethod transformationMethod;
    public int switchWidth;
    public int switchHeight;
    public int thumbWidth;

    /**
     * Thumb offset in pixels from the track's inner left edge, kept between 0 and
     * getThumbScrollRange; a float so drags move it smoothly, rounded only when drawing and hit
     * testing.
     */
    public float thumbPosition;
    /**
     * Switch rectangle in view coordinates, written by onLayout and read by hitTestThumb and
     * onDraw.
     */
    public int switchLeft;
    public int switchTop;
    public int switchRight;
    public int switchBottom;
    /**
     * Fed every touch event so finishDrag can measure the release speed of the whole gesture.
     */
    public VelocityTracker velocityTracker = VelocityTracker.obtain();
    // 0 = idle, 1 = pressed on the thumb, 2 = dragging the thumb
    public int touchMode;
    public int touchSlop;
    public float lastTouchX;
    public float lastTouchY;
    public int minFlingVelocity;

    /**
     * Built lazily in onMeasure; setOnText and setOffText null these so the next measure rebuilds
     * them.
     */
    public Layout onLayoutText;
    public Layout offLayoutText;

    /**
     * Scratch rect shared by every getPadding call; each call overwrites it, so its values are
     * read right after filling.
     */
    public final Rect paddingRect = new Rect();

    public TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public ColorStateList textColors;

    public SwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, DefaultAttrs.switchViewStyle);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources res = getResources();
        // Gives the paint the screen density so label text scales like other text.
        textPaint.density = res.getDisplayMetrics().density;

        TypedArray styledAttributes = context.obtainStyledAttributes(attrs,
                StyleableIds.SwitchView, defStyle, 0);

        thumbDrawable = styledAttributes.getDrawable(
                StyleableIds.SwitchView_thumb);
        trackDrawable = styledAttributes.getDrawable(
                StyleableIds.SwitchView_track);
        onText = styledAttributes.getText(StyleableIds.SwitchView_textOn);
        offText = styledAttributes.getText(StyleableIds.SwitchView_textOff);

        thumbTextPadding = styledAttributes.getDimensionPixelSize(
                StyleableIds.SwitchView_thumbTextPadding, 0);
        switchMinWidth = styledAttributes.getDimensionPixelSize(
                StyleableIds.SwitchView_switchMinWidth, 0);
        switchPadding = styledAttributes.getDimensionPixelSize(
                StyleableIds.SwitchView_switchPadding, 0);

        int appearance = styledAttributes.getResourceId(
                StyleableIds.SwitchView_switchTextAppearance, 0);
        if(appearance != 0) {
            applyTextAppearance(context, appearance);
        }
        // Recycled only after every attribute, including the text appearance id, has been read.
        styledAttributes.recycle();

        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();

        // Pushes the initial checked state into the thumb and track drawables; the thumb is
        // snapped again in onLayout once widths are known.
        refreshDrawableState();
        setChecked(isChecked());
    }

    /**
     * Loads the label colour and size from a text appearance style into textPaint, which is
     * separate from the button's own text paint.
     */
    public void applyTextAppearance(Context context, int resid) {
        TypedArray appearance = context.obtainStyledAttributes(resid,
                StyleableIds.SwitchTextAppearance);
        if(appearance == null) {
            return;
        }

        ColorStateList colorStateList = appearance.getColorStateList(
                StyleableIds.SwitchTextAppearance_textColor);
        if(colorStateList != null) {
            textColors = colorStateList;
        } else {
            // Without a colour in the style, the labels use the button's own text colours.
            textColors = getTextColors();
        }

        int textSize = appearance.getDimensionPixelSize(
                StyleableIds.SwitchTextAppearance_textSize, 0);
        // Zero means the style gave no size; a new size changes label widths, so a new measure is
        // requested.
        if(textSize != 0) {
            if(textSize != textPaint.getTextSize()) {
                textPaint.setTextSize(textSize);
                requestLayout();
            }
        }

        appearance.recycle();
    }

    public void setOnText(CharSequence text) {
        onText = text;
        onLayoutText = null;
        requestLayout();
    }

    /**
     * @param text Off Text
     */
    public void setOffText(CharSequence text) {
        offText = text;
        offLayoutText = null;
        requestLayout();
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        thumbDrawable.jumpToCurrentState();
        trackDrawable.jumpToCurrentState();
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Reserves one extra slot so state_checked can be merged without overflowing the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE);
        }
        return drawableState;
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();

        int[] myDrawableState = getDrawableState();

        if (thumbDrawable != null) {
            thumbDrawable.setState(myDrawableState);
        }
        if (trackDrawable != null) {
            trackDrawable.setState(myDrawableState);
        }
        // Redraw so the drawables show their new state.
        invalidate();
    }

    /**
     * Tests a touch against the thumb's box grown by touchSlop on each side. Example: switchLeft
     * 100, thumbPosition 20.4 rounds to 20, touchSlop 8 gives thumbLeft 112; with thumbWidth 40
     * and thumb padding 2 plus 2, thumbRight is 112 + 44 + 8 = 164. Vertically the box spans
     * switchTop - 8 to switchBottom + 8.
     */
    public final boolean hitTestThumb(float x, float y) {
        thumbDrawable.getPadding(paddingRect);
        final int thumbTop = switchTop ;
        final int thumbLeft = switchLeft + (int)(thumbPosition + 0.5f) - touchSlop;
        final int thumbRight = thumbLeft + thumbWidth + paddingRect.left + paddingRect.right + touchSlop;
        final int thumbBottom = switchBottom + touchSlop;
        return x > thumbLeft && x < thumbRight && y > thumbTop - touchSlop && y < thumbBottom;
    }

    public final boolean isRtl() {
        return false;
    }

    /**
     * Uses integer half of the range: with range 61 the half is 30, so position 30 already counts
     * as past the midpoint.
     */
    public final boolean isThumbPastMidpoint() {
        if (isRtl()) {
            return thumbPosition <= getThumbScrollRange() / 2;
        } else {
            return thumbPosition >= getThumbScrollRange() / 2;
        }
    }

    public final Layout makeTextLayout(CharSequence text) {
        TransformationMethod transformationMethod = this.transformationMethod;
        if (transformationMethod != null) {
            text = transformationMethod.getTransformation(text, this);
        }

        // Width is the ceiling of the text's desired width, so each label lays out on one line and
        // its width drives onMeasure.
        return new StaticLayout(text, textPaint,
                (int) Math.ceil(Layout.getDesiredWidth(text, textPaint)),
                Layout.Alignment.ALIGN_NORMAL, 1.f, 0, true);
    }

    @Override
    public int getCompoundPaddingLeft() {
        if (!isRtl()) {
            return super.getCompoundPaddingLeft();
        } else {
            int padding = super.getCompoundPaddingLeft() + switchWidth;
            if (!TextUtils.isEmpty(getText())) {
                padding += switchPadding;
            }
            return padding;
        }
    }

    @Override
    public int getCompoundPaddingRight() {
        if (isRtl()) {
            return super.getCompoundPaddingRight();
        } else {
            int padding = super.getCompoundPaddingRight() + switchWidth;
            if (!TextUtils.isEmpty(getText())) {
                padding += switchPadding;
            }
            return padding;
        }
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Called after super so the thumb follows the final state, including on every drag release
        // via applyChecked.
        updateThumbPosition(isChecked());
        invalidate();
    }

    public final void updateThumbPosition(boolean checked) {
        if (isRtl()) {
            thumbPosition = checked ? 0 : getThumbScrollRange();
        } else {
            // Checked puts the thumb at the right end of its range, unchecked at 0.
            thumbPosition = checked ? getThumbScrollRange() : 0;
        }
    }

    /**
     * Sends a cancelled copy to CompoundButton's own handler so it drops its pressed state and
     * does not treat the drag's release as a click toggle; the copy is recycled and the caller's
     * event is untouched.
     */
    public final void dispatchCancelEvent(MotionEvent cancel) {
        cancel = MotionEvent.obtain(cancel);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event is tracked, including those before a drag starts, so the release velocity
        // covers the whole gesture.
        velocityTracker.addMovement(ev);
        final int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                final float x = ev.getX();
                final float y = ev.getY();
                // A press only arms dragging when it lands on the thumb; it still falls through to
                // super so press feedback and clicks work.
                if (isEnabled() && hitTestThumb(x, y)) {
                    touchMode = 1;
                    lastTouchX = x;
                    lastTouchY = y;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                switch (touchMode) {
                    case 1: {
                        final float x = ev.getX();
                        final float y = ev.getY();
                        // Movement beyond the slop on either axis starts a drag; parents are then
                        // told not to intercept so scrolling containers cannot steal the gesture,
                        // and the move is consumed.
                        if (Math.abs(x - lastTouchX) > touchSlop ||
                                Math.abs(y - lastTouchY) > touchSlop) {
                            touchMode = 2;
                            getParent().requestDisallowInterceptTouchEvent(true);
                            lastTouchX = x;
                            lastTouchY = y;
                            return true;
                        }
                        break;
                    }

                    case 2: {
                        final float x = ev.getX();
                        final int thumbScrollRange = getThumbScrollRange();
                        final float thumbScrollOffset = x - lastTouchX;
                        // Clamps to the track. Example: position 50, range 60, finger moves +25
                        // gives 75, stored as 60. lastTouchX only advances when the position
                        // changes, so after hitting an end the finger must come back past that
                        // point before the thumb moves again.
                        float thumbPosition = Math.max(0, Math.min(this.thumbPosition + thumbScrollOffset,
                                thumbScrollRange));
                        if (thumbPosition != this.thumbPosition) {
                            this.thumbPosition = thumbPosition;
                            lastTouchX = x;
                            invalidate();
                        }
                        return true;
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // A finished drag is settled by finishDrag and consumed so super never sees a
                // click; otherwise the mode resets and the tracker is cleared for the next
                // gesture.
                if (touchMode == 2) {
                    finishDrag(ev);
                    return true;
                }
                touchMode = 0;
                velocityTracker.clear();
                break;
            }
        }
        return super.onTouchEvent(ev);
    }

    public final void finishDrag(MotionEvent ev) {
        touchMode = 0;

        // Only a real release on an enabled switch can change the state; a cancel just snaps the
        // thumb back to the current state.
        final boolean commitChange =
                ev.getAction() == MotionEvent.ACTION_UP && isEnabled();
        dispatchCancelEvent(ev);

        if (commitChange) {
            // Velocity in pixels per second. Example: an x velocity of 800 above a minimum of 50
            // checks the switch wherever the thumb is; a slow release uses the midpoint instead.
            velocityTracker.computeCurrentVelocity(1000);
            final float xVelocity = velocityTracker.getXVelocity();
            boolean newState;
            if (Math.abs(xVelocity) > minFlingVelocity) {
                newState = isRtl() ? (xVelocity < 0) : (xVelocity > 0);
            } else {
                newState = isThumbPastMidpoint();
            }
            applyChecked(newState);
        } else {
            applyChecked(isChecked());
        }
    }

    public final void applyChecked(boolean newState) {
        setChecked(newState);
    }

    /**
     * Example: switchWidth 120, thumbWidth 50 and track padding 5 plus 5 give a range of 60; with
     * no track the range is 0.
     */
    public final int getThumbScrollRange() {
        if (trackDrawable == null) {
            return 0;
        }
        trackDrawable.getPadding(paddingRect);
        return switchWidth - thumbWidth - paddingRect.left - paddingRect.right;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (onLayoutText == null) {
            onLayoutText = makeTextLayout(onText);
        }
        if (offLayoutText == null) {
            offLayoutText = makeTextLayout(offText);
        }

        trackDrawable.getPadding(paddingRect);
        // Example: labels 30 and 24 wide, thumbTextPadding 6, track padding 4 plus 4 give
        // maxTextWidth 30, switch width max(switchMinWidth, 60 + 24 + 8 = 92) and thumbWidth 42,
        // so the thumb fits either label.
        final int maxTextWidth = Math.max(onLayoutText.getWidth(), offLayoutText.getWidth());
        final int switchWidth = Math.max(switchMinWidth, maxTextWidth * 2 +
                thumbTextPadding * 4 + paddingRect.left + paddingRect.right);
        final int switchHeight = trackDrawable.getIntrinsicHeight();
        thumbWidth = maxTextWidth + thumbTextPadding * 2;
        this.switchWidth = switchWidth;
        this.switchHeight = switchHeight;

        // super measures the text using getCompoundPaddingRight, which reads the switchWidth just
        // stored.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The view is at least as tall as the track.
        if (getMeasuredHeight() < switchHeight) {
            setMeasuredDimension(getMeasuredWidth(), switchHeight);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Snaps the thumb again because the scroll range depends on widths set during measure.
        updateThumbPosition(isChecked());
        int switchLeft, switchRight;
        if (isRtl()) {
            switchLeft = getPaddingLeft();
            switchRight = switchLeft + switchWidth;
        } else {
            switchRight = getWidth() - getPaddingRight();
            switchLeft = switchRight - switchWidth;
        }

        int switchTop, switchBottom;
        switch (getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
            default:
            case Gravity.TOP:
                switchTop = getPaddingTop();
                switchBottom = switchTop + switchHeight;
                break;

            case Gravity.CENTER_VERTICAL:
                // Centres the switch in the padded height. Example: no padding, height 100,
                // switchHeight 30 gives top 50 - 15 = 35.
                switchTop = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2 -
                        switchHeight / 2;
                switchBottom = switchTop + switchHeight;
                break;

            case Gravity.BOTTOM:
                switchBottom = getHeight() - getPaddingBottom();
                switchTop = switchBottom - switchHeight;
                break;
        }
        this.switchLeft = switchLeft;
        this.switchTop = switchTop;
        this.switchBottom = switchBottom;
        this.switchRight = switchRight;
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);

        int switchLeft = this.switchLeft;
        int switchTop = this.switchTop;
        int switchRight = this.switchRight;
        int switchBottom = this.switchBottom;

        trackDrawable.setBounds(switchLeft, switchTop, switchRight, switchBottom);
        trackDrawable.draw(c);

        c.save();

        trackDrawable.getPadding(paddingRect);
        final int trackLeft = switchLeft + paddingRect.left;
        final int trackTop = switchTop + paddingRect.top;
        final int trackRight = switchRight - paddingRect.right;
        final int trackBottom = switchBottom - paddingRect.bottom;

        // Clips horizontally to the track's content area over the full switch height, so the thumb
        // never draws over the track's side padding.
        c.clipRect(trackLeft, switchTop, trackRight, switchBottom);

        thumbDrawable.getPadding(paddingRect);
        // The thumb bounds grow outward by the thumb's own padding, so its visible content starts
        // at trackLeft + thumbPosition and is thumbWidth wide.
        final int thumbLeft = trackLeft - paddingRect.left + (int)(thumbPosition + 0.5f);
        final int thumbRight = trackLeft + (int)(thumbPosition + 0.5f) + thumbWidth + paddingRect.right;

        thumbDrawable.setBounds(thumbLeft, switchTop, thumbRight,
                switchBottom);
        thumbDrawable.draw(c);

        if (textColors != null) {
            textPaint.setColor(
                    textColors.getColorForState(getDrawableState(),
                            textColors.getDefaultColor()));
        }
        textPaint.drawableState = getDrawableState();

        // The label follows the thumb's current position, so it flips while dragging before the
        // state changes.
        Layout switchText = isThumbPastMidpoint() ? onLayoutText : offLayoutText;
        if (switchText != null) {
            // Centres the label horizontally on the thumb and vertically on the track's content
            // area; the translate is undone by restore.
            int left = (thumbLeft + thumbRight) / 2 - switchText.getWidth() / 2;
            int top = (trackTop + trackBottom) / 2 - switchText.getHeight() / 2;
            c.translate(left, top);
            switchText.draw(c);
        }

        c.restore();
    }

    @Override
    public boolean verifyDrawable(Drawable who) {
        // Lets the framework accept thumb and track as this view's drawables as well as the
        // inherited ones.
        return super.verifyDrawable(who) || who == thumbDrawable || who == trackDrawable;
    }

    @Override
    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        super.onPopulateAccessibilityEvent(event);
        // Layouts exist only after the first measure, hence the null check.
        Layout switchText = isChecked() ? onLayoutText : offLayoutText;
        if (switchText != null && !TextUtils.isEmpty(switchText.getText())) {
            event.getText().add(switchText.getText());
        }
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(SwitchView.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(SwitchView.class.getName());
        // Appends the current state's label after any existing node text, separated by a space.
        CharSequence switchText = isChecked() ? onText : offText;
        if (!TextUtils.isEmpty(switchText)) {
            CharSequence oldText = info.getText();
            if (TextUtils.isEmpty(oldText)) {
                info.setText(switchText);
            } else {
                StringBuilder newText = new StringBuilder();
                newText.append(oldText).append(' ').append(switchText);
                info.setText(newText);
            }
        }
    }
}
