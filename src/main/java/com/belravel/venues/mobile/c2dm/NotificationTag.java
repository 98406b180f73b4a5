package com.belravel.venues.mobile.c2dm;

import com.belravel.common.android.xml.Node;

/**
 * Notification tag with data members parsed via XML.
 * 
 *
 */
public class NotificationTag 
{

	/**
	 * Constructor for a tag with attributes to be set later.
	 */
	public NotificationTag()
	{
		
	}
	
	/**
	 * Constructor for a tag with all attributes read from the given node.
	 * @param node the tag node.
	 */
	public NotificationTag(Node node)
	{
		pref_string = node.getAttributeWithName("PrefString");
		description = node.getAttributeWithName("Description");
		tag_id = node.getAttributeWithName("TagId");
		enabled_by_default = node.getBooleanAttributeWithName("Default");
		exclusive_id = node.getAttributeWithName("ExclusiveId");
		hidden = node.getBooleanAttributeWithName("Hidden");
		isTest = node.getBooleanAttributeWithName("IsTest");
	}
	
	
	public String pref_string;
	public String description;
	public String tag_id;
	public boolean enabled_by_default;
	public String exclusive_id;
	public boolean hidden;
	public boolean isTest;
	
	public boolean enabled;
}
