/*
 * Background task that makes sure BaseApplication holds a push registration id. doInBackground
 * loads a stored id and, only when none is stored, registers with Google Cloud Messaging using the
 * push_id sender and saves the new id; onPostExecute then logs the outcome. Results are written
 * straight into the application's gcmClient and registrationId fields.
 */
package com.weldano.smartgolf;

import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import com.weldano.smartgolf.c.AppUtils;
import com.weldano.smartgolf.c.Logger;

import java.io.IOException;

class PushRegisterTask extends AsyncTask<Void, Void, String> {

    final BaseApplication application;

    PushRegisterTask(BaseApplication application) {
        super();

        this.application = application;
    }

    protected String registerPush(Void... voids) {
        String result = "";

        application.gcmClient = GoogleCloudMessaging.getInstance(application);
        application.registrationId = AppUtils.getRegistrationId(application);

        // Null or empty counts as not registered; a stored id skips the network call and the
        // result stays empty.
        if (application.registrationId == null || application.registrationId.length() <= 0) {
            try {
                if (application.gcmClient == null) {
                    application.gcmClient = GoogleCloudMessaging.getInstance(application);
                }

                // register blocks on the network, which is why this runs from doInBackground.
                application.registrationId = application.gcmClient.register(application
                        .getString(R.string.push_id));

                // Saved only after register returns, so a failed call stores nothing.
                AppUtils.saveRegistrationId(application, application.registrationId);
            } catch (IOException e) {
                // An IOException is turned into an error text rather than thrown. registrationId
                // then keeps the value read before the call.
                result = result + "Error :" + e.getMessage();

                Logger.logException(e);
            }
        }

        return result;
    }

    protected void onRegisterResult(String result) {
        if (result != null) {
            // Logs whenever the id is not the empty string, a null id included; the logged text is
            // empty on success and holds the error message after an IOException.
            if (!"".equals(application.registrationId)) {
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
