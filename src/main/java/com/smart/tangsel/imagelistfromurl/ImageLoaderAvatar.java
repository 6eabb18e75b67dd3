/*
 * ImageLoader with the avatar_user placeholder, which shows until each avatar loads and stays if
 * its download fails.
 */
package com.smart.tangsel.imagelistfromurl;

import android.content.Context;

import com.smart.tangsel.R;

/**
 * Loads user avatars; avatar_user shows until the picture arrives.
 */
public class ImageLoaderAvatar extends ImageLoader {

	public ImageLoaderAvatar(Context context) {
		super(context, R.drawable.avatar_user);
	}
}
