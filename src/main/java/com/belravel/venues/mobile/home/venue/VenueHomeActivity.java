/*
 * Shows the venue home screen: a list of events whose taps open either a native event detail
 * screen or a web page. The LoadingActivity overrides supply the load path, build VenueHomeData
 * from the loaded node, and report that a load is needed only while dataHome is null.
 * populateViews builds the layout, and populate turns each event into a list row. Event images
 * arrive through the image cache callback and are matched to rows by event id. Once the splash is
 * gone, a push notification prompt may be shown.
 */
package com.belravel.venues.mobile.home.venue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.ui.menu.side.SideNavigationMenu;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.c2dm.BetterC2DMManager;
import com.belravel.venues.mobile.calendar.data.VenueEvent;
import com.belravel.venues.mobile.home.venue.event.EventDetailActivity;
import com.belravel.venues.mobile.settings.application.ApplicationSettingsActivity;
import com.belravel.venues.mobile.util.config.Config;
import com.belravel.venues.mobile.web.WebActivity;
import com.belravel.venues.mobileapp.R;

import java.util.ArrayList;

public class VenueHomeActivity extends LoadingActivity implements AdapterView.OnItemClickListener, ImageCache.ImageCacheListener {
	
	/**
	 * This flag is static, so every instance shares it. While it is true, onCreate registers this
	 * activity as the navigation root, and both onCreate and onResume reset the side menu
	 * selection to the default launch id.
	 */
	public static boolean APP_ENTRY_POINT = true;
	private TextView headerLabel;
	
	private VenueHomeData dataHome;
	private TextView featureTitle;
	private ImageView featureImage;
	private TextView featureTime;
	private ListView list;
	private ArrayListAdapter<VenueHomeRow> listAdapter;
	private View header;
	private View featureFrame;
	private Bitmap featureBitmap;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (APP_ENTRY_POINT) {
			NavigationManager.setRootActivity(this);
			YinzMenuActivity.currentId = SideNavigationMenu.getDefaultLaunchId();
		}
		this.showSplash();
	}
	
	protected void onResume() {
		super.onResume();
		if (APP_ENTRY_POINT) {
			YinzMenuActivity.currentId = SideNavigationMenu.getDefaultLaunchId();
		}
	}
	
	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_VENUE_HOME;
	}

	@Override
	protected void loadWithNode(Node node) {
		this.dataHome = new VenueHomeData(node);
	}

	@Override
	protected boolean loadRequired() {
		return (this.dataHome == null);
	}
	
	@Override
	protected boolean usesRefreshButton() {
		return true;
	}
	
	protected void populateTitlebar() {
		super.populateTitlebar();
		titlebar.setCenterImage(R.drawable.titlebar_logo);
	}
	
	protected void onSplashGone(){
		// The prompt is considered only when notifications are enabled in Config and OS_VERSION is
		// at least 2.2, compared as a number.
		if (Config.NOTIFICATIONS_ENABLED && Config.OS_VERSION >= 2.2) {
			this.initNotifications();
		}
	}

	@Override
	protected void populateViews() {
		this.setContentView(R.layout.venue_home_activity);
		
		this.listAdapter = new VenueHomeListAdapter(this,this.mainHandler,this);
		
		this.list = (ListView)this.findViewById(R.id.list);
		this.list.setAdapter(this.listAdapter);
		this.list.setOnItemClickListener(this);
		
		this.featureFrame = this.findViewById(R.id.venue_home_feature_frame);
		this.featureFrame.setVisibility(View.GONE);
		this.featureImage = (ImageView)this.findViewById(R.id.venue_home_feature_image);
		this.featureTitle = (TextView)this.findViewById(R.id.venue_home_feature_title);
		this.featureTime = (TextView)this.findViewById(R.id.venue_home_feature_description);
		
		this.header = this.findViewById(R.id.venue_home_list_header);
		this.headerLabel = (TextView)this.header.findViewById(R.id.list_item_header_simple_header);
		this.headerLabel.setText("Upcoming Events");
		// INVISIBLE keeps the header's space in the layout until populate switches it to GONE.
		this.header.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void populate() {
		// dataHome stays null until loadWithNode has run, so nothing is shown before data exists.
		if (this.dataHome != null) {
			
			ArrayList<VenueHomeRow> rows = new ArrayList<VenueHomeRow>();
			
			// Every event becomes a row, including the first one, which VenueHomeData also holds
			// as feature.
			for (VenueEvent e : this.dataHome) {
				rows.add(new VenueHomeRow(e));
			}
			
			this.header.setVisibility(View.GONE);
			
			this.listAdapter.setItems(rows);
			this.list.invalidateViews();
		}
	}
	
	
	/**
	 * Builds a label such as "Today at " or "Tomorrow at " followed by time_formatted. Any other
	 * day gives date_formatted, two spaces, then time_formatted. Today is checked before tomorrow.
	 */
	private String getFeatureTimeString(VenueEvent event) {
		
		String prefix = "";
		
		if (event.isToday()) {
			prefix = "Today at ";
		} else {
			if (event.isTomorrow()) {
				prefix = "Tomorrow at ";
			} else {
				prefix = event.date_formatted + "  ";
			}
		}
		
		return prefix + event.time_formatted;
		
	}
	
	public void onClick(View v) {
		
		// A tap on the feature image needs dataHome and its feature to be non-null. A NATIVE
		// feature opens EventDetailActivity with its id; any other detail type opens WebActivity
		// with its url, title and analytics ids.
		if (v.equals(this.featureImage)) {
			
			if (this.dataHome.feature.detail_type == VenueEvent.DetailType.NATIVE) {
				Intent i = new Intent(this,EventDetailActivity.class);
				i.putExtra("blog article extra article id", this.dataHome.feature.id);
				super.startActivity(i);
			} 
			else {
				Intent i = new Intent(this,WebActivity.class);
				i.putExtra("Web activity extra url", this.dataHome.feature.url);
				i.putExtra("Web activity extra analytics major res", this.getResources().getString(R.string.analytics_res_major_event_detail_web));
				i.putExtra("Web activity extra analytics minor res", this.dataHome.feature.id);
				i.putExtra("Web activity extra title", this.dataHome.feature.title);
				super.startActivity(i);
			}
			
		}
		
		// Every click, including a feature-image tap, is still passed to the base class.
		super.onClick(v);
	
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// A null row for the position is ignored.
		VenueHomeRow row = this.listAdapter.itemAtIndex(position);
		if (row != null) {
			VenueEvent event = row.event;
			switch (row.type) {
				case EVENT:
				case SIMPLE_EVENT:
					// Unlike the feature image, only NATIVE and WEB events open a screen here; any
					// other detail type does nothing.
					if (event.detail_type == VenueEvent.DetailType.NATIVE) {
						Intent i = new Intent(this,EventDetailActivity.class);
						i.putExtra("blog article extra article id", row.event.id);
						super.startActivity(i);
					} else if (event.detail_type == VenueEvent.DetailType.WEB) {
						Intent i = new Intent(this,WebActivity.class);
						i.putExtra("Web activity extra url", event.url);
						i.putExtra("Web activity extra analytics major res", this.getResources().getString(R.string.analytics_res_major_event_detail_web));
						i.putExtra("Web activity extra analytics minor res", event.id);
						i.putExtra("Web activity extra title", event.title);
						super.startActivity(i);
					} 
					break;
				default:
					
			}
			
		}

	}

	
	private void initNotifications() {
		SharedPreferences prefs = this.getSharedPreferences("C2DM Preferences File Name", MODE_PRIVATE);
		final SharedPreferences.Editor edit = prefs.edit();
		// The prompt appears only while BetterC2DMManager.HAS_ACKED is false. Either button stores
		// "Pref Has Acked" as true, and Enable also opens the application settings with an extra
		// marking that notifications were enabled from the popup.
		if(!BetterC2DMManager.HAS_ACKED) {
			// The activity is captured here because, inside the anonymous Runnable, this would
			// refer to the Runnable rather than the activity.
			final Context activity = this;
			Popup.actionPopup(this, "Push Notifications", this.getResources().getString(R.string.push_app_name) + " would like to send you push notifications.  Would you like to enable now?", 
					new Runnable() {
						@Override
						public void run() {
							edit.putBoolean("Pref Has Acked", true);
							edit.commit();
							
							Intent i = new Intent(activity,ApplicationSettingsActivity.class);
							i.putExtra("Notifications enabled from popup", true);
							activity.startActivity(i);
						}
					},
					"Enable",
					new Runnable() {
						@Override
						public void run() {
							edit.putBoolean("Pref Has Acked", true);
							edit.commit();
						}
					},
					"Cancel"
			);
		}
		
	}
	
	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_venue_home;
	}

	@Override
	public void onImageRetreived(String url, Bitmap image, Object key) {
		// Null images are ignored. The cache key is the VenueEvent the image was requested for,
		// and its row is found by a view tag equal to the event id. If no such view is in the
		// list, the image is dropped.
		if (image != null) {
			VenueEvent e = (VenueEvent)key;
			View v = this.list.findViewWithTag(e.id);
			if (v != null) {
				this.format.formatImageView(v, R.id.event_item_image, image, true);
			}
		}
	}
}
