/*
 * Shows a menu as a drop-down popup under an anchor view, built from a fixed layout whose item
 * rows sit in a RelativeLayout. The constructor inflates the content and wires dismissal on a MENU
 * key release or an outside touch. computeWidth and measureContent size the popup from the row of
 * the longest item name. createItemView inflates, positions and wires one row per MenuItem2.
 * showAtAnchor measures the content, trims its height to the screen and shifts it left near the
 * right screen edge before showing it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.views.CheckableImageView;

import java.util.ArrayList;
import java.util.List;

public abstract class MenuPopupWindow extends PopupWindow {
    public Context context;
    /**
     * Parent of the item rows; the click handler walks its children to keep check groups
     * consistent.
     */
    public RelativeLayout itemContainer;
    public View anchorView;
    public View contentView;
    /**
     * When true, rows take the anchor's width and use the full-width touch background on white.
     */
    public boolean fullWidth;

    public LayoutInflater inflater;
    /**
     * Anchor bounds in window coordinates, taken once at construction; stays null when no anchor
     * is given.
     */
    public Rect anchorRect;
    public ImageView bottomArrow;
    public ImageView topArrow;

    /**
     * Row ids step by this amount: each row below the first is placed under the view whose id is
     * idStep lower.
     */
    public int idStep = 3;
    /**
     * Replaced by setItems with the value from computeWidth.
     */
    public int popupWidth = ViewGroup.LayoutParams.WRAP_CONTENT;


    public MenuPopupWindow(Context context, View anchor, int startingIndex) {
        super(context);

        this.context = context;
        anchorView = anchor;
        if (anchor != null) {
            int xy[] = new int[2];
            anchor.getLocationInWindow(xy);
            anchorRect = new Rect(xy[0], xy[1], xy[0] + anchor.getWidth(),
                    xy[1] + anchor.getHeight());
        }
        // Must run before any findView call, because findView searches contentView, which this
        // inflates.
        setContentLayout(LayoutIds.menuPopup);

        inflater = LayoutInflater.from(context);

        topArrow = (ImageView) findView(ViewIds.topArrow);
        bottomArrow = (ImageView) findView(ViewIds.bottomArrow);
        // The content background takes the configured icon color from the settings holder.
        findView(ViewIds.contentBackground).setBackgroundColor(NavigationHelper.getSettingsHolder().getConfiguredIconColor());

        setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        itemContainer = (RelativeLayout) findView(ViewIds.itemContainer);

        setBackgroundDrawable(BaseApplication.resources.getDrawable(DrawableIds2.popupBackground));

        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        // Focus in touch mode lets the content view receive the key events watched below.
        contentView.setFocusableInTouchMode(true);
        contentView.setOnKeyListener(new View.OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the release of MENU closes the popup; all other keys return false and go on
                // to normal handling.
                if (event.getAction() == KeyEvent.ACTION_UP
                        && keyCode == KeyEvent.KEYCODE_MENU) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        setTouchInterceptor(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // ACTION_OUTSIDE is delivered because the window is outside-touchable. Such
                // touches close the popup and are consumed.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }

                return false;
            }
        });
    }

    public View findView(int id) {
        return contentView.findViewById(id);
    }

    /**
     * Writes the width to result[0] and the height to result[1], so result needs at least two
     * slots. An empty list yields WRAP_CONTENT for both. Otherwise the row for the longest name is
     * inflated with no parent and measured.
     */
    public void measureContent(List<MenuItem2> items, int[] result) {
        if (items.size() == 0) {
            result[0] = ViewGroup.LayoutParams.WRAP_CONTENT;
            result[1] = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            View view;

            boolean anyHasIcon = false;

            // Only a strictly longer name replaces the pick, so among equal lengths the earliest
            // item is measured.
            MenuItem2 longest = items.get(0);
            int longestSize = longest.name.length();
            for (MenuItem2 item : items) {
                if (item.name.length() > longestSize) {
                    longest = item;
                    longestSize = item.name.length();
                }

                // An enabled or checked item shows a checkbox, so the width must make room for
                // one.
                if (item.enabled || item.checked) {
                    anyHasIcon = true;
                }
            }

            view = createItemView(longest, null, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0);


            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // The height argument is 40dp converted to pixels by the screen density.
            view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, (int)(40 * BaseApplication.density));
            result[0] = view.getMeasuredWidth();
            result[1] = view.getMeasuredHeight();

            // With a checkbox column, the width becomes checkbox width plus text width, replacing
            // the row's measured width. INVISIBLE keeps the checkbox's space, unlike GONE.
            if (anyHasIcon) {
                View checkBox = view.findViewById(ViewIds.checkbox);
                checkBox.setVisibility(View.INVISIBLE);
                checkBox.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                result[0] = checkBox.getMeasuredWidth();

                View textView = view.findViewById(ViewIds.text);
                textView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                result[0] += textView.getMeasuredWidth();
            }

            // In full-width mode the anchor's measured width wins over any item measurement.
            if (fullWidth) {
                result[0] = anchorView.getMeasuredWidth();
            }
        }
    }

    /**
     * Returns WRAP_CONTENT for no items, and the anchor's current width in full-width mode.
     * Otherwise it returns the measured width of the row for the longest name.
     */
    public int computeWidth(List<MenuItem2> items) {
        int width;

        if (items.size() == 0) {
            width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            if (fullWidth) {
                width = anchorView.getWidth();
            } else {
                View view;

                boolean anyHasIcon = false;

                MenuItem2 longest = items.get(0);
                int longestSize = longest.name.length();
                for (MenuItem2 item : items) {
                    // The loop also visits the first item, which raises longestSize to its length
                    // plus one. After that only a strictly longer name wins, so names "Open" and
                    // "Save" pick "Open".
                    if (item.name.length() + 1> longestSize) {
                        longest = item;
                        longestSize = item.name.length() + 1;
                    }

                    if (item.enabled || item.checked) {
                        anyHasIcon = true;
                    }
                }

                view = createItemView(longest, null, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0);

                if (view.getLayoutParams() == null) {
                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }

                int itemWidth;
                // With any checkbox row, the checkbox and the label are measured separately and
                // added. Otherwise the whole row is measured.
                if (anyHasIcon) {
                    View checkBox = view.findViewById(ViewIds.checkbox);
                    checkBox.setVisibility(View.INVISIBLE);
                    checkBox.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    itemWidth = checkBox.getMeasuredWidth();

                    View textView = view.findViewById(ViewIds.text);
                    textView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    itemWidth += textView.getMeasuredWidth();
                } else {
                    view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    itemWidth = view.getMeasuredWidth();
                }

                width = itemWidth;
            }
        }

        return width;
    }
    public int getPopupWidth() {
        return popupWidth;
    }
    /**
     * Index 0 adds no position rules, which is why the measuring code passes 0. A width of zero or
     * more sets the row width. Every width, WRAP_CONTENT included, is copied to the touch target.
     */
    public View createItemView(final MenuItem2 item, ViewGroup parent, int width, int index, int prevId) {
        View view = inflater.inflate(item.layoutRes, parent, false);


        TextView label = (TextView) view.findViewById(ViewIds.text);
        // Every item layout must contain the label view, or the row cannot be built.
        if (label == null) {
            throw new RuntimeException("MenuItem layout must have a textview with id com.veldefen.R.id.text");
        }
        // The minimum width is 66dp converted to pixels by the density.
        view.setMinimumWidth((int)(66 * BaseApplication.density));
        if (BaseApplication.typefaceRegular != null) {
            label.setTypeface(BaseApplication.typefaceRegular);
        }

        label.setText(item.name);
        label.setTextColor(NavigationHelper.getSettingsHolder().getTextColor());

        View touchTarget = view.findViewById(ViewIds.touchTarget);

        // Full-width rows use a fixed drawable on white. Other rows get a state drawable built
        // from the configured selected color.
        if (fullWidth) {
            touchTarget.setBackgroundDrawable(BaseApplication.resources.getDrawable(DrawableIds2.fullWidthItemBackground));
            view.setBackgroundColor(Color.WHITE);
        } else {
            touchTarget.setBackgroundDrawable(DrawableUtils.createStateDrawable(NavigationHelper.getSettingsHolder().getSelectedColor()));
        }

        // With a null parent, inflate returns a view without layout params, so new wrap-width
        // params 40dp high are built. Existing params must be RelativeLayout params for the cast
        // to succeed.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.height = (int) (40* BaseApplication.density);
        }

        // The view id doubles as the row position, and item.index is one lower: index 1 becomes
        // item 0.
        view.setId(index);
        item.index = index - 1;
        // Index 1 is pinned top-left. With idStep 3, index 4 goes below id 1; it is placed right
        // of prevId when prevId is nonzero, else against the left edge.
        if (index == 1) {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        } else if (index != 0) {
            if (prevId != 0) {
                params.addRule(RelativeLayout.RIGHT_OF, prevId);
                params.addRule(RelativeLayout.BELOW, index - idStep);
            } else {
                params.addRule(RelativeLayout.BELOW, index - idStep);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
        }

        // Negative sizes such as WRAP_CONTENT leave the row's own width as it is.
        if (width >= 0) {
            params.width = width;
        }
        view.setLayoutParams(params);

        ViewGroup.LayoutParams params2 = touchTarget.getLayoutParams();
        params2.width = width;

        // The tag lets the click handler recover the MenuItem2 of any row in itemContainer.
        touchTarget.setTag(item);

        View view1 = view.findViewById(ViewIds.divider);
        // The divider is one dp high in pixels.
        view1.getLayoutParams().height = (int)(1 * BaseApplication.density);

        // Rows without a listener get no click handling, and their touch target is made
        // non-clickable.
        if (item.listener != null) {
            touchTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A disabled but checked item shows the check mark and keeps the popup open. A
                    // disabled, unchecked item closes the popup. An enabled item toggles its
                    // checkbox. In all three cases the item's listener runs afterwards.
                    if (!item.enabled && item.checked) {
                        ImageView checkBox = (CheckableImageView) v.findViewById(ViewIds.checkbox);
                        checkBox.setVisibility(View.VISIBLE);
                        checkBox.setImageResource(0);
                        checkBox.setImageDrawable(BaseApplication.resources.getDrawable(DrawableIds2.checkMark));
                    } else if (!item.enabled) {
                        dismiss();
                    } else {
                        // Radio behaviour: other rows in the same group are unchecked before this
                        // row toggles, and group -1 means no group. Each child must carry a
                        // MenuItem2 tag and a CheckableImageView checkbox.
                        int childCount = itemContainer.getChildCount();
                        for(int i = 0; i < childCount; i++) {
                            View child = itemContainer.getChildAt(i);
                            View checkBoxOther = child.findViewById(ViewIds.checkbox);

                            MenuItem2 otherItem = (MenuItem2) child.findViewById(ViewIds.touchTarget).getTag();
                            if (checkBoxOther != v.findViewById(ViewIds.checkbox)) {
                                if (item.group != -1 && otherItem.group == item.group) {
                                    ((CheckableImageView) checkBoxOther).setChecked(false);
                                    otherItem.checked = false;
                                }
                            }
                        }

                        CheckableImageView checkBox = (CheckableImageView) v.findViewById(ViewIds.checkbox);
                        checkBox.toggle();
                        // Keeps the model in step with the checkbox after the toggle.
                        item.checked = checkBox.isChecked();
                    }
                    item.listener.onClick(v);
                }
            });

            // The initial look follows the same modes as a click. A disabled, unchecked item keeps
            // its checkbox as inflated.
            if (!item.enabled && item.checked) {
                ImageView checkBox = (CheckableImageView) view.findViewById(ViewIds.checkbox);
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setImageResource(0);
                checkBox.setImageDrawable(BaseApplication.resources.getDrawable(DrawableIds2.checkMark));
            } else if (item.enabled) {
                View checkBox = view.findViewById(ViewIds.checkbox);
                checkBox.setVisibility(View.VISIBLE);
                ((CheckableImageView)checkBox).setChecked(item.checked);
            }
        } else {
            touchTarget.setClickable(false);
        }

        return view;
    }

    /**
     * Keeps contentView and the window content the same view, so findView searches what is shown.
     */
    public final void setContentLayout(int layoutId) {
        contentView = View.inflate(context, layoutId, null);
        super.setContentView(contentView);
    }

    /**
     * Only records the width for the items; no rows are added here.
     */
    public void setItems(ArrayList<MenuItem2> items) {
        popupWidth = computeWidth(items);
    }

    /**
     * The anchor argument supplies the screen position for the height check, while the drop-down
     * is shown against anchorView.
     */
    public void showAtAnchor(View anchor, boolean fullWidth) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(params);

        contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        topArrow.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);

        // Both arrows and both hidden drop-down markers start as GONE, so none of them shows or
        // takes space.
        bottomArrow.setVisibility(View.GONE);
        topArrow.setVisibility(View.GONE);

        findView(ViewIds.dropDownHiddenStart).setVisibility(View.GONE);
        findView(ViewIds.dropDownHiddenEnd).setVisibility(View.GONE);


        DisplayMetrics displaymetrics = new DisplayMetrics();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(displaymetrics);

        // Example: content 500, anchor bottom 100, anchor y 200 gives 800. The popup is shrunk
        // only when this exceeds the screen height.
        int height = contentView.getMeasuredHeight() + anchorView.getBottom()
                + loc[1];
        if (height > displaymetrics.heightPixels) {

            // Example: screen 1000, anchor bottom 100, anchor y 200, density 2 gives
            // 1000-100-200-10 = 690 px. The same height goes to the window, the content view and
            // the background, so they stay in step.
            height = (int) (displaymetrics.heightPixels - anchorView.getBottom()
                    - loc[1] - 5 * BaseApplication.density);
            setHeight(height);
            contentView.getLayoutParams().height = height;
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) findView(ViewIds.contentBackground).getLayoutParams();
            params2.height = height;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            int xOffset = 0;

            // On Jelly Bean MR1 and later, the popup shifts left when the gap from the anchor's
            // right edge to the screen edge is narrower than the content. Example: content 300,
            // anchor 100 wide, background left padding 10 gives an xOffset of -210.
            if (Math.abs(anchorRect.right - displaymetrics.widthPixels) < contentView.getMeasuredWidth()) {
                Rect spacingAdj = new Rect();
                if (getBackground() != null) {
                    getBackground().getPadding(spacingAdj);
                }
                xOffset = contentView.getMeasuredWidth()
                        - (anchorRect.right - anchorRect.left) + spacingAdj.left;
                xOffset = -xOffset;
            }
            showAsDropDown(anchorView, xOffset, 0);
        } else {
            showAsDropDown(anchorView);
        }
    }

    /**
     * Uses the anchor given at construction.
     */
    public void show(boolean fullWidth) {
        showAtAnchor(anchorView, fullWidth);
    }
}
