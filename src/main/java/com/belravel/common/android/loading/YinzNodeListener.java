package com.belravel.common.android.loading;

import com.belravel.common.android.ui.menu.YinzMenuActivity;

/**
 * Told by YinzNodeHandler when a YinzNode changes the market, the venue status or the ad source.
 * The calls come on the thread that parsed the node.
 */
public interface YinzNodeListener
{
	public void onMarketStatusUpdate();
	
	public void onVenueStatusUpdate();
	
	public void setAdSource(YinzMenuActivity.AdSource source);
}
