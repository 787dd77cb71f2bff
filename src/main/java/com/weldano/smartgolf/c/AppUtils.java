/*
 * Static helpers for device identity, push registration storage, store navigation and the app
 * version name. The registration id lives under key "registration_id" in the private preferences
 * file "GCM", so saveRegistrationId, getRegistrationId and getPreferences must keep both names in
 * step.
 */
package com.weldano.smartgolf.c;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * 
 * android 시스템 및 App 고유 정보 제공 API
 *
 */
public class AppUtils {
	
	/**
	 * The ANDROID_ID hash becomes the high 64 bits of the UUID. In the low 64 bits, the device id
	 * hash is shifted into the upper half and OR-ed with the SIM serial hash. The "" + prefix
	 * turns a null identifier into the text "null", so a missing value still hashes the same way
	 * each time.
	 */
	public static String getDeviceUuid(Context ctx) {
        final TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = "" + tm.getDeviceId();
        String simSerialNumber = "" + tm.getSimSerialNumber();
        String androidId = ""
                + Settings.Secure.getString(
                        ctx.getContentResolver(),
                        Settings.Secure.ANDROID_ID);

        UUID deviceUuid = new UUID(androidId.hashCode(),
                ((long) deviceId.hashCode() << 32) | simSerialNumber.hashCode());

        String finalPushId = deviceUuid.toString();
        Logger.logError("UUID : " + finalPushId);
        return finalPushId;
	}
	
    public static void saveRegistrationId(Context context, String gcmRegistrationToken)
    {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("registration_id", gcmRegistrationToken);
        // commit blocks until the token is written to storage, so a later getRegistrationId call
        // sees it.
        editor.commit();
    }
	
    /**
     * Linear scan using values[i].equals(value): it returns true at the first match and false for
     * a null array or when the end is reached. For example, {"a","b"} with "b" returns true at i =
     * 1. A null element throws NullPointerException.
     */
    public static boolean containsString(String values[], String value)
    {
        boolean found;
        if(values == null || values.length < 0)
        {
            found = false;
        } else
        {
            int i = 0;
            do
            {
label0:
                {
                    if(i < values.length)
                    {
                        if(!values[i].equals(value))
                            break label0;
                        found = true;
                    } else
                    {
                        return false;
                    }
                    return found;
                }
                i++;
            } while(true);
        }
        return found;
    }
    
    public static SharedPreferences getPreferences(Context context)
    {
        return context.getSharedPreferences("GCM", Context.MODE_PRIVATE);
    }

    public static void openMarketPage(Context context, String packageName) {
    	// startActivity throws ActivityNotFoundException when no installed app handles market:
    	// URIs.
    	Uri marketUri = Uri.parse("market://details?id=" + packageName);
    	Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
    	context.startActivity(marketIntent);
    }

    /**
     * GCM Registration Id를 가져오는 함수.
     * - 등록되지 않았을 경우 빈 스트링을 리턴한다.
     */
    public static String getRegistrationId(Context context) {
        String registrationId = getPreferences(context).getString("registration_id", "");

    	// A missing key and a stored empty string both give "", so callers cannot tell them apart.
    	if ((registrationId == null) || (registrationId.equals(""))) {
            Logger.logError("Registration not found.");
            
            registrationId = "";
        } 
        else {
            Logger.logError("Key Create : " + registrationId);
        }
        
        return registrationId;
    }    
    
    public static String getAppVersionName(Context context)
    {
        try
        {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }    
    
}
