package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class SimpleItemAnimator extends RecyclerView.l {
    /**
     * When true, f returns false unless viewHolder.s() holds. When false, f always returns true.
     */
    public boolean alwaysAnimate = true;

    /**
     * Each Starting dispatch calls the hook first, then h(item); Finished dispatches call only the
     * hook.
     */
    public final void dispatchRemoveStarting(RecyclerView.b0 item) {
        this.onRemoveStarting(item);
        this.h(item);
    }

    public void onRemoveStarting(RecyclerView.b0 item) {}

    public final void dispatchRemoveFinished(RecyclerView.b0 item) {
        this.onRemoveFinished(item);
    }

    public void onRemoveFinished(RecyclerView.b0 item) {}

    public final void dispatchChangeStarting(RecyclerView.b0 item, boolean oldItem) {
        this.onChangeStarting(item, oldItem);
        this.h(item);
    }

    public void onChangeStarting(RecyclerView.b0 item, boolean oldItem) {}

    public final void dispatchChangeFinished(RecyclerView.b0 item, boolean oldItem) {
        this.onChangeFinished(item, oldItem);
    }

    public void onChangeFinished(RecyclerView.b0 item, boolean oldItem) {}

    public final void dispatchAddStarting(RecyclerView.b0 item) {
        this.onAddStarting(item);
        this.h(item);
    }

    public void onAddStarting(RecyclerView.b0 item) {}

    public final void dispatchAddFinished(RecyclerView.b0 item) {
        this.onAddFinished(item);
    }

    public void onAddFinished(RecyclerView.b0 item) {}

    public final void dispatchMoveStarting(RecyclerView.b0 item) {
        this.onMoveStarting(item);
        this.h(item);
    }

    public void onMoveStarting(RecyclerView.b0 item) {}

    public final void dispatchMoveFinished(RecyclerView.b0 item) {
        this.onMoveFinished(item);
    }

    public void onMoveFinished(RecyclerView.b0 item) {}

    @Override
    public boolean f(RecyclerView.b0 viewHolder) {
        return !this.alwaysAnimate || viewHolder.s();
    }

    @Override
    public boolean a(
            RecyclerView.b0 viewHolder,
            RecyclerView.l.c preLayoutInfo,
            RecyclerView.l.c postLayoutInfo) {
        // A null preLayoutInfo, or equal a and b fields, falls back to animateAdd; otherwise
        // animateMove runs from pre to post.
        return preLayoutInfo != null
                && (preLayoutInfo.a != postLayoutInfo.a || preLayoutInfo.b != postLayoutInfo.b)
                ? this.animateMove(viewHolder, preLayoutInfo.a, preLayoutInfo.b,
                        postLayoutInfo.a, postLayoutInfo.b)
                : this.animateAdd(viewHolder);
    }

    @Override
    public boolean b(
            RecyclerView.b0 oldHolder,
            RecyclerView.b0 newHolder,
            RecyclerView.l.c preLayoutInfo,
            RecyclerView.l.c postLayoutInfo) {
        int fromX = preLayoutInfo.a;
        int fromY = preLayoutInfo.b;
        int toX;
        int toY;
        // When newHolder.I() holds, the target equals the start, so animateChange gets no
        // displacement.
        if (newHolder.I()) {
            toX = preLayoutInfo.a;
            toY = preLayoutInfo.b;
        } else {
            toX = postLayoutInfo.a;
            toY = postLayoutInfo.b;
        }

        return this.animateChange(oldHolder, newHolder, fromX, fromY, toX, toY);
    }

    @Override
    public boolean c(
            RecyclerView.b0 holder,
            RecyclerView.l.c preInfo,
            RecyclerView.l.c postInfo) {
        final int oldLeft = preInfo.a;
        final int oldTop = preInfo.b;
        final View view = holder.a;
        // Without postInfo, the view's current left and top are used.
        final int newLeft = postInfo == null ? view.getLeft() : postInfo.a;
        final int newTop = postInfo == null ? view.getTop() : postInfo.b;
        // This is treated as a move only when u() is false and a or b changed; otherwise the
        // holder is removed.
        if (!holder.u() && (oldLeft != newLeft || oldTop != newTop)) {

            // The view is laid out at its new place first; animateMove then animates from the old
            // values.
            view.layout(newLeft, newTop, newLeft + view.getWidth(), newTop + view.getHeight());

            return this.animateMove(holder, oldLeft, oldTop, newLeft, newTop);
        } else {
            return this.animateRemove(holder);
        }
    }

    @Override
    public boolean d(
            RecyclerView.b0 holder,
            RecyclerView.l.c preInfo,
            RecyclerView.l.c postInfo) {
        // If a and b are unchanged, only the add start is dispatched and false is returned without
        // calling animateMove.
        if (preInfo.a == postInfo.a && preInfo.b == postInfo.b) {
            this.dispatchAddStarting(holder);
            return false;
        }
        return this.animateMove(holder, preInfo.a, preInfo.b, postInfo.a, postInfo.b);
    }

    public abstract boolean animateRemove(RecyclerView.b0 param1);

    public abstract boolean animateAdd(RecyclerView.b0 param1);

    public abstract boolean animateMove(RecyclerView.b0 param1, int param2, int param3, int param4, int param5);

    public abstract boolean animateChange(RecyclerView.b0 param1, RecyclerView.b0 param2, int param3, int param4, int param5, int param6);
}
