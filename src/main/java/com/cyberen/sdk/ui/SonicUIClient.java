package com.cyberen.sdk.ui;

import android.app.Notification;
import android.view.View;
import android.view.ViewGroup;

import com.cyberen.sdk.core.Sonic;
import com.cyberen.sdk.core.objects.SonicCodeHeard;
import com.cyberen.sdk.core.objects.SonicContent;
import com.cyberen.sdk.ui.activities.SonicContentNavigatorActivity;
import com.cyberen.sdk.ui.activities.SonicContentWebViewActivity;

/**
 * Callbacks the Sonic UI layer uses to decide whether heard codes are shown and to customise
 * notifications, navigator rows, content activities and proximity cards.
 */
public interface SonicUIClient {

	/** 
	 * This method is used to associate a detection view with a particular notification code. 
	 * This can be used to provide different views for different types of notifications. <p>
	 * Just return true if you wish all detection views to update without differentiation.
	 * If you return false, the notification will not be displayed while in the background.
	 * @param instance The Sonic instance.
	 * @param code The code heard.
	 * @return TRUE if the contentProvider accepts responsibility for manipulating this view, false otherwise.
	 */
	Boolean didHearCode(Sonic instance, SonicCodeHeard code);

	/** 
	 * This method is used to associate a detection view with a particular sonic pulse. 
	 * This can be used to provide different views for different types of notifications. <p>
	 * Just return true if you wish all detection views to update without differentiation.
	 * If you return false, the notification will not be displayed while in the background.
	 * @param instance The Sonic instance.
	 * @param code The code heard.
	 * @param timeMS The time of the pulse in milliseconds.
	 * @return TRUE if the contentProvider accepts responsibility for manipulating this view, false otherwise.
	 */
	Boolean didHearCode(Sonic instance, String code, long timeMS);

	/**
	 * Used for decorating the notifications that are triggered from pulse heard callbacks.
	 * @param current The current notification used.
	 * @return A replacement for the notification that will be triggered. 
	 */
	public Notification decorateNotification(Notification current);

	/**
	 * Returns a view for the content navigator user interface.
	 * @param recycleView A view for recycling.
	 * @param parent The parent of the view.
	 * @param content The represented content.
	 * @return The view you wish to populate.
	 */
	View getContentNavigatorRowView(View recycleView, ViewGroup parent, SonicContent content);

	/** 
	 * Used for decorating the content views provided by the library. Allows you to add custom views to these components.
	 * @param activity The activity for decoration.
	 */
	public void decorateContentNavigatorActivity(SonicContentNavigatorActivity activity);

	/** 
	 * Used for decorating the content views provided by the library. Allows you to add custom views to these components.
	 * @param activity The webview activity for decoration.
	 */
	public void decorateContentWebViewActivity(SonicContentWebViewActivity activity);

	/**
	 * Used for decorating the sonic card that appears in the proximity view..
	 * @param content The current content represented by the proximity view.
	 * @return A modified version of the content in the proximity view.
	 */
	public SonicContent decorateProximityCard(SonicContent content);
	/**
	 * Returns an Android resource id for the notification icon.
	 */
	public int getNotificationIconResourceId();
}
