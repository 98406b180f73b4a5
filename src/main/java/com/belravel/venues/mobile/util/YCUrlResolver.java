package com.belravel.venues.mobile.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.venues.mobile.feedback.FeedbackActivity;
import com.belravel.venues.mobile.home.venue.VenueHomeActivity;
import com.belravel.venues.mobile.live.cameras.FencedCameraSelectionActivity;
import com.belravel.venues.mobile.live.highlights.HighlightActivity;
import com.belravel.venues.mobile.locator.WebLocatorActivity;
import com.belravel.venues.mobile.media.MediaActivity;
import com.belravel.venues.mobile.media.news.NewsActivity;
import com.belravel.venues.mobile.media.photos.PhotoThumbsActivity;
import com.belravel.venues.mobile.reporting.NotificationActivity;
import com.belravel.venues.mobile.social.hub.SocialHubActivity;
import com.belravel.venues.mobile.standings.StandingsActivity;
import com.belravel.venues.mobile.statistics.team.TeamActivity;
import com.belravel.venues.mobile.video.VideoPlayerActivity;
import com.belravel.venues.mobile.web.WebActivity;
import com.belravel.venues.mobileapp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Handles resolving URLs to features, behavior, and other URLs.
 * <p>
 * Anytime a URL is to be followed, this class should be used to do the resolving.
 * This goes for deep links, push notifications, internal references, third party references, and anywhere else a URL is to be followed.<br>
 * It is also possible to get around the link resolution by navigating to other activities directly, however, any URL that is calling a specific feature should
 * be funneled through this class instead.
 * <p>
 * If it is not necessary parse/resolve a URL (such as a direct link to an image)
 * - <b>Do not use this class</b> please. (Simply use an {@link Intent} to bring them directly to the destination URL)
 * As a general rule, if you are not <i>parsing a YCURL</i>, to look for a {@code launchType}, to look for a {@code feature}, or anything
 * like that, then you don't need to use this class at all.
 * 
 * @see YCUrl
 */
public class YCUrlResolver
{
	/**
	 * String extra, which should be set when navigating to an activity.<br>
	 * States what name should be used for a corresponding link-navigation button.
	 */
	public static final String EXTRA_LINK_LABEL = "Extra default button link label";
	
	public static final String GOOGLE_PLAY_APP_URL = "https://play.google.com/store/apps/details?id=";
	
	
	/**
	 * Determines the Context-appropriate UX to use to launch the link based on the passed in
	 * launch_type.
	 */
	public enum LaunchType
	{
		/**
		 * Just push the link directly onto the current activity stack.
		 * If the {@link Context} passed in is an {@code Activity}, then it just starts the new {@code Activity}.<br>
		 * If it is an {@code Application}, it will require that a the flag {@link Intent#FLAG_ACTIVITY_NEW_TASK} is set.
		 */
		PUSH_TOP,
		/**
		 * Hands the intent to {@link NavigationManager#setSecondIntent} for feature links.
		 */
		SET_SECOND,
		/**
		 * Hands the intent to {@link NavigationManager#setSecondIntentDelayed} with a 300 ms delay for feature links.
		 */
		SET_SECOND_DELAYED,
		/**
		 * Currently launched the same way as {@link LaunchType#PUSH_TOP}.
		 */
		REPLACE_TOP,
		/**
		 * Return the intent, but do not handle it.<br>
		 * This is useful so the calling Activity can handle appropriate (typically complex) behavior.
		 * (Such as starting an activity for a result and callback).
		 */
		DO_NOT_LAUNCH

	}
	
	/**
	 * This is the primary method that is to be used when needing to view
	 * a {@link YCUrl} in the application. Provide a {@link Context} and {@link YCUrl}
	 * and it should handle resolving features, browsers, and so on.
	 * <p>
	 * Launches with {@link LaunchType#PUSH_TOP}.
	 * 
	 * @param url: The YCUrl that is to be interpreted.
	 * @param context The Context from which to launch.
	 */
	public static void resolveUrl(YCUrl url, Context context)
	{
		resolveUrl(url, context, LaunchType.PUSH_TOP);
	}
	
	
	
	/**
	 * This is the primary method that is to be used when needing to view
	 * a {@link YCUrl} in the application. Provide a {@link Context} and {@link YCUrl}
	 * and it should handle resolving features, browsers, and so on.
	 * <p>
	 * This method determines a set of behavior based on passed in {@link LaunchType}
	 * 
	 * @param url: The YCUrl that is to be interpreted.
	 * @param context The Context from which to launch.
	 * @see {@link LaunchType}
	 */
	public static Intent resolveUrl(YCUrl url, Context context, LaunchType launch_type)
	{
		if (url != null)
		{
			DLog.v("YCUrl", "Resolving url in YCUrlResolver: " + url.getSourceUrl());
		}
		
		String authority = url.getAuthority();
				
		String path = url.getPath();
		String query = url.getQuery();
		
		ArrayList<String> omit_params = new ArrayList<String>(Arrays.asList("title", "path"));
		
		Intent to_launch = null;

		if(!url.isYCLink())
		{
			DLog.v("YCUrl", "Not a YCurl");
			String web_url = url.getQueryParameter("url");
			DLog.v("YCUrlResolver", "Found web url: "+web_url);
			to_launch = new Intent(Intent.ACTION_VIEW, Uri.parse(web_url));
			// A link without a url parameter has nothing to open.
			if (launch_type != LaunchType.DO_NOT_LAUNCH && web_url.length() > 0)
				context.startActivity(to_launch);
		}
		else if(authority.toLowerCase(Locale.US).equals("feature"))
		{
			// an internal feature link has been detected
			String feature = url.getFirstPathSegment();
			DLog.v("YCUrlResolver", "feature found: "+feature);
			
			if(feature.equals("") || feature.equals("HOME"))
			{
				to_launch = new Intent(context, VenueHomeActivity.class);
				to_launch.putExtra(EXTRA_LINK_LABEL, "Open App");
			}
			else if (feature.equals("MEDIA") || feature.equals("MEDIA_PAGE"))
			{
				String isLive = url.getQueryParameter("isLiveEvents");
				String server_path = url.getQueryParameter("path");
				String title = url.getQueryParameter("title");
				String titleImage = url.getQueryParameter("title_image");
				DLog.v("YCUrlResolver", "path found: "+server_path);
				
				to_launch = new Intent(context, MediaActivity.class);
				
				if(server_path.length() > 0)
					to_launch.putExtra("Media Activity extra path", server_path);
				if(title.length() > 0)
					to_launch.putExtra("Media Activity screen title", title);
				if (isLive.length() > 0)
				{
					if (server_path.length() == 0)
					{
						to_launch.putExtra("Media Activity extra path", context.getResources().getString(R.string.LOADING_PATH_MEDIA_LIVE));
					}
					to_launch.putExtra("Media Activity extra is live", true);
				}
				omit_params.add("majorResource");
				String param_string = url.getRequestQueryString(omit_params);
				if(param_string != null && param_string.length() > 0)
					to_launch.putExtra("Media Activity param string", param_string);
				to_launch.putExtra(EXTRA_LINK_LABEL, "Open Media");
			}
			else if(feature.equals("NEWS"))
			{
				to_launch = new Intent(context, NewsActivity.class);
				String id = url.getQueryParameter("id");
				to_launch.putExtra("news article extra article id", id);
				to_launch.putExtra(EXTRA_LINK_LABEL, "Read Article");
			}
			else if (feature.equals("VOD"))
			{
				to_launch = new Intent(context, VideoPlayerActivity.class);
				String vid_url = url.getQueryParameter("url");
				DLog.v("YCUrl", "Video url found: "+vid_url);
				String resMajor = url.getQueryParameter("majorResource");
				String resMinor = url.getQueryParameter("minorResource");
				to_launch.putExtra("Video player activity extra url", vid_url);
				to_launch.putExtra("Video player activity extra analytics major res", resMajor);
				to_launch.putExtra("Video player activity extra analytics minor res", resMinor);
				to_launch.putExtra(EXTRA_LINK_LABEL, "Watch Video");
			}
			else if(feature.equals("GALLERY"))
			{
				to_launch = new Intent(context, PhotoThumbsActivity.class);
				String id = url.getQueryParameter("id");
				String title = url.getQueryParameter("title");
				String type = url.getQueryParameter("type");
				to_launch.putExtra("Photo thumbs activity extra gallery id", id);
				to_launch.putExtra("Photo thumbs activity extra name", title);
				to_launch.putExtra("Photo thumbs activity extra gallery type", type);
				to_launch.putExtra(EXTRA_LINK_LABEL, "View Gallery");
			}
			else if(feature.equals("EXTERNAL") || feature.equals("BROWSER"))
			{
				String web_url = url.getQueryParameter("url");
				DLog.v("YCUrlResolver", "Found web url: "+web_url);
				to_launch = new Intent(Intent.ACTION_VIEW, Uri.parse(web_url));
				to_launch.putExtra(EXTRA_LINK_LABEL, "Open in Browser");
			}
			else if(feature.equals("WEBSITE") || feature.equals("WEB") || feature.equals("WIDE_WEBSITE"))
			{
				String web_url = url.getQueryParameter("url");
				String res_major = url.getQueryParameter("resMajor");
				String title = url.getQueryParameter("title");
				DLog.v("YCUrlResolver", "Found web url: "+web_url);
				if(web_url != null && web_url.length() > 0)
				{
					to_launch = new Intent(context, WebActivity.class);
					to_launch.putExtra("Web activity extra url", web_url);
					to_launch.putExtra("Web activity extra analytics major res", res_major);
					to_launch.putExtra("Web activity extra title", title);
					
					if(feature.equals("WIDE_WEBSITE"))
					{
						to_launch.putExtra("Web Activity extra overview mode", true);
						to_launch.putExtra("Web Activity extra wide viewport", true);
					}
					to_launch.putExtra(EXTRA_LINK_LABEL, "View Website");
				}
			}
			else if("FEEDBACK".equals(feature))
			{
				String type = url.getQueryParameter("defaultType");
				to_launch = new Intent(context, FeedbackActivity.class);
				to_launch.putExtra("feedback type", type);
				to_launch.putExtra(EXTRA_LINK_LABEL, "Open Feedback");
			}
			else if("NOTIF".equals(feature))
			{
				to_launch = new Intent(context, NotificationActivity.class);
			}
			else if("REPLAYS".equals(feature))
			{
				to_launch = new Intent(context, HighlightActivity.class);
			}
			else if("TEAM".equals(feature))
			{
				to_launch = new Intent(context, TeamActivity.class);
			}
			else if("STAND".equals(feature))
			{
				to_launch = new Intent(context, StandingsActivity.class);
			}
			else if("TWITTER".equals(feature))
			{
				to_launch = new Intent(context, SocialHubActivity.class);
			}
			//VENUES
			else if(feature.equals("REPLAYS"))
			{
				to_launch = new Intent(context, HighlightActivity.class);
			}
			else if(feature.equals("CAMS_LIVE"))
			{
				to_launch = new Intent(context, FencedCameraSelectionActivity.class);
			}
			else if(feature.equals("LOC"))
			{
				to_launch = new Intent(context, WebLocatorActivity.class);
			} 
			
			if(to_launch != null)
			{					
				switch (launch_type)
				{
					case DO_NOT_LAUNCH:
						break;
					case SET_SECOND:
						NavigationManager.setSecondIntent(context, to_launch);
						break;
					case SET_SECOND_DELAYED:
						NavigationManager.setSecondIntentDelayed(context, to_launch, 300L);
						break;
					case REPLACE_TOP:
					default:
						to_launch.putExtra("Yinz Menu Activity is low level feature", true);
						context.startActivity(to_launch);
				}
			}
		}
		else if(authority.toLowerCase(Locale.US).equals("action"))
		{
			// an action scheme has been detected, which perform actions, not view features.
			String action = url.getFirstPathSegment();
			DLog.v("YCUrlResolver", "action found: "+action);
			if(action.equals("EXTERNAL_APP"))
			{
				DLog.v("YCUrl", "Resolving external app");
				String package_name = url.getQueryParameter("packageName");
				to_launch = context.getPackageManager().getLaunchIntentForPackage(package_name);
				if (launch_type != LaunchType.DO_NOT_LAUNCH)
				{
					launchApp(to_launch, context, url);
					// launchApp already handled the launch
					to_launch = null;
				}
			}
			else if(action.equals("PHONE_CALL"))
			{
				String number = url.getQueryParameter("url");
				try
				{
					to_launch = new Intent(Intent.ACTION_DIAL);
					to_launch.setData(Uri.parse("tel:" + number));
					if (launch_type != LaunchType.DO_NOT_LAUNCH)
						context.startActivity(to_launch);
					return to_launch;
				}
				catch(android.content.ActivityNotFoundException e)
				{
					DLog.v("Caught error invoking the phone app");
					if(context instanceof Activity)
					{
						Popup.popup((Activity)context, "Error Invoking Phone", "There was a problem initiating this phone call. Please call " + number + " to purchase tickets now.");
					}
					return null;
				}
			}
			
			if(to_launch != null)
			{
				switch (launch_type)
				{
					case DO_NOT_LAUNCH:
						break;
					case REPLACE_TOP:
					default:
						context.startActivity(to_launch);
				}
			}
		}
		else if(authority.toLowerCase(Locale.US).equals(""))
		{
			// no authority was given, launch the home screen
			DLog.v("YCUrl", "Authority is empty, launching home");
			to_launch = new Intent(context, VenueHomeActivity.class);
			to_launch.putExtra(EXTRA_LINK_LABEL, "Open App");
			if (launch_type != LaunchType.DO_NOT_LAUNCH)
				context.startActivity(to_launch);
		}
		
		return to_launch;
	}
	
	
	private static void launchApp(Intent to_launch, Context context, YCUrl url)
	{
		String package_name = url.getQueryParameter("packageName");
		if(package_name.length() == 0)
		{
			package_name = url.getQueryParameter("appUrl");
		}
		if(package_name.length() == 0)
		{
			package_name = url.getQueryParameter("url");
		}
		
		DLog.v("YCUrl", "Package name: "+package_name);
		
		if(package_name.length() != 0)
		{
			// next, check to see if a launch Intent was found for the package.
			final String app_name = url.getQueryParameter("appName");
			final String msg = url.getQueryParameter("message");
			final boolean test = (url.getQueryParameter("test").toUpperCase().equals("TRUE")) ? true : false;
	
			final String pkg_name = package_name;
			final String msg_text = (msg != null && !msg.equals("")) ? 
							msg : "This phone does not appear to have " + app_name + " installed.";
	
			if(to_launch == null)
			{
				if(!BaseConfig.isFromPlayStore && !test)
				{
					if(context instanceof Activity)
					{
						Popup.popup((Activity)context, app_name, msg_text);
					}
					return;
				}
				promptDownload(context, pkg_name, app_name, msg);
			}
	
			else
			{
				// last check, try to launch the intent and see if it results in an error.
				try  
				{
					context.startActivity(to_launch);
				}
				catch(ActivityNotFoundException e)
				{
					if(!BaseConfig.isFromPlayStore && !test)
					{
						if(context instanceof Activity)
						{
							Popup.popup((Activity)context, app_name, msg_text);
						}
						return;
					}
					promptDownload(context, pkg_name, app_name, msg);
				}
			}
		}
	}
	
	private static void promptDownload(final Context context, 
									   final String packageName,
									   final String name,
									   final String msg)
	{
		String f_msg = "This phone does not appear to have " + name + " installed. Would you like to download it now?";
		
		f_msg = (msg != null && !msg.equals("")) ? msg : f_msg;
		
		String play_store = "Play Store";
		String cancel = "Cancel";
		
		if(context instanceof Activity)
		{
			Popup.actionPopup((Activity)context, 
							  name,
							  f_msg,
							  new Runnable() {
								  @Override
								  public void run()
								  {
									Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(GOOGLE_PLAY_APP_URL + packageName));
									context.startActivity(i);
								  }
							  },
							  play_store,
							  new Runnable() {
								  @Override
								  public void run()
								  {
								  }
							  },
							  cancel);
		}
	}
}
