/*
 * Reads one scoring or penalty play from a node. Time, team, type and score come from attributes,
 * while title, description, video address and play text come from child elements.
 */
package com.belravel.venues.mobile.gamestats.boxscore.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class BoxScoreScoringPlay implements Serializable{
	private static final long serialVersionUID = -761654509270496443L;
	
	private static final String ATTR_TIME = "Time";
	private static final String ATTR_TEAM = "Team";
	private static final String ATTR_TYPE = "Type";
	private static final String ATTR_SCORE = "Score";
	
	private static final String NODE_PLAY = "Play";
	private static final String NODE_TITLE = "Title";
	private static final String NODE_DESCRIPTION = "Description";
	
	public String time;
	public String team;
	public String type;
	public String score;
	public String text;
	public String title;
	public String description;
	public String video_url;
	public boolean has_video;
	public String id;
	
	public BoxScoreScoringPlay(Node node) {
		time = node.getAttributeWithName(ATTR_TIME);
		team = node.getAttributeWithName(ATTR_TEAM);
		type = node.getAttributeWithName(ATTR_TYPE);
		score = node.getAttributeWithName(ATTR_SCORE);
		
		title = node.getTextForChild(NODE_TITLE);
		description = node.getTextForChild(NODE_DESCRIPTION);
		video_url = node.getTextForChild("VideoUrl");
		// has_video is true only when the VideoUrl text is non-empty, and that text must not be
		// null here.
		has_video = (video_url.length()>0);
		
		// The Play child's text is kept separately from the title and description.
		text = node.getTextForChild(NODE_PLAY);
		
	}

}
