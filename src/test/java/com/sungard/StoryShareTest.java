package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veldefen.ui.news.NewsListActivity;
import com.veldefen.ui.news.NewsStoryActivity;
import com.veldefen.ui.share.TwitterActivity;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;
import com.veldefen.ui.views.editableTabs.EditableTabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Server;
import stubserver.Social;
import unnamed.OptionsDialog;

/** Sharing a news story to Twitter, from the story's share action. */
@RunWith(RobolectricTestRunner.class)
public class StoryShareTest {

	@Test
	public void aStorySharedToTwitterSignsInAndPostsItsHeadlineAndTheSamePostAgainShowsTwittersError() throws Exception {
		Server server = Share.services();
		NewsStoryActivity story = openStory();
		TwitterActivity twitter = shareToTwitter(story);
		twitter.shareButton.performClick();
		// no stored token: the request token is fetched and the sign-in page opens; alice allows
		Share.signInOnPage();
		Social.Post post = Share.awaitPost(server, 1);
		assertEquals("twitter", post.service);
		// the newest headline is one of either provider's (user.xml: DJN "Business news", RTR "Markets news")
		assertEquals("(" + (story.sourceKey.startsWith("RTR") ? "Markets news" : "Business news") + ") " + story.headline, post.text.trim());
		AppDriver.settle(500);
		assertEquals("Tweet sent", ShadowToast.getTextOfLatestToast());
		assertTrue(twitter.isFinishing());

		// the token is kept: the same story again goes straight to the post, which Twitter refuses
		TwitterActivity again = shareToTwitter(story);
		again.shareButton.performClick();
		OptionsDialog error = null;
		for (int i = 0; i < 100 && error == null; i++) {
			AppDriver.settle(100);
			if (ShadowDialog.getLatestDialog() instanceof OptionsDialog && "Twitter error".equals(String.valueOf(((OptionsDialog) ShadowDialog.getLatestDialog()).title))) {
				error = (OptionsDialog) ShadowDialog.getLatestDialog();
			}
		}
		assertEquals("Status is a duplicate.", String.valueOf(error.getMessage()));
		assertEquals(1, server.social().posts().size());
	}

	/** Signs in, taps the news tab and opens the newest headline. */
	private static NewsStoryActivity openStory() {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		for (EditableTabHost.TabSpec spec : tabs.getTabHost().tabs) {
			if (((EditableTabHost.ActivityContent) spec.intentContent).intent.getComponent().getClassName().equals(NewsListActivity.class.getName())) {
				spec.contentView.performClick();
			}
		}
		AppDriver.settle(3000);
		((NewsListActivity) tabs.getLocalActivityManager().getCurrentActivity()).newsList.performItemClick(null, 0, 0);
		NewsStoryActivity story = (NewsStoryActivity) AppDriver.next(5000);
		AppDriver.settle(2000);
		return story;
	}

	/** The story's Share entry, then the dialog's Twitter entry; returns the Twitter screen. */
	private static TwitterActivity shareToTwitter(NewsStoryActivity story) {
		for (unnamed.MenuItem2 item : story.buildMenuItems()) {
			if (story.getString(unnamed.ResourceIds.share).equals(item.getName())) {
				item.getListener().onClick(null);
			}
		}
		android.widget.ListView list = (android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(unnamed.ViewIds.listView);
		for (int i = 0; i < list.getCount(); i++) {
			if ("com.twitter.android".equals(((android.content.pm.ResolveInfo) list.getItemAtPosition(i)).activityInfo.packageName)) {
				list.performItemClick(null, i, i);
			}
		}
		TwitterActivity twitter = (TwitterActivity) AppDriver.next(5000);
		AppDriver.settle(1000);
		return twitter;
	}
}
