/*
 * Turns a list of MediaRow entries into list views. getView dispatches on the row's Type to a
 * builder that inflates a layout only when no recycled view is supplied, then binds the title,
 * date, live icons and images into it. Images come from the shared ThumbnailCache: on a miss a
 * generic type icon is shown and a fetch is started with the handler and listener set through
 * setCacheListener, so that method should run before rows with uncached images are bound. The four
 * large types share formatLargeMediaView. isEnabled and the two view-type methods tell the base
 * adapter which rows are clickable and which recycled views fit which rows.
 */
package com.belravel.venues.mobile.media.list;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.venues.mobile.media.MediaIconFactory;
import com.belravel.venues.mobile.util.config.Config;
import com.belravel.venues.mobileapp.R;

import java.util.ArrayList;

public class MediaListAdapter extends ArrayListAdapter<MediaRow>
{
	/**
	 * Callback and handler passed to every ThumbnailCache fetch this adapter starts; both stay
	 * null until setCacheListener runs.
	 */
	private ImageCache.ImageCacheListener imageListener;
	private Handler handler;
	
	public MediaListAdapter(Context context, ArrayList<MediaRow> list) 
	{
		super(context, list);
	}
		
	public void setCacheListener(ImageCache.ImageCacheListener imageListener, Handler handler)
	{
		this.imageListener = imageListener;
		this.handler = handler;
	}
	
	/**
	 * Each of the nine Type constants has a case, so any row with a type gets a builder; a row
	 * whose type is null makes the enum switch throw a NullPointerException.
	 */
	@Override
	protected View getView(View convertView, MediaRow item, int position) 
	{
		View view = null;
		
		switch(item.type)
		{
			case HEADER:
				view = getHeaderView(convertView, item);
				break;
			case NEWS:
				view = getNewsView(convertView, item);
				break;
			case NEWS_LG:
				view = getLargeNewsView(convertView, item);
				break;
			case PHOTOS:
				view = getPhotosView(convertView, item);
				break;
			case PHOTOS_LG:
				view = getLargePhotosView(convertView, item);
				break;
			case AUDIO:
				view = getAudioView(convertView, item);
				break;
			case AUDIO_LG:
				view = getLargeAudioView(convertView, item);
				break;
			case VIDEO:
				view = getVideoView(convertView, item);
				break;	
			case VIDEO_LG:
				view = getLargeVideoView(convertView, item);
				break;
		}
		
		return view;
	}
	
	/**
	 * Header rows read only heading and never touch item, so item may be null for them.
	 */
	private View getHeaderView(View convertView, MediaRow item)
	{
		if(convertView == null) // (re)create the view
		{
			convertView = inflate.inflate(R.layout.header_in_page, null);
		}
		
		format.formatTextView(convertView, R.id.header_in_page_text, item.heading);
		return convertView;
	}
	
	
	/**
	 * The crop variant is picked only when inflating, and a recycled view keeps its first layout.
	 * This stays correct only because getItemViewType gives each crop value its own view type.
	 */
	private View getLargeNewsView(View convertView, MediaRow item)
	{ 
		if(convertView == null) // (re)create the view
		{
			convertView = inflate.inflate(item.top_crop_image ? R.layout.news_item_view_large_top_crop : R.layout.news_item_view_large, null);
		}
		
		return formatLargeMediaView(convertView, item);
	}
	

	private View getLargeVideoView(View convertView, MediaRow item)
	{ 
		if(convertView == null) // (re)create the view
		{
			convertView = inflate.inflate(item.top_crop_image ? R.layout.video_item_view_large_top_crop : R.layout.video_item_view_large, null);
		}
		
		return  formatLargeMediaView(convertView, item);
	}
	
	private View getLargePhotosView(View convertView, MediaRow item)
	{ 
		if(convertView == null) // (re)create the view
		{
			convertView = inflate.inflate(item.top_crop_image ? R.layout.photos_item_view_large_top_crop : R.layout.photos_item_view_large, null);
		}
		
		return formatLargeMediaView(convertView, item);
	}
	
	private View getLargeAudioView(View convertView, MediaRow item)
	{ 
		if(convertView == null) // (re)create the view
		{
			convertView = inflate.inflate(item.top_crop_image ? R.layout.audio_item_view_large_top_crop : R.layout.audio_item_view_large, null);
		}
		
		return formatLargeMediaView(convertView, item);
	}

	/**
	 * Shared binder for the four large layouts, which must all contain the same media_item_* ids.
	 * It uses featureImageUrl, whereas the small rows use thumbUrl.
	 */
	private View formatLargeMediaView(View view, MediaRow item)
	{
		// Views are recycled, so the tag is rewritten on every bind to name the item now shown.
		view.setTag(item.item.id);
		
		format.formatTextView(view, R.id.media_item_title, item.item.title);
		format.formatTextView(view, R.id.media_item_date, item.item.time_formatted);
		
		// check if thumbnail is cached or not and set appropriately
		if(ThumbnailCache.containsImageForUrl(item.item.featureImageUrl)) // cached		
		{					
			format.formatImageView(view, R.id.media_item_image, ThumbnailCache.cachedImageForUrl(item.item.featureImageUrl), true);
		}
		else // not cached
		{
			// The placeholder is set before the fetch so a recycled view does not keep showing the
			// previous row's picture while the image loads.
			format.formatImageView(view, R.id.media_item_image, MediaIconFactory.getGenericBitmap(context, item.item.type));
			ThumbnailCache.retreiveImage(handler, item.item.featureImageUrl, imageListener, item.item);	
		}
		
		
		// The two live icons are exclusive here: live_now shows only the active icon, a live event
		// that is not yet live shows only the plain icon, and a non-live item hides both. Both
		// icons are set on every bind so a recycled view loses stale ones.
		if (item.item.live_now)
			format.setViewVisibility(view, R.id.media_item_icon_live_active, View.VISIBLE);
		else
			format.setViewVisibility(view, R.id.media_item_icon_live_active, View.GONE);
		
		if (item.item.live_event && !item.item.live_now)
			format.setViewVisibility(view, R.id.media_item_icon_live, View.VISIBLE);
		else
			format.setViewVisibility(view, R.id.media_item_icon_live, View.GONE);


        // If the feature flag is off or the item is not exclusive, the badge is hidden. Otherwise
        // a cached badge is drawn and shown, while a miss starts a fetch with the ImageView itself
        // as the request object and leaves the badge's visibility untouched in that branch.
        ImageView exclusive_carrier_icon = (ImageView)view.findViewById(R.id.media_item_exclusive_carrier_badge);
        if (Config.EXCLUSIVE_CARRIER_ENABLED)
        {
            if (item.item.exclusive)
            {
                // check if carrier badge is cached or not and set appropriately
                if(ThumbnailCache.containsImageForUrl(Config.EXCLUSIVE_CARRIER_BADGE_URL)) // cached
                {
                    format.formatImageView(exclusive_carrier_icon, ThumbnailCache.cachedImageForUrl(Config.EXCLUSIVE_CARRIER_BADGE_URL));
                    format.setViewVisibility(exclusive_carrier_icon, R.id.media_item_exclusive_carrier_badge, View.VISIBLE);
                }
                else
                {
                    ThumbnailCache.retreiveImage(handler, Config.EXCLUSIVE_CARRIER_BADGE_URL, imageListener, exclusive_carrier_icon);
                }
            }
            else
                format.setViewVisibility(view, R.id.media_item_exclusive_carrier_badge, View.GONE);
        }
        else
        {
            format.setViewVisibility(view, R.id.media_item_exclusive_carrier_badge, View.GONE);
        }
		
		
		return view;
	}

	/**
	 * Small news rows show a description and use thumbUrl; unlike the other small rows they set no
	 * live icons or carrier badge.
	 */
	private View getNewsView(View convertView, MediaRow item)
	{
		if(convertView == null) // (re)create the view
		{
			convertView = inflate.inflate(R.layout.news_item_view, null);
		}
		
		convertView.setTag(item.item.id);
		
		format.formatTextView(convertView, R.id.media_item_title, item.item.title);
		format.formatTextView(convertView, R.id.media_item_description, item.item.description, true);
		format.formatTextView(convertView, R.id.media_item_date, item.item.date_formatted + " " + item.item.time_formatted);
		
		// title fills the height only when there is no description below it
		LinearLayout titleLayout = (LinearLayout)convertView.findViewById(R.id.media_item_title_layout);
		// Null and empty descriptions both count as absent. For example, a description of "" gives
		// the title MATCH_PARENT height, while "Tonight" gives WRAP_CONTENT.
		if (item.item.description != null && !"".equals(item.item.description))
			titleLayout.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
		else
			titleLayout.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.MATCH_PARENT));
		
		// check if thumbnail is cached or not and set appropriately
		if(ThumbnailCache.containsImageForUrl(item.item.thumbUrl)) // cached
		{
			format.formatImageView(convertView, R.id.media_item_image, ThumbnailCache.cachedImageForUrl(item.item.thumbUrl));
		}
		else // not cached
		{
			format.formatImageView(convertView, R.id.media_item_image, MediaIconFactory.getGenericBitmap(context, item.item.type));
			ThumbnailCache.retreiveImage(handler, item.item.thumbUrl, imageListener, item.item);
		}
		
		return convertView;
	}

	/**
	 * Video and audio rows follow one binding sequence: text, live icons, thumbnail, then carrier
	 * badge.
	 */
	private View getVideoView(View convertView, MediaRow item)
	{
		if(convertView == null) // (re)create the view
		{
			convertView = inflate.inflate(R.layout.video_item_view, null);
		}
		
		convertView.setTag(item.item.id);
		
		format.formatTextView(convertView, R.id.media_item_title, item.item.title);		
		format.formatTextView(convertView, R.id.media_item_date, item.item.date_formatted + " " + item.item.time_formatted);
		
		// INVISIBLE rather than GONE keeps the icon's space. Unlike the large layouts, both icons
		// show at once when live_event and live_now are both true.
		format.setViewVisibility(convertView.findViewById(R.id.media_item_icon_live), item.item.live_event ? View.VISIBLE : View.INVISIBLE);
		format.setViewVisibility(convertView.findViewById(R.id.media_item_icon_live_active), item.item.live_now ? View.VISIBLE : View.INVISIBLE);

		// check if thumbnail is cached or not and set appropriately		
		if(ThumbnailCache.containsImageForUrl(item.item.thumbUrl)) // cached		
		{
			format.formatImageView(convertView, R.id.media_item_image, ThumbnailCache.cachedImageForUrl(item.item.thumbUrl));
		}
		else // not cached
		{
			format.formatImageView(convertView, R.id.media_item_image, MediaIconFactory.getGenericBitmap(context, item.item.type));
			ThumbnailCache.retreiveImage(handler, item.item.thumbUrl, imageListener, item.item);
		}
		
		
		// Same badge rules as in formatLargeMediaView, applied to the small video layout.
		ImageView exclusive_carrier_icon = (ImageView)convertView.findViewById(R.id.media_item_exclusive_carrier_badge);
		if (Config.EXCLUSIVE_CARRIER_ENABLED)
		{
			if (item.item.exclusive)
			{
				// check if carrier badge is cached or not and set appropriately
				if(ThumbnailCache.containsImageForUrl(Config.EXCLUSIVE_CARRIER_BADGE_URL)) // cached
				{
					format.formatImageView(exclusive_carrier_icon, ThumbnailCache.cachedImageForUrl(Config.EXCLUSIVE_CARRIER_BADGE_URL));
					format.setViewVisibility(exclusive_carrier_icon, R.id.media_item_exclusive_carrier_badge, View.VISIBLE);
				}
				else
				{
					ThumbnailCache.retreiveImage(handler, Config.EXCLUSIVE_CARRIER_BADGE_URL, imageListener,	exclusive_carrier_icon);
				}
			}
			else
				format.setViewVisibility(convertView, R.id.media_item_exclusive_carrier_badge, View.GONE);
		}
		else
		{			
			format.setViewVisibility(convertView, R.id.media_item_exclusive_carrier_badge, View.GONE);		
		}
		
		return convertView;
	}

	/**
	 * Same steps as getVideoView, using the audio layout.
	 */
	private View getAudioView(View convertView, MediaRow item)
	{ 
		if(convertView == null) // (re)create the view
		{
			convertView = inflate.inflate(R.layout.audio_item_view, null);
		}
		
		convertView.setTag(item.item.id);
		
		format.formatTextView(convertView, R.id.media_item_title, item.item.title);		
		
		format.formatTextView(convertView, R.id.media_item_date, item.item.date_formatted + " " + item.item.time_formatted);

		format.setViewVisibility(convertView.findViewById(R.id.media_item_icon_live), item.item.live_event ? View.VISIBLE : View.INVISIBLE);
		format.setViewVisibility(convertView.findViewById(R.id.media_item_icon_live_active), item.item.live_now ? View.VISIBLE : View.INVISIBLE);

		// check if thumbnail is cached or not and set appropriately	
		if(ThumbnailCache.containsImageForUrl(item.item.thumbUrl)) // cached		
		{
			format.formatImageView(convertView, R.id.media_item_image, ThumbnailCache.cachedImageForUrl(item.item.thumbUrl));
		}
		else // not cached
		{
			format.formatImageView(convertView, R.id.media_item_image, MediaIconFactory.getGenericBitmap(context, item.item.type));
			ThumbnailCache.retreiveImage(handler, item.item.thumbUrl, imageListener, item.item);				
		}
		
		ImageView exclusive_carrier_icon = (ImageView)convertView.findViewById(R.id.media_item_exclusive_carrier_badge);
		if (Config.EXCLUSIVE_CARRIER_ENABLED)
		{
			if (item.item.exclusive)
			{
				// check if carrier badge is cached or not and set appropriately
				if(ThumbnailCache.containsImageForUrl(Config.EXCLUSIVE_CARRIER_BADGE_URL)) // cached
				{
					format.formatImageView(exclusive_carrier_icon, ThumbnailCache.cachedImageForUrl(Config.EXCLUSIVE_CARRIER_BADGE_URL));
					format.setViewVisibility(exclusive_carrier_icon, R.id.media_item_exclusive_carrier_badge, View.VISIBLE);
				}
				else
				{
					ThumbnailCache.retreiveImage(handler, Config.EXCLUSIVE_CARRIER_BADGE_URL, imageListener,	exclusive_carrier_icon);
				}
			}
			else
				format.setViewVisibility(convertView, R.id.media_item_exclusive_carrier_badge, View.GONE);
		}
		else
		{			
			format.setViewVisibility(convertView, R.id.media_item_exclusive_carrier_badge, View.GONE);		
		}
		
		return convertView;		
	}
	
	/**
	 * Photo rows bind only the title, date and thumbnail, with no live icons or badge.
	 */
	private View getPhotosView(View convertView, MediaRow item)
	{ 
		if(convertView == null) // (re)create the view
		{
			convertView = inflate.inflate(R.layout.photos_item_view, null);
		}
		
		convertView.setTag(item.item.id);
		
		format.formatTextView(convertView, R.id.media_item_title, item.item.title);		
		
		format.formatTextView(convertView, R.id.media_item_date, item.item.date_formatted + " " + item.item.time_formatted);

		// check if thumbnail is cached or not and set appropriately	
		if(ThumbnailCache.containsImageForUrl(item.item.thumbUrl)) // cached		
		{
			format.formatImageView(convertView, R.id.media_item_image, ThumbnailCache.cachedImageForUrl(item.item.thumbUrl));
		}
		else // not cached
		{
			format.formatImageView(convertView, R.id.media_item_image, MediaIconFactory.getGenericBitmap(context, item.item.type));
			ThumbnailCache.retreiveImage(handler, item.item.thumbUrl, imageListener, item.item);				
		}
		
		return convertView;		
	}
	
	/**
	 * Headers are never clickable. A media row is clickable unless it is a live event not yet
	 * running: live_event true with live_now false gives false, and live_event false gives true
	 * whatever live_now is. Non-header rows must carry a non-null item.
	 */
	@Override
	public boolean isEnabled(MediaRow item)
	{
		boolean enabled = false;
		switch(item.type)
		{
			case HEADER:
				break;
			case NEWS:
			case NEWS_LG:
			case PHOTOS:
			case PHOTOS_LG:
			case AUDIO:
			case AUDIO_LG:
			case VIDEO:
			case VIDEO_LG:
				enabled = item.item.live_event ? item.item.live_now : true;		
				break;		
		}
		
		return enabled;
	}

	
	@Override
	public int getViewTypeCount()
	{
		// Two view types per enum constant, one per top_crop_image value, so recycled views are
		// offered back only to rows of the same Type and crop. Adding a constant raises the count
		// automatically.
		return MediaRow.Type.values().length * 2;
	}
	
	/**
	 * For example, NEWS_LG has ordinal 2, so a top-cropped NEWS_LG row gets 2*2+1 = 5 and an
	 * uncropped one gets 4. With nine constants the values run from 0 to 17.
	 */
	@Override
	public int getItemViewType(MediaRow item)
	{
		// An ordinal is always below values().length, so this stays below twice that, which keeps
		// every view type inside the range declared by getViewTypeCount.
		return item.type.ordinal() * 2 + (item.top_crop_image ? 1 : 0);
	}
}
