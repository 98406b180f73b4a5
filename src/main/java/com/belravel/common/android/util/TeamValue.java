package com.belravel.common.android.util;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One named value per team, read from the attributes Name, Away and Home of the node.
 */
public class TeamValue implements Serializable {
	private static final long serialVersionUID = -3790237213484391047L;

	public String name;
	public String away;
	public String home;

	public TeamValue(Node node) {
		this.name = node.getAttributeWithName("Name");
		this.away = node.getAttributeWithName("Away");
		this.home = node.getAttributeWithName("Home");
	}
}
