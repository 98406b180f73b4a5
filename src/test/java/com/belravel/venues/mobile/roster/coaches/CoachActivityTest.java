/*
 * Checks the coach detail screen under Robolectric, both when a coach is tapped in the roster and
 * when the screen is opened directly with a Coach in its Intent. The FromMenu.configured() rule
 * wraps every test. openCoach builds the Coach from inline XML and opens it through Host. The
 * roster test also checks that the detail screen fetched the coach from FeedServer.
 */
package com.belravel.venues.mobile.roster.coaches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.belravel.common.android.xml.NodeFactory;
import com.belravel.venues.mobile.roster.SortRosterActivity;
import com.belravel.venues.mobile.util.FromMenu;
import com.belravel.venues.mobileapp.R;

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
public class CoachActivityTest {

	/**
	 * The Robolectric application, used only as the Context for building Intents.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Rule
	public final TestRule config = FromMenu.configured();

	/**
	 * Builds a Coach from a Coach XML element whose Id is the given id, with a fixed name, title
	 * and image URL, and passes it under EXTRA_COACH_DATA. The id is pasted into the attribute
	 * unescaped, so it must not contain quotes or angle brackets.
	 */
	private Host openCoach(String id) {
		Coach coach = new Coach(NodeFactory.nodeFromBytes(("<Coach Id=\"" + id + "\" Name=\"Dan Hollis\" Title=\"Head Coach\">"
				+ "<ImageUrl>http://localhost:18080/images/photo_thumb.png</ImageUrl></Coach>").getBytes()));
		Intent intent = new Intent(context, CoachActivity.class);
		intent.putExtra(CoachActivity.EXTRA_COACH_DATA, coach);
		return Host.open(intent);
	}

	@Test
	public void aCoachTappedInTheRosterShowsNameTitleAndBioInReadableText() {
		Intent intent = new Intent(context, SortRosterActivity.class);
		// The cast selects putExtra(String, String), so the team id extra is present but null.
		intent.putExtra(SortRosterActivity.EXTRA_TEAM_ID, (String) null);
		Host coach = Host.open(intent).tap("Dan Hollis");
		assertEquals(CoachActivity.class, coach.activity.getClass());
		List<String> texts = coach.texts();
		assertTrue(texts.toString(), texts.contains("Head Coach"));
		assertTrue(texts.toString(), texts.contains("In his sixth season leading the Patriots."));
		// The coach's name must be the first text on the screen, not merely present somewhere.
		assertEquals("Dan Hollis", texts.get(0));
		TextView bio = (TextView) coach.activity.findViewById(R.id.coach_detail_bio);
		TextView name = (TextView) coach.activity.findViewById(R.id.coach_detail_name);
		assertTrue("bio text size " + bio.getTextSize(), bio.getTextSize() > 0);
		// The bio text size must be positive, and the name must be drawn larger than the bio.
		assertTrue(name.getTextSize() > bio.getTextSize());
		// The detail screen must have requested the tapped coach's path, so it loads its own data
		// rather than showing only what the roster passed.
		assertFalse(FeedServer.start().requests("/coach/7").isEmpty());
	}

	@Test
	public void anUnknownCoachShowsNoBio() {
		// The inline XML carries a title, yet for id 999 neither the title nor the BIOGRAPHY
		// heading may appear. These texts therefore come from the per-coach fetch, not from the
		// Coach in the Intent.
		Host coach = openCoach("999");
		assertFalse(coach.texts().contains("Head Coach"));
		assertFalse(coach.texts().contains("BIOGRAPHY"));
	}
}
