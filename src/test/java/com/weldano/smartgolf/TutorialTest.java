/*
 * Covers the two tutorials: the overlay pages drawn on the main screen together with the
 * NewTutorialActivity they launch, and the ViewPager-based TutorialActivity. The first test hands
 * result codes back to the main screen through receiveResult, because the launched activity and
 * its caller are driven separately. Code 1211 sends the overlay to its third page, and 1212 marks
 * the tutorial as done. Both tests end by checking that ReadTuto is stored as Y, which keeps the
 * overlay hidden on the next start.
 */
package com.weldano.smartgolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.weldano.smartgolf.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    @Test
    public void firstStartWalksTheOverlayAndTheNewTutorialOnce() throws Exception {
        Phone phone = new Phone();
        phone.launch();
        MainActivity main = (MainActivity) phone.follow(10000);
        assertTrue(shows(main, R.id.rLayout_tutorial) && shows(main, R.id.rLayout_page01));

        // Back on the new tutorial's first page returns 1211: the overlay goes on at its GPS page.
        NewTutorialActivity tutorial = openTutorial(phone, main);
        tutorial.onBackPressed();
        assertEquals(1211, shadowOf(tutorial).getResultCode());
        // Robolectric does not deliver the result by itself, so the code set by the tutorial is
        // handed to the main screen explicitly.
        shadowOf(main).receiveResult(new Intent(main, NewTutorialActivity.class), 1211, null);
        assertTrue(shows(main, R.id.rLayout_page03));
        main.findViewById(R.id.btn_page03_next).performClick();
        // The overlay's back navigation runs from page 3 to 2 to 1, and each step hides the page
        // it leaves.
        assertTrue(shows(main, R.id.rLayout_page02) && !shows(main, R.id.rLayout_page03));
        main.onBackPressed();
        assertTrue(shows(main, R.id.rLayout_page01) && !shows(main, R.id.rLayout_page02));

        tutorial = openTutorial(phone, main);
        // Goes through the pages up to course setup, then picks options; fLayout_distance01
        // selects the metre side, as the check below shows.
        for (int id : new int[] {R.id.btn_page01_next, R.id.btn_page02_next, R.id.btn_page03_courseSet,
                R.id.btn_page01_next, R.id.fLayout_pin02, R.id.fLayout_green02, R.id.fLayout_distance01}) {
            click(phone, tutorial, id);
        }
        View metres = tutorial.findViewById(R.id.fl_space_l);
        assertTrue(metres.isSelected() && !tutorial.findViewById(R.id.fl_space_r).isSelected());
        click(phone, tutorial, R.id.fLayout_voice02);
        click(phone, tutorial, R.id.fLayout_connection01);
        click(phone, tutorial, R.id.btn_setCource);
        // Back on the last frame's first page returns to the option frame's last page.
        tutorial.onBackPressed();
        phone.run(100);
        // Back from the last frame lands on page 7 with the click hint shown, not on that frame's
        // first page.
        assertTrue(shows(tutorial, R.id.rLayout_page07) && shows(tutorial, R.id.rLayout_clickIcon));
        for (int id : new int[] {R.id.btn_setCource, R.id.btn_page01_next, R.id.btn_page02_next,
                R.id.btn_page03_next, R.id.btn_page04_next}) {
            click(phone, tutorial, id);
        }
        assertTrue(shows(tutorial, R.id.txtV_endMsg));
        click(phone, tutorial, R.id.btn_page05_next);
        // Finishing the last page sets result 1212, the same value the main screen used as its
        // request code.
        assertEquals(1212, shadowOf(tutorial).getResultCode());
        assertTrue(tutorial.isFinishing());
        assertEquals("Y", PreferenceManager.getDefaultSharedPreferences(phone.app).getString("ReadTuto", ""));
        shadowOf(main).receiveResult(new Intent(main, NewTutorialActivity.class), 1212, null);
        assertTrue(!shows(main, R.id.rLayout_tutorial));

        // A fresh MainActivity reads ReadTuto and skips the overlay.
        Activity again = phone.start(new Intent(phone.app, MainActivity.class));
        assertTrue(!shows(again, R.id.rLayout_tutorial));
    }

    @Test
    public void imageTutorialPagesToItsStartButton() throws Exception {
        Phone phone = new Phone();
        TutorialActivity tutorial = (TutorialActivity) phone.start(new Intent(phone.app, TutorialActivity.class));
        ViewPager pager = (ViewPager) tutorial.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        // bt_start must stay hidden while the pager moves through pages 1 to 3, and show only once
        // page 3 is reached, when the bottom bar is hidden.
        for (int page = 1; page < 4; page++) {
            assertTrue(!shows(tutorial, R.id.bt_start));
            pager.setCurrentItem(page);
            // Gives the page change a second of simulated time to settle before visibility is
            // checked.
            phone.run(1000);
        }
        assertTrue(shows(tutorial, R.id.bt_start) && !shows(tutorial, R.id.rl_bottom));
        tutorial.findViewById(R.id.bt_start).performClick();
        assertEquals("Y", PreferenceManager.getDefaultSharedPreferences(phone.app).getString("ReadTuto", ""));
        assertEquals(MainActivity.class.getName(), shadowOf(phone.app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tutorial.isFinishing());
    }

    private static NewTutorialActivity openTutorial(Phone phone, MainActivity main) throws Exception {
        main.findViewById(R.id.btn_page01_next).performClick();
        // The overlay starts the tutorial for a result with request code 1212. The captured intent
        // is then started on the phone so the tutorial can be driven directly.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1212, started.requestCode);
        return (NewTutorialActivity) phone.start(started.intent);
    }

    /**
     * Each click is followed by 100 ms of simulated time so page changes finish before the next
     * view lookup.
     */
    private static void click(Phone phone, Activity activity, int id) {
        activity.findViewById(id).performClick();
        phone.run(100);
    }

    /**
     * isShown is true only if the view and all of its ancestors are visible, so a page inside a
     * hidden layout counts as not shown.
     */
    private static boolean shows(Activity activity, int id) {
        return activity.findViewById(id).isShown();
    }
}
