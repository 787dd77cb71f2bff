/*
 * Logs every failed request handed to it: a fixed banner line, then the error's full stack trace,
 * both at error level through Logger.
 */
package com.weldano.smartgolf.b;

import android.util.Log;

import com.android.volley.VolleyError;
import com.android.volley.Response.ErrorListener;
import com.weldano.smartgolf.c.Logger;

class ConnectionErrorListener implements ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error)
    {
        Logger.logError("************ H5Request class Connection ERROR ************");
        Logger.logError(Log.getStackTraceString(error));
    }
	
}
