package com.belravel.venues.mobile.live.highlights.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * Represents an individual highlight moment in the game
 */
public class Highlight implements Serializable
{
    /**
     * Changing this value makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 7091020723455803066L;

    private static final String ATTR_TIME = "Time";
    private static final String ATTR_ID = "Id";
    private static final String ATTR_TYPE = "Type";

    private static final String NODE_TITLE = "Title";
    private static final String NODE_DESCR = "Description";

    public enum Type
    {
        BBALL_TWO_PT,
        BBALL_THREE_PT,
        BBALL_DUNK,
        HOCKEY_SAVE,
        HOCKEY_GOAL,
        HOCKEY_SHOT,
        HOCKEY_PENALTY,
        HOCKEY_FIGHT,
        HOCKEY_HIT;

        /**
         * Case-sensitive code map: "2", "3", "D", "H", "G", "S", "V", "P"; any other string
         * becomes HOCKEY_FIGHT. A null argument throws NullPointerException.
         */
        public static Type fromString(String s)
        {
            return !s.equals("2") ? (!s.equals("3") ? (!s.equals("D") ? (!s.equals("H") ? (!s.equals("G") ? (!s.equals("S") ? (!s.equals("V") ? (!s.equals("P") ? Type.HOCKEY_FIGHT : Type.HOCKEY_PENALTY) : Type.HOCKEY_SAVE) : Type.HOCKEY_SHOT) : Type.HOCKEY_GOAL) : Type.HOCKEY_HIT) : Type.BBALL_DUNK ) : Type.BBALL_THREE_PT) : Type.BBALL_TWO_PT;
        }
    }

    /**
     * ID for identifying highlight
     */
    public String id;

    /**
     * Time of the highlight
     */
    public String time;

    /**
     * Primary descriptor for the highlight, player name or event name
     */
    public String title;

    /**
     * Description of the highlight
     */
    public String description;

    /**
     * The type of highlight
     */
    public Type type;

    /**
     * Constructor
     * @param node the node from which to create the highlight
     */
    public Highlight(Node node)
    {
        this.id = node.getAttributeWithName(ATTR_ID);
        this.time = node.getAttributeWithName(ATTR_TIME);
        // If the Type attribute lookup yields null, fromString throws and construction fails.
        this.type = Type.fromString(node.getAttributeWithName(ATTR_TYPE));
        this.title = node.getTextForChild(NODE_TITLE);
        this.description = node.getTextForChild(NODE_DESCR);
    }

}
