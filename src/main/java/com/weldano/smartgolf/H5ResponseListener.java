package com.weldano.smartgolf;

import com.weldano.smartgolf.c.Logger;

import org.json.JSONObject;

class H5ResponseListener implements com.android.volley.Response.Listener
{
    /**
     * This is the library callback; response has to be a JSONObject, otherwise the cast throws.
     */
    public void onResponse(Object response)
    {
        onResponse((JSONObject)response);
    }

    public void onResponse(JSONObject jsonObject)
    {
        Logger.logDebug((new StringBuilder()).append("H5Request.onResponse ").append(jsonObject.toString()).toString());
        String code = "";
        try
        {
            // optString returns "" when there is no code, so code is never null here.
            code = jsonObject.optString("code");
        }
        catch(Exception exception)
        {
            Logger.logException(exception);
        }
        if("S".equals(code))
        {
            activity.setMode(13);
        } else
        {
            activity.setMode(14);
        }
    }

    final MainActivity activity;

    H5ResponseListener(MainActivity mainactivity)
    {
        activity = mainactivity;
    }
}
