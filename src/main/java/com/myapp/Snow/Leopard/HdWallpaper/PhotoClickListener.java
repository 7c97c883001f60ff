package com.myapp.Snow.Leopard.HdWallpaper;

/**
 * Responds to a tap on a photo of the grid.
 */
public interface PhotoClickListener {
	void openPhotoDetail(int position);
}
