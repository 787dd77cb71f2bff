/*
 * Exercises the test console opened from the main screen's GPS icon in a test build. openConsole
 * runs the whole chain: splash, main screen, a simulated marker linking, twelve logo taps, and
 * then the console. It also replaces the WebView client so that every URL the console loads is
 * recorded in page. The first test feeds simulated GPS fixes and checks the console text and the
 * javascript calls; the second runs the 300-point test mode and checks the result file it writes.
 * tearDown resets the static build type and test mode so other test classes start from defaults.
 */
package com.weldano.smartgolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;

import com.weldano.smartgolf.dialog.RadioListDialog;
import com.weldano.smartgolf.host.Phone;
import com.weldano.smartgolf.host.Replies;
import com.weldano.smartgolf.marker.Marker;
import com.weldano.smartgolf.server.AppServer;
import com.weldano.smartgolf.service.VCLoggerService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebMapActivityTest {
    private final Phone phone;
    /**
     * Collects URLs from onPageStarted in order; tests read the last entry to see the most recent
     * call made to the page.
     */
    private final List<String> page = new ArrayList<>();
    private AppServer server;

    public WebMapActivityTest() throws Exception {
        phone = new Phone();
    }

    @After
    public void tearDown() {
        server.stop();
        // These statics outlive the test instance, so they are reset after every test, including
        // failed ones.
        BaseApplication.buildType = 0;
        MainActivity.testMode = false;
    }

    /**
     * A test build: the splash copies the course data and opens the main screen, which links the
     * marker and starts the engine; twelve taps on the logo switch test mode on, and the GPS icon
     * opens the console.
     */
    private WebMapActivity openConsole() throws Exception {
        BaseApplication.buildType = 2;
        server = phone.server(0);
        // Marks the tutorial as read so the main screen opens without the tutorial overlay.
        PreferenceManager.getDefaultSharedPreferences(phone.app).edit().putString("ReadTuto", "Y").commit();
        SplashActivity splash = (SplashActivity) phone.launch();
        assertTrue(Replies.await(phone, splash::isFinishing));
        MainActivity main = (MainActivity) phone.follow(1000);
        Marker marker = new Marker("C0:FF:EE:00:00:0A", -60).powerOn();
        // Waits until the simulated marker is linked and the main screen reports connection state
        // 2 before the logo taps.
        assertTrue(Replies.await(phone, () -> marker.linked() && main.getConnectionState() == 2));
        for (int i = 0; i < 12; i++) {
            main.findViewById(R.id.iv_logo).performClick();
        }
        main.findViewById(R.id.iv_gps).performClick();
        WebMapActivity web = (WebMapActivity) phone.follow(1000);
        phone.run(100);
        WebView view = web.findViewById(R.id.webView);
        // Fires the load callbacks for the current page before the recording client is installed,
        // so page holds only the calls made afterwards.
        shadowOf(view).performSuccessfulPageLoadClientCallbacks();
        view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView v, String url, Bitmap icon) {
                page.add(url);
            }
        });
        return web;
    }

    /**
     * Builds a full GPS fix with both wall-clock and elapsed-realtime times set, and passes it to
     * the shadow location manager. A second of simulated time then lets listeners handle it.
     */
    private void gps(double lat, double lon, float accuracy) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAccuracy(accuracy);
        fix.setSpeed(1.5f);
        fix.setAltitude(20);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) phone.app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        phone.run(1000);
    }

    @Test
    public void consoleShowsEachFixAndHandsItToThePage() throws Exception {
        WebMapActivity web = openConsole();
        gps(37.4, 126.4, 4);
        String texts = Phone.texts(web);
        assertTrue(texts, texts.contains("Speed:1.5\nAltitude:20.0\n37.4, 126.4\nAccuracy:4.0\n"));
        assertTrue(texts, texts.contains("left F/C/B: 342/354/366\n"));
        assertTrue(texts, texts.contains("mainLocation: Hole 1 Par 4\n"));
        assertTrue(texts, texts.contains("Connected.\nC0:FF:EE:00:00:0A\n"));
        assertTrue(page.toString(), page.contains("javascript:addMarker('37.4','126.4')"));
        // Of the calls made for one fix, setCenter comes last.
        assertEquals("javascript:setCenter('37.4','126.4')", page.get(page.size() - 1));

        // a fix with 30 m accuracy: the engine's filter holds it back and the page gets a circle
        gps(37.4001, 126.4, 30);
        assertEquals("javascript:addCircle('37.4001','126.4','3.0','#ff0000','#ff0000','1')", page.get(page.size() - 1));
    }

    @Test
    public void test300RunWritesOneResultLinePerPoint() throws Exception {
        WebMapActivity web = openConsole();
        VCLoggerService service = VCLoggerService.getInstance();
        ((EditText) web.findViewById(R.id.et_timer_period)).setText("0");
        Button pause = web.findViewById(R.id.btn_timer_pause);
        pause.performClick();
        assertEquals("Start", pause.getText().toString());

        Button mode = web.findViewById(R.id.btn_test_mode);
        mode.performClick();
        ((RadioListDialog) ShadowDialog.getLatestDialog()).listView.performItemClick(null, 2, 2);
        phone.run(10);
        assertEquals("전세계300개", mode.getText().toString());
        // A real sleep, because the run works on another thread; while the timer is paused the
        // count must stay at 0.
        Thread.sleep(200);
        assertEquals(0, service.getTestTask().getProcessed());

        // the console handles the run's fixes once it is over, so all read the last result
        pause.performClick();
        assertEquals("Pause", pause.getText().toString());
        // Polls for up to about 10 seconds of real time until all 300 points are reported.
        for (int i = 0; i < 1000 && service.getTestProgress() < 300; i++) {
            Thread.sleep(10);
        }
        phone.run(100);
        assertEquals(300, service.getTestProgress());

        File[] results = new File(Environment.getExternalStorageDirectory(), "smartgolf/vcdb")
                .listFiles((dir, name) -> name.startsWith("vcdb_result_"));
        List<String> lines = Files.readAllLines(results[0].toPath());
        // One line per point; in each line, fields 0 and 1 joined must equal fields 4 and 5
        // joined.
        assertEquals(300, lines.size());
        for (String line : lines) {
            String[] f = line.split("\t");
            assertEquals(line, f[0] + f[1], f[4] + f[5]);
        }
        // Fixed part of each result line. The first %s takes the point's latitude and longitude;
        // the second takes the hole, par and two distance triples.
        String club = "\tDBVER: 150731\t%s\tSeaside Golf Club;시사이드 골프클럽;ko\tOCEAN;오션;ko\t%s\t";
        assertTrue(lines.get(0), lines.get(0).contains(String.format(club, "37.400000\t126.400000", "1\t4\t342 / 354 / 366\t354 / 366 / 378")));
        // Index 28 is the 29th point, which already falls on hole 2.
        assertTrue(lines.get(28), lines.get(28).contains(String.format(club, "37.402800\t126.402800", "2\t4\t369 / 381 / 393\t382 / 394 / 406")));

        web.findViewById(R.id.btn_result).performClick();
        RadioListDialog list = (RadioListDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, list.listView.getAdapter().getCount());
        // A single entry, so the run produced one result.
        assertEquals("1://0/", list.listView.getAdapter().getItem(0));

        Button filter = web.findViewById(R.id.btn_filter);
        // The filter starts on, so the first click turns it off and the second turns it back on.
        filter.performClick();
        assertFalse(service.isLocationFilter());
        assertEquals("F-OFF", filter.getText().toString());
        filter.performClick();
        assertTrue(service.isLocationFilter());
        assertEquals("F-ON", filter.getText().toString());

        // an empty period counts as 1 s, on resuming and on choosing a mode
        ((EditText) web.findViewById(R.id.et_timer_period)).setText("");
        // Two clicks pause and then resume; resuming with an empty period must still leave the
        // timer running.
        pause.performClick();
        pause.performClick();
        assertEquals("Pause", pause.getText().toString());
        mode.performClick();
        ((RadioListDialog) ShadowDialog.getLatestDialog()).listView.performItemClick(null, 0, 0);
        phone.run(10);
        // Item 0 ends the test run and clears the service's test task.
        assertNull(service.getTestTask());
    }
}
