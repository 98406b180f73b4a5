/*
 * Lists a team's roster as tappable rows that can be reordered, and opens player or coach detail
 * screens from them. The team id read in onCreate becomes the loading id. loadWithNode parses the
 * fetched XML into dataRoster. populate needs dataRoster, and it needs the buttons and frame set
 * up by populateViews; it sorts copies of the player list and picks an order. Choosing an order
 * marks its button and starts a thread that builds row views for that order plus the coaches. The
 * thread hands the rows to the UI thread, which drops them if another order was chosen in the
 * meantime.
 */
package com.belravel.venues.mobile.roster;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.roster.coaches.Coach;
import com.belravel.venues.mobile.roster.coaches.CoachActivity;
import com.belravel.venues.mobile.roster.data.SortRosterData;
import com.belravel.venues.mobile.roster.data.SortRosterSection;
import com.belravel.venues.mobile.roster.list.SortRosterRow;
import com.belravel.venues.mobile.statistics.data.StatisticsPlayer;
import com.belravel.venues.mobile.statistics.player.PlayerActivity;
import com.belravel.venues.mobile.util.ImageCacheSetter;
import com.belravel.venues.mobileapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Shows the players of the first roster section in one of three orders, switched by segmented
 * buttons, then the coaches. All three orders are sorted once per populate and kept in listMap.
 */
public class SortRosterActivity extends LoadingActivity {

	/**
	 * The three orders, used as keys of listMap and to decide which segmented button shows as
	 * selected.
	 */
	public enum SortSelection {
		NAME,
		NUMBER,
		POSITION
	}
	
	/**
	 * Team ID used as the loading id
	 */
	public final static String EXTRA_TEAM_ID =  "sort roster activity extra team id";
	public final static String SAVE_DATA_SORT_ROSTER =  "sort roster save sort roster data";
	
	private View rootView;
	private String teamId;
	private SortRosterData dataRoster;
	
	private LinearLayout rosterFrame;
	private HashMap<String, ArrayList<SortRosterRow>> rosterRows;
	private HashMap<String, Bitmap> headshots;
	
	private View buttonName;
	private View buttonNumber;
	private View buttonPosition;
	
	/**
	 * One sorted list per order, put here by populate only when the roster has at least one
	 * section; otherwise it stays empty and populateList finds no list and draws nothing.
	 */
	private HashMap<SortSelection, ArrayList<StatisticsPlayer>> listMap;
	
	private Comparator<StatisticsPlayer> nameComparator;
	private Comparator<StatisticsPlayer> numberComparator;
	private Comparator<StatisticsPlayer> positionComparator;
	/**
	 * Null until the first populate, then kept across refreshes so a reload redraws the order the
	 * user had chosen; the background build also reads it to detect a stale result.
	 */
	private SortSelection selectedList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// teamId is set before super.onCreate runs, so it is already in place for any override the
		// superclass calls from there, such as getLoadingId.
		teamId = getIntent().getStringExtra(EXTRA_TEAM_ID);
		super.onCreate(savedInstanceState);
	}
	

	@Override
	protected boolean usesRefreshButton() {
		return true;
	}

	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();
		this.titlebar.setCenterTitleAndWidth("ROSTER", Titlebar.LABEL_WIDTH_ONE_BUTTON);
	}

	@Override
	protected String getLoadingId()
	{
		// A missing extra gives an empty loading id rather than null.
		return (teamId ==null ? "" : teamId);
	}
	
	@Override
	protected void populateViews() {
		setContentView(R.layout.roster_activity);
		rootView = findViewById(R.id.root);
		// Kept hidden until populate has started drawing the first order, when it is made visible.
		rootView.setVisibility(View.INVISIBLE);
		rosterFrame = (LinearLayout)findViewById(R.id.roster_frame);
		

		
		View buttons = findViewById(R.id.roster_seg_buttons);
		// The buttons do not follow the enum order: center is name, left is number, right is
		// position.
		buttonName = buttons.findViewById(R.id.button_segmented_center);
		buttonName.setOnClickListener(this);
		buttonNumber = buttons.findViewById(R.id.button_segmented_left);
		buttonNumber.setOnClickListener(this);
		buttonPosition = buttons.findViewById(R.id.button_segmented_right);
		buttonPosition.setOnClickListener(this);
		
		listMap = new HashMap<SortSelection, ArrayList<StatisticsPlayer>>();
		
		
		// Name and number order use the rank fields as numbers, not the displayed name or number.
		// A null rank on either player throws during the sort.
		nameComparator = new Comparator<StatisticsPlayer>() {
			@Override
			public int compare(StatisticsPlayer p1, StatisticsPlayer p2) {
				return Integer.compare(Integer.parseInt(p1.name_rank), Integer.parseInt(p2.name_rank));
			}	
	    };
	    numberComparator = new Comparator<StatisticsPlayer>() {
			@Override
			public int compare(StatisticsPlayer p1, StatisticsPlayer p2) {
				return Integer.compare(Integer.parseInt(p1.number_rank), Integer.parseInt(p2.number_rank));
			}	
	    };
	    // Position order compares the position strings lexically; Collections.sort is stable, so
	    // players with equal positions keep their order in the section list.
	    positionComparator = new Comparator<StatisticsPlayer>() {
			@Override
			public int compare(StatisticsPlayer p1, StatisticsPlayer p2) {
				return p1.position.compareTo(p2.position);
			}	
	    };
	}

	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_SORT_ROSTER;
	}

	@Override
	protected void loadWithNode(Node rootNode) {		
		dataRoster = new SortRosterData(rootNode);
	}

	@Override
	protected boolean loadRequired() {
		return true;
	}

	@Override
	protected void populate() {
		ArrayList<StatisticsPlayer> names;
		ArrayList<StatisticsPlayer> numbers;
		ArrayList<StatisticsPlayer> positions;
		
		// Only the first section is used; with no sections the title stays "ROSTER" and listMap is
		// left unfilled.
		if (dataRoster.sections.size() > 0) {
			SortRosterSection section = dataRoster.sections.get(0);
			titlebar.setCenterTitleAndWidth(section.major_heading, Titlebar.LABEL_WIDTH_ONE_BUTTON);
			
			// Each clone is a separate list holding the same player objects, so each sort reorders
			// only its own list and section.players keeps its original order.
			names = (ArrayList<StatisticsPlayer>)section.players.clone();
			numbers = (ArrayList<StatisticsPlayer>)section.players.clone();
			positions = (ArrayList<StatisticsPlayer>)section.players.clone();
			
			this.sortPlayersAscending(names, nameComparator);
			this.sortPlayersAscending(numbers, numberComparator);
			this.sortPlayersAscending(positions, positionComparator);
			
			this.listMap.put(SortSelection.NAME, names);
			this.listMap.put(SortSelection.NUMBER, numbers);
			this.listMap.put(SortSelection.POSITION, positions);
		}
		
		// The first populate defaults to name order; a refresh keeps the previous selection.
		this.selectList(selectedList == null ? SortSelection.NAME : selectedList);
		
		// The root becomes visible as soon as the thread starts; the rows appear later, when the
		// posted UI runnable runs.
		rootView.setVisibility(View.VISIBLE);
	}
	
	
	private void sortPlayersAscending(ArrayList<StatisticsPlayer> array, Comparator<StatisticsPlayer> c) {
		Collections.sort(array, c);
	}
	
	/**
	 * selectedList is set before the thread starts, so the thread and its stale check both see
	 * this choice.
	 */
	private void selectList(final SortSelection selection) {
		selectedList = selection;
		setButtons(selectedList);
		
		new Thread() {
			public void run() {
				// Reads the field rather than the parameter, so if another tap changed the
				// selection before this runs, the newer order is the one built.
				SortRosterActivity.this.populateList(selectedList);
			}
		}.start();
	}
	
	private void setButtons(SortSelection selected)
	{
		buttonName.setSelected(selected == SortSelection.NAME);
		buttonNumber.setSelected(selected == SortSelection.NUMBER);
		buttonPosition.setSelected(selected == SortSelection.POSITION);
	}
	
	/**
	 * Builds all row views on the calling thread, then posts one runnable that swaps them into
	 * rosterFrame. With 53 players and 10 coaches the frame ends up with 63 rows: the players in
	 * the chosen order, then the coaches in data order.
	 */
	private void populateList(final SortSelection selection)
	{
		
		if (this.listMap != null) {
			ArrayList<StatisticsPlayer> array = listMap.get(selection);
			// no list when the roster had no sections
			if (array == null) return;
			final ArrayList<View> views = new ArrayList<View>();
			for (StatisticsPlayer p : array) {
				View v = inflate.inflate(R.layout.roster_player, null);
				populateRosterPlayerView(v, p);
				// The tag is how onClick tells a player row from a coach row and finds which
				// player was tapped.
				v.setTag(p);
				v.setOnClickListener(this);
				views.add(v);
			}
			// The coaches follow the players in every order; a tap opens the coach's page.
			for (Coach c : dataRoster.coaches) {
				View v = inflate.inflate(R.layout.sort_roster_coach_list_item, null);
				format.formatTextView(v, R.id.coach_list_item_name, c.name);
				format.formatTextView(v, R.id.coach_list_item_title, c.title);
				ImageView head = (ImageView)v.findViewById(R.id.coach_list_item_thumb);
				// Coach thumbnails always go through retreiveImage, while player rows first check
				// the cache.
				ImageCache.retreiveImage(mainHandler, c.imageUrl, new ImageCacheSetter(head), head);
				v.setTag(c);
				v.setOnClickListener(this);
				views.add(v);
			}
			
			Runnable runnable = new Runnable() {
				public void run() {
					// If the order changed while this list was being built, this result is
					// discarded, so a slower, older build cannot replace the newer one.
					if (selection != selectedList) return;
					// Clears the previous order's rows before the new ones are added.
					rosterFrame.removeAllViews();
					
					for (View v : views) rosterFrame.addView(v);
				}
			};
			runOnUiThread(runnable);
		}
	}
	
	private void populateRosterPlayerView(View v, StatisticsPlayer player) {
		TextView t = (TextView)v.findViewById(R.id.roster_player_name);
		t.setText(player.name);
		t = (TextView)v.findViewById(R.id.roster_player_number);
		// Number and position share one label, for example "11 QB"; position is also set on its
		// own label below.
		t.setText(player.number +" "+ player.position);
		t = (TextView)v.findViewById(R.id.roster_player_college);
		t.setText(player.college);
		t = (TextView)v.findViewById(R.id.roster_player_position);
		t.setText(player.position);
		t = (TextView)v.findViewById(R.id.roster_player_height);
		t.setText(player.height);
		t = (TextView)v.findViewById(R.id.roster_player_weight);
		t.setText(player.weight);
		ImageView head = (ImageView)v.findViewById(R.id.roster_player_thumb);
		
		// A cached headshot is set at once; otherwise it is fetched and set later by
		// ImageCacheSetter through mainHandler.
		if (ImageCache.containsImageForUrl(player.imageUrl)) {
			head.setImageBitmap(ImageCache.cachedImageForUrl(player.imageUrl));
		} else {
			ImageCache.retreiveImage(mainHandler, player.imageUrl, new ImageCacheSetter(head), head);
		}
	}
	
	@Override
	public void onClick(View v) {
		// The buttons are checked first, and a tap on the order already shown does nothing; any
		// other view is told apart by the type of its tag.
		if (v.equals(buttonName)) {
			if (selectedList != SortSelection.NAME) {
				setButtons(SortSelection.NAME);
				selectList(SortSelection.NAME);
			}
		} else if (v.equals(buttonNumber)) {
			if (selectedList != SortSelection.NUMBER) {
				setButtons(SortSelection.NUMBER);
				selectList(SortSelection.NUMBER);
			}
		} else if (v.equals(buttonPosition)) {
			if (selectedList != SortSelection.POSITION) {
				setButtons(SortSelection.POSITION);
				selectList(SortSelection.POSITION);
			}
		} else if (v.getTag() != null && v.getTag() instanceof StatisticsPlayer) {
			StatisticsPlayer player = (StatisticsPlayer)v.getTag();
			Intent i = new Intent(this, PlayerActivity.class);
			// The player id is passed under this literal key string.
			i.putExtra("Player activity extra player id", player.id);
			startActivity(i);
		} else if (v.getTag() instanceof Coach) {
			Intent i = new Intent(this, CoachActivity.class);
			i.putExtra(CoachActivity.EXTRA_COACH_DATA, (Coach)v.getTag());
			startActivity(i);
		}
		// Every click, whether on a button or a row, is also handed to the superclass handler.
		super.onClick(v);
	}
	
	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_sort_roster;
	}
	
}
