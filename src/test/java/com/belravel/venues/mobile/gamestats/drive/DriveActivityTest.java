/*
 * Checks the drives tab of an NFL box score: the drives list for a game, the plays of a tapped
 * drive, and the replay reached from a play. Each step checks the opened screen's class, the id it
 * received as an extra and the texts shown.
 */
package com.belravel.venues.mobile.gamestats.drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.venues.mobile.gamestats.drive.play.PlaysActivity;
import com.belravel.venues.mobile.live.cameras.CameraSelectionActivity;
import com.belravel.venues.mobile.util.FromMenu;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import standin.Host;

/** NFL: the drives tab of the box score, a drive's plays, a play's replay. */
@RunWith(RobolectricTestRunner.class)
public class DriveActivityTest {

	/**
	 * FromMenu's rule runs around every test.
	 */
	@Rule
	public final TestRule config = FromMenu.configured();

	@Before
	public void setUp() {
		// Under the NFL config the box score offers a DRIVES tab, so the id is set before any box
		// score is opened.
		BaseConfig.CURRENT_URL_ID = "NFL_TEAM";
	}

	@Test
	public void drivesOpenPlaysAndReplay() {
		Host drives = FromMenu.boxScore("1001").tap("DRIVES");
		assertEquals(DriveActivity.class, drives.activity.getClass());
		List<String> texts = drives.texts();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("1ST QUARTER", "PAT 25", "RAM 0", "Touchdown",
				"A. Stone 12 yd pass to J. Marsh, touchdown", "PLAYS", "8", "YARDS", "75", "4:12", "1ST DOWNS", "Field Goal")));

		Host plays = drives.tap("Touchdown");
		assertEquals(PlaysActivity.class, plays.activity.getClass());
		// The tapped drive's id is passed to the plays screen under PlaysActivity's own extra key.
		assertEquals("7001", plays.activity.getIntent().getStringExtra(PlaysActivity.EXTRA_DRIVE_ID));
		texts = plays.texts();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Drive Summary", "1st & 10", "PAT 25",
				"A. Stone pass short right to R. Park for 14 yards", "2nd & 4", "RAM 12")));

		// a play without a replay stays; the one with a replay opens its camera angles
		assertEquals(plays, plays.tap("J. Marsh runs up the middle for 6 yards"));
		Host replay = plays.tap("A. Stone 12 yd pass to J. Marsh, touchdown");
		assertEquals(CameraSelectionActivity.class, replay.activity.getClass());
		// The play's replay id reaches the camera selection screen.
		assertEquals("h2", replay.activity.getIntent().getStringExtra(CameraSelectionActivity.EXTRA_REPLAY_ID));
	}
}
