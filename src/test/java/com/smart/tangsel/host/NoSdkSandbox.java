/*
 * Answers false for every context and intent, so no activity start is routed as an SDK sandbox
 * start; the target is named by string because it lies outside the public SDK.
 */
package com.smart.tangsel.host;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Host shim: no SDK sandbox under Robolectric, so LocalActivityManager's tab activities can start. */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class NoSdkSandbox {
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
