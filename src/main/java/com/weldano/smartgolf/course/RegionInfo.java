/*
 * Holds a region name, a club name, reset locations and courses keyed by name, and renders them as
 * text.
 */
package com.weldano.smartgolf.course;

import android.location.Location;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RegionInfo {

	private String regionName;
	private String clubName;
	private List resets = new ArrayList();
	private Map courses = new HashMap();
	
	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		String ret = "";
		ret += "regionName:" + regionName;
		ret += ",clubName:" + clubName;

		// Each reset location is followed by a comma, so a non-empty list ends with ",}". Courses
		// follow in hash-map order.
		ret += ",reset:" + "{";
		Iterator rit = resets.iterator();
		while ( rit.hasNext() ) {
			Location l = (Location) rit.next();
			ret += l.toString() + ",";
		}
		ret += "}";
		
		Iterator cit = courses.keySet().iterator();
		while ( cit.hasNext() ) {
			String cn = (String) cit.next();
			CourseInfo ci = (CourseInfo) courses.get(cn);
			ret += ",{" + ci.toString();
			ret += "}";
		}
		
		return ret;
	}
}
