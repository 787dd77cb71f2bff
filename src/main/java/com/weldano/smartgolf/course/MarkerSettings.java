/*
 * Keeps the user's marker preferences in one shared object: tee box, green side, pin position,
 * distance unit, view and swing settings, device address, serial number and timing modes. It
 * copies them to and from the private "SmartMarker" SharedPreferences file. Callers reach it
 * through getInstance, change it through setters, call savePreferences to persist and
 * loadPreferences to restore. The integer codes are described beside each field, and the name
 * methods turn them into display text.
 */
package com.weldano.smartgolf.course;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class MarkerSettings {
	/**
	 * tboxType, viewState, swingSpeed, iron7Distance, height and altitudeMode have no setter and
	 * change only through loadPreferences.
	 */
	private int tboxType = 2; // Champion = 1, Blue = 2, White = 3, Lady = 4
	private int greenSide = 0; // single = 0 , left = 1, right = 2
	private int pinPosition = 0; // center = 0, front = 1, back = 2
	private int distanceUnit = 1; // meter = 1, yard = 2
	private int viewState = 2; // soft = 1, normal = 2, hard = 3
	private int swingSpeed = 2; // fast = 1, middle = 2, slow = 3
	private int iron7Distance = 150;
	private int height = 170;
	private int altitudeMode = 1;
	private int connectionMode = 1;
	private int delayTime = 2000;
	private String macAddress = "";
	private String serialNumber = "";
	
	private int voiceMode = 2;
	private int testMode = 0;
	
	/**
	 * memo is neither saved nor loaded, so it lasts only as long as this object.
	 */
	private String memo = "";
	
	//Singleton
	public static MarkerSettings instance = null;
	
	/**
	 * Each new instance replaces the shared one, so an older instance no longer matches what
	 * getInstance returns.
	 */
	public MarkerSettings(){
		instance = this;
	}
	
	/**
	 * Creates the shared instance on the first call when none exists yet.
	 */
	public static MarkerSettings getInstance(){
		if(instance == null){
			instance = new MarkerSettings();
		}
		return instance;
	}
	
	// set
	
	public void setGreenSide(int sideOfGreen){
		// Setters take any value without range checks; an out-of-range code makes the matching
		// name method return "".
		this.greenSide = sideOfGreen;
	}
	
	public void setDistanceUnit(int distanceUnit){
		this.distanceUnit = distanceUnit;
	}
	
	public void setPinPosition(int pinPosition){
		this.pinPosition = pinPosition;
	}
	
	public void setMacAddress(String macAddress){
		this.macAddress = macAddress;
	}
	
	public void setVoiceMode(int voiceMode){
		this.voiceMode = voiceMode;
	}
	
	public void setConnectionMode(int connectionMode){
		this.connectionMode = connectionMode;
	}
	
	public void setDelayTime(int delayTime){
		this.delayTime = delayTime;
	}
	
	public void setTestMode(int testMode){
		this.testMode = testMode;
	}
	
	public void setMemo(String memo){
		this.memo =  memo;
	}
	
	/**
	 * Writes each persisted field under its short key and commits synchronously, so the log line
	 * after the commit reads back the new MAC value. The result is always true.
	 */
	public boolean savePreferences(Context con){
		Log.d("SmartMarker","savePreferences "+macAddress);
		SharedPreferences spf = con.getSharedPreferences("SmartMarker", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = spf.edit();
		editor.putInt("tbox", tboxType);
		editor.putInt("green", greenSide);
		editor.putInt("pin", pinPosition);
		editor.putInt("unit", distanceUnit);
		editor.putInt("state", viewState);
		editor.putInt("speed", swingSpeed);
		editor.putInt("iron7", iron7Distance);
		editor.putInt("altitude", altitudeMode);
		editor.putInt("height", height);
		editor.putString("MAC", macAddress);
		editor.putString("SN",serialNumber);
		editor.putInt("voice", voiceMode);
		editor.putInt("connection", connectionMode);
		editor.putInt("delayTime", delayTime);
		editor.putInt("test", testMode);
		editor.commit();
		Log.d("SmartMarker","get : savePreferences "+spf.getString("MAC", ""));
		return true;
	}
	
	/**
	 * Each missing key falls back to a default, with delayTime falling back to 3000. testMode is
	 * reset to 0 whatever was saved, and the result is always true.
	 */
	public boolean loadPreferences(Context con){
		SharedPreferences spf = con.getSharedPreferences("SmartMarker", Context.MODE_PRIVATE);
		tboxType = spf.getInt("tbox", 2);
		greenSide = spf.getInt("green", 0);
		pinPosition = spf.getInt("pin", 0);
		distanceUnit = spf.getInt("unit", 1);
		viewState = spf.getInt("state", 2);
		swingSpeed = spf.getInt("speed", 2);
		iron7Distance = spf.getInt("iron7", 150);
		altitudeMode = spf.getInt("altitude", 1);
		height = spf.getInt("height", 170);
		macAddress = spf.getString("MAC", "");
		serialNumber = spf.getString("SN","");
		voiceMode = spf.getInt("voice", 2);
		connectionMode = spf.getInt("connection", 1);
		delayTime = spf.getInt("delayTime", 3000);
		testMode = 0;
		
		Log.d("SmartMarker","getPreferences "+macAddress+" / "+spf.getString("MAC", "")+" // TestMode : "+testMode);
		return true;
	}
	/**
	 * Reads the stored value directly, so it shows the last commit even if the field has changed
	 * since.
	 */
	public String readMacAddress(Context con){
		SharedPreferences spf = con.getSharedPreferences("SmartMarker", Context.MODE_PRIVATE);
		return spf.getString("MAC", "");
	}
	
	//get
	public int getTboxType() {
		return tboxType;
	}
	
	public int getGreenSide() {
		return greenSide;
	}
	
	public int getPinPosition() {
		return pinPosition;
	}
	
	public int getDistanceUnit() {
		return distanceUnit;
	}
	
	public int getAltitudeMode(){
		return altitudeMode;
	}
	
	/**
	 * Codes outside 1 to 4 give "".
	 */
	public String getTboxName(){
		String tboxName ="";
		switch(tboxType){
		case 1:
			tboxName = "Champion";
			break;
		case 2:
			tboxName = "Blue";
			break;
		case 3:
			tboxName = "White";
			break;
		case 4:
			tboxName = "Lady";
			break;

		}
		return tboxName;
	}
	
	public String getDistanceUnitName(){
		String unit ="";
		switch(distanceUnit){
		case 1:
			unit = "Meter";
			break;
		case 2:
			unit = "Yard";
			break;

		}
		return unit;
	}
	
	/**
	 * Any unit other than 1 or 2 gives a space.
	 */
	public char getDistanceUnitSymbol(){
		char symbol;
		switch(distanceUnit){
		case 1:
			symbol = 'm';
			break;
		case 2:
			symbol = 'y';
			break;
		default :
			symbol = ' ';
		}
		return symbol;
	}
	
	/**
	 * Returns the Korean label for codes 1 to 3 listed at the field, or "" for any other code.
	 */
	public String getSwingSpeedName(){
		String swing = "";
		switch(swingSpeed){
		case 1:
			swing = "빠름";
			break;
		case 2:
			swing = "보통";
			break;
		case 3:
			swing = "느림";
			break;
		}
		return swing;
	}
	
	/**
	 * Same pattern as the swing labels: codes 1 to 3 give a Korean label, others "".
	 */
	public String getViewStateName(){
		String view = "";
		switch(viewState){
		case 1:
			view = "소프트";
			break;
		case 2:
			view = "보통";
			break;
		case 3:
			view = "하드";
			break;
		}
		return view;
	}
	
	/**
	 * Codes 0 to 2 give the Korean green label, others "".
	 */
	public String getGreenName(){
		String green = "";
		switch(greenSide){
		case 0:
			green = "단일그린";
			break;
		case 1:
			green = "좌그린";
			break;
		case 2:
			green = "우그린";
			break;
		}
		return green;
	}
	
	/**
	 * Codes 0 to 2 give the Korean pin label, others "".
	 */
	public String getPinName(){
		String pin = "";
		switch(pinPosition){
		case 0:
			pin = "중핀";
			break;
		case 1:
			pin = "앞핀";
			break;
		case 2:
			pin = "뒷핀";
			break;
		}
		return pin;
	}
	
	public String getMacAddress(){
		return macAddress;
	}
	
	public int getVoiceMode(){
		return voiceMode;
	}
	
	public int getConnectionMode(){
		return connectionMode;
	}
	
	public int getDelayTime(){
		return delayTime;
	}
	
	public String getSerialNumber(){
		return serialNumber;
	}
	
	public int getTestMode(){
		return testMode;
	}
	
	public String getMemo(){
		return memo;
	}
	
	
	
	
}
