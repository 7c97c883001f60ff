/*
 * Robolectric tests of the wallpaper action in the grid's context menu, group 1. With
 * WRITE_EXTERNAL_STORAGE granted, the action copies the photo into the app's folder under public
 * Pictures and offers a set-as chooser. Without the permission it first requests it with code 2,
 * after a rationale dialog if one is due. When no chooser resolves, the system wallpaper picker or
 * WallpaperManager sets the wallpaper.
 */
package com.myapp.Snow.Leopard.HdWallpaper;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.myapp.Snow.Leopard.HdWallpaper.GalleryTest.assetBytes;
import static com.myapp.Snow.Leopard.HdWallpaper.GalleryTest.colour;
import static com.myapp.Snow.Leopard.HdWallpaper.GalleryTest.contextMenuItem;
import static com.myapp.Snow.Leopard.HdWallpaper.GalleryTest.launch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

	static final int WALLPAPER = 1;

	/**
	 * Where copies land. A later copy of the same name takes a numbered name, as the last test
	 * checks.
	 */
	static File copy(String name) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Snow Leopard Hd Wallpaper/" + name);
	}

	@Test
	public void setAsWallpaperCopiesThePhotoAndOffersTheSetAsChooser() throws Exception {
		Gallery94878 gallery = launch();
		shadowOf(gallery.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
		gallery.onContextItemSelected(contextMenuItem(gallery, 2, WALLPAPER));

		// The copy holds the asset's bytes unchanged.
		assertArrayEquals(assetBytes(gallery, 2), Files.readAllBytes(copy("wallpaper.jpg").toPath()));
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
		// The set-as data is the media store row for the copy, not a file URI.
		assertEquals("content://media/external/images/media/1", setAs.getData().toString());
		assertEquals("image/*", setAs.getType());
	}

	@Test
	public void withoutThePermissionItIsRequestedFirst() throws Exception {
		Gallery94878 gallery = launch();
		gallery.onContextItemSelected(contextMenuItem(gallery, 0, WALLPAPER));
		// onRequestPermissionsResult must be called with this code below for the copy to go ahead.
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
		// Nothing is written until the permission is granted.
		assertFalse(copy("wallpaper.jpg").exists());

		gallery.onRequestPermissionsResult(2, new String[] {WRITE_EXTERNAL_STORAGE},
				new int[] {PackageManager.PERMISSION_GRANTED});
		assertTrue(copy("wallpaper.jpg").exists());
	}

	@Test
	public void theRationaleDialogsOkRequestsThePermission() {
		Gallery94878 gallery = launch();
		shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
		gallery.onContextItemSelected(contextMenuItem(gallery, 0, WALLPAPER));
		// With a rationale due, the dialog comes first and no request is made until OK is pressed.
		assertNull(shadowOf(gallery).getLastRequestedPermission());

		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the OK handler make the request.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
	}

	@Test
	public void withoutAChooserThePickerOrTheWallpaperManagerSetsIt() throws Exception {
		Gallery94878 gallery = launch();
		shadowOf(gallery.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
		// Makes startActivity throw ActivityNotFoundException for an intent that nothing resolves,
		// as on a device, so the app must fall back.
		shadowOf(gallery.getApplication()).checkActivities(true);

		// A change not started here shows no message.
		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ShadowToast.shownToastCount());

		gallery.onContextItemSelected(contextMenuItem(gallery, 3, WALLPAPER));
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(gallery);
		// WallpaperManager received the photo itself, checked by its top-left pixel.
		assertEquals(colour(gallery, 3), shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		// Two change broadcasts after one set give a single toast: the app reports once for a
		// change it started and ignores the rest.
		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

		// With a wallpaper picker, the picker takes over; the second copy takes a new name.
		ShadowPackageManager packageManager = shadowOf(gallery.getPackageManager());
		ComponentName picker = new ComponentName("com.example.picker", "com.example.picker.Picker");
		packageManager.addActivityIfNotPresent(picker);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
		// Implicit starts match only activities whose filter declares CATEGORY_DEFAULT.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		packageManager.addIntentFilterForActivity(picker, filter);
		gallery.onContextItemSelected(contextMenuItem(gallery, 3, WALLPAPER));
		assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
		// wallpaper.jpg already exists from the earlier set in this test, so this copy takes
		// wallpaper1.jpg.
		assertTrue(copy("wallpaper1.jpg").exists());
	}
}
