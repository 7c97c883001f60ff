/*
 * Robolectric tests of the gallery screen, run in native graphics mode so decoded bitmaps hold
 * real pixels. The helpers launch Gallery94878 fully set up, find its grid and the item
 * thumbnails, and tell photos apart by the top-left pixel, decoded directly from each bundled
 * asset. Thumbnails are decoded on another thread and reach their views through the main looper.
 * awaitThumbnails must therefore run before any thumbnail pixel is read.
 */
package com.myapp.Snow.Leopard.HdWallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

	/**
	 * setup() drives the activity through create, start, resume and visible, so the grid is laid
	 * out and its holders exist on return.
	 */
	static Gallery94878 launch() {
		return Robolectric.buildActivity(Gallery94878.class).setup().get();
	}

	static RecyclerView recycler(Gallery94878 gallery) {
		return gallery.findViewById(R.id.recycler);
	}

	/**
	 * findViewHolderForAdapterPosition gives null for an item not laid out, and this then throws
	 * NullPointerException.
	 */
	static ImageView thumbnail(RecyclerView recycler, int position) {
		return recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
	}

	/** Lets the thumbnails of the items on screen arrive from the loading thread. */
	static void awaitThumbnails(RecyclerView recycler) throws InterruptedException {
		for (int i = 0; i < recycler.getChildCount(); i++) {
			ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
			// Tries up to 500 times, 10 ms apart, about five seconds per view. After each sleep it
			// drains the main looper so the posted delivery can run. A thumbnail that never
			// arrives ends the loop without failing, and the later pixel assertion fails instead.
			for (int tries = 0; thumbnail.getDrawable() == null && tries < 500; tries++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
	}

	static byte[] assetBytes(Context context, int position) throws IOException {
		String file = context.getResources().getStringArray(R.array.Gallery94878_photo_files)[position];
		// The same asset path the detail screen opens, so the expected bytes are the ones the app
		// decodes.
		try (InputStream is = context.getAssets().open("Gallery94878/gallery_0/" + file)) {
			return is.readAllBytes();
		}
	}

	/** The colour of a bundled photo, read from its asset. */
	static int colour(Context context, int position) throws IOException {
		byte[] photo = assetBytes(context, position);
		return BitmapFactory.decodeByteArray(photo, 0, photo.length).getPixel(0, 0);
	}

	static int shownColour(ImageView view) {
		// Throws NullPointerException while the view has no drawable yet.
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
	}

	/**
	 * Builds the item's context menu as a long press would. Returns the first entry of the group,
	 * so tests pick an action by group id rather than by title.
	 */
	static MenuItem contextMenuItem(Gallery94878 gallery, int position, int group) {
		ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
		recycler(gallery).findViewHolderForAdapterPosition(position).itemView.createContextMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getGroupId() == group)
				return menu.getItem(i);
		}
		throw new AssertionError("no item of group " + group);
	}

	@Test
	public void opensOnAGridOfThumbnailsEachInItsPhotosColour() throws Exception {
		Gallery94878 gallery = launch();
		assertEquals(gallery.getString(R.string.Gallery94878_activity_title), gallery.getSupportActionBar().getTitle());

		RecyclerView recycler = recycler(gallery);
		// The count comes from the index file array, but colour() indexes the photo file array, so
		// both arrays must list the photos in the same order.
		int photos = gallery.getResources().getStringArray(R.array.Gallery94878_photo_index_files).length;
		assertEquals(photos, recycler.getAdapter().getItemCount());
		// Every photo has a laid-out holder at once, which thumbnail() relies on below.
		assertEquals(photos, recycler.getChildCount());
		awaitThumbnails(recycler);
		for (int i = 0; i < photos; i++) {
			assertEquals(colour(gallery, i), shownColour(thumbnail(recycler, i)));
		}
		// Makes the check meaningful: if the first two photos shared a colour, a thumbnail shown
		// at the wrong position could still pass.
		assertNotEquals(colour(gallery, 0), colour(gallery, 1));
	}

	@Test
	public void thumbnailsGoOnlyWhereTheyAreAwaited() throws Exception {
		Gallery94878 gallery = launch();
		RecyclerView recycler = recycler(gallery);
		awaitThumbnails(recycler);

		// A thumbnail arriving after its view was rebound to another photo is not shown there.
		ImageView rebound = new ImageView(gallery);
		rebound.setTag("Gallery94878/gallery_0/other.jpg");
		new ThumbnailTarget(rebound, "Gallery94878/gallery_0/first.jpg")
				.onThumbnailLoaded((BitmapDrawable) thumbnail(recycler, 0).getDrawable());
		assertNull(rebound.getDrawable());
		// The tag stays as well, so the load for the newer photo can still claim the view.
		assertEquals("Gallery94878/gallery_0/other.jpg", rebound.getTag());

		// A cached thumbnail is set while the item binds.
		RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(0);
		// Rebinds holder 0 to position 1 after its thumbnail is cached. The image must be set
		// before this returns, with no wait, and the tag cleared because no load is pending.
		recycler.getAdapter().onBindViewHolder(holder, 1);
		ImageView bound = holder.itemView.findViewById(R.id.thumbnail);
		assertEquals(colour(gallery, 1), shownColour(bound));
		assertNull(bound.getTag());
	}

	@Test
	public void aTapOpensThePhotoAndUpLeadsBack() throws Exception {
		Gallery94878 gallery = launch();
		// Tapping item 1 must start the detail screen with 1 as its index_position extra.
		recycler(gallery).findViewHolderForAdapterPosition(1).itemView.performClick();

		Intent started = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Gallery94878_Content.class.getName(), started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("index_position", -1));

		Gallery94878_Content detail = Robolectric.buildActivity(Gallery94878_Content.class, started).setup().get();
		assertEquals(colour(gallery, 1), shownColour((ImageView) detail.findViewById(R.id.photo)));
		// The Up arrow is enabled only if a parent class from activity_000_classes loads.
		assertTrue((detail.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

		// Home must relaunch the gallery, the parent found through ParentNavigation.
		shadowOf(detail).clickMenuItem(android.R.id.home);
		assertEquals(Gallery94878.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}
}
