package com.belravel.common.android.ads;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * Ads placed between list rows: the first after startingIndex rows, then one every frequency rows.
 * Read from the Inline element (StartingIndex, Frequency attributes; Ad children). The frequency is
 * multiplied by AdService.FREQUENCY_FACTOR and is at least 1.
 */
public class InlineAds extends ArrayList<DynamicAd>
{
	public int startingIndex;
	public int frequency;

	public InlineAds(Node node)
	{
		startingIndex = node.getIntAttributeWithName("StartingIndex", 0);
		frequency = Math.max(1, node.getIntAttributeWithName("Frequency", 1) * AdService.FREQUENCY_FACTOR);
		for (Node n : node.getChildrenWithName("Ad"))
		{
			add(new DynamicAd(n));
		}
	}
}
