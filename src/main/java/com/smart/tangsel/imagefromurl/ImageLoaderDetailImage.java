/*
 * ImageLoader for detail screens whose override makes the three-argument DisplayImage public, so
 * callers pass their own placeholder resource for each large picture.
 */
package com.smart.tangsel.imagefromurl;

import android.content.Context;
import android.widget.ImageView;

import com.smart.tangsel.imagelistfromurl.ImageLoader;

/**
 * Loads a large picture with the placeholder its screen chooses.
 */
public class ImageLoaderDetailImage extends ImageLoader {

	public ImageLoaderDetailImage(Context context) {
		super(context);
	}

	@Override
	public void DisplayImage(String url, int loader, ImageView imageView) {
		super.DisplayImage(url, loader, imageView);
	}
}
