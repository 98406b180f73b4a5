/*
 * Tests the photo gallery opened from the media list's gallery row. It checks the gallery id
 * passed in the Intent, the date shown, that thumbnails are laid out four to a row with unused
 * slots hidden, and that a loaded thumbnail shows the large photo and its caption in a dialog when
 * clicked.
 */
package com.belravel.venues.mobile.media.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belravel.venues.mobile.media.MediaActivity;
import com.belravel.venues.mobile.util.FromMenu;
import com.belravel.venues.mobileapp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Host;

/** The photo gallery, opened from a media row on the stand-in's feed. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h1400dp")
public class PhotoThumbsActivityTest {

	/**
	 * The application context used to build the opening Intent.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * The JUnit rule applies FromMenu's configuration around each test.
	 */
	@Rule
	public final TestRule config = FromMenu.configured();

	@Test
	public void galleryRowShowsThumbnailsAndATapShowsThePhotoLarge() {
		Host gallery = Host.open(new Intent(context, MediaActivity.class)).tap("Photos: week 14");
		assertEquals(PhotoThumbsActivity.class, gallery.activity.getClass());
		// The row passes its gallery id to the screen under EXTRA_GALLERY_ID.
		assertEquals("503", gallery.activity.getIntent().getStringExtra(PhotoThumbsActivity.EXTRA_GALLERY_ID));
		assertTrue(gallery.texts().contains("Dec 9, 2026"));
		ViewGroup frame = (ViewGroup) gallery.activity.findViewById(R.id.photo_thumbs_frame);
		// five photos, four a row: the second row shows one
		assertEquals(2, frame.getChildCount());
		View second = frame.getChildAt(1);
		assertEquals(View.VISIBLE, second.findViewById(R.id.photo_thumbs_row_thumb_0).getVisibility());
		// Unused slots in the last row are INVISIBLE rather than GONE, so that row keeps its
		// four-slot layout.
		assertEquals(View.INVISIBLE, second.findViewById(R.id.photo_thumbs_row_thumb_1).getVisibility());
		// The second thumbnail of the first row has loaded its bitmap, which is what makes it
		// usable to open the large view.
		ImageView thumb = (ImageView) frame.getChildAt(0).findViewById(R.id.photo_thumbs_row_thumb_1);
		assertTrue(thumb.getDrawable() instanceof BitmapDrawable);

		thumb.performClick();
		// Settling after the click lets the slideshow dialog load before it is inspected.
		gallery.settle();
		Dialog photo = ShadowDialog.getLatestDialog();
		assertTrue(photo.isShowing());
		assertEquals("The goal-line stand", String.valueOf(((android.widget.TextView) photo.findViewById(R.id.photo_slideshow_detail_description)).getText()));
		assertNotNull(((ImageView) photo.findViewById(R.id.photo_slideshow_view_photo)).getDrawable());
	}
}
