package alnoNo.mf;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** What the tests do as a user of the phone: start the app, tap, ring, put files on storage. */
class Phone {
	/** Every track is three seconds long to Robolectric's MediaPlayer. */
	static final int TRACK_MS = 3000;

	/**
	 * The players that the app made, in order. Each acts on a call in the wrong state as a phone's
	 * does, not silently as Robolectric's does by default.
	 */
	static final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	static void decoder() {
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
		players.clear();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
			players.add(player);
		});
	}

	static MediaPlayer lastPlayer() {
		return players.get(players.size() - 1);
	}

	static FirstPage welcome() {
		decoder();
		return Robolectric.buildActivity(FirstPage.class).setup().get();
	}

	/** Taps the welcome text and opens the main screen with the intent that FirstPage started. */
	static MFNameActivity mainScreen() {
		FirstPage first = welcome();
		tap(first, Aldedex.mf.R.id.welcome_textView1);
		return open(MFNameActivity.class, next(first));
	}

	static <T extends Activity> T open(Class<T> activity, Intent intent) {
		T opened = Robolectric.buildActivity(activity, intent).setup().get();
		idle();
		return opened;
	}

	static Intent next(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** Waits until the download tasks queued so far have ended, then runs what they posted. */
	static void awaitDownloads() throws InterruptedException {
		CountDownLatch ended = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(ended::countDown);
		assertTrue(ended.await(30, TimeUnit.SECONDS));
		idle();
	}

	/** Lets the phone's clock run on, with what falls due. */
	static void elapse(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
	}

	/** A finger down and up at the middle of a seek bar. */
	static void touchMiddle(SeekBar bar) {
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A ringing call pauses the player and the call's end resumes it; after the user's own pause
	 * (the pause button), an off-hook call and its end leave it paused.
	 */
	static void callPausesAndIdleResumesOnlyThePauseItMade(Activity activity, MediaPlayer player, int pauseButton) {
		call(activity, TelephonyManager.CALL_STATE_RINGING);
		assertFalse(player.isPlaying());
		call(activity, TelephonyManager.CALL_STATE_IDLE);
		assertTrue(player.isPlaying());

		tap(activity, pauseButton);
		call(activity, TelephonyManager.CALL_STATE_OFFHOOK);
		call(activity, TelephonyManager.CALL_STATE_IDLE);
		assertFalse(player.isPlaying());
	}

	/** Shows the quality choice that FirstPage starts hidden, and checks one of its buttons. */
	static void chooseQuality(FirstPage first, int radioButton) {
		first.findViewById(Aldedex.mf.R.id.radioGroup1).setVisibility(View.VISIBLE);
		first.findViewById(Aldedex.mf.R.id.btnOKID).setVisibility(View.VISIBLE);
		((RadioButton) first.findViewById(radioButton)).setChecked(true);
	}

	/** Sets the call state that the activity's listeners hear. */
	static void call(Activity activity, int callState) {
		shadowOf(activity.getSystemService(TelephonyManager.class)).setCallState(callState);
		idle();
	}

	static File kawthar(String name) {
		return new File(Environment.getExternalStorageDirectory(), "Kawthar/" + name);
	}

	static File store(String name, int bytes) throws IOException {
		File file = kawthar(name);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[bytes]);
		}
		return file;
	}

	static void tapRow(MFNameActivity main, int position) {
		shadowOf((ListView) main.findViewById(Aldedex.mf.R.id.listViewMP3ID)).performItemClick(position);
		idle();
	}

	/** Taps a row that is not on storage and answers the question dialog with the given button. */
	static void answer(MFNameActivity main, int position, int button) {
		tapRow(main, position);
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		idle();
	}

	/** The row as the list shows it. */
	static View row(MFNameActivity main, int position) {
		return ((ListView) main.findViewById(Aldedex.mf.R.id.listViewMP3ID)).getChildAt(position);
	}
}
