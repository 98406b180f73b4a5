/*
 * Renders venue home rows in a list, choosing between a large layout with an event image and a
 * compact layout without one. getView dispatches on each row's type, and the type index and type
 * count tell the list which views can be recycled for which layout. Images come from
 * ThumbnailCache: a cached thumbnail is shown at once, otherwise a generic placeholder is shown
 * and a fetch is started that reports to the listener passed in, on the handler passed in.
 */
package com.belravel.venues.mobile.home.venue;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.venues.mobile.media.MediaIconFactory;
import com.belravel.venues.mobile.media.data.MediaItem;
import com.belravel.venues.mobileapp.R;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class VenueHomeListAdapter extends ArrayListAdapter<VenueHomeRow>
{
    static class ViewHolder {
        public ImageView image;
        public TextView title;
        public TextView month;
        public TextView day;
        public String id;
     }

    private ConcurrentHashMap<Integer, ViewHolder> holderMap = new ConcurrentHashMap<Integer, ViewHolder>();
    private Handler handler;
    /**
     * Receives the thumbnail fetches started by getEventView; the row's event is passed along as
     * the callback data.
     */
    private ImageCache.ImageCacheListener listener;

    public VenueHomeListAdapter(Context _context, Handler _handler, ImageCache.ImageCacheListener _listener)
    {
        super(_context);
        this.handler = _handler;
        this.listener = _listener;
    }

    @Override
    protected View getView(View convertView, VenueHomeRow row, int position)
    {
        View view = null;
        // Any type not listed here falls back to the image layout.
        switch (row.type) {
        case EVENT: view = getEventView(convertView, row); break;
        case SIMPLE_EVENT: view = getSimpleEventView(convertView, row); break;
        default: view = getEventView(convertView, row);
        }
        return view;
    }

    private View getEventView(View convertView, VenueHomeRow row)
    {
        if (convertView == null) {
            convertView = inflate.inflate(R.layout.event_item_view_large, null);
        }
        // The tag is reset on every bind because a recycled view may still carry the id of the
        // event it showed before.
        convertView.setTag(row.event.id);
        
        View dateWidget = convertView.findViewById(R.id.date_widget);
        format.formatTextView(dateWidget, R.id.month, row.event.month_short.toUpperCase(Locale.US));
        format.formatTextView(dateWidget, R.id.day, row.event.day);

        format.formatTextView(convertView, R.id.event_item_title, row.event.title);
        format.formatTextView(convertView, R.id.event_item_date, row.event.dow_time);
        
        if (ThumbnailCache.containsImageForUrl(row.event.image_url)) {
            format.formatImageView(convertView, R.id.event_item_image, ThumbnailCache.cachedImageForUrl(row.event.image_url), true);
        }
        else {
            ImageView imageView = (ImageView)convertView.findViewById(R.id.event_item_image);
            // The placeholder replaces whatever image a recycled view still shows until the fetch
            // completes.
            imageView.setImageBitmap(MediaIconFactory.getGenericBitmap(context, MediaItem.Type.NEWS));
            ThumbnailCache.retreiveImage(handler, row.event.image_url, listener, row.event);
        }
        return convertView;
    }

    private View getSimpleEventView(View convertView, VenueHomeRow row)
    {
        if (convertView == null) {
            convertView = inflate.inflate(R.layout.event_item_view_no_image, null);
        }
        
        View dateWidget = convertView.findViewById(R.id.date_widget);
        format.formatTextView(dateWidget, R.id.month, row.event.month_short.toUpperCase(Locale.US));
        format.formatTextView(dateWidget, R.id.day, row.event.day);

        format.formatTextView(convertView, R.id.event_item_title, row.event.title);
        format.formatTextView(convertView, R.id.event_item_date, row.event.dow_time);
        convertView.setTag(row.event.id);
        return convertView;
    }

    @Override
    public int getItemViewType(VenueHomeRow item)
    {
        // The ordinal, 0 for EVENT and 1 for SIMPLE_EVENT, always stays below getViewTypeCount, as
        // view type indexes must.
        return item.type.ordinal();
    }

    @Override
    public int getViewTypeCount()
    {
        return VenueHomeRow.Type.values().length;
    }

	@Override
	public boolean isEnabled(VenueHomeRow item) {
		boolean enabled = true;
		switch (item.type) {
        case EVENT:
        case SIMPLE_EVENT: {
            enabled = true;
        } break;
        // Only the two event types are clickable; any other type is disabled.
        default: enabled= false;
        }
		return enabled;
	}
}
