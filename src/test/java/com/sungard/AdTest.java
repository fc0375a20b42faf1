package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;

import com.veldefen.ui.views.editableTabs.EditableTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import unnamed.ViewIds;

/**
 * The ad frame of the main tabs: the ad archive the user configuration names comes from the
 * replacement server and its picture shows in the frame after sign-in, hidden and shown in turn as
 * the configuration's ad slot says.
 */
@RunWith(RobolectricTestRunner.class)
public class AdTest {

	@Test
	public void theServersAdPictureShowsInTheAdFrame() {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		FrameLayout frame = (FrameLayout) tabs.findViewById(ViewIds.backgroundFrame);
		assertTrue(frame.getBackground() instanceof AnimationDrawable);
		AnimationDrawable ad = (AnimationDrawable) frame.getBackground();
		assertEquals(1, ad.getNumberOfFrames());
		// the manifest's duration (4 s) is each frame's time
		assertEquals(4000, ad.getDuration(0));
		// stubs/server/data/ad.png, a 320x50 banner
		Bitmap picture = ((BitmapDrawable) ad.getFrame(0)).getBitmap();
		assertEquals(320, picture.getWidth());
		assertEquals(50, picture.getHeight());
		// the frame takes the picture's height, so the ad shows
		AppDriver.settle(300);
		assertTrue(frame.getHeight() > 0);
		// after the slot's display duration (8 s) the frame hides; after its delay (30 s) it shows again
		ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
		assertEquals(0, frame.getLayoutParams().height);
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		assertTrue(frame.getLayoutParams().height > 0);
		assertTrue(ad.isRunning());
	}
}
