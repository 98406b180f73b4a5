package com.belravel.venues.nba.gamestats.gameflow.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * A horizontal score line of the graph: ScaleLine@{Y, Label}, Y a fraction of the height.
 */
public class ScaleLine implements Serializable
{
	private static final long serialVersionUID = -1953640211780637296L;

	public double y;
	public String label;
	
	public ScaleLine(Node node)
	{
		this.y = node.getFloatAttributeWithName("Y");
		this.label = node.getAttributeWithName("Label");
	}
}
