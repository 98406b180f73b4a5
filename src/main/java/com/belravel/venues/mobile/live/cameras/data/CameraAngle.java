/*
 * Holds one camera angle read from an XML node: id and title come from attributes, thumbnail and
 * stream URLs from child text.
 */
package com.belravel.venues.mobile.live.cameras.data;

import android.graphics.Bitmap;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class CameraAngle implements Serializable 
{

	private static final String ATTR_ID = "Id";
	private static final String ATTR_TITLE = "Title";
	private static final String NODE_THUMB = "ThumbUrl";
	private static final String NODE_URL = "Url";
	
	private static final long serialVersionUID = 6094092638829985971L;

	public String 		id;
	public String 		title;
	public String 		thumbUrl;
	public String 		url;

	/**
	 * The constructor leaves thumb and index unset; callers fill them after parsing.
	 */
	public Bitmap 			thumb;
	public int 				index;
	
	public CameraAngle(Node angle_node) {
		id 			= angle_node.getAttributeWithName(ATTR_ID);
		title 		= angle_node.getAttributeWithName(ATTR_TITLE);
		thumbUrl 	= angle_node.getTextForChild(NODE_THUMB);
		url 		= angle_node.getTextForChild(NODE_URL);
	}

}
