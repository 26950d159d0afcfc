package alnoNo.mf;

import Aldedex.mf.R;

import android.app.Activity;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;

public class StreamingMp3Player extends Activity implements View.OnClickListener, View.OnTouchListener,
MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener {

	
	private ImageButton buttonPlayPause,btnClose;
	private SeekBar seekBarProgress;
	private MediaPlayer mediaPlayer;
	private int mediaFileLengthInMilliseconds;
	private TelephonyManager mgr;
	private PhoneStateListener phoneStateListener;
	private boolean pausebycall=false;
    private final Handler handler = new Handler();  
	private TextView txt;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.dlgplayfromurl);
	    initView();
	    phoneStateListener = new PhoneStateListener() {
	    	
	    	  public void onCallStateChanged(int state, String incomingNumber) 
	    	  {   	
	    		  	
	    	    // pausebycall records that playback was paused because of a call. When the call
	    	    // ends, only such a pause is resumed, not one the user made.
	    	    if (state == TelephonyManager.CALL_STATE_RINGING) 
	    	    {
	    	    	if(mediaPlayer.isPlaying())
	    	    	{
	    	    		mediaPlayer.pause();
	    	    		pausebycall=true;
	    	    	}
	    	    } 
	    	    else if(state == TelephonyManager.CALL_STATE_IDLE) 
	    	    {
	    	    	
	    	    	if(pausebycall)
	    	    	{
	    	    		mediaPlayer.start();
	    	    		pausebycall=false;
	    	    	}
	    	    }
	    	    else if(state == TelephonyManager.CALL_STATE_OFFHOOK) 
	    	    {
	    	    	if(mediaPlayer.isPlaying())
	    	    	{
	    	    		mediaPlayer.pause();
	    	    		pausebycall=true;
	    	    	}
	    	    }
	    	    super.onCallStateChanged(state, incomingNumber);
	    	  }
	    };
	    
        mgr = (TelephonyManager)getSystemService(Activity.TELEPHONY_SERVICE);
        if(mgr != null) {
        	mgr.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);
        }
	    
	}	 
	 /** This method initialises the views of this screen*/
	  private void initView() {
	    buttonPlayPause = (ImageButton) findViewById(R.id.dlgPlayFromUrl_ButtonTestPlayPause);
	    buttonPlayPause.setOnClickListener(this);
	    btnClose = (ImageButton) findViewById(R.id.dlgPlayFromUrl_btnCloseID);
	    btnClose.setOnClickListener(this);
	    
	    seekBarProgress = (SeekBar) findViewById(R.id.dlgPlayFromUrl_SeekBarTestPlay);
	    // Progress runs from 0 to 99, matching the percentage computed below.
	    seekBarProgress.setMax(99); // It means 100% .0-99
	    seekBarProgress.setOnTouchListener(this);
	    
        txt = (TextView)findViewById(R.id.dlgPlayText1ID);
        txt.setText(getIntent().getExtras().getString("Title"));
        txt.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BNazanin.ttf"));
	    
	    mediaPlayer = new MediaPlayer();
	    mediaPlayer.setOnBufferingUpdateListener(this);
	    mediaPlayer.setOnCompletionListener(this);
	}
	  
	private void primarySeekBarProgressUpdater() {
	    // Progress is position over length times 100. For example, 30000 ms of 120000 ms gives 25.
	    // It repeats every 1000 ms only while playing, so it stops after a pause or at the end.
	    seekBarProgress.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100)); // This math construction give a percentage of "was playing"/"song length"
	    if (mediaPlayer.isPlaying()) {
	        Runnable notification = new Runnable() {
	            public void run() {
	                primarySeekBarProgressUpdater();
	            }
	        };
	        handler.postDelayed(notification,1000);
	    }
	}

  /** Method which updates the SeekBar secondary progress by current song loading from URL position*/
  public void onBufferingUpdate(MediaPlayer mp, int percent) {
    // percent is how much of the stream has buffered, drawn as secondary progress behind the play
    // position.
    seekBarProgress.setSecondaryProgress(percent);
  }

  /** Method which resets the play button when the song has finished*/
  public void onCompletion(MediaPlayer mediaPlayer) {
	  buttonPlayPause.setImageResource(R.drawable.button_play);
  }
	  
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dlgPlayFromUrl_btnCloseID) {
			finish();
		}
		if (v.getId() == R.id.dlgPlayFromUrl_ButtonTestPlayPause) {					
			try {
							
				String url= getIntent().getExtras().getString("Url");
				mediaPlayer.setDataSource(url);// setup song from the given URL to mediaplayer data source
				mediaPlayer.prepare(); // you must call this method after setup the datasource in setDataSource method. After calling prepare() the instance of MediaPlayer starts load data from URL to internal buffer. 
			}
			catch (IOException e) { // the stream could not be opened: nothing is played, and the next tap tries again
				e.printStackTrace();
				mediaPlayer.reset();
				return;
			}
			catch (Exception e) { // catch the exception
				e.printStackTrace();
			}
			// The length is read after prepare(), and the seek and progress math both depend on
			// it.
			mediaFileLengthInMilliseconds = mediaPlayer.getDuration(); // gets the song length in milliseconds from URL
			
			// The same button toggles between start and pause, and swaps its icon to show the next
			// action.
			if (!mediaPlayer.isPlaying()) {
				mediaPlayer.start();
				buttonPlayPause.setImageResource(R.drawable.button_pause);
			} else {
				mediaPlayer.pause();
				buttonPlayPause.setImageResource(R.drawable.button_play);
			}
			
			// Starts the one-second progress refresh.
			primarySeekBarProgressUpdater();
		}
  }	
	  
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (v.getId() == R.id.dlgPlayFromUrl_SeekBarTestPlay) {
      /** Seekbar onTouch event handler. Method which seeks MediaPlayer to seekBar primary progress position*/
      if (mediaPlayer.isPlaying()) {
      SeekBar sb = (SeekBar)v;
      // Length is divided by 100 first, in integer math. For 120000 ms at progress 25 that is 1200
      // * 25 = 30000 ms, and any remainder below 100 ms is dropped.
      int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100) * sb.getProgress();
      mediaPlayer.seekTo(playPositionInMillisecconds);
      }
    }
    // Returning false lets the SeekBar handle the touch itself and move its thumb.
    return false;
  }   
	  
	  @Override
	  public void finish() {
		super.finish();
		// The fade transition must follow super.finish() to apply to this exit.
		overridePendingTransition(R.anim.fade_test, R.anim.fade_out);
		// The player is reset and the call listener removed, so a call after closing does not
		// restart playback.
		mediaPlayer.reset();
		if(mgr != null) {
			mgr.listen(phoneStateListener,PhoneStateListener.LISTEN_NONE);
		}
	}

	  /** Also reached without finish(), as when the screen is rotated: the player and the call listener go with the screen. */
	  @Override
	  protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
		mediaPlayer.release();
		if(mgr != null) {
			mgr.listen(phoneStateListener,PhoneStateListener.LISTEN_NONE);
		}
	}
}
