package com.sungard;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's ActivityThread has no system context, which the platform's sandbox check reads
 * when a LocalActivityManager (the main tabs' ActivityGroup) starts a child activity; no
 * activity of this app runs in an SDK sandbox (registered in robolectric.properties).
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
