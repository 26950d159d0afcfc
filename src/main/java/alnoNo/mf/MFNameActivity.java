/*
 * Runs a portrait-mode audio player that lists tracks from a bundled raw text file, plays them
 * from a folder on external storage, and downloads missing ones over HTTP. The raw list is split
 * into bracketed sections that ReadFromFile reads by header and 1-based line number. A ComboBox
 * section fills the spinner, and each numbered section holds a count followed by title and
 * file-name pairs, which CreateMP3List loads when that spinner entry is chosen. Choosing a row
 * calls SelectItem, which plays the local file or offers to stream or download it; the completion
 * listener, the one-second ticker and the phone-state listener all drive the same MediaPlayer.
 * Downloads run in AsyncTasks that share progress fields, the isDownloading cancel flag and one
 * reusable progress dialog with the UI.
 */
package alnoNo.mf;

import Aldedex.mf.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.LayoutInflater.Factory;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class MFNameActivity extends Activity implements OnClickListener
 {
	/**
	 * Folder segment placed between the server base URL and the file name in streaming and
	 * download-all URLs.
	 */
	public static String myFolder;
	private TelephonyManager mgr;
	SeekBar sbPos;
	boolean IsMute = false;
	static AlertDialog.Builder msgbox;
	private MediaPlayer player = new MediaPlayer();
	/**
	 * File names relative to SDCard, kept index-aligned with the titles in ListMP3.
	 */
	private List<String> ListMP3Files = new ArrayList<String>();
	/**
	 * Display titles for the section currently shown in the list.
	 */
	private List<String> ListMP3 = new ArrayList<String>();
	/**
	 * Index of the row last passed to SelectItem; -1 until a track is chosen, so no row matches
	 * the highlight test.
	 */
	public int currentPosition = -1;
	/**
	 * 0 moves to the next row when a track ends, wrapping to the first; 1 replays the same row.
	 */
	public int NormalORRepeat = 0;
	/**
	 * Spinner position recorded when a track was selected, so the list adapter highlights
	 * currentPosition only while that same section is shown.
	 */
	public int SelectedMP3ofCmbItem = -1;
	Spinner spinner1;
	Button btnPlay, btnPause, btnExit, btnNormal, btnRepeat, btnimgAbout,btnimgAbout2,btnDownloadAll;
	Button btnAbout; 
	TextView txtCurrentTime, txtTotalTime;
	ListView listViewMP3;
	/**
	 * Byte count reported by the server for the file being downloaded; the download dialog label
	 * reads it while the background loop writes it.
	 */
	public int lenghtOfFile;
	public static ImageView imgTopScreen;
	/**
	 * Download-all queue built by DownloadAll: entry i of each array holds the target path, source
	 * URL and title, filled from index 0 up to NumOfDownload.
	 */
	public String[] AllFiles, AllUrls,AllTitle;
	
	/**
	 * Splits a second count into hours, minutes and seconds and zero-pads each value below 10. For
	 * example, 3725 becomes 1, 2 and 5 and gives "01:02:05"; 100 hours or more print with all
	 * their digits. Callers pass milliseconds divided by 1000.
	 */
	public String NumToTime(long Seconds) {
		long H = (Seconds/3600);
		long M = ((Seconds-(3600*H)))/60;
		long S = Seconds-(3600*H)-(60*M);
		String minuteLabel, secondLabel;
		if (H < 10) {
			minuteLabel= "0" + String.valueOf(H);
		} else {
			minuteLabel = String.valueOf(H); 
		}  
		
		if (M < 10) {
			minuteLabel= minuteLabel+":" +"0"+ String.valueOf(M);
		} else {
			minuteLabel = minuteLabel+":"+ String.valueOf(M); 
		}
		
		if (S < 10) {
		  secondLabel = ""+":"+"0"+String.valueOf(S);
		} else {
			secondLabel = ":"+String.valueOf(S);
		} 
		
		minuteLabel = minuteLabel + secondLabel;
		return minuteLabel; 
	}
	/**
	 * Single listener for every button wired in onCreate. Each id is tested on its own, so only
	 * the block for the clicked view runs. Normal and Repeat set NormalORRepeat and swap the two
	 * buttons' pressed and normal backgrounds to show the active mode.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.btnNormalID){
			NormalORRepeat = 0;
			btnNormal.setBackgroundResource(R.drawable.noloop_down);
			btnRepeat.setBackgroundResource(R.drawable.loop_normal);
		}
		
		if (v.getId() == R.id.btnRepeatID){
			NormalORRepeat = 1;
			btnNormal.setBackgroundResource(R.drawable.noloop_normal);
			btnRepeat.setBackgroundResource(R.drawable.loop_down);
		}
		if (v.getId() == R.id.btnDownloadAllID){
			DownloadAll();
		}
		
		// Play starts only when the player is stopped or paused. The ticker stops reposting itself
		// once playback pauses, so it is posted again here.
		if (v.getId() == R.id.btnPlayID) {
			if (player.isPlaying() == false){
				player.start();
				sbPos.postDelayed(onEverySecond, 1000);
			}
		}		
		
		if (v.getId()==R.id.btnPauseID)
		{
			// Pausing needs no ticker handling, because onEverySecond stops reposting once
			// isPlaying is false.
			player.pause();
		}
		
		if (v.getId()==R.id.btnAboutID)
		{
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.appmaker.example"));
			startActivity(browserIntent);
		}
		
		if (v.getId()==R.id.btnExitID)
		{
			finish();
		}
		if (v.getId() == R.id.btnimgAboutID){
			startActivity(new Intent(getBaseContext(), AboutPage.class));
		}
		if (v.getId() == R.id.btnimgAboutID2){ 
			ShowSazandegan();
		}
	}

	  /**
	   * Set only when the phone listener paused playback, so the end of a call resumes music the
	   * user had playing but never music the user had paused.
	   */
	  private boolean pausebycall= false;
	  private PhoneStateListener phoneStateListener;   
	  @Override
      public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);		
		setContentView(R.layout.newmainpage);
		
		phoneStateListener = new PhoneStateListener() {
		    @Override
		    public void onCallStateChanged(int state, String incomingNumber) {
		        if (state == TelephonyManager.CALL_STATE_RINGING) {
		            //Incoming call: Pause music
	            	if (player.isPlaying()==true){
	            		player.pause();
	            		pausebycall=true;
	            	}
		        } else if(state == TelephonyManager.CALL_STATE_IDLE) {
		           //Not in call: Play music
	            	if (pausebycall==true){
	            		player.start();
	            		pausebycall=false;
	            	}
		        } else if(state == TelephonyManager.CALL_STATE_OFFHOOK) {
		            //A call is dialing, active or on hold
	            	if (player.isPlaying()==true){
	            		player.pause();
	            		pausebycall=true;
	            	}
		        }
		       
		        super.onCallStateChanged(state, incomingNumber);
		    }
		};
		// The listener is registered only if the telephony service exists; finish() unregisters it
		// with LISTEN_NONE.
		mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		if(mgr != null) {    
			mgr.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);
		}
		msgbox = new AlertDialog.Builder(this);
		msgbox.setNeutralButton("Ok", null);
		// Capacity of the download-all queue; DownloadAll writes entries from index 0 up to
		// NumOfDownload.
		AllFiles = new String[1000];
		AllTitle = new String[1000];
		AllUrls = new String[1000];
		//Dialog box for download
		DownloadDialog = new Dialog(this);
		// Single download dialog reused by GotoDownload and DownloadAll. Its progress bar and
		// hidden seek bar are updated from the download tasks.
		DownloadDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialog;
		DownloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		DownloadDialog.setContentView(R.layout.dlg_download);
		DownloadPB = (ProgressBar)DownloadDialog.findViewById(R.id.dlg_download_progressBarID);
		DownloadSB = (SeekBar)DownloadDialog.findViewById(R.id.dlg_download_seekBar1ID);
		dlgDownloadtxt3 = (TextView)DownloadDialog.findViewById(R.id.dlg_downloadText3ID);
		DownloadSB.setMax(100); 
		DownloadPB.setMax(100); 
		// DownloadSB stays hidden. It mirrors DownloadPB so that its change listener can refresh
		// the dialog text each time progress moves.
		DownloadSB.setVisibility(View.GONE);
		txtdlgDownload  = (TextView)DownloadDialog.findViewById(R.id.dlg_downloadText4ID);
		DownloadSB.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
       
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
    
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
    
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				// Shows integer KB figures: total 524288 and lenghtOfFile 1048576 show "512 KB /
				// 1024 KB". During download-all, the title line follows CurrentDownload.
				txtdlgDownload.setText(Long.toString(Math.round(total/1024)) + " KB / " + Long.toString(Math.round(lenghtOfFile/1024)) +" KB");
				if (isDownloadAll==true) {
				  dlgDownloadtxt3.setText(AllTitle[CurrentDownload]);
				  dlgDownloadtxt3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BNazanin.ttf"));	
				}
			}
		});
		
		btnimgAbout = (Button)findViewById(R.id.btnimgAboutID);
		btnimgAbout2 = (Button)findViewById(R.id.btnimgAboutID2);  
		btnPlay = (Button)findViewById(R.id.btnPlayID);
		btnPause = (Button)findViewById(R.id.btnPauseID);
		btnAbout = (Button)findViewById(R.id.btnAboutID);
		btnExit = (Button)findViewById(R.id.btnExitID);     
		btnDownloadAll = (Button)findViewById(R.id.btnDownloadAllID);
		spinner1  = (Spinner)findViewById(R.id.cmbOnvan);
		btnNormal  = (Button)findViewById(R.id.btnNormalID);
		btnRepeat  = (Button)findViewById(R.id.btnRepeatID);
		sbPos = (SeekBar) findViewById(R.id.seekBarPosID);
		txtCurrentTime  = (TextView)findViewById(R.id.txtCurrentTimeID);
		txtTotalTime  = (TextView)findViewById(R.id.txtTotalTimeID);
		listViewMP3 = (ListView)findViewById(R.id.listViewMP3ID);
		face = Typeface.createFromAsset(getAssets(), "fonts/BNazanin.ttf");		
		imgTopScreen = (ImageView) findViewById(R.id.imageView1);		
		// The quality chosen on FirstPage picks the top image and the folder of the stream and
		// download-all URLs.
		boolean is16k = getIntent().getIntExtra("img16or48", 48) == 16;
		myFolder = getString(is16k ? R.flag.Folder16k : R.flag.Folder48k);
		imgTopScreen.setImageResource(is16k ? R.drawable.b0116k : R.drawable.b0148k);
		// Max stays zero until a track is loaded; SelectItem or onPrepared then set it to the
		// duration in milliseconds.
		sbPos.setMax(0);
		btnimgAbout.setOnClickListener(this);
		btnimgAbout2.setOnClickListener(this);
		btnPlay.setOnClickListener(this);
		btnPause.setOnClickListener(this);
		btnAbout.setOnClickListener(this);
		btnExit.setOnClickListener(this);
		btnNormal.setOnClickListener(this);
		btnRepeat.setOnClickListener(this);
		btnDownloadAll.setOnClickListener(this);
		// Row taps go straight to SelectItem; the completion listener reaches the same path
		// through performItemClick.
		listViewMP3.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {	 
				SelectItem(position);
				// Rebinds the rows, so the highlight moves to the row just selected.
				listViewMP3.invalidateViews();
			}
		});
		
		// A Spinner also reports its initial selection, so the first section's track list is built
		// without a user tap.
		spinner1.setOnItemSelectedListener(new CustomOnItemSelectedListener());
		// findSd returns a path ending in the separator only when it finds a Kawthar directory.
		// Its not-found text never ends that way, so this check falls back to that folder under
		// external storage.
		SDCard=findSd("Kawthar");
		if(SDCard.charAt(SDCard.length()-1)!=File.separatorChar)
		{
				SDCard = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Kawthar/";			
		}
		
		player.setLooping(false);
		player.setVolume(vol1, vol2);
		txtCurrentTime.setTextColor(Color.WHITE);
		txtTotalTime.setTextColor(Color.WHITE);
		// In normal mode currentPosition moves on and wraps: with 5 rows, finishing row 4 goes to
		// row 0. In repeat mode it is unchanged, so the same row is clicked again and replayed
		// through SelectItem.
		player.setOnCompletionListener(new OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (NormalORRepeat == 0){
					if (currentPosition+1 >= listViewMP3.getCount()){
						currentPosition=0;
					}else{
						currentPosition+=1;
					}					 
				}
				listViewMP3.performItemClick(listViewMP3,currentPosition, listViewMP3.getItemIdAtPosition(currentPosition));
			}
		});
		addItemsOnSpinner1();
		player.setOnPreparedListener(new OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer mp) {
				// The seek bar range is the duration in milliseconds, so progress values can be
				// passed straight to seekTo.
				sbPos.setMax(mp.getDuration());
				sbPos.postDelayed(onEverySecond, 1000);
			}
		});
		
		sbPos.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Only user drags seek. The ticker's own setProgress calls arrive with fromUser
				// false and do not loop back into seekTo.
				if (fromUser==true){
					player.seekTo(progress);
					txtCurrentTime.setText(NumToTime((player.getCurrentPosition()/1000)));
				}
				 
			}
		});
	}
	
	/**
	 * Spinner titles, filled once by addItemsOnSpinner1 and read by position in MyAdapter1.
	 */
	List<String> lst=new ArrayList<String>();
	private void addItemsOnSpinner1() {
		 
	    String strTmpItemCount="";
	    int CountItem=0;
	    strTmpItemCount= ReadFromFile("ComboBox",1);	    
	    for (int  q=0 ; q < strTmpItemCount.length();q=q+1)
	    {
	    	if((strTmpItemCount.charAt(q)<'0')||(strTmpItemCount.charAt(q)>'9'))
	    	{
	    		strTmpItemCount="";
	    		break;
	    	}
	    }
	    if ((strTmpItemCount!=null) && (strTmpItemCount!=""))
	    {
	    	CountItem = Integer.valueOf(strTmpItemCount);
	    }
	    String s;
	    int k=2;
		for ( int i=1; i<=CountItem; i++ )
		{
			s= ReadFromFile("ComboBox",k);
			lst.add(s);
			k=k+1;			
		}
		// Spinner position p therefore maps to list section p+1 in CreateMP3List.
		MyAdapter1 adapter=new MyAdapter1(this, R.layout.row,lst);
		spinner1.setAdapter(adapter);
		
	}
	
	/**
	 * Besides closing the activity, this stops phone-state callbacks so they no longer reach the
	 * player. It then applies the fade transition and resets the player, which drops the loaded
	 * file and stops the sound.
	 */
	@Override
	public void finish(){
		 super.finish();
		 if(mgr != null) {   
             mgr.listen(phoneStateListener,PhoneStateListener.LISTEN_NONE);
		 }
		 overridePendingTransition(R.anim.fade_test, R.anim.fade_out);
		 player.reset();
	     Toast.makeText(this, " www.appmaker.example ", Toast.LENGTH_LONG).show();
	      
	 }
	
	/**
	 * Spinner adapter that draws both the closed spinner and its drop-down rows with the same row
	 * layout, the shared face typeface and reshaped text.
	 */
	public class MyAdapter1 extends ArrayAdapter<String>{
		       
		 public MyAdapter1(Context context, int textViewResourceId, List<String> objects) {
		  super(context, textViewResourceId, objects);
		 }
		       
		 @Override
		 public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
		  return getCustomView(position, cnvtView, prnt);
		 }
		       
		 @Override
		 public View getView(int pos, View cnvtView, ViewGroup prnt) {
		  return getCustomView(pos, cnvtView, prnt);
		 }
		 
		 public View getCustomView(int position, View convertView, ViewGroup parent) {
			 
			  LayoutInflater inflater=getLayoutInflater();
			 
			  // A new row is inflated on every call and convertView is not reused. The text comes
			  // from lst, the same list given to the super constructor.
			  View row=inflater.inflate(R.layout.row, parent, false);
			 
			  TextView label=(TextView)row.findViewById(R.id.label);
			 
			 
			  label.setTypeface(face);
			  label.setText(PersianReshape.reshape(lst.get(position)));
			  
			 
			  return row;
			 }
		}

	
	public void CreateMP3List(int pos) {
		// Both lists are cleared first because the adapter and SelectItem read them by the same
		// index.
		ListMP3.clear();
		ListMP3Files.clear();
	    String strTmpItemCount="";
	    int CountMP3=0;
	    strTmpItemCount= ReadFromFile(String.valueOf(pos+1),1);	    
	    for (int  q=0 ; q < strTmpItemCount.length();q=q+1)
	    {
	    	if((strTmpItemCount.charAt(q)<'0')||(strTmpItemCount.charAt(q)>'9'))
	    	{
	    		strTmpItemCount="";
	    		break;
	    	}
	    }
	    if ((strTmpItemCount!=null) && (strTmpItemCount!=""))
	    {
	    	CountMP3 = Integer.valueOf(strTmpItemCount);
	    }
	    String s;
	    int k=2;
		for ( int i=1; i<=CountMP3; i++ )
		{
			s= ReadFromFile(String.valueOf(pos+1),k);
			ListMP3.add(s);
			k=k+1;
			ListMP3Files.add(ReadFromFile(String.valueOf(pos+1),k));
			k=k+1;		
			listViewMP3.setAdapter(new MyAdapterForList(this, R.layout.mp3_item,ListMP3));
		}
		// Set again after the loop so that a section with no tracks still replaces the previous
		// list with an empty one.
		listViewMP3.setAdapter(new MyAdapterForList(this, R.layout.mp3_item,ListMP3));
	}
	
	float vol1 = 3.0f, vol2 = 3.0f; 
	
	// Returns the Item-th line after the "[part]" header of the raw list file
	public String ReadFromFile(String part, int Item)
	{
		// Rereads the raw resource from the start on every call. Until the header is found, each
		// non-empty line is treated as a header: everything up to the first '[' and from the last
		// ']' is cut, and the rest is trimmed and compared lower-case with part. For example, "[ 2
		// ]" matches part "2".
		String strTmp="";
		int CurrentLine=-1;
		part=part.trim();
		part=part.toLowerCase();
	    InputStream is = getResources().openRawResource(R.raw.list);
	    BufferedReader br = new BufferedReader(new InputStreamReader(is));
	    String readLine = null;
	 
	    try {
		      while ((readLine = br.readLine()) != null) {
		    	  
		    	readLine=readLine.trim();
			    if (CurrentLine==Item) {
			    	break;
			    }
			    if (CurrentLine==-1)
			    {				    	
			    	if(readLine.length()>0)
			    	{
			    		strTmp=readLine.toString().toLowerCase();
				    	while (strTmp.length()>0){
				    		if(strTmp.charAt(0)=='['){
				    			strTmp=strTmp.substring(1);
				    			break;
				    		}
				    		strTmp=strTmp.substring(1);
				    	}
				    	while (strTmp.length()>0){
				    		if(strTmp.charAt(strTmp.length()-1)==']'){
				    			strTmp=strTmp.substring(0,strTmp.length()-1);
				    			break;
				    		}
				    		strTmp=strTmp.substring(0,strTmp.length()-1);
				    	}
				    	strTmp=strTmp.trim();
				    	if (strTmp.equals(part)==true){
				    		CurrentLine=0;
				    	}		    		
			    	}
			    }
			    // Once matched, CurrentLine becomes 1 on the header line itself. The next line
			    // read is returned when Item is 1, the one after it when Item is 2, and so on.
			    if (CurrentLine > -1){
			    	CurrentLine +=1;
			    }
		      }		    
		      is.close();
		      br.close();		      
		      // readLine is the matched line, or null when the file ended before the section or
		      // the requested line was reached.
		      return readLine;
		      
	    } catch (IOException e) {
		      e.printStackTrace();
		      // An empty string is returned when reading fails.
		      return "";
	    }
	}
	
	
	/**
	 * Ticker that moves the seek bar and refreshes both time labels once per second. It reposts
	 * itself only while the player is playing, so a pause or the end of a track ends the chain.
	 */
	private Runnable onEverySecond = new Runnable() {
		public void run() {
			if (sbPos != null && player.isPlaying()== true) {
				sbPos.setProgress(player.getCurrentPosition());
				txtCurrentTime.setText(NumToTime((player.getCurrentPosition()/1000)));
				txtTotalTime.setText(NumToTime((player.getDuration()/1000)));
			}
			 
			if (player.isPlaying()) {
				sbPos.postDelayed(onEverySecond, 1000);
			}
		}
	};

	
	/**
	 * Base folder for track files, ending with a separator after onCreate; file names from the
	 * list are appended to it directly.
	 */
	public static String SDCard;
	
	/**
	 * Looks for a directory named PathForFind, ignoring case, among the children of the filesystem
	 * root and then one level below each of them. The first hit is returned with a trailing
	 * separator, and directories whose listing fails are skipped.
	 */
	public static String findSd(String PathForFind) {
		String Path= File.separator;
		File root = new File(Path);
		if(root.exists())
		{
			File[] list  = root.listFiles();
			// Not-found result; callers detect it only by the missing trailing separator.
			if(list==null) return PathForFind+" Not Found!";
			for(int i=0; i<list.length; i++)
			{
				if(list[i].isDirectory())
				{
					String aa=list[i].getName();
					if (aa.toLowerCase().equals(PathForFind.toLowerCase())) 
					{
						return list[i].getPath()+File.separator;
					}	
					else
					{ 
						File[] list2  = list[i].listFiles();
						if(list2!=null) 
						{	for(int j=0; j<list2.length; j++)
						    {
							if(list2[j].isDirectory())
							{
								aa=list2[j].getName();
							
								if (aa.toLowerCase().equals(PathForFind.toLowerCase())) 
									return list2[j].getPath()+File.separator;
							}
						}
					}
					
				}
			}
		  }
		}
		return PathForFind+" Not Found!";
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
 	  
	    getMenuInflater().inflate(R.menu.mymenu, menu);
	    // Installs a LayoutInflater factory that restyles icon menu item views. It creates the
	    // view itself, then posts the styling so it runs after the menu has filled in the item's
	    // title. Returning null for other view names, or when creation throws, lets the inflater
	    // build the view normally.
	    this.getLayoutInflater().setFactory(new Factory() {
        	@Override
        	public View onCreateView(String name,Context context, AttributeSet attrs) {
        	                  View createdView = null;
        	                  if (name.equalsIgnoreCase("com.android.internal.view.menu.IconMenuItemView")) 
        	                  {
        	                         try { // Ask our inflater to create the view
        	                         	LayoutInflater f = getLayoutInflater();
        	                                         createdView = f.createView(name, null, attrs);
        	                                         /*
        	                                          * The created view is an IconMenuItemView. However, we could
        	                                          * inspect the contents of the view, extract the text and then
        	                                          * modify the contents of the view
        	                                          * to suit our needs
        	                                          */
        	                                          final View view = createdView;
        	                                         new Handler().post(new Runnable() 
        	                                         {
        	                                        	
        	                                        public void run() 
        	                                        {
			                                	((TextView) view).setTypeface(face);
			                                	// The title is read, given black 20sp text in face,
			                                	// and set back through PersianReshape.reshape.
			                                	String str_tmp= ((TextView) view).getText().toString();
					                               ((TextView) view).setTextColor(Color.BLACK);
					                               ((TextView) view).setTextSize(20);
			                                	((TextView) view).setText(PersianReshape.reshape(str_tmp));
        	                                        
        	                                        }

        	                                         });
        	                         
        	                                  } 
        	                                  catch (InflateException e) {} 
        	                                  catch (ClassNotFoundException e) {}
        	                  }
        	                  return createdView;
        	          }
        	     });

	    return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Close, the about page and the credits dialog are handled here; other ids go to the default
	 * handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result=true;	
	 	switch (item.getItemId()) 
	 	{
 	 		case R.id.itmCloseID:
 	 			finish();
 	 			break;
 	 			
 	 		case R.id.itmAbout1ID:
 	 			startActivity(new Intent(this.getBaseContext(), AboutPage.class));
 	 			break;
 	 			
 	 		case R.id.itmAbout2ID:
 	 			ShowSazandegan();
 	 			break;
 	 			
 	 		default:
	 		     result=super.onOptionsItemSelected(item);
			break;
 	 	}
	
	 	return result;
	}
	
	/**
	 * Cancel flag shared with the download tasks. The dialog's cancel button clears it, and the
	 * read loops check it before writing each chunk.
	 */
	private boolean isDownloading = false;
	/**
	 * Downloads queue entries 0 to NumOfDownload-1 in order on a background thread, writing each
	 * one to its AllFiles path. The execute argument is not read; the queue arrays are the only
	 * source.
	 */
	class DownloadAllFileAsync extends AsyncTask<String, String, String> {
		   
		@Override
		protected void onPreExecute()
		{
		    super.onPreExecute();
		}
		   
		@Override
		protected String doInBackground(String... aUrl) {
		    try {
		    	int tm;
		        for (tm=0;tm<NumOfDownload;tm++)
		        {
		        	// Published so that the dialog's progress listener shows the title of the
		        	// entry being fetched.
		        	CurrentDownload = tm;
		        	// A reused queue may hold entries that have landed since; they are kept as they are.
		        	if ((new File(AllFiles[tm])).exists()) continue;
			        URL url = new URL(AllUrls[tm]);
		    		URLConnection conexion = url.openConnection();
		    		conexion.connect();
		    		lenghtOfFile = conexion.getContentLength();
		    		InputStream input = new BufferedInputStream(url.openStream());
		    		OutputStream output = new FileOutputStream(AllFiles[tm]);
		    		byte data[] = new byte[1024];
		    		total = 0;
		    		int count;
		    		while ((count = input.read(data)) != -1) {
		    		    if (isDownloading==false){
		    		    	this.cancel(false);
		    		    	break;
		    		    }
		    		    total += count;
		    		    // Percentage of the current file: 300 KB of a 1200 KB file gives 25.
		    		    // Copying the value to DownloadSB triggers the label refresh.
		    		    DownloadPB.setProgress((int) (total * 100 / lenghtOfFile));
		    		    DownloadSB.setProgress(DownloadPB.getProgress());
		    		    output.write(data, 0, count);
		    		}
		    		output.flush();
		    		output.close();
		    		input.close();
		    		// A cancelled download leaves a partial file, so that entry's file is deleted
		    		// and the dialog closed.
		    		if (isDownloading==false){
		    			File backupFile = new File(AllFiles[tm]);
		     	        backupFile.delete();
		    			DownloadDialog.cancel();
		    			return null;
		    		}
		        }
		        // The whole queue has landed, so the flag is cleared and the dialog closed.
		        isDownloading = false;
		        DownloadDialog.cancel();
		    } catch (Exception e) {
		    	// Any network or file error ends the whole queue, clears the flag and closes the
		    	// dialog.
		    	isDownloading = false;
		    	DownloadDialog.cancel();
		    	e.printStackTrace();
		    }
		    return null;
		}
		   
		@Override
		protected void onPostExecute(String unused) {
		}
	}
	
	public int CurrentDownload;
	/**
	 * Downloads one URL to CurrentFile, the path SelectItem computed for the tapped row. It uses
	 * the same chunked copy, progress updates and cancel handling as the queue task.
	 */
	class DownloadFileAsync extends AsyncTask<String, String, String> {
		   
		@Override
		protected void onPreExecute()
		{
		    super.onPreExecute();
		}
		   
		@Override
		protected String doInBackground(String... aurl) {
		    try {
		        URL url = new URL(aurl[0]);
		    		URLConnection conexion = url.openConnection();
		    		conexion.connect();
		    		lenghtOfFile = conexion.getContentLength();
		    		InputStream input = new BufferedInputStream(url.openStream());
		    		OutputStream output = new FileOutputStream(CurrentFile);
		    		byte data[] = new byte[1024];
		    		total = 0;
		    		int count;
		    		while ((count = input.read(data)) != -1) {
		    		    if (isDownloading==false){
		    		    	this.cancel(false);
		    		    	break;
		    		    }
		    		    total += count;
		    		    DownloadPB.setProgress((int) (total * 100 / lenghtOfFile));
		    		    DownloadSB.setProgress(DownloadPB.getProgress());
		    		    output.write(data, 0, count);
		    		}
		    		output.flush();
		    		output.close();
		    		input.close();
		    		if (isDownloading==false){
		     	        File backupFile = new File(CurrentFile);
		     	        backupFile.delete();
		    			DownloadDialog.cancel();
		    			return null;
		    		}
		    		// Normal completion clears the flag and closes the dialog. When the download
		    		// was started from SelectItem's download button, the same row is then selected
		    		// again, and this time it finds the file on storage and plays it.
		    		isDownloading = false;
		    		DownloadDialog.cancel();
		    		if (PlayAfterFinishDownload==true){
		    			runOnUiThread(new Runnable() {
		    				public void run() {
		    					SelectItem(currentPosition);
		    				}
		    			});
		    		}
		    } catch (Exception e) {
		    	isDownloading = false;
		    	DownloadDialog.cancel();
		    	e.printStackTrace();
		    }
		    return null;
		}
		   
		@Override
		protected void onPostExecute(String unused) {
		}
	}
	/**
	 * Tells the shared progress listener whether to show per-entry titles from AllTitle.
	 */
	private boolean isDownloadAll = false;
	/**
	 * Bytes copied so far for the current file; reset to 0 at the start of each file.
	 */
	public long total;
	/**
	 * Target path of the last selected row, set by SelectItem and used as the single-download
	 * destination.
	 */
	public String CurrentFile="";
	
	public TextView txtdlgDownload;
	public ProgressBar DownloadPB;
	public SeekBar DownloadSB;
	TextView dlgDownloadtxt3;
	Dialog DownloadDialog;
	final Context context = this;
	Typeface face;
	/**
	 * True only for downloads started from the row dialog; DownloadAll clears it.
	 */
	private boolean PlayAfterFinishDownload;
	/**
	 * Once set, DownloadAll skips rebuilding the queue and reuses the entries gathered on its
	 * first call.
	 */
	public boolean isCreatedDownloadList=false;
	public int NumOfDownload=0;
	
	/**
	 * Records the row and the spinner section, then stops and resets the player so a new data
	 * source can be set. If SDCard plus the row's file name exists, the file is prepared and
	 * started. Otherwise the time display is zeroed and a dialog offers to stream, download or
	 * cancel.
	 */
	public void SelectItem(int position){
		currentPosition = position;
		SelectedMP3ofCmbItem = spinner1.getSelectedItemPosition();
		try {
			player.stop();
			player.reset();			
			CurrentFile = SDCard + ListMP3Files.get(position);
			if((new File(CurrentFile)).exists())
			{
				player.setDataSource(SDCard + ListMP3Files.get(position));
				// prepare blocks until the file is ready, so the duration is valid for the seek
				// bar and total time right after it.
				player.prepare();
				player.start();
				sbPos.setMax(player.getDuration());
				txtTotalTime.setText(NumToTime((player.getDuration()/1000)));
			}	
			else {
				sbPos.setMax(0);
				txtTotalTime.setText("00:00:00");
				txtCurrentTime.setText("00:00:00");	
				final Dialog dlg_q1 = new Dialog(context);
				dlg_q1.getWindow().getAttributes().windowAnimations = R.style.PauseDialog;
				dlg_q1.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    		dlg_q1.setContentView(R.layout.dlg_q1);
	    		final TextView dlg_txt = (TextView)dlg_q1.findViewById(R.id.dlg_q1_Text1ID);
	    		final Button BtnPlayOfWeb = (Button)dlg_q1.findViewById(R.id.dlg_q1_BtnPlayOfWebID);
	    		final Button BtnStartDownload = (Button)dlg_q1.findViewById(R.id.dlg_q1_BtnStartDownloadID);
	    		final Button BtnCancel = (Button)dlg_q1.findViewById(R.id.dlg_q1_BtnCancelID);
	    		BtnPlayOfWeb.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BNazanin.ttf"));
	    		BtnStartDownload.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BNazanin.ttf"));
	    		BtnCancel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BNazanin.ttf"));
	    		dlg_txt.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BNazanin.ttf"));
	    		
	    		BtnPlayOfWeb.setTextSize(14);
	    		BtnStartDownload.setTextSize(14);
	    		BtnCancel.setTextSize(14);
	    		dlg_txt.setTextSize(20);
	    		
				BtnPlayOfWeb.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dlg_q1.cancel();
						try {
							// The stream URL is the server base, myFolder and the file name, with
							// spaces encoded as %20. The title shown by StreamingMp3Player comes
							// from the list row.
							String url ="http://dl.appmaker.example/android/" + myFolder + ListMP3Files.get(position);
					    	url = url.replace(" ", "%20");
					    	Intent frmPlayUrl = new Intent(MFNameActivity.this, StreamingMp3Player.class);
					    	frmPlayUrl.putExtra("Url", url);
					    	frmPlayUrl.putExtra("Title", listViewMP3.getItemAtPosition(currentPosition).toString());
					    	startActivity(frmPlayUrl);
						} 
						catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	    		BtnStartDownload.setOnClickListener(new OnClickListener() {
	    			
	    			@Override
	    			public void onClick(View v) {
	    				dlg_q1.cancel();
	    				File parentDir = new File(CurrentFile).getParentFile();
	    				// The file's folder is created first so that FileOutputStream can open the
	    				// target path.
	    				if (parentDir.exists() || parentDir.mkdirs())
	    				{
	    					PlayAfterFinishDownload = true;
	    					GotoDownload("http://dl.appmaker.example/android/" + myFolder + ListMP3Files.get(position), listViewMP3.getItemAtPosition(currentPosition).toString());
	    				}
	    				else
	    				{
	    					Toast.makeText(context, "Couldn't create dir: " + parentDir, Toast.LENGTH_LONG).show();
	    				}
	    			}
	    		});
	    		BtnCancel.setOnClickListener(new OnClickListener() {
	    			
	    			@Override
	    			public void onClick(View v) {
	    				dlg_q1.cancel();
	    			}
	    		});
				dlg_q1.show(); 
			}
		}
		catch (IOException e) {
			// Errors from setDataSource or prepare are logged and leave the player reset.
			Log.v(getString(R.string.app_name), e.getMessage());				 
		}
	}
	
	/**
	 * Credits dialog: the Titr string is prepended to the layout's own text, then the whole text
	 * is reshaped and shown in white in the BNazanin font until its button dismisses the dialog.
	 */
	void ShowSazandegan() {
		final Dialog dialog = new Dialog(this);
		dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.mydialog1);
		TextView dlgText = (TextView)dialog.findViewById(R.id.dlgTextID);
		dlgText.setText(getResources().getString(R.string.Titr) + dlgText.getText());
		dlgText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BNazanin.ttf"));
		
		String str_lbl= dlgText.getText().toString();
		dlgText.setTextColor(Color.WHITE);
		dlgText.setText(PersianReshape.reshape(str_lbl));
		Button dialogButton = (Button) dialog.findViewById(R.id.dlgBtn1ID);
		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * On first use, walks every section from 1 to CountItem of the raw list and queues each track
	 * whose file is not yet under SDCard. Each entry stores the URL, title and path at index
	 * NumOfDownload. The method then shows the shared dialog with a cancel button, sets the flags
	 * and starts DownloadAllFileAsync.
	 */
	void DownloadAll (){
		int tmpNum , k , ii, iii;
		iii=2;
		String strTmpItemCount="";
		String TitleTmp;
		int CountMP3=0;
		int CountItem=0;
		if (isCreatedDownloadList == false)
		{
			NumOfDownload=0;
							
		    strTmpItemCount= ReadFromFile("ComboBox",1);	    
		    for (int  q=0 ; q < strTmpItemCount.length();q=q+1)
		    {
		    	if((strTmpItemCount.charAt(q)<'0')||(strTmpItemCount.charAt(q)>'9'))
		    	{
		    		strTmpItemCount="";
		    		break;
		    	}
		    }
		    if ((strTmpItemCount!=null) && (strTmpItemCount!=""))
		    {
		    	CountItem = Integer.valueOf(strTmpItemCount);
		    }
		    
			for (tmpNum=1; tmpNum<=CountItem; tmpNum++){
		    	strTmpItemCount= ReadFromFile(String.valueOf(tmpNum),1);	    
			    for (int  q=0 ; q < strTmpItemCount.length();q=q+1)
			    {
			    	if((strTmpItemCount.charAt(q)<'0')||(strTmpItemCount.charAt(q)>'9'))
			    	{
			    		strTmpItemCount="";
			    		break;
			    	}
			    }
			    if ((strTmpItemCount!=null) && (strTmpItemCount!=""))
			    {
			    	CountMP3 = Integer.valueOf(strTmpItemCount);
			    }
				// k restarts at 2 for each section because its tracks begin on the second line,
				// after the count.
				k = iii;
				for ( ii=1; ii<=CountMP3; ii++ )
				{
					TitleTmp= ReadFromFile(String.valueOf(tmpNum),k);
					k=k+1;
					strTmpItemCount = ReadFromFile(String.valueOf(tmpNum),k);
					k=k + 1;
					String FileTmp = SDCard + strTmpItemCount;
					if(!(new File(FileTmp)).exists())
					{
						File parentDir = new File(FileTmp).getParentFile();
	    				if (parentDir.exists() || parentDir.mkdirs())
	    				{
	    					PlayAfterFinishDownload = false;
	    					// The queue URL is the server base, myFolder and the file name with
	    					// spaces encoded, the same form as the streaming URL.
	    					strTmpItemCount = "http://dl.appmaker.example/android/" + myFolder + strTmpItemCount;
	    					strTmpItemCount = strTmpItemCount.replace(" ", "%20");
	    					AllUrls[NumOfDownload] = strTmpItemCount;
	    					AllTitle[NumOfDownload] = TitleTmp;
	    					AllFiles[NumOfDownload] = FileTmp;
	    					NumOfDownload=NumOfDownload+1;
	    				}
	    				else
	    				{
	    					Toast.makeText(context, "Couldn't create dir: " + parentDir, Toast.LENGTH_LONG).show();
	    					return;
	    				}
					}
					
				}
		    }
			isCreatedDownloadList = true;
		}
		TextView dlgDownloadText = (TextView)DownloadDialog.findViewById(R.id.dlg_downloadTextID);
		dlgDownloadText.setText("در حال دانلود");
		dlgDownloadText.setTextColor(Color.WHITE);
		dlgDownloadText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BNazanin.ttf"));
		
		DownloadDialog.setCancelable(false);
		ImageButton dialogButton = (ImageButton) DownloadDialog.findViewById(R.id.dlg_download_BtnCancelDownloadID);
		// if button is clicked, close the custom dialog
		dialogButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isDownloading = false;
				DownloadDialog.cancel();
			}
		});
		DownloadDialog.show();
		isDownloading = true;
		isDownloadAll = true;
		// The task ignores this argument and reads the queue arrays instead.
		new DownloadAllFileAsync().execute(AllUrls[0]);
	}
	
	/**
	 * Prepares the shared dialog for a single file: it sets the title line, resets the progress
	 * text and bar to zero, and wires the cancel button to clear isDownloading. It then starts
	 * DownloadFileAsync with the spaces in the URL encoded.
	 */
	void GotoDownload(String url,String Title) {
		TextView dlgDownloadText = (TextView)DownloadDialog.findViewById(R.id.dlg_downloadTextID);
		TextView txt3 = (TextView)DownloadDialog.findViewById(R.id.dlg_downloadText3ID);
		txt3.setText(Title);
		txt3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BNazanin.ttf"));
		
		dlgDownloadText.setText("در حال دانلود");
		dlgDownloadText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BNazanin.ttf"));
		
		String str_lbl= dlgDownloadText.getText().toString();
		dlgDownloadText.setTextColor(Color.WHITE);
		dlgDownloadText.setText(PersianReshape.reshape(str_lbl));
		DownloadDialog.setCancelable(false);
	    ImageButton dialogButton = (ImageButton) DownloadDialog.findViewById(R.id.dlg_download_BtnCancelDownloadID);
	    dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isDownloading = false;
				 DownloadDialog.cancel();
			}
	    });
	    
	    txtdlgDownload.setText("0 KB / 0 KB");
    	DownloadPB.setProgress(0);
		DownloadDialog.show();
		// The flags are set before execute, so the task's first loop check sees an active download
		// and the listener shows no queue titles.
		isDownloading = true;
		isDownloadAll = false;
		
		url = url.replaceAll(" ", "%20");	    
		new DownloadFileAsync().execute(url);
	}
	
	/**
	 * Rebuilds the track list whenever the spinner section changes.
	 */
	public class CustomOnItemSelectedListener implements OnItemSelectedListener {
	   	public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
	   		CreateMP3List(pos);														
	   	}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	}
	
	/**
	 * Track list adapter: a row is white when its file exists under SDCard and semi-transparent
	 * grey when it must be streamed or downloaded.
	 */
	public class MyAdapterForList extends ArrayAdapter<String>{
		       
		 public MyAdapterForList(Context context, int textViewResourceId, List<String> objects) {
		  super(context, textViewResourceId, objects);
		 }
		       
		 @Override
		 public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
		  return getCustomView(position, cnvtView, prnt);
		 }
		       
		 @Override
		 public View getView(int pos, View cnvtView, ViewGroup prnt) {
		  return getCustomView(pos, cnvtView, prnt);
		 }
		 
		 public View getCustomView(int position, View convertView, ViewGroup parent) {
			 
			  LayoutInflater inflater=getLayoutInflater();
			 
			  View row=inflater.inflate(R.layout.mp3_item, parent, false);
			 
			  
			  TextView labelList=(TextView)row.findViewById(R.id.labelListID);
			  labelList.setTypeface(face);
			  // Existence is checked on every draw, so a finished download shows white the next
			  // time its row is drawn.
			  if ((new File(SDCard+ListMP3Files.get(position))).exists()==true){
				  labelList.setTextColor(Color.WHITE);
			  }else
				  labelList.setTextColor(0x77CCCCCC);
			  
			  // The highlight needs both the row and the section to match, so switching to another
			  // section does not highlight that section's row with the same index.
			  if ((currentPosition == position) && (SelectedMP3ofCmbItem ==spinner1.getSelectedItemPosition())){
				  labelList.setBackgroundColor(Color.BLACK);
				  labelList.setTextColor(Color.YELLOW);
			  }else
				  labelList.setBackgroundColor(Color.TRANSPARENT);
			  labelList.setText(PersianReshape.reshape(ListMP3 .get(position)));
			 
			  return row;
			 }
		}
}
