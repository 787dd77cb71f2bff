/*
 * Parses a dotted version string once into an int array, so comparisons work on numbers rather
 * than text: "1.0.10" comes after "1.0.9", which a plain string compare gets backwards.
 */
package com.weldano.smartgolf.c;

/**
 * 
 * 버전 문자열 비교 ("1.0.2", 펌웨어 버전, "150731" 같은 날짜형)
 * 점으로 나눈 각 자리를 숫자로 비교한다. 숫자가 아닌 자리는 NumberFormatException.
 *
 */
public class AppVersion implements Comparable<AppVersion> {

	private String versionString;
	private int[] parts;

	public AppVersion(String version) {
		versionString = version.trim();
		// split takes a regex, so the dot is escaped; an empty token, as from "" or "1..2", fails
		// parseInt.
		String[] tokens = versionString.split("\\.");
		parts = new int[tokens.length];
		for (int i = 0; i < tokens.length; i++) {
			parts[i] = Integer.parseInt(tokens[i].trim());
		}
	}

	public String getVersionString() {
		return versionString;
	}

	/**
	 * Below 0 when this version is older than other. A missing part counts as 0, so "1.0"
	 * equals "1.0.0".
	 */
	@Override
	public int compareTo(AppVersion other) {
		// Example: "1.2" against "1.2.1" reaches i = 2 with mine 0 and theirs 1, so the result is
		// -1.
		int length = Math.max(parts.length, other.parts.length);
		for (int i = 0; i < length; i++) {
			int mine = i < parts.length ? parts[i] : 0;
			int theirs = i < other.parts.length ? other.parts[i] : 0;
			if (mine != theirs) {
				return mine < theirs ? -1 : 1;
			}
		}
		return 0;
	}
}
