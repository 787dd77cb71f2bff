/*
 * Makes startService and bindService reach real instances of the app's own services. Each intent's
 * component resolves to one cached instance, created through Robolectric on first use and shared
 * by binding and starting. Binding registers that instance's binder with the application shadow
 * before Robolectric's own bindService runs, so the connection receives it. Starting lets
 * Robolectric record the call first, then posts onStartCommand to the main looper. Phone ends the
 * cached services and clears the cache between runs.
 */
package com.weldano.smartgolf.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's service manager: Robolectric records startService and bindService but runs no
 * service. As Android does, this creates the app's service on its first start or bind, hands its
 * binder to the binding connection and delivers each start to onStartCommand on the main thread.
 * Named in robolectric.properties, so the start and the tests run with it.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class HostContext extends ShadowContextImpl {
    /**
     * Keyed by class name, with one instance per service class until Phone clears the map.
     */
    static final Map<String, Service> running = new HashMap<>();
    /**
     * Counts across all services and is never reset, so each start in a run gets a new id.
     */
    private static int startId = 0;

    @Implementation
    @Override
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        Service service = serviceFor(intent);
        if (service != null) {
            // onBind runs on every bind, and its binder is registered for this intent before super
            // delivers the connection.
            IBinder binder = service.onBind(intent);
            shadowOf(RuntimeEnvironment.getApplication())
                    .setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
        }
        return super.bindService(intent, connection, flags);
    }

    @Implementation
    @Override
    protected ComponentName startService(Intent intent) {
        // Super runs first, so the started intent is recorded even when no instance is made.
        ComponentName name = super.startService(intent);
        Service service = serviceFor(intent);
        if (service != null) {
            int id = ++startId;
            // Posted rather than called, so onStartCommand runs only when the main looper next
            // runs, after startService has returned.
            new Handler(Looper.getMainLooper()).post(() -> service.onStartCommand(intent, 0, id));
        }
        return name;
    }

    /** The running instance of the app's service that the intent names, created on first use. */
    @SuppressWarnings("unchecked")
    static Service serviceFor(Intent intent) {
        ComponentName component = intent.getComponent();
        // Implicit intents and components of other packages get null, which leaves only
        // Robolectric's recording of the call.
        if (component == null || !component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            return null;
        }
        Service service = running.get(component.getClassName());
        if (service == null) {
            try {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(component.getClassName());
                // create() runs onCreate once, before any onBind or onStartCommand is delivered
                // through this class.
                service = Robolectric.buildService(type, intent).create().get();
            } catch (ClassNotFoundException e) {
                return null;
            }
            running.put(component.getClassName(), service);
        }
        return service;
    }
}
