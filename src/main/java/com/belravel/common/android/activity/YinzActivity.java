/*
 * Base activity that, on each lifecycle callback, calls its superclass and then forwards the
 * callback to two static extension lists shared by every instance. It also starts and ends
 * analytics page views through several back ends, each gated by its own static enabled flag, and
 * registers itself with NavigationManager, which then handles the back button. A new analytics
 * session is detected in onStart, before the application counts the start, and is then reported as
 * a launch or as a foreground. The Adobe page view can be held back until a subclass calls
 * loadedAdobeExtraVarsReady, with the loadedVarsReady flag linking that call to later onResume
 * calls.
 */
package com.belravel.common.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.WindowManager;

import com.adobe.mobile.Config;
import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.analytics.OmnitureManager;
import com.belravel.common.android.analytics.TealiumManager;
import com.belravel.common.android.analytics.TealiumTagger;
import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.ui.ViewFormatter;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Simple wrapper to clean up some functionality that is used in all activities
 */
public abstract class YinzActivity extends MemorySafeActivity{
	/**
	 * Name of the private preferences file and key holding the last version code seen by
	 * reportLaunchAnalytics.
	 */
	private static final String PREFS_FILE_NAME = "yinz activity shared preferences";
	private static final String PREF_APP_VERSION = "yinz activity preference app version";
		
	/**
	 * Set only by loadedAdobeExtraVarsReady and never cleared here. Once it is true, onResume
	 * sends delayed Adobe page views at once.
	 */
	private boolean loadedVarsReady;
	
	/**
	 * The no-argument Handler is bound to the Looper of the thread that runs onCreate.
	 */
	protected Handler mainHandler;
	protected LayoutInflater inflate;
	/**
	 * Of these keys, only analyticsKeyPageView is assigned in this class, by onResume, and onPause
	 * hands it back to endPageView. The ad view key is passed to endPageView as it stands,
	 * including null.
	 */
	protected String analyticsKeyRequest;
	protected String analyticsKeyAdView;
	protected String analyticsKeyPageView;
	protected String analyticsKeyPageLoad;
	/**
	 * Created in onCreate only when Tealium is enabled, so it stays null otherwise; the lifecycle
	 * methods check for that.
	 */
	protected TealiumTagger tealium;
	
	protected ViewFormatter format;
	
	/**
	 * Neither flag is set here. When configHasChanged is true, onResume returns right after super,
	 * and when configChangePending is true, onPause does the same, which skips analytics and
	 * extension callbacks.
	 */
	protected boolean configHasChanged=false;
	protected boolean configChangePending=false;
	
	//The current rotation of the phone
	protected int rotation;
	
	/**
	 * Null until the first register call. Static, so every instance of every subclass notifies the
	 * same extensions, and null entries are skipped.
	 */
	public static ArrayList<ActivityLifecycleExtension> ACTIVITY_EXTENSIONS;
	public static ArrayList<FacebookExtension> FACEBOOK_EXTENSIONS;
	
	/**
	 * Each method receives the activity after its matching lifecycle step here has called super.
	 */
	public interface ActivityLifecycleExtension
	{
		public void onActivityCreated(Activity activity);
		public void onActivityDestroyed(Activity activity);
		public void onActivityPaused(Activity activity);
		public void onActivityResumed(Activity activity);
		public void onActivityStarted(Activity activity);
		public void onActivityStopped(Activity activity);
		
	}
	
	/**
	 * Receives state saving, activity results and create, pause, resume and destroy from every
	 * instance.
	 */
	public interface FacebookExtension
	{
		public void onCreate(Bundle savedInstanceState);
		public void onSaveInstanceState(Bundle instanceState);
		public void onActivityResult(int requestCode, int resultCode, Intent data);
		public void onDestroy(Activity activity);
		public void onPause(Activity activity);
		public void onResume(Activity activity);
	}
	
	/**
	 * Super runs first, so each extension adds its entries to a bundle that already holds the
	 * framework's saved state.
	 */
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		if(FACEBOOK_EXTENSIONS!=null)
		{
			for(FacebookExtension f: FACEBOOK_EXTENSIONS)
			{
				if(f!=null)
				{
					f.onSaveInstanceState(outState);
				}
			}
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(FACEBOOK_EXTENSIONS!=null)
		{
			for(FacebookExtension f: FACEBOOK_EXTENSIONS)
			{
				if(f!=null)
				{
					f.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // These helpers are created before super.onCreate, so they already exist while the
        // superclass's onCreate runs.
        inflate = LayoutInflater.from(this);
        format = new ViewFormatter();
  
        mainHandler = new Handler();
        
        // add this instance into the NavigationManager
        NavigationManager.addActivity(this);
        
        //Cache the rotation of the phone
        rotation = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getOrientation();
        
        // By the time super runs, the instance is already registered with NavigationManager and
        // the display rotation is cached for the orientation checks.
        super.onCreate(savedInstanceState);
        
        if (AdobeManager.ADOBE_ENABLED)
        {
        	// Adobe is given the application context rather than this activity, since the
        	// application context lives longer than any single screen.
        	Config.setContext(this.getApplicationContext());
        }
        
        if(ACTIVITY_EXTENSIONS!=null)
        {
        	for(ActivityLifecycleExtension e: ACTIVITY_EXTENSIONS)
        	{
        		if(e!=null)
        		{
        			e.onActivityCreated(this);
        		}
        	}
        }
        
        if(FACEBOOK_EXTENSIONS!=null)
        {
        	for(FacebookExtension f: FACEBOOK_EXTENSIONS)
        	{
        		if(f!=null)
        		{
        			f.onCreate(savedInstanceState);
        		}
        	}
        }
        
        // Base variables for the major analytics string go through the overridable
        // getTealiumPageViewVariables hook. The tagger's last argument is false for activities
        // that load their page-view variables themselves.
        if (TealiumManager.TEALIUM_ENABLED) {
        	HashMap<String, String> variables = new HashMap<String, String>();
        	
        	variables = getTealiumPageViewVariables(variables, getAnalyticsMajorString());
        	
        	tealium = new TealiumTagger(this, TealiumManager.ACCOUNT_ID, TealiumManager.PROFILE_ID, "prod", variables, !TealiumManager.isVariableLoadingPageView(this));
        }
        
        if(OmnitureManager.OMNITURE_ENABLED)
        {
        	OmnitureManager.configureAppMeasurement(this);
        }
    }
	
	/**
	 * Return a boolean indicating whether this request should initiate a 'launching' event
	 * instead of a 'foreground' event
	 * @return
	 */
	protected boolean isAppLaunching()
	{
		return false;
	}
	
    /**
     * The session is checked before BaseApplication.activityStarted, so the check sees the state
     * from before this start. Only a new session reports anything: a launch when isAppLaunching is
     * true (false by default), otherwise a foreground.
     */
    protected void onStart() {
    	boolean new_session;
    	if(!AnalyticsManager.hasCurrentSession())
    	{
    		//Initializing new session
    		new_session=true;
    	}
    	else
    	{
    		new_session=false;
    	}
    	BaseApplication.activityStarted();
    	if(new_session)
    	{
    		if(this.isAppLaunching())
    		{
    			reportLaunchAnalytics();
    		}
    		else
    		{
    			AnalyticsManager.registerAppForeground();
    		}
    	}
    	
    	DLog.v("Lifecycle", "OnStart() in YinzActivity");
    	super.onStart();
		if(ACTIVITY_EXTENSIONS!=null)
        {
        	for(ActivityLifecycleExtension e: ACTIVITY_EXTENSIONS)
        	{
        		if(e!=null)
        		{
        			e.onActivityStarted(this);
        		}
        	}
        }
    }

    /**
     * Mirrors onStart: the application is told of the stop, then extensions are notified after
     * super.
     */
    protected void onStop()
    {
        BaseApplication.activityStopped();
        DLog.v("Lifecycle", "OnStop() in YinzActivity");
        
        super.onStop();
        if(ACTIVITY_EXTENSIONS!=null)
        {
        	for(ActivityLifecycleExtension e: ACTIVITY_EXTENSIONS)
        	{
        		if(e!=null)
        		{
        			e.onActivityStopped(this);
        		}
        	}
        }
    }

    protected void onResume()
    {
    	DLog.v("Lifecycle", "OnResume() in YinzActivity");
    	super.onResume();
    	
    	if(this.configHasChanged==true)
    	{
    		DLog.v("ConfigChange", "FOund that config has changed in onResume and returning");
    		return;
    	}
       

    	// The key returned here is the one onPause ends, which pairs each resume with its own page
    	// view.
    	if (usesSimpleAnalytics()) {
    		DLog.v("Analytics", "Starting page view");
    		analyticsKeyPageView = AnalyticsManager.startPageView(getAnalyticsMajorString(), getAnalyticsMinorString(), getAnalyticsGanString(), getAnalyticsTeamId());
        
    	}
    	
    	if(AdobeManager.ADOBE_ENABLED)
    	{
    		Config.collectLifecycleData();
    	}
    	
    	if(AdobeManager.ADOBE_ENABLED)
    	{
    		// Activities that do not load variables themselves send their page view on every
    		// resume.
    		if (!AdobeManager.isVariableLoadingPageView(this)) 
    		{
    			/**
    			 * Send the page view if this class doesn't take responsibility for delaying it.
    			 */
    			AdobeManager.trackPageView(getAnalyticsMajorString(), getAdobePageDetail(), getAdobeExtraVars());
    		}
    		else
    		{
    			// Here the data arrived on an earlier resume, so the page view goes out now. This
    			// call passes three arguments and leaves out the loaded variables that
    			// loadedAdobeExtraVarsReady adds.
    			if(this.loadedVarsReady)
    			{
    				/**
    				 * Initially we might resume before data is ready - 
    				 * in this case we should send as soon as we are ready
    				 */
    				DLog.v("AdobeAnalytics", "Loaded tags already prepared, tracking page view");
    				AdobeManager.trackPageView(getAnalyticsMajorString(), getAdobePageDetail(), getAdobeExtraVars());
    			}
    			else
    			{
    				DLog.v("AdobeAnalytics", "Delaying page view until data has loaded");
    			}
    		}
    	}
    	
    	if(TealiumManager.TEALIUM_ENABLED)
        {
            if(tealium!=null) 
            {
            	tealium.onResume();
            }
        }
    	if(OmnitureManager.OMNITURE_ENABLED)
    	{
    		OmnitureManager.startActivity(this);
    	}
        if(ACTIVITY_EXTENSIONS!=null)
        {
        	for(ActivityLifecycleExtension e: ACTIVITY_EXTENSIONS)
        	{
        		if(e!=null)
        		{
        			e.onActivityResumed(this);
        		}
        	}
        }
        
        if(FACEBOOK_EXTENSIONS!=null)
        {
        	for(FacebookExtension f: FACEBOOK_EXTENSIONS)
        	{
        		if(f!=null)
        		{
        			f.onResume(this);
        		}
        	}
        }
    }

    /**
     * Analytics is shut down in roughly the reverse order of onResume, with extensions notified
     * last. A pending config change returns early, so the page view started before the change is
     * not ended here.
     */
    protected void onPause()
    {
    	DLog.v("Lifecycle", "OnPause() in YinzActivity");
    	super.onPause();
    	
    	if(this.configChangePending==true)
    	{
    		DLog.v("ConfigChange", "Found that config change pending in onPause and returning");
    		return;
    	}
    	
        if (usesSimpleAnalytics()) {
        	DLog.v("Analytics", "Calling end page view");
        	AnalyticsManager.endPageView(analyticsKeyPageView);
        }
        
        AnalyticsManager.endPageView(analyticsKeyAdView);
    
    	if(TealiumManager.TEALIUM_ENABLED)
        {
            if(tealium!=null)
            {
            	tealium.onPause();
            }
        }
    	
    	if(OmnitureManager.OMNITURE_ENABLED)
    	{
    		OmnitureManager.stopActivity();
    	}
    	
    	if(AdobeManager.ADOBE_ENABLED)
    	{
    		Config.pauseCollectingLifecycleData();
    	}
    	
    	if(ACTIVITY_EXTENSIONS!=null)
        {
        	for(ActivityLifecycleExtension e: ACTIVITY_EXTENSIONS)
        	{
        		if(e!=null)
        		{
        			e.onActivityPaused(this);
        		}
        	}
        }
    	
    	if(FACEBOOK_EXTENSIONS!=null)
        {
        	for(FacebookExtension f: FACEBOOK_EXTENSIONS)
        	{
        		if(f!=null)
        		{
        			f.onPause(this);
        		}
        	}
        }
    }
    
    protected void onDestroy()
    {
    	super.onDestroy();
    	if(TealiumManager.TEALIUM_ENABLED)
        {
            if(tealium!=null)
            {
            	tealium.onDestroy();
            }
        }
    	if(ACTIVITY_EXTENSIONS!=null)
        {
        	for(ActivityLifecycleExtension e: ACTIVITY_EXTENSIONS)
        	{
        		if(e!=null)
        		{
        			e.onActivityDestroyed(this);
        		}
        	}
        }
    	if(FACEBOOK_EXTENSIONS!=null)
        {
        	for(FacebookExtension f: FACEBOOK_EXTENSIONS)
        	{
        		if(f!=null)
        		{
        			f.onDestroy(this);
        		}
        	}
        }
    }
    
    /**
     * Sends launch-related events to analytics
     * for launch, install, and launching an app after an update
     */
    private void reportLaunchAnalytics() {
		// A launch is always registered, and install or update is decided from the stored version
		// code. Example: stored 0 reports an install and stores, say, 12. A later launch with 12
		// reports nothing, and a launch with 13 reports an update and stores 13. If the version
		// lookup fails, 0 is used as the version.
		AnalyticsManager.registerAppLaunch();
		
        int app_version;
        PackageManager pm = getPackageManager();
        try {
            app_version = pm.getPackageInfo(getPackageName(), 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException e) {
        	DLog.e("Error getting version code", e);
            app_version = 0;
        }
        
        SharedPreferences prefs = getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        
        int stored_install_version = prefs.getInt(PREF_APP_VERSION, 0);
        
        if (stored_install_version == 0) {
        	// this tells us that there is no app version
        	// we must be performing a fresh install
        	
        	// report to analytics that
            AnalyticsManager.registerAppInstall();
        	
        	// store the version code
        	edit.putInt(PREF_APP_VERSION, app_version);
        	// commit writes to disk synchronously, so the new version is saved before the method
        	// returns.
        	edit.commit();
        }
        else if (stored_install_version != app_version) {
            AnalyticsManager.registerAppUpdate();
            edit.putInt(PREF_APP_VERSION, app_version);
			edit.commit();
        }
        
    }

	/**
	 * Back is routed to NavigationManager instead of the framework. androidOnBackPressed gives
	 * access to the default behaviour.
	 */
	@Override
	public void onBackPressed() {
		NavigationManager.popActivity();
	}
	
	public void androidOnBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Returns true if rotation is landscape
	 * @return
	 */
	protected boolean isLandscapeOrientation() {
		// rotation is read once in onCreate and reports the display rotation, not the physical
		// orientation. It changes only when the activity is recreated.
		return rotation==Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
	}
	
	/**
	 * Returns true if the rotation is portrait
	 * @return
	 */
	protected boolean isPortraitOrientation()
	{
		return rotation==Surface.ROTATION_0 || rotation == Surface.ROTATION_180;
	}
	
	/**
	 * The list is created lazily, and contains, which uses equals, keeps an extension from being
	 * added twice.
	 */
	public static void registerLifecycleExtension(ActivityLifecycleExtension e)
	{
		if(ACTIVITY_EXTENSIONS==null)
		{
			ACTIVITY_EXTENSIONS = new ArrayList<ActivityLifecycleExtension>();
		}
		if(!ACTIVITY_EXTENSIONS.contains(e))
		{
			ACTIVITY_EXTENSIONS.add(e);
			DLog.v("Adding Activity extension to Yinz Activity: Current count: "+ACTIVITY_EXTENSIONS.size());
		}
	}
	
	/**
	 * Removal happens only when the extension is present, so removing an unknown one or removing
	 * before any registration does nothing.
	 */
	public static void removeLifecycleExtension(ActivityLifecycleExtension e)
	{
		if(ACTIVITY_EXTENSIONS!=null && ACTIVITY_EXTENSIONS.contains(e))
		{
			ACTIVITY_EXTENSIONS.remove(e);
			DLog.v("Adding Activity extension to Yinz Activity: Current count: "+ACTIVITY_EXTENSIONS.size());
		}
	}
	
	/**
	 * The list is created lazily and duplicates are ignored, as for lifecycle extensions.
	 */
	public static void registerFacebookExtension(FacebookExtension f)
	{
		if(FACEBOOK_EXTENSIONS==null)
		{
			FACEBOOK_EXTENSIONS = new ArrayList<FacebookExtension>();
		}
		if(!FACEBOOK_EXTENSIONS.contains(f))
		{
			FACEBOOK_EXTENSIONS.add(f);
			DLog.v("Adding Facebook extension to Yinz Activity: Current count: "+FACEBOOK_EXTENSIONS.size());
		}
	}
	
	/**
	 * ===============================
	 * ANALYTICS
	 * ===============================
	 */
	
	protected int getAnalyticsMajorResource(){
		// 0 means no resource, which makes the matching string getter return null instead of
		// calling getResources.
		return 0;
	}
	
	protected int getAnalyticsMinorResource(){
		return 0;
	}

	/**
	 * Returning false skips both startPageView in onResume and the matching endPageView in
	 * onPause.
	 */
	protected boolean usesSimpleAnalytics()
	{ 
		return true; 
	}
	
	protected String getAnalyticsMajorString()
	{ 
		int id = getAnalyticsMajorResource();
		return (id == 0) ? null : getResources().getString(getAnalyticsMajorResource());
	}
	
	protected String getAnalyticsMinorString()
	{ 
		int id = getAnalyticsMinorResource();
		return (id == 0) ? null : getResources().getString(id); 
	}
	
	/**
	 * A combination of major and minor string
	 * Combined by '/'
	 * @return
	 */
	protected String getAnalyticsGanString()
	{ 
		// Examples: "scores" and "live" give "scores/live/", "scores/" with no minor string gives
		// "scores/", and a missing major string gives null even when a minor string exists. The
		// result always ends with "/".
		String path = this.getAnalyticsMajorString();
		String minor = this.getAnalyticsMinorString();
		
		if(path!=null && path.length()>0 && minor!=null && minor.length()>0)
		{
			//Need to make sure to add the separator
			if(path.charAt(path.length()-1)!='/')
			{
				path = path+'/';
			}
			path = path+minor;
		}
		
		if(path==null || path.equals(""))
		{
			return null;
		}
		else
		{
			if(path.charAt(path.length()-1)!='/')
			{
				path = path+'/';
			}
			return path;
		}
	}
	
	protected String getAnalyticsTeamId() {
		// A team id is sent only when the configuration uses multiple URLs.
		return BaseConfig.MULTIPLE_URLS ? BaseConfig.CURRENT_URL_ID : null;
	}
	
	public String getAnalyticsKeyPageLoad()
	{ return analyticsKeyPageLoad; }
	
	public String getAnalyticsKeyPageView()
	{ return analyticsKeyPageView; }
	
	public String getAnalyticsKeyRequest()
	{ return analyticsKeyRequest; }
	
	/**
	 * Subclasses can add to or replace the Tealium variables built from the major string in
	 * onCreate.
	 */
	protected HashMap<String, String> getTealiumPageViewVariables(HashMap<String, String> variables, String yc_res_major) {
		return TealiumManager.getPageViewBaseVariables(variables, yc_res_major);
	}
	
	/**
	 * Subclasses should override the following two methods for complete Adobe tracking
	 * 
     * getAdobePageDetail should return a String containing the most important hierarchical destination detail (e.g. <section>/<page>)
     * 
     * getAdobeExtraVars should return a HashMap of any other variables that should accompany the page load event
     * 
     * See AdobeManager.trackPageView for more detail
     * 
     * **Don't forget to override these methods!!**
	 */
	
	protected String getAdobePageDetail() { return null; }
	protected HashMap<String, Object> getAdobeExtraVars() { return null; }
	
	/**
	 * Takes effect only when Adobe is enabled and this activity implements LoadingAdobeTracker.
	 * The first call sets loadedVarsReady and sends the page view with the loaded variables, and
	 * later calls do nothing.
	 */
	protected void loadedAdobeExtraVarsReady() {
		
		if (AdobeManager.ADOBE_ENABLED)
		{
			if (this instanceof AdobeManager.LoadingAdobeTracker) {
				
				if (!this.loadedVarsReady) {
					
					this.loadedVarsReady = true;
					AdobeManager.trackPageView(getAnalyticsMajorString(),
							getAdobePageDetail(),
							getAdobeExtraVars(),
							((AdobeManager.LoadingAdobeTracker)this).getLoadedAdobeExtraVars()
							);
				}
			}
		}
		
		
	}
	

}
