package com.weldano.smartgolf.b;

import android.content.Context;
import android.os.Build;

import com.a.a.a.i;
import com.a.a.aa;
import com.a.a.f;
import com.a.a.m;
import com.a.a.o;
import com.a.a.p;
import com.a.a.t;
import com.a.a.u;
import com.a.a.v;
import com.weldano.smartgolf.R;
import com.weldano.smartgolf.c.Logger;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class H5Request extends p
{

	public static String API_BASE_URL = "http://203.0.113.10:18011/api/";
	
	static u errorListener = new ConnectionErrorListener();
	
	private Map headers;
	private v responseCallback;
	private int timeoutMs = 3000;
	
    public H5Request(Context context, String paramString, Map paramMap, v resposneCallback) {
        super(1, paramString, errorListener);
        responseCallback = resposneCallback;
        
        headers = buildHeaders(context, paramMap);

        logRequest(paramString);
        
        // 타임아웃 및 재시도 정책 설정
        f policy = new f(timeoutMs, 1, 1.0F);
        
        this.a(policy);
        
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

    protected aa a(aa paramVolleyError)
    {
        Logger.logError("H5Request.parseNetworkError() " + paramVolleyError.toString());
        return super.a(paramVolleyError);
    }

    protected t a(m param) {
        try {
            String jsonStr = new String(param.b,
                    i.a(param.c));
            return t.a(new JSONObject(jsonStr), i.a(param));
        } catch (UnsupportedEncodingException e) {
            return t.a(new o(e));
        } catch (JSONException je) {
            return t.a(new o(je));
        }
    }

    protected void a(Object paramObject) {
       
    	a((JSONObject) paramObject);
    }
    
    protected void a(JSONObject paramJSONObject) {
    	if (this.responseCallback != null) {
            Logger.logInfo(paramJSONObject.toString());
            Logger.logError("************************************* STOP API *************************************");
            responseCallback.a(paramJSONObject);
        }
    }

	@Override
	public void b(aa error) {

	        Logger.logError("H5Request.deliverError() " + error.toString());
	        JSONObject json = new JSONObject();
	        try{
	            json.put("code", "F");
	            json.put("msg", error.getMessage());
	        }
	        catch (JSONException e) {
	            e.printStackTrace();
	        }

	        this.responseCallback.a(json);
	        super.b(error);

	}

	@Override
	protected Map l() {
       return this.headers;
	}
	
}
