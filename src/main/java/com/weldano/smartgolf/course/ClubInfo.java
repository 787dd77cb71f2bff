package com.weldano.smartgolf.course;

import android.location.Location;

public class ClubInfo {
	private String countryCode = "";
	private String countryLocalName = "";
	private String countryLangCode = "";
	
	private String regionCode = "";
	private String regionLocalName = "";
	private String regionLangCode = "";
	
	private String clubCode = "";
	private String clubLocalName = "";
	private String clubLangCode = "";
	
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
	

	
	public String getLanguageCode() {
		return countryLangCode;
	}
	
	/**
	 * Returns the local region name only when the region's language code starts with resLang and
	 * the local name is non-empty. Otherwise it returns the region code.
	 */
	public String getRegionNameFor(String resLang) {
		if ( regionLangCode != null && regionLangCode.length() > 0 && resLang != null && resLang.length() > 0 && regionLangCode.indexOf(resLang) == 0 ) {
			if ( regionLocalName != null && regionLocalName.length() > 0 ) {
				return regionLocalName;
			}
		}
		return regionCode;
	}
	
	public String getClubNameFor(String resLang) {
		if ( clubLangCode != null && clubLangCode.length() > 0 && resLang != null && resLang.length() > 0 && clubLangCode.indexOf(resLang) == 0 ) {
			if ( clubLocalName != null && clubLocalName.length() > 0 ) {
				return clubLocalName;
			}
		}
		return clubCode;
	}

	
	/**
	 * A localName of "X" or a langCode of "XX", in any case, counts as no value and keeps the
	 * earlier value, which is empty by default.
	 */
	public void setCountry(String code, String localName, String langCode) {
		countryCode = code;
		if ( localName != null && !"X".equalsIgnoreCase(localName) ) {
			countryLocalName = localName;
		}
		if ( langCode != null && !"XX".equalsIgnoreCase(langCode) ) {
			countryLangCode = langCode;
		}
	}
	
	public String getCountryCode() {
		return countryCode;
	}
	
	/**
	 * Follows the same "X"/"XX" rule as setCountry. localName fills regionLocalName and langCode
	 * fills regionLangCode.
	 */
	public void setRegion(String code, String localName, String langCode) {
		regionCode = code;
		if ( localName != null && !"X".equalsIgnoreCase(localName) ) {
			regionLocalName = localName;
		}
		if ( langCode != null && !"XX".equalsIgnoreCase(langCode) ) {
			regionLangCode = langCode;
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
	public void setClub(String code, String localName, String langCode) {
		clubCode = code;
		if ( localName != null && !"X".equalsIgnoreCase(localName) ) {
			clubLocalName = localName;
		}
		if ( langCode != null && !"XX".equalsIgnoreCase(langCode) ) {
			clubLangCode = langCode;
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
