package com.belravel.venues.mobile.settings.application;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.Popup;
import com.belravel.venues.mobile.c2dm.BetterC2DMManager;
import com.belravel.venues.mobile.c2dm.NotificationTag;
import com.belravel.venues.mobile.web.WebActivity;
import com.belravel.venues.mobileapp.R;

/**
 * Application settings: a switch to receive push notifications, and one switch for each tag
 * of notifications_config (as BetterC2DMManager holds them). Turning notifications on or off
 * registers or unregisters the device; changing a tag re-submits the registration with the new
 * tags. Also shows the app version and, when the config gives a PrivacyUrl, a privacy seal that
 * opens it.
 */
public class ApplicationSettingsActivity extends YinzMenuActivity implements CompoundButton.OnCheckedChangeListener,
		BetterC2DMManager.RegistrationListener {

	/** Boolean extra: the user accepted the push prompt, so notifications are turned on. */
	public static final String EXTRA_ENABLE_NOTIFICATIONS = "Notifications enabled from popup";
	
	/** Set by Config from the PrivacyUrl element. */
	public static String PRIVACY_URL = "";
	
	private LinearLayout settingsFrame;
	private CompoundButton notificationsSwitch;
	private View privacySeal;
	/** True while switches are set by code, so their listeners do nothing. */
	private boolean binding = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Only once: a re-created screen keeps the user's later choice.
		if (savedInstanceState == null && getIntent().getBooleanExtra(EXTRA_ENABLE_NOTIFICATIONS, false)
				&& BetterC2DMManager.getTagData() != null && !BetterC2DMManager.HAS_OPTED_IN) {
			BetterC2DMManager.optIn(true, this);
			bindSwitches();
		}
	}

	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		titlebar.setCenterTitleAndWidth("Settings", Titlebar.LABEL_WIDTH_ONE_BUTTON);
	}

	@Override
	protected void populateViews() {
		setContentView(R.layout.settings_activity);
		settingsFrame = (LinearLayout) findViewById(R.id.button_group);
		
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		format.formatTextView(this, R.id.app_version, "Version " + version);
		
		privacySeal = findViewById(R.id.truste_seal);
		privacySeal.setOnClickListener(this);
		privacySeal.setVisibility(PRIVACY_URL != null && PRIVACY_URL.length() > 0 ? View.VISIBLE : View.GONE);
		
		// Without Config's NotificationsEnabled the push manager holds no tags: no switches.
		if (BetterC2DMManager.getTagData() == null)
			return;
		
		notificationsSwitch = addSwitch("Push Notifications", null);
		for (NotificationTag tag : BetterC2DMManager.getTagData()) {
			if (!tag.hidden)
				addSwitch(tag.description, tag.tag_id);
		}
		bindSwitches();
	}

	/** Adds a settings_item_enable row; its switch carries the tag id (null for the main switch). */
	private CompoundButton addSwitch(String label, String tagId) {
		View row = inflate.inflate(R.layout.settings_item_enable, settingsFrame, false);
		format.formatTextView(row, R.id.setting_label, label);
		CompoundButton button = (CompoundButton) row.findViewById(R.id.setting_enabled_checkbox);
		button.setTag(tagId);
		button.setOnCheckedChangeListener(this);
		settingsFrame.addView(row);
		return button;
	}

	/** Shows the manager's state: tags can be changed only while notifications are on. */
	private void bindSwitches() {
		if (notificationsSwitch == null)
			return;
		
		binding = true;
		boolean on = BetterC2DMManager.HAS_OPTED_IN;
		notificationsSwitch.setChecked(on);
		for (int i = 0; i < settingsFrame.getChildCount(); i++) {
			CompoundButton button = (CompoundButton) settingsFrame.getChildAt(i).findViewById(R.id.setting_enabled_checkbox);
			String tagId = (String) button.getTag();
			if (tagId != null) {
				button.setChecked(BetterC2DMManager.hasSetting(tagId));
				button.setEnabled(on);
			}
		}
		binding = false;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		if (binding)
			return;
		
		String tagId = (String) button.getTag();
		if (tagId == null)
			BetterC2DMManager.optIn(checked, this);
		else
			BetterC2DMManager.updateSetting(tagId, checked, this);
		bindSwitches();
	}

	@Override
	public void onClick(View v) {
		if (v.equals(privacySeal)) {
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra(WebActivity.EXTRA_URL, PRIVACY_URL);
			intent.putExtra(WebActivity.EXTRA_TITLE, "Privacy Policy");
			intent.putExtra(WebActivity.EXTRA_ANALYTICS_MAJOR_RES, getString(R.string.analytics_res_major_privacy));
			startActivity(intent);
		}
		super.onClick(v);
	}

	/* ### Push manager callbacks: these arrive off the UI thread ### */

	@Override
	public void onRegistrationSuccess(BetterC2DMManager.C2DMCode code) {
		refreshOnUiThread(null, null);
	}

	@Override
	public void onRegistrationError(BetterC2DMManager.C2DMCode code) {
		refreshOnUiThread("Push Notifications", "Your notification settings could not be changed. Please try again later.");
	}

	@Override
	public void onSettingsUpdateSuccess() {
		refreshOnUiThread(null, null);
	}

	@Override
	public void onSettingsUpdateError() {
		refreshOnUiThread("Push Notifications", "Your notification settings could not be sent. Please try again later.");
	}

	private void refreshOnUiThread(final String title, final String message) {
		runOnUiThread(new Runnable() {
			public void run() {
				bindSwitches();
				if (title != null)
					Popup.popup(ApplicationSettingsActivity.this, title, message);
			}
		});
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_settings_app;
	}
}
