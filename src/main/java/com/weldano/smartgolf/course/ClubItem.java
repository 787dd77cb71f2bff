/*
 * Value holder: all three strings are set once in the constructor and only read after that. The
 * hole count stays a string, exactly as given.
 */
package com.weldano.smartgolf.course;

/**
 * One row of the club list: club name, region name and hole count (e.g. "18").
 */
public class ClubItem {

	private String name;
	private String area;
	private String holeCount;

	public ClubItem(String name, String area, String holeCount) {
		this.name = name;
		this.area = area;
		this.holeCount = holeCount;
	}

	public String getName() {
		return name;
	}

	public String getArea() {
		return area;
	}

	public String getHoleCount() {
		return holeCount;
	}
}
