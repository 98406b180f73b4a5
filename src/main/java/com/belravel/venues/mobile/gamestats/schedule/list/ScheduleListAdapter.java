/*
 * Builds the rows of the schedule list from ScheduleRow items, picking one of three layouts by row
 * type: a section heading, an upcoming game with team records, broadcasts and an optional tickets
 * button, or a finished game with scores and game state. Team logos come from ThumbnailCache. A
 * logo not yet cached is hidden and requested through the handler, with the listener passed along
 * to that request. The tickets button carries its game as a tag, and the adapter itself handles
 * the click by opening WebActivity on that game's tickets link.
 */
package com.belravel.venues.mobile.gamestats.schedule.list;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.fonts.FontButton;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.venues.mobile.gamestats.schedule.data.ScheduleGame;
import com.belravel.venues.mobile.util.LogoFactory;
import com.belravel.venues.mobile.web.WebActivity;
import com.belravel.venues.mobileapp.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Adapter which populates the list of games for the schedule view.
 */
public class ScheduleListAdapter extends ArrayListAdapter<ScheduleRow> implements View.OnClickListener
{
    // The context which is bound to instances of this adapter
    private Context context;
    
    // Handler for gathering thumbnails from network
    private Handler handler;

    // Listener for updating views when a thumbnail from the network is no longer null
    private ImageCache.ImageCacheListener listener;
    
    /**
     * The handler and listener are kept for every later logo request, and the context is kept so
     * onClick can build and start the ticket Intent.
     */
    public ScheduleListAdapter (Context context, ArrayList<ScheduleRow> rows, Handler handler, ImageCache.ImageCacheListener listener) {
        super (context, rows);
        this.handler = handler;
        this.context = context;
        this.listener = listener;
    }
    
    /**
     * Only requests started after this call get the new listener; requests already made to
     * ThumbnailCache were handed the previous one.
     */
    public void setImageCacheListener (ImageCache.ImageCacheListener listener)
    {
        this.listener = listener;
    }

    @Override
    protected View getView(View view, ScheduleRow data, int position) 
    {
    	// A non-null view is filled in place without checking its layout, so this depends on
    	// getItemViewType giving each row type its own recycling pool, which keeps a header view
    	// from ever reaching the game branches.
    	switch (data.type)
    	{
    	case SECTION:
    		return getHeaderView(view, data);
    	case GAME_FINAL:
    		return getFinalView(view, data);
    	case GAME_SCHEDULED:
    		return getScheduledView(view, data);
    	}

    	return null;
    }

    private View getHeaderView (View view, ScheduleRow data)
    {
        if (view == null)
            view = this.inflate.inflate(R.layout.header_in_page, null);
        this.format.formatTextView(view, R.id.header_in_page_text, data.section.heading);
        return view;
    }
    
    private View getScheduledView (View view, ScheduleRow data)
    {
        if (view == null)
        	view = this.inflate.inflate(R.layout.schedule_item_view, null);

        String leftName;
        String leftRecord;
        String leftLogoUrl;
        String rightName;
        String rightRecord;
        String rightLogoUrl;

        // The away side always goes on the left and the home side on the right: when the client
        // team is home the opponent goes left, otherwise the client team does; every logo uses the
        // LIGHT background variant.
        if (data.game.home)
        {
            leftName = data.game.opponent;
            leftRecord = data.game.opponentRecord;
            leftLogoUrl = LogoFactory.logoUrl(data.game.opponentTriCode, LogoFactory.BackgroundType.LIGHT);
            rightName = data.team.name;
            rightRecord = data.team.record;
            rightLogoUrl = LogoFactory.logoUrl(data.team.triCode, LogoFactory.BackgroundType.LIGHT);
        }
        else
        {
            leftName = data.team.name;
            leftRecord = data.team.record;
            leftLogoUrl = LogoFactory.logoUrl(data.team.triCode, LogoFactory.BackgroundType.LIGHT);
            rightName = data.game.opponent;
            rightRecord = data.game.opponentRecord;
            rightLogoUrl = LogoFactory.logoUrl(data.game.opponentTriCode, LogoFactory.BackgroundType.LIGHT);
        }

        this.format.formatTextView(view, R.id.schedule_item_left_team, leftName);
        this.format.formatTextView(view, R.id.schedule_item_left_team_record, leftRecord); 
        // The date goes in the left time slot and the time of day in the right, whichever side is
        // home.
        this.format.formatTextView(view, R.id.schedule_item_left_time, data.game.date_formatted);
        this.format.formatTextView(view, R.id.schedule_item_left_tv, data.game.broadcasts, true);
        this.format.formatTextView(view, R.id.schedule_item_right_team, rightName);
        this.format.formatTextView(view, R.id.schedule_item_right_team_record, rightRecord); 
        this.format.formatTextView(view, R.id.schedule_item_right_time, data.game.time_formatted);
        
        // A recycled view may still show an earlier row's logo, so an uncached logo is set
        // INVISIBLE rather than left as is; INVISIBLE keeps its space, so the row does not shift
        // when the image arrives.
        if (ThumbnailCache.containsImageForUrl(leftLogoUrl))
            this.format.formatImageView(view, R.id.schedule_item_logo_left, ThumbnailCache.cachedImageForUrl(leftLogoUrl));
        else
        {
            this.format.setViewVisibility(view, R.id.schedule_item_logo_left, View.INVISIBLE);
            ThumbnailCache.retreiveImage(this.handler, leftLogoUrl, this.listener, data.game);
        }

        if (ThumbnailCache.containsImageForUrl(rightLogoUrl))
            this.format.formatImageView(view, R.id.schedule_item_logo_right, ThumbnailCache.cachedImageForUrl(rightLogoUrl));
        else
        {
            this.format.setViewVisibility(view, R.id.schedule_item_logo_right, View.INVISIBLE);
            ThumbnailCache.retreiveImage(this.handler, rightLogoUrl, this.listener, data.game);
        }

        // The button is set on both paths because a recycled view may still hold the text, tag and
        // visibility left by a different game.
        FontButton cb = (FontButton)view.findViewById(R.id.tickets_button);
        if (data.game.has_tickets_link) {

            cb.setText(data.game.tickets_label);
        	cb.setOnClickListener(this);
        	// Tagging the button with its game lets the one shared onClick tell which game was
        	// tapped.
        	cb.setTag(data.game);
        	cb.setVisibility(View.VISIBLE);
        }
        else
        {
        	cb.setVisibility(View.GONE);
        }

        // The row view is tagged with the game id, while the tickets button inside it holds the
        // whole game object.
        view.setTag(data.game.id);
        return view;
    }

    private View getFinalView (View view, ScheduleRow data)
    {
        if (view == null)
            view = this.inflate.inflate(R.layout.schedule_item_view_final, null);

        String leftName;
        String leftLogoUrl;
        String rightName;
        String rightLogoUrl;

        String leftScore;
        String rightScore;

        // Both branches put the away score on the left and the home score on the right, matching
        // the names: when home, the opponent (away) is on the left; otherwise the client team
        // (away) is.
        if (data.game.home)
        {
            leftName = data.game.opponent;
            leftLogoUrl = LogoFactory.logoUrl(data.game.opponentTriCode, LogoFactory.BackgroundType.LIGHT);
            rightName = data.team.name;
            rightLogoUrl = LogoFactory.logoUrl(data.team.triCode, LogoFactory.BackgroundType.LIGHT);
            leftScore = data.game.awayScore;
            rightScore = data.game.homeScore;
        }
        else
        {
            leftName = data.team.name;
            leftLogoUrl = LogoFactory.logoUrl(data.team.triCode, LogoFactory.BackgroundType.LIGHT);
            rightName = data.game.opponent;
            rightLogoUrl = LogoFactory.logoUrl(data.game.opponentTriCode, LogoFactory.BackgroundType.LIGHT);
            leftScore = data.game.awayScore;
            rightScore = data.game.homeScore;
        }


        this.format.formatTextView(view, R.id.schedule_item_left_team, leftName);
        this.format.formatTextView(view, R.id.schedule_item_right_team, rightName);
        // The record slots of the final layout are reused to show the scores.
        this.format.formatTextView(view, R.id.schedule_item_left_team_record, leftScore);
        this.format.formatTextView(view, R.id.schedule_item_right_team_record, rightScore);
        this.format.formatTextView(view, R.id.schedule_item_left_time, data.game.date_formatted);
        // The right time slot shows the game state text in place of a start time.
        this.format.formatTextView(view, R.id.schedule_item_right_time, data.game.gameStateString);
        
        if (ThumbnailCache.containsImageForUrl(leftLogoUrl))
            this.format.formatImageView(view, R.id.schedule_item_logo_left, ThumbnailCache.cachedImageForUrl(leftLogoUrl));
        else
        {
            this.format.setViewVisibility(view, R.id.schedule_item_logo_left, View.INVISIBLE);
            ThumbnailCache.retreiveImage(this.handler, leftLogoUrl, this.listener, data.game);
        }

        if (ThumbnailCache.containsImageForUrl(rightLogoUrl))
            this.format.formatImageView(view, R.id.schedule_item_logo_right, ThumbnailCache.cachedImageForUrl(rightLogoUrl));
        else
        {
            this.format.setViewVisibility(view, R.id.schedule_item_logo_right, View.INVISIBLE);
            ThumbnailCache.retreiveImage(this.handler, rightLogoUrl, this.listener, data.game);
        }
        
        view.setTag(data.game.id);

        return view;
    }

    @Override
    public int getItemViewType(ScheduleRow data)
    {
    	// Ordinals run 0 to 2 for the three row types, inside the 0 to getViewTypeCount() minus
    	// one range Android adapters require; adding a Type constant widens both together.
    	return data.type.ordinal();
    }

    @Override
    public int getViewTypeCount()
    {
    	return ScheduleRow.Type.values().length;
    }

    
    /**
     * Invoked by button presses to open ticket purchase webview.
     */
	@Override
    public void onClick(View v) {
		
		// Only views tagged with a ScheduleGame react, and the link flag is checked again at click
		// time.
		if(v.getTag() instanceof ScheduleGame){
			
			ScheduleGame game = (ScheduleGame)v.getTag();
			if(game.has_tickets_link)
			{
        		Intent appIntent = new Intent(context, WebActivity.class);
        		appIntent.putExtra("Web activity extra url", game.tickets_url);
        		// Locale.US keeps the uppercased title independent of the device locale; under a
        		// Turkish locale, for example, a lowercase i would otherwise become a dotted
        		// capital İ.
        		appIntent.putExtra("Web activity extra title", game.tickets_label.toUpperCase(Locale.US));				
        		// The analytics extras pair a fixed tickets resource string with the game id.
        		appIntent.putExtra("Web activity extra analytics major res", context.getResources().getString(R.string.analytics_res_major_tickets));
        		appIntent.putExtra("Web activity extra analytics minor res", game.id);
        		context.startActivity(appIntent);
			}
		
		}
		
	}
}
