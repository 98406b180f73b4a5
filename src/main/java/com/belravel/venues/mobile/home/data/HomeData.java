/*
 * Parses the home-screen XML node into alerts, game ids, a display state, check-in data and
 * offseason data. It also reads the list tabs, each with an optional title, and picks a default
 * tab. Game ids must be read before the check-in data is built, because currentGameId becomes the
 * check-in id; if initGameIds ran later, the check-in would get a null id.
 */
package com.belravel.venues.mobile.home.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeData {

	public static enum HomeState {PREVIEW, RECAP, CURRENT, OFFSEASON, NEWS, DRAFT;
		/**
		 * Maps one-letter codes; any other value, including an empty string, falls through to
		 * CURRENT. text must not be null because equals is called on it.
		 */
		public static HomeState fromString(String text) {
			if (text.equals("P")) {
				return PREVIEW;
			} else if (text.equals("R")) {
				return RECAP;
			} else if (text.equals("O")) {
				return OFFSEASON;
			} else if (text.equals("N")) {
				return NEWS;
			} else if (text.equals("D")) {
				return DRAFT;
			} else {
				return CURRENT;
			}
		}
	}; 
	public static enum ListType {
		MEDIA, TWITTER, HIGHLIGHTS, SCHEDULE, PLAYS, SCORES;
		/**
		 * "G" selects SCHEDULE, and any unmatched code, such as "H", falls through to HIGHLIGHTS.
		 * text must not be null.
		 */
		public static ListType fromString(String text) {
			if (text.equals("M")) {
				return MEDIA;
			} else if (text.equals("T")) {
				return TWITTER;
			} else if (text.equals("G")) {
				return SCHEDULE;
			} else if (text.equals("P")) {
				return PLAYS;
			} else if (text.equals("S")) {
				return SCORES;
			} else {
				return HIGHLIGHTS;
			}
		}
	}
	

	private static final String ATTR_TITLE = "Title";
	private static final String NODE_ALERTS = "Alerts";
	private static final String NODE_ALERT = "Alert";
	private static final String NODE_GAMES = "Games";
	private static final String NODE_CURR = "Current";
	private static final String NODE_PREV = "Previous";
	private static final String NODE_STATE = "State";
	private static final String NODE_BAR = "ScoreBar";
	private static final String NODE_CHECK = "Checkin";
	private static final String NODE_STATS = "StatBox";
	private static final String NODE_LIST = "List";
	private static final String NODE_OFF = "Offseason";
	 
	public ArrayList<HomeAlert> alerts;
	public String nextGameId;
	public String currentGameId;
	public String previousGameId;
	public HomeState state;
	public AvailableCheckinData check_in;
	public OffseasonData offseasonData;
	public ArrayList<ListType> list_types;
	public HashMap<ListType, String> list_names;
	public ListType default_list_type;
	
	public HomeData(Node node) {
		this.initAlerts(node.getChildWithName(NODE_ALERTS));
		this.initGameIds(node.getChildWithName(NODE_GAMES));
		this.state = HomeState.fromString(node.getTextForChild(NODE_STATE));
		this.check_in = new AvailableCheckinData(node.getChildWithName(NODE_CHECK), currentGameId);
		this.offseasonData = new OffseasonData(node.getChildWithName(NODE_OFF));
		list_types = new ArrayList<ListType>();
		list_names = new HashMap<ListType, String>();
		Node lists = node.getChildWithName("Lists");
		// Each List child adds its type in document order. A repeated code appears twice in
		// list_types, while list_names keeps only the last title given for it.
		for (Node n: lists.getChildrenWithName(NODE_LIST)) {
			this.list_types.add(ListType.fromString(n.text));
			if (n.hasAttributeWithName(ATTR_TITLE)) {
				list_names.put(ListType.fromString(n.text),n.getAttributeWithName(ATTR_TITLE));
			}
		}
		// The default is the Default attribute, then the first listed type, then MEDIA. E.g. no
		// Default attribute with lists "T" then "M" gives TWITTER, and no lists at all gives
		// MEDIA.
		if(lists.hasAttributeWithName("Default")){
			this.default_list_type = ListType.fromString(lists.getAttributeWithName("Default"));
		}
		else if(! list_types.isEmpty()){
			this.default_list_type = list_types.get(0);
		}
		else{
			this.default_list_type = ListType.MEDIA;
		}
	} 
	
	private void initAlerts(Node node) {
		// The capacity is presized to the number of Alert children, which is the number of adds
		// below.
		this.alerts = new ArrayList<HomeAlert>(node.countChildrenWithName(NODE_ALERT));
		for (Node n : node.getChildrenWithName(NODE_ALERT)) {
			this.alerts.add(new HomeAlert(n));
		}
	}
	
	private void initGameIds(Node node) {
		this.currentGameId = node.getTextForChild(NODE_CURR);
		this.previousGameId = node.getTextForChild(NODE_PREV);
        this.nextGameId = node.getTextForChild("Next");
	}
}
