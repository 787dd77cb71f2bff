package com.weldano.smartgolf;

import com.weldano.smartgolf.c.Logger;

import org.json.JSONObject;

class H5ResponseListener implements com.android.volley.Response.Listener
{
    /**
     * This is the library callback; obj has to be a JSONObject, otherwise the cast throws.
     */
    public void onResponse(Object obj)
    {
        onResponse((JSONObject)obj);
    }

    public void onResponse(JSONObject jsonObject)
    {
        Logger.logDebug((new StringBuilder()).append("H5Request.onResponse ").append(jsonObject.toString()).toString());
        String s = "";
        try
        {
            // optString returns "" when there is no code, so s is never null here.
            s = jsonObject.optString("code");
        }
        catch(Exception exception)
        {
            Logger.logException(exception);
        }
        if("S".equals(s))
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
