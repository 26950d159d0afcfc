/*
 * Welcome screen that plays a looping background sound from the assets and then opens
 * MFNameActivity with an "img16or48" extra of 16 or 48. The extra comes from the hidden radio
 * group and OK button, or is 16 when the welcome text is tapped. A phone-call listener pauses the
 * shared MediaPlayer while a call rings or is active and restarts it when the line goes idle.
 * finish() releases that player and unregisters the listener, so both live exactly as long as the
 * screen.
 */
package alnoNo.mf;

import Aldedex.mf.R;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.IOException;

public class FirstPage extends Activity implements View.OnClickListener {
	Intent MainForm;
	boolean OK = false;

	private Button btnOK;
	private RadioButton Radio16k, Radio48k;

	/**
	 * Created with the activity and shared by onCreate, the call listener and finish().
	 */
	MediaPlayer BackSoundPlayer = new MediaPlayer();
	private TelephonyManager mgr;
	private RadioGroup rd;
	private PhoneStateListener phoneStateListener;

	private TextView txt;

	@Override
	public void onClick(View v) {

		// btnOK is made invisible in onCreate, so a tap on the welcome text skips the choice and
		// always passes 16.
		if (!btnOK.isShown()) {
			MainForm.putExtra("img16or48", 16);
			startActivity(MainForm);
			finish();
		}
	}

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		// The status bar is hidden.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		phoneStateListener = new PhoneStateListener() {

			public void onCallStateChanged(int state, String incomingNumber) {
				// Ringing and off-hook both pause the sound, and idle resumes it, so the sound
				// restarts after any call ends.
				if (state == TelephonyManager.CALL_STATE_RINGING) {
					BackSoundPlayer.pause();
				} else if (state == TelephonyManager.CALL_STATE_IDLE) {
					BackSoundPlayer.start();
				} else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
					BackSoundPlayer.pause();
				}
				super.onCallStateChanged(state, incomingNumber);
			}
		};

		mgr = (TelephonyManager) getSystemService(Activity.TELEPHONY_SERVICE);
		if (mgr != null) {
			mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}

		MainForm = new Intent(this, MFNameActivity.class);

		try {
			txt = (TextView) findViewById(R.id.welcome_textView1);
			txt.setOnClickListener(this);

		} catch (Exception e) {
			e.printStackTrace();
		}

		btnOK = (Button) findViewById(R.id.btnOKID);
		rd = (RadioGroup) findViewById(R.id.radioGroup1);
		Radio16k = (RadioButton) findViewById(R.id.radio16kID);
		Radio48k = (RadioButton) findViewById(R.id.radio48kID);
		Typeface fa = Typeface.createFromAsset(getAssets(),
				"fonts/BNazanin.ttf");
		btnOK.setTypeface(fa);
		Radio16k.setTypeface(fa);
		Radio48k.setTypeface(fa);
		Radio16k.setText(PersianReshape.reshape(Radio16k.getText().toString()));
		Radio48k.setText(PersianReshape.reshape(Radio48k.getText().toString()));
		btnOK.setText(PersianReshape.reshape(btnOK.getText().toString()));

		// The choice controls start hidden.
		rd.setVisibility(View.INVISIBLE);
		btnOK.setVisibility(View.INVISIBLE);
		rd.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				// Any selection in the group enables OK.
				btnOK.setEnabled(true);

			}
		});
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Disabling OK first blocks a second tap from starting the next screen twice.
				btnOK.setEnabled(false);

				// Any selection other than the 16k button, including none, sends 48.
				if (rd.getCheckedRadioButtonId() == R.id.radio16kID) {
					MainForm.putExtra("img16or48", 16);

				} else {
					MainForm.putExtra("img16or48", 48);
				}
				startActivity(MainForm);
				finish();
				overridePendingTransition(R.anim.scale1, R.anim.scale1);
			}
		});
		AssetFileDescriptor ds;

		try {
			// If start.mp3 cannot be opened, openFd throws, the catch logs it and the screen stays
			// silent.
			ds = getAssets().openFd("start.mp3");
			if (MF_FileExistsInAssetsFolder("start.mp3")) {
				// Looping keeps the sound playing until finish() releases the player.
				BackSoundPlayer.setLooping(true); // Set looping
				BackSoundPlayer.setDataSource(ds.getFileDescriptor(),
						ds.getStartOffset(), ds.getLength());
				BackSoundPlayer.prepare();
				BackSoundPlayer.start();
			}
			ds.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reports whether the asset can be opened, by opening it and closing the stream at once.
	 */
	public boolean MF_FileExistsInAssetsFolder(String fName) {
		boolean result = false;
		try {
			getAssets().open(fName).close();
			result = true;
		} catch (IOException ex) {
			result = false;
		}
		return result;
	}

	@Override
	public void finish() {
		super.finish();
		BackSoundPlayer.reset();
		BackSoundPlayer.release();
		// Stops call updates so the listener no longer calls start or pause on the released
		// player.
		if (mgr != null) {
			mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
	}
}
