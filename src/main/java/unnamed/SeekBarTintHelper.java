/*
 * Extends the progress drawable helper with a second seek-bar drawable, drawn as evenly spaced
 * tick marks, and with optional tint for it. applyAttributes reads the thumb, the tick-mark
 * drawable and the tint attributes from the style. It stores the drawable through setThumbDrawable
 * and then applies the tint. setThumbDrawable moves the view callback to the new drawable and
 * syncs its state, drawTickMarks paints it once per step, and the two state methods keep it in
 * step with the seek bar. The hasTint flags record whether a tint attribute was given at all.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class SeekBarTintHelper extends ProgressBarDrawableHelper
{
	public Drawable thumbDrawable;
	public ColorStateList thumbTintList = null;
	public PorterDuff.Mode thumbTintMode = null;
	public boolean hasTintList = false;
	public boolean hasTintMode = false;
	public final SeekBar seekBar;

	public SeekBarTintHelper(SeekBar seekBar)
	{
		super(seekBar);
		this.seekBar = seekBar;
	}

	@Override
	public void applyAttributes(AttributeSet set, int defaultStyleId) 
	{
		super.applyAttributes(set, defaultStyleId);
		// The array must be recycled once it has been read, so every attribute is taken before the
		// recycle below.
		TintTypedArray a = TintTypedArray.obtainStyledAttributes(this.seekBar.getContext(), set, StyleAttrs.SEEK_BAR, defaultStyleId, 0);
		Drawable thumb = a.getDrawableIfKnown(StyleAttrs.THUMB);
		if (thumb != null) 
		{
			// When the style names no thumb, the seek bar keeps its current one.
			this.seekBar.setThumb(thumb);
		}
		Drawable tick = a.getDrawable(StyleAttrs.TICK_MARK);
		// The tick-mark drawable, not the thumb, goes into thumbDrawable; a missing attribute
		// stores null and clears the previous drawable.
		this.setThumbDrawable(tick);
		if ( a.hasValue(StyleAttrs.THUMB_TINT_MODE) ) 
		{
			// The current mode is passed as the fallback, so an unrecognised value keeps the
			// existing mode.
			this.thumbTintMode = android.support.v7.widget.DrawableUtils.parseTintMode(a.getInt(StyleAttrs.THUMB_TINT_MODE, -1), this.thumbTintMode);
			this.hasTintMode = true;
		}
		if ( a.hasValue(StyleAttrs.THUMB_TINT) ) 
		{
			this.thumbTintList = a.getColorStateList(StyleAttrs.THUMB_TINT);
			this.hasTintList = true;
		}
		a.recycle();
		// Needed again after setThumbDrawable's own call, because the tint values are only known
		// at this point.
		this.applyTint();
	}

	public final void applyTint() 
	{
		if (this.thumbDrawable != null && (this.hasTintList || this.hasTintMode)) {
			// mutate keeps the tint from reaching other drawables that share the same constant
			// state; wrap lets DrawableCompat tint it on older platforms.
			this.thumbDrawable = DrawableCompat.wrap(this.thumbDrawable.mutate());
			if (this.hasTintList) 
			{
				DrawableCompat.setTintList(this.thumbDrawable, this.thumbTintList);
			}
			if (this.hasTintMode) 
			{
				DrawableCompat.setTintMode(this.thumbDrawable, this.thumbTintMode);
			}
			// Wrapping yields a new drawable, so its state is set again here.
			if (this.thumbDrawable.isStateful()) 
			{
				this.thumbDrawable.setState(this.seekBar.getDrawableState());
			}
		}
	}

	public void drawTickMarks(Canvas canvas) 
	{
		if (this.thumbDrawable != null) 
		{
			int max = this.seekBar.getMax();
			if (max > 1) 
			{
				int index;
				int w = this.thumbDrawable.getIntrinsicWidth();
				int h = this.thumbDrawable.getIntrinsicHeight();
				// A negative intrinsic size means none and falls back to a half-size of 1, giving
				// a 2x2 box.
				int halfW = w >= 0 ? w / 2 : 1;
				int halfH = h >= 0 ? h / 2 : 1;
				// Bounds centred on the origin let each draw land centred on the current
				// translation.
				this.thumbDrawable.setBounds(-halfW, -halfH, halfW, halfH);

				// Example: width 220, paddings of 10 each and max 4 give 50 px between marks, with
				// five marks from 0 to 200 px inside the padding.
				float length = (float)(this.seekBar.getWidth() - this.seekBar.getPaddingLeft() - this.seekBar.getPaddingRight()) / (float)max;
				int s1 = canvas.save();
				canvas.translate(this.seekBar.getPaddingLeft(), this.seekBar.getHeight() / 2);
				// Using <= draws max+1 marks, one at each end of the track.
				for (index = 0; index <= max; ++index) 
				{
					this.thumbDrawable.draw(canvas);
					canvas.translate(length, 0.0f);
				}
				// Restores the canvas so the caller's translation is unaffected.
				canvas.restoreToCount(s1);
			}
		}
	}

	public void updateDrawableState() {
		Drawable drawable = this.thumbDrawable;
		if (drawable != null && drawable.isStateful() && drawable.setState(this.seekBar.getDrawableState())) 
		{
			// Redraws only when setState reports a visual change.
			this.seekBar.invalidateDrawable(drawable);
		}
	}

	public void jumpDrawableToCurrentState() {
		Drawable drawable = this.thumbDrawable;
		if (drawable != null) 
		{
			drawable.jumpToCurrentState();
		}
	}

	public void setThumbDrawable(Drawable thumb) 
	{
		Drawable old = this.thumbDrawable;
		if (old != null) 
		{
			// Detaching the old drawable's callback stops it from invalidating the seek bar after
			// it is replaced.
			old.setCallback(null);
		}
		if ((this.thumbDrawable = thumb) != null) 
		{
			thumb.setCallback(this.seekBar);
			DrawableCompat.setLayoutDirection(thumb, ViewCompat.getLayoutDirection(this.seekBar));
			if (thumb.isStateful()) 
			{
				thumb.setState(this.seekBar.getDrawableState());
			}
			this.applyTint();
		}
		// Invalidates even when thumb is null so that a removed drawable disappears.
		this.seekBar.invalidate();
	}
}
