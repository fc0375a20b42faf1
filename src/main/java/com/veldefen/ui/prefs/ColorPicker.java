/*
 * Paints a square of colours for one hue. Brightness falls from white at the top to black at the
 * bottom, and saturation rises from white on the left to the full hue on the right. setHue changes
 * the hue and redraws. onDraw multiplies a vertical gradient, built on the first draw, with a
 * horizontal gradient rebuilt on every draw.
 */
package com.veldefen.ui.prefs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class ColorPicker extends View {

	/**
	 * Saturation and value stay at 1, so HSVToColor yields the hue at full strength; only index 0
	 * ever changes.
	 */
	public final float hsv[] = new float[]{1f,1f,1f};
	public Paint paint;
	public Shader shader;

	public ColorPicker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ColorPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setHue(float hue) {
		hsv[0] = hue;
		invalidate();
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (paint == null) {
			paint = new Paint();
			// Built only on the first draw, so the vertical gradient keeps the height measured at
			// that time.
			shader = new LinearGradient(0,0,0,getMeasuredHeight(), Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
		}
		
		int rgb = Color.HSVToColor(hsv);
		
		Shader sat = new LinearGradient(0,0,getMeasuredWidth(),0, Color.WHITE, rgb, Shader.TileMode.CLAMP);
		ComposeShader composeShader = new ComposeShader(shader, sat, PorterDuff.Mode.MULTIPLY);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		
		paint.setShader(composeShader);
		
		canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), paint);
	}
	
}
