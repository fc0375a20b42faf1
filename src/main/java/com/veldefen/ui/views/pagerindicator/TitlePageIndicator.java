/*
 * Draws the titles of up to three pages of a bound ViewPager (previous, current and next) onto a
 * canvas, with a line along the bottom and a highlighted segment under the middle title.
 * setViewPager registers this view as the pager's page change listener. onPageScrolled and
 * onPageSelected then update currentPage and pageOffset, which onDraw reads to slide the middle
 * title during a drag. Taps on the outer thirds move the pager through setCurrentItem, and all
 * pager events are passed on to an optional listener. Appearance setters only store the new value
 * and then redraw, or lay out again when the height changes.
 */
package com.veldefen.ui.views.pagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import unnamed.NavigationHelper;

/**
 * Shows the title of the current page of a ViewPager in the middle, the titles of the pages on
 * either side at the edges, and a line along the bottom with the part under the current title
 * highlighted. Tapping the left or right third turns to the page on that side.
 */
public class TitlePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * The page drawn in the middle; during a drag it switches to the next page once the drag is
     * past halfway.
     */
    private int currentPage;
    /**
     * How far the middle title has moved, as a fraction of a page from -0.5 to 0.5; it is 0
     * whenever a page settles.
     */
    private float pageOffset;
    private int selectedColor = 0xFFFFFFFF;
    private int textColor = NavigationHelper.getCurrentTheme().getTextColor();
    private int borderColor = 0xFF33B5E5;
    /**
     * Height in pixels of the bottom line; onMeasure reserves three times this height so that the
     * thick highlight fits.
     */
    private int borderSpacing;
    private boolean selectedBold;
    private boolean highlightSelected;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 10dp of space above and below the text, and also the gap between the side titles and the
     * view's edges.
     */
    private final int padding;

    public TitlePageIndicator(Context context) {
        this(context, null);
    }

    public TitlePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // 15sp rather than dp, so the title size follows the user's font scale.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                getResources().getDisplayMetrics()));
        padding = (int) (10 * density);
        borderSpacing = (int) (2 * density);
    }

    public void setViewPager(ViewPager pager) {
        // Binding the same pager again only redraws, so this view is never added twice as its
        // listener.
        if (viewPager == pager) {
            invalidate();
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        // A null pager unbinds the view; getPageCount then returns 0, and onDraw draws only the
        // base line.
        if (pager != null) {
            pager.addOnPageChangeListener(this);
            currentPage = pager.getCurrentItem();
        }
        invalidate();
    }

    public void setViewPager(ViewPager pager, int initialPosition) {
        setViewPager(pager);
        setCurrentItem(initialPosition);
    }

    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        viewPager.setCurrentItem(item);
        // onDraw reads currentPage, so it is set here directly instead of waiting for the pager's
        // callback.
        currentPage = item;
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setSelectedBold(boolean selectedBold) {
        this.selectedBold = selectedBold;
        invalidate();
    }

    /**
     * Colour of the line along the bottom.
     */
    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    /**
     * Height of the line along the bottom, in pixels.
     */
    public void setBorderSpacing(int borderSpacing) {
        this.borderSpacing = borderSpacing;
        // A new layout pass is needed, not only a redraw, because the measured height depends on
        // borderSpacing.
        requestLayout();
    }

    /**
     * Draws the line under the current title three times as thick.
     */
    public void setHighlightSelected(boolean highlightSelected) {
        this.highlightSelected = highlightSelected;
        invalidate();
    }

    private int getPageCount() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    private String getTitle(int position) {
        // Expects a bound pager with an adapter; onDraw calls this only after getPageCount has
        // returned more than 0.
        CharSequence title = viewPager.getAdapter().getPageTitle(position);
        return title == null ? "" : title.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Text height plus padding above and below, plus room for the thick line: text 20px,
        // padding 20 and spacing 4 give 20 + 40 + 12 = 72.
        int height = (int) (metrics.bottom - metrics.top) + 2 * padding + 3 * borderSpacing;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        int width = getWidth();
        int bottom = getHeight();
        linePaint.setColor(borderColor);
        // The full-width base line is drawn first, even when there are no pages, so the selected
        // segment paints over it.
        canvas.drawRect(0, bottom - borderSpacing, width, bottom, linePaint);
        if (count == 0) {
            return;
        }
        // Keeps the drawn page inside the adapter's range if the adapter has shrunk since
        // currentPage was set.
        int page = Math.min(currentPage, count - 1);
        // The font's top metric is negative, so subtracting it puts the top of the tallest glyph
        // at the padding.
        float baseline = padding - textPaint.getFontMetrics().top;
        // Moves the middle title against the drag: pageOffset 0.2 with width 400 slides it 40px
        // left, and -0.3 slides it 60px right.
        float shift = -pageOffset * width / 2f;
        // Covers at most the previous, current and next pages, and stops at the first and last
        // pages.
        for (int i = Math.max(0, page - 1); i <= Math.min(count - 1, page + 1); i++) {
            String title = getTitle(i);
            boolean selected = i == page;
            // The paint is shared by all titles, so typeface and colour are set again for each
            // one.
            textPaint.setTypeface(selected && selectedBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            textPaint.setColor(selected ? selectedColor : textColor);
            float titleWidth = textPaint.measureText(title);
            float left;
            if (i < page) {
                // Side titles stay fixed at the edges; only the middle title follows the drag.
                left = padding;
            } else if (i > page) {
                left = width - padding - titleWidth;
            } else {
                left = (width - titleWidth) / 2f + shift;
            }
            canvas.drawText(title, left, baseline, textPaint);
            if (selected) {
                int thickness = highlightSelected ? 3 * borderSpacing : borderSpacing;
                linePaint.setColor(selectedColor);
                // The segment spans the title plus the padding on each side and moves with the
                // shifted middle title.
                canvas.drawRect(left - padding, bottom - thickness, left + titleWidth + padding,
                        bottom, linePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no pages the view declines the touch, so the events can go to other views.
        if (viewPager == null || getPageCount() == 0) {
            return false;
        }
        // Acts only when the finger lifts; returning true for the other events keeps the rest of
        // the gesture coming to this view.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float third = getWidth() / 3f;
            // With width 300, a tap below x=100 goes back and one above x=200 goes forward; the
            // middle third does nothing, and the first and last pages do not wrap.
            if (event.getX() < third && currentPage > 0) {
                setCurrentItem(currentPage - 1);
            } else if (event.getX() > 2 * third && currentPage < getPageCount() - 1) {
                setCurrentItem(currentPage + 1);
            }
        }
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Past halfway the next page becomes current with a negative offset: position 2 at offset
        // 0.7 gives currentPage 3 and pageOffset -0.3.
        currentPage = positionOffset > 0.5f ? position + 1 : position;
        pageOffset = positionOffset > 0.5f ? positionOffset - 1 : positionOffset;
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        pageOffset = 0;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // When scrolling stops, the offset resets so the middle title returns to the centre, even
        // if no new page was selected.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            pageOffset = 0;
            invalidate();
        }
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
