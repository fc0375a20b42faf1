/*
 * Connects ItemTouchHelper to a SwipeActions implementation. Dragging reorders rows when canMove
 * allows it. Swiping left or right hands the row to onSwiped and then leaves its foreground view
 * shifted by the width of a background view. The foreground view and the left and right background
 * views all come from SwipeActions, so each row must supply them. Long-press drag is off.
 */
package unnamed;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

/**
 * Helper class to allow swipe actions in the list
 */
public class SwipeTouchCallback extends ItemTouchHelper.Callback {

	public SwipeActions callbacks;

	public SwipeTouchCallback(SwipeActions callbacks) {
		this.callbacks = callbacks;
	}

	@Override
	public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
		super.onSelectedChanged(viewHolder, actionState);
		callbacks.onSelectedChanged(viewHolder, actionState);
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
		// Positions are read from the holders, and the move is applied only when allowed;
		// returning true tells ItemTouchHelper that the move happened.
		if (callbacks.canMove(viewHolder.getAdapterPosition(), target.getAdapterPosition())) {
			callbacks.onItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
		callbacks.onSwiped(viewHolder, direction);
		View foregroundView = callbacks.getForegroundView(viewHolder);
		// 8 is ItemTouchHelper.RIGHT. A right swipe shifts the foreground right by the right
		// background's width, and any other direction shifts it left by the left background's
		// width.
		if (direction == 8) {
			foregroundView.setTranslationX(callbacks.getRightBackgroundView(viewHolder).getWidth());
		} else {
			foregroundView.setTranslationX(-callbacks.getLeftBackgroundView(viewHolder).getWidth());
		}
	}

	@Override
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		View myView = callbacks.getForegroundView(viewHolder);
		// The default UI util resets only the foreground view, which is the view that swiping
		// translated.
		ItemTouchHelper.Callback.getDefaultUIUtil().clearView(myView);
		super.clearView(recyclerView, viewHolder);
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		// 3 is UP|DOWN for dragging, and 12 is LEFT|RIGHT, set for both the idle and swipe states.
		callbacks.prepareForSwipe(viewHolder);
		return ItemTouchHelper.Callback.makeMovementFlags(3, 0)
				| ItemTouchHelper.Callback.makeFlag(0, 12) | ItemTouchHelper.Callback.makeFlag(1, 12);
	}

	@Override
	public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState,
			boolean isCurrentlyActive) {

	}

	@Override
	public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState,
			boolean isCurrentlyActive) {
		View foregroundView = callbacks.getForegroundView(viewHolder);
		View leftView = callbacks.getLeftBackgroundView(viewHolder);
		View rightView = callbacks.getRightBackgroundView(viewHolder);
		float translationX = foregroundView.getTranslationX();

		// In the swipe state (1), only the foreground view is drawn moving, so the background
		// views stay in place under it. Other states use the default drawing.
		if (actionState == 1) {
			Math.abs(dX);
			recyclerView.getWidth();
			float getWidth = rightView.getWidth();
			boolean pastRightView = dX > getWidth;

			ItemTouchHelper.Callback.getDefaultUIUtil().onDraw(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
		} else {
			super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
		}
	}

	@Override
	public boolean isLongPressDragEnabled() {
		return false;
	}

	public interface SwipeActions {
		public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

		public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState);

		public boolean canMove(int fromPosition, int toPosition);

		public View getForegroundView(RecyclerView.ViewHolder viewHolder);

		public View getRightBackgroundView(RecyclerView.ViewHolder viewHolder);

		public boolean prepareForSwipe(RecyclerView.ViewHolder viewHolder);

		public void onItemMoved(int fromPosition, int toPosition);

		public View getLeftBackgroundView(RecyclerView.ViewHolder viewHolder);
	}

}
