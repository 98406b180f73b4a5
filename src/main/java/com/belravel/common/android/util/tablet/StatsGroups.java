package com.belravel.common.android.util.tablet;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The StatsGroup children of a node (a table's header or one of its rows), in ascending Order.
 */
public class StatsGroups extends ArrayList<StatsGroup> implements Serializable
{
	private static final long serialVersionUID = 3319427470291865283L;

	public static final String NODE_STATS_GROUP = "StatsGroup";

	public StatsGroups(Node node)
	{
		super();
		for (Node n : node.getChildrenWithName(NODE_STATS_GROUP))
		{
			super.add(new StatsGroup(n));
		}
		// Stable: groups with the same Order keep document order.
		Collections.sort(this, new Comparator<StatsGroup>() {
			public int compare(StatsGroup a, StatsGroup b) {
				return Integer.valueOf(a.order).compareTo(b.order);
			}
		});
	}

	/**
	 * The Primary column of the first group that names one; 0 if none does.
	 */
	public int getPrimaryColumn()
	{
		for (StatsGroup g : this)
		{
			if (g.primary >= 0)
				return g.primary;
		}
		return 0;
	}
}
