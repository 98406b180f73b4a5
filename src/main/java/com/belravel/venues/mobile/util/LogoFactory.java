package com.belravel.venues.mobile.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.widget.ImageView;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.util.config.ConfigLoader;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.util.config.Config;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Contains methods for providing Logos for specific TriCodes
 * Also has methods for providing the colors for TriCodes
 * 
 * @see BackgroundType
 */
public class LogoFactory
{
	
	public enum BackgroundType 
	{
		LIGHT,
		DARK;
		
		public static String toFileNameString(BackgroundType type) 
		{
			switch(type) 
			{
				case DARK:
					return "_dark";
				case LIGHT:
				default:
					return "_light";
			}
		}
	}
	
	private static final String NBA_RESOURCE_URL = "http://s3.amazonaws.com/yc-app-resources/nba/shared/logos/nba_";
	private static final String NHL_RESOURCE_URL = "http://s3.amazonaws.com/yc-app-resources/nhl/shared/logos/nhl_";
	private static final String NFL_RESOURCE_URL = "http://s3.amazonaws.com/yc-app-resources/nfl/shared/logos/nfl_";
	private static final String NBAD_RESOURCE_URL = "http://s3.amazonaws.com/yc-app-resources/nba/shared/logos/nbad_";
	private static final String WNBA_RESOURCE_URL = "http://s3.amazonaws.com/yc-app-resources/wnba/android/logos/logo_";
        private static final String NRL_RESOURCE_URL = "http://resources-nrl.belravel.com.s3.amazonaws.com/shared/logos/nrl_";
	private static final String FILE_EXTENSION = ".png";
	
	private static String RESOURCE_URL;
	
	/* Map tricodes to logo resource files */

	private static Map<String, Integer> logos;
	private static Map<String, Integer> logosDark;
	private static Map<String, Integer> logosLight;
		
	private static HashMap<String, String> primaryColors;
	
	/**
	 * Loads the primary team colors from the NBA and NHL team configs
	 * @param ctx unused
	 * @param isWNBA unused
	 * @param isDLeague unused
	 * @param nrl_a9 unused
	 */
	public static void init(Context ctx, boolean isWNBA, boolean isDLeague, boolean nrl_a9)
	{
		primaryColors = new HashMap<String, String>();
		String teams_path = "nba_teams";
		for(Node division: ConfigLoader.retrieveConfig(teams_path).getChildrenWithName("Division"))
		{
			for(Node team: division.getChildrenWithName("Team"))
				primaryColors.put("NBA_"+team.getAttributeWithName("TriCode").toUpperCase(Locale.US),
								  team.getAttributeWithName("PrimaryColor").replaceAll("#", ""));
		}
		teams_path = "nhl_teams";
		for(Node division: ConfigLoader.retrieveConfig(teams_path).getChildrenWithName("Division"))
		{
			for(Node team: division.getChildrenWithName("Team"))
				primaryColors.put("NHL_"+team.getAttributeWithName("TriCode").toUpperCase(Locale.US),
						          team.getAttributeWithName("PrimaryColor").replaceAll("#", ""));
		}

	}
	
	/**
	 * Retrieves a logo based on a tricode and a background type and hands it to the listener
	 * @param triCode the triCode for the team
	 * @param backgroundType the BackgroundType
	 */
	public static void logoForTriCode(String triCode, BackgroundType backgroundType, Handler handler,
									  ImageCache.ImageCacheListener listener, Object tag)
	{
		RESOURCE_URL = getResourceUrl();
		String url = RESOURCE_URL + triCode.toLowerCase(Locale.US) + BackgroundType.toFileNameString(backgroundType) + FILE_EXTENSION;
		
		if(ThumbnailCache.containsImageForUrl(url))
		{
			listener.onImageRetreived(url, ThumbnailCache.cachedImageForUrl(url), tag);
		}
		else
		{
			ThumbnailCache.retreiveImage(handler, url, listener, tag);
		}
	}
	
	private static String getResourceUrl() 
        {
            return BaseConfig.isNBAFeature() ? NBA_RESOURCE_URL :
                    BaseConfig.isNHLFeature() ? NHL_RESOURCE_URL : 
                    BaseConfig.isNFLFeature() ? NFL_RESOURCE_URL :
                    NBA_RESOURCE_URL;
	}
	
	/**
	 * Returns the url for a logo based on the tricode and background type
	 * @return the logo url, or an empty string when triCode is null
	 */
	public static String logoUrl(String triCode, BackgroundType backgroundType)
	{
		RESOURCE_URL = getResourceUrl();
		
		String url = "";
		if(triCode != null)
		{
			url = RESOURCE_URL + triCode.toLowerCase(Locale.US) + BackgroundType.toFileNameString(backgroundType) + FILE_EXTENSION;		
		}
		return url;
	}
	
	/**
	 * Sets the "AntiAlias" property on an ImageView for smooth scaling
	 * @param v The ImageView to apply that value to
	 */
	public static void antiAliasLogo(ImageView v)
	{
		BitmapDrawable d = ((BitmapDrawable) v.getDrawable());
		if (d != null)
		{
			d.setAntiAlias(true);
		}
	}
	
	/**
	 * returns the primary color value for a particular tricode
	 */
	public static String primaryColorForTriCode(String tri)
	{
		if (Config.isNBAFeature())
		{
			tri = "NBA_" + tri;
		}
		else if (Config.isNHLFeature())
		{
			tri = "NHL_" + tri;
		}
		else if (Config.isNFLFeature())
		{
			tri = "NFL_" + tri;
		}
		String s = "000000";
		try
		{
			if(!primaryColors.containsKey(tri.toUpperCase(Locale.US)))
				return s;
			s = primaryColors.get(tri.toUpperCase(Locale.US));
		}
		catch(Exception e)
		{
			DLog.e("Error looking up primary color for tri: "+tri, e);
		}
		
		
		return s;
	}
	
	/**
	 * returns the primary color as integer value for a particular tricode
	 */
	public static int primaryColorIntForTriCode(String tri)
	{
		if (Config.isNBAFeature())
		{
			tri = "NBA_" + tri;
		}
		else if (Config.isNHLFeature())
		{
			tri = "NHL_" + tri;
		}
		else if (Config.isNFLFeature())
		{
			tri = "NFL_" + tri;
		}
		int i = Color.BLACK;
		try
		{
			for(String c : primaryColors.keySet())
				DLog.v(c+", "+primaryColors.get(c));
			if(!primaryColors.containsKey(tri.toUpperCase(Locale.US)))
				return i;
			i = Color.parseColor("#"+primaryColors.get(tri.toUpperCase(Locale.US)).toUpperCase(Locale.US));
		}
		catch(Exception e)
		{
			DLog.e("Error looking up primary color for tri: "+tri, e);
		}
		
		return i;
	}

	
}
