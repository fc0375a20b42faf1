package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListView;

import com.veldefen.ui.share.ContactChooseActivity;
import com.veldefen.ui.share.FacebookActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Server;
import stubserver.Social;
import unnamed.ViewIds;

/** Sharing to Facebook, from the share action; the contact chooser picks the feed. */
@RunWith(RobolectricTestRunner.class)
public class FacebookShareTest {

	@Test
	public void aChartSharedToFacebookGoesWithItsPictureToTheChosenFriendsFeedAndTheSamePostTwiceIsRefused() throws Exception {
		Server server = Share.services();
		// This app's share dialogs offer Twitter and mail only (AbstractCommonApplication.getShareTargetPackages);
		// the chart's picture share goes to the Facebook screen as the dialog's Facebook entry hands it on.
		Intent share = Share.shareChart();
		FacebookActivity facebook = (FacebookActivity) AppDriver.start(share.setComponent(new ComponentName(share.getComponent().getPackageName(), FacebookActivity.class.getName())));
		// the profile request finds no session and opens the sign-in dialog; alice allows
		Share.signInOnPage();
		for (int i = 0; i < 100 && facebook.friendAdapter.getFriendCount() < 3; i++) {
			AppDriver.settle(100);
		}
		assertEquals(3, facebook.friendAdapter.getFriendCount());
		assertTrue(facebook.friendButton.isEnabled());
		choose(facebook, "Carol Clark");
		assertEquals("To: Carol Clark", facebook.friendButton.getText().toString());
		facebook.descriptionEdit.setText("Worth a look");
		assertEquals(facebook.getString(com.sungard.R.string.connect), facebook.connectButton.getText().toString());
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
		choose(again, "Carol Clark");
		again.connectButton.performClick();
		AppDriver.settle(2000);
		assertEquals(1, server.social().posts().size());
		assertEquals("Failed sharing option 2", ShadowToast.getTextOfLatestToast());
	}

	/** The "To" button opens the contact chooser (fetching the friends first when only "me" is listed); a tap on the friend's row goes back with the choice. */
	private static void choose(FacebookActivity facebook, String friend) {
		facebook.friendButton.performClick();
		ContactChooseActivity chooser = (ContactChooseActivity) AppDriver.next(5000);
		ListView list = (ListView) chooser.findViewById(ViewIds.contactList);
		for (int i = 0; i < list.getCount(); i++) {
			if (friend.equals(list.getItemAtPosition(i).toString())) {
				list.performItemClick(null, i, i);
			}
		}
		shadowOf(facebook).receiveResult(chooser.getIntent(), shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
	}
}
