/*
 * Shows a news list held in a fragment, with an action-bar menu that opens a source editor or a
 * search-entry screen and routes their results back: a return from the editor reloads the
 * fragment's sources, and a returned search string launches CeltickNewsSearchActivity. Tapping a
 * row opens the story through NavigationHelper. On each resume, a delayed task finds the selected
 * device, or registers a one-shot DeviceManager listener to wait for it. checkAndPrompt then shows
 * at most one of two dialogs, each with a checkbox that saves a per-user "ask again" flag. onPause
 * cancels the pending task and detaches the listener.
 */
package com.veldefen.ui.newsceltick;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldefen.alerts.component.Device;
import com.veldefen.ui.AppPreferences;
import com.veldefen.ui.BaseActivity;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.DeviceManager;
import unnamed.DimenIds2;
import unnamed.DrawableIds2;
import unnamed.FragmentTransactionCallback;
import unnamed.LayoutIds3;
import unnamed.MenuItem2;
import unnamed.NavigationHelper;
import unnamed.NewsFragments;
import unnamed.NewsListFragment;
import unnamed.SourcedQuote;
import android.support.v4.app.NotificationManagerCompat;
import unnamed.OptionsDialog;
import unnamed.ResourceIds;
import unnamed.UserSettingsStore;
import unnamed.ViewIds;

public class CeltickNewsListActivity extends BaseActivity implements FragmentTransactionCallback {
    /**
     * Reused from the fragment manager after recreation, otherwise created in onCreate;
     * onActivityResult calls loadSources on it.
     */
    public NewsListFragment newsFragment;
    /**
     * The parameter of onActivityResult has the same name, so the method compares against
     * this.requestCode to detect the edit-sources return.
     */
    public int requestCode = 1;
    /**
     * Must differ from requestCode (1); otherwise search results would fall into the reload branch
     * and never reach the search handling.
     */
    public static int searchRequestCode = 2;
    /**
     * Non-null only while the delayed device check is queued and has not run yet; cleared when it
     * runs or in onPause.
     */
    public Runnable pendingTask;
    /**
     * Created once and reused, so the same object is added, removed by itself, and removed in
     * onPause.
     */
    public DeviceManager.DeviceListener deviceListener;

    /**
     * Returns two entries, edit sources then search, each of which starts its screen for a result;
     * setLevel receives the entry's drawable id.
     */
    public List<MenuItem2> buildMenuItems() {
        List<MenuItem2> menuItems = new ArrayList<>();
        MenuItem2 editSource = new MenuItem2(BaseApplication.resources.getString(ResourceIds.editSources), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CeltickNewsListActivity.this, CelltickNewsEditSourcesActivity.class);
                // The result comes back under requestCode, which onActivityResult treats as a
                // reload whatever the resultCode.
                startActivityForResult(intent, requestCode);
            }
        });
        editSource.setLevel(DrawableIds2.editSourcesIcon);
        menuItems.add(editSource);

        MenuItem2 search = new MenuItem2(BaseApplication.resources.getString(ResourceIds.search), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CeltickNewsListActivity.this, NewsSearchActivity.class);
                // Comes back under searchRequestCode; only a RESULT_OK return leads to the results
                // screen.
                startActivityForResult(intent, searchRequestCode);
            }
        });
        search.setLevel(DrawableIds2.searchIcon);
        menuItems.add(search);

        return menuItems;
    }

    @Override
    public void attach(SourcedQuote newsRowItem, Fragment newsListFragment) {
        NavigationHelper.openNewsStory(newsRowItem);
    }


    public final void showPushNotifDialog() {
        OptionsDialog alertDialog = new OptionsDialog(this);
        alertDialog.setOrientation(LinearLayout.VERTICAL);
        alertDialog.setTitle(getBaseApplication().getVersionText());

        View customView = View.inflate(this, LayoutIds3.checkboxDialog, null);

        TextView messageText = (TextView) customView.findViewById(ViewIds.dialogMessage);
        messageText.setText(BaseApplication.resources.getString(ResourceIds.enablePushNotificationsMessage));
        messageText.setTextColor(NavigationHelper.getSettingsHolder().getTextColor());
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, BaseApplication.resources.getDimension(DimenIds2.dialogTextSize));
        messageText.setGravity(Gravity.CENTER_VERTICAL);

        // Padding of 10 dp converted to pixels; for example, a density of 2.0 gives 20 px on every
        // side.
        int pad = (int) (BaseApplication.density * 10.0F);
        messageText.setPadding(pad, pad, pad, pad);

        CheckBox doNotAskAgainCheckbox = (CheckBox) customView.findViewById(ViewIds.dialogCheckbox);
        doNotAskAgainCheckbox.setText(ResourceIds.doNotAskAgain);
        doNotAskAgainCheckbox.setTextColor(NavigationHelper.getSettingsHolder().getTextColor());
        // Stores the inverse of the box: ticking "do not ask again" writes askToEnablePushNotifs =
        // false, and unticking writes true again. The flag is kept per session user id, so another
        // user is still asked.
        doNotAskAgainCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String userId = AppUtils.getAppState().getSession().getUserId();
                UserSettingsStore.getDefaultPreferences(getBaseContext(), userId)
                        .edit().putBoolean("askToEnablePushNotifs", !isChecked).apply();
            }
        });

        alertDialog.setCustomViewWithMargins(customView, 0, 0, 0, 0);

        alertDialog.setButton(Dialog.BUTTON_POSITIVE, BaseApplication.resources.getString(ResourceIds.goToSettings), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // When hosted in an EditableTabActivity, its tab is switched to "Settings" before
                // the preferences screen starts; otherwise that step is skipped. The instanceof
                // test alone already rejects null.
                Activity selfTabActivity = getParent();
                if (selfTabActivity != null && selfTabActivity instanceof EditableTabActivity) {
                    EditableTabActivity tabActivity = (EditableTabActivity) selfTabActivity;
                    tabActivity.getTabHost().setCurrentTabByTag("Settings");
                }
                Intent intent = new Intent();
                intent.setClass(CeltickNewsListActivity.this, AppPreferences.class);
                // SCREEN_KEY selects the push-notifications preference screen, and previousTab
                // tells it the caller was "Research".
                intent.putExtra("SCREEN_KEY", AppPreferences.pushNotificationsKey);
                intent.putExtra("previousTab", "Research");
                startActivity(intent);
                dialog.dismiss();
            }
        });

        // A null listener makes Cancel only close the dialog; the stored flag changes only if the
        // checkbox was toggled.
        alertDialog.setButton(Dialog.BUTTON_NEGATIVE, BaseApplication.resources.getString(ResourceIds.cancel), (DialogInterface.OnClickListener) null);
        alertDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The edit-sources screen sets no result; the list is loaded again for the sources it
        // saved. Otherwise only RESULT_OK is handled; a cancelled search is ignored here.
        if (requestCode == this.requestCode) {
            // Returning here means the resultCode switch below is never reached for the
            // edit-sources request.
            newsFragment.loadSources();
            return;
        }
        switch (resultCode) {
            case RESULT_OK:

                if (requestCode == searchRequestCode) {
                    // The key must match the extra that the search screen puts in its result
                    // intent.
                    String searchString = data.getStringExtra("CELLTICK_NEWS_SEARCH_RESULT");
                    Intent searchIntent = new Intent(this, CeltickNewsSearchActivity.class);
                    // Passed on under searchExtraKey, which CeltickNewsSearchActivity reads in its
                    // onCreate.
                    searchIntent.putExtra(CeltickNewsSearchActivity.searchExtraKey, searchString);
                    startActivity(searchIntent);
                    return;
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds3.newsActivity);
        // After recreation, the fragment manager restores the fragment, so looking it up first
        // avoids adding a second copy to the container.
        newsFragment = (NewsListFragment) getSupportFragmentManager().findFragmentById(ViewIds.newsFragmentContainer);
        if (newsFragment == null) {
            newsFragment = new NewsFragments.Default();

            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            t.add(ViewIds.newsFragmentContainer, newsFragment, null);
            t.commit();
        }
        actionBar.setDisplayOptions(137);
        actionBar.setSubtitle("CTS blog");
        // The entries from buildMenuItems are shown as the action bar's tabs.
        actionBar.setTabs(buildMenuItems());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling the queued check keeps the device prompt from appearing after the activity
        // has left the foreground.
        if (pendingTask != null) {
            getBaseApplication().getHandler().removeCallbacks(pendingTask);
            pendingTask = null;
        }

        // Only unregistered; the field is kept so that the next resume's task adds the same
        // listener object again.
        if (deviceListener != null)
            DeviceManager.getInstance().removeListener(deviceListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checks the registered device shortly after resuming, waiting for it if it is not known yet
        pendingTask = new Runnable() {
            @Override
            public void run() {
                final DeviceManager deviceManager = DeviceManager.getInstance();
                Device device = deviceManager.getSelectedDevice();
                if (device != null) {
                    checkAndPrompt(device);
                } else {
                    if (deviceListener == null) {
                        deviceListener = new DeviceManager.DeviceListener() {
                            @Override
                            public void onDeviceReceived(final Device device) {
                                // checkAndPrompt, which can show a dialog, is run through the
                                // application's handler rather than directly inside
                                // DeviceManager's callback.
                                getBaseApplication().getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        checkAndPrompt(device);
                                    }
                                });
                                // One-shot: the listener removes itself after the first device, so
                                // later device updates do not prompt again.
                                deviceManager.removeListener(deviceListener);
                            }
                        };
                    }

                    deviceManager.addListener(deviceListener);
                }

                // Cleared once the task has run, so onPause has nothing left to cancel.
                pendingTask = null;
            }
        };
        // Runs 300 ms after resume; if onPause comes within that time, the task is removed and
        // never runs.
        getBaseApplication().getHandler().postDelayed(pendingTask, 300L);
    }

    /**
     * Same layout and checkbox handling as showPushNotifDialog, but it stores
     * askToOpenDeviceSettings, and its positive button opens the system settings page.
     */
    public final void showDeviceSettingsDialog() {
        OptionsDialog alertDialog = new OptionsDialog(this);
        alertDialog.setOrientation(LinearLayout.VERTICAL);
        alertDialog.setTitle(getBaseApplication().getVersionText());

        View customView = View.inflate(this, LayoutIds3.checkboxDialog, null);

        TextView messageText = (TextView) customView.findViewById(ViewIds.dialogMessage);
        messageText.setText(BaseApplication.resources.getString(ResourceIds.enableDeviceNotificationsMessage));
        messageText.setTextColor(NavigationHelper.getSettingsHolder().getTextColor());
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, BaseApplication.resources.getDimension(DimenIds2.dialogTextSize));
        messageText.setGravity(Gravity.CENTER_VERTICAL);

        int pad = (int) (BaseApplication.density * 10.0F);
        messageText.setPadding(pad, pad, pad, pad);

        CheckBox doNotAskAgainCheckbox = (CheckBox) customView.findViewById(ViewIds.dialogCheckbox);
        doNotAskAgainCheckbox.setText(ResourceIds.doNotAskAgain);
        doNotAskAgainCheckbox.setTextColor(NavigationHelper.getSettingsHolder().getTextColor());
        doNotAskAgainCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String userId = AppUtils.getAppState().getSession().getUserId();
                UserSettingsStore.getDefaultPreferences(getBaseContext(), userId)
                        .edit().putBoolean("askToOpenDeviceSettings", !isChecked).apply();
            }
        });

        alertDialog.setCustomViewWithMargins(customView, 0, 0, 0, 0);

        alertDialog.setButton(Dialog.BUTTON_POSITIVE, BaseApplication.resources.getString(ResourceIds.openDeviceSettings), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_APPLICATION_DETAILS_SETTINGS with a package: URI opens the system details
                // screen for this app, where its notifications can be enabled.
                startActivity(new Intent()
                        .setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        .setData(Uri.parse("package:" + getPackageName())));
            }
        });

        alertDialog.setButton(Dialog.BUTTON_NEGATIVE, BaseApplication.resources.getString(ResourceIds.cancel), (DialogInterface.OnClickListener) null);
        alertDialog.show();
    }

    /**
     * Defaults to true, so the user is asked until the checkbox is ticked; the value is read for
     * the current session's user id.
     */
    public final boolean shouldAskToOpenDeviceSettings() {
        return UserSettingsStore.getDefaultPreferences(this,
                AppUtils.getAppState().getSession().getUserId())
                .getBoolean("askToOpenDeviceSettings", true);
    }

    /**
     * Same per-user lookup and true default as above, for the push-notification prompt.
     */
    public final boolean shouldAskToEnablePushNotifs() {
        return UserSettingsStore.getDefaultPreferences(this,
                AppUtils.getAppState().getSession().getUserId())
                .getBoolean("askToEnablePushNotifs", true);
    }

    /**
     * The push prompt takes priority. With the device active, notifications blocked and the flag
     * true, the settings dialog shows; with the device inactive but askToEnablePushNotifs false,
     * the code falls through to the system-notification check.
     */
    public final void checkAndPrompt(Device device) {
        NotificationManagerCompat notifSupport = NotificationManagerCompat.from(this);
        // Reports whether the user has blocked this app's notifications at system level.
        boolean deviceNotificationsEnabled = notifSupport.areNotificationsEnabled();

        if (!device.isActive() && shouldAskToEnablePushNotifs()) {
            showPushNotifDialog();
        } else if (!deviceNotificationsEnabled && shouldAskToOpenDeviceSettings()) {
            showDeviceSettingsDialog();
        }
    }

}
