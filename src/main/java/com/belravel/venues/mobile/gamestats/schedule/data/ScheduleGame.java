/*
 * Turns one Game node into a schedule entry built on Event: the opponent's names, tri-code and
 * record, the sport, the home flag, game state and scores, venue, TV and radio, tickets, optional
 * media items and date and time. Event reads the node first, then this class fills its own fields.
 * The Opponent, Team, Tickets and Date children are used without checks, while GameMedia may be
 * absent. An ISO 8601 timestamp sets timeStamp and the formatted strings; if it cannot be parsed,
 * the raw Time and Text attributes are used instead.
 */
package com.belravel.venues.mobile.gamestats.schedule.data;

import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.calendar.data.Event;
import com.belravel.venues.mobile.media.data.MediaItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ScheduleGame extends Event
{
	// Constants
	private static SimpleDateFormat DATE_FORMATTER_DOW = new SimpleDateFormat("EEE',' MMM d");
	private static final String ATTR_ID = "Id";
	private static final String ATTR_NAME = "Name";
	private static final String ATTR_HOME = "Home";
	private static final String ATTR_TV = "TV";
	private static final String ATTR_TRI = "TriCode";
	private static final String ATTR_RADIO = "Radio";
	private static final String ATTR_RESULT = "Result";
	private static final String ATTR_TYPE = "Type";
	
	private static final String NODE_TEAM = "Team";
	private static final String NODE_OPPONENT = "Opponent";
	
	/**
	 * The game's state, as given by the Type attribute.
	 */
	public enum Type
	{
		CURRENT,
		SCHEDULED,
		FINAL;
		
		/**
		 * "S" gives SCHEDULED and "C" gives CURRENT; any other string, including an empty one,
		 * gives FINAL, and null throws NullPointerException.
		 */
		public static Type fromString(String in){
			if(in.equals("S")){ return Type.SCHEDULED; }
			else {
				if(in.equals("C")){ return Type.CURRENT; }
				else { return Type.FINAL; }
			}
		}
	}

	
	/**
	 * Taken from the Name attribute of the Team child.
	 */
	public String sport;
	public Type type;
	public String id;
	public String venue;
	public String tv;
	public String radio;
	public String result;
	public String text_date;
	public String time_formatted;	
	public String opponent;
	public String opponentFull;
	public String opponentTriCode;
	public String opponentRecord;
	public String numeric_date;
	public String time;
	public String date_formatted;
	public String gameStateString;
	public String homeScore;
	public String awayScore;
	
	/**
	 * Empty, not null, when the node has no GameMedia child.
	 */
	public ArrayList<MediaItem> mediaList;
	public boolean has_tickets_link;
	public String tickets_label;
	public String tickets_url;
	/**
	 * Stays null when both tv and radio are empty.
	 */
	public String broadcasts;
	
	/**
	 * Holds the current time if the timestamp cannot be parsed.
	 */
	public Calendar timeStamp;
	/**
	 * True when the client team plays at home; the activity uses it to pick which side each logo
	 * goes on.
	 */
	public boolean home;

	public ClientTeam clientTeam;

	public ScheduleGame(Node node, ClientTeam clientTeam) throws ParseException
	{
		super(node);
		
		Node opponentNode = node.getChildWithName(NODE_OPPONENT);
		this.opponent = opponentNode.getAttributeWithName(ATTR_NAME);
		this.opponentFull = opponentNode.getAttributeWithName("FullName");
		this.opponentTriCode = opponentNode.getAttributeWithName(ATTR_TRI);
		this.opponentRecord = opponentNode.getAttributeWithName("Record");
		
		this.clientTeam = clientTeam;
		Node sportNode = node.getChildWithName(NODE_TEAM);
		this.sport = sportNode.getAttributeWithName(ATTR_NAME);
		
		this.home = node.getBooleanAttributeWithName(ATTR_HOME);
		
		this.gameStateString = node.getAttributeWithName("GameState");
		
		this.homeScore = node.getAttributeWithName("HomeScore");
		this.awayScore= node.getAttributeWithName("AwayScore");
		
		this.venue = node.getAttributeWithName("Venue");
		this.type = Type.fromString(node.getAttributeWithName(ATTR_TYPE));
		this.id = node.getAttributeWithName(ATTR_ID);
		this.tv = node.getAttributeWithName(ATTR_TV);
		this.radio = node.getAttributeWithName(ATTR_RADIO);
		this.result = node.getAttributeWithName(ATTR_RESULT);
		
		Node ticketNode = node.getChildWithName("Tickets");
		this.has_tickets_link = ticketNode.getBooleanAttributeWithName("HasLink");
		this.tickets_label = ticketNode.getAttributeWithName("Label");
		this.tickets_url = ticketNode.getTextForChild("Link");
		
		this.mediaList = new ArrayList<MediaItem>();
		if(node.hasChildWithName("GameMedia")){
			Node media = node.getChildWithName("GameMedia");
			for(Node item : media.getChildrenWithName("Item")){
				this.mediaList.add(new MediaItem(item));
			}
		}
		Node datenode = node.getChildWithName("Date");
		this.text_date = datenode.getAttributeWithName("Text");
		this.numeric_date = datenode.getAttributeWithName("Numeric");
		this.time = datenode.getAttributeWithName("Time");
		
		String timestamp = datenode.getAttributeWithName("Timestamp");
		// Set to the current time before parsing, so a failed parse leaves timeStamp at the
		// current time.
		timeStamp = Calendar.getInstance();
		try {
			Date time = DateFormatter.parseIso8601(timestamp);
			this.time_formatted = DateFormatter.formatTime(time, false);
			// Formats with the shared pattern: abbreviated weekday, a comma, abbreviated month and
			// day of month, in the default locale.
			this.date_formatted = DATE_FORMATTER_DOW.format(time);
			timeStamp.setTime(time);
		} catch (ParseException e) {
			// Fallback when parsing fails: the raw Time and Text attributes are shown as they are.
			this.time_formatted = time;
			this.date_formatted = text_date;
		}
		
		this.tv = node.getAttributeWithName(ATTR_TV);
		this.radio = node.getAttributeWithName(ATTR_RADIO);
		
		// Joins the non-empty parts: tv "A" with radio "B" gives "A | B", and tv "A" with an empty
		// radio gives "A"; both values must be non-null for isEmpty.
		if (!tv.isEmpty() && !radio.isEmpty())
		{
			broadcasts = tv + " | " + radio;
		}
		else if (!tv.isEmpty())
		{
			broadcasts = tv;
		}
		else if (!radio.isEmpty())
		{
			broadcasts = radio;
		}
	}
}
