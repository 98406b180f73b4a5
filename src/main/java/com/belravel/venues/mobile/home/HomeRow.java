/*
 * One entry of the home feed, whose Type is chosen by the constructor from the payload it is
 * given. Each constructor fills only the fields for its own kind of row and leaves the rest null
 * or false, so a reader must check type before using any payload field. Media items map to a small
 * or large layout through the large flag, and tweets map to a plain or thumbnail layout.
 */
package com.belravel.venues.mobile.home;

import com.belravel.common.android.ads.DynamicAd;
import com.belravel.venues.mobile.gamestats.schedule.data.ClientTeam;
import com.belravel.venues.mobile.gamestats.schedule.data.ScheduleGame;
import com.belravel.venues.mobile.live.highlights.data.Highlight;
import com.belravel.venues.mobile.media.data.MediaGroup;
import com.belravel.venues.mobile.media.data.MediaItem;
import com.belravel.venues.mobile.social.hub.SocialHubItem;
import com.belravel.venues.nba.gamestats.scores.ScoresGame;

public class HomeRow
{
    public static enum Type
    {
        TWEET, TWEET_THUMB, NEWS, NEWS_LG, AUDIO, AUDIO_LG, PHOTOS, PHOTOS_LG, VIDEO, VIDEO_LG, HEADER, HIGHLIGHT, HOME_PLAY, AWAY_PLAY, NEUTRAL_PLAY, NO_PLAYS, SCHEDULE, SCORES_GAME, PADDING, INLINE_AD,
    }

    public ScheduleGame game;
    public ClientTeam team;

    public MediaItem mediaItem;
    public SocialHubItem tweet;
    public Highlight highlight;
    public String header;
    public DynamicAd ad;
    public Type type;

    public boolean top_crop_image;
    public boolean twitter_thumb = false;
    
    public ScoresGame scoresGame;

    /**
     * Leaves every payload field null, so it suits types whose rows need no data.
     */
    public HomeRow(Type t)
    {
        this.type = t;
    }

    public HomeRow(String h)
    {
        this.header = h;
        this.type = Type.HEADER;
    }

    /**
     * Only the group's heading is copied; the row does not keep the group itself.
     */
    public HomeRow(MediaGroup group)
    {
        this.header = group.heading;
        this.type = Type.HEADER;
    }

    public HomeRow(MediaItem mi, boolean large, boolean top_crop)
    {
        mediaItem = mi;
        this.top_crop_image = top_crop;

        // BLOG and NEWS share the news layouts, so a large blog item becomes NEWS_LG.
        switch (mi.type)
        {
        case BLOG:
        case NEWS:
            type = large ? Type.NEWS_LG : Type.NEWS;
            break;
        case PHOTOS:
            type = large ? Type.PHOTOS_LG : Type.PHOTOS;
            break;
        case AUDIO:
            type = large ? Type.AUDIO_LG : Type.AUDIO;
            break;
        case VIDEO:
            type = large ? Type.VIDEO_LG : Type.VIDEO;
            break;
        // Unlike the named cases, the fallback ignores large, so a large item of any other media
        // type still gets the small NEWS layout.
        default:
            // other media types fall back to news
            type = Type.NEWS;
        }
    }

    public HomeRow(SocialHubItem tweet, boolean thumb)
    {
        this.tweet = tweet;
        this.type = thumb ? Type.TWEET_THUMB : Type.TWEET;
    }

    public HomeRow(ScheduleGame game, ClientTeam team)
    {
        this.game = game;
        this.team = team;
        this.type = Type.SCHEDULE;
    }
    
    /**
     * Unlike the two-argument constructor, this leaves team null, so a SCHEDULE row built here has
     * no client team.
     */
    public HomeRow(ScheduleGame game)
    {
        this.game = game;
        this.type = Type.SCHEDULE;
    }
    
    public HomeRow(DynamicAd ad)
    {
        this.type = Type.INLINE_AD;
        this.ad = ad;
    }

    public HomeRow(ScoresGame scoresGame)
    {
        this.scoresGame = scoresGame;
        this.type = Type.SCORES_GAME;
    }
}
