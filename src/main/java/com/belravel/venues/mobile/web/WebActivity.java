package com.belravel.venues.mobile.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belravel.common.android.activity.landscape.LandscapeEligibleActivity;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.NetworkUtilities;
import com.belravel.common.android.util.Popup;
import com.belravel.venues.mobile.locator.WebLocatorActivity;
import com.belravel.venues.mobile.util.config.Config;
import com.belravel.venues.mobileapp.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class WebActivity extends LandscapeEligibleActivity {
	
	public static final String EXTRA_URL = "Web activity extra url";
	public static final String EXTRA_HEADERS = "Web activity extra headers";
	public static final String EXTRA_TITLE = "Web activity extra title";
	/**
	 * Expects a HashMap whose keys are query parameter names and whose values are either a
	 * ParamType name or a literal value.
	 */
	public static final String EXTRA_MAP = "Web activity extra map";
	
	public static final String EXTRA_CALLBACK_URL = "Web activity extra callback url";
	
	/**
	 * When true, the page is loaded with postUrl using the byte array stored under
	 * EXTRA_HTTP_POST_DATA; otherwise it is loaded with a plain GET.
	 */
	public static final String EXTRA_HTTP_POST = "Web activity http post";
	public static final String EXTRA_HTTP_POST_DATA = "Web activity http post data";

	public static final String EXTRA_ANALYTICS_MAJOR_RES = "Web activity extra analytics major res";	
	public static final String EXTRA_ANALYTICS_MINOR_RES = "Web activity extra analytics minor res";	
	public static final String EXTRA_DEFAULT_ZOOM = "Web Activity extra default zoom";
	
	
	public static final String EXTRA_WIDE_VIEWPORT = "Web Activity extra wide viewport";
	public static final String EXTRA_OVERVIEW_MODE = "Web Activity extra overview mode";
	public static final String EXTRA_ENABLE_GEO = "Web Activity extra enable geolocation";
	public static final String EXTRA_ENABLE_STORAGE = "Web Activity extra enable storage";
	public static final String EXTRA_LOCK_PORTRAIT = "Web Activity extra lock portrait";
	
	protected String url;
	protected String title;
	protected WebView webView;
	protected boolean isPost;
	protected byte[] postData;
        
	public enum ParamType { TYPE_UNIQUE, TYPE_VENUE, TYPE_CUSTOM;

	/**
	 * Only the exact strings "TYPE_UNIQUE" and "TYPE_VENUE" are matched, and every other string
	 * becomes TYPE_CUSTOM. A null value throws NullPointerException, because equals is called on
	 * it.
	 */
	public static ParamType fromString (String string) {
		return string.equals("TYPE_UNIQUE") ? TYPE_UNIQUE : 
			string.equals("TYPE_VENUE") ? TYPE_VENUE : TYPE_CUSTOM;}

	};

	protected HashMap<String, String> map;

	protected String analyticsMajorRes;
	protected String analyticsMinorRes;
	/**
	 * Null means no zoom was requested, and populateViews then uses FAR.
	 */
	protected WebSettings.ZoomDensity default_zoom = null;
	
	/**
	 * enable_storage defaults to true when its extra is absent, while the other flags read in
	 * onCreate default to false.
	 */
	protected boolean wide_viewport, overview_mode, enable_geo, enable_storage, lock_portrait, popup;
	
	protected String callback_url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
				
		Intent intent = getIntent();
		this.url = intent.getStringExtra(EXTRA_URL);
		this.title = intent.getStringExtra(EXTRA_TITLE);
		this.isPost = intent.getBooleanExtra(WebActivity.EXTRA_HTTP_POST, false);
		this.postData = (byte[]) intent.getSerializableExtra(WebActivity.EXTRA_HTTP_POST_DATA);
		
		this.analyticsMajorRes = intent.getStringExtra(WebActivity.EXTRA_ANALYTICS_MAJOR_RES);
		this.analyticsMinorRes = intent.getStringExtra(WebActivity.EXTRA_ANALYTICS_MINOR_RES);
		if (this.analyticsMajorRes != null) {
			DLog.v("AnalyticsMajorRes: " + this.analyticsMajorRes);
		}
		
		if (intent.hasExtra(EXTRA_DEFAULT_ZOOM))
			this.default_zoom = WebSettings.ZoomDensity.valueOf(intent.getStringExtra(EXTRA_DEFAULT_ZOOM));
		
		this.wide_viewport = intent.getBooleanExtra(EXTRA_WIDE_VIEWPORT, false);
		this.overview_mode = intent.getBooleanExtra(EXTRA_OVERVIEW_MODE, false);
		this.enable_geo = intent.getBooleanExtra(EXTRA_ENABLE_GEO, false);
		this.enable_storage = intent.getBooleanExtra(EXTRA_ENABLE_STORAGE, true);
		this.lock_portrait = intent.getBooleanExtra(EXTRA_LOCK_PORTRAIT, false);

		this.callback_url = intent.getStringExtra(EXTRA_CALLBACK_URL);
                this.map = (HashMap<String, String>) intent.getSerializableExtra(EXTRA_MAP);
		
		if (map != null) {	
			StringBuffer UrlBuffer = new StringBuffer(url);

			// The separator depends on whether the URL already has a query: "?" starts a new one
			// and "&" extends an existing one.
			if (!url.contains("?")) {
				UrlBuffer.append("?");
			} else {
				UrlBuffer.append("&");
			}

			for (Map.Entry<String, String> param : map.entrySet()) {

				if (ParamType.fromString(param.getValue()) == ParamType.TYPE_VENUE) {					
					DLog.v("found type venue");
					DLog.v("In Venue = " + Config.inVenue());
					// The venue flag is sent as 1 or 0 depending on Config.inVenue() at the moment
					// the activity is created.
					String suffix = Config.inVenue() ? "=1&" : "=0&";					
					UrlBuffer.append(param.getKey() + suffix);
				} else if (ParamType.fromString(param.getValue()) == ParamType.TYPE_UNIQUE) {
					DLog.v("type unique id");
					UrlBuffer.append(param.getKey() + "=" + AnalyticsManager.getUserId(getApplicationContext()) + "&");
				} else {
					DLog.v("custom type");
					// Custom values are appended exactly as given, with no URL encoding.
					UrlBuffer.append(param.getKey() + "=" + param.getValue() + "&");
				}
			}

			int lastAmp = UrlBuffer.lastIndexOf("&");
			if (lastAmp >= 0) {
				UrlBuffer.deleteCharAt(lastAmp); //delete the last & from the string
			}
			url = UrlBuffer.toString();
			DLog.v("url = " + url);
		}
				
		// The instance is created here because onResume and onPause fetch it through getInstance.
		CookieSyncManager.createInstance(this);
		
		super.onCreate(savedInstanceState);
		
		if (lock_portrait) {
			this.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

	}
					
	@Override
	protected void onResume() {
		// Syncing runs only while the activity is in the foreground, paired with stopSync in
		// onPause.
		CookieSyncManager.getInstance().startSync();
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		CookieSyncManager.getInstance().stopSync();
		super.onPause();
	}
	
	@Override
	protected void populateViews() {

		setContentView(R.layout.web_activity);
		
		this.webView = (WebView)findViewById(R.id.web_activity_web);
                
        // These settings use the fields that onCreate filled in from the extras.
        WebSettings settings = webView.getSettings();
        
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        
        //sets the default zoom, falling back to FAR when none was requested
        settings.setDefaultZoom((default_zoom != null) ? default_zoom : WebSettings.ZoomDensity.FAR);

		settings.setUseWideViewPort(wide_viewport);
		settings.setLoadWithOverviewMode(overview_mode);
		settings.setDomStorageEnabled(enable_storage);
		
		settings.setJavaScriptEnabled(true);		
		
		if (enable_geo) {
			DLog.v("Enabling geo in webview");
			settings.setGeolocationEnabled(true);
			
			// The chrome client is installed only in this branch, so JavaScript console messages
			// are logged only when geolocation is enabled.
			webView.setWebChromeClient(new WebChromeClient() {				 
				  @Override
				  public void onConsoleMessage(String message, int lineNumber, String sourceID) {
				    
				    DLog.v("JS Console: " + message + " -- From line " + lineNumber + " of " + sourceID);
				  }
				  
				  @Override
				  public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
					  DLog.v("Calling back onGeoLocationPermissionShowPrompt: origin: " + origin);
					// Every origin is granted location access, and retain is false, so the grant
					// is not remembered and the prompt callback fires again next time.
					callback.invoke(origin, true, false);
				  }
				});
		} else {
			DLog.v("NOT enabling geo in webview");
		}
		
		settings.setPluginState(WebSettings.PluginState.ON);
		
		webView.setWebViewClient(new YinzWebViewClient());
		
		webView.setVerticalScrollbarOverlay(true);
		webView.overlayVerticalScrollbar();
				
		// The spinner stays visible until onPageFinished calls postHideSpinner.
		showSpinner();
		
		if (isPost) {
			DLog.v("Calling postUrl is WebVew: url: postData is null:" + (postData == null));
			// If postData is null, the POST is issued with no body data from the extras.
			webView.postUrl(url, postData);
		} else {
			DLog.v("Calling url in WebView: url: " + url);
			webView.loadUrl(url);
		}
    }
	
	protected void setUseWideViewPort(WebSettings settings){
	}
	
	protected void setLoadWithOverviewMode(WebSettings settings){
	}
	
	   @Override
	   public void onBackPressed() {
	   //back stack exists for webpages inside of webView               
	       if (webView.canGoBack()) {
	       	webView.goBack();
	       } else {
	       //no more pages in the webView back stack, fall back to default handling
	       	super.onBackPressed();
	       }
	   }

	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		// Uses the title extra, which may be null if the caller did not supply one.
		titlebar.setCenterTitleAndWidth(title, Titlebar.LABEL_WIDTH_ONE_BUTTON);
	}

	@Override
	protected String getAnalyticsMajorString () {
		return this.analyticsMajorRes;
	}

	@Override
	protected String getAnalyticsMinorString() {
		return this.analyticsMinorRes;
	}
	
	/**
	 * Builds an alert dialog and posts it to the UI thread, so nativeAlert can be called from any
	 * thread. The cast in nativeAlert requires mContext to be an Activity.
	 */
	public class WebInterface {
	    private Context mContext;

	    /** Instantiate the interface and set the context */
	    WebInterface(Context c) {
	        mContext = c;
	    }

	    /** Show a dialog to the user from JS */
	    public void nativeAlert(String message) {
	    	final AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
	    	ab.setTitle("Fan Rewards");
	    	ab.setMessage(message);
	    	ab.setPositiveButton("OK", null);
            ((Activity)mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                	try {
                		// BadTokenException is swallowed so that showing the dialog after the
                		// window is gone does not crash the app.
                		ab.create().show();
                	} catch (WindowManager.BadTokenException e) {
                		
                	}
                    
                }
            });
	    }
	}
	
	private class YinzWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean ret = false;
			DLog.v("WebViewActivity callback shouldOverride for url: " + url);
			
			// Reads the title, message and js_callback query parameters, shows a popup, and runs
			// the callback as a javascript: URL in this WebView when OK is tapped.
			if (url.startsWith("yc://action/JS_ALERT")) {
				DLog.v("FOund callback for popup");
				ret = true;
				
				URL u;
				try {
					// java.net.URL knows no yc: protocol; the query is read from the http: form of the link.
					u = new URL(url.replaceFirst("^yc:", "http:"));
				} catch (MalformedURLException e) {
					e.printStackTrace();
					
					// Still returns true, so a yc link that fails to parse is dropped rather than
					// loaded.
					return ret;
				}
				String title = NetworkUtilities.getQueryParameterValue(u, "title");
				String message = NetworkUtilities.getQueryParameterValue(u, "message");
				final String callback = NetworkUtilities.getQueryParameterValue(u, "js_callback");
				
				DLog.v("Foudn parameters: " + title + " " + message + " " + callback);
				
				Popup.actionPopup(WebActivity.this, title, message, new Runnable() {
					@Override
					public void run() {
						webView.loadUrl("javascript:" + callback);
					}
				}, "OK");
				
			} else if (url.startsWith("yc://feature/LOC")) {
				// Opens the locator screen instead of loading the link.
				startActivity(new Intent(WebActivity.this, WebLocatorActivity.class));
				ret = true;
			}
			
			return ret;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			DLog.v("WebViewActivity callback onPageStarted for url: " + url);
			// Compares the host authority of each starting page with callback_url; a match is only
			// logged.
			if (callback_url != null && callback_url.length() > 0) {
				
				URL callback = null;
				URL page_url = null;
				try {
					callback = new URL(callback_url);
					page_url = new URL(url);
				} catch (MalformedURLException e) {
					DLog.v("Problem creating callabck URL");
					callback = null;
					page_url = null;
					e.printStackTrace();
				}
				
				// Both URLs are nulled together on failure, so a non-null callback means page_url
				// parsed too.
				if (callback != null) {
					
					String auth = callback.getAuthority();
					String url_auth = page_url.getAuthority();
					
					DLog.v("Callback Url authority: " + auth);
					DLog.v("Page Url authority: " + url_auth);
					
					if (auth.equals(url_auth)) {
						DLog.v("***Found callback and handling it");
					}
					
				}
			}
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			DLog.v("WebViewActivity callback onPageFinished for url: " + url);
			// Hides the spinner that populateViews showed before loading.
			postHideSpinner();
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Errors are only logged. The spinner is hidden only through onPageFinished.
			DLog.v("WebView Error: code: " + errorCode + " description: " + description + " failing url: " + failingUrl);
		}
		
		
	}
	
}
