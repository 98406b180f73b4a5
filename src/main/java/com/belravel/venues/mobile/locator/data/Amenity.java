package com.belravel.venues.mobile.locator.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A kind of stop in the venue and the places that have it: Amenity@{Id, Name, Type} with children
 * Keywords (comma separated), Food, Beverages and Location*.
 */
public class Amenity extends ArrayList<Location>
{
	private static final long serialVersionUID = -2953315185245004337L;

	public enum Type
	{
		EAT,
		DRINK,
		RESTROOM,
		SHOP,
		SERVICE,
		OTHER;
		
		public static Type fromString(String s)
		{
			for (Type t : values())
			{
				if (t.name().equalsIgnoreCase(s))
					return t;
			}
			return OTHER;
		}
	}
	
	public String id;
	public String name;
	public Type type;
	public String food;
	public String beverages;
	public ArrayList<String> keywords;
	
	public Amenity(Node node)
	{
		id = node.getAttributeWithName("Id");
		name = node.getAttributeWithName("Name");
		type = Type.fromString(node.getAttributeWithName("Type"));
		food = node.getTextForChild("Food");
		beverages = node.getTextForChild("Beverages");
		keywords = new ArrayList<String>();
		for (String k : node.getCSVTextForChild("Keywords"))
			keywords.add(k.trim().toLowerCase());
		
		for (Node n : node.getChildrenWithName("Location"))
			add(new Location(n));
	}
	
	/**
	 * The sections of all its places, e.g. "Sections 101, 114".
	 */
	public String getAllSections()
	{
		StringBuilder sb = new StringBuilder();
		for (Location l : this)
		{
			if (sb.length() > 0)
				sb.append(", ");
			sb.append(l.section);
		}
		return (size() > 1 ? "Sections " : "Section ") + sb;
	}
	
	/**
	 * The place nearest to a seat (by section number), or the first one when no seat is known.
	 */
	public Location nearestTo(SeatingLocation seat)
	{
		Location best = isEmpty() ? null : get(0);
		if (seat == null || seat.int_name == 0)
			return best;
		for (Location l : this)
		{
			if (Math.abs(l.section - seat.int_name) < Math.abs(best.section - seat.int_name))
				best = l;
		}
		return best;
	}
}
