/*
 * Parses one event's detail from an XML node into public fields that the detail screen displays
 * and shares. Id, Date, Title, Description and ShowTime come from attributes, while the URLs and
 * the MoreInfo text come from child elements. The Social child becomes the share data. The object
 * is Serializable so the activity can keep it in its saved state.
 */
package com.belravel.venues.mobile.home.venue.event;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.media.data.SocialShareData;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

public class EventDetailData implements Serializable
{
    
    private static final long serialVersionUID = -5238252246546280856L;
    
    public String id;
    public String utc_string;
    public SocialShareData social;

    public String title;
    public String description;
    public String iconUrl;
    public String imageUrl;
    public String infoUrl;
    public String ticketUrl;
    public String info;
    
    public String date_formatted;
    public String time_formatted;
    public String month_short;
    public String day;
    public String dow_time;
    public boolean show_time;
    
    private static final String NODE_ID = "Id";
    private static final String NODE_AUTH = "Author";
    private static final String NODE_DATE = "Date";
    private static final String NODE_URL = "Url";
    private static final String NODE_SOCIAL_URL = "SocialUrl";
    private static final String NODE_HEAD = "Headline";
    private static final String NODE_STORY = "Story";
    private static final String NODE_SOCIAL = "Social";
    private static final String NODE_IMG = "ImageUrl";
    
    
    public EventDetailData(Node node) {
        id = node.getAttributeWithName(NODE_ID);
        utc_string = node.getAttributeWithName(NODE_DATE); 
        social = new SocialShareData(node.getChildWithName(NODE_SOCIAL));
        title = node.getAttributeWithName("Title");
        description = node.getAttributeWithName("Description");
        iconUrl = node.getTextForChild("IconUrl");
        imageUrl = node.getTextForChild(NODE_IMG);
        infoUrl = node.getTextForChild(NODE_URL);
        ticketUrl = node.getTextForChild("TicketUrl");
        info = node.getTextForChild("MoreInfo");
        try {
            // One ISO 8601 date yields all five display strings. Read as SimpleDateFormat
            // patterns, these give values such as "Mar", "5" and "Friday 7:30 PM".
            Date d = DateFormatter.parseIso8601(utc_string);
            date_formatted = DateFormatter.formatDate(d, true);
            time_formatted = DateFormatter.formatTime(d, true);
            month_short = DateFormatter.formatDateCustom(d, "MMM");
            day = DateFormatter.formatDateCustom(d, "d");
            dow_time = DateFormatter.formatDateCustom(d, "EEEE h':'mm a");
        } catch (ParseException e) {
            // A date that fails to parse leaves every display string empty rather than null, so
            // the views show blanks.
            date_formatted = "";
            time_formatted = "";
            month_short = "";
            day = "";
            dow_time = "";
        }
        DLog.v("DATE: day: " + day + " date_formatted: " + date_formatted);
        // ShowTime decides whether the detail screen shows the formatted time.
        show_time = node.getBooleanAttributeWithName("ShowTime");
    }
    
}
