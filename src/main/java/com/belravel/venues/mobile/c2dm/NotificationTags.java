/*
 * Builds the list of tags from the "Tag" children of the parsed config, leaving out any tag
 * flagged IsTest or whose id contains "TEST". Lookup by id is a linear scan, and an unknown id
 * yields a fresh blank tag rather than null, so a change made to that tag is not kept in the list.
 */
package com.belravel.venues.mobile.c2dm;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class NotificationTags extends ArrayList<NotificationTag>
{

	private static final long serialVersionUID = 3987770023894583885L;
	
	public NotificationTags(Node parse)
	{
		// The capacity counts every Tag child, including test tags that are later skipped.
		super(parse.countChildrenWithName("Tag"));
		
		NotificationTag tag;
		
		for (Node tag_node : parse.getChildrenWithName("Tag"))
		{
			tag = new NotificationTag(tag_node);
			if (tag.isTest || tag.tag_id.contains("TEST"))
				continue; 
			else
				super.add(tag);
		}
	}
	
	public NotificationTag getTag(String tag_id)
	{
		for (NotificationTag tag : this)
			if (tag.tag_id.equals(tag_id))
				return tag;
		
		/* Return a blank tag */
		return new NotificationTag(new Node());
	}
}
