/*
 * A collapsible status strip with a translucent background tinted with the configured icon color,
 * a centered bold message and an "X" button on its right edge. Collapsed means a laid-out height
 * of zero. show() and hide() either start one of two HeightAnimation objects, built once in
 * initViews, or set the layout height directly, depending on useAnimation. Every constructor runs
 * initViews, so the children and animations exist as soon as the view is built.
 */
package com.veldefen.ui.views.connection;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.views.HoloButton;

import unnamed.DimenIds2;
import unnamed.HeightAnimation;
import unnamed.NavigationHelper;

public class ConnectionStatusView extends RelativeLayout {

	/**
	 * This is the side of the close button and the expanded height of the strip. It is 32
	 * density-independent pixels scaled by the screen density and truncated, e.g. 32 * 1.5 gives
	 * 48 px.
	 */
	public static final int BUTTON_SIZE = (int) (BaseApplication.density * 32.0F);

	private static final long ANIMATION_LENGTH = 700L;

	/**
	 * When false, show() and hide() jump straight between BUTTON_SIZE and 0 instead of animating.
	 */
	public boolean useAnimation = true;
	public TextView messageView;
	
	public CloseClickListener closeListener;

	public Animation showAnimation;

	public Animation hideAnimation;

	public final void initViews() {
		ColorDrawable cd = new ColorDrawable(NavigationHelper.getSettingsHolder().getConfiguredIconColor());
		// Alpha 205 of 255 leaves the background roughly 80% opaque.
		cd.setAlpha(205);
		setBackgroundDrawable(cd);
		final Context context = getContext();

		// Both animations differ only in the flag. show() and hide() compare getAnimation() with
		// these exact instances to tell which one is running.
		showAnimation = new HeightAnimation(this, BUTTON_SIZE, true);
		hideAnimation = new HeightAnimation(this,  BUTTON_SIZE, false);

		showAnimation.setDuration(ANIMATION_LENGTH);
		showAnimation.setInterpolator(new AccelerateInterpolator());

		hideAnimation.setDuration(ANIMATION_LENGTH);
		hideAnimation.setInterpolator(new AccelerateInterpolator());

		Animation.AnimationListener listener = new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
			}
		};

		hideAnimation.setAnimationListener(listener);
		showAnimation.setAnimationListener(listener);

		messageView = new TextView(context);
		// The dimension resource is already in pixels, so COMPLEX_UNIT_PX applies it without a
		// second density scaling.
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BaseApplication.resources.getDimension(DimenIds2.status_text_size));
		messageView.setTextColor(NavigationHelper.getSettingsHolder().getTextColor());
		final Typeface typeface = BaseApplication.typefaceBold;
		if (typeface != null) {
			messageView.setTypeface(typeface);
		}
		RelativeLayout.LayoutParams rpl = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rpl.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(messageView, rpl);
		
		HoloButton imageView = new HoloButton(context);
		imageView.setStyle(0);
		imageView.setText("X");
		imageView.setGravity(Gravity.CENTER);
		imageView.setMinWidth(BUTTON_SIZE);
		imageView.setMinHeight(BUTTON_SIZE);
		imageView.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// With a listener, the strip hides only when onCloseClick returns true. With no
				// listener, every click hides it.
				if (closeListener != null) {
					if (closeListener.onCloseClick(v)) {
						hide();
					}
				} else {
					hide();
				}
			}
		});
		
		rpl = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		rpl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addView(imageView, rpl);
	}

	public void hide() {
		// Nothing happens when the strip is already collapsed or a hide is running. A running show
		// animation is replaced.
		if (!isExpanded()) {
			return;
		}

		if (isAnimating() && getAnimation() == hideAnimation) {
			return;
		}

		if (useAnimation) {
			startAnimation(hideAnimation);
		} else {
			// This branch needs layout params from a parent. Height 0 is read as collapsed by
			// isExpanded() once the next layout pass completes.
			android.view.ViewGroup.LayoutParams p = getLayoutParams();
			p.height = 0;
			requestLayout();
		}
	}
	
	public boolean isAnimating() {
		return getAnimation() != null && !getAnimation().hasEnded();
	}
	
	public boolean isExpanded() {
		// This reads the last laid-out height, not a height just written into the layout params.
		return getHeight() != 0;
	}
	
	public void setMessage(CharSequence message) {
		messageView.setText(message);
	}
	
	public void setCloseListener(CloseClickListener closeListener) {
		this.closeListener = closeListener;
	}

	public void show() {
		// Mirrors hide(): it skips when already expanded or while the show animation is still
		// running.
		if (isExpanded()) {
			return;
		}

		if (isAnimating() && getAnimation() == showAnimation) {
			return;
		}

		if (useAnimation) {
			requestLayout();
			startAnimation(showAnimation);
		} else {
			android.view.ViewGroup.LayoutParams p = getLayoutParams();
			p.height = BUTTON_SIZE;
			requestLayout();
		}
	}
	
	public static interface CloseClickListener {
		
		/**
		 * @return whether the bar should be dismissed
		 */
		public boolean onCloseClick(View view);
		
	}

	public ConnectionStatusView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public ConnectionStatusView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ConnectionStatusView(Context context) {
		this(context, null);
	}

}
