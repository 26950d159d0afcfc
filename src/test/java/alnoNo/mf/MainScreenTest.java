/*
 * Tests the main screen with three tracks on storage: rows 0 and 1 of the first section and row 1
 * of the second. Each test opens a fresh screen and keeps the player it made at start, and the
 * checks after later taps use that same object. Taps, spinner choices, calls and menu clicks go
 * through Phone. The once-a-second updates of time and seek bar are stepped with Phone.elapse on
 * the main looper's clock.
 */
package alnoNo.mf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Aldedex.mf.R;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private MFNameActivity main;
	private MediaPlayer player;

	@Before
	public void openWithTracksOnStorage() throws Exception {
		// Ten bytes are enough, because the decoder gives every source 3000 ms.
		Phone.store("part1/01.mp3", 10);
		Phone.store("part1/02.mp3", 10);
		Phone.store("part2/05.mp3", 10);
		main = Phone.mainScreen();
		player = Phone.lastPlayer();
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void trackOnStoragePlaysAndTheSeekBarAndTimeFollowEachSecond() {
		Phone.tapRow(main, 1);
		assertTrue(player.isPlaying());
		SeekBar seek = main.findViewById(R.id.seekBarPosID);
		assertEquals(Phone.TRACK_MS, seek.getMax());
		// 3000 ms shows as 00:00:03.
		assertEquals("00:00:03", text(R.id.txtTotalTimeID));
		Phone.elapse(1000);
		// Drawing the list takes the phone's clock a frame further.
		assertTrue(seek.getProgress() >= 1000 && seek.getProgress() < 1100);
		assertEquals("00:00:01", text(R.id.txtCurrentTimeID));
	}

	@Test
	public void pauseAndPlayButtons() {
		Phone.tapRow(main, 0);
		Phone.tap(main, R.id.btnPauseID);
		assertFalse(player.isPlaying());
		Phone.elapse(1000);
		// While paused, a second passes without moving the bar from 0.
		assertEquals(0, ((SeekBar) main.findViewById(R.id.seekBarPosID)).getProgress());
		Phone.tap(main, R.id.btnPlayID);
		assertTrue(player.isPlaying());
		Phone.elapse(1000);
		assertEquals("00:00:01", text(R.id.txtCurrentTimeID));
	}

	@Test
	public void draggingTheSeekBarMovesPlayback() {
		Phone.tapRow(main, 0);
		SeekBar seek = main.findViewById(R.id.seekBarPosID);
		Phone.touchMiddle(seek);
		// The middle of a 3000 ms bar is near 1500, and the range leaves room for the bar's
		// padding.
		assertTrue(seek.getProgress() > 1200 && seek.getProgress() < 1800);
		assertEquals(seek.getProgress(), player.getCurrentPosition());
		// Robolectric's player reports the new position once the seek has ended; the next second
		// shows it.
		Phone.elapse(1000);
		// 1500 ms plus one second is about 2500 ms, which shows as 00:00:02 because seconds are
		// truncated.
		assertEquals("00:00:02", text(R.id.txtCurrentTimeID));
	}

	@Test
	public void normalPlaysTheNextRowAndWrapsRepeatPlaysTheSameRow() throws Exception {
		Button normal = main.findViewById(R.id.btnNormalID);
		Button repeat = main.findViewById(R.id.btnRepeatID);
		Phone.store("part1/03.mp3", 10);
		// Row 2 is the last row of the first section, so in normal mode its end wraps to row 0.
		Phone.tapRow(main, 2);
		Phone.elapse(Phone.TRACK_MS);
		assertEquals(0, main.currentPosition);
		assertTrue(player.isPlaying());

		Phone.tap(main, R.id.btnRepeatID);
		assertEquals(R.drawable.noloop_normal, shadowOf(normal.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.loop_down, shadowOf(repeat.getBackground()).getCreatedFromResId());
		// In repeat mode the end of the track starts row 0 again.
		Phone.elapse(Phone.TRACK_MS);
		assertEquals(0, main.currentPosition);
		assertTrue(player.isPlaying());

		Phone.tap(main, R.id.btnNormalID);
		assertEquals(R.drawable.noloop_down, shadowOf(normal.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.loop_normal, shadowOf(repeat.getBackground()).getCreatedFromResId());
		Phone.elapse(Phone.TRACK_MS);
		// Back in normal mode, the end of row 0 moves to row 1.
		assertEquals(1, main.currentPosition);
	}

	@Test
	public void callPausesMusicAndIdleResumesOnlyThePauseItMade() {
		Phone.tapRow(main, 0);
		Phone.callPausesAndIdleResumesOnlyThePauseItMade(main, player, R.id.btnPauseID);
	}

	@Test
	public void rowsShowWhatIsOnStorageAndThePlayingRowInItsSection() {
		assertEquals(Color.WHITE, ((TextView) Phone.row(main, 0)).getCurrentTextColor());
		Phone.tapRow(main, 0);
		TextView playing = (TextView) Phone.row(main, 0);
		// The playing row is yellow on black, while a stored row that is not playing is white.
		assertEquals(Color.YELLOW, playing.getCurrentTextColor());
		assertEquals(Color.BLACK, ((ColorDrawable) playing.getBackground()).getColor());

		((Spinner) main.findViewById(R.id.cmbOnvan)).setSelection(1);
		Phone.idle();
		// Row 0 of the second section is not on storage, and it shows in this translucent grey.
		assertEquals(0x77CCCCCC, ((TextView) Phone.row(main, 0)).getCurrentTextColor());
		assertEquals(Color.WHITE, ((TextView) Phone.row(main, 1)).getCurrentTextColor());
		// Row text is shown after PersianReshape.
		assertEquals(PersianReshape.reshape("صوت پنجم"), ((TextView) Phone.row(main, 1)).getText().toString());
	}

	@Test
	public void trackNotOnStorageZeroesTheTimeAndAsksWhatToDo() {
		// Row 0 is played first so that both time labels have values for row 2 to zero.
		Phone.tapRow(main, 0);
		Phone.tapRow(main, 2);
		assertEquals("00:00:00", text(R.id.txtTotalTimeID));
		assertEquals("00:00:00", text(R.id.txtCurrentTimeID));
		Dialog question = ShadowDialog.getLatestDialog();
		assertTrue(question.isShowing());
		question.findViewById(R.id.dlg_q1_BtnCancelID).performClick();
		Phone.idle();
		assertFalse(question.isShowing());
	}

	@Test
	public void siteButtonOpensTheSiteInTheBrowser() {
		Phone.tap(main, R.id.btnAboutID);
		Intent browser = Phone.next(main);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Uri.parse("http://www.appmaker.example"), browser.getData());
	}

	@Test
	public void aboutPageOpensAndItsReturnButtonClosesIt() {
		Phone.tap(main, R.id.btnimgAboutID);
		Intent about = Phone.next(main);
		assertEquals(AboutPage.class.getName(), about.getComponent().getClassName());
		AboutPage page = Phone.open(AboutPage.class, about);
		Phone.tap(page, R.id.btnReturnAboutID);
		assertTrue(page.isFinishing());
	}

	@Test
	public void creditsDialogShowsTheTitleBeforeItsTextReshapedInWhite() {
		Phone.tap(main, R.id.btnimgAboutID2);
		Dialog credits = ShadowDialog.getLatestDialog();
		TextView text = credits.findViewById(R.id.dlgTextID);
		// The title and the text are reshaped as one string, so letters join across where they
		// meet.
		assertEquals(PersianReshape.reshape(main.getString(R.string.Titr) + "طراحی و برنامه‌نویسی"), text.getText().toString());
		assertEquals(Color.WHITE, text.getCurrentTextColor());
		credits.findViewById(R.id.dlgBtn1ID).performClick();
		Phone.idle();
		assertFalse(credits.isShowing());
	}

	@Test
	public void exitClosesStopsMusicStopsFollowingCallsAndNamesTheSite() {
		Phone.tapRow(main, 0);
		// A ringing call is in progress when Exit is tapped, so the call has paused the player.
		Phone.call(main, TelephonyManager.CALL_STATE_RINGING);
		Phone.tap(main, R.id.btnExitID);
		assertTrue(main.isFinishing());
		assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player).getState());
		// The toast text has a space before and after the site.
		assertEquals(" www.appmaker.example ", ShadowToast.getTextOfLatestToast());
		// Followed still, the end of the call would start the reset player.
		Phone.call(main, TelephonyManager.CALL_STATE_IDLE);
		assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player).getState());
	}

	@Test
	public void menuItemsCloseOpenAboutAndShowCredits() {
		Menu menu = shadowOf(main).getOptionsMenu();
		assertNotNull(menu);
		// The options menu holds three items.
		assertEquals(3, menu.size());
		assertEquals("درباره", menu.findItem(R.id.itmAbout1ID).getTitle().toString());

		shadowOf(main).clickMenuItem(R.id.itmAbout1ID);
		assertEquals(AboutPage.class.getName(), Phone.next(main).getComponent().getClassName());
		shadowOf(main).clickMenuItem(R.id.itmAbout2ID);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(main).clickMenuItem(R.id.itmCloseID);
		assertTrue(main.isFinishing());
	}
}
