// Stand-in for the legacy Facebook Android SDK (com.facebook.android.Facebook): sign-in, feed dialog and
// Graph requests. Sign-in and the feed dialog are plain confirmation dialogs that answer through the
// caller's DialogListener; request("me") answers for the signed-in stand-in user; Graph requests with
// parameters (place search, check-ins) go to the feed stand-in's Graph under GRAPH_BASE_URL.
package com.facebook.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class Facebook
{
	public interface DialogListener
	{
		public void onComplete(Bundle values);
		public void onFacebookError(FacebookError e);
		public void onError(DialogError e);
		public void onCancel();
	}

	protected static String GRAPH_BASE_URL = "http://localhost:18080/graph/";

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
		confirm(activity, "Facebook", "Allow app " + appId + " to use your Facebook account (" + perms + ")?", "Allow", listener, new Runnable() {
			public void run() {
				accessToken = "standin-" + appId + "-" + System.currentTimeMillis();
				accessExpires = 0;
				Bundle values = new Bundle();
				values.putString("access_token", accessToken);
				values.putString("expires_in", "0");
				listener.onComplete(values);
			}
		});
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

	public String request(String graphPath, Bundle parameters) throws MalformedURLException, IOException
	{
		return request(graphPath, parameters, "GET");
	}

	/**
	 * A Graph call with parameters (the caller puts in the access_token): GET with them in the query,
	 * else sent as a form. Anything but a 200 raises an IOException.
	 */
	public String request(String graphPath, Bundle parameters, String httpMethod) throws MalformedURLException, IOException
	{
		StringBuilder form = new StringBuilder("format=json");
		for (String key : parameters.keySet())
		{
			form.append('&').append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(String.valueOf(parameters.get(key)), "UTF-8"));
		}
		boolean get = httpMethod.equals("GET");
		HttpURLConnection con = (HttpURLConnection) new URL(GRAPH_BASE_URL + graphPath + (get ? "?" + form : "")).openConnection();
		con.setRequestMethod(httpMethod);
		if (!get)
		{
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = con.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
		}
		if (con.getResponseCode() != HttpURLConnection.HTTP_OK)
		{
			throw new IOException("Graph " + graphPath + " answered " + con.getResponseCode());
		}
		InputStream in = con.getInputStream();
		String answer = new String(in.readAllBytes(), "UTF-8");
		in.close();
		return answer;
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
		confirm(context, "Facebook " + action, text.toString().trim(), "Share", listener, new Runnable() {
			public void run() {
				Bundle values = new Bundle();
				values.putString("post_id", "1_" + System.currentTimeMillis());
				listener.onComplete(values);
			}
		});
	}

	/** Shows a dialog whose positive button runs onConfirm and whose Cancel answers the listener's onCancel. */
	private static void confirm(Context context, String title, String message, String confirmLabel, final DialogListener listener, final Runnable onConfirm)
	{
		new AlertDialog.Builder(context)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton(confirmLabel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					onConfirm.run();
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
