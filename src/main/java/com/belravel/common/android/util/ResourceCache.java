/*
 * Resolves resource ids by name and type through Resources.getIdentifier. Every answer, including
 * 0 for an unknown name, is remembered in one static map that all callers share, and that map is
 * guarded by its own lock. The typed methods only choose the type string. retrieveBitmapResource
 * decodes the drawable behind a found id into a new Bitmap on each call.
 */
package com.belravel.common.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;

/**
 * Looks up resource ids by name (and remembers them). An absent name gives 0 (or null for bitmaps).
 */
public class ResourceCache {

	/**
	 * Keys are "type/name", for example "drawable/logo", so one name under two types gets two
	 * entries.
	 */
	private static final HashMap<String, Integer> IDS = new HashMap<String, Integer>();

	private static int retrieveResourceId(Context context, String name, String type) {
		// These cases return 0 without touching the map.
		if(context == null || name == null || name.length() == 0) {
			return 0;
		}
		String key = type + "/" + name;
		synchronized(IDS) {
			Integer cached = IDS.get(key);
			if(cached != null) {
				return cached;
			}
			int id = context.getResources().getIdentifier(name, type, context.getPackageName());
			// A 0 is stored too, so an unknown name is looked up only once.
			IDS.put(key, id);
			return id;
		}
	}

	public static int retrieveDrawableResourceId(Context context, String name) {
		return retrieveResourceId(context, name, "drawable");
	}

	public static int retrieveStringResourceId(Context context, String name) {
		return retrieveResourceId(context, name, "string");
	}

	public static int retrieveAnimationResourceId(Context context, String name) {
		return retrieveResourceId(context, name, "anim");
	}

	public static int retrieveRawResourceId(Context context, String name) {
		return retrieveResourceId(context, name, "raw");
	}

	public static int retrieveColorResourceId(Context context, String name) {
		return retrieveResourceId(context, name, "color");
	}

	public static int retrieveLayoutResourceId(Context context, String name) {
		return retrieveResourceId(context, name, "layout");
	}

	public static int retrieveIdResourceId(Context context, String name) {
		return retrieveResourceId(context, name, "id");
	}

	public static Bitmap retrieveBitmapResource(Context context, String name) {
		int id = retrieveDrawableResourceId(context, name);
		// An id of 0 means no such drawable, and no decoding is attempted.
		if(id == 0) {
			return null;
		}
		return BitmapFactory.decodeResource(context.getResources(), id);
	}
}
