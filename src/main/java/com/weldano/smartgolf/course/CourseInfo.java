/*
 * Holds a course's name, code, holes keyed by Integer hole number, a coordinate bounding box and
 * its first, last and total hole numbers, and renders them as text.
 */
package com.weldano.smartgolf.course;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CourseInfo {

	private String courseName = "";
	private String courseCode = "";
	private Map holes = new HashMap();
	
	/**
	 * The minimums start at Double.MAX_VALUE and the maximums at 0, so they read as those values
	 * until set.
	 */
	private double minLatitude = Double.MAX_VALUE;
	private double minLongitude = Double.MAX_VALUE;
	private double maxLatitude = 0.0d;
	private double maxLongitude = 0.0d;
	private int firstHoleNum = Integer.MAX_VALUE;
	private int lastHoleNum = 0;
	private int totalHoleNum = 0;
	
	public CourseInfo() {
	}
	
	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		String ret = "";
		ret += "course:" + courseName;
		ret += ",firstHoleNum:" + firstHoleNum;
		ret += ",lastHoleNum:" + lastHoleNum;
		ret += ",totalHoleNum:" + totalHoleNum;

		// Holes print in hash-map order, and null entries are skipped.
		Iterator hit = holes.keySet().iterator();
		while ( hit.hasNext() ) {
			Integer hn = (Integer) hit.next();
			HoleInfo hi = (HoleInfo) holes.get(hn);
			if ( hi != null ) {
				ret += ",{";
				ret += hi.toString();
				ret += "}";
			}
		}
		
		return ret;
	}
}
