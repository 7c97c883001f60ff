/*
 * Launches the app the way the system does: it asks the package manager for the launcher intent
 * and builds whatever activity that intent names. It then waits for the grid's thumbnails, prints
 * the title and how many thumbnails arrived, and draws the window to a PNG.
 */
package com.myapp.Snow.Leopard.HdWallpaper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The host's part of starting the app: Android starts the launcher activity of the manifest.
 * Run with mvn -B test -Dtest=StartApp; it draws the screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Throws ClassCastException if the launcher is not an Activity. The cast below further
		// assumes an AppCompatActivity with a recycler view.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(launcher, launch).setup().get();

		RecyclerView recycler = activity.findViewById(R.id.recycler);
		GalleryTest.awaitThumbnails(recycler);
		int shown = 0;
		// Counts only thumbnails that arrived within the wait. Nothing is asserted, so a low count
		// shows only in the output.
		for (int i = 0; i < recycler.getChildCount(); i++) {
			if (((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null)
				shown++;
		}
		System.out.println("Title: " + activity.getSupportActionBar().getTitle());
		System.out.println("Thumbnails shown: " + shown);

		View window = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, and drawing real pixels needs native
		// graphics mode.
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		try (OutputStream out = new FileOutputStream("target/start.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
