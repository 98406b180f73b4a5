package com.belravel.common.android.ads;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * What the ad server answered: the banner ads (Ad children of the root), shown in turn, and the
 * inline ads (the Inline child), or null when there are none.
 */
public class AdData
{
	public enum Type
	{
		IMAGE, WEB, AUDIO, VIDEO, YOUTUBE;

		/** Unknown or missing types are IMAGE ads, which open their url when tapped. */
		public static Type fromString(String s)
		{
			for (Type t : values())
			{
				if (t.name().equalsIgnoreCase(s))
				{
					return t;
				}
			}
			return IMAGE;
		}
	}

	public ArrayList<DynamicAd> ads = new ArrayList<DynamicAd>();
	public InlineAds inlineAds;
	private int next;

	public AdData(Node node)
	{
		for (Node n : node.getChildrenWithName("Ad"))
		{
			ads.add(new DynamicAd(n));
		}
		if (node.hasChildWithName("Inline"))
		{
			inlineAds = new InlineAds(node.getChildWithName("Inline"));
		}
	}

	/** The banner ads in turn, or null when there are none. */
	public synchronized DynamicAd nextAd()
	{
		if (ads.isEmpty())
		{
			return null;
		}
		return ads.get(next++ % ads.size());
	}
}
