package com.engine.platformsystemaos;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.impl.DownloaderService;

//----------------------------------------------------------------------------------
// Woken by the download service's alarm: starts the download service again if required.
//----------------------------------------------------------------------------------
public class CApkExAlarmReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The alarm carries the pending intent that brings the app back to the front.
		PendingIntent pendingIntent = intent.getParcelableExtra(DownloaderService.EXTRA_PENDING_INTENT);
		try
		{
			DownloaderClientMarshaller.startDownloadServiceIfRequired(context, pendingIntent, CApkExDownloadService.class);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			Log.e("PlatformSystemAOS", "Cannot find own package", e);
		}
	}
}
