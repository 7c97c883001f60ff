package com.myapp.Snow.Leopard.HdWallpaper;

import android.app.Activity;
import android.content.Intent;

/**
 * The ways to set a wallpaper besides the "set as" chooser.
 */
public class WallpaperSupport {

	// The "set as" route is taken from Gingerbread on anyway; nothing forces it earlier.
	public static boolean forceSetAsIntent() {
		return false;
	}

	/**
	 * Whether some activity, such as the system's wallpaper picker, answers ACTION_SET_WALLPAPER.
	 */
	public static boolean hasFallbackHandler() {
		AndromoApplication app = AndromoApplication.getInstance();
		return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(app.getPackageManager()) != null;
	}

	public static void launchFallback(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
