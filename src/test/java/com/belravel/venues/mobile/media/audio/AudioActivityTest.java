/*
 * Tests the audio screen reached from the media list's audio row, using Robolectric's media player
 * shadow. setUp registers the stream's length so the shadow player can prepare it. The test then
 * checks that playback starts, that pausing works, that moving the scrubber updates the elapsed
 * and remaining labels, and that sharing by email carries the item's share text.
 */
package com.belravel.venues.mobile.media.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.SeekBar;

import com.belravel.venues.mobile.media.MediaActivity;
import com.belravel.venues.mobile.util.FromMenu;
import com.belravel.venues.mobileapp.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.Host;

/** The audio screen, opened from a media row on the stand-in's feed; the phone plays the stream. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h1400dp")
public class AudioActivityTest {

	/**
	 * The application context used to build the opening Intent.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * The JUnit rule applies FromMenu's configuration around each test.
	 */
	@Rule
	public final TestRule config = FromMenu.configured();

	@Before
	public void setUp() {
		// the phone's media player knows the stream: 90 seconds long
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost:18080/audio/postgame.mp3"),
				new ShadowMediaPlayer.MediaInfo(90000, 0));
	}

	@Test
	public void audioRowPlaysTheStreamWithPlayPauseSeekAndShare() {
		Host media = Host.open(new Intent(context, MediaActivity.class));
		Host audio = media.tap("Postgame radio show");
		AudioActivity screen = (AudioActivity) audio.activity;
		assertTrue(audio.texts().contains("Postgame radio show"));
		// The screen reports itself to analytics under the major name "audio".
		assertEquals("audio", screen.analyticsMajor);

		// Reads the private field "player" by reflection, so renaming that field breaks this test.
		android.media.MediaPlayer player = (android.media.MediaPlayer) org.robolectric.util.ReflectionHelpers.getField(screen, "player");
		assertEquals(DataSource.toDataSource("http://localhost:18080/audio/postgame.mp3"), shadowOf(player).getDataSource());
		assertTrue(player.isPlaying());

		// pause; the bar at half shows 45 s elapsed and 45 s remaining; play again
		audio.activity.findViewById(R.id.audio_button_play).performClick();
		// The play button toggles playback, so the first click pauses the player.
		assertTrue(!player.isPlaying());
		((SeekBar) audio.activity.findViewById(R.id.audio_scrubber)).setProgress(5000);
		audio.settle();
		assertTrue(audio.texts().contains("00:45"));
		assertTrue(audio.texts().contains("-00:45"));
		// A second click on the same button resumes playback.
		audio.activity.findViewById(R.id.audio_button_play).performClick();
		assertTrue(player.isPlaying());

		// share by email carries the item's share text
		screen.onClick(org.robolectric.util.ReflectionHelpers.getField(screen, "shareButton"));
		AlertDialog share = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Share", shadowOf(share).getTitle());
		// Item index 2 in the share list is email; the chooser carries the mail Intent in
		// EXTRA_INTENT.
		shadowOf(share).clickOnItem(2);
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Listen: http://localhost:18080/web/audio/509", mail.getStringExtra(Intent.EXTRA_TEXT));
	}
}
