package alnoNo.mf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Aldedex.mf.R;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeScreenTest {

	@Test
	public void tapOnWelcomeTextOpensMainScreenWithSectionsAndReshapedTitles() {
		FirstPage first = Phone.welcome();
		assertTrue(first.findViewById(R.id.welcome_textView1).isShown());

		Phone.tap(first, R.id.welcome_textView1);
		Intent next = Phone.next(first);
		assertEquals(MFNameActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(16, next.getIntExtra("img16or48", 0));
		assertTrue(first.isFinishing());

		MFNameActivity main = Phone.open(MFNameActivity.class, next);
		Spinner sections = main.findViewById(R.id.cmbOnvan);
		assertEquals(2, sections.getCount());
		assertEquals("بخش اول", sections.getItemAtPosition(0));
		assertEquals("بخش دوم", sections.getItemAtPosition(1));
		ListView list = main.findViewById(R.id.listViewMP3ID);
		assertEquals(3, list.getCount());
		TextView row = (TextView) Phone.row(main, 0);
		// ص begins a join, so it shows in its initial form.
		assertEquals('\uFEBB', row.getText().charAt(0));
		assertEquals(PersianReshape.reshape("صوت یکم"), row.getText().toString());
	}
}
