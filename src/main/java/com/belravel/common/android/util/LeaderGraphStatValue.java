package com.belravel.common.android.util;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * The leader of each team in one stat category: the node's Title attribute, with AwayLeader and
 * HomeLeader children.
 */
public class LeaderGraphStatValue implements Serializable {
	private static final long serialVersionUID = 6049961541263785090L;

	public String title;
	public Leader awayLeader;
	public Leader homeLeader;

	public LeaderGraphStatValue(Node node) {
		this.title = node.getAttributeWithName("Title");
		this.awayLeader = new Leader(node.getChildWithName("AwayLeader"));
		this.homeLeader = new Leader(node.getChildWithName("HomeLeader"));
	}

	/**
	 * Attributes Id, Name, ImageUrl, Stat0, Stat1 and StatLine (a one-line summary, e.g.
	 * "28 PTS, 9 REB").
	 */
	public static class Leader implements Serializable {
		private static final long serialVersionUID = -4632409860357717458L;

		public String id;
		public String name;
		public String imageUrl;
		public String stat0Text;
		public String stat1Text;
		public String statLineText;

		public Leader(Node node) {
			this.id = node.getAttributeWithName("Id");
			this.name = node.getAttributeWithName("Name");
			this.imageUrl = node.getAttributeWithName("ImageUrl");
			this.stat0Text = node.getAttributeWithName("Stat0");
			this.stat1Text = node.getAttributeWithName("Stat1");
			this.statLineText = node.getAttributeWithName("StatLine");
		}
	}
}
