/*
 * Turns a game's XML node into the data for a box-score screen. The constructor reads the two
 * teams first, because their names are passed into the score box together with the parsed state.
 * It then collects grouped head-to-head stats, scoring and penalty periods, three leader
 * categories and a formatted time and dates. Everything is left in public fields for the views to
 * read.
 */
package com.belravel.venues.mobile.gamestats.boxscore.data;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.util.HeadToHeadGraphStatValue;
import com.belravel.common.android.util.LeaderGraphStatValue;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.gamestats.GameStatsData;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

public class BoxScoreData extends GameStatsData {
	private static final long serialVersionUID = -4721337836768728667L;
	
	private static final String NODE_AWAY = "AwayTeam";
	private static final String NODE_HOME = "HomeTeam";
	private static final String NODE_STATE = "State";
	private static final String NODE_STATS = "Stats";
	private static final String NODE_STAT = "Stat";
	private static final String NODE_SCORE = "Score";
	private static final String NODE_SCORES = "Scoring";
	private static final String NODE_SCORE_PER = "ScoringPeriod";
	private static final String NODE_PENALTIES = "Penalties";
	private static final String NODE_PEN_PER = "PenaltyPeriod";
	private static final String NODE_PREVIEW = "Preview";
	
	public String result;
	public BoxState box_state;
	public String game_state;
	public BoxScoreTeam homeTeam;
	public BoxScoreTeam awayTeam;
	public BoxScoreBoxData boxData;
	public ArrayList<ArrayList<HeadToHeadGraphStatValue>> statsSections;
	public ArrayList<BoxScoreScoringPeriod> scoringPeriods;
	public ArrayList<BoxScoreScoringPeriod> penaltyPeriods;
	public ArrayList<LeaderGraphStatValue> leaders;
	public String tv;
	public String time_formatted;
	public String date_formatted;
	public String date_formatted_dow;
	public Preview preview;
	
	
	/**
	 * Takes the game id from the text of the node's "Id" child.
	 */
	public BoxScoreData(Node node) {
		this(node, node.getTextForChild("Id"));
	}

	public BoxScoreData(Node node, String gameId) {
		super(gameId);
		
		this.homeTeam = new BoxScoreTeam(node.getChildWithName(NODE_HOME));
		this.awayTeam = new BoxScoreTeam(node.getChildWithName(NODE_AWAY));
		
		// The state letter is decoded by BoxState.fromString, while game_state keeps the raw
		// GameState text alongside it.
		this.box_state = BoxState.fromString(node.getTextForChild(NODE_STATE));
		this.game_state = node.getTextForChild("GameState");
		this.result = node.getTextForChild("Result");
		this.preview = new Preview(node.getChildWithName(NODE_PREVIEW));
		this.tv = node.getTextForChild("TV");
		
		this.boxData = new BoxScoreBoxData(node.getChildWithName(NODE_SCORE), homeTeam.name, awayTeam.name, this.box_state);
		
		// Each Stats child becomes one inner list. A node with two Stats children holding five and
		// three Stat entries gives two sections, of sizes 5 and 3.
		statsSections = new ArrayList<ArrayList<HeadToHeadGraphStatValue>>();
		ArrayList<Node> statsNodes = node.getChildrenWithName(NODE_STATS);
		for (Node statsNode : statsNodes) {
			ArrayList<HeadToHeadGraphStatValue> stats = new ArrayList<HeadToHeadGraphStatValue>();
			for (Node statNode : statsNode.getChildrenWithName(NODE_STAT)) {
				stats.add(new HeadToHeadGraphStatValue(statNode));
			}
			statsSections.add(stats);
			
		}
		
		Node scoresNode = node.getChildWithName(NODE_SCORES);
		this.scoringPeriods = new ArrayList<BoxScoreScoringPeriod>(); 
		for (Node scoreNode : scoresNode.getChildrenWithName(NODE_SCORE_PER)) {
			scoringPeriods.add(new BoxScoreScoringPeriod(scoreNode));
		}
		
		// Penalty periods reuse the scoring-period type, which reads both PenaltyPlay and
		// ScoringPlay children.
		Node periodsNode = node.getChildWithName(NODE_PENALTIES);
		this.penaltyPeriods = new ArrayList<BoxScoreScoringPeriod>(); 
		for (Node scoreNode : periodsNode.getChildrenWithName(NODE_PEN_PER)) {
			penaltyPeriods.add(new BoxScoreScoringPeriod(scoreNode));
		}
		
		Node leads = node.getChildWithName("Leaders");
		Node cat0 = leads.getChildWithName("Category0");
		Node cat1 = leads.getChildWithName("Category1");
		Node cat2 = leads.getChildWithName("Category2");
		// Always holds exactly three entries, built from Category0, Category1 and Category2 in
		// that order.
		this.leaders = new ArrayList<LeaderGraphStatValue>();
		leaders.add(new LeaderGraphStatValue(cat0));
		leaders.add(new LeaderGraphStatValue(cat1));
		leaders.add(new LeaderGraphStatValue(cat2));
		

		String timestamp = node.getTextForChild("Timestamp");
		DLog.v("NBATablet", "Timestamp: "+timestamp);
		Date d;
		try {
			d = DateFormatter.parseIso8601(timestamp);
			this.time_formatted = DateFormatter.formatTime(d, false);
			this.date_formatted = DateFormatter.formatDate(d,DateFormatter.DATE_FORMATTER_MONTH_SHORT_NO_YEAR);
			this.date_formatted_dow = DateFormatter.formatDate(d,DateFormatter.DATE_FORMATTER_DOW_SHORT_NO_YEAR);
		} catch (ParseException e) {
			this.time_formatted = "";
			this.date_formatted = "";
			this.date_formatted_dow = "";
		}
		
        
	}
	
	public enum BoxState {
		PREVIEW,
		CURRENT,
		FINAL;
		
		/**
		 * "P" means a preview and "F" means final. Any other value, including an empty string,
		 * counts as CURRENT, while null throws.
		 */
		public static BoxState fromString(String s) {
			return s.equals("P") ? PREVIEW : s.equals("F") ? FINAL : CURRENT;
		}
	}

}
