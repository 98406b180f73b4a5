/*
 * Holds one player's statistics entry parsed from an XML Node. The StatsGroups superclass is built
 * from the same node first. Each field is then copied from a same-named attribute, except the
 * image URL, which is the text of an ImageUrl child.
 */
package com.belravel.venues.mobile.statistics.data;

import com.belravel.common.android.util.tablet.StatsGroups;
import com.belravel.common.android.xml.Node;

public class StatisticsPlayer extends StatsGroups {

    private static final long serialVersionUID = 8573488237708912232L;

    public String id;
	public String name;
    public String number;
    public String position;
    public String name_rank;
    public String number_rank;
    public String college;
    public String height;
    public String weight;
    public String year;
    public String imageUrl;

    public StatisticsPlayer(Node node){
        super(node);
        this.id = node.getAttributeWithName("Id");
        this.name = node.getAttributeWithName("Name");
        this.number = node.getAttributeWithName("Number");
        this.position = node.getAttributeWithName("Position");
        this.name_rank = node.getAttributeWithName("NameRank");
        this.number_rank = node.getAttributeWithName("NumberRank");
        this.college = node.getAttributeWithName("College");
        this.height = node.getAttributeWithName("Height");
        this.weight = node.getAttributeWithName("Weight");
        // The player's year is taken from the "Class" attribute.
        this.year = node.getAttributeWithName("Class");
        this.imageUrl = node.getTextForChild("ImageUrl");
    }
}
