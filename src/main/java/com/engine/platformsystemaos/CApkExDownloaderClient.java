/*
 * Drives the download and verification of up to two expansion archives for the activity returned
 * by MainActivity.GetThis(), and reports each step as string-tagged messages through that
 * activity's m_NativeBridge. The constructor registers the instance as a static singleton. The
 * static methods SetExApkInfo, StartDownload and GetExApkFullPath act on that singleton and do
 * nothing when no instance exists. StartDownloadIfRequired asks the downloader library to start
 * CApkExDownloadService when a configured file is missing or has the wrong size; otherwise it
 * checks every archive entry's CRC on a background AsyncTask. The service calls back through the
 * client stub into onServiceConnected, onDownloadStateChanged and onDownloadProgress, and a
 * completed download triggers the same CRC check. Slots must be filled through SetExApkInfo before
 * StartDownload, since empty slots are skipped.
 */
package com.engine.platformsystemaos;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Messenger;
import android.os.SystemClock;
import android.util.Log;

import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Set;
import java.util.zip.CRC32;

//----------------------------------------------------------------------------------
//----------------------------------------------------------------------------------
//----------------------------------------------------------------------------------
//----------------------------------------------------------------------------------
public class CApkExDownloaderClient implements IDownloaderClient 
{
	/**
	 * One expected expansion archive: the main-or-patch flag and version code that Helpers uses to
	 * build its file name, and the exact byte size that Helpers.doesFileExist compares against.
	 */
	private static class XAPKFile 
	{
		public final boolean mIsMain;
		public final int mFileVersion;
		public final long mFileSize;

		XAPKFile(boolean isMain, int fileVersion, long fileSize) 
		{
			mIsMain = isMain;
			mFileVersion = fileVersion;
			mFileSize = fileSize;
		}
	}
	/**
	 * Weight of the newest chunk's speed in the moving average used during verification; at 0.005
	 * the estimate stays close to earlier samples, so one slow chunk barely moves it.
	 */
	private final float  SMOOTHING_FACTOR = 0.005f;
	/**
	 * Two slots filled by SetExApkInfo; both file checks skip a null slot, and an index other than
	 * 0 or 1 throws ArrayIndexOutOfBoundsException.
	 */
	private XAPKFile[]  xAPKS = new XAPKFile[2];
	/**
	 * Receives the service's callbacks and forwards them to this client; it is assigned only
	 * inside InitStub's posted runnable.
	 */
	private IStub mDownloaderClientStub;
	/**
	 * Last downloader state reported, so setState logs only actual changes.
	 */
	private int mState;
	private IDownloaderService mRemoteService;
	
	/**
	 * Set by InitStub, OnStart and OnResume, and cleared by OnStop.
	 */
	private boolean mConnectStub = false;
	
	//--------------------------------------------------------------------------------------------
	private void setState(int newState) 
	{
		if (mState != newState)
		{
			mState = newState;
			
			// Logs the string resource ID for the state, not the text itself.
			Log.d("PlatformSystemAOS", "new state" + Helpers.getDownloaderStringResourceIDFromState(newState));
		}
	}
	
	/**
	 * The stub is created and connected on the activity handler, so mDownloaderClientStub stays
	 * null until that runnable runs. Each call disconnects the earlier stub, then creates and
	 * connects a new one.
	 */
	public void InitStub()
	{
		MainActivity.GetThis().mHandler.post(new Runnable()
		{
			public void run()
			{
				if (null != mDownloaderClientStub)
					mDownloaderClientStub.disconnect(MainActivity.GetThis());
				// Passes the registered singleton as the callback target, which is this object as
				// long as only one client has been constructed.
				mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(GetSingleton(), CApkExDownloadService.class);
				mDownloaderClientStub.connect(MainActivity.GetThis());			
				mConnectStub = true;
			}		
		});		
	}
	
	//--------------------------------------------------------------------------------------------
	public void OnResume()
	{
		
		// Only records the flag; the stub is not reconnected here.
		if(null != mDownloaderClientStub)
		{
			mConnectStub = true;
		}
	}
	
	//--------------------------------------------------------------------------------------------
    public void OnStart()
    {
    	InitStub();
    	// InitStub only posts the creation, so this check sees the stub from an earlier call, not
    	// the one being created; on the first start it is null and nothing is connected here.
    	if(null != mDownloaderClientStub)
	    {
			mDownloaderClientStub.connect(MainActivity.GetThis());	
			mConnectStub = true;
	    }
    }
    
    //--------------------------------------------------------------------------------------------
    public void OnStop()
    {
    	if (null != mDownloaderClientStub) 		 
    	{
    		// OnStart connects the stub again.
    		mDownloaderClientStub.disconnect(MainActivity.GetThis());
    		mConnectStub = false;
    	}
    }
    
    //--------------------------------------------------------------------------------------------
    public boolean StartDownloadIfRequired()
    {    	
    	// Stays false when the files are already present, when the library reports that no
    	// download is needed, or when the package lookup fails.
    	boolean bStartDownloadService = false;
    	
    	// Posts stub creation before the service can start, so the client is ready for its
    	// connection and state callbacks.
    	InitStub();
    	
    	if( !expansionFilesDelivered() )
    	{
	    	try 
			{
		        Intent intent = MainActivity.GetThis().getIntent();
		        
		        
		        // The notifier intent reopens this same activity class with the launch intent's
		        // action and categories, so it returns to the existing task; CLEAR_TOP removes
		        // activities above it.
		        Intent notifierIntent = new Intent( MainActivity.GetThis(), MainActivity.GetThis().getClass() );
		        notifierIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        notifierIntent.setAction(intent.getAction());
		        final Set<String> categories = intent.getCategories();
		        if (categories != null)
		        {
			        for (String category : categories)
			        {
			        	notifierIntent.addCategory(category);
			        }
		        }
		        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent and
		        // replaces its extras.
		        final PendingIntent pendingIntent = PendingIntent.getActivity(MainActivity.GetThis(), 0, notifierIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		        
		        //the download service fires the pending intent to bring the app back to the front
		        final int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(MainActivity.GetThis(), pendingIntent, CApkExDownloadService.class);
		        // Any result other than NO_DOWNLOAD_REQUIRED means the service was started, so the
		        // stub is recreated to connect to it.
		        if (DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED != startResult )
		        {
		        	InitStub();
		        	
		        	bStartDownloadService = true;
		        	Log.d("PlatformSystemAOS", "Start Download apk ex");
		        }	 
		    }
		    catch (PackageManager.NameNotFoundException exception)
		    {
		        Log.e("PlatformSystemAOS", "Cannot find own package! MAYDAY!");
		        exception.printStackTrace();
		    }
    	}
	    else
	    {
	    	// All files are present with the right size, but their contents are still CRC-checked
	    	// asynchronously; the method returns false because no download started.
	    	validateXAPKZipFiles();
	    }
    	return bStartDownloadService;
    }
    
    //--------------------------------------------------------------------------------------------
    static CApkExDownloaderClient m_Singleton;
    public CApkExDownloaderClient()
    {    	
    	m_Singleton = this; 
    }
    public static CApkExDownloaderClient GetSingleton()
    {   
    	return m_Singleton;
    }
	
    //--------------------------------------------------------------------------------------------
    void validateXAPKZipFiles()
    {
    	// Announces the check before the task starts; the result follows later as
    	// ApkExDownload_CheckValidResult, with 1 for success and 0 for failure.
    	MainActivity.GetThis().m_NativeBridge.SendMsg( 0, 0, "ApkExDownload_CheckValidate");
        AsyncTask<Object, DownloadProgressInfo, Boolean> validationTask = new  AsyncTask<Object, DownloadProgressInfo, Boolean>() {
    
          
            @Override
            protected Boolean doInBackground(Object... params) 
            {

            	// Runs on the AsyncTask's background thread, checking each filled slot in order
            	// and stopping at the first failure.
            	for (XAPKFile xf : xAPKS)
            	{
            		if(xf == null)
            			continue;
            		
	            	String fileName = Helpers.getExpansionAPKFileName(MainActivity.GetThis(), xf.mIsMain, xf.mFileVersion);
	            	// The false argument makes a missing or wrongly sized file fail the check
	            	// without deleting it.
	            	if (!Helpers.doesFileExist(MainActivity.GetThis(), fileName, xf.mFileSize, false))
	                	return false;
	                // Turns the bare file name into the full path in the app's expansion
	                // directory, which ZipResourceFile opens.
	                fileName = Helpers.generateSaveFileName(MainActivity.GetThis(), fileName);

	                ZipResourceFile zrf;
	                // A 262,144-byte buffer shared by all entries of this archive; each entry is
	                // read in chunks no larger than this.
	                byte[] buf = new byte[1024 * 256];
	                    
	                try 
	                {
	                    zrf = new ZipResourceFile(fileName);
	                    ZipResourceFile.ZipEntryRO[] entries = zrf.getAllEntries();
	                    
	                    /**
	                     * First calculate the total length, uncompressed, as the
	                     * check below reads it
	                     */
	                    long totalUncompressedLength = 0;
	                    for (ZipResourceFile.ZipEntryRO entry : entries) 
	                    {
	                        totalUncompressedLength += entry.mUncompressedLength;
	                    }
	                    
	                    float averageVerifySpeed = 0;
	                    long totalBytesRemaining = totalUncompressedLength;
	                    long timeRemaining;
	                    
	                    /**
	                     * Then calculate a CRC for every file in the
	                     * Zip file, comparing it to what is stored in
	                     * the Zip directory. Note that for compressed
	                     * Zip files we must extract the contents to
	                     * do this comparison.
	                     */
	                    for (ZipResourceFile.ZipEntryRO entry : entries) 
	                    {
	                        // Entries whose stored CRC is -1 are not read or checked.
	                        if (-1 != entry.mCRC32) 
	                        {
	                            long length = entry.mUncompressedLength;
	                            CRC32 crc = new CRC32();
	                            DataInputStream dis = null;
	                            try 
	                            {
	                                dis = new DataInputStream(zrf.getInputStream(entry.mFileName));
	                                
	                                long startTime = SystemClock.uptimeMillis();
	                                while (length > 0) 
	                                {
	                                    // The chunk is the smaller of the remaining length and the
	                                    // buffer length; for example, a 600,000-byte entry is read
	                                    // as 262,144 + 262,144 + 75,712.
	                                    int seek = (int) (length > buf.length ? buf.length : length);
	                                    // readFully throws EOFException if the entry is shorter
	                                    // than its recorded uncompressed length, and the
	                                    // IOException handler turns that into a failed check.
	                                    dis.readFully(buf, 0, seek);
	                                    crc.update(buf, 0, seek);
	                                    length -= seek;
	                                    long currentTime = SystemClock.uptimeMillis();
	                                    long timePassed = currentTime - startTime;
	                                    totalBytesRemaining -= seek;
	                                    // A chunk read within the same millisecond produces no
	                                    // speed sample or progress update, though its bytes have
	                                    // already been subtracted.
	                                    if (timePassed > 0) 
	                                    {
	                                        // Speed is in bytes per millisecond; for example,
	                                        // 262,144 bytes in 10 ms gives 26,214.4.
	                                        float currentSpeedSample = (float) seek / timePassed;
	                                        
	                                        // The first sample seeds the average, and later
	                                        // samples blend in at 0.5%: a next sample of 20,000
	                                        // gives 0.005 × 20,000 + 0.995 × 26,214.4 ≈ 26,183.3.
	                                        if (0 != averageVerifySpeed) 
	                                        {
	                                            averageVerifySpeed = SMOOTHING_FACTOR * currentSpeedSample + (1 - SMOOTHING_FACTOR) * averageVerifySpeed;
	                                        }
	                                        else 
	                                        {
	                                            averageVerifySpeed = currentSpeedSample;
	                                        }
	                                        // Remaining time in milliseconds: 1,000,000 bytes left
	                                        // at 26,183.3 bytes/ms is about 38.2, truncated to 38.
	                                        timeRemaining =    (long) (totalBytesRemaining / averageVerifySpeed);
	                                        publishProgress(new DownloadProgressInfo(totalUncompressedLength, 
	                                        										 totalUncompressedLength - totalBytesRemaining, 
	                                        										 timeRemaining, 
	                                        										 averageVerifySpeed
	                                        										)
	                                        	);
	                                    }
	                                    // Restarting the clock after every chunk makes each sample
	                                    // measure one chunk, not the time since the entry was
	                                    // opened.
	                                    startTime = currentTime;
	                                }
	                                // The first mismatching entry ends the whole check with false,
	                                // and the remaining entries and archives are not read.
	                                if (crc.getValue() != entry.mCRC32) 
	                                {
	                                    Log.e("PlatformSystemAOS", "CRC does not match for entry: " + entry.mFileName);
	                                    Log.e("PlatformSystemAOS", "In file: " + entry.getZipFileName());
	                                    return false;
	                                }
	                            } 
	                            finally 
	                            {
	                                // Closes the entry stream after a match, a mismatch or an
	                                // exception alike.
	                                if (null != dis) 
	                                {
	                                    dis.close();
	                                }
	                            }
	                        }
	                    }
	                } 
	                catch (IOException e) 
	                {
	                    // An archive that cannot be opened or an entry that cannot be read fails
	                    // the check instead of ending the background thread with an exception.
	                    e.printStackTrace();
	                    return false;
	                }
            	}
                // Also true when both slots are empty.
                return true;
            }

            @Override
            protected void onPreExecute() 
            {         
                super.onPreExecute();
            }
            @Override
            protected void onProgressUpdate(DownloadProgressInfo... values) {
                // Runs on the UI thread and reuses the download progress path, so verification
                // progress reaches the bridge under the same message names as download progress.
                onDownloadProgress(values[0]);
                super.onProgressUpdate(values);
            }

            @Override
            protected void onPostExecute(Boolean result) 
            {
                if (result) 
                {
                	//send callback
                	MainActivity.GetThis().m_NativeBridge.SendMsg( 1, 0, "ApkExDownload_CheckValidResult");
                } 
                else 
                {
                	//send callback
                	MainActivity.GetThis().m_NativeBridge.SendMsg( 0, 0, "ApkExDownload_CheckValidResult");
                }

                super.onPostExecute(result);
            }
        };

        // The argument is ignored by doInBackground.
        validationTask.execute(new Object());
    }
    
    //-------------------------------------------------------------------------------------------
    @Override
    public void onDownloadProgress(DownloadProgressInfo progress) 
    {
    	// Each long or float field is cast to int because the bridge takes an int as its first
    	// argument; fractional speeds are truncated toward zero.
    	MainActivity.GetThis().m_NativeBridge.SendMsg( (int)progress.mCurrentSpeed, 0, "ApkExDownload_CurSpeed");
    	MainActivity.GetThis().m_NativeBridge.SendMsg( (int)progress.mTimeRemaining, 0, "ApkExDownload_TimeRemaining");
    	MainActivity.GetThis().m_NativeBridge.SendMsg( (int)progress.mOverallProgress, 0, "ApkExDownload_OverallProgress");
    	MainActivity.GetThis().m_NativeBridge.SendMsg( (int)progress.mOverallTotal, 0, "ApkExDownload_OverallTotal");
    }

    @Override
    public void onDownloadStateChanged(int newState) 
    {   
    	Log.d("PlatformSystemAOS", "onDownloadStateChanged");
        // Only some states reach the bridge: connecting (sent for both URL fetching and
        // connecting), downloading, unlicensed, failed and completed; the other states are only
        // logged.
        setState(newState);
        
        switch(newState)
        {
        	case IDownloaderClient.STATE_IDLE:
        		Log.d("PlatformSystemAOS", "onDownloadStateChanged idle");
        	break;
        	
        	case IDownloaderClient.STATE_FETCHING_URL:
        	case IDownloaderClient.STATE_CONNECTING:        		
				MainActivity.GetThis().m_NativeBridge.SendMsg(0, 0, "ApkExDownload_Connecting");
				Log.d("PlatformSystemAOS", "onDownloadStateChanged connecting");
			break;
        	 
			case IDownloaderClient.STATE_DOWNLOADING:
				
				MainActivity.GetThis().m_NativeBridge.SendMsg(0, 0, "ApkExDownload_Downloading");
				Log.d("PlatformSystemAOS", "onDownloadStateChanged downloading");
			break;
        	
			case IDownloaderClient.STATE_FAILED_UNLICENSED:
				Log.d("PlatformSystemAOS", "onDownloadStateChanged STATE_FAILED_UNLICENSED");
				
				MainActivity.GetThis().m_NativeBridge.SendMsg(0, 0, "ApkExDownload_Unlicensed");
			break;
			
			case IDownloaderClient.STATE_FAILED_CANCELED:
				Log.d("PlatformSystemAOS", "onDownloadStateChanged STATE_FAILED_CANCELED");
			break;
			
			case IDownloaderClient.STATE_FAILED_FETCHING_URL:
				Log.d("PlatformSystemAOS", "onDownloadStateChanged STATE_FAILED_FETCHING_URL");
			break;
			
			case IDownloaderClient.STATE_FAILED:
				
				MainActivity.GetThis().m_NativeBridge.SendMsg(0, 0, "ApkExDownload_Failed");
				Log.d("PlatformSystemAOS", "onDownloadStateChanged STATE_FAILED");
			break;
			
			case IDownloaderClient.STATE_PAUSED_BY_REQUEST:
				Log.d("PlatformSystemAOS", "onDownloadStateChanged pause request");
			break;
			
			case IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION:
			case IDownloaderClient.STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION:
				Log.d("PlatformSystemAOS", "onDownloadStateChanged cellular permission");
			break;
			
			case IDownloaderClient.STATE_PAUSED_SDCARD_UNAVAILABLE:
			case IDownloaderClient.STATE_PAUSED_ROAMING:
				Log.d("PlatformSystemAOS", "onDownloadStateChanged pause roaming");
			break;    
			
			case IDownloaderClient.STATE_COMPLETED:
				
				Log.d("PlatformSystemAOS", "onDownloadStateChanged compleete");
				
				MainActivity.GetThis().m_NativeBridge.SendMsg( 0, 0, "ApkExDownload_Completed");				
				// A finished download is CRC-checked before the files are reported valid.
				validateXAPKZipFiles();
			break;
			
			default:
				Log.d("PlatformSystemAOS", "onDownloadStateChanged default");
			break;
        }
    }

    //-------------------------------------------------------------------------------------------
    @Override
    public void onServiceConnected(Messenger m) 
    {
    	Log.d("PlatformSystemAOS", "onServiceConnected");
        // Proxy for sending commands back to the download service.
        mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
        // Lets the service download over mobile data without waiting for Wi-Fi.
        mRemoteService.setDownloadFlags(IDownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR);
        // Gives the service the stub's messenger so its state and progress callbacks reach this
        // client; the stub is set before this runs because the connection comes from calling
        // connect on it.
        mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
    }
    
    //-------------------------------------------------------------------------------------------
    boolean expansionFilesDelivered() 
    {   	
        // True only when every filled slot names an existing file of the expected size; with both
        // slots empty it returns true, which sends StartDownloadIfRequired to validation instead
        // of download.
        for (XAPKFile xf : xAPKS) 
        {       	
        	if(xf == null)
        		continue;        	
        	
            String fileName = Helpers.getExpansionAPKFileName(MainActivity.GetThis(), xf.mIsMain, xf.mFileVersion);
            if (!Helpers.doesFileExist(MainActivity.GetThis(), fileName, xf.mFileSize, false))
                return false;
        }
        return true;
    }
    //-------------------------------------------------------------------------------------------
    static void SetExApkInfo(int nIndex, int isMain, int nApkVersion, int nApkFileSize)
    {    	
    	if(null != m_Singleton )
    	{
    		// Any nonzero isMain marks a main archive; the int size widens to long, so this
    		// signature limits sizes to the int range.
    		m_Singleton.xAPKS[nIndex] = new XAPKFile( isMain!=0, nApkVersion, nApkFileSize);
    	}
    }
    //-------------------------------------------------------------------------------------------
    static boolean StartDownload()
    {    	
    	boolean bStart = false;
    	if(null != m_Singleton )
    	{
    		// Without an instance, no download is attempted and false is returned.
    		bStart = m_Singleton.StartDownloadIfRequired();
    	}
    	return bStart;
    }
    
    //-------------------------------------------------------------------------------------------
    static String GetExApkFullPath(int nIndex)
    {    	
    	String str = "";
    	// Returns the empty initial string when there is no instance or the slot is empty; the
    	// path is built without checking that the file exists.
    	if(null != m_Singleton && m_Singleton.xAPKS[nIndex] != null)
    	{
    		String fileName = Helpers.getExpansionAPKFileName(MainActivity.GetThis(), m_Singleton.xAPKS[nIndex].mIsMain, m_Singleton.xAPKS[nIndex].mFileVersion);
    		str = Helpers.generateSaveFileName(MainActivity.GetThis(), fileName);
    	}
    	
    	
    	return str;
    }    
}
