package com.belravel.common.android.ui.menu;

import com.belravel.common.android.xml.Node;

/**
 * One row of the navigation menu, read from an Item element of the menu file:
 * <pre>
 * &lt;Item Type="HOME" Id="home" Default="true"&gt;
 *     &lt;Name&gt;Home&lt;/Name&gt;            label of the row
 *     &lt;AltName&gt;Home&lt;/AltName&gt;      title of the opened screen (defaults to Name)
 *     &lt;Url&gt;&lt;/Url&gt;                   link, web page or YC link
 *     &lt;Icon&gt;&lt;/Icon&gt;                 drawable name, or an image url for SPONSOR rows
 *     &lt;AnalyticsMajorResource/&gt; &lt;AnalyticsMinorResource/&gt;
 *     &lt;WebConfig/&gt;                     config feed of a WEB_SUBMENU
 *     &lt;AppLaunchPackageName/&gt;          package of an APP_DL_LAUNCH
 * &lt;/Item&gt;
 * </pre>
 * Type is the exact name of a constant of {@link Type}. HEADER, DIVIDER, SPONSOR and LOGO rows
 * lay out the menu and open nothing.
 */
public class NavigationMenuEntry
{
	public enum Type
	{
		HOME,
		VENUE_HOME,
		BOXSCORE,
		SCHEDULE,
		LIVE_VIDEO,
		MEDIA,
		LEAGUE,
		WEB_SUBMENU,
		CALENDAR,
		STANDINGS,
		GAMETRACKER,
		TEAM,
		TWITTER,
		TICKETS,
		LOCATOR,
		WEB_LOCATOR,
		BYPASS,
		NOTIFY,
		BROWSER,
		WEBSITE,
		WIDE_WEBSITE,
		APP_DL_LAUNCH,
		APPLICATION_SETTINGS,
		GOOGLE_MAPS_LOCATOR,
		HEADER,
		DIVIDER,
		SPONSOR,
		LOGO;
		
		/**
		 * True for the rows that only lay out the menu.
		 */
		public boolean isLayoutRow()
		{
			return this == HEADER || this == DIVIDER || this == SPONSOR || this == LOGO;
		}
	}
	
	public Type type;
	public String id;
	public boolean is_default;
	public String name;
	public String alt_name;
	public String url;
	public String icon;
	public String analyticsMajor;
	public String analyticsMinor;
	public String web_config_url;
	public String app_launch_package_name;
	
	/**
	 * Throws IllegalArgumentException when Type is not a constant name.
	 */
	public NavigationMenuEntry(Node n)
	{
		this.type = Type.valueOf(n.getAttributeWithName("Type"));
		this.name = n.getTextForChild("Name");
		// The id defaults to the name, so entries without an Id still select their own row.
		this.id = n.hasAttributeWithName("Id") ? n.getAttributeWithName("Id") : this.name;
		this.is_default = n.getBooleanAttributeWithName("Default");
		this.alt_name = n.hasChildWithName("AltName") ? n.getTextForChild("AltName") : this.name;
		this.url = n.getTextForChild("Url");
		this.icon = n.getTextForChild("Icon");
		this.analyticsMajor = n.getTextForChild("AnalyticsMajorResource");
		this.analyticsMinor = n.getTextForChild("AnalyticsMinorResource");
		this.web_config_url = n.getTextForChild("WebConfig");
		this.app_launch_package_name = n.getTextForChild("AppLaunchPackageName");
	}
}
