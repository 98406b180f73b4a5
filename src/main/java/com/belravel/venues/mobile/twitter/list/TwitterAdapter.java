/*
 * Binds TwitterRow items to list rows, showing each tweet's date, user and text plus a thumbnail
 * taken from ThumbnailCache when present or requested through it otherwise.
 */
package com.belravel.venues.mobile.twitter.list;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.venues.mobile.util.ImageCacheSetter;
import com.belravel.venues.mobileapp.R;

public class TwitterAdapter extends ArrayListAdapter<TwitterRow>
{
	private Handler handler;
	
	public TwitterAdapter(Context context, Handler handler) 
	{
		super(context);
		this.handler = handler;
	}

	@Override
	protected View getView(View v, TwitterRow object, int position) 
	{
		// A recycled row passed in by the list is reused, so each field below must be set on every
		// call to clear values from the row's earlier use.
		if (v == null)
		{
			v = inflate.inflate (R.layout.home_twitter_item_view, null);
		}
		
		format.formatTextView(v, R.id.twitter_item_date, object.tweet.time);
		format.formatTextView(v, R.id.twitter_item_name, object.tweet.user);
		format.formatTextView(v, R.id.twitter_item_text, object.tweet.content);

		if (ThumbnailCache.containsImageForUrl(object.tweet.imageUrl))
		{
			format.formatImageView(v, R.id.social_item_thumb, ThumbnailCache.cachedImageForUrl(object.tweet.imageUrl));
		}
		else
		{
			// On a cache miss the fetch is handed the handler, an ImageCacheSetter and the
			// thumbnail view as its target, and this call returns without waiting for the image.
			ThumbnailCache.retreiveImage(handler, object.tweet.imageUrl, new ImageCacheSetter(), v.findViewById(R.id.social_item_thumb));
		}
		
		// Tags the row with the tweet text, readable later through getTag on the view.
		v.setTag(object.tweet.content);
		return v;
	}
}
