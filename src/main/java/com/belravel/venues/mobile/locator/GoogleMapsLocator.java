/*
 * Shows a Google map centred on coordinates from the "google_maps_locator_config" settings, under
 * a titlebar showing the title passed in the launching intent. onCreate reads the title and
 * coordinates before calling the base onCreate, and populateViews inflates the layout and takes
 * the map from its fragment. onResume checks Google Play services before centring the camera. If
 * the check fails, an error dialog is shown with PLAY_SERVICES_REQUEST, and onActivityResult
 * checks again for that request code and centres the map once services report success.
 */
package com.belravel.venues.mobile.locator;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.ConfigLoader;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoogleMapsLocator extends YinzMenuActivity
{
	public static final String EXTRA_TITLE  = "Google Maps Locator activity extra title";
	private final int PLAY_SERVICES_REQUEST = 0;
	
	private float lat;
	private float lng;
	private GoogleMap map;
	private String title;
	private String browserApiKey;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		title = getIntent().getStringExtra(EXTRA_TITLE);
		Node n = ConfigLoader.retrieveConfig("google_maps_locator_config");
		// When the config node has no children, lat and lng keep their default of 0, so the camera
		// later centres on 0,0. A missing child also falls back to 0.
		if (n.hasChildren())
		{
			lat = n.getFloatChildWithName("StadiumLat", 0);
			lng = n.getFloatChildWithName("StadiumLng", 0);
		}
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void populateViews() 
	{
		super.populateViews();
		setContentView(R.layout.google_maps_locator_activity);
		// getMap can return null when the map is not ready yet, and setupMap checks for that
		// before moving the camera.
		map = ((MapFragment) getFragmentManager().findFragmentById(R.id.google_maps_locator_map)).getMap();
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		
		// Check for Google Play services
		int available = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		
        if (available != ConnectionResult.SUCCESS)
        {
        	DLog.v("Google Play services is unavailable!");
        	// The dialog can be null for errors it cannot help resolve. When it is shown, its
        	// outcome returns to onActivityResult under PLAY_SERVICES_REQUEST.
        	Dialog dialog = GooglePlayServicesUtil.getErrorDialog(available, this, PLAY_SERVICES_REQUEST);
        	if (dialog != null)
        		dialog.show();
        } 
        else 
        {
        	setupMap();
        }
	}
	
	private void setupMap()
	{
		if (map != null)
		{
			// Jumps the camera straight to the stored point at zoom level 18, with no animation.
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 18.0F));
		} else {
			DLog.v("UNABLE TO LOAD MAP");
		}
	}
	
	private String getPlacesUrl()
	{
		return "https://maps.googleapis.com/maps/api/place/nearbysearch/json?location=" + lat + "," + lng + "&rankby=distance&keyword=MSG&key=" + browserApiKey;
	}
	
	@Override
	protected void populateTitlebar() 
	{
		super.populateTitlebar();
		// Upper-cases the intent title and uses a label width that leaves room for one titlebar
		// button.
		titlebar.setCenterTitleAndWidth(title.toUpperCase(), Titlebar.LABEL_WIDTH_ONE_BUTTON);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		if (requestCode == PLAY_SERVICES_REQUEST) 
        {
            // Only results for this activity's request code are handled, and the map is centred
            // only if services now report success.
            if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) 
            {
            	setupMap();
            }
        }
	}
	
	
	private class GetPlacesDataThread extends AsyncTask<Void, Void, List<String>>
	{
		@Override
		protected List<String> doInBackground(Void... params) 
		{
			List<String> ret = new ArrayList<String>();
			try
			{
				Connection connection = ConnectionFactory.getConnection(getPlacesUrl(), ConnectionFactory.RequestMethod.GET, null, null, null, false, true, false);
				if (connection.dataValid)
				{
					JSONObject obj = new JSONObject(new String(connection.data));
					JSONArray places = obj.getJSONArray("results");
					for (int i=0;i<places.length();i++)
					{
						ret.add(places.getJSONObject(i).getString("name"));
					}
				}
			} catch (Exception ex) {
				DLog.e("Error retrieving places data", ex);
			}
			DLog.v(ret.toString());
			return ret;
		}
		
	}
}
