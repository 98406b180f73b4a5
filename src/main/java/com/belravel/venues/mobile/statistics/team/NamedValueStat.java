/*
 * Pairs a name and value, held by the NamedValue base, with a short name and a detail string.
 */
package com.belravel.venues.mobile.statistics.team;

import com.belravel.common.android.util.NamedValue;
import com.belravel.common.android.xml.Node;

public class NamedValueStat extends NamedValue {
	private static final long serialVersionUID = -4053735297468721686L;
	
	public String detail;
	public String shortName;
	
	public NamedValueStat(Node n) {
		super(n.getAttributeWithName("Name"),n.getAttributeWithName("Value"));
		this.detail = n.getAttributeWithName("Detail");
		this.shortName = n.getAttributeWithName("ShortName");
	}
	
	/**
	 * Lets callers build a stat from values that are not stored as attributes, as PlayerData does
	 * with rank titles.
	 */
	public NamedValueStat(String name, String value, String shortName, String detail) {
		super(name, value);
		this.detail = detail;
		this.shortName = shortName;
	}

}
