package com.belravel.common.android.util;

import android.graphics.Bitmap;
import android.os.Handler;

/**
 * A second image cache, apart from ImageCache, for small images (thumbnails, logos, icons), so that
 * large article images do not push them out. Same behaviour as ImageCache.
 */
public class ThumbnailCache {

	private static final ImageCache CACHE = new ImageCache();

	public static void retreiveImage(Handler handler, String url, ImageCache.ImageCacheListener listener, Object object) {
		CACHE.retreive(handler, url, listener, object);
	}

	public static boolean containsImageForUrl(String url) {
		return CACHE.contains(url);
	}

	public static Bitmap cachedImageForUrl(String url) {
		return CACHE.cached(url);
	}

	public static void setMaxImageSize(int size) {
		CACHE.maxImageSize = size;
	}
}
