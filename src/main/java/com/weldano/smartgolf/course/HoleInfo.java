/*
 * Describes one hole, with its number, par, tee boxes, green edges, three IP points and area
 * points. It also gives a static helper that reports the distance between two locations in meters
 * or yards.
 */
package com.weldano.smartgolf.course;

import android.location.Location;

import com.weldano.smartgolf.c.DistanceUnits;

import java.util.ArrayList;
import java.util.List;

public class HoleInfo {
	
	private String courseName = "";
	private int holeNum = 1;
	private String holeCode = "";
	private int parNum = 0;
	private String label = "";
	
	private List tboxLocations = new ArrayList();
	private double minDistance = Double.MAX_VALUE;
	private double maxDistance = Double.MAX_VALUE;
	private double baseLatitude = 0;
	private double baseLongitude = 0;
	
	private Location leftGreen;
	private Location rightGreen;
	private Location firstIp;
	private Location secondIp;
	private Location thirdIp;
	private List areaLocations = new ArrayList();
	
	/**
	 * Rounds Location.distanceTo to whole meters and, for unit 2, converts with
	 * DistanceUnits.toYards and rounds again; unit 1 and any other unit return meters. A null
	 * location gives 0 meters, and 123.6 m with unit 1 gives 124.
	 */
	public static int measureDistance( Location l1, Location l2, int unit ) {
		double d = 0;
		if ( l1 != null && l2 != null ) {
			d += Math.round( l1.distanceTo(l2) );
		}

		// d : meters
		switch ( unit ) {
		case 1:
			d = Math.round(d);
			break;
			
		case 2:
			d = DistanceUnits.toYards( d );
			d = Math.round(d);
			break;
		}
		return (int) d;
	}
	
	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		String ret = "";
		ret += "holeNum:" + holeNum;
		ret += ",holeCode:" + holeCode;
		ret += ",parNum:" + parNum;

		// Tee boxes are numbered from 1, so the first prints as "tbox1".
		for ( int i=0; i<tboxLocations.size(); i++ ) {
			Location l = (Location) tboxLocations.get(i);
			ret += ",tbox" + (i+1) + ":" + l;
		}

		ret += ",leftGreen:" + leftGreen;
		ret += ",rightGreen:" + rightGreen;
		ret += ",firstIp:" + firstIp;
		ret += ",secondIp:" + secondIp;
		ret += ",thirdIp:" + thirdIp;
		
		ret += ",area:" + areaLocations;
		return ret;
	}
}
