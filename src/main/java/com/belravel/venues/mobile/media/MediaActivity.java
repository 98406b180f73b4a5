/*
 * Shows a scrollable media feed whose rows can be filtered by type, and opens the matching viewer
 * screen when a row is tapped. onCreate reads the intent extras into a MediaConfig before calling
 * the base class, so the overridden hooks can rely on that config. getLoadingUrl builds the feed
 * address and loadWithNode parses the reply into MediaData. populateViews creates the list, the
 * adapter and an empty per-type row map; populate then fills that map and shows the selected type.
 * Row taps go to the static playMediaItem, which other screens can also call to choose an activity
 * from an item's subtype and type.
 */
package com.belravel.venues.mobile.media;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.util.CarrierData;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.media.audio.AudioActivity;
import com.belravel.venues.mobile.media.blogs.BlogActivity;
import com.belravel.venues.mobile.media.data.ButtonData;
import com.belravel.venues.mobile.media.data.ButtonItem;
import com.belravel.venues.mobile.media.data.MediaData;
import com.belravel.venues.mobile.media.data.MediaGroup;
import com.belravel.venues.mobile.media.data.MediaItem;
import com.belravel.venues.mobile.media.data.SerializableMediaItem;
import com.belravel.venues.mobile.media.list.MediaListAdapter;
import com.belravel.venues.mobile.media.list.MediaRow;
import com.belravel.venues.mobile.media.news.NewsActivity;
import com.belravel.venues.mobile.media.photos.PhotoThumbsActivity;
import com.belravel.venues.mobile.util.YCUrlResolver;
import com.belravel.venues.mobile.util.config.Config;
import com.belravel.venues.mobile.video.VideoPlayerActivity;
import com.belravel.venues.mobile.web.RtmpWebActivity;
import com.belravel.venues.mobile.web.WebActivity;
import com.belravel.venues.mobileapp.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the click listener for the filter buttons and the live/media toggle. It is also the
 * list's item listener and receives thumbnail callbacks from the image cache.
 */
public class MediaActivity extends LoadingActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ImageCache.ImageCacheListener
{
	/*
	 * Available parameters:
	 * 
	 * Path, one of (defaults to R.string.LOADING_PATH_MEDIA_LONG):
	 * 	EXTRA_MEDIA_PATH_RES_ID	|	name of a string resource
	 * 	EXTRA_MEDIA_PATH		|	"path"
	 * 
	 * Optional:
	 * 	EXTRA_PARAM_STRING		|	appended to the path, after a "?" if the path has none
	 * 	EXTRA_MEDIA_TYPE		|	MediaItem.Type name
	 * 	EXTRA_SPONSOR_IMAGE_URL	|	"sponsor image url"
	 * 	EXTRA_SCREEN_TITLE		|	"title"
	 * 	EXTRA_IS_LIVE			|	boolean
	 * 	EXTRA_INCLUDE_LIVE		|	boolean
	 * 
	 * */
	
	public static boolean OPANGA_ENABLED = false;
	public static boolean MP_VIDEO = false;
	public static final String EXTRA_MEDIA_PATH_RES_ID = "Media Activity extra path string res id";
	public static final String EXTRA_MEDIA_PATH = "Media Activity extra path";
	public static final String EXTRA_PARAM_STRING = "Media Activity param string";
	public static final String EXTRA_SPONSOR_IMAGE_URL = "Media Activity extra sponsor image url";	
	public static final String EXTRA_SCREEN_TITLE = "Media Activity screen title";
	public static final String EXTRA_MEDIA_TYPE = "Media Activity extra media type";
	public static final String EXTRA_IS_LIVE = "Media Activity extra is live";
	public static final String EXTRA_INCLUDE_LIVE = "Media Activity extra include live media seg button";
	
	/**
	 * Caps the number of item rows built in populate. Group header rows are not counted, so the
	 * list can hold more rows than this number.
	 */
	public static int MAX_MEDIA_ITEM_COUNT = 40;
	
	private enum SelectedType
	{
		ALL,
		NEWS,
		PHOTOS,
		VIDEO,
		AUDIO,
		BLOGS;
		
		/**
		 * Maps a one-letter button code to a filter: "L" gives ALL, "N" NEWS, "V" VIDEO, "G"
		 * PHOTOS and "B" BLOGS. Any other letter gives AUDIO, so an unknown code shows as an audio
		 * filter rather than failing.
		 */
		public static SelectedType fromString(String s)
		{
			return s.equals("L") ? 
					ALL : s.equals("N") ? 
							NEWS : s.equals("V") ? 
									VIDEO : s.equals("G") ? 
											PHOTOS : s.equals("B") ? 
													BLOGS : AUDIO;
		}
	}
	
	/**
	 * Stays null until loadWithNode runs; selectType checks it so that a filter tap before the
	 * feed arrives does nothing.
	 */
	private MediaData data;
	
	private MediaListAdapter listAdapter;
	private ListView list;
	/**
	 * Set by the scroll listener during touch scrolls and flings and cleared when the list is
	 * idle. onClick reads it to ignore filter taps that land mid-scroll.
	 */
	private boolean listIsScrolling;
	
	private SelectedType selectedType;
	
	private LinearLayout listFilterButtonFrame;
	private ArrayList<View> listFilterButtons;
	
	/**
	 * Holds one row list per filter. Rows are shared objects, so one MediaRow can sit in ALL and
	 * in its type's list at once.
	 */
	private Map<SelectedType, ArrayList<MediaRow>> rows;

	private String title;
	
	private ImageView sponsorLogo;
	private String sponsor_image_url;
	/**
	 * Keeps the downloaded sponsor bitmap, so a later populateViews can reuse it without asking
	 * the cache again.
	 */
	private Bitmap sponsor_logo_bmp;
	
	private MediaConfig config;
	
	private View buttonLive, buttonMedia;
	
	private String feed_url;
	
	private boolean hasExtraUrl = false;
	
	/**
	 * Holds the values read from the launching intent. setup fills it once and the loading,
	 * titlebar and refresh logic read it.
	 */
	public static class MediaConfig implements Serializable
	{
		private static final long serialVersionUID = 6383449112573248851L;
		public boolean enableCategory;
		public boolean enableRound;
		public boolean enableYear;
		public boolean hasExtraUrl;
		public String path;
		public String path_res_id;
		public String param_string;
		public MediaItem.Type type;
		public String sponsor_image_url = "";
		public String title = "";
		public boolean is_live;
		public boolean include_live_media;
	}
	
	public MediaActivity()
	{
		title = "";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// Built before super.onCreate, so config is already set when base-class code calls the
		// overridden hooks that read it.
		config = setup();
		
		selectedType = SelectedType.ALL;
		
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Reads each known extra into a fresh config. If both path extras are present, only the
	 * resource-id name is stored. A missing EXTRA_INCLUDE_LIVE defaults to false.
	 */
	private MediaConfig setup()
	{
		Intent intent = getIntent();
		
		MediaConfig config = new MediaConfig();
		
		if(intent.hasExtra(EXTRA_MEDIA_PATH_RES_ID))
			config.path_res_id = intent.getStringExtra(EXTRA_MEDIA_PATH_RES_ID);
		
		else if(intent.hasExtra(EXTRA_MEDIA_PATH))
			config.path = intent.getStringExtra(EXTRA_MEDIA_PATH);
		
		if(intent.hasExtra(EXTRA_PARAM_STRING))
			config.param_string = intent.getStringExtra(EXTRA_PARAM_STRING);
		
		if(intent.hasExtra(EXTRA_SPONSOR_IMAGE_URL))
			config.sponsor_image_url = sponsor_image_url = intent.getStringExtra(EXTRA_SPONSOR_IMAGE_URL);
		
		if(intent.hasExtra(EXTRA_SCREEN_TITLE))
			config.title = intent.getStringExtra(EXTRA_SCREEN_TITLE);
		
		DLog.v("Media Type found: " + intent.getStringExtra(EXTRA_MEDIA_TYPE));
		
		if(intent.hasExtra(EXTRA_MEDIA_TYPE))
			config.type = MediaItem.Type.valueOf(intent.getStringExtra(EXTRA_MEDIA_TYPE));
		
		if(intent.hasExtra(EXTRA_IS_LIVE))
			config.is_live = intent.getBooleanExtra(EXTRA_IS_LIVE, false);
		
		config.include_live_media =  intent.getBooleanExtra(EXTRA_INCLUDE_LIVE, false);
		
		return config;
		
	}

	@Override
	protected String getLoadingUrl()
	{		
		String path_string = getResources().getString(R.string.LOADING_PATH_MEDIA_LONG);
		
		if(config.path != null)
			path_string = config.path;
		
		else if(config.path_res_id != null)
			path_string = getResources().getString(ResourceCache.retrieveStringResourceId(MediaActivity.this, config.path_res_id));
		
		// Adds "?" only when the path has none. Example: path "feed" with param "a=1" gives
		// BASE_URL + "feed?a=1". Path "feed?x=2" with param "&a=1" gives "feed?x=2&a=1", so a
		// parameter string joined to a path that already has a query must bring its own separator.
		if(!path_string.contains("?") && config.param_string != null)
			path_string += "?";
		
		String s = config.param_string != null ? config.param_string : "";

		String url = Config.BASE_URL + path_string + s;
		
		DLog.v("Loading media url: " + url);
		
		return url;
	}

	@Override
	protected void loadWithNode(Node node) 
	{
		data = new MediaData(node);
	}

	@Override
	protected boolean usesRefreshButton() 
	{
		return true;
	}
	
	@Override
	protected void populateTitlebar() 
	{
		super.populateTitlebar();
		
		// With the live toggle enabled, a two-part control replaces the title. The left part is
		// the regular media feed and the right part is live. The selected part follows
		// config.is_live.
		if(config.include_live_media)
		{
			View v = inflate.inflate(R.layout.media_activity_titlebar_segmented, null);
			titlebar.setCenterView(v);
			
			buttonMedia = v.findViewById(R.id.media_titlebar_seg_l);
			buttonMedia.setOnClickListener(this);
			buttonMedia.setSelected(!config.is_live);
			
			buttonLive = v.findViewById(R.id.media_titlebar_seg_r);
			buttonLive.setOnClickListener(this);
			buttonLive.setSelected(config.is_live);
		}
		else
		{
			// Without the toggle, shows the configured title, or "MEDIA" when the title is empty.
			String s = config.title.length() > 0 ? config.title : "MEDIA";
			titlebar.setCenterTitleAndWidth(s, Titlebar.LABEL_WIDTH_ONE_BUTTON);
		}
	}

	@Override
	protected void populateViews() 
	{
		
		setContentView(R.layout.media_activity);
		
		sponsorLogo = (ImageView)findViewById(R.id.media_activity_sponsor_logo);
		// Starts hidden, so the logo appears only after the URL and market checks below pass.
		sponsorLogo.setVisibility(View.GONE);
		
		// Shows the logo when the URL is non-blank and either market gating is off or inMarket()
		// reports true.
		if(sponsor_image_url != null && !sponsor_image_url.equals("") && 
				(!BaseConfig.IN_MARKET_SPONSOR || (BaseConfig.IN_MARKET_SPONSOR && inMarket())))
		{
			sponsorLogo.setVisibility(View.VISIBLE);
			DLog.v("Sponsor image url = " + sponsor_image_url);
			// Looks first at the bitmap from an earlier pass, then at the shared image cache. Only
			// when both miss does it start a download.
			if(sponsor_logo_bmp == null)
				if(ImageCache.containsImageForUrl(sponsor_image_url))
				{
					sponsor_logo_bmp = ImageCache.cachedImageForUrl(sponsor_image_url);
					sponsorLogo.setImageBitmap(sponsor_logo_bmp);
					sponsorLogo.setVisibility(View.VISIBLE);
				}
				else
				{
					ImageCache.retreiveImage(mainHandler, sponsor_image_url, new ImageCache.ImageCacheListener() {
					
					@Override
					public void onImageRetreived(String url, Bitmap image, Object bin) {
						DLog.v("Retrieved sponsor logo");
						sponsor_logo_bmp = image;
						// The cache callback may run off the UI thread, so the view update is
						// posted with runOnUiThread.
						MediaActivity.this.runOnUiThread(new Runnable()
						{
							public void run()
							{
								sponsorLogo.setImageBitmap(sponsor_logo_bmp);
								sponsorLogo.setVisibility(View.VISIBLE);
							}
						});
					}
					
					}, null);
				}
		}
		else
		{
			DLog.v("Sponsor image url is blank");
		}

		listFilterButtonFrame = (LinearLayout)findViewById(R.id.media_filter_button_frame);
		listFilterButtons = new ArrayList<View>();
		
		// Starts the adapter with no rows; populate supplies the real rows through selectType. The
		// adapter reports loaded thumbnails to onImageRetreived on mainHandler.
		listAdapter = new MediaListAdapter(this, new ArrayList<MediaRow>());
		listAdapter.setCacheListener(this, mainHandler);
		
		list = (ListView)findViewById(R.id.media_list);
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);
		list.setOnScrollListener(new AbsListView.OnScrollListener()
		{

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
			{
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) 
			{
				switch(scrollState)
				{
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					listIsScrolling = true;
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					listIsScrolling = false;
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					listIsScrolling = true;
					break;
				}
			}				
		});
		
		// Gives every filter an empty list so that a lookup never returns null before populate
		// replaces them.
		rows = new HashMap<SelectedType, ArrayList<MediaRow>>();
		rows.put(SelectedType.ALL, new ArrayList<MediaRow>());
		rows.put(SelectedType.AUDIO, new ArrayList<MediaRow>());
		rows.put(SelectedType.BLOGS, new ArrayList<MediaRow>());
		rows.put(SelectedType.NEWS, new ArrayList<MediaRow>());
		rows.put(SelectedType.PHOTOS, new ArrayList<MediaRow>());
		rows.put(SelectedType.VIDEO, new ArrayList<MediaRow>());
		
	}

	@Override
	protected void populate() 
	{
		// Builds the filter buttons only while the frame is empty. A refresh keeps the buttons
		// from the first load even if the feed lists different ones.
		if(listFilterButtonFrame.getChildCount() == 0)
			inflateTabs(data.buttons);

		DLog.v("Data buttons size = " + data.buttons.size());
		// Two or fewer buttons leave little to filter, so the whole filter bar and its spacer are
		// hidden. They are shown again if a later load brings more buttons.
		if(data.buttons.size() <= 2)
		{
			findViewById(R.id.media_filter_bar_group).setVisibility(View.GONE);
			findViewById(R.id.media_spacer).setVisibility(View.GONE);
		}
		else
		{
			findViewById(R.id.media_filter_bar_group).setVisibility(View.VISIBLE);
			findViewById(R.id.media_spacer).setVisibility(View.VISIBLE);
		}
		
		final ArrayList<MediaRow> rowsAll = new ArrayList<MediaRow>();
		final ArrayList<MediaRow> rowsNews = new ArrayList<MediaRow>();
		final ArrayList<MediaRow> rowsAudio = new ArrayList<MediaRow>();
		final ArrayList<MediaRow> rowsPhotos = new ArrayList<MediaRow>();
		final ArrayList<MediaRow> rowsVideos = new ArrayList<MediaRow>();
		final ArrayList<MediaRow> rowsBlogs = new ArrayList<MediaRow>();
		
		int i = 0;
		
		// Walks each group and then its items. A group header row goes into ALL when the group has
		// any content type, and into each type list whose flag is set. Each item row goes into ALL
		// and into the list for its own type.
		for(MediaGroup group : data)
		{
			if(i >= MAX_MEDIA_ITEM_COUNT)
				break;
			
			MediaRow row;
			
			row = new MediaRow(group);
			
			// With the cap at 40, a header reached when i is 39 stops the walk. The loop ends
			// instead of starting a group that could hold at most one more item.
			if(row.type == MediaRow.Type.HEADER && i == MAX_MEDIA_ITEM_COUNT - 1)
				break;
			
			if(group.hasAudio | group.hasBlogs | group.hasNews | group.hasPhotos | group.hasVideo)
				rowsAll.add(row);
			
			if(group.hasAudio)
				rowsAudio.add(row);
			if(group.hasBlogs)
				rowsBlogs.add(row);
			if(group.hasNews)
				rowsNews.add(row);
			if(group.hasPhotos)
				rowsPhotos.add(row);
			if(group.hasVideo)
				rowsVideos.add(row);
						
			for(MediaItem item : group)
			{				
				if(i >= MAX_MEDIA_ITEM_COUNT)
					break;
				
				// The counter rises only for items, so the cap limits item rows, not headers.
				i++;
				
				row = new MediaRow(item, data.hasLargeImages, data.topCropImages);
				
				// For one specific app id, audio items are left out of the ALL list but still
				// appear under the AUDIO filter.
				if(Config.APP_ID.equals("NFL_NYG"))
				{
					if(item.type != MediaItem.Type.AUDIO)
						rowsAll.add(row);
				}
				else
					rowsAll.add(row);
				
				switch(item.type)
				{
				case AUDIO:
					rowsAudio.add(row);
					break;
				case BLOG:
					rowsBlogs.add(row);
					break;
				case NEWS:
					rowsNews.add(row);
					break;
				case PHOTOS:
					rowsPhotos.add(row);
					break;
				case VIDEO:
					rowsVideos.add(row);
					break;
				}
				
			}
				
		}	
		
		// Live mode adds a placeholder message only to ALL, so its other lists can stay empty.
		// Outside live mode, every empty list gets its own message row, so no filter ever shows a
		// blank list.
		if(config.is_live)
		{
			if(rowsAll.isEmpty())
				rowsAll.add(new MediaRow("No live events are scheduled."));			
		}
		else
		{
			if(rowsAll.isEmpty())
				rowsAll.add(new MediaRow("No media items are currently available."));
			if(rowsAudio.isEmpty())
				rowsAudio.add(new MediaRow("No audio items are currently available."));
			if(rowsBlogs.isEmpty())
				rowsBlogs.add(new MediaRow("No blogs are currently available."));
			if(rowsNews.isEmpty())
				rowsNews.add(new MediaRow("No news articles are currently available."));
			if(rowsPhotos.isEmpty())
				rowsPhotos.add(new MediaRow("No photo galleries are currently available."));
			if(rowsVideos.isEmpty())
				rowsVideos.add(new MediaRow("No videos are currently available."));
		}
		

		// Replaces every list at once and then reapplies the current filter, so a refresh keeps
		// the user on the same tab.
		rows.put(SelectedType.ALL, rowsAll);
		rows.put(SelectedType.AUDIO, rowsAudio);
		rows.put(SelectedType.BLOGS, rowsBlogs);
		rows.put(SelectedType.NEWS, rowsNews);
		rows.put(SelectedType.PHOTOS, rowsPhotos);
		rows.put(SelectedType.VIDEO, rowsVideos);
		
		selectType(selectedType);
	}

	private void inflateTabs(ButtonData buttons)
	{
		listFilterButtons.clear();
		listFilterButtonFrame.removeAllViews();
		
		for(int i = 0; i < buttons.size(); i++)
		{
			ButtonItem item = buttons.get(i);
			SelectedType sel_type = SelectedType.fromString(item.type);
			
			View frame;
			View v;
			LinearLayout.LayoutParams params;
			
			// add button
			frame = inflate.inflate(R.layout.filter_bar_button_secondary, null);
			// Zero width with weight 1.0 makes every button take an equal share of the bar.
			params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			frame.setLayoutParams(params);
			
			v = frame.findViewById(R.id.filter_button);
			// The tag carries the filter type that onClick and setButtonSelection read back from
			// the view.
			v.setTag(sel_type);
			v.setOnClickListener(this);
			
			ImageView iv = (ImageView) frame.findViewById(R.id.filter_button_icon);
			iv.setImageResource(getFilterIcon(sel_type));
			
			listFilterButtons.add(v);
			
			listFilterButtonFrame.addView(frame);
		}
		
		// hide if fewer than three buttons
		if(listFilterButtonFrame.getChildCount() < 3)
			listFilterButtonFrame.setVisibility(View.GONE);
	}
	
	private int getFilterIcon(SelectedType type)
	{
		// NEWS, and any type not listed below, falls back to the news icon.
		int i = R.drawable.icon_news;
		
		switch(type)
		{
		case ALL:
			i = R.drawable.icon_all;
			break;
		case BLOGS:
			i = R.drawable.icon_blogs;
			break;
		case AUDIO:
			i = R.drawable.icon_audio;
			break;
		case VIDEO:
			i = R.drawable.icon_video;
			break;
		case PHOTOS:
			i = R.drawable.icon_photo;
			break;
		default:
			break;
		}
		
		return i;
	}

	@Override
	public void onClick(View v) 
	{
		// Filter taps while the list scrolls are ignored. Otherwise the button's tag picks the
		// filter.
		if(listFilterButtons.contains(v) && !listIsScrolling)
			selectType((SelectedType) v.getTag());

		else if(v.equals(buttonLive))
		{
			buttonLive.setSelected(true);
			buttonMedia.setSelected(false);
			
			if(!config.is_live)
			{
				Intent live = new Intent(this, MediaActivity.class);
				live.putExtra(EXTRA_MEDIA_PATH, getResources().getString(R.string.LOADING_PATH_MEDIA_LIVE));
				live.putExtra(EXTRA_IS_LIVE, true); 
				live.putExtra(EXTRA_INCLUDE_LIVE, config.include_live_media);
				NavigationManager.replaceTopActivity(this, live);
			}
		}
		else if(v.equals(buttonMedia))
		{
			buttonMedia.setSelected(true);
			buttonLive.setSelected(false);
			
			// The replacement screen gets no path extra, so getLoadingUrl falls back to the
			// default long media path.
			if(config.is_live)
			{
				Intent media = new Intent(this, MediaActivity.class);
				media.putExtra(EXTRA_IS_LIVE, false);
				media.putExtra(EXTRA_INCLUDE_LIVE, config.include_live_media);
				NavigationManager.replaceTopActivity(this, media);
			}
		}
		
		// Always passes the click on, so base-class buttons such as refresh still work.
		super.onClick(v);
	}
	
	private void selectType(SelectedType type)
	{
		if(data != null)
		{
			// Stores the type only after data exists. A tap before loading leaves the current
			// filter unchanged.
			selectedType = type;
			
			setButtonSelection();
			
			// invalidateViews redraws the rows already on screen so they show the new items.
			listAdapter.setItems(rows.get(selectedType));
			list.invalidateViews();
		}
	}
	
	private void setButtonSelection()
	{
		// Enum constants are singletons, so == against the tag marks exactly the button for the
		// chosen filter.
		for(View v : listFilterButtons)
			v.setSelected(selectedType == v.getTag());
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) 
	{
		final MediaRow row = listAdapter.itemAtIndex(position);
		
		// Only the row types accepted by isMedia open anything; taps on headers or message rows do
		// nothing.
		if(isMedia(row.type))
		{
			// When carrier exclusivity is on, an item marked exclusive plays only on the
			// configured carrier. Other users see a popup titled with that carrier's full name and
			// the text from getCarrierMessage.
			if(Config.EXCLUSIVE_CARRIER_ENABLED)
			{
				if(row.item.exclusive)
				{
					if(CarrierData.getCarrier() == Config.EXCLUSIVE_CARRIER)
					{
						playMediaItem(this, row.item, getResourceId(row.item));
					}
					else
					{
						Popup.popup(this, CarrierData.WirelessCarrier.fullCarrierName(Config.EXCLUSIVE_CARRIER) + " Exclusive Content", getCarrierMessage(this));
					}
				}
				else
				{
					playMediaItem(this, row.item, getResourceId(row.item));
				}
			}
			else
			{
				playMediaItem(this, row.item, getResourceId(row.item));
			}
		}
	}
	
	/**
	 * Accepts the news, audio, video and photo row types and their _LG variants. Every other row
	 * type returns false.
	 */
	private boolean isMedia(MediaRow.Type type)
	{
		boolean isMedia = false;
		
		switch(type)
		{
		case NEWS:
		case NEWS_LG:
		case AUDIO:
		case AUDIO_LG:
		case VIDEO:
		case VIDEO_LG:
		case PHOTOS:
		case PHOTOS_LG:
			isMedia = true;
			break;
		}
		
		return isMedia;
	}
	
	/**
	 * For one carrier value, picks one of two string resources depending on the detected carrier.
	 * Every other carrier gets a generic message built from the carrier's full name.
	 */
	public static String getCarrierMessage(Context context)
	{
		String s;
		
		CarrierData.WirelessCarrier c = Config.EXCLUSIVE_CARRIER;
		
		switch(c)
		{
		case VZW:
			s = CarrierData.getCarrier() != CarrierData.WirelessCarrier.U && CarrierData.getCarrier() != CarrierData.WirelessCarrier.ATT ?
				context.getResources().getString(R.string.VZW_EXCLUSIVE_UNDETECTED_CARRIER)
				: context.getResources().getString(R.string.VZW_EXCLUSIVE_ANOTHER_CARRIER);
			break;
		default:
			s = "The content you have selected is only available for " + CarrierData.WirelessCarrier.fullCarrierName(Config.EXCLUSIVE_CARRIER) + " customers.  If you have received this message in error please email support@mediaapp.example with your phone model.";
			break;
		}
		
		return s;
	}
	
	/**
	 * Chooses a screen in a fixed order. First, an in-venue-only item opened outside the venue
	 * shows a popup. Next, a WEBSITE subtype opens the web screen and a YCURL subtype goes to the
	 * resolver. Anything else is sent by item type.
	 */
	public static void playMediaItem(final Context context, final MediaItem item, String major_id)
	{
		final Resources res = context.getResources();

		if(item.in_venue && !GeoFencedVenueActivity.userIsInVenue())
		{
			// The popup needs an Activity, so callers must pass an Activity as context whenever
			// this branch can run.
			Popup.popup((Activity) context, "Media Unavailable", "Media available on Gillette Stadium Wi-Fi network only");
		}
		else if(item.subtype == MediaItem.Subtype.WEBSITE)
		{
			Intent i = new Intent(context, WebActivity.class);		
			i.putExtra("Web activity extra title", item.title);
			i.putExtra("Web activity extra url", item.url);
			i.putExtra("Web activity extra analytics major res", context.getResources().getString(R.string.analytics_res_major_web_news));
			i.putExtra("Web activity extra analytics minor res", item.id);
			// Web items are shown zoomed out to fit a wide page layout.
			i.putExtra("Web Activity extra overview mode", true);
			i.putExtra("Web Activity extra wide viewport", true);
			context.startActivity(i);
		}
		else if(item.subtype == MediaItem.Subtype.YCURL)
		{
			YCUrl url = new YCUrl(item.url);

			YCUrlResolver.resolveUrl(url, context);
		}
		else
		{
			Intent intent;
			String url;
			
			switch(item.type)
			{
			case AUDIO:
				intent = new Intent(context, AudioActivity.class);
				intent.putExtra("Audio activity extra item", new SerializableMediaItem(item));
				intent.putExtra("Audio activity extra social share data", item.social);
				// An analytics id is passed on to the audio screen only when it equals the
				// ad-audio id; other values are dropped.
				if(major_id != null && major_id.equals(res.getString(R.string.analytics_res_major_ad_audio)))
					intent.putExtra("audio activity res major", major_id);
				context.startActivity(intent);
				break;
				
			case BLOG:
				intent = new Intent(context, BlogActivity.class);
				intent.putExtra("blog article extra type", BlogActivity.BlogType.STORY.toString());
				intent.putExtra("blog article extra article id", item.id);
				context.startActivity(intent);
				break;
				
			case NEWS:
				intent = new Intent(context, NewsActivity.class);
				intent.putExtra("news article extra article id", item.id);
				intent.putExtra("news article extra article id", item.id);
				context.startActivity(intent);
				break;

			case PHOTOS:
				intent = new Intent(context, PhotoThumbsActivity.class);
				intent.putExtra("Photo thumbs activity extra gallery type", PhotoThumbsActivity.GalleryType.MEDIA.name());
				intent.putExtra("Photo thumbs activity extra gallery id", item.id);
				intent.putExtra("Photo thumbs activity extra date", item.date);
				context.startActivity(intent);
				break;

			case VIDEO:
				url = item.url;
				
				if(item.subtype == MediaItem.Subtype.WEBSITE)
				{
					intent = new Intent(context, WebActivity.class);
					intent.putExtra("Web activity extra title", item.title);
					intent.putExtra("Web activity extra url", item.url);
					intent.putExtra("Web activity extra analytics major res", major_id);
					intent.putExtra("Web activity extra analytics minor res", item.id);
					context.startActivity(intent);
				}
				else if(item.subtype == MediaItem.Subtype.YCURL)
				{
					YCUrl url1 = new YCUrl(item.url);

					YCUrlResolver.resolveUrl(url1, context);
				}
				else if(item.video_type == MediaItem.VideoType.NATIVE)
				{
					if(item.url.startsWith("rtmp://"))
					{
						intent = new Intent(context, RtmpWebActivity.class);
						intent.putExtra("Web activity extra url", item.url);
						intent.putExtra("Web activity extra analytics major res", context.getResources().getString(R.string.analytics_res_major_video_live_play));
						intent.putExtra("Web activity extra analytics minor res", item.id);
						context.startActivity(intent);
					}
					else
					{				
						intent = new Intent(context, VideoPlayerActivity.class);
						intent.putExtra("Video player activity extra url", item.url);
						intent.putExtra("Video player activity extra analytics video title", item.title);
						intent.putExtra("Video player activity extra analytics major res", major_id);
						intent.putExtra("Video player activity extra analytics minor res", item.id);
						context.startActivity(intent);
					}
				}
				else if(item.video_type == MediaItem.VideoType.YOUTUBE)
				{
					// try the YouTube app first, fall back to the web player
					try
					{
						// Tries the YouTube app's URI scheme first. If no installed app handles
						// it, startActivity throws ActivityNotFoundException and the catch opens
						// the same video id in the web player instead.
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + item.video_id + "?fs=1&autoplay=1"));
			            context.startActivity(intent);
			        }
			        catch (ActivityNotFoundException ex)
			        {
			        	url = "http://www.youtube.com/v/" + item.video_id + "?modestbranding=1&autoplay=1&rel=0&iv_load_policy=3&version=3&fmt=34";
			        	intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			        	context.startActivity(intent);
			        }
					
				}
				break;
			}
		}
	}
	
	/**
	 * Gives an analytics id only for video: one value for live events and another for on-demand
	 * video. Every other type gets null, which playMediaItem handles by passing no id.
	 */
	private String getResourceId(MediaItem item)
	{
		String s = null;
		
		switch(item.type)
		{
		case VIDEO:
			s = item.live_event ? getResources().getString(R.string.analytics_res_major_live_media_video) : 
									getResources().getString(R.string.analytics_res_major_video_vod);
			break;
		default:
			break;
		}
		
		return s;
	}
	
	@Override
	public void onImageRetreived(String url, Bitmap image, Object u) 
	{
		if(u instanceof ImageView)
		{
			ImageView v = (ImageView) u;
			if(v != null)
			{
				v.setImageBitmap(image);
				v.setVisibility(View.VISIBLE);
			}
		}
		else if(u instanceof MediaItem)
		{
			MediaItem item = (MediaItem)u;
			
			DLog.v("On image retrieved in media activity");
			
			// Rows scrolled off screen are not found, so their image is skipped here. A null image
			// is also skipped, so the row keeps whatever image it already shows.
			View row = list.findViewWithTag(item.id);
			if(row != null)
			{
				if(image != null)
				{
					DLog.v("Setting and invalidating media thumb");
					format.formatImageView(row, R.id.media_item_image, image, true);
				}
			}
		}
	}
	
	@Override
	protected int getAnalyticsMajorResource() 
	{
		return R.string.analytics_res_major_media;
	}
	
}
