package alnoNo.mf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Aldedex.mf.R;

import android.media.MediaPlayer;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.SeekBar;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The streaming player, opened from the main screen's Stream answer and playing. */
@RunWith(RobolectricTestRunner.class)
public class StreamingPlayerTest {
	private StreamingMp3Player stream;
	private MediaPlayer player;
	private SeekBar bar;

	@Before
	public void streamTheFirstTrack() {
		stream = Phone.open(StreamingMp3Player.class, QualityTest.stream(Phone.mainScreen(), 0));
		bar = stream.findViewById(R.id.dlgPlayFromUrl_SeekBarTestPlay);
		Phone.tap(stream, R.id.dlgPlayFromUrl_ButtonTestPlayPause);
		player = Phone.lastPlayer();
	}

	private static void wait(int ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	@Test
	public void barShowsThePlayedPercentEachSecondAndBufferingAsSecondProgress() {
		wait(1000);
		assertEquals(33, bar.getProgress());
		stream.onBufferingUpdate(player, 60);
		assertEquals(60, bar.getSecondaryProgress());
	}

	@Test
	public void touchingTheBarWhilePlayingSeeks() {
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
		Phone.idle();
		assertTrue(bar.getProgress() > 40 && bar.getProgress() < 60);
		assertEquals(Phone.TRACK_MS / 100 * bar.getProgress(), player.getCurrentPosition());
	}

	@Test
	public void endOfTrackTurnsTheButtonBackToPlay() {
		ImageButton button = stream.findViewById(R.id.dlgPlayFromUrl_ButtonTestPlayPause);
		wait(Phone.TRACK_MS);
		assertFalse(player.isPlaying());
		assertEquals(R.drawable.button_play, shadowOf(button.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void callPausesTheStreamAndIdleResumesOnlyThePauseItMade() {
		Phone.call(stream, TelephonyManager.CALL_STATE_RINGING);
		assertFalse(player.isPlaying());
		Phone.call(stream, TelephonyManager.CALL_STATE_IDLE);
		assertTrue(player.isPlaying());

		Phone.tap(stream, R.id.dlgPlayFromUrl_ButtonTestPlayPause);
		Phone.call(stream, TelephonyManager.CALL_STATE_OFFHOOK);
		Phone.call(stream, TelephonyManager.CALL_STATE_IDLE);
		assertFalse(player.isPlaying());
	}
}
