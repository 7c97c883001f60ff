package com.myapp.Snow.Leopard.HdWallpaper;

/**
 * Features that can be turned off in a build.
 */
public class FeatureFlags {

	// The app ships with setting wallpapers enabled.
	public static boolean isWallpaperDisabled() {
		return false;
	}
}
