/*
 * Sets up and drives one simulated phone for a run. The constructor first resets what survives
 * between runs in the same JVM (the running services and the support library's broadcast manager),
 * then applies the install-time grants and the hardware state. server, launch and start bring up
 * the backend and the screens. run and follow advance the main looper in simulated time, and texts
 * reads what is showing by walking the visible views depth first. Create one Phone per run, before
 * launching anything, because its constructor tears down what an earlier phone started.
 */
package com.weldano.smartgolf.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldano.smartgolf.b.H5Request;
import com.weldano.smartgolf.server.AppServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

/**
 * The phone the app runs on, in its host Robolectric: grants the manifest's permissions as
 * Android grants them at install to a targetSdk 22 app, has BLE with Bluetooth on and GPS on,
 * starts activities the way the system does and reads what a screen shows. The app's server is
 * the one the smartgolf.api setting names (the build sets it to this machine).
 */
public final class Phone {
    /**
     * The Robolectric application of the current run, fetched when the Phone is built.
     */
    public final Application app = RuntimeEnvironment.getApplication();

    public Phone() throws Exception {
        // A new phone: the services a previous run left are ended first.
        for (Service service : HostContext.running.values()) {
            // Each service gets the onDestroy call that a stopped service would get, before the
            // map forgets it.
            service.onDestroy();
        }
        HostContext.running.clear();
        // As in a new process, LocalBroadcastManager starts with no receivers and no pending
        // broadcasts: Robolectric resets only the framework's statics, not the support library's.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // The smartgolf.api system property replaces the base URL when it is set; otherwise the
        // compiled-in value stays.
        H5Request.API_BASE_URL = System.getProperty("smartgolf.api", H5Request.API_BASE_URL);
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // requestedPermissions lists every permission the manifest asks for, so all of them are
        // granted at once.
        shadowOf(app).grantPermissions(info.requestedPermissions);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // Bluetooth is on, so DisplayUtil.checkBluetooth(activity, true) reports true.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * Starts the server stand-in on this machine (port 0: any free port) on a copy of its data
     * files, and points the app at it.
     */
    public AppServer server(int port) throws Exception {
        // Each server gets fresh temporary directories, so its writes never touch
        // stubs/server/data and separate runs do not see each other's state.
        File data = Files.createTempDirectory("server-data").toFile();
        // The relative path resolves against the working directory of the run.
        for (File file : new File("stubs/server/data").listFiles()) {
            Files.copy(file.toPath(), new File(data, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        AppServer server = new AppServer(port, data, Files.createTempDirectory("server-state").toFile());
        server.start();
        // Set after start, so the app talks to this server even when smartgolf.api was given.
        H5Request.API_BASE_URL = server.baseUrl();
        return server;
    }

    /** Starts the manifest's launcher activity, as the home screen does. */
    public Activity launch() throws Exception {
        // getLaunchIntentForPackage finds the MAIN/LAUNCHER activity that the manifest declares.
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Creates, starts and resumes the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) throws Exception {
        // The intent must name its component explicitly; an implicit intent has no component and
        // fails here.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible, so the returned activity is
        // on screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the main looper run for the given simulated time. */
    public void run(long millis) {
        // idleFor moves the simulated clock forward and runs every task that falls due within it,
        // delayed posts included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs until an activity starts another one, and starts it; null if none does in time. Each
     * step also gives background threads (the app's requests) a moment of real time.
     */
    public Activity follow(long maxMillis) throws Exception {
        // Example: maxMillis 1000 makes up to 11 checks, advancing 1100 ms of simulated time and
        // sleeping about 220 ms of real time.
        for (long waited = 0; waited <= maxMillis; waited += 100) {
            // getNextStartedActivity takes the intent off Robolectric's queue, so each started
            // intent is followed only once.
            Intent next = shadowOf(app).getNextStartedActivity();
            // Intents without a component are consumed and skipped.
            if (next != null && next.getComponent() != null) {
                return start(next);
            }
            run(100);
            // The real sleep lets background request threads make progress, because simulated time
            // does not move them.
            Thread.sleep(20);
        }
        return null;
    }

    /** The texts the activity's window shows, then those of a dialog that is showing, one a line. */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        // Only the latest dialog is checked, so an older dialog still showing underneath is left
        // out.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("[dialog]\n");
            collect(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // An invisible or gone view hides its whole subtree, so the method returns before visiting
        // its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews too, so their text is included; empty text adds no
        // line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
