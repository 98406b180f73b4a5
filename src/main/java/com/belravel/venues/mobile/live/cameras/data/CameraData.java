/*
 * A list of camera angles built from a node's Camera children in document order, plus two message
 * texts read from its children.
 */
package com.belravel.venues.mobile.live.cameras.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

public class CameraData extends ArrayList<CameraAngle> implements Serializable 
{

	private static final String NODE_ANGLE = "Camera";
	
	private static final long serialVersionUID = -8600134569601955172L;

	public String unavailable_text;
	public String no_content_text;

	public CameraData(Node node) 
	{
		// Presizes the list to the Camera child count so the loop adds without growing it.
		super(node.countChildrenWithName(NODE_ANGLE));
		
		for (Node angle_node : node.getChildrenWithName(NODE_ANGLE)) 
		{
			super.add(new CameraAngle(angle_node));
		}
		
		unavailable_text = node.getTextForChild("Unavailable");
		no_content_text = node.getTextForChild("NoContent");
		
	}

}
