package com.myapp.Snow.Leopard.HdWallpaper;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Loads thumbnails of assets off the main thread and keeps them in a memory cache bounded to an
 * eighth of the heap.
 */
public class ThumbnailCache {

	// Thumbnails are decoded at the smallest power-of-two scale that keeps both sides this large.
	private static final int THUMBNAIL_SIZE = 256;

	private static ThumbnailCache instance;

	private final AssetManager assets;
	private final Resources resources;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Executor executor = Executors.newSingleThreadExecutor();
	private final LruCache<String, BitmapDrawable> cache =
			new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
				@Override
				protected int sizeOf(String key, BitmapDrawable value) {
					return value.getBitmap().getByteCount();
				}
			};

	private ThumbnailCache(Context context) {
		assets = context.getAssets();
		resources = context.getResources();
	}

	public static synchronized ThumbnailCache getInstance(Context context) {
		if (instance == null)
			instance = new ThumbnailCache(context.getApplicationContext());
		return instance;
	}

	/**
	 * Returns the cached thumbnail at once. Otherwise returns null and hands the thumbnail to the
	 * target on the main thread once it is decoded; an asset that cannot be decoded never arrives.
	 */
	public BitmapDrawable loadThumbnail(final String assetPath, final ThumbnailTarget target) {
		BitmapDrawable cached = cache.get(assetPath);
		if (cached != null)
			return cached;

		executor.execute(new Runnable() {
			@Override
			public void run() {
				final BitmapDrawable thumbnail = decode(assetPath);
				if (thumbnail == null)
					return;

				cache.put(assetPath, thumbnail);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						target.onThumbnailLoaded(thumbnail);
					}
				});
			}
		});
		return null;
	}

	private BitmapDrawable decode(String assetPath) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			decodeStream(assetPath, options);

			options.inSampleSize = 1;
			while (options.outWidth / (options.inSampleSize * 2) >= THUMBNAIL_SIZE
					&& options.outHeight / (options.inSampleSize * 2) >= THUMBNAIL_SIZE) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;

			Bitmap bitmap = decodeStream(assetPath, options);
			return bitmap != null ? new BitmapDrawable(resources, bitmap) : null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private Bitmap decodeStream(String assetPath, BitmapFactory.Options options) throws IOException {
		InputStream is = assets.open(assetPath);
		try {
			return BitmapFactory.decodeStream(is, null, options);
		} finally {
			is.close();
		}
	}
}
