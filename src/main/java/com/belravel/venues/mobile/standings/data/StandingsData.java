/*
 * Parses the standings document into lists of conferences, divisions and playoffs, plus the text
 * of its DefaultCategory child. It is Serializable so the fragment can keep it in its
 * saved-instance bundle and skip reloading after recreation.
 */
package com.belravel.venues.mobile.standings.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

public class StandingsData implements  Serializable
{

	private static final long serialVersionUID = 134091871366806645L;

	
	private static final String NODE_DIVS 		= "Divisions";
	private static final String NODE_DIV 		= "Division";
	
	private static final String NODE_CONFS 		= "Conferences";
	private static final String NODE_CONF 		= "Conference";
	
	private static final String NODE_PLAYOFFS 	= "Playoffs";
	private static final String NODE_PLAYOFF 	= "Playoff";
	
	public String defaultCategory;

	public ArrayList<Conference> conferences;
	
	public ArrayList<Division> divisions;
	
	public ArrayList<Playoff> playoffs;
	
	public StandingsData(Node node) {

		defaultCategory = node.getTextForChild("DefaultCategory");
		
		conferences = new ArrayList<Conference>();
		// Each group lies under a wrapper node: Conferences holds Conference children, and
		// likewise for Divisions and Playoffs. The wrapper lookup is dereferenced at once, so all
		// three wrappers are expected in every document. An empty wrapper just gives an empty
		// list.
		ArrayList <Node> conf_nodes = node.getChildWithName(NODE_CONFS).getChildrenWithName(NODE_CONF);
		Conference conf;
		for(Node n: conf_nodes){
			 conf = new Conference(n);
			conferences.add(conf);
		}
		
		
		divisions = new ArrayList<Division>();
		ArrayList <Node> div_nodes = node.getChildWithName(NODE_DIVS).getChildrenWithName(NODE_DIV);
		Division div;
		for(Node n: div_nodes){
			 div = new Division(n);
			divisions.add(div);
		}

		playoffs = new ArrayList<Playoff>();
		ArrayList <Node> playoff_nodes = node.getChildWithName(NODE_PLAYOFFS).getChildrenWithName(NODE_PLAYOFF);
		Playoff p;
		for(Node n: playoff_nodes){
			 p = new Playoff(n);
			 playoffs.add(p);
		}

	}
	
	

}
