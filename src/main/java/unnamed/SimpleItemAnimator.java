/*
 * Turns RecyclerView's layout-info animation callbacks into four position-based operations:
 * remove, add, move and change. The animate overrides compare pre- and post-layout left and top
 * values to choose one, and subclasses implement all four. The final dispatch methods let a
 * subclass report when each animation starts and finishes, and they route those reports to
 * overridable hooks.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class SimpleItemAnimator extends RecyclerView.ItemAnimator {
    /**
     * When true, canReuseUpdatedViewHolder returns false unless viewHolder.isInvalid() holds; when false, it always returns true.
     */
    public boolean alwaysAnimate = true;

    /**
     * Each Finished dispatch calls the hook first, then dispatchAnimationFinished(item); Starting dispatches call only the
     * hook.
     */
    public final void dispatchRemoveStarting(RecyclerView.ViewHolder item) {
        this.onRemoveStarting(item);
    }

    public void onRemoveStarting(RecyclerView.ViewHolder item) {}

    public final void dispatchRemoveFinished(RecyclerView.ViewHolder item) {
        this.onRemoveFinished(item);
        this.dispatchAnimationFinished(item);
    }

    public void onRemoveFinished(RecyclerView.ViewHolder item) {}

    /**
     * The boolean is passed to the hook unchanged, so a hook can tell which of the two change
     * holders is being reported.
     */
    public final void dispatchChangeStarting(RecyclerView.ViewHolder item, boolean oldItem) {
        this.onChangeStarting(item, oldItem);
    }

    public void onChangeStarting(RecyclerView.ViewHolder item, boolean oldItem) {}

    public final void dispatchChangeFinished(RecyclerView.ViewHolder item, boolean oldItem) {
        this.onChangeFinished(item, oldItem);
        this.dispatchAnimationFinished(item);
    }

    public void onChangeFinished(RecyclerView.ViewHolder item, boolean oldItem) {}

    public final void dispatchAddStarting(RecyclerView.ViewHolder item) {
        this.onAddStarting(item);
    }

    public void onAddStarting(RecyclerView.ViewHolder item) {}

    public final void dispatchAddFinished(RecyclerView.ViewHolder item) {
        this.onAddFinished(item);
        this.dispatchAnimationFinished(item);
    }

    public void onAddFinished(RecyclerView.ViewHolder item) {}

    public final void dispatchMoveStarting(RecyclerView.ViewHolder item) {
        this.onMoveStarting(item);
    }

    public void onMoveStarting(RecyclerView.ViewHolder item) {}

    public final void dispatchMoveFinished(RecyclerView.ViewHolder item) {
        this.onMoveFinished(item);
        this.dispatchAnimationFinished(item);
    }

    public void onMoveFinished(RecyclerView.ViewHolder item) {}

    @Override
    public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
        // Returning false makes RecyclerView keep the old holder and bind a separate new one, so
        // animateChange then receives two different holders.
        return !this.alwaysAnimate || viewHolder.isInvalid();
    }

    /**
     * postLayoutInfo is read only when preLayoutInfo is non-null, because the && short-circuits
     * before any of its fields are touched.
     */
    @Override
    public boolean animateAppearance(
            RecyclerView.ViewHolder viewHolder,
            RecyclerView.ItemAnimator.ItemHolderInfo preLayoutInfo,
            RecyclerView.ItemAnimator.ItemHolderInfo postLayoutInfo) {
        // A null preLayoutInfo, or equal left and top fields, falls back to animateAdd; otherwise
        // animateMove runs from pre to post.
        return preLayoutInfo != null
                && (preLayoutInfo.left != postLayoutInfo.left || preLayoutInfo.top != postLayoutInfo.top)
                ? this.animateMove(viewHolder, preLayoutInfo.left, preLayoutInfo.top,
                        postLayoutInfo.left, postLayoutInfo.top)
                : this.animateAdd(viewHolder);
    }

    @Override
    public boolean animateChange(
            RecyclerView.ViewHolder oldHolder,
            RecyclerView.ViewHolder newHolder,
            RecyclerView.ItemAnimator.ItemHolderInfo preLayoutInfo,
            RecyclerView.ItemAnimator.ItemHolderInfo postLayoutInfo) {
        // preLayoutInfo is dereferenced unconditionally, so it must be non-null; postLayoutInfo is
        // read only when newHolder is not ignored.
        int fromX = preLayoutInfo.left;
        int fromY = preLayoutInfo.top;
        int toX;
        int toY;
        // When newHolder.shouldIgnore() holds, the target equals the start, so animateChange gets no
        // displacement.
        if (newHolder.shouldIgnore()) {
            toX = preLayoutInfo.left;
            toY = preLayoutInfo.top;
        } else {
            // Example: pre (10,20) and post (10,80) lead to animateChange(old, new, 10, 20, 10,
            // 80).
            toX = postLayoutInfo.left;
            toY = postLayoutInfo.top;
        }

        // With six arguments this resolves to the abstract overload that subclasses implement.
        return this.animateChange(oldHolder, newHolder, fromX, fromY, toX, toY);
    }

    @Override
    public boolean animateDisappearance(
            RecyclerView.ViewHolder holder,
            RecyclerView.ItemAnimator.ItemHolderInfo preInfo,
            RecyclerView.ItemAnimator.ItemHolderInfo postInfo) {
        final int oldLeft = preInfo.left;
        final int oldTop = preInfo.top;
        final View view = holder.itemView;
        // When postInfo is null, the view's current getLeft and getTop are used as the target.
        final int newLeft = postInfo == null ? view.getLeft() : postInfo.left;
        final int newTop = postInfo == null ? view.getTop() : postInfo.top;
        // This is treated as a move only when isRemoved() is false and left or top changed; otherwise the
        // holder is removed.
        if (!holder.isRemoved() && (oldLeft != newLeft || oldTop != newTop)) {

            // Lays the view out at the target with its current width and height before the move
            // starts; for example, old top 0, new top 120 and height 60 give top 120 and bottom
            // 180.
            view.layout(newLeft, newTop, newLeft + view.getWidth(), newTop + view.getHeight());

            return this.animateMove(holder, oldLeft, oldTop, newLeft, newTop);
        } else {
            // Covers removed holders and holders whose position did not change, including a null
            // postInfo when the view still sits at preInfo.
            return this.animateRemove(holder);
        }
    }

    @Override
    public boolean animatePersistence(
            RecyclerView.ViewHolder holder,
            RecyclerView.ItemAnimator.ItemHolderInfo preInfo,
            RecyclerView.ItemAnimator.ItemHolderInfo postInfo) {
        // If left and top are unchanged, only the add start is dispatched and false is returned without
        // calling animateMove.
        if (preInfo.left == postInfo.left && preInfo.top == postInfo.top) {
            // Returning false tells RecyclerView that no pending animation was scheduled for this
            // holder.
            this.dispatchAddStarting(holder);
            return false;
        }
        return this.animateMove(holder, preInfo.left, preInfo.top, postInfo.left, postInfo.top);
    }

    /**
     * Under the ItemAnimator contract, each of these returns true when it queues an animation that
     * needs a later runPendingAnimations call.
     */
    public abstract boolean animateRemove(RecyclerView.ViewHolder param1);

    public abstract boolean animateAdd(RecyclerView.ViewHolder param1);

    /**
     * The four ints are from-x, from-y, to-x and to-y, in the order every caller in this class
     * passes them.
     */
    public abstract boolean animateMove(RecyclerView.ViewHolder param1, int param2, int param3, int param4, int param5);

    /**
     * The ints follow the two holders as from-x, from-y, to-x and to-y.
     */
    public abstract boolean animateChange(RecyclerView.ViewHolder param1, RecyclerView.ViewHolder param2, int param3, int param4, int param5, int param6);
}
