/*
 * ImageLoader with the smart_tangsel placeholder, the same as the base default, shown until each
 * report picture loads.
 */
package com.smart.tangsel.imagelistfromurl;

import android.content.Context;

import com.smart.tangsel.R;

/**
 * Loads report pictures; smart_tangsel shows until the picture arrives.
 */
public class ImageLoaderLaporan extends ImageLoader {

	public ImageLoaderLaporan(Context context) {
		super(context, R.drawable.smart_tangsel);
	}
}
