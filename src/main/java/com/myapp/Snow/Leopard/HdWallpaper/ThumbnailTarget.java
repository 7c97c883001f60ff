package com.myapp.Snow.Leopard.HdWallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Receives a thumbnail loaded for an ImageView. The view's tag names the asset it waits for; a
 * holder rebound to another photo since the load began has another tag, and keeps its image.
 */
public class ThumbnailTarget {

	private final ImageView imageView;
	private final String assetPath;

	public ThumbnailTarget(ImageView imageView, String assetPath) {
		this.imageView = imageView;
		this.assetPath = assetPath;
	}

	public void onThumbnailLoaded(BitmapDrawable thumbnail) {
		if (assetPath.equals(imageView.getTag())) {
			imageView.setImageDrawable(thumbnail);
			imageView.setTag(null);
		}
	}
}
