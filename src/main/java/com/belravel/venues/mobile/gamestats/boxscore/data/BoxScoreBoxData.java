package com.belravel.venues.mobile.gamestats.boxscore.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The period grid of a box score: Score@State with one Period child per column (Column 1, 2, 3,
 * 4, OT or T, and the team values BoxScoreBoxPeriod reads).
 */
public class BoxScoreBoxData implements Serializable {
	private static final long serialVersionUID = -3541367718829316304L;
	
	private static final String NODE_PERIOD = "Period";
	
	public BoxScoreData.BoxState box_state;
	public String homeTeam;
	public String awayTeam;
	public String state;
	public boolean hasOT;
	public Map<BoxScoreBoxPeriod.Column, BoxScoreBoxPeriod> periods;
	
	public BoxScoreBoxData(Node node, String homeTeam, String awayTeam, BoxScoreData.BoxState box_state) {
		this.homeTeam = homeTeam;
		this.awayTeam = awayTeam;
		this.box_state = box_state;
		this.state = node.getAttributeWithName("State");
		
		this.periods = new HashMap<BoxScoreBoxPeriod.Column, BoxScoreBoxPeriod>();
		for (Node periodNode : node.getChildrenWithName(NODE_PERIOD)) {
			BoxScoreBoxPeriod period = new BoxScoreBoxPeriod(periodNode);
			periods.put(period.column, period);
		}
		this.hasOT = periods.containsKey(BoxScoreBoxPeriod.Column.OT);
	}
}
