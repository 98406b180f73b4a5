/*
 * Checks that opening and pausing Home posts in-house analytics reports to the local FeedServer.
 * Report bodies are parsed as XML Action lists, and the test polls for a session action and a page
 * view of Home. It also checks the report's AppId and ReportVersion attributes.
 */
package com.belravel.common.android.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

import android.app.Instrumentation;

import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.venues.mobile.home.HomeActivity;
import com.belravel.venues.mobile.util.FromMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.FeedServer;
import standin.Host;

/** The in-house analytics: what the app does is posted to analytics_url_report. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** The first action of this type and resource major that the stand-in received, or null. */
	private static Node received(FeedServer server, String type, String major) {
		// Requests are searched in the order they arrived, and each body is parsed as its own
		// report.
		for (FeedServer.Request r : server.requests("/analytics/report")) {
			Node report = NodeFactory.nodeFromBytes(r.body.getBytes());
			for (Node action : report.getChildrenWithName("Action")) {
				if (type.equals(action.getAttributeWithName("Type")) && major.equals(action.getAttributeWithName("ResourceMajor"))) {
					return action;
				}
			}
		}
		return null;
	}

	/**
	 * Polls until a matching action has arrived, then looks it up again to return it.
	 */
	private static Node await(FeedServer server, String type, String major) throws InterruptedException {
		FromMenu.await(() -> received(server, type, major) != null);
		return received(server, type, major);
	}

	@Test
	public void theSessionAndAPageViewOfHomeAreReported() throws Exception {
		FeedServer server = FeedServer.start();
		server.clear();
		// Stops leftover activities one at a time until the app counts as in the background, so
		// opening Home starts a new session.
		while (BaseApplication.isInForeground()) {
			BaseApplication.activityStopped(); // a new process: the screens of earlier tests are gone
		}
		Host home = Host.open(new Intent(app, HomeActivity.class));
		new Instrumentation().callActivityOnPause(home.activity); // the user leaves

		Node session = await(server, "I", "APP");
		assertNotNull("session event", session);
		// The root of the first report carries the app id and the report format version.
		Node report = NodeFactory.nodeFromBytes(server.requests("/analytics/report").get(0).body.getBytes());
		assertEquals("venue_app", report.getAttributeWithName("AppId"));
		assertEquals("5", report.getAttributeWithName("ReportVersion"));
		Node view = await(server, "V", "home");
		assertNotNull("page view of home", view);
		// The page view must carry a non-empty Invisible attribute.
		assertFalse(view.getAttributeWithName("Invisible").isEmpty());
	}
}
