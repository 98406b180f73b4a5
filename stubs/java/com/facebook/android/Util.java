// Stand-in for the legacy Facebook Android SDK (com.facebook.android): Util.parseJson, which turns a Graph
// answer into JSON and raises a FacebookError when the answer is an error.
package com.facebook.android;

import org.json.JSONException;
import org.json.JSONObject;

public final class Util
{
	public static JSONObject parseJson(String response) throws JSONException, FacebookError
	{
		if (response == null || response.equals("false"))
		{
			throw new FacebookError("request failed");
		}
		JSONObject json = new JSONObject(response);
		if (json.has("error"))
		{
			JSONObject error = json.getJSONObject("error");
			throw new FacebookError(error.optString("message"));
		}
		return json;
	}
}
