/*
 * Shows one article, either a news story or a game blog post, through the loading flow of its base
 * activity, and lets the user share it. The article id and type come from the launching intent or,
 * after recreation, from saved state. The type picks the loading path, the analytics major
 * resource and which title bar button is shown. Loading ends in loadWithNode, which wraps the
 * parsed node as NewsData; loadRequired turns false once that data exists, so restored data skips
 * a reload. populate then fills the text views and asks ImageCache for the picture, which comes
 * back through onImageRetreived.
 */
package com.belravel.venues.mobile.media.blogs;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.belravel.common.android.activity.landscape.LandscapeEligibleLoadingActivity;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.social.twitter.Shareable;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.media.news.NewsData;
import com.belravel.venues.mobile.social.facebook.FacebookManager;
import com.belravel.venues.mobile.twitter.post.TwitterPostActivity;
import com.belravel.venues.mobile.util.config.Config;
import com.belravel.venues.mobileapp.R;

import java.util.ArrayList;

/**
 * Displays a single news story or game blog article.
 */
public class BlogActivity extends LandscapeEligibleLoadingActivity implements ImageCache.ImageCacheListener, View.OnClickListener, Shareable {

	/**
	 * Bundle keys that carry the loaded article, its id and its type across recreation; onCreate
	 * reads what onSaveInstanceState writes.
	 */
	public static final String SAVE_INSTANCE_BLOG_DATA = "Blog Activity blog article data";
	public static final String SAVE_INSTANCE_BLOG_ID = "Blog Activity blog article id";
	public static final String SAVE_INSTANCE_BLOG_TYPE = "Blog Activity blog type";
	
	/**
	 * A String extra to be used when starting this activity to declare the ID if the article.
	 */
	public static final String EXTRA_ID = "blog article extra article id";
	/**
	 * String extra naming the blog type: "GAME" gives a game blog, and any other value gives a
	 * story (see BlogType.fromString).
	 */
	public static final String EXTRA_TYPE = "blog article extra type";
	
	public static final String CONFIG_CHANGE_BLOG_IMAGE = "Blog Activity blog image bitmap";
	
	/** Holds the featured image that is currently being viewed. */
	private Bitmap newsImage;
	
	/**
	 * Null until loadWithNode runs or saved state restores it; loadRequired uses that null to
	 * decide whether to load.
	 */
	private NewsData data;
	private String articleId;
	private BlogType type;
	
	/** An ordered list of integer resources whose index corresponds to the given {@code article_id}*/
	public static ArrayList<Integer> canned_articles;
	
	public static final int DEFAULT_ARTICLE_TEXT_SIZE = 14;
	/**
	 * Text size in dip for the author, content and date views; the headline uses this value plus
	 * two.
	 */
	public static int ARTICLE_TEXT_SIZE = -1;
	
	/**
	 * Set only when the type is STORY, so it stays null for game posts.
	 */
	private View shareButton;

	/**
	 * Override to handle {@link #articleId}.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Intent values are read first and then replaced by saved values when the activity is
		// recreated, so saved state wins.
		this.articleId = getIntent().getStringExtra(EXTRA_ID);
		this.type = BlogType.fromString(getIntent().getStringExtra(EXTRA_TYPE));
		
		if (savedInstanceState != null) {
			this.data = (NewsData) savedInstanceState.getSerializable(SAVE_INSTANCE_BLOG_DATA);
			this.articleId = savedInstanceState.getString(SAVE_INSTANCE_BLOG_ID);
			this.type = BlogType.fromString(savedInstanceState.getString(SAVE_INSTANCE_BLOG_TYPE));
		}
		// Called after the fields are set, so any of this class's loading hooks that the base
		// onCreate invokes already see the id and type.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		DLog.v("Calling Saving intances state for NewsActivity");
		// The article is saved only once loaded; if it is absent, loadRequired starts a fresh load
		// after recreation.
		if (data != null)
			outState.putSerializable(SAVE_INSTANCE_BLOG_DATA, this.data);
		
		outState.putString(SAVE_INSTANCE_BLOG_ID, articleId);
		// Enum toString gives the constant name, which BlogType.fromString maps back, so the type
		// survives the round trip.
		outState.putString(SAVE_INSTANCE_BLOG_TYPE, type.toString());
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		
		// Stories get a share button in place of the refresh button; game posts hide any share
		// button and show refresh.
		if (type == BlogType.STORY) {
			shareButton = this.titlebar.setLeftIconButton(R.drawable.icon_share_android, this, BaseConfig.RESOURCE_VERSION);
			this.refreshButton.setVisibility(View.GONE);
		}
		else if (type == BlogType.GAME) {
			if (shareButton != null)
				shareButton.setVisibility(View.GONE);
			this.refreshButton.setVisibility(View.VISIBLE);
		}
	}

	/* ### Loading Override Methods ### */

	@Override
	protected boolean usesRefreshButton() {
		return true;
	}

	@Override
	public boolean shouldAutoupdate() {
		return true;
	}

	@Override
	protected boolean hideTitlebarInLandscape() {
		return true;
	}
	
	@Override
	protected int getLoadingPath() {
		// The news path is the default; only GAME switches to the blog path.
		int path = R.string.LOADING_PATH_NEWS;
		
		switch (this.type) {
		case GAME:
			path = R.string.LOADING_PATH_BLOG;
			break;
		case STORY:
		default: 
			break;
		}
		
		return path;
	}

	@Override
	protected String getLoadingId() {
		return this.articleId;
	}

	@Override
	protected int getCannedLoadingId() {
		int index;
		try {
			// Article ids start at one while the canned list starts at zero, so id "3" reads entry
			// 2; a non-numeric id falls back to entry 0.
			index = Integer.parseInt(this.articleId) - 1;
		} catch (NumberFormatException e) {
			DLog.v("Caught NFE parsing article id");
			index = 0;
		}
		return canned_articles.get(index);
	}
	
	@Override
	protected void loadWithNode(Node data) {
		this.data = new NewsData(data);
	}

	@Override
	protected boolean loadRequired() {
		DLog.v(this.data == null ? "Data is null" : "Data NOT null: articleId: "
				+ this.articleId);
		// True only while no article is held, so restored or already loaded data is shown without
		// loading again.
		return this.data == null;
	}

	/* ### Displaying Methods ### */

	/**
	 * Displays the article view.
	 */
	@Override
	protected void populateViews() {
		setContentView(R.layout.news_activity);
	}

	/**
	 * Displays the given data.
	 */
	@Override
	protected void populate() {
		// Sizes are in dip; with ARTICLE_TEXT_SIZE at 14, the body views use 14 and the headline
		// below uses 16.
		format.formatTextView(this, R.id.news_author, this.data.author).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
		format.formatTextView(this, R.id.news_content, this.data.story).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
		format.formatTextView(this, R.id.news_date, this.data.date).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
		format.formatTextView(this, R.id.news_title, this.data.headline).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE + 2);

		format.formatImageView(this, R.id.news_image, newsImage, true);

		
		// The title bar can be absent, so the date is shown there only when it exists.
		if (this.titlebar != null)
			this.titlebar.setCenterTitle(this.data.date);
		
		// The image is fetched only when none is held yet; the result arrives through
		// onImageRetreived, with mainHandler passed along.
		if (newsImage == null)
			ImageCache.retreiveImage(this.mainHandler, this.data.imageUrl, this, null);
	}

	/**
	 * Populates the article image once a download (or cache retrieval) has completed.
	 */
	@Override
	public void onImageRetreived(String url, Bitmap image, Object tag) {
		// Keeps the bitmap so a later populate call reuses it instead of fetching again.
		newsImage = image;
		format.formatImageView(this, R.id.news_image, newsImage, true);
	}

	@Override
	public void onClick(View v) {
		// The share popup opens only once data has loaded, since every share method reads the
		// article's social fields.
		if (v.equals(shareButton)) {
			if (this.data != null) {
				Popup.sharePopup(this, this);
			}
		}
		
		// Passed on in every case so the base class still handles its own buttons.
		super.onClick(v);
	}
	
	/***** SOCIAL *****/

	@Override
	public void shareOnTwitter() {
		Intent i = new Intent(this, TwitterPostActivity.class);
		// The tweet prefix comes from the article's social data, and the analytics major and minor
		// strings go along as extras.
		i.putExtra("Twitter post activity prefix", this.data.social.twitter);
		i.putExtra("Twitter post activity extra append hashtag", false);
		i.putExtra("Twitter post activity extra share major", getAnalyticsMajorString());
		i.putExtra("Twitter post activity extra share minor", getAnalyticsMinorString());
		super.startActivity(i);
	}
	
	/**
	 * Shares the article, and optional accompanying photo, to Facebook.
	 */
	@Override
	public void shareOnFacebook() {
		// The share goes ahead only when checkAuthorization returns true; in canned mode a thanks
		// popup is shown and no dialog opens.
		if (FacebookManager.checkAuthorization(this)){
			if (Config.CANNED)
				Popup.popup(this, "Posted to Facebook", "Thanks for sharing on Facebook!");
			else {
				// The analytics event is recorded before the feed dialog opens, so it counts
				// attempts whether or not the post completes.
				String eventMinor = getResources().getString(R.string.analytics_event_minor_facebook_submit);
				AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), eventMinor, getAnalyticsTeamId());
				
				Resources res = getResources();
				String imageUrl = this.data.imageUrl;
				// if there is no image set for this article, fall back to default image
				if (imageUrl == null || imageUrl.length() == 0)
					imageUrl = res.getString(R.string.facebook_url_default_image);

				Bundle params = new Bundle();
				params.putString("link", this.data.social.url);
				params.putString("name", this.data.headline);
				params.putString("description", this.data.social.facebook);
				params.putString("picture", imageUrl);
				
				Facebook facebook = FacebookManager.getFacebook();
				// Opens the feed dialog with link, headline, description and picture; the listener
				// ignores every outcome, so no result reaches this screen.
				facebook.dialog(this, "feed", params, new Facebook.DialogListener() {

					@Override
					public void onFacebookError(FacebookError e) {
					}

					@Override
					public void onError(DialogError e) {
					}

					@Override
					public void onComplete(Bundle values) {
					}

					@Override
					public void onCancel() {

					}

				});
			}

		}

	}
	
	@Override
	public void shareInEmail() {
		
		// store in team analytics
		String eventMinor = getResources().getString(R.string.analytics_event_minor_email_share);
		// The share is recorded before the chooser appears, so cancelled emails are counted too.
		AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), eventMinor,
				getAnalyticsTeamId());

		// Sends the article's social text under a fixed subject through a chooser, so the user
		// picks the mail app.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("plain/text");
		intent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.photo_email_share_subject));
		intent.putExtra(android.content.Intent.EXTRA_TEXT, this.data.social.text);
		startActivity(Intent.createChooser(intent, "Send email via"));
	}

	@Override
	public void shareInTextMessage() {
		// store in team analytics
		String eventMinor = getResources().getString(R.string.analytics_event_minor_sms_share);
		AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), eventMinor, getAnalyticsTeamId());

		// Opens messaging prefilled with the social text and an empty recipient.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.putExtra("address", "");
		intent.putExtra("sms_body", this.data.social.text);
		intent.setType("vnd.android-dir/mms-sms");
		startActivity(intent);
	}

	/* ### Analytics methods ### */

	@Override
	protected int getAnalyticsMajorResource() {
		// Game posts report under the game blog resource; stories and any other type use the blog
		// resource.
		int resource = R.string.analytics_res_major_blog;
		
		switch (this.type) {
		case GAME:
			resource = R.string.analytics_res_major_game_blog;
			break;
		case STORY:
		default:
			break;
		}
		
		return resource;
	}

	@Override
	protected String getAnalyticsMinorString() {
		// The article id serves as the analytics minor string, so events are keyed per article.
		return this.articleId;
	}
	
	public static enum BlogType {
		GAME,
		STORY;
		
		public static BlogType fromString(String str) {
			// Only the exact string "GAME" gives GAME; every other string, including lowercase
			// "game", gives STORY.
			return str.equals("GAME") ? GAME : STORY;
		}
	};
}
