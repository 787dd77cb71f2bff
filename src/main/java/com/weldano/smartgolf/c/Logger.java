/*
 * Wraps android.util.Log under the tag SmartGolf or a caller-given tag. Most methods prefix the
 * message with the calling class's simple name, method and line, read from a stack trace.
 * logTaggedException adds no prefix, and the exception variants log nothing when the exception is
 * null.
 */
package com.weldano.smartgolf.c;

import android.util.Log;

/**
 * 
 * 디버깅용 로그 메시지 출력 API
 *
 */
public class Logger {
	
	private static String TAG = "SmartGolf";
	
	/**
	 * When false, the prefix is empty, but messages are still logged.
	 */
	private static boolean enabled = true;
	
	private static String buildLogPrefix(){
		StringBuilder buffer = new StringBuilder();
		
		if (enabled) {
			StackTraceElement[] traceElements = new Throwable()
			.fillInStackTrace().getStackTrace();
			
			// Index 0 is buildLogPrefix, 1 is the public Logger method and 2 is its caller. The
			// prefix is therefore correct only when a public method calls buildLogPrefix directly,
			// giving for example "H5Request.logRequest(Line : 96) : ".
			StackTraceElement ste = traceElements[2];
			String className = ste.getClassName();
			className = className.substring(className.lastIndexOf('.') + 1);
			String methodName = ste.getMethodName();
			int lineNumber = ste.getLineNumber();
			buffer.append(className).append(".").append(methodName)
			.append("(Line : ").append(lineNumber).append(") : ");
		}
		return buffer.toString();
	}

	/**
	 * 예외처리 오류 로그 메시지 출력
	 */
	public static void logException(Exception e) {
		if (e != null)
			Log.e(TAG, buildLogPrefix() + e.getMessage(), e);
	}

	/**
	 * 디버깅 로그 메시지 출력
	 */
	public static void logDebug(String msg) {
		Log.d(TAG, buildLogPrefix() + msg);
	}

	/**
	 * 메시지와 함께 예외처리 오류 로그 메시지 출력
	 */
	public static void logTaggedException(String msg, Exception e) {
		if (e != null)
			Log.e(TAG, msg, e);
	}
	
	/**
	 * Tagged 로그 메시지 출력
	 */
	public static void logWarnTagged(String logtag, String msg){
		Log.w(logtag, buildLogPrefix() + msg);
	}

	/**
	 * Tagged 오류 로그 메시지 출력
	 */
	public static void logTaggedError(String logtag, String msg, Exception e) {
		if (e != null)
			Log.e(logtag, buildLogPrefix() + msg, e);
	}

	/**
	 * 일반 정보 로그 메시지 출력
	 */
	public static void logInfo(String msg) {
		Log.i(TAG, buildLogPrefix() + msg);
	}
	
	/**
	 * Tagged 정보 로그 메시지 출력
	 */
	public static void logInfoTagged(String logtag, String msg) {
		Log.i(logtag, buildLogPrefix() + msg);
	}

	/**
	 * 경고 로그 메시지 출력
	 */
	public static void logWarn(String msg) {
		Log.w(TAG, buildLogPrefix() + msg);
	}
	
	/**
	 * 오류 로그 메시지 출력
	 */
	public static void logError(String msg) {
		Log.e(TAG, buildLogPrefix() + msg);
	}	

	/**
	 * Tagged 오류 로그 메시지 출력
	 */
	public static void logErrorTagged(String tag, String msg) {
		Log.e(tag, buildLogPrefix() + msg);
	}
}
