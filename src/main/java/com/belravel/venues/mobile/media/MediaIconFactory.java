/*
 * Preloads one thumbnail bitmap per media Type and serves a fallback image when a type has none.
 * The first call to init starts one download thread per Type; each thread fetches a JPEG, decodes
 * it scaled down, and puts it into a shared concurrent map. getGenericBitmap reads that map, so
 * init must run first because the map is only created there. Downloads finish asynchronously, so
 * early lookups may get the NEWS image or the bundled generic drawable instead.
 */
package com.belravel.venues.mobile.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.network.ConnectionFactory.RequestMethod;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.venues.mobile.media.data.MediaItem;
import com.belravel.venues.mobile.media.data.MediaItem.Type;
import com.belravel.venues.mobile.util.config.Config;
import com.belravel.venues.mobileapp.R;

import java.util.concurrent.ConcurrentHashMap;

public class MediaIconFactory {
	
	private static ConcurrentHashMap<Type, Bitmap> imageMap;
	
	/**
	 * Set only after the threads have started and the generic image is decoded, so later calls
	 * skip the whole setup.
	 */
	private static boolean init = false;
	
	private static Bitmap genericThumb;
	
	private static final String IMAGE_URL_BASE = "http://media-resources.example/venues/shared/";
	private static final String IMAGE_FOLDER_PATH = "/images/thumbnails/thumbnail_";
	private static final String IMAGE_FILE_EXTENSION = ".jpg";
	
	public static void init(Context context){
		// Image Factory should only init once
		if(!init){
			imageMap = new ConcurrentHashMap<Type, Bitmap>(Type.values().length);
			
			// Lower-cased app id; it becomes part of every thumbnail URL path.
			String triCode = context.getString(R.string.app_id).toLowerCase();
			
			for(Type t : Type.values()){
				new ImageDownloadThread(triCode, t).start();
			}
			
			// Bundled drawable decoded eagerly as the last-resort image.
			genericThumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.media_thumbnail_generic);
			
			init = true;
		}
	}
	
	/**
	 * Lookup order is the type's own bitmap, then the NEWS bitmap, then the bundled generic image.
	 */
	public static Bitmap getGenericBitmap(Context c, Type type){
		Bitmap ret;
		if (imageMap.containsKey(type)) {
			ret = imageMap.get(type);
		} else if (imageMap.containsKey(MediaItem.Type.NEWS)){
			ret = imageMap.get(MediaItem.Type.NEWS);
		} else {
			// Decoded lazily here if init has not set it yet.
			if(genericThumb == null){
				genericThumb = BitmapFactory.decodeResource(c.getResources(), R.drawable.media_thumbnail_generic);
			}
			ret = MediaIconFactory.genericThumb;
		}
		return ret;
	}
	
	private static String getBitmapUrl(String triCode, Type type){
		// For the two listed APP_ID values the triCode is also appended to the file name. For type
		// char x and triCode abc the name is thumbnail_x_abc.jpg there, and thumbnail_x.jpg
		// otherwise.
		return (Config.APP_ID.equals("VENUE_CHI") || Config.APP_ID.equals("VENUE_TC"))? IMAGE_URL_BASE + triCode + IMAGE_FOLDER_PATH + Type.toChar(type) + "_" + triCode + IMAGE_FILE_EXTENSION
																			: IMAGE_URL_BASE + triCode + IMAGE_FOLDER_PATH + Type.toChar(type) + IMAGE_FILE_EXTENSION;
	}
	
	private static class ImageDownloadThread extends Thread {
		
		String triCode;
		Type type;
		
		public ImageDownloadThread(String triCode, Type type){
			this.triCode = triCode;
			this.type = type;
		}
		
		@Override
		public void run() {
			String url = getBitmapUrl(triCode,type);
			DLog.v("Downloading Thumbnail: " + url);
			
			Connection con = ConnectionFactory.getConnection(url, RequestMethod.GET, null, null, null, false, false, true, 30000, 30000);
			byte[] image = con.data;
			// On a failed response nothing is stored, so lookups for this type keep falling back.
			if(con.successfulResponse()){
				BitmapFactory.Options opts = getOpts(image);
				try {
					Bitmap bmp = BitmapFactory.decodeByteArray(image, 0, image.length, opts);
					if (bmp != null) {
						// A null result means the bytes could not be decoded, so no entry is
						// added.
						imageMap.put(type, bmp);
					}
				} catch (OutOfMemoryError e) {
					DLog.e("Out of memory decoding ("+url+")", e);
				}
			}
		}
		
		/**
		 * Two-pass sizing: a bounds-only decode reads the dimensions, then the sample size is
		 * ceil(largest side / max size). For example, 1000 px with a 480 px limit gives ceil(2.08)
		 * = 3.
		 */
		private static BitmapFactory.Options getOpts(byte[] image) {
			
			BitmapFactory.Options opts;
			
			opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			opts.inPurgeable = true;
			opts.inInputShareable = true;
			BitmapFactory.decodeByteArray(image, 0, image.length, opts);
			
			int largest;
			if(opts.outWidth > opts.outHeight){
				largest = opts.outWidth;
			} else {
				largest = opts.outHeight;
			}
			
			int scalef = (int) Math.ceil((double)largest / ImageCache.getMaxImageSize(0));
			
			// Zero occurs when the bounds decode reported no size; 1 means no downscaling.
			if(scalef == 0){
				scalef = 1;
			}
			
			// Fresh options, because the first set has inJustDecodeBounds on, which would make the
			// real decode return no bitmap.
			opts = new BitmapFactory.Options();
			opts.inSampleSize = scalef;
			opts.inPurgeable = true;
			opts.inInputShareable = true;
			
			return opts;
		}
	}
}
