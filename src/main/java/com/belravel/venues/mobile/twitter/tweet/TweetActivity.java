/*
 * Shows a single tweet passed in through the launching intent and lets the user reply to it or
 * retweet it. onCreate copies the tweet and optional hashtags from intent extras into fields
 * before handing off to the superclass. populateViews and populateTitlebar then read those fields
 * to fill the layout, the thumbnail and the title. Clicks on the two buttons reach onClick, which
 * opens TwitterPostActivity with a prefilled text prefix and the hashtags.
 */
package com.belravel.venues.mobile.twitter.tweet;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.venues.mobile.twitter.post.TwitterPostActivity;
import com.belravel.venues.mobileapp.R;

public class TweetActivity extends YinzMenuActivity implements View.OnClickListener
{
	/**
	 * Intent extra keys: EXTRA_TWEET must carry a Serializable TweetData and EXTRA_HASHTAGS a
	 * String. Both are read only in onCreate.
	 */
	public static final String EXTRA_TWEET = "Tweet activity extra tweet";
	public static final String EXTRA_HASHTAGS = "Tweet activity extra hashtags";
	
	// The tweet we should be showing
	private TweetData tweet;
	
	// The hashtags that we should include with the message
	private String hashtags;
	
	private Bitmap image;
	
	private View buttonReply;
	private View buttonRetweet;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		
		Intent intent = super.getIntent();

		// Extras are copied before super.onCreate so the fields are already set when later setup
		// reads them. Without EXTRA_TWEET, tweet stays null while populateViews and
		// populateTitlebar still dereference it, so callers must supply it.
		if (intent.hasExtra(EXTRA_TWEET)) {
			tweet = (TweetData)intent.getSerializableExtra(EXTRA_TWEET);
		}
		if (intent.hasExtra(EXTRA_HASHTAGS)) {
			hashtags = intent.getStringExtra(EXTRA_HASHTAGS);
		}
		
		// continue loading up after doing our initialization stuff
		super.onCreate(savedInstanceState);
        
    }
	
	@Override
	protected void populateViews() {
		setContentView(R.layout.tweet_activity);
		
		View v = findViewById(R.id.tweet_detail_view);
		format.formatTextView(v, R.id.twitter_item_date, tweet.time);
		format.formatTextView(v, R.id.twitter_item_name, "@"+tweet.user);
		format.formatTextView(v, R.id.twitter_item_text, tweet.content);
		
		ImageView thumb = (ImageView)v.findViewById(R.id.social_item_thumb);
		// The thumb view is passed as the listener's param and comes back as param, so the
		// callback does not capture it. A null bitmap leaves the view's current image.
		ThumbnailCache.retreiveImage(mainHandler, tweet.imageUrl, new ImageCache.ImageCacheListener() {

			@Override
			public void onImageRetreived(String url, Bitmap bmp, Object param) {
				ImageView view = (ImageView)param;
				if (bmp != null && view != null) {
					view.setImageBitmap(bmp);
				}
				
			}
			
		}, thumb);

		// Both buttons register this activity as their listener, and onClick tells them apart by
		// comparing against these stored references.
		buttonReply = v.findViewById(R.id.button_reply);
		TextView replyText = (TextView)buttonReply.findViewById(R.id.button_reply_text);
		replyText.setText("REPLY");
		buttonReply.setOnClickListener(this);
		
		buttonRetweet= v.findViewById(R.id.button_retweet);
		TextView retweetText = (TextView)buttonRetweet.findViewById(R.id.button_retweet_text);
		retweetText.setText("RETWEET");
		buttonRetweet.setOnClickListener(this);
	}
	
	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		// The username is set after the superclass call, so it is the last value given to the
		// centre title here.
		titlebar.setCenterTitleAndWidth(tweet.user, Titlebar.LABEL_WIDTH_ONE_BUTTON);
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_tweet;
	}

	@Override
	public void onClick(View v) {
		if (v.equals(buttonReply)) {
			Intent intent = new Intent(this, TwitterPostActivity.class);
			// The post screen receives the key strings literally. A reply starts with "@user", so
			// user "abc" gives "@abc". Null hashtags become an empty string, so the extra is
			// always present.
			intent.putExtra("Twitter post activity prefix", "@"+tweet.user);
			intent.putExtra("Twitter post activity extra append hashtag", true);
			intent.putExtra("Twitter post activity extra hashtags", hashtags != null ? hashtags : "");
			
			super.startActivity(intent);
		}
		// If the retweet button was pressed...
		else if (v.equals(buttonRetweet)) {
			Intent intent = new Intent(this, TwitterPostActivity.class);
			// A retweet quotes the whole tweet: user "abc" with content "hi" gives the prefix "RT
			// @abc hi".
			intent.putExtra("Twitter post activity prefix", "RT @"+tweet.user+" "+tweet.content);
			intent.putExtra("Twitter post activity extra append hashtag", true);
			intent.putExtra("Twitter post activity extra hashtags", hashtags != null ? hashtags : "");
			
			super.startActivity(intent);
		}
		// This runs for every click, including views other than the two buttons, so the superclass
		// still gets to handle them.
		super.onClick(v);
	}

}
