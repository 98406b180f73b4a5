package com.belravel.venues.nba.gamestats.gameflow.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * A period band of the graph: Section@{Start, End, Label}, Start and End fractions of the game.
 */
public class Section implements Serializable
{
	private static final long serialVersionUID = 2164087254404969013L;

	public double start;
	public double end;
	public String label;
	
	public Section(Node node)
	{
		this.start = node.getFloatAttributeWithName("Start");
		this.end = node.getFloatAttributeWithName("End");
		this.label = node.getAttributeWithName("Label");
	}
}
