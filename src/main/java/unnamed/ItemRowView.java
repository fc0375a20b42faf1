/*
 * A list row built in code from these parts: a left icon, a title, an action icon, an item icon
 * pinned to the right edge, an action button and an inflated details view. The details view and
 * the button start hidden. bind sets the item as the row's tag and decides, from the item's
 * background drawable, click listener and details action, which parts show and which of the three
 * constructor listeners each icon gets. Every branch of bind sets visibility and listeners
 * explicitly, so a row reused for another item carries over no state. Placement uses
 * RelativeLayout rules that refer to the small ids given to the child views.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.views.HoloButton;

public class ItemRowView extends RelativeLayout {

	public final ImageView iconView;
	public final TextView titleView;
	public final ImageView actionIcon;
	public final ImageView itemIcon;
	public final Drawable primaryIcon;
	public final Drawable secondaryIcon;
	public final OnClickListener leftClickListener, rightClickListener, doneClickListener;
	public final HoloButton actionButton;
	public final TextView subtitleView;
	public final View extraView;

	/**
	 * The row height is 45 dp in pixels, truncated; at a density of 2 it is 90.
	 */
	public static int getRowHeight() {
		return (int) ((45) * BaseApplication.density);
	}

	public ItemRowView(Context context, OnClickListener leftClickListener, OnClickListener rightClickListener, OnClickListener doneClickListener) {
		super(context);
		this.leftClickListener = leftClickListener;
		this.rightClickListener = rightClickListener;
		this.doneClickListener = doneClickListener;

		ColorTheme settings = NavigationHelper.getSettingsHolder();
		// Both icons are tinted once with the theme icon colour and reused on every bind for the
		// expanded state.
		primaryIcon = DrawableUtils.tint(TabIcons.actionPrimary, settings.getIconColorOrDefault());
		secondaryIcon = DrawableUtils.tint(TabIcons.actionSecondary, settings.getIconColorOrDefault());

		iconView = new ImageView(context);
		// Ids 1 to 4 must stay distinct because the RIGHT_OF and LEFT_OF rules below find the
		// views by these ids.
		iconView.setId(1);
		iconView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// These padding values are raw pixels, not dp, so their size changes with screen density.
		iconView.setPadding(20, 5, 0, 5);

		titleView = new TextView(context);
		titleView.setId(2);
		titleView.setTextColor(settings.getNormalFontColor());
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		titleView.setPadding(10, 5, 5, 5);
		if (BaseApplication.typefaceRegular != null) titleView.setTypeface(BaseApplication.typefaceRegular);

		actionIcon = new ImageView(context);
		actionIcon.setOnClickListener(rightClickListener);
		actionIcon.setPadding(10, 0, 10, 0);
		actionIcon.setId(3);

		itemIcon = new ImageView(context);
		itemIcon.setOnClickListener(leftClickListener);
		itemIcon.setPadding(10, 0, 10, 0);
		itemIcon.setId(4);

		// Inflating with this as the root gives the view RelativeLayout params without attaching
		// it; it is added last, so it is drawn above the other children.
		extraView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.rowDetails, this, false);
		extraView.setId(DrawableIds.rowDetails);
		subtitleView = (TextView) extraView.findViewById(DrawableIds.rowDetailsText);
		extraView.setVisibility(View.GONE);
		extraView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		actionButton = new HoloButton(context);
		actionButton.setStyle(0);
		actionButton.setVisibility(View.GONE);
		actionIcon.setVisibility(View.GONE);
		itemIcon.setVisibility(View.GONE);

		// place views on row
		{
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			addView(iconView, params);
		}
		{
			// The title stretches between the left icon and the action icon.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
			params.addRule(RelativeLayout.LEFT_OF, actionIcon.getId());
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			addView(titleView, params);
		}
		{
			// The action icon sits left of the item icon, which is pinned to the parent's right
			// edge; the action button below is aligned to the same edge.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.LEFT_OF, itemIcon.getId());
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			addView(actionIcon, params);
		}
		{
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			params.setMargins(0, 0, 5, 0);
			addView(itemIcon, params);
		}
		{
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			params.setMargins(0, 0, 10, 0);
			addView(actionButton, params);
		}
		addView(extraView);
	}

	/**
	 * The item is stored as this row's tag, and as the icons' tags in the branches below, so click
	 * handlers can get it back from the view.
	 */
	public void bind(ListItem2 item) {
		int visibility;
		setTag(item);

		Drawable backgroundDrawable = item.getBackgroundDrawable();
		if (backgroundDrawable != null) {
			iconView.setImageDrawable(backgroundDrawable);
			visibility = View.VISIBLE;
		} else {
			visibility = View.GONE;
		}
		iconView.setVisibility(visibility);

		titleView.setGravity(item.getIconPadding());
		titleView.setText(item.getTitle());
		titleView.setTextColor(item.getTitleColor());
		titleView.setTypeface(item.getTypeface());
		titleView.setBackgroundColor(item.getTextColorDefault());

		// A non-null click listener means the item must be an ExpandableSectionItem; otherwise the
		// cast throws ClassCastException. The button reads "Done" while the item is expanded and
		// "Edit" otherwise.
		OnClickListener clickListener = item.getClickListener();
		if (clickListener != null) {
			ExpandableSectionItem section2 = (ExpandableSectionItem) item;
			actionButton.setOnClickListener(clickListener);
			String doneText = section2.isExpanded() ? "Done" : "Edit";
			actionButton.setText(doneText);
			visibility = View.VISIBLE;
		} else {
			visibility = View.GONE;
		}
		actionButton.setVisibility(visibility);

		// When expanded, the action icon shows the secondary icon and the done listener, visible
		// only if the item is highlighted. The item icon shows the primary icon and the left
		// listener, visible only if the item is selectable. When not expanded, the item icon shows
		// the item's own icon and the right listener. INVISIBLE is used instead of GONE so the
		// icon keeps its space.
		ExpandableSectionItem detailsAction = item.getDetailsAction();
		if (detailsAction != null && detailsAction.getClickListener() != null) {
			actionIcon.setTag(item);
			itemIcon.setTag(item);
			itemIcon.setVisibility(View.VISIBLE);
			if (detailsAction.isExpanded()) {
				actionIcon.setImageDrawable(secondaryIcon);
				actionIcon.setOnClickListener(doneClickListener);
				int visibility2 = item.isHighlighted() ? View.VISIBLE : View.INVISIBLE;
				actionIcon.setVisibility(visibility2);
				int visibility3 = item.isSelectable() ? View.VISIBLE : View.INVISIBLE;
				itemIcon.setOnClickListener(leftClickListener);
				itemIcon.setImageDrawable(primaryIcon);
				visibility = visibility3;
			} else {
				actionIcon.setImageDrawable(null);
				actionIcon.setOnClickListener(null);
				actionIcon.setVisibility(View.GONE);
				visibility = item.getIcon() != null ? View.VISIBLE : View.INVISIBLE;
				itemIcon.setImageDrawable(item.getIcon());
				itemIcon.setOnClickListener(rightClickListener);
			}
			itemIcon.setVisibility(visibility);
			subtitleView.setText(item.getSubtitle());
			// The subtitle text is always made visible here, but its container follows the item's
			// subtitle visibility.
			subtitleView.setVisibility(View.VISIBLE);
			extraView.setVisibility(item.getSubtitleVisibility());
		} else {
			// Without a usable details action, all detail views are hidden. The item icon shows
			// the item's icon with the right listener, or is hidden with its listener cleared when
			// there is no icon.
			int visibility2;
			Drawable icon1;
			actionIcon.setVisibility(View.GONE);
			extraView.setVisibility(View.GONE);
			subtitleView.setVisibility(View.GONE);
			if (item.getIcon() != null) {
				visibility2 = View.VISIBLE;
				icon1 = item.getIcon();
				clickListener = rightClickListener;
			} else {
				visibility2 = View.GONE;
				icon1 = null;
				clickListener = null;
			}
			itemIcon.setOnClickListener(clickListener);
			itemIcon.setVisibility(visibility2);
			itemIcon.setImageDrawable(icon1);
			itemIcon.setTag(item);
		}
	}


}
