package com.belravel.common.android.social.twitter;

/**
 * A screen whose content can be shared. Popup.sharePopup offers these four ways and calls the one
 * picked.
 */
public interface Shareable
{
	public void shareOnTwitter();
	public void shareOnFacebook();
	public void shareInEmail();
	public void shareInTextMessage();
}
