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

	public static String API_BASE_URL = System.getProperty("smartgolf.api", "http://203.0.113.10:18011/api/");
	
	static ErrorListener errorListener = new ConnectionErrorListener();
	
	private Map headers;
	private Listener responseCallback;
	private int timeoutMs = 3000;
	
    public H5Request(Context context, String paramString, Map paramMap, Listener resposneCallback) {
        super(1, paramString, errorListener);
        responseCallback = resposneCallback;
        
        headers = buildHeaders(context, paramMap);

        logRequest(paramString);
        
        // 타임아웃 및 재시도 정책 설정
        DefaultRetryPolicy policy = new DefaultRetryPolicy(timeoutMs, 1, 1.0F);
        
        this.setRetryPolicy(policy);
        
    }

    public static Map buildHeaders(Context paramContext, Map paramMap) {
    	Map params = new HashMap();

    	String osVersion = Build.VERSION.RELEASE;
    	String deviceInfo = Build.MODEL;
    
    	params.put("os", "ANDROID");
    	params.put("deviceVersion", osVersion);
    	params.put("deviceName", deviceInfo);
    
    	params.put("locale", paramContext.getResources().getConfiguration().locale.getLanguage());
    	
        params.put("lang", paramContext.getResources().getString(R.string.lang_code));

    	if (paramMap != null && paramMap.keySet() != null)
            for (String key : (Set<String>) paramMap.keySet())
            	params.put(key, (String)paramMap.get(key));
        
    	return params;
    }

    private void logRequest(String paramString)
    {
        Logger.logError("************************************* START API *************************************");
        Logger.logError("URL : " + paramString);
        if(headers != null) {
        	for (Object obj : headers.entrySet()) {
        		Map.Entry entry = (Map.Entry) obj;
        		Logger.logInfo((String) entry.getKey() + " : " + (String) entry.getValue());
        	}
        }
    }

    protected VolleyError parseNetworkError(VolleyError paramVolleyError)
    {
        Logger.logError("H5Request.parseNetworkError() " + paramVolleyError.toString());
        return super.parseNetworkError(paramVolleyError);
    }

    protected Response parseNetworkResponse(NetworkResponse param) {
        try {
            String jsonStr = new String(param.data,
                    HttpHeaderParser.parseCharset(param.headers));
            return Response.success(new JSONObject(jsonStr), HttpHeaderParser.parseCacheHeaders(param));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

    protected void deliverResponse(Object paramObject) {
       
    	a((JSONObject) paramObject);
    }
    
    protected void a(JSONObject paramJSONObject) {
    	if (this.responseCallback != null) {
            Logger.logInfo(paramJSONObject.toString());
            Logger.logError("************************************* STOP API *************************************");
            responseCallback.onResponse(paramJSONObject);
        }
    }

	@Override
	public void deliverError(VolleyError error) {

	        Logger.logError("H5Request.deliverError() " + error.toString());
	        JSONObject json = new JSONObject();
	        try{
	            json.put("code", "F");
	            json.put("msg", error.getMessage());
	        }
	        catch (JSONException e) {
	            e.printStackTrace();
	        }

	        this.responseCallback.onResponse(json);
	        super.deliverError(error);

	}

	@Override
	protected Map getParams() {
       return this.headers;
	}
	
}
