/*
 * Holds the GCM sender id, server registration URL, log tag and broadcast names. displayMessage
 * sends a message string to any receiver listening for DISPLAY_MESSAGE_ACTION, carried in the
 * message extra.
 */
package com.smart.tangsel;

import android.content.Context;
import android.content.Intent;

public final class CommonUtilities {

	static final String SERVER_URL = "http://service.portal.example/smart/android/gcm/register.php";
	
    // Google project id
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
 
    /**
     * Tag used on log messages.
     */
    static final String TAG = "AndroidHive GCM";
 
    // Intent ID yang digunakan dalam memancarkan pesan
    static final String DISPLAY_MESSAGE_ACTION = "com.smart.tangsel.DISPLAY_MESSAGE";
 
    // Intent Data 
    static final String EXTRA_MESSAGE = "message";
 
    /**
     * Menyiarkan pesan ke activity yang mendengarkan.
     */
    static void displayMessage(Context context, String message) {
        // Receivers match on this action string, and the text travels in the EXTRA_MESSAGE extra.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }

}
