package com.belravel.venues.mobile.media.news;

import android.content.Intent;
import android.os.Bundle;

import com.belravel.venues.mobile.media.blogs.BlogActivity;
import com.belravel.venues.mobileapp.R;

/**
 * Displays a single news story. A news story is a {@link BlogActivity} story: the same feed
 * (LOADING_PATH_NEWS + article id), layout and sharing, reported under the news analytics resource.
 */
public class NewsActivity extends BlogActivity {

	/**
	 * A String extra to be used when starting this activity to declare the ID of the article.
	 */
	public static final String EXTRA_ID = "news article extra article id";
	
	/** Set from the user's settings by Config; the other article screens copy it. */
	public static int ARTICLE_TEXT_SIZE = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// BlogActivity reads its own extras, so the news article id is handed on as a story id.
		Intent intent = getIntent();
		intent.putExtra(BlogActivity.EXTRA_ID, intent.getStringExtra(EXTRA_ID));
		intent.putExtra(BlogActivity.EXTRA_TYPE, BlogActivity.BlogType.STORY.toString());
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_news;
	}
}
