/*
 * Smoke test of a cold start. The Phone host must be backed by BaseApplication, launching must
 * open SplashActivity, and within 30 seconds the splash must hand over to MainActivity. After
 * another second, MainActivity must show the marker search text.
 */
package com.weldano.smartgolf.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.weldano.smartgolf.BaseApplication;
import com.weldano.smartgolf.MainActivity;
import com.weldano.smartgolf.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherActivityReachesTheMainScreen() throws Exception {
        Phone phone = new Phone();
        assertTrue(phone.app instanceof BaseApplication);

        Activity splash = phone.launch();
        assertEquals(SplashActivity.class, splash.getClass());

        Activity main = phone.follow(30000);
        assertEquals(MainActivity.class, main.getClass());
        phone.run(1000);
        assertTrue(Phone.texts(main).contains("Searching for the marker"));
    }
}
