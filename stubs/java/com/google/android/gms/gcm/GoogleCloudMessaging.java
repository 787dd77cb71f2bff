// Stand-in for Google Play Services' com.google.android.gms.gcm.GoogleCloudMessaging in this
// project. There is no messaging server: register() derives a stable id from the package, the
// sender ids and the device's ANDROID_ID, and messages are the intents the app's receiver gets.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.UUID;

public final class GoogleCloudMessaging {
    private static GoogleCloudMessaging instance;

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Nothing goes over the network, so no IOException is thrown, and an empty senderIds still
     * yields an id, where the real register throws IllegalArgumentException.
     */
    public String register(String... senderIds) throws IOException {
        StringBuilder key = new StringBuilder(context.getPackageName());
        for (String senderId : senderIds) {
            key.append('/').append(senderId);
        }
        key.append('/').append(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        return UUID.nameUUIDFromBytes(key.toString().getBytes(Charset.forName("UTF-8"))).toString();
    }

    /** The intent's "message_type" extra: "send_error", "deleted_messages", or "gcm" when absent. */
    public String getMessageType(Intent intent) {
        String messageType = intent.getStringExtra("message_type");
        return messageType != null ? messageType : "gcm";
    }
}
