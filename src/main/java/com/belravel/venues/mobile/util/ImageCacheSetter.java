/*
 * An ImageCache listener that puts a retrieved bitmap into an ImageView and makes that view
 * visible. The view given to the constructor takes precedence. Otherwise the callback's object
 * argument is used if it is an ImageView.
 */
package com.belravel.venues.mobile.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.belravel.common.android.util.ImageCache;

public class ImageCacheSetter implements ImageCache.ImageCacheListener {
	
	private ImageView imageView;

	public ImageCacheSetter() { }
	
	public ImageCacheSetter(ImageView v) {
		imageView = v;
	}

	@Override
	public void onImageRetreived(final String url, final Bitmap bitmap, final Object object) {
		
		// A null bitmap is ignored, leaving the view's image and visibility unchanged.
		if (bitmap != null)
		{
			if (imageView != null)
			{
				// View.post queues the update on the view's UI thread, so the callback may arrive
				// from any thread.
				imageView.post(new Runnable() {
					public void run() {
						if (imageView != null) {
							imageView.setImageBitmap(bitmap);
							imageView.setVisibility(View.VISIBLE);
						}
					}
				});
				
			}
			else if (object instanceof ImageView)
			{
				final ImageView iv = (ImageView)object;
				if (iv != null) {
					
					iv.post(new Runnable() {
						public void run() {
							if (iv != null) {
								iv.setImageBitmap(bitmap);
								iv.setVisibility(View.VISIBLE);
							}
						}
					});
				}
			}
		}
	}

}
