/*
 * Robolectric tests of the two content providers that the app shares files through. The asset
 * provider serves bundled photos at ASSETS plus a file name, and the grid's share action must hand
 * out such a URI. The FileProvider wrapper serves copies written to the public Pictures folder.
 * Each test registers its provider with Robolectric first, because the resolver cannot reach the
 * authority otherwise.
 */
package com.myapp.Snow.Leopard.HdWallpaper;

import static com.myapp.Snow.Leopard.HdWallpaper.GalleryTest.contextMenuItem;
import static com.myapp.Snow.Leopard.HdWallpaper.GalleryTest.launch;
import static com.myapp.Snow.Leopard.HdWallpaper.GalleryTest.assetBytes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {

	/**
	 * Authority of the asset provider followed by the asset folder the gallery reads its photos
	 * from. The URI path past the authority is the asset path.
	 */
	static final String ASSETS = "content://com.myapp.Snow.Leopard.HdWallpaper.provider.FileAssetProvider/Gallery94878/gallery_0/";

	/**
	 * Reads the whole stream and closes it. Throws FileNotFoundException when the provider refuses
	 * the URI.
	 */
	static byte[] read(ContentResolver resolver, Uri uri) throws Exception {
		try (InputStream is = resolver.openInputStream(uri)) {
			return is.readAllBytes();
		}
	}

	@Test
	public void shareOffersThePhotoAsAStreamOfTheAssetProvider() throws Exception {
		Robolectric.setupContentProvider(FileAssetProvider.class);
		Gallery94878 gallery = launch();
		// Group 3 of item 4's context menu is the share action.
		gallery.onContextItemSelected(contextMenuItem(gallery, 4, 3));

		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// Equal bytes show the shared URI serves the fifth photo's asset unchanged.
		assertArrayEquals(assetBytes(gallery, 4), read(gallery.getContentResolver(), stream));
	}

	@Test
	public void theAssetProviderDescribesAssetsAndRefusesMissingOnes() throws Exception {
		Robolectric.setupContentProvider(FileAssetProvider.class);
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Uri photo = Uri.parse(ASSETS + "snow_leopard_1.jpg");
		assertEquals("image/jpeg", resolver.getType(photo));
		try (Cursor row = resolver.query(photo, null, null, null, null)) {
			assertTrue(row.moveToFirst());
			assertEquals("snow_leopard_1.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
			// The size column must equal the asset's byte count. The data column holds only the
			// file name, not a path.
			assertEquals(assetBytes(RuntimeEnvironment.getApplication(), 0).length, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
			assertEquals("image/jpeg", row.getString(row.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
			assertEquals("snow_leopard_1.jpg", row.getString(row.getColumnIndex(MediaStore.MediaColumns.DATA)));
		}

		Uri missing = Uri.parse(ASSETS + "missing.jpg");
		try (Cursor row = resolver.query(missing, null, null, null, null)) {
			// For a missing asset the query still returns a cursor, but it has no size column.
			assertEquals(-1, row.getColumnIndex(OpenableColumns.SIZE));
		}
		try {
			resolver.openInputStream(missing);
			// Reached only if opening a missing asset succeeds.
			fail();
		} catch (FileNotFoundException e) {
			assertEquals("Unable to open file: " + missing, e.getMessage());
		}
	}

	@Test
	public void theFileProviderServesWallpaperCopies() throws Exception {
		Robolectric.setupContentProvider(FileProviderWrapper.class);
		// On a device the public Pictures folder lies in external storage; Robolectric puts them apart.
		File copy = new File(Environment.getExternalStorageDirectory(), "Pictures/Snow Leopard Hd Wallpaper/wallpaper.jpg");
		// Creates the app's folder under external storage, which the provider's configured paths
		// must cover.
		copy.getParentFile().mkdirs();
		Files.write(copy.toPath(), new byte[] {1, 2, 3});

		// The authority must be the one the wrapper is registered under. FileProvider throws
		// IllegalArgumentException for a file outside its configured paths.
		Uri uri = FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.myapp.Snow.Leopard.HdWallpaper.fileprovider", copy);
		assertEquals("content", uri.getScheme());
		assertArrayEquals(new byte[] {1, 2, 3}, read(RuntimeEnvironment.getApplication().getContentResolver(), uri));
	}
}
