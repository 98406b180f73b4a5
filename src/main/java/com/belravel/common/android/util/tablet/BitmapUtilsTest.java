/*
 * Decodes images from files, streams and byte arrays at a chosen sample size, scales and
 * center-crops bitmaps to a target rectangle, and applies EXIF orientation to photos read from a
 * path. It can also compress a bitmap to bytes, write bytes to a file, and log memory figures.
 * getScaleCropData works out the scale and crop that getScaledCenterCropBitmap then applies, and
 * decodeFileFromCamera chains decodeFile with exifRotationFromPath. Each decoder that takes a
 * mutable flag returns null below API 11 without decoding, and memoryCheck logs only while
 * MEMORY_DEBUG is true.
 */
package com.belravel.common.android.util.tablet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Build;

import com.belravel.common.android.util.DLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BitmapUtilsTest
{
	

	
	/**
	 * Result of getScaleCropData: sizes in pixels, scale factors as scaled size over source size,
	 * and crop offsets as fractions of the scaled size.
	 */
	public static class BitmapScaleCropData
	{
		public int source_width;
		public int source_height;
		
		public int scaled_width;
		public int scaled_height;
		
		public double x_scale_factor;
		public double y_scale_factor;
		
		/**
		 * Left edge of the centered crop as a fraction of scaled_width; 0 when the width needs no
		 * crop.
		 */
		public double x_crop_pct;
		public double y_crop_pct;
	}
	
	//The maximum width to resize the bitmap to
	private final static int MAX_IMAGE_WIDTH = 1000;
	
	/*
	 * Returns a byte array representing the supplied bitmap
	 */
	public static byte [] bytesFromBitmap(Bitmap b, Bitmap.CompressFormat fmt, int quality)
	{
		// Stays null when compress reports failure, so callers must check for null before using
		// the bytes.
		byte [] ret = null;
		
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		boolean compressSuccess = b.compress(fmt, quality, out);
			
		if(compressSuccess) ret = out.toByteArray();
			
		return ret;
		
	}
	
	
	
	public static Bitmap decodeFile(String path, int scale)
	{
		return decodeFile(path, scale, false);
		
	}
	
	/**
	 * Only the bounds are decoded and no pixels are allocated; the caller reads outWidth and
	 * outHeight from the returned options.
	 */
	public static BitmapFactory.Options decodeFileJustBounds(String pathname, int sample)
	{
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathname, opts);
		return opts;
	}
	
	public static Bitmap decodeInputStream(InputStream is, int scale)
	{
		return decodeInputStream(is, scale, false);
	}
	
	
	
	/**
	 * Below API 11 this returns null and leaves the stream unread.
	 */
	public static Bitmap decodeInputStream(InputStream is, int scale, boolean mutable)
	{
        Bitmap photo = null;
		
		//respect sdk version (mutable not supported prior to SDK 11)
		if(Build.VERSION.SDK_INT >= 11)
		{
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// A sample size of 4, for example, decodes at a quarter of the width and height.
			opts.inSampleSize = scale;
			opts.inMutable = mutable;
			photo = BitmapFactory.decodeStream(is, null, opts);
			
		}
		
		return photo;
		
	}
	
	public static Bitmap decodeFile(String path, int scale, boolean mutable)
	{
		Bitmap photo = null;
		
		//respect sdk version (mutable not supported prior to SDK 11)
		if(Build.VERSION.SDK_INT < 11) return photo;
		
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = scale;
		opts.inMutable = mutable;
		DLog.v("Keepsake", "Decoding bitmap file");
		photo = BitmapFactory.decodeFile(path, opts);
			
		return photo;
		
	}
	
	public static Bitmap decodeByteArray(byte [] data, int scale)
	{
		return decodeByteArray(data, scale, false);
	}
	
	public static BitmapFactory.Options decodeByteArrayJustBounds(byte [] data, int sample)
	{
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		opts.inJustDecodeBounds = true;
		// data must be non-null, because its length is read here.
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		return opts;
	}
	
	public static Bitmap decodeByteArray(byte [] data, int scale, boolean mutable)
	{

		Bitmap photo = null;

		//respect sdk version (mutable not supported prior to SDK 11)
		if(Build.VERSION.SDK_INT < 11) return photo;
		
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = scale;
		opts.inMutable = mutable;
		
		photo = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		
		return photo;
	}
	
	public static Bitmap getScaledCenterCropBitmap(Bitmap b, Rect r)
	{
		BitmapScaleCropData data = getScaleCropData(b.getWidth(), b.getHeight(), r);
		
		// The scaled bitmap covers the rectangle fully on both axes, so the crop below always lies
		// within it.
		Bitmap scaledbitmap = Bitmap.createScaledBitmap(b, 
				data.scaled_width, data.scaled_height, true);
		
		// Converts the stored fraction back to a pixel offset; the crop is exactly the rectangle's
		// width and height.
		Bitmap croppedbitmap = Bitmap.createBitmap(scaledbitmap, 
				(int) (data.x_crop_pct * scaledbitmap.getWidth()),	
				(int) (data.y_crop_pct * scaledbitmap.getHeight()), 
				r.right - r.left, 
				r.bottom - r.top);
		
		
		// createBitmap may hand back its source when nothing changes, so a collection is requested
		// only when a separate bitmap was made.
		if(scaledbitmap != null && croppedbitmap != null)
		{
			if(scaledbitmap.equals(croppedbitmap))
			{
				DLog.v("Bitmaps are same object");
			}
			else
			{
				System.gc();
			}
		}
			
		
		
		return croppedbitmap;
	}
	
	public static BitmapScaleCropData getScaleCropData(int src_width ,int src_height, Rect r)
	{
		int dest_width = r.right - r.left;
		int dest_height = r.bottom - r.top;
		
		double ar_src = (double)src_width / (double)src_height;
		double ar_dest = (double)dest_width / (double)dest_height;
		
		int scaled_width = 0;
		int scaled_height = 0;
		double x_crop_pct = 0;
		double y_crop_pct = 0;
		
		// Source is relatively wider than the target, so height is matched and width overflows;
		// otherwise width is matched and height overflows.
		if(ar_src > ar_dest) //wide-ish
		{
			//scale keeping same height
			scaled_height = dest_height;
			scaled_width = (int)((double)scaled_height * ar_src);
			
		}
		else  //tall-ish (including square)
		{
			//scale keeping same width
			scaled_width = dest_width;
			scaled_height = (int)((double)scaled_width / ar_src);
		}
		
		// Example: source 400x300 into a 200x200 rect gives ar_src 1.333 > 1.0, scaled 266x200, x
		// = (266-200)/2 = 33, x_crop_pct = 33/266 ≈ 0.124, y = 0.
		int x = (int)((double)(scaled_width - dest_width) / 2.0);
		int y = (int)((double)(scaled_height - dest_height) / 2.0);
		
		x_crop_pct = (double)x / (double)scaled_width;
		y_crop_pct = (double)y / (double)scaled_height;
		// For the same example the factors are 266/400 = 0.665 and 200/300 ≈ 0.667, differing
		// slightly because of the int truncation.
		double x_scale_factor = (double)scaled_width / (double)src_width;
		double y_scale_factor = (double)scaled_height / (double)src_height;
		
		
		BitmapScaleCropData ret = new BitmapScaleCropData(); 
		ret.x_crop_pct = x_crop_pct;
		ret.y_crop_pct = y_crop_pct;
		ret.source_width = src_width;
		ret.source_height = src_height;
		ret.scaled_width = scaled_width;
		ret.scaled_height = scaled_height;
		ret.x_scale_factor = x_scale_factor;
		ret.y_scale_factor = y_scale_factor;
		
		return ret;
	}
	
	/**
	 * Returns true only when both the write and the close finish; an existing file at the path is
	 * overwritten.
	 */
	public static boolean writeBitmapToFile(String path, byte[] data)
	{
		File f = new File(path);
		boolean success = false;
		
		try
		{
			OutputStream os = new FileOutputStream(f);
			try
			{
				os.write(data);
			}
			finally
			{
				// Closing in finally releases the file even when write throws; an exception from
				// close also makes the result false.
				os.close();
			}
			success = true;
		}
		catch(FileNotFoundException e)
		{
			DLog.v("***File Not Found Exception writing bitmap to file");
		}
		catch(IOException e)
		{
			DLog.v("***IO Exception writing bitmap to file");
			e.printStackTrace();
		}
		
		
		return success;
	}
	
	/**
	 * Returns the plain decoded bitmap when decoding failed or EXIF could not be read; otherwise
	 * it returns a copy with the EXIF rotation applied.
	 */
	public static Bitmap decodeFileFromCamera(String path, int scale, boolean mutable)
	{
		DLog.v(
				"Keepsake", "Decode file from path before checking rotation: " + path);
		Bitmap b = decodeFile(path, scale, mutable);
		
		DLog.v(
				"Keepsake", "Decoded file is null: "  + (b == null));
		
		//Now check for EXIF rotation info
		Matrix m = exifRotationFromPath(path);
		
		//New bitmap
		Bitmap newb = null;
		
		if(m == null || b == null)
		{
			DLog.v("Keepsake", "1");
			return b;
		}
		
		// The matrix is the identity for normal orientation, and in that case createBitmap may
		// return b itself, which the check below allows for.
		newb = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
		
		DLog.v("Keepsake", "New bitmap is null: "  + (newb == null));
		
		if(newb != null && b != null)
		{
			if(b.equals(newb))
			{
				DLog.v("Keepsake", "Bitmaps are same object");
			}
			else
			{
				System.gc();
			}
		}
		
		return newb;
	}
	
	/**
	 * Returns null only when ExifInterface throws IOException; otherwise it returns a matrix that
	 * is the identity when no rotation is recorded.
	 */
	public static Matrix exifRotationFromPath(String pathname)
	{
		Matrix m = null;
		
		try
		{
			//Get rotation info and undo it
			ExifInterface exif = new ExifInterface(pathname);
			
			int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 
					ExifInterface.ORIENTATION_NORMAL);
			
			int rotationInDegrees = exifToDegrees(rotation);
			DLog.v("FOund bitmap was rotated " + rotationInDegrees + " degrees");
			m = new Matrix();
			
			if (rotationInDegrees != 0) {m.preRotate(rotationInDegrees);}
		}
		catch(IOException e)
		{
			//Nothing to do...."nice try"
		}
		
		
		return m;
	}
	
	/**
	 * Only the three pure rotations are mapped; flipped, transposed, undefined and normal
	 * orientations all give 0.
	 */
	private static int exifToDegrees(int exifOrientation) 
	{        
	    if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) 
	    	return 90; 
	    else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) 
	    	return 180; 
	    else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) 
	    	return 270; 
	    
	    return 0;    
	}    
	
	
	//---------MEMORY ANALYSIS--------------
	
	public static boolean MEMORY_DEBUG = false;
	
	public static void memoryCheck()
	{
		memoryCheck(null, null);
	}
	
	public static void memoryCheck(Bitmap b)
	{
		memoryCheck(b, null);
	}
	
	public static void memoryCheck(Context context)
	{
		memoryCheck(null, context);
	}
	
	/**
	 * byteCount is the JPEG size at quality 50, while bmHit estimates memory at 4 bytes per pixel;
	 * for example, 1000x800 gives 3125 KB.
	 */
	public static void memoryCheck(Bitmap b, Context c)
	{
		if(!MEMORY_DEBUG) return;
		
		long bmHit = 0;
		long byteCount = 0;
		
		if(b != null)
		{
			byte [] arr = bytesFromBitmap(b, Bitmap.CompressFormat.JPEG, 50);
			byteCount = arr != null ? (arr.length / 1024) : 0;
			
			int width = b.getWidth();
			int height = b.getHeight();
		
			bmHit = (long)(width * height * 4) / 1024;
			
			DLog.v("MEMORY", "Bitmap dims: [ " + width + " x " + height + " ]");
		}
		
		if(b != null)
		{
			DLog.v("MEMORY", "Bitmap byte count in KB: " + byteCount + " calculated memory hit: " + bmHit);
		}
		
		long free = Runtime.getRuntime().freeMemory() / 1024;
		long tot = Runtime.getRuntime().totalMemory() / 1024;
		long max = Runtime.getRuntime().maxMemory() / 1024;
		
		// Used memory is total minus free, and all figures are in KB.
		DLog.v("MEMORY", "[ Free | Used | Total | Max] ==> [ " + free + " | " + (tot - free) + " | " + tot + " | " + max + " ]");
	}
}
