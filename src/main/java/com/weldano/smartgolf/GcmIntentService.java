/*
 * Runs on the IntentService worker thread for intents passed in by GcmBroadcastReceiver. It reads
 * the GCM message type and acts only on regular "gcm" messages with a non-empty "message" extra.
 * For those it posts a notification that opens MainActivity and launches PushActivity with the
 * text. Every intent, handled or not, ends with completeWakefulIntent so the receiver's wake lock
 * is released.
 */
package com.weldano.smartgolf;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * This {@code IntentService} does the actual handling of the GCM message.
 */
public class GcmIntentService extends IntentService {
	private static final String TAG = GcmIntentService.class.getSimpleName();

	private NotificationManager notificationManager;

    public GcmIntentService() {
        super(TAG);
    }

	/**
	 * show notification bar
	 */
	private void showNotification(String message) {
		// The notification uses fixed id 1, so each new push replaces the previous one. It
		// vibrates at once for 1000 ms, cancels itself when tapped, and FLAG_UPDATE_CURRENT reuses
		// the pending intent with request code 0.
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// MainActivity클래스
		Intent intentNoti = new Intent(this, MainActivity.class);
		PendingIntent pendIntent = PendingIntent.getActivity(this, 0, intentNoti, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_launcher).setContentTitle(getString(R.string.app_name)).setStyle(new NotificationCompat.BigTextStyle().bigText(message)).setAutoCancel(true).setVibrate(new long[] { 0, 1000 }).setContentText(message);

		builder.setContentIntent(pendIntent);

		notificationManager.notify(1, builder.build());
	}

	
    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        // Send errors and deleted-message notices are accepted but produce no notification or
        // screen.
        if (extras != null && !extras.isEmpty()) {
            // has effect of unparcelling Bundle
            /**
             * Filter messages based on message type; only regular messages
             * are handled.
             */
            if ("send_error".equals(messageType)) {

            } else if ("deleted_messages".equals(messageType)) {

            } else if ("gcm".equals(messageType)) {
                String message = extras.getString("message");
                if(message != null && message.length() > 0){
                	showNotification(message);                
					// Started from the application context rather than an activity, so
					// FLAG_ACTIVITY_NEW_TASK is required; PushActivity reads the text from the
					// "pushmessage" extra.
					BaseApplication.context.startActivity(new Intent(BaseApplication.context, PushActivity.class).putExtra("pushmessage", message).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        }
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
}
