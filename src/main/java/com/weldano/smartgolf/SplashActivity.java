/*
 * Startup screen that gates entry to MainActivity. onCreate reads the device uuid and checks for
 * API 18 or later. It then schedules SplashDelayRunnable after 1500 ms, or SplashCheckRunnable
 * after 1000 ms on older systems, and starts ClubDbWriteTask. On supported systems each onResume
 * sends a checkInfo2.do version request, whose reply goes to VersionResponseListener.
 * proceedToMain opens MainActivity once the package-visible flags allow it, the environment check
 * passes, the club DB is loaded and a club DB file path is known.
 */
package com.weldano.smartgolf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.weldano.smartgolf.dialog.MessageDialog;
import com.weldano.smartgolf.b.H5Request;
import com.weldano.smartgolf.c.AppUtils;
import com.weldano.smartgolf.c.AppVersion;
import com.weldano.smartgolf.c.DisplayUtil;
import com.weldano.smartgolf.c.FileUtils;
import com.weldano.smartgolf.c.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends Activity {
	
	SharedPreferences preferences;

	private String clubDbFileName = "";
	private String uuid = "";
	
	Context context = null;
	/**
	 * Set once DisplayUtil.checkEnvironment succeeds, so the check is not repeated afterwards.
	 */
	private boolean environmentChecked = false;
	boolean initialized = false;
	boolean splashReady = true;
	/**
	 * True on API 18 (JELLY_BEAN_MR2) or later; older systems skip the version request.
	 */
	private boolean sdkSupported = false;  // android 4.3 이상 버전
	boolean dbLoaded = false;
	ClubDbWriteTask loadTask = null;
	
	private Handler handler = new Handler();

	MessageDialog dialog = null;
	
	final void showSdkUpgradeDialog() {
		String message = getString(R.string.popup_sdk_upgrade);
		if (!isFinishing()) {
			dialog = new MessageDialog(
				this, getString(R.string.popup_info_title), message, 
				getString(R.string.btn_confirm), new SplashFinishClickListener(this));
			dialog.show();
		}
	}
	
	final boolean isAppOutdated(String lastVersion) {
		boolean outdated = false;
		try {
			// Logs both versions and returns true when the installed version orders before
			// lastVersion; any exception is logged and yields false.
			AppVersion local = new AppVersion(AppUtils.getAppVersionName(this));	
			AppVersion last = new AppVersion(lastVersion);
			Logger.logError("localVersion:"+local.getVersionString()+",lastVersion:"+last.getVersionString());
			if (local != null && local.compareTo(last) < 0) outdated = true;
		}
		catch (Exception ex) {
			Logger.logException(ex);
		}
		return outdated;
	}

	/**
	 * An empty version2 gives false and an empty version1 gives true. Equal version strings fall
	 * back to version codes: "1.2" vs "1.2" with codes 5 and 7 compares 0, and 5 < 7 gives true.
	 */
	final boolean isVersionLower(String version1, String version2, int versionCode1, int versionCode2) {
		boolean lower = false;													
		try { 
			if (version2 == null || version2.length() == 0) return false;
			if (version1 == null || version1.length() == 0) return true;
			AppVersion current = new AppVersion(version1);
			AppVersion target = new AppVersion(version2);				
			if (current != null) {
				int result = current.compareTo(target);
				if (result < 0) lower = true;
				else if (result == 0) {
					if (versionCode1 < versionCode2) lower = true;
				}
			}										
		} 
		catch (Exception ex) {
			Logger.logException(ex);
		}
		return lower;
	}
	
    /**
     * api request (checkInfo2.do)
     */ 
    private void requestCheckInfo(){
    	// A new Volley queue is created on every call, and onResume calls this each time the
    	// screen resumes.
    	com.android.volley.RequestQueue requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context);
    	
    	Map<String, String> header = new HashMap<String, String>();
    	header.put("uuid", uuid);
    	H5Request request = new H5Request(
    		context,
    		H5Request.API_BASE_URL+"checkInfo2.do", 
    		header, 
    		new VersionResponseListener(this));
    	requestQueue.add(request); 	
    }
	
    final void showUpdateDialog() {
		String message = "";
    	// Both branches use quaternaryText as the message when it is non-empty. A case-insensitive
    	// "MAJOR" in secondaryText makes cancel finish the splash; any other value lets cancel
    	// skip the update.
    	if("MAJOR".equalsIgnoreCase(BaseApplication.secondaryText)) {
    		message = String.format(getString(R.string.popup_update_major_version));	
    		if (BaseApplication.quaternaryText != null 
    				&& BaseApplication.quaternaryText.length() > 0) {
    			message = BaseApplication.quaternaryText;
    		}
    		if (!isFinishing()) {
    			dialog = new MessageDialog(
    				this, getString(R.string.popup_update_title), message,
    				getString(R.string.btn_cancel), new SplashFinishClickListener(this),
    				getString(R.string.btn_confirm), new SplashUpdateClickListener(this));
    			dialog.show();
    		}
    	}
    	else {
    		message = String.format(getString(R.string.popup_update_major_version));	
    		if (BaseApplication.quaternaryText != null 
    				&& BaseApplication.quaternaryText.length() > 0) {
    			message = BaseApplication.quaternaryText;
    		}
    		if (!isFinishing()) {
    			dialog = new MessageDialog(
    				this, getString(R.string.popup_update_title), message,
    				getString(R.string.btn_cancel), new SplashSkipClickListener(this),
    				getString(R.string.btn_confirm), new SplashUpdateClickListener(this));
    			dialog.show();
    		}
    	}
    }
	
	final void proceedToMain() {
		// Runs only once splashReady is false and initialized is true, and not after the splash was
		// left. Otherwise it returns and waits for a later call.
		if (splashReady || !initialized || isFinishing()) return;
		// The environment check passes only once. When it fails, environmentChecked stays false and
		// the check repeats on the next call.
		if (!environmentChecked) {		
			boolean result = DisplayUtil.checkEnvironment(this, new SplashFinishHandler(this));
			if (!result) return;
			environmentChecked = true;
		}
		
		// Until the club DB is loaded, SplashStartRunnable retries after 1000 ms.
		if (!dbLoaded) {
			handler.postDelayed(new SplashStartRunnable(this), 1000);
			return;	
		}
		
		String clubDbPath = "";
		// A stored "clubDBFile" path wins. Otherwise SKT_CMN.bin under external smartgolf/vcdb/ is
		// used and saved to preferences when it exists.
		if( preferences != null ) clubDbPath = preferences.getString("clubDBFile", "").trim();
		
		if (clubDbPath == null || clubDbPath.length() == 0) {
			String vcdbPath = Environment.getExternalStorageDirectory() + "/smartgolf/vcdb/";
			
			File clubDbFile = new File(vcdbPath+"SKT_CMN.bin");
			if (clubDbFile.exists()) {
				clubDbPath = FileUtils.getAbsolutePath(clubDbFile);
				
				SharedPreferences.Editor editor = preferences.edit();
			    editor.putString("clubDBFile", clubDbPath);
			    editor.commit();
			}
		}

		// With no usable path the only way out is a confirm button that finishes the splash.
		if (clubDbPath == null || clubDbPath.length() == 0){
			String message = String.format(getString(R.string.popup_clubdb_load_fail_msg));	
			if (!isFinishing()) {
				dialog = new MessageDialog(
					this, getString(R.string.popup_info_title), message,
					null, null,
					getString(R.string.btn_confirm), new SplashFinishClickListener(this));
				dialog.show();
			}
		}
		else {
			String readTuto = "";
			if( preferences != null ) readTuto = preferences.getString("ReadTuto", "").trim();
			// Either branch launches MainActivity, so the tutorial flag does not change the
			// destination; finish keeps the splash off the back stack.
			if (BaseApplication.buildType == 0 && "Y".equalsIgnoreCase(readTuto)) {
				startActivity(new Intent(context, MainActivity.class));
			}
			else {
				startActivity(new Intent(context, MainActivity.class));
			}
        	finish();		
		}		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);

		context = this;		
		Logger.logError("density:"+DisplayUtil.getDensity(context));		

        ImageView iv = (ImageView) findViewById(R.id.splash_iv);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);       
        uuid = AppUtils.getDeviceUuid(context);
        
        if( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2 ) {
			sdkSupported =  true;
		}
        
        Logger.logError("Build.Version:"+android.os.Build.VERSION.SDK_INT);
        if( sdkSupported ) {
        	splashReady = true;
        	handler.postDelayed(new SplashDelayRunnable(this), 1500);
		}
		else {
			handler.postDelayed(new SplashCheckRunnable(this), 1000);
		}        
        
		// The club DB write runs alongside the splash timers; proceedToMain waits for dbLoaded
		// before moving on.
		loadTask = new ClubDbWriteTask(this); 
		loadTask.execute(0);
		
	}

	@Override
	protected void onResume() {
		if( sdkSupported ) requestCheckInfo();
		super.onResume();
	}

}
