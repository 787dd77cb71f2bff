/*
 * Mutable record that VCDBTestTask fills field by field, starting from zeros and empty strings,
 * and writes out through toString.
 */
package com.weldano.smartgolf.service;

/**
 * One test point read by VCDBTestTask (latitude, longitude, label) and the text of its lookup
 * result, which is "parsing error" or tab-led fields.
 */
class TestPoint {

	final VCDBTestTask task;

	double latitude = 0;
	double longitude = 0;
	String label = "";
	String resultText = "";

	TestPoint(VCDBTestTask task) {
		this.task = task;
	}

	/**
	 * The result file line: latitude, longitude and label separated by tabs, then the result
	 * text and a newline.
	 */
	@Override
	public String toString() {
		// Example: 37.5, 127.0 and label A give "37.500000\t127.000000\tA", followed by the result
		// text.
		return String.format("%.6f\t%.6f\t%s", latitude, longitude, label) + resultText + "\n";
	}
}
