/*
 * Parses the widget feed's XML node in the constructor into a display state, a refresh period, a
 * score bar and a list of headlines. The score bar and the headlines are both read whatever the
 * state, so the widget can use team codes for logos even off-season.
 */
package com.belravel.venues.mobile.widget;

import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.home.data.ScoreBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Data for the home screen widgets, read from its XML node.
 */
public class WidgetData
{
	// variables
	public State state; 
	public ScoreBar scoreData;
	public WidgetMediaData mediaData;
	public long updatePeriod;
	
	// nodes
	private final static String NODE_STATE = "State";
	private final static String NODE_UPDATE = "Update";
		
	public WidgetData(Node nodeData)
	{
		// "O", "P" and "F" map to OFFSEASON, PREVIEW and FINAL; any other text, including unknown
		// codes, gives GAME.
		state = State.fromString(nodeData.getTextForChild(NODE_STATE));
		// Defaults to 0 when the Update child is missing, which stops the widget from
		// rescheduling.
		updatePeriod = nodeData.getLongChildWithName(NODE_UPDATE, 0);
		scoreData = new ScoreBar(nodeData.getChildWithName("ScoreBar"));
		mediaData = new WidgetMediaData(nodeData.getChildWithName("Items"));
	}
	
	public enum State
	{
		GAME, OFFSEASON, PREVIEW, FINAL;
		
		public static State fromString(String stateStr)
		{
			return (stateStr.equals("O")) ? OFFSEASON :
				(stateStr.equals("P")) ? PREVIEW :
				(stateStr.equals("F")) ? FINAL :
				GAME;
		}
	}
	
	/* Holds a list of Headline objects */
	public class WidgetMediaData
	{		
		public ArrayList<Headline> headlines;

		/**
		 * Adds one Headline for each "Item" child, in document order; no items give an empty list.
		 */
		public WidgetMediaData(Node nodeData)
		{
			headlines = new ArrayList<Headline>();

			List<Node> items = nodeData.getChildrenWithName("Item");

			Node n;
			Iterator<Node> itr = items.iterator();
			while (itr.hasNext())
			{
				n = (Node) itr.next();
				headlines.add(new Headline(n));
			}
		}
	}
	
	public class Headline
	{
		public String id;
		public String headline;
		public String triCode;
		public String description;
		
		/**
		 * Id and Headline come from attributes, while Tricode and Description come from child
		 * text.
		 */
		public Headline(Node nodeData)
		{
			id = nodeData.getAttributeWithName("Id");
			headline = nodeData.getAttributeWithName("Headline");
			triCode = nodeData.getTextForChild("Tricode");
			description = nodeData.getTextForChild("Description");
		}
	}
}
