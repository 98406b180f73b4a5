/*
 * Checks the Tickets screen from the menu, whose buttons and image come from configuration. Call
 * the Box Office fires an ACTION_DIAL Intent with a tel: URI. Buy Tickets Online opens
 * WebActivity, titled Tickets, on the ticket page. When Robolectric checks that started activities
 * resolve, no dialer is found, and the button shows a popup giving the number instead.
 */
package com.belravel.venues.mobile.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;

import com.belravel.venues.mobile.util.FromMenu;
import com.belravel.venues.mobile.web.WebActivity;
import com.belravel.venues.mobileapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class TicketsActivityTest {

	@Test
	public void buttonsFromTheConfigDialTheBoxOfficeOrOpenTheTicketPage() {
		Host tickets = FromMenu.open("Tickets");
		assertTrue(tickets.texts().containsAll(java.util.Arrays.asList("Purchase Tickets", "Buy Tickets Online", "Call the Box Office")));
		assertNotNull(((ImageView) tickets.activity.findViewById(R.id.tickets_activity_image)).getDrawable());

		Intent dial = FromMenu.press(tickets, "Call the Box Office");
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial URI carries the bare digits, while the fallback popup below shows the number
		// formatted.
		assertEquals("tel:5550100", dial.getDataString());

		Host page = tickets.tap("Buy Tickets Online");
		assertEquals(WebActivity.class, page.activity.getClass());
		assertTrue(page.texts().contains("Tickets"));
		WebView web = (WebView) page.activity.findViewById(R.id.web_activity_web);
		// The web view's last loaded URL must be the configured ticket page.
		assertEquals("http://localhost:18080/tickets/buy", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void withoutADialerThePopupGivesTheNumber() {
		Host tickets = FromMenu.open("Tickets");
		// checkActivities(true) makes starting an unresolvable Intent fail, which is how the
		// missing dialer is produced here.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		FromMenu.press(tickets, "Call the Box Office");
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("(555) 0100"));
	}
}
