/*
 * Builds an in-memory index of golf clubs from a JSON object keyed by country code and answers
 * lookups by country and by club key. load walks each country's "clubs" object and turns each
 * entry into a ClubInfo. It files that club in clubMap under countryCode + clubCode, records the
 * country's local name, and appends the same key to a per-country, per-region list in depthMap. A
 * reserved "info" entry carries language names, version and date instead of clubs. The lookup
 * methods read these maps, so they see data only after load has run.
 */
package com.weldano.smartgolf.course;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import com.weldano.smartgolf.c.Logger;

public class ClubDirectory {

	private String directoryName = "";
	private int level = 1;
	private boolean loading = false;
	
	// countryCode + clubCode -> ClubInfo
	private Map clubMap = new HashMap();
	
	// countryCode = countryName ( in JSON )
	private Map countryNames = new HashMap();

	private Map regionMap = new HashMap();
	
	// countryCode -> ( regionCode -> list of club keys )
	private Map depthMap = new HashMap();
	
	private String version = "";
	
	private String date = "";
	
	/**
	 * Filled from the "info" entry's "languages" object and never cleared by load, so languages
	 * from an earlier load stay unless the same key is read again.
	 */
	private Map languages = new HashMap();
	
	public ClubDirectory(String name, int l) {
		directoryName = name;
		level = l;
	}

	public int getClubCount() {
		return clubMap.size();
	}
	
	/**
	 * Accepts either a code or a name. A stored code is returned as given; otherwise names are
	 * compared ignoring case, so "korea" matches a stored "Korea" and returns its code. Empty
	 * names are skipped, no match gives null, and if two codes share a name the one met first in
	 * hash order wins.
	 */
	public String findCountryCode(String countryName) {
		String ret = null;
		if ( countryNames.containsKey(countryName) ) {
			ret = countryName;
		
		} else {
			Iterator it = countryNames.keySet().iterator();
			while ( it.hasNext() ) {
				String code = (String) it.next();
				String name = (String) countryNames.get(code);
				if ( name == null || name.length() == 0 ) continue;
				if ( name.equalsIgnoreCase(countryName) ) {
					ret = code;
					break;
				}
			}
		}
		
		return ret;
	}
	
	public void load(JSONObject directoryInfo) {
		// A null argument leaves earlier data in place, and languages, version and date are not
		// cleared below.
		if ( directoryInfo == null ) return;
		
		clubMap.clear();
		countryNames.clear();
		regionMap.clear();
		depthMap.clear();
		
		loading = true;
		try {
			Iterator cit = directoryInfo.keys();
			while( cit.hasNext() ) {
				String countryCode = (String) cit.next();
				System.out.println("country:" + countryCode);
				JSONObject countryInfo = directoryInfo.optJSONObject(countryCode);
				if ( countryInfo == null ) continue;
				
				// The "info" key, in any letter case, is read as metadata rather than as a
				// country.
				if ( "info".equalsIgnoreCase(countryCode) ) {
					// languages
					JSONObject json = countryInfo.optJSONObject("languages");
					if ( json != null ) {
						Iterator lit = json.keys();
						while( lit.hasNext() ) {
							String lang = (String) lit.next();
							String name = json.getString(lang);
							languages.put(lang, name);
						}
					}
					
					version = countryInfo.optString("ver");
					date = countryInfo.optString("date");
					
				} else {
					
					String countryArea = countryInfo.optString("area", "");
					String countryLangCode = countryInfo.optString("lCode", "");
					String countryName = countryInfo.optString("lName", "");
					
					JSONObject regions = countryInfo.optJSONObject("regions");
					JSONObject clubs = countryInfo.optJSONObject("clubs");
					
					if ( clubs != null ) {
						Iterator it = clubs.keys();
						while( it.hasNext() ) {
							String clubCode = ((String) it.next());
							JSONObject clubInfo = clubs.optJSONObject(clubCode);
					
							if ( clubInfo != null ) {
								String clubLocalName = clubInfo.optString("lName");
								String regionCode = clubInfo.optString("region");
								String holeCount = clubInfo.optString("hole");
								String regionName = "";
								// The region name comes from the country's "regions" object by
								// region code and is "" when that object or key is missing.
								if (regions != null )
									regionName = regions.optString(regionCode, "");
								
								ClubInfo club = new ClubInfo();
								club.setCountry(countryCode, countryName, countryLangCode);
								club.setRegion(regionCode, regionName, countryLangCode);
								club.setClub(clubCode, clubLocalName, countryLangCode);
								
								// A hole count that does not parse as an integer leaves the club's
								// count at 0.
								club.setHoleNumber(holeCount);
								
								String storedCountryCode = club.getCountryCode();
								String storedRegionCode = club.getRegionCode();
								String storedClubCode = club.getClubCode();
								
								// Country "KR" and club "0012" give the key "KR0012", the form
								// getClub expects and getClubKeys returns.
								String clubKey = storedCountryCode + storedClubCode;
								// a duplicate ends the whole load
								if ( clubMap.containsKey(clubKey) ) {
									// Clubs filed so far are kept, and the summary logging and the
									// reset of loading are skipped.
									return;
								}
								
								// A country is recorded only once it has a valid club, and its
								// name is the raw "lName" value.
								if ( !countryNames.containsKey(countryCode) ) {
									countryNames.put(countryCode, countryName);
								}
								clubMap.put(clubKey, club);
								
								// The region map and key list are created on first use, so
								// depthMap holds only regions that have clubs.
								Map regionClubKeys = null;
								if ( depthMap.containsKey(storedCountryCode) ) {
									regionClubKeys = (Map) depthMap.get(storedCountryCode);
								}
								if ( regionClubKeys == null ) {
									regionClubKeys = new HashMap();
								}
								
								List keys = null;
								if ( regionClubKeys.containsKey(storedRegionCode) ) {
									keys = (List) regionClubKeys.get(storedRegionCode);
								}
								if ( keys == null ) {
									keys = new ArrayList();
								}
								
								if ( !keys.contains(storedClubCode) ) {
									keys.add(clubKey);
									regionClubKeys.put(storedRegionCode, keys);
									depthMap.put(storedCountryCode, regionClubKeys);
								} else {
									return;
								}
							}
						}
					}
					
				}
			}
		} catch ( Exception e ) {
			// Any exception stops the walk, and the maps keep what was filed before it.
			e.printStackTrace();
		}
		
		Logger.logError("mClubList: " + clubMap.size());
		Logger.logError("mCountryMap: " + countryNames.toString());
		Logger.logError("mDepthMap: " + depthMap.toString());
		
		loading = false;
	}
	
	public String getCountryName(String countryCode) {
		// Gives null for an unknown code, and may give an empty name for a known one.
		if ( !countryNames.containsKey(countryCode) ) return null;		
		return (String) countryNames.get(countryCode);
	}

	public List getCountryCodes() {
		List list = new ArrayList();
		Set keySet = countryNames.keySet();
		String countryCode = "";
		String countryName = "";
		for (Iterator it = keySet.iterator(); it.hasNext();) {
			countryCode = (String) it.next();
			countryName = (String)countryNames.get(countryCode);
			if ((countryName == null) || (countryName.length() == 0));
			list.add(countryCode);
		}
		return list;
	}
	
	public ClubInfo getClub( String key ) {
		return (ClubInfo) clubMap.get(key);
	}
	
	/**
	 * Builds a new map without null or empty names, so changing it leaves the directory unchanged.
	 */
	public Map getCountryNameMap() {
		Map clone = new HashMap();
		
		Iterator it = countryNames.keySet().iterator();
		while ( it.hasNext() ) {
			String countryCode = (String) it.next();
			String countryName = (String) countryNames.get(countryCode);
			
			if ( countryName == null || countryName.length() == 0 ) {
				continue;
			}
			clone.put( countryCode, countryName );
		}
		return clone;
	}

	/**
	 * Gives null for a country without clubs; otherwise one new list with every region's keys,
	 * regions in hash order and keys in load order.
	 */
	public List getClubKeys(String countryCode) {
		List list = new ArrayList();
		if ( !depthMap.containsKey(countryCode) ) {
			list = null;
		} else {
			Map regionClubKeys = (Map) depthMap.get(countryCode);
			if ( regionClubKeys == null ) {
				list = null;
			} else {
				Set keySet = regionClubKeys.keySet();
				
				Iterator it = keySet.iterator();
				while(it.hasNext()){
					String regionCode = (String) it.next();
					List clubKeyList = (List) regionClubKeys.get(regionCode);
					if ( clubKeyList != null && clubKeyList.size() != 0 ) {
						list.addAll(clubKeyList);
					}
				}
			}
		}
		
		return list;
	}
	/**
	 * Returns the live map, so a caller's changes show up here.
	 */
	public Map getLanguages() {
		return languages;
	}
}
