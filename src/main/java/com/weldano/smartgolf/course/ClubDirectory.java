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
	
	private Map languages = new HashMap();
	
	public ClubDirectory(String name, int l) {
		directoryName = name;
		level = l;
	}

	public int getClubCount() {
		return clubMap.size();
	}
	
	/**
	 * Returns the argument itself when it is already a known code. Otherwise it returns the first
	 * code whose name matches, ignoring case, or null. With duplicate names, HashMap order decides
	 * which code wins.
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
	
	/**
	 * A null argument keeps the current data. The clubs, countries, regions and depth maps are
	 * cleared, but languages, version and date are not. Entries in languages therefore pile up
	 * across loads.
	 */
	public void load(JSONObject directoryInfo) {
		if ( directoryInfo == null ) return;
		
		clubMap.clear();
		countryNames.clear();
		regionMap.clear();
		depthMap.clear();
		
		loading = true;
		Object obj = null;
		try {
			Iterator cit = directoryInfo.keys();
			while( cit.hasNext() ) {
				String countryCode = (String) cit.next();
				System.out.println("country:" + countryCode);
				JSONObject countryInfo = directoryInfo.optJSONObject(countryCode);
				if ( countryInfo == null ) continue;
				
				// The "info" key, in any case, holds metadata and is not a country.
				if ( "info".equalsIgnoreCase(countryCode) ) {
					// languages
					obj = countryInfo.optJSONObject("languages");
					if ( obj != null ) {
						JSONObject json = (JSONObject) obj;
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
					String countryAltName = countryInfo.optString("lCode", "");
					String countryName = countryInfo.optString("lName", "");
					
					JSONObject regions = countryInfo.optJSONObject("regions");
					JSONObject clubs = countryInfo.optJSONObject("clubs");
					
					if ( clubs != null ) {
						Iterator it = clubs.keys();
						while( it.hasNext() ) {
							String clubCode = ((String) it.next());
							JSONObject clubInfo = clubs.optJSONObject(clubCode);
					
							if ( clubInfo != null ) {
								String clubAltName = clubInfo.optString("lName");
								String regionCode = clubInfo.optString("region");
								String regionAltName = clubInfo.optString("hole");
								String regionName2 = "";
								// The region name is looked up by the club's region code. It stays
								// empty when there is no "regions" object or no entry for that
								// code.
								if (regions != null )
									regionName2 = (String) regions.optString(regionCode, "");
								
								ClubInfo club = new ClubInfo();
								club.setCountry(countryCode, countryName, countryAltName);
								club.setRegion(regionCode, regionName2, countryAltName);
								club.setClub(clubCode, clubAltName, countryAltName);
								
								club.setHoleNumber(regionAltName);
								
								String countryAlt = club.getCountryCode();
								String regionAlt = club.getRegionCode();
								String clubAlt = club.getClubCode();
								
								// There is no separator in the key. For example, "KR" + "123"
								// gives "KR123".
								String clubKey = countryAlt + clubAlt;
								// a duplicate ends the whole load
								if ( clubMap.containsKey(clubKey) ) {
									// An early return keeps the clubs already added, skips the
									// logging and leaves loading set to true.
									return;
								}
								
								// A country is recorded only through its clubs. A country with no
								// clubs never appears in countryNames, and only the first name
								// seen is kept.
								if ( !countryNames.containsKey(countryCode) ) {
									countryNames.put(countryCode, countryName);
								}
								clubMap.put(clubKey, club);
								
								Map depth2 = null;
								if ( depthMap.containsKey(countryAlt) ) {
									depth2 = (Map) depthMap.get(countryAlt);
								}
								if ( depth2 == null ) {
									depth2 = new HashMap();
								}
								
								List keys = null;
								if ( depth2.containsKey(regionAlt) ) {
									keys = (List) depth2.get(regionAlt);
								}
								if ( keys == null ) {
									keys = new ArrayList();
								}
								
								if ( !keys.contains(clubAlt) ) {
									keys.add(clubKey);
									depth2.put(regionAlt, keys);
									depthMap.put(countryAlt, depth2);
								} else {
									return;
								}
							}
						}
					}
					
				}
			}
		} catch ( Exception e ) {
			// A parse error stops the load, but clubs added so far stay and the logging below
			// still runs.
			e.printStackTrace();
		}
		
		Logger.logError("mClubList: " + clubMap.size());
		Logger.logError("mCountryMap: " + countryNames.toString());
		Logger.logError("mDepthMap: " + depthMap.toString());
		
		loading = false;
	}
	
	public String getCountryName(String countryCode) {
		if ( !countryNames.containsKey(countryCode) ) return null;		
		return (String) countryNames.get(countryCode);
	}

	/**
	 * Returns every country code in HashMap order, whether or not it has a name.
	 */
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
	 * Returns a copy that leaves out countries with a null or empty name, so changes to it do not
	 * touch the directory.
	 */
	public Map getCountryNameMap() {
		Map clone = new HashMap();
		
		Iterator it = countryNames.keySet().iterator();
		while ( it.hasNext() ) {
			String countryAltName = (String) it.next();
			String countryName = (String) countryNames.get(countryAltName);
			
			if ( countryName == null || countryName.length() == 0 ) {
				continue;
			}
			clone.put( countryAltName, countryName );
		}
		return clone;
	}

	/**
	 * Returns null for an unknown country. Otherwise it returns the club keys of all its regions,
	 * grouped by region in HashMap order.
	 */
	public List getClubKeys(String countryCode) {
		List list = new ArrayList();
		if ( !depthMap.containsKey(countryCode) ) {
			list = null;
		} else {
			Map depth2 = (Map) depthMap.get(countryCode);
			if ( depth2 == null ) {
				list = null;
			} else {
				Set keySet = depth2.keySet();
				
				Iterator it = keySet.iterator();
				while(it.hasNext()){
					String regionCode = (String) it.next();
					List clubKeyList = (List) depth2.get(regionCode);
					if ( clubKeyList != null && clubKeyList.size() != 0 ) {
						list.addAll(clubKeyList);
					}
				}
			}
		}
		
		return list;
	}
	/**
	 * Returns the live map, so changes made by the caller change the directory.
	 */
	public Map getLanguages() {
		return languages;
	}
}
