/*
 * Shows which Twitter, Facebook and Facebook Places check-in accounts are linked and lets the user
 * link or unlink each one. setState redraws every label from TwitterSettings, FacebookManager and
 * CheckinServicesManager, and runs after the views are found, on every resume and after
 * authorizations, deauthorizations, name lookups and logouts complete. Calls that reach the server
 * run on new threads and post their UI updates back with runOnUiThread. Twitter linking is handed
 * to TwitterSettingsActivity through its static SETTINGS field, while Facebook linking uses the
 * SDK's authorize dialog and comes back through onActivityResult.
 */
package com.belravel.venues.mobile.settings.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;
import com.belravel.common.android.social.twitter.TwitterSettings;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.venues.mobile.home.HomeActivity;
import com.belravel.venues.mobile.social.checkin.CheckinServicesManager;
import com.belravel.venues.mobile.social.facebook.FacebookManager;
import com.belravel.venues.mobile.util.config.Config;
import com.belravel.venues.mobileapp.R;

import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SocialSettingsActivity extends YinzMenuActivity implements View.OnClickListener, CheckinServicesManager.ServiceAuthorizationListener {

	public static boolean YC_ACCOUNT_ENABLED = false;
	
    public static final String EXTRA_GOWALLA_AUTH_CODE = "Gowalla authorization code";
    public static final int REQUEST_GOWALLA_AUTH = 1;
    
    public static final String EXTRA_FOURSQUARE_AUTH_CODE = "Foursquare authorization code";
    public static final int REQUEST_FOURSQUARE_AUTH = 1;
    
	public static boolean GET_GLUE_ENABLED = false;
	
	public static String WALL_ALBUM_ID = "";
    
    /**
     * Passed to facebook.authorize and matched again in onActivityResult to route the login result
     * back to the SDK.
     */
    private static final int REQUEST_FACEBOOK_AUTH = 0;
    /**
     * Only assigned when FacebookManager.ENABLED; when disabled the Facebook group is hidden in
     * populateViews, so its button is not shown.
     */
    private Facebook facebook;
    
    private TwitterSettings twitterSettings;
    private CheckinServicesManager checkins;
    
    /**
     * Copies of this for use inside anonymous Runnables and Threads, where this would refer to the
     * inner object.
     */
    private Activity activity;
    private CheckinServicesManager.ServiceAuthorizationListener listener;
    
    private TextView accountTwitter;
    private TextView accountFacebook;
    private TextView accountTicketmaster;
    private TextView accountPlaces;
    
    private View buttonTwitter;
    private View buttonFacebook;
    private View buttonTicketmaster;
    private View groupPlaces;
    private View buttonPlaces;
    
    private View facebookGroup;
    
    /**
     * Shown on both the Facebook and Places rows; stays as this placeholder until a stored or
     * fetched name replaces it, or becomes an error message if the fetch fails.
     */
    private String facebookName = "Loading...";
    
    private View
    	groupCheckinHeader;

    
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		// setState reads twitterSettings and checkins, so these must be assigned before
		// populateViews runs.
		twitterSettings = new TwitterSettings(this);
		
		if (FacebookManager.ENABLED){
			facebook = FacebookManager.getFacebook();
		}
		
		checkins = CheckinServicesManager.getInstance(this);
		
		activity = this;
		listener = this;
		
    	// Only looks up the name when a session exists; otherwise the placeholder stays until a
    	// login completes.
    	if(FacebookManager.isAuthorized()){
    		getFacebookName();
    	}
    	
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Refreshes the labels after returning from TwitterSettingsActivity, which reports nothing
		// back to this screen.
		setState();
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_settings_social;
	}
	
	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		titlebar.setCenterTitleAndWidth("SOCIAL SETTINGS", Titlebar.LABEL_WIDTH_ONE_BUTTON);		
	}

	@Override
	protected void populateViews() {
		setContentView(R.layout.social_settings_activity);
		
		accountTwitter = (TextView)SocialSettingsActivity.this.findViewById(R.id.social_settings_account_twitter);
		
		buttonTwitter = SocialSettingsActivity.this.findViewById(R.id.social_settings_button_twitter);
		// In canned mode the account buttons get no click listener, so this screen is read-only.
		if (!Config.CANNED)
		{
			buttonTwitter.setOnClickListener(this);
		}
		
		//SET UP THE HEADER
		View header = SocialSettingsActivity.this.findViewById(R.id.twitter_header);
		TextView header_text = (TextView)header.findViewById(R.id.header_in_page_text_left);
		header_text.setText("TWITTER");
		
		accountFacebook = (TextView) SocialSettingsActivity.this.findViewById(R.id.social_settings_account_facebook);
		
		buttonFacebook = SocialSettingsActivity.this.findViewById(R.id.social_settings_button_facebook);
		if (!Config.CANNED)
		{
			buttonFacebook.setOnClickListener(this);
		}
		
		facebookGroup = SocialSettingsActivity.this.findViewById(R.id.social_settings_facebook_group);
		facebookGroup.setVisibility(FacebookManager.ENABLED ? View.VISIBLE : View.GONE);
		
		//SET UP THE HEADER
		header = SocialSettingsActivity.this.findViewById(R.id.facebook_header);
		header_text = (TextView)header.findViewById(R.id.header_in_page_text_left);
		header_text.setText("FACEBOOK");
		
		accountTicketmaster = (TextView)SocialSettingsActivity.this.findViewById(R.id.social_settings_account_ticketmaster);
		
		buttonTicketmaster = SocialSettingsActivity.this.findViewById(R.id.social_settings_button_ticketmaster);
		if (!Config.CANNED)
		{
			buttonTicketmaster.setOnClickListener(this);
		}
		
		header = SocialSettingsActivity.this.findViewById(R.id.ticketmaster_header);
		header_text = (TextView)header.findViewById(R.id.header_in_page_text_left);
		header_text.setText("TICKETMASTER");

		
		//SET THE FIRST TICKETMASTER GROUP TO GONE
		View groupTicketmasterHeader = SocialSettingsActivity.this.findViewById(R.id.social_settings_ticketmaster_header_group);
		View groupTicketmaster = SocialSettingsActivity.this.findViewById(R.id.social_settings_ticketmaster_group);
		
		// This third account section is labelled but always hidden.
		groupTicketmasterHeader.setVisibility(View.GONE);
		groupTicketmaster.setVisibility(View.GONE);
		
		// check-in header
		groupCheckinHeader = SocialSettingsActivity.this.findViewById(R.id.social_settings_checkin_header_group);
		header = SocialSettingsActivity.this.findViewById(R.id.checkins_header);
		header_text = (TextView)header.findViewById(R.id.header_in_page_text_left);
		header_text.setText("CHECK-INS");
		// The check-in header and Places group start hidden; nothing on this screen makes them
		// visible again.
		groupCheckinHeader.setVisibility(View.GONE);
		
		// facebook places
		groupPlaces = SocialSettingsActivity.this.findViewById(R.id.social_settings_account_places_group);
		groupPlaces.setVisibility(View.GONE);
		
		accountPlaces = (TextView)SocialSettingsActivity.this.findViewById(R.id.social_settings_account_places);
		
		buttonPlaces = SocialSettingsActivity.this.findViewById(R.id.social_settings_button_places);
		if (!Config.CANNED)
		{
			buttonPlaces.setOnClickListener(this);
		}
				
		
		if (!HomeActivity.CHECKINS_ENABLED)
		{
			groupPlaces.setVisibility(View.GONE);
			groupCheckinHeader.setVisibility(View.GONE);
		}

		setState();
		
	}
	
	/**
	 * Each row shows the account name with a change or unlink label when linked, else None
	 * authorized with a link label.
	 */
	private void setState(){
		DLog.v("SET STATE");
		
		if(twitterSettings.isAuthorized()){
			accountTwitter.setText(twitterSettings.getUserName());
			((TextView)buttonTwitter.findViewById(R.id.social_settings_button_twitter_text)).setText("Change account");
		}
		else {
			accountTwitter.setText("None authorized");
			((TextView)buttonTwitter.findViewById(R.id.social_settings_button_twitter_text)).setText("Link account");
		}

		// Canned mode always shows Facebook as unlinked, even with a stored session.
		if(FacebookManager.isAuthorized() && !Config.CANNED){
			accountFacebook.setText(facebookName);
			((TextView)buttonFacebook.findViewById(R.id.social_settings_button_facebook_text)).setText("Change account");
		}
		else {
			accountFacebook.setText("None authorized");
			((TextView)buttonFacebook.findViewById(R.id.social_settings_button_facebook_text)).setText("Link account");
		}
		
		
		// The Places row follows the selected check-in service rather than the Facebook session,
		// so Facebook can be linked while Places shows None authorized.
		if(this.checkins.selectedService() == CheckinServicesManager.CheckinServiceSelection.FB_PLACES){
			accountPlaces.setText(facebookName);
			((TextView)buttonPlaces.findViewById(R.id.social_settings_button_places_text)).setText("Unlink Account");
		}
		else {
			accountPlaces.setText("None authorized");
			((TextView)buttonPlaces.findViewById(R.id.social_settings_button_places_text)).setText("Use Facebook");
		}
	}

	public void onClick(View v) {
		if(v.equals(buttonTwitter)){
			// Any state other than AUTHORIZED opens TwitterSettingsActivity to continue linking.
			switch(twitterSettings.getAuthState()){
			case AUTHORIZED:
				Popup.actionPopup(activity, "Unlink Account", "Are you sure you want to unlink this account?", new Runnable(){
					public void run() {
						twitterSettings.deauthorize();
						setState();
					}

				}, "Yes", new Runnable(){
					public void run() {
						// do nothing
					}
				}, "Cancel");
				break;
			default:
				authorizeTwitter();
				break;	
			}
		}
		else if (v.equals(buttonFacebook)){
			// Unlinking Facebook also drops Places first, since the Places branch below needs a
			// Facebook login, then logs out on a background thread.
			if(FacebookManager.isAuthorized()){

				Popup.actionPopup(activity, "Unlink Account", "Are you sure you want to unlink this account?", new Runnable(){
					public void run() {
						
						// deauthorize facebook places
						checkins.deauthorizeFacebookPlaces(activity, listener);
						
						logoutFacebook();
					}

				}, "Yes", new Runnable(){
					public void run() {
						// do nothing
					}
				}, "Cancel");
			}
			else {
				authorizeFacebook(this, false);
			}
		}
		
		else if (v.equals(buttonTicketmaster)){
				// no action for ticketmaster
		}
		
		
		else if (v.equals(buttonPlaces)){
			
			// Unlinking Places leaves the Facebook login in place; the listener passed here is
			// this activity.
			if (checkins.selectedService() == CheckinServicesManager.CheckinServiceSelection.FB_PLACES){
				
				Popup.actionPopup(activity, "Unlink Account", "Are you sure you want to unlink this account?", new Runnable(){
					public void run() {
						
						// deauthorize facebook places
						checkins.deauthorizeFacebookPlaces(activity, listener);
						
					}

				}, "Yes", new Runnable(){
					public void run() {
						// do nothing
					}
				}, "Cancel");	
				
			}
			else {
				
				// The result returns through onServiceAuthorized either way; without a session,
				// the full login runs with include_places so Places is authorized inside its
				// completion callback.
				if(FacebookManager.isAuthorized()){
					// if previous facebook auth was successful, attempt to authorize facebook places

					// do this on a background thread (hit the server)
		           new Thread() {
			            public void run() {
			
			    			// authorize, with popup message
		           			checkins.authorizeFacebookPlacesSync(activity, listener, true);
		           			
			            }
		           }.start(); 
				}
				else {
					// need to authorize facebookmanager before continuing
					authorizeFacebook(activity, true);
				}

			}
		}

		// Every click is also passed to the superclass, after the handling above.
		super.onClick(v);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	switch(requestCode)
        {
        // Only a successful result is forwarded to the SDK; a cancelled or failed login skips
        // authorizeCallback, and other request codes go to the superclass only.
        case REQUEST_FACEBOOK_AUTH:
            if(resultCode == Activity.RESULT_OK) { // success
        		try {
            		// authorizeCallback can throw a NullPointerException; catch it
            		facebook.authorizeCallback(requestCode, resultCode, data);
        		} catch (NullPointerException e) {
        			Popup.popup(this, "Problem with Facebook", "Facebook seems to be having trouble authenticating your account.  Please try again later, and sorry for the inconvenience.");
        		}
            }
            break;
        }
		super.onActivityResult(requestCode, resultCode, data);
	}
	

	/**
	 * Can be called from a worker thread (the Places branch of onClick calls the sync authorize on
	 * one), so the spinner is hidden with the post variant and all view work runs through
	 * runOnUiThread. Popups appear only when show_popup is set and only for the two named
	 * services; any other selection is silent.
	 */
	public void onServiceAuthorized(final boolean ok, final CheckinServicesManager.CheckinServiceSelection desired_sel, final boolean show_popup) {

		postHideSpinner();
		// Captured as final so the Runnable can pass it to Popup.
		final Activity activity = this;
		
		runOnUiThread(new Runnable(){
			public void run() {
				
				if (ok){
					
					setState();
					
					if (show_popup ){
						switch (desired_sel){
						case GOWALLA:
							Popup.popup((Activity)activity, "Gowalla Success", "You have successfully linked your Gowalla account.");
							break;
						case FB_PLACES:
							Popup.popup((Activity)activity, "Facebook Success", "You have successfully linked your Facebook account.");
							break;
						default:
							break;
						}
					}
					
				}
				else {
					if (show_popup){
						switch (desired_sel){
						case GOWALLA:
							Popup.popup((Activity)activity, "Gowalla Error", "There was a problem linking your account.  Please try again.");
							break;
						case FB_PLACES:
							Popup.popup((Activity)activity, "Facebook Error", "There was a problem linking your account.  Please try again.");
							break;
						default:
							break;
						}
					}
				}
			}
		});
	}
	
	/**
	 * Redraws only once no service is selected; if another service is still selected the labels
	 * are left as they were.
	 */
	public void onServiceDeauthorized(CheckinServicesManager.CheckinServiceSelection sel){
		
		// refresh once no service is selected
		if (this.checkins.selectedService() == null){
			
			this.setState();
		}
	}
	
	private void authorizeBelravelAccount(Context context){
		postShowSpinner();
		 if(!FacebookManager.isAuthorized()){
			 Popup.popup(this, "No FB Credentials", "There are no FB credentials currently stored on this device.");
		 }
	}
	
    /**
     * SETTINGS must be set before the activity starts, because TwitterSettingsActivity
     * dereferences it in onResume without a null check.
     */
    private void authorizeTwitter(){
    	Intent i = new Intent(this, TwitterSettingsActivity.class);
    	TwitterSettingsActivity.SETTINGS = twitterSettings;
    	
    	super.startActivity(i);
    }
    
    /**
     * Requests publish_stream and offline_access. On completion the token and expiry are stored,
     * Places is authorized without a popup if include_places is set, then the name is looked up
     * and the labels redrawn; errors are only logged and a cancel does nothing.
     */
    private void authorizeFacebook(Context c, final boolean include_places){

    	final Context context = c;
    	
        facebook.authorize(this, new String[] {"publish_stream", "offline_access"}, REQUEST_FACEBOOK_AUTH, new Facebook.DialogListener(){

			public void onFacebookError(FacebookError e) {
				DLog.e("FACEBOOK AUTH ERROR", e);
			}

			public void onError(DialogError e) {
				DLog.e("FACEBOOK DIALOG ERROR", e);
			}

			public void onComplete(Bundle values) {
				FacebookManager.setAuthInfo(context, values.getString("access_token"), values.getString("expires_in"));
					
				if(include_places){
					
					// authorize, without popup message
					 checkins.authorizeFacebookPlacesSync(activity, listener, false);
				}
				
				getFacebookName();
				setState();
			}

			public void onCancel() { }
        });
    }
    
    private void getFacebookName(){
    	
		// Uses the stored name when there is one; a null or empty name triggers a background
		// fetch.
		facebookName = FacebookManager.getUserName();
		if (facebookName == null || facebookName.length() == 0){
			 //do this on a background thread (hit the server)
	         new Thread() {
	             public void run() {
	 				getFacebookNameSync();
	             }
	         }.start();
		}
    }

	/**
	 * Fetches the me object, takes its name field and stores it through FacebookManager. Each
	 * failure leaves an error message in facebookName, and because finally runs even after those
	 * returns, setState is posted to the UI thread in every case.
	 */
	private void getFacebookNameSync()
	{
		String result;
		try {
			result = facebook.request("me");
			JSONObject object = (JSONObject)new JSONTokener(result).nextValue();
			facebookName = object.getString("name");
			
			FacebookManager.setUserName(this, facebookName);
		}
		catch (MalformedURLException e) {
			DLog.e("Error getting facebook name", e);
			facebookName = "Error loading name";
			return;
		} 
		catch (IOException e) {
			DLog.e("Error getting facebook name", e);
			facebookName = "Error loading name";
			return;
		} 
		catch (JSONException e) 
		{
			DLog.e("Unable to parse json result", e);
			facebookName = "Error loading name";
			return;
		}
		finally 
		{
			runOnUiThread(new Runnable(){
				public void run() 
				{
					setState();
				}
			});
		}
	}

	private void getWallAlbumId(){
		// do this on a background thread (hit the server)
		new Thread() {
			public void run() {
				getWallAlbumSync();
			}
		}.start();
	}
	
	

	
	public void getWallAlbumSync()
	{		
		facebook.getAccessToken();
		
		String result = null;
		try {
			result = facebook.request("me/albums");
		}
		catch (MalformedURLException e) {
			e.printStackTrace();
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
		
		JSONObject json = null;
		try {
			json = Util.parseJson(result);
			DLog.v("Facebook album response: "+json.toString());
		} catch (FacebookError e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		JSONArray albums = null;
		try {
			albums = json.getJSONArray("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		for (int i = 0; i <albums.length();i++)
		{
			JSONObject album = null;
			try {
				album = albums.getJSONObject(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			try 
			{
				if (album.has("name"))
				{
					album.getString("name");
				}
				
				DLog.v("WALL ALBUM: "+WALL_ALBUM_ID);
			} 
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	

    
    /**
     * The spinner is shown before the thread starts; logoutFacebookSync hides it and redraws on
     * the UI thread when the logout call returns.
     */
    private void logoutFacebook(){
        super.showSpinner();
        
        //do this on a background thread (hit the server)
        new Thread() {
            public void run() {
				logoutFacebookSync();
            }
        }.start();
    }

	private void logoutFacebookSync()
	{
		FacebookManager.logoutSync(this);
		runOnUiThread(new Runnable(){
			public void run() {
				hideSpinner();
				setState();
			}
		});
	}
}
