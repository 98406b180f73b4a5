/*
 * Parses the locator's venue feed into levels, amenities, a keyword index over those amenities,
 * and the seat areas. The constructor reads Levels and Amenities first and builds Keywords last,
 * because the index is filled from the amenities list as it stands at that moment.
 */
package com.belravel.venues.mobile.locator.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The venue feed of the locator: Levels/Level@{Id, Name}; Amenities/Amenity; Seating with Section
 * and Suite children.
 */
public class Venue implements Serializable
{
	private static final long serialVersionUID = -1163287504522722036L;

	/** A floor of the venue, with its own map. */
	public static class Level implements Serializable
	{
		private static final long serialVersionUID = 5572062434791736092L;
		public String id;
		public String name;
		
		public Level(Node node)
		{
			id = node.getAttributeWithName("Id");
			name = node.getAttributeWithName("Name");
		}
	}
	
	public static class Amenities extends ArrayList<Amenity>
	{
		private static final long serialVersionUID = 3131071768124434613L;
		
		public ArrayList<Amenity> getAllAmenities()
		{
			// Returns this list itself, not a copy, so changes made through it change the venue's
			// amenities.
			return this;
		}
		
		/**
		 * The amenity that has the place with this location id, or null.
		 */
		public Amenity get(String locationId)
		{
			// A linear scan over every place of every amenity; the first amenity with a matching
			// location id wins.
			for (Amenity a : this)
			{
				for (Location l : a)
				{
					if (l.id.equals(locationId))
						return a;
				}
			}
			return null;
		}
	}
	
	public static class Seating implements Serializable
	{
		private static final long serialVersionUID = -8802306150106342985L;
		public Map<String, SeatingLocation> sections_map = new HashMap<String, SeatingLocation>();
		public Map<String, SeatingLocation> suites_map = new HashMap<String, SeatingLocation>();
		
		public Seating(Node node)
		{
			for (Node n : node.getChildrenWithName("Section"))
			{
				SeatingLocation s = new SeatingLocation(n, false);
				// Keyed by name, so a later Section or Suite with the same name replaces an
				// earlier one.
				sections_map.put(s.name, s);
			}
			for (Node n : node.getChildrenWithName("Suite"))
			{
				SeatingLocation s = new SeatingLocation(n, true);
				suites_map.put(s.name, s);
			}
		}
	}
	
	public ArrayList<Level> levels;
	public Amenities amenities;
	public Keywords keywords;
	public Seating seating;
	
	public Venue(Node node)
	{
		levels = new ArrayList<Level>();
		for (Node n : node.getChildWithName("Levels").getChildrenWithName("Level"))
			levels.add(new Level(n));
		
		amenities = new Amenities();
		for (Node n : node.getChildWithName("Amenities").getChildrenWithName("Amenity"))
			amenities.add(new Amenity(n));
		
		keywords = new Keywords(amenities);
		seating = new Seating(node.getChildWithName("Seating"));
	}
}
