/*
 * Drives the Twitter share screen end to end against a stub server. A shared chart opens
 * TwitterActivity with a photo, the send button starts the sign-in, and the stub's recorded post
 * is checked for service, user, text and picture. The test then waits for the confirmation toast
 * and for the screen to finish.
 */
package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.veldefen.ui.share.TwitterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Server;
import stubserver.Social;

/** Sharing to Twitter, from the share action. */
@RunWith(RobolectricTestRunner.class)
public class TwitterShareTest {

	@Test
	public void aChartSharedToTwitterSignsInThroughOAuthAndPostsThePicture() throws Exception {
		Server server = Share.services();
		TwitterActivity twitter = (TwitterActivity) AppDriver.start(Share.shareChart());
		AppDriver.settle(500);
		assertNotNull(twitter.photo);
		// The description is read from the intent before the click, so the posted text can be
		// compared with what the share action handed in.
		String description = twitter.getIntent().getStringExtra("com.veldefen.share.PICTURE_DESCRIPTION");
		assertEquals(twitter.getString(com.sungard.R.string.twitter_send), twitter.shareButton.getText().toString());
		AppDriver.assertInWindow(twitter.shareButton);
		twitter.shareButton.performClick();
		// no stored token: the request token is fetched and the sign-in page opens; alice allows
		Share.signInOnPage();
		Social.Post post = Share.awaitPost(server, 1);
		assertEquals("twitter", post.service);
		assertEquals("alice", post.user);
		assertEquals(description, post.text);
		assertTrue(post.picture.length > 0);
		AppDriver.settle(500);
		assertEquals("Tweet sent", ShadowToast.getTextOfLatestToast());
		assertTrue(twitter.isFinishing());
	}
}
