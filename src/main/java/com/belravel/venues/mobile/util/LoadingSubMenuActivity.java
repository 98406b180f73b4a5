/*
 * Shows a menu screen whose rows come from an XML feed named by an intent extra, and turns each
 * tapped row into an Intent for another screen. onCreate reads the title, analytics and feed
 * extras. loadConfig then fetches and parses the feed on a worker thread, filtering items by type,
 * device memory and carrier into the rows list. The finished list is handed back to the UI thread,
 * where populate inflates a header or item view per row into a frame that starts invisible. Each
 * item view carries its SubMenuRow as its tag, so onClick asks the row's entry for an Intent,
 * which SubMenuEntryType builds per type; WEB_SUBMENU entries open another instance of this
 * activity with their own feed.
 */
package com.belravel.venues.mobile.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bypasslane.bypasslane.MainActivity;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.CarrierData;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.venues.mobile.calendar.VenueCalendarActivity;
import com.belravel.venues.mobile.checkin.CheckInActivity;
import com.belravel.venues.mobile.feedback.FeedbackActivity;
import com.belravel.venues.mobile.keepsake.KeepsakeActivity;
import com.belravel.venues.mobile.live.highlights.HighlightActivity;
import com.belravel.venues.mobile.locator.GoogleMapsLocator;
import com.belravel.venues.mobile.locator.WebLocatorActivity;
import com.belravel.venues.mobile.media.MediaActivity;
import com.belravel.venues.mobile.media.photos.PhotoThumbsActivity;
import com.belravel.venues.mobile.privacy.PrivacyPolicyActivity;
import com.belravel.venues.mobile.qr.QrActivity;
import com.belravel.venues.mobile.reporting.NotificationActivity;
import com.belravel.venues.mobile.settings.application.ApplicationSettingsActivity;
import com.belravel.venues.mobile.settings.social.SocialSettingsActivity;
import com.belravel.venues.mobile.standings.StandingsActivity;
import com.belravel.venues.mobile.statistics.TeamStatisticsActivity;
import com.belravel.venues.mobile.util.config.Config;
import com.belravel.venues.mobile.web.RtmpWebActivity;
import com.belravel.venues.mobile.web.WebActivity;
import com.belravel.venues.mobileapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoadingSubMenuActivity extends YinzMenuActivity implements View.OnClickListener
{
	/**
	 * Intent extra keys a caller sets to open this screen; SubMenuEntryType.getIntent sets all
	 * four for WEB_SUBMENU rows. EXTRA_CONFIG holds the feed URL passed to ConnectionFactory, not
	 * a local file name.
	 */
	public static final String
			EXTRA_TITLE = "submenu activity extra title",
			EXTRA_ANALYTICS_MAJOR_RES = "submenu activity extra analytics major res",
			EXTRA_ANALYTICS_MINOR_RES = "submenu activity extra analytics minor res",
			EXTRA_CONFIG = "submenu activity extra config file";

	/**
	 * XML element names read from the feed: the root holds Section children, and each Section
	 * holds Item children.
	 */
	private static final String
	    NODE_SECTION = "Section",
	    NODE_HEADING = "Heading",
	    NODE_ITEM = "Item";

	/**
	 * Written by the worker thread in loadConfigSync and read on the UI thread by populate, which
	 * is posted only after the list is complete. Stays null when the feed request fails.
	 */
	protected ArrayList<SubMenuRow> rows;
	/**
	 * Analytics names from the intent extras; null when the caller did not set them, and returned
	 * as is by the analytics getters below.
	 */
	protected String analyticsMajorRes;
	protected String analyticsMinorRes;

	protected String config_filename;
	protected String page_title;

	private LinearLayout listFrame;

	private ImageCache.ImageCacheListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Extras are read before super.onCreate so the fields are already set if the superclass
		// builds the titlebar or views during its own onCreate.
		Intent intent = getIntent();

		page_title = intent.getStringExtra (EXTRA_TITLE); 
		analyticsMajorRes = intent.getStringExtra(EXTRA_ANALYTICS_MAJOR_RES);
		analyticsMinorRes = intent.getStringExtra(EXTRA_ANALYTICS_MINOR_RES);
		config_filename = intent.getStringExtra(EXTRA_CONFIG);

		super.onCreate(savedInstanceState);

		// Started after super.onCreate; a null or empty feed URL leaves the screen with no rows
		// and no spinner.
		loadConfig(config_filename);
	}

	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();


		// The title comes from EXTRA_TITLE, so it is null when the caller omitted that extra.
		titlebar.setCenterTitleAndWidth(page_title, Titlebar.LABEL_WIDTH_ONE_BUTTON);
	}

	@Override
	protected void populateViews()
	{
		setContentView (R.layout.table_list);
		listFrame = (LinearLayout) findViewById (R.id.table_list_frame);
		// Kept invisible until populate adds at least one row, so a failed or empty feed never
		// shows a blank list frame.
		listFrame.setVisibility(View.INVISIBLE);
	}

	protected void loadConfig(final String uri)
	{
		// Returns before showing the spinner, so this path needs no matching hide call.
		if (uri == null || uri.length() == 0) 
			return;

		super.showSpinner();
		// The network request blocks, so it runs off the UI thread; loadConfigSync hides the
		// spinner itself when it finishes.
		new Thread ()
		{
			public void run ()
			{
				loadConfigSync (uri);
			}
		}.start();
	}

	/**
	 * Configures the screen contents using the supplied config feed
	 * @param url URL for the submenu config feed
	 */
	private void loadConfigSync (String url)
	{
		// Blocking GET of the feed URL; on an unsuccessful response nothing is parsed and rows
		// stays unset.
		Connection connection = ConnectionFactory.getConnection(url, 
				ConnectionFactory.RequestMethod.GET, null, null, null, true);

		if (connection.successfulResponse())
		{
			DLog.v ("Data is valid");

			Node node = NodeFactory.nodeFromBytes (connection.data);
			// The capacity is only a hint counting Item and Section children directly under the
			// root; header rows and the Items nested inside sections can make the real size
			// larger, and the list simply grows.
			rows = new ArrayList<SubMenuRow> (node.countChildrenWithName(NODE_ITEM) + node.countChildrenWithName(NODE_SECTION));

			// Boolean.valueOf gives true only for the text true in any case; a missing UseHeaders
			// element or any other text yields false, so no header rows are added.
			boolean use_headers = Boolean.valueOf(node.getTextForChild("UseHeaders"));

			List<Node> sectionNodes = node.getChildrenWithName(NODE_SECTION);
			for (Node secNode : sectionNodes)
			{
				// One header row precedes each section's items, even when filtering leaves that
				// section with no items.
				if (use_headers)
					rows.add(new SubMenuRow(secNode.getAttributeWithName("Heading")));

				List<Node> subNodes = secNode.getChildrenWithName(NODE_ITEM);

				// Items are kept in feed order, so row order on screen matches the XML.
				for (Node n : subNodes) 
				{
					SubMenuEntry entry;
					// Only an unknown Type is skipped here; the remaining items and sections still
					// load.
					try
					{
						entry = new SubMenuEntry(n);
					}
					catch (IllegalArgumentException e)
					{
						DLog.v("Skipping entry with unknown type: " + n.getAttributeWithName("Type"));
						continue;
					}

					// A KEEPSAKE entry is kept unless it is marked HighMemory on a device that
					// memoryRichDevice rejects, and its CarrierExclusive flag is never checked.
					// Any other entry marked CarrierExclusive is kept only when the current
					// carrier equals Config.EXCLUSIVE_CARRIER, and everything else is kept. For
					// example, a KEEPSAKE with HighMemory true on a device that is not memory rich
					// is dropped, while one with HighMemory false is always shown.
					if (entry.type == SubMenuEntry.SubMenuEntryType.KEEPSAKE) 
						if (entry.high_memory) 
						{
							if (BaseConfig.memoryRichDevice()) 
								rows.add(new SubMenuRow(entry));
						} 
						else 
						{
							rows.add(new SubMenuRow(entry));
						}
					else if (entry.carrier_exclusive)
					{
						DLog.v("Carrier actual = " + CarrierData.getCarrier());
						if (CarrierData.getCarrier() == Config.EXCLUSIVE_CARRIER)
						{
							rows.add(new SubMenuRow(entry));
						}
					}
					else 
					{
						rows.add(new SubMenuRow(entry));
					}
				}
			}

			// Views may only be touched on the UI thread, so building them is posted there once
			// rows is complete.
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					populate();
				}
			});
		}
		else
		{
			DLog.v("Data NOT valid: response code: " + connection.code);
		}

		// Reached on both the success and the failure branch, so the spinner shown by loadConfig
		// is taken down either way.
		super.postHideSpinner();
	}

	private void populate()
	{
		// Views are appended to whatever listFrame already holds; nothing is cleared first.
		for (SubMenuRow row : rows)
		{
			// Header rows have no entry, so they must take this branch before getItemView reads
			// row.entry.
			if (row.row_type == SubMenuRow.RowType.HEADER)
			{
				View header = inflate.inflate(R.layout.table_header_row, null);
				listFrame.addView(getHeaderView (header, row));
			}
			else
			{
				View item = inflate.inflate(R.layout.table_item_row, null);
				listFrame.addView(getItemView (item, row));
			}
		}


		// Header rows also count as children, so a feed with only headers still makes the frame
		// visible.
		if (listFrame.getChildCount() > 0)
		{
			listFrame.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fills one item row: title and description text, then an icon from one of three sources, then
	 * the tag and listener that route taps to onClick.
	 */
	private View getItemView(View convertView, SubMenuRow row) 
	{
		format.formatTextView(convertView, R.id.table_item_title, row.entry.title);
		format.formatTextView(convertView, R.id.table_item_description, row.entry.description);

		ImageView iconView = (ImageView) convertView.findViewById(R.id.table_item_icon);

		// Empty Icon text hides the icon; otherwise the WebLoaded flag on the Icon element chooses
		// between a URL and a bundled resource name.
		if (row.entry.icon_uri.length() > 0)
		{
			if (row.entry.web_icon)
			{
				if (row.entry.icon_uri.endsWith("icon_metlife.png")) 
				{
					iconView.setColorFilter(null);
				}
				// A cached thumbnail is shown at once; on a miss ThumbnailCache fetches it and
				// ImageCacheSetter receives the result for this view, so the icon can appear after
				// the row is already on screen.
				if (ThumbnailCache.containsImageForUrl(row.entry.icon_uri))
					format.formatImageView(iconView, ThumbnailCache.cachedImageForUrl(row.entry.icon_uri), true);
				else
					ThumbnailCache.retreiveImage(null, row.entry.icon_uri, new ImageCacheSetter (iconView), row.entry);
			}
			else
			{
				// Looks up a bundled drawable by the name given in the feed; an unknown name
				// returns null and hides the icon instead of leaving an empty gap.
				Bitmap bitmap = ResourceCache.retrieveBitmapResource(this, row.entry.icon_uri);
				if (bitmap != null)
				{
					iconView.setImageBitmap(bitmap);
					iconView.setVisibility(View.VISIBLE);
				}
				else
					iconView.setVisibility(View.GONE);
			}
		}
		else
			iconView.setVisibility(View.GONE);

		// onClick reads this tag to find which row was tapped.
		convertView.setTag (row);
		convertView.setOnClickListener(this);

		return convertView;
	}		
	/**
	 * Header rows get only their text and no tag or click listener, so tapping them never reaches
	 * the row logic in onClick.
	 */
	private View getHeaderView (View convertView, SubMenuRow row)
	{
		format.formatTextView(convertView, R.id.table_header_row_text, row.heading);

		return convertView;
	}

	/**
	 * Returns the raw resource id of a bundled configuration only when Config.APP_ID has one
	 * particular value, and 0 for every other app, so callers must treat 0 as no resource.
	 */
	public static int getVenyooConfigResource (Context context)
	{
		if (Config.APP_ID.equals("NFL_NE"))
		{
			return ResourceCache.retrieveRawResourceId(context, "nep_configuration");
		}
		return 0;
	}

	/**
	 * Starts the intent and, if no activity can handle it, asks the user how to proceed instead of
	 * letting ActivityNotFoundException escape.
	 */
	private void launchApp (Intent intent, final Context context, final SubMenuEntry entry)
	{
		try
		{
			super.startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			// app_launch_app_name comes from the entry's AppLaunchAppName element and names the
			// app in both the popup title and the message.
			String msg = "This phone does not appear to have " + entry.app_launch_app_name + " installed. Would you like to download it now?";

			Popup.actionPopup(this, entry.app_launch_app_name + " Not Found", msg,
					new Runnable()
			{
				@Override
				public void run()
				{
					Intent websiteIntent = new Intent(context, WebActivity.class);
					websiteIntent.putExtra("Web activity extra title", entry.alt_name);
					websiteIntent.putExtra("Web activity extra url", entry.url);
					websiteIntent.putExtra("Web activity extra analytics major res", entry.resource_major);
					websiteIntent.putExtra("Web activity extra analytics minor res", entry.resource_minor);
					startActivity(websiteIntent);
				}					
			},
			"Play Store",
			new Runnable()
			{
				@Override
				public void run()
				{

				}
			},
			"Cancel");
		}
	}
	
	@Override 
	public void onClick (View v) 
	{
		// The superclass handler runs first for every click, including views that carry no row
		// tag.
		super.onClick(v);
		SubMenuRow row = (SubMenuRow)v.getTag();
		if (row != null)
		{
			// getIntent returns null for many entry types; such rows do nothing when tapped.
			Intent intent = row.entry.getIntent (this);
			if (intent != null)
			{
				// Only APP_DL_LAUNCH goes through launchApp, whose fallback intent may match no
				// installed app; every other type is started directly.
				switch (row.entry.type)
				{
					case APP_DL_LAUNCH:
						this.launchApp(intent, this, row.entry);
						break;
					default:
						super.startActivity(intent);
				}
				
			}
		}
	}

	/**
	 * Analytics names come from the launching intent, so a WEB_SUBMENU row passes its own
	 * AnalyticsMajorResource and AnalyticsMinorResource to the screen it opens.
	 */
	@Override 
	protected String getAnalyticsMajorString() {
		return analyticsMajorRes;
	}

	@Override 
	protected String getAnalyticsMinorString() {
		return analyticsMinorRes;
	}

	/**
	 * One visible line of the menu: either an ITEM wrapping a parsed entry or a HEADER holding
	 * only heading text; the field the other kind would use stays null.
	 */
	public static class SubMenuRow
	{
		public enum RowType {ITEM, HEADER, SESSIONM}

		public SubMenuEntry entry;
		public RowType row_type;
		public String heading;
		
		public SubMenuRow (SubMenuEntry entry)
		{
			this.entry = entry;
			row_type = RowType.ITEM;
		}

		public SubMenuRow (String header)
		{
			this.row_type = RowType.HEADER;
			this.heading = header;
		}
	}

	public static class SubMenuEntry
	{
		/**
		 * Entry types named by an Item's Type attribute; the constant name must match that text
		 * exactly.
		 */
		public enum SubMenuEntryType 
		{
			TWITTER,
			LIVE_VIDEO,
			SUBMENU,
			WEB_SUBMENU,
			CONTEST,
			CHEER,
			CHEER_CAL,
			JUMBOTRON,
			KEEPSAKE,
			DRAFT,
			LOCATOR,
			SOUNDBOARD,
			CHECKIN,
			NOTIFY,
			APP_DL_LAUNCH,
			WEBSITE,
			WIDE_WEBSITE,
			SOCIAL_SETTINGS,
			APPLICATION_SETTINGS,
			NOTIFICATION_SETTINGS,
			USER_ACCOUNT,
			OPANGA_SETTINGS,
			HELP,
			FEEDBACK,
			PRIVACY,
			QR,
			LEMON,
			ZOS_SETTINGS,
			FLASH_VIDEO,
			AURASMA,
			STATS,
			STANDINGS,
			FANTASY,
			SCORES,
			PHOTO_SUBMIT,
			WIFARER,
			TICKETS,
			BYPASS, 
			BROWSER,
			WALLPAPERS,
			LEAGUE_SCHEDULE,
			CAPTIONS,
			LIVE_MEDIA,
			INSTAGRAM,
			ASK_PLAYER,
			SESSIONM_PORTAL,
			YC_LOYALTY,
			EVENT_CAL,
			GALLERY,
			RADIO_PAGE,
			GOODSNITCH,
			MEDIA,
			STATISTICS,
			TEAM,
			LEAGUE,
			SCHEDULE,
			AUDIO_DL, 
			APPETIZE,
			STH_HUB,
			VENYOO,
			EXPERIENCE, 
			PARKING_FOOD, 
			GOOGLE_MAPS_LOCATOR,
			GENERIC_ASK;
					
			/**
			 * Builds the Intent that opens the screen for this type, filling extras from entry.
			 * Types whose case only breaks return null, and onClick then ignores the tap. Some
			 * types share a target: FEEDBACK and ASK_PLAYER both open FeedbackActivity, and
			 * STANDINGS and LEAGUE both open StandingsActivity.
			 */
			public Intent getIntent (Context context, SubMenuEntry entry)
			{
				Intent intent = null;

				switch (this)
				{
					case BYPASS:

						intent = new Intent (context, MainActivity.class);
						break;

					case KEEPSAKE:

						intent = new Intent(context, KeepsakeActivity.class);
						if (entry.alt_name.length() > 0) {
						}

						break;

					case EVENT_CAL:

						intent = new Intent (context, VenueCalendarActivity.class);

						break;


					case SOCIAL_SETTINGS:

						intent = new Intent(context, SocialSettingsActivity.class);
						break;

					case APPLICATION_SETTINGS:

						intent = new Intent(context, ApplicationSettingsActivity.class);
						break;

					case FEEDBACK:

						intent = new Intent(context, FeedbackActivity.class);
						break;

					case ASK_PLAYER:

						intent = new Intent(context, FeedbackActivity.class);
						break;

					case PRIVACY:

						intent = new Intent(context, PrivacyPolicyActivity.class);
						break;

					case QR:

						intent = new Intent(context, QrActivity.class);
						break;

					case STANDINGS:

						intent = new Intent(context, StandingsActivity.class);

						break;

					case INSTAGRAM:

						intent = new Intent(context, PhotoThumbsActivity.class);
						intent.putExtra("Photo thumbs activity extra gallery type", PhotoThumbsActivity.GalleryType.INSTAGRAM.name());
						intent.putExtra("Photo thumbs activity extra gallery id", entry.loading_id);
						intent.putExtra("Photo thumbs activity extra date", "");

						break;

					// Opens another instance of this activity, so a feed can nest submenus to any
					// depth, each level fetching the feed named by its entry's WebConfig element.
					case WEB_SUBMENU:

						intent = new Intent(context, LoadingSubMenuActivity.class);
						intent.putExtra(LoadingSubMenuActivity.EXTRA_TITLE, entry.alt_name);
						intent.putExtra(LoadingSubMenuActivity.EXTRA_CONFIG, entry.web_config_url);
						intent.putExtra(LoadingSubMenuActivity.EXTRA_ANALYTICS_MAJOR_RES, entry.resource_major);
						intent.putExtra(LoadingSubMenuActivity.EXTRA_ANALYTICS_MINOR_RES, entry.resource_minor);

						break;

					case WEBSITE:

						Intent websiteIntent = new Intent(context, WebActivity.class);
						websiteIntent.putExtra("Web activity extra title", entry.alt_name);
						websiteIntent.putExtra("Web activity extra url", entry.url);
						websiteIntent.putExtra("Web activity extra analytics major res", entry.resource_major);
						websiteIntent.putExtra("Web activity extra analytics minor res", entry.resource_minor);
						// The Params map is attached only when the Item listed at least one Param.
						if (!entry.map.isEmpty())
							websiteIntent.putExtra("Web activity extra map", entry.map);
						intent = websiteIntent;

						break;

					// Differs from WEBSITE by the two viewport flags and by never attaching the
					// Params map; extra keys must match the keys WebActivity reads exactly,
					// including case.
					case WIDE_WEBSITE:

						intent = new Intent (context, WebActivity.class);
						intent.putExtra ("Web activity extra title", entry.alt_name);
						intent.putExtra ("Web activity extra url", entry.url);
						intent.putExtra ("Web Activity extra overview mode", true);
						intent.putExtra("Web Activity extra wide viewport", true);
						intent.putExtra("Web activity extra analytics major res", entry.resource_major);
						intent.putExtra("Web activity extra analytics minor res", entry.resource_minor);

						break;

					// Hands the URL to any app that can view it instead of to a screen inside this
					// app.
					case BROWSER:

						intent = new Intent(  android.content.Intent.ACTION_VIEW, Uri.parse(entry.url)  );

						break;

					case FLASH_VIDEO:

						Intent rtmpIntent = new Intent(context, RtmpWebActivity.class);
						rtmpIntent.putExtra("Web activity extra title", entry.alt_name);
						rtmpIntent.putExtra("Web activity extra url", entry.url);
						rtmpIntent.putExtra("Web activity extra analytics major res", entry.resource_major);
						rtmpIntent.putExtra("Web activity extra analytics minor res", entry.resource_minor);

						intent = rtmpIntent;

						break;

					case APP_DL_LAUNCH:

						// The package name comes from AppLaunchPackageName;
						// getLaunchIntentForPackage returns null when no launchable activity for
						// it is installed.
						intent = context.getPackageManager().getLaunchIntentForPackage(entry.app_launch_package_name);
						// An unresolvable intent is returned instead so that launchApp can offer the download.
						if (intent == null)
							intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(entry.app_launch_package_name);

						break;

					case GALLERY:

						Intent photoIntent = new Intent(context, PhotoThumbsActivity.class);
						photoIntent.putExtra("Photo thumbs activity extra gallery type", PhotoThumbsActivity.GalleryType.MEDIA.name());
						photoIntent.putExtra("Photo thumbs activity extra gallery id", entry.loading_id);
						intent = photoIntent;

						break;
						
					case MEDIA:

						intent = new Intent(context, MediaActivity.class);

						break;

					case STATISTICS:

						intent = new Intent(context, TeamStatisticsActivity.class);

						break;

					case LEAGUE:

						intent = new Intent(context, StandingsActivity.class);

						break;
						
					case GOOGLE_MAPS_LOCATOR:

						Intent gmintent = new Intent(context, GoogleMapsLocator.class);
						gmintent.putExtra("Google Maps Locator activity extra title", entry.alt_name);
						intent = gmintent;

						break;

					case LOCATOR:

						intent = new Intent(context, WebLocatorActivity.class);

						break;

					case CHECKIN:

						intent = new Intent(context, CheckInActivity.class);

						break;

					case NOTIFY:
						Intent notify = new Intent(context, NotificationActivity.class);
						// The problem reporting config URL is attached only when the entry's
						// WebConfig text is non-empty.
						if (entry.web_config_url.length() > 0) 
							notify.putExtra("problem reporting config url", entry.web_config_url);
						intent = notify;

						break;

					case WIFARER:

						break;

					case OPANGA_SETTINGS:

						break;

					case ZOS_SETTINGS:

						break;

					case AURASMA:

						break;
						
					case LEAGUE_SCHEDULE:

						break;
						
					case CAPTIONS:

						break;
					
					case RADIO_PAGE:

						break;
					
					case LIVE_MEDIA:

						// Same screen as MEDIA, but with a path extra taken from a string
						// resource.
						intent = new Intent(context, MediaActivity.class);
						intent.putExtra("Media Activity extra path", context.getResources().getString(R.string.LOADING_PATH_MEDIA_LIVE));

						break;
					
					case GOODSNITCH:

						break;
						
					case SCHEDULE:

						break;
						
					case AUDIO_DL:

						break;
						
					case APPETIZE:

						break;
					
					case STH_HUB:

						break;
					
					case EXPERIENCE:
						break;
					case PARKING_FOOD:
						break;
					case GENERIC_ASK:
						break;
					case SESSIONM_PORTAL:
						break;
					// VENYOO has no statements of its own and falls through to CHEER, so both
					// return null.
					case VENYOO:
					case CHEER:
						break;
					case CHEER_CAL:
						break;
					case CONTEST:
						break;
					case DRAFT:
						break;
					case FANTASY:
						break;
					case HELP:
						break;
					case NOTIFICATION_SETTINGS:
						break;
					case JUMBOTRON:
						break;
					case LEMON:
						break;
					case LIVE_VIDEO:
						intent = new Intent(context, HighlightActivity.class);
						break;
					case PHOTO_SUBMIT:
						break;
					case SCORES:
						break;
					case SOUNDBOARD:
						break;
					case SUBMENU:
						break;
					case TICKETS:
						break;
					case TWITTER:
						break;
					case USER_ACCOUNT:
						break;
					case WALLPAPERS:
						break;
					case YC_LOYALTY:
						break;
					default:
						break;
				}

				return intent;
			}
		}

		/**
		 * Filled once from an Item element by the constructor; carrier_exclusive and high_memory
		 * drive the filtering in loadConfigSync.
		 */
		public boolean carrier_exclusive;
		public boolean high_memory;
		public SubMenuEntryType type;
		public String title;
		public String description;
		public boolean web_feature;
		public String url;
		public String resource_major;
		public String resource_minor;
		public String icon_uri;
		public boolean web_icon;
		public boolean custom_icon;
		public String raw_resource_uri;
		public String alt_name;
		public String web_config_url;
		public HashMap<String,String> map;

		public String app_launch_app_name;
		public String app_launch_package_name;
		public String app_launch_class_name;
		public String loading_id;

		/**
		 * Reads every field from one Item node; Type, HighMemory and Web are attributes of the
		 * Item, while CarrierExclusive, Title and the rest are child elements.
		 */
		public SubMenuEntry (Node n)
		{
			// Type must be an exact enum constant name; valueOf throws IllegalArgumentException
			// for any other text, and loadConfigSync skips such an entry.
			this.type = SubMenuEntryType.valueOf (n.getAttributeWithName("Type"));
			this.high_memory = n.getBooleanAttributeWithName("HighMemory");

			this.title = n.getTextForChild ("Title");
			this.description = n.getTextForChild("Description");
			this.web_feature = n.getBooleanAttributeWithName("Web");

			// AltTitle wins over AltName, and with neither the Title is used; for example an Item
			// titled Parking with no alternatives opens its screen titled Parking.
			if (n.hasChildWithName("AltTitle") == true) 
				this.alt_name = n.getTextForChild("AltTitle");
			else if (n.hasChildWithName("AltName") == true)
				this.alt_name = n.getTextForChild("AltName");
			else
				this.alt_name = this.title;

			this.url = n.getTextForChild("Url");
			this.resource_major = n.getTextForChild("AnalyticsMajorResource");
			this.resource_minor = n.getTextForChild("AnalyticsMinorResource");

			this.icon_uri = n.getTextForChild("Icon");

			// WebLoaded and Custom are attributes of the Icon child, not of the Item.
			this.web_icon = n.getChildWithName("Icon").getBooleanAttributeWithName("WebLoaded");
			this.custom_icon = n.getChildWithName("Icon").getBooleanAttributeWithName("Custom");

			this.raw_resource_uri = n.getTextForChild("Config");
			this.web_config_url = n.getTextForChild("WebConfig");

			this.map = new HashMap<String, String>();
			// Each Param's Key attribute becomes a map key and its Type attribute the value; for
			// example Key team with Type home stores team mapped to home, and a repeated Key keeps
			// the last one.
			List<Node> paramNodes = n.getChildWithName("Params").getChildrenWithName("Param");
			for (Node param_node : paramNodes)
				this.map.put(param_node.getAttributeWithName("Key"), param_node.getAttributeWithName("Type"));

			this.app_launch_app_name = n.getTextForChild("AppLaunchAppName");
			this.app_launch_package_name = n.getTextForChild("AppLaunchPackageName");
			this.app_launch_class_name = n.getTextForChild("AppLaunchClassName");
			this.loading_id = n.getTextForChild("Loading_Id");

			this.carrier_exclusive = n.getBooleanChildWithName("CarrierExclusive");
		}

		/**
		 * Delegates to the enum so the per-type mapping stays in one switch.
		 */
		public Intent getIntent (Context c) {
			return this.type.getIntent(c, this);
		}
	}
}
