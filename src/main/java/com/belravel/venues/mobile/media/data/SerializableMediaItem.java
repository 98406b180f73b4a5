package com.belravel.venues.mobile.media.data;

/**
 * The part of a MediaItem that the audio screen keeps in its intent: id, title, url, socialUrl
 * and type.
 */
public class SerializableMediaItem extends MediaItem {

	private static final long serialVersionUID = -4790255838357219224L;

	public SerializableMediaItem(MediaItem item) {
		super(item.id, item.title);
		this.url = item.url;
		this.socialUrl = item.socialUrl;
		this.type = item.type;
	}
}
