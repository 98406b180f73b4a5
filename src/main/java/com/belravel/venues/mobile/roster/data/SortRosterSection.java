package com.belravel.venues.mobile.roster.data;

import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.statistics.data.StatisticsSection;

/**
 * A roster section: a StatisticsSection (Heading, PlayerStats players) with a MajorHeading
 * attribute, the screen's title.
 */
public class SortRosterSection extends StatisticsSection {

	private static final long serialVersionUID = -6075529361386219720L;
	
	public String major_heading;
	
	public SortRosterSection(Node node) {
		super(node);
		this.major_heading = node.getAttributeWithName("MajorHeading");
	}
}
