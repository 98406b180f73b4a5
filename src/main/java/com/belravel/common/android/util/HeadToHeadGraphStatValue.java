package com.belravel.common.android.util;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One head-to-head bar: attributes Name, Away and Home (the texts shown), and Max (the full length of
 * a bar). The bar lengths are the numbers in the Away and Home texts ("45.2%" gives 45.2; no number
 * gives 0). A missing Max is the larger of the two values.
 */
public class HeadToHeadGraphStatValue implements Serializable {
	private static final long serialVersionUID = -1157004712968431163L;

	public String name;
	public String homeText;
	public String awayText;
	public float homeValue;
	public float awayValue;
	public float max;

	public HeadToHeadGraphStatValue(Node node) {
		this.name = node.getAttributeWithName("Name");
		this.homeText = node.getAttributeWithName("Home");
		this.awayText = node.getAttributeWithName("Away");
		this.homeValue = number(homeText);
		this.awayValue = number(awayText);
		this.max = node.getFloatAttributeWithName("Max", Math.max(homeValue, awayValue));
	}

	private static float number(String text) {
		String digits = text.replaceAll("[^0-9.\\-]", "");
		try {
			return Float.parseFloat(digits);
		}
		catch (NumberFormatException e) {
			return 0f;
		}
	}
}
