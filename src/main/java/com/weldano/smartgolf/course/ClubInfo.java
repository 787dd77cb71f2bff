package com.weldano.smartgolf.course;

import android.location.Location;

public class ClubInfo {
	private String countryCode = "";
	private String countryAltName = "";
	private String countryName = "";
	
	private String regionCode = "";
	private String regionAltName = "";
	private String regionName = "";
	
	private String clubCode = "";
	private String clubAltName = "";
	private String clubName = "";
	
	private int holeNumber = 0;

	public ClubInfo() {
		initLocations();
	}
	
	/**
	 * Starts the min corner at latitude 90, longitude 360 and the max corner at 0, 0.
	 */
	private void initLocations(){
		minCorner = new Location("dummyprovider");
		maxCorner = new Location("dummyprovider");
		minCorner.setLatitude(90);
		minCorner.setLongitude(360);
		maxCorner.setLatitude(0);
		maxCorner.setLongitude(0);
	}
	

	//////////////////////////////////////////////
	// properties
	private Location minCorner;
	private Location maxCorner;
	

	
	public String getCountryName() {
		return countryName;
	}
	
	/**
	 * Returns the alternate region name only when regionName starts with resLang and the alternate
	 * name is non-empty. Otherwise it returns the region code.
	 */
	public String getRegionNameFor(String resLang) {
		if ( regionName != null && regionName.length() > 0 && resLang != null && resLang.length() > 0 && regionName.indexOf(resLang) == 0 ) {
			if ( regionAltName != null && regionAltName.length() > 0 ) {
				return regionAltName;
			}
		}
		return regionCode;
	}
	
	public String getClubNameFor(String resLang) {
		if ( clubName != null && clubName.length() > 0 && resLang != null && resLang.length() > 0 && clubName.indexOf(resLang) == 0 ) {
			if ( clubAltName != null && clubAltName.length() > 0 ) {
				return clubAltName;
			}
		}
		return clubCode;
	}

	
	/**
	 * A name of "X" or a name2 of "XX", in any case, counts as no value and keeps the earlier
	 * value, which is empty by default.
	 */
	public void setCountry(String code, String name, String name2) {
		countryCode = code;
		if ( name != null && !"X".equalsIgnoreCase(name) ) {
			countryAltName = name;
		}
		if ( name2 != null && !"XX".equalsIgnoreCase(name2) ) {
			countryName = name2;
		}
	}
	
	public String getCountryCode() {
		return countryCode;
	}
	
	/**
	 * Follows the same "X"/"XX" rule as setCountry. name fills regionAltName and name2 fills
	 * regionName.
	 */
	public void setRegion(String code, String name, String name2) {
		regionCode = code;
		if ( name != null && !"X".equalsIgnoreCase(name) ) {
			regionAltName = name;
		}
		if ( name2 != null && !"XX".equalsIgnoreCase(name2) ) {
			regionName = name2;
		}
	}
	
	public String getRegionCode() {
		return regionCode;
	}	
	
	
	/**
	 * A null or non-numeric string leaves holeNumber unchanged, at 0 by default.
	 */
	public void setHoleNumber(String number) {
		try {
			holeNumber = Integer.parseInt(number);
		} catch ( Exception e ) {
			
		}
	}
	/**
	 * Follows the same "X"/"XX" rule as setCountry.
	 */
	public void setClub(String code, String name, String name2) {
		clubCode = code;
		if ( name != null && !"X".equalsIgnoreCase(name) ) {
			clubAltName = name;
		}
		if ( name2 != null && !"XX".equalsIgnoreCase(name2) ) {
			clubName = name2;
		}
	}
	
	public String getClubCode() {
		return clubCode;
	}
	
	public int getHoleNumber() {
		return holeNumber;
	}
	
	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		String ret = "";
		ret += "country:" + getCountryCode();
		ret += "region:" + getRegionCode();
		ret += ",club:" + getClubCode();
		ret += ",hole:" + getHoleNumber();

		return ret;
	}
}
