/*
 * Reads one post from a JSON object, using an empty string for each missing field. created_at is
 * parsed as ISO 8601 and shown as a short month-and-day date without the year, followed by the
 * time.
 */
package com.belravel.venues.mobile.social.hub;

import com.belravel.common.android.util.DateFormatter;

import org.json.JSONObject;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

/**
 * One post of a social hub stream: JSON with name, screen_name, text, image_url and created_at
 * (ISO 8601).
 */
public class SocialHubItem implements Serializable {

	private static final long serialVersionUID = 7743089221675001467L;
	
	public String name;
	public String screenName;
	public String text;
	public String imageUrl;
	public String date_formatted;
	
	public SocialHubItem(JSONObject json) {
		this.name = json.optString("name", "");
		this.screenName = json.optString("screen_name", "");
		this.text = json.optString("text", "");
		this.imageUrl = json.optString("image_url", "");
		
		String created = json.optString("created_at", "");
		try {
			Date d = DateFormatter.parseIso8601(created);
			this.date_formatted = DateFormatter.formatDate(d, DateFormatter.DATE_FORMATTER_MONTH_SHORT_NO_YEAR) + " " + DateFormatter.formatTime(d, false);
		} catch (ParseException e) {
			// When parsing fails, the feed's own created_at text is shown unchanged.
			this.date_formatted = created;
		}
	}
}
