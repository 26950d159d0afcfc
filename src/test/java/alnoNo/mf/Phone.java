package alnoNo.mf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** What the tests do as a user of the phone: start the app, tap, ring, put files on storage. */
class Phone {
	/** Every track is three seconds long to Robolectric's MediaPlayer. */
	static final int TRACK_MS = 3000;

	static void decoder() {
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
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

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void ring(int callState) {
		TelephonyManager phone = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
		shadowOf(phone).setCallState(callState);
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

	static View row(MFNameActivity main, int position) {
		ListView list = main.findViewById(Aldedex.mf.R.id.listViewMP3ID);
		return list.getAdapter().getView(position, null, list);
	}
}
