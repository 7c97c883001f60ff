/*
 * Starts a screen by handing the given intent straight to the activity's startActivity.
 */
package com.myapp.Snow.Leopard.HdWallpaper;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens.
 */
public class ActivityStarter {

	public static void start(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
