/*
 * Extends a list of quote rows with its own touch hit-testing and header tracking. While children
 * are added, attached and detached, it records whether a view sits at index 0 and reports a
 * matching header state to the adapter. On each intercepted touch it works out where the pinned
 * column and the two configured key columns lie on screen, and stores flags for later reads. After
 * a changed layout, or a clamped vertical overscroll with rows above, it posts the callbacks given
 * to setAdapterWithCallbacks. That method must run before the list adds or attaches children,
 * because those overrides use the adapter without a null check.
 */
package com.veldefen.ui.quotelist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldefen.ui.BaseApplication;

import unnamed.AccountInfo;
import unnamed.AppContext;
import unnamed.BaseQuoteListView;
import unnamed.LockableView;
import unnamed.ViewIds;

public class QuotesListView extends ListView implements LockableView {

  /**
   * Set true when a view is attached at index 0 and false for any other index;
   * detachViewsFromParent reads it.
   */
  public boolean headerAttached = false;
  /**
   * While true, QuotesTableLayout skips its layout pass and reuses its last measured size.
   */
  public boolean locked = false;

  public int touchState = 0;
  /**
   * Recomputed on every intercepted touch: true when the touch x plus scrollOffset lies strictly
   * inside columnLeft..columnRight, both shifted by this view's left edge.
   */
  public boolean inPinnedColumn = false;

  /*
   * boundaries of the first and second column cells, with flags telling whether the touch
   * position fell into them
   */
  public float firstColumnLeft = -1;
  /**
   * updateHitAreas resets both right bounds to -1 on each call, so -1 marks a key column whose
   * header cell was not found that time.
   */
  public float firstColumnRight = -1;
  public float secondColumnLeft = -1;
  public float secondColumnRight = -1;
  public boolean inHitArea = false;
  /* whether in second column */
  public boolean inSecondColumn;

  /**
   * <code>headerText</code> textView
   */
  public TextView headerText;
  /**
   * Set only by setAdapterWithCallbacks; the add, attach and detach overrides dereference it
   * directly.
   */
  public BaseQuoteListView quoteAdapter;

  public Runnable layoutCallback;
  public Runnable overScrollCallback;

  /**
   * Added to the raw touch x before any hit test, shifting the touch into table coordinates.
   */
  public int scrollOffset;
  /**
   * Pinned-column bounds widened by 20dp on each side; both staying 0 means they are not yet
   * computed.
   */
  public float columnLeft;
  public float columnRight;

  public QuotesListView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // turn off default header dividers
    setHeaderDividersEnabled(false);

    setVerticalFadingEdgeEnabled(true);
  }

  @Override
  public final boolean isLocked() {
    return locked;
  }

  @Override
  public boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params,
      boolean preventRequestLayout) {
    boolean added = super.addViewInLayout(child, index, params, preventRequestLayout);
    // Each child added during layout resets the adapter's header state to 0.
    quoteAdapter.setHeaderState(0, false);
    return added;
  }

  @Override
  public void attachViewToParent(View child, int index, ViewGroup.LayoutParams params) {
    super.attachViewToParent(child, index, params);

    // A view landing at index 0 counts as the header being attached (state -1); any other index
    // clears the flag.
    if (index == 0) {
      headerAttached = true;

      quoteAdapter.setHeaderState(-1, false);
    } else {
      headerAttached = false;
    }
  }

  public TextView getHeaderText() {
    return headerText;
  }

  public BaseQuoteListView getQuoteAdapter() {
    return quoteAdapter;
  }

  /**
   * Calls refreshItem for each adapter position from the first to the last visible one, inclusive;
   * with positions 3 to 7 that is 5 calls.
   */
  public final void refreshVisibleItems() {
    int firstPos = this.getFirstVisiblePosition();
    int lastPos = this.getLastVisiblePosition();

    for (int i = firstPos; i <= lastPos; i++) {
      quoteAdapter.refreshItem(i);
    }
  }

  @Override
  public void detachViewsFromParent(int start, int count) {
    super.detachViewsFromParent(start, count);

    // Reports state 1 only when the detached range starts at the top and no header was attached.
    if (start == 0 && !headerAttached) {
      quoteAdapter.setHeaderState(1, false);
      headerAttached = false;
    }
  }

  /**
   * Update first and last columns bounds for a cell item view.
   */
  public void updateColumnBounds(int x, int y) {
    // pointToPosition gives an adapter position, and subtracting the first visible position turns
    // it into a child index; a miss gives a negative index, getChildAt returns null, and the
    // bounds stay unchanged.
    View v = this.getChildAt(pointToPosition(x, y) - getFirstVisiblePosition());

    if (v != null) {
      View col = v.findViewById(ViewIds.pinned_column);

      if (col != null) {
        // With density 2 and a pinned cell spanning 100..200 px, columnLeft becomes 60 and
        // columnRight 240.
        columnRight = col.getRight() + BaseApplication.density * 20;
        columnLeft = col.getLeft() - BaseApplication.density * 20;
      }
    }
  }

  /**
   * Sets a <code>headerText</code> textView
   *
   * @param headerText the header text view
   */
  public void setHeaderText(TextView headerText) {
    this.headerText = headerText;
  }

  public void setAdapterWithCallbacks(BaseQuoteListView adapter, Runnable layoutCallback,
      Runnable overScrollCallback) {
    super.setAdapter(adapter);

    quoteAdapter = adapter;
    this.layoutCallback = layoutCallback;
    this.overScrollCallback = overScrollCallback;
  }

  /**
   * @param locked the locked to set
   */
  public void setLocked(boolean locked) {
    this.locked = locked;
  }

  /**
   * Does nothing unless the table has a first child and a header row. Header cells are found by a
   * Short tag, matching how QuotesTableLayout.populateColumns tags them; findViewWithTag compares
   * with equals, so a boxed Integer would never match.
   */
  public final void updateHitAreas(int absoluteX, int y) {
    if (quoteAdapter.getTableLayout().getChildAt(0) != null
        && quoteAdapter.getTableLayout().getHeaderRow() != null) {
      secondColumnRight = firstColumnRight = -1;

      AccountInfo si = AppContext.getInstance().getAccount().getAccountInfo();

      short key = si.getFirstColumnKey();

      View first =
          quoteAdapter.getTableLayout().getChildAt(0)
              .findViewWithTag(Short.valueOf(key));

      // The header table and the rows share one panel that scrolls them sideways.
      HorizontalScrollView scroller = (HorizontalScrollView) ((View) quoteAdapter.getTableLayout().getParent()).getParent();

      float scrollerLeft = scroller.getLeft();
      int scrollX = scroller.getScrollX();

      if (first != null) {
        // Moves the cell's x into the scroller's parent space: a right edge at 300 with scroller
        // left 50 and scrollX 120 gives 230.
        firstColumnRight = first.getRight() + scrollerLeft - scrollX;
        firstColumnLeft = first.getLeft() + scrollerLeft - scrollX;
      }

      key = si.getSecondColumnKey();

      View second =
          quoteAdapter.getTableLayout().getChildAt(0)
              .findViewWithTag(Short.valueOf(key));

      if (second != null) {
        secondColumnRight = second.getRight() + scrollerLeft - scrollX;
        secondColumnLeft = second.getLeft() + scrollerLeft - scrollX;
      }

      // If the first key cell is missing, its left bound keeps whatever value it had before this
      // call.
      inHitArea = firstColumnLeft <= absoluteX && absoluteX <= firstColumnRight;
      inSecondColumn = (secondColumnLeft <= absoluteX) && (absoluteX <= secondColumnRight);
      // Ends true only when the touch lies in one key column and at least one of the two cells was
      // not found; e.g. first at 100..200 found, second missing, x 150 gives true, while both
      // found always gives false.
      inHitArea =
          (inHitArea || inSecondColumn) && (firstColumnRight == -1 || secondColumnRight == -1);
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // compute the column bounds on the first touch
    if (columnLeft == 0 && columnRight == 0) {
      updateColumnBounds((int) ev.getX(), (int) ev.getY());
    }

    updateHitAreas((int) ev.getX() + scrollOffset + getLeft(), (int) ev.getY());
    inPinnedColumn =
        getLeft() + columnLeft < ev.getX() + scrollOffset
            && ev.getX() + scrollOffset < getLeft() + columnRight;

    // Only records touch state; whether to intercept is left entirely to the superclass.
    return super.onInterceptTouchEvent(ev);
  }

  @Override
  public void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);

    if (changed) {
      // Posted so the callback runs after this layout pass has finished, and only when size or
      // position changed.
      post(layoutCallback);
    }
  }

  @Override
  public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
    super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

    // Requires rows scrolled off above the list, so a clamp while row 0 is in view posts nothing.
    if (clampedY && getFirstVisiblePosition() > 0 && overScrollCallback != null) {
      post(overScrollCallback);
    }
  }
}
