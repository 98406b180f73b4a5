/*
 * Tests that ImageCache downloads an image from the local FeedServer once and then answers from
 * memory with the same Bitmap, and that a failed download gives the listener null and stores
 * nothing. Server request counts show whether a download happened.
 */
package com.belravel.common.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.FeedServer;

/** ImageCache: an image comes from the stand-in once, then from memory; a failed download is not kept. */
@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {

	/**
	 * Each listener call is recorded as { url, bitmap, tag }.
	 */
	private final List<Object[]> answers = new ArrayList<Object[]>();

	/**
	 * Idles the main looper in 50 ms steps, at most 200 times (about 10 s), until the listener has
	 * answered; if it never does, the later get(0) fails.
	 */
	private void retreive(String url, Object tag) {
		ImageCache.retreiveImage(new Handler(Looper.getMainLooper()), url, new ImageCache.ImageCacheListener() {
			public void onImageRetreived(String u, Bitmap bitmap, Object object) {
				answers.add(new Object[] { u, bitmap, object });
			}
		}, tag);
		for (int i = 0; i < 200 && answers.size() < 1; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				break;
			}
		}
	}

	/**
	 * Counts the requests to path whose query equals the given text exactly, from the server that
	 * FeedServer.start returns.
	 */
	private int fetches(String path, String query) {
		int n = 0;
		for (FeedServer.Request r : FeedServer.start().requests(path)) {
			n += r.query.equals(query) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void fetchesFromTheStandInOnceThenFromMemory() {
		FeedServer.start();
		// The query makes the URL unique to this test and lets fetches count only its requests.
		String url = "http://localhost:18080/images/camera_thumb.png?imagecachetest";
		assertFalse(ImageCache.containsImageForUrl(url));
		retreive(url, "first");
		Bitmap first = (Bitmap) answers.get(0)[1];
		assertEquals(80, first.getWidth());
		assertEquals("first", answers.get(0)[2]);
		assertEquals(1, fetches("/images/camera_thumb.png", "imagecachetest"));
		assertTrue(ImageCache.containsImageForUrl(url));

		answers.clear();
		retreive(url, "second");
		// assertSame proves the second answer is the very Bitmap from memory, and the unchanged
		// count below proves no new download.
		assertSame(first, answers.get(0)[1]);
		assertSame(first, ImageCache.cachedImageForUrl(url));
		assertEquals(1, fetches("/images/camera_thumb.png", "imagecachetest"));

		// a missing image: the listener hears null and nothing is kept
		answers.clear();
		String missing = "http://localhost:18080/images/no_such.png?imagecachetest";
		retreive(missing, null);
		assertNull(answers.get(0)[1]);
		assertFalse(ImageCache.containsImageForUrl(missing));
	}
}
