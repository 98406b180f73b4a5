/*
 * Builds a list of media groups from a media node, one MediaGroup per "MediaSection" child in node
 * order. It also keeps the node's buttons, unavailable text and image display flags. Its methods
 * search or edit items across all groups.
 */
package com.belravel.venues.mobile.media.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.Iterator;

public class MediaData extends ArrayList<MediaGroup> {

	private static final long serialVersionUID = 6347397941190006926L;
	
	private static final String NODE_GROUP = "MediaSection";
	
	public ButtonData buttons;
	
	public String unavailable_text;
	public boolean hasLargeImages, topCropImages;
	
	public MediaData (Node mediaNode) {
		// Capacity is sized to the section count, so adding the groups needs no regrowth.
		super(mediaNode.countChildrenWithName(NODE_GROUP));
		this.unavailable_text = mediaNode.getTextForChild("Unavailable");
		this.buttons = new ButtonData(mediaNode.getChildWithName("Buttons"));
		this.hasLargeImages = mediaNode.getBooleanChildWithName("HasLargeImages");
		this.topCropImages = mediaNode.getBooleanChildWithName("TopCropImages");
		
		for (Node m : mediaNode.getChildrenWithName(NODE_GROUP)) {
			super.add(new MediaGroup(m));
		}
	}
	
	/**
	 * An item counts only when both live_event and live_now are set.
	 */
	public boolean hasLiveEventInProgress() {
		for (MediaGroup g : this) {
			for (MediaItem item : g) {
				if (item.live_event && item.live_now)
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns the first match in group order, then item order, or null when no item is live.
	 */
	public MediaItem getFirstLiveEventInProgress() {
		for (MediaGroup g : this) {
			for (MediaItem item : g) {
				if (item.live_event && item.live_now)
					return item;
			}
		}
		return null;
	}
	
	public void removeMediaItem(MediaItem item) {
		for (MediaGroup g : this) {
			// remove through the iterator so the group can be changed while walking it
			Iterator<MediaItem> iterator = g.iterator();
			while (iterator.hasNext()) {
				// Matches by id rather than by object, so every item with that id is removed from
				// every group.
				if (iterator.next().id.equals(item.id))
					iterator.remove();
			}
		}
	}
}
