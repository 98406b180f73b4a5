/*
 * Builds one play of a drive from a parsed XML node. It copies the clock, quarter, down and
 * starting-spot attributes and the description text. From the Replay child it takes whether a
 * replay exists and the replay's id.
 */
package com.belravel.venues.mobile.gamestats.drive.play;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class Play implements Serializable {

    private static final long serialVersionUID = -8836827055039993031L;
    public String drive_id;

    private static final String ATTR_TIME = "Time";
    private static final String ATTR_QTR = "Quarter";
    private static final String ATTR_DOWN = "Down";
    private static final String ATTR_START = "Start";
    private static final String ATTR_REPLAY_AVAIL = "Available";
    private static final String ATTR_ID = "Id";

    public String time;
    public String quarter;
    public String down;
    public String start;
    public String description;
    public boolean has_replay;
    public String replay_id;

    public Play(Node node) {
        time = node.getAttributeWithName(ATTR_TIME);
        quarter = node.getAttributeWithName(ATTR_QTR);
        down = node.getAttributeWithName(ATTR_DOWN);
        start = node.getAttributeWithName(ATTR_START);
        // Boolean.valueOf is true only for the text "true" in any letter case, so a missing or
        // other Available value means no replay.
        has_replay = Boolean.valueOf(node.getChildWithName("Replay").getTextForChild(
                ATTR_REPLAY_AVAIL));
        replay_id = node.getChildWithName("Replay").getTextForChild(ATTR_ID);
        description = node.getTextForChild("Description");
    }
}
