// Stand-in for the GCM client library's com.google.android.gcm.GCMRegistrar. No push service is
// reached: register gives the app a registration id at once; all is kept in the app's shared
// preferences.
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	/** Every device here can register. */
	public static void checkDevice(Context context) {
	}

	/** The stand-in needs no receiver or permission in the manifest. */
	public static void checkManifest(Context context) {
	}

	/**
	 * Sender ids after the first are ignored, while the real registrar sends them all to the push
	 * service.
	 */
	public static void register(Context context, String... senderIds) {
		preferences(context).edit()
				.putString(PROPERTY_REG_ID, senderIds[0] + ":" + UUID.randomUUID()).commit();
	}

	public static String getRegistrationId(Context context) {
		return preferences(context).getString(PROPERTY_REG_ID, "");
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		preferences(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
	}
}
