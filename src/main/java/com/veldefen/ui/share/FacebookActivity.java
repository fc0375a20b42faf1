/*
 * Lets the user share either text or a decoded picture to their own Facebook wall or a friend's,
 * through Graph API paths prefixed with the chosen friend's id. onCreate builds the session and
 * request runner, restores a saved session for the current user, fills the screen from the intent
 * extras and requests the profile. The share button either posts or, without a valid session,
 * starts authorization. Every request reports to the one RequestListener, which tells requests
 * apart by the type of the state object passed with them. The authorizing flag, shared with
 * LoginListener and handleResponse, keeps a second authorization from starting while one runs.
 */
package com.veldefen.ui.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldefen.api.share.facebook.DialogError;
import com.veldefen.api.share.facebook.FacebookError;
import com.veldefen.api.share.facebook.Friend;
import com.veldefen.ui.BaseActivity;
import com.veldefen.ui.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.FacebookErrorCode;
import unnamed.FacebookLog;
import unnamed.FacebookRequestRunner;
import unnamed.FacebookSession;
import unnamed.FacebookSessionUtils;
import unnamed.FriendAdapter;
import unnamed.LayoutIds3;
import unnamed.LoadingDialog;
import unnamed.MenuItem2;
import unnamed.NavigationHelper;
import unnamed.ResourceIds;
import unnamed.ViewIds;

public class FacebookActivity extends BaseActivity {

	public GestureDetector gestureDetector;
	/**
	 * Fling thresholds used by SwipeListener, compared against MotionEvent coordinates and
	 * GestureDetector velocities.
	 */
	public int swipeMinDistance = 100;
	public int swipeMaxOffPath = 250;
	public int swipeThresholdVelocity = 200;
	
	/**
	 * Created in onCreate; the runner sends every Graph request with this session's token.
	 */
	public FacebookSession session;
	public FacebookRequestRunner requestRunner;
	/**
	 * One listener for all requests; the state object given with each request says how its
	 * response is handled.
	 */
	public RequestListener requestListener;
	public LoginListener loginListener;
	/**
	 * Kept equal to the shown share text by the TextWatcher set up in onCreate; posted to the feed
	 * when no picture is shared.
	 */
	public String shareText;
	public Button connectButton;
	public TextView shareTextView;
	public LoadingDialog loadingDialog;
	public FriendAdapter friendAdapter;
	/**
	 * Non-null only when a picture share was decoded; it switches title, hint, layout and share
	 * action to the photo case, and is recycled in onDestroy.
	 */
	public Bitmap chartBitmap;
	public Button friendButton;
	/**
	 * Target of posts; its id is the first path segment, starting as the placeholder entry with id
	 * "me".
	 */
	public Friend selectedFriend;
	public EditText descriptionEdit;
	/**
	 * Set by login and loginWithOauth, cleared by LoginListener callbacks; handleResponse starts
	 * no new authorization while it is true.
	 */
	public boolean authorizing = false;
	/**
	 * Replaced in onCreate by the fbkey resource before the session is built.
	 */
	public static String appId = "YOUR_FACEBOOK_APP_ID";

	public static final String[] PERMISSIONS = new String[] { "publish_stream" };

	/**
	 * An empty list, so the action bar gets a title and no menu items.
	 */
	public final List<MenuItem2> getMenuItems() {
		return new ArrayList<MenuItem2>(0);
	}

	public final Context getContext() {
		return this;
	}

	/**
	 * Sleeps on the calling thread before sending, for sleep milliseconds; an interrupt only ends
	 * the wait early and the comment is still posted to "<object_id>/comments".
	 */
	public final void postComment(final String message,
			final String object_id,
			final int sleep) {
		showProgress();
		Bundle params3 = new Bundle();
		if (sleep > 0) {
			try {
				Thread.sleep(sleep);
			} catch (InterruptedException e) {
				if (BaseApplication.debugEnabled)
					e.printStackTrace();
			}

		}

		params3.putString("message", message);
		requestRunner.request(
				object_id + "/comments",
				params3,
				"POST",
				requestListener,
				new CommentRequest());
	}

	/**
	 * Clears the token first so authorize asks again for PERMISSIONS; the outcome arrives in
	 * loginListener.
	 */
	public final void login() {
		authorizing = true;
		session.setAccessToken(null);
		session.authorize(this,
				PERMISSIONS,
				-1,
				loginListener);
	}

	/**
	 * Posted to the UI thread because request callbacks call it; dismissing only when showing
	 * makes repeated calls harmless.
	 */
	public final void hideProgress() {
		runOnUiThread(new Runnable() {

			public void run() {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		});

	}

	/**
	 * Returns the "source" extra (possibly null) while the share text view holds text, otherwise
	 * the picture description extra, otherwise an empty string.
	 */
	public String getSourceDescription() {
		TextView view = shareTextView;
		if (view != null && view.getText() != null && shareTextView.getText().length() > 0) {
			return getIntent().getStringExtra("source");
		}
		if (getIntent().getStringExtra("com.veldefen.share.PICTURE_DESCRIPTION") != null) {
			return getIntent().getStringExtra("com.veldefen.share.PICTURE_DESCRIPTION");
		}
		return "";
	}

	/**
	 * Unlike login, keeps the current token and asks the session for an OAuth authorization.
	 */
	public final void loginWithOauth() {

		authorizing = true;
		session.authorizeOauth(this,
				"oauth",
				new Bundle(),
				loginListener);

	}

	public final void showProgress() {
		runOnUiThread(new Runnable() {

			public void run() {
				if (!loadingDialog.isShowing()) {
					loadingDialog.show();
				}
			}
		});
	}

	public final void showToast(String txt) {
		Toast toast = Toast.makeText(getApplicationContext(), txt,
				Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * GET "me"; the response handler renames the placeholder "me" friend entry to the real profile
	 * name.
	 */
	public void requestProfile() {

		Bundle params1 = new Bundle();
		requestRunner.request("me", params1, "GET", requestListener,
				new ProfileRequest());
	}

	/**
	 * Uses the photo title when chartBitmap was decoded, the text title otherwise.
	 */
	public final void setupActionBar() {
		boolean isPhoto = chartBitmap == null ? false : true;
		int strId = !isPhoto ? ResourceIds.share_text_title
				: ResourceIds.share_photo_title;
		setActionBarTitleAndItems(getMenuItems(), 14,
				getString(strId));
	}

	/**
	 * POSTs to "<target id>/feed", e.g. "me/feed" for the default target, with an actions object
	 * holding a name and a link; if building that JSON throws, actions is left out and the rest is
	 * still sent.
	 */
	public void postToFeed(String message) {
		showProgress();
		Bundle params2 = new Bundle();
		try {
			params2.putString("actions",
					new JSONStringer().object().key("name").value(
							BaseApplication.resources
							.getString(ResourceIds.view_chart_on_veldefen))
							.key("link").value(
								BaseApplication.resources
								.getString(
										ResourceIds.share_veldefen_page))
										.endObject().toString());
		} catch (JSONException e) {
			if (BaseApplication.debugEnabled)
				e.printStackTrace();
		}
		// The typed description is not part of this post; onComplete adds it afterwards as a
		// comment on the new post.
		params2.putString("message", message);
		params2.putString("description", "topic share");
		params2.putString("action", "");
		requestRunner.request(selectedFriend.id + "/feed", params2, "POST", requestListener,
				new FeedRequest());

	}

	// what 0 shows the message as a toast; what 1 restarts authorization
	// (dialog 0: OAuth, dialog 1: login) unless one is already running.
	public final void handleResponse(final int what,
			final String message,
			final int dialog) {
		if (what == 0) {
			// Posted to the UI handler because this is called from request callbacks.
			BaseApplication.uiHandler.post(new Runnable() {

				public void run() {

					showToast(message);
				}
			});
		} else if (what == 1) {
			if (dialog == 0) {
				BaseApplication.uiHandler.post(new Runnable() {

					public void run() {
						// Checked when the runnable runs, so a burst of auth errors starts one
						// authorization, and only while a FacebookActivity is the current screen.
						if (!authorizing) {
							if (NavigationHelper
									.getCurrentActivity() instanceof FacebookActivity) {
								loginWithOauth();
							}
						}
					}
				});
			} else if (dialog == 1) {
				BaseApplication.uiHandler.post(new Runnable() {

					public void run() {
						if (!authorizing) {
							if (NavigationHelper
									.getCurrentActivity() instanceof FacebookActivity) {
								login();

							}
						}
					}
				});
			}
		}
	}

	/**
	 * Same request as requestFriends(false): the list is refreshed but no chooser opens.
	 */
	public void loadFriends(View v) {

		loadingDialog.show();

		Bundle params3 = new Bundle();
		requestRunner.request("me/friends", params3, "GET", requestListener,
				new FriendsRequest());
	}

	public void requestFriends(boolean openContactChooser) {

		loadingDialog.show();

		Bundle params3 = new Bundle();
		FriendsRequest friendsRequest = new FriendsRequest();
		// The flag travels in the state object so the response handler knows to open the chooser
		// once the list is in.
		friendsRequest.openContactChooser = openContactChooser;

		requestRunner.request("me/friends", params3, "GET", requestListener,
				friendsRequest);
	}

	public void onShareClick(View v) {
		// Without a valid session this only starts login; the user has to press share again after
		// it succeeds.
		if (session.isSessionValid()) {
			if (chartBitmap != null) {

				sharePhoto(chartBitmap);
			} else {
				postToFeed(shareText);
			}
		} else {
			login();
		}
	}

	public void openContactChooser() {
		Intent intent = new Intent();
		Context context = getContext();
		intent.setClass(context, ContactChooseActivity.class);
		// Request code 112 is the one onActivityResult checks for.
		startActivityForResult(intent, 112);
	}

	public final void sharePhoto(Bitmap image) {

		showProgress();

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// JPEG at quality 100 into memory; the bytes go up as the "picture" parameter to "<target
		// id>/photos".
		image.compress(Bitmap.CompressFormat.JPEG,
				100,
				baos);
		Bundle params1 = new Bundle();
		try {
			params1.putString("actions",
					new JSONStringer().object().key("name").value(
							BaseApplication.resources
							.getString(ResourceIds.view_chart_on_veldefen))
							.key("link").value(
								BaseApplication.resources
								.getString(
										ResourceIds.share_veldefen_page))
										.endObject().toString());
		} catch (JSONException e) {
			if (BaseApplication.debugEnabled)
				e.printStackTrace();
		}
		if (descriptionEdit.getText() != null) {
			// The message is the typed description, then a newline and the picture description
			// extra when that extra is present.
			params1.putString("message", descriptionEdit.getText()
					.toString()
					+ (getIntent().getStringExtra("com.veldefen.share.PICTURE_DESCRIPTION") != null
					? "\n" + getIntent().getStringExtra(
							"com.veldefen.share.PICTURE_DESCRIPTION") : ""));

		} else {
			// Without typed text the message is the picture description extra alone, which may be
			// null.
			params1.putString("message",
					getIntent().getStringExtra("com.veldefen.share.PICTURE_DESCRIPTION"));
		}

		params1.putByteArray("picture", baos.toByteArray());
		requestRunner.request(selectedFriend.id + "/photos", params1, "POST", requestListener,
				new PhotoRequest());
	}

	@Override
	public void goUp(View v) {
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful chooser result carrying a Friend changes the target; cancel or a
		// missing extra keeps the current one.
		if (requestCode == 112) {

			if (resultCode == RESULT_OK) {
				Friend friend = (Friend) data.getSerializableExtra("com.veldefen.share.CONTACT_ID");
				if (friend != null) {
					selectedFriend = friend;
					// The button label comes from the to_argument format string filled with the
					// friend's text.
					friendButton.setText(BaseApplication.resources.getString(ResourceIds.to_argument,
							friend.toString()));
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A login state of -1 sends the user to the login screen; returning at once keeps the
		// rest, which reads the current user's name, from running.
		if(AppContext.getInstance().getLoginState() == -1) {
			startActivity(new Intent().setClass(this, getBaseApplication().getLoginClass()));
			finish();
			return;
		}

		appId = BaseApplication.resources.getString(ResourceIds.fbkey);
		session = new FacebookSession(appId);
		requestRunner = new FacebookRequestRunner(session);
		requestListener = new RequestListener();
		loginListener = new LoginListener();
		// The restored session is keyed by the app user's username, matching saveSession in
		// LoginListener.
		FacebookSessionUtils.restoreSession(session,
				this,
				AppContext.getInstance().getUser().getUsername());
		// LogCallback prints log messages in debug builds; completion is ignored.
		FacebookLog.addMessageListener(new LogCallback());
		FacebookLog.addCompletionListener(new LogCallback());

		String action = getIntent().getAction();
		// For picture shares the chart is read from the picture the share hands on. If the
		// file is missing or cannot be decoded, chartBitmap stays null and the screen, title and
		// share action fall back to text.
		if ((action != null) && (action.equals("com.veldefen.share.PICTURE"))) {

			try {
				InputStream cs = getContentResolver().openInputStream((android.net.Uri) getIntent().getParcelableExtra(Intent.EXTRA_STREAM));
				try {
					chartBitmap = BitmapFactory.decodeStream(cs);
				} finally {
					if (cs != null) {
						cs.close();
					}
				}
			} catch (FileNotFoundException e) {
				if (BaseApplication.debugEnabled) {
					e.printStackTrace();
				}

			} catch (IOException e) {
				if (BaseApplication.debugEnabled) {
					e.printStackTrace();
				}
			}

		}

		setContentView(LayoutIds3.fb_share);
		descriptionEdit = (EditText) findViewById(ViewIds.photo_description);

		loadingDialog = new LoadingDialog(this);

		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadingDialog.setMessage(BaseApplication.resources
				.getString(ResourceIds.please_wait));

		findViewById(ViewIds.buttons).setBackgroundColor(
				NavigationHelper.getSettingsHolder().getConfiguredIconColor());
		shareTextView = (TextView) findViewById(ViewIds.text);
		connectButton = (Button) findViewById(ViewIds.fb_connect);
		shareTextView.setTextColor(NavigationHelper.getSettingsHolder().getTextColor());
		ImageView image = (ImageView) findViewById(ViewIds.image);
		friendButton = (Button) findViewById(ViewIds.friend);
		// Stays disabled until a friends response fills the adapter.
		friendButton.setEnabled(false);

		friendButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Fewer than two entries means only the own entry is listed, so the friends are
				// fetched and the chooser opens when they arrive.
				if (friendAdapter.getFriendCount() < 2) {
					requestFriends(true);
				}
				else {
					openContactChooser();
				}
			}
		});

		gestureDetector = new GestureDetector(this,
				new SwipeListener());

		if (chartBitmap != null) {
			image.setImageBitmap(chartBitmap);
			shareTextView.setVisibility(View.GONE);
			descriptionEdit.setHint(ResourceIds.enter_picture_description);
		}
		else {
			descriptionEdit.setHint(ResourceIds.enter_share_description);
			image.setVisibility(View.GONE);
		}
		friendAdapter = new FriendAdapter(this, android.R.layout.simple_list_item_1,
				new ArrayList<Friend>());
		
		// Placeholder own entry with id "me", so paths read "me/feed" or "me/photos" until another
		// friend is picked.
		Friend me = new Friend(BaseApplication.resources.getString(ResourceIds.me), "me");
		friendAdapter.add(me);
		selectedFriend = me;
		connectButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				onShareClick(v);
			}
		});
		// Also fires for the setText below, so shareText starts as the plain text of the built
		// message.
		shareTextView.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
				shareText = s.toString();
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			public void onTextChanged(CharSequence s, int start, int before, int count) {}
		});
		String text = getIntent().getStringExtra(Intent.EXTRA_TEXT);
		if (text == null) {
			text = "";
		}
		String headline = getIntent().getStringExtra("com.veldefen.share.HEADLINE");

		String source = getIntent().getStringExtra("sourceDescr");
		String sourceTimestamp = getIntent().getStringExtra("timestamp");
		// Strips the markup from the shared text so only plain text is embedded in the headline
		// layout.
		Spanned text2 = Html.fromHtml(text);
		final String message;
		// With both a headline H and source S the message is "H", two breaks, the localized "on"
		// word, " S", two breaks, then the plain text; otherwise the raw text is shown as HTML.
		if (headline != null && source!= null) {
			message = headline + "<br> <br>" +
					BaseApplication.resources.getString(ResourceIds.on) + " " + source + " <br> <br>" +
					text2.toString();
		}
		else {
			message = text;
		}
		shareTextView.setText(Html.fromHtml(message));
		// Uses the restored session; if the reply is an authorization error, onFacebookError
		// starts login.
		requestProfile();
		setupActionBar();
	}

	@Override
	public void onDestroy() {
		if(chartBitmap != null) {
			// Frees the decoded picture's pixels when the screen goes away.
			chartBitmap.recycle();
		}
		super.onDestroy();
	};
	@Override
	public boolean onTouchEvent(MotionEvent me) {
		// Every touch goes to the gesture detector, so a left-to-right fling closes the screen.
		return gestureDetector.onTouchEvent(me);
	}

	/**
	 * State markers passed with requests; onComplete and onFacebookError look only at their type,
	 * and FriendsRequest also carries the chooser flag.
	 */
	public class FeedRequest {}

	public class PhotoRequest {}

	public class ProfileRequest {}

	public class FriendsRequest {

		public boolean openContactChooser;
	}

	public class CommentRequest {}

	/**
	 * Receives the result of login and loginWithOauth; every callback except an early return in
	 * onSuccess clears authorizing.
	 */
	public final class LoginListener implements FacebookSession.AuthListener {

		public LoginListener() {}

		@Override
		public void onCancel() {
			authorizing = false;
			hideProgress();
			FacebookLog.log("Action Canceled");
		}

		@Override
		public void onError(DialogError e) {
			authorizing = false;
			hideProgress();
			runOnUiThread(new Runnable() {

				public void run() {
					if (NavigationHelper
							.getCurrentActivity() instanceof FacebookActivity) {
						AppUtils.showDialogOrMessage(FacebookActivity.this,
								BaseApplication.resources
										.getString(ResourceIds.communication_error),
								e.getMessage());
					}
				}
			});
			FacebookLog.log(e.getMessage());
		}

		@Override
		public void onSuccess(Bundle values) {
			hideProgress();

			// If the user has already left for another screen, the token is not stored and nothing
			// more is requested.
			if (!(NavigationHelper
					.getCurrentActivity() instanceof FacebookActivity)) {
				return;
			}
			authorizing = false;
			// Token and expiry come from the result bundle and are saved under the username so the
			// next onCreate can restore them.
			session.setAccessToken(values.getString("access_token"));
			session.setExpiresIn(values.getString("expires_in"));

			FacebookSessionUtils.saveSession(session, getContext(),
					AppContext.getInstance().getUser().getUsername()
					);

			CookieSyncManager.createInstance(getContext());
			CookieSyncManager.getInstance().sync();

			// Loads the real profile name and the friend list now that a token exists.
			requestProfile();
			loadFriends(null);
			FacebookLog.complete();
		}

		@Override
		public void onFacebookError(FacebookError error) {
			authorizing = false;
			hideProgress();
			FacebookLog.log(error.getMessage());
		}
	}

	public class LogCallback implements FacebookLog.MessageListener,
	FacebookLog.CompletionListener {

		public LogCallback() {}

		@Override
		public void onMessage(String message) {
			if (BaseApplication.debugEnabled)
				System.err.println(message);
		}

		@Override
		public void onCompleted() {}
	}

	public class RequestListener implements FacebookRequestRunner.RequestListener {

		public RequestListener() {}

		@Override
		public void onComplete(String response, Object state) {
			hideProgress();
			if (response == null || response.equals("")|| response.equals("false")) {
				handleResponse(0, "Blank response.", -1);
				return;
			}

			// A feed post with a typed description is followed by a comment holding that
			// description before the screen closes.
			if (state instanceof FeedRequest) {
				if (!isFinishing()) {
					if (descriptionEdit.getText() != null
							&& descriptionEdit.getText().length() > 0) {
						try {
							// For a reply {"id":"12_34"} the description is posted to
							// "12_34/comments" after a 500 ms pause; if the id can't be read, no
							// comment is posted and the screen stays open.
							String post_id = new JSONObject(response).getString("id");
							
							postComment(
									descriptionEdit.getText()
											.toString(),
									post_id, 500);


						} catch (JSONException e) {
							if (BaseApplication.debugEnabled)
								e.printStackTrace();
						}
					}
					else {
						handleResponse(0, BaseApplication.resources
								.getString(ResourceIds.successfully_shared),
								-1);
						finish();
					}
				}
			}

			if (state instanceof CommentRequest) {
				if (!isFinishing()) {

					handleResponse(0, BaseApplication.resources
							.getString(ResourceIds.successfully_shared),
							-1);
					finish();
				}
			}

			// The photo upload carries the description in its message, so success closes the
			// screen at once.
			if (state instanceof PhotoRequest) {
				if (!isFinishing()) {

					handleResponse(0, BaseApplication.resources
							.getString(ResourceIds.successfully_shared_photo),
							-1);
					finish();
				}
			}

			// The returned id is not used; the new entry keeps id "me" so later paths stay
			// "me/...".
			if (state instanceof ProfileRequest) {
				runOnUiThread(new Runnable() {

					public void run() {
						if (!(NavigationHelper
								.getCurrentActivity() instanceof FacebookActivity)) {
							return;
						}
						try {
							JSONObject jObject = new JSONObject(response);
							if (jObject.has("name") &&
									jObject.has("id")) {
								String name = jObject.getString("name");
								String id = jObject.getString("id");
								Friend me = new Friend(name, "me");
								for (Friend friend : friendAdapter.friends) {
									if (friend.id.equals("me")) {
										// If the placeholder was the target, the target and the
										// button label move to the renamed entry.
										if (selectedFriend.id.equals(friend.id)) {
											selectedFriend = me;
											friendButton.setText(
													BaseApplication.resources.getString(
															ResourceIds.to_argument,
															selectedFriend.name));
										}
										friendAdapter.remove(friend);
										friendAdapter.add(me);
										friendAdapter.refreshSections();
										// Stops right after the list is changed, so iteration does
										// not go on over the modified list.
										break;
									}
								}
							}

						} catch (JSONException e) {
							if (BaseApplication.debugEnabled)
								e.printStackTrace();
						}
					}
				});
				return;
			}
			// Rebuilds the list with the current target first, then one entry per JSON object in
			// "data"; other element types are skipped.
			if (state instanceof FriendsRequest) {
				try {
					JSONObject jObject = new JSONObject(response);
					if (jObject.has("data")) {
						JSONArray friends = jObject.getJSONArray("data");

						final int length = friends.length();

						runOnUiThread(new Runnable() {

							public void run() {
								if (!(NavigationHelper
										.getCurrentActivity() instanceof FacebookActivity)) {
									return;
								}
								try {
									friendAdapter.clear();
									friendAdapter.add(selectedFriend);
									for (int i = 0; i < length; i++) {
										if (friends.get(i) instanceof JSONObject) {
											friendAdapter.add(new Friend(
													friends.getJSONObject(i)));
										}

									}
									// with the friends listed the user can choose whom to post to
									friendButton.setEnabled(true);
								} catch (JSONException e) {
									if (BaseApplication.debugEnabled)
										e.printStackTrace();
								}

							}
						});

						// Opens the chooser only for requests made with requestFriends(true).
						if (((FriendsRequest) state).openContactChooser) {
							openContactChooser();
						}
						return;
					}
					return;
				} catch (JSONException e) {
					if (BaseApplication.debugEnabled)
						e.printStackTrace();
				}
				return;
			}

		}

		@Override
		public void onMalformedURLException(MalformedURLException e, Object state) {
			hideProgress();
			if (BaseApplication.debugEnabled)
				e.printStackTrace();
		}

		@Override
		public void onIOException(IOException e, Object state) {
			hideProgress();
			if (BaseApplication.debugEnabled)
				e.printStackTrace();
		}

		@Override
		public void onFileNotFoundException(FileNotFoundException e,
				Object state) {
			hideProgress();
			if (BaseApplication.debugEnabled)
				e.printStackTrace();
			runOnUiThread(new Runnable() {

				public void run() {
					if (NavigationHelper
							.getCurrentActivity() instanceof FacebookActivity) {
						AppUtils.showDialogOrMessage(FacebookActivity.this,
								BaseApplication.resources
										.getString(ResourceIds.file_not_found_error),
								BaseApplication.resources
										.getString(ResourceIds.file_send_error));
					}
				}
			});
		}

		@Override
		public void onFacebookError(FacebookError error,
				Object state) {
			hideProgress();
			if (BaseApplication.debugEnabled) {
				error.printStackTrace();
				System.err.println(error.getErrorCode() + " " +
						error.getErrorType());
			}
			// Both authorization codes and the reauthorization code lead to login, the OAuth code
			// to loginWithOauth, the two sharing-option codes to their own toasts, and anything
			// else to a generic feed failure toast or an error dialog.
			if (error.getErrorCode() == FacebookErrorCode.AUTHORIZATION_REQUIRED) {
				handleResponse(1, "", 1);
			}
			else if (error.getErrorCode() == FacebookErrorCode.OAUTH_REQUIRED) {
				handleResponse(1, "", 0);
			}
			else if (error.getErrorCode() == FacebookErrorCode.FAILED_SHARING_OPTION_1) {
				handleResponse(0, BaseApplication.resources
						.getString(ResourceIds.failed_sharing_option_1),
						-1);
			}

			else if (error.getErrorCode() == FacebookErrorCode.FAILED_SHARING_OPTION_2) {

				handleResponse(0, BaseApplication.resources
						.getString(ResourceIds.failed_sharing_option_2),
						-1);
			}

			else if (error.getErrorCode() == FacebookErrorCode.REAUTHORIZATION_REQUIRED) {

				handleResponse(1, "", 1);

			}
			else {
				// Failed feed posts get a short toast; any other request shows the error message
				// in a dialog.
				if (state instanceof FeedRequest) {

					handleResponse(0, BaseApplication.resources
							.getString(ResourceIds.failed_sharing),
							-1);
				}
				else {
					runOnUiThread(new Runnable() {

						public void run() {
							if (NavigationHelper
									.getCurrentActivity() instanceof FacebookActivity) {
								AppUtils.showDialogOrMessage(FacebookActivity.this,
										BaseApplication.resources
												.getString(ResourceIds.communication_error),
										new FacebookError(error.getMessage(),
												error.getErrorType(),
												error.getErrorCode()).getMessage());
							}

						}
					});
				}
			}
		}

		@Override
		public void onJsonException(JSONException e, Object state) {
			hideProgress();
			if (BaseApplication.debugEnabled)
				e.printStackTrace();
		}
	}

	public class SwipeListener extends GestureDetector.SimpleOnGestureListener {

		public SwipeListener() {}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {
				// Flings drifting more than swipeMaxOffPath vertically are ignored. For example,
				// from x 50 to x 200 with 30 vertical drift and speed 400, both limits pass and
				// the screen closes.
				if (Math.abs(e1.getY() - e2.getY()) > swipeMaxOffPath) {
					return false;
				}
				// Right-to-left flings are deliberately left unhandled.
				if (e1.getX() - e2.getX() > swipeMinDistance &&
						Math.abs(velocityX) > swipeThresholdVelocity) {
					return false;
				}
				else if (e2.getX() - e1.getX() > swipeMinDistance &&
						Math.abs(velocityX) > swipeThresholdVelocity) {
					finish();
					return true;
				}

			} catch (Throwable e) {}
			return false;
		}
	}
}
