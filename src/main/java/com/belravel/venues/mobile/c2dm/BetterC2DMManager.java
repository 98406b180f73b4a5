package com.belravel.venues.mobile.c2dm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.venues.mobileapp.R;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BetterC2DMManager 
{

	private static SharedPreferences prefs;
	public static final String PREFERENCES_FILE_NAME = "C2DM Preferences File Name";

	public static final String PREF_REGISTRATION_KEY = "Pref Registration Key";
	public static final String PREF_REGISTRATION_DEVICE_ID = "Pref Registration Device Id";
	public static final String PREF_HAS_ACKED = "Pref Has Acked";
	public static final String PREF_HAS_OPTED_IN = "Pref Has Opted In";
	public static final String PREF_HAS_GCM_UPGRADE = "Pref Has Upgraded to GCM";
	

	public static String REGISTRATION_KEY = null;
	public static String REGISTRATION_DEVICE_ID = null;
	public static boolean HAS_ACKED = false;
	public static boolean HAS_OPTED_IN = false;
	public static boolean HAS_GCM_UPGRADE = false;

	
	private static NotificationTags tag_data;
	public static String icon;
	private static String ticker_text;
	private static int tag_count;
	
	/* test tag id */
	public static final String TEST_TAG_ID = "YC_TEST_4";

	private static int msg_id = 100;
	
	private static Context context;
	private static RegistrationListener listener;
	
	private static boolean submitting = false;
	private static boolean resubmit = false;
	private static boolean resubmit_registering = false;
	
	
	private static boolean launch_app = false;

	public enum C2DMCode
	{
		REGISTRATION_SUCCESS,
		UNREGISTRATION_SUCCESS,
		REGISTRATION_ERROR_GENERAL,
		UNREGISTRATION_ERROR_GENERAL,
		REGISTRATION_ERROR_DEVICE_ID,
	}

	
	/**
	 * The listener interface for receiving C2DM registration events and
	 * callbacks
	 * 
	 */
	public interface RegistrationListener 
	{
		/**
		 * Called asynchronously upon successful registration or unregistration.
		 * 
		 * @param code
		 *            the result code.
		 */
		public void onRegistrationSuccess(C2DMCode code);

		/**
		 * Called asynchronously upon unsuccessful registration or unregistration.
		 * 
		 * @param code
		 *            the error code.
		 */
		public void onRegistrationError(C2DMCode code);

		/**
		 * Called asynchronously upon BelraVel server acknowledgment of a settings update.
		 */
		public void onSettingsUpdateSuccess();

		/**
		 * Called asynchronously upon BelraVel server non-acknowledgment of a settings update.
		 */
		public void onSettingsUpdateError();

	}
	
	
	/* push message field identifiers */
	public static final String FIELD_TAG = "tag";
	public static final String FIELD_MESSAGE = "message";
	public static final String FIELD_ACTION = "action";
	public static final String FIELD_SOUND = "sound";
	public static final String FIELD_GAME_ID = "id";

	public static final String VALUE_DEFAULT = "default";
	
	
	public static final String MESSAGE_INTENT_ACTION_STRING = "com.belravel.nfl.cowboys_";
	

	
	
	
	/* class for tokenization */
	public static class NotificationUtils {
		public static String[] getLines(String message) {
			String find = "\\n";

			int count = getCount(message, find);
			DLog.v("Count: " + count);

			String[] ret = new String[count+1];
			for (int i = 0; i < count; i++) {
				int index = message.indexOf(find);
				String line = message.substring(0, index);
				DLog.v("Line: " + line);
				message = message.substring(index + find.length());
				ret[i] = line;
			}

			ret[count] = message;

			return ret;
		}

		public static String getStringForMessage(String[] lines, char separator) {
			String ret;
			if (lines.length == 1) {
				ret = lines[0];
			} else {
				ret = "";
				for (int i = 1; i < lines.length; i++) {
					ret += lines[i] + separator;
				}
			}

			return ret;
		}

		private static int getCount(String str, String findStr) {
			int lastIndex = 0;
			int count = 0;

			while (lastIndex != -1) {
				lastIndex = str.indexOf(findStr, lastIndex);
				if (lastIndex != -1) {
					count++;
					lastIndex += findStr.length();
				}
			}
			return count;
		}
	}
	
	private static SharedPreferences getPreferences(Context context) 
	{
		if (prefs == null) prefs = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
		return prefs;
	}
	
	public static void init(Context c)
	{
		context = c;
		
		Node parse = NodeFactory.nodeFromRawXmlResource(context, R.raw.notifications_config);
		
		icon = parse.getTextForChild("Icon");
		ticker_text = parse.getTextForChild("TickerText");
		tag_count = parse.countChildrenWithName("Tag");
		
		tag_data = new NotificationTags(parse);
		
		launch_app = parse.getBooleanChildWithName("LaunchApp");
    	
    	

		SharedPreferences prefs = getPreferences(c);

		REGISTRATION_KEY = prefs.getString(PREF_REGISTRATION_KEY, null);
		REGISTRATION_DEVICE_ID = prefs.getString(PREF_REGISTRATION_DEVICE_ID, null);
		HAS_ACKED = prefs.getBoolean(PREF_HAS_ACKED, false);
		HAS_OPTED_IN = prefs.getBoolean(PREF_HAS_OPTED_IN, false);
		HAS_GCM_UPGRADE = prefs.getBoolean(PREF_HAS_GCM_UPGRADE, false);

		/* Set all of the tag default values */
		for (NotificationTag tag : tag_data)
		{
			tag.enabled = prefs.getBoolean(tag.pref_string, tag.enabled_by_default);
		}

		
		if (REGISTRATION_KEY != null && !HAS_GCM_UPGRADE)
		{
			DLog.v("BELRAVEL C2DM Manager", "Detected a  C2DM device, REGISTERING FOR GCM");
			BetterC2DMManager.optIn(true, null);
		}
		else
		{
			DLog.v("BELRAVEL C2DM Manager", "Device either already GCM upgraded or not enabled for push");
		}
	}
	
	
	
	
	/**
	 * Call-back for the registration intent receiver after registration or unregistration has completed.
	 * @param should_send_data true if the device was registered and its data should be submitted to the push server
	 */
	public static void onRegistrationComplete(boolean should_send_data) {
		
		REGISTRATION_KEY = getPreferences(context).getString(PREF_REGISTRATION_KEY, null);

		if (should_send_data) {
			if (REGISTRATION_DEVICE_ID == null) {
				REGISTRATION_DEVICE_ID = getDeviceId();

				if (REGISTRATION_DEVICE_ID == null) {
					// A null value indicates a phone without a unique device identifier, so posting notification is not supported for it.
					return;
				}
			}
			submitToPushServer(true);
		} else {
			if (listener != null)
				listener.onRegistrationSuccess(C2DMCode.UNREGISTRATION_SUCCESS);
		}
	}
	
	/***
	 * Callback for registration intent receiver. Something went wrong during the registration/de-registration process.
	 */
	public static void onRegistrationError()
	{
		
		
		if (HAS_OPTED_IN)
		{
			setOptIn(false);
			
			if(listener != null)
				listener.onRegistrationError(C2DMCode.REGISTRATION_ERROR_GENERAL);
		}
		else
		{
			setOptIn(true);
			
			if(listener != null)
				listener.onRegistrationError(C2DMCode.UNREGISTRATION_ERROR_GENERAL);
		}
	}
	
	
	/**
	 * Determines whether the device is currently registered with our GCM project.
	 * @return true if a registration key is stored
	 */
	public static boolean isRegistered() 
	{
		return REGISTRATION_KEY != null && REGISTRATION_KEY.length() > 0;
	}
	
	
	
	/**
	 * Handles a pushed message received by the intent receiver. The message text uses the
	 * literal two-character sequence '\\n' as a line separator: the first line becomes the
	 * notification title and the remaining lines the notification text.
	 * @param context
	 * @param intent
	 */
	public static void handleIncomingMessage(Context context, Intent intent) 
	{
		String type = intent.getStringExtra("tag");
		
		DLog.v("Received message: type: " + type);
		
		/* should not receive any meesages if not registered with the GCM project */
		if (REGISTRATION_KEY == null || REGISTRATION_KEY.length() == 0) 
		{
			DLog.v("Received message, but registration key is null, so do not display message.");
			return;
		}
		
		
		prepareMessage(context, intent);
		
	}

	
	
	/**
	 * Call from the registration activity to register or unregister the app to BelraVel
	 * @param opt_in
	 * @param list
	 */
	public static void optIn(boolean opt_in, RegistrationListener list) 
	{
		setOptIn(opt_in);
		
		if (opt_in)
		{
			DLog.v("BELRAVEL C2DM Manager", "Registering with google push server");
			register(context, list);
		}
		else
		{
			DLog.v("BELRAVEL C2DM Manager", "UNregistering with google push server");
			unregister(context, list);
		}
	}
	

	/**
	 * Returns the loaded tags
	 * @return
	 */
	public static NotificationTags getTagData() 
	{
		return tag_data;
	}
	

	/**
	 * Retrieve the NotificationTag object for a given tag/category id.
	 * @param tag_id
	 * @return
	 */
	public static NotificationTag getTag(String tag_id)
	{
		return tag_data.getTag(tag_id);
	}


	/**
	 * Get the status of a tag.
	 * @param tag_id
	 * @return The enabled state of the tag. True: can receive notifications for this tag, false: cannot receive notifications for this tag.
	 */
	public static boolean hasSetting(String tag_id)
	{
		NotificationTag mtag = tag_data.getTag(tag_id);
		return mtag.enabled;
	}

	
	/**
	 * Call-back for a check box setting in the central notification settings view.  Set a single tag to receive for notifications or 
	 * not receive for notifications.
	 * @param tag_id The tag id.
	 * @param status Whether or not to receive notifications for that category.
	 */
	public static void updateSetting(String tag_id, boolean status, RegistrationListener list) 
	{
		// Update the tag data:
		NotificationTag tag = tag_data.getTag(tag_id);
		tag.enabled = status;
		listener = list;
		
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putBoolean(tag.pref_string, status);
		editor.commit();
		
		submitToPushServer(false);
	}

	
	/**
	 * Set the status of one or more tags.  
	 * @param which The array of tag ids.
	 * @param status A status for each tag (enabled/disabled).
	 */
	public static void updateSetting(String[] which, boolean[] status, RegistrationListener list) 
	{
		listener = list;
		
		// Update the tag data:
		SharedPreferences.Editor editor = getPreferences(context).edit();
		NotificationTag tag;
		for (int i=0; i<which.length; ++i)
		{
			tag = tag_data.getTag(which[i]);
			tag.enabled = status[i];
			editor.putBoolean(tag.pref_string, status[i]);
		}
		editor.commit();
		
		submitToPushServer(false);
		
	}

	
	
	// *********************************** PRIVATE STUFF ****************************************
	
	
	
	
	
	/**
	 * Call to register the application with the GCM project.
	 * @param c The context used to start the registration service.
	 * @param list The listener to be called when the registration is complete.
	 */
	private static void register(Context c, RegistrationListener list) {
		DLog.v("BELRAVEL C2DM Manager", "Initilaizing intent for google push service");
		listener = list;
		Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
		registrationIntent.setPackage("com.google.android.gsf"); // the push service's package: Android 5+ refuses implicit service intents
		registrationIntent.putExtra("app", PendingIntent.getBroadcast(c, 0, new Intent(), 0));
		registrationIntent.putExtra("sender", c.getResources().getString(R.string.google_api_project_id));
		c.startService(registrationIntent);
	}



	/**
	 * Call to unregister the application from the GCM Project
	 * @param c
	 * @param list
	 */
	private static void unregister(Context c, RegistrationListener list) {
		listener = list;
		Intent unregIntent = new Intent("com.google.android.c2dm.intent.UNREGISTER");
		unregIntent.setPackage("com.google.android.gsf");
		unregIntent.putExtra("app", PendingIntent.getBroadcast(c, 0, new Intent(), 0));
		c.startService(unregIntent);
	}
	
	
	
	
	/**
	 * Retrieves the device id. Currently set as the android_id of the phone.
	 * @return the device id, or null if phone has a known bug and does not have a unique ID
	 */
	private static String getDeviceId() {
		String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		UUID deviceUuid = null;

		try {
			boolean droidBugPresent = android_id == null || "9774d56d682e549c".equals(android_id);

			if (!droidBugPresent) {
				deviceUuid = UUID.nameUUIDFromBytes(android_id.getBytes("utf8"));
			} else {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				String deviceId = (tm == null) ? null : tm.getDeviceId();

				if (tm == null || deviceId == null) {
					notifyUserBadId();
					return null;
				}

				deviceUuid = UUID.nameUUIDFromBytes(deviceId.getBytes("utf8"));
			}

			if (deviceUuid == null) return null;
		} catch (UnsupportedEncodingException e) {
			notifyUserBadId();
			return null;
		}

		SharedPreferences prefs = getPreferences(context);
		prefs.edit().putString(PREF_REGISTRATION_DEVICE_ID, deviceUuid.toString()).commit();


		return deviceUuid.toString();
	}
	
	
	
	
	
	/**
	 * Sets the user's opt in status. Users may only have one opt-in status at any given time; false results in being opted out. 
	 * User's preference in opting in or opting out is saved to device storage.
	 * @param opt_in true -> "opt in" status; false -> "opt out" status
	 */
	private static void setOptIn(boolean opt_in) 
	{
		HAS_OPTED_IN = opt_in;
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putBoolean(PREF_HAS_OPTED_IN, opt_in);
		editor.commit();
	}



	/**
	 * Tell the user that push notifications are not supported for their phone.
	 */
	private static void notifyUserBadId() {
		if (listener == null) return;
		listener.onRegistrationError(C2DMCode.REGISTRATION_ERROR_DEVICE_ID);
	}
	
	
	
	/**
	 * Submits the device information to BelraVel push server in the background.
	 * Upon success/failure creates the UI success/failure call-backs.
	 */
	private static synchronized void submitToPushServer(final boolean registering) 
	{
		if (submitting)
		{
			DLog.v("BELRAVEL C2DM Manager", "Found to be Submitting and queueing");	
			resubmit = true;
			resubmit_registering |= registering;
		}
		else
		{
			submitting = true;
			new Thread() {
				public void run() {
					DLog.v("BELRAVEL C2DM Manager", "Submit to YC push server: registering: " + registering);
					submitSync(registering);
					submitQueued();
				}
			}.start();
		}
	}
	
	
	/**
	 * Starts a submission that was requested while another one was in progress.
	 */
	private static synchronized void submitQueued()
	{
		if (resubmit)
		{
			boolean again = resubmit_registering;
			resubmit = false;
			resubmit_registering = false;
			submitToPushServer(again);
		}
	}
	
	
	/**
	 * Submits the device information to BelraVel push server synchronously. Upon success/failure, creates the UI success/failure call-backs.
	 */
	private static void submitSync(boolean registering) 
	{
		String id = REGISTRATION_DEVICE_ID;
		String app_id = context.getResources().getString(R.string.app_id);
		String token = REGISTRATION_KEY;

		DLog.v("BELRAVEL C2DM Manager", "calling setTags()");
		String tags = setTags();

		JSONObject json = new JSONObject();
		
		try {json.put("id", id);} catch (JSONException e) {}
		try {json.put("platform", "ANDROID");} catch (JSONException e) {}
		try {json.put("app_id", app_id);} catch (JSONException e) {}
		try {json.put("version", "1.1");} catch (JSONException e) {}
		
		try 
		{
			DLog.v("BELRAVEL C2DM Manager", "token being added: " + token);
			json.put("token", token);
		} 
		catch (JSONException e) 
		{
			DLog.v("Caught exception putting token: " + e.getMessage());
		}
		try {json.put("tags", tags);} catch (JSONException e) {}
		
		DLog.v("BELRAVEL C2DM Manager", "JSON object: " + json.toString());
		
		String url = context.getResources().getString(R.string.url_push_register);

		Connection con = ConnectionFactory.getConnection(url,
				ConnectionFactory.RequestMethod.POST, json.toString().getBytes(), null, null, false);
		
		DLog.v("BELRAVEL C2DM Manager", "Sent to server, returned code: [ " + con.code + " ]");

		submitting = false;

		if (con.code == 200) 	// Server update was a success
		{
			if (registering) 	// This is the initial registration process
			{   
				DLog.v("BELRAVEL C2DM Manager", "Successful GCM registration");
				
				SharedPreferences.Editor editor = getPreferences(context).edit();
				editor.putBoolean(PREF_HAS_GCM_UPGRADE, true);
				editor.commit();

				if (listener != null) listener.onRegistrationSuccess(C2DMCode.REGISTRATION_SUCCESS);
			}

			else  // Settings update
			{      
				if (listener != null) listener.onSettingsUpdateSuccess();
			}
		} 
		else 	// Server update was not a success
		{   
			int code = con.code;

			DLog.v("BELRAVEL C2DM Manager", "Error submitting to server: code: [ " + code + " ]");

			if (registering) {  // This is the initial registration process
				setOptIn(false);

				if (listener != null) listener.onRegistrationError(C2DMCode.REGISTRATION_ERROR_GENERAL);
			}
			else  // Settings update
			{      
				if (listener != null) listener.onSettingsUpdateError();
			}
		}
	}

	
	
	
	
	
	
	private static NotificationTag getTestTag()
	{
		NotificationTag ret = new NotificationTag();
		ret.pref_string = "Pref Test";
		ret.description = "Test";
		ret.tag_id = TEST_TAG_ID;
		ret.enabled_by_default = true;
		ret.exclusive_id = "";
		ret.hidden = false;
		ret.isTest = true;
		
		return ret;
	}

	
	/**
	 * Build a string of the enabled, non-test tag ids for submission to the BelraVel push server.
	 * @return the tag id string in format: tag_0,tag_1, ... ,tag_n without spaces.
	 */
	private static String setTags() 
	{
		StringBuffer s = new StringBuffer();
		
		// Enables tags that are enabled in the tag data.
		for (NotificationTag tag : tag_data) 
		{
			if (tag.enabled) 
			{	
				if (tag.isTest || tag.tag_id.contains("TEST"))
					continue;
				
				if (s.toString().length()>0) 
				{
					s.append(",");
				}
				
				s.append(tag.tag_id);
			}
		}
		
		DLog.v("BELRAVEL C2DM Manager", "Set tags to be: " + s.toString());
		return s.toString();
	}

	
	
	/**
	 * Process the pushed message and format it for the notificaiton view.
	 * 
	 * @param c
	 * @param intent The intent carrying the message extras. 
	 */
	private static void prepareMessage(Context c, Intent intent) 
	{
		
		String message = intent.getStringExtra(FIELD_MESSAGE);
		if (message == null) message = "";
		
		String gameId = intent.getStringExtra(FIELD_GAME_ID);
		String push_sound = intent.getStringExtra(FIELD_SOUND);
		String tag = intent.getStringExtra(FIELD_TAG);
		String action = intent.getStringExtra(FIELD_ACTION);

		DLog.v("Message info: message: " + message +
				" gameId: " + gameId +
				" sound: " + push_sound +
				" tag: " + tag + 
				" action: " + action);
		
		int icon_id = ResourceCache.retrieveDrawableResourceId(c, icon);
		CharSequence tickerText = ticker_text;
		long when = System.currentTimeMillis();

		DLog.v("Message to be tokenized: " + message);

		DLog.v("Index of new line" + message.indexOf("\\n"));
		DLog.v("Index of carriage return" + message.indexOf("\\r"));

		
		String[] lines = NotificationUtils.getLines(message);
		
		/* the first line is the title and everything after it is the description */
		String notLine1;
		if (lines.length > 0)
		{
			if (lines[0].length() > 0)
			{
				notLine1 = lines[0];
			}
			else
			{
				/* if the push doesnt have a title, use the app name */
				notLine1 = c.getResources().getString(R.string.push_app_name);
			}
		}
		else
		{
			notLine1 = "";
		}
		
		
		String notLine2;
		if (lines.length > 1)
		{
			notLine2 = NotificationUtils.getStringForMessage(lines, ' ');
		}
		else
		{
			notLine2 = "";
		}

		Intent i = new Intent(context, StatusNotificationDialogActivity.class);
		i.putExtra("notification dialog extra message", message);
		i.putExtra("notification dialog extra action", action);
		i.putExtra("notification dialog extra game id", gameId);
		// Unique action so each notification keeps its own pending intent
		i.setAction(MESSAGE_INTENT_ACTION_STRING + msg_id);

		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

		// Build the notification wrapper
		Notification notification = new Notification(icon_id, tickerText, when);

		if (push_sound != null && push_sound.length() > 0) 
		{
			int sound_location = push_sound.lastIndexOf(".");
			
			push_sound = push_sound.toLowerCase(Locale.US);
			
			int res_id = 0;
			if (sound_location != -1)
				res_id = ResourceCache.retrieveRawResourceId(context, push_sound.substring(0, sound_location));
			
			if (push_sound.equals(VALUE_DEFAULT) || sound_location == -1 || res_id <= 0) 
			{
				notification.defaults |= Notification.DEFAULT_SOUND;
			} 
			else 
			{
				String path = "android.resource://" + context.getPackageName() + "/" + res_id;
				DLog.v("Retrieve custom push sound: " + path);
				notification.sound = Uri.parse(path);
			}
		} 
		else 
		{
			notification.defaults |= Notification.DEFAULT_SOUND;
		}


		notification.setLatestEventInfo(context, notLine1, notLine2, contentIntent);

		dispatchMessage(notification);
	}
	
	
	
	/**
	 * Dispatch a message to the {@link NotificationManager}
	 * 
	 * @param notification
	 */
	private static void dispatchMessage(Notification notification) {
		
		DLog.v("Dispatching Message");
		notification.number = 0;

		// Use the default lights, and clear the notification when it is clicked
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// Send the notification
		NotificationManager notificationManager = (NotificationManager) context
		.getSystemService(Context.NOTIFICATION_SERVICE);

		notificationManager.notify(msg_id++, notification);
	}
}
