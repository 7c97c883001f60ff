package com.myapp.Snow.Leopard.HdWallpaper;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves files from the APK asset archive; the URI path, minus its leading slash, is the asset
 * path. Every file is reported as image/jpeg.
 */
public class FileAssetProvider extends ContentProvider {
	
	// An AssetManager instance for reading data from the compressed asset
	// archive.
	private AssetManager assetManager;

	@Override
	public boolean onCreate() {
		// Set the AssetManager to use.
		assetManager = getContext().getAssets();
		return true;
	}

	// This method should not be supported.
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	// This method supports reporting the type and should support any type that
	// this provider handles.
	@Override
	public String getType(Uri uri) {
		// Always image/jpeg, whatever the URI names.
		return "image/jpeg";
	}

	// This method should not be supported.
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	// Not supported; assets are opened through openAssetFile instead.
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		return null;
	}

	/**
	 * openFd only works for assets stored uncompressed in the package. Any IOException is rethrown
	 * as FileNotFoundException, the only checked exception this signature allows.
	 */
	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		// Create the path to the file in the asset archive.  Remove the leading slash.
		String assetPath = uri.getPath().substring(1);
		
		if (assetPath == null) {
			throw new FileNotFoundException(buildOpenErrorMessage(uri));
		}
		
		try {
			// Open the file for reading.
			return assetManager.openFd(assetPath);
		} catch (IOException e) {
			throw new FileNotFoundException(buildOpenErrorMessage(uri));
		}
	}
	
	/**
	 * The MIME filter and options are ignored; this behaves exactly like openAssetFile.
	 */
	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
		// Create the path to the file in the asset archive. Remove the leading slash.
		String assetPath = uri.getPath().substring(1);
		
		if (assetPath == null) {
			throw new FileNotFoundException(buildOpenErrorMessage(uri));
		}
		
		try {
			// Open the file for reading.
			return assetManager.openFd(assetPath);
		} catch (IOException e) {
			throw new FileNotFoundException(buildOpenErrorMessage(uri));
		}
	}
	
	/**
	 * Static, so the string comes from the application instance rather than this provider's
	 * context.
	 */
	private static String buildOpenErrorMessage(Uri uri) {
		return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}

	// This method returns metadata about an asset in the archive.
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		// Remove the leading slash.
		String assetPath = uri.getPath().substring(1);

		// Request file descriptor for the file. Gets the length of the file.
		long fileSize = 0;
		// Size stays 0 when the asset cannot be opened.
		if (assetPath != null) {
			try {
				AssetFileDescriptor descriptor = assetManager.openFd(assetPath);

				if (descriptor != null) {
					// Only the length is needed, so the descriptor is closed right after reading
					// it.
					fileSize = descriptor.getLength();

					try {
						descriptor.close();
					} catch (IOException e) {
						// Nothing to do here, but errors shouldn't occur here.
					}
				}
			} catch (IOException e1) {
				// Do nothing here.  File not found, and we should report a length of zero.
			}
		}

		// Assign a projection and build the cursor.
		String[] columns = (fileSize == 0 ? new String[] {OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA } : new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA });
		// A size of 0, whether from an unopenable or an empty asset, drops the SIZE column. Each
		// row array must match its column array in order and length.
		MatrixCursor assetCursor = new MatrixCursor(columns);
		// DATA holds the file name, not a filesystem path. For ".../gallery_0/a.jpg" of 5000 bytes
		// the row is ("a.jpg", 5000, "image/jpeg", "a.jpg").
		assetCursor
				.addRow(fileSize == 0 ? new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() } : new Object[] { uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment() });
		
		return assetCursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		// No update actions are supported.
		return 0;
	}

}
