package com.belravel.venues.mobile.social.hub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The social hub feed (JSON from social_hub_url + app id + "/" + stream id):
 * {"app_id": ..., "hashtag_append_string": "#...", "streams": {"<stream id>": [item, ...], ...}}.
 * The stream asked for is the default one.
 */
public class SocialHubData {

	/** The posts of one stream, newest first as the feed gives them. */
	public static class SocialStream extends ArrayList<SocialHubItem> {
		private static final long serialVersionUID = -5106926035580906544L;
		
		public SocialStream(JSONArray items) throws JSONException {
			for (int i = 0; i < items.length(); i++) {
				add(new SocialHubItem(items.getJSONObject(i)));
			}
		}
	}
	
	public String app_id;
	public String defaultStreamId;
	public String hashtag_append_string;
	private HashMap<String, SocialStream> streams = new HashMap<String, SocialStream>();
	
	public SocialHubData(String json, String streamId, String appId) throws JSONException {
		JSONObject root = new JSONObject(json);
		this.app_id = root.optString("app_id", appId);
		this.defaultStreamId = streamId;
		this.hashtag_append_string = root.optString("hashtag_append_string", "");
		
		JSONObject s = root.getJSONObject("streams");
		Iterator<String> ids = s.keys();
		while (ids.hasNext()) {
			String id = ids.next();
			streams.put(id, new SocialStream(s.getJSONArray(id)));
		}
	}
	
	/**
	 * The stream with this id, or null when the feed has none.
	 */
	public SocialStream getStream(String id) {
		return streams.get(id);
	}
}
