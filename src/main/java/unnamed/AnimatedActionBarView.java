package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.ActionMenuPresenter;
import android.support.v7.widget.ActionMenuView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A view for the ActionBar that extends ViewGroup, contains an ActionMenuView,
 * and animates its appearance and disappearance.
 */
public abstract class AnimatedActionBarView extends ViewGroup {

	/**
	 * Uses the theme's popupTheme when that attribute resolves to a real resource, and the plain
	 * context otherwise.
	 */
	public final Context themedContext;
	public ActionMenuView menuView;
	public ActionMenuPresenter menuPresenter;
	public int contentHeight;
	public ViewPropertyAnimatorCompat currentAnimation;
	public boolean touchBlocked;
	public boolean hoverBlocked;

	/**
	 * One listener is shared by every animation, and attach rebinds it to the newest one.
	 */
	public final VisibilityListener visibilityListener = new VisibilityListener();

	public AnimatedActionBarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AnimatedActionBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		final TypedValue tv = new TypedValue();
		if (context.getTheme().resolveAttribute(ThemeAttrs.popupTheme, tv, true) &&
		    tv.resourceId != 0) {
			themedContext = new ContextThemeWrapper(context, tv.resourceId);
		} else {
			themedContext = context;
		}
	}

	public abstract void setContentHeight(int height);

	/**
	 * Measures the child with the horizontal extent given and reduces
	 * the extent for the next child.
	 */
	public int measureChildWidth(View child, int availableWidth, int childSpecHeight, int spacing) {
		child.measure(MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.AT_MOST), childSpecHeight);
		availableWidth -= child.getMeasuredWidth();
		availableWidth -= spacing;
		return Math.max(0, availableWidth);
	}

	/**
	 * Lays out the child with its top at paddingTop, and centered vertically
	 * within the available height.
	 *
	 * @param startX  the left after which the child should be laid out:
	 *                the left edge for LTR, the right edge for RTL
	 * @param isRtl   are we laying out in right-to-left direction?
	 * @return the width used by the child
	 */
	public int layoutChildVertically(
			View child, int startX, int paddingTop, int availableHeight, boolean isRtl
	) {
		int childWidth = child.getMeasuredWidth();
		int childHeight = child.getMeasuredHeight();
		// Example: paddingTop 4, availableHeight 48, child 24 gives a top of 4 + 12 = 16.
		int childTop = paddingTop + (availableHeight - childHeight) / 2;
		if (isRtl) {
			int childLeft = startX - childWidth;
			child.layout(childLeft, childTop, startX, childTop + childHeight);
		} else {
			int childLeft = startX;
			child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
		}
		// The width is signed so the caller can add it to its x position in either direction.
		return isRtl ? -childWidth : childWidth;
	}

	public class VisibilityListener implements ViewPropertyAnimatorListener {

		public int finalVisibility;
		public boolean cancelled = false;

		@Override
		public void onAnimationStart(View view) {
			AnimatedActionBarView.super.setVisibility(View.VISIBLE);
			cancelled = false;
		}

		@Override
		public void onAnimationEnd(View view) {
			if (cancelled) return;
			// Clearing currentAnimation here keeps setVisibility from cancelling an animation that
			// has already finished.
			currentAnimation = null;
			AnimatedActionBarView.super.setVisibility(finalVisibility);
		}

		@Override
		public void onAnimationCancel(View view) {
			cancelled = true;
		}

		public VisibilityListener attach(ViewPropertyAnimatorCompat animator, int finalVisibility) {
			currentAnimation = animator;
			this.finalVisibility = finalVisibility;
			return this;
		}
	}

	@Override
	public void setVisibility(int visibility) {
		// Setting the same visibility again leaves a running animation alone.
		if (visibility != getVisibility()) {
			// Cancel any running visibility animation before changing visibility.
			final ViewPropertyAnimatorCompat animator = currentAnimation;
			if (animator != null) {
				animator.cancel();
			}
			super.setVisibility(visibility);
		}
	}

	public ViewPropertyAnimatorCompat animateToVisibility(int visibility, long duration) {
		final ViewPropertyAnimatorCompat anim = currentAnimation;
		// Only one visibility animation runs at a time, so any earlier one is cancelled first.
		if (anim != null) anim.cancel();
		if (visibility == View.VISIBLE) {
			// Only fade the view if we're currently hidden
			if (getVisibility() != VISIBLE) {
				// A view that is already visible fades from its current alpha, so there is no
				// flash back to 0.
				setAlpha(0);
			}
			final ViewPropertyAnimatorCompat a = ViewCompat.animate(this);
			a.alpha(1);
			a.setDuration(duration);
			// The target visibility is applied by the listener when the animation ends, not here.
			a.setListener(visibilityListener.attach(a, visibility));
			return a;
		} else {
			final ViewPropertyAnimatorCompat a = ViewCompat.animate(this);
			a.alpha(0);
			a.setDuration(duration);
			a.setListener(visibilityListener.attach(a, visibility));
			return a;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// The content height is read again after a configuration change, because the action bar
		// height resource can differ between configurations.
		TypedArray a = getContext().obtainStyledAttributes(null, StyleAttrs.actionBar, ThemeAttrs.actionBarStyle, 0);
		setContentHeight(a.getLayoutDimension(StyleAttrs.actionBarHeight, 0));
		a.recycle();

		if (menuPresenter != null) {
			menuPresenter.onConfigurationChanged(newConfig);
		}
	}

	@Override
	public boolean onHoverEvent(MotionEvent event) {
		// Always consume hover events so they don't reach views underneath
		final int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_HOVER_ENTER) {
			hoverBlocked = false;
		}
		if (!hoverBlocked) {
			// If super does not handle the hover enter, later hover events in the same gesture
			// skip super until exit or cancel. True is still returned.
			boolean doNotBlock = super.onHoverEvent(event);
			if (action == MotionEvent.ACTION_HOVER_ENTER && !doNotBlock) {
				hoverBlocked = true;
			}
		}
		if (action == MotionEvent.ACTION_HOVER_EXIT ||
		    action == MotionEvent.ACTION_CANCEL) {
			hoverBlocked = false;
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			touchBlocked = false;
		}
		if (!touchBlocked) {
			// If super does not handle the DOWN, super is skipped for the rest of the gesture.
			// True is always returned, so touches never pass through to views underneath.
			boolean doNotBlock = super.onTouchEvent(event);
			if (action == MotionEvent.ACTION_DOWN && !doNotBlock) {
				touchBlocked = true;
			}
		}
		if (action == MotionEvent.ACTION_UP ||
		    action == MotionEvent.ACTION_CANCEL) {
			touchBlocked = false;
		}
		return true;
	}

	public static int adjustForDirection(int left, int width, boolean isRtl) {
		// For LTR we need to return the left that will get us to the right,
		// for RTL it will be the left after subtracting `width`.
		return isRtl ? left - width : left + width;
	}
}
