/*
 * Robolectric tests of the base layers. The first fetches a feed from the local FeedServer, parses
 * it into a Node tree and checks a serialize-and-parse round trip. The second checks that
 * ConfigLoader falls back to the bundled raw XML when the download fails or the cached copy is not
 * XML. The third checks that layouts and strings are found through the generated R ids. Each test
 * that needs the server calls FeedServer.start itself.
 */
package com.belravel.common.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.config.ConfigLoader;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.venues.mobileapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import standin.FeedServer;

/** The build's foundation: a feed through the network and XML layers, the config fallback, the pinned ids. */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void feedFromTheStandInIsParsedIntoNodes() {
		FeedServer.start();
		Connection connection = ConnectionFactory.getConnection("http://localhost:18080/home/",
				ConnectionFactory.RequestMethod.GET, null, null, null, false, true);
		// A successful request exposes its HTTP status in code and its body bytes in data.
		assertEquals(200, connection.code);

		Node home = NodeFactory.nodeFromBytes(connection.data);
		Node alert = home.getChildWithName("Alerts").getChildWithName("Alert");
		assertEquals("alert-7", alert.getAttributeWithName("Id"));
		assertEquals("Gates open early", alert.getTextForChild("Title"));
		assertEquals("1002", home.getChildWithName("Games").getTextForChild("Current"));
		// written back out, the tree reads the same
		Node again = NodeFactory.nodeFromBytes(home.toNetworkString().getBytes());
		assertEquals("Gates open early", again.getChildWithName("Alerts").getChildWithName("Alert").getTextForChild("Title"));
		// A missing child comes back as an empty node, not null, so chained lookups need no null
		// checks and its attributes read as "".
		Node missing = home.getChildWithName("NoSuchChild");
		assertTrue(missing.getAllChildren().isEmpty());
		assertEquals("", missing.getAttributeWithName("Id"));

		// An unknown path yields a connection whose code is 404 rather than an exception.
		assertEquals(404, ConnectionFactory.getConnection("http://localhost:18080/no/such/feed",
				ConnectionFactory.RequestMethod.GET, null, null, null, false, true).code);
	}

	@Test
	public void configFallsBackToTheBundledFileWhenTheDownloadFailsOrTheCopyIsBad() throws Exception {
		FeedServer.start();
		// The server has no config at this directory, so the download of nba_teams fails.
		String directory = "http://localhost:18080/config-missing/";
		ArrayList<ConfigLoader.Batch> batches = new ArrayList<ConfigLoader.Batch>();
		batches.add(new ConfigLoader.Batch(directory, new ArrayList<String>(Arrays.asList("nba_teams"))));
		ConfigLoader.init(context, batches);
		ConfigLoader.loadConfigs();
		// Waits 1.5 s so the loading started by loadConfigs can end before the config is read.
		Thread.sleep(1500);

		Node bundled = NodeFactory.nodeFromRawXmlResource(context, R.raw.nba_teams);
		assertFalse(bundled.getAllChildren().isEmpty());
		// Comparing serialized strings compares the two whole trees.
		assertEquals(bundled.toNetworkString(), ConfigLoader.retrieveConfig("nba_teams").toNetworkString());

		// Plants a cached copy that is not XML under the key directory + name + ".xml";
		// retrieveConfig must still answer with the bundled file.
		context.getSharedPreferences("Config Loader shared prefs file", Context.MODE_PRIVATE).edit()
				.putString(directory + "nba_teams.xml", "<html>proxy error").commit();
		assertEquals(bundled.toNetworkString(), ConfigLoader.retrieveConfig("nba_teams").toNetworkString());
	}

	@Test
	public void resourcesAreFoundByTheIdsOfRJava() {
		View view = LayoutInflater.from(context).inflate(R.layout.list_loading_activity, null);
		assertTrue(view.findViewById(R.id.list) instanceof ListView);
		// Pins the generated id of app_name to a fixed number, so any change in resource id
		// assignment fails this test.
		assertEquals(0x7f0700f1, R.string.app_name);
		assertFalse(context.getString(R.string.app_name).isEmpty());
	}
}
