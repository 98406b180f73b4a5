/*
 * Runs the Twitter authorization flow on the TwitterSettings object the caller left in SETTINGS,
 * registering itself as that object's listener from onResume until onDestroy. An unauthorized
 * state fetches an authorization URL, which is opened in WebActivity; the user then types into the
 * input and the auth button sends that text to authorizeTwitter. A successful onAuthorized, or an
 * already authorized state on resume, finishes the activity.
 */
package com.belravel.venues.mobile.settings.social;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.belravel.common.android.social.twitter.TwitterSettings;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.venues.mobile.web.WebActivity;
import com.belravel.venues.mobileapp.R;

import twitter4j.TwitterException;

public class TwitterSettingsActivity extends YinzMenuActivity implements TwitterSettings.TwitterSettingsListener, View.OnClickListener {

	/**
	 * Static hand-off from SocialSettingsActivity; must be non-null before onResume runs.
	 */
	public static TwitterSettings SETTINGS = null;
	
	private View buttonAuth;
	private View buttonPin;
	
	private EditText input;

	@Override
	protected void onResume() {
		SETTINGS.setTwitterSettingsListener(this);

		// Other auth states leave the screen waiting for the user or a pending callback.
		switch(SETTINGS.getAuthState()){
		
		case AUTHORIZED:
			super.finish();
			break;
			
		case UNAUTHORIZED:
			requestAuthUrl();
			break;
			
			default:
				break;
		}
		
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		SETTINGS.setTwitterSettingsListener(null);
		super.onDestroy();
	}

	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		titlebar.setCenterTitle("Twitter Settings");		
	}

	@Override
	protected void populateViews() {
		setContentView(R.layout.twitter_settings_activity);

		buttonAuth = findViewById(R.id.twitter_settings_button_auth);
		buttonAuth.setOnClickListener(this);
		
		buttonPin = findViewById(R.id.twitter_settings_button_pin);
		buttonPin.setOnClickListener(this);

		input = (EditText)findViewById(R.id.twitter_settings_input);
	}

	public void onAcquiredAuthUrl(String url, TwitterException e) {
		// Callbacks may arrive off the UI thread, so the spinner is hidden through runOnUiThread.
		runOnUiThread(new Runnable(){
			public void run() {
				hideSpinner();
			}
		});
		
		if(url == null){
			DLog.e("Error getting authorization url", e);
			Popup.popup(this, "Error authorizing", "An error occured while getting the authorization url.  Please try again later.");
		}
		else {
			
			// switch the authorization url to https
			if(url.contains("http://")){
				url = url.replace("http://", "https://");
			}
						
	        Intent intent = new Intent(this, WebActivity.class);
	        intent.putExtra("Web activity extra title", "Twitter Authorization");
	        intent.putExtra("Web activity extra url", url);
	        super.startActivity(intent);
		}
	}

	public void onAuthorized(TwitterException e) {
		runOnUiThread(new Runnable(){
			public void run() {
				hideSpinner();
			}
		});
		
		// A null exception means success; finishing returns to the settings screen, whose onResume
		// redraws the labels.
		if(e == null){
			super.finish();
		}
		else {
			DLog.e("Error authorizing", e);
			Popup.popup(this, "Error authorizing", "An error occured while authorizing your account.  Trying again may solve the problem.  If not, please try again later.");
		}
	}

	public void onClick(View v) {
		
		if(v.equals(buttonAuth)){
			showSpinner();
			SETTINGS.authorizeTwitter(input.getText().toString());
		}
		else if (v.equals(buttonPin)){
			// The second button requests a fresh authorization URL, reopening the web page.
			requestAuthUrl();
		}

		super.onClick(v);
	}
	
	private void requestAuthUrl(){
		super.showSpinner();
		SETTINGS.getAuthorizationUrl();
	}
}
