/*
 * Follows the background trigger path. After MainActivity is destroyed with a saved marker MAC,
 * TriggerService is started with that MAC, and while the app is not in front it scans over
 * Bluetooth LE. A scan hit for the saved marker wakes the screen through a wake lock and opens
 * LandingActivity, which then opens the splash. The service also keeps a restart alarm, must end
 * its polling thread once destroyed, and must run in the foreground with a non-zero notification
 * id.
 */
package com.weldano.smartgolf.trigger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.view.WindowManager;

import com.weldano.smartgolf.MainActivity;
import com.weldano.smartgolf.SplashActivity;
import com.weldano.smartgolf.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TriggerServiceTest {
    private static final String MAC = "C7:2A:10:00:00:01";

    @Test
    public void closedAppIsOpenedWhenItsMarkerIsNear() throws Exception {
        Phone phone = new Phone();
        // The MAC saved in the SmartMarker preferences is what the service is started with and
        // scans for.
        phone.app.getSharedPreferences("SmartMarker", 0).edit().putString("MAC", MAC).commit();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        phone.run(1000);
        main.pause().stop().destroy(); // the user closes the app
        phone.run(100);
        // Destroying the main screen leaves a file named destory in the cache directory, the
        // marker the service checks later.
        assertTrue(new File(phone.app.getCacheDir(), "destory").exists());
        boolean startedWithMac = false;
        // Drains every started service intent, since other services may have started too. One of
        // them must target TriggerService and carry the MAC extra.
        for (Intent started; (started = shadowOf(phone.app).getNextStartedService()) != null; ) {
            startedWithMac |= TriggerService.class.getName().equals(started.getComponent().getClassName())
                    && MAC.equals(started.getStringExtra("MAC"));
        }
        assertTrue(startedWithMac);

        // The home screen is in front and the app's process still runs: within a 3 s tick the
        // cache marker alone makes the service scan for the marker.
        ActivityManager.RunningTaskInfo home = new ActivityManager.RunningTaskInfo();
        home.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
        ShadowActivityManager tasks = shadowOf((ActivityManager) phone.app.getSystemService(Context.ACTIVITY_SERVICE));
        tasks.setTasks(Collections.singletonList(home));
        tasks.setProcesses(Collections.singletonList(new ActivityManager.RunningAppProcessInfo(phone.app.getPackageName(), 1, null)));
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Real sleeps, because polling runs on its own thread; it waits up to 200 × 100 ms, or 20
        // seconds, for a scan callback to register.
        for (int i = 0; i < 200 && shadowOf(adapter).getLeScanCallbacks().isEmpty(); i++) {
            Thread.sleep(100);
            phone.run(0);
        }
        BluetoothDevice marker = adapter.getRemoteDevice(MAC);
        shadowOf(marker).setName("SmartMarker");
        // Delivers one scan result for the saved address with an empty scan record, after the
        // device name has been set.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(marker, -60, new byte[0]);

        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertNotNull(wakeLock);
        int flags = ReflectionHelpers.getField(wakeLock, "mFlags"); // a lock that turns the screen on
        assertEquals(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, flags);
        // Held once and already released by the time the test checks.
        assertEquals(1, shadowOf(wakeLock).getTimesHeld());
        assertFalse(wakeLock.isHeld());
        Activity landing = phone.follow(100);
        assertEquals(LandingActivity.class, landing.getClass());
        // LandingActivity also asks, through its window flags, for the screen to be turned on.
        assertTrue((landing.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON) != 0);
        Intent open = null;
        // Polls for up to about 10 seconds of real time, running the looper, until LandingActivity
        // starts the next activity.
        for (int i = 0; i < 100 && open == null; i++) {
            Thread.sleep(100);
            phone.run(100);
            open = shadowOf(phone.app).getNextStartedActivity();
        }
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());

        // The restart alarm, pushed back on every tick, brings the service back once ticks stop.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) phone.app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm restart = alarms.peekNextScheduledAlarm();
        // Firing the earliest scheduled alarm must start TriggerService again.
        alarms.fireAlarm(restart);
        phone.run(0);
        assertEquals(TriggerService.class.getName(), shadowOf(phone.app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void destroyedServiceStopsPolling() throws Exception {
        TriggerService service = Robolectric.buildService(TriggerService.class).create().destroy().get();
        // join returns when the thread ends or after 5 s, so a thread still alive afterwards fails
        // the test.
        service.pollingThread.join(5000);
        assertFalse(service.pollingThread.isAlive());
    }

    @Test
    public void startedServiceShowsItsForegroundNotification() {
        // Runs onStartCommand with flags 0 and start id 1 so the service is in its started state
        // before the notification is checked.
        ServiceController<TriggerService> controller = Robolectric.buildService(TriggerService.class).create().startCommand(0, 1);
        assertNotEquals(0, shadowOf(controller.get()).getLastForegroundNotificationId()); // id 0 is refused
        controller.destroy();
    }
}
