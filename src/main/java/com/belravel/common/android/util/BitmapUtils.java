package com.belravel.common.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class BitmapUtils {	
	
	public static boolean MEMORY_DEBUG = false;
	
	private static final int MAX_IMAGE_WIDTH = 1000;
	
	/**
	 * Convenience method to create a byte array from a bitmap
	 * @return the compressed bytes, or null if compression failed
	 */
	public static byte[] bytesFromBitmap(Bitmap bitmap, Bitmap.CompressFormat compressFormat,int quality) {
		ByteArrayOutputStream bs = new ByteArrayOutputStream();
		boolean compressSuccess = bitmap.compress(compressFormat, quality, bs);
		if(compressSuccess){
			return bs.toByteArray();
		}
		else {
			return null;
		}
	}
	
	public static Bitmap decodeFile(String path, int sampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
		
	}
	
	public static BitmapFactory.Options decodeFileJustBounds(String path, int sampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		return options;
	}
	
	//Can be mutable or not
	public static Bitmap decodeInputStream(InputStream is, String pathForExif, int sampleSize, boolean mutable, boolean reportMemory) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		options.inMutable = mutable;
		Bitmap decoded = BitmapFactory.decodeStream(is, null, options);
		DLog.v("Keepsake", "Decoded file is null: " + (decoded==null));
		
		Bitmap rotated = null;
		// The matrix is null only when EXIF reading throws IOException. The image is then returned
		// unrotated.
		Matrix m = exifRotationFromPath(pathForExif);
		if(m == null || decoded == null){
			DLog.v("Keepsake", "1");
			return decoded;
		}
		else {
			// Without rotation the matrix is the identity, and createBitmap may hand back the same
			// object. That is why the results are compared before asking for a collection.
			rotated = Bitmap.createBitmap(decoded,0,0, decoded.getWidth(), decoded.getHeight(), m, true);
			DLog.v("Keepsake", "New bitmap is null: " + (rotated==null));
			if (rotated != null && decoded != null) {
				if (decoded.equals(rotated)) {
					DLog.v("Keepsake", "Bitmaps are same object");
				} else {
					// A new bitmap was made, so the decoded one can be reclaimed.
					System.gc();
				}
			}
		}
		return rotated;
	}
	
	/**
	 * Convenience method for decoding downsized Bitmap from a byte array
	 */
	public static Bitmap decodeByteArray(byte[] data, int sampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
	
	/**
	 * Convenience method for decoding only the bounds of a downsized Bitmap from a byte array
	 */
	public static BitmapFactory.Options decodeByteArrayJustBounds(byte[] data, int sampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		return options;
	}
	
	/**
	 * Creates a properly sized and cropped bitmap suitable for
	 * center-fill image views such that :
	 *  1. The bitmap maintains its original aspect ratio
	 *  2. The bitmap completely fills the frame
	 *  3. The center of the bitmap is displayed.
	 *  
	 * @param source Source bitmap
	 * @param view_rect Defines width/height of view in which bitmap will be displayed
	 * @return The scaled and cropped bitmap
	 */
	public static Bitmap getScaledCenterCropBitmap(Bitmap source, Rect view_rect) {
		BitmapScaleCropData data = getScaleCropData(source.getWidth(),source.getHeight(), view_rect);		
		
		Bitmap bitmap = Bitmap.createScaledBitmap(source, data.scaled_width, data.scaled_height, true);		
		// The crop origin comes from the percentages applied to the scaled size. For example, 0.25
		// × 200 gives 50. The crop size is exactly the view size.
		Bitmap scaled_cropped_bitmap = Bitmap.createBitmap(
				bitmap, 
				(int) (data.x_crop_pct*bitmap.getWidth()), 
				(int) (data.y_crop_pct*bitmap.getHeight()), 
				view_rect.right-view_rect.left, 
				view_rect.bottom-view_rect.top);
		if (bitmap != null && scaled_cropped_bitmap != null) {
			if (bitmap.equals(scaled_cropped_bitmap)) {
				DLog.v("Bitmaps are same object");
			} else {
				System.gc();
			}
		}
		return scaled_cropped_bitmap;
	}
	
	/**
	 * Simply computes the data necessary to scale a bitmap to fill an Android view rect and center crop it (if necessary).
	 */
	public static BitmapScaleCropData getScaleCropData(int bitmap_width, int bitmap_height, Rect view_rect) {
		int source_width = bitmap_width, source_height = bitmap_height;
		int dest_width = view_rect.right-view_rect.left, dest_height = view_rect.bottom-view_rect.top;
		double ar_src = (double)source_width/(double)source_height;
		double ar_dest = (double)dest_width/(double)dest_height;
		
		int scaled_width=0, scaled_height=0;
		
		// compute the width/height to fill the dest rectangle while maintaining the AR of the source
		if (ar_src > ar_dest) { // fit the height and crop the width
			scaled_height = dest_height;
			scaled_width = (int)(((double)scaled_height)*ar_src);
		} else { // fit the width and crop the height
			scaled_width = dest_width;
			scaled_height = (int)(((double)scaled_width)/ar_src);
		}
		
		//compute the pixel offset from the origin
		int x = (int)((double)(scaled_width-dest_width)/2);
		int y = (int)((double)(scaled_height-dest_height)/2);
		//set pct offset to be used for invalidating point/rect
		double xpct = (double)x/scaled_width;
		double ypct = (double)y/scaled_height;
		//scale factor from source bitmap to displayed bitmap
		double xsf = (double)scaled_width/(double)source_width;
		double ysf = (double)scaled_height/(double)source_height;
		
		// Set the output
		BitmapScaleCropData data = new BitmapScaleCropData();
		data.x_crop_pct = xpct;
		data.y_crop_pct = ypct;
		data.source_width = source_width;
		data.source_height = source_height;
		data.scaled_width = scaled_width;
		data.scaled_height = scaled_height;
		data.x_scale_factor = xsf;
		data.y_scale_factor = ysf;

		return data;
	}
	
	/**
	 * Struct containing data necessary to scale and crop a source bitmap for display in custom view
	 */
	public static class BitmapScaleCropData {
		public double x_crop_pct;
		public double y_crop_pct;
		public int source_width;
		public int source_height;
		public int scaled_width;
		public int scaled_height;
		public double x_scale_factor;
		public double y_scale_factor;
	}

	/**
	 * Scales user-provided photos down to at most MAX_IMAGE_WIDTH,
	 * keeping the aspect ratio.
	 */
	public static Bitmap compressUserPhoto(Bitmap source) {
		Bitmap compressed = source;
		// An image of width 1500 and height 1000 becomes 1000x666, because the int cast truncates
		// 666.67.
		if (source.getWidth() >= MAX_IMAGE_WIDTH) {
			float ratio = (float)source.getHeight()/(float)source.getWidth();
			int w = Math.min(source.getWidth(), MAX_IMAGE_WIDTH);
			int h = (int)(w*ratio);
			compressed = Bitmap.createScaledBitmap(source, w, h, false);
		}
		return compressed;
	}


	
	/**
	 * Decode a file to a mutable bitmap. The decoded pixels are copied through
	 * a memory mapped temporary file and loaded back into a new bitmap.
	 */
	public static Bitmap decodeFileMutable(String path, int sampleSize) {
		Bitmap bitmap = decodeFile(path, sampleSize);
		if (bitmap == null) {
			return null;
		}
		File f = new File(path);
		// The parent directories are created first so the temporary file can be created beside
		// the image.
		f.getParentFile().mkdirs();
		RandomAccessFile io = null;
		File tmp = null;
		try {
			tmp = File.createTempFile("bitmap", null, f.getParentFile());
			io = new RandomAccessFile(tmp, "rw");
		} catch (IOException e) {
			e.printStackTrace();
			if (tmp != null) {
				tmp.delete();
			}
			return null;
		}
		
        try
        {
                // make a memory mapped file large enough for the bitmap
                int width  = bitmap.getWidth();
                int height = bitmap.getHeight();
                FileChannel channel = io.getChannel();
                // ARGB_8888 uses 4 bytes per pixel. A 1000x750 bitmap maps 3,000,000 bytes of the
                // file, and its contents are overwritten with raw pixels.
                MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_WRITE, 0, width * height * 4);

                // copy the bitmap into the memory mapped file
                bitmap.copyPixelsToBuffer(buffer);
                // The source is recycled only after its pixels sit in the buffer. After this line
                // it must not be touched.
                bitmap.recycle();

                // create a new mutable bitmap and load the pixels back from the mapped buffer
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                // copyPixelsToBuffer advanced the position, so it is rewound before the read back.
                buffer.position(0);
                bitmap.copyPixelsFromBuffer(buffer);
                channel.close();
                io.close();
        }
        catch (IOException e)
        {
                // return null in case of an error
                bitmap = null;
                e.printStackTrace();
        }
        finally
        {
                try { io.close(); } catch (IOException ce) { }
                tmp.delete();
        }
        return bitmap;
    }
	
	/**
	 * Write a byte array to a file with absolute path given
	 * @return true if the bytes were written
	 */
	public static boolean writeBitmapToFile(String path, byte[] bytes) {
		File f = new File(path);
		boolean success = false;
		try {

			OutputStream s = new FileOutputStream(f);
			try {
				s.write(bytes);
			} finally {
				s.close();
			}
			success = true;
		} catch (FileNotFoundException e) {
			DLog.v("***File Not Found Exception writing bitmap to file");
		} catch (IOException e) {
			DLog.v("***IO Exception writing bitmap to file");
			e.printStackTrace();
		}
		return success;
	}
	
	
	public static Bitmap decodeFileFromCamera(String path, int sampleSize) {
		// Bounds are decoded here only for the log line. The real decode follows.
		BitmapFactory.Options opts = decodeFileJustBounds(path, sampleSize);
		DLog.v("Keepsake", "RAw File from camera OPTS dims: width: "+opts.outWidth+" hieght: "+opts.outHeight);
		DLog.v("Kepsake", "Decode file from path before checking rotation: " + path);
		Bitmap decoded = decodeFile(path, sampleSize);
		
		DLog.v("Keepsake", "Decoded file is null: " + (decoded==null));
		
		Bitmap rotated = null;
		Matrix m = exifRotationFromPath(path);
		if(m == null || decoded == null){
			DLog.v("Keepsake", "1");
			return decoded;
		}
		else {
			rotated = Bitmap.createBitmap(decoded,0,0, decoded.getWidth(), decoded.getHeight(), m, true);
			DLog.v("Keepsake", "New bitmap is null: " + (rotated==null));
			if (rotated != null && decoded != null) {
				if (decoded.equals(rotated)) {
					DLog.v("Keepsake", "Bitmaps are same object");
				} else {
					System.gc();
				}
			}
		}
		return rotated;
	}
	
	/**
	 * Will ROTATE the bitmap if necessary from a path, 
	 * write it to a new path, then read it into memory as a modifiable bitmap
	 */
	public static Bitmap decodeFileFromCameraMutable(String pathFromCamera, String newPath, int sampleSize) {
		Bitmap rotatedFromCamera = decodeFileFromCamera(pathFromCamera,sampleSize);
		DLog.v("Rotated Bitmap from camera is null: " + (rotatedFromCamera==null));
		DLog.v("Writing rotated bitmap to path: " + newPath);
		// The camera image was already downsampled and rotated. It is saved at JPEG quality 100
		// and reopened at sample size 1, so its size does not shrink again.
		byte[] bytes = rotatedFromCamera == null ? null : bytesFromBitmap(rotatedFromCamera, Bitmap.CompressFormat.JPEG, 100);
		if (bytes == null || !writeBitmapToFile(newPath, bytes)) {
			return null;
		}
		System.gc();
		return decodeFileMutable(newPath, 1);
	}
	

	
	/**
	 * Returns a matrix rotated by the exifValue from a path
	 * @return the rotation matrix, or null if the EXIF data could not be read
	 */
	public  static Matrix exifRotationFromPath(String path) {
		try {
		    ExifInterface exif = new ExifInterface(path);
		    int exifRotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		    int rotationInDegrees = exifToDegrees(exifRotation);
		    DLog.v("FOund bitmap was rotated " + rotationInDegrees +" degrees");
		    Matrix matrix = new Matrix();
		    if (rotationInDegrees != 0) {
		    	// Only the rotate orientations map to non-zero degrees. Mirrored orientations fall
		    	// through to 0, which gives an identity matrix.
		    	matrix.preRotate(rotationInDegrees);
		    }
		    return matrix;
		} catch (IOException e) {
			return null;
		}
	}
	
	private static int exifToDegrees(int exifOrientation) {
	    if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) { return 90; }
	    else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {  return 180; }
	    else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {  return 270; }            
	    return 0;    
	} 
	
	
	public static void memoryCheck() {
		memoryCheck(null,null);
	}
	
	public static void memoryCheck(Context c) {
		memoryCheck(null,c);
	}
	
	public static void memoryCheck(Bitmap b) {
		memoryCheck(b,null);
	}
    
    public static void memoryCheck(Bitmap b, Context c) {
    	// Does nothing unless MEMORY_DEBUG is set.
    	if(!MEMORY_DEBUG) return;
    	else {
	        long bitmap_bytes = 0;
	        long bitmap_calculated_mem_hit = 0;
	        if (b == null)
	        {
	        	
	        }
	        else {
	        	byte[] bitmap_as_bytes = BitmapUtils.bytesFromBitmap(b, Bitmap.CompressFormat.JPEG, 100);
	        	if (bitmap_as_bytes != null) {
	        		bitmap_bytes = bitmap_as_bytes.length/1024;
	        	}
	        	int w = b.getWidth();
	        	int h = b.getHeight();
	        	// This estimate is in KB at 4 bytes per pixel. For example, 1000x750 gives 2929.
	        	// The number above it is the JPEG-compressed size in KB, not the in-memory size.
	        	bitmap_calculated_mem_hit = w*h*4/1024;
	        	DLog.v("MEMORY", "Bitmap dims: [ " + w + " x " + h + " ]");
	        }
	        if(b != null) {
		        DLog.v("MEMORY", "Bitmap byte count in KB: " + bitmap_bytes + " calculated memory hit: " + bitmap_calculated_mem_hit);
	        }
	
	        long freemem = Runtime.getRuntime().freeMemory()/1024;
	        long usedmem = 0;
	        long maxmem = Runtime.getRuntime().maxMemory()/1024;
	        long totmem = Runtime.getRuntime().totalMemory()/1024;
	        usedmem = totmem - freemem;
	
	        DLog.v("MEMORY","[ Free | Used | Total | Max] ==> [ " + freemem + " | " + usedmem + " | " + totmem + " | " + maxmem + " ]");
    	}
    }
	
}
