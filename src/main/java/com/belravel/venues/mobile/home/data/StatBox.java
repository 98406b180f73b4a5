/*
 * Stores one TeamTwoValue per Stat child, in document order, as the list contents. Separately,
 * each Text child's Title attribute and Content text go into button_stats, while button_labels
 * keeps the titles in document order.
 */
package com.belravel.venues.mobile.home.data;

import com.belravel.common.android.util.TeamTwoValue;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.HashMap;

public class StatBox extends ArrayList<TeamTwoValue> {
	
	private static final String NODE_STAT = "Stat";
	private static final String NODE_TEXT = "Text";
	private static final String NODE_CONT = "Content";
	private static final String ATTR_TITLE = "Title";
	private static final long serialVersionUID = 5032192213646159498L;
	public HashMap<String,String> button_stats;
	public ArrayList<String> button_labels;
	
	public static final String KEY_RUSH = "RUSH";
	public static final String KEY_PASS = "PASS";
	public static final String KEY_REC = "REC";
	
	public StatBox(Node node) {
		super(node.countChildrenWithName(NODE_STAT));
		
		for (Node n: node.getChildrenWithName(NODE_STAT)) {
			super.add(new TeamTwoValue(n));
		}
		
		this.button_stats = new HashMap<String,String>();
		this.button_labels = new ArrayList<String>();

		// A repeated Title keeps only its last Content in button_stats but is listed once per
		// occurrence in button_labels.
		for (Node t: node.getChildrenWithName(NODE_TEXT)) {
			String key = t.getAttributeWithName("Title");
			String value = t.getTextForChild("Content");
			this.button_stats.put(key, value);
			this.button_labels.add(key);
		}
	}
}
