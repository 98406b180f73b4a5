package com.belravel.common.android.util;

import android.content.Context;

import java.io.File;

public class FileSystemUtils {

	/**
	 * A directory of the given name inside the application's private files directory, created if
	 * missing.
	 */
	public static File getApplicationFileDirectory(Context context, String name) {
		File dir = new File(context.getFilesDir(), name);
		if (!dir.exists() && !dir.mkdirs()) {
			DLog.v("Unable to create directory " + dir.getAbsolutePath());
		}
		return dir;
	}
}
