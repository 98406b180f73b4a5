package com.belravel.venues.mobile.social.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.belravel.common.android.util.DLog;
import com.belravel.venues.mobile.settings.social.SocialSettingsActivity;
import com.belravel.venues.mobile.util.config.Config;
import com.belravel.venues.mobileapp.R;

import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Static class that manages access to Facebook services
 * Responsible for authorizing and saving access tokens
 */
public class FacebookManager
{
	//The name of the preference file that stores facebook access data
	private static final String PREFERENCES_FILE_NAME = "Facebook manager pref file name";
	
	// Preference definitions
	private static final String PREFERENCE_ACCESS_TOKEN="Facebook manager pref access token";
	private static final String PREFERENCE_USERNAME="Facebook manager pref username";
	private static final String PREFERENCE_EXPIRATION="Facebook manager pref expires in";
	private static final String PREFERENCE_AUTHORIZED="Facebook manager pref Authorized";
	private static final String PREFERENCE_PLACES="Facebook manager pref places selected";
	
	private static volatile boolean authorized;
	private static volatile boolean places_selected;
	private static volatile String accessToken;
	private static volatile String tokenExpiration;
	private static volatile String username;
	
	private static volatile Facebook facebook;
	
	public static boolean ENABLED=true;
		
	/**
	 * Called to initialize the singleton Facebook object.  Should be called by the application on launch
	 * @param context
	 */
	public static void initializeFacebook(Context context)
	{
		
		// With ENABLED false nothing is loaded, and the Facebook object stays null.
		if (ENABLED)
		{
			facebook = new Facebook(context.getResources().getString(R.string.facebook_app_id));
			
			//Now restore the authToken from the preferences if we have it saved
			SharedPreferences pref = context.getSharedPreferences(PREFERENCES_FILE_NAME, Activity.MODE_PRIVATE);
			
			// Missing preferences fall back to defaults: null for the token and expiration, false
			// for both flags, and "" for the user name.
			accessToken = pref.getString(PREFERENCE_ACCESS_TOKEN, null);
			tokenExpiration = pref.getString(PREFERENCE_EXPIRATION, null);
			authorized = pref.getBoolean(PREFERENCE_AUTHORIZED, false);
			places_selected = pref.getBoolean(PREFERENCE_PLACES, false);
			username = pref.getString(PREFERENCE_USERNAME, "");
			
			// Set the token and date if authorized
			if (authorized && accessToken != null && tokenExpiration != null)
			{
				facebook.setAccessToken(accessToken);
				try
				{
					// An expiration that cannot be parsed as a number clears all saved Facebook
					// data. The in-memory state is cleared at once; preferences and the Facebook
					// object are reset asynchronously, after this method returns.
					facebook.setAccessExpiresIn(tokenExpiration);
				}
				catch (NumberFormatException e)
				{
					logout(context);
				}
			}
		}
	}
	
	/**
	 * Determines if a user is authenticated
	 * @return
	 */
	public static boolean isAuthorized()
	{
		// When Config.CANNED is set, every caller sees an authorized user regardless of stored
		// state. isPlacesAuthorized does not share this bypass.
		if(Config.CANNED)
		{
			return true;
		}
		return authorized;
	}

    /**
     * Checks if user is authenticated for places
     * @return
     */
	public static boolean isPlacesAuthorized()
	{
		return authorized && places_selected;
	}

    /**
     * The Facebook object
     * @return
     */
	public static Facebook getFacebook()
	{
		return facebook;
	}
	
	/**
	 * Obtain access token
	 * @return
	 */
	public static String getAccessToken()
	{
		return accessToken;
	}

    /**
     * Obtain access token expiration date
     * @return
     */
	public static String getTokenExpiration()
	{
		return tokenExpiration;
	}
	
	/**
	 * Get the username of the current facebook user
	 * @return
	 */
	public static String getUserName()
	{
		return username;
	}

    /**
     * Set the auth info
     * @param context - Activity context
     * @param accessToken - The access token
     * @param expire_date - The expiration date for this token
     */
	public static void setAuthInfo(Context context, String accessToken, String expire_date)
	{
		// Only memory and preferences are updated here. The Facebook object's own token is set
		// only by initializeFacebook.
		FacebookManager.accessToken = accessToken;
		FacebookManager.tokenExpiration = expire_date;
		authorized = true;
		
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_FILE_NAME, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
				
		editor.putString(PREFERENCE_ACCESS_TOKEN, accessToken);
		editor.putString(PREFERENCE_EXPIRATION, expire_date);
		editor.putBoolean(PREFERENCE_AUTHORIZED, authorized);
		// commit writes synchronously, so the values are on disk when this returns.
		editor.commit();
	}

    /**
     * Set the user name
     * @param context -Activity context
     * @param username - The username
     */
	public static void setUserName(Context context, String username)
	{
		FacebookManager.username = username;
		
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_FILE_NAME, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
				
		editor.putString(PREFERENCE_USERNAME, username);
		editor.commit();
	}

    /**
     * Set places selection flag
     * @param context
     * @param selected
     */
	public static void setPlacesSelected(Context context, boolean selected)
	{
		places_selected = selected;
		
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_FILE_NAME, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
				
		editor.putBoolean(PREFERENCE_PLACES, selected);
		editor.commit();
	}
	
	/**
	 * Deauthorize the Facebook Places service.  User tokens can still be used for likes, but
	 * check ins will be unavailable
	 * @param context
	 */
	public static void deauthorizePlaces(Context context)
	{
		setPlacesSelected(context, false);
	}
	
	/**
	 * Disconnect from facebook, and remove the authtoken
	 */
	public static void logout(final Context context)
	{
		// logoutSync propagates I/O exceptions from facebook.logout, which is why it runs on a new
		// thread. The caller is not told when it finishes. In-memory state is cleared here first.
		clearMemory();
		new Thread()
		{
			
			@Override
			public void run()
			{
				logoutSync(context);
			}
		}
		.start();
	}
	
	private static void clearMemory()
	{
		accessToken=null;
		tokenExpiration=null;
		authorized=false;
		places_selected=false;
		username="";
	}
	
	public static void logoutSync(Context context)
	{
		// Memory is cleared first, then preferences, then the Facebook session.
		clearMemory();

		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_FILE_NAME, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
				
		editor.remove(PREFERENCE_ACCESS_TOKEN);
		editor.remove(PREFERENCE_EXPIRATION);
		editor.remove(PREFERENCE_AUTHORIZED);
		editor.remove(PREFERENCE_PLACES);
		editor.remove(PREFERENCE_USERNAME);

		editor.commit();
        
		try
		{
			facebook.logout(context);
		}
		
		catch (MalformedURLException e)
		{
			DLog.e("Error logging out of facebook", e);
		}
		
		catch (IOException e)
		{
			DLog.e("Error logging out of facebook", e);
		}

		finally
		{
			// This runs even if logout fails. It builds a new Facebook object from the now-empty
			// preferences, so the authorized flag ends false. The token is therefore not restored,
			// and this cannot recurse back into logout.
			initializeFacebook(context);
		}
	}
	
	/**
	 * Check to make sure an account has been authorized.  If not, a popup offers to open the social settings screen
	 * @param activity The activity from which authorization is checked
	 * @return true if an account is authorized
	 */
	public static boolean checkAuthorization(final Activity activity)
	{
		// This checks only the account flag, not the places selection. Config.CANNED skips the
		// check entirely.
		if (!authorized && !Config.CANNED)
		{
			com.belravel.common.android.util.Popup.actionPopup(activity,
																			"Not authorized",
																			"You have not yet authorized a Facebook account.  Would you like to do so now?",
																			new Runnable()
																			{

																				@Override
																				public void run()
																				{
																					
																					Intent intent = new Intent(activity, SocialSettingsActivity.class);
																					activity.startActivity(intent);
																					
																				}
																		
																			},
																			"Authorize",
																			new Runnable()
																			{

																				@Override
																				public void run()
																				{
																					
																				}
																		
																			},
																			"Cancel");
			
			return false;
		}
		
		else
		{
			return true;
		}
		
	}
	
	

	/**
	 * Implements the callbacks for the Dialog
	 */
	public static class DefaultDialogListener implements Facebook.DialogListener
	{

		@Override
		public void onCancel()
		{
		}

		@Override
		public void onComplete(Bundle values)
		{
		}

		@Override
		public void onError(DialogError e)
		{
		}

		@Override
		public void onFacebookError(FacebookError e)
		{
		}
		
	}
}
