package com.belravel.venues.mobile.tickets;

import com.belravel.common.android.xml.Node;

/**
 * One button of the tickets screen (raw tickets_config, Button): children Label, AltName (the web
 * page's title), Url, IsCallButton, Phone (digits to dial), FormattedPhone (as shown),
 * AnalyticsMajor and AnalyticsMinor.
 */
public class TicketButton
{
	public String label;
	public String alt_name;
	public String url;
	public boolean is_call_button;
	public String unformatted_phone;
	public String formatted_phone;
	public String analyticsMajor;
	public String analyticsMinor;
	
	public TicketButton(Node node)
	{
		this.label = node.getTextForChild("Label");
		this.alt_name = node.getTextForChild("AltName");
		this.url = node.getTextForChild("Url");
		this.is_call_button = node.getBooleanChildWithName("IsCallButton");
		this.unformatted_phone = node.getTextForChild("Phone");
		this.formatted_phone = node.getTextForChild("FormattedPhone");
		this.analyticsMajor = node.getTextForChild("AnalyticsMajor");
		this.analyticsMinor = node.getTextForChild("AnalyticsMinor");
	}
}
