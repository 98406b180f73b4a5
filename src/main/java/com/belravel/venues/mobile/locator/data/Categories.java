package com.belravel.venues.mobile.locator.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The category tree of the locator (raw resource categories): Category@Name with Subcategory
 * children, each a keyword. Subcategories that no amenity of the venue has are left out.
 */
public class Categories
{
	private LinkedHashMap<String, ArrayList<String>> map = new LinkedHashMap<String, ArrayList<String>>();
	
	public Categories(Node node, Keywords keywords)
	{
		for (Node cat : node.getChildrenWithName("Category"))
		{
			ArrayList<String> subs = new ArrayList<String>();
			for (Node sub : cat.getChildrenWithName("Subcategory"))
			{
				if (!keywords.getList(sub.text.toLowerCase()).isEmpty())
					subs.add(sub.text);
			}
			map.put(cat.getAttributeWithName("Name"), subs);
		}
	}
	
	/**
	 * A copy, so categories can be removed while it is walked.
	 */
	public ArrayList<String> getCategories()
	{
		return new ArrayList<String>(map.keySet());
	}
	
	public ArrayList<String> get(String category)
	{
		ArrayList<String> subs = map.get(category);
		return subs == null ? new ArrayList<String>() : subs;
	}
	
	public void removeCategory(String category)
	{
		map.remove(category);
	}
}
