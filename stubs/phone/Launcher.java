/*
 * Stand-in for the phone's launcher; it is not part of the app. Under Robolectric, the phone here,
 * it starts the activity that the manifest marks MAIN/LAUNCHER, saves the screen as
 * target/launcher.png and prints the texts shown. Robolectric's MediaPlayer gets a MediaInfo for
 * every data source, standing in for the phone's decoder, and acts on a call in the wrong state as
 * a phone's does.
 * Run it with: mvn test -Dtest=Launcher
 */
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	@SuppressWarnings("unchecked")
	public void launch() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		Context phone = RuntimeEnvironment.getApplication();
		Intent main = phone.getPackageManager().getLaunchIntentForPackage(phone.getPackageName());
		Class<? extends Activity> start = (Class<? extends Activity>) Class.forName(main.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(start, main).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		View screen = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		try (OutputStream png = new FileOutputStream("target/launcher.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		System.out.println("Started " + start.getName() + "; screen saved as target/launcher.png");
		printTexts(screen);
	}

	private static void printTexts(View view) {
		if (view instanceof TextView && view.isShown()) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
