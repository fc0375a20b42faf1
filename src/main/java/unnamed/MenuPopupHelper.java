package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPresenter;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Shows popup menus relative to an anchor view.
 */
public class MenuPopupHelper {
 public final Context context;
 public final MenuBuilder menu;
 public final boolean overflowOnly;
 public final int defStyleAttr;
 public final int defStyleRes;

 public View anchorView;
 public int gravity = Gravity.START;

 public MenuPresenter.Callback callback;

 public MenuPopup popup;

 public PopupWindow.OnDismissListener dismissListener;

 /**
  * Whether the popup forces items to show an icon.
  */
 public boolean forceShowIcon;

 /**
  * Construct a new MenuPopupHelper without a default style resource.
  *
  * @param context Context used for construction.
  * @param menu Menu to show.
  * @param anchorView Popups will be shown relative to this view.
  * @param overflowOnly Passed on to the created popup.
  * @param defStyleAttr Style attribute for the popup window.
  */
 public MenuPopupHelper( Context context,  MenuBuilder menu,
                                View anchorView, boolean overflowOnly,
                                 int defStyleAttr) {
  this(context, menu, anchorView, overflowOnly, defStyleAttr, 0);
 }

 /**
  * Construct a new MenuPopupHelper.
  *
  * @param context Context used for construction.
  * @param menu Menu to show.
  * @param anchorView Popups will be shown relative to this view.
  * @param overflowOnly Passed on to the created popup.
  * @param popupStyleAttr Style attribute for the popup window.
  * @param popupStyleRes Style resource for the popup window.
  */
 public MenuPopupHelper( Context context,  MenuBuilder menu,
                                View anchorView, boolean overflowOnly,
                                 int popupStyleAttr,  int popupStyleRes) {
  this.context = context;
  this.menu = menu;
  this.anchorView = anchorView;
  this.overflowOnly = overflowOnly;
  this.defStyleAttr = popupStyleAttr;
  this.defStyleRes = popupStyleRes;
 }

 public final MenuPopup createPopup() {
  final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
  final Display display = wm.getDefaultDisplay();

  // Use the cascading popup when the smallest display edge is wide enough.
  final Point displaySize = new Point();
  // From API 17 on, the real size includes system decorations; older versions fall back to
  // getSize.
  if (android.os.Build.VERSION.SDK_INT >= 17) {
   display.getRealSize(displaySize);
  } else {
   display.getSize(displaySize);
  }
  final int smallestEdge = Math.min(displaySize.x, displaySize.y);
  final int maxSize = context.getResources().getDimensionPixelSize(Dimens.cascadingMenusMinSmallestWidth);
  // The cascading popup is used only when the smaller display edge reaches the dimension resource.
  final boolean useMinSize = smallestEdge >= maxSize;

  MenuPopup popup;
  if (useMinSize) {
   // The cascading popup is built without the menu; both kinds receive it through addMenu below.
   popup = new CascadingMenuPopup(context, anchorView, defStyleAttr, defStyleRes, overflowOnly);
  } else {
   popup = new StandardMenuPopup(context, menu, anchorView, defStyleAttr, defStyleRes, overflowOnly);
  }
  popup.addMenu(menu);
  // The internal listener clears the cached popup, so the next getPopup builds a fresh one.
  popup.setOnDismissListener(internalDismissListener);
  popup.setAnchorView(anchorView);
  popup.setCallback(callback);
  popup.setForceShowIcon(forceShowIcon);
  popup.setGravity(gravity);
  return popup;
 }

 /**
  * Dismiss the popup window.
  */
 public void dismiss() {
  // Does nothing when no popup exists or it is already hidden.
  if (isShowing()) {
   popup.dismiss();
  }
 }

 /**
  * @return the popup used by this helper, created on first use.
  */
 public MenuPopup getPopup() {
  if (popup == null) {
   popup = createPopup();
  }
  return popup;
 }

 /**
  * Returns whether the popup window is showing.
  */
 public boolean isShowing() {
  return popup != null && popup.isShowing();
 }

 public void onDismissed() {
  // Cleared before the listener runs, so the listener sees isShowing() as false.
  popup = null;
  if (dismissListener != null) {
   dismissListener.onDismiss();
  }
 }

 /**
  * Set the anchor view for the popup.
  *
  * @param anchor Anchor view for this popup.
  */
 public void setAnchorView( View anchor) {
  // Affects only popups created after this call, since an existing popup keeps its anchor.
  anchorView = anchor;
 }

 public void setForceShowIcon(boolean forceShowIcon) {
  this.forceShowIcon = forceShowIcon;
  if (popup != null) {
   popup.setForceShowIcon(forceShowIcon);
  }
 }

 public void setGravity(int gravity) {
  // Read only in createPopup and showPopupAt, so an existing popup keeps its old gravity.
  this.gravity = gravity;
 }

 public void setOnDismissListener( PopupWindow.OnDismissListener listener) {
  dismissListener = listener;
 }

 public void setCallback( MenuPresenter.Callback cb) {
  callback = cb;
  if (popup != null) {
   popup.setCallback(cb);
  }
 }

 /**
  * Shows this popup at the anchor view.
  *
  * @throws IllegalStateException if no anchor view was specified
  */
 public void checkAnchor() {
  // Delegates to show, which returns false only when there is no anchor view.
  if (!show()) {
   throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
  }
 }

 public final void showPopupAt(final int x, final int y, final boolean useOffsets,
                                 final boolean toggleMenuMode) {
  final MenuPopup popup = getPopup();
  // The title is shown only for showAt calls; show() passes false.
  popup.setShowTitle(toggleMenuMode);

  if (useOffsets) {
   final int result = GravityCompat.getAbsoluteGravity(gravity,
           ViewCompat.getLayoutDirection(anchorView)) & Gravity.HORIZONTAL_GRAVITY_MASK;
   final int xOffset;
   if (result == Gravity.RIGHT) {
    // For right gravity, x is shifted left by the anchor width.
    xOffset = x - anchorView.getWidth();
   } else {
    xOffset = x;
   }
   popup.setHorizontalOffset(xOffset);
   popup.setVerticalOffset(y);
   final float density = context.getResources().getDisplayMetrics().density;
   // Half of a 48dp square; at density 2 halfSize is 48, so the epicenter is 96 pixels wide around
   // the touch point.
   final int halfSize = (int) (48 /* dps */ * density / 2);
   final Rect epicenter = new Rect(xOffset - halfSize, y - halfSize, xOffset + halfSize, y + halfSize);
   popup.setEpicenterBounds(epicenter);
  }
  popup.show();
 }

 /**
  * Show this popup at the anchor view.
  *
  * @see #showAt(int, int)
  * @return {@code true} if the popup was shown, {@code false} otherwise
  */
 public boolean show() {
  // Calling show again while the popup is visible is a no-op that still reports success.
  if (isShowing()) {
   return true;
  }

  if (anchorView == null) {
   return false;
  }

  // Shows at the anchor with no offsets and no title.
  showPopupAt(0, 0, false, false);
  return true;
 }

 /**
  * Show this popup at the given anchor point, relative to the top-left corner of the anchor view.
  *
  * @param x x coordinate of location to display popup, relative to the top-left
  *          corner of the anchor view
  * @param y y coordinate of location to display popup, relative to the top-left
  *          corner of the anchor view
  * @return {@code true} if the popup was shown, {@code false} otherwise
 */
 public boolean showAt(final int x, final int y) {
  if (isShowing()) {
   return true;
  }

  if (anchorView == null) {
   return false;
  }

  showPopupAt(x, y, true, true);
  return true;
 }

 /**
  * Internal OnDismissListener attached to the popup.
  * Called when the popup is dismissed by the framework.
  */
 public final PopupWindow.OnDismissListener internalDismissListener = new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				onDismissed();
			}
		};
}
