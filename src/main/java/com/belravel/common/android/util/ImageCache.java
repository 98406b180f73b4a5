package com.belravel.common.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.LruCache;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * In-memory cache of downloaded images, keyed by URL. Images are fetched through ConnectionFactory on
 * a worker thread, scaled down so that neither side exceeds the maximum image size, and handed to the
 * listener on the given Handler (or on the worker thread when the Handler is null).
 * A failed download calls back with a null bitmap and caches nothing.
 */
public class ImageCache {

	public interface ImageCacheListener {
		public void onImageRetreived(String url, Bitmap bitmap, Object object);
	}

	private static final ImageCache CACHE = new ImageCache();

	private final LruCache<String, Bitmap> images;
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	/** Callbacks waiting for a download already under way, by URL. */
	private final HashMap<String, ArrayList<Runnable>> pending = new HashMap<String, ArrayList<Runnable>>();
	int maxImageSize = 480;

	ImageCache() {
		int kb = (int) Math.min(Runtime.getRuntime().maxMemory() / 1024 / 8, Integer.MAX_VALUE);
		images = new LruCache<String, Bitmap>(kb) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return Math.max(1, value.getByteCount() / 1024);
			}
		};
	}

	public static void retreiveImage(Handler handler, String url, ImageCacheListener listener, Object object) {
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

	/**
	 * The largest side, in pixels, that a cached image keeps; default_size if none was set.
	 */
	public static int getMaxImageSize(int default_size) {
		return CACHE.maxImageSize > 0 ? CACHE.maxImageSize : default_size;
	}

	public static void clearCache() {
		CACHE.images.evictAll();
	}

	boolean contains(String url) {
		return url != null && images.get(url) != null;
	}

	Bitmap cached(String url) {
		return url == null ? null : images.get(url);
	}

	void retreive(final Handler handler, final String url, final ImageCacheListener listener, final Object object) {
		Runnable callback = new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				final Bitmap bitmap = cached(url);
				if (handler != null) {
					handler.post(new Runnable() {
						public void run() {
							listener.onImageRetreived(url, bitmap, object);
						}
					});
				}
				else {
					listener.onImageRetreived(url, bitmap, object);
				}
			}
		};
		if (url == null || url.length() == 0) {
			callback.run();
			return;
		}
		if (contains(url)) {
			callback.run();
			return;
		}
		synchronized (pending) {
			ArrayList<Runnable> waiting = pending.get(url);
			if (waiting != null) {
				waiting.add(callback);
				return;
			}
			waiting = new ArrayList<Runnable>();
			waiting.add(callback);
			pending.put(url, waiting);
		}
		executor.execute(new Runnable() {
			public void run() {
				Bitmap bitmap = download(url);
				if (bitmap != null) {
					images.put(url, bitmap);
				}
				ArrayList<Runnable> waiting;
				synchronized (pending) {
					waiting = pending.remove(url);
				}
				for (Runnable r : waiting) {
					r.run();
				}
			}
		});
	}

	private Bitmap download(String url) {
		try {
			Connection con = ConnectionFactory.getConnectionNoParameters(url);
			if (!con.successfulResponse()) {
				DLog.v("ImageCache", "Image download failed (" + con.code + ") for " + url);
				return null;
			}
			BitmapFactory.Options opts = BitmapUtils.decodeByteArrayJustBounds(con.data, 1);
			int largest = Math.max(opts.outWidth, opts.outHeight);
			int sample = 1;
			while (maxImageSize > 0 && largest / sample > maxImageSize) {
				sample *= 2;
			}
			return BitmapUtils.decodeByteArray(con.data, sample);
		}
		catch (Exception e) {
			DLog.e("Error retreiving image " + url, e);
			return null;
		}
		catch (OutOfMemoryError e) {
			DLog.e("Out of memory decoding image " + url, e);
			return null;
		}
	}
}
