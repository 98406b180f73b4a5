/*
 * Sends page-view and action hits to Adobe Mobile Analytics. init reads the "Page" nodes of the
 * "adobe_config" config into a static map keyed by ResourceMajor and derives the site name from
 * the app id. Each track method looks up a ContextVariables entry by resource key, merges per-call
 * extras into it, flattens it with toMap, builds a colon-joined page name and passes both to
 * Analytics.trackState or trackAction. init must run before any track call, because
 * context_variables is null until then. Stored entries are shared and changed in place, so extras
 * set by one hit remain on later hits for the same key.
 */
package com.belravel.common.android.analytics;

import android.app.Activity;
import android.content.Context;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;
import com.belravel.common.android.ui.menu.NavigationMenuEntry;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.ConfigLoader;
import com.belravel.common.android.xml.Node;

import java.util.HashMap;
import java.util.Locale;

public class AdobeManager 
{
	private static Context context;
	
	/**
	 * Shared by every ContextVariables instance and stays "" until init, so a page name built
	 * earlier starts with ":".
	 */
	private static String site_name = "";
	
	/**
	 * Keys are the raw ResourceMajor attribute values from the config, not lowercased, so lookups
	 * must match their case exactly.
	 */
	public static HashMap<String, ContextVariables> context_variables;
	
	public static int RESOURCE_ID_ADOBE_SECTIONS_CONFIG;

	public final static String TAG = "AdobeAnalytics";
	
	public final static String SPLASH_RES_ID = "SPLASH";
	
	
	public final static String MENU_RES_ID = "MENU";
	public final static String MENU_ITEM_RES_ID = "MENU_ITEM";
	
	public interface LoadingAdobeTracker
	{
		public HashMap<String, Object> getLoadedAdobeExtraVars();
	}
	
	
	public static boolean ADOBE_ENABLED = false;
	
	public static boolean YC_ID_FALLBACK_ENABLED = false;
	
	
	/**
	 * One set of context data for a resource key; extraVars only grows across calls, except for
	 * the event keys that the track methods remove.
	 */
	public static class ContextVariables
	{
		private String site_section = "";
		private String site_subsection = "";
		private String page_type = ""; 
		private String page_detail = ""; 
		private String page_id = "";
		
		private HashMap<String, Object> extraVars = new HashMap<String, Object>();
		
		/**
		 * page_detail stays "" here; page_id is lowercased while init keys the map with the
		 * unmodified ResourceMajor.
		 */
		public ContextVariables(Node n)
		{
			site_section = n.getAttributeWithName("SiteSection");
			site_subsection = n.getAttributeWithName("SubSection"); 
			page_type = n.getAttributeWithName("PageType");
			page_id = n.getAttributeWithName("ResourceMajor").toLowerCase(Locale.US);
		}
		
		/**
		 * Used for the fallback case: null arguments become "" and page_type is always "".
		 */
		public ContextVariables(String site, String sub, String page_id)
		{
			if(site != null)
				site_section = site.toLowerCase(Locale.US);
			else
				site_section = "";
			
			if(sub != null)
				site_subsection = sub.toLowerCase(Locale.US);
			else
				site_subsection = "";
			
			page_type = "";
			
			if(page_id != null)
				this.page_id = page_id.toLowerCase(Locale.US);
			else
				this.page_id = "";
		}
		
		/**
		 * Example: site_name "giants", section "news", subsection "home", pageType "article" and
		 * detail "story1" give "giants:news:home:article:story1", followed by ":<photo_id>" when
		 * that extra var is set.
		 */
		public String getPageName(String pageType)
		{
			String pageName =  site_name +":"+ site_section +":"+ site_subsection +":"+ pageType;
			
			if(page_detail != null && page_detail.length() > 0)
				pageName += ":"+ page_detail;
			
			if(extraVars.containsKey("photo_id")) {
				pageName += ":" + extraVars.get("photo_id");
			}
			
			return pageName;
		}
		
		public void setPageDetail(String detail)
		{
			page_detail = detail;
		}
		
		public void setExtraVar(String key, Object value)
		{
			extraVars.put(key, value);
		}
		
		/**
		 * Values for keys already present are overwritten; extras must not be null.
		 */
		public void setExtraVars(HashMap<String, Object> extras)
		{
			for(String key : extras.keySet())
				extraVars.put(key, extras.get(key));
		}
		
		/**
		 * Fixed keys go in first, so an extra var with the same name, for example "site_name",
		 * replaces them in the result.
		 */
		public HashMap<String, Object> toMap()
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			
			map.put("cms_name", "belravel");
			map.put("site_name", site_name);
			map.put("site_section", site_section);
			map.put("site_subsection", site_subsection);
			map.put("page_type", page_type);
			map.put("page_id", page_id);
			
			if(page_detail != null && page_detail.length() > 0)
				map.put("page_detail", page_detail);
			
			 for(String key : extraVars.keySet())
			 {
				 Object o = extraVars.get(key);
				 
				 // Keeps an overriding page_id lowercased, matching what both constructors store.
				 if(key.equals("page_id") && o != null && o instanceof String)
				 {
					 o = ((String) o).toLowerCase(Locale.US);
				 }
				 
			     map.put(key, o);
			 }
			
			return map;
		}
	}
	
	/**
	 * The fallback flag is forced on, so unknown resource keys still report. If two Page nodes
	 * share a ResourceMajor, the later one replaces the earlier.
	 */
	public static void init(Context c, String app_id)
	{
		context = c;
		Config.setContext(context.getApplicationContext());
		context_variables = new HashMap<String, ContextVariables>();	
		
		Node n = ConfigLoader.retrieveConfig("adobe_config");

		YC_ID_FALLBACK_ENABLED = true;
		
		for(Node page : n.getChildrenWithName("Page"))
		{
			context_variables.put(page.getAttributeWithName("ResourceMajor"), new ContextVariables(page));
		}
				
		site_name = siteNameFromAppId(app_id);
	}

	/**
	 * Example: "NFL_Giants" gives "giants" and "Jets" gives "jets". An id such as "NFLX" has no
	 * "NFL_" to strip, so it is only lowercased.
	 */
	public static String siteNameFromAppId(String id)
	{
		
		String site;
		if (id.startsWith("NFL")) {
			site = id.replace("NFL_","") ;
			site = site.toLowerCase(Locale.US);
		} else {
			site = id.toLowerCase(Locale.US);
		}
		
		return site;
	}
	
	public static boolean isVariableLoadingPageView(Activity a)
	{
		return a instanceof LoadingAdobeTracker;
	}
	
	/**
	 * Loaded extras are applied only to a stored entry, so they are dropped when the fallback
	 * entry is used. Static extras are merged afterwards and win on key collisions.
	 */
	public static void trackPageView(String resource_major, String page_detail, HashMap<String, Object> static_extras, HashMap<String, Object> loaded_extras)
	{
		ContextVariables vars = context_variables.get(resource_major);
		
		if(vars != null && loaded_extras != null)
		{
			vars.setExtraVars(loaded_extras);
		}
		
		trackPageView(resource_major, page_detail, static_extras, vars);
	}
	
	public static void trackPageView(String resource_major, String page_detail, HashMap<String, Object> static_extras)
	{
		ContextVariables vars = context_variables.get(resource_major);
		
		trackPageView(resource_major, page_detail, static_extras, vars);
	}
	
	/**
	 * The fallback entry is created per call and never stored, so its extras do not carry over.
	 * For a key "ABC" it reports section, subsection and page_id "abc" with an empty page_type.
	 */
	private static void trackPageView(String resource_major, String page_detail, HashMap<String, Object> static_extras, ContextVariables vars)
	{
		if(vars == null)
		{
			if(!YC_ID_FALLBACK_ENABLED)
			{
				DLog.v(TAG,  "!!!Resource Major [ "+ resource_major +" ] missing is context variable mapping. Cannot report page view.!!!");
				return;
			}
			else
			{
				DLog.v(TAG,  "!!!Resource Major [ "+ resource_major +" ] missing is context variable mapping. Reporting YC fallback page view!!!");
				vars = new ContextVariables(resource_major, resource_major, resource_major);
			}
		}
		
		if (page_detail != null) {
			vars.setPageDetail(page_detail);
		}
		
		if(static_extras != null)
			vars.setExtraVars(static_extras);
		
		// A stored entry may still hold the video flag from trackVideoView, and it would otherwise
		// be sent with this page view.
		vars.extraVars.remove("event_video_begin");
		vars.setExtraVar("event_page_view", "true");
		
		HashMap<String, Object> map = vars.toMap();
		
		String page_name = vars.getPageName((String) map.get("page_type"));
		
		DLog.v(TAG,  "--------------------------------------------------------");
		DLog.v(TAG,  "Sending page view: [" + page_name +"] with key/value pairs: ");
		
		for (String key : map.keySet())
		{
			DLog.v(TAG,  "[key:value]: "+ key +":"+ map.get(key));
		}
		
		DLog.v(TAG,  "--------------------------------------------------------");
		Analytics.trackState(page_name, map);
	}
	
	public static void trackMenuOpen()
	{
		trackPageView("MENU", null, null);
	}
	
	/**
	 * Unlike the page-view path this has no fallback, and the link_* keys stay on the shared
	 * MENU_ITEM entry for later hits.
	 */
	public static void trackMenuClick(NavigationMenuEntry entry)
	{
		ContextVariables vars = context_variables.get("MENU_ITEM");
		
		if(vars == null)
		{
			DLog.v(TAG,  "!!!Resource Major [ MENU_ITEM ] missing is context variable mapping. Cannot report page view.!!!");
		}
		else
		{
			vars.setExtraVar("link_module", "main menu");
			vars.setExtraVar("link_name", entry.name.toLowerCase(Locale.US));
			vars.setExtraVar("link_type", "menu");
			HashMap<String, Object> map = vars.toMap();
			
			String page_name = vars.getPageName((String) map.get("page_type"));
			
			DLog.v(TAG,  "--------------------------------------------------------");
			DLog.v(TAG,  "Sending action: [" + page_name +"] with key/value pairs: ");
			
			for (String key : map.keySet())
			{
				DLog.v(TAG,  "[key:value]: "+ key +":"+ map.get(key));
			}
			
			DLog.v(TAG,  "--------------------------------------------------------");
			Analytics.trackAction(page_name, vars.toMap());
		}
	}
	
	/**
	 * Sent as an action rather than a state, using the same fallback rule as page views.
	 */
	public static void trackVideoView(String resource_major, String page_detail)
	{
		ContextVariables vars = context_variables.get(resource_major);
		
		if(vars == null)
		{
			if(!YC_ID_FALLBACK_ENABLED)
			{
				DLog.v(TAG,  "!!!Resource Major [ "+ resource_major +" ] missing is context variable mapping. Cannot report page view.!!!");
				return;
			}
			else
			{
				DLog.v(TAG,  "!!!Resource Major [ "+ resource_major +" ] missing is context variable mapping. Reporting YC fallback page view!!!");
				vars = new ContextVariables(resource_major, resource_major, resource_major);
			}
		}
		
		if (page_detail != null) {
			vars.setPageDetail(page_detail);
		}
		
		vars.setExtraVar("link_module", "video begin");
		// If page_detail is null, this reuses whatever detail an earlier call left on the shared
		// entry.
		vars.setExtraVar("link_name", vars.page_detail);
		// Clears the flag that page views set on the same shared entry, so this hit is not also
		// counted as a page view.
		vars.extraVars.remove("event_page_view");
		vars.setExtraVar("event_video_begin", "TRUE");
		
		HashMap<String, Object> map = vars.toMap();
		
		String page_name = vars.getPageName((String) map.get("page_type"));
		
		DLog.v(TAG,  "--------------------------------------------------------");
		DLog.v(TAG,  "Sending action: [" + page_name +"] with key/value pairs: ");
		
		for (String key : map.keySet())
		{
			DLog.v(TAG,  "[key:value]: "+ key +":"+ map.get(key));
		}
		
		DLog.v(TAG,  "--------------------------------------------------------");
		Analytics.trackAction(page_name, map);
		
	}
	
	public static void trackSplashShown()
	{
		trackPageView("SPLASH", "splash", null);
	}
	
	
}
