/*
 * A Robolectric shadow that replaces ErrorReporter.endApplication with a method that does nothing.
 */
package com.weldano.smartgolf.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's side of a crashed app: after the crash toast and the report, ACRA ends the app's
 * process (Process.killProcess, then System.exit), which here would end the host with every test
 * in it, so the host keeps running. Named in robolectric.properties, which also has Robolectric
 * instrument org.acra so that this shadow applies.
 */
@Implements(className = "org.acra.ErrorReporter", isInAndroidSdk = false)
public class HostCrash {

    /**
     * Empty body: everything ACRA does before this call still runs, and only the end of the
     * process is skipped.
     */
    @Implementation
    protected void endApplication() {
    }
}
