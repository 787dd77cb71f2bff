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
        SharedPreferences.Editor localEditor = getPreferences(context).edit();
        localEditor.putString("registration_id", gcmRegistrationToken);
        localEditor.commit();
    }
	
    public static boolean containsString(String paramArrayOfString[], String paramString)
    {
        boolean flag;
        if(paramArrayOfString == null || paramArrayOfString.length < 0)
        {
            flag = false;
        } else
        {
            int i = 0;
            do
            {
label0:
                {
                    if(i < paramArrayOfString.length)
                    {
                        if(!paramArrayOfString[i].equals(paramString))
                            break label0;
                        flag = true;
                    } else
                    {
                        return false;
                    }
                    return flag;
                }
                i++;
            } while(true);
        }
        return flag;
    }
    
    public static SharedPreferences getPreferences(Context context)
    {
        return context.getSharedPreferences("GCM", 0);
    }

    public static void openMarketPage(Context paramContext, String paramString) {
    	Uri marketUri = Uri.parse("market://details?id=" + paramString);
    	Intent marketIntent = new Intent("android.intent.action.VIEW", marketUri);
    	paramContext.startActivity(marketIntent);
    }

    /**
     * GCM Registration Id를 가져오는 함수.
     * - 등록되지 않았을 경우 빈 스트링을 리턴한다.
     */
    public static String getRegistrationId(Context context) {
        String str = getPreferences(context).getString("registration_id", "");

    	if ((str == null) || (str.equals(""))) {
            Logger.logError("Registration not found.");
            
            str = "";
        } 
        else {
            Logger.logError("Key Create : " + str);
        }
        
        return str;
    }    
    
    public static String getAppVersionName(Context paramContext)
    {
        try
        {
            PackageManager localPackageManager = paramContext.getPackageManager();
            String str2 = paramContext.getPackageName();
            String str3 = localPackageManager.getPackageInfo(str2, 0).versionName;
            return str3;
        }
        catch (PackageManager.NameNotFoundException localNameNotFoundException)
        {
            throw new RuntimeException("Could not get package name: " + localNameNotFoundException);
        }
    }    
    
}
