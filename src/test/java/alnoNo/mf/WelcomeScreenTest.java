/*
 * Robolectric tests that drive the welcome screen, FirstPage, through the Phone helpers and check
 * what the user would see and hear. Each test gets a fresh welcome screen and acts on it with
 * taps, call-state changes or a quality choice. It then inspects the Intent that follows, whether
 * the screen is finishing, and the MediaPlayer that Phone.lastPlayer returns. Expected labels are
 * built with PersianReshape.reshape, so the checks match the reshaped glyphs the views hold, not
 * the plain strings.
 */
package alnoNo.mf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Aldedex.mf.R;

import android.content.Intent;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class WelcomeScreenTest {

	@Test
	public void tapOnWelcomeTextOpensMainScreenWithSectionsAndReshapedTitles() {
		FirstPage first = Phone.welcome();
		assertTrue(first.findViewById(R.id.welcome_textView1).isShown());

		Phone.tap(first, R.id.welcome_textView1);
		Intent next = Phone.next(first);
		assertEquals(MFNameActivity.class.getName(), next.getComponent().getClassName());
		// The extra is read with a default of 0, so a missing "img16or48" fails the check instead
		// of throwing.
		assertEquals(16, next.getIntExtra("img16or48", 0));
		assertTrue(first.isFinishing());

		MFNameActivity main = Phone.open(MFNameActivity.class, next);
		Spinner sections = main.findViewById(R.id.cmbOnvan);
		assertEquals(2, sections.getCount());
		assertEquals("بخش اول", sections.getItemAtPosition(0));
		assertEquals("بخش دوم", sections.getItemAtPosition(1));
		ListView list = main.findViewById(R.id.listViewMP3ID);
		assertEquals(3, list.getCount());
		// The row at position 0 must be a TextView itself, or this cast throws.
		TextView row = (TextView) Phone.row(main, 0);
		// ص begins a join, so it shows in its initial form.
		assertEquals('\uFEBB', row.getText().charAt(0));
		assertEquals(PersianReshape.reshape("صوت یکم"), row.getText().toString());
	}

	@Test
	public void welcomeSoundLoopsFullScreenUntilTheScreenCloses() {
		FirstPage first = Phone.welcome();
		MediaPlayer sound = Phone.lastPlayer();
		assertTrue(sound.isPlaying());
		assertTrue(sound.isLooping());
		assertTrue((first.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(PersianReshape.reshape("تایید"), ((Button) first.findViewById(R.id.btnOKID)).getText().toString());
		assertEquals(PersianReshape.reshape("کیفیت ۱۶ کیلوبیت"), ((RadioButton) first.findViewById(R.id.radio16kID)).getText().toString());

		Phone.tap(first, R.id.welcome_textView1);
		// END is the state a MediaPlayer enters once released, so leaving the screen must free the
		// player, not just pause it.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
	}

	@Test
	public void callPausesWelcomeSoundAndIdleStartsItAgain() {
		FirstPage first = Phone.welcome();
		MediaPlayer sound = Phone.lastPlayer();
		Phone.call(first, TelephonyManager.CALL_STATE_RINGING);
		assertFalse(sound.isPlaying());
		Phone.call(first, TelephonyManager.CALL_STATE_IDLE);
		assertTrue(sound.isPlaying());
		// The order ringing, idle, offhook checks that the sound resumes after idle and that
		// offhook pauses it again.
		Phone.call(first, TelephonyManager.CALL_STATE_OFFHOOK);
		assertFalse(sound.isPlaying());
	}

	@Test
	public void choosing16kEnablesOkWhichOpensTheMainScreenWith16() {
		FirstPage first = Phone.welcome();
		// OK stays disabled until a quality is chosen.
		assertFalse(first.findViewById(R.id.btnOKID).isEnabled());
		Phone.chooseQuality(first, R.id.radio16kID);
		assertTrue(first.findViewById(R.id.btnOKID).isEnabled());
		Phone.tap(first, R.id.btnOKID);
		assertEquals(16, Phone.next(first).getIntExtra("img16or48", 0));
		assertTrue(first.isFinishing());
	}
}
