/*
 * Sends a form-encoded POST through Volley and turns the reply body into a JSONObject for a single
 * Listener. The constructor builds and logs the parameter map and then sets the retry policy.
 * Volley later reads getParams for the body, parses in parseNetworkResponse, and ends in
 * deliverResponse or deliverError. Failures reach the same Listener as a synthetic object whose
 * code is "F", so callers must check that field to tell the two outcomes apart.
 */
package com.weldano.smartgolf.b;

import android.content.Context;
import android.os.Build;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.VolleyError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.weldano.smartgolf.R;
import com.weldano.smartgolf.c.Logger;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class H5Request extends Request
{

	/**
	 * Can be overridden by setting the smartgolf.api system property before this class is loaded.
	 */
	public static String API_BASE_URL = System.getProperty("smartgolf.api", "http://203.0.113.10:18011/api/");
	
	/**
	 * Static so it can be passed to the super constructor; one instance serves every request.
	 */
	static ErrorListener errorListener = new ConnectionErrorListener();
	
	private Map params;
	private Listener responseCallback;
	/**
	 * Read only when the constructor builds the retry policy, so changing it later does not affect
	 * a request.
	 */
	private int timeoutMs = 3000;
	
    public H5Request(Context context, String url, Map extraParams, Listener responseCallback) {
        super(Method.POST, url, errorListener);
        this.responseCallback = responseCallback;
        
        params = buildParams(context, extraParams);

        logRequest(url);
        
        // 타임아웃 및 재시도 정책 설정
        DefaultRetryPolicy policy = new DefaultRetryPolicy(timeoutMs, 1, 1.0F);
        
        // With a 3000 ms timeout, one retry and multiplier 1.0, the retry waits 3000 + 3000 = 6000
        // ms, so an unreachable server fails after roughly 9 seconds.
        this.setRetryPolicy(policy);
        
    }

    /**
     * Extras are put after the device fields, so an extra keyed os, deviceVersion, deviceName,
     * locale or lang replaces the built value. Null extras add nothing, and a non-String extra
     * value throws ClassCastException.
     */
    public static Map buildParams(Context context, Map extraParams) {
    	Map params = new HashMap();

    	String osVersion = Build.VERSION.RELEASE;
    	String deviceInfo = Build.MODEL;
    
    	params.put("os", "ANDROID");
    	params.put("deviceVersion", osVersion);
    	params.put("deviceName", deviceInfo);
    
    	// The configuration locale's language code, for example "ko"; lang is read separately from
    	// the lang_code string resource.
    	params.put("locale", context.getResources().getConfiguration().locale.getLanguage());
    	
        params.put("lang", context.getResources().getString(R.string.lang_code));

    	if (extraParams != null && extraParams.keySet() != null)
            for (String key : (Set<String>) extraParams.keySet())
            	params.put(key, (String)extraParams.get(key));
        
    	return params;
    }

    private void logRequest(String url)
    {
        Logger.logError("************************************* START API *************************************");
        Logger.logError("URL : " + url);
        if(params != null) {
        	for (Object item : params.entrySet()) {
        		Map.Entry entry = (Map.Entry) item;
        		Logger.logInfo((String) entry.getKey() + " : " + (String) entry.getValue());
        	}
        }
    }

    protected VolleyError parseNetworkError(VolleyError volleyError)
    {
        Logger.logError("H5Request.parseNetworkError() " + volleyError.toString());
        return super.parseNetworkError(volleyError);
    }

    /**
     * Bad encoding, or text that is not a JSON object, becomes a ParseError, which Volley hands to
     * deliverError instead of deliverResponse.
     */
    protected Response parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonStr = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new JSONObject(jsonStr), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

    protected void deliverResponse(Object response) {
       
    	deliverJson((JSONObject) response);
    }
    
    /**
     * With no callback, the parsed reply is neither logged nor delivered.
     */
    protected void deliverJson(JSONObject json) {
    	if (this.responseCallback != null) {
            Logger.logInfo(json.toString());
            Logger.logError("************************************* STOP API *************************************");
            responseCallback.onResponse(json);
        }
    }

	@Override
	public void deliverError(VolleyError error) {

	        Logger.logError("H5Request.deliverError() " + error.toString());
	        // When the error has no message, put with a null value leaves msg out, so the object
	        // holds only code.
	        JSONObject json = new JSONObject();
	        try{
	            json.put("code", "F");
	            json.put("msg", error.getMessage());
	        }
	        catch (JSONException e) {
	            e.printStackTrace();
	        }

	        this.responseCallback.onResponse(json);
	        // Passes the error on to the shared listener, so each failure is also logged there.
	        super.deliverError(error);

	}

	@Override
	protected Map getParams() {
       return this.params;
	}
	
}
