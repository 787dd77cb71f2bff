package com.weldano.smartgolf.b;

import android.util.Log;

import com.a.a.aa;
import com.a.a.u;
import com.weldano.smartgolf.c.Logger;

class ConnectionErrorListener implements u {

    @Override
    public void a(aa param)
    {
        Logger.logError("************ H5Request class Connection ERROR ************");
        Logger.logError(Log.getStackTraceString(param));
    }
	
}
