package com.veldefen.ui.quotelist;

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

import unnamed.ItemListAdapter;
import unnamed.ListEntry;
import unnamed.ViewIds;

/**
 * A ListView whose rows can be rearranged by dragging their handle, and whose
 * dragged rows can be dropped into a linked target list.
 */
public class EditQuotesListView extends ListView {
    /**
     * One shared instance marks the empty drop slot in both lists.
     */
    public static final ListEntry placeholderItem = new ListEntry(0,"","",null);

    /** Height of the row last picked up for dragging. */
    public static int dragHeight;
    public DragShadow dragState;
    public EditQuotesListView listView;
    public boolean appendOnDrop = false; // skips list position calcs and removes placeholder
    public int dragPosition;
    public int edgeScrollFast, edgeScrollSlow;
    public ItemListAdapter adapter;

    public EditQuotesListView(Context context, AttributeSet set) {
        super(context, set);
        // Scroll steps in pixels per touch event: 20 and 8 density units.
        this.edgeScrollFast = (int) (BaseApplication.density * 20);
        this.edgeScrollSlow = (int) (BaseApplication.density * 8);
        setDivider(null);
        // The divider drawable is removed, but a 2 density-unit gap between rows remains.
        setDividerHeight((int) (2 * BaseApplication.density));
    }

    /** Insert item */
    public final void insertItemAt(int position, ListEntry quote) {
        if (adapter.listView == null)
             adapter.listView = new EditQuotesListView(getContext(), null);

        // A position of -1 means use the current placeholder slot.
        position = position == -1 ? dragPosition : position;
        // A position equal to the count lies past the last row, so the item is inserted. Otherwise
        // it overwrites the placeholder that holds that slot.
        if (position == adapter.getCount()) {
            adapter.insertItem(position, quote);
            adapter.notifyDataSetChanged();
            adapter.listView.setSelection(position);
        } else {
            adapter.replaceItem(position, quote);
            adapter.notifyDataSetChanged();
        }
        adapter.markAnimated(quote);
        // After a drop no placeholder remains, so the slot and flag are reset.
        dragPosition = 0;
        adapter.enabled = false;
    }

    /** Appends an item at the end of the list and scrolls to it. */
    public final void appendItemAndScroll(ListEntry quote) {
        // Reset the drag state, then append the quote
        dragPosition = 0;
        adapter.enabled = false;
        adapter.insertItem(adapter.getCount(), quote);
        adapter.notifyDataSetChanged();

        int top = getFirstVisiblePosition();
        int height = getChildCount();
        int bottom = top + height;
        int scrollPosition = adapter.getItemList().indexOf(quote);
        // For far targets, jump to within one screen before smooth scrolling. With top 0, 10
        // children and the target at 50, selection jumps to 40, then scrolls smoothly to 50.
        if (scrollPosition > bottom && scrollPosition - top > 2 * height) {
            smoothScrollToPosition(top + 2 * height);
            setSelection(scrollPosition - height);
        } else if (scrollPosition < top && top - scrollPosition > 2 * height) {
            smoothScrollToPosition(top - height);
            setSelection(scrollPosition + height);
        }
        smoothScrollToPosition(scrollPosition);
        adapter.markAnimated(quote);
    }

    /** Moves the drop slot of the target list to the given raw screen position. */
    public final void updateDragTarget(int x, int y) {
        if (listView == null) return;
        // Shift into the target list's own coordinates using its position on screen.
        final int[] location = new int[2];
        listView.getLocationOnScreen(location);
        x -= location[0];
        y -= location[1];

        // Find the ListView item currently overlapping the touched location
        final int pos = listView.pointToPosition(x,y);
        ItemListAdapter targetAdapter = listView.adapter;
        if (targetAdapter == null) {
            targetAdapter = (ItemListAdapter) listView.getAdapter();
            listView.adapter = targetAdapter;
        }
        // When the finger leaves the target list, its placeholder is taken out, so a later drop
        // appends there.
        if (pos == ListView.INVALID_POSITION) {
            // Outside list, remove placeholder element
            if (targetAdapter.enabled) {
                targetAdapter.removeItem(placeholderItem);
                targetAdapter.enabled = false;
                targetAdapter.notifyDataSetChanged();
            }
            return;
        }
        // Target list only appends, just remember the position
        if (listView.appendOnDrop) {
            listView.dragPosition = pos;
            return;
        }

        // Handle item-to-drag on first overlap OR swap sequence when touching a new row
        if (!listView.adapter.enabled) {
            listView.dragPosition = pos;
            targetAdapter.insertItem(pos, placeholderItem);
            listView.adapter.enabled = true;
            targetAdapter.notifyDataSetChanged();
        }
        if (pos != listView.dragPosition) {
            // Same one-row stepping as in onTouchEvent, applied to the target list's placeholder.
            final int d = pos - listView.dragPosition > 0 ? 1 : -1;
            int swapPos = listView.dragPosition;
            do {
                swapPos += d;
                listView.swapDragItem(swapPos);
            } while (swapPos != pos);
        }

        listView.autoScrollAtEdge(x, y, pos);
    }

    /**
     * Scrolls the list while the drag point is near its top or bottom edge,
     * faster the closer it is to the edge.
     */
    public final void autoScrollAtEdge(int x, int y, int pos) {
        int h = getHeight(), d = 0;
        // The edge band is a fraction of the height. With h 700, edge is 200 and smallEdge is 100,
        // so y below 100 scrolls up fast and 100 to 199 scrolls up slowly.
        int edge = (int) ((float) h / 3.5f);
        int smallEdge = edge / 2;
        if (y < edge) {
            d = y < smallEdge ? edgeScrollFast : edgeScrollSlow;
            d = -d;
        } else if (y > h - edge) {
            d = y > h - smallEdge ? edgeScrollFast : edgeScrollSlow;
        }
        if (d != 0) {
            final int position = pointToPosition(x, y);
            // pointToPosition gives an adapter position, and child indices start at the first
            // visible row.
            final View view = getChildAt(position - getFirstVisiblePosition());
            if (view != null)
                setSelectionFromTop(position, view.getTop() - d);
        }
    }

    /** Moves the placeholder to newPosition, swapping it with the item there. */
    public final void swapDragItem(int newPosition) {
        final ItemListAdapter ad = adapter;
        final int oldPosition = this.dragPosition;
        // Read the item before overwriting its slot; replacing newPosition first would lose it,
        // and the old slot would then get the placeholder back.
        final ListEntry newItem = (ListEntry) ad.getItem(newPosition);
        ad.replaceItem(newPosition, placeholderItem);
        ad.replaceItem(oldPosition, newItem);
        ad.enabled = true;

        // Rebind the two affected rows so they show their new items.
        final int offset = getFirstVisiblePosition();
        // Child indices are relative to the first visible row.
        ad.getView(newPosition, getChildAt(newPosition - offset), this);
        ad.getView(oldPosition, getChildAt(oldPosition - offset), this);

        this.dragPosition = newPosition;
    }

    /**
     * Look at where the user put her finger down -- if on a handle,
     * drag that row, otherwise let the list handle the touch.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            final int x = (int) ev.getX();
            final int position = pointToPosition(x, (int) ev.getY());
            // -1 is ListView.INVALID_POSITION, meaning no row is under the touch.
            if (position != -1) {
                final ViewGroup viewItem = (ViewGroup) getChildAt(position - getFirstVisiblePosition());
                final View handle = viewItem.findViewById(ViewIds.dragHandle);
                // The 8-pixel margin lets a touch just left of the handle still start a drag.
                if (handle != null && x >= handle.getLeft() - 8) { // some slack margin for round fingers
                    ItemListAdapter adapter = this.adapter;
                    if (adapter == null) {
                        adapter = (ItemListAdapter) getAdapter();
                        this.adapter = adapter;
                    }
                    // listView must be set before a drag starts; it is dereferenced here.
                    if (listView.adapter == null)
                        listView.adapter = (ItemListAdapter) listView.getAdapter();

                    // Convert to drag/drop mode
                    final ListEntry quoteToDrag = (ListEntry) adapter.getItem(position);
                    dragState = new DragShadow(getContext(), quoteToDrag, viewItem, ev);
                    // The dragged row keeps its slot as a placeholder, and only that row view is
                    // rebound.
                    adapter.replaceItem(position, placeholderItem); // leave a placeholder where the dragged row was
                    adapter.enabled = true;
                    dragPosition = position;
                    adapter.getView(position, viewItem, this);
                    // An append-only list keeps no slot, so the source row is removed entirely.
                    if (appendOnDrop) {
                        this.adapter.removeItem(placeholderItem);
                        adapter.enabled = false;
                        adapter.notifyDataSetChanged();
                    }

                    // Vibrate click, or give some feedback on touch of the handler.
                    final Vibrator vibe = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                    if (vibe != null)
                        vibe.vibrate(30);
                    // With dragState set, onTouchEvent treats the following events as a drag.
                    return false;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /** Moves the drop "slot" as touch on the screen moves the item. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no drag in progress, the list behaves normally.
        if (dragState == null)
            return super.onTouchEvent(ev);
        final int x = (int) ev.getX(), y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                dragState.moveShadow(x, y);

                // Hit-test the middle of the dragged row rather than the finger, so a row is
                // entered once the shadow's centre overlaps it.
                final int pos = pointToPosition(x, dragState.getListY(y));
                // While the shadow is off this list, this list's placeholder is dropped and the
                // raw screen coordinates go to the target list.
                if (pos == ListView.INVALID_POSITION) {
                    if (adapter.enabled) {
                        adapter.removeItem(placeholderItem);
                        adapter.enabled = false;
                        adapter.notifyDataSetChanged();
                    }

                    updateDragTarget((int) ev.getRawX(), (int) ev.getRawY());
                } else {
                    // Back over this list, the target list loses its placeholder.
                    if (listView.adapter.enabled) {
                        listView.adapter.removeItem(placeholderItem);
                        listView.adapter.enabled = false;
                        listView.adapter.notifyDataSetChanged();
                    }
                    if (appendOnDrop) // dragging into an append-only list has no effect
                        break;

                    // Handle item-to-drag on first overlap
                    if (!adapter.enabled) {
                        adapter.insertItem(pos, placeholderItem);
                        adapter.enabled = true;
                        adapter.notifyDataSetChanged();
                        dragPosition = pos;
                    }

                    // Swap order sequence when touching a new row
                    if (pos != dragPosition) {
                        // Walk one row at a time, so each swap moves the placeholder by one
                        // neighbour. With dragPosition 2 and pos 5, it swaps at 3, 4 and 5, and
                        // each of those items shifts up one row.
                        final int d = pos - dragPosition > 0 ? 1 : -1;
                        int i = dragPosition;
                        do {
                            i += d;
                            swapDragItem(i);
                        } while (i != pos);
                    }
                    autoScrollAtEdge(x,y,pos);

                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                final int position = pointToPosition(x, dragState.getListY(y));
                ListEntry quote = dragState.getItem();
                if (position == INVALID_POSITION) {

                    if (adapter.enabled) {
                        adapter.removeItem(placeholderItem);
                        adapter.enabled = false;
                        adapter.notifyDataSetChanged();
                    }

                    // No row under touch: drop the item into the target list where its placeholder is
                    if (!listView.appendOnDrop) {
                        // With no placeholder in the target, dragPosition becomes the count, so
                        // insertItemAt appends at the end.
                        if (!listView.adapter.enabled)
                            listView.dragPosition = listView.adapter.getCount();
                        listView.insertItemAt(listView.dragPosition, quote);
                    } // append-only target, just append as last
                    else if (listView.appendOnDrop) {
                        listView.appendItemAndScroll(quote);
                    } else {
                        appendItemAndScroll(quote);
                    }
                } else if (appendOnDrop) {
                    appendItemAndScroll(quote);
                } else {
                    insertItemAt(dragPosition, quote);
                }

                // Remove shadow handle view
                dragState.removeShadow();
                // Clearing dragState hands later touches back to ListView.
                dragState = null;
                break;
        }
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public void setAdapter(ListAdapter adapter) {
        // The adapter must be an ItemListAdapter, or the cast throws.
        this.adapter = (ItemListAdapter) adapter;
        super.setAdapter(adapter);
    }

    /** The item being dragged. */
    public static class DragShadow {
        public final ListEntry item;
        public final int rawOffsetX, rawOffsetY, // offset from view to screen coordinates
                touchOffsetX, touchOffsetY, // touch position within the row
                itemHeight,itemWidth;
        public final WindowManager windowManager;
        public final WindowManager.LayoutParams layoutParams;
        public Bitmap dragBitmap;
        public ImageView shadowView;

        public DragShadow(Context ctx, ListEntry quote, ViewGroup itemView, MotionEvent e) {
            this.item = quote;
            final int y = (int) e.getY(), x = (int) e.getX();
            itemHeight = itemView.getHeight();
            itemWidth = itemView.getWidth();
            dragHeight = itemHeight;
            touchOffsetX = x - itemView.getLeft();
            touchOffsetY = y - itemView.getTop();
            rawOffsetX = (int) e.getRawX() - x;
            rawOffsetY = (int) e.getRawY() - y;
            // Turning the cache off and on again forces a fresh snapshot of the row.
            itemView.setDrawingCacheEnabled(false);
            itemView.setDrawingCacheEnabled(true);
            // The shadow is 20% larger each way; a 500x100 row gives a 600x120 bitmap.
            final int dw = itemView.getWidth() / 5;
            final int dh = itemView.getHeight() / 5;
            dragBitmap = Bitmap.createScaledBitmap(itemView.getDrawingCache(), itemView.getWidth() + dw, itemView.getHeight() + dh, true);
            layoutParams = new WindowManager.LayoutParams();
            layoutParams.gravity = Gravity.TOP;
            // The shadow starts over the row's top-left corner in screen coordinates.
            layoutParams.x = x - touchOffsetX + rawOffsetX;
            layoutParams.y = y - touchOffsetY + rawOffsetY;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            // The overlay is not touchable, so touches still reach the list underneath.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            layoutParams.format = PixelFormat.TRANSLUCENT;
            layoutParams.windowAnimations = 0;
            final ImageView shadowView = new ImageView(ctx);
            shadowView.setBackgroundColor(ctx.getResources().getColor(android.R.color.darker_gray));
            shadowView.setImageBitmap(dragBitmap);
            windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(shadowView, layoutParams);
            this.shadowView = shadowView;
        }

        /** Removes the floating image from the window manager and frees its bitmap. */
        public void removeShadow() {
            // Call this once per shadow; afterwards shadowView is null.
            windowManager.removeView(shadowView);
            shadowView.setVisibility(View.INVISIBLE);
            shadowView = null;
            if (dragBitmap != null) {
                // The bitmap is recycled only after its view has left the window.
                dragBitmap.recycle();
                dragBitmap = null;
            }
        }

        public int getListY(int y) {
            // For example, touchOffsetY 10, itemHeight 60 and y 100 give 100 - 10 + 30 = 120.
            return y - touchOffsetY + itemHeight / 2; // Middle-ish point of the dragged row
        }

        public ListEntry getItem() {
            return item;
        }

        public void moveShadow(int x, int y) {
            layoutParams.y = y - touchOffsetY + rawOffsetY;
            // While moving, the shadow is shifted left by half the row width.
            layoutParams.x = x - touchOffsetX + rawOffsetX - itemWidth / 2;
            windowManager.updateViewLayout(shadowView, layoutParams);
        }
    }

}
