/*
 * Shows one player's profile screen: the player id arrives in the launching intent, the loaded
 * node is parsed into a PlayerData, and populate fills the title bar, name and details card,
 * summary grid, bio and news buttons, the season and career bar graphs, and one stat table per
 * section. The LoadingActivity hooks supply the loading path and id, and loadWithNode keeps the
 * parsed result in the data field. populate and the share methods read that field without checking
 * it for null, so they depend on loading having finished. Clicks switch the graphs or panes, open
 * the bio dialog or show the share popup, and the share methods build their intents from
 * data.social.
 */
package com.belravel.venues.mobile.statistics.player;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.social.twitter.Shareable;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.common.android.ui.tablet.StatsGroupStatRow;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.gamestats.player.fragment.StatsGroupView;
import com.belravel.venues.mobile.social.facebook.FacebookManager;
import com.belravel.venues.mobile.statistics.player.data.PlayerData;
import com.belravel.venues.mobile.statistics.player.data.PlayerStatSection;
import com.belravel.venues.mobile.twitter.post.TwitterPostActivity;
import com.belravel.venues.mobile.util.ImageCacheSetter;
import com.belravel.venues.mobile.util.config.Config;
import com.belravel.venues.mobileapp.R;

import java.util.HashMap;

public class PlayerActivity extends LoadingActivity implements View.OnClickListener, Shareable, AdobeManager.LoadingAdobeTracker
{
	/**
	 * Intent extra key under which the caller passes the player id; onCreate reads it, and the id
	 * then serves as both the loading id and the analytics minor string.
	 */
	public static final String EXTRA_ID = "Player activity extra player id";

	/**
	 * Chooses the title bar: when true, populateTitlebar installs the notes/stats segmented
	 * control; when false, it shows "#number name" instead.
	 */
	public static boolean BIO_SEG_ENABLED = false;
	public static boolean CANNED_PLAYERS = true;

	// Data
	private String playerId;
	/**
	 * Text for the bio dialog; populate fills it from long_bio, or else from bio, and leaves it
	 * empty when neither has text, in which case the bio button is hidden.
	 */
	private String bioText = "";
	/**
	 * Title bar text, reused as the bio dialog heading; it stays empty when BIO_SEG_ENABLED is
	 * true or when data was still null at the last populateTitlebar call.
	 */
	private String title = "";

	private enum State { Stats, Notes }
	/**
	 * Which pane the segmented control shows; it starts at Stats and is read only by
	 * setSegmentedState.
	 */
	private State state;

	private PlayerData data;

	// Views
	View gridView;

	/**
	 * Season and career graph toggles; onClick keeps exactly one selected, matching the graph that
	 * is visible.
	 */
	private TextView segLeft, segRight;

	LinearLayout statsFrame;
	private View buttonStats, buttonNotes, shareButton, bioButton, newsButton;
	private View statsView, notesView;

	private View rootView;
	private View graphFrame;
	private VerticalBarStatView seasonBarGraph, careerBarGraph;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{        
		// Get the ID
		playerId = getIntent().getStringExtra(EXTRA_ID);
		DLog.v("Player", "Player ID passed: " + playerId);
		state = State.Stats;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_PLAYER;
	}

	@Override
	protected String getLoadingId()
	{
		return playerId;
	}

	@Override
	protected void loadWithNode(Node node)
	{
		data = new PlayerData(node);
	}


	@Override
	protected void populateTitlebar() 
	{
		if (BIO_SEG_ENABLED)
		{
			//  Segmented notes / stats
			View v = inflate.inflate(R.layout.player_activity_titlebar_segmented, null);
			titlebar.setCenterView(v);
			buttonNotes = v.findViewById(R.id.player_activity_titlebar_segmented_notes);
			buttonNotes.setOnClickListener(this);
			buttonStats = v.findViewById(R.id.player_activity_titlebar_segmented_stats);
			buttonStats.setOnClickListener(this);
			setSegmentedState();
		}
		// inject title bar with player number and name
		else
		{
			// The title needs the player card, so nothing is shown if this runs before loading;
			// populate calls this method again once data exists.
			if (data != null)
			{
				title = "#" + data.player_card.number + " " + data.player_card.name;
				titlebar.setCenterTitleAndWidth(title, Titlebar.LABEL_WIDTH_ONE_BUTTON);
			}
		}

		// The share button is created with the title bar but kept hidden; onClick also checks that
		// data is loaded before offering sharing.
		shareButton = titlebar.setRightIconButton(R.drawable.icon_share_android, this, Config.RESOURCE_VERSION);
		shareButton.setVisibility(View.GONE);
	}

	@Override
	protected void populateViews() 
	{
		setContentView(R.layout.player_activity);

		rootView = findViewById(R.id.player_stats);
		// Kept invisible until populate has filled it, so partly built content is not shown.
		rootView.setVisibility(View.INVISIBLE);

		statsView = findViewById(R.id.player_stats);
		notesView = findViewById(R.id.player_notes);
		statsFrame = (LinearLayout) findViewById(R.id.player_stats_frame);

		// Summary Stat View Grid
		gridView = findViewById(R.id.stats_grid_view);

		bioButton = findViewById(R.id.bio_button);
		((TextView)bioButton.findViewById(R.id.button_item_box_text)).setText("PLAYER BIO");
		((ImageView)bioButton.findViewById(R.id.button_item_box_icon)).setImageResource(R.drawable.icon_players);
		bioButton.setOnClickListener(this);
		bioButton.setVisibility(View.GONE);

		newsButton = findViewById(R.id.player_news_button);
		((TextView)newsButton.findViewById(R.id.button_item_box_text)).setText("PLAYER NEWS");
		((ImageView)newsButton.findViewById(R.id.button_item_box_icon)).setImageResource(R.drawable.icon_news);
		newsButton.setOnClickListener(this);
		newsButton.setVisibility(View.GONE);

		//Graph Views
		seasonBarGraph = (VerticalBarStatView) findViewById(R.id.season_bar_stat_view);
		careerBarGraph = (VerticalBarStatView) findViewById(R.id.career_bar_stat_view);
		// The season graph shows first, matching segLeft being selected below; INVISIBLE keeps the
		// career graph's layout space.
		careerBarGraph.setVisibility(View.INVISIBLE);

		View segs = findViewById(R.id.bar_stat_view_segs);
		segLeft = (TextView) segs.findViewById(R.id.button_seg_left);
		segLeft.setOnClickListener(this);
		segLeft.setSelected(true);

		segRight = (TextView) segs.findViewById(R.id.button_seg_right);
		segRight.setOnClickListener(this);

		graphFrame = findViewById(R.id.bar_stats_frame);

		if (Config.isNHLFeature()) 
		{
			segLeft.setVisibility(View.GONE);
			segRight.setVisibility(View.GONE);
			graphFrame.setVisibility(View.GONE);
			seasonBarGraph.setVisibility(View.GONE);
			careerBarGraph.setVisibility(View.GONE);
			segs.setVisibility(View.GONE);
		}
	}

	@Override
	protected void populate()
	{
		// Run again here because the "#number name" title depends on data, which only exists after
		// loading.
		populateTitlebar();		

		View player = statsView.findViewById(R.id.player_view);

		// update name
		try
		{
			// Splits the name on spaces into two uppercase lines: the first word, then the second
			// word, or the second and third words when there are more than two. For example, "A B
			// C D" gives "A" and "B C". A one-word name makes arr[1] throw; the exception is
			// caught and the name view is left unchanged.
			String [] arr = data.player_card.name.split(" ");

			int size = arr.length;

			String line1 = arr[0];	/* first name */
			String line2 = "";
			
			if(size>2)
				line2 = arr[1] + " " + arr[2]; /* last name */
			else
				line2 = arr[1];
			
			format.formatTextView(rootView, R.id.roster_player_name, line1.toUpperCase() + "\n" + line2.toUpperCase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		// update demographic
		format.formatTextView(player, R.id.height, data.player_card.height, false);
		format.formatTextView(player, R.id.weight, data.player_card.weight, false);
		format.formatTextView(player, R.id.college, data.player_card.college, false);
		format.formatTextView(player, R.id.position, data.player_card.position, false);
		format.formatTextView(player, R.id.dob, data.player_card.birth, false);	
		format.formatTextView(player, R.id.age, data.player_card.age, false);
		format.formatTextView(player, R.id.experience, data.player_card.exp, false);

		populateSummaryStats();

		// long_bio takes priority over bio; both are read with length(), so each must be non-null.
		if (data.player_card.long_bio.length() > 0)
		{
			bioText = data.player_card.long_bio;
			bioButton.setVisibility(View.VISIBLE);
		}
		else if (data.player_card.bio.length() > 0)
		{
			bioText = data.player_card.bio;
			bioButton.setVisibility(View.VISIBLE);
		}
		else
		{
			bioButton.setVisibility(View.GONE);
		}
		
		
		if (data.hasPlayerMedia)
			newsButton.setVisibility(View.VISIBLE);
		else
			newsButton.setVisibility(View.GONE);

		// Graph headings become the toggle labels; when there are no graphs, the frame is hidden
		// and the graphs are not given any data.
		if (data.hasGraphs) 
		{
			segLeft.setText(data.seasonBarGraphData.heading);
			seasonBarGraph.setData(data.seasonBarGraphData, VerticalBarStatView.Type.PLAYER_SEASON);
			segRight.setText(data.careerBarGraphData.heading);
			careerBarGraph.setData(data.careerBarGraphData, VerticalBarStatView.Type.PLAYER_CAREER);
		}
		graphFrame.setVisibility(data.hasGraphs ? View.VISIBLE : View.GONE );

		// Each section with at least one season adds a header and then a StatsGroupView table, and
		// sections with no seasons add nothing. Views are only appended to statsFrame, so each
		// extra populate call would add the tables again.
		for (PlayerStatSection section : data.stat_sections)
		{
			if (section.seasons.size() != 0)
			{
				View v = inflate.inflate(R.layout.header_in_page_trans, null);
				((TextView)v.findViewById(R.id.header_in_page_text)).setText(section.heading);
				StatsGroupView statsGroupView = new StatsGroupView(this);
				statsGroupView.setData(StatsGroupStatRow.StatType.SEASON, section, section.seasons, false, false );
				statsFrame.addView(v);
				statsFrame.addView(statsGroupView);
			}
		}

		// A trailing empty header is added after the last section as spacing.
		View space = inflate.inflate(R.layout.header_in_page_trans, null);
		statsFrame.addView(space);
		// The photo is requested from the image cache with mainHandler, and an ImageCacheSetter
		// wrapping the thumbnail view receives the result.
		ImageCache.retreiveImage(mainHandler,data.player_card.image_url, new ImageCacheSetter((ImageView)player.findViewById(R.id.roster_player_thumb)), null);

		rootView.setVisibility(View.VISIBLE);
		
		// The extra vars are ready, so we are able to fire off the adobe loaded analytics now
		if (AdobeManager.ADOBE_ENABLED)
			super.loadedAdobeExtraVarsReady();
	}

	/**
	 * Needs at least four grid stats: with fewer, the grid is hidden; with more, only the first
	 * four fill the four fixed cells in order, each cell showing value above shortName.
	 */
	private void populateSummaryStats()
	{
		if(data.grid_stats.size()<4)
		{
			gridView.setVisibility(View.GONE);
		}
		else
		{
			View v = gridView.findViewById(R.id.summary_stat_view_1);
			((FontTextView) v.findViewById(R.id.summary_stat_view_stat)).setText(data.grid_stats.get(0).value);
			((FontTextView) v.findViewById(R.id.summary_stat_view_label)).setText(data.grid_stats.get(0).shortName);

			v = gridView.findViewById(R.id.summary_stat_view_2);
			((FontTextView) v.findViewById(R.id.summary_stat_view_stat)).setText(data.grid_stats.get(1).value);
			((FontTextView) v.findViewById(R.id.summary_stat_view_label)).setText(data.grid_stats.get(1).shortName);

			v = gridView.findViewById(R.id.summary_stat_view_3);
			((FontTextView) v.findViewById(R.id.summary_stat_view_stat)).setText(data.grid_stats.get(2).value);
			((FontTextView) v.findViewById(R.id.summary_stat_view_label)).setText(data.grid_stats.get(2).shortName);

			v = gridView.findViewById(R.id.summary_stat_view_4);
			((FontTextView) v.findViewById(R.id.summary_stat_view_stat)).setText(data.grid_stats.get(3).value);
			((FontTextView) v.findViewById(R.id.summary_stat_view_label)).setText(data.grid_stats.get(3).shortName);

			gridView.setVisibility(View.VISIBLE);
		}
	}

	private boolean gameRowsAreClickable()
	{
		return true;
	}

	private boolean seasonRowsAreClickable()
	{
		return false;
	}

	/**
	 * Keeps segments and panes in step: the selected segment's pane is VISIBLE and the other is
	 * GONE. It needs buttonNotes and buttonStats, which exist only when the segmented title bar
	 * was built.
	 */
	private void setSegmentedState()
	{
		if (state == State.Notes)
		{
			buttonNotes.setSelected(true);
			notesView.setVisibility(View.VISIBLE);

			buttonStats.setSelected(false);
			statsView.setVisibility(View.GONE);
		}
		else
		{
			buttonNotes.setSelected(false);
			notesView.setVisibility(View.GONE);

			buttonStats.setSelected(true);
			statsView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) 
	{
		// buttonNotes and buttonStats stay null when BIO_SEG_ENABLED is false; equals with a null
		// argument returns false, so those branches are skipped.
		if (v.equals(buttonNotes))
		{
			state = State.Notes;
			setSegmentedState();
		}
		else if (v.equals(buttonStats))
		{
			state = State.Stats;
			setSegmentedState();
		}
		else if (v.equals(shareButton))
		{
			if (data != null)
			{ 
				Popup.sharePopup(this, this);
			}
		}
		else if (v.equals(bioButton))
		{
			showBioDialog(bioText);
		}
		else if (v == segLeft)
		{
			segLeft.setSelected(true);
			segRight.setSelected(false);
			careerBarGraph.setVisibility(View.INVISIBLE);
			seasonBarGraph.setVisibility(View.VISIBLE);
		}
		else if (v == segRight)
		{
			segLeft.setSelected(false);
			segRight.setSelected(true);
			careerBarGraph.setVisibility(View.VISIBLE);
			seasonBarGraph.setVisibility(View.INVISIBLE);
		}
		// Every click is also passed to the superclass handler, whether or not a branch above
		// matched it.
		super.onClick(v);
	}

	private void showBioDialog(String bio)
	{
		// Builds a dialog without a title feature that shows the bio text under the same title as
		// the title bar.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.player_bio_dialog);

		TextView bio_content = (TextView) dialog.findViewById(R.id.bio_content);
		bio_content.setText(bio);

		TextView bio_title = (TextView) dialog.findViewById(R.id.bio_title);
		bio_title.setText(title);

		// Copies the dialog window's current attributes and overrides only width and height to
		// fill the parent; they are applied after show().
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.FILL_PARENT;

		dialog.show();
		dialog.getWindow().setAttributes(lp);

	}

	@Override
	public void shareOnTwitter() 
	{
		// The prefilled tweet is the twitter text followed by the share URL, hashtag appending is
		// turned off, and the analytics major and minor strings (the minor being the player id)
		// are passed along.
		Intent intent = new Intent(this, TwitterPostActivity.class);
		intent.putExtra("Twitter post activity prefix", data.social.twitter + " " + data.social.url);
		intent.putExtra("Twitter post activity extra append hashtag", false);
		intent.putExtra("Twitter post activity extra share major", getAnalyticsMajorString());
		intent.putExtra("Twitter post activity extra share minor", getAnalyticsMinorString());
		super.startActivity(intent);
	}

	@Override
	public void shareOnFacebook()
	{  
		// Nothing happens unless checkAuthorization returns true. With Config.CANNED, only a
		// confirmation popup appears; otherwise the submit is logged to analytics and post
		// parameters are built from data.social and the player card.
		if (FacebookManager.checkAuthorization(this))
		{
			if (Config.CANNED)
			{
				Popup.popup(this, "Posted to Facebook", "Thanks for sharing on Facebook!");
			}
			else
			{
				String minorType =  getResources().getString(R.string.analytics_event_minor_facebook_submit);
				AnalyticsManager.registerEvent(getAnalyticsMajorString(),getAnalyticsMinorString(),minorType);

				String message = data.social.facebook;
				String imageURL = data.player_card.image_url;
				// Falls back to the default image resource when the player's image URL is null or
				// empty.
				if ((imageURL == null) || (imageURL.length() == 0))
					imageURL = getResources().getString(R.string.facebook_url_default_image);

				Bundle parameters = new Bundle();                
				parameters.putString("description",message);
				parameters.putString("picture", imageURL);
				parameters.putString("link", data.social.url);
				parameters.putString("name", data.player_card.name);

			}
		}
	}

	@Override
	public void shareInEmail() 
	{
		// Logs the share event first; the message body is the social text plus the URL, the
		// recipient is left empty, and the system chooser picks the mail app.
		String minorType =  getResources().getString(R.string.analytics_event_minor_email_share);
		AnalyticsManager.registerEvent(getAnalyticsMajorString(),getAnalyticsMinorString(),minorType);

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("plain/text");
		share.putExtra(Intent.EXTRA_EMAIL, "");
		share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.player_email_share_subject));
		share.putExtra(Intent.EXTRA_TEXT, data.social.text + " " + data.social.url);
		startActivity(Intent.createChooser(share, "Send email via"));
	}

	@Override
	public void shareInTextMessage() 
	{
		// Follows the same steps as email: log the event, then open the SMS composer with an empty
		// address and the social text plus the URL as the body.
		String minorType =  getResources().getString(R.string.analytics_event_minor_sms_share);
		AnalyticsManager.registerEvent(getAnalyticsMajorString(),getAnalyticsMinorString(),minorType);

		Intent smsIntent = new Intent(Intent.ACTION_VIEW);
		smsIntent.putExtra("address", "");
		smsIntent.putExtra("sms_body", data.social.text + " " + data.social.url);
		smsIntent.setType("vnd.android-dir/mms-sms");
		startActivity(smsIntent);
	}

	@Override
	protected int getAnalyticsMajorResource() 
	{
		return R.string.analytics_res_major_player;
	}

	@Override
	protected String getAnalyticsMinorString() 
	{
		// The player id doubles as the analytics minor key, so events from this screen are keyed
		// per player.
		return playerId;
	}
	
	@Override
	protected String getAdobePageDetail() 
	{
		// Reads the player card, so this needs data to be loaded.
		return data.player_card.name;
	}
	
	@Override
	public HashMap<String, Object> getLoadedAdobeExtraVars() 
	{
		// Returns a new empty map on each call, so this screen adds no extra variables.
		HashMap<String, Object> data = new HashMap<String, Object>();

		return data;
	}
}
