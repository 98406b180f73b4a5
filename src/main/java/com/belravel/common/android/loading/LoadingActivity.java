package com.belravel.common.android.loading;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.belravel.common.android.loading.autoupdate.AutoupdateManager;
import com.belravel.common.android.location.CheckLocationThread;
import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * A screen filled from a feed. onCreate builds the views and the titlebar, then, when
 * loadRequired(), fetches BASE_URL + getString(getLoadingPath()) + getLoadingId() (or
 * getLoadingUrl() when that is not null) off the UI thread, parses it into a Node, hands it to
 * loadWithNode (still off the UI thread) and calls populate() on the UI thread. Without a load,
 * populate() is called at once. In canned mode the raw resource getCannedLoadingId() is read
 * instead of the network.
 */
public abstract class LoadingActivity extends YinzMenuActivity
{
	public static int RESOURCE_ID_REFRESH_ICON;
	public static int RESOURCE_ID_AUTOREFRESH_ICON;
	public static int RESOURCE_ID_AUTOREFRESH_ANIMATION;
	
	/** Debug location for the 4G venue check: every position fix is the venue center. */
	public static boolean DEBUG_4G = false;
	public static double IN_VENUE_CENTER_LAT;
	public static double IN_VENUE_CENTER_LONG;
	
	/** Responses kept until their Expires time, by url (see useHttpCachePolicy). */
	private static final HashMap<String, Connection> responseCache = new HashMap<String, Connection>();
	
	private static long lastMarketCheck;
	
	/**
	 * Receives one load: loadCallback off the UI thread with the parsed feed, then populateCallback
	 * on the UI thread.
	 */
	public interface LoadFunctionWrapper
	{
		public void populateCallback();
		
		public void loadCallback(Node node);
	}
	
	/**
	 * A load whose feed is JSON: loadJSONCallback gets the text instead of loadCallback.
	 */
	public interface JSONLoadFunctionWrapper extends LoadFunctionWrapper
	{
		public void loadJSONCallback(String jsonString);
	}
	
	protected View refreshButton;
	protected boolean isNBAFeature;
	protected boolean isNFLFeature;
	protected boolean isNHLFeature;
	
	private boolean mainLoading;
	private boolean loadedOnce;
	
	private final LoadFunctionWrapper mainWrapper = new LoadFunctionWrapper()
	{
		@Override
		public void populateCallback()
		{
			loadedOnce = true;
			populate();
			loadedAdobeExtraVarsReady();
		}
		
		@Override
		public void loadCallback(Node node)
		{
			loadWithNode(node);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		isNBAFeature = BaseConfig.isNBAFeature();
		isNFLFeature = BaseConfig.isNFLFeature();
		isNHLFeature = BaseConfig.isNHLFeature();
		
		super.onCreate(savedInstanceState);
		
		if (loadRequired())
		{
			loadMain(true, false, useHttpCachePolicy());
		}
		else
		{
			loadedOnce = true;
			populate();
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		if (loadedOnce && shouldRefreshOnResume())
		{
			refresh(false, true);
		}
		AutoupdateManager.start(this);
	}
	
	@Override
	protected void onPause()
	{
		AutoupdateManager.stop(this);
		super.onPause();
	}
	
	/**
	 * ==============================
	 * OVERRIDABLE
	 * ==============================
	 */
	
	/** String resource of the feed path, appended to BASE_URL. */
	protected int getLoadingPath()
	{
		return 0;
	}
	
	/** A full url to load instead of the path; null uses the path. */
	protected String getLoadingUrl()
	{
		return null;
	}
	
	/** Appended to the path. */
	protected String getLoadingId()
	{
		return "";
	}
	
	protected boolean loadRequired()
	{
		return true;
	}
	
	/** Runs off the UI thread with the parsed feed. */
	protected void loadWithNode(Node node)
	{
	}
	
	/** Runs on the UI thread after loadWithNode, or at once when no load was required. */
	protected void populate()
	{
	}
	
	protected boolean usesRefreshButton()
	{
		return false;
	}
	
	/** Reload in the background when the screen comes back. */
	protected boolean shouldRefreshOnResume()
	{
		return true;
	}
	
	public boolean shouldAutoupdate()
	{
		return false;
	}
	
	/** Called by AutoupdateManager every period while the screen is resumed. */
	public void autoupdate()
	{
		if (refreshButton != null && RESOURCE_ID_AUTOREFRESH_ANIMATION != 0)
		{
			refreshButton.startAnimation(AnimationUtils.loadAnimation(this, RESOURCE_ID_AUTOREFRESH_ANIMATION));
		}
		refresh(false, true);
	}
	
	/**
	 * The raw resource read in canned mode. By default it is named after the loading path and id,
	 * lower case, with every other character than letters and digits turned into '_' (path
	 * "/Home/Scores" and id "12" give "home_scores_12"); 0 when there is none.
	 */
	protected int getCannedLoadingId()
	{
		int path = getLoadingPath();
		return path == 0 ? 0 : cannedResourceId(this, getString(path), getLoadingId());
	}
	
	/** Send the current location with the load (a, b, error), when the server asks for it. */
	protected boolean reportLocationParameters()
	{
		return false;
	}
	
	/** Take a position fix before each load, so the location sent is fresh. */
	protected boolean requestPositionFixWithLoad()
	{
		return false;
	}
	
	/** Reuse a response until the Expires time the server gave it. */
	protected boolean useHttpCachePolicy()
	{
		return true;
	}
	
	/**
	 * ==============================
	 * LOADING
	 * ==============================
	 */
	
	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();
		if (usesRefreshButton() && titlebar != null)
		{
			int icon = (shouldAutoupdate() && AutoupdateManager.isActive() && RESOURCE_ID_AUTOREFRESH_ICON != 0) ? RESOURCE_ID_AUTOREFRESH_ICON : RESOURCE_ID_REFRESH_ICON;
			refreshButton = titlebar.setRightIconButton(icon, this, BaseConfig.RESOURCE_VERSION);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		if (v != null && v.equals(refreshButton))
		{
			refresh(true, false);
		}
		super.onClick(v);
	}
	
	/**
	 * Reloads the screen's feed, bypassing loadRequired and the response cache. A call while the
	 * feed is loading is ignored. A background refresh shows no spinner and no error popup.
	 */
	protected void refresh(boolean showSpinner, boolean background)
	{
		loadMain(showSpinner, background, false);
	}
	
	private void loadMain(boolean showSpinner, boolean background, boolean useCache)
	{
		String url = getLoadingUrl();
		if (mainLoading || (url == null && getLoadingPath() == 0))
		{
			return;
		}
		mainLoading = true;
		
		int canned = 0;
		if (url == null)
		{
			String id = getLoadingId();
			url = BaseConfig.urlWithPath(this, getLoadingPath()) + (id == null ? "" : id);
			canned = BaseConfig.CANNED ? getCannedLoadingId() : 0;
		}
		startLoad(url, canned, mainWrapper, showSpinner, !background, reportLocationParameters(), requestPositionFixWithLoad(), useCache);
	}
	
	/**
	 * Loads a url besides the screen's feed. The wrapper gets the result; a JSONLoadFunctionWrapper
	 * gets the text.
	 */
	protected void load(String url, LoadFunctionWrapper wrapper, boolean showSpinner, boolean reportLocation, boolean requestPositionFix, boolean useCache)
	{
		startLoad(url, 0, wrapper, showSpinner, false, reportLocation, requestPositionFix, useCache);
	}
	
	/**
	 * load for BASE_URL + the path string; in canned mode the raw resource named after the path is
	 * read when there is one.
	 */
	protected void loadWithPath(int path, LoadFunctionWrapper wrapper, boolean showSpinner, boolean reportLocation, boolean requestPositionFix, boolean useCache)
	{
		String relative = getString(path);
		int canned = BaseConfig.CANNED ? cannedResourceId(this, relative, "") : 0;
		startLoad(BaseConfig.urlWithPath(relative), canned, wrapper, showSpinner, false, reportLocation, requestPositionFix, useCache);
	}
	
	private void startLoad(final String url, final int cannedId, final LoadFunctionWrapper wrapper, final boolean showSpinner, final boolean popupOnError,
			final boolean reportLocation, final boolean requestPositionFix, final boolean useCache)
	{
		if (showSpinner)
		{
			showSpinner();
		}
		
		new Thread()
		{
			@Override
			public void run()
			{
				if (requestPositionFix)
				{
					Location loc = GeoFencedVenueActivity.lastKnownLocation(LoadingActivity.this);
					if (loc != null)
					{
						BaseConfig.updateBestLocation(loc.getLatitude(), loc.getLongitude(), loc.getAccuracy());
					}
				}
				
				final Connection connection = connect(url, cannedId, reportLocation, useCache);
				boolean success = connection.successfulResponse();
				
				if (success)
				{
					try
					{
						if (wrapper instanceof JSONLoadFunctionWrapper)
						{
							((JSONLoadFunctionWrapper) wrapper).loadJSONCallback(new String(connection.data, "UTF-8"));
						}
						else
						{
							Node node = NodeFactory.nodeFromBytes(connection.data);
							if (node.hasChildWithName(YinzNodeHandler.NODE_YINZ))
							{
								YinzNodeHandler.updateNode(node.getChildWithName(YinzNodeHandler.NODE_YINZ), LoadingActivity.this);
							}
							wrapper.loadCallback(node);
						}
					}
					catch (Exception e)
					{
						DLog.e("Unable to read the feed from " + url, e);
						success = false;
					}
				}
				
				final boolean loaded = success;
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						if (wrapper == mainWrapper)
						{
							mainLoading = false;
						}
						if (showSpinner)
						{
							hideSpinner();
						}
						if (isFinishing())
						{
							return;
						}
						if (loaded)
						{
							wrapper.populateCallback();
						}
						else if (popupOnError)
						{
							Popup.popup(LoadingActivity.this, Connection.errorPopupTitle(connection.code), Connection.errorPopupMessage(connection));
						}
					}
				});
			}
		}.start();
	}
	
	private Connection connect(String url, int cannedId, boolean reportLocation, boolean useCache)
	{
		if (cannedId != 0)
		{
			return ConnectionFactory.openResource(this, cannedId);
		}
		
		if (useCache)
		{
			synchronized (responseCache)
			{
				Connection cached = responseCache.get(url);
				if (cached != null && cached.expireHeaderTime > System.currentTimeMillis())
				{
					return cached;
				}
			}
		}
		
		Connection connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null, true, true, reportLocation);
		if (connection.successfulResponse() && connection.expireHeaderTime > System.currentTimeMillis())
		{
			synchronized (responseCache)
			{
				responseCache.put(url, connection);
			}
		}
		return connection;
	}
	
	/** The raw resource named after a path and id as getCannedLoadingId() tells; 0 when there is none. */
	public static int cannedResourceId(Context context, String path, String id)
	{
		String name = (path + (id == null || id.length() == 0 ? "" : "_" + id)).toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", "_").replaceAll("^_+|_+$", "");
		return ResourceCache.retrieveRawResourceId(context, name);
	}
	
	/**
	 * ==============================
	 * MARKET AND VENUE
	 * ==============================
	 */
	
	/**
	 * Asks LOC_CHECK_URL whether the last known location is in the team's home market, unless
	 * a check ran less than expirationMillis ago (force skips that). The answer sets the market
	 * and calls onMarketStatusUpdate off the UI thread.
	 */
	public void initiateMarketCheck(Activity activity, boolean force, long expirationMillis)
	{
		long now = System.currentTimeMillis();
		if (!force && lastMarketCheck != 0 && now - lastMarketCheck < expirationMillis)
		{
			return;
		}
		lastMarketCheck = now;
		
		Location location = GeoFencedVenueActivity.lastKnownLocation(activity);
		new CheckLocationThread(LOC_CHECK_URL, location, new GeoFencedVenueActivity.CheckLocationCallback()
		{
			@Override
			public void onCheckLocationComplete(int code, Node node, double lat, double lon, float accuracy, Calendar time)
			{
				Node yinz = GeoFencedVenueActivity.yinzNode(node);
				if (yinz != null && yinz.hasAttributeWithName(YinzNodeHandler.ATTR_IN_MARK))
				{
					BaseConfig.setMarket(yinz.getAttributeWithName(YinzNodeHandler.ATTR_IN_MARK));
					DLog.v("MarketCheck", "Market determined: " + BaseConfig.marketMode());
					onMarketStatusUpdate();
				}
			}
		}).start();
	}
	
	protected boolean inMarket()
	{
		return BaseConfig.inMarket();
	}
	
	protected boolean inVenue()
	{
		return BaseConfig.inVenue();
	}
	
	protected boolean inVenueStatus()
	{
		return BaseConfig.inVenueStatus();
	}
	
	protected BaseConfig.VenueStatus venueStatus()
	{
		return BaseConfig.venueStatus();
	}
}
