/*
 * Popup window showing a row of action items with an arrow pointing at an anchor view. The
 * constructor inflates the layout, finds the arrows and item container, applies colours from the
 * settings, and prepares a show animation with an overshooting curve. Items are appended with
 * addItem or addItemWithDrawable, and show places the popup as a drop-down under the anchor. After
 * the window is laid out, a posted task centres the popup on the anchor and picks the up or down
 * arrow.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.quickaction.QuickActionItem;

public class QuickActionPopup extends PopupWindow
{

	public View contentView;
	public ViewGroup itemContainer;

	public ImageView arrowDown;
	public ImageView arrowUp;
	public Animation showAnimation;
	public final Context context;
	public final LayoutInflater inflater;
	public Rect anchorRect;
	public View anchorView;
	
	public QuickActionPopup(Context ctx, View anchorItem, Rect anchorRect)
	{
		this(ctx);
	        this.anchorView = anchorItem;
	        this.anchorRect = anchorRect;
	}

	private QuickActionPopup(Context ctx)
	{
		super(ctx);
		// The private constructor needs an Activity context, because the layout inflater is taken
		// from it.
		new QuickActionState();

		context = ctx;
		inflater = ((Activity) context).getLayoutInflater();
		// Must run before the lookups below, since it assigns contentView.
		setContentLayout(LayoutIds.quickActionPopup);

		setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		arrowDown = (ImageView) contentView.findViewById(ViewIds.arrowDown);
		arrowUp = (ImageView) contentView.findViewById(ViewIds.arrowUp);

		itemContainer = (ViewGroup) contentView.findViewById(ViewIds.itemContainer);

		int[] colors = new int[]{NavigationHelper.getSettingsHolder().getGradientStartColor() | NavigationHelper.getSettingsHolder().getConfiguredIconColor(),
								NavigationHelper.getSettingsHolder().getGradientEndColor() | NavigationHelper.getSettingsHolder().getConfiguredIconColor()};
		
		final GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
		
		// The content area takes the configured icon colour, the same colour used for each item's
		// background.
		contentView.findViewById(ViewIds.popupContent).setBackgroundColor(NavigationHelper.getSettingsHolder().getConfiguredIconColor());
		
		setFocusable(true);
		setTouchable(true);
		// Focusable and outside-touchable together let a touch outside the window reach it, for
		// example to dismiss it.
		setOutsideTouchable(true);

		showAnimation = AnimationUtils.loadAnimation(ctx, AnimIds.popupShow);
		showAnimation.setInterpolator(new Interpolator()
		{
			@Override
			public float getInterpolation(float t)
			{
				// Pushes past the target area, then snaps back into place.
				// Equation for graphing: 1.2-((x*1.55)-1.1)^2
				final float inner = (t * 1.55f) - 1.1f;

				// At t = 0 this gives about -0.01, it peaks at 1.2 near t ≈ 0.71, and it ends at
				// about 0.9975.
				return 1.2f - inner * inner;
			}
		});
	}

	public void addItem(int drawable, String title, View.OnClickListener listener)
	{
		addItemWithDrawable(context.getResources().getDrawable(drawable), title, listener);
	}

	public void addItemWithDrawable(Drawable drawable, String title, View.OnClickListener listener)
	{
		final android.graphics.drawable.Drawable icon = drawable;

		final QuickActionItem actionItem = (QuickActionItem) inflater.inflate(LayoutIds.quickActionItem, itemContainer, false);

		actionItem.setChecked(false);

		actionItem.setIcon(icon);
		actionItem.setTitle(title);

		actionItem.setTitleColor(NavigationHelper.getSettingsHolder().getTextColor());

		actionItem.setOnClickListener(listener);
		
		actionItem.setBackgroundColor(NavigationHelper.getSettingsHolder().getConfiguredIconColor());
		final View lineSeparator = actionItem.findViewById(ViewIds.itemSeparator); 
		// Each item's separator is one density unit wide.
		lineSeparator.getLayoutParams().width =  (int) (1* BaseApplication.density);

		final int outtAddItemIndex = itemContainer.getChildCount();

		// The item goes after all existing children, so items appear in the order added.
		itemContainer.addView(actionItem, outtAddItemIndex);
	}

	public final void setContentLayout(int contentLayoutResourceId)
	{
		// Inflated without a parent, so the window's own layout params govern its size.
		contentView = inflater.inflate(contentLayoutResourceId, null);

		
		super.setContentView(contentView);
	}

	public void show()
	{
		showAtAnchor(anchorView);
	}

	// The popup is always placed at the anchor view given at construction.
	public void showAtAnchor(View anchor)
	{
		// Hides the last item's separator; at least one item must have been added, because the
		// last child is read here.
		itemContainer.getChildAt(itemContainer.getChildCount() - 1).findViewById(ViewIds.itemSeparator).setVisibility(View.GONE);
                
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		contentView.setLayoutParams(params);
		// Measuring first gives contentView and the arrows a measured width for the offset below.
		contentView.measure(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		// If the anchor's left edge is at least half the popup width, the offset is half the popup
		// width; otherwise it is the anchor's left plus the arrow width, or 0 when left is not
		// less than right. A 200 px popup, an anchor at 150 and a 20 px arrow give an offset of
		// 100 and an x shift of -80.
		final int marginOffsetLeft = (anchorView.getLeft() >= (contentView.getMeasuredWidth() / 2) && anchorView.getLeft() < anchorView.getRight()) ? contentView.getMeasuredWidth() / 2 : (anchorView.getLeft() < anchorView.getRight() ? anchorView.getLeft() + arrowUp.getMeasuredWidth() : 0);

		showAsDropDown(anchorView, -(marginOffsetLeft) + arrowUp.getMeasuredWidth(), 0);

		// Posted so it runs after the window has been shown and laid out, when isAboveAnchor and
		// the content width are known.
		BaseApplication.uiHandler.post(new Runnable() {
			
			@Override
			public void run() {
				final int[] pos = new int[2];
				contentView.getLocationOnScreen(pos);
				
				// Update the position of the arrow
				positionArrow(isAboveAnchor() ? ViewIds.arrowDown : ViewIds.arrowUp, anchorView.getWidth() / 2 - contentView.getWidth() / 2);

				// Update popup window with new position
				update(anchorView, anchorView.getWidth() / 2 - contentView.getWidth() / 2, 0, -1, -1);
			}
		});
	}

	/**
	 * Shows the chosen arrow and makes the other invisible, which keeps its space in the layout.
	 */
	public final void positionArrow(int id, int xOffset)
	{
		final View newArrow, oldArrow;
		if (id == ViewIds.arrowUp)
		{
			newArrow = arrowUp;
			oldArrow = arrowDown;
		}
		else
		{
			newArrow = arrowDown;
			oldArrow = arrowUp;
		}

		oldArrow.setVisibility(View.INVISIBLE);

		newArrow.setVisibility(View.VISIBLE);
		final int arrowWidth = newArrow.getMeasuredWidth();
		
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)newArrow.getLayoutParams();
		
		// For a 100 px anchor and 200 px content, xOffset is -50, so a 20 px arrow gets a left
		// margin of -25 + 10 = -15.
		params.leftMargin = (xOffset / 2) + (arrowWidth / 2);
	}
	
}
