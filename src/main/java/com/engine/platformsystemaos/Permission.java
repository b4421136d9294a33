/*
 * Wraps runtime permission checks and requests against the activity from MainActivity.GetThis.
 * Request stores one static callback, then either asks the system or fails at once when a
 * rationale should be shown. The activity forwards results to onRequestPermissionsResult, which
 * reports success only if every permission was granted.
 */
package com.engine.platformsystemaos;

import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class Permission
{
	private static final int REQUEST_CODE_ASK_PERMISSIONS = 9125;
	/**
	 * Returns true when the permission is missing and false when it is granted.
	 */
	public static boolean Check(String permissionName)
	{
		return ContextCompat.checkSelfPermission(MainActivity.GetThis(), permissionName) != PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * True as soon as any permission needs a rationale; an empty array gives false.
	 */
	public static boolean IsShouldShowRequest(String[] permissionName)
	{
		boolean isShowRationale = false;
		for(int iIndex = 0; iIndex < permissionName.length; iIndex++)
	    {
	    	isShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.GetThis(), permissionName[iIndex]);	    	
	    	if(isShowRationale == true)
	    		break;
	    }
	    
	    return isShowRationale;
	}

	public static void Request(String[] permissionName, final CallbackResult callbackResult1)
	{		
		// Only one callback is kept; a second Request before the result arrives replaces the
		// first.
		callbackResult = callbackResult1;
		if(IsShouldShowRequest(permissionName) == false)
		{
			ActivityCompat.requestPermissions(MainActivity.GetThis(), permissionName, REQUEST_CODE_ASK_PERMISSIONS);
		}else
		{
			if(callbackResult != null)
			{
				callbackResult.OnFailed();
			}			
		}
	}

	public static boolean VerifyPermissions(int[] grantResults)
	{
		// An empty array, such as a cancelled request delivers, counts as failure.
		if(grantResults.length < 1)
			return false;

		for (int result : grantResults)
			if (result != PackageManager.PERMISSION_GRANTED) 
			{
				return false;
			}
		return true;
	}

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode) 
	    {        
	    	// Other request codes are ignored, and the callback is not called for them.
	    	case REQUEST_CODE_ASK_PERMISSIONS:
			    if (VerifyPermissions(grantResults))
			    {
				    if(callbackResult != null)
				    	callbackResult.OnSuccessed();			        
			    }
			    else
			    {
			    	if(callbackResult != null)
			    		callbackResult.OnFailed();
			    }

				return;

	    }
	}	

	public interface CallbackResult
	{
		public void OnSuccessed();
		public void OnFailed();
	}
	
	private static CallbackResult callbackResult;
}
