/*
 * Holds only the activity given to its constructor, in a package-visible field.
 */
package com.pritator.lazyloadingimage;

import android.app.Activity;

/**
 * Loader for the channel images of a list. The adapters only construct it.
 */
public class ImageLoader {
	Activity activity;

	public ImageLoader(Activity activity) {
		this.activity = activity;
	}
}
