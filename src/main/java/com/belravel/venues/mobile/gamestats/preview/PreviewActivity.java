/*
 * Shows a game preview article and lets the user share it. loadWithNode parses the feed node into
 * dataPreview, and populate either fills the article views from it or shows the overlay with a
 * not-available message. The image is fetched through ImageCache, whose callback stores the bitmap
 * back on dataPreview. The title-bar share button opens a popup whose choices return through the
 * Shareable methods, all of which read dataPreview.social.
 */
package com.belravel.venues.mobile.gamestats.preview;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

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

public class PreviewActivity extends GameStatsActivity implements ImageCache.ImageCacheListener, View.OnClickListener, Shareable
{
    /**
     * Base article text size in dip used by populate: body and date use it as is and the headline
     * adds 2, so a value of 14 gives a 16 dip headline. Being static, one value is shared by every
     * instance.
     */
    public static int ARTICLE_TEXT_SIZE = -1;

    private View buttonShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // articleType is assigned only after the base onCreate returns, so anything that call does
        // sees the value it held before.
        articleType = ArticleType.PREVIEW;
        // Calls the base version directly, not the override below, so this line adds no share
        // button.
        super.populateTitlebar();
    }

    protected void populateTitlebar() {
        super.populateTitlebar();
        // The returned button is kept so onClick can recognise share taps by comparing against it.
        buttonShare = super.titlebar.setLeftImageButton(ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID) ? R.drawable.icon_share_android : R.drawable.icon_share_android, this);
    }

    protected void populateViews()  {
        setContentView(R.layout.preview_activity);
    }

    protected SegButtonPosition getPosition() {
        return SegButtonPosition.LEFT;
    }

    protected int getLoadingPath() {
        return (R.string.LOADING_PATH_GAMESTATS_PREVIEW);
    }

    protected void loadWithNode(Node baseNode) {
        dataPreview = new PreviewData(baseNode, gameId);
    }

    protected void populate() {
        if (dataPreview.available) {
            overlayView.setVisibility(View.GONE);
            format.formatTextView(this, R.id.preview_content, dataPreview.story).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
            format.formatTextView(this, R.id.preview_date, dataPreview.date).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
            format.formatTextView(this, R.id.preview_title, dataPreview.headline).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE + 2);
            // With no bitmap yet, the image view is hidden and an asynchronous fetch starts with
            // this activity as listener; once the callback stores the bitmap on dataPreview, a
            // later populate takes the else branch and shows it at once.
            if (dataPreview.image == null) {
                ImageCache.retreiveImage(mainHandler, dataPreview.imageUrl, this, null);
                format.setViewVisibility(this, R.id.preview_image, View.GONE);
            }
            else {
                format.setViewVisibility(this, R.id.preview_image, View.VISIBLE);
                format.formatImageView(this, R.id.preview_image, dataPreview.image);
            }
        }
        else {
            overlayView.setVisibility(View.VISIBLE);
            overlayLabel.setText(R.string.text_preview_not_available);
        }
    }

    /**
     * Saves the bitmap on dataPreview so repopulating needs no second fetch; name and data are
     * ignored.
     */
    public void onImageRetreived(String name, Bitmap bitmap, Object data) {
        dataPreview.image = bitmap;
        format.formatImageView(this, R.id.preview_image, bitmap);
    }

    public void onClick(View v) {
        // Acts only on the share button and only once data has loaded; an unavailable preview gets
        // an explanatory popup instead of share options.
        if (v.equals(buttonShare) && dataPreview != null) {
            if (dataPreview.available) {
                Popup.sharePopup(this, this);
            } else {
                Popup.popup(this, "Preview Unavailable", "This game preview will be available for sharing as soon as the article becomes available.");
            }
        }
        // Every click, share button included, still reaches the base handler.
        super.onClick(v);
    }

    public void shareInEmail() {
        String minorType = this.getResources().getString(R.string.analytics_event_minor_email_share);
        AnalyticsManager.registerEvent(this.getAnalyticsMajorString(), this.getAnalyticsMinorString(), minorType, super.getAnalyticsTeamId());
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("plain/text");
        i.putExtra(Intent.EXTRA_EMAIL, "");
        i.putExtra(Intent.EXTRA_SUBJECT, this.getResources().getString(R.string.preview_email_share_subject));
        i.putExtra(Intent.EXTRA_TEXT,   dataPreview.social.text);
        startActivity(Intent.createChooser(i, "Send email via"));
    }


    /**
     * Opens the messaging app directly, with no chooser, using the social text as body and no
     * recipient.
     */
    public void shareInTextMessage() {
        String minorType = this.getResources().getString(R.string.analytics_event_minor_sms_share);
        AnalyticsManager.registerEvent(this.getAnalyticsMajorString(), this.getAnalyticsMinorString(), minorType, super.getAnalyticsTeamId());
        Intent sendIntent = null;
        sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.putExtra("address", "");
        sendIntent.putExtra("sms_body", dataPreview.social.text);
        sendIntent.setType("vnd.android-dir/mms-sms");
        startActivity(sendIntent);
    }

    public void shareOnFacebook(){
        // Nothing happens, not even analytics, unless authorisation passes.
        if (FacebookManager.checkAuthorization(this)) {
            Resources res = getResources();
            String minorType = this.getResources().getString(R.string.analytics_event_minor_facebook_submit);
            AnalyticsManager.registerEvent(this.getAnalyticsMajorString(), this.getAnalyticsMinorString(), minorType, super.getAnalyticsTeamId());
            String imageUrl = dataPreview.imageUrl;
            // A null or empty image URL falls back to the default image resource, so the feed post
            // always carries a picture.
            if((imageUrl == null)||(imageUrl.length() == 0)){
                imageUrl = res.getString(R.string.facebook_url_default_image);
            }
            Bundle parameters = new Bundle();
            parameters.putString("description", dataPreview.social.facebook);
            parameters.putString("picture",imageUrl);
            parameters.putString("link", dataPreview.socialUrl);
            parameters.putString("name", dataPreview.headline);
            FacebookManager.getFacebook().dialog(this, "feed", parameters, new FacebookManager.DefaultDialogListener());
        }
    }

    /**
     * Passes the Twitter text and analytics strings as extras with hashtag appending off; unlike
     * the other share paths, no event is logged here.
     */
    public void shareOnTwitter() {
        Intent i = new Intent(this, TwitterPostActivity.class);
        i.putExtra("Twitter post activity extra append hashtag", false);
        i.putExtra("Twitter post activity prefix", dataPreview.social.twitter);
        i.putExtra("Twitter post activity extra share major", this.getAnalyticsMajorString());
        i.putExtra("Twitter post activity extra share minor", this.getAnalyticsMinorString());
        super.startActivity(i);
    }


    protected int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_gt_preview;
    }

    protected String getAnalyticsMinorString() {
        return this.gameId;
    }

}
