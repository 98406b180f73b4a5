package com.belravel.venues.mobile.social.checkin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belravel.common.android.util.DLog;
import com.belravel.venues.mobile.checkin.CheckInPostActivity;
import com.belravel.venues.mobile.checkin.LocationsActivity;
import com.belravel.venues.mobile.checkin.data.Location;
import com.belravel.venues.mobile.checkin.data.NearbyLocationsData;
import com.belravel.venues.mobile.settings.social.SocialSettingsActivity;
import com.belravel.venues.mobile.social.facebook.FacebookManager;
import com.belravel.venues.mobileapp.R;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class manages the chosen service for checking in to nearby locations, for example: FB Places or Gowalla.
 * The selection represents the only service available for check ins.
 */
public class CheckinServicesManager
{
	
	private static CheckinServicesManager instance;
	
	private CheckinServiceSelection selection;
	
	private String checkin_image_url;
	
	/**
	 * Constructor. Private, since this is a singleton.  Call getInstance
	 * @param context
	 */
	private CheckinServicesManager(Context context)
	{
		// The selection is decided once, from FacebookManager state at first construction, so
		// FacebookManager.initializeFacebook must already have run. Otherwise selection stays null
		// until authorizeFacebookPlacesSync sets it.
		if (FacebookManager.isPlacesAuthorized())
		{
			selection = CheckinServiceSelection.FB_PLACES;
		}
		
		checkin_image_url = context.getResources().getString(R.string.facebook_url_default_image);

	}
	
	/**
	 * Get the singleton instance of the CheckinServicesManager
	 * @param context
	 * @return
	 */
	public static CheckinServicesManager getInstance(Context context)
	{
		// Only the first caller's context is used. Later calls return the same instance and ignore
		// their context argument.
		if (instance==null)
		{
			instance=new CheckinServicesManager(context);
		}
		
		return instance;
	}
	
	/**
	 * Get the selected service
	 * @return
	 */
	public CheckinServiceSelection selectedService()
	{
		return selection;
	}
	
	/**
	 * Start the activity through which the user requests a checkin
	 * @param activity - The Activity from which the locations screen is started
	 * @param data - The data passed to the locations screen
	 */
	public void requestCheckinSync(Activity activity, Serializable data)
	{
	
			if (checkAuthorization(activity))
			{
				Intent intent = new Intent(activity, LocationsActivity.class);
				
				intent.putExtra("Locations activity data check in", data);
				activity.startActivity(intent);
				
			}

	}
	
	/**
	 * Start the activity through which the user compose a specific check in
	 * @param activity - The Activity from which the check in screen is started
	 * @param data - The data passed to the check in screen
	 * @param loc - The Location being checked in to
	 */
	public void requestVenueCheckinSync(Activity activity, Serializable data, Location loc)
	{
		if (checkAuthorization(activity))
		{
			Intent intent = new Intent(activity, CheckInPostActivity.class);
			
			intent.putExtra("Locations activity data check in", data);
			// For FB_PLACES (ordinal 0) this extra is "Facebook Places". A null selection would
			// throw here, so checkAuthorization must pass first.
			intent.putExtra("Checkin post activity extra service name", CheckinServiceSelection.toString(selection.ordinal()));
			
			intent.putExtra("Checkin post activity extra location object", loc);
			activity.startActivity(intent);
		}
	}
	
	/**
	 * Send a checkin request.
	 * The listener receives null if the checkin succeeded, or an Exception if it failed
	 * @param loc - The Location object being checked in to
	 * @param message - The message that accompanies the check in
	 */
	
	public void checkInSync(Context context, Location loc, String message, CheckinSentListener listener)
	{
		// Only IOException reaches the listener. A non-Activity context throws ClassCastException
		// from the cast below, and that is not caught.
		try
		{
			switch (selection)
			{
			
				case FB_PLACES:
				{
					checkInPlacesSync((Activity)context, loc, message);
					break;
				}
				
				// Any other selection returns without calling the listener at all.
				default:
				{
					return;
				}
			}
		}
		
		catch (IOException e)
		{
			listener.onCheckinSent(e);
			return;
		}

		listener.onCheckinSent(null);
	}
	
	/**
	 * Sends a checkin to facebook places
	 * @param loc - The Location object being checked to
	 * @param message - The message that accompanies the check in
	 */
	private void checkInPlacesSync(Activity activity, Location loc, String message) throws IOException
	{
		Bundle parameters = new Bundle();
		
		parameters.putString("message", message);
		parameters.putString("place", loc.id);
		// Built by string concatenation, with both values quoted as strings. For example, lat
		// 40.44 and lng -79.99 give {"latitude":"40.44", "longitude":"-79.99"}.
		String placeLocation = "{\"latitude\":\"" + loc.lat + "\", \"longitude\":\"" + loc.lng + "\"}";
		parameters.putString("place:location", placeLocation);
		parameters.putString("access_token", FacebookManager.getAccessToken());
		FacebookManager.getFacebook().request("me/checkins", parameters, "POST");
	}
	
	/**
	 * Check to make sure an account of the selected type has been authorized.
	 * If not, no check in screen is launched, but rather an alert is displayed.
	 * @param activity - The activity from which authorization is checked
	 * @return - True if an account is authorized and the check in activity should be launched
	 */
	public boolean checkAuthorization(final Activity activity)
	{
		// Any non-null selection counts as authorized. The Facebook token itself is not checked
		// here.
		if (selection != null)
		{
			return true;
		}
		
		else
		{
			// The popup does not block, so false is returned at once. "Authorize" opens the social
			// settings screen and "Cancel" does nothing.
			com.belravel.common.android.util.Popup.actionPopup(activity,
																			"Not authorized",
																			"You have not yet authorized a Check-in service account.  Would you like to do so now?",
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
		
	}
	
	/**
	 * Call this method to start a request for locations for this device, given its current location.
	 *
	 */
	public void requestLocationsSync(android.location.Location user_loc, LocationsLoadedListener listener)
	{
			
		NearbyLocationsData data;
		
		// Switching on a null selection throws NullPointerException, so this needs a selection
		// that is already set.
		switch (selection)
		{
			
			case FB_PLACES:
			{
				
				try
				{
					JSONArray locations = requestPlacesSync(user_loc);
					data = new NearbyLocationsData(locations, selection, user_loc);
				}
				
				catch (IOException e)
				{
					// Network and parse failures are both reported as null data, never as an
					// exception.
					listener.onLocationsLoaded(null);
					return;
				}
				
				catch (JSONException e)
				{
					DLog.v("Error parsing places JSON object: [" + e.getMessage() + "]");
					listener.onLocationsLoaded(null);
					return;
				}
				break;
			}
			
			default:
			{
				// Services without a query still report success, with an empty location list.
				data = new NearbyLocationsData(new JSONArray(), selection, user_loc);
			}

		}

		listener.onLocationsLoaded(data);
	}
	
	/**
	 * Sends a Facebook places query for nearby locations
	 * @return the places found (the answer's "data" array)
	 */
	@Deprecated
	private JSONArray requestPlacesSync(android.location.Location user_loc) throws IOException, JSONException
	{
		// For example, latitude 40.44 and longitude -79.99 give "40.44,-79.99". The distance is
		// passed as the string "1000".
		String lat_long = String.valueOf(user_loc.getLatitude()) + "," + String.valueOf(user_loc.getLongitude());
		Bundle params = new Bundle();
		params.putString("type", "place");
		params.putString("center", lat_long);
		params.putString("distance", "1000");
		params.putString("access_token", FacebookManager.getAccessToken());
		
		return new JSONObject(FacebookManager.getFacebook().request("search", params)).getJSONArray("data");

	}
	
	/**
	 * Returns a map with exactly one "service" entry. A null selection throws on the switch.
	 */
	public Map<String, String> getServiceUrlParameter()
	{
		Map<String, String> m = new HashMap<String, String>();
		
		switch(selection)
		{
		
			case FB_PLACES:
			{
				m.put("service", "fb"); 
				break;
			}
			
			case GOWALLA:
			{
				m.put("service", "gw"); 
				break;
			}
			
			default:
			{
				m.put("service", "fs"); 
				break;
			}
		}

		return m;
	}
	
	/**
	 * Activate the Facebook places service.  This is called when an account is linked through the social settings page
	 * @param context
	 * @param listener
	 * @param show_popup
	 */
	public void authorizeFacebookPlacesSync(Context context,
                                            ServiceAuthorizationListener listener,
                                            boolean show_popup)
	{
		// The places flag is persisted before the in-memory selection changes. The listener is
		// always told success is true.
		FacebookManager.setPlacesSelected(context, true);
		selection = CheckinServiceSelection.FB_PLACES;
		listener.onServiceAuthorized(true, selection, show_popup);
	}
	
	/**
	 * Deactivate the Facebook places service
	 * @param listener
	 */
	public void deauthorizeFacebookPlaces(Context context, ServiceAuthorizationListener listener)
	{
		FacebookManager.deauthorizePlaces(context);
		// A different selected service is left as it is. The listener receives the resulting
		// selection, which is null if Facebook Places was the one cleared.
		if (selection == CheckinServiceSelection.FB_PLACES)
		{
			selection = null;
		}
		listener.onServiceDeauthorized(selection);
	}
	
	/**
	 * Get the user name of the selected service
	 * @return - The user name, or an empty string if the selected service has none
	 */
	public String getServiceName()
	{
		switch (selection)
		{
			
			case FB_PLACES:
			{
				// This is the stored Facebook user name, which is "" when none has been saved.
				return FacebookManager.getUserName();
			}
			
			default:
			{
				return "";
			}
		}
	}
		
	/**
	 * Encode a string so it may be used in a URL parameter
	 * @param param
	 * @return
	 */
	private String encodedParameter(String param)
	{
		try
		{
			// UTF-8 is a required charset on every Java platform. The empty-string fallback below
			// is only reached if encoding fails.
			return URLEncoder.encode(param,"UTF-8");
		}
		
		catch (UnsupportedEncodingException e)
		{
			DLog.e("Threw UnsupportedEncodingException: ", e);
		}
		
		return "";
	}
	
	/**
	 * Interface for callback when service is authorized/deauthorized
	 *
	 */
	public static interface ServiceAuthorizationListener
	{
		/**
		 * Callback when a service is successfully authorized
		 * @param success - True if authorization succeeded
		 * @param selection - The CheckinServiceSelection being authorized
		 * @param show_popup - Display popup confirmation to user on success
		 */
		public void onServiceAuthorized(boolean success, CheckinServiceSelection selection, boolean show_popup);
		
		/**
		 * Callback when a service is deauthorized
		 * @param selected_service - The new selected CheckinServiceSelection, if the deauthorized service was previously selected
		 */
		public void onServiceDeauthorized(CheckinServiceSelection selected_service);
	}
	
	/**
	 * Interface for callback when locations are loaded in 
	 *
	 */
	public static interface LocationsLoadedListener
	{
		public void onLocationsLoaded(NearbyLocationsData data);
	}
	
	/**
	 * Interface for callback when a checkin is confirmed sent
	 *
	 */
	public static interface CheckinSentListener
	{
		public void onCheckinSent(Exception e);
	}
	
	/**
	 * Service selection values
	 *
	 */
	public static enum CheckinServiceSelection
	{
		/**
		 * valueOf(int) and toString(int) compare against ordinals, so reordering these constants
		 * changes what every stored or passed integer means.
		 */
		FB_PLACES, // 0
		GOWALLA; // 1
		
		/**
		 * This overload sits beside the generated valueOf(String). Integers other than 0 and 1
		 * throw IllegalArgumentException.
		 */
		public static CheckinServiceSelection valueOf(int x)
		{
			if (x==FB_PLACES.ordinal())
			{
				return FB_PLACES;
			}
			else if (x==GOWALLA.ordinal())
			{
				return GOWALLA;
			}
			
			else
			{
				throw new IllegalArgumentException("Integer value [" + x + "] has no Selection value");
			}
		}
		
		public static String toString(int x)
		{
			if (x==FB_PLACES.ordinal())
			{
				return "Facebook Places";
			}
			else if (x==GOWALLA.ordinal())
			{
				return "Gowalla";
			}
			
			else
			{
				throw new IllegalArgumentException("Integer value [" + x + "] has no Selection value");
			}
		}
	}
	
}
