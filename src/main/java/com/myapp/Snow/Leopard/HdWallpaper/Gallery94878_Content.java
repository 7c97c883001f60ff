/*
 * Shows one bundled photo at full size. onCreate first runs the base setup, which calls
 * setContentView() here to inflate photo_content and shows the action bar. It then reads the
 * "index_position" extra, looks up that entry in the photo file array and decodes the asset under
 * Gallery94878/gallery_0/ into the photo view. Up appears only when a class named in
 * activity_000_classes, other than this one, loads.
 */
package com.myapp.Snow.Leopard.HdWallpaper;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * One photo of the gallery, full size; the "index_position" extra picks it from
 * R.array.Gallery94878_photo_files.
 */
public class Gallery94878_Content extends AndromoActivity {

	/**
	 * Static and shared by every instance, because ParentNavigation has no fields to keep apart.
	 */
	private static AndromoActivity.ParentNavigation navigationHelper = new AndromoActivity.ParentNavigation();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Gallery94878_activity_title);

		// A missing extra falls back to the first photo, 0. A position past the end of the array
		// throws ArrayIndexOutOfBoundsException.
		int position = getIntent().getIntExtra("index_position", 0);
		String file = getResources().getStringArray(R.array.Gallery94878_photo_files)[position];
		try {
			InputStream is = getAssets().open("Gallery94878/gallery_0/" + file);
			try {
				((ImageView) findViewById(R.id.photo)).setImageBitmap(BitmapFactory.decodeStream(is));
			} finally {
				// Closes the stream even when decoding throws.
				is.close();
			}
		} catch (IOException e) {
			// A missing or unreadable asset leaves the photo view empty and keeps the screen open.
			e.printStackTrace();
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_content);
	}

	@Override
	protected boolean isParentReachable() {
		return navigationHelper.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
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
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery94878_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Detail";
	}
}
