/*
 * Turns one recap XML node into plain fields for the recap screen. The constructor reads the
 * article text, author, image URL, availability flag and the three stars' names and descriptions
 * from named child elements. It then hands the Social child to SocialShareData and reads the
 * gallery and video recap details from attributes and children of their own elements.
 */
package com.belravel.venues.mobile.gamestats.recap;

import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.gamestats.GameStatsData;
import com.belravel.venues.mobile.media.data.SocialShareData;

public class RecapData extends GameStatsData
{
	private static final long serialVersionUID = -9174834844286971674L;

	/**
	 * The same name as ATTR_AVAIL, but here it names a child element of the base node, while
	 * ATTR_AVAIL is read as an attribute of the video recap node.
	 */
	private static final String NODE_AVAIL = "Available";

    private static final String NODE_SOCIAL = "SocialUrl";
    private static final String NODE_DATE = "Date";
    private static final String NODE_AUTH = "Author";
    private static final String NODE_IMG = "ImageUrl";
    private static final String NODE_URL = "Url";
    private static final String NODE_HEAD = "Headline";
    private static final String NODE_STORY = "Story";

    private static final String NODE_GALLERY = "PhotoGallery";
    private static final String NODE_VID = "VideoRecap";

    private static final String ATTR_AVAIL = "Available";
    private static final String ATTR_ID = "Id";
    /**
     * The count is stored as the raw attribute string; no number is parsed.
     */
    private static final String ATTR_COUNT = "Count";

    private static final String NODE_START_1_N = "FirstStarName";
    private static final String NODE_START_1_D = "FirstStarDescription";
    private static final String NODE_START_2_N = "SecondStarName";
    private static final String NODE_START_2_D = "SecondStarDescription";
    private static final String NODE_START_3_N = "ThirdStarName";
    private static final String NODE_START_3_D = "ThirdStarDescription";
    
    public String socialUrl;
    public String date;
    public String author;
    public String headline;
    public String story;
    public boolean available;
    public String imageUrl;

    public String firstStarName;
    public String firstStarDescription;
    public String secondStarName;
    public String secondStarDescription;
    public String thirdStarName;
    public String thirdStarDescription;

    public String galleryId;
    public String galleryCount;
    public boolean videoRecapAvailable;
    public String videoRecapId;
    public String videoRecapUrl;
    public SocialShareData social;

    public RecapData(Node baseNode, String gameId) {
    	super(gameId);

        socialUrl = baseNode.getTextForChild(NODE_SOCIAL);
        date = baseNode.getTextForChild(NODE_DATE);
        author = baseNode.getTextForChild(NODE_AUTH);
        imageUrl = baseNode.getTextForChild(NODE_IMG);
        headline = baseNode.getTextForChild(NODE_HEAD);
        story = baseNode.getTextForChild(NODE_STORY);
        available = baseNode.getBooleanChildWithName(NODE_AVAIL);
        // Share texts for email, SMS, Facebook and Twitter all come from this one Social child.
        social = new SocialShareData(baseNode.getChildWithName("Social"));
        firstStarName = baseNode.getTextForChild(NODE_START_1_N);
        firstStarDescription = baseNode.getTextForChild(NODE_START_1_D);
        secondStarName = baseNode.getTextForChild(NODE_START_2_N);
        secondStarDescription = baseNode.getTextForChild(NODE_START_2_D);
        thirdStarName = baseNode.getTextForChild(NODE_START_3_N);
        thirdStarDescription = baseNode.getTextForChild(NODE_START_3_D);
        // One local is reused for the PhotoGallery node and then the VideoRecap node, so the
        // gallery reads must come before it is reassigned.
        Node child = baseNode.getChildWithName(NODE_GALLERY);
		galleryId = child.getAttributeWithName(ATTR_ID);
		galleryCount = child.getAttributeWithName(ATTR_COUNT);
		child = baseNode.getChildWithName(NODE_VID);
		videoRecapAvailable = child.getBooleanAttributeWithName(ATTR_AVAIL);
		videoRecapId = child.getAttributeWithName(ATTR_ID);
		// The video URL is the text of a Url child under VideoRecap, not an attribute like the id.
		videoRecapUrl = child.getTextForChild(NODE_URL);
    }
}
