/*
 * Holds one media entry, and its main constructor reads it from an XML item node: type codes,
 * links, sponsor tag, social data, flags and video details. The raw timestamp is parsed into
 * display time and date strings. Turner video URLs get their location placeholders filled from the
 * best known latitude and longitude. The other constructors build partial items from an ad, from a
 * type and URL, or from an id and title, leaving the remaining fields at their defaults. The
 * nested enums decode the feed's single-letter codes and fall back to a default for unknown ones.
 */
package com.belravel.venues.mobile.media.data;

import com.belravel.common.android.ads.AdData;
import com.belravel.common.android.ads.DynamicAd;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Date;

/**
 * Media data object for a single item.
 * 
 */
public class MediaItem implements Serializable {

	/**
	 * Placeholders inside a Turner video URL that the constructor replaces with formatted
	 * coordinates.
	 */
	public static final String LAT_SLUG = "?LAT?";
	public static final String LONG_SLUG = "?LNG?";
	
	private static final String NODE_SOCIAL = "Social";
	private static final String NODE_SOCIAL_URL = "SocialUrl";
	private static final String NODE_DESCR = "Description";
	private static final String NODE_SPONSOR_TAG = "SponsorTag";
	private static final String NODE_THUMB = "ImageUrl";
	private static final String NODE_ID = "Id";
	private static final String NODE_URL = "MediaUrl";
	private static final String NODE_DATE = "Date";
	private static final String NODE_TITLE = "Title";
	
	private static final String ATTR_TYPE = "Type";
	
	/**
	 * Display strings derived from Timestamp; when parsing fails, the time is empty and the date
	 * is the raw Date text.
	 */
	public String date_formatted;
	public String time_formatted;
	
	public String id;
	public String url;
	public String sponsorUrl;
	public boolean inMarketAd;
	public String date;
	public String timestamp;
	public String title;
	public String thumbUrl, featureImageUrl;
	public String socialUrl;
	public SocialShareData social;
	public String description;
	public Type type;
	public Subtype subtype;
	public boolean exclusive;
	// feed channel that indicates the grouping or sub channel in which an item belongs to a major type
	public String channel;
	public boolean in_venue;  // LiveContent - Whether it is In Venue or outside the venue
	public ThumbnailType thumbnailType; // Large or small
	public boolean live_event, live_now, showingSponsor, is_feature, isAd;
	
	public VideoType video_type;
	public String video_id;
	
	public MediaItem(Node itemNode) {
		type = Type.fromString(itemNode.getAttributeWithName(ATTR_TYPE));
		subtype = Subtype.fromString(itemNode.getAttributeWithName("Subtype"));
		this.id = itemNode.getTextForChild(NODE_ID);
		this.url = itemNode.getTextForChild(NODE_URL);

		// Sponsor fields are read only when the tag exists; otherwise sponsorUrl stays null and
		// inMarketAd false.
		if (itemNode.hasChildWithName(NODE_SPONSOR_TAG)) {
			Node sponsorTag = itemNode.getChildWithName(NODE_SPONSOR_TAG);
			this.sponsorUrl = sponsorTag.getTextForChild("Url");
			this.inMarketAd = sponsorTag.getBooleanAttributeWithName("InMarketOnly");
		}
		
		
		this.date = itemNode.getTextForChild(NODE_DATE);
		this.title = itemNode.getTextForChild(NODE_TITLE);
		this.thumbUrl = itemNode.getTextForChild(NODE_THUMB);
		this.featureImageUrl = itemNode.getTextForChild("FullImageUrl");
		this.socialUrl = itemNode.getTextForChild(NODE_SOCIAL_URL);
		this.social = new SocialShareData(itemNode.getChildWithName(NODE_SOCIAL));
		this.description = itemNode.getTextForChild(NODE_DESCR);
		this.exclusive = itemNode.getBooleanChildWithName("Exclusive");
		this.channel = itemNode.getTextForChild("Channel");
		this.in_venue = itemNode.getBooleanChildWithName("InVenue");
		
		// Left null when the node has no ThumbnailType child.
		if (itemNode.hasChildWithName("ThumbnailType")){
			this.thumbnailType = ThumbnailType.fromString(itemNode.getTextForChild("ThumbnailType"));
		}
		String timeStampString = itemNode.getTextForChild("Timestamp");
		
		this.timestamp = timeStampString;
		try
		{
			// Both display strings come from the same parsed instant; a parse failure falls back
			// to the raw date rather than failing the item.
			Date timeDate = DateFormatter.parseIso8601(timeStampString);
			this.time_formatted = DateFormatter.formatTime(timeDate, false);
			this.date_formatted = DateFormatter.formatNumericDate(timeDate);
		} 
		catch (ParseException e)
		{
			this.time_formatted = "";
			this.date_formatted = this.date;
		}
		
		this.live_event = itemNode.getBooleanChildWithName("LiveEvent");
		this.live_now = itemNode.getBooleanChildWithName("LiveNow");
		this.is_feature = itemNode.getBooleanAttributeWithName("Featured");
		
		// The video type and id come from attributes of the Video child.
		Node video_node = itemNode.getChildWithName("Video");
		this.video_type = VideoType.fromString(video_node.getAttributeWithName("Type"));
		this.video_id = video_node.getAttributeWithName("Id");		
		
		// Only Turner videos get a location; for example, a latitude of 40.712776 turns "?LAT?"
		// into "40.7128".
		if (this.video_type == VideoType.TURNER) {
			
			String lat = formatLocationValue(BaseConfig.BEST_LAT);
			String lng = formatLocationValue(BaseConfig.BEST_LONG);
			this.url = url.replace(LAT_SLUG, lat);
			this.url = url.replace(LONG_SLUG, lng);
		}
	}
	
	/**
	 * Ad-built items carry only title, URL, id and a type mapped from the ad type; every other
	 * field stays null or false.
	 */
	public MediaItem(com.belravel.common.android.ads.DynamicAd ad) {
		this.title = ad.title;
		this.url = ad.url;
		id = ad.id;
		type = Type.fromAdType(ad.type);
	}
	
	public MediaItem(Type type, String url) {
		this.type = type;
		this.url = url;
	}
	
	public MediaItem(String id, String title) {
		this.id = id;
		this.title = title;
	}
	
	/**
	 * Formats with at most four decimals and a '.' separator whatever the device locale, dropping
	 * trailing zeros: 40.712776 gives "40.7128", 5.0 gives "5" and -73.98 gives "-73.98".
	 */
	private static String formatLocationValue(double value) {
		DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
		otherSymbols.setDecimalSeparator('.');
		
		DecimalFormat df = new DecimalFormat("#.####", otherSymbols);
		String lat_str = df.format(value);
		return lat_str;
	}
	
	public enum Type {
		NEWS, VIDEO, AUDIO, PHOTOS, BLOG;
		
		public static Type fromString(String str) {
			// Unmatched codes fall back to NEWS; "G" is the code read for PHOTOS.
			return str.equals("N") ? NEWS : 
					str.equals("V") ? VIDEO :
					str.equals("A") ? AUDIO :
							str.equals("B") ? BLOG :
								str.equals("G") ? PHOTOS : NEWS;
		}

		public static String stringValue(Type type) {
			// Returns the display label for a type, for example "Blogs" for BLOG.
			String str = "";

			switch(type) { 
			case NEWS:  str= "News"; break;
			case VIDEO: str= "Video"; break;
			case AUDIO: str= "Audio"; break;
			case BLOG: str= "Blogs"; break;
			case PHOTOS: str= "Photos"; break;

			default : str=""; break;
			}

			return str;
		}
		
		public static char toChar(Type type) {
			// Maps each type to a single letter, for example VIDEO to 'V'.
			char c = 'N';

			switch(type) { 
			case NEWS:  c = 'N'; break;
			case VIDEO: c = 'V'; break;
			case AUDIO: c = 'A'; break;
			case BLOG: c = 'B'; break;
			case PHOTOS: c = 'P'; break;

			default : break;
			}

			return c;
		}

		public static Type fromAdType(AdData.Type type) {

			// Only AUDIO stays audio; video, YouTube and every other ad type become VIDEO.
			Type fromType = VIDEO;

			switch(type) { 
			case AUDIO:  fromType = AUDIO; break;
			case VIDEO: fromType = VIDEO; break;
			case YOUTUBE: fromType = VIDEO; break;

			default : fromType = VIDEO; break;
			}

			return fromType;
		}

	}
	
	public enum Subtype {
		NATIVE, WEBSITE, YCURL;
		
		public static Subtype fromString(String str) {
			// Unmatched codes give NATIVE.
			return str.equals("N") ? NATIVE : 
					str.equals("W") ? WEBSITE :
					str.equals("Y") ? YCURL :
						NATIVE;
		}
	};
	
	public enum ThumbnailType {
		SMALL, LARGE;
		
		public static ThumbnailType fromString(String str) {
			// Only "S" gives SMALL; any other text gives LARGE.
			return str.equals("S") ? SMALL : LARGE;
		}
	};
	
	public enum VideoType {
		NATIVE, YOUTUBE, TURNER, OOYALA;
		
		public static VideoType fromString(String str) {
			// "Y", "T" and "O" pick YOUTUBE, TURNER and OOYALA; anything else gives NATIVE.
			return str.equals("Y") ? YOUTUBE :
					str.equals("T") ? TURNER :
						str.equals("O") ? OOYALA :
							NATIVE;
		}
	}

}
