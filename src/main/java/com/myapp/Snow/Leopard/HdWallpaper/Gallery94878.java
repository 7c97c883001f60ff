/*
 * Shows the bundled photos as square thumbnails in a grid or list and lets the user open one, set
 * it as wallpaper or share it. onCreate sizes the cells from the display and attaches a
 * PhotoAdapter. Its view holders report taps through openPhotoDetail and build a context menu
 * whose item id carries the adapter position, which onContextItemSelected dispatches on by group.
 * Wallpaper requests check the storage permission first and may resume in
 * onRequestPermissionsResult, with selectedItemId holding the position across that wait. Then
 * either a copy is offered to a "set as" chooser, or the asset is written straight to
 * WallpaperManager while wallpaperPending waits for the change broadcast.
 */
package com.myapp.Snow.Leopard.HdWallpaper;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery94878 extends AndromoActivity implements PhotoClickListener {
	
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;

	/**
	 * -1 marks the category as unset; onCreate resolves it only while it still holds -1.
	 */
	int photoCategory = -1;
	/**
	 * Request code for the storage permission request; the context menu sets it to 2, the only
	 * code onRequestPermissionsResult handles itself.
	 */
	int permissionRequestCode;
	PhotoAdapter adapter;

	private int lastPosition = -1;
	/**
	 * True from the start of a direct WallpaperManager write until the change broadcast arrives or
	 * the write fails; it gates the success toast.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Adapter position chosen for wallpaper, kept so the asynchronous permission result can still
	 * act on it.
	 */
	private int selectedItemId;

	// Setting a wallpaper is offered unless it is turned off in the feature flags.
	private static boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();
	/**
	 * Static, so the static view holders can read it when deciding whether to offer a context
	 * menu.
	 */
	private static boolean canShare = true;

	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, since
	 * unregistering a receiver that was never registered throws.
	 */
	private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangedReceiver();

	/**
	 * Pixel width of one square cell, set in onCreate and passed to the adapter as the thumbnail
	 * size.
	 */
	private int itemWidth = 0;
	private int columnCount = 0;

	/**
	 * Shared by all instances; isParentReachable asks it whether the parent screen can be reached.
	 */
	private static AndromoActivity.ParentNavigation navigationHelper = new AndromoActivity.ParentNavigation();

	private int layoutStyle = 1; // 0 = list, 1 = grid

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Register a receiver to detect when wallpaper has been changed.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperChangedReceiver, filter);

		// Leaves a category already set before onCreate untouched.
		if (photoCategory == -1)
			photoCategory = CategoryHelper.getCategory(this);

		setToolbarTitle(R.string.Gallery94878_activity_title);

		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			// Decide on the best item width based on the display size.
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// A third of the shorter side, so at least three cells fit across in either
			// orientation: on 1080x1920 this is min(360, 640) = 360.
			itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);

			// Integer division rounded up when there is a remainder: landscape 1920x1080 gives
			// 1920 / 360 = 5 with 5.33 exact, so six columns.
			columnCount = display.getWidth() / itemWidth;
			if (columnCount < (double) display.getWidth() / itemWidth) {
				columnCount++;
			}

			// Size items as evenly as possible.
			itemWidth = display.getWidth() / columnCount;

			// Tells the RecyclerView that changes to its items never change its own size.
			recyclerView.setHasFixedSize(true);

			// Any unknown style falls back to a list.
			switch (layoutStyle) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;

				case 1:
					// Uses one span per computed column so each cell is itemWidth wide.
					layoutManager = new GridLayoutManager(this, columnCount);
					break;

				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}

			recyclerView.setLayoutManager(layoutManager);

			// The adapter gets itemWidth as the square thumbnail size and this activity as the
			// click listener.
			adapter = new PhotoAdapter(this, itemWidth, this);

			if (layoutStyle == 1) {
				// Add some spacing around the grid view items if the grid view is in use.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4f));
			}

			recyclerView.setAdapter(adapter);
		}

		findViewById(R.id.contentAdLayout);
		// onDelayedAdLoad repeats these same two calls.
		AdHelper.loadContentAd();

	}

	public void onStart() {
		super.onStart();
	}

	public void onResume() {
		super.onResume();
	}

	public void onPause() {
		super.onPause();
	}

	public void onDestroy() {
		super.onDestroy();
		// Releases the receiver registered in onCreate.
		unregisterReceiver(wallpaperChangedReceiver);
	}

	public void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void setContentView() {
		// onCreate looks up R.id.recycler and skips the whole list setup when it is missing, so
		// this layout must provide that id.
		setContentView(R.layout.photo_index_main);
	}

	@Override
	protected boolean isParentReachable() {
		// Delegates to the shared navigation helper with the key "material".
		return navigationHelper.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	private Uri copyToPictures(int position, boolean isWallpaper) {
		String assetPath = getAssetPath(position);
		Uri assetUri = null;
		Uri copyUri = null;

		String copyUriText = null;
		String filename = null;
		String extension = null;
		if (assetPath != "") {
			assetUri = Uri.parse(assetPath);
			if (assetUri != null) {
				filename = assetUri.getLastPathSegment();
				// The extension keeps its dot: "leo.jpg" gives ".jpg".
				extension = filename.substring(filename.lastIndexOf("."));

				if (isWallpaper) {
					if (filename != null && !"".equals(filename)) {
						extension = filename.substring(filename.lastIndexOf("."));
						filename = "wallpaper";
					} else {
						filename = "wallpaper";
						extension = ".jpg";
					}
				} else {
					if (filename == null || "".equals(filename)) {
						filename = "image";
						extension = ".jpg";
					}
				}

				File picturesDirFile;

				// Both branches reach the same folder; API 8 and later ask the platform for the
				// public Pictures directory, while older releases build the path by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					picturesDirFile = new File(Environment.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_PICTURES),
							File.separator + "Snow Leopard Hd Wallpaper");
				} else {
					picturesDirFile = new File(Environment.getExternalStorageDirectory() +
							File.separator + "Pictures" + File.separator + "Snow Leopard Hd Wallpaper");
				}
				// The result of mkdirs is not checked; if the folder cannot be made, opening the
				// output file throws and this method returns null.
				if (!picturesDirFile.exists())
					picturesDirFile.mkdirs();

				String picturesDirPath = picturesDirFile.getAbsolutePath();
				if (picturesDirPath != null) {
					// Chooses a name no existing file uses, so earlier copies are never
					// overwritten.
					copyUriText = Gallery94878.uniqueFileUri(picturesDirPath, filename, extension);
				}

				copyUri = copyUriText != null ? Uri.parse(copyUriText) : null;

				File copyFile = copyUri != null ? new File(copyUri.getPath()) : null;
				if (copyFile != null) {
					try {
						AssetManager assets = getResources().getAssets();
						AssetFileDescriptor assetFd = assets.openFd(assetPath);
						// After copying, the media scanner broadcast makes the new file visible to
						// gallery apps.
						Gallery94878.copyStream(assetFd, copyFile);

						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, copyUri);

						sendBroadcast(intent);
					} catch (IOException e) {
						e.printStackTrace();
						// Callers treat a null Uri as "nothing to offer" and stop.
						copyUri = null;
					}
				}
			}
		}

		return copyUri;
	}

	private static Uri insertIntoMediaStore(Context c, File file) {
		String filePath = file.getAbsolutePath();
		Cursor cursor = c.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[] { filePath }, null);

		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
			cursor.close();

			return uri;
		}
		if (cursor != null)
			cursor.close();

		if (file.exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, filePath);

			return c.getContentResolver().insert(MediaStore.Images
					.Media.EXTERNAL_CONTENT_URI, values);
		} else {
			return null;
		}
	}

	private static String uniqueFileUri(String path, String filename, String fileExtension) {
		String uniqueFileUri = null;
		boolean exists = false;
		int i = 0;
		String uniquifier = "";
		File f = new File(path, filename + fileExtension);
		exists = f.exists();
		if (!exists) {
			uniqueFileUri = "file://" + path + File.separator + filename + fileExtension;
		} else {
			while (exists) {
				i++;
				uniquifier = String.valueOf(i);
				f = new File(path, filename + uniquifier + fileExtension);
				exists = f.exists();
			}

			uniqueFileUri = "file://" + path + File.separator + filename + uniquifier + fileExtension;
		}

		return uniqueFileUri;
	}

	/**
	 * Copies the asset in 8 KB chunks until read returns -1. Any IOException is printed and
	 * rethrown, so the caller sees the failure, and the finally block closes both streams.
	 */
	private static void copyStream(AssetFileDescriptor afd, File target) throws IOException {
		InputStream is = null;
		OutputStream os = null;
		try {
			final int BUFLEN = 8192;
			byte[] buf = new byte[BUFLEN];
			is = new BufferedInputStream(afd.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(target));

			int readCount;
			while ((readCount = is.read(buf)) != -1) { 
				os.write(buf, 0, readCount); 
			} 
		} catch (IOException e) { 
			e.printStackTrace(); 
			throw e; 
		} finally { 
			try { 
				if (is != null) is.close(); 
				if (os != null) os.close(); 
			} catch (IOException e) { 
				e.printStackTrace(); 
				throw e; 
			} 
		} 
	}

	/**
	 * Maps an adapter position to an asset path by prefixing the file name from the photo_files
	 * array; an empty name yields "". The adapter's thumbnails come from a different array, so
	 * both arrays must list the photos in the same order, and the position must be within range.
	 */
	private String getAssetPath(int position) {
		String[] files = getResources().getStringArray(R.array.Gallery94878_photo_files);
		String file = files[position];
		String assetPath = "";
		if (file != "")
			assetPath = "Gallery94878/gallery_0/" + file;

		return assetPath;
	}

	/**
	 * On API 9 and later, or when the fallback is forced, this hands off to launchSetAsIntent; on
	 * older releases it streams the asset directly into WallpaperManager.
	 */
	private void setWallpaperFromAsset(int position) {
		if (canSetWallpaper) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.forceSetAsIntent())
				launchSetAsIntent(position);
			else {
				String assetPath = getAssetPath(position);
				if (assetPath != "") {
					try {
						// Set before the write, so the change broadcast that follows it finds the
						// flag and shows the success toast.
						wallpaperPending = true;
						AssetManager assetManager = getResources().getAssets();

						InputStream ims = assetManager.open(assetPath);
						WallpaperManager wm = WallpaperManager.getInstance(this);
						try {
							wm.setStream(ims);
						} finally {
							ims.close();
						}

						getActivityTitleForAnalytics();
					} catch (IOException e) {
						// Cleared on failure, so a later wallpaper change from elsewhere does not
						// show a success toast.
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * Copies the asset as "wallpaper…" (canSetWallpaper is true inside this branch), registers the
	 * copy with the media store, and offers a chooser. If either the copy or the media Uri is
	 * null, nothing happens.
	 */
	private void launchSetAsIntent(int position) {
		if (canSetWallpaper) {
			String assetPath = getAssetPath(position);
			if (assetPath != "") {
				Uri copyUri = copyToPictures(position, canSetWallpaper);
				Uri mediaContentUri = copyUri != null ? insertIntoMediaStore(this, new File(copyUri.getPath())) : null;
				if (mediaContentUri != null) {
					// ACTION_ATTACH_DATA with an image type lists the apps that can use the
					// picture as wallpaper, contact photo and so on; the grant flags let the
					// chosen app open the media Uri.
					Intent openIntent = new Intent(Intent.ACTION_ATTACH_DATA);
					openIntent.setDataAndType(mediaContentUri, "image/*");
					openIntent.putExtra("mimeType", "image/*");
					openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

					openIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					Intent chooser = Intent.createChooser(openIntent, this.getString(R.string.set_as_chooser_title));
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					getActivityTitleForAnalytics();

					try {
						startActivity(chooser);
					} catch (ActivityNotFoundException ex) {
						if (WallpaperSupport.hasFallbackHandler()) {
							WallpaperSupport.launchFallback(this);
							return;
						}

						// A chooser for the launch intent is not available. Revert to using setStream to set a static wallpaper instead.
						try {
							if (assetPath != "") {
								try {
									wallpaperPending = true;
									AssetManager assetManager = getResources().getAssets();

									InputStream ims = assetManager.open(assetPath);
									WallpaperManager wm = WallpaperManager.getInstance(this);
									try {
										wm.setStream(ims);
									} finally {
										ims.close();
									}

									getActivityTitleForAnalytics();
								} catch (IOException e) {
									wallpaperPending = false;
									Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								}
							}
						} catch (NullPointerException e) {
						}
					}
				}
			}
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery94878_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// onCreateContextMenu stores the adapter position as the item id; the group id picks the
		// action, 1 for wallpaper and 3 for share.
		int position = item.getItemId();

		// NO_POSITION is returned when the holder was no longer bound.
		if (position == RecyclerView.NO_POSITION) {
			return super.onContextItemSelected(item);
		}

		switch (item.getGroupId()) {
			case 1:
				if (canSetWallpaper) {
					permissionRequestCode = 2;
					selectedItemId = position;
					// Both wallpaper paths wait for this permission, because the chooser path
					// writes into the public Pictures folder.
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
							PackageManager.PERMISSION_GRANTED) {
						boolean shouldShowExplanation = ActivityCompat.shouldShowRequestPermissionRationale(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE);

						// With a rationale due, the request is made only if the user taps OK;
						// Cancel drops the action.
						if (shouldShowExplanation) {
							String message = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
								@Override
								public final void onClick(DialogInterface dialogInterface, int selection) {
									if (selection == DialogInterface.BUTTON_POSITIVE) {
										ActivityCompat.requestPermissions(Gallery94878.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
												permissionRequestCode);
									}
								}
							};

							new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
						} else {
							ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
									permissionRequestCode);
						}
					} else {
						// Permission is already held, so the wallpaper is set right away for the
						// stored position.
						setWallpaperFromAsset(selectedItemId);
					}
				}

				break;

			case 2:
				// This screen's menu never adds group 2; such an item is consumed and does
				// nothing.
				break;

			case 3:
				if (canShare) {
					Intent selectedIntent = null;
					if (canShare) {
						selectedIntent = new Intent(Intent.ACTION_SEND);
						selectedIntent.setType("image/jpeg");

						String assetPath = getAssetPath(position);
						if (assetPath != "") {
							// Builds a content Uri for the asset provider; FileAssetProvider drops
							// the leading slash of the path and opens the rest as the asset path,
							// reporting image/jpeg.
							String uriText = "content://com.myapp.Snow.Leopard.HdWallpaper.provider.FileAssetProvider/" + assetPath;

							Uri uri = Uri.parse(uriText);
							selectedIntent.putExtra(Intent.EXTRA_STREAM, uri);
							selectedIntent = Intent.createChooser(selectedIntent, this.getString(R.string.share_using));
						} else
							selectedIntent = null;
					}

					// A null intent means the asset path was empty, so nothing is started.
					if (selectedIntent != null)
						startActivity(selectedIntent);
				}
				break;

			default:
				return super.onContextItemSelected(item);
		}

		// Returning true marks every handled group as consumed.
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2:
				// A cancelled request delivers an empty grantResults array, which this check turns
				// into no action.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// The user granted permission to perform this activity.
					setWallpaperFromAsset(selectedItemId);
				}

				break;

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public final void openPhotoDetail(int position) {
		try {
			// The detail screen is loaded by name; if the class cannot be found, the tap does
			// nothing. CLEAR_TOP reuses an existing detail screen, and "index_position" tells it
			// which photo to show.
			Class activityToLaunch = Class.forName("com.myapp.Snow.Leopard.HdWallpaper.Gallery94878_Content");
			Intent activityIntent = new Intent(this, activityToLaunch);
			activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activityIntent.putExtra("index_position", position);

			ActivityStarter.start(this, activityIntent);
		} catch (ClassNotFoundException e) {
		}
	}

	/*
	 * The receiver to detect when wallpaper has been updated.
	 */
	final class WallpaperChangedReceiver extends BroadcastReceiver {
		private WallpaperChangedReceiver() {
		}

		@Override
		public final void onReceive(Context context, Intent intent) {
			// Shows the toast only for changes this screen started; any other wallpaper change
			// passes silently.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}

		}
	}

	/**
	 * Repeats the ad load that onCreate performed.
	 */
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		findViewById(R.id.contentAdLayout);
		AdHelper.loadContentAd();
	}

	/**
	 * Shows one square thumbnail per entry in the photo index array, loading each from the shared
	 * ThumbnailCache. Clicks and context menus are routed back to the PhotoClickListener.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
		private final LayoutInflater inflater;
		private ThumbnailCache imageLoader = null; // Loads the thumbnails
		Resources resources;
		String[] photoNames;

		/**
		 * Names are joined with the asset folder in onBindViewHolder; positions here must match
		 * those in the photo_files array used by getAssetPath.
		 */
		int photoIndexArrayId = R.array.Gallery94878_photo_index_files;

		private int thumbnailSize;

		/**
		 * An interface for implementations that will respond to click events on this grid view.
		 */
		private PhotoClickListener clickListener;

		public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener clickListener) {
			inflater = LayoutInflater.from(context);

			imageLoader = ThumbnailCache.getInstance(context);
			resources = context.getResources();
			photoNames = resources.getStringArray(photoIndexArrayId);

			this.thumbnailSize = thumbnailSize;
			this.clickListener = clickListener;
		}

		@Override
		public final int getItemCount() {
			return photoNames.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
			if (holder == null || holder.thumbnail == null)
				return;

			// Load the photo entry thumbnail.
			final String assetPathString = "Gallery94878/gallery_0/" + photoNames[position];
			// The view is tagged with its asset path before loading; when the cache returns a
			// bitmap immediately, the tag is cleared.
			final ThumbnailTarget target = new ThumbnailTarget(holder.thumbnail, assetPathString);
			holder.thumbnail.setTag(assetPathString);

			// Load the thumbnail from the asset archive.
			final BitmapDrawable thumbnailBitmap = imageLoader.loadThumbnail(assetPathString, target);

			// A null result means no bitmap is ready yet; this method then leaves the view
			// unchanged.
			if (thumbnailBitmap != null) {
				holder.thumbnail.setImageDrawable(thumbnailBitmap);
				holder.thumbnail.setTag(null);
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			View itemView = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.index_grid_entry, viewGroup, false);
			// Each holder gets the thumbnail size so every cell is square at itemWidth.
			return new PhotoViewHolder(itemView, thumbnailSize, clickListener);
		}

		/**
		 * View holder for a grid entry. It handles clicks on the entry and builds its context menu.
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

			ImageView thumbnail = null;

			private PhotoClickListener clickListener;

			/**
			 * A context menu is registered only when at least one action is enabled, and the
			 * thumbnail is forced to a square of the given size.
			 */
			public PhotoViewHolder(View itemView, int thumbnailSize, PhotoClickListener clickListener) {
				super(itemView);

				this.clickListener = clickListener;
				itemView.setOnClickListener(this);

				if (canSetWallpaper || canShare)
					itemView.setOnCreateContextMenuListener(this);

				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null)
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
			}

			@Override
			public final void onClick(View v) {
				if (clickListener != null) {
					// A position of RecyclerView.NO_POSITION, meaning the holder is unbound, is
					// passed on unchanged.
					final int position = getAdapterPosition();
					clickListener.openPhotoDetail(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
				// The position becomes the menu item id. Groups 1 and 3 match the cases in
				// onContextItemSelected, which ignores NO_POSITION.
				final int position = getAdapterPosition();
				contextMenu.setHeaderTitle(R.string.photo_context_menu_title);

				if (canSetWallpaper) {
					contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}

				if (canShare) {
					contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}

		}
	}
}
