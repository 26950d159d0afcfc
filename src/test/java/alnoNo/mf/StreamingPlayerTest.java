/*
 * Tests the streaming player once it is playing. Before each test, a fresh main screen builds the
 * first track's stream intent, the player activity is set up through a controller that is kept for
 * destroy, play is tapped and the new player is kept. The tests check the bar as a percent of the
 * track, seeking by touch, the end of the track, release on destroy and the shared call check.
 */
package alnoNo.mf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Aldedex.mf.R;

import android.media.MediaPlayer;
import android.telephony.TelephonyManager;
import android.widget.ImageButton;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The streaming player, opened from the main screen's Stream answer and playing. */
@RunWith(RobolectricTestRunner.class)
public class StreamingPlayerTest {
	/**
	 * The controller is kept so one test can destroy the screen without its close button.
	 */
	private ActivityController<StreamingMp3Player> opened;
	private StreamingMp3Player stream;
	private MediaPlayer player;
	private SeekBar bar;

	@Before
	public void streamTheFirstTrack() {
		opened = Robolectric.buildActivity(StreamingMp3Player.class, QualityTest.stream(Phone.mainScreen(), 0)).setup();
		stream = opened.get();
		bar = stream.findViewById(R.id.dlgPlayFromUrl_SeekBarTestPlay);
		Phone.tap(stream, R.id.dlgPlayFromUrl_ButtonTestPlayPause);
		player = Phone.lastPlayer();
	}

	@Test
	public void barShowsThePlayedPercentEachSecondAndBufferingAsSecondProgress() {
		Phone.elapse(1000);
		// One second of a 3000 ms track is 1000 * 100 / 3000, which the integer division makes 33.
		assertEquals(33, bar.getProgress());
		// The buffering callback is called directly, and its percent becomes the bar's secondary
		// progress.
		stream.onBufferingUpdate(player, 60);
		assertEquals(60, bar.getSecondaryProgress());
	}

	@Test
	public void touchingTheBarWhilePlayingSeeks() {
		Phone.touchMiddle(bar);
		assertTrue(bar.getProgress() > 40 && bar.getProgress() < 60);
		// A percent maps back to milliseconds at 3000 / 100 = 30 per step, so a bar at 50 seeks to
		// 1500 ms.
		assertEquals(Phone.TRACK_MS / 100 * bar.getProgress(), player.getCurrentPosition());
	}

	@Test
	public void endOfTrackTurnsTheButtonBackToPlay() {
		ImageButton button = stream.findViewById(R.id.dlgPlayFromUrl_ButtonTestPlayPause);
		// Running the whole 3000 ms ends the track.
		Phone.elapse(Phone.TRACK_MS);
		assertFalse(player.isPlaying());
		assertEquals(R.drawable.button_play, shadowOf(button.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void destroyingTheScreenWithoutClosingItReleasesThePlayer() {
		opened.destroy();
		// Destroying the screen leaves its player in the END state, so it has been released.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		// A call and a later tick after the release must raise nothing, since any exception fails
		// the test.
		Phone.call(stream, TelephonyManager.CALL_STATE_RINGING);
		Phone.elapse(1000);
	}

	@Test
	public void callPausesTheStreamAndIdleResumesOnlyThePauseItMade() {
		Phone.callPausesAndIdleResumesOnlyThePauseItMade(stream, player, R.id.dlgPlayFromUrl_ButtonTestPlayPause);
	}
}
