/*
 * A ListView that lets rows be dragged between two paired lists, this one and parentList, using a
 * shared placeholder entry in a FilterableListAdapter and a floating bitmap window as the drag
 * shadow. A drag starts in onInterceptTouchEvent when the finger goes down on a row's drag handle.
 * onTouchEvent then moves the shadow and walks the placeholder through this list, or through the
 * parent list via moveDragShadow, and on release drops the item at the placeholder or appends it
 * in sorted order. The adapter's isReady flag marks that a placeholder is present, and
 * dragPosition holds its index. A list with isDragEnabled never keeps a placeholder: dropped items
 * are appended and the whole list is sorted.
 */
package com.veldefen.ui.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.veldefen.ui.BaseApplication;

import java.util.Collections;

import unnamed.ViewIds;
import unnamed.FilterableListAdapter;
import unnamed.Instrument;

/**
 * Subclass of ListView that supports dragging items between lists and automatically scrolls while an item is dragged near its edges
 */
public class EditNewsProviderListView extends ListView {

    /**
     * A single instance shared by every list serves as the placeholder, and removeItem is always
     * passed this same object.
     */
    public static final Instrument placeholderItem = new Instrument(0, "", false, "", "", "");

    /**
     * Set by each DragShadow to the height of the row being dragged.
     */
    public static int draggedViewHeight;

    /**
     * Set by setAdapter and filled lazily when a drag starts.
     */
    public FilterableListAdapter dragAdapter;
    public DragShadow dragShadow;
    /**
     * Scroll steps in pixels per move event: 20 dp near an edge and 8 dp in the outer band, for
     * example 40 and 16 px at density 2.
     */
    public int largeEdgeMargin;
    public int smallEdgeMargin;
    /**
     * The index of the placeholder in this list's adapter during a drag; a drop resets it to 0.
     */
    public int dragPosition;

    /**
     * When true, the list drops the placeholder as soon as a drag starts, inserts none while
     * hovering, and sorts items on drop.
     */
    public boolean isDragEnabled;

    /**
     * A drag can start only while the adapter holds more than this many items, so with minItems 1
     * the last row can't be dragged out.
     */
    public int minItems;

    /**
     * The partner list; it must be set before a drag starts, since the drag code uses it without a
     * null check.
     */
    public EditNewsProviderListView parentList;

    public EditNewsProviderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.largeEdgeMargin = (int) (20 * BaseApplication.density);
        this.smallEdgeMargin = (int) (8 * BaseApplication.density);
        // The divider drawable is removed but a 2 dp height is kept, which leaves a gap between
        // rows.
        setDivider(null);
        setDividerHeight((int) (2 * BaseApplication.density));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // we want to handle drag if touch has been on the drag symbol of the view
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            // pointToPosition returns an adapter position, so the first visible position is
            // subtracted to find the child view.
            int itemIndex = pointToPosition(x, y);
            if (itemIndex != -1) {
                ViewGroup item = (ViewGroup) getChildAt(itemIndex - getFirstVisiblePosition());
                View dragHandle = item.findViewById(ViewIds.img);
                // The touch counts only if it lies no more than 8 raw pixels left of the row's
                // handle view, found by id img; rows without that view can't be dragged.
                if (dragHandle != null && x >= (dragHandle.getLeft() - 8)) {
                    FilterableListAdapter adapter = this.dragAdapter != null ? this.dragAdapter : (this.dragAdapter = (FilterableListAdapter) this.getAdapter());
                    if (this.dragAdapter.getCount() > minItems) {
                        // initialize the parent list adapter as well if required
                        if (this.parentList.dragAdapter == null) {
                            this.parentList.dragAdapter = (FilterableListAdapter) this.parentList.getAdapter();
                        }
                        // The item is read before its row is replaced, because both the shadow and
                        // the later drop need it.
                        Instrument s = (Instrument) adapter.getItem(itemIndex);
                        this.dragShadow = new DragShadow(getContext(), s, item, ev);
                        // The row becomes the placeholder, isReady records that, and getView
                        // rebinds the existing row view at once without a full refresh.
                        adapter.replaceItem(itemIndex, placeholderItem);
                        adapter.isReady = true;
                        this.dragPosition = itemIndex;
                        adapter.getView(itemIndex, item, this);
                        // A sorted list removes the placeholder right away, so the rows close the
                        // gap.
                        if (this.isDragEnabled) {
                            this.dragAdapter.removeItem(placeholderItem);
                            this.dragAdapter.isReady = false;
                            this.dragAdapter.notifyDataSetChanged();
                        }
                        Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                        if (v != null) {
                            v.vibrate(30);
                        }
                        // Returning false leaves the down event uncaptured; later events are still
                        // treated as a drag, because onTouchEvent checks that dragShadow is
                        // non-null.
                        return false;
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A non-null dragShadow means a drag is in progress; otherwise the list behaves as a plain
        // ListView.
        if (this.dragShadow != null) {

            int x = (int) ev.getX();
            int y = (int) ev.getY();
            switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                this.dragShadow.moveTo(x, y);
                // Hit-testing uses the shadow's vertical centre, not the finger: with touchOffsetY
                // 10 and height 60, a finger at y 200 tests y 220.
                int ydiff = this.dragShadow.computeWindowY(y);
                int where = pointToPosition(x, ydiff);
                // -1 means the point is over no row of this list, so this list gives up its
                // placeholder and the raw screen position is passed to the partner list.
                if (where == -1) {

                    // clean up drag adapter from shifting elements
                    if (this.dragAdapter.isReady) {
                        this.dragAdapter.removeItem(placeholderItem);
                        this.dragAdapter.isReady = false;
                        this.dragAdapter.notifyDataSetChanged();
                    }

                    // touching area outside of this list
                    moveDragShadow((int) ev.getRawX(), (int) ev.getRawY());

                } else {
                    // touching item in drag list
                    // clean up parent adapter from shifting elements
                    if (this.parentList.dragAdapter.isReady) {
                        this.parentList.dragAdapter.removeItem(placeholderItem);
                        this.parentList.dragAdapter.isReady = false;
                        this.parentList.dragAdapter.notifyDataSetChanged();
                    }
                    if (!this.isDragEnabled) {
                        // Puts the placeholder back at the hovered row if it was lost while the
                        // finger was outside.
                        if (!this.dragAdapter.isReady) {
                            this.dragAdapter.insertItem(where, placeholderItem);
                            this.dragAdapter.isReady = true;
                            this.dragAdapter.notifyDataSetChanged();
                            this.dragPosition = where;
                        }
                        // The placeholder moves one swap at a time: from 2 to 5 it visits 3, 4 and
                        // 5, so every swap is between neighbouring rows.
                        if (where != this.dragPosition) {
                            int direction = (where - this.dragPosition > 0) ? 1 : -1;
                            int i = dragPosition;
                            do {
                                i += direction;
                                shiftPlaceholderTo(i);
                            } while (i != where);
                        }
                        autoScroll(x, y, where);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Uses the same centre correction as during the move.
                int rtn = pointToPosition(x, this.dragShadow.computeWindowY(y));
                Instrument tag = this.dragShadow.getItem();
                if (rtn == -1) {
                    if (this.dragAdapter.isReady) {
                        this.dragAdapter.removeItem(placeholderItem);
                        this.dragAdapter.isReady = false;
                        this.dragAdapter.notifyDataSetChanged();
                    }
                    // dropped outside of this list: hand the item to the parent list
                    if (!this.parentList.isDragEnabled) {
                        if (!this.parentList.dragAdapter.isReady) {
                            this.parentList.dragPosition = this.parentList.dragAdapter.getCount();
                        }
                        this.parentList.insertItemAt(this.parentList.dragPosition, tag);
                    } else {
                        // A sorted partner gets the item appended and the list re-sorted.
                        if (this.parentList.isDragEnabled) {
                            this.parentList.appendItem(tag);
                        } else {
                            appendItem(tag);
                        }
                    }
                } else {
                    // Released over this list: a sorted list appends and sorts, while the other
                    // fills the placeholder at dragPosition.
                    if (this.isDragEnabled) {
                        appendItem(tag);
                    } else {
                        insertItemAt(this.dragPosition, tag);
                    }
                }
                // Removes the shadow window and frees its bitmap; clearing the field ends the
                // drag.
                this.dragShadow.removeFromWindow();
                this.dragShadow = null;

                return true;
            default:
                // All other actions are consumed while a drag is in progress.
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any adapter set here must be a FilterableListAdapter; otherwise the cast throws.
        this.dragAdapter = (FilterableListAdapter) adapter;
        super.setAdapter(adapter);
    }

    /**
     * The weak band is height/3.5 and the strong band is half of that. With height 700 they are
     * 200 and 100, so y 50 gives -largeEdgeMargin, y 150 gives -smallEdgeMargin, and y 650 gives
     * +largeEdgeMargin.
     */
    public final void autoScroll(int x, int y, int where) {
        int height = getHeight();
        int speed = 0;
        int edgeWeakMargin = (int) (height / 3.5f);
        int edgeStrongMargin = edgeWeakMargin / 2;

        if (y < edgeWeakMargin) {
            speed = (y < edgeStrongMargin) ? -this.largeEdgeMargin : -this.smallEdgeMargin;
        } else if (y > height - edgeWeakMargin) {
            speed = (y > height - edgeStrongMargin) ? this.largeEdgeMargin : this.smallEdgeMargin;
        }

        if (speed != 0) {
            // The row under the point is moved to its old top minus speed, so a negative speed
            // pushes it down and reveals earlier rows; when no child view is found there is no
            // scroll.
            int ref = pointToPosition(x, y);
            View v = getChildAt(ref - getFirstVisiblePosition());
            if (v != null) {
                int pos = v.getTop();
                setSelectionFromTop(ref, pos - speed);
            }

        }
    }

    /**
     * Moves the placeholder to the given position, swapping it with the item that was there.
     */
    public final void shiftPlaceholderTo(int newPosition) {

        // The item at the new index moves to the old index and the placeholder takes the new
        // index. Both rows are rebound in place through getView with their current child views.
        FilterableListAdapter adapter = this.dragAdapter;
        int oldPosition = this.dragPosition;
        Instrument old = (Instrument) adapter.getItem(newPosition);
        adapter.replaceItem(newPosition, placeholderItem);
        adapter.replaceItem(oldPosition, old);
        adapter.isReady = true;

        int firstPosition = getFirstVisiblePosition();

        View oldView = getChildAt(newPosition - firstPosition);
        adapter.getView(newPosition, oldView, this);
        oldView = getChildAt(oldPosition - firstPosition);
        adapter.getView(oldPosition, oldView, this);

        this.dragPosition = newPosition;
    }

    public final void insertItemAt(int where, Instrument item) {
        // When the adapter's listView field is empty, it is filled with a fresh instance of this
        // class before setSelection is called on it.
        if (this.dragAdapter.listView == null) {
            this.dragAdapter.listView = new EditNewsProviderListView(getContext(), null);
        }
        // -1 falls back to the placeholder index.
        if (where == -1) {
            where = this.dragPosition;
        }
        // An index equal to the count means there is no placeholder to fill, so the item is
        // inserted at the end; any other index replaces the placeholder there.
        if (where == this.dragAdapter.getCount()) {
            this.dragAdapter.insertItem(where, item);
            this.dragAdapter.notifyDataSetChanged();
            this.dragAdapter.listView.setSelection(where);
        } else {
            this.dragAdapter.replaceItem(where, item);
            this.dragAdapter.notifyDataSetChanged();
        }
        this.dragAdapter.scheduleAnimation(item);
        // Placeholder state is reset after every drop.
        this.dragPosition = 0;
        this.dragAdapter.isReady = false;
    }

    public final void appendItem(Instrument item) {
        this.dragPosition = 0;
        this.dragAdapter.isReady = false;
        this.dragAdapter.insertItem(this.dragAdapter.getCount(), item);
        // Sorting uses Instrument's natural ordering, so the item's index is found again after the
        // sort.
        Collections.sort(this.dragAdapter.getItemList());
        this.dragAdapter.notifyDataSetChanged();
        // jump close to the target first when it is far away, then scroll smoothly
        int first = getFirstVisiblePosition();
        // With first 10, 8 children and the item at 40, the list smooth-scrolls toward 26, jumps
        // to 32, then smooth-scrolls to 40; with first 50 and the item at 10, it goes toward 42,
        // jumps to 18, then scrolls to 10.
        int range = getChildCount();
        int to = this.dragAdapter.getItemList().indexOf(item);
        if (to > first + range) {
            if (to - first > (2 * range)) {
                smoothScrollToPosition(first + (2 * range));
                setSelection(to - range);
            }
        } else if ((to < first) && (first - to > (2 * range))) {
            smoothScrollToPosition(first - range);
            setSelection(to + range);
        }
        smoothScrollToPosition(to);
        this.dragAdapter.scheduleAnimation(item);
    }

    /**
     * Moves the placeholder in the parent list to the given raw screen position and auto-scrolls the parent list.
     */
    public final void moveDragShadow(int x, int y) {

        // Without a partner list there is nowhere to move the placeholder to.
        if (this.parentList == null) {
            return;
        }

        // Raw screen coordinates are turned into the parent's coordinates by subtracting its
        // position on screen.
        int[] parentLocation = new int[2];
        this.parentList.getLocationOnScreen(parentLocation);
        x -= parentLocation[0];
        y -= parentLocation[1];
        int pos = this.parentList.pointToPosition(x, y);
        // The partner's adapter is cached on it for later calls.
        FilterableListAdapter adapter = this.parentList.dragAdapter != null ? this.parentList.dragAdapter : (FilterableListAdapter) this.parentList.getAdapter();
        this.parentList.dragAdapter = adapter;
        if (pos != -1) {

            // A sorted partner only records the hovered index and holds no placeholder.
            if (this.parentList.isDragEnabled) {
                this.parentList.dragPosition = pos;
                return;
            }

            // only insert a placeholder if there is none in the list already
            if (!this.parentList.dragAdapter.isReady) {
                this.parentList.dragPosition = pos;
                adapter.insertItem(pos, placeholderItem);
                this.parentList.dragAdapter.isReady = true;
                adapter.notifyDataSetChanged();
            }

            // if placeholder is on a different position and we want it to be at pos, reposition it until it is at pos
            if (pos != this.parentList.dragPosition) {
                // The walk matches the one in onTouchEvent, one neighbouring swap at a time until
                // the placeholder reaches pos.
                int direction = (pos - this.parentList.dragPosition > 0) ? 1 : -1;
                int tmpPos = this.parentList.dragPosition;
                do {
                    tmpPos += direction;
                    this.parentList.shiftPlaceholderTo(tmpPos);
                } while (tmpPos != pos);
            }

            // auto-scroll the list
            this.parentList.autoScroll(x, y, pos);
        } else {
            // outside of existing items: remove the placeholder
            if (adapter.isReady) {
                adapter.removeItem(placeholderItem);
                adapter.isReady = false;
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * drag shadow class
     */
    public static class DragShadow {
        /**
         * The row's size when the drag started; height is also used to find the shadow's vertical
         * centre.
         */
        public final int width;
        public final int height;
        /**
         * deltaX and deltaY are raw screen coordinates minus list-local ones, which turns list
         * positions into screen positions.
         */
        public final int deltaY;
        public final int deltaX;
        /**
         * The finger's offset inside the dragged row, since both the event and the row's top and
         * left are relative to the list.
         */
        public final int touchOffsetX;
        public final int touchOffsetY;
        public final Instrument item;
        public final WindowManager windowManager;
        public final WindowManager.LayoutParams layoutParams;
        public ImageView shadowView;
        public Bitmap bitmap;

        /**
         * Draws the row into a bitmap one fifth larger on each side, so a 500×100 row becomes
         * 600×120, and shows it in its own window placed over the row on screen.
         */
        public DragShadow(Context context, Instrument item, ViewGroup view, MotionEvent ev) {
            this.item = item;
            int startWindowY = (int) ev.getY();
            int startWindowX = (int) ev.getX();
            this.height = view.getHeight();
            this.width = view.getWidth();
            EditNewsProviderListView.draggedViewHeight = this.height;
            this.touchOffsetY = startWindowY - view.getTop();
            this.touchOffsetX = startWindowX - view.getLeft();
            this.deltaY = (int) ev.getRawY() - startWindowY;
            this.deltaX = (int) ev.getRawX() - startWindowX;
            // Turning the drawing cache off and back on makes the row's image fresh for the
            // bitmap.
            view.setDrawingCacheEnabled(false);
            view.setDrawingCacheEnabled(true);
            int deltaWidth = view.getWidth() / 5;
            int deltaHeight = view.getHeight() / 5;

            this.bitmap = Bitmap.createScaledBitmap(view.getDrawingCache(), view.getWidth() + deltaWidth, view.getHeight() + deltaHeight, true);
            this.layoutParams = new WindowManager.LayoutParams();
            this.layoutParams.gravity = Gravity.TOP;
            this.layoutParams.x = startWindowX - this.touchOffsetX + this.deltaX;
            this.layoutParams.y = startWindowY - this.touchOffsetY + this.deltaY;
            this.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            this.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            // The window takes neither focus nor touches, so events keep reaching the list
            // underneath, and the screen stays on during the drag.
            this.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            this.layoutParams.format = PixelFormat.TRANSLUCENT;
            this.layoutParams.windowAnimations = 0;

            ImageView view2 = new ImageView(context);
            // A dark grey background sits behind the row image.
            view2.setBackgroundColor(context.getResources().getColor(android.R.color.darker_gray));
            view2.setImageBitmap(this.bitmap);

            this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            this.windowManager.addView(view2, this.layoutParams);
            this.shadowView = view2;
        }

        /**
         * Takes the shadow window off screen and recycles its bitmap, after which the shadow can't
         * be shown again.
         */
        public void removeFromWindow() {
            this.windowManager.removeView(this.shadowView);
            this.shadowView.setVisibility(View.INVISIBLE);
            this.shadowView = null;
            if (this.bitmap != null) {
                this.bitmap.recycle();
                this.bitmap = null;
            }
        }

        public int computeWindowY(int y) {
            // Gives the shadow's vertical centre in list coordinates, for example 200 - 10 + 60/2
            // = 220.
            return y - this.touchOffsetY + this.height / 2;
        }

        public Instrument getItem() {
            return this.item;
        }

        /**
         * Vertically the shadow keeps the finger's offset inside the row; horizontally it is
         * shifted left by half its width. For example, a finger at y 300 with touchOffsetY 20 and
         * deltaY 150 gives a window y of 430.
         */
        public void moveTo(int x, int y) {
            this.layoutParams.y = y - this.touchOffsetY + this.deltaY;
            this.layoutParams.x = x - this.touchOffsetX + this.deltaX - this.width / 2;

            this.windowManager.updateViewLayout(this.shadowView, this.layoutParams);
        }
    }
}
