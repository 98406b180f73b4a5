/*
 * Parses a drive's plays and totals from one node. The totals (plays, yards, duration, first
 * downs) come from attributes of its Drive child. Each Play child of the node itself becomes a
 * Play, appended in document order.
 */
package com.belravel.venues.mobile.gamestats.drive.play;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

public class PlaysData extends ArrayList<Play> implements Serializable
{
	
	private static final long serialVersionUID = 4704178344602798548L;
	private static final String NODE_PLAY = "Play"; 
	
	public String plays;
	public String yards;
	public String time;
	public String firsts;
	
	public PlaysData(Node node)
	{
		Node drive = node.getChildWithName("Drive"); 
		plays = drive.getAttributeWithName("Plays");
		yards = drive.getAttributeWithName("Yards");
		time = drive.getAttributeWithName("Duration");
		firsts = drive.getAttributeWithName("FirstDowns");
		for(Node play_node : node.getChildrenWithName(NODE_PLAY)){
			super.add(new Play(play_node));
		}
	}

}
