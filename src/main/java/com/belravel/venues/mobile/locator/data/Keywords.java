package com.belravel.venues.mobile.locator.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * The amenities by lower-case keyword (an amenity's name is one of its keywords too).
 */
public class Keywords implements Serializable
{
	private static final long serialVersionUID = 4967713604203810021L;

	private HashMap<String, ArrayList<Amenity>> map = new HashMap<String, ArrayList<Amenity>>();
	
	public Keywords(Collection<Amenity> amenities)
	{
		for (Amenity a : amenities)
		{
			add(a.name.toLowerCase(), a);
			for (String k : a.keywords)
				add(k, a);
		}
	}
	
	private void add(String keyword, Amenity a)
	{
		if (keyword.length() == 0)
			return;
		if (!map.containsKey(keyword))
			map.put(keyword, new ArrayList<Amenity>());
		for (Amenity b : map.get(keyword))
			if (b == a)
				return;
		map.get(keyword).add(a);
	}
	
	/**
	 * The amenities with this keyword; empty when none has it.
	 */
	public ArrayList<Amenity> getList(String keyword)
	{
		ArrayList<Amenity> list = map.get(keyword);
		return list == null ? new ArrayList<Amenity>() : list;
	}
	
	public ArrayList<String> getAllKeywords()
	{
		return new ArrayList<String>(map.keySet());
	}
}
