/*
 * Turns one section node into a list of MediaItem objects, one per "Item" child, plus its heading
 * attribute. While adding items it raises a flag for each media type seen, so callers can ask what
 * kinds of media a group holds without walking it.
 */
package com.belravel.venues.mobile.media.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class MediaGroup extends ArrayList<MediaItem> {
	private static final String NODE_ITEM = "Item";

	private static final long serialVersionUID = 8074093889154610609L;
	
	private static final String ATTR_HEAD = "Heading";
	
	public String heading;
	// flags to define what type of media items are found in this group
	public boolean hasFanFeedr, hasPhotos, hasVideo, hasAudio, hasNews, hasBlogs;
	
	public MediaGroup(Node groupNode) {
		super(groupNode.countChildrenWithName(NODE_ITEM));
		this.heading = groupNode.getAttributeWithName(ATTR_HEAD);
		//default the has types to false
		hasFanFeedr = hasPhotos = hasVideo = hasAudio = hasNews = hasBlogs = false; 
		for (Node item : groupNode.getChildrenWithName(NODE_ITEM)) {
			MediaItem itemObject = new MediaItem(item);
			super.add(itemObject);
			// Each type sets its own flag; a group of two videos and one photo ends with hasVideo
			// and hasPhotos true and the rest false.
			switch(itemObject.type) {
			case AUDIO:
				hasAudio = true;
				break;
			case BLOG:
				hasBlogs = true;
				break;
			case NEWS:
				hasNews = true;
				break;
			case PHOTOS:
				hasPhotos = true;
				break;
			case VIDEO:
				hasVideo = true;
				break;
			default:
				break;
			
			}
		}
	}
	
}
