package com.belravel.common.android.ui.menu;

import android.content.Context;
import android.content.SharedPreferences;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.ArrayList;

/**
 * The entries of the navigation menu and the settings shared by the menus. Entries come from
 * the menu the network config stored (when YinzMenuActivity.NETWORK_MENU_CONFIG is on and a copy
 * was downloaded) or else from the raw file RESOURCE_ID_CONFIG_FILE: a root element holding Item
 * elements in menu order (see NavigationMenuEntry).
 */
public class NavigationMenu
{
	public static int RESOURCE_ID_CONFIG_FILE;
	public static int RESOURCE_ID_ANIMATION_SHOW_2;
	public static int RESOURCE_ID_ANIMATION_HIDE_2;
	
	/**
	 * When set, tapping the entry of the screen already shown only closes the menu.
	 */
	public static boolean TOGGLE_MODIFIED = false;
	
	/** Where Config stores the downloaded menu. */
	private static final String PREFS_FILE = "Navigation Menu Prefs File";
	private static final String PREFS_KEY = "Navigation Menu Prefs Menu Config";
	
	private static ArrayList<NavigationMenuEntry> entries;
	
	/**
	 * Reads the menu once per process; later calls return the same list.
	 */
	public static synchronized ArrayList<NavigationMenuEntry> getEntries(Context context, int configFile)
	{
		if (entries == null)
		{
			Node root = null;
			if (YinzMenuActivity.NETWORK_MENU_CONFIG)
			{
				SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
				String stored = prefs.getString(PREFS_KEY, null);
				if (stored != null)
				{
					root = NodeFactory.nodeFromString(stored);
				}
			}
			if (root == null || !root.hasChildWithName("Item"))
			{
				root = NodeFactory.nodeFromRawXmlResource(context, configFile);
			}
			
			ArrayList<NavigationMenuEntry> list = new ArrayList<NavigationMenuEntry>();
			for (Node item : root.getChildrenWithName("Item"))
			{
				list.add(new NavigationMenuEntry(item));
			}
			entries = list;
			DLog.v("Menu", "Navigation menu entries: " + entries.size());
		}
		return entries;
	}
	
	/**
	 * The entries read so far, or null before any menu was built.
	 */
	public static ArrayList<NavigationMenuEntry> loadedEntries()
	{
		return entries;
	}
}
