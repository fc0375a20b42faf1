package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.veldefen.ui.fullquote.FullQuoteActivity;
import com.veldefen.ui.share.ContactChooseActivity;
import com.veldefen.ui.share.FacebookActivity;
import com.veldefen.ui.share.TwitterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import stubserver.Server;
import stubserver.Social;
import unnamed.ChartFragment;
import unnamed.OptionsDialog;
import unnamed.ViewIds;
import unnamed.WebViewDialog;

/** Sharing to Facebook (J34), from the share action; the contact chooser picks the feed. */
@RunWith(RobolectricTestRunner.class)
public class FacebookShareTest {


	@Test
	public void aChartSharedToFacebookGoesWithItsPictureToTheChosenFriendsFeedAndTheSamePostTwiceIsRefused() throws Exception {
		Server server = Share.services();
		FacebookActivity facebook = (FacebookActivity) Share.shareChartTo("Facebook");
		// the profile request finds no session and opens the sign-in dialog; alice allows
		AppDriver.settle(2000);
		Share.signInOnPage();
		for (int i = 0; i < 100 && facebook.friendAdapter.getFriendCount() < 3; i++) {
			AppDriver.settle(100);
		}
		assertEquals(3, facebook.friendAdapter.getFriendCount());
		assertTrue(facebook.friendButton.isEnabled());
		facebook.friendButton.performClick();
		ContactChooseActivity chooser = (ContactChooseActivity) AppDriver.next(5000);
		ListView list = (ListView) chooser.findViewById(ViewIds.contactList);
		int carol = -1;
		for (int i = 0; i < list.getCount(); i++) {
			if ("Carol Clark".equals(list.getItemAtPosition(i).toString())) {
				carol = i;
			}
		}
		list.performItemClick(null, carol, carol);
		shadowOf(facebook).receiveResult(chooser.getIntent(), shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		assertEquals("To: Carol Clark", facebook.friendButton.getText().toString());
		facebook.descriptionEdit.setText("Worth a look");
		facebook.connectButton.performClick();
		Social.Post post = Share.awaitPost(server, 1);
		assertEquals("facebook", post.service);
		assertEquals("100003", post.target);
		assertTrue(post.text, post.text.startsWith("Worth a look\n"));
		assertTrue(post.picture.length > 0);
		AppDriver.settle(500);
		assertEquals("Chart shared", ShadowToast.getTextOfLatestToast());
		assertTrue(facebook.isFinishing());

		// the same picture and text to the same feed again: the service refuses it as a duplicate
		FacebookActivity again = (FacebookActivity) AppDriver.start(facebook.getIntent());
		AppDriver.settle(1000);
		again.descriptionEdit.setText("Worth a look");
		again.selectedFriend = post.target.equals("100003") ? new com.veldefen.api.share.facebook.Friend("Carol Clark", "100003") : null;
		again.connectButton.performClick();
		AppDriver.settle(2000);
		assertEquals(1, server.social().posts().size());
		assertEquals("Failed sharing option 2", ShadowToast.getTextOfLatestToast());
	}
}
