package com.belravel.common.android.ui.menu;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.ads.AdData;
import com.belravel.common.android.ads.AdService;
import com.belravel.common.android.ads.DynamicAd;
import com.belravel.common.android.ads.InlineAds;
import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.common.android.loading.YinzNodeListener;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.radio.RadioButtonListener;
import com.belravel.common.android.radio.Stream;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.ui.menu.side.SideNavigationMenu;
import com.belravel.common.android.util.BitmapUtils;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.FileSystemUtils;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.io.File;
import java.util.ArrayList;

/**
 * The frame every screen is drawn in: RESOURCE_LAYOUT holds the titlebar, the content frame
 * (setContentView fills it), the progress spinner, the overlays, the sponsor header, the ad frame,
 * the splash images and, in side menu mode, the navigation menu. Subclasses build their views in
 * populateViews and their titlebar in populateTitlebar, both called from onCreate in that order.
 * Config sets the statics before the first screen opens.
 */
public abstract class YinzMenuActivity extends YinzActivity implements View.OnClickListener, YinzNodeListener
{
	/**
	 * ==============================
	 * RESOURCES (set by Config)
	 * ==============================
	 */
	public static int RESOURCE_LAYOUT;
	public static int RESOURCE_ID_TITLEBAR_BACKROUND_ROOT;
	public static int RESOURCE_ID_ROOT;
	public static int RESOURCE_ID_FRAME;
	public static int RESOURCE_ID_MENU;
	public static int RESOURCE_ID_TITLEBAR;
	public static int RESOURCE_ID_SIDE_MENU;
	public static int RESOURCE_SIDE_ROOT;
	public static int RESOURCE_ID_MENU_ICON;
	public static int RESOURCE_ID_MENU_ICON_DARK;
	public static int RESOURCE_ID_MENU_ICON_LIGHT;
	public static int RESOURCE_ID_AD_FRAME;
	public static int RESOURCE_ID_AD_VIEW;
	public static int RESOURCE_ID_AD_BUTTON;
	public static int RESOURCE_ID_SPONSOR_IMAGE;
	public static int RESOURCE_ID_RADIO_ICON_OFF;
	public static int RESOURCE_ID_RADIO_ICON_ON;
	public static int RESOURCE_ID_RADIO_ANIMATION;
	public static int RESOURCE_STRING_RESOURCE_MAJOR_RADIO_STREAM;
	public static int RESOURCE_STRING_RESOURCE_MAJOR_LIVE_EVENT_AUDIO;
	public static int RESOURCE_STRING_RADIO_BRANDING_LOGO_URL;
	public static int RESOURCE_ID_TITLEBAR_RADIO_BUTTON_BUFFER;
	public static int RESOURCE_LAYOUT_TITLEBAR_RADIO_BUTTON;
	public static int RESOURCE_ID_TITLEBAR_RADIO_BUTTON_PLAY;
	public static int RESOURCE_ID_TITLEBAR_RADIO_BUTTON_STOP;
	public static int RESOURCE_ID_TITLEBAR_RADIO_BUTTON_LABEL;
	public static int RESOURCE_ID_TITLEBAR_RADIO_BUTTON_LOGO;
	public static int RESOURCE_ID_SPLASH;
	public static int RESOURCE_ID_SECONDSPLASH;
	public static int RESOURCE_ID_ALERT;
	public static int RESOURCE_ID_OVERLAY;
	public static int RESOURCE_ID_OVERLAY_LABEL;
	public static int RESOURCE_ID_OVERLAY_LOGO;
	public static int RESOURCE_ID_FULL_OVERLAY;
	public static int RESOURCE_ID_FULL_OVERLAY_LABEL;
	public static int RESOURCE_ID_SPINNER_FRAME;
	public static int RESOURCE_ID_SPINNER;
	public static int RESOURCE_ID_ANIMATION_FADE_IN;
	public static int RESOURCE_ID_ANIMATION_FADE_OUT;
	
	public static String RESOURCE_STRING_EVENT_MINOR_AD;
	public static String RESOURCE_STRING_RESOURCE_MAJOR_AD;
	public static String AD_WEB_ANALYTICS_RES_MAJOR_STRING;
	public static String AD_ANALYTICS_BAN_VIEW_RES_MAJOR_STRING;
	
	/** How ad and menu links open a web page. */
	public static Intent WEB_ACTIVITY_INTENT;
	public static String WEB_ACTIVITY_EXTRA_URL;
	public static String WEB_ACTIVITY_EXTRA_TITLE;
	public static String WEB_ACTIVITY_EXTRA_ANALYTICS_RES_MAJOR;
	public static String WEB_ACTIVITY_EXTRA_ANALYTICS_RES_MINOR;
	
	/**
	 * ==============================
	 * SETTINGS (set by Config)
	 * ==============================
	 */
	public static boolean NETWORK_MENU_CONFIG = false;
	public static boolean SIDE_MENU_MODE = false;
	public static boolean SUPPRESS_TRANSITIONS = false;
	public static boolean MULTIPLE_THEMES = false;
	public static boolean ADS_ENABLED = false;
	public static boolean DYNAMIC_ADS_ENABLED = false;
	public static String LOC_CHECK_URL;
	
	public static boolean has_titlebar_radio = false;
	/** Analytics major strings of the screens that show the titlebar radio. */
	public static ArrayList<String> radioScreens = new ArrayList<String>();
	public static String RADIO_MSG_LEAVING;
	public static String RADIO_MSG_UNAUTH;
	
	public static boolean SECONDSPLASH_ENABLED = false;
	public static String SECONDSPLASH_CONFIG;
	public static int SPLASH_DURATION = 3000;
	
	/** How long a market check stays valid. */
	public static long MARKET_CACHE_EXPIRATION_MILLIS = 30 * 60 * 1000;
	
	public static NavigationMenuIntentResolver INTENT_RESOLVER;
	public static AdService.AdMediaListener adMediaListener;
	
	/** The id of the menu entry of the screen shown; its menu row is drawn selected. */
	public static String currentId;
	
	/**
	 * Set by links that open a screen below the menu level (YCUrlResolver): such a screen shows
	 * no menu button.
	 */
	public static final String EXTRA_LOW_LEVEL_FEATURE = "Yinz Menu Activity is low level feature";
	
	private static final String SECOND_SPLASH_DIRECTORY = "second_splash";
	private static final String SECOND_SPLASH_FILE = "splash";
	
	private static boolean splashShown = false;
	
	/** The radio stream of the app, handed in by the screen that loaded it. */
	private static Stream radioStream;
	
	public interface NavigationMenuIntentResolver
	{
		/**
		 * The Intent that opens the entry, or null when it opens nothing.
		 */
		public Intent intentForEntry(Context context, NavigationMenuEntry entry);
	}
	
	public interface InlineAdListener
	{
		public void onInlineAdsReceived(InlineAds ads);
	}
	
	/**
	 * Where the server says ads come from (the Ads attribute of a YinzNode).
	 */
	public enum AdSource
	{
		INTERNAL,
		EXTERNAL,
		NONE;
		
		/**
		 * Case-insensitive "E" or "N"; anything else, including "", is INTERNAL.
		 */
		public static AdSource fromString(String s)
		{
			if (s != null && s.equalsIgnoreCase("E"))
			{
				return EXTERNAL;
			}
			else if (s != null && s.equalsIgnoreCase("N"))
			{
				return NONE;
			}
			return INTERNAL;
		}
	}
	
	protected Titlebar titlebar;
	protected View menuButton;
	protected View childView;
	protected ViewGroup frame;
	protected View overlayView;
	protected TextView overlayLabel;
	protected ImageView overlayLogo;
	protected View fullOverlayView;
	protected ImageView sponsorImage;
	protected Resources resources;
	
	/** Receives the inline ads of the screen; set by screens that place ads in their lists. */
	public InlineAdListener inlineListener;
	protected AdSource adSource = AdSource.INTERNAL;
	protected boolean lowLevelFeature;
	
	private View spinnerFrame;
	private int spinnerCount;
	private View sideMenuFrame;
	private View adFrame;
	private DynamicAd currentAd;
	private View radioButton;
	private RadioButtonListener radioListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		lowLevelFeature = getIntent().getBooleanExtra(EXTRA_LOW_LEVEL_FEATURE, false);
		resources = getResources();
		
		super.onCreate(savedInstanceState);
		
		super.setContentView(RESOURCE_LAYOUT);
		frame = (ViewGroup) findViewById(RESOURCE_ID_FRAME);
		titlebar = (Titlebar) findViewById(RESOURCE_ID_TITLEBAR);
		spinnerFrame = findViewById(RESOURCE_ID_SPINNER_FRAME);
		overlayView = findViewById(RESOURCE_ID_OVERLAY);
		overlayLabel = (TextView) findViewById(RESOURCE_ID_OVERLAY_LABEL);
		overlayLogo = (ImageView) findViewById(RESOURCE_ID_OVERLAY_LOGO);
		fullOverlayView = findViewById(RESOURCE_ID_FULL_OVERLAY);
		sponsorImage = (ImageView) findViewById(RESOURCE_ID_SPONSOR_IMAGE);
		adFrame = findViewById(RESOURCE_ID_AD_FRAME);
		
		if (fullOverlayView != null)
		{
			fullOverlayView.setOnClickListener(this);
		}
		if (adFrame != null)
		{
			View close = findViewById(RESOURCE_ID_AD_BUTTON);
			if (close != null)
			{
				close.setOnClickListener(this);
			}
			View adView = findViewById(RESOURCE_ID_AD_VIEW);
			if (adView != null)
			{
				adView.setOnClickListener(this);
			}
		}
		
		if (SIDE_MENU_MODE && RESOURCE_ID_SIDE_MENU != 0)
		{
			ViewGroup menuFrame = (ViewGroup) findViewById(RESOURCE_ID_SIDE_MENU);
			if (menuFrame != null)
			{
				new SideNavigationMenu(this, menuFrame);
				sideMenuFrame = menuFrame;
				sideMenuFrame.setVisibility(View.GONE);
			}
		}
		
		populateViews();
		populateTitlebar();
		
		// The first screen of the process shows the splash.
		if (savedInstanceState == null && isTaskRoot())
		{
			showSplash();
		}
	}
	
	/**
	 * Puts the layout into the content frame; childView is its root.
	 */
	@Override
	public void setContentView(int layoutResID)
	{
		if (frame == null)
		{
			super.setContentView(layoutResID);
			return;
		}
		frame.removeAllViews();
		childView = inflate.inflate(layoutResID, frame, false);
		frame.addView(childView);
	}
	
	protected void populateViews()
	{
	}
	
	/**
	 * Adds the menu button (side menu mode, menu level screens) and the titlebar radio, and
	 * applies the theme's titlebar background.
	 */
	protected void populateTitlebar()
	{
		if (titlebar == null)
		{
			return;
		}
		
		if (MULTIPLE_THEMES && RESOURCE_ID_TITLEBAR_BACKROUND_ROOT != 0)
		{
			String name = getString(RESOURCE_ID_TITLEBAR_BACKROUND_ROOT) + "_" + BaseConfig.CURRENT_URL_ID.toLowerCase();
			int background = ResourceCache.retrieveDrawableResourceId(this, name);
			if (background != 0)
			{
				titlebar.setBackgroundResource(background);
			}
		}
		
		if (SIDE_MENU_MODE && sideMenuFrame != null && !lowLevelFeature)
		{
			menuButton = titlebar.setLeftIconButton(RESOURCE_ID_MENU_ICON, this, BaseConfig.RESOURCE_VERSION);
		}
		
		addRadioButton();
	}
	
	@Override
	public void onClick(View v)
	{
		if (v == null)
		{
			return;
		}
		if (v.equals(menuButton))
		{
			toggleSideMenu();
		}
		else if (adFrame != null && RESOURCE_ID_AD_BUTTON != 0 && v.getId() == RESOURCE_ID_AD_BUTTON)
		{
			adFrame.setVisibility(View.GONE);
		}
		else if (adFrame != null && RESOURCE_ID_AD_VIEW != 0 && v.getId() == RESOURCE_ID_AD_VIEW && currentAd != null)
		{
			onAdClicked(currentAd);
		}
	}
	
	@Override
	public void onBackPressed()
	{
		if (isSideMenuShowing())
		{
			toggleSideMenu();
		}
		else
		{
			super.onBackPressed();
		}
	}
	
	/**
	 * ==============================
	 * NAVIGATION MENU
	 * ==============================
	 */
	
	protected boolean isSideMenuShowing()
	{
		return sideMenuFrame != null && sideMenuFrame.getVisibility() == View.VISIBLE;
	}
	
	protected void toggleSideMenu()
	{
		if (sideMenuFrame == null)
		{
			return;
		}
		boolean show = !isSideMenuShowing();
		int anim = show ? NavigationMenu.RESOURCE_ID_ANIMATION_SHOW_2 : NavigationMenu.RESOURCE_ID_ANIMATION_HIDE_2;
		sideMenuFrame.setVisibility(show ? View.VISIBLE : View.GONE);
		if (show)
		{
			sideMenuFrame.bringToFront();
			if (AdobeManager.ADOBE_ENABLED)
			{
				AdobeManager.trackMenuOpen();
			}
		}
		if (anim != 0)
		{
			sideMenuFrame.startAnimation(AnimationUtils.loadAnimation(this, anim));
		}
	}
	
	/**
	 * Opens a menu entry directly above the root screen and marks it current. Links outside the
	 * app (browser, other apps) open on top.
	 */
	public void onNavigationEntrySelected(NavigationMenuEntry entry)
	{
		toggleSideMenu();
		
		if (NavigationMenu.TOGGLE_MODIFIED && entry.id.equals(currentId))
		{
			return;
		}
		
		Intent intent = INTENT_RESOLVER == null ? null : INTENT_RESOLVER.intentForEntry(this, entry);
		if (intent == null)
		{
			DLog.v("Menu", "No screen for menu entry " + entry.name);
			return;
		}
		
		currentId = entry.id;
		if (AdobeManager.ADOBE_ENABLED)
		{
			AdobeManager.trackMenuClick(entry);
		}
		
		if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(getPackageName()))
		{
			startActivity(intent);
		}
		else
		{
			NavigationManager.setSecondIntent(this, intent);
		}
		if (SUPPRESS_TRANSITIONS)
		{
			overridePendingTransition(0, 0);
		}
	}
	
	/**
	 * ==============================
	 * SPINNER
	 * ==============================
	 */
	
	/**
	 * Shows the spinner over the content. Each show needs a hide; the spinner stays up until the
	 * last one. Call on the UI thread (or use postShowSpinner).
	 */
	protected void showSpinner()
	{
		spinnerCount++;
		if (spinnerFrame != null)
		{
			spinnerFrame.setVisibility(View.VISIBLE);
		}
	}
	
	protected void showLoadingSpinner()
	{
		showSpinner();
	}
	
	protected void hideSpinner()
	{
		if (spinnerCount > 0)
		{
			spinnerCount--;
		}
		if (spinnerCount == 0 && spinnerFrame != null)
		{
			spinnerFrame.setVisibility(View.GONE);
		}
	}
	
	protected void postShowSpinner()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				showSpinner();
			}
		});
	}
	
	protected void postHideSpinner()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				hideSpinner();
			}
		});
	}
	
	/**
	 * ==============================
	 * SPLASH
	 * ==============================
	 */
	
	/**
	 * Shows the splash image (then the downloaded second splash, if there is one) once per
	 * process, and calls onSplashGone when it has faded. Without a splash view onSplashGone is
	 * called at once.
	 */
	protected void showSplash()
	{
		final View splash = findViewById(RESOURCE_ID_SPLASH);
		if (splashShown || splash == null)
		{
			if (!splashShown)
			{
				splashShown = true;
				onSplashGone();
			}
			return;
		}
		splashShown = true;
		
		if (SECONDSPLASH_ENABLED)
		{
			downloadSecondSplash(getApplicationContext());
		}
		
		splash.setVisibility(View.VISIBLE);
		splash.bringToFront();
		mainHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				hideSplash(splash);
				ImageView second = (ImageView) findViewById(RESOURCE_ID_SECONDSPLASH);
				Bitmap image = (SECONDSPLASH_ENABLED && second != null) ? BitmapUtils.decodeFile(secondSplashFile(YinzMenuActivity.this).getAbsolutePath(), 1) : null;
				if (image == null)
				{
					onSplashGone();
					return;
				}
				
				second.setImageBitmap(image);
				second.setVisibility(View.VISIBLE);
				second.bringToFront();
				if (RESOURCE_ID_ANIMATION_FADE_IN != 0)
				{
					second.startAnimation(AnimationUtils.loadAnimation(YinzMenuActivity.this, RESOURCE_ID_ANIMATION_FADE_IN));
				}
				final View secondView = second;
				mainHandler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						hideSplash(secondView);
						onSplashGone();
					}
				}, SPLASH_DURATION);
			}
		}, SPLASH_DURATION);
	}
	
	private void hideSplash(View splash)
	{
		if (RESOURCE_ID_ANIMATION_FADE_OUT != 0)
		{
			Animation fade = AnimationUtils.loadAnimation(this, RESOURCE_ID_ANIMATION_FADE_OUT);
			splash.startAnimation(fade);
		}
		splash.setVisibility(View.GONE);
	}
	
	/**
	 * Called once the splash is gone.
	 */
	protected void onSplashGone()
	{
	}
	
	/**
	 * True when a second splash image was downloaded on an earlier launch.
	 */
	public static boolean hasAnySecondSplashReady(Context context)
	{
		return secondSplashFile(context).length() > 0;
	}
	
	private static File secondSplashFile(Context context)
	{
		return new File(FileSystemUtils.getApplicationFileDirectory(context, SECOND_SPLASH_DIRECTORY), SECOND_SPLASH_FILE);
	}
	
	/**
	 * Fetches SECONDSPLASH_CONFIG (a document whose Url child names the image) and stores the
	 * image for the next launch. With no Url the stored image is removed.
	 */
	private static void downloadSecondSplash(final Context context)
	{
		new Thread()
		{
			@Override
			public void run()
			{
				Connection config = ConnectionFactory.getConnection(SECONDSPLASH_CONFIG, ConnectionFactory.RequestMethod.GET, null, null, null, true);
				if (!config.successfulResponse())
				{
					return;
				}
				Node node = NodeFactory.nodeFromBytes(config.data);
				String url = node.getTextForChild("Url");
				File file = secondSplashFile(context);
				if (url.length() == 0)
				{
					file.delete();
					return;
				}
				Connection image = ConnectionFactory.getConnectionNoParameters(url);
				if (image.successfulResponse())
				{
					BitmapUtils.writeBitmapToFile(file.getAbsolutePath(), image.data);
				}
			}
		}.start();
	}
	
	/**
	 * ==============================
	 * ADS
	 * ==============================
	 */
	
	@Override
	protected void onResume()
	{
		super.onResume();
		if (ADS_ENABLED)
		{
			// Posted, so that a screen setting inlineListener after super.onResume still gets the
			// ads loaded before.
			AdService.setOnAdsLoadedListener(new AdService.OnAdsLoadedListener()
			{
				@Override
				public void onAdsLoaded(final AdData data)
				{
					mainHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							if (inlineListener != null && data.inlineAds != null)
							{
								inlineListener.onInlineAdsReceived(data.inlineAds);
							}
							updateAd(false);
						}
					});
				}
			});
		}
	}
	
	@Override
	protected void onPause()
	{
		if (ADS_ENABLED)
		{
			AdService.setOnAdsLoadedListener(null);
		}
		super.onPause();
	}
	
	/**
	 * Shows the next banner ad of the ad service in the ad frame; force replaces a banner already
	 * shown. With ads off or the server's ad source NONE the frame is hidden.
	 */
	protected void updateAd(boolean force)
	{
		if (adFrame == null)
		{
			return;
		}
		AdData data = AdService.getAdData();
		if (!ADS_ENABLED || adSource == AdSource.NONE || data == null)
		{
			adFrame.setVisibility(View.GONE);
			return;
		}
		if (currentAd != null && !force)
		{
			return;
		}
		
		currentAd = data.nextAd();
		final ImageView adView = (ImageView) findViewById(RESOURCE_ID_AD_VIEW);
		if (currentAd == null || adView == null)
		{
			adFrame.setVisibility(View.GONE);
			return;
		}
		
		final DynamicAd ad = currentAd;
		ImageCache.retreiveImage(mainHandler, ad.image_uri, new ImageCache.ImageCacheListener()
		{
			@Override
			public void onImageRetreived(String url, Bitmap bitmap, Object object)
			{
				if (bitmap != null && ad == currentAd)
				{
					adView.setImageBitmap(bitmap);
					adFrame.setVisibility(View.VISIBLE);
				}
			}
		}, ad);
	}
	
	/**
	 * Media ads go to adMediaListener; the others open their url in the web screen.
	 */
	protected void onAdClicked(DynamicAd ad)
	{
		if (ad.type == AdData.Type.AUDIO || ad.type == AdData.Type.VIDEO || ad.type == AdData.Type.YOUTUBE)
		{
			if (adMediaListener != null)
			{
				adMediaListener.onMediaAdClicked(ad);
			}
		}
		else if (WEB_ACTIVITY_INTENT != null && ad.url.length() > 0)
		{
			Intent web = new Intent(WEB_ACTIVITY_INTENT);
			web.putExtra(WEB_ACTIVITY_EXTRA_URL, ad.url);
			web.putExtra(WEB_ACTIVITY_EXTRA_TITLE, ad.title);
			web.putExtra(WEB_ACTIVITY_EXTRA_ANALYTICS_RES_MAJOR, AD_WEB_ANALYTICS_RES_MAJOR_STRING);
			web.putExtra(WEB_ACTIVITY_EXTRA_ANALYTICS_RES_MINOR, ad.id);
			startActivity(web);
		}
	}
	
	/**
	 * ==============================
	 * RADIO
	 * ==============================
	 */
	
	/**
	 * Hands in the app's radio stream; the titlebar radio button of the screens listed in
	 * radioScreens plays it.
	 */
	public void setRadioStream(Stream stream)
	{
		radioStream = stream;
		if (radioListener != null)
		{
			radioListener.setStream(stream);
			radioButton.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Adds the radio button (RESOURCE_LAYOUT_TITLEBAR_RADIO_BUTTON, with play, stop, buffering and
	 * label views) to the titlebar of the screens listed in radioScreens by their analytics major
	 * string, when the titlebar radio is on; with no such layout the titlebar's own layout holds
	 * the button (the parent of the play view). It stays hidden until a stream is known.
	 */
	private void addRadioButton()
	{
		if (!has_titlebar_radio || !radioScreens.contains(getAnalyticsMajorString()))
		{
			return;
		}
		View play = titlebar.findViewById(RESOURCE_ID_TITLEBAR_RADIO_BUTTON_PLAY);
		if (RESOURCE_LAYOUT_TITLEBAR_RADIO_BUTTON != 0)
		{
			radioButton = inflate.inflate(RESOURCE_LAYOUT_TITLEBAR_RADIO_BUTTON, titlebar, false);
		}
		else if (play != null)
		{
			radioButton = (View) play.getParent();
		}
		else
		{
			return;
		}
		radioListener = new RadioButtonListener(radioButton.findViewById(RESOURCE_ID_TITLEBAR_RADIO_BUTTON_PLAY),
				radioButton.findViewById(RESOURCE_ID_TITLEBAR_RADIO_BUTTON_STOP),
				radioButton.findViewById(RESOURCE_ID_TITLEBAR_RADIO_BUTTON_BUFFER),
				(TextView) radioButton.findViewById(RESOURCE_ID_TITLEBAR_RADIO_BUTTON_LABEL));
		radioListener.setStream(radioStream);
		radioButton.setOnClickListener(radioListener);
		radioButton.setVisibility(radioStream == null ? View.GONE : View.VISIBLE);
		if (RESOURCE_LAYOUT_TITLEBAR_RADIO_BUTTON != 0)
		{
			titlebar.setRightView(radioButton);
		}
	}
	
	@Override
	protected void onDestroy()
	{
		if (radioListener != null)
		{
			radioListener.detach();
		}
		super.onDestroy();
	}
	
	/**
	 * ==============================
	 * YINZ NODE
	 * ==============================
	 */
	
	@Override
	public void onMarketStatusUpdate()
	{
	}
	
	@Override
	public void onVenueStatusUpdate()
	{
	}
	
	@Override
	public void setAdSource(AdSource source)
	{
		this.adSource = source;
	}
}
