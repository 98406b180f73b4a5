/*
 * Checks the team screen opened from the menu's TEAM entry with no team id, and its buttons that
 * lead to statistics, roster, game tracker and standings. Ordered texts are used to check the team
 * name, division, last games, team averages and the ranked division table. With no id there is no
 * SCHEDULE button, and a stats section of three or fewer entries is dropped. An unknown id shows
 * none of this content, though the team_stats request is still sent.
 */
package com.belravel.venues.mobile.statistics.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.belravel.venues.mobile.gamestats.schedule.GamestatsScheduleActivity;
import com.belravel.venues.mobile.roster.SortRosterActivity;
import com.belravel.venues.mobile.standings.StandingsActivity;
import com.belravel.venues.mobile.statistics.TeamStatisticsActivity;
import com.belravel.venues.mobile.util.FromMenu;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.FeedServer;
import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class TeamActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Rule
	public final TestRule config = FromMenu.configured();

	@Test
	public void showsTheTeamAndOpensItsStatisticsRosterTrackerAndStandings() {
		// as the menu's TEAM entry opens it: the venue's own team, no id
		Host team = Host.open(FromMenu.entry("TEAM", "Team"));
		List<String> texts = team.texts();
		assertTrue(texts.toString(), texts.containsAll(List.of("City\nPatriots", "ATLANTIC DIVISION", "STATISTICS", "ROSTER",
				"LAST GAMES", "1-0", "vs.", "RAM", "Sat, Dec 12", "W 110-104", "TEAM AVERAGES", "108.4", "PPG", "SPG")));
		// A section of three or fewer stats is left out; no team id, no SCHEDULE button.
		assertFalse(texts.contains("STREAK"));
		assertFalse(texts.contains("SCHEDULE"));
		// The division table, ranked.
		assertTrue(texts.indexOf("Patriots") < texts.indexOf("Rams"));
		// The rank text directly precedes each team in the division table, so the first team reads
		// "1".
		assertEquals("1", texts.get(texts.indexOf("Patriots") - 1));

		Host stats = team.tap("STATISTICS");
		assertEquals(TeamStatisticsActivity.class, stats.activity.getClass());
		// The statistics screen receives a team id extra even though the team screen itself was
		// opened without one.
		assertTrue(stats.activity.getIntent().hasExtra("team stats activity extra team id"));
		assertTrue(stats.texts().contains("Al Stone"));

		Host roster = team.tap("ROSTER");
		assertEquals(SortRosterActivity.class, roster.activity.getClass());
		assertTrue(roster.texts().contains("PATRIOTS ROSTER"));
		// The roster gets a null team id, yet still shows this team's roster heading.
		assertNull(roster.activity.getIntent().getStringExtra(SortRosterActivity.EXTRA_TEAM_ID));

		// Each button is tapped on the same team Host, and each must open its own activity class.
		assertEquals(GamestatsScheduleActivity.class, team.tap("GAME TRACKER").activity.getClass());
		assertEquals(StandingsActivity.class, team.tap("STANDINGS").activity.getClass());
	}

	@Test
	public void anUnknownTeamShowsNothing() {
		Intent intent = new Intent(context, TeamActivity.class);
		intent.putExtra(TeamActivity.EXTRA_ID, "999");
		Host team = Host.open(intent);
		assertFalse(team.texts().contains("ATLANTIC DIVISION"));
		assertFalse(team.texts().contains("STATISTICS"));
		assertFalse(FeedServer.start().requests("/team_stats/999").isEmpty());
	}
}
