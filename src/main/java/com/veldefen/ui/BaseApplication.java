/*
 * Holds process-wide state for the app: attachBaseContext fills the static fields (display
 * density, resources, device and OS data, locale, typefaces, logging) before any screen runs. An
 * instance tracks the foreground activity, the data connection and one pending action. Stream
 * events reach connectionListener, become messages 2, 3 and 4 on mainHandler, are stored as
 * connectionState by handleMessageInternal, and are shown on the current BaseActivity by
 * updateConnectionStatus. A pending action runs through runPendingAction only while activeCount,
 * which acquireActivity raises and decrementActivity lowers, is zero or below. Static helpers
 * build the push-alert dialog, loading a news story over the connection first when needed, and
 * subclasses supply screen classes, services and fragments.
 */
package com.veldefen.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.widget.LinearLayout;

import com.veldefen.bridge.Alert;
import com.veldefen.datastorage.notifications.AdditionalInfos;
import com.veldefen.datastorage.statistics.Statistics;
import com.veldefen.ui.login.RegistrationActivity;
import com.veldefen.ui.news.EditNewsProviderActivity;
import com.veldefen.ui.news.NewsStoryActivity;
import com.veldefen.ui.newsceltick.CeltickListItemData;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;
import com.veldefen.ui.views.editableTabs.TabItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;

import unnamed.ActivityStarter;
import unnamed.AdSettings;
import unnamed.AlertBadge;
import unnamed.AlertLifecycleListener;
import unnamed.AlertSource;
import unnamed.AlertSourceImpl;
import unnamed.AppContext;
import unnamed.AppInfo2;
import unnamed.AppInitializer;
import unnamed.AppStorage2;
import unnamed.AppUtils;
import unnamed.ArrayUtils3;
import unnamed.BaseRequest3;
import unnamed.ChangeNotifier;
import unnamed.ChartConfig;
import unnamed.ColorTheme;
import unnamed.ColumnWidgetFactory;
import unnamed.DataProvider;
import unnamed.DataResponse;
import unnamed.DeviceIds;
import unnamed.FragmentStarter;
import unnamed.LogHandler;
import unnamed.LoginSession2;
import unnamed.MessageHandler;
import unnamed.NavigationHelper;
import unnamed.NewsItem2;
import unnamed.NewsListFragment;
import unnamed.NewsResponse;
import unnamed.OptionsDialog;
import unnamed.PrimaryAlertRegistry;
import unnamed.ProtocolInfo;
import unnamed.PushRegistry;
import unnamed.PushRequests;
import unnamed.QuoteDataProvider;
import unnamed.QuoteItem2;
import unnamed.ResourceIds;
import unnamed.SecondaryAlertRegistry;
import unnamed.StringArrayHolder;
import unnamed.TaggedJobConfig;
import unnamed.QuotePagerFragment;
import unnamed.NewsListFragment2;
import unnamed.TimedName;
import unnamed.UserSession;

/**
 * An abstract Application whose constructor stores itself in instance, so static helpers such as
 * initHook can reach the live object.
 */
@SuppressWarnings("deprecation")
public abstract class BaseApplication extends Application implements
        AppInfo2, ColumnWidgetFactory {

///////////////////////////////////////////////////////////////////////////
// Static fields
/////////////////////////////////////////////////////////////////////////// 
    
    public static Typeface typefaceRegular;
    public static Typeface typefaceBold;
    /**
     * Set to the base context in attachBaseContext, the same value given to
     * NavigationHelper.appContext.
     */
    public static Context appContext;
    public static BaseApplication instance;

    /**
     * The secure ANDROID_ID setting, or an id from DeviceIds.generateId when the platform returns
     * null.
     */
    public static String deviceId;
    public static String deviceModel;
    public static String osVersion;
    public static String appVersion;

    public static AsyncTask<Object, Void, Void> backgroundTask;
    public final static Handler uiHandler = new Handler();
    public final static Handler backgroundHandler = new Handler();

    /**
     * Copied from the display metrics in attachBaseContext; it turns the screen's pixel size into
     * dp for isTablet.
     */
    public static float density;
    public static float scaledDensity;

    /**
     * Alert ids that resetAlerts removes and then sets to -1.
     */
    public static int pendingAlertId;
    public static int pendingTradeAlertId;

    /**
     * Set in attachBaseContext; setLanguage, restoreLocale and buildNewsAlertDialog read it, so
     * they need attachBaseContext to have run first.
     */
    public static Resources resources;

    public static Statistics statistics = null;

    /**
     * When false, debugPrint prints nothing.
     */
    public static boolean debugEnabled = false;

    /**
     * The application's key; nothing in this build issues one.
     */
    public static String appKey;

    public static Object lock = new Object();
    /**
     * True when the shorter screen side is at least 552 dp, as computed in attachBaseContext.
     */
    public static boolean isTablet = false;

///////////////////////////////////////////////////////////////////////////
// Fields
/////////////////////////////////////////////////////////////////////////// 

    public DataProvider connection;
    /**
     * Set by setActivity; cleared by clearActivity, and also by setPendingAction and
     * setPendingDialog before they run their action.
     */
    public Activity currentActivity;

    /**
     * A single slot: a second action stored before the first has run replaces it.
     */
    public Runnable pendingAction;

    /**
     * acquireActivity raises it only while an activity is held, and decrementActivity lowers it;
     * runPendingAction runs the action only at zero or below, so each acquire must be matched by
     * one decrement.
     */
    public int activeCount = 0;

    /**
     * True after a connected message (2); cleared only once showProgress reports it was shown, so
     * the notice shows once per connect even if no screen could show it at first.
     */
    public boolean pendingConnected = false;

    public final AlertSource store = new AlertSourceImpl();

    /**
     * The AppContext singleton, fetched when the instance is built; the constructor attaches this
     * application to it.
     */
    public final AppContext core = AppContext.getInstance();

    public final Handler mainHandler;

    /**
     * Filled by createServices inside the constructor, so an override runs before the subclass's
     * own field initializers and must not rely on them.
     */
    public final BaseRequest3 services;

    /**
     * -1 until the first connection event, then 2 (connected), 3 (connecting) or 4 (disconnected).
     */
    public byte connectionState;

    public final AlertLifecycleListener connectionListener;

    /**
     * The order matters: instance and core are set before the handler and listener exist, and
     * createServices runs only after mainHandler is built.
     */
    public BaseApplication() {
        instance = this;
        core.attach(this);

        // Bound to the main looper, so listener callbacks from any thread reach
        // handleMessageInternal on the main thread; any other message goes to the default
        // handling.
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                boolean handled = BaseApplication.dispatchMessage(BaseApplication.this, msg);

                if (handled == false) {
                    super.handleMessage(msg);
                }
            }
        };

        services = this.createServices();
        
        // -1 matches none of the states updateConnectionStatus shows, so nothing is shown before
        // the first event.
        this.connectionState = -1;
        
        // Each callback only posts its state code; the state is stored and shown later on the main
        // thread.
        this.connectionListener = new AlertLifecycleListener() {

            @Override
            public void onDisconnected() {
                mainHandler.obtainMessage(4).sendToTarget();
            }

            @Override
            public void onConnecting() {
                mainHandler.obtainMessage(3).sendToTarget();
            }

            @Override
            public void onConnected() {
                mainHandler.obtainMessage(2).sendToTarget();
                // a new stream session knows no user: the logged-in session names it again, so that
                // what the server sends its user (triggered alerts) reaches this session
                if (getConnection() instanceof QuoteDataProvider) {
                    // A failed relogin is logged as a warning; the connected message has already
                    // been posted by then.
                    try {
                        ((QuoteDataProvider) getConnection()).getQuoteFactory().relogin();
                    } catch (Exception e) {
                        Logger.getLogger(BaseApplication.class.getName()).log(Level.WARNING, "login on the new stream session failed", e);
                    }
                }
            }
        };
    }

    /**
     * The session's display name when the settings use a group, otherwise the settings' own name.
     */
    public static String resolveUserLabel(AdSettings adSettings) {
        UserSession session = AppContext.getInstance().getUserSession();
        return adSettings.isUseGroup() ? session.getDisplayName() : adSettings.getName();
    }

    /**
     * True while either alert registry is not ready; the secondary one is checked first.
     */
    public static boolean isAlertDataIncomplete() {
        if (!SecondaryAlertRegistry.getInstance().isReady()) {
            return true;
        }
        return !PrimaryAlertRegistry.getInstance().isReady();
    }

	/**
	 * Parses the story id and response key from sourceId, submits a JSON request for the story and
	 * flushes it. The first returned value is parsed into a CeltickListItemData and given to
	 * callback on the activity's UI thread. A JSONException is only printed and onError does
	 * nothing, so in those cases callback is never called.
	 */
	public static void loadNewsStoryAndShow(final Activity activity, final String sourceId, final String sourceSecond, final ResultCallback<CeltickListItemData> callback) {

	    String respKey;

	    int length = sourceId.length();
        int at = sourceId.indexOf('@');

        String storyId = sourceId;

        // the id has the form "story@key" with an optional "_push" suffix
        if (at != -1) {
            int over = sourceId.indexOf("_push");
            storyId = sourceId.substring(0, at);
            // For "123@ab_push" this gives storyId "123" and respKey "ab"; for "123@ab", respKey
            // is "ab"; without '@' both are the whole id.
            respKey = sourceId.substring(at + 1, over == -1 ? sourceId.length() : over);
        } else {
            respKey = sourceId.substring(0, length);
        }

        // For storyId "123" the request reads {"t":0, "sid":"123"}.
        String request = "{" + "\"t\":" + 0 + ", \"sid\":\"" +
                storyId + "\"" + "}";

        // The second '|'-separated field, e.g. "x|p|y" gives "p"; a value with no '|' throws
        // ArrayIndexOutOfBoundsException.
        final String provider = sourceSecond.split("\\|")[1];

        // The cast needs the app's Application to be a BaseApplication.
        DataProvider connection = ((BaseApplication) activity.getApplicationContext()).getConnection();

        // The request is keyed by respKey and provider joined with '|'.
        connection.getRequestFactory().submitRequest(respKey + "|" + provider, request, 1, -1L, -1L, (byte) 0, new MessageHandler() {

            @Override
            public void handle(DataResponse response) {

                try {
                    TaggedJobConfig taggedJob = new TaggedJobConfig(response.getValues()[0].getData(), provider);

                    final CeltickListItemData listItem = new CeltickListItemData(taggedJob);

                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // A null callback drops the result.
                            if (callback != null) {
                                callback.onResult(listItem);
                            }
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, byte kind) {
            }
        });

        // Called right after the submit so the queued request is handed on at once.
        connection.getRequestFactory().flush();
	}
	
	public static final void debugPrint(String message) {
		if (debugEnabled) {
			System.out.println(message);
		}
	}

	/**
	 * Returns null when no saved state is pending, or when a news story must first be loaded; in
	 * that case the dialog is built and shown later from the load callback. Otherwise it returns
	 * an unshown OptionsDialog whose title and buttons depend on the message type.
	 */
	public static Dialog buildNewsAlertDialog(final Bundle extras, final Activity activity,
			final CeltickListItemData story, boolean isLoadingData) {

        // Notifications are cancelled even when the method returns null.
        AppUtils.cancelNotifications(NavigationHelper.appContext);

        if (NavigationHelper.savedState == null) {
            return null;
        }

        NavigationHelper.pendingCountB = 0;

        // An expired session clears the saved state but the dialog is still built.
        if (AppContext.getInstance().isSessionExpired()) {
            NavigationHelper.savedState = null;
        }

        PushRequests.refreshAlerts(PushRegistry.getDeviceId(NavigationHelper.appContext, AppContext.getInstance().getUserSession().getUserId()),
                AppContext.getInstance().getUserSession().getUserId());

        // Message types arrive in the extras as the string of an enum ordinal, so they are
        // compared as strings.
        final String stringNews = String.valueOf(AdditionalInfos.MessageTypes.NEWS.ordinal());
        final String stringPriceAlert = String.valueOf(AdditionalInfos.MessageTypes.PRICE_ALERT.ordinal());
        final String stringPriceTrendAlert = String.valueOf(AdditionalInfos.MessageTypes.TREND_ALERT.ordinal());
        final String stringTradeAlert = String.valueOf(AdditionalInfos.MessageTypes.TRADE_ALERT.ordinal());

        String messageType = extras.getString(String.valueOf(AdditionalInfos.MESSAGE_TYPE.ordinal()));

        OptionsDialog dialog = new OptionsDialog(activity);

        // A "payload" extra wins; otherwise body and title come from the notification extras.
        String payload;
        if (extras.getString("payload") == null) {
            payload = (String) extras.get("gcm.notification.body");

            dialog.setTitle((String) extras.get("gcm.notification.title"));
        } else {
            payload = extras.getString("payload");
        }
        final String payload1 = payload;

        // The neutral button's default label; the news and alert branches replace it.
        String rightButton = BaseApplication.resources.getString(ResourceIds.dialogDismiss);

        dialog.setMessage(payload1);
        dialog.setCancelable(false);

        // One intent is shared by the news fallback and the price-alert button.
        final Intent intent = new Intent(activity, NewsStoryActivity.class);

        if (stringNews.equals(messageType)) {

            // News event
            final String storyId = extras.getString(String.valueOf(AdditionalInfos.STORY_ID.ordinal()));
            final String dataSettings = extras.getString(String.valueOf(AdditionalInfos.DATA_SETTINGS.ordinal()));
            final String dataValue = NewsItem2.buildSourceKey(dataSettings, storyId);

            // On protocol 2 and above with no story, the story is fetched first and null returned.
            // The callback calls this method again with the loaded item, which is never null, and
            // isLoadingData false, so that second pass skips this branch and builds the dialog.
            if (ProtocolInfo.version >= 2 && story == null && isLoadingData == false) {
                loadNewsStoryAndShow(activity, storyId, dataSettings, new ResultCallback<CeltickListItemData>() {

                    @Override
                    public void onResult(CeltickListItemData result) {
                        Dialog dialog = buildNewsAlertDialog(extras, activity, result, false);
                        if (dialog != null) {
                            dialog.show();
                        }
                    }
                });

                return null;
            }

            dialog.setTitle(ResourceIds.newsAlertTitle);
            dialog.setOrientation(LinearLayout.VERTICAL);

            String building = BaseApplication.resources.getString(ResourceIds.newsOpen);

            dialog.setButton(Dialog.BUTTON_POSITIVE, building, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface vdialog, int which) {

                    NavigationHelper.savedState = null;

                    // With a loaded story the Research tab is selected and the story opened in
                    // place; otherwise NewsStoryActivity is started with the alert's data.
                    if (ProtocolInfo.version >= 2 || story != null) {
                        Activity parent = activity.getParent();
                        if (parent != null && parent instanceof EditableTabActivity) {

                            ((EditableTabActivity) parent).getTabHost().setCurrentTabByTag("Research");

                        } else if (NavigationHelper.editableTabScreen != null) {

                            NavigationHelper.editableTabScreen.getTabHost().setCurrentTabByTag("Research");
                        }

                        // The same key as the alertId extra in the other branch.
                        String key = storyId + dataSettings;

                        NewsListFragment.openNewsStory(activity, story, key);
                    } else {
                        intent.putExtra("source", dataValue);
                        intent.putExtra("sourceDescr", dataSettings);
                        intent.putExtra("alertId", storyId + dataSettings);
                        intent.putExtra("isNewAlert", true);
                        intent.putExtra("story", payload1);
                        intent.putExtra("com.veldefen.alert.extra_from_push", true);

                        activity.startActivity(intent);
                    }

                    NavigationHelper.savedState = null;
                    vdialog.dismiss();
                }

            });

            // Opens the push-notification preferences screen.
            dialog.setButton(Dialog.BUTTON_NEGATIVE, resources.getString(ResourceIds.pushSettings), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface vdialog, int which) {

                    Activity parent = activity.getParent();

                    if (parent != null && parent instanceof EditableTabActivity) {
                        ((EditableTabActivity) parent).getTabHost().setCurrentTabByTag("Research");
                    }

                    Intent i = new Intent();

                    i.setClass(activity, AppPreferences.class);
                  
                    i.putExtra("SCREEN_KEY", AppPreferences.pushNotificationsKey);

                    activity.startActivity(i);

                    NavigationHelper.savedState = null;

                    // Removes the activity's managed dialog with id 4.
                    activity.removeDialog(4);
                }
            });

            rightButton = resources.getString(ResourceIds.alertDismiss);
        }
        
        // Price, trend and trade alerts share one dialog; only the trade type changes the id key
        // and title.
        if (stringPriceAlert.equals(messageType) || stringPriceTrendAlert.equals(messageType) || stringTradeAlert.equals(messageType)) {

            // Price event
            final boolean isTradeAlert = stringTradeAlert.equals(messageType);

            // Trade alerts read their id under TRADEALERT_ID, the others under ALERT_ID.
            final String alertId = isTradeAlert ? extras.getString(String.valueOf(AdditionalInfos.TRADEALERT_ID.ordinal())) :
                extras.getString(String.valueOf(AdditionalInfos.ALERT_ID.ordinal()));

            final String deviceId = extras.getString(String.valueOf(AdditionalInfos.DEVICE_ID.ordinal()));

            dialog.setTitle(isTradeAlert ? ResourceIds.tradeAlertTitle : ResourceIds.priceAlertTitle);

            dialog.setOrientation(LinearLayout.VERTICAL);

            dialog.setButton(Dialog.BUTTON_POSITIVE, resources.getString(ResourceIds.alertView), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface vdialog, int which) {

                    NavigationHelper.savedState = null;
                    // "price" carries the notification text.
                    intent.putExtra("price", payload1);
                    intent.putExtra("alertId", alertId);
                    intent.putExtra("deviceId", deviceId);
                    intent.putExtra("isNewAlert", true);
                    intent.putExtra("com.veldefen.alert.extra_from_push", true);
                    intent.putExtra("com.veldefen.is_trade_alert", isTradeAlert);

                    // The dialog is removed before the alert screen starts.
                    activity.removeDialog(4);

                    activity.startActivity(intent);
                }
            });

            dialog.setButton(Dialog.BUTTON_NEGATIVE, resources.getString(ResourceIds.pushSettings), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface vdialog, int which) {

                    Intent i = new Intent();

                    i.setClass(activity, AppPreferences.class);

                    i.putExtra("SCREEN_KEY", AppPreferences.pushNotificationsKey);

                    activity.startActivity(i);

                    NavigationHelper.savedState = null;

                    activity.removeDialog(4);
                }
            });
            
            rightButton = BaseApplication.resources.getString(ResourceIds.alertDismiss);

        }

        // Added for every message type, so even an unknown type gets a dismiss button.
        dialog.setButton(Dialog.BUTTON_NEUTRAL, rightButton, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface vdialog, int which) {

                NavigationHelper.savedState = null;

                activity.removeDialog(4);

            }
        });

        return dialog;
    }

    /**
     * Lets the anonymous handler reach handleMessageInternal.
     */
    public static boolean dispatchMessage(BaseApplication application, Message msg) {
		return application.handleMessageInternal(msg);
	}

	public static DataProvider getConnectionFrom(BaseApplication application) {
        return application.connection;
    }

    /**
     * For "en_US" the first available locale with language "en" and country "US" is used, matched
     * ignoring case. With no match, a locale is built from the first three parts, missing ones as
     * empty strings, so "xx" gives Locale("xx", "", ""). A value with more than three parts
     * matches nothing in the loop and goes to that fallback.
     */
    @SuppressLint("NewApi")
    public static void setLanguage(String lang) {

        Configuration config = resources.getConfiguration();

        String[] tl = lang.split("_");

        Locale locale = null;

        Locale[] available = Locale.getAvailableLocales();
        for (Locale current : available) {

            if (tl.length == 1) {
                if (current.getLanguage().equalsIgnoreCase(lang)) {
                    locale = current;
                    break;
                }
            } else if (tl.length == 2) {
                if (current.getLanguage().equalsIgnoreCase(tl[0]) && current.getCountry().equalsIgnoreCase(tl[1])) {
                    locale = current;
                    break;
                }
            } else if (tl.length == 3) {
                if (current.getLanguage().equalsIgnoreCase(tl[0])
                        && current.getCountry().equalsIgnoreCase(tl[1]) && current.getVariant().equalsIgnoreCase(tl[2])) {
                    locale = current;
                    break;
                }
            }

        }

        if (locale == null) {
            String[] newValues = ArrayUtils3.copyOfRangeObjects(tl, 0, 3);

            locale = new Locale(newValues[0], newValues[1] == null ? "" : newValues[1], newValues[2] == null ? "" : newValues[2]);
        }

        // setLocale is used from API 18, the public field before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }

        // Kept so restoreLocale can restore it after the configuration changes.
        NavigationHelper.locale = locale;

        resources.updateConfiguration(config, null);
    }

    public static void setPendingTradeAlertId(int id) {
        BaseApplication.pendingTradeAlertId = id;
    }

    public static void setPendingAlertId(int id) {
        BaseApplication.pendingAlertId = id;
    }

    /**
     * Removes both pending alerts, marks them absent with -1, then resets both registries and the
     * badge.
     */
    public static void resetAlerts() {
        Alert.removeAlert(pendingAlertId);
        Alert.removeAlert(pendingTradeAlertId);
        pendingAlertId = -1;
        pendingTradeAlertId = -1;
        PrimaryAlertRegistry.getInstance().reset();
        SecondaryAlertRegistry.getInstance().reset();
        AlertBadge.getInstance().reset();
    }

    // re-applies the selected locale if the configuration lost it
    public static void restoreLocale() {
        Configuration config = resources.getConfiguration();
        Locale current = config.locale;
        Locale locale = NavigationHelper.locale;
        // Compared by reference, so an equal but separate Locale object also triggers an update.
        if (current != locale) {
            config.locale = locale;
            resources.updateConfiguration(config, null);
        }
    }

    /**
     * Same result as resolveUserLabel with the app's current AdSettings.
     */
    @Deprecated
    public static String getCurrentUserLabel() {
        AppContext core = AppContext.getInstance();
        UserSession session = AppContext.getInstance().getUserSession();
        return core.getAdSettings().isUseGroup() ? session.getDisplayName() : core.getAdSettings().getName();
    }

    public final ColorTheme getSessionInfo() {
        return NavigationHelper.getSettingsHolder();
    }

    public final AppContext getCore() {
        return AppContext.getInstance();
    }

    /**
     * Only name and time are used; the other arguments are ignored.
     */
    @Override
    public TimedName createTimedName(String name, long time, String first, String second, String third, String fourth, Boolean flag) {
        return new TimedName(name, time);
    }

    public DataProvider getConnection() {
        return this.connection;
    }

    /**
     * Only codes 2, 3 and 4 are taken; for 2 the connected notice is armed, then the state is
     * stored and shown.
     */
    public final boolean handleMessageInternal(Message msg) {
        int what = msg.what;
        if (what != 4 && what != 3 && what != 2) {
            return false;
        }
        this.pendingConnected = msg.what == 2;
        this.connectionState = (byte) msg.what;
        this.updateConnectionStatus();
        return true;
    }

	public final boolean hasActivity() {
		return this.currentActivity != null;
	}

    public final Handler getHandler() {
    	return this.mainHandler;
    }

    /**
     * Returns the held activity or null; the count grows only when one is held.
     */
    public final Activity acquireActivity() {
    	if (this.currentActivity != null) {
    		this.activeCount++;
    	} 
    	
    	return this.currentActivity;
    }

    public final Executor getExecutor() {
    	return this.core.getExecutor();
    }

	/**
	 * When not connected, checks again 1500 ms later, and only if no activity is held by then and
	 * a connection exists.
	 */
	public void scheduleConnectionCheck(boolean connected) {

    	if (connected == false) {
    		Runnable runnable = new Runnable() {
				
				@Override
				public void run() {
					
					if (hasActivity() == false && BaseApplication.getConnectionFrom(BaseApplication.this) != null) {
						BaseApplication.getConnectionFrom(BaseApplication.this).checkConnection(BaseApplication.this.getBaseContext(), false);
					}
				}
			};

			getHandler().postDelayed(runnable, 1500);
    	}
	}

    /**
     * Finds a BaseActivity directly or as the current child of an ActivityGroup; any other
     * activity gets no status. State 2 shows "Connected" once, 3 and 4 update the status text.
     */
    public final void updateConnectionStatus() {

    	if (this.currentActivity == null) {
    		return;
    	}
    	
		BaseActivity baseActivity = null;

		if (this.currentActivity instanceof BaseActivity) {
			baseActivity = (BaseActivity) this.currentActivity;
		} else if (this.currentActivity instanceof ActivityGroup) {
			ActivityGroup activityGroup = (ActivityGroup) this.currentActivity;
			
			if (activityGroup.getCurrentActivity() instanceof BaseActivity) {
				baseActivity = (BaseActivity) activityGroup.getCurrentActivity();
			}

		}
		
		if (baseActivity != null) {
			
			byte status = this.connectionState;
			if (status == 2) {
				if (this.pendingConnected)  {
					if (baseActivity.showProgress("Connected") == true) {
						this.pendingConnected = false;
					}
				}
			} else if (status == 3) {
				baseActivity.updateStatus("Connecting");	
			} else if (status == 4) {
				baseActivity.updateStatus("Disconnected");
			}
		}
    }

    public final void setConnection(DataProvider value) {
        this.connection = value;
    }

    /**
     * Takes the connection from the session's settings and hands its account to the core.
     */
    public final void applyConnection(LoginSession2 session) {
    	this.connection = session.getSettings();
    	this.core.setAccount(session.getAccount());
    }

    /**
     * Clears only when the same activity is passed, so a call from an activity that is no longer
     * current leaves the newer one in place.
     */
    public final void clearActivity(Activity activity) {
		if (this.currentActivity != null && this.currentActivity.equals(activity)) {
            this.currentActivity = null;
        }
	}

	/**
	 * The new activity gets the current connection status before the subclass hook runs.
	 */
	public final void setActivity(Activity activity) {
        this.currentActivity = activity;

        this.updateConnectionStatus();

        this.onActivityResume();
	}

    /**
     * Returns true when no login is needed; otherwise it queues a start of the login screen and
     * returns false.
     */
    public final boolean launchLoginIfNeeded(Activity activity) {
        
    	if (this.core.isLoginRequired()) {
            
	    	Intent intent = new Intent(this, getLoginClass());
	
	        this.setPendingAction(new ActivityStarter(activity, intent, 0, 0, true));
	
        	return false;
        }
        
        return true;
    }

    public final void showAlertDialog(Activity activity, String message) {

        OptionsDialog builder = new OptionsDialog(activity);

        builder.setTitle(getString(ResourceIds.alertDialogTitle));
        builder.setMessage(message);

        builder.setButtonRes(Dialog.BUTTON_NEUTRAL, ResourceIds.dialogDismiss, null);

        builder.show();
    }

    /**
     * Runs before any activity: initializer, logging, metrics, resources and ids, statistics,
     * chart options, version, tablet check, language and then fonts. setLanguage reads resources,
     * so resources must be set before it.
     */
    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AppInitializer.init(this);

        // All existing root log handlers are replaced by one LogHandler at INFO.
        Logger rootLogger = Logger.getLogger("");
        java.util.logging.Handler[] handlers = rootLogger.getHandlers();

        for (int i = 0; i < handlers.length; i++) {
            rootLogger.removeHandler(handlers[i]);
        }

        rootLogger.setLevel(Level.INFO);

        rootLogger.addHandler(new LogHandler());

        density = base.getResources().getDisplayMetrics().density;
        scaledDensity = base.getResources().getDisplayMetrics().scaledDensity;

        resources = base.getResources();

        appContext = base;

        NavigationHelper.appContext = base;

        BaseApplication.deviceId = Settings.Secure.getString(
                base.getContentResolver(), Settings.Secure.ANDROID_ID);

        if (BaseApplication.deviceId == null) {
            BaseApplication.deviceId = DeviceIds.generateId(base);
        }

        BaseApplication.deviceModel = android.os.Build.MODEL;

        BaseApplication.osVersion = android.os.Build.VERSION.RELEASE;

        BaseApplication.statistics = Statistics.create();

        ChartConfig.loadOptionArrays(base.getResources());

        try {
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A fixed fallback string when the package lookup fails.
            appVersion = "2.1.1";
        }

        // Shorter side in dp; e.g. 1200x1920 px at density 2 gives 600, so the device counts as a
        // tablet.
        float smallestWidth = Math.min(resources.getDisplayMetrics().widthPixels,
                resources.getDisplayMetrics().heightPixels) / density;

        isTablet = smallestWidth >= 552;

        // The stored "language" preference, or the default-language resource.
        NavigationHelper.language = AppStorage2.getPreferences(this).getString("language", resources.getString(ResourceIds.defaultLanguage));

        BaseApplication.setLanguage(NavigationHelper.language);

        String family = resources.getString(ResourceIds.fontFamily);
        // With a blank font family both typefaces stay null.
        if ("".equals(family) == false) {
            BaseApplication.typefaceRegular = Typeface.createFromAsset(
                    base.getAssets(), family + "-Regular.ttf");
            BaseApplication.typefaceBold = Typeface.createFromAsset(
                    base.getAssets(), family + "-Bold.ttf");
        }
    }

    public Boolean isAlwaysTrue() {
        return true;
    }

	/**
	 * Clears the held activity and runs the action at once if no activity is acquired; otherwise
	 * it waits for decrementActivity.
	 */
	public final void setPendingAction(ActivityStarter starter) {
		
		this.currentActivity = null;
		
		this.pendingAction = starter;
		
    	this.runPendingAction();
	}
	
	public final void setPendingDialog(FragmentStarter pendingDialog) {
		this.currentActivity = null;
		
		this.pendingAction = pendingDialog;
		
    	this.runPendingAction();
	}

	/**
	 * The last matching decrement lets a waiting action run.
	 */
	public final void decrementActivity() {
		this.activeCount--;
		
		this.runPendingAction();
	}

    @Override
	public final BaseRequest3 getServices() {
		return this.services;
	}

    /**
     * Where screens register their flags to hear of changed app data.
     */
    public final ChangeNotifier getDeviceInfo() {
        return ChangeNotifier.getInstance();
    }

    @Override
    public final AlertLifecycleListener getConnectionListener() {
    	return this.connectionListener;
    }

	public final void runPendingAction() {
    	// Runs only when no activity is held, and sets a negative count back to zero. An action
    	// queued while an activity is held waits for decrementActivity.
    	if (this.activeCount <= 0 && this.pendingAction != null) {
			this.activeCount = 0;
			
			this.pendingAction.run();
			
			// Cleared only after run returns, so an action that throws stays queued.
			this.pendingAction = null;
		}
	}

    /**
     * A fresh list on each call with three fixed entries.
     */
    @Override
	public List<String> getShareTargetPackages() {
		List<String> packages = new ArrayList<String>();
		
		packages.add("com.twitter.android");
		packages.add("com.facebook.katana");
		packages.add("mail");

		return packages;
	}

	@Override
	public NewsResponse createSessionInfo(String id, TimedName source) {
		return new NewsResponse(id, source);
	}

    /**
     * Returns -1 for text that is not a number or lies outside -128..127, e.g. "200".
     */
    @Override
    public byte toByte(String value) {
        try {
            return Byte.parseByte(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

	/**
	 * The application's own store, while getAppSettings returns the core's alert source.
	 */
	public AlertSource getCache() {
		return this.store;
	}

    public final Typeface getBoldTypeface() {
        return typefaceBold;
    }

	public AlertSource getAppSettings() {
		return AppContext.getInstance().getAlertSource();
	}

    @Override
    public StringArrayHolder createAlertSet(String[] users, String key,
            int size) {
        return new StringArrayHolder(users, size);
    }

	public String getAppIdentifier() {
		return this.getVersion();
	}

    public Intent getEditNewsProviderIntent(Activity activity) {
        return new Intent(activity, EditNewsProviderActivity.class);
    }

    @Override
    @Deprecated
    public Class<?> getRegistrationClass() {
        return RegistrationActivity.class;
    }

    public final ColorTheme getColorTheme() {
        return NavigationHelper.getSettingsHolder();
    }

    public final Typeface getRegularTypeface() {
        return typefaceRegular;
    }

    public static void launchAppBuilder() {}

    public abstract Class<?> getMainClass();

    @Override
    @Deprecated
    public final boolean isRegistrationRequired() {
        return false;
    }

    public abstract Class<?> getLoginClass();

    public abstract boolean isPremium();

    /**
     * Returns null unless a subclass overrides it.
     */
    public Class getActivityClass(String name) {
        return null;
    }

    public abstract String getAppName();

    public void onReset() {}

    public String buildUrl(QuoteItem2 quote, String path) {
        return null;
    }

    public abstract BaseRequest3 createServices();

    public abstract Intent createIntent(Activity activity, QuoteItem2 quote);

    public abstract TabItem createTabItem(String id, String title, String tag, int icon, int[] ids, boolean editable, boolean visible);

	public boolean showNewsThumbs() {
		return true;
	}

    public String getVersionText() {
        return null;
    }

    public void onActivityResume() {}

    public abstract Drawable getIcon();

    /**
     * The fragment that shows one instrument's quote details.
     */
    public abstract QuotePagerFragment createQuoteDetail();

    /**
     * The fragment that runs news searches.
     */
    public abstract NewsListFragment2 getSettingsStore();

    public Set<String> getEnabledFeatures() {
        return null;
    }

    public final String getVendorName() {
        return "ExampleVendor";
    }

    public abstract Class<?> getHomeClass();


    /**
     * Used by loadNewsStoryAndShow, which calls it on the UI thread.
     */
    public interface ResultCallback<T> {
        void onResult(T result);
    }

    public abstract Class<?> getLoginActivityClass();

    /**
     * True when at least one news provider is configured.
     */
    public boolean isNewsAvailable() {
        return !AppContext.getInstance().getNewsProviders().isEmpty();
    }

    /**
     * The network came back while the tabs are shown: the stream connection is checked at once,
     * as after a disconnect.
     */
    public static void initHook() {
        // Unlike scheduleConnectionCheck, this checks at once, passes true, and does not wait for
        // the activity to be gone.
        if (instance != null && getConnectionFrom(instance) != null) {
            getConnectionFrom(instance).checkConnection(instance.getBaseContext(), true);
        }
    }

    /**
     * The rows adapter of a quote table, fed by the stream.
     */
    public abstract unnamed.BaseQuoteListView createQuoteStream(android.os.Handler handler, int rowHeight,
            boolean alternateMode, unnamed.QuoteTable table);

    /**
     * The listener is told when the stream connects and disconnects.
     */
    public abstract void addConnectionListener(AlertLifecycleListener listener);
}
