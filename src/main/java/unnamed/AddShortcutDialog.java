/*
 * Builds a confirmation dialog that asks whether to add a shortcut for a symbol, with a "don't ask
 * me again" check box under the message. The constructor sets the title, the message and two
 * buttons. createContentView later builds the view from the alert layout and stores the check box
 * in a field. Both buttons save the preference, and the positive button then calls the subclass's
 * onConfirm. So the content view must have been built before either button is pressed.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.views.HoloCheckBox;

public abstract class AddShortcutDialog extends OptionsDialog {
  public HoloCheckBox dontAskAgainCheckBox;
  
  public AddShortcutDialog(Activity activity, String symbol) {
    super(activity);
    Resources resources = getContext().getResources();
    String message = resources.getString(StringResources.addShortcutMessage, symbol);
    setIconResource(android.R.drawable.ic_dialog_alert);
    setTitle(resources.getString(StringResources.addShortcutTitle));
    setMessage(message);

    addButton(DialogInterface.BUTTON_POSITIVE, StringResources.confirm, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // The preference is saved before onConfirm, so the opt-out is stored whatever onConfirm
        // does.
        saveShortcutPreference();
        onConfirm();
      }
    });
    addButton(DialogInterface.BUTTON_NEGATIVE, StringResources.cancel, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // Cancelling also saves, so ticking the box and cancelling still stops future prompts.
        saveShortcutPreference();
      }
    });
  }
  
  public abstract void onConfirm();
  
  @Override
  public ViewGroup createContentView() {
    // theme is re-read from the settings holder on every build, so the colours follow the current
    // settings.
    theme = NavigationHelper.getSettingsHolder();
    LinearLayout root = (LinearLayout) View.inflate(context, LayoutIds.alertDialog, null);
    root.setBackgroundColor(theme.getConfiguredIconColor());
    
    View headerDivider = root.findViewById(DrawableIds.titleDivider);
    headerDivider.setBackgroundColor(theme.getDividerColor());
    headerDivider.setVisibility(View.VISIBLE);
    
    TextView titleLabel = (TextView) root.findViewById(DrawableIds.title);
    titleLabel.setTextColor(theme.getTextColor());
    titleLabel.setTypeface(Typeface.DEFAULT_BOLD);
    titleLabel.setText(title);
    
    // When set, the regular typeface replaces the bold default applied to the title just above.
    Typeface typeface = BaseApplication.typefaceRegular;
    if (typeface != null) {
      titleLabel.setTypeface(typeface);
    }
    
    ImageView icon = (ImageView) root.findViewById(DrawableIds.icon);
    icon.setImageResource(android.R.drawable.ic_dialog_alert);
    
    LinearLayout contentLayout = (LinearLayout) root.findViewById(DrawableIds.content);
    TextView messageLabel = (TextView) contentLayout.findViewById(DrawableIds.message);
    messageLabel.setTextColor(theme.getTextColor());
    messageLabel.setText(message);
    
    if (typeface != null) {
      messageLabel.setTypeface(typeface);
    }
    
    // The check box is created here and not in the constructor. saveShortcutPreference reads this
    // field, so it needs this method to have run.
    dontAskAgainCheckBox = new HoloCheckBox(getContext());
    dontAskAgainCheckBox.setChecked(false);
    dontAskAgainCheckBox.setText("Don't ask me again");
    if (typeface != null) {
      dontAskAgainCheckBox.setTypeface(typeface);
    }
    
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    contentLayout.addView(dontAskAgainCheckBox, params);
    return root;
  }
  
  public final void saveShortcutPreference() {
    // Only a ticked box writes anything. An unticked box leaves any stored value as it is, so this
    // method never turns the prompt back on.
    if (dontAskAgainCheckBox.isChecked()) {
      final AppContext app = AppContext.getInstance();
      // Preferences are stored per user id, so the opt-out applies only to the current user.
      final String customerId = app.getUser().getUserId();
      UserSettingsStore.getDefaultPreferences(getContext(), customerId)
              .edit().putBoolean("askToAddShortcut", false).commit();
    }
  }
}
