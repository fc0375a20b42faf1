/*
 * Builds a custom action bar as a RelativeLayout with a clickable home group at the left, a
 * custom-view slot to its right, a right-aligned menu strip and a centred subtitle. initViews
 * creates every child and reads theme colours into fields, including the static tintColor that
 * HomeView reads when it is inflated. A bit mask given to setDisplayOptions decides which parts
 * show, and only the bits that changed since the previous call are acted on. The menu strip
 * rebuilds itself from the inherited items list whenever its width changes, showing as many items
 * as fit and putting the rest in a popup behind an overflow button.
 */
package com.veldefen.ui.actionbar;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.views.HoloButton;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionBarDelegate;
import unnamed.ColorTheme;
import unnamed.ConverterPopup;
import unnamed.DrawableIds2;
import unnamed.DrawableUtils;
import unnamed.LayoutIds3;
import unnamed.MenuItem2;
import unnamed.NavigationHelper;
import unnamed.PrefKeys;
import unnamed.ResourceIds;
import unnamed.StyleIds;
import unnamed.ThemeHelper;
import unnamed.ViewIds;

@SuppressLint("NewApi")
public class ActionBarView extends AbsActionBarView
{
	/**
	 * Static, so it is shared by every bar in the process: the last bar to run initViews sets the
	 * tint used for menu icons and for HomeView's default up indicator.
	 */
	public static int tintColor;

	public View customView;
	public FrameLayout customContainer;
	public ActionMenuView2 menuView;

	// home group
	public HomeView homeView;
	public Drawable defaultLogo;
	public Drawable upIcon;
	public ImageView iconView;
	public TextView titleView;
	public TextView subtitleView;
	public LinearLayout homeContainer;
	public int iconBackgroundColor;

	/**
	 * -1 marks options as never set, which makes the first setDisplayOptions call treat every bit
	 * as changed.
	 */
	public int displayOptions = -1;
	public LayoutInflater inflater;

	public ActionBarView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public ActionBarView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initViews();
	}

	public ActionBarView(Context context)
	{
		this(context, null, 0);
	}

	/**
	 * An empty list clears the strip at once; otherwise refreshMenu skips the rebuild until the
	 * strip has a width, and the width change seen in its onLayout triggers the rebuild then.
	 */
	@Override
	public void update()
	{
		if (items.isEmpty())
		{
			menuView.removeAllViews();
			return;
		}
		menuView.refreshMenu();
	}

	public final void hideSubtitle()
	{
		subtitleView.setVisibility(View.INVISIBLE);
	}

	public void hide()
	{
		setVisibility(View.GONE);
	}

	public final void removeTitleView()
	{
		homeContainer.removeView(titleView);
	}

	/**
	 * The interceptor gets the first chance; only when it is absent or returns false is the
	 * hosting Activity finished, and a context that is not an Activity makes the click do nothing.
	 */
	public final void onHomeClicked(View v)
	{
		if (clickInterceptor != null && clickInterceptor.handleHomeClick(v))
			return;
		if (getContext() instanceof Activity)
		{
			Activity preActivity = ((Activity) getContext());
			preActivity.finish();
		}
	}

	public final void initViews()
	{
		Context context = getContext();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (!isInEditMode())
		{
			// The drawable is looked up by the name held in a string resource; a name with no
			// match gives id 0 and the background is left as it is.
			int id = BaseApplication.resources.getIdentifier(BaseApplication.resources.getString(ResourceIds.actionBarBackground), "drawable", context.getPackageName());
			if (id != 0)
			{
				setDrawingCacheEnabled(false);
				setBackgroundDrawable(BaseApplication.resources.getDrawable(id));
			}
		}
		float density = context.getResources().getDisplayMetrics().density;
		ColorTheme theme = NavigationHelper.getSettingsHolder();
		if (theme == null || isInEditMode())
		{
			tintColor = Color.GRAY;
			iconBackgroundColor = Color.CYAN;
		}
		else
		{
			tintColor = theme.getIconColorOrDefault();
			iconBackgroundColor = theme.getBorderColorOrDefault();
			// setBackgroundColor replaces any drawable set above, so when a theme is present its
			// colour wins over the resource background.
			setBackgroundColor(theme.getConfiguredDefaultLineColor());
		}
		// Menu view
		menuView = new ActionMenuView2(context);
		menuView.setId(ViewIds.actionMenu);
		RelativeLayout.LayoutParams menuLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		menuLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// RIGHT_OF names the custom container by id before that container is added; RelativeLayout
		// resolves the rule when it lays out, so the order of these addView calls does not change
		// the result.
		menuLP.addRule(RelativeLayout.RIGHT_OF, ViewIds.actionCustom);
		addView(menuView, menuLP);
		// 48dp serves both as the row height and as the width the home group gives up in its
		// onMeasure below.
		final int minHeight = (int) (48 * density);
		// Home group
		homeContainer = new LinearLayout(context)
		{
			@Override
			public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
			{
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				int width = getMeasuredWidth();
				// Leaves room for the menu: when the bar is at most 48dp wider than the home
				// group, the group drops 48dp of width. Example at density 1: bar 360, group 330,
				// gap 30 is at most 48, so the group is measured at 282.
				if (ActionBarView.this.getMeasuredWidth() - width <= minHeight && width > 0)
				{
					setMeasuredDimension((int) (width - 48 * BaseApplication.density), getMeasuredHeight());
				}
			}
		};
		homeContainer.setGravity(Gravity.CENTER_VERTICAL);
		homeContainer.setId(ViewIds.actionHome);
		RelativeLayout.LayoutParams homeLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, minHeight);
		homeLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		addView(homeContainer, homeLP);

		// HomeView's onFinishInflate builds its default up indicator from tintColor, so this
		// inflate has to come after tintColor is set above.
		homeView = (HomeView) inflater.inflate(LayoutIds3.actionBarHome, homeContainer, false);
		RelativeLayout.LayoutParams homeViewLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, minHeight);
		homeContainer.addView(homeView, homeViewLP);
		homeContainer.setBackgroundDrawable(DrawableUtils.createBackgroundDrawable(iconBackgroundColor));

		homeContainer.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Home clicks are acted on only when option bit 2 or bit 4 is set; with both clear
				// the home group ignores taps.
				if ((displayOptions & 2) != 0
						|| (displayOptions & 4) != 0)
					onHomeClicked(v);

			}
		});
		customContainer = new FrameLayout(context);
		customContainer.setId(ViewIds.actionCustom);
		RelativeLayout.LayoutParams customLP = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		customLP.addRule(RelativeLayout.RIGHT_OF, ViewIds.actionHome);
		customLP.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(customContainer, customLP);
		iconView = new ImageView(context);
		// In a running app both home drawables are tinted with tintColor and the HomeView icon
		// starts hidden; in the layout editor plain resources are used instead.
		if (!isInEditMode())
		{
			iconView.setImageDrawable(DrawableUtils.createTintedDrawable(DrawableIds2.homeAsUp, tintColor));
			homeView.setUpIndicatorDrawable(DrawableUtils.createTintedDrawable(DrawableIds2.homeAsUp, tintColor));
			homeView.setIconVisible(false);
		}
		else
		{
			homeView.setUpIndicatorResource(DrawableIds2.homeAsUp);
			iconView.setImageResource(DrawableIds2.homeAsUp);
		}
		iconView.setClickable(false);
		iconView.setScaleType(ImageView.ScaleType.FIT_XY);
		int size = (int) (24 * density);
		RelativeLayout.LayoutParams iconLP = new RelativeLayout.LayoutParams(size, size);
		iconView.setLayoutParams(iconLP);

		// The title is not added to the hierarchy here; attachTitle puts it in the home group once
		// option bit 8 is set.
		titleView = new TextView(context);
		titleView.setTextAppearance(context, StyleIds.actionBarTitle);
		ThemeHelper.applyThemeText(titleView);
		titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		if (theme != null && !isInEditMode())
		{
			titleView.setTextColor(theme.getNormalFontColorOrDefault());
		}
		subtitleView = new TextView(context);
		// Starts GONE; updateSubtitleVisibility can make it VISIBLE and hideSubtitle only makes it
		// INVISIBLE, so once shown it keeps its space in the layout.
		subtitleView.setVisibility(View.GONE);
		subtitleView.setGravity(Gravity.CENTER);
		subtitleView.setMinimumWidth((int) (100 * density));
		subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		ThemeHelper.applyThemeBoldText(subtitleView);
		if (theme != null && !isInEditMode())
		{
			subtitleView.setTextColor(theme.getNormalFontColorOrDefault());
		}
		RelativeLayout.LayoutParams titleLP = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// CENTER_IN_PARENT centres the subtitle over the whole bar, with no rule tying it to the
		// home group or the menu.
		titleLP.addRule(RelativeLayout.CENTER_IN_PARENT);

		addView(subtitleView, titleLP);

	}

	public void setCustomView(View view)
	{
		customView = view;
		// A view can have only one parent, so it is detached from any other parent before being
		// added. If it already sits in the container nothing else runs, so the gravity rules below
		// apply only on first attach.
		if (customView.getParent() != customContainer
				&& customView.getParent() instanceof ViewGroup)
		{
			ViewGroup vg = (ViewGroup) customView.getParent();
			vg.removeView(customView);
		}
		if (customView.getParent() != customContainer)
		{
			customContainer.addView(customView);
			if (customView.getLayoutParams() instanceof ActionBarDelegate.ActionBarLayoutParams)
			{
				ActionBarDelegate.ActionBarLayoutParams alp = (ActionBarDelegate.ActionBarLayoutParams) customView.getLayoutParams();
				// Only ActionBarDelegate layout params carry a gravity. A horizontally centred
				// view centres the whole container, and RIGHT_OF with 0 drops the anchor to the
				// home group so the centring can take effect.
				if ((alp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL)
				{
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) customContainer.getLayoutParams();
					params.addRule(RelativeLayout.CENTER_HORIZONTAL);
					params.addRule(RelativeLayout.RIGHT_OF, 0);
				}
				// When the view is also vertically centred, CENTER_IN_PARENT centres the container
				// on both axes.
				if ((alp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL && (alp.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL)
				{
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) customContainer.getLayoutParams();
					params.addRule(RelativeLayout.CENTER_IN_PARENT);
					params.addRule(RelativeLayout.RIGHT_OF, 0);
				}
			}
		}
	}

	public void setClickInterceptor(HomeClickInterceptor clickInterceptor)
	{
		this.clickInterceptor = clickInterceptor;
	}

	public void setDisplayOptions(int options)
	{
		int diff;
		// Example: old options 6 and new options 12 give diff 10, so only bits 2 and 8 count as
		// changed; the up indicator is left alone and the title is attached.
		if (displayOptions == -1)
		{
			diff = -1;
		}
		else
		{
			diff = displayOptions ^ options;
		}
		displayOptions = options;
		// Only bits 1, 2, 4, 8 and 0x10 enter this test; a change limited to other bits does
		// nothing.
		if ((diff & 0x1f) != 0)
		{
			if ((diff & 4) != 0)
			{
				boolean visible = (options & 4) != 0;
				homeView.setUpIndicatorVisible(visible);
			}
			if ((diff & 1) != 0)
			{
				// Bit 1 picks upIcon over defaultLogo, and defaultLogo is used while upIcon is
				// null.
				boolean useLogo = (options & 1) != 0 && upIcon != null;
				homeView.setIcon(useLogo ? upIcon : defaultLogo);
			}
			if ((diff & 8) != 0)
			{
				if ((displayOptions & 8) != 0)
				{
					attachTitle();
				}
				else
				{
					removeTitleView();
				}
			}

			/**
			 * Take care of visibility for the icon.
			 */
			boolean iconVisible = (options & 2) != 0;
			boolean isIconUp = (displayOptions & 4) != 0;
			int vis;
			// The home view stays visible when the icon is hidden but the up indicator is on; with
			// neither bit 2 nor bit 4 it is GONE. Continuing the example of 12: bit 2 is clear and
			// bit 4 is set, so the icon hides and the home view stays visible.
			if (!iconVisible && isIconUp)
			{
				vis = View.VISIBLE;
			}
			else
				vis = View.GONE;
			homeView.setIconVisible(iconVisible);
			homeView.setVisibility(iconVisible || vis == View.VISIBLE ? View.VISIBLE
					: View.GONE);

			// The subtitle follows bits 1 and 0x80; updateSubtitleVisibility only ever shows it,
			// so hiding has to go through hideSubtitle here.
			if ((diff & 0x81) != 0)
			{
				if ((displayOptions & 0x81) != 0)
				{
					updateSubtitleVisibility();

				}
				else
				{
					hideSubtitle();
				}
			}
			// Toggling bit 0x10 re-adds or removes a stored custom view; before any setCustomView
			// call the bit has no effect.
			if ((diff & 0x10) != 0 && customView != null)
			{
				if ((options & 0x10) != 0)
				{
					setCustomView(customView);
				}
				else
				{
					customContainer.removeView(customView);
				}
			}
		}
	}

	public void setLogo(Drawable drawable)
	{
		// Shows the new logo at once, whatever option bit 1 currently says.
		defaultLogo = drawable;
		homeView.setIcon(defaultLogo);
	}

	public void setSubtitle(int resId)
	{
		subtitleView.setText(resId);
		updateSubtitleVisibility();
	}

	public void setSubtitle(CharSequence subtitle)
	{
		subtitleView.setText(subtitle);
		updateSubtitleVisibility();
	}

	public void setTitle(int resId)
	{
		titleView.setText(resId);
	}

	public void setTitle(CharSequence title)
	{
		titleView.setText(title);
	}

	/**
	 * Shows the subtitle only when bit 1 or 0x80 is set and the showSubtitle boolean resource is
	 * true. It never hides it, so clearing the text later leaves the view visible.
	 */
	public final void updateSubtitleVisibility()
	{
		boolean isRoom = BaseApplication.resources.getBoolean(PrefKeys.showSubtitle);
		if ((displayOptions & 0x81) != 0)
		{
			if (isRoom)
				subtitleView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Moves the title after the home group's existing children, detaching it from a former parent
	 * first; with bit 8 clear it does nothing.
	 */
	public final void attachTitle()
	{
		if ((displayOptions & 8) != 0)
		{
			if (titleView.getParent() != homeContainer)
			{
				if (titleView.getParent() instanceof ViewGroup)
				{
					((ViewGroup) titleView.getParent()).removeView(titleView);
				}
				homeContainer.addView(titleView);
			}
		}
	}

	/**
	 * Optional hook read by onHomeClicked; while null, every accepted home click finishes the
	 * Activity.
	 */
	public ActionBarView.HomeClickInterceptor clickInterceptor;

	/**
	 * Right-hand strip of menu buttons; every build starts by removing all children and then
	 * refills them from the outer bar's items.
	 */
	public class ActionMenuView2 extends LinearLayout
	{
		public ConverterPopup popupMenu;
		/**
		 * -1 can never equal a laid-out width, so the first onLayout always schedules the first
		 * build.
		 */
		public int cachedWidth = -1;

		public ActionMenuView2(Context context)
		{
			super(context);
			setOrientation(HORIZONTAL);
			setGravity(Gravity.RIGHT);
			if (!isInEditMode())
				setMinimumWidth((int) (BaseApplication.density * 48));
		}

		/**
		 * Example: width 300 with item views 48 wide gives 6 slots; with 10 displayable items the
		 * first 5 become buttons, the other 5 go to the overflow list and the overflow button
		 * takes the sixth slot. Items with no level, icon or subtitle always go to the overflow
		 * list.
		 */
		public final void buildMenu(int width)
		{
			removeAllViews();
			final ArrayList<MenuItem2> overflowItems = new ArrayList<MenuItem2>();
			// The popup is built on each click from overflowItems, the list filled by this build,
			// so a button from a later build shows that build's list.
			MenuItem2 overflowItem = new MenuItem2("Menu", new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					popupMenu = new ConverterPopup(getContext(), v);
					popupMenu.addItemGroup(overflowItems, 0);
					popupMenu.refresh();
				}
			});
			overflowItem.setLevel(DrawableIds2.overflowMenu);
			View view = createMenuItemView(overflowItem);
			ViewGroup.LayoutParams p = view.getLayoutParams();
			// The overflow button's layout width is taken as the width of every slot.
			int visibleItems = width / p.width;
			// With one slot kept for overflow, this cap leaves one item over even when all of them
			// fit; the single-item case below then shows it directly, so 3 items with room for 6
			// end up as 3 buttons.
			if (visibleItems > items.size())
			{
				visibleItems = items.size();
			}
			int addedVisibleItems = 0;
			for (final MenuItem2 item : items)
			{
				if ((item.getLevel() != 0 || item.getIcon() != null || item.getSubtitle() != null) && addedVisibleItems < visibleItems - 1)
				{
					addItemView(item);
					addedVisibleItems++;
				}
				else
				{
					overflowItems.add(item);
				}
			}
			// A single displayable leftover is shown as its own button rather than behind an
			// overflow button.
			if (overflowItems.size() == 1 && (overflowItems.get(0).getLevel() != 0 || overflowItems.get(0).getIcon() != null || overflowItems.get(0).getSubtitle() != null))
			{
				addItemView(overflowItems.get(0));
				return;
			}
			if (overflowItems.size() > 0)
			{
				final View menuButton = view;
				// addViewInLayout does not request a layout; the onLayout path requests one after
				// the build. Index -1 appends, so the overflow button sits after every item.
				addViewInLayout(menuButton, -1, p, true);
				// If the previous popup was open it is closed and, after the post, reopened
				// through the new button so it lists the rebuilt overflow items.
				if (popupMenu != null && popupMenu.isShowing())
				{
					popupMenu.dismiss();
					post(new Runnable()
					{
						@Override
						public void run()
						{
							menuButton.performClick();
						}
					});
				}
			}
		}

		/**
		 * A subtitle makes a text HoloButton; otherwise an ImageView from the menu item layout
		 * shows the item's icon or, lacking one, its level used as a drawable resource tinted with
		 * tintColor.
		 */
		public final View createMenuItemView(final MenuItem2 item)
		{
			View viewThatHasClickListener = null;
			ImageView imageView = null;
			HoloButton button = null;
			if (isInEditMode())
			{
				if (item.getSubtitle() == null)
				{
					imageView = (ImageView) inflater.inflate(LayoutIds3.actionMenuItem, this, false);
					viewThatHasClickListener = imageView;
					if (item.getIcon() != null)
					{
						imageView.setImageDrawable(item.getIcon());
					}
					else if (item.getLevel() != 0)
					{
						imageView.setImageResource(item.getLevel());
					}
				}
				else
				{
					button = new HoloButton(getContext());
					button.setStyle(0);
					button.setText(item.getSubtitle());
					viewThatHasClickListener = button;
				}
			}
			else
			{
				if (item.getSubtitle() == null)
				{
					imageView = (ImageView) inflater.inflate(LayoutIds3.actionMenuItem, this, false);
					viewThatHasClickListener = imageView;
					if (item.getIcon() == null)
					{
						imageView.setImageDrawable(DrawableUtils.createTintedDrawable(item.getLevel(), tintColor));
					}
					else
					{
						imageView.setImageDrawable(item.getIcon());
					}
					imageView.setBackgroundDrawable(DrawableUtils.createBackgroundDrawable(iconBackgroundColor));
				}
				else
				{
					button = new HoloButton(getContext());
					ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					button.setLayoutParams(p);
					button.setMinHeight((int) (BaseApplication.density * 48));
					button.setMinWidth((int) (BaseApplication.density * 48));
					button.setStyle(0);
					button.setText(item.getSubtitle());
					viewThatHasClickListener = button;
				}
			}
			View.OnClickListener listener = new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// The item's listener is fetched at click time, not when the view is built.
					item.getListener().onClick(v);
				}
			};
			if (button != null)
			{
				// Only text buttons get padding, 5dp at each side.
				button.setPadding((int) (BaseApplication.density * 5), 0, (int) (BaseApplication.density * 5), 0);
				button.setOnClickListener(listener);
			}
			else
			{
				imageView.setOnClickListener(listener);
			}

			return viewThatHasClickListener;
		}

		public final void addItemView(MenuItem2 item)
		{
			// Same displayability test as buildMenu: an item with nothing to show adds no view.
			if (item.getLevel() == 0 && item.getIcon() == null && item.getSubtitle() == null)
				return;
			View view = createMenuItemView(item);

			// An item that is not selectable is still added, but as a disabled view.
			view.setEnabled(item.isSelectable());
			// A text item stands on the bar, so an enabled one takes the bar's font colour.
			if (view instanceof HoloButton && view.isEnabled() && NavigationHelper.getSettingsHolder() != null)
				((HoloButton) view).setTextColor(NavigationHelper.getSettingsHolder().getActionBarFontColor());
			// Index 0 puts each new item left of those already added, so the first item in the
			// list ends up rightmost, next to the overflow button.
			addViewInLayout(view, 0, view.getLayoutParams(), true);
		}

		public void refreshMenu()
		{
			if (getWidth() == 0)
				return;
			buildMenu(getWidth());
		}

		@Override
		public void onLayout(boolean changed, int l, int t, int r, int b)
		{
			super.onLayout(changed, l, t, r, b);
			// The rebuild is posted to the UI handler instead of running inside layout, and
			// requestLayout afterwards gets the new children measured, since addViewInLayout does
			// not ask for it.
			if (cachedWidth != (r - l))
			{
				cachedWidth = r - l;
				BaseApplication.uiHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						buildMenu(cachedWidth);
						requestLayout();
					}
				});
			}
		}
	}

	/**
	 * Return true to consume the home click and keep the Activity from being finished.
	 */
	public static interface HomeClickInterceptor
	{
		boolean handleHomeClick(View homeView);
	}

	/**
	 * FrameLayout that measures and places its up indicator and icon itself: onMeasure adds their
	 * widths side by side and onLayout puts the indicator at the start edge and the icon after it.
	 */
	public static class HomeView extends FrameLayout
	{
		/**
		 * Milliseconds for the layout transition, applied only when the layout already has a
		 * transition on API 11 and later.
		 */
		private static final long TRANSITION_DURATION = 150;

		public ImageView upIndicatorView;
		public ImageView iconView;

		public int upIndicatorWidth;
		public int homeWidth;

		/**
		 * Non-zero only while the indicator comes from setUpIndicatorResource;
		 * onConfigurationChanged reloads it then, and setUpIndicatorDrawable resets it to 0 so a
		 * supplied drawable is kept.
		 */
		public int upIndicatorResId;
		public Drawable defaultUpIndicator;

		public HomeView(Context context, AttributeSet attrs)
		{
			super(context, attrs);

			// Set the layout transition animation time
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				LayoutTransition trans = getLayoutTransition();
				if (trans != null)
				{
					trans.setDuration(TRANSITION_DURATION);
				}
			}
		}

		public void setIcon(Drawable icon)
		{
			iconView.setImageDrawable(icon);
		}

		public void setIconVisible(boolean visible)
		{
			iconView.setVisibility(visible ? VISIBLE : GONE);
		}

		public void setUpIndicatorVisible(boolean visible)
		{
			upIndicatorView.setVisibility(visible ? VISIBLE : GONE);
		}

		public void setUpIndicatorResource(int resId)
		{
			upIndicatorResId = resId;
			Drawable res = resId != 0 ? getResources().getDrawable(resId) : null;
			upIndicatorView.setImageDrawable(res);
		}

		public void setUpIndicatorDrawable(Drawable res)
		{
			// A null drawable falls back to defaultUpIndicator, the tinted drawable built in
			// onFinishInflate.
			upIndicatorView.setImageDrawable(res == null ? defaultUpIndicator : res);
			upIndicatorResId = 0;
		}

		@Override
		public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event)
		{
			// Returns true without visiting the children, so the event carries only this view's
			// own text and content description.
			onPopulateAccessibilityEvent(event);
			return true;
		}

		@Override
		public boolean dispatchHoverEvent(MotionEvent event)
		{
			// Don't allow children to hover; we want this to be treated as a
			// single component.
			return onHoverEvent(event);
		}

		@Override
		public void onConfigurationChanged(Configuration newConfig)
		{
			super.onConfigurationChanged(newConfig);

			// Re-inflate the indicator drawable if we have a resource ID
			if (upIndicatorResId != 0)
			{
				setUpIndicatorResource(upIndicatorResId);
			}
		}

		@Override
		public void onFinishInflate()
		{
			// Both views must be present in the inflated layout under these ids, because onMeasure
			// and onLayout use them without null checks.
			upIndicatorView = (ImageView) findViewById(ViewIds.upIndicator);
			iconView = (ImageView) findViewById(ViewIds.homeIcon);
			if (!isInEditMode())
				defaultUpIndicator = DrawableUtils.createTintedDrawable(DrawableIds2.homeAsUp, ActionBarView.tintColor);
		}

		@SuppressLint("NewApi")
		@Override
		public void onLayout(boolean changed, int l, int t, int r, int b)
		{
			// The up indicator is centred vertically; in RTL it sits at the right edge and r
			// shrinks by its full width, otherwise it sits at the left and l grows.
			final int vmiddle = (b - t) / 2;
			boolean isLayoutRtl;
			// On API 18 and later the view's layout direction decides; below that the result of
			// ThemeHelper.isEnabled() is used.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
				isLayoutRtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
			else
				isLayoutRtl = ThemeHelper.isEnabled();
			int width = getWidth();

			int upOffset = 0;
			int upWidth = 0;

			if (upIndicatorView.getVisibility() != GONE)
			{
				final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) upIndicatorView.getLayoutParams();
				final int upHeight = upIndicatorView.getMeasuredHeight();
				final int upiWidth = upIndicatorView.getMeasuredWidth();

				upWidth = lp.leftMargin + upiWidth + lp.rightMargin;
				final int upTop = vmiddle - (upHeight / 2);
				final int upBottom = upTop + upHeight;
				int upRight = upiWidth;

				if (isLayoutRtl)
				{
					upOffset = width - upiWidth;
					r -= upWidth;
					upRight = width;
				}
				else
				{
					upOffset = 0;
					l += upWidth;
				}

				upIndicatorView.layout(upOffset, upTop, upRight, upBottom);
				// the icon is placed after the up indicator's full width
				upOffset = upWidth;
			}

			final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) iconView.getLayoutParams();
			final int iconHeight = iconView.getMeasuredHeight();
			final int iconWidth = iconView.getMeasuredWidth();
			final int hCenter = (r - l) / 2;
			final int iconTop = Math.max(lp.topMargin, vmiddle
					- (iconHeight / 2));
			final int iconBottom = iconTop + iconHeight;
			final int iconLeft;
			final int iconRight;
			// The icon is centred in the room left after the indicator, never nearer than its
			// start margin, then shifted by the indicator's full width. Example LTR: width 96 and
			// indicator 24 leave r-l 72 and hCenter 36; a 32-wide icon starts at 20+24=44 and ends
			// at 76.
			final int iconStart = Math.max(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? lp.getMarginStart() : lp.leftMargin, hCenter - (iconWidth / 2)) + upOffset;
			if (isLayoutRtl)
			{
				// RTL mirrors the same start offset from the right edge.
				iconRight = width - iconStart;
				iconLeft = iconRight - iconWidth;
			}
			else
			{
				iconLeft = iconStart;
				iconRight = iconLeft + iconWidth;
			}
			iconView.layout(iconLeft, iconTop, iconRight, iconBottom);
		}

		@Override
		public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		{
			// The up indicator is always measured and its height always counted, even when GONE;
			// its width counts only while it is visible.
			measureChildWithMargins(upIndicatorView, widthMeasureSpec, 0, heightMeasureSpec, 0);
			final LayoutParams upLp = (LayoutParams) upIndicatorView.getLayoutParams();
			final int upMargins = upLp.leftMargin + upLp.rightMargin;
			upIndicatorWidth = upIndicatorView.getMeasuredWidth();
			homeWidth = upIndicatorWidth + upMargins;
			int maxWidth = upIndicatorView.getVisibility() == GONE ? 0 : homeWidth;
			int maxHeight = 0;
			maxHeight = upLp.topMargin + upIndicatorView.getMeasuredHeight() + upLp.bottomMargin;

			if (iconView.getVisibility() != GONE)
			{
				// Passing maxWidth as used width gives the icon only what the indicator left over.
				measureChildWithMargins(iconView, widthMeasureSpec, maxWidth, heightMeasureSpec, 0);
				final LayoutParams lp = (LayoutParams) iconView.getLayoutParams();
				maxWidth += lp.leftMargin + iconView.getMeasuredWidth() + lp.rightMargin;
				maxHeight = Math.max(maxHeight, lp.topMargin + iconView.getMeasuredHeight() + lp.bottomMargin);
			}
			else
			{
				// With the icon gone, a negative margin total is added back: margins summing to -8
				// add 8 to the width.
				if (upMargins < 0)
				{
					maxWidth -= upMargins;
				}
			}

			int widthMode = MeasureSpec.getMode(widthMeasureSpec);
			int heightMode = MeasureSpec.getMode(heightMeasureSpec);
			int widthSize = MeasureSpec.getSize(widthMeasureSpec);
			int heightSize = MeasureSpec.getSize(heightMeasureSpec);

			int width = maxWidth;
			int height = maxHeight;

			// AT_MOST caps the content size at the spec size, EXACTLY takes the spec size, and
			// UNSPECIFIED keeps the content size.
			switch (widthMode)
			{
				case MeasureSpec.AT_MOST:
					width = Math.min(maxWidth, widthSize);
					break;
				case MeasureSpec.EXACTLY:
					width = widthSize;
					break;
			}

			switch (heightMode)
			{
				case MeasureSpec.AT_MOST:
					height = Math.min(maxHeight, heightSize);
					break;
				case MeasureSpec.EXACTLY:
					height = heightSize;
					break;
			}

			setMeasuredDimension(width, height);
		}

		@Override
		public void onPopulateAccessibilityEvent(AccessibilityEvent event)
		{
			super.onPopulateAccessibilityEvent(event);

			final CharSequence cdesc = getContentDescription();
			if (!TextUtils.isEmpty(cdesc))
			{
				event.getText().add(cdesc);
			}
		}
	}
}
