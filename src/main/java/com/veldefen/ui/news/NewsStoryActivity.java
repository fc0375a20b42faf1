/*
 * Shows one news story. It hosts an AlertDetailFragment, tagged "Story" and given all the
 * launching intent's extras, and most button handlers here forward to that fragment. Before any of
 * that, a status of -1 from the shared AppContext sends the user to the login screen and ends this
 * activity. While resumed, the activity registers itself as NavigationHelper.newsStoryScreen, and
 * it clears that slot on pause. A Share menu item opens a dialog of share targets: Facebook and
 * Twitter go to the app's own share activities, and other choices go to the picked system
 * activity.
 */
package com.veldefen.ui.news;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.veldefen.ui.AppPreferences;
import com.veldefen.ui.BaseActivity;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.share.FacebookActivity;
import com.veldefen.ui.share.TwitterActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlertDetailFragment;
import unnamed.AnimIds;
import unnamed.AppContext;
import unnamed.DrawableIds2;
import unnamed.LayoutIds3;
import unnamed.MenuItem2;
import unnamed.NavigationHelper;
import unnamed.OptionsDialog;
import unnamed.ResourceIds;
import unnamed.ShareTargetAdapter;
import unnamed.ThreadLocalDateFormat;
import unnamed.ViewIds;

public class NewsStoryActivity extends BaseActivity {
    public String headline;
    public String subject;
    public boolean emailEnabled;
    public String shareText;

	/**
	 * Key used to look up the story's news config and its source description; onCreate strips any
	 * part from '#' up to the '|'.
	 */
	public String sourceKey;

    /**
     * buildMenuItems adds the Settings item only when this is true, and it reads the value at the
     * time setupMenu runs.
     */
    public boolean showPreferences = false;
    /**
     * While this is non-null, the Share item is left out of the menu.
     */
    public String storyUrl;
    /**
     * Each shareText call replaces this with the system's matching targets, which that call then
     * prunes and extends.
     */
    public List<ResolveInfo> shareTargets;
    /**
     * When Twitter is picked, this is sent as both the text extra and the link extra.
     */
    public String link;

    /**
     * The "timestamp" extra; the Facebook share parses it as a long, so it must hold a whole
     * decimal number.
     */
    public String timestampText;

    public NewsStoryActivity() {
        // allocations whose results are not kept
        new ArrayList<>();
        new ArrayList<>();
    }

    public static String getShareText(NewsStoryActivity ctx) {
        return ctx.shareText;
    }

	/**
	 * Static bridge used by the Share menu listener; a null or empty text makes it do nothing.
	 */
	public static void shareViaIntent(NewsStoryActivity ctx, String shareText, String shareSubject) {
		ctx.shareText(shareText, shareSubject);
	}

    public static String getHeadline(NewsStoryActivity ctx) {
        return ctx.headline;
    }

	/**
	 * Up navigation simply closes this screen, returning to whatever is below it on the back
	 * stack.
	 */
	@Override
	public void goUp(View v) {
		finish();
	}


	/**
	 * symbolID is handed to the fragment twice, as the first and the last argument; full, symbol
	 * and description keep their order.
	 */
	public void showAlertDialog(Object param, String full, String symbol, String description, String symbolID, int type) {
		getStoryFragment().addSymbolEntry(symbolID, full, symbol, description, symbolID);

	}

    public void notifyAlert(String param, int type) {
        getStoryFragment().showStory(param, type);
    }

	public void setAlert(View v) {
		getStoryFragment().openTrade();
	}

	public void showAlertManager(View v) {
		getStoryFragment().openAlertManager();
	}

    public void showChart(View v) {
        openChart(true);
    }

    /**
     * showChart passes true and startFullQuote passes false; both reach the story fragment through
     * here.
     */
    public final void openChart(boolean chartOnly) {
        getStoryFragment().openFullQuote(chartOnly);
    }

    public void startFullQuote(View v) {
        openChart(false);
    }


    public boolean finishOnResume = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The return keeps the rest of setup, including adding the fragment, from running on a
        // screen that is already finishing.
        if (AppContext.getInstance().getStatus() == -1.0F) {
            startActivity(new Intent().setClass(this, getBaseApplication().getLoginClass()));
            finish();
            return;
        }

        setContentView(LayoutIds3.newsStoryActivity);

		// Claims the shared slot only when it is empty, so a story screen that is already
		// registered keeps it.
		if (NavigationHelper.newsStoryScreen == null) {
			NavigationHelper.newsStoryScreen = this;
		}
		LinearLayout layout = (LinearLayout)findViewById(ViewIds.storyRoot);
		layout.setDrawingCacheEnabled(true);
		layout.setBackgroundColor(NavigationHelper.getSettingsHolder().getConfiguredIconColor());

		Intent intent = getIntent();
		// The share action's fields, from the extras the news list hands on (the story extra is
		// its headline); the story's news source says in its config whether it may be shared.
		headline = intent.getStringExtra("story");
		subject = headline;
		shareText = headline;
		timestampText = intent.getStringExtra("timestamp");
		// the story's source key ("DJN|acme", "DJN#<ISIN>|acme") names its provider by the key the
		// news config holds ("DJN|acme"), as AlertDetailFragment reads it
		sourceKey = intent.getStringExtra("sourceDescr");
		// When '#' is present the key must also hold a '|', because otherwise indexOf returns -1
		// and substring(-1) throws; for "DJN#XS01|acme" the two parts are "DJN" and "|acme",
		// giving "DJN|acme".
		if (sourceKey != null && sourceKey.contains("#")) {
			sourceKey = sourceKey.substring(0, sourceKey.indexOf('#')) + sourceKey.substring(sourceKey.indexOf('|'));
		}
		// Sharing stays off when no config is found for the key; this must be set before setupMenu
		// runs, because buildMenuItems reads it.
		emailEnabled = AppContext.getInstance().getConfig(sourceKey) != null && AppContext.getInstance().getConfig(sourceKey).isShare();
		Fragment fragment = new AlertDetailFragment();

		fragment.setArguments(intent.getExtras());
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// The "Story" tag is how getStoryFragment finds this fragment again.
		ft.add(ViewIds.storyContainer, fragment, "Story");
		ft.commit();

		setupMenu();
	}
	
	/**
	 * Returns null when no fragment with that tag is present; the forwarding handlers above call
	 * into the result directly.
	 */
	public final AlertDetailFragment getStoryFragment() {
		return (AlertDetailFragment)getSupportFragmentManager().findFragmentByTag("Story");
	}

    @Override
    public void onPause() {
        // Clears the slot only if it still points here, so another screen's registration survives
        // this one pausing.
        if (NavigationHelper.newsStoryScreen == this)
            NavigationHelper.newsStoryScreen = null;
        super.onPause();
    }

    @Override
    public void onResume() {
        if (NavigationHelper.newsStoryScreen == null)
            NavigationHelper.newsStoryScreen = this;

        // A set flag closes the screen as soon as it returns to the foreground; super.onResume
        // still runs afterwards.
        if (finishOnResume){
            finish();
        }

        super.onResume();
    }

	public final void setupMenu() {
		// The menu is built once here, so later changes to showPreferences, storyUrl or
		// emailEnabled show only after setupMenu is called again.
		setActionBarTitleAndItems(buildMenuItems(), 14, getString(ResourceIds.newsStoryTitle));
	}

	public final ArrayList<MenuItem2> buildMenuItems() {
		ArrayList<MenuItem2> res = new ArrayList<MenuItem2>();

		// The Settings item opens AppPreferences on its push-notification screen, with the enter
		// animation and no exit animation.
		if (showPreferences) {
			res.add(new MenuItem2(BaseApplication.resources.getString(ResourceIds.settings), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(NewsStoryActivity.this, AppPreferences.class);
					intent.putExtra("SCREEN_KEY", AppPreferences.pushNotificationsKey);
					startActivity(intent);
					overridePendingTransition(AnimIds.enter, 0);
				}
			}));
		}

		// Share appears only for a story without its own URL whose source allows sharing; the
		// subject passed is the headline copied in onCreate.
		if (storyUrl == null && emailEnabled) {
			res.add(new MenuItem2(getResources().getString(ResourceIds.share), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    shareViaIntent(NewsStoryActivity.this, getShareText(NewsStoryActivity.this), subject);
				}
			}));
		}
		return res;
	}

    /**
     * Builds a new list in input order, keeping a target when its package or label matches one of
     * three names and that same name is in the app's allowed list. A target that meets two
     * conditions is added twice, for example a package containing "com.twitter.android" whose
     * label also contains "mail", with both names allowed.
     */
    public final List<ResolveInfo> filterShareTargets(List<ResolveInfo> shareTargets){
        List<ResolveInfo> targets = new ArrayList<ResolveInfo>();
        List<String> packages = AppContext.getInstance().getAppInfo().getShareTargetPackages();
        for (ResolveInfo t:shareTargets) {
            if ((t.activityInfo.packageName.contains("com.facebook.katana"))&& (packages.contains("com.facebook.katana")))
                targets.add(t);
            if ((t.activityInfo.packageName.contains("com.twitter.android"))&&(packages.contains("com.twitter.android")))
                targets.add(t);
            if ((t.loadLabel(getPackageManager()).toString().contains("mail"))&&(packages.contains("mail")))
                targets.add(t);
        }
        return targets;
    }

    public final void shareText(final String text, final String shareSubject){
        // For null or empty text nothing happens, and no dialog appears.
        if ((text != null) && (!"".equals(text))) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("plain/text");
            shareTargets = getPackageManager().queryIntentActivities(shareIntent, 0);
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);

            // Walking from the end lets remove(i) drop entries without shifting any that are not
            // yet visited; only targets whose label contains "mail" survive.
            for (int i = shareTargets.size() - 1; i >= 0; i--) {
                ResolveInfo t = shareTargets.get(i);
                if (!t.loadLabel(getPackageManager()).toString().contains("mail")){
                    shareTargets.remove(i);
                }
            }
            boolean fbExist = false;
            boolean twExist = false;
            // These flags record whether any surviving target's package already names Facebook or
            // Twitter.
            for (ResolveInfo t:shareTargets) {
                if (t.activityInfo.packageName.contains("com.facebook.katana")){
                    fbExist = true;
                }
                if (t.activityInfo.packageName.contains("com.twitter.android")){
                    twExist = true;
                }
            }
            // Missing Twitter and Facebook entries are added as placeholders, each inserted at
            // index 0. Twitter goes in first, so when both are added Facebook ends at position 0
            // and Twitter at 1, ahead of the mail targets.
            if (!twExist) {
                ResolveInfo t = new ResolveInfo();
                t.resolvePackageName = getPackageName();
                t.icon = DrawableIds2.twitterIcon;
                t.nonLocalizedLabel = "Twitter";
                t.activityInfo = new ActivityInfo();
                t.activityInfo.packageName = "com.twitter.android";
                // newer systems fall back to the application's icon for a placeholder
                t.activityInfo.applicationInfo = getApplicationInfo();
                shareTargets.add(0,t);
            }
            if (!fbExist) {
                ResolveInfo t = new ResolveInfo();
                t.resolvePackageName = getPackageName();
                t.icon = DrawableIds2.facebookIcon;
                t.nonLocalizedLabel = "Facebook";
                t.activityInfo = new ActivityInfo();
                t.activityInfo.packageName = "com.facebook.katana";
                // newer systems fall back to the application's icon for a placeholder
                t.activityInfo.applicationInfo = getApplicationInfo();
                shareTargets.add(0,t);
            }

            // Only these entries appear in the dialog, so a placeholder still needs its name in
            // the allowed list to be shown.
            final List<ResolveInfo> shareChoices = filterShareTargets(shareTargets);

            OptionsDialog dialog = new OptionsDialog(this);
            dialog.setTitle(BaseApplication.resources.getString(ResourceIds.shareTitle));

            // The click position indexes shareChoices, the same list handed to the adapter, and
            // the chosen branch then points shareIntent at its handler.
            dialog.setListAdapter(new ShareTargetAdapter(this, LayoutIds3.shareTargetItem, shareChoices), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    //  Check if target Facebook
                    if (shareChoices.get(which).activityInfo.packageName.contains("com.facebook.katana")) {
                        // Facebook goes to the app's own FacebookActivity with the source, the
                        // source description looked up by sourceKey, the headline and the
                        // formatted story time.
                        shareIntent.setComponent(new ComponentName(NewsStoryActivity.this, FacebookActivity.class));
                        shareIntent.putExtra("source", getIntent().getStringExtra("source"));
                        shareIntent.putExtra("sourceDescr", AppContext.getInstance().getSourceInfo().getSourceDescriptions().get(sourceKey));
                        shareIntent.putExtra("com.veldefen.share.HEADLINE", NewsStoryActivity.getHeadline(NewsStoryActivity.this));
                        // Long.valueOf throws NumberFormatException when timestampText is null or
                        // not a whole number.
                        shareIntent.putExtra("timestamp", ThreadLocalDateFormat.formatDate(AppContext.getInstance().getDateFormat(), Long.valueOf(timestampText).longValue()));
                        shareIntent.setAction("");
                        startActivity(shareIntent);
                    } else {
                        if (shareChoices.get(which).activityInfo.packageName.contains("com.twitter.android")) {
                            shareIntent.setComponent(new ComponentName(NewsStoryActivity.this, TwitterActivity.class));
                            shareIntent.putExtra("source", getIntent().getStringExtra("source"));
                            // For Twitter, the text extra set earlier is replaced by link, so the
                            // shared text is the link rather than the headline.
                            shareIntent.putExtra(Intent.EXTRA_TEXT, link);
                            shareIntent.putExtra("com.veldefen.share.LINK", link);
                            shareIntent.putExtra("sourceDescr", AppContext.getInstance().getSourceInfo().getSourceDescriptions().get(sourceKey));
                            shareIntent.putExtra("com.veldefen.share.HEADLINE", NewsStoryActivity.getHeadline(NewsStoryActivity.this));
                            shareIntent.setAction("");
                            startActivity(shareIntent);
                        } else {
                            // Any other choice counts as an email share: it is logged under
                            // "email_" plus the source extra, then the intent goes straight to the
                            // picked app's activity by package and class name.
                            BaseApplication.statistics.trackActivity("email_" + getIntent().getStringExtra("source"));

                            String activity = shareChoices.get(which).activityInfo.name;
                            String pack = shareChoices.get(which).activityInfo.packageName;
                            shareIntent.setComponent(new ComponentName(pack, activity));
                            NewsStoryActivity.this.startActivity(shareIntent);
                        }
                    }
                    // The dialog closes after whichever branch ran.
                    d.dismiss();

                }
            });
            dialog.show();
        }
    }
}
