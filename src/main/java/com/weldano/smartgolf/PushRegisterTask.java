package com.weldano.smartgolf;

import android.os.AsyncTask;

import com.weldano.smartgolf.c.AppUtils;
import com.weldano.smartgolf.c.Logger;

import java.io.IOException;

/**
 * Fetches a push registration id on a background thread and stores it on the application.
 */
class PushRegisterTask extends AsyncTask<Void, Void, String> {

    final BaseApplication application;

    PushRegisterTask(BaseApplication application) {
        super();

        this.application = application;
    }

    protected String registerPush(Void... voids) {
        String result = "";

        application.gcmClient = com.google.android.gms.c.a_2.a(application);
        // A stored id is reused; only a null or empty one leads to a new registration.
        application.gcmToken = AppUtils.getRegistrationId(application);

        if (application.gcmToken == null || application.gcmToken.length() <= 0) {
            try {
                if (application.gcmClient == null) {
                    application.gcmClient = com.google.android.gms.c.a_2.a(application);
                }

                application.gcmToken = application.gcmClient.a(application
                        .getString(R.string.push_id));

                // Saving the new id lets later runs skip registration.
                AppUtils.saveRegistrationId(application, application.gcmToken);
            } catch (IOException e) {
                // An IOException is turned into an error text rather than thrown. gcmToken then
                // keeps the value read before the call.
                result = result + "Error :" + e.getMessage();

                Logger.logException(e);
            }
        }

        return result;
    }

    protected void onRegisterResult(String result) {
        if (result != null) {
            if (!"".equals(application.gcmToken)) {
                Logger.logInfo("REGISTER PUSH SERVICE : " + result);
            }
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return registerPush(params);
    }

    @Override
    protected void onPostExecute(String result) {
        onRegisterResult(result);
    }
}
