/*
 * Shows a game recap article with its three stars and lets the user share it. loadWithNode parses
 * the feed node into dataRecap, and populate fills the story, author and star views from it or
 * shows the overlay with a not-available message. Unlike the preview screen, the fetched image is
 * kept in a field of this activity rather than on the data object. The share button sits on the
 * right of the title bar, and the share popup's choices come back through the Shareable methods,
 * which read dataRecap.social and, except for Twitter, log an analytics event under the game id.
 */
package com.belravel.venues.mobile.gamestats.recap;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.social.twitter.Shareable;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.ThemeManager;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.gamestats.GameStatsActivity;
import com.belravel.venues.mobile.social.facebook.FacebookManager;
import com.belravel.venues.mobile.twitter.post.TwitterPostActivity;
import com.belravel.venues.mobileapp.R;

public class RecapActivity extends GameStatsActivity implements ImageCache.ImageCacheListener, Shareable
{
	/**
	 * Base text size in dip for every recap text view; the headline alone adds 10, so a value of
	 * 14 gives a 24 dip headline.
	 */
	public static int ARTICLE_TEXT_SIZE = -1;
	
	/**
	 * stars is the three-stars group view, hidden when the layout is set and revealed by populate
	 * only when a recap is available.
	 */
	private View stars, buttonShare;
	/**
	 * Bitmap delivered by ImageCache; while it is null, populate hides the image view and requests
	 * it again.
	 */
	private Bitmap image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set after the base onCreate has finished, so that call cannot see the recap type.
		articleType = ArticleType.RECAP;
		super.populateTitlebar();
	}

	protected void populateTitlebar() {
		super.populateTitlebar();
		buttonShare = super.titlebar.setRightImageButton(ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID) ? R.drawable.icon_share_android : R.drawable.icon_share_android, this);
	}

	protected void populateViews()  {
		setContentView(R.layout.recap_activity);
		// The group starts hidden so an unavailable recap never shows empty star rows behind the
		// overlay.
		stars = findViewById(R.id.three_stars_group);
		stars.setVisibility(View.GONE);
	}

	protected SegButtonPosition getPosition() {
		return SegButtonPosition.LEFT;
	}

	protected int getLoadingPath() {
		return (R.string.LOADING_PATH_GAMESTATS_RECAP);
	}

	protected void loadWithNode(Node baseNode) {
		dataRecap = new RecapData(baseNode, gameId);
	}

	protected void populate() {
		// Every view below is filled only when the feed flags the recap available; otherwise only
		// the overlay message changes.
		if (dataRecap.available) {

			overlayView.setVisibility(View.GONE);
			
			format.formatTextView(this, R.id.recap_content, dataRecap.story).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
			format.formatTextView(this, R.id.recap_date, dataRecap.date).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
			format.formatTextView(this, R.id.recap_title, dataRecap.headline).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE + 10);
		
			TextView author = format.formatTextView(this, R.id.recap_author, dataRecap.author);
			author.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
			// An empty author string collapses the author row instead of leaving a blank line.
			author.setVisibility(dataRecap.author.length() > 0 ? View.VISIBLE : View.GONE);
			
			format.formatTextView(this, R.id.three_stars_heading, "Three Stars").setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
			format.formatTextView(this, R.id.recap_start_1_name, dataRecap.firstStarName).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
			format.formatTextView(this, R.id.recap_start_1_description, dataRecap.firstStarDescription).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
			format.formatTextView(this, R.id.recap_start_2_name, dataRecap.secondStarName).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
			format.formatTextView(this, R.id.recap_start_2_description, dataRecap.secondStarDescription).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
			format.formatTextView(this, R.id.recap_start_3_name, dataRecap.thirdStarName).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
			format.formatTextView(this, R.id.recap_start_3_description, dataRecap.thirdStarDescription).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
			
			stars.setVisibility(View.VISIBLE);
			
			// First pass: hide the image and fetch it asynchronously with this activity as
			// listener; once onImageRetreived has set image, a later populate shows it directly.
			if (image == null) {
				ImageCache.retreiveImage(mainHandler, dataRecap.imageUrl, this, null);
			    format.setViewVisibility(this, R.id.recap_image, View.GONE);
		    }
			else {
			    format.setViewVisibility(this, R.id.recap_image, View.VISIBLE);
			    format.formatImageView(this, R.id.recap_image, image);
			}
		}
		else {
			overlayView.setVisibility(View.VISIBLE);
			overlayLabel.setText(R.string.text_recap_not_available);
		}
	}

	/**
	 * Keeps the bitmap in the field so later populate calls skip the fetch; name and data are not
	 * used.
	 */
	public void onImageRetreived(String name, Bitmap bitmap, Object data) {
		image = bitmap;
		format.formatImageView(this, R.id.recap_image, bitmap);
	}

	public void onClick(View v) {
		// Unlike the preview screen, the share popup opens whenever data has loaded, whether or
		// not the recap is available.
		if (v.equals(buttonShare) && dataRecap != null) {
			Popup.sharePopup(this, this);
		}
		// All clicks, the share button's included, still go to the base handler.
		super.onClick(v);
	}

	public void shareInEmail() {
		String minorType = this.getResources().getString(R.string.analytics_event_minor_email_share);
		AnalyticsManager.registerEvent(this.getAnalyticsMajorString(), this.getAnalyticsMinorString(), minorType, super.getAnalyticsTeamId());
		Resources res = getResources();
		// The subject is a fixed resource string; only the body comes from the recap's social
		// data.
		String subjectBase = res.getString(R.string.recap_email_share_subject);
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("plain/text");
		i.putExtra(Intent.EXTRA_EMAIL, "");
		i.putExtra(Intent.EXTRA_SUBJECT, subjectBase);
		i.putExtra(Intent.EXTRA_TEXT,   dataRecap.social.text);
		startActivity(Intent.createChooser(i, "Send email via"));
	}


	/**
	 * Logs an SMS-share event, then opens the messaging app with no chooser and no recipient.
	 */
	public void shareInTextMessage() {
		String minorType = this.getResources().getString(R.string.analytics_event_minor_sms_share);
		AnalyticsManager.registerEvent(this.getAnalyticsMajorString(), this.getAnalyticsMinorString(), minorType, super.getAnalyticsTeamId());
		Intent sendIntent = null;
        sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.putExtra("address", "");
        sendIntent.putExtra("sms_body", dataRecap.social.text);
        sendIntent.setType("vnd.android-dir/mms-sms");
        startActivity(sendIntent);
	}

	public void shareOnFacebook(){
        // Unauthorised users get nothing, and no analytics event is recorded.
        if (FacebookManager.checkAuthorization(this)) {
            String minorType = this.getResources().getString(R.string.analytics_event_minor_facebook_submit);
            AnalyticsManager.registerEvent(this.getAnalyticsMajorString(), this.getAnalyticsMinorString(), minorType, super.getAnalyticsTeamId());
            Resources res = getResources();
            String imageUrl = dataRecap.imageUrl;
            // Null or empty image URLs fall back to the default image resource.
            if((imageUrl == null)||(imageUrl.length() == 0)){
                imageUrl = res.getString(R.string.facebook_url_default_image);
            }
            Bundle parameters = new Bundle();
            parameters.putString("description", dataRecap.social.facebook);
            parameters.putString("picture",imageUrl);
            parameters.putString("link", dataRecap.socialUrl);
            parameters.putString("name", dataRecap.headline);
            FacebookManager.getFacebook().dialog(this, "feed", parameters, new FacebookManager.DefaultDialogListener());
        }
    }

	/**
	 * Sends the Twitter prefix text plus analytics major and minor strings to TwitterPostActivity
	 * with hashtag appending turned off.
	 */
	public void shareOnTwitter() {
		Intent i = new Intent(this, TwitterPostActivity.class);
		i.putExtra("Twitter post activity prefix", dataRecap.social.twitter);
		i.putExtra("Twitter post activity extra append hashtag", false);
		i.putExtra("Twitter post activity extra share major", this.getAnalyticsMajorString());
		i.putExtra("Twitter post activity extra share minor", this.getAnalyticsMinorString());
		super.startActivity(i);
	}

	protected int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_gt_recap;
    }

    /**
     * Ties every analytics event from this screen to the game id.
     */
    protected String getAnalyticsMinorString() {
        return this.gameId;
    }

}
