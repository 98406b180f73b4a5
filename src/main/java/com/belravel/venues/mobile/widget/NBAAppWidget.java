/*
 * Home-screen widget provider that fetches the widget feed off the main thread, turns it into a
 * WidgetData, downloads the team logos, and draws either a game layout or a media layout into
 * every placed instance. Control runs onReceive → dispatchUpdate → onUpdate → WidgetUpdateTask
 * (network, parsing, logos in doInBackground) → populate on the main thread → setGameView or
 * setMediaView. When the feed gives a positive period, populate arms a one-shot alarm that
 * broadcasts ACTION_UPDATE back to this provider, which repeats the cycle. Logo bitmaps and their
 * URLs are static so they outlive the provider object the system creates for each broadcast. All
 * text is drawn into bitmaps by getFontBitmap so ImageViews can show fonts loaded from assets.
 */
package com.belravel.venues.mobile.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.venues.mobile.home.HomeActivity;
import com.belravel.venues.mobile.util.LogoFactory;
import com.belravel.venues.mobile.util.config.Config;
import com.belravel.venues.mobileapp.R;

/**
 * App widget. Includes game view (for live, future, and final
 * games) as well as media view (for off-season).
 */
public class NBAAppWidget extends AppWidgetProvider {
	/**
	 * Broadcast action for an immediate refresh; scheduleUpdate's alarm sends it back to this
	 * provider.
	 */
	public final static String ACTION_UPDATE = "belravel nhl app widget action update";
	/**
	 * Broadcast action that flips the stored auto-update flag, refreshes the widgets, then starts
	 * or stops WidgetUpdateService.
	 */
	public final static String ACTION_AUTOUPDATE_SET = "belravel nhl app widget action autoupdate set";
	
	/**
	 * Name of the private SharedPreferences file that holds only the auto-update flag.
	 */
	private final static String PREFS_FILE_NAME = "belravel nhl app widget preferences file name";
	private final static String PREF_AUTOUPDATE_ENABLED = "belravel nhl app widget preference autoupdate enabled";
	
	/**
	 * Held in memory; it is read from preferences in onEnabled and before each toggle, and written
	 * back each time it is toggled.
	 */
	private static boolean autoupdating;
	
	/**
	 * Cache keys for the bitmaps below: doInBackground stores a URL only next to the bitmap it
	 * produced, so getLogoBitmapForUrl can hand back that bitmap instead of downloading again.
	 */
	private static String awayLogoUrl;
	private static String homeLogoUrl;
	private static String mediaLogoUrl;
	/**
	 * Last decoded logos; the view setters hide the matching ImageView when one is null.
	 */
	private static Bitmap awayLogo;
	private static Bitmap homeLogo;
	private static Bitmap mediaLogo;
	
	/** The max allowed size of a bitmap image for the widget to use */
	private static final int IMAGE_MAX_SIZE = 320;   
	
	/**
	 * Runs when the first instance is placed; a missing preference counts as enabled.
	 */
	@Override
	public void onEnabled(Context context){
		autoupdating = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).getBoolean(PREF_AUTOUPDATE_ENABLED, true);
	}
	

	/**
	 * Only starts the async task; fetching and decoding happen on a worker thread and the views
	 * are set later in onPostExecute.
	 */
	@Override
	public void onUpdate (Context context, AppWidgetManager appWidgetManager, int [] appWidgetIds) {
		new WidgetUpdateTask(context, appWidgetManager, appWidgetIds).execute();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Config is loaded first because both custom actions end in a fetch that reads
		// Config.CANNED and Config URLs.
		Config.loadIfNotLoaded(context);
		String action = intent.getAction();
		
		if (action != null) {
			if (action.equals(ACTION_UPDATE)) {
				/*	An update was requested by broadcast */
				dispatchUpdate(context);
			} else if (action.equals(ACTION_AUTOUPDATE_SET)) {
				/*	Toggle autoupdating, save it, then start or stop the autoupdater service */
				autoupdating = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).getBoolean(PREF_AUTOUPDATE_ENABLED, true);
				// The flag was re-read from preferences just above, so the toggle starts from the
				// stored value even in a fresh process where the static field still holds false;
				// e.g. stored true becomes false, is saved, and the service is stopped.
				if (autoupdating) {
					autoupdating = false;
				} else {
					autoupdating = true;
				}
				
				// commit writes synchronously, so the new value is on disk before the refresh and
				// the service call below.
				SharedPreferences.Editor edit = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).edit();
				edit.putBoolean(PREF_AUTOUPDATE_ENABLED,autoupdating);
				edit.commit();
				
				dispatchUpdate(context);
				
				if (autoupdating) {
					startAutoupdating(context);
				} else {
					stopAutoupdating(context);
				}
			}
		}
		// Called for every intent so the standard widget broadcasts still reach onUpdate and
		// onEnabled; the two custom actions match none of them there.
		super.onReceive(context, intent);		
	}

	/**
	 * Looks up every placed instance of this provider and runs the same path as a system-initiated
	 * update.
	 */
	private void dispatchUpdate(Context context) {
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		onUpdate(context, manager, manager.getAppWidgetIds(new ComponentName(context, NBAAppWidget.class)));
	}

	/**
	 * Builds the widget_game layout for each id. With null data the method returns without pushing
	 * anything, so the widgets keep their previous content. PREVIEW shows team records, GAME shows
	 * scores with the period and clock, and any other state shows scores with scoreData.line.
	 */
	private void setGameView(Context context,Handler handler,AppWidgetManager appWidgetManager, int [] appWidgetIds,WidgetData widgetData)	{
		DLog.v("Widget setGameView");
		if (widgetData != null) {
			for (int i=0;i<appWidgetIds.length;i++) {
				
				int widgetId = appWidgetIds[i];
				String packageName = context.getPackageName();
				final RemoteViews views = new RemoteViews(packageName, R.layout.widget_game);
			
				if (views == null) return;
			
				/* set the view text, images, and links */
				if (widgetData != null && widgetData.scoreData != null) {  
					// Records replace scores at the smaller 20dp size; the date and time rows are
					// hidden when their text is null or empty.
					if (widgetData.state == WidgetData.State.PREVIEW) {
						views.setImageViewBitmap(R.id.widget_game_away_score, getFontBitmap(context, widgetData.scoreData.awayTeam.record, R.color.text_white, FONTS.LEAGUE, 20));
						views.setImageViewBitmap(R.id.widget_game_home_score, getFontBitmap(context, widgetData.scoreData.homeTeam.record, R.color.text_white, FONTS.LEAGUE, 20));
	
						if (widgetData.scoreData.date != null && widgetData.scoreData.date.equals("") == false) {
							views.setImageViewBitmap(R.id.widget_game_date, getFontBitmap(context, widgetData.scoreData.date, R.color.text_light_gray, FONTS.MAVEN_BOLD, 10));
							views.setViewVisibility(R.id.widget_game_date, View.VISIBLE);
						} else {
							views.setViewVisibility(R.id.widget_game_date, View.GONE);
						}
						
						if (widgetData.scoreData.time != null && widgetData.scoreData.time.equals("") == false) {
							views.setImageViewBitmap(R.id.widget_game_time, getFontBitmap(context, widgetData.scoreData.time, R.color.text_light_gray, FONTS.MAVEN_BOLD, 10));
							views.setViewVisibility(R.id.widget_game_time, View.VISIBLE);
						} else {
							views.setViewVisibility(R.id.widget_game_time, View.GONE);
						}
					} else if (widgetData.state == WidgetData.State.GAME) {
						// Live game: scores at 36dp, date row hidden, and the time row joins
						// period and clock with a space, e.g. "Q3" and "5:42" give "Q3 5:42".
						views.setImageViewBitmap(R.id.widget_game_away_score, getFontBitmap(context, widgetData.scoreData.awayTeam.score, R.color.text_white, FONTS.LEAGUE, 36));
						views.setImageViewBitmap(R.id.widget_game_home_score, getFontBitmap(context, widgetData.scoreData.homeTeam.score, R.color.text_white, FONTS.LEAGUE, 36));
					
						views.setViewVisibility(R.id.widget_game_date, View.GONE);
						views.setImageViewBitmap(R.id.widget_game_time, getFontBitmap(context, widgetData.scoreData.quarter + " " + widgetData.scoreData.clock, R.color.text_light_gray, FONTS.MAVEN_BOLD, 12));
					} else { // FINAL
						// Every state other than PREVIEW and GAME lands here, but populate sends
						// OFFSEASON to the media layout, so in practice this draws FINAL.
						views.setImageViewBitmap(R.id.widget_game_away_score, getFontBitmap(context, widgetData.scoreData.awayTeam.score, R.color.text_white, FONTS.LEAGUE, 36));
						views.setImageViewBitmap(R.id.widget_game_home_score, getFontBitmap(context, widgetData.scoreData.homeTeam.score, R.color.text_white, FONTS.LEAGUE, 36));
					
						views.setViewVisibility(R.id.widget_game_date, View.GONE);
						views.setImageViewBitmap(R.id.widget_game_time, getFontBitmap(context, widgetData.scoreData.line, R.color.text_light_gray, FONTS.MAVEN_BOLD, 12));
					}

					// A missing logo is made INVISIBLE rather than GONE, so it still takes its
					// space and the scores and matchup stay in place.
					if (awayLogo != null) {
						views.setImageViewBitmap(R.id.widget_game_away_logo, awayLogo);
					} else {
						views.setViewVisibility(R.id.widget_game_away_logo, View.INVISIBLE);
					}

					if (homeLogo != null) {
						views.setImageViewBitmap(R.id.widget_game_home_logo, homeLogo);
					} else {
						views.setViewVisibility(R.id.widget_game_home_logo, View.INVISIBLE);
					}
					
					// Away team first, e.g. "BOS" and "NYK" give "BOS @ NYK".
					views.setImageViewBitmap(R.id.widget_game_matchup, getFontBitmap(context, widgetData.scoreData.awayTeam.triCode + " @ " + widgetData.scoreData.homeTeam.triCode, R.color.text_white, FONTS.LEAGUE, 20));

				}
				
			
				// Request code 0 with FLAG_UPDATE_CURRENT gives every instance the same
				// PendingIntent, which opens HomeActivity.
				Intent appIntent = new Intent(context, HomeActivity.class);
				PendingIntent appPendingIntent = PendingIntent.getActivity(context, 0, appIntent, PendingIntent.FLAG_UPDATE_CURRENT);

				// Only launch based on click on root
				views.setOnClickPendingIntent(R.id.widget_root, appPendingIntent);
				
				// Replaces the whole previous layout of this instance with the views built above.
				appWidgetManager.updateAppWidget(widgetId, views);
			}
		}
	}
	
	/**
	 * Builds the widget_media layout for each id, setting only the logo and the tap target.
	 * widgetData must be non-null; populate calls this only from its non-null branch.
	 */
	private void setMediaView(Context context,Handler handler,AppWidgetManager appWidgetManager, int [] appWidgetIds,WidgetData widgetData) {
		DLog.v("Widget setMediaView");
		
		// Create an appWidget for each widget created
		for (int i=0;i<appWidgetIds.length;i++)
		{
			int widgetId = appWidgetIds[i];
			DLog.v("update widget: "+widgetId);
			
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_media);
	
			// Set the logo
			if (mediaLogo != null) {
				views.setImageViewBitmap(R.id.widget_media_logo, mediaLogo);
			} else {
				// GONE collapses the logo's space, unlike the INVISIBLE used in the game layout.
				views.setViewVisibility(R.id.widget_media_logo, View.GONE);
			}
			
			if (!widgetData.mediaData.headlines.isEmpty()) {
			}
			
			// launch based on click on root
			Intent appIntent = new Intent(context, HomeActivity.class);
			PendingIntent appPendingIntent = PendingIntent.getActivity(context, 0, appIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			// Only launch based on click on root
			views.setOnClickPendingIntent(R.id.widget_root, appPendingIntent);
	
		
			appWidgetManager.updateAppWidget(widgetId, views);
		}
	}

	/*
	 * Populate the views with data 
	 */
	private void populate(Context context, AppWidgetManager appWidgetManager, int [] appWidgetIds, WidgetData widgetData) {		
		Handler handler = new Handler();
		
		// A failed fetch arrives as null: setGameView pushes nothing and no alarm is scheduled, so
		// the next refresh waits for a system update or a broadcast.
		if (widgetData == null) {
			setGameView(context, handler, appWidgetManager, appWidgetIds, widgetData);
		} else {
			// PREVIEW, GAME, FINAL and the default case all use the game layout; only OFFSEASON
			// uses the media layout.
			switch(widgetData.state) {
				case PREVIEW:
					// drop through
				case GAME:
					// drop through
				case FINAL:
					setGameView(context, handler, appWidgetManager, appWidgetIds, widgetData);
					break;
				case OFFSEASON:
					setMediaView(context, handler, appWidgetManager, appWidgetIds, widgetData);
					break;
				default:
					setGameView(context, handler, appWidgetManager, appWidgetIds, widgetData);
					break;
			}

			// Set update to occur after the specified period
			if (widgetData.updatePeriod > 0) {
				scheduleUpdate(context,widgetData.updatePeriod);
			}
		}
	}
	
	/**
	 * Runs on the task's worker thread. A URL matching a cached slot returns that bitmap;
	 * otherwise the image is downloaded and decoded downsampled, with up to two retries at coarser
	 * sample sizes after OutOfMemoryError. Returns null when the data is null, any exception is
	 * thrown, or the third decode fails.
	 */
	private Bitmap getLogoBitmapForUrl(String logoUrl)	{
		Bitmap bmap;
		
		if (homeLogoUrl != null && homeLogoUrl.equals(logoUrl)) {
			bmap = homeLogo;
		} else if (awayLogoUrl != null && awayLogoUrl.equals(logoUrl)) {
			bmap = awayLogo;
		} else if (mediaLogoUrl != null && mediaLogoUrl.equals(logoUrl)) {
			bmap = mediaLogo;
		} else {
			try {
				Connection connection = ConnectionFactory.getConnection(logoUrl, ConnectionFactory.RequestMethod.GET, null, null, null, false,false,true,30000,30000);
				if (connection.data != null) {
					// The first sample size comes from the image bounds, e.g. an 800x600 logo
					// decodes at inSampleSize 3; getNextOpts then raises it to 4, and 4 again on
					// the last try.
					BitmapFactory.Options opts = getOpts(connection.data);

					try {
						bmap = BitmapFactory.decodeByteArray(connection.data, 0, connection.data.length, opts);
					} catch (OutOfMemoryError e) {
						DLog.e("Out of memory decoding (" + logoUrl + ")",e);
					
						try {
							opts = getNextOpts(opts);
							bmap = BitmapFactory.decodeByteArray(connection.data, 0, connection.data.length, opts);
						} catch (OutOfMemoryError e2) { 
							DLog.e("Double Out of memory decoding (" + logoUrl + ")",e2);
						
							try {
								opts = getNextOpts(opts);
								bmap = BitmapFactory.decodeByteArray(connection.data, 0, connection.data.length, opts);
							} catch (OutOfMemoryError e3) { 
								DLog.e("Triple Out of memory decoding (" + logoUrl + ")",e3);
								bmap = null;
							}
						}
					}
				} else {
					DLog.v("Connection data is null loading widget logo from url: " + logoUrl);
					bmap = null;
				}
			} catch (Exception e) {
				DLog.e("Error fetching widget logo from url: " + logoUrl,e);
				bmap = null;
			}
		}
		return bmap;
	}
	
	/** get new options for decoding bitmap based off of max image size */
	private static BitmapFactory.Options getOpts(byte[] data)
	{
		// With inJustDecodeBounds the decode below fills in only outWidth and outHeight, without
		// allocating pixels.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		int width_tmp = opts.outWidth;
		int height_tmp = opts.outHeight;
		int scale = 1;
		
		// Longer side divided by IMAGE_MAX_SIZE, rounded up: 1000x400 gives ceil(1000/320) = 4,
		// while 200x150 gives ceil(0.625) = 1.
		if (width_tmp > height_tmp) {
			scale = (int) Math.ceil( ( (double) width_tmp) / ( (double) IMAGE_MAX_SIZE));
		} else {
			scale = (int) Math.ceil( ( (double) height_tmp) / ( (double) IMAGE_MAX_SIZE));
		}
		// When the bytes can't be read as an image the bounds come back as -1, ceil yields 0, and
		// inSampleSize must be at least 1.
		if (scale == 0) {
			scale = 1;
		}
	
		// Fresh options, so inJustDecodeBounds is false and the real decode allocates the bitmap.
		opts = new BitmapFactory.Options();
		opts.inSampleSize = scale;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
	
		return opts;
	}
	
	/**
	 * Maps the previous sample size 0→1, 1→2, 2→4, and anything else to 4, so the retry ladder
	 * tops out at 4; e.g. 3 becomes 4.
	 */
	private static BitmapFactory.Options getNextOpts(BitmapFactory.Options options)
	{
		BitmapFactory.Options opts = new BitmapFactory.Options();
		
		/* step up the inSampleSize of the given options, at most to 4 */
		switch (options.inSampleSize) {
			case 0:
				opts.inSampleSize = 1;
				break;
			case 1:
				opts.inSampleSize = 2;
				break;
			case 2:
				opts.inSampleSize = 4;
				break;
			default:
				opts.inSampleSize = 4;
		}
	
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		
		return opts;
	}
	
	private enum FONTS {
		LEAGUE,
		MAVEN,
		MAVEN_BOLD
	}
	
	/**
	 * Converts the dp size to pixels, pads each side by size/9, and makes the bitmap size/0.75
	 * tall with the baseline at y = size, leaving about a third of size for descenders. For
	 * example, 20dp at density 2.0 gives size 40, padding 4, height 53, and width equal to the
	 * text width plus 8.
	 */
	public static Bitmap getFontBitmap(Context context, String textToConvert, int colorId, FONTS font, float fontSize) {
		int size = convertDiptoPix(context, fontSize);
		int padding = size / 9;

		TextPaint mPaint = new TextPaint();
		
		String path;
		switch (font) {
			case MAVEN:
				path = "fonts/Maven Pro Regular.otf";
				break;
			case MAVEN_BOLD:
				path = "fonts/Maven Pro Bold.otf";
				break;
			case LEAGUE:
				path = "fonts/League Gothic.otf";
				break;
			default:
				path = "fonts/League Gothic.otf";
				break;
		}
		
		// The typeface is loaded from assets again on every call; nothing is cached.
		Typeface font2 = Typeface.createFromAsset(context.getAssets(), path);
	
		mPaint.setAntiAlias(true);
		mPaint.setTypeface(font2);
		mPaint.setColor(context.getResources().getColor(colorId));
		mPaint.setTextSize(size);
	
		int w1 = (int) (mPaint.measureText(textToConvert) + (2 * padding));
		int h = (int) (size / 0.75);
	
		// ARGB_4444 keeps an alpha channel, so everything outside the glyphs stays transparent
		// over the widget background.
		Bitmap image = Bitmap.createBitmap(w1, h, Bitmap.Config.ARGB_4444);
	
		Canvas canvasTemp = new Canvas(image);
		
		float xOriginal = padding;
		float yOriginal = size;
		
		canvasTemp.drawText(textToConvert, xOriginal, yOriginal, mPaint);
		return image;
	}
	
	/**
	 * The cast truncates, e.g. 10.5dp at density 1.5 gives 15.75 and then 15 px.
	 */
	public static int convertDiptoPix(Context context, float input) {
		int convertedSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, input, context.getResources().getDisplayMetrics());
	
		return convertedSize;
	}
	
	/* 
	 * Helper functions to start and stop the updating service
	 */
	private void startAutoupdating(Context context) {
		Intent intent = new Intent(context,WidgetUpdateService.class);
		context.startService(intent);
	}
	private void stopAutoupdating(Context context) {
		Intent intent = new Intent(context,WidgetUpdateService.class);
		context.stopService(intent);
	}
	
	/**
	 * One-shot alarm. Because request code 0 and FLAG_UPDATE_CURRENT produce an equal
	 * PendingIntent each time, a new schedule replaces any pending one instead of adding another.
	 * RTC does not wake a sleeping device.
	 */
	private void scheduleUpdate(Context context, long updateDelay) {		
		// Launch update at the specified delay from now
		Intent updateIntent = new Intent(context,NBAAppWidget.class);
		updateIntent.setAction(ACTION_UPDATE);
		PendingIntent updatePendingIntent = PendingIntent.getBroadcast(context, 0, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarm = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		alarm.set(AlarmManager.RTC,System.currentTimeMillis()+updateDelay,updatePendingIntent);
	}
	
	/*
	 * Async task to load data and update views
	 */
	private class WidgetUpdateTask extends AsyncTask<Void, Void, WidgetData> {
		/**
		 * Held so onPostExecute can pass the same context, manager and ids to populate.
		 */
		private Context context;
		private AppWidgetManager manager;
		private int [] ids;
		
		public WidgetUpdateTask(Context context, AppWidgetManager manager, int [] ids) {
			this.context = context;
			this.manager = manager;
			this.ids = ids;
		}
		
		@Override
		protected WidgetData doInBackground(Void... params) {
			Connection connection;
			// CANNED reads the bundled raw widget resource instead of the network.
			if (Config.CANNED) {
				connection = ConnectionFactory.openResource(context, R.raw.widget);
			} else {
				connection = ConnectionFactory.getConnection(Config.urlWithPath(context, R.string.LOADING_PATH_WIDGET), ConnectionFactory.RequestMethod.GET, null, null, null, true);
			}
			
			WidgetData widgetData;
			
			// Any unsuccessful response yields null, which populate treats as no data.
			if (connection.successfulResponse()) {
				Node node = NodeFactory.nodeFromBytes(connection.data);
				widgetData = new WidgetData(node);
				
				// The logos are fetched here, off the main thread; a URL is kept only with the
				// bitmap it gave, so a failed fetch is tried again on the next update.
				String url = LogoFactory.logoUrl(widgetData.scoreData.awayTeam.triCode, LogoFactory.BackgroundType.DARK);
				awayLogo = getLogoBitmapForUrl(url);
				awayLogoUrl = (awayLogo != null) ? url : null;
				url = LogoFactory.logoUrl(widgetData.scoreData.homeTeam.triCode, LogoFactory.BackgroundType.DARK);
				homeLogo = getLogoBitmapForUrl(url);
				homeLogoUrl = (homeLogo != null) ? url : null;
			} else {
				widgetData = null;
			}
			
			return widgetData;
		}
		
		@Override 
		protected void onPostExecute(WidgetData widgetData) {
			// Runs on the main thread, where RemoteViews are pushed and the next alarm is armed.
			populate(context, manager, ids, widgetData);
		}
	}
	
}
