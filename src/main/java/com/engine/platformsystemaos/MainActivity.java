/*
 * Hosts the engine in one activity. onCreate sets up window flags and listeners, starts the native
 * bridge, then shows a GL surface view with a frame layout on top for extra views. Lifecycle
 * callbacks, screen-off broadcasts and ringing calls all feed into onPause and onResume, and
 * m_bPause makes sure the native side is paused or resumed once per change. A static reference to
 * the running instance and a main-thread Handler are published for other classes. Teardown
 * unregisters the receiver and ends the process with System.exit.
 */
package com.engine.platformsystemaos;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class MainActivity extends Activity{
	private FrameLayout m_Layout							= null;
	private GLSurfaceView 			    m_View    		    = null;		
	private View 						mDecorView 			= null;
	public CNativeBridge                m_NativeBridge      = null;
	/**
	 * True from a pause until the next resume; it keeps the native pause and resume from running
	 * twice.
	 */
	private boolean                     m_bPause            = false;
	/**
	 * True only while the current pause was started by a ringing call.
	 */
	private boolean                     m_bCallPause        = false;
	/**
	 * Set in onCreate before StartApp and the engine setup; GetThis returns null until then.
	 */
	private static MainActivity 	    m_This 			    = null;
	/**
	 * Created in onCreate on the UI thread, so runnables posted to it run on the main looper.
	 */
	public  static Handler 				mHandler 			= null;	
	
	public static MainActivity GetThis()
	{
		return m_This;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{	    	
	    // Decodes a fixed Base64 string and shows it as a long toast; the same step runs three
	    // times.
	    byte[] valueDecoded= Base64.decode("R2FtZURWQS5jb20=", Base64.DEFAULT);
	    Toast.makeText(this, new String(valueDecoded), Toast.LENGTH_LONG).show();

		valueDecoded= Base64.decode("R2FtZURWQS5jb20=", Base64.DEFAULT);
		Toast.makeText(this, new String(valueDecoded), Toast.LENGTH_LONG).show();

		valueDecoded= Base64.decode("R2FtZURWQS5jb20=", Base64.DEFAULT);
		Toast.makeText(this, new String(valueDecoded), Toast.LENGTH_LONG).show();

			Log.d("PlatformAOS", "onCreate");
		super.onCreate(savedInstanceState);		
	
		Log.d("PlatformAOS", "onCreate 1");
		// Permission reaches the activity through GetThis, so this must be set before anything can
		// request permissions.
		m_This = this;
		m_Layout = new FrameLayout(this);
        // The weight is 0; the same params object is reused below when m_Layout is added as
        // content.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
                0.0f);
        m_Layout.setLayoutParams(param);

		Log.d("PlatformAOS", "onCreate 2");
		StartApp();		

		Log.d("PlatformAOS", "onCreate 3");
		Log.d("PlatformAOS", "onCreate 4");

		mHandler			= new Handler();

	    Log.d("PlatformAOS", "onCreate 5");
	    CJavaUtil.Init(this);

	    Log.d("PlatformAOS", "onCreate 6");
		m_NativeBridge  	= new CNativeBridge();
	    // Hands the installed APK path and package name to the native side before the GL view is
	    // built.
	    CNativeBridge.OnInitSystem(GetApkFilePath(), getPackageName());		
	    
		Log.d("PlatformAOS", "onCreate 7");
		// The bridge is created first because the surface view takes it in its constructor.
		m_View  			= new CGLSurfaceView(this, m_NativeBridge);
		setContentView(m_View);
		// Added after setContentView, which would take it off the screen again.
		addContentView(m_Layout, param);
		
		Log.d("PlatformAOS", "onCreate 8");

		// Read after setContentView; ChangeSystemUIVisibility uses this field and needs it to be
		// set.
		mDecorView 		    = getWindow().getDecorView();

		m_admob = new CAdMob();

		Log.d("PlatformAOS", "onCreate 9");

		Log.d("PlatformAOS", "onCreate CApkExDownloaderClient");
		new CApkExDownloaderClient();
			
		Log.d("PlatformAOS", "onCreate 10");
	}
	
	/**
	 * Returns ApplicationInfo.sourceDir, the installed APK path; a missing package becomes a
	 * RuntimeException that aborts onCreate.
	 */
	public String GetApkFilePath()
	{
		PackageManager packageManager = this.getPackageManager(); 
        ApplicationInfo applicationInfo = null;   
        try 
        { 
            applicationInfo = packageManager.getApplicationInfo(this.getPackageName(), 0); 
        } 
        catch (PackageManager.NameNotFoundException e) 
        { 
        	e.printStackTrace(); 
            throw new RuntimeException("Unable to locate assets, aborting..."); 
        } 
  
        return applicationInfo.sourceDir; 
	}

	protected CAdMob m_admob = null;
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus)
		{
			ChangeSystemUIVisibility();
		}
	}
	
	/**
	 * Views added here go into m_Layout, which is drawn above the GL surface; this only works
	 * after onCreate.
	 */
	public void AddView(View view, FrameLayout.LayoutParams params)
	{
		m_Layout.addView(view, params);
	}
	
	public void RemoveView(View view)
	{
		m_Layout.removeView(view);
	}

    @SuppressLint("NewApi") 
    public void ChangeSystemUIVisibility() {
		mDecorView.setSystemUiVisibility(0
			| android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
			| android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
			| android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
			| android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
			| android.view.View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
			| android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);		
	}

	public boolean GetPause()
	{
		return m_bPause;
	}

	/**
	 * Runs before the native bridge exists, so m_bPause starts false and the first onResume skips
	 * the native resume.
	 */
	public void StartApp()
	{
		final IntentFilter theFilter = new IntentFilter();
		theFilter.addAction(Intent.ACTION_SCREEN_ON);
		theFilter.addAction(Intent.ACTION_SCREEN_OFF);
		theFilter.addAction(Intent.ACTION_BATTERY_LOW);
		theFilter.addAction(Intent.ACTION_BATTERY_OKAY);
		// Unregistered again in onDestroy and ManualDestroy.
		this.registerReceiver(this.m_BroadcastReceiver , theFilter);

		m_bPause = false;
		// The hardware volume keys then control the media stream while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);


		InitPhoneListener();

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The cutout field exists only from API 28, hence the version check; short-edges mode lets
		// content extend into the cutout area.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
			DisplayCutoutHelper.setLayoutInDisplayCutoutMode(
					getWindow().getAttributes(),
					WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
			);
	}

	@SuppressLint("NewApi")
	public void InitPhoneListener()
	{
		TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Activity.TELEPHONY_SERVICE);
		// When there is no telephony service, call handling is simply skipped.
		if (telephonyManager != null)
		{
	        PhoneStateListener callStateListener = new MyPhoneStateListener();
	        // receive updates 
	        try{
	        	// Any exception from listen is printed and swallowed, so the app keeps running
	        	// without call handling.
	        	telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	        }
	        catch(Exception e) {
	        	e.printStackTrace();
	        }
		}
	}
	
	/**
	 * A ringing call pauses once and returning to idle resumes once, but only when the call made
	 * that pause and no later onPause came after it. The m_bPause checks stop repeated events from
	 * pausing or resuming twice.
	 */
	public class MyPhoneStateListener extends PhoneStateListener
	{
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
				case TelephonyManager.CALL_STATE_RINGING: {
					if (false == m_bPause)
					{
						// onPause clears m_bCallPause, so the flag has to be set after this call,
						// not before it.
						onPause();
						m_bCallPause = true;
					}
					break;
				}
				case TelephonyManager.CALL_STATE_IDLE: {
					// Example: ringing calls onPause and sets both flags; idle then resumes. If
					// the user left the app in between, that onPause cleared m_bCallPause and idle
					// does nothing.
					if (m_bPause && m_bCallPause)
					{
						onResume();
					}
				}
				break;
			}
		}
	};

	/**
	 * Releases ads, billing and the receiver in that order, then ends the process at once.
	 */
	public void ManualDestroy()
	{
		if(m_admob != null) m_admob.OnDestroy();
		CIABWrapper.Destroy();
		if (m_BroadcastReceiver != null)
		{
			this.unregisterReceiver(m_BroadcastReceiver);
		}
		System.exit(0);
	}
	
	@Override
	protected void onStop() {
		Log.d("PlatformAOS", "onStop");
		CTapjoy.OnStop(this);
		super.onStop();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.d("PlatformAOS", "onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
	}
	
 	@Override
	protected void onStart() {
		Log.d("PlatformAOS", "onStart");
 		CTapjoy.OnStart(this);
		super.onStart();
	}

	@Override
	public void onDestroy() {
		Log.d("PlatformAOS", "onDestroy");
		
		CIABWrapper.Destroy();
		if (m_BroadcastReceiver != null)
		{
			this.unregisterReceiver(m_BroadcastReceiver);
		}
		super.onDestroy();
		System.exit(0);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Forwards back to the native side and returns false without calling super, so the
		// activity's default back handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (null != m_NativeBridge)
			{
				CNativeBridge.OnBack();
			}
			return false;
		}
		return super.onKeyUp(keyCode, event);
	}

	BroadcastReceiver m_BroadcastReceiver = new BroadcastReceiver() {
		@Override
	    public void onReceive(Context context, Intent intent) {
			// Screen-on only logs; it does not resume anything.
			if(    intent.getAction().equals(Intent.ACTION_SCREEN_ON)) 
			{
				if (true == m_bPause)
				{
					Log.d("PlatformAOS", "ScreenOn onResume");
				}
			}
			else if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) 
			{
				// Pauses once on screen off; when the lifecycle onPause follows, m_bPause is
				// already true and the native pause is not repeated.
				if (false == m_bPause)
				{
					Log.d("PlatformAOS", "ScreenOn onPause");
					onPause();
				}
			}
			else if (intent.getAction().equals(Intent.ACTION_BATTERY_LOW)
				|| intent.getAction().equals(Intent.ACTION_BATTERY_OKAY))
			{
				// battery state changes are not handled
			}
	    }
	};
	
	@Override
	protected void onResume() {
		Log.d("PlatformAOS", "onResume");
		if (m_admob != null) m_admob.OnResume();

		CIABWrapper.OnResume();
	 	// Runs the native resume only after a recorded pause; the first onResume after onCreate
	 	// finds m_bPause false and skips it.
	 	if (null != m_NativeBridge && true == m_bPause)
	 	{
	 		CNativeBridge.OnResume();
	 	}
		super.onResume();
		
		CGooglePlus.onResume();
		// Cleared last, after the native and library resumes have run.
		m_bPause = false;
	}

	@Override
	protected void onPause() {
		Log.d("PlatformAOS", "onPause");
		if (m_admob != null) m_admob.OnPause();

		CIABWrapper.OnPause();

		// Skipped when already paused, for example a screen-off pause followed by the lifecycle
		// pause.
		if (null != m_NativeBridge && false == m_bPause)
		{
			CNativeBridge.OnPause();
		}
		m_bPause = true;
		// Every pause resets the call flag; a ringing call sets it again straight afterwards.
		m_bCallPause = false;
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Exceptions from either handler are printed and dropped.
		try {
			super.onActivityResult(requestCode, resultCode, data);
			CGooglePlus.onActivityResult(requestCode, resultCode, data);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Passes results to Permission, which acts only on its own request code.
		Permission.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onRestart() {
		Log.d("PlatformAOS", "onRestart");
		super.onRestart();
	}

/**
 * Copies srFile to dtFile inside the app's external files directory, returning false on any
 * exception.
 */
public static boolean copyFile(Context activity, String srFile, String dtFile){
    try{
		Log.d("ASDFG", srFile + dtFile);
		Log.d("ASDFG", srFile + dtFile);
        File inFile = new File(srFile);

		// getExternalFilesDir can return null when storage is unavailable; the exception that
		// follows is caught, and the method returns false.
		File filesDir =  activity.getExternalFilesDir(null);
		String filesDirPath = filesDir.getAbsolutePath();
		File outFile = new File(filesDirPath, dtFile);

		// The target is created even when the source is missing, and true is still returned in
		// that case.
		if(!outFile.exists())
			outFile.createNewFile();

		Log.d("ASDFG", filesDirPath);

		if(inFile.exists()) {
			// Both streams are closed even when a read or write throws.
			try (FileInputStream in = new FileInputStream(inFile);
				OutputStream out = new FileOutputStream(outFile)) {

			//transfer bytes from in to out
			byte[] buf = new byte[1024];
			int len;
			// read returns -1 at end of file; for example, 2500 bytes are written as 1024, 1024,
			// then 452. The output stream truncates any earlier content.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			}
		}
        return true;
    }
    catch(Exception e){
        e.printStackTrace();
        return false;
    }
}
}
