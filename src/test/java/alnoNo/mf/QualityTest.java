/*
 * Checks which quality folder the stream URLs use: 16k after the welcome text is tapped, and 48k
 * after that radio button and OK. Each choice also has its own header image on the main screen.
 * The stream helper here is also used by the download and streaming player tests to get a player
 * intent.
 */
package alnoNo.mf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import Aldedex.mf.R;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QualityTest {

	/** Taps a row that is not on storage and then Stream; returns the intent that opens the player. */
	static Intent stream(MFNameActivity main, int position) {
		// The row must not be on storage, so that the question dialog appears.
		Phone.answer(main, position, R.id.dlg_q1_BtnPlayOfWebID);
		return Phone.next(main);
	}

	@Test
	public void welcomeTextTapStreamsFromThe16kFolder() {
		MFNameActivity main = Phone.mainScreen();
		assertEquals("http://dl.appmaker.example/android/16k/part1/01.mp3", stream(main, 0).getStringExtra("Url"));
		ImageView top = main.findViewById(R.id.imageView1);
		assertEquals(R.drawable.b0116k, shadowOf(top.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void choosing48kAndOkStreamsFromThe48kFolder() {
		FirstPage first = Phone.welcome();
		Phone.chooseQuality(first, R.id.radio48kID);
		Phone.tap(first, R.id.btnOKID);
		// OK is disabled once it has been tapped.
		assertFalse(first.findViewById(R.id.btnOKID).isEnabled());
		Intent next = Phone.next(first);
		// The extra carries the number 48, and 0 is read only if it is absent.
		assertEquals(48, next.getIntExtra("img16or48", 0));

		MFNameActivity main = Phone.open(MFNameActivity.class, next);
		ImageView top = main.findViewById(R.id.imageView1);
		assertEquals(R.drawable.b0148k, shadowOf(top.getDrawable()).getCreatedFromResId());
		assertEquals("http://dl.appmaker.example/android/48k/part1/01.mp3", stream(main, 0).getStringExtra("Url"));
	}
}
