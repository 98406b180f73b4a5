package com.belravel.common.android.radio;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The radio feed: the Stream children of its root, in order. Streams without a url are left out.
 */
public class RadioData extends ArrayList<Stream>
{
	public RadioData(Node node)
	{
		for (Node n : node.getChildrenWithName("Stream"))
		{
			Stream s = new Stream(n);
			if (s.url != null && s.url.length() > 0)
			{
				add(s);
			}
		}
	}
}
