/*
 * Fills the area inside its padding with one colour as a rounded rectangle; setColor stores the
 * colour and invalidates, so the next draw uses it.
 */
package com.veldefen.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.veldefen.ui.BaseApplication;

/**
 * Simple rectangle shaped view with round corners.
 */
public class RoundedRectView extends View {
    public Paint paint = new Paint();
    /**
     * Starts at 0, a fully transparent ARGB value, so nothing shows until setColor is called.
     */
    public int color;

    public RoundedRectView(Context context) {
        this(context, null);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public RoundedRectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedRectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        new Path();
        color = 0;
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Built from the measured size minus padding, so the padding insets the shape on every
        // side.
        RectF rectF = new RectF(getPaddingLeft(), getPaddingTop(), getMeasuredWidth() -
                getPaddingRight(), getMeasuredHeight() - getPaddingBottom());

        // A 3 density-independent pixel corner radius, e.g. 6 px at density 2.0, used for both x
        // and y.
        float r = BaseApplication.density * 3f;
        canvas.drawRoundRect(rectF, r, r, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
