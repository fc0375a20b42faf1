package com.veldefen.ui.quotelist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.veldefen.ui.BaseApplication;

/**
 * Horizontally scrolling panel that passes its touches on to the quotes list.
 * 
 */
public class QuotesListPanel extends HorizontalScrollView {
	public QuotesTableLayout tableLayout;
	public QuotesListView listView;
	public float startX;
	public float startY;
	public boolean verticalLock = false;
	public boolean horizontalLock = false;
	public int verticalMoves = 0;
	public int horizontalMoves = 0;
	/**
	 * This value serves both as a pixel distance and as a count of moves. E.g. density 2 gives
	 * 4.0: moves within 6 px of the down point are ignored, and 4 moves in one direction set that
	 * direction's lock.
	 */
	public final double touchSlop = 2 * BaseApplication.density;

	
	public QuotesListPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public QuotesListPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		resetRunnable = new ResetRunnable();
	}
	

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		super.onInterceptTouchEvent(ev);
		
		// Always claims the gesture, so every event reaches onTouchEvent. The list view gets the
		// panel's left offset and sees the event as well, moved up by the header above it.
		listView.scrollOffset = getLeft(); 
		ev.offsetLocation(0, -listView.getTop());
		listView.onInterceptTouchEvent(ev);
		ev.offsetLocation(0, listView.getTop());
		return true;
	}

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (changed || listView == null || !listView.isLocked()) {
                // skip the layout while the list view is scrolling
                super.onLayout(changed, l, t, r, b);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (listView != null && listView.isLocked()) {
                // keep the current size while the list view is scrolling
                setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
        } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
		// the list view sees the touch where it is on the list, below the column header
		ev.offsetLocation(0, -listView.getTop());
		int action = ev.getAction();
		float x = ev.getX();
		float y = ev.getY();
		
		switch (action) {
			case MotionEvent.ACTION_MOVE: {
				// After a horizontal lock, the list view no longer receives moves, and only this
				// scroll view handles them.
				if (!horizontalLock) {
					listView.onTouchEvent(ev);
				} else {
					break;
				}
				// After a vertical lock, the move goes only to the list view and never to the
				// horizontal scroller.
				if (verticalLock) {
					ev.offsetLocation(0, listView.getTop());
					return true;
				}
				if (tableLayout.getSuppressed()) {
					break;
				}
				float absXDiff = Math.abs(x - startX);
				float absYDiff = Math.abs(y - startY);
				// No movement gives 0/0, which is NaN and is not counted. A purely vertical move
				// gives infinity and counts as vertical.
				float verticalPatch = absYDiff / absXDiff;
				if (!Float.isNaN(verticalPatch)) {
					if (absXDiff < touchSlop + 2 && absYDiff < touchSlop + 2) {
						// not enough info to decide
					} else if (verticalPatch > 1) {
						verticalMoves++;
					} else {
						horizontalMoves++;
					}
				}
				if (horizontalMoves >= touchSlop) {
					horizontalLock = true;
				}
				if (verticalMoves >= touchSlop) {
					verticalLock = true;
				}
				if (verticalLock || horizontalLock) {
					// only do this after a small minimum move
					tableLayout.setSuppressed(true);
				}
				break;
			}
			case MotionEvent.ACTION_DOWN:
				// A reset still pending from the last gesture must not clear the state of the new
				// one.
				BaseApplication.uiHandler.removeCallbacks(resetRunnable);
				startX = ev.getX();
				startY = ev.getY();
				verticalLock = false;
				horizontalLock = false;
				tableLayout.setSuppressed(false);
				verticalMoves = 0;
				horizontalMoves = 0;
				listView.onTouchEvent(ev);
				break;
		    case MotionEvent.ACTION_UP:
		            // after a horizontal lock the list view gets a cancel, not the tap's release
		            if (horizontalLock) {
		                ev.setAction(MotionEvent.ACTION_CANCEL);
		            }
		            listView.onTouchEvent(ev);
		            ev.setAction(action);
                        listView.scrollOffset = 0;
                        // Half a second after release, the table is unsuppressed and the list view
                        // is unlocked.
                        BaseApplication.uiHandler.postDelayed(resetRunnable, 500);
                        break;
		}

		ev.offsetLocation(0, listView.getTop());
		super.onTouchEvent(ev);
		return true;
	}
	
	
	public ResetRunnable resetRunnable;
	
	public class ResetRunnable implements Runnable {
		
		@Override
		public void run() {
                        tableLayout.setSuppressed(false);
                        listView.setLocked(false);
		}
	}
	
}
