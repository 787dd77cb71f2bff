/*
 * Tests the golf-club browser reached from the main screen. The first visit asks for a country,
 * and the list can then be reordered, searched and shown in another language, with the choice kept
 * in default preferences for the next visit. The update button downloads the club database from
 * the local server, records it in preferences and toasts on success or failure. Helpers tap views
 * and then run the looper briefly, and waitFor also sleeps in real time because loading and
 * downloading run on the app's own threads.
 */
package com.weldano.smartgolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.weldano.smartgolf.course.ClubItem;
import com.weldano.smartgolf.dialog.RadioListDialog;
import com.weldano.smartgolf.host.Phone;
import com.weldano.smartgolf.server.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AvailableActivityTest {

    @Test
    public void browserListsAChosenCountrysClubsAndRemembersIt() throws Exception {
        Phone phone = new Phone();
        // A user past the tutorial: the main screen binds the logger service, whose engine gives the version.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(phone.app);
        prefs.edit().putString("ReadTuto", "Y").commit();
        phone.launch();
        // follow waits for the screen the launcher activity starts, which is the main screen since
        // the tutorial is marked read.
        Activity main = phone.follow(10000);
        Activity browser = open(phone, main);
        // The first visit asks for a country.
        pick(phone, "KR(Korea)");
        assertEquals("v150525.12", text(browser, R.id.txt_version));
        // The first listing is in name order.
        assertEquals(List.of("Gyeonggi Hills Golf Club", "Jeju Island Country Club", "Namsan Golf Club",
                "Seaside Golf Club", "Seoul Country Club"), names(browser));
        // One tap on the order button relabels it Area and regroups the clubs, so the order is no
        // longer alphabetical.
        click(phone, browser, R.id.bt_order);
        assertEquals("Area", text(browser, R.id.bt_order));
        assertEquals(List.of("Gyeonggi Hills Golf Club", "Seaside Golf Club", "Jeju Island Country Club",
                "Namsan Golf Club", "Seoul Country Club"), names(browser));

        ((EditText) browser.findViewById(R.id.et_searchgolf)).setText("  ");
        // A word of only spaces is rejected with a toast, so the query is trimmed before it is
        // checked for emptiness.
        click(phone, browser, R.id.bt_search);
        assertEquals("Enter a search word", ShadowToast.getTextOfLatestToast());
        ((EditText) browser.findViewById(R.id.et_searchgolf)).setText("golf CLUB");
        click(phone, browser, R.id.bt_search);
        // Only names containing both golf and club, in any case, remain, so the two Country Clubs
        // drop out. The results come back in name order even though Area order was selected.
        assertEquals(List.of("Gyeonggi Hills Golf Club", "Namsan Golf Club", "Seaside Golf Club"), names(browser));

        click(phone, browser, R.id.ll_language);
        // The language popup is a RadioListDialog too, so pick can wait for it and tap the Korean
        // row.
        pick(phone, "Korean");
        assertEquals("Korean", text(browser, R.id.tv_language));
        assertEquals("경기 힐스 골프클럽", names(browser).get(0));
        // The choice is stored as country KR with language code ko, which the next visit reads
        // back instead of asking.
        assertEquals("KR", prefs.getString("countryName", null));
        assertEquals("ko", prefs.getString("countryCode", null));

        // The next visit shows that country in that language without asking.
        click(phone, browser, R.id.bt_home);
        // The second visit shows no country dialog. waitFor is still needed because the five clubs
        // appear only after loading.
        Activity again = open(phone, main);
        waitFor(phone, () -> names(again).size() == 5);
        assertEquals("KR", text(again, R.id.tv_country));
        assertEquals("서울 컨트리클럽", names(again).get(4));
    }

    @Test
    public void updateButtonDownloadsTheClubDbAndReportsAFailure() throws Exception {
        Phone phone = new Phone();
        AppServer server = phone.server(0);
        phone.launch();
        Activity main = phone.follow(10000);
        // The update button is on the browser, so the browser is opened first and tapped at once.
        click(phone, open(phone, main), R.id.bt_update);
        waitFor(phone, () -> "Download complete.".equals(ShadowToast.getTextOfLatestToast()));
        // The doubled slash is kept because this string must equal the stored clubDBFile value
        // character for character.
        String path = Environment.getExternalStorageDirectory() + "/smartgolf/vcdb//vcdb.bin";
        // The saved file must be byte-identical to the data file the server sends.
        assertTrue(Arrays.equals(Files.readAllBytes(new File("stubs/server/data/clubdb.bin").toPath()),
                Files.readAllBytes(new File(path).toPath())));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(phone.app);
        assertEquals("1", prefs.getString("clubDBVer", null));
        assertEquals(path, prefs.getString("clubDBFile", null));
        assertEquals(1, prefs.getInt("clubDBCount", 0));
        // One more simulated second lets the main screen refresh, and it must then show the marker
        // search text.
        phone.run(1000);
        assertTrue(Phone.texts(main).contains("Searching for the marker"));

        // With the server stopped, the same button on a newly opened browser must end in the
        // failure toast.
        server.stop();
        click(phone, open(phone, main), R.id.bt_update);
        waitFor(phone, () -> "Download failed.".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Taps the club-search entry on the main screen and returns the activity that follow yields
     * for it.
     */
    private static Activity open(Phone phone, Activity main) throws Exception {
        main.findViewById(R.id.ll_field_search).performClick();
        return phone.follow(1000);
    }

    /** Waits for the choice dialog (after the list load on a first visit), then taps the row with the label. */
    private static void pick(Phone phone, String label) throws Exception {
        waitFor(phone, () -> ShadowDialog.getLatestDialog() instanceof RadioListDialog && ShadowDialog.getLatestDialog().isShowing());
        RadioListDialog dialog = (RadioListDialog) ShadowDialog.getLatestDialog();
        // Every row whose label matches is clicked, with no break. If no label matches, the dialog
        // stays open and the assertFalse below fails.
        for (int i = 0; i < dialog.listView.getCount(); i++) {
            if (label.equals(dialog.listView.getItemAtPosition(i))) {
                dialog.listView.performItemClick(null, i, 0);
            }
        }
        // The looper runs 100 ms so that the click's dismissal has taken effect before isShowing
        // is checked.
        phone.run(100);
        assertFalse(dialog.isShowing());
    }

    private static void click(Phone phone, Activity activity, int id) {
        activity.findViewById(id).performClick();
        phone.run(100);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the adapter's items rather than row views, so rows not laid out are included. Every
     * item must be a ClubItem, or the cast fails.
     */
    private static List<String> names(Activity browser) {
        ListView list = browser.findViewById(R.id.golf_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add(((ClubItem) list.getItemAtPosition(i)).getName());
        }
        return names;
    }

    /** Runs the main looper until the condition holds, up to 10 s, for the app's real threads. */
    private static void waitFor(Phone phone, BooleanSupplier condition) throws Exception {
        // Up to 1000 rounds of 10 ms real sleep plus 10 ms of looper time. The condition is tested
        // before each round, so one that already holds costs nothing.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            phone.run(10);
        }
        // The final check turns a timeout into an assertion failure instead of a silent return.
        assertTrue(condition.getAsBoolean());
    }
}
