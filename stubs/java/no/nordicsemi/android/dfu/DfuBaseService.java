// Stand-in for the Nordic Semiconductor Android DFU library's no.nordicsemi.android.dfu.DfuBaseService
// in this project (the served library is an AndroidX AAR). There is no Bluetooth link: the service
// plays the device's side of an upload. It reads the firmware file named in the start intent, takes
// it in 20-byte packets and reports the library's progress codes and percentages, or an error, as
// local broadcasts, with an ongoing notification that opens getNotificationTarget().
package no.nordicsemi.android.dfu;

import android.app.Activity;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import no.nordicsemi.android.error.GattError;

public abstract class DfuBaseService extends IntentService {
    public static final String EXTRA_DEVICE_ADDRESS = "no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS";
    public static final String EXTRA_DEVICE_NAME = "no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_NAME";
    public static final String EXTRA_FILE_PATH = "no.nordicsemi.android.dfu.extra.EXTRA_FILE_PATH";
    public static final String EXTRA_FILE_URI = "no.nordicsemi.android.dfu.extra.EXTRA_FILE_URI";

    public static final String BROADCAST_PROGRESS = "no.nordicsemi.android.dfu.broadcast.BROADCAST_PROGRESS";
    public static final String BROADCAST_ERROR = "no.nordicsemi.android.dfu.broadcast.BROADCAST_ERROR";
    public static final String EXTRA_DATA = "no.nordicsemi.android.dfu.extra.EXTRA_DATA";
    public static final String EXTRA_PART_CURRENT = "no.nordicsemi.android.dfu.extra.EXTRA_PART_CURRENT";
    public static final String EXTRA_PARTS_TOTAL = "no.nordicsemi.android.dfu.extra.EXTRA_PARTS_TOTAL";

    public static final int PROGRESS_CONNECTING = -1;
    public static final int PROGRESS_STARTING = -2;
    public static final int PROGRESS_VALIDATING = -4;
    public static final int PROGRESS_DISCONNECTING = -5;
    public static final int PROGRESS_COMPLETED = -6;
    public static final int PROGRESS_ABORTED = -7;

    public static final int ERROR_FILE_NOT_FOUND = 0x1001;
    public static final int ERROR_FILE_INVALID = 0x1003;
    public static final int ERROR_FILE_IO_EXCEPTION = 0x1004;

    public static final int NOTIFICATION_ID = 283;

    private static final int PACKET_SIZE = 20;

    private volatile boolean aborted;
    private String deviceName;

    public DfuBaseService() {
        super("DfuBaseService");
    }

    /** The activity the DFU notification opens. */
    protected abstract Class<? extends Activity> getNotificationTarget();

    @Override
    public void onDestroy() {
        // A stopService() during an upload ends it with PROGRESS_ABORTED.
        aborted = true;
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        deviceName = intent.getStringExtra(EXTRA_DEVICE_NAME);
        if (deviceName == null) {
            deviceName = intent.getStringExtra(EXTRA_DEVICE_ADDRESS);
        }

        sendProgress(PROGRESS_CONNECTING);
        final byte[] firmware;
        try {
            // The file's bytes are taken as they are: no HEX or ZIP content is decoded or checked,
            // so only an empty file gives ERROR_FILE_INVALID, where the real service rejects
            // malformed firmware.
            firmware = readFile(intent);
        } catch (FileNotFoundException e) {
            sendError(ERROR_FILE_NOT_FOUND);
            return;
        } catch (IOException e) {
            sendError(ERROR_FILE_IO_EXCEPTION);
            return;
        }
        if (firmware.length == 0) {
            sendError(ERROR_FILE_INVALID);
            return;
        }

        // Progress code -3 (enabling DFU mode) is never sent here; the real service sends it when
        // the device must first switch to its bootloader.
        sendProgress(PROGRESS_STARTING);
        int lastPercent = -1;
        // Nothing is written over a link: the percentages go out back to back with no wait for a
        // write confirmation, so an abort is only seen between packets.
        for (int sent = 0; sent < firmware.length; ) {
            if (aborted) {
                sendProgress(PROGRESS_ABORTED);
                return;
            }
            sent = Math.min(sent + PACKET_SIZE, firmware.length);
            final int percent = (int) (100L * sent / firmware.length);
            if (percent != lastPercent) {
                lastPercent = percent;
                sendProgress(percent);
            }
        }
        sendProgress(PROGRESS_VALIDATING);
        sendProgress(PROGRESS_DISCONNECTING);
        sendProgress(PROGRESS_COMPLETED);
    }

    private byte[] readFile(Intent intent) throws IOException {
        final String path = intent.getStringExtra(EXTRA_FILE_PATH);
        final Uri uri = intent.getParcelableExtra(EXTRA_FILE_URI);
        final InputStream in;
        if (path != null) {
            in = new FileInputStream(path);
        } else if (uri != null) {
            in = getContentResolver().openInputStream(uri);
        } else {
            throw new FileNotFoundException("no file path or URI");
        }
        try {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[1024];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private void sendProgress(int progress) {
        // Unlike the real service's broadcast, this one carries no EXTRA_DEVICE_ADDRESS and no
        // speed extras, and it is always part 1 of 1.
        final Intent broadcast = new Intent(BROADCAST_PROGRESS);
        broadcast.putExtra(EXTRA_DATA, progress);
        broadcast.putExtra(EXTRA_PART_CURRENT, 1);
        broadcast.putExtra(EXTRA_PARTS_TOTAL, 1);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
        updateNotification(progress, false);
    }

    private void sendError(int error) {
        final Intent broadcast = new Intent(BROADCAST_ERROR);
        broadcast.putExtra(EXTRA_DATA, error);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
        updateNotification(error, true);
    }

    private void updateNotification(int progress, boolean error) {
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(android.R.drawable.stat_sys_upload)
                .setContentTitle(deviceName != null ? deviceName : "DFU")
                .setOnlyAlertOnce(true);
        boolean ongoing = false;
        if (error) {
            builder.setContentText("Upload failed: " + GattError.parse(progress));
        } else if (progress == PROGRESS_CONNECTING) {
            builder.setContentText("Connecting...").setProgress(100, 0, true);
            ongoing = true;
        } else if (progress == PROGRESS_STARTING) {
            builder.setContentText("Starting upload...").setProgress(100, 0, true);
            ongoing = true;
        } else if (progress == PROGRESS_VALIDATING) {
            builder.setContentText("Validating...").setProgress(100, 100, true);
            ongoing = true;
        } else if (progress == PROGRESS_DISCONNECTING) {
            builder.setContentText("Disconnecting...").setProgress(100, 100, true);
            ongoing = true;
        } else if (progress == PROGRESS_COMPLETED) {
            builder.setContentText("Upload completed");
        } else if (progress == PROGRESS_ABORTED) {
            builder.setContentText("Upload aborted");
        } else {
            builder.setContentText("Uploading... " + progress + "%").setProgress(100, progress, false);
            ongoing = true;
        }
        builder.setOngoing(ongoing).setAutoCancel(!ongoing);

        final Intent target = new Intent(this, getNotificationTarget());
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        builder.setContentIntent(PendingIntent.getActivity(this, 0, target, PendingIntent.FLAG_UPDATE_CURRENT));

        final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
