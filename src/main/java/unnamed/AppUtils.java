package unnamed;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.veldefen.ui.BaseApplication;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Helpers shared by the screens: stored objects, resource lookups by name, password digests,
 * links, notifications and simple message dialogs.
 */
public final class AppUtils {

    public static final long ONE_DAY_MILLIS = 24L * 60L * 60L * 1000L;

    private AppUtils() {
    }

    /**
     * An object kept in preferences by StringUtils.serialize; null for no text.
     */
    public static Object deserialize(String text) {
        return StringUtils.deserialize(text);
    }

    /**
     * The session connection of the running application.
     */
    public static DataProvider getAppState() {
        return BaseApplication.instance.getConnection();
    }

    /**
     * The string resource named after the key (lower case, letters and digits only), 0 when there
     * is none.
     */
    public static int getStringResourceId(String key, String packageName) {
        String name = key.toLowerCase(Locale.US).replaceAll("\\W", "");
        return BaseApplication.resources.getIdentifier(name, "string", packageName);
    }

    /**
     * The MD5 digest of the text as 32 lower-case hex digits, as the account pages expect
     * passwords.
     */
    public static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder b = new StringBuilder();
            for (byte d : digest) {
                b.append(String.format("%02x", d & 0xFF));
            }
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Opens the link in the browser; false when nothing can show it.
     */
    public static boolean openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static void cancelNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    /**
     * A dialog with the message and an OK button; a null title shows none.
     */
    public static void showMessageDialog(Activity activity, String title, String message) {
        OptionsDialog dialog = new OptionsDialog(activity);
        if (title != null) {
            dialog.setTitle(title);
        }
        dialog.setMessage(message);
        dialog.setButtonRes(DialogInterface.BUTTON_NEUTRAL, ResourceIds.ok, null);
        dialog.show();
    }

    public static void showInfoDialog(Activity activity, int titleResId, int messageResId) {
        showMessageDialog(activity, titleResId != 0 ? activity.getString(titleResId) : null, activity.getString(messageResId));
    }

    /**
     * The dialog while the screen is showing, else a short message.
     */
    public static void showDialogOrMessage(Activity activity, String title, String message) {
        if (activity.isFinishing()) {
            Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        } else {
            showMessageDialog(activity, title, message);
        }
    }

    /**
     * Whether the entitlements let the user open the instrument: its market is entitled directly
     * or through the post-trade market the user configuration maps it to. Without entitlements
     * nothing is filtered.
     */
    public static boolean matchesFilter(SymbolInfo symbol, StringParamLookup filter) {
        if (filter == null) {
            return true;
        }
        WorkspaceConfig settings = AppContext.getInstance().getSettings();
        return filter.applyParamsChecked(symbol.getPrefix(), settings != null ? settings.getPostTradeMarkets() : null);
    }
}
