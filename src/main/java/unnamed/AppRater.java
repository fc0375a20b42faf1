/*
 * Decides when to ask the user to rate the app, and builds that prompt. maybeShowRater counts each
 * call as a launch in the private "APPRATER" preferences and stores the first launch time. It
 * returns a dialog only once enough launches and enough time have passed. createRaterDialog builds
 * an OptionsDialog whose three buttons share one listener that writes through the same editor:
 * rate or never sets DONT_SHOW_AGAIN, and later resets the launch count.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.widget.Toast;

import com.veldefen.ui.BaseApplication;

public class AppRater
{

    /**
     * Number of times the app has to be launch for showing dialog
     */
    private static int NUM_LAUNCH = 21;
    /**
     * Time since the first launch before showing dialog
     * (in millis 604800000 = 7 days)
     */
    private static long DAYS_UNTIL_PROMPT = 604800000L;

    /**
     * Returns the rate app dialog when it is due, else null
     *
     * @param activity
     */
    public static Dialog maybeShowRater(final Activity activity)
    {
        // A false flag returns before any preference is read or written, so launches are not
        // counted while rating is off.
        boolean isRating = BaseApplication.resources.getBoolean(PrefKeys.rateEnabled);
        if (!isRating)
        {
            return null;
        }
        final SharedPreferences prefs = activity.getSharedPreferences("APPRATER", Context.MODE_PRIVATE);
        // This is set once the user picks rate or never, and from then on launches are no longer
        // counted.
        if (prefs.getBoolean("DONT_SHOW_AGAIN", false))
        {
            return null;
        }
        final SharedPreferences.Editor prefsEditor = prefs.edit();
        // A missing key reads as 0, so the first call stores 1.
        long launchCount = prefs.getLong("LAUNCH_COUNT", 0) + 1;
        prefsEditor.putLong("LAUNCH_COUNT", launchCount);

        // Get date of first launch
        Long dateFirstLaunch = prefs.getLong("DATE_FIRSTLAUNCH", 0);
        // A 0 means the date is unset, so it is stored on the first call and no code here writes
        // it again.
        if (dateFirstLaunch == 0)
        {
            dateFirstLaunch = System.currentTimeMillis();
            prefsEditor.putLong("DATE_FIRSTLAUNCH", dateFirstLaunch);
        }
        Dialog dialog = null;
        // Both limits must be met: a 21st launch three days after the first still returns null,
        // and so does a tenth launch a month later.
        if (launchCount >= NUM_LAUNCH && System.currentTimeMillis() >= dateFirstLaunch + DAYS_UNTIL_PROMPT)
        {
            dialog = createRaterDialog(activity, prefsEditor);
        }
        // This commits even when no dialog is built, so the count and first-launch date persist on
        // every call. The same editor stays live for the button handlers.
        prefsEditor.commit();
        return dialog;
    }

    /**
     * The editor may be null, in which case the buttons act without saving any choice.
     */
    public static Dialog createRaterDialog(final Activity activity, final SharedPreferences.Editor prefsEditor)
    {
        Dialog dialog = null;
        Resources r = activity.getResources();
        OptionsDialog optionsDialog = new OptionsDialog(activity);
        optionsDialog.setTitle(r.getString(ResourceIds.rateTitle, BaseApplication.resources.getString(ResourceIds.defaultAppName)));
        optionsDialog.setMessage(r.getString(ResourceIds.rateMessage, BaseApplication.resources.getString(ResourceIds.defaultAppName)));
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                switch (which)
                {
                    case Dialog.BUTTON_POSITIVE:
                        if (prefsEditor != null)
                        {
                            prefsEditor.putBoolean("DONT_SHOW_AGAIN", true);
                            prefsEditor.commit();
                        }
                        try
                        {
                            AppInfo2 info2 = AppContext.getInstance().getAppInfo();
                            // Opens the store page for the package reported by AppContext. The
                            // opt-out is already committed, so a failed launch still stops future
                            // prompts.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + info2.getAppPackage())));
                        } catch (ActivityNotFoundException ex)
                        {
                            Toast.makeText(activity.getApplicationContext(), ResourceIds.noMarketApp, Toast.LENGTH_LONG).show();
                        }
                        break;
                    case Dialog.BUTTON_NEGATIVE:
                        if (prefsEditor != null)
                        {
                            prefsEditor.putBoolean("DONT_SHOW_AGAIN", true);
                            prefsEditor.commit();
                        }
                        break;
                    case Dialog.BUTTON_NEUTRAL:
                        if (prefsEditor != null)
                        {
                            // Only the count is reset, not the first-launch date, so the prompt
                            // returns after 21 more launches with no further wait.
                            prefsEditor.putLong("LAUNCH_COUNT", 0);
                            prefsEditor.commit();
                        }
                        break;
                }
            }
        };
        // The rate button reuses the title string as its label.
        optionsDialog.addButton(Dialog.BUTTON_POSITIVE, r.getString(ResourceIds.rateTitle, BaseApplication.resources.getString(ResourceIds.defaultAppName)), listener);
        optionsDialog.addButton(Dialog.BUTTON_NEUTRAL, r.getString(ResourceIds.rateLater, BaseApplication.resources.getString(ResourceIds.defaultAppName)), listener);
        optionsDialog.addButton(Dialog.BUTTON_NEGATIVE, r.getString(ResourceIds.rateNever, BaseApplication.resources.getString(ResourceIds.defaultAppName)), listener);
        dialog = optionsDialog;

        return dialog;
    }

}
