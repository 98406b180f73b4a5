package com.belravel.venues.mobile.locator.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * A seat area the user can pick: Seating/Section or Seating/Suite with attributes Name, Level, X,
 * Y. int_name is the name as a number (0 when it is not one, or for no seat).
 */
public class SeatingLocation implements Serializable
{
	private static final long serialVersionUID = 2381264925409858773L;

	public String name = "";
	public boolean is_suite;
	public int int_name;
	public String level = "";
	public float x;
	public float y;
	
	/** No seat picked. */
	public SeatingLocation()
	{
	}
	
	public SeatingLocation(Node node, boolean is_suite)
	{
		this.is_suite = is_suite;
		name = node.getAttributeWithName("Name");
		int_name = node.getIntAttributeWithName("Name", 0);
		level = node.getAttributeWithName("Level");
		x = node.getFloatAttributeWithName("X");
		y = node.getFloatAttributeWithName("Y");
	}
}
