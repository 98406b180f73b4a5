/*
 * Builds a list of SortStat entries from the attributes of one category node. Order, Count and
 * Primary are read first, and then for each index i below Count the attributes Type{i}, Stat{i},
 * Rank{i} and Url{i} become one entry. The list size always equals count, because a missing
 * attribute reads as an empty string rather than being skipped.
 */
package com.belravel.common.android.util.tablet;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

public class StatsGroup extends ArrayList<StatsGroup.SortStat> implements Serializable
{
	private static final long serialVersionUID = -7054513293001337943L;
	
	public static final String TYPE_PREFIX = "Type";
	public static final String STAT_PREFIX = "Stat";
	public static final String RANK_PREFIX = "Rank";
	public static final String URL_PREFIX = "Url";

	
	public static class SortStat implements Serializable
	{
		
		private static final long serialVersionUID = 1812334463876285862L;
		
		public static enum Type
		{
			LOGO, TEXT, SB, PLAYER_CARD;
			
			public static Type fromString(String s)
			{
				// Exact, case-sensitive matches only; any other value, including the empty string
				// from a missing attribute, becomes TEXT.
				return s.equals("L") ? LOGO : s.equals("SB") ? SB : 
					s.equals("PLAYER_CARD") ? PLAYER_CARD : TEXT;
			}
			
		};
		
		public Type type;
		public String value;
		public String rank;
		/**
		 * Position in the group, equal to the loop index i used to build the attribute keys.
		 */
		public int index;
		public String url;
		
		public SortStat(String type, String stat, String rank, String url,int index)
		{
			this.type = Type.fromString(type);
			this.value = stat;
			this.rank = rank;
			this.index = index;
			this.url = url;
		}
		
	}
	
	public int order;
	public int count;
	public int primary;
	
	public StatsGroup (Node categoryNode)
	{
		super();

		// Defaults of 1, 14 and -1 apply when the attribute is absent or not an integer.
		this.order = categoryNode.getIntAttributeWithName("Order", 1);
		this.count = categoryNode.getIntAttributeWithName("Count", 14);
		this.primary = categoryNode.getIntAttributeWithName("Primary", -1);
		
		for(int i=0; i<this.count; i++)
		{
			String suffix = String.valueOf(i);
			String typekey = TYPE_PREFIX + suffix;
			String statkey = STAT_PREFIX + suffix;
			String rankkey = RANK_PREFIX + suffix;
			String urlkey = URL_PREFIX + suffix;
			
			// For i = 3, for example, the keys read are Type3, Stat3, Rank3 and Url3.
			SortStat stat = new SortStat(categoryNode.getAttributeWithName(typekey),
					categoryNode.getAttributeWithName(statkey),
					categoryNode.getAttributeWithName(rankkey),
					categoryNode.getAttributeWithName(urlkey),
					i);
			
			super.add(stat);
		}
	}

}
