/*
 * One period's plays: the Label attribute becomes the heading, and each Play child becomes a Play,
 * kept in document order.
 */
package com.belravel.venues.nba.gamestats.plays.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

public class Plays extends ArrayList<Play> implements Serializable{
	
	public String heading;
	
	public Plays(Node node){
		heading = node.getAttributeWithName("Label");
		for (Node play_node : node.getChildrenWithName("Play"))
			super.add(new Play(play_node));
	}

}
