/*
 * Part of the phone stand-in, not of the app. A phone tells a newly registered
 * PhoneStateListener the current call state through the main looper, after the code that
 * registered it has returned; Robolectric's TelephonyManager tells it at once, inside listen().
 * This shadow posts that first call instead, as a phone does. robolectric.properties installs it.
 */
package phone;

import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

@Implements(TelephonyManager.class)
public class AsyncTelephonyManager extends ShadowTelephonyManager {

	@Override
	protected void initListener(PhoneStateListener listener, int flags) {
		new Handler(Looper.getMainLooper()).post(() -> AsyncTelephonyManager.super.initListener(listener, flags));
	}
}
