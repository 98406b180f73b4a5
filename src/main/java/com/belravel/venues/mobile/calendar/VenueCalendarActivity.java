/*
 * Shows a month calendar of either team games or venue events, with a swipeable detail strip under
 * it for the selected day. The isGameCalendar flag decides which of the two data fields
 * loadWithNode fills. Every later lookup reads only that field, keyed by an Event.EventDate built
 * from the cell's date. The calendar pulls one cell view per day from getDay, and day selection
 * rebuilds the detail strip in selectDay. onClick turns taps on the month arrows, detail views and
 * button lists into month moves or launches of box score, event detail or web activities. The
 * month arrows start disabled and are enabled only in populate, once data has been loaded.
 */
package com.belravel.venues.mobile.calendar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.calendar.CalendarAdapter;
import com.belravel.common.android.ui.calendar.CalendarView;
import com.belravel.common.android.ui.calendar.OnCalendarChangeListener;
import com.belravel.common.android.ui.calendar.OnCalendarClickListener;
import com.belravel.common.android.ui.flinger.FlingerListener;
import com.belravel.common.android.ui.flinger.HorizontalFlingerLayout;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.calendar.data.Event;
import com.belravel.venues.mobile.calendar.data.GameCalendarData;
import com.belravel.venues.mobile.calendar.data.VenueCalendarData;
import com.belravel.venues.mobile.calendar.data.VenueEvent;
import com.belravel.venues.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.venues.mobile.gamestats.schedule.data.ScheduleGame;
import com.belravel.venues.mobile.home.venue.event.EventDetailActivity;
import com.belravel.venues.mobile.locator.map.PageControl;
import com.belravel.venues.mobile.util.LogoFactory;
import com.belravel.venues.mobile.util.config.Config;
import com.belravel.venues.mobile.web.WebActivity;
import com.belravel.venues.mobileapp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Serves as its own calendar adapter and as the listener for month changes, calendar clicks, image
 * retrieval and flinger page changes, so every callback works on the same fields.
 */
public class VenueCalendarActivity extends LoadingActivity implements View.OnClickListener, CalendarAdapter, OnCalendarChangeListener, OnCalendarClickListener, ImageCache.ImageCacheListener, FlingerListener
{
	/**
	 * Side of one square day cell: a seventh of Config.DISPLAY_WIDTH, truncated, so a 720-pixel
	 * width gives 720 / 7 = 102.85, stored as 102; getDay uses it for both width and height.
	 */
	private int CAL_CELL_WIDTH = 0;

	/**
	 * Both formats are fixed to Locale.US, so month names come out in English whatever the device
	 * locale.
	 */
	private SimpleDateFormat monthNameFormat;
	private SimpleDateFormat detailDateFormat;
	
	/**
	 * Chooses which of gameData and venueData every method reads; only the chosen one is ever
	 * filled by loadWithNode.
	 */
	private boolean isGameCalendar;
	
	/**
	 * onClick checks membership in these lists and reads each button's tag as a VenueEvent;
	 * populateViews creates them empty.
	 */
	private ArrayList<Button> leftButtons;
	private ArrayList<Button> rightButtons;
	
	/**
	 * Titlebar arrows that page the calendar one month back or forward, bounded by whether the
	 * data has events in that direction.
	 */
	private View buttonDecrementMonth;
	private View buttonIncrementMonth;
	
	private CalendarView calendar;
	/**
	 * Holds the detail views for the selected day, and its flinger callbacks keep page_control's
	 * dots in step with its children and current page.
	 */
	private HorizontalFlingerLayout detail_frame;
	
	private PageControl page_control;
	
	private int screenWidth;
	
	/**
	 * Null until loadWithNode runs; getDay and selectDay return early while the field for the
	 * current mode is still null.
	 */
	private VenueCalendarData venueData;
	private GameCalendarData gameData;

	// ///////////////////////////////////////////////////////////////////
	// basic Activity methods
	// ///////////////////////////////////////////////////////////////////

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// These fields are filled before super.onCreate runs, while isGameCalendar is only set
		// after it, from the inherited feature flags.
		this.monthNameFormat = new SimpleDateFormat("MMMM yyyy", Locale.US);
		this.detailDateFormat = new SimpleDateFormat("MMMM dd, yyyy", Locale.US);
		
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

		screenWidth = display.getWidth();
		
		// Uses Config.DISPLAY_WIDTH rather than the screenWidth just read from the display.
		CAL_CELL_WIDTH = (int) (Config.DISPLAY_WIDTH / 7f);

		super.onCreate(savedInstanceState);
		// Game mode covers both feature flags; any other build shows venue events.
		this.isGameCalendar = isNBAFeature || isNHLFeature;
		
		DLog.v("***Is game calendar: " + isGameCalendar);

	}

	@Override
	protected void populateViews()
	{
		// Wires the calendar to this activity for month changes, clicks and cell views, and the
		// detail flinger for page changes.
		this.setContentView(R.layout.calendar_activity);
		
		calendar = (CalendarView) findViewById(R.id.calendar_calendar);
		calendar.setOnCalendarChangeListener(this);
		calendar.setOnCalendarClickListener(this);
		
		// From here on the calendar asks getDay for each cell, which yields null until data is
		// loaded.
		calendar.setCalendarAdapter(this);

		page_control = (PageControl) findViewById(R.id.detail_dots);
		detail_frame = (HorizontalFlingerLayout) findViewById(R.id.detail_flinger);
		
		detail_frame.setFlingerListener(this);
		
		leftButtons = new ArrayList<Button>();
		rightButtons = new ArrayList<Button>();
		

	}

	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();

		// Both arrows start disabled because onClick reads the loaded data without a null check;
		// populate enables them once loading is done.
		View v = inflate.inflate(R.layout.titlebar_split_arrows, null);
		titlebar.setRightView(v);

		buttonDecrementMonth = v.findViewById(R.id.titlebar_arrows_left);
		buttonDecrementMonth.setOnClickListener(this);
		buttonDecrementMonth.setEnabled(false);

		buttonIncrementMonth = v.findViewById(R.id.titlebar_arrows_right);
		buttonIncrementMonth.setOnClickListener(this);
		buttonIncrementMonth.setEnabled(false);
	}

	@Override
	protected int getLoadingPath()
	{
		// The loading path follows BaseConfig's feature flags, choosing the schedule path for
		// either sport and the venue calendar path otherwise.
		return (BaseConfig.isNBAFeature() || BaseConfig.isNHLFeature()) ? R.string.LOADING_PATH_SCHEDULE : R.string.LOADING_PATH_VENUE_CALENDAR;
	}

	@Override
	protected void loadWithNode(Node node)
	{
		// Parses the node into only the structure for the current mode and leaves the other field
		// null.
		if (isGameCalendar)
		{
			this.gameData = new GameCalendarData(node);
		}
		else
		{
			this.venueData = new VenueCalendarData(node);
		}
	}
	
	@Override
	protected void populate()
	{
		// Moves the calendar to the next month that has an event when the current month has none,
		// then redraws every cell now that data exists.
		boolean changedMonth = selectNextMonthWithGame();
		
		calendar.invalidateDays();
		
		// Enabled only here, after loading, so month clicks never reach onClick before the data is
		// in place.
		buttonIncrementMonth.setEnabled(true);
		buttonDecrementMonth.setEnabled(true);
		
		// selectDay on the calendar is called explicitly only when the month stayed the same.
		if (!changedMonth)
			calendar.selectDay();
		
	}
	
    @Override
    public View getDay(GregorianCalendar date, boolean inMonth, boolean selectedDay, boolean today)
    {
    	// Returns null for every cell until the data for the current mode has been loaded.
    	if (this.isGameCalendar)
    	{
    		if (this.gameData == null)
    			return null;
    	}
    	else if (this.venueData == null)
    		return null;
    	
        
        View v = inflate.inflate(R.layout.calendar_venue_day, null);
        v.setLayoutParams(new RelativeLayout.LayoutParams(CAL_CELL_WIDTH, CAL_CELL_WIDTH));

        // Wraps the cell's date as the lookup key shared by both data maps.
        Event.EventDate eventDate = new Event.EventDate(date);
        
        ArrayList<VenueEvent> events = new ArrayList<VenueEvent>();
        ScheduleGame game = null;
        
        boolean hasEvent;
        
        if (isGameCalendar)
        {
        	// containsKey and get are separate lookups, so game can still be null when hasEvent is
        	// true; that case is checked before game is used.
        	hasEvent = this.gameData.containsKey(eventDate);
        	game = this.gameData.get(eventDate);
        }
        else
        {
        	hasEvent = this.venueData.containsKey(eventDate);
        	// Raw cast of the stored value; events.size() is only reached when hasEvent is true,
        	// so the value fetched for a date without events is never dereferenced.
        	events = (ArrayList) this.venueData.get(eventDate);
        }

        // In-month and out-of-month days get different backgrounds and show the day number in
        // different labels.
        if (inMonth)
        {
            v.setBackgroundResource(R.drawable.cal_cell_in_mob);
            
        	// display month date
			format.formatTextView(v, R.id.calendar_day_date_in, ""+date.get(GregorianCalendar.DAY_OF_MONTH));
			
			// hide and show appropriate views
			format.setViewVisibility(v, R.id.calendar_day_date_in, View.VISIBLE);
			format.setViewVisibility(v, R.id.calendar_day_date_out, View.GONE);
			format.setViewVisibility(v, R.id.calendar_day_date_event, View.GONE);
			format.setViewVisibility(v, R.id.calendar_day_date_home, View.GONE);
			format.setViewVisibility(v, R.id.calendar_day_date_away, View.GONE);
        }
        else
        {
            v.setBackgroundResource(R.drawable.cal_cell_out_mob);
            
        	// display month date
			format.formatTextView(v, R.id.calendar_day_date_out, ""+date.get(GregorianCalendar.DAY_OF_MONTH));
			
			// hide and show appropriate views
			format.setViewVisibility(v, R.id.calendar_day_date_in, View.GONE);
			format.setViewVisibility(v, R.id.calendar_day_date_out, View.VISIBLE);
			format.setViewVisibility(v, R.id.calendar_day_date_event, View.GONE);
			format.setViewVisibility(v, R.id.calendar_day_date_home, View.GONE);
			format.setViewVisibility(v, R.id.calendar_day_date_away, View.GONE);
        }
        
		// Selection and today markers are overlays switched on or off for every cell, event or
		// not.
		format.setViewVisibility(v, R.id.calendar_day_selected, (selectedDay ? View.VISIBLE : View.GONE));
		format.setViewVisibility(v, R.id.calendar_day_today, (today ? View.VISIBLE : View.GONE));

		// Resets all game and event views to INVISIBLE, keeping their layout space; this also
		// overrides the GONE set just above for the home, away and event date labels.
		format.setViewVisibility(v, R.id.calendar_day_result_home, View.INVISIBLE);
		format.setViewVisibility(v, R.id.calendar_day_opponent_home, View.INVISIBLE);

		format.setViewVisibility(v, R.id.calendar_day_result_away, View.INVISIBLE);
		format.setViewVisibility(v, R.id.calendar_day_opponent_away, View.INVISIBLE);
		format.setViewVisibility(v, R.id.calendar_day_date_away, View.INVISIBLE);
		format.setViewVisibility(v, R.id.calendar_day_date_home, View.INVISIBLE);
		format.setViewVisibility(v, R.id.calendar_day_date_event, View.INVISIBLE);
		
		format.setViewVisibility(v, R.id.calendar_day_event_icon, View.INVISIBLE);
		
	    // Only in-month days are decorated, so an event on a neighbouring month's day shows as a
	    // plain cell.
	    if (hasEvent && inMonth)
	    {
	        if (isGameCalendar)
	        {
	        	if (game == null)
	        		return v;
	        	
	        	// CURRENT and FINAL share one layout with the result text, placed on the home or
	        	// away side by game.home; an away game against opponentTriCode "XYZ" shows "@
	        	// XYZ", a home game shows just "XYZ".
	        	switch (game.type)
	        	{
					case CURRENT:
					case FINAL:
						
						// replace the day's background with game result image
						v.setBackgroundResource((game.home) ? R.drawable.cal_cell_home_mob : R.drawable.cal_cell_away_mob);
						
						// fill in appropriate text (opponent, score)
						format.formatTextView(v, (game.home) ? R.id.calendar_day_date_home : R.id.calendar_day_date_away, ""+date.get(GregorianCalendar.DAY_OF_MONTH));
						format.formatTextView(v, (game.home) ? R.id.calendar_day_result_home : R.id.calendar_day_result_away, game.result);
						format.formatTextView(v, (game.home) ? R.id.calendar_day_opponent_home : R.id.calendar_day_opponent_away, (game.home ? "" : "@ ") + game.opponentTriCode);
						
						// hide and show appropriate views
						format.setViewVisibility(v, R.id.calendar_day_date_home, (game.home) ? View.VISIBLE : View.INVISIBLE);
						format.setViewVisibility(v, R.id.calendar_day_date_away, (game.home) ? View.INVISIBLE : View.VISIBLE);
						format.setViewVisibility(v, R.id.calendar_day_result_home, (game.home) ? View.VISIBLE : View.INVISIBLE);
						format.setViewVisibility(v, R.id.calendar_day_opponent_home, (game.home) ? View.VISIBLE : View.INVISIBLE);
						format.setViewVisibility(v, R.id.calendar_day_result_away, (game.home) ? View.INVISIBLE : View.VISIBLE);
						format.setViewVisibility(v, R.id.calendar_day_opponent_away, (game.home) ? View.INVISIBLE : View.VISIBLE);
						format.setViewVisibility(v, R.id.calendar_day_date_event, View.INVISIBLE);		
						// The plain day labels are hidden because the day number is now drawn in
						// the home or away date label.
						format.setViewVisibility(v, R.id.calendar_day_date_in, View.INVISIBLE);
						format.setViewVisibility(v, R.id.calendar_day_date_out, View.INVISIBLE);
					    break;
					// Same layout as a played game, but the result labels are GONE since there is
					// no score yet.
					case SCHEDULED:
	
						// replace the day's background with game image
						v.setBackgroundResource((game.home) ? R.drawable.cal_cell_home_mob : R.drawable.cal_cell_away_mob);
						
						// fill in appropriate text (opponent)
						format.formatTextView(v, (game.home) ? R.id.calendar_day_date_home : R.id.calendar_day_date_away, ""+date.get(GregorianCalendar.DAY_OF_MONTH));
						format.formatTextView(v, (game.home) ? R.id.calendar_day_opponent_home : R.id.calendar_day_opponent_away, (game.home ? "" : "@ ") + game.opponentTriCode);
						
						// hide and show appropriate views
						format.setViewVisibility(v, R.id.calendar_day_date_home, (game.home) ? View.VISIBLE : View.INVISIBLE);
						format.setViewVisibility(v, R.id.calendar_day_date_away, (game.home) ? View.INVISIBLE : View.VISIBLE);
						format.setViewVisibility(v, R.id.calendar_day_opponent_home, (game.home) ? View.VISIBLE : View.INVISIBLE);
						format.setViewVisibility(v, R.id.calendar_day_result_home, View.GONE);
						format.setViewVisibility(v, R.id.calendar_day_result_away, View.GONE);
						format.setViewVisibility(v, R.id.calendar_day_opponent_away, (game.home) ? View.INVISIBLE : View.VISIBLE);
						format.setViewVisibility(v, R.id.calendar_day_date_event, View.INVISIBLE);		
						format.setViewVisibility(v, R.id.calendar_day_date_in, View.INVISIBLE);		
						format.setViewVisibility(v, R.id.calendar_day_date_out, View.INVISIBLE);	
						break;
					// Any other game type keeps the reset cell from above.
					default:
						break;
	        	}
	        }
	        else if (events.size() > 0)
	        {
	        	// Only the first event of the day decides how the cell looks; the rest appear only
	        	// in the detail strip.
	        	VenueEvent event = events.get(0);

	        	switch (event.type)
	        	{
	        	case EVENT:
					
					// replace the day's background with event image
					v.setBackgroundResource(R.drawable.cal_cell_home_mob);
					
					// fill in appropriate text
					format.formatTextView(v, R.id.calendar_day_date_event, ""+date.get(GregorianCalendar.DAY_OF_MONTH));
					
					// hide and show appropriate views
					format.setViewVisibility(v, R.id.calendar_day_date_home, View.INVISIBLE);
					format.setViewVisibility(v, R.id.calendar_day_date_away, View.INVISIBLE);
					format.setViewVisibility(v, R.id.calendar_day_date_event, View.VISIBLE);	
					format.setViewVisibility(v, R.id.calendar_day_date_in, View.INVISIBLE);
					format.setViewVisibility(v, R.id.calendar_day_date_out, View.INVISIBLE);
					
					// download the event icon
					if (ThumbnailCache.containsImageForUrl(event.icon_url))
		    		{
						format.formatImageView(v, R.id.calendar_day_event_icon, ThumbnailCache.cachedImageForUrl(event.icon_url));
						format.setViewVisibility(v, R.id.calendar_day_event_icon, View.VISIBLE);
		    		}
					else
					{
						ThumbnailCache.retreiveImage(mainHandler, event.icon_url, this, (ImageView) v.findViewById(R.id.calendar_day_event_icon));
					}
					
					break;
				// Non-EVENT types return the reset cell without an icon.
				default:
					return v;
	        	}
	        }
        }
	    
    	return v;
	}

	@Override
	public void selectDay(GregorianCalendar date)
	{
		// Ignores selection until the data for the current mode has been loaded.
		if (isGameCalendar ? gameData == null : venueData == null)
			return;
		
		Event.EventDate eventDate = new Event.EventDate(date);
		
        ArrayList<VenueEvent> events = new ArrayList<VenueEvent>();
        ScheduleGame game = null;
        
        boolean hasEvent;
        
        if (isGameCalendar)
        {
        	hasEvent = this.gameData.containsKey(eventDate);
        	game = this.gameData.get(eventDate);
        }
        else
        {
        	hasEvent = this.venueData.containsKey(eventDate);
        	events = (ArrayList) this.venueData.get(eventDate);
        }
        
        // A day without events hides both the strip and the dots; otherwise the old detail views
        // are removed before new ones are added.
        if (!hasEvent)
        {
        	detail_frame.setVisibility(View.GONE);
			page_control.setVisibility(View.GONE);
			return;
        }
        else
        {
        	detail_frame.setVisibility(View.VISIBLE);
			page_control.setVisibility(View.VISIBLE);
			detail_frame.removeAllViews();
        }

        View detail = null;
        if (isGameCalendar)
        {
        	if (game != null)
        	{
	        	// A game day yields at most one detail page, and none when game is null or of
	        	// another type.
	        	switch (game.type)
	        	{
				case CURRENT:
				case FINAL:
					detail = inflate.inflate(R.layout.schedule_item_view_final, null);
				    
				    String leftTeamName = null;
				    String leftLogoUrl = null;
				    String leftTeamScore = null;
				    
				    String rightTeamName = null;
				    String rightLogoUrl = null;
				    String rightTeamScore = null;
				    
				    // The game is kept as the tag so that onClick's ScheduleGame branch opens its
				    // box score.
				    detail.setTag(game);
				    detail.setOnClickListener(this);
				    
				    // In both branches the left side is the away team and the right side the home
				    // team, which is why the scores below are taken as awayScore left and
				    // homeScore right without checking game.home.
				    if (game.home)
			    	{
				    	leftTeamName = game.opponent;
				    	leftLogoUrl = LogoFactory.logoUrl(game.opponentTriCode, LogoFactory.BackgroundType.LIGHT);

			    		rightTeamName = game.clientTeam.name;
				    	rightLogoUrl = LogoFactory.logoUrl(game.clientTeam.triCode, LogoFactory.BackgroundType.LIGHT);
			    	}
				    else
				    {
				    	leftTeamName = game.clientTeam.name;
				    	leftLogoUrl = LogoFactory.logoUrl(game.clientTeam.triCode, LogoFactory.BackgroundType.LIGHT);
				    	
				    	rightTeamName = game.opponent;
				    	rightLogoUrl = LogoFactory.logoUrl(game.opponentTriCode, LogoFactory.BackgroundType.LIGHT);
				    }
				    
				    leftTeamScore = game.awayScore;
				    rightTeamScore = game.homeScore;
				    
				    format.formatTextView(detail, R.id.schedule_item_left_team, leftTeamName);
				    format.formatTextView(detail, R.id.schedule_item_right_team, rightTeamName);
				    
				    format.formatTextView(detail, R.id.schedule_item_left_team_record, leftTeamScore);
				    format.formatTextView(detail, R.id.schedule_item_right_team_record, rightTeamScore);
				    
				    format.formatTextView(detail, R.id.schedule_item_left_time, game.date_formatted);
				    format.formatTextView(detail, R.id.schedule_item_right_time, game.gameStateString);
				    
				    // A cached logo is set directly; otherwise the slot is hidden and an anonymous
				    // listener, holding the detail view in the final dtl, fills it when the image
				    // arrives.
				    if (ThumbnailCache.containsImageForUrl(leftLogoUrl))
		    		{
				    	format.formatImageView(detail, R.id.schedule_item_logo_left,  ThumbnailCache.cachedImageForUrl(leftLogoUrl));
		    		}
				    else
				    {
				    	final View dtl = detail;
				    	format.setViewVisibility(detail, R.id.schedule_item_logo_left, View.INVISIBLE);
				    	ThumbnailCache.retreiveImage(mainHandler, leftLogoUrl, new ImageCache.ImageCacheListener()
						{
							@Override
							public void onImageRetreived(String url, Bitmap image, Object object)
							{
								format.formatImageView(dtl, R.id.schedule_item_logo_left,  image, true);					
							}
						}, game);
				    }
				    
				    if (ThumbnailCache.containsImageForUrl(rightLogoUrl))
		    		{
				    	format.formatImageView(detail, R.id.schedule_item_logo_right,  ThumbnailCache.cachedImageForUrl(rightLogoUrl));
		    		}
				    else
				    {
				    	final View dtl = detail;
				    	format.setViewVisibility(detail, R.id.schedule_item_logo_right, View.INVISIBLE);
				    	ThumbnailCache.retreiveImage(mainHandler, rightLogoUrl, new ImageCache.ImageCacheListener()
						{
							@Override
							public void onImageRetreived(String url, Bitmap image, Object object)
							{
								format.formatImageView(dtl, R.id.schedule_item_logo_right,  image, true);					
							}
						}, game);
				    }
					break;
				case SCHEDULED:
					detail = inflate.inflate(R.layout.schedule_item_view, null);
				    
				    // Reuses the String variables declared in the case above, since a switch
				    // shares one scope; records take the place of scores here.
				    leftTeamName = null;
				    leftLogoUrl = null;
				    String leftTeamRecord = null;
				    
				    rightTeamName = null;
				    rightLogoUrl = null;
				    String rightTeamRecord = null;
				    
				    detail.setTag(game);
				    detail.setOnClickListener(this);
				    
				    if (game.home)
			    	{
				    	leftTeamName = game.opponent;
				    	leftTeamRecord = game.opponentRecord;
				    	leftLogoUrl = LogoFactory.logoUrl(game.opponentTriCode, LogoFactory.BackgroundType.LIGHT);

			    		// The client team name is upper-cased only in the scheduled layout.
			    		rightTeamName = game.clientTeam.name.toUpperCase();
			    		rightTeamRecord = game.clientTeam.record;
				    	rightLogoUrl = LogoFactory.logoUrl(game.clientTeam.triCode, LogoFactory.BackgroundType.LIGHT);
			    	}
				    else
				    {
				    	leftTeamName = game.clientTeam.name.toUpperCase();
				    	leftTeamRecord = game.clientTeam.record;
				    	leftLogoUrl = LogoFactory.logoUrl(game.clientTeam.triCode, LogoFactory.BackgroundType.LIGHT);
				    	
				    	rightTeamName = game.opponent;
				    	rightTeamRecord = game.opponentRecord;
				    	rightLogoUrl = LogoFactory.logoUrl(game.opponentTriCode, LogoFactory.BackgroundType.LIGHT);
				    }
				    
				    format.formatTextView(detail, R.id.schedule_item_left_team, leftTeamName);
				    format.formatTextView(detail, R.id.schedule_item_left_team_record, leftTeamRecord);
				    format.formatTextView(detail, R.id.schedule_item_left_time, game.date_formatted);
				    // Fills the broadcast line from game.broadcasts.
				    format.formatTextView(detail, R.id.schedule_item_left_tv, game.broadcasts, true);
				    
				    format.formatTextView(detail, R.id.schedule_item_right_team, rightTeamName);
				    format.formatTextView(detail, R.id.schedule_item_right_team_record, rightTeamRecord);
				    format.formatTextView(detail, R.id.schedule_item_right_time, game.time_formatted);
				    
				    if (ThumbnailCache.containsImageForUrl(leftLogoUrl))
		    		{
				    	format.formatImageView(detail, R.id.schedule_item_logo_left,  ThumbnailCache.cachedImageForUrl(leftLogoUrl));
		    		}
				    else
				    {
				    	final View dtl = detail;
				    	format.setViewVisibility(detail, R.id.schedule_item_logo_left, View.INVISIBLE);
				    	ThumbnailCache.retreiveImage(mainHandler, leftLogoUrl, new ImageCache.ImageCacheListener()
						{
							@Override
							public void onImageRetreived(String url, Bitmap image, Object object)
							{
								format.formatImageView(dtl, R.id.schedule_item_logo_left,  image, true);					
							}
						}, game);
				    }
				    
				    if (ThumbnailCache.containsImageForUrl(rightLogoUrl))
		    		{
				    	format.formatImageView(detail, R.id.schedule_item_logo_right,  ThumbnailCache.cachedImageForUrl(rightLogoUrl));
		    		}
				    else
				    {
				    	final View dtl = detail;
				    	format.setViewVisibility(detail, R.id.schedule_item_logo_right, View.INVISIBLE);
				    	ThumbnailCache.retreiveImage(mainHandler, rightLogoUrl, new ImageCache.ImageCacheListener()
						{
							@Override
							public void onImageRetreived(String url, Bitmap image, Object object)
							{
								format.formatImageView(dtl, R.id.schedule_item_logo_right,  image, true);					
							}
						}, game);
				    }
					break;
				default:
					break;
	        	}
	        	
	        	// Each page is at least the display width, so the flinger shows one detail view
	        	// per screen.
	        	if (detail != null)
	        	{
	        		detail.setMinimumWidth(Config.DISPLAY_WIDTH);
				    detail_frame.addView(detail);
	        	}
        	}
        	
        }
        else
        {
	        // Venue days get one page per EVENT-type event, in list order; other types add
	        // nothing.
	        for (VenueEvent event : events)
	        {
	        	detail = null;
	        	switch (event.type)
	        	{
					case EVENT:
						detail = inflate.inflate(R.layout.calendar_detail_view_new, null);
						
						View date_widget = detail.findViewById(R.id.date_widget);
			    	    // Short month name upper-cased with a fixed locale, matching the US-locale
			    	    // formats above.
			    	    format.formatTextView(date_widget, R.id.month, event.month_short.toUpperCase(Locale.US));
			    	    format.formatTextView(date_widget, R.id.day, event.day);

			    	    format.formatTextView(detail, R.id.event_item_title, event.title);
			    	    
			    	    // The date line is left empty when the event is not meant to show a time.
			    	    format.formatTextView(detail, R.id.event_item_date, event.show_time ? event.dow_time : "");
			    	    
			    	    if (ThumbnailCache.containsImageForUrl(event.image_url))
			    		{
			    	    	format.formatImageView(detail, R.id.event_item_image, ThumbnailCache.cachedImageForUrl(event.image_url));
			    		}
			    		else
			    		{
			    			// Goes through the same listener path as the cell icon, with the
			    			// ImageView as the object.
			    			ThumbnailCache.retreiveImage(mainHandler, event.image_url, this, (ImageView) detail.findViewById(R.id.event_item_image));
			    		}
			    	    
			    	    // Tagged with the event so that onClick's VenueEvent branch opens its
			    	    // detail.
			    	    detail.setTag(event);
			    	    detail.setOnClickListener(this);
						break;
					default:
						break;
	        	}
	        	
	        	if (detail != null)
	        	{
	        		detail.setMinimumWidth(Config.DISPLAY_WIDTH);
				    detail_frame.addView(detail);
	        	}
	        }
        }

        // Resets the dots to the first page after the strip is rebuilt.
        page_control.setSelected(0);
	}
    
    
    private int getPadding()
    {
    	// Default padding is 48; density 160 gives 32 and 320 gives 64, and every other value,
    	// such as 240, keeps 48.
    	int padding = 48;
    	
    	switch (BaseConfig.DISPLAY_DPI)
    	{
			case 160:
				padding = 32;
				break;
			case 320:
				padding = 64;
				break;
			default:
				break;
    	}
    	
    	return padding;
    	
    }
	
	// ////////////////////////////////////////////////////////////////////
	// OnCalendarChangeListener - update the title when the month changes
	// ////////////////////////////////////////////////////////////////////
    
    @Override
	public void onMonthChanged(CalendarView view, GregorianCalendar month)
	{
    	// The title shows the displayed month as its full name and four-digit year.
    	String monthName = monthNameFormat.format(month.getTime());
        titlebar.setCenterTitle(monthName);
	}
    
	@Override
	public void onCalendarClick(CalendarView view, GregorianCalendar date) 
	{
		
	}

    // ////////////////////////////////////////////////////////////////////
    // onClick - switch month, view day
    // ////////////////////////////////////////////////////////////////////

    @Override
    public void onClick(View v)
    {
    	// Both bounds are computed for every click, before the tapped view is known, from the data
    	// of the current mode.
    	boolean hasBefore;
		if (this.isGameCalendar)
			hasBefore = gameData.hasEventBeforeMonth(calendar.getCurrentMonth());
		else
			hasBefore = venueData.hasEventBeforeMonth(calendar.getCurrentMonth());
		
		boolean hasAfter;
		if (this.isGameCalendar)
			hasAfter = gameData.hasEventAfterMonth(calendar.getCurrentMonth());
		else 
			hasAfter = venueData.hasEventAfterMonth(calendar.getCurrentMonth());

        // An arrow moves the calendar only if an event exists before or after the current month;
        // otherwise the click falls through to the remaining checks.
        if (v.equals(buttonDecrementMonth) && hasBefore)
        	calendar.decrementMonth();
        else if (v.equals(buttonIncrementMonth) && hasAfter)
        	calendar.incrementMonth();
        
        else if (leftButtons.contains(v))
        {
        	// Dispatches on the event type: games open the box score with the event id, and events
        	// open native or web detail depending on detail_type.
        	VenueEvent event = (VenueEvent)v.getTag();
    		Intent intent;
        	switch (event.type)
        	{
        	case SCHEDULED_GAME:
                // Both outcomes of the prefix test build the same box score intent.
                if (event.team.startsWith("NHL"))
                {
                    intent = new Intent(VenueCalendarActivity.this, BoxScoreActivity.class);
                    intent.putExtra("Gametracker activity extra game id", event.id);
                }
                else
                {		
                	intent = new Intent(VenueCalendarActivity.this, BoxScoreActivity.class);
                	intent.putExtra("Gametracker activity extra game id", event.id);
                }
                
        		startActivity(intent);
        		break;
        	case EVENT:
        		// Each arm ends with its own break, so an EVENT never falls through into the
        		// FINAL_GAME case.
        		if (event.detail_type == VenueEvent.DetailType.NATIVE)
        		{
            		intent = new Intent(VenueCalendarActivity.this, EventDetailActivity.class);
            		intent.putExtra("blog article extra article id", event.id);
            		startActivity(intent);
            		break;
        		}
        		else
        		{
            		intent = new Intent(this, WebActivity.class);
            		intent.putExtra("Web activity extra url", event.url);
            		intent.putExtra("Web activity extra analytics major res", getResources().getString(R.string.analytics_res_major_event_detail_web));
            		intent.putExtra("Web activity extra analytics minor res", event.id);
            		intent.putExtra("Web activity extra title", event.title);
                    startActivity(intent);
            		break;
        		}
        	case FINAL_GAME:
	            if (event.team.startsWith("NHL"))
	            {
	                intent = new Intent(VenueCalendarActivity.this, BoxScoreActivity.class);
                    intent.putExtra("Gametracker activity extra game id", event.id);
	            }
	            else
	            {		
                    intent = new Intent(VenueCalendarActivity.this, BoxScoreActivity.class);
                    intent.putExtra("Gametracker activity extra game id", event.id);
	            }
	            
        		startActivity(intent);
        		break;
			// Unknown types hand the click to the base class and return, so super.onClick is not
			// called a second time below.
			default:
				super.onClick(v);
        		return;
        	}
        	
        }
        
        else if (rightButtons.contains(v))
        {
        	// Opens the event's ticket page in the web activity, titled "Buy Tickets", with the
        	// ticket analytics resource and the event id.
        	VenueEvent event = (VenueEvent)v.getTag();
    		Intent intent = new Intent(this, WebActivity.class);
    		intent.putExtra("Web activity extra url", event.tickets_url);
    		intent.putExtra("Web activity extra title", "Buy Tickets");
    		intent.putExtra("Web activity extra analytics major res", getResources().getString(R.string.analytics_res_major_tickets));
    		intent.putExtra("Web activity extra analytics minor res", event.id);
    		startActivity(intent);
        }
        else if (v.getTag() instanceof VenueEvent)
        {
        	// Handles detail views tagged in selectDay; detail types other than NATIVE and WEB do
        	// nothing here.
        	VenueEvent event = (VenueEvent)v.getTag();
        	
        	if (event.detail_type == VenueEvent.DetailType.NATIVE)
        	{
	    		Intent intent = new Intent(this, EventDetailActivity.class);
	    		intent.putExtra("blog article extra article id", event.id);
	    		startActivity(intent);        		
        	}
        	else if (event.detail_type == VenueEvent.DetailType.WEB)
        	{
        		Intent intent = new Intent(this, WebActivity.class);
        		intent.putExtra("Web activity extra url", event.url);
        		intent.putExtra("Web activity extra analytics major res", getResources().getString(R.string.analytics_res_major_event_detail_web));
        		intent.putExtra("Web activity extra analytics minor res", event.id);
        		intent.putExtra("Web activity extra title", event.title);
        		startActivity(intent);        		
        	}
    		
        }
        else if (v.getTag() instanceof ScheduleGame)
        {
        	// Game detail pages open the box score for the tagged game's id.
        	ScheduleGame game = (ScheduleGame)v.getTag();
        	Intent intent = new Intent(this, BoxScoreActivity.class);
            intent.putExtra("Gametracker activity extra game id", game.id);
            startActivity(intent);
        }
        
        
        // Runs after every branch except the default of the type switch above, including after an
        // activity has been launched.
        super.onClick(v);
    }

	@Override
	public void onImageRetreived(String url, Bitmap thumbnail, Object object)
	{
		// A failed retrieval leaves the view hidden, as getDay and selectDay left it.
		if (thumbnail == null)
			return;
		
		// A VenueEvent object is cast but nothing is done with it; only ImageView objects get the
		// bitmap.
		if (object instanceof VenueEvent)
		{
			VenueEvent event = (VenueEvent)object;
		}
		else if (object instanceof ImageView)
		{
			ImageView iv = (ImageView)object;
			iv.setVisibility(View.VISIBLE);
			iv.setImageBitmap(thumbnail);
		}
	}
	
	
	@Override
	public void onChildCountChanged(int children, int selected)
	{
		// Keeps the dot count equal to the flinger's children and then syncs the highlighted dot.
		this.page_control.setNumberOfDots(children);
		this.onSelectedChildChanged(selected);
	}

	@Override
	public void onSelectedChildChanged(int index)
	{
		this.page_control.setSelected(index);
	}

	@Override
	public void onFlingerClicked()
	{
				
	}
	
	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_calendar;
	}

	/**
	 * Returns true after moving the calendar to the month of the next future event when the
	 * current month has none; with no future event, or events in the current month, it leaves the
	 * calendar as is and returns false.
	 */
	private boolean selectNextMonthWithGame()
	{
		if (this.isGameCalendar)
		{
			// Reads the data without a null check, so it relies on being called from populate
			// after loadWithNode.
			if (!this.gameData.hasEventInCurrentMonth() && this.gameData.getNextFutureEvent() != null)
			{
				this.calendar.setMonth(gameData.getNextFutureEvent().date_cal);
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			if (!this.venueData.hasEventInCurrentMonth() && this.venueData.getNextFutureEvent() != null)
			{
				this.calendar.setMonth(venueData.getNextFutureEvent().date_cal);
				return true;
			}
			else
			{
				return false;
			}
		}
	}

	
}
