/*
 * Binds each home-screen row (a HomeRow) to an Android list item view, picking a layout and a fill
 * routine from the row's type. Every view builder inflates a layout only when no recycled view is
 * passed in, then fills text through the inherited format helper. Images come from ThumbnailCache:
 * a cached bitmap is shown at once, and otherwise a placeholder or hidden view is shown while
 * retreiveImage fetches it through the shared handler and imageListener. getItemViewType and
 * getViewTypeCount keep recycled views within one row type and crop variant. setCacheListener has
 * to run before rows with uncached images are bound, or those fetches get a null handler and
 * listener.
 */
package com.belravel.venues.mobile.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.fonts.FontButton;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.venues.mobile.gamestats.boxscore.data.BoxScoreTeam;
import com.belravel.venues.mobile.gamestats.schedule.data.ScheduleGame;
import com.belravel.venues.mobile.media.MediaActivity;
import com.belravel.venues.mobile.media.MediaIconFactory;
import com.belravel.venues.mobile.media.data.MediaItem;
import com.belravel.venues.mobile.twitter.data.Tweet;
import com.belravel.venues.mobile.util.LogoFactory;
import com.belravel.venues.mobile.util.config.Config;
import com.belravel.venues.mobile.web.WebActivity;
import com.belravel.venues.mobileapp.R;
import com.belravel.venues.nba.gamestats.scores.ScoresGame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Uses inflate, format and context from ArrayListAdapter, and is itself the click listener for the
 * tickets and watch buttons, which it tells apart by the type of their tag.
 */
public class HomeListAdapter extends ArrayListAdapter<HomeRow> implements View.OnClickListener {

    /**
     * Set only through setTeams, together with awayTeam.
     */
    private BoxScoreTeam homeTeam;
    private BoxScoreTeam awayTeam;

    /**
     * Handed to every ThumbnailCache.retreiveImage call in this adapter, the inline ad fetch
     * included; null until setCacheListener is called.
     */
    private Handler handler;
    /**
     * Gets every async image result except inline ad images. The data object passed with each
     * fetch tells which item the bitmap belongs to: a MediaItem, a Tweet, a ScheduleGame, a
     * ScoresGame or a badge ImageView.
     */
    private ImageCache.ImageCacheListener imageListener;
    /**
     * Holds the map passed to setThumbMap by reference, so later changes the caller makes to that
     * map are visible here.
     */
    private HashMap<String,Bitmap> thumbMap;

    /**
     * The row list goes to ArrayListAdapter, which supplies each element to getView,
     * getItemViewType and isEnabled.
     */
    public HomeListAdapter(Context context, ArrayList<HomeRow> rows)
    {
        super(context,rows);
    }

    /**
     * Stores both teams as given, with no null check.
     */
    public void setTeams(BoxScoreTeam homeTeam, BoxScoreTeam awayTeam) {
        this.homeTeam = homeTeam;
        this.awayTeam = awayTeam;
    }

    /**
     * Set both before the list is shown. A fetch started before this call keeps the null handler
     * and listener it was given.
     */
    public void setCacheListener(ImageCache.ImageCacheListener listener, Handler handler)
    {
        this.imageListener = listener;
        this.handler = handler;
    }
    /**
     * Replaces any map set before; a null argument is stored as null.
     */
    public void setThumbMap(HashMap<String,Bitmap> thumbMap) { this.thumbMap = thumbMap; }

    @Override
    protected View getView(View previous, HomeRow elem, int position) {
        // Unhandled row types hand back the recycled view unchanged
        View view = previous;

        // Switching on a null type throws NullPointerException, so every row needs a type.
        switch(elem.type)
        {
            case HEADER:
                view = getHeaderView(previous, elem);
                break;
            case NEWS:
                view = getNewsView(previous, elem);
                break;
            case NEWS_LG:
                view = getLargeNewsView(previous, elem);
                break;
            case PHOTOS:
                view = getPhotosView(previous, elem);
                break;
            case PHOTOS_LG:
                view = getLargePhotosView(previous, elem);
                break;
            case AUDIO:
                view = getAudioView(previous, elem);
                break;
            case AUDIO_LG:
                view = getLargeAudioView(previous, elem);
                break;
            case VIDEO:
                view = getVideoView(previous,elem);
                break;
            case VIDEO_LG:
                view = getLargeVideoView(previous, elem);
                break;
            case SCHEDULE:
                view = getScheduleView(previous,elem);
                break;
            case TWEET:
                view = getTweetView(previous,elem);
                break;
            case TWEET_THUMB:
                view = getTweetThumbView(previous,elem);
                break;
            case AWAY_PLAY:
                view = getAwayPlayView(previous, elem);
                break;
            case HOME_PLAY:
                view = getHomePlayView(previous, elem);
                break;
            case NEUTRAL_PLAY:
                view = getNeutralPlayView(previous, elem);
                break;
            case NO_PLAYS:
                view = getNoPlayView(previous, elem);
                break;
            case INLINE_AD:
                view = getInlineAdView(previous,elem);
                break;
            case SCORES_GAME:
                view = getScoresGameView(previous,elem);
                break;
        }

        // For the play and no-play types, this is the inflated or recycled layout with nothing
        // from the row bound into it.
        return view;
    }

    /**
     * Shows the ad image, either cached or fetched through the ad's own listener, and makes the
     * whole row open the ad's url in WebActivity.
     */
    private View getInlineAdView(View convertView, HomeRow elem) {
        if(convertView == null)
        {
             convertView = inflate.inflate(R.layout.inline_ad, null);
        }

        // Looked up before the cache check because the async path needs it both to clear the image
        // and as the callback data.
        ImageView adImage = (ImageView)convertView.findViewById(R.id.ad_image);

        // A cached image is set right away, with the same extra true flag the large media rows
        // use.
        if(ThumbnailCache.containsImageForUrl(elem.ad.image_uri))
        {
            format.formatImageView(convertView,R.id.ad_image, ThumbnailCache.cachedImageForUrl(elem.ad.image_uri),true);
        }
        else
        {
            // Unlike the other rows, ads use their own listener. The ImageView itself is the
            // callback data, and the bitmap is set only if that view is still bound to this row
            // when it arrives. A null data object is skipped.
            adImage.setImageBitmap(null);
            // Captured as finals so the anonymous listener can later compare the view's current
            // tag with the row it was bound for.
            final View adRow = convertView;
            final HomeRow boundRow = elem;
            ThumbnailCache.retreiveImage(handler, elem.ad.image_uri, new ImageCache.ImageCacheListener()
            {
                @Override
                public void onImageRetreived(String symbol, Bitmap image, Object data)
                {
                    ImageView symbolIcon = (ImageView) data;

                    // A reference check: if the list has since rebound this view to another
                    // HomeRow, the tag no longer matches and the late bitmap is dropped.
                    if (symbolIcon != null && adRow.getTag() == boundRow)
                    {
                        symbolIcon.setImageBitmap(image);
                    }
                }
            }, adImage);
        }

        // Both the ad listener's check and the click handler below read this tag, so it has to be
        // the HomeRow itself and not an id.
        convertView.setTag(elem);

        // A new listener is attached on each bind. It reads the row from the tag at click time, so
        // a recycled view opens the ad it shows now, not the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeRow row = (HomeRow)view.getTag();

                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("Web activity extra url", row.ad.url);
                intent.putExtra("Web activity extra title", row.ad.title);
                intent.putExtra("Web activity extra analytics major res", "AD_WEB");
                intent.putExtra("Web activity extra analytics minor res", row.ad.id);

                // The click is reported under the home screen's major analytics name with the ad
                // id before the web page opens; the extras above give WebActivity its own "AD_WEB"
                // analytics names.
                AnalyticsManager.registerInlineClickEvent(context.getResources().getString(R.string.analytics_res_major_home), null, row.ad.id, context.getResources().getString(R.string.app_id));

                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Fills date, name and text only. The layout is the same as the thumbnail variant, but its
     * thumbnail view is never set here, and the two types never share recycled views because their
     * pool keys differ.
     */
    private View getTweetView(View convertView, HomeRow elem) {
        if(convertView == null)
        {
            convertView = inflate.inflate(R.layout.home_twitter_item_view, null);
        }

        format.formatTextView(convertView, R.id.twitter_item_date, elem.tweet.date_formatted);
        format.formatTextView(convertView, R.id.twitter_item_name, elem.tweet.name);
        format.formatTextView(convertView, R.id.twitter_item_text, elem.tweet.text);

        return convertView;
    }

    /**
     * Same text binding as getTweetView, plus the tweet image in the social_item_thumb view, taken
     * from the cache or fetched through imageListener.
     */
    private View getTweetThumbView(View convertView, HomeRow elem) {
        if(convertView == null)
        {
            convertView = inflate.inflate(R.layout.home_twitter_item_view, null);
        }

        format.formatTextView(convertView, R.id.twitter_item_date, elem.tweet.date_formatted);
        format.formatTextView(convertView, R.id.twitter_item_name, elem.tweet.name);
        format.formatTextView(convertView, R.id.twitter_item_text, elem.tweet.text);

        if(ThumbnailCache.containsImageForUrl(elem.tweet.imageUrl))
        {
            format.formatImageView(convertView, R.id.social_item_thumb, ThumbnailCache.cachedImageForUrl(elem.tweet.imageUrl));
        }
        else
        {
            // Cleared first so a recycled row never shows the previous tweet's image while this
            // one loads. The tweet, as a Tweet, not the view, goes to imageListener as data.
            ImageView thumb = (ImageView)convertView.findViewById(R.id.social_item_thumb);
            thumb.setImageBitmap(null);

            // The data is a new Tweet object built from the row's tweet, not the row's own
            // instance.
            ThumbnailCache.retreiveImage(handler, elem.tweet.imageUrl, imageListener, new Tweet(elem.tweet));
        }

        // This row's tag is the tweet text, not the HomeRow or the tweet.
        convertView.setTag(elem.tweet.text);

        return convertView;
    }

    /**
     * Lays out one schedule game with a team on each side. Before the game it shows records, time
     * and broadcasts; otherwise it shows scores and the state text. A tickets button appears when
     * the game has a link.
     */
    private View getScheduleView(View convertView,HomeRow elem)
    {
        if(convertView == null)
        {
            convertView = inflate.inflate(R.layout.schedule_item_view, null);
        }

        String leftName;
        String leftRecord;
        String leftLogo;

        String rightName;
        String rightRecord;
        String rightLogo;

        // Sides follow the home flag. For a home game the opponent goes left and elem.team right;
        // for an away game elem.team goes left and the opponent right. Name, record and logo all
        // swap together.
        if(elem.game.home)
        {
            leftName = elem.game.opponent;
            leftRecord = elem.game.opponentRecord;
            leftLogo = LogoFactory.logoUrl(elem.game.opponentTriCode, LogoFactory.BackgroundType.LIGHT);

            rightName = elem.team.name;
            rightRecord = elem.team.record;
            rightLogo = LogoFactory.logoUrl(elem.team.triCode, LogoFactory.BackgroundType.LIGHT);
        }
        else
        {
            leftName = elem.team.name;
            leftRecord = elem.team.record;
            leftLogo = LogoFactory.logoUrl(elem.team.triCode, LogoFactory.BackgroundType.LIGHT);

            rightName = elem.game.opponent;
            rightRecord = elem.game.opponentRecord;
            rightLogo = LogoFactory.logoUrl(elem.game.opponentTriCode, LogoFactory.BackgroundType.LIGHT);
        }

        format.formatTextView(convertView, R.id.schedule_item_left_team, leftName);
        format.formatTextView(convertView, R.id.schedule_item_left_time, elem.game.date_formatted);
        format.formatTextView(convertView, R.id.schedule_item_left_tv, elem.game.broadcasts,true);
        format.formatTextView(convertView, R.id.schedule_item_right_team, rightName);

        // A SCHEDULED game shows records and the start time and hides both score views. Every
        // other type shows scores and the state string instead and hides the records and the
        // broadcast line.
        if(elem.game.type == ScheduleGame.Type.SCHEDULED)
        {
            format.formatTextView(convertView, R.id.schedule_item_left_team_record, leftRecord, true);
            format.formatTextView(convertView, R.id.schedule_item_right_team_record, rightRecord,true);
            format.formatTextView(convertView, R.id.schedule_item_right_time, elem.game.time);

            convertView.findViewById(R.id.schedule_item_left_team_score).setVisibility(View.GONE);
            convertView.findViewById(R.id.schedule_item_right_team_score).setVisibility(View.GONE);
        }
        else
        {
            // Scores are not swapped by the home flag: the left view always gets awayScore and the
            // right view always gets homeScore.
            format.formatTextView(convertView,R.id.schedule_item_left_team_score,elem.game.awayScore,true);
            format.formatTextView(convertView, R.id.schedule_item_right_team_score, elem.game.homeScore,true);
            format.formatTextView(convertView, R.id.schedule_item_right_time, elem.game.gameStateString);

            convertView.findViewById(R.id.schedule_item_left_team_record).setVisibility(View.GONE);
            convertView.findViewById(R.id.schedule_item_right_team_record).setVisibility(View.GONE);
            format.setViewVisibility(convertView, R.id.schedule_item_left_tv,View.GONE);
        }

        if(ThumbnailCache.containsImageForUrl(leftLogo))
        {
            format.formatImageView(convertView, R.id.schedule_item_logo_left, ThumbnailCache.cachedImageForUrl(leftLogo));
        }
        else
        {
            // INVISIBLE rather than GONE keeps the logo's space in the layout, so the team names
            // don't move when the image arrives.
            format.setViewVisibility(convertView, R.id.schedule_item_logo_left, View.INVISIBLE);

            // The same game object is the data for both logo fetches, so the data alone does not
            // tell the listener which side a bitmap is for.
            ThumbnailCache.retreiveImage(handler, leftLogo, imageListener, elem.game);
        }

        if(ThumbnailCache.containsImageForUrl(rightLogo))
        {
            format.formatImageView(convertView, R.id.schedule_item_logo_right, ThumbnailCache.cachedImageForUrl(rightLogo));
        }
        else
        {
            format.setViewVisibility(convertView, R.id.schedule_item_logo_right, View.INVISIBLE);

            ThumbnailCache.retreiveImage(handler, rightLogo, imageListener, elem.game);
        }

        FontButton ticketsButton = (FontButton)convertView.findViewById(R.id.tickets_button);
        // A recycled view may hold another game's button state, so both branches set visibility,
        // and the visible branch also resets label, listener and tag.
        if(elem.game.has_tickets_link)
        {
            ticketsButton.setText(elem.game.tickets_label);
            ticketsButton.setOnClickListener(this);
            // onClick finds the game through this tag, which is how a tickets tap is told apart
            // from a watch tap.
            ticketsButton.setTag(elem.game);
            ticketsButton.setVisibility(View.VISIBLE);
        }
        else
        {
            ticketsButton.setVisibility(View.GONE);
        }

        // The row view's own tag is the game id; the ScheduleGame object sits only on the tickets
        // button.
        convertView.setTag(elem.game.id);

        return convertView;
    }

    /**
     * Binds a scores-feed game with the away team always on the left and the home team on the
     * right. Scores are always shown, and a watch button appears when the game has media.
     */
    private View getScoresGameView(View convertView, HomeRow elem)
    {
        if(convertView == null)
        {
            convertView = inflate.inflate(R.layout.scores_item_view,null);
        }

        format.formatTextView(convertView, R.id.schedule_item_left_team,elem.scoresGame.away_team.name);

        DLog.v("TIME = "+elem.scoresGame.date_formatted);

        format.formatTextView(convertView, R.id.schedule_item_left_time, elem.scoresGame.date_formatted);
        format.formatTextView(convertView, R.id.schedule_item_right_team, elem.scoresGame.home_team.name);

        // A PREVIEW game shows its start time in the right time slot; any other state shows
        // state_string there.
        if(elem.scoresGame.state == ScoresGame.GameState.PREVIEW)
            format.formatTextView(convertView, R.id.schedule_item_right_time, elem.scoresGame.time_formatted);
        else
            format.formatTextView(convertView, R.id.schedule_item_right_time, elem.scoresGame.state_string);

        // This layout shares the schedule view ids. The broadcast and record views are hidden and
        // the score and time views shown every time, so a recycled view never keeps an earlier
        // game's visibility.
        convertView.findViewById(R.id.schedule_item_left_tv).setVisibility(View.GONE);

        format.formatTextView(convertView, R.id.schedule_item_left_team_score, elem.scoresGame.away_team.score);
        format.formatTextView(convertView, R.id.schedule_item_right_team_score,elem.scoresGame.home_team.score);

        convertView.findViewById(R.id.schedule_item_left_team_score).setVisibility(View.VISIBLE);
        convertView.findViewById(R.id.schedule_item_right_team_score).setVisibility(View.VISIBLE);

        convertView.findViewById(R.id.schedule_item_left_team_record).setVisibility(View.GONE);
        convertView.findViewById(R.id.schedule_item_right_team_record).setVisibility(View.GONE);

        convertView.findViewById(R.id.schedule_item_left_time).setVisibility(View.VISIBLE);

        // Each team's logo URL is built from its tri-code with the light background type, the same
        // way getScheduleView builds its logos.
        String awayUrl = LogoFactory.logoUrl(elem.scoresGame.away_team.triCode, LogoFactory.BackgroundType.LIGHT);
        if(ThumbnailCache.containsImageForUrl(awayUrl))
        {
            format.formatImageView(convertView, R.id.schedule_item_logo_left, ThumbnailCache.cachedImageForUrl(awayUrl));
        }
        else
        {
            format.setViewVisibility(convertView, R.id.schedule_item_logo_left, View.INVISIBLE);

            ThumbnailCache.retreiveImage(handler, awayUrl, imageListener, elem.scoresGame);
        }

        String homeUrl = LogoFactory.logoUrl(elem.scoresGame.home_team.triCode, LogoFactory.BackgroundType.LIGHT);
        if(ThumbnailCache.containsImageForUrl(homeUrl))
        {
            format.formatImageView(convertView, R.id.schedule_item_logo_right, ThumbnailCache.cachedImageForUrl(homeUrl));
        }
        else
        {
            format.setViewVisibility(convertView, R.id.schedule_item_logo_right, View.INVISIBLE);

            ThumbnailCache.retreiveImage(handler, homeUrl, imageListener, elem.scoresGame);
        }

        View watchButton = convertView.findViewById(R.id.watch_button);

        // Only the first entry of gameMedia is used, both for the label here and for playback in
        // onClick; a null or empty list hides the button.
        if(elem.scoresGame.gameMedia != null && !elem.scoresGame.gameMedia.isEmpty())
        {
            watchButton.setOnClickListener(this);
            watchButton.setTag(elem.scoresGame);
            watchButton.setVisibility(View.VISIBLE);

            MediaItem media = elem.scoresGame.gameMedia.get(0);
            format.formatTextView(convertView, R.id.watch_button_label,media.title);

            // The logo drawable is found by the name "youtube". An id of zero or less is taken to
            // mean no such drawable, and the logo is hidden.
            int id = ResourceCache.retrieveDrawableResourceId(context, "youtube");
            ImageView logo = (ImageView)convertView.findViewById(R.id.watch_button_logo);

            if(id > 0)
            {
                logo.setImageDrawable(context.getResources().getDrawable(id));
                logo.setVisibility(View.VISIBLE);
            }
            else
            {
                logo.setVisibility(View.GONE);
            }
        }
        else
        {
            watchButton.setVisibility(View.GONE);
        }

        // As in getScheduleView, the row tag is the game id, while the ScoresGame object goes on
        // the watch button for onClick.
        convertView.setTag(elem.scoresGame.game_id);

        return convertView;
    }

    /**
     * The four large builders differ only in the layouts they inflate; all binding is shared in
     * formatLargeMediaView.
     */
    private View getLargeNewsView(View convertView, HomeRow elem) {

        if(convertView == null)
        {
            // The crop variant is chosen only when inflating. A recycled view keeps the layout it
            // was first inflated with, which matches because the pool key includes top_crop_image.
            if(elem.top_crop_image) {
                convertView = inflate.inflate(R.layout.news_item_view_large_top_crop, null);
            } else {
                convertView = inflate.inflate(R.layout.news_item_view_large, null);
            }
        }

        return formatLargeMediaView(convertView, elem);
    }

    /**
     * Same crop choice as getLargeNewsView, using the video layouts.
     */
    private View getLargeVideoView(View convertView, HomeRow elem) {
        if(convertView == null)
        {
            if(elem.top_crop_image) {
                convertView = inflate.inflate(R.layout.video_item_view_large_top_crop,null);
            } else {
                convertView = inflate.inflate(R.layout.video_item_view_large,null);
            }
        }

        return formatLargeMediaView(convertView, elem);
    }

    /**
     * Same crop choice as getLargeNewsView, using the photo layouts.
     */
    private View getLargePhotosView(View convertView, HomeRow elem) {

        if(convertView == null)
        {
            if(elem.top_crop_image) {
                convertView = inflate.inflate(R.layout.photos_item_view_large_top_crop,null);
            } else {
                convertView = inflate.inflate(R.layout.photos_item_view_large,null);
            }
        }

        return formatLargeMediaView(convertView, elem);
    }

    /**
     * Same crop choice as getLargeNewsView, using the audio layouts.
     */
    private View getLargeAudioView(View convertView, HomeRow elem) {

        if(convertView == null)
        {
            if(elem.top_crop_image) {
                convertView = inflate.inflate(R.layout.audio_item_view_large_top_crop,null);
            }
            else
            {
                convertView = inflate.inflate(R.layout.audio_item_view_large,null);
            }
        }

        return formatLargeMediaView(convertView, elem);
    }

    /**
     * Shared binder for the large media rows. It sets the tag, title and time, the feature image,
     * the live icons and the exclusive badge. It relies on every large layout having the same
     * media_item view ids.
     */
    private View formatLargeMediaView(View convertView, HomeRow elem) {
        // The tag is the media item id.
        convertView.setTag(elem.mediaItem.id);

        format.formatTextView(convertView, R.id.media_item_title, elem.mediaItem.title);
        format.formatTextView(convertView, R.id.media_item_date, elem.mediaItem.time_formatted);

        // Large rows use featureImageUrl, while the small media rows use thumbUrl.
        if(ThumbnailCache.containsImageForUrl(elem.mediaItem.featureImageUrl))
        {
            format.formatImageView(convertView, R.id.media_item_image, ThumbnailCache.cachedImageForUrl(elem.mediaItem.featureImageUrl), true);
        }
        else
        {

            // A generic bitmap for the media type fills the image until the fetch returns, so a
            // recycled view doesn't show the previous item's picture.
            format.formatImageView(convertView, R.id.media_item_image, MediaIconFactory.getGenericBitmap(context, elem.mediaItem.type));

            ThumbnailCache.retreiveImage(handler, elem.mediaItem.featureImageUrl, imageListener, elem.mediaItem);
        }

        // At most one live icon shows. live_now shows the active icon; live_event without live_now
        // shows the plain icon; with neither set, both are GONE.
        if(elem.mediaItem.live_now)
        {
            format.setViewVisibility(convertView, R.id.media_item_icon_live_active, View.VISIBLE);
        }
        else
        {
            format.setViewVisibility(convertView, R.id.media_item_icon_live_active, View.GONE);
        }

        if(elem.mediaItem.live_event && !elem.mediaItem.live_now)
        {
            format.setViewVisibility(convertView, R.id.media_item_icon_live, View.VISIBLE);
        }
        else
        {
            format.setViewVisibility(convertView, R.id.media_item_icon_live, View.GONE);
        }

        // The exclusive badge needs both the global Config switch and the item's exclusive flag.
        // In every other case it is set to GONE.
        ImageView badge = (ImageView)convertView.findViewById(R.id.media_item_exclusive_carrier_badge);
        if(Config.EXCLUSIVE_CARRIER_ENABLED)
        {
            if(elem.mediaItem.exclusive)
            {
                if(ThumbnailCache.containsImageForUrl(Config.EXCLUSIVE_CARRIER_BADGE_URL))
                {
                    format.formatImageView(badge, ThumbnailCache.cachedImageForUrl(Config.EXCLUSIVE_CARRIER_BADGE_URL));
                    format.setViewVisibility(badge, R.id.media_item_exclusive_carrier_badge, View.VISIBLE);
                }
                else
                {
                    // On a cache miss the badge ImageView itself is the data for imageListener,
                    // and the badge's visibility is not changed here.
                    ThumbnailCache.retreiveImage(handler, Config.EXCLUSIVE_CARRIER_BADGE_URL, imageListener, badge);
                }
            }
            else
            {
                format.setViewVisibility(convertView, R.id.media_item_exclusive_carrier_badge, View.GONE);
            }
        }
        else
        {
            format.setViewVisibility(convertView, R.id.media_item_exclusive_carrier_badge, View.GONE);
        }

        return convertView;
    }

    /**
     * Small news row: title and thumbnail only, with no date, live icons or badge.
     */
    private View getNewsView(View convertView, HomeRow elem) {
        if(convertView == null)
        {
            convertView = inflate.inflate(R.layout.news_item_view,null);
        }

        convertView.setTag(elem.mediaItem.id);

        format.formatTextView(convertView, R.id.media_item_title, elem.mediaItem.title);

        if(ThumbnailCache.containsImageForUrl(elem.mediaItem.thumbUrl))
        {
            format.formatImageView(convertView, R.id.media_item_image, ThumbnailCache.cachedImageForUrl(elem.mediaItem.thumbUrl));
        }
        else
        {

            // Same placeholder step as in formatLargeMediaView, using the thumbnail URL.
            format.formatImageView(convertView, R.id.media_item_image, MediaIconFactory.getGenericBitmap(context, elem.mediaItem.type));

            ThumbnailCache.retreiveImage(handler, elem.mediaItem.thumbUrl, imageListener, elem.mediaItem);
        }

        return convertView;
    }

    /**
     * Small video row: title, combined date and time, live icons, thumbnail and exclusive badge.
     */
    private View getVideoView(View convertView, HomeRow elem) {

        if(convertView == null)
        {
            convertView = inflate.inflate(R.layout.video_item_view,null);
        }

        convertView.setTag(elem.mediaItem.id);

        format.formatTextView(convertView, R.id.media_item_title, elem.mediaItem.title);
        // Date and time are joined with a single space, for example "date_formatted
        // time_formatted".
        format.formatTextView(convertView, R.id.media_item_date, elem.mediaItem.date_formatted+" "+elem.mediaItem.time_formatted);
        // The two icons are set separately and use INVISIBLE, so unlike the large rows both can
        // show when live_event and live_now are both true, and a hidden icon keeps its space.
        format.setViewVisibility(convertView.findViewById(R.id.media_item_icon_live), elem.mediaItem.live_event ? View.VISIBLE : View.INVISIBLE);
        format.setViewVisibility(convertView.findViewById(R.id.media_item_icon_live_active), elem.mediaItem.live_now ? View.VISIBLE : View.INVISIBLE);

        if(ThumbnailCache.containsImageForUrl(elem.mediaItem.thumbUrl))
        {
            format.formatImageView(convertView, R.id.media_item_image, ThumbnailCache.cachedImageForUrl(elem.mediaItem.thumbUrl));
        }
        else
        {
            format.formatImageView(convertView, R.id.media_item_image,MediaIconFactory.getGenericBitmap(context, elem.mediaItem.type));

            ThumbnailCache.retreiveImage(handler, elem.mediaItem.thumbUrl, imageListener, elem.mediaItem);
        }

        // Same badge rules as in formatLargeMediaView: shown only when Config enables it and the
        // item is exclusive, and fetched through imageListener with the badge as data on a miss.
        ImageView badge = (ImageView)convertView.findViewById(R.id.media_item_exclusive_carrier_badge);
        if(Config.EXCLUSIVE_CARRIER_ENABLED)
        {
            if(elem.mediaItem.exclusive)
            {
                if(ThumbnailCache.containsImageForUrl(Config.EXCLUSIVE_CARRIER_BADGE_URL))
                {
                    format.formatImageView(badge, ThumbnailCache.cachedImageForUrl(Config.EXCLUSIVE_CARRIER_BADGE_URL));
                    format.setViewVisibility(badge, R.id.media_item_exclusive_carrier_badge, View.VISIBLE);
                }
                else
                {
                    ThumbnailCache.retreiveImage(handler, Config.EXCLUSIVE_CARRIER_BADGE_URL, imageListener, badge);
                }
            }
            else
            {
                format.setViewVisibility(convertView, R.id.media_item_exclusive_carrier_badge, View.GONE);
            }
        }
        else
        {
            format.setViewVisibility(convertView, R.id.media_item_exclusive_carrier_badge, View.GONE);
        }

        return convertView;
    }

    /**
     * Small audio row, bound the same way as getVideoView: text, live icons, thumbnail and
     * exclusive badge.
     */
    private View getAudioView(View convertView, HomeRow elem) {

        if(convertView == null)
        {
            convertView = inflate.inflate(R.layout.audio_item_view,null);
        }

        convertView.setTag(elem.mediaItem.id);

        format.formatTextView(convertView, R.id.media_item_title, elem.mediaItem.title);
        format.formatTextView(convertView, R.id.media_item_date, elem.mediaItem.date_formatted+" "+elem.mediaItem.time_formatted);

        format.setViewVisibility(convertView.findViewById(R.id.media_item_icon_live), elem.mediaItem.live_event ? View.VISIBLE : View.INVISIBLE);
        format.setViewVisibility(convertView.findViewById(R.id.media_item_icon_live_active), elem.mediaItem.live_now ? View.VISIBLE : View.INVISIBLE);

        if(ThumbnailCache.containsImageForUrl(elem.mediaItem.thumbUrl))
        {
            format.formatImageView(convertView, R.id.media_item_image, ThumbnailCache.cachedImageForUrl(elem.mediaItem.thumbUrl));
        }
        else
        {
            format.formatImageView(convertView, R.id.media_item_image, MediaIconFactory.getGenericBitmap(context, elem.mediaItem.type));

            ThumbnailCache.retreiveImage(handler, elem.mediaItem.thumbUrl, imageListener, elem.mediaItem);
        }

        ImageView badge = (ImageView)convertView.findViewById(R.id.media_item_exclusive_carrier_badge);
        if(Config.EXCLUSIVE_CARRIER_ENABLED)
        {
            if(elem.mediaItem.exclusive)
            {
                if(ThumbnailCache.containsImageForUrl(Config.EXCLUSIVE_CARRIER_BADGE_URL))
                {
                    format.formatImageView(badge, ThumbnailCache.cachedImageForUrl(Config.EXCLUSIVE_CARRIER_BADGE_URL));
                    format.setViewVisibility(badge, R.id.media_item_exclusive_carrier_badge, View.VISIBLE);
                }
                else
                {
                    ThumbnailCache.retreiveImage(handler, Config.EXCLUSIVE_CARRIER_BADGE_URL, imageListener, badge);
                }
            }
            else
            {
                format.setViewVisibility(convertView, R.id.media_item_exclusive_carrier_badge, View.GONE);
            }
        }
        else
        {
            format.setViewVisibility(convertView, R.id.media_item_exclusive_carrier_badge, View.GONE);
        }

        return convertView;
    }

    /**
     * Small photo row: title, date and time, and thumbnail, with no live icons or badge.
     */
    private View getPhotosView(View convertView, HomeRow elem) {

        if(convertView == null)
        {
            convertView = inflate.inflate(R.layout.photos_item_view,null);
        }

        convertView.setTag(elem.mediaItem.id);

        format.formatTextView(convertView, R.id.media_item_title, elem.mediaItem.title);
        format.formatTextView(convertView, R.id.media_item_date, elem.mediaItem.date_formatted+" "+elem.mediaItem.time_formatted);

        if(ThumbnailCache.containsImageForUrl(elem.mediaItem.thumbUrl))
        {
            format.formatImageView(convertView, R.id.media_item_image, ThumbnailCache.cachedImageForUrl(elem.mediaItem.thumbUrl));
        }
        else
        {

            format.formatImageView(convertView, R.id.media_item_image, MediaIconFactory.getGenericBitmap(context, elem.mediaItem.type));

            ThumbnailCache.retreiveImage(handler, elem.mediaItem.thumbUrl, imageListener, elem.mediaItem);
        }

        return convertView;
    }

    /**
     * Section header: only the header text is bound.
     */
    private View getHeaderView(View convertView, HomeRow elem)
    {
        if(convertView == null)
        {
            convertView = inflate.inflate(R.layout.header_in_page, null);
        }

        format.formatTextView(convertView, R.id.header_in_page_text, elem.header);

        return convertView;
    }

    /**
     * The play-by-play builders and the no-plays builder each inflate their own layout and bind
     * nothing from the row.
     */
    private View getHomePlayView(View convertView, HomeRow elem) {

        if(convertView == null)
        {
            convertView = inflate.inflate(R.layout.play_by_play_home_list_item, null);
        }

        return convertView;
    }

    private View getAwayPlayView(View convertView, HomeRow elem) {

        if(convertView == null)
        {
            convertView = inflate.inflate(R.layout.play_by_play_away_list_item, null);
        }

        return convertView;
    }

    private View getNoPlayView(View convertView, HomeRow elem) {

        if(convertView == null)
        {
            convertView = inflate.inflate(R.layout.play_by_play_no_play, null);
        }

        return convertView;
    }

    private View getNeutralPlayView(View convertView, HomeRow elem) {

        if(convertView == null)
        {
            convertView = inflate.inflate(R.layout.play_by_play_neutral_list_item, null);
        }

        return convertView;
    }

    /**
     * Example: if the enum had 18 values, a row whose type has ordinal 2 gets key 2 without
     * top_crop_image and key 20 with it.
     */
    @Override
    public int getItemViewType(HomeRow elem)
    {
        // The ordinal and the crop flag form the recycle-pool key, so a recycled view always comes
        // from a row of the same type and crop variant. Keys run from 0 to 2 * values().length - 1,
        // which matches getViewTypeCount, so adding or reordering enum values keeps the two in step.
        return elem.type.ordinal() + (elem.top_crop_image ? HomeRow.Type.values().length : 0);
    }

    /**
     * With 18 enum values this returns 36, one slot for each type and crop pairing, whether or not
     * a type has a crop layout.
     */
    @Override
    public int getViewTypeCount()
    {
        return HomeRow.Type.values().length * 2;
    }

    /**
     * Only media, schedule, scores and tweet rows return true. Headers, plays, no-plays and inline
     * ads return false, so the list does not treat them as clickable items, and the ad row uses
     * its own click listener instead.
     */
    @Override
    public boolean isEnabled(HomeRow elem)
    {
        boolean enabled = false;

        switch (elem.type)
        {
            case NEWS:
            case NEWS_LG:
            case PHOTOS:
            case PHOTOS_LG:
            case AUDIO:
            case AUDIO_LG:
            case VIDEO:
            case VIDEO_LG:
            case SCHEDULE:
            case SCORES_GAME:
                enabled = true;
                break;
            case TWEET:
            case TWEET_THUMB:
                enabled = true;
                break;

        }

        return enabled;
    }

    /**
     * Acts only when the tapped view's tag is a ScheduleGame or a ScoresGame, which in this
     * adapter are the tickets and watch buttons; a view with any other tag is ignored.
     */
    @Override
    public void onClick(View v)
    {
        if(v.getTag() instanceof ScheduleGame)
        {
            ScheduleGame game = (ScheduleGame)v.getTag();

            // The link flag is checked again at click time.
            if(game.has_tickets_link)
            {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("Web activity extra url", game.tickets_url);
                // The title is uppercased with Locale.US so the result does not change with the
                // device's language settings.
                intent.putExtra("Web activity extra title", game.tickets_label.toUpperCase(Locale.US));
                intent.putExtra("Web activity extra analytics major res", context.getResources().getString(R.string.analytics_res_major_tickets));
                intent.putExtra("Web activity extra analytics minor res", game.id);

                context.startActivity(intent);
            }
        }
        else if(v.getTag() instanceof ScoresGame)
        {
            ScoresGame game = (ScoresGame)v.getTag();

            // Checks gameMedia again and plays its first item, under the video-on-demand major
            // analytics name.
            if(game.gameMedia != null && !game.gameMedia.isEmpty())
            {
                MediaItem media = game.gameMedia.get(0);
                MediaActivity.playMediaItem(context, media, context.getResources().getString(R.string.analytics_res_major_video_vod));
            }
        }
    }
}
