/*
 * Reports whether GPS is enabled from the LOCATION_PROVIDERS_ALLOWED secure setting: true when the
 * text contains "gps" anywhere, for example "network,gps", and false for an empty setting.
 */
package com.weldano.smartgolf.c;

import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * 
 * 위치 정보 확인 API
 *
 */
public class LocationUtils {

    // 비율
    private static final double UNIT_FACTORS[] = {
        1, 1.0936133d, 0.001d, 0.000621371192d
    };

    // 단위
    private static final String UNIT_LABELS[] = {
            "m", "y", "km", "mi"
    };
	 
	public static boolean isGpsEnabled(Context context) {
	    LocationManager lm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE); 
	    boolean gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	    boolean networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	
	    String locationProviders = 
	        Settings.Secure.getString(context.getContentResolver(),
	        Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
	
	    // matches must cover the whole string, hence the .* on both sides of gps.
	    return locationProviders.matches(".*gps.*");
	}
}
