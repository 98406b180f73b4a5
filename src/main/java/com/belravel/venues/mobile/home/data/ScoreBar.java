/*
 * Parses one game's score bar node into home and away Team objects, the period, clock and line
 * strings, and the network. It also turns the ISO 8601 Timestamp into display-ready upper-case
 * time and date strings. Two attributes choose how the score area and the time area are shown.
 */
package com.belravel.venues.mobile.home.data;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.xml.Node;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ScoreBar {

	private static final String NODE_HOME = "HomeTeam";
	private static final String NODE_AWAY = "AwayTeam";
	private static final String NODE_TIMES = "Times";
	private static final String NODE_QUAR = "Quarter";
	private static final String NODE_LINE = "Line";
	private static final String NODE_CLOCK = "Clock";
	private static final String NODE_TIME = "Time";
	private static final String NODE_DATE = "Date";
	private static final String NODE_TIMESTAMP = "Timestamp";
	private static final String ATTR_T_SC = "ScoreType";
	private static final String ATTR_T_TI = "TimeType";
	

	/**
	 * "L" selects LOGO; every other value, including an empty one, gives SCORE.
	 */
	public static enum ScoreType {SCORE, LOGO;
		public static ScoreType fromString(String text) {
			if (text.equals("L")) {
				return LOGO;
			} else {
				return SCORE;
			}
		}
	};
	/**
	 * "P" gives PREVIEW, "G" gives GAME, and anything else gives LINE.
	 */
	public static enum TimeType {PREVIEW, GAME, LINE;
		public static TimeType fromString(String text) {
			if (text.equals("P")) {
				return PREVIEW;
			} else if (text.equals("G")) {
				return GAME;
			} else {
				return LINE;
			}
		}
	};
	/**
	 * One instance is shared by every ScoreBar. The pattern yields text like "Sat, Oct 5" in
	 * default-locale names, which the constructor upper-cases to "SAT, OCT 5".
	 */
	public static final SimpleDateFormat DATE_FORMATTER_DOW_SHORTEST = new SimpleDateFormat("EEE',' MMM d");

	public Team homeTeam;
	public Team awayTeam;
	
	public String quarter;
	public String clock;
	public String line;
	
	public String time;
	public String date;
	
	public String network;
	public ScoreType scoreType;
	public TimeType timeType;
	
	public ScoreBar(Node node) {
		this.homeTeam = new Team(node.getChildWithName(NODE_HOME));
		this.awayTeam = new Team(node.getChildWithName(NODE_AWAY));
		
		// Quarter, clock and line all come from the nested Times node, not from the bar node
		// itself.
		Node times = node.getChildWithName(NODE_TIMES);
		this.quarter = times.getTextForChild(NODE_QUAR);
		this.clock = times.getTextForChild(NODE_CLOCK);
		this.line = times.getTextForChild(NODE_LINE);

		this.network = node.getTextForChild("Network");
		
		String gameTimeStamp = node.getTextForChild(NODE_TIMESTAMP);
		// A timestamp that fails to parse leaves time and date as empty strings rather than null,
		// and the rest of the bar still builds.
		try {
			Date d = DateFormatter.parseIso8601(gameTimeStamp);
			this.time  = DateFormatter.formatTime(d, false).toUpperCase(Locale.getDefault());
			this.date = ScoreBar.DATE_FORMATTER_DOW_SHORTEST.format(d).toUpperCase(Locale.getDefault());
			DLog.v("Widget game date: " + date + " , time: " + time);
		} 
		catch (ParseException e) {
			DLog.e("Error parsing widget game data from timestamp: " + gameTimeStamp, e);
			this.time = "";
			this.date = "";
		}
		
		this.scoreType = ScoreType.fromString(node.getAttributeWithName(ATTR_T_SC));
		this.timeType = TimeType.fromString(node.getAttributeWithName(ATTR_T_TI));
	}
}
