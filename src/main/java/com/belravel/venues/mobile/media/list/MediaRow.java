/*
 * Holds one entry of the media list: either a header carrying only a heading, or a MediaItem plus
 * the layout Type and crop flag that the adapter uses to pick and recycle views.
 */
package com.belravel.venues.mobile.media.list;

import com.belravel.venues.mobile.media.data.MediaGroup;
import com.belravel.venues.mobile.media.data.MediaItem;

public class MediaRow
{
	/**
	 * The constant order sets the ordinals from which the adapter builds its view-type numbers.
	 */
	public enum Type
	{
		HEADER, NEWS, NEWS_LG, AUDIO, AUDIO_LG, PHOTOS, PHOTOS_LG, VIDEO, VIDEO_LG
	}
	
	public MediaGroup group;	
	public MediaItem item;
	/**
	 * Stays empty for item rows; only the header constructors replace it.
	 */
	public String heading = "";
	public Type type;
	public boolean top_crop_image;
	
	/**
	 * Copies only the heading; group itself is not stored, so the group field stays null.
	 */
	public MediaRow(MediaGroup group)
	{
		this.heading = group.heading;
		this.type = Type.HEADER;
	}
	
	public MediaRow(String heading)
	{
		this.heading = heading;
		this.type = Type.HEADER;
	}
	
	/**
	 * BLOG items share the news layouts, and any other item type falls back to small NEWS
	 * regardless of large. For example, a VIDEO item with large true becomes VIDEO_LG.
	 */
	public MediaRow(MediaItem item, boolean large, boolean top_crop_image)
	{
		this.item = item;
        this.top_crop_image = top_crop_image;

		switch (item.type)
		{
			case NEWS:
			case BLOG:
				this.type = large ? Type.NEWS_LG : Type.NEWS;
				break;
			case VIDEO:
				this.type = large ? Type.VIDEO_LG : Type.VIDEO;
				break;
			case AUDIO:
				this.type = large ? Type.AUDIO_LG : Type.AUDIO;
				break;
			case PHOTOS:
				this.type = large ? Type.PHOTOS_LG : Type.PHOTOS;
				break;
				
			default:
				this.type = Type.NEWS;
		}
	}
	
	public MediaRow(MediaItem item, Type type)
	{
		this.item = item;
		this.type = type;
	}
	
	public MediaRow(Type type)
	{
		this.type = type;
	}
}
