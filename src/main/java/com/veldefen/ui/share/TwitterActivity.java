/*
 * Lets a signed-in user post a text share or a picture to Twitter from an incoming intent.
 * onCreate reads the intent, shows either a caption or a preview, and builds a signpost OAuth
 * consumer and provider. Sending goes through sendTweet on a worker thread. Without a saved token
 * pair in prefs it opens the web login, whose callback stores the tokens and calls sendTweet
 * again. With tokens but a link not yet shortened, it detours through prepareShare, which shortens
 * the link and calls back into sendTweet. Each post builds a fresh twitter4j client from the saved
 * tokens, and UI work returns through runOnUiThread or the app's UI handler around a shared
 * progress dialog.
 */
package com.veldefen.ui.share;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldefen.ui.BaseActivity;
import com.veldefen.ui.BaseApplication;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;
import oauth.signpost.exception.OAuthNotAuthorizedException;

import org.json.JSONObject;

import twitter4j.MediaEntity;
import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.OAuthSupport;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

import unnamed.ViewIds;
import unnamed.UserSettingsStore;
import unnamed.LoadingDialog;
import unnamed.LayoutIds3;
import unnamed.NavigationHelper;
import unnamed.ResourceIds;
import unnamed.AppContext;
import unnamed.MenuItem2;
import unnamed.AppUtils;
import unnamed.WebViewDialog;

public class TwitterActivity extends BaseActivity {
    /**
     * Fling thresholds read by FlingListener, compared against MotionEvent coordinates in pixels
     * and GestureDetector velocities in pixels per second.
     */
    public int minSwipeDistance = 100;
    public int maxVerticalDrift = 250;
    public int minSwipeVelocity = 200;

    /**
     * Overwritten in onCreate from string resources before any OAuth or twitter4j object is built;
     * the same pair signs the login handshake and every posting client.
     */
    public String consumerKey = "YOUR_TWITTER_CONSUMER_KEY";
    public String consumerSecret = "YOUR_TWITTER_CONSUMER_SECRET";

    public String logTag = "TWITTER";
    /**
     * Decoded only for the picture action; null puts every send path into text mode. The preview
     * draws it, so it is recycled only in onDestroy.
     */
    public Bitmap photo;
    public InputStream photoStream;

    /**
     * Per-user store holding oauth_token, oauth_token_secret and the one-time wipe flag; read
     * before every post and written by the login callback.
     */
    public SharedPreferences prefs;
    public TextView captionView;
    public TextView sourceView;
    public Button shareButton;
    /**
     * Tweet text for text shares: the EXTRA_TEXT extra at first, rebuilt by updateCaption when a
     * headline and source are given.
     */
    public String shareText = "";
    public String headline = "";
    public String sourceDescr = "";
    public String link = "";
    public LoadingDialog progressDialog;
    /**
     * Both are built once in onCreate. The consumer keeps the request token between
     * retrieveRequestToken and retrieveAccessToken, so both steps must use this same instance.
     */
    public OAuthProvider oauthProvider;
    public OAuthConsumer consumer;
    /**
     * Set only after shortenUrl returns. While false, sendTweet routes a text share with a link
     * through prepareShare first. A failed shortening leaves it false, so the next send retries.
     */
    public boolean linkShortened;
    public GestureDetector gestureDetector;
    /**
     * Status text for picture tweets, refilled by postPhoto from the intent or from two resource
     * strings.
     */
    public String pictureDescription = "";

    /**
     * Picks the action bar title by whether a picture was decoded; emptyItems leaves the bar
     * without menu items.
     */
    public final void showShareHint() {
        int stringRes = this.photo == null ? ResourceIds.twitter_share_text_title : ResourceIds.twitter_share_picture_title;
        setActionBarTitleAndItems(emptyItems(), 14, getString(stringRes));
    }

    /**
     * Returns true only when both stored values are non-empty. A missing key reads as "" and
     * counts as absent, as after the one-time wipe in onCreate.
     */
    public boolean hasSavedCredentials(SharedPreferences settings) {
        String token = settings.getString("oauth_token", "");
        String secret = settings.getString("oauth_token_secret", "");

        if ("".equals(token) || "".equals(secret)) {
            return false;
        } else {
            // Create the twitter access token from the credentials we got previously
            Configuration conf = new ConfigurationBuilder().build();

            AccessToken accessToken = new AccessToken(token, secret);
            OAuthSupport twitter = new TwitterFactory(conf).getInstance();
            twitter.setOAuthConsumer(consumerKey, consumerSecret);
            twitter.setOAuthAccessToken(accessToken);
            return true;
        }
    }

    public final List<MenuItem2> emptyItems() {
        return new ArrayList<MenuItem2>(0);
    }

    /**
     * Runs on a worker thread because shortenUrl does network I/O. With handshake true it posts
     * sendTweet back to the UI thread. That second pass finds linkShortened set and goes on to
     * post. An empty link skips the network and builds the caption without a link. A network
     * failure leaves the tweet unsent and shows the network error dialog.
     */
    public final void prepareShare(boolean handshake) {
        final boolean isAuthenticated = handshake;
        Thread th = new Thread(new Runnable() {
            public void run() {
                try {
                    showProgress();
                    if (link.length() != 0) {
                        // The flag is set only after the call returns; an exception jumps to the
                        // catch with it still false.
                        link = shortenUrl(link);
                        linkShortened = true;
                        updateCaption(link);
                    } else {
                        updateCaption(null);
                    }
                    hideProgress();
                    if (isAuthenticated) runOnUiThread(new Runnable() {
                        public void run() {
                            sendTweet(null);
                        }
                    });

                } catch (MalformedURLException e) {
                    if (BaseApplication.debugEnabled) {
                        e.printStackTrace();
                    }

                    hideProgress();
                    showErrorMessage(ResourceIds.network_error_title, ResourceIds.network_error_message);

                } catch (IOException e) {
                    if (BaseApplication.debugEnabled) {
                        e.printStackTrace();
                    }

                    hideProgress();
                    showErrorMessage(ResourceIds.network_error_title, ResourceIds.network_error_message);
                }

            }
        });

        th.start();
    }


    /**
     * Decides in this order: no saved tokens starts the login; an unshortened link on a text share
     * goes to prepareShare(true); otherwise the text or photo is posted on another thread. The
     * method can run several times for one tap, because the login callback and prepareShare both
     * call it again.
     */
    public void sendTweet(View clickedView) {

        Thread th = new Thread(new Runnable() {
            public void run() {
                if (!hasSavedCredentials(prefs)) {

                    BaseApplication.uiHandler.post(new Runnable() {
                        public void run() {
                            startOAuthLogin();
                        }
                    });

                } else {

                    // For example, a text share whose link is not yet shortened returns here after
                    // handing off to prepareShare(true). The re-entry then finds linkShortened
                    // true and posts.
                    if (!linkShortened && link != null && link.length() > 0 && photo == null) {
                        BaseApplication.uiHandler.post(new Runnable() {
                            public void run() {
                                prepareShare(true);
                            }
                        });

                        return;
                    }

                    // The check runs on the worker thread, while the show itself is posted to the
                    // UI thread.
                    if (!progressDialog.isShowing()) {
                        BaseApplication.uiHandler.post(new Runnable() {
                            public void run() {
                                progressDialog.show();
                            }
                        });
                    }

                    if (photo == null) {
                        Thread th = new Thread(new Runnable() {
                            public void run() {

                                try {
                                    // On success the dialog is dismissed, a sent toast appears and
                                    // the activity finishes.
                                    postStatus(prefs, shareText);

                                    runOnUiThread(new Runnable() {

                                        public void run() {
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                            Toast.makeText(NavigationHelper.appContext, ResourceIds.tweet_sent, Toast.LENGTH_SHORT).show();
                                            finish();
                                        }
                                    });
                                } catch (TwitterException e2) {
                                    hideProgress();
                                    // A rate limit is checked before a network cause, so each
                                    // failure shows at most one of these three messages.
                                    if (e2.exceededRateLimitation()) {
                                        showErrorMessage(ResourceIds.twitter_error_title, ResourceIds.twitter_rate_limit_message);
                                    } else if (e2.isCausedByNetworkIssue()) {
                                        showErrorMessage(ResourceIds.network_error_title, ResourceIds.network_error_message);
                                    } else if (e2.isErrorMessageAvailable()) {
                                        showAlert(BaseApplication.resources.getString(ResourceIds.twitter_error_title), e2.getErrorMessage());
                                    }
                                } catch (Exception e) {
                                    // Any other failure dismisses the dialog and shows a failure
                                    // toast. The activity stays open, so the user can try again.
                                    runOnUiThread(new Runnable() {

                                        public void run() {
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                            Toast.makeText(NavigationHelper.appContext, ResourceIds.tweet_failed, Toast.LENGTH_SHORT).show();
                                        }
                                    });

                                    if (BaseApplication.debugEnabled) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        }
                        );

                        th.start();

                    } else {
                        Thread th = new Thread(new Runnable() {
                            public void run() {

                                try {
                                    showProgress();
                                    // The photo field is passed in, so postPhoto sees the
                                    // activity's own bitmap and does not recycle it.
                                    postPhoto(prefs, photo);
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                            Toast.makeText(NavigationHelper.appContext, ResourceIds.tweet_sent, Toast.LENGTH_SHORT).show();
                                            finish();
                                        }
                                    });

                                } catch (TwitterException e) {
                                    // Reporting is skipped once another activity is current, so no
                                    // dialog opens on a screen the user has left.
                                    if (!(NavigationHelper.getCurrentActivity() instanceof TwitterActivity)) {
                                        return;
                                    }
                                    hideProgress();
                                    // A rate limit shows its message. A network cause then shows
                                    // the network error. A failure that is neither gets the
                                    // failure toast.
                                    if (e.exceededRateLimitation()) {
                                        showErrorMessage(ResourceIds.twitter_error_title, ResourceIds.twitter_rate_limit_message);
                                    }

                                    if (e.isCausedByNetworkIssue()) {
                                        showErrorMessage(ResourceIds.network_error_title, ResourceIds.network_error_message);
                                    } else if (!e.exceededRateLimitation()) {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                Toast.makeText(NavigationHelper.appContext, ResourceIds.tweet_failed, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }

                                } catch (Exception e) {
                                    if (!(NavigationHelper.getCurrentActivity() instanceof TwitterActivity)) {
                                        return;
                                    }
                                    runOnUiThread(new Runnable() {

                                        public void run() {
                                            if (!(NavigationHelper.getCurrentActivity() instanceof TwitterActivity)) {
                                                return;
                                            }
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                            Toast.makeText(NavigationHelper.appContext, ResourceIds.tweet_failed, Toast.LENGTH_SHORT).show();
                                        }
                                    });

                                    if (BaseApplication.debugEnabled) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        );

                        th.start();
                    }
                }
            }
        }
        );
        th.start();
    }


    /**
     * Builds a client from the saved tokens and reads the large photo size from the API
     * configuration. It downscales the bitmap to fit that size, keeping its aspect ratio, then
     * compresses it to JPEG and posts it with pictureDescription. Errors from the configuration
     * call or the upload propagate as TwitterException.
     */
    public void postPhoto(final SharedPreferences settings, final Bitmap photo) throws TwitterException {
        String token = settings.getString("oauth_token", "");
        String secret = settings.getString("oauth_token_secret", "");

        // Create the twitter access token from the credentials we got previously
        Configuration conf = new ConfigurationBuilder().build();
        AccessToken accessToken = new AccessToken(token, secret);
        Twitter twitter = new TwitterFactory(conf).getInstance();
        twitter.setOAuthConsumer(consumerKey, consumerSecret);
        twitter.setOAuthAccessToken(accessToken);
        int maxLargeWidth = twitter.getAPIConfiguration().getPhotoSizes()
                .get(MediaEntity.Size.LARGE).getWidth();
        int maxLargeHeight = twitter.getAPIConfiguration().getPhotoSizes()
                .get(MediaEntity.Size.LARGE).getHeight();

        Bitmap scaled = null;
        // Example: with a large size of 1024 by 2048 and a 2400 by 1200 photo, the ratios are
        // 0.4267 and 1.7067. The smaller one scales to about 1024 by 512, so both sides fit. A
        // photo within both bounds skips this and is sent at its own size.
        if (photo.getHeight() > maxLargeHeight || photo.getWidth() > maxLargeWidth) {


            int newWidth = photo.getWidth();
            int newHeight = photo.getHeight();

            float ratioMax = (float) maxLargeWidth / (float) newWidth;
            float ratioMin = (float) maxLargeHeight / (float) newHeight;

            float scaleFactor = Math.min(ratioMax, ratioMin);

            Matrix scaleMatrix = new Matrix();
            scaleMatrix.postScale(scaleFactor, scaleFactor);

            // Applies the matrix to the whole source rectangle with filtering, returning a new
            // bitmap and leaving the source unchanged.
            Bitmap scaledBitmap = Bitmap.createBitmap(photo, 0, 0, newWidth, newHeight, scaleMatrix, true);
            scaled = scaledBitmap;
        }

        // The upload is a JPEG at quality 100. A scaled copy is recycled right after; the caller's
        // photo is recycled only when it is not this activity's photo, which stays drawable.
        ByteArrayInputStream is;
        if (scaled != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            scaled.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            is = new ByteArrayInputStream(baos.toByteArray());
            scaled.recycle();
        } else {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            is = new ByteArrayInputStream(baos.toByteArray());
            if (photo != this.photo) {
                photo.recycle();
            }
        }
        // The intent extra wins and replaces any earlier value on each call. When it is absent the
        // value becomes null, and the two resource strings joined by a space are used.
        if (getIntent() != null) {
            pictureDescription = getIntent().getStringExtra("com.veldefen.share.PICTURE_DESCRIPTION");
        }
        if (pictureDescription == null) {
            pictureDescription = BaseApplication.resources.getString(ResourceIds.picture_description_prefix) + " " + BaseApplication.resources.getString(ResourceIds.picture_description_suffix);
        }
        final StatusUpdate status = new StatusUpdate(pictureDescription);

        // The media is attached as a named stream over the in-memory JPEG bytes.
        status.setMedia("chart", is);
        twitter.updateStatus(status);
    }

    /**
     * Same client setup as postPhoto, but it posts plain text; any failure propagates to the catch
     * blocks in sendTweet.
     */
    public void postStatus(SharedPreferences settings, String shareTxt) throws Exception {
        String token = settings.getString("oauth_token", "");
        String secret = settings.getString("oauth_token_secret", "");

        // Create the twitter access token from the credentials we got previously
        Configuration conf = new ConfigurationBuilder().build();
        AccessToken accessToken = new AccessToken(token, secret);
        Twitter twitter = new TwitterFactory(conf).getInstance();
        twitter.setOAuthConsumer(consumerKey, consumerSecret);
        twitter.setOAuthAccessToken(accessToken);

        twitter.updateStatus(shareTxt);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // don't show if we aren't logged in
        if (AppContext.getInstance().getLoginState() == -1) {
            // A login state of -1 redirects to the app's login screen. The return skips all setup,
            // so the views, dialog and gesture detector stay unset.
            startActivity(new Intent().setClass(this, getBaseApplication().getLoginClass()));
            finish();
            return;
        }

        consumerKey = BaseApplication.resources.getString(ResourceIds.twitter_consumer_key);
        consumerSecret = BaseApplication.resources.getString(ResourceIds.twitter_consumer_secret);
        BaseApplication.resources.getString(ResourceIds.twitter_title);

        prefs = UserSettingsStore.getTwitterSessionPreferences(this, AppContext.getInstance().getAccount().getUserId());
        // One-time wipe: the first run for this store drops the saved token pair and sets the
        // flag, so the user logs in once more. Later runs find the flag and keep the tokens.
        if (!prefs.contains("removed_twit_cred_once")) {
            prefs.edit().remove("oauth_token").remove("oauth_token_secret").putBoolean("removed_twit_cred_once", true).commit();
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds3.activity_twitter);
        Intent i = getIntent();
        String action = i.getAction();

        // extract the image to be shared
        if (action != null && action.equals("com.veldefen.share.PICTURE")) {
            // The picture is read through the content resolver from the EXTRA_STREAM URI. A
            // missing file leaves photo null and the screen falls back to text mode. The finally
            // block closes the stream whether or not decoding succeeded.
            try {
                photoStream = getContentResolver().openInputStream((Uri) i.getParcelableExtra(Intent.EXTRA_STREAM));
                photo = BitmapFactory.decodeStream(photoStream);
            } catch (FileNotFoundException e) {
                if (BaseApplication.debugEnabled) {
                    e.printStackTrace();
                }
            } finally {
                if (photoStream != null) {
                    try {
                        photoStream.close();
                    } catch (IOException e) {
                        if (BaseApplication.debugEnabled) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        // Receives every touch through onTouchEvent; a rightward fling closes the screen.
        gestureDetector = new GestureDetector(this, new FlingListener());

        progressDialog = new LoadingDialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setMessage(BaseApplication.resources.getString(ResourceIds.loading_message));

        findViewById(ViewIds.twitter_root).setBackgroundColor(NavigationHelper.getSettingsHolder().getConfiguredIconColor());
        captionView = (TextView) findViewById(ViewIds.twitter_caption);
        shareButton = (Button) findViewById(ViewIds.twitter_send);

        final WebView login = (WebView) findViewById(ViewIds.twitter_webview);
        final View progress = findViewById(ViewIds.twitter_progress);
        captionView.setTextColor(NavigationHelper.getSettingsHolder().getTextColor());

        final ImageView preview = (ImageView) findViewById(ViewIds.twitter_preview);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTweet(v);
            }
        });

        // The text may carry HTML markup, which Html.fromHtml renders into the caption.
        shareText = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        if (shareText == null) {
            shareText = "";
        }

        // maybe we just have a picture
        if (this.photo != null) {
            preview.setImageBitmap(photo);
            captionView.setVisibility(View.GONE);
        } else {
            preview.setVisibility(View.GONE);
        }

        headline = getIntent().getStringExtra("com.veldefen.share.HEADLINE");
        link = getIntent().getStringExtra("com.veldefen.share.LINK");

        sourceDescr = getIntent().getStringExtra("sourceDescr");
        // The caption is built from the headline only when both the source and headline extras
        // exist. A missing link becomes "", so prepareShare skips shortening. The background
        // thread later replaces the caption set below.
        if (sourceDescr != null && headline != null) {

            if (link == null) {
                link = "";
            }
            prepareShare(false);
        }

        captionView.setText(Html.fromHtml(shareText));

        showShareHint();

        try {
            // Each endpoint is a base taken from a system property, or a built-in default, plus
            // its path. A failure is only logged and leaves the provider unset.
            consumer = new CommonsHttpOAuthConsumer(consumerKey, consumerSecret);
            oauthProvider = new CommonsHttpOAuthProvider(
                    System.getProperty("acme.twitter.oauth.url", "https://api.twitter.com/oauth") + "/request_token",
                    System.getProperty("acme.twitter.oauth.url", "https://api.twitter.com/oauth") + "/access_token",
                    System.getProperty("acme.twitter.oauth.url", "https://api.twitter.com/oauth") + "/authorize");
        } catch (Exception e) {
            Log.e(logTag, "Error creating consumer / provider", e);
        }
    }


    /**
     * Posts to the UI thread and checks isShowing first, so it can be called from any thread and
     * repeated calls change nothing. hideProgress works the same way.
     */
    public final void showProgress() {
        runOnUiThread(new Runnable() {
            public void run() {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        });
    }

    public final void onAuthCancelled() {
    }

    public final void hideProgress() {
        runOnUiThread(new Runnable() {
            public void run() {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Opens a web dialog, fetches a request token off the UI thread, and loads the authorization
     * page. shouldOverrideUrlLoading then catches the redirect to the oauthflow-twitter scheme and
     * exchanges its verifier for an access token.
     */
    public final void startOAuthLogin() {

        // launch login dialog
        final WebViewDialog webDialog = new WebViewDialog(this, null);
        webDialog.setCallback(new WebViewDialog.Callback() {
            @Override
            public void onLoadResource(WebView view, String url) {
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Once the user has left this screen, every URL is swallowed without loading.
                if (!(NavigationHelper.getCurrentActivity() instanceof TwitterActivity)) {
                    return true;
                }
                Uri uri = Uri.parse(url);
                // A denied parameter means the user refused access, so a toast is shown and the
                // activity finishes.
                if (uri.getQueryParameter("denied") != null) {
                    Toast.makeText(NavigationHelper.appContext, ResourceIds.twitter_access_denied, Toast.LENGTH_LONG).show();
                    finish();
                    return true;
                }

                // The scheme matches the callback passed to retrieveRequestToken below. The
                // exchange runs on a worker thread because it does network I/O.
                if (uri != null && uri.getScheme().equals("oauthflow-twitter")) {
                    final String verifier = uri.getQueryParameter("oauth_verifier");
                    if (verifier != null) {

                        Thread th = new Thread(new Runnable() {
                            public void run() {


                                try {
                                    // Fills the consumer's token and secret from the access token
                                    // reply. Saving them makes hasSavedCredentials return true, so
                                    // the sendTweet call below goes on to post.
                                    oauthProvider.retrieveAccessToken(consumer, verifier);
                                    // save the access credentials to shared prefs.
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString("oauth_token", consumer.getToken());
                                    editor.putString("oauth_token_secret", consumer.getTokenSecret());
                                    editor.commit();
                                    sendTweet(null);
                                } catch (OAuthMessageSignerException e) {
                                    onAuthCancelled();
                                    if (BaseApplication.debugEnabled) {
                                        e.printStackTrace();
                                    }
                                } catch (OAuthNotAuthorizedException e) {
                                    onAuthCancelled();
                                    if (BaseApplication.debugEnabled) {
                                        e.printStackTrace();
                                    }
                                } catch (OAuthExpectationFailedException e) {
                                    onAuthCancelled();
                                    if (BaseApplication.debugEnabled) {
                                        e.printStackTrace();
                                    }
                                } catch (OAuthCommunicationException e) {
                                    onAuthCancelled();
                                    showErrorMessage(ResourceIds.network_error_title, ResourceIds.network_error_message);
                                    if (BaseApplication.debugEnabled) {
                                        e.printStackTrace();
                                    }
                                }
                                // Runs after both success and failure. It closes the login dialog
                                // and, for a text share whose link is still unshortened, rebuilds
                                // the caption without posting.
                                onAuthCancelled();
                                if (webDialog != null && webDialog.isShowing()) {
                                    webDialog.dismiss();
                                }
                                try {
                                    if (!linkShortened && photo == null && link != null) {
                                        prepareShare(false);

                                    }
                                } catch (Exception e) {
                                    Toast.makeText(NavigationHelper.appContext, ResourceIds.tweet_failed, Toast.LENGTH_SHORT).show();

                                    if (BaseApplication.debugEnabled) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        th.start();
                        // Returning true keeps the WebView from loading the callback URL. The
                        // false below lets ordinary login pages load inside the dialog.
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!(NavigationHelper.getCurrentActivity() instanceof TwitterActivity)) {
                    return;
                }
                // Hides the progress shown while the request token was being fetched.
                hideProgress();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (!(NavigationHelper.getCurrentActivity() instanceof TwitterActivity)) {
                }
            }

            @Override
            public void onClosed() {

            }
        });
        webDialog.show();
        // retrieveRequestToken stores the request token in consumer and returns the authorization
        // URL. Any of the four caught failures leaves authUrl empty.
        Thread th = new Thread(new Runnable() {
            public void run() {
                if (!(NavigationHelper.getCurrentActivity() instanceof TwitterActivity)) {
                    return;
                }
                showProgress();
                String authUrl = "";
                try {
                    authUrl = oauthProvider.retrieveRequestToken(consumer, "oauthflow-twitter://callback");
                } catch (OAuthMessageSignerException e) {
                    hideProgress();
                    onAuthCancelled();
                    if (BaseApplication.debugEnabled) {
                        e.printStackTrace();
                    }
                } catch (OAuthNotAuthorizedException e) {
                    hideProgress();
                    onAuthCancelled();
                    if (BaseApplication.debugEnabled) {
                        e.printStackTrace();
                    }
                } catch (OAuthExpectationFailedException e) {
                    hideProgress();
                    onAuthCancelled();
                    if (BaseApplication.debugEnabled) {
                        e.printStackTrace();
                    }
                } catch (OAuthCommunicationException e) {
                    hideProgress();
                    onAuthCancelled();
                    showErrorMessage(ResourceIds.network_error_title, ResourceIds.network_error_message);
                    if (BaseApplication.debugEnabled) {
                        e.printStackTrace();
                    }
                }
                // authUrl stays empty when the request token call failed, and then the dialog is
                // closed instead.
                if (!"".equals(authUrl) && authUrl != null) {
                    webDialog.loadUrl(authUrl);
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (webDialog.isShowing()) {
                                webDialog.dismiss();
                            }
                            Toast.makeText(NavigationHelper.appContext, ResourceIds.tweet_failed, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
        th.start();
    }


    /**
     * Sends a POST with a JSON body holding the long URL to an endpoint taken from a system
     * property or a default. It reads the reply line by line and takes the first line containing
     * "id", cut from index 8 to two characters before its end. For example, a 40-character line
     * yields characters 8 through 37. It returns "" when no line matches, and connection errors
     * propagate to prepareShare.
     */
    public String shortenUrl(String longUrl) throws MalformedURLException, IOException {
        String shortUrl = "";
        URL url = new URL(System.getProperty("acme.shortener.url", "https://www.googleapis.com/urlshortener/v1/url?"));
        URLConnection connection = url.openConnection();

        // Enabling output makes the connection send a request body, which for HTTP turns it into a
        // POST.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        OutputStreamWriter wr = new OutputStreamWriter(connection.getOutputStream());
        BufferedReader rd = null;
        try {
            // JSONObject.quote wraps the URL in quotes and escapes it, so the body stays valid
            // JSON.
            wr.write("{\"longUrl\":" + JSONObject.quote(longUrl) + "}");
            wr.flush();

            rd = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;

            while ((line = rd.readLine()) != null) {
                if (line.indexOf("id") > -1) {
                    shortUrl = line.substring(8, (line.length() - 2));
                    break;
                }
            }
        } finally {
            // The nested finally closes the reader even when closing the writer throws.
            try {
                wr.close();
            } finally {
                if (rd != null) {
                    rd.close();
                }
            }
        }
        return shortUrl;
    }

    /**
     * Builds "(source) headline", a newline and the link. When that exceeds 140 characters, the
     * headline is cut by the overflow plus 3 and given "...". For example, 150 characters gives a
     * cut of 13 and an added 3, for 140. The trimmed headline is stored back, so later calls start
     * from it. The caption is set on the UI thread because callers run on workers.
     */
    public final void updateCaption(String linkTxt) {
        shareText = "(" + sourceDescr + ") " + Html.fromHtml(headline) + "\n" + (linkTxt != null ? linkTxt : "");
        // shorten the headline so the tweet stays within 140 characters
        if (shareText.length() > 140) {
            int diff = shareText.length() - 140;
            diff = diff + 3;
            this.headline = headline.substring(0, headline.length() - diff) + "...";
            shareText = "(" + sourceDescr + ") " + Html.fromHtml(headline) + "\n" + (linkTxt != null ? linkTxt : "");
        }

        runOnUiThread(new Runnable() {
            public void run() {
                captionView.setText(Html.fromHtml(shareText));
            }
        });
    }

    /**
     * Returns the intent's source extra when sourceView exists and has text, otherwise
     * pictureDescription, and "" when that is null.
     */
    public String getShareSource() {
        if (sourceView != null && sourceView.getText() != null) {
            return getIntent().getStringExtra("source");
        } else if (pictureDescription != null) {
            return pictureDescription;
        }
        return "";
    }

    @Override
    public void goUp(View clickedView) {
        finish();
    }

    @Override
    public void onDestroy() {
        // Recycled only here because the preview draws this bitmap for the whole life of the
        // screen.
        if (photo != null) {
            photo.recycle();
        }
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the gesture detector, whose result tells whether the event was
        // consumed.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Resource ids are resolved to strings on the UI thread. Nothing is shown once another
     * activity is current, which keeps dialogs off a screen that is gone.
     */
    public final void showErrorMessage(final int title, final int message) {

        runOnUiThread(new Runnable() {
            public void run() {
                if (!(NavigationHelper.getCurrentActivity() instanceof TwitterActivity)) {
                    return;
                }
                AppUtils.showDialogOrMessage(TwitterActivity.this, BaseApplication.resources.getString(title), BaseApplication.resources.getString(message));

            }
        });

    }

    public final void showAlert(final String title, final String message) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (!(NavigationHelper.getCurrentActivity() instanceof TwitterActivity)) {
                    return;
                }

                AppUtils.showDialogOrMessage(TwitterActivity.this, title, message);
            }
        });
    }

    /**
     * Rejects flings with too much vertical drift before checking direction. Only a left-to-right
     * fling closes the screen: for example, from x 50 to x 200 at 300 pixels per second is 150
     * pixels of travel, which passes both thresholds.
     */
    public class FlingListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                if (Math.abs(e1.getY() - e2.getY()) > maxVerticalDrift)
                    return false;
                // right to left swipe
                if (e1.getX() - e2.getX() > minSwipeDistance && Math.abs(velocityX) > minSwipeVelocity) {
                    return false;
                }  // left to right swipe
                else if (e2.getX() - e1.getX() > minSwipeDistance && Math.abs(velocityX) > minSwipeVelocity) {
                    finish();
                    return true;
                }
            } catch (Throwable t) {
            }
            return false;
        }
    }
}
