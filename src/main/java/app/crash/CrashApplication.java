/*
 * Sets up crash reporting when the app starts, first loading the decryption key and IV and then
 * configuring ACRA to show a toast. The key comes from a manifest meta-data entry and the IV from
 * a string resource. Both are Base64-decoded and stored in Crypto's static fields, which
 * EmailReportSender needs later to decrypt its recipient list. Subclasses supply the ReportSender,
 * and a null result falls back to an HTTP JSON POST. Each stage catches its own exceptions, so a
 * failure is only logged and startup goes on.
 */
package app.crash;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import app.crash.mail.Crypto;

import org.acra.ACRA;
import org.acra.ACRAConfiguration;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;
import org.acra.sender.HttpSender;
import org.acra.sender.ReportSender;

@ReportsCrashes(forceCloseDialogAfterToast = false, formKey = "", mode = ReportingInteractionMode.TOAST)

public abstract class CrashApplication extends android.app.Application
{	
	
	@Override
	public void onCreate()
	{	
		final Context context = this.getApplicationContext();
		
		try
		{					
			String packageName = this.getPackageName();
			ApplicationInfo app = this.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			Bundle metaData = app.metaData;
			
			String cryptoKey = null;
			String aesIv = null;
			
			if (metaData != null)
			{				
				// The meta-data name is the package name plus a suffix, so package a.b reads
				// a.b.CRASH_KEY; the IV resource is read only when meta-data exists.
				cryptoKey = metaData.getString(packageName + ".CRASH_KEY");				
				aesIv = context.getString(ResourceIds.aes_iv);
			}
			
			// Crypto's static values change only when both strings were found.
			if (cryptoKey != null && aesIv != null)
			{										
				byte[] keyBytes = Base64.decode(cryptoKey, Base64.DEFAULT);
				byte[] ivBytes = Base64.decode(aesIv, Base64.DEFAULT);
									
				Crypto.setKey( new String(keyBytes) );
				Crypto.setIv( new String(ivBytes) );				
			}	
		}
		catch (Exception e) 
		{
			Log.e("CrashLogger", "Exception", e);
		}
		
		try
		{			
			ReportSender sender = this.createReportSender();
			
			if (sender == null)
			{
				sender = new HttpSender(HttpSender.Method.POST, HttpSender.Type.JSON, this.getString(ResourceIds.crash_http_url), null);
			}
			
			final ACRAConfiguration config = ACRA.getConfig();
			
			config.setResToastText(ResourceIds.crash_msg);
			config.setMode(ReportingInteractionMode.TOAST);
			
			// Only an email sender puts its address into ACRA's mail-to setting.
			if (EmailReportSender.class.isInstance(sender))
			{
				EmailReportSender emailSender = (EmailReportSender) sender;
				config.setMailTo(emailSender.getSender());
			}
			
			ACRA.setConfig(config);
			
			// The configuration is stored before init, and the custom sender is installed on the
			// error reporter only after init has run.
			ACRA.init(this);
			ACRA.getErrorReporter().setReportSender(sender);
		}
		catch (Exception e) 
		{
			Log.e("CrashLogger", "Exception", e);
		}
		
		super.onCreate();
	}
	
	/**
	 * Returns the sender to use; null selects the HTTP sender built from the crash_http_url
	 * resource.
	 */
	public abstract ReportSender createReportSender();
}
