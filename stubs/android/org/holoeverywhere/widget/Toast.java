// Stand-in for HoloEverywhere's org.holoeverywhere.widget.Toast: hands out platform toasts.
package org.holoeverywhere.widget;

import android.content.Context;

public final class Toast {
	public static final int LENGTH_SHORT = android.widget.Toast.LENGTH_SHORT;
	public static final int LENGTH_LONG = android.widget.Toast.LENGTH_LONG;

	private Toast() {
	}

	public static android.widget.Toast makeText(Context context, CharSequence text, int duration) {
		return android.widget.Toast.makeText(context, text, duration);
	}
}
