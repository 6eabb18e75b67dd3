/*
 * Sets a view's alpha; the form screens use it to dim their disabled buttons to half opacity.
 */
package com.smart.tangsel;

import android.view.View;

/**
 * Fades a view, e.g. a button that stays disabled until its form is valid.
 */
public class SetAlphaView {

	public static void setAlpha(View view, float alpha) {
		view.setAlpha(alpha);
	}
}
