package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import unnamed.OptionsDialog;

/**
 * The rate prompt of the main tabs (AppRater): it shows once the app has been launched 21
 * times over at least seven days; "later" starts the count again, "never" stops the prompt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RatePromptTest.DeviceShowDialog.class)
public class RatePromptTest {

	/**
	 * Robolectric's showDialog(id, args) asks onCreateDialog(id) only; on a device it asks
	 * onCreateDialog(id, args), which is what the tab screen overrides.
	 */
	@Implements(ActivityGroup.class)
	public static class DeviceShowDialog extends ShadowActivityGroup {
		@Implementation
		@Override
		protected boolean showDialog(int id, Bundle args) {
			Dialog dialog = ReflectionHelpers.callInstanceMethod(realActivity, "onCreateDialog", ClassParameter.from(int.class, id),
					ClassParameter.from(Bundle.class, args));
			if (dialog == null) {
				return false;
			}
			dialog.show();
			return true;
		}
	}

	@Test
	public void thePromptShowsAfterTheLaunchesAndDaysAndItsButtonsAreKept() {
		SharedPreferences rater = RuntimeEnvironment.getApplication().getSharedPreferences("APPRATER", 0);
		// twenty launches so far, the first eight days ago: this start of the tabs is the 21st
		rater.edit().putLong("LAUNCH_COUNT", 20).putLong("DATE_FIRSTLAUNCH", System.currentTimeMillis() - 8 * 86400000L).commit();
		AppDriver.signIn("alice", "alice123");
		Dialog prompt = null;
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			if (shown instanceof OptionsDialog && find(shown.getWindow().getDecorView(), "Remind me later") != null) {
				prompt = shown;
			}
		}
		assertNotNull("no rate prompt", prompt);
		assertTrue(prompt.isShowing());

		find(prompt.getWindow().getDecorView(), "Remind me later").performClick();
		assertFalse(prompt.isShowing());
		assertEquals(0, rater.getLong("LAUNCH_COUNT", -1));
		assertFalse(rater.getBoolean("DONT_SHOW_AGAIN", false));

		prompt.show();
		find(prompt.getWindow().getDecorView(), "No, thanks").performClick();
		assertTrue(rater.getBoolean("DONT_SHOW_AGAIN", false));
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
