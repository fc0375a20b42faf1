/*
 * Renders a chart to a PNG, shares it through a FileProvider URI and lets the user pick a target
 * from a list dialog. run() does rendering, file writing and package queries on the calling
 * thread, and posts every dialog change to BaseApplication.uiHandler. The flow runs from the
 * progress dialog, through the time zone label, bitmap, description and subject, the cached file
 * and the ACTION_SEND intent, to a filtered target list shown in an OptionsDialog. Facebook and
 * Twitter picks open in-app activities; any other pick launches the chosen activity directly.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.fullquote.FullQuoteActivity;
import com.veldefen.ui.share.FacebookActivity;
import com.veldefen.ui.share.TwitterActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Logger;

public class ChartShareTask implements Runnable {
    private static final Logger logger = Logger.getLogger(ChartShareTask.class.getName());
    public LoadingDialog progressDialog;
    public QuoteItem2 chartData;
    public ChartView chartRenderer;
    /**
     * Used only for the time zone offset label; the date in the description comes from the chart
     * model instead.
     */
    public long timeMillis;
    public Activity activity;
    /**
     * May be null. The UI-thread part of run() creates an OptionsDialog when it is missing and
     * keeps it here.
     */
    public OptionsDialog alertDialog;

    public ChartShareTask(Activity activity, LoadingDialog progressDialog, OptionsDialog alertDialog, QuoteItem2 chartData,
                          long timeMillis, ChartView chartRenderer) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.chartData = chartData;
        this.timeMillis = timeMillis;
        this.chartRenderer = chartRenderer;
        this.alertDialog = alertDialog;
    }

    /**
     * Posted so it can be called from the worker thread. It dismisses only a dialog that is both
     * showing and attached, so run()'s repeated calls act only while the dialog is up.
     */
    public final void dismissDialogOnUiThread() {
        BaseApplication.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog.isShowing() && progressDialog.isAttached()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    public final void showProgressDialog() {
        BaseApplication.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        });
    }

    /**
     * Grants read and write on uri by API level. From Lollipop, only the flags are added. On Jelly
     * Bean, the URI is also attached as ClipData, which the flags then cover. Below that, each
     * package resolving the intent gets an explicit grantUriPermission.
     */
    public static void grantUriReadWrite(Context context, Uri uri, Intent intent) {
        int apiVersion = Build.VERSION.SDK_INT;
        if (apiVersion >= Build.VERSION_CODES.LOLLIPOP) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else if (apiVersion >= Build.VERSION_CODES.JELLY_BEAN) {
            ClipData clip = ClipData.newUri(context.getContentResolver(), "",
                    uri);
            intent.setClipData(clip);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Only activities matching MATCH_DEFAULT_ONLY are granted, so the result depends on
            // the action and type already on intent.
            List<ResolveInfo> resInfoList = context.getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
    }

    /**
     * Keeps targets in input order when the package is Facebook or Twitter, or the label contains
     * "mail", each only if that key is in the configured list. A target that passes several tests
     * is added once per test. The match is case-sensitive, so a label "Mail" fails while "Email"
     * passes.
     */
    public final List<ResolveInfo> filterShareTargets(List<ResolveInfo> shareTargets) {
        List<ResolveInfo> allowedShareTargets = new ArrayList<ResolveInfo>();
        List<String> allowedTargetsName = AppContext.getInstance().getAppInfo().getShareTargetPackages();
        for (ResolveInfo resInfo : shareTargets) {
            if (resInfo.activityInfo.packageName.contains("com.facebook.katana")
                    && allowedTargetsName.contains("com.facebook.katana")) {
                allowedShareTargets.add(resInfo);
            }
            if (resInfo.activityInfo.packageName.contains("com.twitter.android")
                    && allowedTargetsName.contains("com.twitter.android")) {
                allowedShareTargets.add(resInfo);
            }
            if (resInfo.loadLabel(activity.getPackageManager()).toString().contains("mail") && allowedTargetsName.contains("mail")) {
                allowedShareTargets.add(resInfo);
            }
        }
        PackageManager pm = activity.getPackageManager();
        // Walks backwards so that remove(targetCounter) never shifts an entry not yet checked.
        for (int targetCounter = allowedShareTargets.size() - 1; targetCounter >= 0; targetCounter--) {
            ResolveInfo resInfo = allowedShareTargets.get(targetCounter);
            try {
                // The results are discarded; the calls only test that label and icon can be loaded
                // without throwing.
                resInfo.loadLabel(pm).toString();
                resInfo.loadIcon(pm);
            } catch (Exception e) {
                allowedShareTargets.remove(targetCounter);
            }
        }
        return allowedShareTargets;
    }

    @Override
    public void run() {
        showProgressDialog();
        int width = AppContext.getInstance().getUserConfig().getChartConfig().getWidth();
        int height = AppContext.getInstance().getUserConfig().getChartConfig().getHeight();
        long timeMillis = this.timeMillis;
        TimeZone timeZone = TimeZone.getDefault();
        // Integer division truncates toward zero to whole hours: an offset of +5:30 gives 5, and
        // one of -3:30 gives -3. The minutes are always written as 00.
        final int hour = timeZone.getOffset(timeMillis) / 1000 / 60 / 60;
        StringBuilder sb = new StringBuilder();
        sb.append(String.valueOf(hour)).append("00");
        String result = sb.toString();

        // Pads to a sign and four digits. 5 gives "500", then "+0500"; 10 gives "+1000"; -5 gives
        // "-500", then "-0500"; -10 stays "-1000".
        if (hour >= 0) {
            if (hour < 10) {
                result = "+0" + result;
            } else {
                result = "+" + result;
            }
        } else {
            if (hour < 0 && hour > -10) {
                result = "-0" + result.subSequence(1, result.length());
            }
        }

        // Stops before rendering if the thread was interrupted, dismissing the progress dialog
        // first.
        if (Thread.currentThread().isInterrupted()) {
            dismissDialogOnUiThread();
            return;
        }
        // This check returns before the try block, so on a null bitmap the finally block that
        // recycles it is not reached.
        Bitmap bitmap = chartRenderer.renderToBitmap(width, height, chartData.getExtra());
        if (bitmap == null) {
            dismissDialogOnUiThread();
            return;
        }

        // Finds the index of the chart position among timescaleValues, parsing each entry as an
        // int. That index picks the entry of timescaleNames below, so the two arrays are read as
        // parallel.
        int time = chartData.getPosition();
        int timeCounter;
        final String[] chartDurationValues = BaseApplication.resources.getStringArray(ArrayIds.timescaleValues);
        for (timeCounter = 0; timeCounter < chartDurationValues.length; timeCounter++) {
            if (time == Integer.parseInt(chartDurationValues[timeCounter])) {
                break;
            }
        }
        final String timeFormat = AppContext.getInstance().getUserConfig().getChartConfig().getDateFormat();
        // Yields text such as "Name, <timescale name> <chart label> (<date> +0500)". The date
        // comes from the state of chartRenderer.model, cast to StockChart.
        final String description =
                chartData.getQuote().getName() + ", " + BaseApplication.resources.getStringArray(ArrayIds.timescaleNames)[timeCounter] + " " +
                        BaseApplication.resources.getString(ResourceIds.chartLabel) +
                        " (" + ThreadLocalDateFormat.formatDate(timeFormat, ((StockChart) chartRenderer.model).state.time.toMillis(true))
                        + " " + result + ")";
        StringBuilder subject = new StringBuilder();
        subject.append(chartData.getQuote().getName() + ", ");
        // Looks the timescale word up by name; position 5 gives "alert_timescale_5". getIdentifier
        // returns 0 when no such string exists, and the word is then left out.
        String stringId = "alert_timescale_" + time;
        int resId = BaseApplication.resources.getIdentifier(stringId, "string", BaseApplication.appContext.getPackageName());
        if (resId != 0) {
            subject.append(BaseApplication.resources.getString(resId) + " ");
        }
        // The subject ends up like "Name, <word>  <chart label> ", with two spaces before the
        // label.
        subject.append(" " + BaseApplication.resources.getString(ResourceIds.chartLabel) + " ");
        try {
            // Writes share/images/chart.png under the cache directory. mkdir results are ignored,
            // so existing folders pass, and each run overwrites the same file.
            String fileUrl = activity.getCacheDir().getCanonicalPath() + "/share";
            File folder = new File(fileUrl);
            folder.mkdir();
            fileUrl = folder.getCanonicalPath() + "/images";
            File imagesFolder = new File(fileUrl);
            imagesFolder.mkdir();
            fileUrl = imagesFolder.getCanonicalPath() + "/chart.png";
            FileOutputStream output = new FileOutputStream(fileUrl);
            // The stream is closed even when compress or flush fails; an IOException then reaches
            // the catch below.
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                output.flush();
            } finally {
                output.close();
            }

            File shareFile = new File(imagesFolder.getCanonicalPath(), "chart.png");
            Uri photoUri;
            photoUri = FileProvider.getUriForFile(activity, activity.getString(ResourceIds.fileProviderAuthority), shareFile);
            // A null URI ends the task here, and the finally block still runs as well.
            if (photoUri == null) {
                dismissDialogOnUiThread();
                return;
            }
            final Intent shareIntent = new Intent();
            ChartShareTask.grantUriReadWrite(activity, photoUri, shareIntent);
            shareIntent.setAction(Intent.ACTION_SEND);
            // The MIME type comes from the provider for this URI; for a .png file it is image/png.
            shareIntent.setType(activity.getContentResolver().getType(photoUri));
            shareIntent.putExtra("com.veldefen.share.PICTURE_DESCRIPTION", description);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject.toString());
            shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);

            PackageManager pm = activity.getPackageManager();
            List<ResolveInfo> sharingActivities = pm.queryIntentActivities(shareIntent, 0);
            boolean hasTwitter = false;
            boolean hasFacebook = false;
            for (ResolveInfo ri : sharingActivities) {
                if (ri.activityInfo.packageName.contains("com.facebook.katana")) {
                    hasFacebook = true;
                }
                if (ri.activityInfo.packageName.contains("com.twitter.android")) {
                    hasTwitter = true;
                }
            }
            // With no installed Twitter handler, a placeholder with the app's own icon resource
            // and the Twitter package name is added. The click handler later routes it to
            // TwitterActivity by that package name.
            if (!hasTwitter) {
                ResolveInfo resolveInfo = new ResolveInfo();
                resolveInfo.resolvePackageName = activity.getPackageName();
                resolveInfo.icon = DrawableIds2.twitterIcon;
                resolveInfo.nonLocalizedLabel = "Twitter";
                ActivityInfo activityInfo = new ActivityInfo();
                activityInfo.packageName = "com.twitter.android";
                // newer systems fall back to the application's icon for a placeholder
                activityInfo.applicationInfo = activity.getApplicationInfo();
                resolveInfo.activityInfo = activityInfo;
                // Both placeholders go in at index 0, so Facebook's, added second, ends up ahead
                // of Twitter's.
                sharingActivities.add(0, resolveInfo);
            }
            if (!hasFacebook) {
                ResolveInfo resolveInfo = new ResolveInfo();
                resolveInfo.resolvePackageName = activity.getPackageName();
                resolveInfo.icon = DrawableIds2.facebookIcon;
                resolveInfo.nonLocalizedLabel = "Facebook";
                ActivityInfo activityInfo = new ActivityInfo();
                activityInfo.packageName = "com.facebook.katana";
                // newer systems fall back to the application's icon for a placeholder
                activityInfo.applicationInfo = activity.getApplicationInfo();
                resolveInfo.activityInfo = activityInfo;
                sharingActivities.add(0, resolveInfo);
            }
            // Returns without posting the dialog; the finally block still dismisses the progress
            // dialog and recycles the bitmap.
            if (Thread.currentThread().isInterrupted()) {
                return;
            }

            // Filtering loads labels and icons through the PackageManager on this thread, before
            // the list reaches the UI thread.
            final List<ResolveInfo> targets = filterShareTargets(sharingActivities);
            BaseApplication.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (alertDialog == null) {
                        alertDialog = new OptionsDialog(activity);
                    }
                    alertDialog.setTitle(BaseApplication.resources.getString(ResourceIds.shareDialogTitle));
                    ShareTargetAdapter adapter = new ShareTargetAdapter(activity, LayoutIds3.shareTargetItem, targets);
                    alertDialog.setListAdapter(adapter,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Matching is by package name substring, so a placeholder and
                                    // a real install both open the in-app activity.
                                    if (targets.get(which).activityInfo.packageName
                                            .contains("com.facebook.katana")) {
                                        shareIntent.setComponent(new ComponentName(activity, FacebookActivity.class));
                                        shareIntent.setAction("com.veldefen.share.PICTURE");
                                        // All three branches start for a result with request code
                                        // 123 and reuse one shareIntent. Each overwrites its
                                        // component, and the two in-app branches also overwrite
                                        // its action.
                                        activity.startActivityForResult(shareIntent, 123);
                                    } else if (targets.get(which).activityInfo.packageName
                                            .contains("com.twitter.android")) {
                                        shareIntent.setComponent(new ComponentName(activity, TwitterActivity.class));
                                        shareIntent.setAction("com.veldefen.share.PICTURE");
                                        activity.startActivityForResult(shareIntent, 123);
                                    } else {
                                        // Other targets are logged with the "email_" prefix before
                                        // the exact package and activity class chosen are
                                        // launched.
                                        BaseApplication.statistics.trackActivity("email_" + description);
                                        String activityClassName =
                                                targets.get(which).activityInfo.name;
                                        String activityPackageName =
                                                targets.get(which).activityInfo.packageName;
                                        shareIntent.setComponent(new ComponentName(
                                                activityPackageName, activityClassName));
                                        activity.startActivityForResult(shareIntent, 123);
                                    }
                                    dialog.dismiss();
                                }
                            });
                    // The dismissal is posted again from the UI thread, so it runs after this
                    // runnable, by which time the options dialog may already be showing.
                    dismissDialogOnUiThread();
                    // The options dialog is shown only while a FullQuoteActivity is the current
                    // activity, and never twice at once.
                    if (NavigationHelper.getCurrentActivity() instanceof FullQuoteActivity
                            && !alertDialog.isShowing()) {
                        alertDialog.show();
                    }
                }
            });
        } catch (IOException e) {
            // IOException and IllegalStateException are only printed, so the user sees no options
            // dialog.
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit once the bitmap exists, including the early returns inside the
            // try block. The posted UI runnable uses only the file URI, not the bitmap.
            dismissDialogOnUiThread();
            bitmap.recycle();
        }
    }
}
