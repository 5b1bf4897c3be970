/*
 * Exercises the picture and video pickers against Robolectric's in-memory MediaStore. Each test
 * inserts media rows, launches a picker and taps an album in its grid, which opens that album's
 * item grid. It then taps items and hands the grid's result back to the picker with returnResult.
 * The picker finishes with RESULT_OK and the chosen file paths under
 * ImageGridActivity.EXTRA_RESULT_LIST; when no media exists it shows a toast instead.
 */
package com.multi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.ixnevex.AppTestBase;
import com.multi.choosepic.Bimp;
import com.multi.choosepic.ImageGridActivity;
import com.multi.choosepic.PicActivity;
import com.multi.choosepic.R;
import com.multi.choosevideo.VideoActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Pictures (up to the allowed count) and a video picked from the device's albums (Robolectric's MediaStore),
 * returned to the caller.
 */
public class PickMediaJobsTest extends AppTestBase {

	/**
	 * Inserts one row and reads its DATA column back, so the test holds the same path the pickers
	 * return. The RELATIVE_PATH folder becomes the album name, so three rows in Pictures show as
	 * "Pictures (3)".
	 */
	String addMedia(Uri table, String name, String mime, String folder) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
		values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
		values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
		Uri uri = app.getContentResolver().insert(table, values);
		// The try-with-resources block closes the query cursor once the path has been read.
		try (Cursor c = app.getContentResolver().query(uri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null)) {
			c.moveToFirst();
			return c.getString(0);
		}
	}

	/** The picker as a caller starts it, once its albums are shown. */
	<T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
		T picker = launch(type, intent);
		// The grid gets its adapter only after the albums have been read, so this polls until
		// getAdapter is non-null.
		await(() -> ((GridView) picker.findViewById(R.id.gridview)).getAdapter());
		return picker;
	}

	/** The picture picker in multiple mode with its limit. */
	Activity openPicker(int max) throws Exception {
		return open(PicActivity.class, new Intent(app, PicActivity.class).putExtra(PicActivity.MutipleMode, true)
				.putExtra(PicActivity.MaxChooseCount, max));
	}

	/** Taps the album (or picture) at the position of the screen's grid. */
	static void tapCell(Activity screen, int position) {
		GridView grid = screen.findViewById(R.id.gridview);
		// The cell is built from the adapter instead of being looked up on screen, and the
		// position also serves as the item id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	@Test
	public void picksUpToTheAllowedCount() throws Exception {
		String a = addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "a.jpg", "image/jpeg", "Pictures");
		String b = addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "b.jpg", "image/jpeg", "Pictures");
		addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "c.jpg", "image/jpeg", "Pictures");
		// With a limit of 2 and three pictures, the first two taps are accepted and the third is
		// refused, as the 2/2 counter shows.
		Activity picker = openPicker(2);
		assertTrue(texts(picker.getWindow().getDecorView()).contains("Pictures (3)"));
		tapCell(picker, 0);
		Activity grid = openStarted();
		tapCell(grid, 0);
		tapCell(grid, 1);
		tapCell(grid, 2); // past the limit: ignored
		assertTrue(texts(grid.getWindow().getDecorView()).contains("2/2"));
		tap(grid.getWindow().getDecorView(), app.getString(android.R.string.ok));
		returnResult(picker, grid);
		// OK on the grid returns the list to the picker, which finishes with the first two paths
		// in the order they were tapped.
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		List<String> chosen = shadowOf(picker).getResultIntent().getStringArrayListExtra(ImageGridActivity.EXTRA_RESULT_LIST);
		assertEquals(Arrays.asList(a, b), chosen);
		assertEquals(chosen, Bimp.drr);
	}

	@Test
	public void singlePickCancelAndNoPictures() throws Exception {
		openPicker(9);
		// No pictures have been inserted yet, so the picker only shows the no_image toast.
		assertEquals(app.getString(R.string.no_image), ShadowToast.getTextOfLatestToast());

		String a = addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "a.jpg", "image/jpeg", "DCIM/Camera");
		Activity picker = openPicker(0); // a limit of 0 or 1 means one picture
		// The same album is opened twice, first to cancel and then to pick.
		tapCell(picker, 0);
		Activity grid = openStarted();
		// Cancel returns to the album list without finishing the picker, so the album can be
		// tapped again.
		tap(grid.getWindow().getDecorView(), app.getString(android.R.string.cancel));
		returnResult(picker, grid);
		assertFalse(picker.isFinishing()); // back at the albums
		tapCell(picker, 0);
		grid = openStarted();
		// In single-pick mode one tap returns the picture at once, with no OK press.
		tapCell(grid, 0);
		returnResult(picker, grid);
		assertTrue(picker.isFinishing());
		assertEquals(Arrays.asList(a), shadowOf(picker).getResultIntent().getStringArrayListExtra(ImageGridActivity.EXTRA_RESULT_LIST));
	}

	@Test
	public void picksAVideo() throws Exception {
		Intent intent = new Intent(app, VideoActivity.class);
		open(VideoActivity.class, intent);
		// The same Intent is launched twice: first with no videos, which gives the no_video toast,
		// then after one clip has been inserted.
		assertEquals(app.getString(R.string.no_video), ShadowToast.getTextOfLatestToast());

		String clip = addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "clip.mp4", "video/mp4", "Movies");
		Activity picker = open(VideoActivity.class, intent);
		// The content view shows just the title 视频 and the one Movies album with its count.
		assertEquals(Arrays.asList("视频", "Movies (1)"), texts(picker.findViewById(android.R.id.content)));
		tapCell(picker, 0);
		Activity grid = openStarted();
		tapCell(grid, 0);
		// As in single-picture mode, one tap on the clip returns it without an OK press.
		returnResult(picker, grid);
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(Arrays.asList(clip), shadowOf(picker).getResultIntent().getStringArrayListExtra(ImageGridActivity.EXTRA_RESULT_LIST));
	}
}
