/*
 * Builds the model for one team's statistics screen from a parsed XML node, in a single
 * constructor pass. It reads the top-level text fields and division, then the stat sections, then
 * the recent games, and then the leaderboard. Each stat section becomes a NamedValueStatArray that
 * keeps its heading next to its stats. A game that fails to parse is logged and skipped, so one
 * bad game does not stop the rest from loading.
 */
package com.belravel.venues.mobile.statistics.team.data;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.LeaderGraphStatValue;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.gamestats.schedule.data.ClientTeam;
import com.belravel.venues.mobile.gamestats.schedule.data.ScheduleGame;
import com.belravel.venues.mobile.standings.data.Division;
import com.belravel.venues.mobile.statistics.team.NamedValueStat;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;

public class TeamData implements Serializable {
    
    private static final long serialVersionUID = -8763344510882226673L;
    private static final String NODE_NAME = "Name";
    private static final String NODE_RANK = "Rank";
    private static final String NODE_TRI = "TriCode";
    private static final String NODE_STATS = "StatBoxes";
    private static final String NODE_DESC = "Description";
    private static final String NODE_NV = "NamedValue";
    
    /**
     * Holds the stats of one section; the heading lives in header because a plain ArrayList has no
     * place for it.
     */
    public static class NamedValueStatArray extends ArrayList<NamedValueStat>
    {
	private static final long serialVersionUID = -1390250113033803482L;
	public String header;
    }

    //some random meta data on the team
    public String name;
    public String description;
    public String tricode;
    public String id;
    public Division division;
    
    //stat sections, each with a heading
    public ArrayList<NamedValueStatArray> stats;
    //last games stuff
    public ArrayList<ScheduleGame> lastGames;
    public String lastGamesHeading;
    public String lastGamesDetail;
    //for leaderboard
    public ArrayList<LeaderGraphStatValue> leaders;
    
    public TeamData(Node data_node)
    {
		//Get the text for the top-level nodes
		this.name = data_node.getTextForChild("Name");
		this.description = data_node.getTextForChild("Description");
		this.tricode = data_node.getTextForChild("TriCode");
		this.id = data_node.getTextForChild("Id");
		this.division = new Division(data_node.getChildWithName("Division"));
		
		stats = new ArrayList<NamedValueStatArray>();
		
		// Sections keep document order, and a section with no Stat children still adds an empty
		// list carrying its heading.
		for(Node section_node : data_node.getChildrenWithName("Section"))
		{
		    NamedValueStatArray section = new NamedValueStatArray();
		    section.header = section_node.getAttributeWithName("Heading");
		    for(Node stat_node : section_node.getChildrenWithName("Stat"))
		    {
		    	section.add(new NamedValueStat(stat_node));
		    }
		    
		    this.stats.add(section);
		}
	
		this.lastGames = new ArrayList<ScheduleGame>();
		//parse the prev game portion
		Node prev_games_node = data_node.getChildWithName("LastGames");
		for(Node gameNode : prev_games_node.getChildrenWithName("Game")){
			try {
				// Each game gets a ClientTeam built from a new, empty Node instead of from
				// anything in this team's XML.
				this.lastGames.add(new ScheduleGame(gameNode,new ClientTeam(new Node())));
			} catch (ParseException e) {
				// The failing game is dropped, so lastGames can hold fewer entries than there are
				// Game children.
				DLog.e("Parse exception reading ScheduleGame",e);
			}
		}
		// Heading and Detail come from attributes on the LastGames node, not from child text.
		this.lastGamesHeading = prev_games_node.getAttributeWithName("Heading"); 
		this.lastGamesDetail = prev_games_node.getAttributeWithName("Detail"); 
	
		//populate leaders
		Node leaders_node = data_node.getChildWithName("Leaders").getChildWithName("Category0");
		leaders = new ArrayList<LeaderGraphStatValue>();
		leaders.add(new LeaderGraphStatValue(leaders_node));
    }
	
    
}
