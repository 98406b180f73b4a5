/*
 * Shows one coach's name, title, bio and headshot. onCreate takes the id, image URL and name from
 * the serialized Coach extra before super.onCreate runs. The id is the loading id and the
 * analytics minor string, and the name is the title. The URL starts the headshot fetch in
 * populateViews, and the result arrives in onImageRetreived. loadWithNode builds CoachBioData from
 * the fetched node or from a bundled raw resource, and populate, which relies on data being set,
 * fills the text views at sizes based on ARTICLE_TEXT_SIZE.
 */
package com.belravel.venues.mobile.roster.coaches;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belravel.common.android.activity.landscape.LandscapeEligibleLoadingActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.venues.mobile.util.config.Config;
import com.belravel.venues.mobileapp.R;

import java.io.IOException;
import java.io.InputStream;

public class CoachActivity extends LandscapeEligibleLoadingActivity implements ImageCache.ImageCacheListener {
	
	public final static String EXTRA_ID =  "coach activity extra player id";
	public final static String EXTRA_COACH_DATA =  "coach activity extra coach data";
	public final static String EXTRA_IMAGE_URL =  "coach activity extra image url";
	
	/**
	 * Handler uses this id to get URL at runtime
	 */
	private String coachId;
	private CoachBioData data;
	private ImageView headshot;
	
	private String image_url, coach_name;

	
    /**
     * Set by Config with the other article screens. The name is drawn 2 dip larger than the other
     * text, e.g. 14 gives a 16 dip name.
     */
    public static int ARTICLE_TEXT_SIZE;
	
    public static boolean CANNED_PLAYERS = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		Coach coach = (Coach)getIntent().getSerializableExtra(EXTRA_COACH_DATA);
		// Without the extra, the id, image URL and name all stay null.
		if (coach != null) {
			coachId = coach.id;
			image_url = coach.imageUrl;
			coach_name = coach.name;
		}
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected boolean hideTitlebarInLandscape() {
		return true;
	}
	
	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_COACH;
	}
	
	@Override
	protected boolean usesRefreshButton() {
		return true;
	}	
	
	@Override
	protected String getLoadingId() {
		return coachId;
	}

	@Override
	protected void loadWithNode(Node rootNode) {
		// Parsed unless both Config.CANNED and CANNED_PLAYERS are true; in that case data is read
		// from the bundled raw resource.
		if(!Config.CANNED || !CANNED_PLAYERS)
			data = new CoachBioData(rootNode);
		else
			data = new CoachBioData(loadRawResourceFromId(coachId));
	}
	
	@Override
	protected void populateTitlebar()
	{
		// The coach name is set as the title before the superclass fills in the rest of the
		// titlebar.
		titlebar.setCenterTitle(coach_name);
		super.populateTitlebar();
	}
	
	@Override
	protected void populateViews() {
		
		setContentView(R.layout.coach_activity);
		headshot = (ImageView)findViewById(R.id.coach_thumb);	
		// This activity is the listener and the tag is null; the bitmap reaches headshot through
		// onImageRetreived.
		ImageCache.retreiveImage(mainHandler, image_url, this, null);
	}

	@Override
	protected void populate() {
		TextView name = format.formatTextView(this, R.id.coach_detail_name, data.name);
		name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE + 2);
		
		TextView position = format.formatTextView(this, R.id.coach_detail_position, data.title);
		position.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
		
		TextView bio = format.formatTextView(this, R.id.coach_detail_bio, data.bio);
		bio.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
		
		TextView bio_title = (TextView)findViewById(R.id.coach_activity_bio_label);
		bio_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
		// The bio label becomes visible only once the data has been filled in.
		bio_title.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onImageRetreived(String imageUrl, Bitmap image, Object tag) {
		// A null bitmap from a failed fetch leaves the ImageView as laid out.
		if (image != null) headshot.setImageBitmap(image);
	}
	
	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_coach;
	}

	@Override
	protected String getAnalyticsMinorString() {
		return coachId;
	}
	
	/**
	 * Opens the raw resource named player_ plus the lowercased id, reads it into a 10000-byte
	 * buffer with one read call, and parses that buffer into a Node.
	 */
	private Node loadRawResourceFromId(String id)
	{
		byte[] b = new byte[10000];
		InputStream is;
		try
		{
			// For example, the id "AB12" gives a URL ending in raw/player_ab12.
			String url = "android.resource://com.belravel.nfl.eagles/raw/player_"+id.toLowerCase();
			DLog.v("Atttempted Url for player id: "+url);
			is = this.getContentResolver().openInputStream(Uri.parse(url));
			try
			{
				is.read(b);
			}
			finally
			{
				// Closing in finally releases the stream even when the read throws.
				is.close();
			}
		}
		catch (IOException e) {
			// An IOException while opening or reading gives an empty Node instead of failing the
			// load.
			return new Node();
		}
		return NodeFactory.nodeFromBytes(b);
	}

}
