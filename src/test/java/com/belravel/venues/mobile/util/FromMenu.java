package com.belravel.venues.mobile.util;

import android.content.Context;

import com.belravel.common.android.ui.menu.NavigationMenu;
import com.belravel.common.android.ui.menu.NavigationMenuEntry;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.venues.mobile.util.config.Config;
import com.belravel.venues.mobileapp.R;

import org.robolectric.RuntimeEnvironment;

import standin.FeedServer;
import standin.Host;

/** For tests: the config loaded as the launcher loads it, then the screen a navigation menu entry opens. */
public class FromMenu {

	public static Host open(String name) {
		FeedServer.start();
		Context app = RuntimeEnvironment.getApplication();
		Config.loadStaticConfig();
		Config.loadContextConfig(app);
		for (NavigationMenuEntry entry : NavigationMenu.getEntries(app, R.raw.navigation_menu)) {
			if (entry.name.equals(name)) {
				return Host.open(YinzMenuActivity.INTENT_RESOLVER.intentForEntry(app, entry));
			}
		}
		throw new AssertionError("no menu entry " + name);
	}
}
