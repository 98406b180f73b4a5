package com.belravel.venues.mobile.locator.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One place of an amenity in the venue: Location@{Id, Name, Section, Level, X, Y}, X and Y on the
 * level's map.
 */
public class Location implements Serializable
{
	private static final long serialVersionUID = -5146417012473850313L;

	public String id;
	public String name;
	public int section;
	public String level;
	public float x;
	public float y;
	
	public Location(Node node)
	{
		id = node.getAttributeWithName("Id");
		name = node.getAttributeWithName("Name");
		section = node.getIntAttributeWithName("Section", 0);
		level = node.getAttributeWithName("Level");
		x = node.getFloatAttributeWithName("X");
		y = node.getFloatAttributeWithName("Y");
	}
}
