/*
 * A tweet list built on ListLoadingActivity. getLoadingPath names the feed, loadWithNode turns the
 * parsed node into TwitterData, and populate wraps each Tweet in a TwitterRow for the adapter.
 * Because populate reads data, it depends on loadWithNode having run first. The compose button and
 * row taps open other activities and pass the feed's hashtags along, using an empty string while
 * no data is loaded.
 */
package com.belravel.venues.mobile.twitter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belravel.common.android.loading.ListLoadingActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.twitter.data.Tweet;
import com.belravel.venues.mobile.twitter.data.TwitterData;
import com.belravel.venues.mobile.twitter.list.TwitterAdapter;
import com.belravel.venues.mobile.twitter.list.TwitterRow;
import com.belravel.venues.mobile.twitter.post.TwitterPostActivity;
import com.belravel.venues.mobile.twitter.tweet.TweetActivity;
import com.belravel.venues.mobile.twitter.tweet.TweetData;
import com.belravel.venues.mobileapp.R;

import java.util.ArrayList;

public class TwitterActivity extends ListLoadingActivity<TwitterRow> implements View.OnClickListener
{

	private TwitterData data;
	private View tweetButton;

	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_TWITTER;
	}

	protected void loadWithNode(Node n)
	{
		this.data = new TwitterData(n);
	};

	protected void populate()
	{
		//create the list and set it
		ArrayList<TwitterRow> rows = new ArrayList<TwitterRow>();
		
		// TwitterData is iterated directly as a collection of Tweet objects, giving one row per
		// tweet in feed order.
		for(Tweet t : this.data)
			rows.add(new TwitterRow(t));
		
		this.listAdapter.setItems(rows);
		
		// invalidateViews makes the list redraw its visible rows with the new items.
		list.invalidateViews();
		
	};
	
	protected void populateTitlebar()
	{
		super.populateTitlebar();
		titlebar.setCenterTitleAndWidth("Twitter", Titlebar.LABEL_WIDTH_ONE_BUTTON);
		// The returned view is kept so onClick can recognise the compose button by identity.
		this.tweetButton = titlebar.setRightIconButton(R.drawable.icon_compose, this);
	}

	protected boolean usesRefreshButton()
	{
		return true;
	}

	
	protected ArrayListAdapter<TwitterRow> getAdapter()
	{
		return new TwitterAdapter(this, this.mainHandler);
	};
		

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		TwitterRow row = listAdapter.itemAtIndex(position);
		// The row position indexes straight into the adapter's items, which populate built in the
		// same order as the feed.
		TwitterActivity.openTweet(this, row.tweet, this.data == null ? "" : this.data.hashtags);
	}
	
	
	@Override
	public void onClick(View v)
	{
		if(v.equals(this.tweetButton))
		{
			Intent intent = new Intent(this, TwitterPostActivity.class);
			intent.putExtra("Twitter post activity extra append hashtag", true);
			intent.putExtra("Twitter post activity extra hashtags", this.data == null ? "" : this.data.hashtags);
			super.startActivity(intent);	
		};
		// Every click, including the compose button, is also passed to the parent so its own
		// titlebar handling still runs.
		super.onClick(v);
	}
	

	/*
	 * Opens the detail screen for a single tweet
	 */
	public static void openTweet(Context c, Tweet tweet, String tags)
	{	
        	Intent intent = new Intent(c, TweetActivity.class);
		intent.putExtra("Tweet activity extra tweet", new TweetData(tweet));		
		intent.putExtra("Tweet activity extra hashtags", tags == null ? "" : tags);		
		c.startActivity(intent);	
	}
	

	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_twitter;
	}

}
