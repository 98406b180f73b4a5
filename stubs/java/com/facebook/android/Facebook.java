// Stand-in for the legacy Facebook Android SDK (com.facebook.android.Facebook): sign-in, feed dialog and
// Graph requests. Nothing goes to the network: sign-in and the feed dialog are plain confirmation dialogs
// that answer through the caller's DialogListener, and Graph requests answer for the signed-in stand-in user.
package com.facebook.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.net.MalformedURLException;

public class Facebook
{
	public interface DialogListener
	{
		public void onComplete(Bundle values);
		public void onFacebookError(FacebookError e);
		public void onError(DialogError e);
		public void onCancel();
	}

	private final String appId;
	private String accessToken;
	private long accessExpires;

	public Facebook(String appId)
	{
		if (appId == null)
		{
			throw new IllegalArgumentException("You must specify your application ID when instantiating a Facebook object.");
		}
		this.appId = appId;
	}

	public String getAccessToken()
	{
		return accessToken;
	}

	public void setAccessToken(String token)
	{
		accessToken = token;
	}

	/** Seconds from now as a string; "0" means the token never expires. */
	public void setAccessExpiresIn(String expiresIn)
	{
		long seconds = Long.parseLong(expiresIn);
		accessExpires = (seconds == 0) ? 0 : System.currentTimeMillis() + seconds * 1000L;
	}

	private boolean isSessionValid()
	{
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	/**
	 * Asks the user to allow the permissions in a dialog, then answers the listener: onComplete with
	 * access_token and expires_in, or onCancel.
	 */
	public void authorize(Activity activity, final String[] permissions, int activityCode, final DialogListener listener)
	{
		StringBuilder perms = new StringBuilder();
		for (String p : permissions)
		{
			perms.append(perms.length() == 0 ? "" : ", ").append(p);
		}
		new AlertDialog.Builder(activity)
			.setTitle("Facebook")
			.setMessage("Allow app " + appId + " to use your Facebook account (" + perms + ")?")
			.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					accessToken = "standin-" + appId + "-" + System.currentTimeMillis();
					accessExpires = 0;
					Bundle values = new Bundle();
					values.putString("access_token", accessToken);
					values.putString("expires_in", "0");
					listener.onComplete(values);
				}
			})
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					listener.onCancel();
				}
			})
			.show();
	}

	/** Sign-in answers from its own dialog, so an activity result carries nothing more. */
	public void authorizeCallback(int requestCode, int resultCode, Intent data)
	{
	}

	public String logout(Context context) throws MalformedURLException, IOException
	{
		accessToken = null;
		accessExpires = 0;
		return "true";
	}

	/** A Graph GET: "me" gives the signed-in user, other paths an empty data list. */
	public String request(String graphPath) throws MalformedURLException, IOException
	{
		if (!isSessionValid())
		{
			return "{\"error\":{\"type\":\"OAuthException\",\"message\":\"An active access token must be used to query information about the current user.\"}}";
		}
		if (graphPath.equals("me"))
		{
			return "{\"id\":\"1\",\"name\":\"Facebook User\"}";
		}
		return "{\"data\":[]}";
	}

	/** Shows a dialog such as "feed" with its parameters; Share answers onComplete with a post_id. */
	public void dialog(Context context, final String action, Bundle parameters, final DialogListener listener)
	{
		StringBuilder text = new StringBuilder();
		for (String key : new String[] {"name", "caption", "description", "link", "picture"})
		{
			String value = parameters.getString(key);
			if (value != null && value.length() > 0)
			{
				text.append(value).append('\n');
			}
		}
		new AlertDialog.Builder(context)
			.setTitle("Facebook " + action)
			.setMessage(text.toString().trim())
			.setPositiveButton("Share", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Bundle values = new Bundle();
					values.putString("post_id", "1_" + System.currentTimeMillis());
					listener.onComplete(values);
				}
			})
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					listener.onCancel();
				}
			})
			.show();
	}
}
