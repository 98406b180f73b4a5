/*
 * Builds the views for the highlights list from HighlightRow items. getView switches on the row's
 * type and calls one builder for each kind of row. Each builder inflates its layout only when no
 * recycled view is passed in, then fills in text, icons and visibility through the inherited
 * format helper. The four large media rows share formatLargeMediaView, while the compact video row
 * fills similar fields itself. Thumbnails not yet in ThumbnailCache get a placeholder bitmap and
 * an asynchronous fetch that uses the listener and handler from setCacheListener. View type ids
 * combine the row type with its top-crop flag.
 */
package com.belravel.venues.mobile.live.highlights.list;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.venues.mobile.live.highlights.data.Highlight;
import com.belravel.venues.mobile.media.MediaIconFactory;
import com.belravel.venues.mobile.util.config.Config;
import com.belravel.venues.mobileapp.R;

public class HighlightAdapter extends ArrayListAdapter<HighlightRow> {

	private GeoFencedVenueActivity activity;

	private ImageCache.ImageCacheListener imageListener;
	private Handler handler;
	
	public HighlightAdapter(Context context) 
	{
		super(context);
	}

    /**
     * Supplies the listener and handler passed to every ThumbnailCache.retreiveImage call; rows
     * built before this runs pass null for both.
     */
    public void setCacheListener(ImageCache.ImageCacheListener listener, Handler handler)
    {
        this.imageListener = listener;
        this.handler = handler;
    }

	/**
	 * Every HighlightRow.Type value has a case here, so each row gets a view. A recycled
	 * convertView still holds the previous row's values, so each builder must reset every field it
	 * shows.
	 */
	@Override
	protected View getView(View convertView, HighlightRow item, int position) {

		switch (item.type)
		{
			case HEADER:
				convertView = getHeaderView(convertView, item);
				break;
			case HIGHLIGHT:
				convertView = getHighlightView(convertView, item);
				break;
			case NO_HIGHLIGHTS:
				convertView = getNoHighlightView(convertView, item);
				break;
			case CAMERAS:
				convertView = getCamerasView(convertView, item);
				break;
			case NEWS_LG:
				convertView = getLargeNewsView(convertView, item);
				break;
			case PHOTOS_LG:
				convertView = getLargePhotosView(convertView, item);
				break;
			case AUDIO_LG:
				convertView = getLargeAudioView(convertView, item);
				break;
			case VIDEO:
				convertView = getVideoView(convertView, item);
				break;
			case VIDEO_LG:
				convertView = getLargeVideoView(convertView, item);
				break;
			case NO_MEDIA:
				convertView = getNoMediaView(convertView, item);
				break;
		}

		return convertView;
	}

	private View getHeaderView(View convertView, HighlightRow item)
	{
		if (convertView == null)
		{
			convertView = inflate.inflate(R.layout.header_in_page, null);
		}
		// Header rows take their text from label, which the section, title and label constructors
		// of HighlightRow set.
		format.formatTextView(convertView, R.id.header_in_page_text, item.label);
		return convertView;
	}

	private View getCamerasView(View convertView, HighlightRow item)
	{
		if (convertView == null)
		{
			convertView = inflate.inflate(R.layout.live_cameras_item_view, null);
		}

		format.formatTextView(convertView, R.id.cameras_item_title, item.item_title);
		format.formatTextView(convertView, R.id.cameras_item_description, item.item_description);
        // The description is always bound, but it is hidden with GONE, which frees its space, when
        // showDescription is false.
        format.setViewVisibility(convertView, R.id.cameras_item_description, item.showDescription ? View.VISIBLE : View.GONE);

		return convertView;
	}

	private View getHighlightView(View convertView, HighlightRow item)
	{
		if (convertView == null)
		{
			convertView = inflate.inflate(R.layout.highlight_item_view, null);
		}

		format.formatTextView(convertView, R.id.highlight_item_line_3, item.highlight.description);
		format.formatTextView(convertView, R.id.highlight_item_line_2, item.highlight.title);
		format.formatTextView(convertView, R.id.highlight_item_line_1, item.highlight.time);
		format.formatImageView(convertView, R.id.highlight_icon, iconForType(item.highlight.type));
		return convertView;
	}

	private View getNoHighlightView(View convertView, HighlightRow item)
	{
		if (convertView == null)
		{
			convertView = inflate.inflate(R.layout.highlight_row_no_highlights, null);
		}
		// The layout is static and binds no data, so a recycled view is returned unchanged.
		return convertView;
	}

    public void setActivity(GeoFencedVenueActivity activity) {
        this.activity = activity;
    }
    
	private View getNoMediaView(View convertView, HighlightRow item) 
	{

		if (convertView == null) {
			convertView = inflate.inflate(R.layout.media_activity_list_item_no_media, null);
		}
		return convertView;
	}


	
	private View getLargeNewsView(View convertView, HighlightRow item) 
	{
		if (convertView == null)
		{
			// top_crop_image picks the layout at inflation; it is part of the view type, so a
			// recycled view is always of the same variant.
			if (item.top_crop_image)
				convertView = inflate.inflate(R.layout.news_item_view_large_top_crop, null);
			else
				convertView = inflate.inflate(R.layout.news_item_view_large, null);
		}

		return formatLargeMediaView(convertView, item);
	}

	/**
	 * Follows the same pattern as the large news row, using video layouts; all four large builders
	 * finish in formatLargeMediaView.
	 */
	private View getLargeVideoView(View convertView, HighlightRow item)
	{
		if (convertView == null)
		{
			if (item.top_crop_image)
				convertView = inflate.inflate(R.layout.video_item_view_large_top_crop, null);
			else
				convertView = inflate.inflate(R.layout.video_item_view_large, null);
		}

		return formatLargeMediaView(convertView, item);
	}

	private View getLargePhotosView(View convertView, HighlightRow item) 
	{
		if (convertView == null)
		{
			if (item.top_crop_image)
				convertView = inflate.inflate(R.layout.photos_item_view_large_top_crop, null);
			else
				convertView = inflate.inflate(R.layout.photos_item_view_large, null);
		}
		
		return formatLargeMediaView(convertView, item);
	}

	private View getLargeAudioView(View convertView, HighlightRow item)
    {
        if (convertView == null)
        {
            if (item.top_crop_image)
                convertView = inflate.inflate(R.layout.audio_item_view_large_top_crop, null);
            else
                convertView = inflate.inflate(R.layout.audio_item_view_large, null);
        }

        return formatLargeMediaView(convertView, item);
    }
    
	/**
	 * Serves the news, video, photo and audio large rows, whose layouts share these view ids; only
	 * time_formatted is shown here, not the date.
	 */
	private View formatLargeMediaView(View convertView, HighlightRow item)
	{
		
    	// Sets the tag again on every bind, so a recycled view carries the id of the item it shows
    	// now.
    	convertView.setTag(item.item.id);

		format.formatTextView(convertView, R.id.media_item_title, item.item.title);
        format.formatTextView(convertView, R.id.media_item_date, item.item.time_formatted);


        // A cached feature image is shown directly. Otherwise the generic bitmap for the media
        // type fills the slot while retreiveImage fetches the image, with the MediaItem passed
        // along with the request.
        if(ThumbnailCache.containsImageForUrl(item.item.featureImageUrl))
        {
            format.formatImageView(convertView, R.id.media_item_image, ThumbnailCache.cachedImageForUrl(item.item.featureImageUrl), true);
        }
        else
        {
            format.formatImageView(convertView,R.id.media_item_image, MediaIconFactory.getGenericBitmap(context, item.item.type));
            ThumbnailCache.retreiveImage(handler, item.item.featureImageUrl, imageListener,item.item);
        }

        // The two live icons exclude each other: live_now shows only the active icon, and
        // live_event without live_now shows only the plain one. For example, live_event true with
        // live_now true shows just the active icon.
        if (item.item.live_now) {
        	format.setViewVisibility(convertView, R.id.media_item_icon_live_active, View.VISIBLE);
        }
        else{
        	format.setViewVisibility(convertView, R.id.media_item_icon_live_active, View.GONE);
        }

		if (item.item.live_event && !item.item.live_now) {
			format.setViewVisibility(convertView, R.id.media_item_icon_live, View.VISIBLE);
		} else {
			format.setViewVisibility(convertView, R.id.media_item_icon_live, View.GONE);
		}

		// When the badge is not cached, this ImageView itself is passed to retreiveImage in place
		// of a MediaItem.
		ImageView badge_imageview = (ImageView) convertView.findViewById(R.id.media_item_exclusive_carrier_badge);
		// With the feature off, or for a non-exclusive item, the badge is set to GONE.
		if(Config.EXCLUSIVE_CARRIER_ENABLED)
		{
			if (item.item.exclusive) {
				if(ThumbnailCache.containsImageForUrl(Config.EXCLUSIVE_CARRIER_BADGE_URL)) {
					format.formatImageView(badge_imageview, ThumbnailCache.cachedImageForUrl(Config.EXCLUSIVE_CARRIER_BADGE_URL));
					format.setViewVisibility(badge_imageview, R.id.media_item_exclusive_carrier_badge, View.VISIBLE);
				} else {
					ThumbnailCache.retreiveImage(handler, Config.EXCLUSIVE_CARRIER_BADGE_URL, imageListener, badge_imageview);
				}
			} else {
				format.setViewVisibility(convertView, R.id.media_item_exclusive_carrier_badge, View.GONE);
			}
		}
		else
		{
			format.setViewVisibility(convertView, R.id.media_item_exclusive_carrier_badge, View.GONE);
		}

        return convertView;
		
	}

	private View getVideoView(View convertView, HighlightRow item)
	{

	    if(convertView==null)
	    	convertView = inflate.inflate(R.layout.video_item_view, null);
	    	
    	convertView.setTag(item.item.id);

		format.formatTextView(convertView, R.id.media_item_title, item.item.title);
		// The compact row shows the date and the time joined by one space, whereas the large rows
		// show only the time.
		format.formatTextView(convertView, R.id.media_item_date, item.item.date_formatted + ' ' + item.item.time_formatted);
		// These icons use INVISIBLE, so they keep their space. The plain live icon depends only on
		// live_event, so a row that is live now shows both icons.
		format.setViewVisibility(convertView.findViewById(R.id.media_item_icon_live), item.item.live_event?View.VISIBLE:View.INVISIBLE);
        format.setViewVisibility(convertView.findViewById(R.id.media_item_icon_live_active), item.item.live_now?View.VISIBLE:View.INVISIBLE);

        
		// The compact row reads thumbUrl, whereas the large rows read featureImageUrl.
		if(ThumbnailCache.containsImageForUrl(item.item.thumbUrl)) {
            format.formatImageView(convertView, R.id.media_item_image, ThumbnailCache.cachedImageForUrl(item.item.thumbUrl));
        } else {
        	format.formatImageView(convertView,R.id.media_item_image, MediaIconFactory.getGenericBitmap(context , item.item.type));
        	ThumbnailCache.retreiveImage(handler, item.item.thumbUrl, imageListener, item.item);
        }

		// Compact video rows never show the exclusive badge.
		format.setViewVisibility(convertView, R.id.media_item_exclusive_carrier_badge, View.GONE);

        return convertView;
	}

	/**
	 * Matches getItemViewType, whose values always fall in [0, 2 * values().length).
	 */
	@Override
	public int getViewTypeCount()
	{
		return HighlightRow.Type.values().length * 2;
	}

    @Override
    public int getItemViewType(HighlightRow item) {
        // Each row type gets two ids: its ordinal times two, plus one when top_crop_image is set.
        // A VIDEO_LG row (ordinal 8) gets 17 with top crop and 16 without, and NO_MEDIA with top
        // crop gets 19, the highest of the 20 counted.
        return item.type.ordinal() * 2 + (item.top_crop_image ? 1 : 0);
    }

	/**
	 * BBALL_DUNK has no case and falls to the default, so the type attribute "D" gives BBALL_DUNK
	 * and then icon_basketball_dunk. A null type throws NullPointerException at the switch.
	 */
	public static int iconForType(Highlight.Type type)
	{
		switch (type)
		{
			case BBALL_TWO_PT: return R.drawable.icon_basketball_bucket_2;
			case BBALL_THREE_PT: return R.drawable.icon_basketball_bucket_3;
			case HOCKEY_GOAL: return R.drawable.icon_hockey_goal;
			case HOCKEY_SAVE: return R.drawable.icon_hockey_save;
			case HOCKEY_HIT: return R.drawable.icon_hockey_hit;
			case HOCKEY_FIGHT: return R.drawable.icon_hockey_fight;
			case HOCKEY_SHOT: return R.drawable.icon_hockey_shot;
			case HOCKEY_PENALTY: return R.drawable.icon_hockey_penalty;
			default: return R.drawable.icon_basketball_dunk;
		}
	}

}
