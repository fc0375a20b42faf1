package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LayoutState {


    public boolean stopOnFocusable;

    public boolean enabled = true;

    public int available;

    public int currentPosition;

    public int itemDirection;

    public int layoutDirection;

    public int startLine = 0;

    public int endLine = 0;

    public boolean recycle;

    public boolean hasMore(RecyclerView.State state) {
        // The range is checked at both ends because itemDirection can be negative, which walks the
        // position down below 0. Positions 0 through itemCount-1 count as remaining.
        return currentPosition >= 0 && currentPosition < state.getItemCount();
    }

    /**
     * Gets the view for the next element that we should layout.
     *
     * @param recycler the recycler that supplies the view
     * @return The next element that we should layout.
     */
    public View nextView(RecyclerView.Recycler recycler) {
        // The view is fetched before the position moves. With itemDirection -1 and position 5,
        // this returns view 5 and leaves the position at 4.
        final View view = recycler.getViewForPosition(currentPosition);
        currentPosition += itemDirection;
        return view;
    }

    @Override
    public String toString() {
        return "LayoutState{" +
                "mAvailable=" + available +
                ", mCurrentPosition=" + currentPosition +
                ", mItemDirection=" + itemDirection +
                ", mLayoutDirection=" + layoutDirection +
                ", mStartLine=" + startLine +
                ", mEndLine=" + endLine +
                '}';
    }
}
