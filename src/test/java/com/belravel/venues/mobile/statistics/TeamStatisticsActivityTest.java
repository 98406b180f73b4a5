/*
 * Checks the team statistics screen and the StatisticsData parser behind it. Opened with no team
 * id, the screen lists player stats in ordered sections, each player preceded by a number. Tapping
 * a player opens PlayerActivity with that player's id. The parser test feeds inline XML and checks
 * the team fields, a section with no players, and an empty document. An unknown team id shows no
 * sections.
 */
package com.belravel.venues.mobile.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.xml.NodeFactory;
import com.belravel.venues.mobile.statistics.data.StatisticsData;
import com.belravel.venues.mobile.statistics.player.PlayerActivity;
import com.belravel.venues.mobile.util.FromMenu;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class TeamStatisticsActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Rule
	public final TestRule config = FromMenu.configured();

	@Test
	public void showsSectionsOfPlayerStatsAndOpensAPlayer() {
		// As the sub-menu's STATISTICS entry opens it: no team id.
		Host stats = Host.open(new Intent(context, TeamStatisticsActivity.class));
		List<String> texts = stats.texts();
		assertTrue(texts.toString(), texts.containsAll(List.of("SCORING", "PPG", "FG%", "PLAYMAKING", "APG",
				"Jon Marsh", "Al Stone", "Ray Park", "24.8")));
		// Positions prove the section layout: the SCORING heading comes before the player, and the
		// player before the next heading, PLAYMAKING.
		assertTrue(texts.indexOf("SCORING") < texts.indexOf("Al Stone"));
		assertTrue(texts.indexOf("Al Stone") < texts.indexOf("PLAYMAKING"));
		// The text just before a player's name is the number "7", which the player screen also
		// shows as "#7".
		assertEquals("7", texts.get(texts.indexOf("Al Stone") - 1));

		Host player = stats.tap("Al Stone");
		assertEquals(PlayerActivity.class, player.activity.getClass());
		// The Intent carries the player id "11", which differs from the displayed number 7.
		assertEquals("11", player.activity.getIntent().getStringExtra(PlayerActivity.EXTRA_ID));
		assertTrue(player.texts().contains("#7 Al Stone"));
	}

	@Test
	public void sectionsAndTeamAreReadFromTheFeed() {
		StatisticsData data = new StatisticsData(NodeFactory.nodeFromBytes(("<Statistics><Team Name=\"Patriots\" Rank=\"1st\" Record=\"31-9\">"
				+ "<BoxStat Name=\"PPG\" Value=\"108.4\" /></Team><StatsSection Heading=\"EMPTY\" /></Statistics>").getBytes()));
		assertEquals("31-9", data.team.record);
		assertEquals("108.4", data.team.boxstats.get(0).value);
		assertEquals(1, data.sections.size());
		assertTrue(data.sections.get(0).players.isEmpty());

		// An empty Statistics element yields no sections and a non-null team whose name is ""
		// rather than null.
		StatisticsData empty = new StatisticsData(NodeFactory.nodeFromBytes("<Statistics />".getBytes()));
		assertTrue(empty.sections.isEmpty());
		assertEquals("", empty.team.name);
	}

	@Test
	public void anUnknownTeamShowsNoStatistics() {
		Intent intent = new Intent(context, TeamStatisticsActivity.class);
		intent.putExtra(TeamStatisticsActivity.EXTRA_TEAM_ID, "999");
		assertFalse(Host.open(intent).texts().contains("SCORING"));
	}
}
