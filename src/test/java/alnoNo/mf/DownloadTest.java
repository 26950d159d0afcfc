/*
 * Covers downloading and streaming tracks from the main screen, with files served from a temporary
 * folder through a DownloadHost that is opened before each test and closed after it. Phone drives
 * the screen by tapping rows, answering the question dialog or pressing Download all. Downloads
 * run as AsyncTasks on the serial executor. holdDownloads queues a blocking task ahead of them so
 * a test can cancel before they start, and Phone.awaitDownloads queues a marker behind them to
 * wait for their end. Results are read from the files under Phone.kawthar, the progress dialog's
 * texts, toasts and the last player.
 */
package alnoNo.mf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Aldedex.mf.R;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import host.DownloadHost;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Stream, download one and download all, against the download host's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	@Rule
	public TemporaryFolder served = new TemporaryFolder();
	private DownloadHost host;
	private MFNameActivity main;

	@Before
	public void startHost() throws IOException {
		host = new DownloadHost(served.getRoot(), 0);
		host.useAsProxy();
		// The screen is opened after the host so each test starts with a fresh decoder and player
		// list from Phone.welcome.
		main = Phone.mainScreen();
	}

	@After
	public void stopHost() {
		host.close();
	}

	/**
	 * Writes a file of the given size under the served folder and returns its bytes for
	 * comparison.
	 */
	private byte[] serve(String path, int bytes) throws IOException {
		File file = new File(served.getRoot(), path);
		// Served paths are nested, so the parent folders are made first.
		file.getParentFile().mkdirs();
		byte[] data = new byte[bytes];
		for (int i = 0; i < bytes; i++) {
			// Each byte depends on its index and the path's length, so same-size files at
			// different paths differ. For "android/16k/part1/02.mp3" (24 chars), byte 0 is 24,
			// byte 1 is 55 and byte 9 is 303, which wraps to 47.
			data[i] = (byte) (i * 31 + path.length());
		}
		Files.write(file.toPath(), data);
		return data;
	}

	@Test
	public void downloadShowsProgressThenPlaysTheFile() throws Exception {
		byte[] track = serve("android/16k/part1/02.mp3", 5000);
		// A one-element array lets the anonymous watcher record the thread that last set the total
		// time.
		Thread[] shownBy = new Thread[1];
		((TextView) main.findViewById(R.id.txtTotalTimeID)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void afterTextChanged(Editable s) {
				shownBy[0] = Thread.currentThread();
			}
		});
		// Nothing is on storage here, so row 1 brings up the question dialog and the start button
		// begins its download.
		Phone.answer(main, 1, R.id.dlg_q1_BtnStartDownloadID);
		Dialog progress = ShadowDialog.getLatestDialog();
		// The progress dialog names the track as soon as it opens, before any bytes arrive.
		assertEquals("صوت دوم", ((TextView) progress.findViewById(R.id.dlg_downloadText3ID)).getText().toString());

		Phone.awaitDownloads();
		assertArrayEquals(track, Files.readAllBytes(Phone.kawthar("part1/02.mp3").toPath()));
		// 5000 bytes read as 4 KB, so the label counts whole kilobytes of 1024 (5000 / 1024 = 4).
		assertEquals("4 KB / 4 KB", ((TextView) progress.findViewById(R.id.dlg_downloadText4ID)).getText().toString());
		assertFalse(progress.isShowing());
		assertTrue(Phone.lastPlayer().isPlaying());
		// The seek bar's maximum is the length that Phone.decoder gives every source, 3000 ms.
		assertEquals(Phone.TRACK_MS, ((SeekBar) main.findViewById(R.id.seekBarPosID)).getMax());
		// The track is played on the main thread, the only one that may change views on a phone.
		assertSame(Looper.getMainLooper().getThread(), shownBy[0]);
	}

	@Test
	public void downloadAllFetchesEveryMissingTrackOfEverySection() throws Exception {
		// The stored copy is 10 zero bytes and the served one is 3000 bytes, so the later check
		// would fail if Download all fetched a track that is already on storage.
		byte[] kept = Files.readAllBytes(Phone.store("part1/02.mp3", 10).toPath());
		// These span both sections, and one name holds a space.
		String[] missing = { "part1/01.mp3", "part1/03.mp3", "part2/04 a.mp3", "part2/05.mp3" };
		byte[][] tracks = new byte[missing.length][];
		for (int i = 0; i < missing.length; i++) {
			// Sizes run 3000 to 3003 so that no two tracks share content.
			tracks[i] = serve("android/16k/" + missing[i], 3000 + i);
		}
		serve("android/16k/part1/02.mp3", 3000);

		Phone.tap(main, R.id.btnDownloadAllID);
		Phone.awaitDownloads();
		for (int i = 0; i < missing.length; i++) {
			assertArrayEquals(missing[i], tracks[i], Files.readAllBytes(Phone.kawthar(missing[i]).toPath()));
		}
		assertArrayEquals(kept, Files.readAllBytes(Phone.kawthar("part1/02.mp3").toPath()));
		TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.dlg_downloadText3ID);
		// The last dialog names the fifth track, the last one missing.
		assertEquals("صوت پنجم", title.getText().toString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// A second Download all, cancelled at once, keeps the tracks that have landed.
		CountDownLatch held = holdDownloads();
		Phone.tap(main, R.id.btnDownloadAllID);
		ShadowDialog.getLatestDialog().findViewById(R.id.dlg_download_BtnCancelDownloadID).performClick();
		held.countDown();
		Phone.awaitDownloads();
		// The first run's track survives, so cancel deletes only what its own run started.
		assertArrayEquals(tracks[0], Files.readAllBytes(Phone.kawthar(missing[0]).toPath()));
	}

	/** Holds the download tasks back, behind this one, until the latch is counted down. */
	private static CountDownLatch holdDownloads() {
		// SERIAL_EXECUTOR runs one task at a time, so each task queued after this one waits until
		// the latch is counted down.
		CountDownLatch released = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				released.await();
			} catch (InterruptedException e) {
				// Restores the interrupt flag that await cleared so the executor's thread still
				// sees it.
				Thread.currentThread().interrupt();
			}
		});
		return released;
	}

	@Test
	public void cancelDeletesThePartialFile() throws Exception {
		serve("android/16k/part1/01.mp3", 5000);
		// Held before the answer so the download cannot finish before the cancel click.
		CountDownLatch held = holdDownloads();
		Phone.answer(main, 0, R.id.dlg_q1_BtnStartDownloadID);
		Dialog progress = ShadowDialog.getLatestDialog();
		progress.findViewById(R.id.dlg_download_BtnCancelDownloadID).performClick();
		held.countDown();

		Phone.awaitDownloads();
		assertFalse(progress.isShowing());
		// The partial file is removed, but the section folder made for it stays.
		assertFalse(Phone.kawthar("part1/01.mp3").exists());
		assertTrue(Phone.kawthar("part1").isDirectory());
	}

	@Test
	public void cancelStopsDownloadAllAndDeletesWhatItStarted() throws Exception {
		String[] tracks = { "part1/01.mp3", "part1/02.mp3", "part1/03.mp3", "part2/04 a.mp3", "part2/05.mp3" };
		for (String track : tracks) {
			serve("android/16k/" + track, 5000);
		}
		CountDownLatch held = holdDownloads();
		Phone.tap(main, R.id.btnDownloadAllID);
		Dialog progress = ShadowDialog.getLatestDialog();
		progress.findViewById(R.id.dlg_download_BtnCancelDownloadID).performClick();
		held.countDown();

		Phone.awaitDownloads();
		assertFalse(progress.isShowing());
		// The download counter is back at 0 after the cancel.
		assertEquals(0, main.CurrentDownload);
		for (String track : tracks) {
			// No track exists afterwards, whether its download had begun or not.
			assertFalse(track, Phone.kawthar(track).exists());
		}
	}

	@Test
	public void downloadWithoutAWritableStorageSaysSo() throws Exception {
		// The empty name gives the tracks' folder itself.
		File kawthar = Phone.kawthar("");
		kawthar.getParentFile().mkdirs();
		// With a file in that place, the part1 folder cannot be made.
		assertTrue(kawthar.createNewFile()); // a file where the folder should be: no track folder can be made
		String message = "Couldn't create dir: " + Phone.kawthar("part1");
		Phone.answer(main, 0, R.id.dlg_q1_BtnStartDownloadID);
		assertEquals(message, ShadowToast.getTextOfLatestToast());
		Phone.tap(main, R.id.btnDownloadAllID);
		// Each attempt shows its own toast: one for the single download and one for Download all.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void streamOpensThePlayerWithTheUrlAndTitle() {
		((Spinner) main.findViewById(R.id.cmbOnvan)).setSelection(1);
		// Idling lets the new spinner selection reach the screen before the row is tapped.
		Phone.idle();
		// Row 0 of the second section is "part2/04 a.mp3".
		Phone.answer(main, 0, R.id.dlg_q1_BtnPlayOfWebID);
		Intent player = Phone.next(main);
		assertEquals(StreamingMp3Player.class.getName(), player.getComponent().getClassName());
		// The space in the file name is sent as %20.
		assertEquals("http://dl.appmaker.example/android/16k/part2/04%20a.mp3", player.getStringExtra("Url"));
		assertEquals("صوت چهارم", player.getStringExtra("Title"));

		StreamingMp3Player stream = Phone.open(StreamingMp3Player.class, player);
		assertEquals("صوت چهارم", ((TextView) stream.findViewById(R.id.dlgPlayText1ID)).getText().toString());
		ImageButton button = stream.findViewById(R.id.dlgPlayFromUrl_ButtonTestPlayPause);
		Phone.tap(stream, R.id.dlgPlayFromUrl_ButtonTestPlayPause);
		MediaPlayer streamed = Phone.lastPlayer();
		assertTrue(streamed.isPlaying());
		// While playing, the button shows the pause drawable, and another tap brings back play.
		assertEquals(R.drawable.button_pause, shadowOf(button.getDrawable()).getCreatedFromResId());
		Phone.tap(stream, R.id.dlgPlayFromUrl_ButtonTestPlayPause);
		assertFalse(streamed.isPlaying());
		assertEquals(R.drawable.button_play, shadowOf(button.getDrawable()).getCreatedFromResId());
		Phone.tap(stream, R.id.dlgPlayFromUrl_btnCloseID);
		assertTrue(stream.isFinishing());
		// Closing finishes the screen with the fade animations.
		assertEquals(R.anim.fade_test, shadowOf(stream).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.fade_out, shadowOf(stream).getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void aStreamThatCannotBeOpenedDoesNotStartAndCanBeTriedAgain() throws IOException {
		Intent intent = QualityTest.stream(main, 0);
		// Makes the player fail with an IOException on this stream's URL.
		ShadowMediaPlayer.addException(DataSource.toDataSource(intent.getStringExtra("Url")), new IOException("no network"));
		StreamingMp3Player stream = Phone.open(StreamingMp3Player.class, intent);
		ImageButton button = stream.findViewById(R.id.dlgPlayFromUrl_ButtonTestPlayPause);
		Phone.tap(stream, R.id.dlgPlayFromUrl_ButtonTestPlayPause);
		MediaPlayer streamed = Phone.lastPlayer();
		assertFalse(streamed.isPlaying());
		// After the failure the button still offers play.
		assertEquals(R.drawable.button_play, shadowOf(button.getDrawable()).getCreatedFromResId());

		// The reset clears the failure, but it also clears the media info provider and the create
		// listener, so Phone.decoder sets them again.
		ShadowMediaPlayer.resetStaticState();
		Phone.decoder();
		Phone.tap(stream, R.id.dlgPlayFromUrl_ButtonTestPlayPause);
		// The retry starts the same player that failed.
		assertTrue(streamed.isPlaying());
	}
}
