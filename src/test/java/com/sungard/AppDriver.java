package com.sungard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldefen.ui.views.editableTabs.EditableTabActivity;
import com.veldefen.ui.views.editableTabs.EditableTabHost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.Server;

/**
 * Runs the app the way a device does: the replacement server on a free port of 127.0.0.1, the
 * config URL setting pointed at it, the launcher activity from the manifest, then each activity
 * that the app starts.
 */
public final class AppDriver {
	private static Server server;
	/** The controller of the activity started last, to turn it as a device does. */
	static ActivityController<? extends Activity> shown;

	private AppDriver() {
	}

	/** The replacement server, started once per JVM; the app reads its config URL from the setting. */
	public static synchronized Server server() {
		if (server == null) {
			try {
				server = Server.start(0);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("acme.config.url", server.configUrl());
		}
		return server;
	}

	/** Starts the MAIN/LAUNCHER activity that the manifest declares. */
	public static Activity launch() {
		server();
		// An earlier test of the same class leaves the app's stream running; a new start has none.
		unnamed.Connection.getInstance().stop();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		if (found.isEmpty()) {
			throw new IllegalStateException("no launcher activity in the manifest");
		}
		main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
		return start(main);
	}

	/**
	 * Starts the app from its launcher and signs in on the login screen with a user of the
	 * server's users file (group demo); returns the screen that shows next.
	 */
	public static Activity signIn(String user, String password) {
		launch();
		Activity login = until(com.veldefen.sungard.ui.login.LoginActivity.class, 60000);
		// the country list loads in the background
		settle(3000);
		((android.widget.EditText) login.findViewById(unnamed.ViewIds.usernameInput)).setText(user);
		((android.widget.EditText) login.findViewById(unnamed.ViewIds.passwordInput)).setText(password);
		((android.widget.EditText) login.findViewById(unnamed.ViewIds.groupInput)).setText("demo");
		login.findViewById(unnamed.ViewIds.loginButton).performClick();
		return next(60000);
	}

	/** Creates, starts and resumes the activity that the intent names. */
	public static Activity start(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = shown = Robolectric.buildActivity(type, intent).create();
			// As on a device, an activity that finishes in onCreate is not started or resumed.
			return controller.get().isFinishing() ? controller.get() : controller.start().postCreate(null).resume().visible().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper until the app starts another activity, which is then started; null after the timeout. */
	public static Activity next(long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (intent != null && intent.getComponent() != null) {
				return start(intent);
			}
			sleep(50);
		}
		return null;
	}

	/** Follows the activities that the app starts until one of the given type shows. */
	public static <T extends Activity> T until(Class<T> type, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		Activity shown;
		while ((shown = next(end - System.currentTimeMillis())) != null) {
			if (type.isInstance(shown)) {
				return type.cast(shown);
			}
		}
		throw new AssertionError(type.getSimpleName() + " did not show");
	}

	/** Runs the main looper for a while, letting background work post its results. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(50);
		} while (System.currentTimeMillis() < end);
	}

	/** What is on the screen: the view tree with ids and texts. */
	public static String screen(Activity activity) {
		return activity.getClass().getName() + '\n' + screen(activity.getWindow().getDecorView());
	}

	/** A view tree with ids and texts. */
	public static String screen(View root) {
		StringBuilder out = new StringBuilder();
		dump(root, "  ", out);
		return out.toString();
	}

	/** Opens the main tabs' tab with the given tag and returns its screen. */
	public static Activity openTab(EditableTabActivity tabs, String tag) {
		EditableTabHost host = tabs.getTabHost();
		for (EditableTabHost.TabSpec spec : host.tabs) {
			if (spec.getTag().equals(tag)) {
				spec.contentView.performClick();
			}
		}
		settle(2000);
		if (!tag.equals(host.getCurrentTabTag())) {
			throw new AssertionError("no tab " + tag);
		}
		return tabs.getLocalActivityManager().getActivity(tag);
	}

	/** Opens the main tabs' tab that shows a screen of the given type and returns that screen. */
	public static <T extends Activity> T openTab(EditableTabActivity tabs, Class<T> screen) {
		for (EditableTabHost.TabSpec spec : tabs.getTabHost().tabs) {
			if (((EditableTabHost.ActivityContent) spec.intentContent).intent.getComponent().getClassName().equals(screen.getName())) {
				spec.contentView.performClick();
				settle(3000);
				return screen.cast(tabs.getLocalActivityManager().getCurrentActivity());
			}
		}
		throw new AssertionError("no tab shows " + screen.getSimpleName());
	}

	/** The tags of the main tabs, in the tab bar's order. */
	public static List<String> tags(EditableTabHost host) {
		List<String> tags = new ArrayList<String>();
		for (EditableTabHost.TabSpec spec : host.tabs) {
			tags.add(spec.getTag());
		}
		return tags;
	}

	/** The first view of the given type in a view tree, the root included; null when there is none. */
	public static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Lays the screen out and checks that the view has a size and stands inside its window, where a user can tap it. */
	public static void assertInWindow(View view) {
		shadowOf(Looper.getMainLooper()).idle();
		int[] at = new int[2];
		view.getLocationInWindow(at);
		View window = view.getRootView();
		if (view.getWidth() <= 0 || view.getHeight() <= 0 || at[0] < 0 || at[1] < 0
				|| at[0] + view.getWidth() > window.getWidth() || at[1] + view.getHeight() > window.getHeight()) {
			throw new AssertionError(view + " stands at " + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight()
					+ " in a window of " + window.getWidth() + "x" + window.getHeight());
		}
	}

	/**
	 * Checks that a text view's text reads whole in it: wrapped at its spaces in the app's font at
	 * the view's text size and inner width, no word is wider than the view, and the lines fit its
	 * height and line limit. The JDK measures the text, as the tests' graphics measure none.
	 */
	public static void assertReadsWhole(TextView view) {
		shadowOf(Looper.getMainLooper()).idle();
		String text = view.getText().toString();
		int width = view.getWidth() - view.getCompoundPaddingLeft() - view.getCompoundPaddingRight();
		FontRenderContext context = new FontRenderContext(null, true, true);
		int lines = 0;
		Font font;
		try (InputStream in = new FileInputStream("src/main/assets/fonts/DejaVuSans-"
				+ (view.getTypeface() != null && view.getTypeface().isBold() ? "Bold" : "Regular") + ".ttf")) {
			font = Font.createFont(Font.TRUETYPE_FONT, in).deriveFont(view.getTextSize());
		} catch (java.awt.FontFormatException | IOException e) {
			throw new IllegalStateException(e);
		}
		for (String paragraph : text.split("\n")) {
			String line = null;
			for (String word : paragraph.split(" ")) {
				if (font.getStringBounds(word, context).getWidth() > width) {
					throw new AssertionError("\"" + word + "\" of \"" + text + "\" is wider than " + width + " px");
				}
				if (line == null || font.getStringBounds(line + ' ' + word, context).getWidth() > width) {
					line = word;
					lines++;
				} else {
					line += ' ' + word;
				}
			}
		}
		float height = lines * font.getLineMetrics(text, context).getHeight();
		if (height > view.getHeight() - view.getCompoundPaddingTop() - view.getCompoundPaddingBottom()
				|| view.getMaxLines() > 0 && lines > view.getMaxLines()) {
			throw new AssertionError("\"" + text + "\" takes " + lines + " lines, " + height + " px, in " + view.getWidth() + "x" + view.getHeight());
		}
	}

	/** Clicks the first text view of a view tree that shows the text; false when none does. */
	public static boolean click(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view.performClick();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (click(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private static void dump(View view, String indent, StringBuilder out) {
		if (view.getVisibility() == View.GONE) {
			return;
		}
		out.append(indent).append(view.getClass().getSimpleName());
		if (view.getId() > 0) {
			try {
				out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
			} catch (RuntimeException e) {
				out.append(" #").append(view.getId());
			}
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(" \"").append(((TextView) view).getText()).append('"');
		}
		out.append('\n');
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				dump(group.getChildAt(i), indent + "  ", out);
			}
		}
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
