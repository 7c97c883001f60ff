package com.myapp.Snow.Leopard.HdWallpaper;

import android.content.Context;

/**
 * The photo category to show; its photos sit under gallery_&lt;category&gt;.
 */
public class CategoryHelper {

	// The app has a single category, 0.
	public static int getCategory(Context context) {
		return 0;
	}
}
