/*
 * Unit conversion and formatting built on the unit choice shared through MarkerSettings. The
 * choice is read again on every call, so a changed setting applies at once.
 */
package com.weldano.smartgolf.util;

import android.content.Context;

import com.weldano.smartgolf.c.DistanceUnits;
import com.weldano.smartgolf.course.MarkerSettings;

/**
 * Converts the values the service reports to WebMapActivity for display: the marker voltage from
 * millivolts to volts, and distance and carry from meters to the unit chosen in MarkerSettings
 * (1 = meters, 2 = yards).
 */
public class WebMapHelper {

	private Context context;

	public WebMapHelper(Context context) {
		this.context = context;
	}

	/**
	 * Millivolts to volts, e.g. 2770 gives 2.77.
	 */
	public double convertVolt(float millivolt) {
		return millivolt * 0.001;
	}

	/**
	 * Three decimals as in MainActivity, followed by " V" when withUnit is set.
	 */
	public String formatVolt(double volt, boolean withUnit) {
		// Example: 2.77 formats as "2.770", or as "2.770 V" with the unit.
		String text = String.format("%.3f", volt);
		if (withUnit) {
			text += " V";
		}
		return text;
	}

	public double convertDistance(float meters) {
		// Only 2 converts; any other unit value returns the meters unchanged.
		if (MarkerSettings.getInstance().getDistanceUnit() == 2) {
			return DistanceUnits.toYards(meters);
		}
		return meters;
	}

	public double convertCarry(float meters) {
		// Carry uses the same unit as distance, so the two always change together.
		return convertDistance(meters);
	}

	/**
	 * The unit symbol, "m" or "y" (a space for an unknown unit).
	 */
	public String getDistanceUnit() {
		return String.valueOf(MarkerSettings.getInstance().getDistanceUnitSymbol());
	}

	public String getCarryUnit() {
		return getDistanceUnit();
	}
}
