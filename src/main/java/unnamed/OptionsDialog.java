package unnamed;

import com.sungard.R;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.support.v4.graphics.ColorUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.views.pagerindicator.IcsLinearLayout;

import java.util.HashMap;

/**
 * A dialog that shows a title, a message, a list, a web page or a custom view,
 * with an optional bar of buttons
 */
public class OptionsDialog extends Dialog
{

    /**
     * Button container for dialog buttons, kept in a map by OptionsDialog
     */
    public class ButtonOption
    {
        public int id;
        public CharSequence text;
        public OnClickListener listener;

        /**
         * Constructor method,
         *
         * @param id       Dialog.BUTTON_POSITIVE, Dialog.BUTTON_NEGATIVE, Dialog.BUTTON_NEUTRAL
         * @param text     The text label of the button
         * @param listener The listener will be called when this button is pressed.
         */
        public ButtonOption(int id, CharSequence text, OnClickListener listener)
        {
            this.id = id;
            this.text = text;
            this.listener = listener;
        }
    }

    /* The title to be displayed - takes precedence over titleResId */
    public CharSequence title;
    /* An icon to be displayed with the title */
    public Drawable icon;
    /* Resource id of the title text and of an icon to be displayed with the title */
    public int titleResId, iconResId;
    /* Message to be displayed */
    public CharSequence message;
    /* The orientation of the button bar (HORIZONTAL or VERTICAL) */
    public int orientation;
    /* WebviewContent */
    public WebView webView;
    public String url;
    public Context context;
    /* A callback used for handling click events on items in a list */
    public OnClickListener listener;
    /* A BaseAdapter used for displaying ListView items */
    public BaseAdapter listAdapter;
    /* Index of checked item, -1 if none */
    public int checkedItem;

    /* A dialog button position-keyed HashMap of ButtonOption instances */
    public HashMap<Integer, ButtonOption> buttons;
    /* A custom view to be added to the content area */
    public View customView;
    /* Can this dialog be canceled via the BACK button? */
    public boolean cancelable;
    public ColorTheme theme;


    /**
     * Fields start as a horizontal button bar (0 is LinearLayout.HORIZONTAL), no title or icon
     * resource, no checked item (-1), no buttons, and cancelable. No views are built here; onStart
     * builds them.
     */
    public OptionsDialog(Context context)
    {
        super(context, StyleIds.DialogTheme);
        this.orientation = 0;
        this.titleResId = this.iconResId = 0;
        this.checkedItem = -1;
        this.buttons = new HashMap<Integer, ButtonOption>();
        this.cancelable = true;
        this.context = context;
    }

    /**
     * Reference to the list item listener of this dialog
     *
     * @param dialog
     * @return
     */
    public static OnClickListener getListener(OptionsDialog dialog)
    {
        return dialog.listener;
    }

    /**
     * Adds a button using a string resource to the view and sets the callback
     *
     * @param id        Dialog.BUTTON_POSITIVE, Dialog.BUTTON_NEGATIVE, Dialog.BUTTON_NEUTRAL
     * @param textResId The string resource id of the button label.
     * @param listener  The listener will be called when this button is pressed.
     */
    public void setButtonRes(int id, int textResId, OnClickListener listener)
    {
        addButton(id, getContext().getString(textResId), listener);
    }

    /**
     * Adds a button with a specific label to the view and sets the callback
     *
     * @param id       Dialog.BUTTON_POSITIVE, Dialog.BUTTON_NEGATIVE, Dialog.BUTTON_NEUTRAL
     * @param text     The text label of the button
     * @param listener The listener will be called when this button is pressed.
     */
    public void setButton(int id, CharSequence text, OnClickListener listener)
    {
        addButton(id, text, listener);
    }

    /**
     * Creates the button bar based on the orientation
     *
     * @return A lightweight LinearLayout of the set orientation
     */
    public final IcsLinearLayout createButtonBar()
    {
        // This reads theme, which createContentView assigns, so it must run after that method;
        // buildLayout keeps that order.
        IcsLinearLayout layout = new IcsLinearLayout(context, DefaultAttrs.linearLayoutStyle);
        layout.setBackgroundColor(theme.getConfiguredDefaultLineColor());
        layout.setOrientation(orientation);
        // Layout parms for child items
        LinearLayout.LayoutParams rLayout = null;
        int width = 0, height = 0;

        // Components for the divider
        ShapeDrawable dMaterial = new ShapeDrawable();
        // SRC mode fills the whole shape with the accent colour, so the plain ShapeDrawable draws
        // as a solid divider.
        dMaterial.setColorFilter(getAccentColor(), PorterDuff.Mode.SRC);
        layout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // Each button gets weight 1 against a sum equal to the button count. In a horizontal bar,
        // three buttons each take a third of the width.
        layout.setWeightSum(buttons.size());

        // Vertical bars stack full-width buttons, horizontal bars share the width between them
        rLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (BaseApplication.density * 48));
        if (layout.getOrientation() == LinearLayout.VERTICAL)
        {
            width = LinearLayout.LayoutParams.MATCH_PARENT;
            height = (int) (BaseApplication.density * 48);
            rLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Stacked buttons get a divider 1dp tall; side-by-side buttons below get one 1dp wide.
            dMaterial.setIntrinsicHeight((int) (BaseApplication.density * 1));
        } else
        {
            width = 0;
            height = LinearLayout.LayoutParams.MATCH_PARENT;
            dMaterial.setIntrinsicWidth((int) (BaseApplication.density * 1));
        }

        layout.setDividerDrawable(dMaterial);
        layout.setLayoutParams(rLayout);

        // Retrieve the buttons from the map in order of display priority
        ButtonOption btn = this.buttons.get(Dialog.BUTTON_POSITIVE);
        // Create and define the left button
        if (btn != null)
        {
            // The map keeps no order, so display order is fixed here: positive, then negative,
            // then neutral, whatever order addButton was called in. Only these three ids are ever
            // shown. The params passed here replace the ones createButtonView set.
            layout.addView(createButtonView(btn), new LinearLayout.LayoutParams(width, height, 1f));
        }
        // Retrieve the button from the map and create and define it
        btn = this.buttons.get(Dialog.BUTTON_NEGATIVE);
        if (btn != null)
        {
            layout.addView(createButtonView(btn), new LinearLayout.LayoutParams(width, height, 1f));
        }
        // Retrieve the button from the map and create and define it
        btn = this.buttons.get(Dialog.BUTTON_NEUTRAL);
        if (btn != null)
        {
            layout.addView(createButtonView(btn), new LinearLayout.LayoutParams(width, height, 1f));
        }
        return layout;
    }


    /**
     * Create an inflated base view and show the components for which values have been set.
     */
    public ViewGroup createContentView()
    {
        // The theme is read again on every build, so a settings change shows the next time the
        // dialog starts.
        this.theme = NavigationHelper.getSettingsHolder();
        // this is our main view displayed
        LinearLayout layout = (LinearLayout) View.inflate(context, LayoutIds3.dialogLayout, null);
        layout.setBackgroundColor(theme.getConfiguredDefaultLineColor());
        // Only set the titleText is a title, icon, or iconResId was defined,
        if (this.title == null && this.titleResId == 0 && this.icon == null && this.iconResId == 0)
        {
            // The title row is hidden only when none of title, titleResId, icon or iconResId is
            // set. An icon alone still shows the row, with the default app name as its text.
            View titleLayout = layout.findViewById(ViewIds.titleContainer);
            titleLayout.setVisibility(View.GONE);
        } else
        {
            // Define the view between the titleText and content to be a colored module break
            View titleDividerView = layout.findViewById(ViewIds.titleDividerView);
            titleDividerView.setBackgroundColor(getAccentColor());
            titleDividerView.setVisibility(View.VISIBLE);
            // title text
            TextView titleTextView = (TextView) layout.findViewById(ViewIds.titleText);
            titleTextView.setTextColor(theme.getActionBarFontColor());
            titleTextView.setTypeface(Typeface.DEFAULT_BOLD);
            // Precedence is title, then titleResId, then the default app name.
            if (this.title != null)
            {
                titleTextView.setText(this.title);
            } else if (this.titleResId != 0)
            {
                titleTextView.setText(this.titleResId);
            } else
            {
                titleTextView.setText(ResourceIds.defaultAppName);
            }
            // When typefaceRegular is present it replaces the bold face set above.
            if (BaseApplication.typefaceRegular != null)
            {
                titleTextView.setTypeface(BaseApplication.typefaceRegular);
            }
            // set image icon, if set
            ImageView titleIconView = (ImageView) layout.findViewById(ViewIds.titleIcon);
            if (this.icon != null)
            {
                titleIconView.setImageDrawable(icon);
            }
            // This is checked after icon, so when both are set the resource image is the one
            // shown.
            if (this.iconResId != 0)
            {
                titleIconView.setImageResource(iconResId);
            }
        }

        // set up the main content below the titleText
        if (this.message != null || this.customView != null || this.listAdapter != null || this.url != null)
        {
            LinearLayout contentView = (LinearLayout) layout.findViewById(ViewIds.messageContainer);
            // Define the message and make sure everything is visible
            if (this.message != null)
            {
                TextView messageTextView = (TextView) contentView.findViewById(ViewIds.messageText);
                messageTextView.setTextColor(theme.getActionBarFontColor());
                messageTextView.setText(this.message);
                if (BaseApplication.typefaceRegular != null)
                {
                    messageTextView.setTypeface(BaseApplication.typefaceRegular);
                }
            } else
            {
                // With no message, the divider under the message is hidden as well.
                layout.findViewById(ViewIds.messageDivider).setVisibility(View.GONE);
            }

            // This is a View
            if (this.customView != null)
            {
                // A view can have only one parent, and addView throws if it still has one. Because
                // onStart rebuilds the layout, on a second show the custom view would still sit in
                // the previous layout.
                if (this.customView.getParent() != null)
                {
                    ((ViewGroup) this.customView.getParent()).removeView(this.customView);
                }
                contentView.addView(this.customView);
            }

            // This is a list
            if (this.listAdapter != null)
            {
                final ListView list = (ListView) contentView.findViewById(ViewIds.listView);
                list.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // set any current single choice item here in case it was set before dialog creation
                if (this.checkedItem != -1)
                {
                    list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                    list.setItemChecked(checkedItem, true);
                }
                // The list is at least 220dp tall, for example 440 px at density 2.0.
                list.setMinimumHeight((int) (220 * BaseApplication.density));
                list.setVisibility(View.VISIBLE);
                // Set to the list view the adapter and the required callback
                list.setAdapter(listAdapter);
                list.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        // Plain lists close on a tap. Single and multiple choice lists stay open.
                        // Dismiss runs before the listener, which receives the item position as
                        // its which argument.
                        int choiceMode = list.getChoiceMode();
                        if (choiceMode != ListView.CHOICE_MODE_SINGLE && choiceMode != ListView.CHOICE_MODE_MULTIPLE)
                        {
                            dismiss();
                        }
                        if (OptionsDialog.getListener(OptionsDialog.this) != null)
                        {
                            OptionsDialog.getListener(OptionsDialog.this).onClick(OptionsDialog.this, position);
                        }
                    }
                });
                // The rows give their text its colour: the skin's or the theme's (Select theme,
                // Language), or a fixed dark dialog_text (share targets, a study's sources). Once
                // laid out, the list stands on the skin's background where its rows read on it, and
                // on the light listBackground where they do not.
                list.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
                {
                    public void onLayoutChange(View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB)
                    {
                        View row = list.getChildCount() > 0 ? list.getChildAt(0).findViewById(android.R.id.text1) : null;
                        int ground = theme.getBackgroundColor() | 0xFF000000;
                        if (row instanceof TextView && ColorUtils.calculateContrast(((TextView) row).getCurrentTextColor(), ground) < 4.5)
                        {
                            ground = BaseApplication.resources.getColor(ColorIds.listBackground);
                        }
                        list.setBackgroundColor(ground);
                        list.setCacheColorHint(ground);
                    }
                });

                // set icon if need by the list if the icon is null
                if (this.icon == null && this.iconResId == 0)
                {
                    // This runs after the title section, so the default icon appears only from the
                    // next build. From then on the title row also shows, because iconResId is no
                    // longer 0.
                    this.iconResId = DrawableIds2.defaultIcon;
                }
                // set any current single choice item here in case it was set before dialog creation
                if (this.checkedItem != -1)
                {
                    list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                    list.setItemChecked(checkedItem, true);
                }
                if (this.listAdapter instanceof ChoiceListAdapter)
                {
                    ChoiceListAdapter chAdapter = (ChoiceListAdapter) this.listAdapter;
                    // A ChoiceListAdapter with single-choice rows turns on single choice even when
                    // no item is checked yet.
                    if (chAdapter.getLayoutResId() == android.R.layout.simple_list_item_single_choice)
                    {
                        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                    }
                }
            }
            if (this.url != null)
            {
                webView = (WebView) contentView.findViewById(ViewIds.webViewId);
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl(this.url);
                // The changeSkin call in onPageFinished needs JavaScript enabled.
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setWebViewClient(new WebViewClient()
                {
                    @Override
                    public void onPageFinished(WebView view, String url)
                    {
                        // After each finished page load, this calls a changeSkin function that the
                        // page must define, passing the current settings name.
                        view.loadUrl("javascript:changeSkin(\"" + NavigationHelper.getSettingsHolder().getName() + "\")");
                    }
                });
            }
        }
        return layout;
    }

    public final void initWindow()
    {
        // The whole layout is rebuilt on each call, discarding the views from any earlier start.
        super.setContentView(buildLayout());
        // Set public variables defined for this
        super.setCanceledOnTouchOutside(true);
        // setCanceledOnTouchOutside(true) also makes the platform Dialog cancelable. The stored
        // flag is applied after it so that the flag decides. super is used because this class's
        // setCancelable only stores the value.
        super.setCancelable(this.cancelable);
    }

    /**
     * Gets the theme color used for the dividers
     *
     * @return
     */
    public final int getAccentColor()
    {
        // The accent colour is the theme's border alpha value. It colours the title divider, the
        // button bar divider and the dividers between buttons.
        return theme.getSeparatorColor();
    }

    /**
     * Returns the currently set message
     *
     * @return
     */
    public CharSequence getMessage()
    {
        return this.message;
    }

    /**
     * Creates the view of a button of the button bar
     *
     * @param option ButtonOption instance
     * @return
     */
    public final TextView createButtonView(final ButtonOption option)
    {
        TextView btn = new TextView(context);
        btn.setGravity(Gravity.CENTER);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, BaseApplication.resources.getDimension(DimenIds2.textSize));
        btn.setBackgroundDrawable(DrawableUtils.createBackground(theme.getActionBarSeparatorColorOrDefault()));
        btn.setText(option.text);
        btn.setTextColor(theme.getAccentColor());
        // Every button reserves two lines of text height, whatever its label.
        btn.setLines(2);
        // Click will vary based on list choice mode and whether dismiss should take place
        btn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // In a single or multiple choice list, a button keeps the dialog open but still
                // fires its listener.
                ListView list = (ListView) findViewById(ViewIds.listView);
                if (list != null)
                {
                    int mode = list.getChoiceMode();
                    if (mode == ListView.CHOICE_MODE_SINGLE || mode == ListView.CHOICE_MODE_MULTIPLE)
                    {
                        // Choice lists keep the dialog open
                    } else if (shouldDismiss(option.id))
                    {
                        // The dialog is dismissed before the button listener runs.
                        dismiss();
                    } else
                    {
                        // When shouldDismiss returns false, the click is dropped and the listener
                        // is not called.
                        return;
                    }
                } else if (!shouldDismiss(option.id))
                {
                    return;
                } else
                {
                    dismiss();
                }
                if (option.listener != null)
                {
                    option.listener.onClick(OptionsDialog.this, option.id);
                }
            }
        });
        // These params apply only if the view is added without params of its own; createButtonBar
        // passes its own.
        btn.setLayoutParams(new LinearLayout.LayoutParams(0, (int) (48 * BaseApplication.density), 1f));
        return btn;
    }

    /**
     * Constructs the entire dialog layout based on the views contained in the class
     *
     * @return
     */
    public final View buildLayout()
    {
        ViewGroup layout = createContentView();
        // Set up the button bar only if buttons were added - this has to come last after the content is
        // pieced together
        if (this.buttons.size() > 0)
        {
            // The bar is appended as the last child so it sits below all content.
            View buttonBarDivider = layout.findViewById(ViewIds.buttonBarDivider);
            buttonBarDivider.setBackgroundColor(getAccentColor());
            buttonBarDivider.setVisibility(View.VISIBLE);
            layout.addView(createButtonBar());
        }
        return layout;
    }

    /**
     * Replaces the items in the list, keeping the current listener
     *
     * @param items The items you want to show in the list
     */
    public void setItems(CharSequence[] items)
    {
        // With no listener set, this call does nothing and the items are not replaced.
        if (listener != null)
        {
            setListItems(items, listener);
            ListView list = (ListView) findViewById(ViewIds.listView);
            if (list != null)
            {
                // setListItems only stores the new adapter, so the live list would keep showing
                // the old items unless it is reattached here.
                list.setAdapter(listAdapter);
            }
        }
    }

    /**
     * Specifies the buttons to be shown and the callback function
     *
     * @param id       Dialog.BUTTON_POSITIVE, Dialog.BUTTON_NEGATIVE, Dialog.BUTTON_NEUTRAL
     * @param text     The button text to be shown
     * @param listener After clicking on these buttons what actions should occur
     */
    public void setButton(int id, int textResId, OnClickListener listener)
    {
        setButtonRes(id, textResId, listener);
    }

    public void addButton(int id, int textResId, OnClickListener listener)
    {
        setButtonRes(id, textResId, listener);
    }

    public void addButton(int id, CharSequence text, OnClickListener listener)
    {
        // Buttons are keyed by id, so a second button with the same id replaces the first.
        this.buttons.put(id, new ButtonOption(id, text, listener));
    }

    /**
     * If the button bar orientation if vertical the buttons will appear
     * stacked on top of each another, else they will be side by side
     *
     * @param orientation The button bar orientation (vertical/horizontal)
     */
    public OptionsDialog setOrientation(int orientation)
    {

        this.orientation = orientation;
        return this;
    }

    /**
     * Sets an image to use as an icon at the top of the dialog
     *
     * @param iconResId (R.drawable.*)
     */
    public void setIconResource(int iconResId)
    {
        this.iconResId = iconResId;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Views are built on every start. Content set while the dialog is showing appears only at
        // the next start. setItems and setCheckedItem are the exceptions, since they also touch
        // the live list.
        initWindow();
    }


    /**
     * Define the content to be shown within the dialog window
     */
    public void setListItems(CharSequence[] items, OnClickListener listener)
    {
        BaseAdapter adapter = null;
        // Try to reuse the original layoutId of a pre-existing listAdapter, else set as simple text
        if (this.listAdapter != null && listAdapter instanceof ChoiceListAdapter)
        {
            // This keeps the row layout of the current ChoiceListAdapter, so a single-choice list
            // stays single-choice.
            adapter = new ChoiceListAdapter(context, ((ChoiceListAdapter) listAdapter).getLayoutResId(), items);
        } else
        {
            adapter = new ChoiceListAdapter(context, android.R.layout.simple_list_item_1, items);
        }
        setListAdapter(adapter, listener);
    }

    /**
     * Sets the message to be shown
     *
     * @param message
     */
    public void setMessage(CharSequence message)
    {
        this.message = message;
    }

    /**
     * Sets the selected item in the list.
     * - will work properly if setListItems was called priorly.
     *
     * @param checkedItem
     */
    public void setCheckedItem(int checkedItem)
    {
        // Only updates the list if an item was already checked, else will just set var
        if (this.checkedItem != -1)
        {
            // The live list is updated only if an item was already checked, since only then was
            // single choice turned on. Otherwise the value waits for the next build.
            ListView list = (ListView) findViewById(ViewIds.listView);
            if (list != null)
            {
                list.setItemChecked(checkedItem, true);
            }
        }
        this.checkedItem = checkedItem;
    }

    /**
     * Defines the adapter to show and the callback for each item
     *
     * @param adapter
     * @param listener
     */
    public void setListAdapter(BaseAdapter adapter, OnClickListener listener)
    {
        this.listAdapter = adapter;
        this.listener = listener;
    }

    /**
     * Stores whether the dialog can be cancelled with the back key;
     * applied when the dialog is started.
     *
     * @param cancelable
     */
    @Override
    public void setCancelable(boolean cancelable)
    {
        // The value is only stored here; initWindow applies it to the window.
        this.cancelable = cancelable;
    }

    /**
     * Sets the title text
     *
     * @param title
     */
    @Override
    public void setTitle(CharSequence title)
    {
        this.title = title;
    }

    /**
     * Sets a custom view to be added to the dialog content
     *
     * @param view
     */
    public void setCustomView(View view)
    {
        this.customView = view;
    }


    public void setCustomViewWithMargins(View customView, int margin_left, int margint_top, int margin_right, int margin_bottom)
    {
        setCustomView(customView);
        if (this.customView != null)
        {
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            param.setMargins(margin_left, margint_top, margin_right, margin_bottom);
            this.customView.setLayoutParams(param);
        }
    }


    /**
     * Sets the title using a string resource
     *
     * @param titleResId (R.string.*)
     */
    @Override
    public void setTitle(int titleResId)
    {
        this.titleResId = titleResId;
    }

    /**
     * A check for button list dialogs to determine if dialog should be
     * dismissed based on condition or under every situation
     *
     * @param id
     * @return
     */
    public boolean shouldDismiss(int id)
    {
        // This always returns true here. Returning false for an id keeps the dialog open and also
        // skips that button's listener.
        return true;
    }
}
