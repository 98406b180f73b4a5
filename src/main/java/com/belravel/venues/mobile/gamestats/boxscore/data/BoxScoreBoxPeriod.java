/*
 * Builds one period cell of the score box from an XML node. It takes team values from the base
 * class and a Column from the "Column" attribute, and the column's short label then becomes the
 * cell's name.
 */
package com.belravel.venues.mobile.gamestats.boxscore.data;

import com.belravel.common.android.util.TeamValue;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class BoxScoreBoxPeriod extends TeamValue implements Serializable {
	private static final long serialVersionUID = 1614607632630370598L;
	
	private static final String ATTR_COL = "Column";
	
	public Column column;
	
	public BoxScoreBoxPeriod(Node node) {
		super(node);
		
		this.column = Column.fromString(node.getAttributeWithName(ATTR_COL));
		this.name = Column.toString(column);
	}
	
	public enum Column {
		ONE,
		TWO,
		THREE,
		FOUR,
		OT,
		TOTAL;
		
		/**
		 * Only "1" to "4" and "OT" match exactly; any other string, including "T" or an empty one,
		 * yields TOTAL. A null string throws.
		 */
		public static Column fromString(String s) {
			return s.equals("1") ? ONE : s.equals("2") ? TWO : s.equals("3") ? THREE : s.equals("4") ? FOUR : s.equals("OT") ? OT : TOTAL;
		}
		
		public static String toString(Column c) {
			switch (c) {
				case ONE: return "1";
				case TWO: return "2";
				case THREE: return "3";
				case FOUR: return "4";
				case OT: return "OT";
				// So a TOTAL column is named "T", whatever text the attribute held.
				case TOTAL: return "T";
				default: return "";
			}
		}
	}
}
