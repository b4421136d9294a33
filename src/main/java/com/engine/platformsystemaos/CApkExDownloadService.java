/*
 * Configures the expansion-file DownloaderService with a licensing public key, the salt held in
 * CJavaUtil, and CApkExAlarmReceiver as its alarm receiver class.
 */
package com.engine.platformsystemaos;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class CApkExDownloadService extends DownloaderService {
	public String getPublicKey()
	{
		return "YOUR_BASE64_PUBLIC_KEY";
	}
	public byte[] getSALT()
	{
		return CJavaUtil.GOOGLE_SALT;
	}
	public String getAlarmReceiverClassName()
	{
		return CApkExAlarmReceiver.class.getName();
	}
}
