/*
 * Base for the app's screens that puts every content view inside a frame with an action bar and
 * connection status, and keeps the navigation helper's current and foreground activity pointing at
 * the visible screen. onCreate records the theme and pending symbol; onResume compares them again
 * and restarts the screen when either changed. Shared dialogs are built by id in onCreateDialog
 * and opened through showMessageDialog, and activity results that carry a fragment id are passed
 * to the matching fragment. The action bar helpers work only after a content view is set, because
 * that step creates the action bar delegate.
 */
package com.veldefen.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldefen.core.alerts.map.Fields;
import com.veldefen.core.alerts.map.impl.MapObject;
import com.veldefen.ui.actionbar.ActionBarView;
import com.veldefen.ui.login.RegistrationActivity;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import unnamed.ActionBarDelegate;
import unnamed.ActionBarDelegate2;
import unnamed.AlertSource;
import unnamed.AnimIds;
import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.BaseItemLoader;
import unnamed.ChangeNotifier;
import unnamed.ColorTheme;
import unnamed.ColumnLayout;
import unnamed.ConfigLoader;
import unnamed.ConnectionStatusLayout;
import unnamed.DataProvider;
import unnamed.DrawableIds2;
import unnamed.DrawableUtils;
import unnamed.InputDialog;
import unnamed.LoadingDialog;
import unnamed.IconState;
import unnamed.LogoutConfirmation;
import unnamed.MarketItem;
import unnamed.MenuItem2;
import unnamed.NavigationHelper;
import unnamed.OptionsDialog;
import unnamed.PushRegistry;
import unnamed.QuoteList2;
import unnamed.RequestBase;
import unnamed.ResourceIds;
import unnamed.StringUtils;
import unnamed.StyleIds;
import unnamed.SymbolInfo;
import unnamed.TabContainer;
import unnamed.ThemeHelper;
import unnamed.UserSession;
import unnamed.UserSettingsStore;
import unnamed.ViewIds;

/**
 * Base activity that wraps the content view in a frame with an action bar,
 * keeps the navigation helper informed about the current activity and
 * provides the dialogs and action bar helpers shared by the screens.
 */
public abstract class BaseActivity extends FragmentActivity {
    /** Default logger for this class. */
    public static final Logger LOGGER = Logger.getLogger(BaseActivity.class.getName());
    /** Color theme captured at creation; a different theme on resume restarts the activity. */
    public ColorTheme settings;
    /** Application core context, passed to the logout confirmation. */
    public AppContext session;
    /** Reference to ActionBarDelegate. */
    public ActionBarDelegate actionBar;
    /** Reference to the content frame implementation class. */
    public ConnectionStatusLayout contentFrame;
    /** Whether messages are forwarded to the content frame; disabled for the registration screen. */
    public boolean statusEnabled = true;
    /** Pending symbol captured at creation; a different one on resume restarts the activity. */
    public String sessionKey;

    /** Get a reference to the logger for this class. */
    public static Logger getLogger() {
        return LOGGER;
    }

    /** Creates the action bar and wraps the given view in the content frame. */
    public final void installContentView(View original) {
        // Called by both setContentView overloads; each call builds a new action bar and replaces
        // contentFrame.
        BaseApplication baseApp  = getBaseApplication();
        AlertSource cache        = baseApp.getCache();
        ColorTheme settings      = baseApp.getSessionInfo();

        // createActionBarView also assigns this.actionBar, so the action bar helpers below only
        // work after this has run.
        RelativeLayout actionBarView = createActionBarView();
        actionBarView.setId(ViewIds.actionBar);
        contentFrame = new ConnectionStatusLayout(this, actionBarView, original, settings, cache);
    }

    public BaseActivity() {
        // Registration screens turn off message forwarding, so showProgress and updateStatus do
        // nothing for them.
        if (this instanceof RegistrationActivity) {
            statusEnabled = false;
        }
    }

    /** Passes a message to the content frame if status display is enabled. */
    public boolean showProgress(String message) {
        // Always returns true, whether or not the message reached the frame.
        if (statusEnabled) {
            contentFrame.showMessage(message);
        }
        return true;
    }

    /** Passes a status update to the content frame if status display is enabled. */
    public boolean updateStatus(String message) {
        if (statusEnabled) {
            contentFrame.updateStatus(message);
        }
        return true;
    }

    /** Hook for subclasses; does nothing by default. */
    public void onMessageDismissed(String message) {
    }

    /**
     * Searches the fragments of the given manager, and recursively their child
     * fragments, for the one whose hashCode (the "fragId" BaseFragment sends) is the given id.
     * Returns {@code null} if none is found.
     */
    public final Fragment findFragmentById(FragmentManager fragmentManager, int id) {
        // The list can be null and can hold null slots; both are skipped.
        List<Fragment> fragments = fragmentManager.getFragments();

        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment == null) {
                    continue;
                }

                // The search is depth-first: a fragment is checked before its children, and the
                // children before the next sibling.
                if (fragment.hashCode() == id) {
                    return fragment;
                }

                // Search the child fragments
                FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                Fragment childResponderFragment = findFragmentById(childFragmentManager, id);
                if (childResponderFragment != null) {
                    return childResponderFragment;
                }
            }
        }
        return null;
    }

    /** Whether a parent tab container should show its tabs for this activity. */
    public boolean usesTabs() {
        return false;
    }
    
    /** Wraps the inflated layout in the content frame. */
    @Override
    public final void setContentView(int resourceId) {
        // Both overloads are final, so every screen's layout goes through installContentView and
        // ends up inside contentFrame.
        installContentView(View.inflate(this, resourceId, null));
        super.setContentView(contentFrame);
    }

    /** Wraps the view in the content frame. */
    @Override
    public final void setContentView(View view) {
        installContentView(view);
        super.setContentView(contentFrame);
    }

    /** {@inheritDoc} */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // The header background is resolved by resource name; getIdentifier returns 0 when no
        // drawable has that name, and the current background is then kept.
        RelativeLayout header = contentFrame.getHeader();
        if (header != null) {
            Resources r = BaseApplication.resources;
            int resource = r.getIdentifier(r.getString(
                    ResourceIds.headerBackgroundName), "drawable", getPackageName());
            header.setDrawingCacheEnabled(false);
            if (resource != 0) {
                header.setBackgroundDrawable(BaseApplication.resources.getDrawable(resource));
            }
        }
    }

    /** Creates the action bar view and its delegate. */
    public RelativeLayout createActionBarView() {
        ActionBarView actionBar = new ActionBarView(this);
        this.actionBar = new ActionBarDelegate2(actionBar);
        // The default home click goes to onHomeClick, which subclasses override; the navigation
        // helpers below replace this listener.
        this.actionBar.setOnMenuListener(new ActionBarView.HomeClickInterceptor() {
            @Override
            public boolean handleHomeClick(View view) {
                return onHomeClick(view);
            }
        });
        return actionBar;
    }

    /** Get the parent application class instance. */
    public BaseApplication getBaseApplication() {
        return (BaseApplication)getApplication();
    }

    /**
     * {@inheritDoc} <br>
     * Registers this activity with the navigation helper; the saved state is not restored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration with the navigation helper and the theme setup happen before
        // super.onCreate, so they are in place before any content view is inflated.
        BaseApplication baseApp = getBaseApplication();
        this.session = baseApp.getCore();

        getParent();

        NavigationHelper.setCurrentActivity(this);
        NavigationHelper.foregroundActivity = this;

        // These two snapshots are what onResume compares to decide whether the screen is stale.
        settings   = baseApp.getSessionInfo();
        sessionKey = NavigationHelper.pendingSymbol;

        BaseApplication.restoreLocale();
        ThemeHelper.applyAppTheme(this, settings);
        
        // Passing null instead of the saved state means the framework restores no fragments or
        // view state after a restart.
        super.onCreate(null);
    }

    /**
     * Creates the dialog for the given id. The optional {@code Bundle} may carry
     * a title and a message for the dialog.
     */
    @Override
    public Dialog onCreateDialog(final int id, final Bundle args) {
        // The title and message keys are the ones showMessageDialog writes; ids 4 and 18 return
        // dialogs of their own and ignore this one.
        OptionsDialog dialog = new OptionsDialog(this);
        if (args != null) {
            String message = args.getString("com.veldefen.extra_dialog_message");
            String title   = args.getString("com.veldefen.extra_dialog_title");
            if (message != null) {
                dialog.setMessage(message);
            }
            if (title != null) {
                dialog.setTitle(title);
            }
        }

        switch (id) {
            case 4:
                return BaseApplication.buildNewsAlertDialog(NavigationHelper.savedState, this, null, false);
            case 11:
                // The fixed notice title and close message replace any title or message taken from
                // args; OK finishes the activity.
                dialog.setTitle(ResourceIds.notice);
                dialog.setMessage(getResources().getString(ResourceIds.closeMessage));
                dialog.addButton(DialogInterface.BUTTON_POSITIVE,
                        ResourceIds.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finish();
                        overridePendingTransition(0, AnimIds.dialogExit);
                    }
                });

                return dialog;
            case 13:
            {
                // On yes, the reset runs on a new thread because it sends a request and reads and
                // writes preferences.
                dialog.setMessage(getResources().getString(ResourceIds.pushResetMessage));
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(ResourceIds.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(ResourceIds.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        new Thread(new Runnable() {
                            public void run() {
                                DataProvider connection = getBaseApplication().getConnection();
                                UserSession userSession = connection.getUserSession();

                                BaseItemLoader qp = connection.getLoader();
                                SharedPreferences prefs = UserSettingsStore.getDefaultPreferences(BaseApplication.appContext, userSession.getUsername());

                                int devicesId = PushRegistry.getDeviceId(BaseActivity.this, userSession.getUsername());

                                // Send the push sources reset request for this device.
                                MapObject sourcesReset = new MapObject(39);
                                sourcesReset.putInt(Fields.PUSH_DEVICES_ID.ordinal(), devicesId);
                                // Each source entry has the form "type|flag", matching the strings
                                // built into the saved list below.
                                sourcesReset.putStrings(Fields.PUSH_SOURCES.ordinal(), new String[]{"1|1"});

                                qp.getOffset(new RequestBase(sourcesReset));
                                qp.onRefresh();

                                SharedPreferences.Editor pe = prefs.edit();
                                List<String> sourcelist;
                                // A stored list that cannot be deserialized is treated as absent,
                                // and the list is rebuilt from the markets.
                                if (prefs.contains("PUSH_NOTIFS") == true) {
                                    try {
                                        sourcelist = (List<String>)AppUtils.deserialize(prefs.getString("PUSH_NOTIFS", null));
                                    } catch (Exception e) {
                                        sourcelist = null;
                                    }
                                } else {
                                    sourcelist = null;
                                }

                                List<String> marketlist;

                                // For example, a stored ["1|0", "3|0"] becomes ["1|1", "3|0"]:
                                // type 1 is switched on and the other entries keep their flag.
                                if (sourcelist != null) {
                                    // Replace the entry of source type 1 with "1|1"
                                    marketlist = new ArrayList<String>();
                                    Iterator<String> pi = sourcelist.iterator();
                                    while (pi.hasNext()) {
                                        String pa = pi.next();
                                        String[] ps = pa.split("\\|");
                                        int objectType = Integer.parseInt(ps[0]);

                                        if (objectType == 1) {
                                            pa = "1|1";
                                        }
                                        marketlist.add(pa);
                                    }
                                } else {
                                    // Build the list from all markets
                                    marketlist = new ArrayList<String>();
                                    for (MarketItem market : AppContext.Get().getMarkets()) {
                                        if (market.getType() != 1) {
                                            marketlist.add(market.getType() + "|" + (market.isEnabled() ? 1 : 0));
                                        } else {
                                            marketlist.add(market.getType() + "|1");
                                        }
                                    }
                                }

                                // A failed write is ignored, and the token refresh below still
                                // runs.
                                try {
                                    pe.putString("PUSH_NOTIFS", StringUtils.serialize(marketlist)).commit();
                                } catch (Exception e) {
                                }

                                PushRegistry.refreshToken(NavigationHelper.appContext, AppContext.Get().getUserSession().getUsername());
                            }
                        }).start();
                    }
                });
                return dialog;
            }
            case 1:
                // removeDialog drops the cached dialog, so the next showDialog(1) calls
                // onCreateDialog again and shows the new title and message.
                dialog.addButton(DialogInterface.BUTTON_NEUTRAL, ResourceIds.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        removeDialog(id);
                    }
                });
                return dialog;
            case 18:
            {
                // Cannot be cancelled by the user and has no title, so the code that opened it
                // must dismiss it.
                LoadingDialog progressDialog = new LoadingDialog(this);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setMessage(getResources().getString(ResourceIds.connecting));
                progressDialog.setCancelable(false);
                return progressDialog;
            }
            case 21:
            {
                final InputDialog iDialog = new InputDialog(this);
                iDialog.setHint(BaseApplication.resources.getString(ResourceIds.listNameHint));
                iDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(ResourceIds.create), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The name is trimmed first, so a name of only spaces counts as empty and
                        // shows the toast.
                        String listName = iDialog.getText().trim();
                        //make sure that list name is not empty string
                        if (listName.length() == 0) {
                            Toast toast = Toast.makeText(BaseActivity.this, ResourceIds.emptyListName, Toast.LENGTH_LONG);
                            toast.show();
                        } else {
                            AppContext ctx = AppContext.Get();

                            // A name that is already in use adds nothing and shows no message.
                            if (ctx.hasQuoteList(listName) == false) {
                                ColumnLayout qlist = new ColumnLayout(listName, true, true);

                                qlist.addColumns(ctx.getColumns(), 6);
                                qlist.setGroupKey(ctx.getDefaultGroupKey());

                                QuoteList2 ql = new QuoteList2(qlist);
                                // When the dialog was opened with a symbol and a list code, the
                                // symbol is copied from that list into the new one, if both are
                                // found.
                                String symbol    = args.getString("com.veldefen.extra_quote_symbol");
                                String listId  = args.getString("quoteListCode");
                                if (symbol != null && listId != null && ctx.findQuoteList(listId) != null) {
                                    SymbolInfo sym = ctx.findQuoteList(listId).getItems().findByName(symbol);
                                    if (sym != null) {
                                        ql.addSymbol(sym);
                                        Toast.makeText(getApplicationContext(), getResources().getString(ResourceIds.symbolAddedToList, sym.getName(),
                                                qlist.getIdentifier()), Toast.LENGTH_LONG).show();
                                    }
                                }

                                // The new list is added before the tabs are rebuilt and listeners
                                // are notified, and only then are settings saved; a failed save is
                                // logged and the list stays in memory.
                                ctx.getQuoteLists().addList(ql);
                                EditableTabActivity.populateTabs(NavigationHelper.getTabItems(), true, BaseActivity.this);
                                ChangeNotifier.getInstance().notifyChanged(8);
                                UserSettingsStore us = new UserSettingsStore(getApplicationContext(), AppContext.Get().getUserSession().getUsername());

                                try {
                                    //save user settings
                                    us.saveUserConfig(ctx.getQuoteLists(), false, ctx.getApplication().getAccountInfo());
                                    us.saveDocument(ql, ctx.isGuest());
                                } catch (Exception e) {
                                    getLogger().log(Level.SEVERE, "", e);
                                }
                            }
                        }
                    }
                });

                iDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getResources().getString(ResourceIds.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Canceled.
                    }
                });
                return iDialog;
            }
        }
        // Any other id goes to the framework.
        return super.onCreateDialog(id, args);
    }

    /** {@inheritDoc} */
    @Override
    public void onResume() {
        // A parent tab container shows or hides its tabs according to usesTabs, on every resume.
        Activity parentactivity = getParent();

        if (parentactivity instanceof TabContainer) {
            TabContainer mma = (TabContainer)parentactivity;
            if (usesTabs()) {
                mma.showTabs();
            } else {
                mma.hideTabs();
            }
        }
        
        BaseApplication.statistics.trackActivity(this);

        NavigationHelper.setCurrentActivity(this);
        NavigationHelper.foregroundActivity = this;

        BaseApplication baseApp = getBaseApplication();
        DataProvider provider = baseApp.getConnection();

        // The device info is notified only when a provider exists and its connection check returns
        // true for the current session id.
        if (provider != null && provider.checkConnection(this, baseApp.getCore().getSessionId())) {
            baseApp.getDeviceInfo().notifyChanged(256);
        }

        // Asks on every resume for the dialog with id 4, which the application builds from the
        // saved navigation state.
        showDialog(4, null);
        super.onResume();

        // Set after super.onResume; onPause and onDestroy clear it again.
        baseApp.setActivity(this);

        // The deprecated trading screens set no content view, so they have no frame and no header.
        RelativeLayout header = contentFrame != null ? contentFrame.getHeader() : null;
        if (header != null) {
            Resources appResources = BaseApplication.resources;
            int resource = appResources.getIdentifier(
                    appResources.getString(ResourceIds.headerBackgroundName), "drawable", getPackageName());
            header.setDrawingCacheEnabled(false);
            if (resource != 0)
                header.setBackgroundDrawable(BaseApplication.resources.getDrawable(resource));
        }
        
        // Refresh the activity if the settings changed while it was in the background.
        if ((settings != NavigationHelper.getSettingsHolder() && !(parentactivity instanceof EditableTabActivity)) ||
                ((NavigationHelper.pendingSymbol != null && !NavigationHelper.pendingSymbol.equals(sessionKey)) && !(parentactivity instanceof EditableTabActivity))) {
            this.startActivity(getIntent());
            this.finish();
        }
    }
    
    /** {@inheritDoc} */
    @Override
    public void onStart() {
        NavigationHelper.setCurrentActivity(this);
        NavigationHelper.foregroundActivity = this;
        super.onStart();
    }

    /** Clears the current activity reference when this activity stops. */
    @Override
    public void onStop() {
        // The next screen may already have registered itself in its onCreate or onStart before
        // this onStop runs, so the reference is cleared only while it still points here.
        if (NavigationHelper.getCurrentActivity() == this) {
            NavigationHelper.setCurrentActivity(null);
        }
        
        // Exceptions from the framework's onStop are printed and swallowed.
        try {
            super.onStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        getBaseApplication().clearActivity(this);
        try {
            super.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with no fragId extra, or no data, gets 0 and takes the normal framework path.
        int fragId = 0;
        if (data != null) {
            fragId = data.getIntExtra("fragId", 0);
        }
        if (fragId != 0) {
            Fragment responderFragment;
            responderFragment = findFragmentById(getSupportFragmentManager(), fragId);
            if (responderFragment != null) {
                // Only the low 16 bits are passed, because FragmentActivity puts a fragment index
                // in the upper bits of request codes started from fragments; for example,
                // 0x00020005 becomes 5.
                responderFragment.onActivityResult(requestCode & 0xffff, resultCode, data);
            }
            else {
                // When no fragment has that id anymore, the framework handles the result as usual.
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Destroys activity and clears stored reference to the application. */
    @Override
    public void onDestroy() {
        getBaseApplication().clearActivity(this);
        super.onDestroy();
    }

    /** {@inheritDoc} */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each focus change is reported, so the application can schedule its connection check for
        // the window gaining or losing focus.
        getBaseApplication().scheduleConnectionCheck(hasFocus);
    }

    /** Called when the action bar home button is clicked; returns whether the click was handled. */
    public boolean onHomeClick(View home) {
        // Returns false here, so the home click is unhandled unless a subclass overrides this.
        return false;
    }

    /** Asks the application whether this activity may populate its content. */
    public final boolean isSessionValid() {
        // Returns the application's answer; AppAbout fills its content only when this is true.
        return getBaseApplication().launchLoginIfNeeded(this);
    }

    /** Shows the dialog with the given id, passing the title and message resources (0 for none). */
    public void showMessageDialog(int dialog, int title, int message) {
        Bundle args = new Bundle();
        // A value of 0 leaves that key out; for example, showMessageDialog(1, 0, msg) gives a
        // dialog with a message and no title.
        if (title != 0) {
            args.putString("com.veldefen.extra_dialog_title", BaseApplication.resources.getString(title));
        }
        if (message != 0) {
            args.putString("com.veldefen.extra_dialog_message", BaseApplication.resources.getString(message));
        }
        showDialog(dialog, args);
    }
    
    /** {@inheritDoc} */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Inside an EditableTabActivity, the menu key is passed to the parent and counts as
        // handled here.
        if (keyCode == KeyEvent.KEYCODE_MENU && getParent() != null && getParent() instanceof EditableTabActivity) {
            getParent().onKeyUp(keyCode, event);
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    //
    //  Action Bar Helper Methods
    //

    public void goUp(View v) {
        // Subclasses override this to add a transition, as AppAbout does.
        finish();
    }

    /** Resets the action bar. */
    public final void clearActionBar() {
        // Like the helpers below, this needs actionBar, which exists only after a content view was
        // set.
        actionBar.reset();
    }

    /** Set options in action bar. */
    public final void setActionBarTitle(final int displayFlag, final String subtitle) {
        actionBar.setDisplayOptions(displayFlag);
        actionBar.setSubtitle(subtitle);
    }

    /** Set options in action bar. */
    public final void setActionBarTitleAndItems(final List<MenuItem2> menuList, int displayFlag, String subtitle) {
        // The helpers build on each other, so setActionBarWithView applies flags, subtitle, items,
        // listener and custom view in that order.
        setActionBarTitle(displayFlag, subtitle);
        actionBar.setTabs(menuList);
    }

    /** Set options in action bar. */
    public final void setActionBarTitleItemsAndListener(List<MenuItem2> menuList, int displayFlag,
            String subtitle, ActionBarView.HomeClickInterceptor listener) {
        setActionBarTitleAndItems(menuList, displayFlag, subtitle);
        actionBar.setOnMenuListener(listener);
    }

    /** Set options in action bar. */
    public final void setActionBarWithView(List<MenuItem2> menuList,
            int displayFlag, String subtitle, ActionBarView.HomeClickInterceptor listener, android.view.View view)
    {
        setActionBarTitleItemsAndListener(menuList, displayFlag, subtitle, listener);
        actionBar.setCustomView(view);
    }


    /** i.e. Handle back navigation title. */
    public final void setUpNavigationTitle(int displayFlag, String subtitle) {
        // Home clicks now go to goUp instead of onHomeClick and always count as handled.
        actionBar.setSubtitle(subtitle);
        actionBar.setDisplayOptions(displayFlag);
        actionBar.setOnMenuListener(new ActionBarView.HomeClickInterceptor() {
            @Override
            public boolean handleHomeClick(View view) {
                goUp(view);
                return true;
            }
        });
    }

    /** i.e. Handle back navigation title. */
    public final void setUpNavigationTitleAndItems(int displayFlag, String subtitle, List<MenuItem2> items) {
        setUpNavigationTitle(displayFlag, subtitle);
        actionBar.setTabs(items);
    }

    /** Shows the application logo (or an "About" label) in the action bar; clicking it opens the about screen. */
    public final void setLogoActionBar(String title) {
        BaseApplication baseApp = getBaseApplication();
        ColorTheme theme = baseApp.getSessionInfo();
        actionBar.setDisplayOptions(145);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Dip values become pixels using the display density; for example, at density 2.0 the logo
        // is 240 px wide and the bar is at least 106 px tall.
        int logoWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120.0F, metrics);
        int minHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 53.0F, metrics);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(logoWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        // These margins are raw pixels, while the padding below is scaled by
        // BaseApplication.density.
        params.setMargins(5, 20, 0, 20);
        View logoView;
        // When there is a profile, its icon is used and is tinted with the title color if
        // selected; otherwise a plain "About" label is shown.
        if (baseApp.getProfile() != null) {
            ImageView image = new ImageView(this);
            logoView = image;
            IconState logo = baseApp.getProfile();
            if (logo.isSelected()) {
                Drawable drawable = logo.getIcon();
                DrawableUtils.tint(drawable, theme.getTitleColor());
                image.setImageDrawable(drawable);
            } else {
                image.setImageDrawable(logo.getIcon());
            }
            image.setScaleType(ImageView.ScaleType.FIT_START);
            logoView.setLayoutParams(params);
        } else {
            TextView text = new TextView(this);
            logoView = text;
            text.setTextAppearance(this, StyleIds.actionBarTitle);
            text.setTextColor(settings.getTitleColor());
            text.setText("About");
        }
        LinearLayout layout = new LinearLayout(this);
        layout.addView(logoView, params);
        layout.setPadding((int) (BaseApplication.density * 10.0F), 0, 0, 0);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        layout.setMinimumHeight(minHeight);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // Plays the about enter animation, which pairs with AppAbout's exit animation.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseActivity.this, AppAbout.class);
                startActivity(intent);
                overridePendingTransition(AnimIds.aboutEnter, 0);
            }
        });
        actionBar.setCustomView(layout);
        actionBar.setTitle(title);
    }

    /** Shows the logo action bar together with the given items. */
    public final void setLogoActionBarAndItems(String title, List<MenuItem2> items) {
        setLogoActionBar(title);
        actionBar.setTabs(items);
    }

    /** Removes all fragments of this activity in one transaction. */
    public final void removeAllFragments() {
        // All removals go into one transaction; commitAllowingStateLoss does not throw when state
        // is already saved, but the removal can then be lost on restore.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    transaction.remove(fragment);
                }
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /** Creates the logout or login menu item depending on whether the user is logged in. */
    public final MenuItem2 createOverflowItem() {
        // Login or logout is chosen once, when the item is built, so the item does not follow
        // later changes to the login state.
        final DataProvider qp = getBaseApplication().getConnection();
        final UserSession cs = qp.getUserSession();
        if (cs.isLoggedIn()) {
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new LogoutConfirmation(BaseActivity.this, session, cs)
                            .show(getString(ResourceIds.logoutQuestion),
                                    ResourceIds.yes, ResourceIds.no);
                }
            };
            return new MenuItem2(getString(ResourceIds.logout), clickListener);
        }
        else {
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfigLoader.launchWithUsername(BaseActivity.this,
                            cs.getUsername());
                }
            };
            return new MenuItem2(getString(ResourceIds.login), clickListener);
        }
    }
    
    /**
     * Every img tag in the string resource is drawn with the same inline icon. The dialog is shown
     * before it is returned, and OK dismisses it.
     */
    public final OptionsDialog createHtmlDialog(final int id) {
        OptionsDialog dialog = new OptionsDialog(this);
        dialog.setCancelable(true);

        dialog.setMessage(Html.fromHtml(getString(id), new Html.ImageGetter() {
            public Drawable getDrawable(String source) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                        DrawableIds2.inlineIcon);
                Drawable d = new BitmapDrawable(bitmap);
                // The icon is a square of 20 scaled pixels per side; for example, 40 x 40 px at a
                // scaled density of 2.0.
                d.setBounds(0, 0, (int) (20 * BaseApplication.scaledDensity),
                        (int) (20 * BaseApplication.scaledDensity));
                return d;
            }
        }, null));

        dialog.addButton(DialogInterface.BUTTON_NEUTRAL,
                ResourceIds.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
        dialog.show();

        return dialog;
    }

    public final void showHtmlMessage(String html) {
        // Uses the notice title and an OK button with no listener of its own.
        OptionsDialog dialog = new OptionsDialog(this);
        dialog.setTitle(getString(ResourceIds.notice));
        dialog.setMessage(html);
        dialog.addButton(DialogInterface.BUTTON_NEUTRAL, ResourceIds.ok, null);
        dialog.show();
    }
}
