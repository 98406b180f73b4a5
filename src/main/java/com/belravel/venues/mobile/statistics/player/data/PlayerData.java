/*
 * Builds the full statistics model for one player page from a single response node, handing parts
 * of it to the card, social, graph and stat-section parsers. Each rank entry becomes a
 * NamedValueStat row: its name and short name are both the rank title, and its value is the First
 * child's Value attribute. Recent games and season sections are both read from StatsSection
 * children, found under RecentGameStats and StatsSections respectively.
 */
package com.belravel.venues.mobile.statistics.player.data;

import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.media.data.SocialShareData;
import com.belravel.venues.mobile.statistics.team.NamedValueStat;

import java.util.ArrayList;

public class PlayerData {
    public String id;
    public PlayerCard player_card;
    public ArrayList<PlayerStatSection> stat_sections;
    public ArrayList<RecentGameStats> recent_game_stats;
    public ArrayList<NamedValueStat> grid_stats;
    public BarGraphData seasonBarGraphData;
    public BarGraphData careerBarGraphData;
    public boolean has_photos;
    public boolean hasPlayerMedia;
    public boolean hasGraphs;
    public SocialShareData social;
    
    private static final String NODE_CARD = "PlayerCard";
    
    private static final String NODE_SECS = "StatsSections";
    /**
     * Used for both the recent-game list and the season list; only the parent element tells the
     * two apart.
     */
    private static final String NODE_SEC = "StatsSection";
    private static final String NODE_RECENTS = "RecentGameStats";
    private static final String NODE_SOCIAL = "Social";

    public PlayerData(Node node) {
    	this.social = new SocialShareData(node.getChildWithName(NODE_SOCIAL));
    	this.player_card = new PlayerCard(node.getChildWithName(NODE_CARD));
        this.has_photos = node.getBooleanChildWithName("HasPhotos");

        this.grid_stats = new ArrayList<NamedValueStat>();

        for(Node n : node.getChildrenWithName("StatRanks")) {
            for(Node stat : n.getChildrenWithName("StatRank")) {
                String name = stat.getTextForChild("Title"), val = stat.getChildWithName("First").getAttributeWithName("Value");
                // The rank format carries no separate short name or detail, so the title doubles
                // as the short name and detail is left empty.
                String short_name = name, detail = "";
                grid_stats.add(new NamedValueStat(name, val, short_name, detail));
            }
        }

        this.seasonBarGraphData = new BarGraphData(node.getChildWithName("Graph"));
        this.careerBarGraphData = new BarGraphData(node.getChildWithName("CareerGraph"));
        // Must run after both graphs are built, because it reads their point lists; called any
        // earlier, it would dereference null fields.
        this.hasGraphs = hasGraphs();

        this.hasPlayerMedia = node.getBooleanChildWithName("HasPlayerMedia");

        this.recent_game_stats = new ArrayList<RecentGameStats>();
        for(Node n : node.getChildWithName(NODE_RECENTS).getChildrenWithName(NODE_SEC)) {
            this.recent_game_stats.add(new RecentGameStats(n));
        }
        
        this.stat_sections = new ArrayList<PlayerStatSection>();
        for(Node n : node.getChildWithName(NODE_SECS).getChildrenWithName(NODE_SEC)) {
            this.stat_sections.add(new PlayerStatSection(n));
        }
    }

    private boolean hasGraphs() {
        return seasonBarGraphData.hasPoints() || careerBarGraphData.hasPoints();
    }
}
