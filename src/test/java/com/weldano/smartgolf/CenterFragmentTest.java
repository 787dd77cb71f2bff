/*
 * Tests the customer-centre screen, whose FragmentIndex extra picks the tab: 0 notices, 1 FAQ
 * search and 2 the user's own questions, all loaded from the local server. Helpers open the screen
 * through an ActivityController, tap a choice and then a popup row or Back, and write a question
 * on the separate write screen before handing its result back to the centre. await polls through
 * Replies.await until a list holds the expected rows and title. Each test starts the server and
 * stores it in the field, which is stopped after the test.
 */
package com.weldano.smartgolf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldano.smartgolf.dialog.MessageDialog;
import com.weldano.smartgolf.dialog.RadioListDialog;
import com.weldano.smartgolf.host.Phone;
import com.weldano.smartgolf.host.Replies;
import com.weldano.smartgolf.server.AppServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CenterFragmentTest {
    /**
     * Each test must assign this before anything can fail, because stopServer calls stop on it
     * unconditionally.
     */
    private AppServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    private static ActivityController<CenterFragment> open(Phone phone, int index) {
        Intent intent = new Intent(phone.app, CenterFragment.class).putExtra("FragmentIndex", index);
        // setup runs the lifecycle through resume and makes the screen visible, so the tab's views
        // exist when the caller looks them up.
        return Robolectric.buildActivity(CenterFragment.class, intent).setup();
    }

    /** Taps the view, then row i of the choice popup it opens. */
    private static void choose(Phone phone, View choice, int i) {
        choice.performClick();
        ((RadioListDialog) ShadowDialog.getLatestDialog()).listView.performItemClick(null, i, i);
        phone.run(100);
    }

    /** Taps the view, then Back on the choice popup it opens. */
    private static void back(Phone phone, View choice) {
        choice.performClick();
        // Back cancels the popup without a choice, and the callers check that the label stays as
        // it was.
        ShadowDialog.getLatestDialog().onBackPressed();
        phone.run(100);
    }

    /** Writes a question (Device, Connecting) and hands the write screen's result to the list. */
    private Activity ask(Phone phone, CenterFragment center, String title) throws Exception {
        center.findViewById(R.id.bt_writefaq).performClick();
        // The centre starts the write screen for a result. The recorded intent is started here and
        // its result is later returned with receiveResult, because the two activities are not
        // linked by Robolectric.
        ShadowActivity.IntentForResult started = shadowOf(center).getNextStartedActivityForResult();
        Activity write = phone.start(started.intent);
        assertEquals(WriteFAQFragment.class, write.getClass());
        // Row 1 of each popup selects Device and then Connecting, which the server receives as
        // filter codes 100 and 200.
        choose(phone, write.findViewById(R.id.ll_choice1), 1); // Device
        choose(phone, write.findViewById(R.id.ll_choice2), 1); // Connecting
        ((TextView) write.findViewById(R.id.et_title)).setText(title);
        ((TextView) write.findViewById(R.id.et_content)).setText("It will not connect.");
        write.findViewById(R.id.bt_writefaq).performClick();
        // Sending goes to the server, so the confirmation text is awaited rather than read at
        // once.
        assertTrue(Replies.await(phone, () -> Phone.texts(write).contains("Your question has been sent.")));
        ((MessageDialog) ShadowDialog.getLatestDialog()).secondButton.performClick();
        shadowOf(center).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(write).getResultIntent());
        return write;
    }

    /** Waits until the list holds n rows and the first shows the title. */
    private static void await(Phone phone, Activity screen, ExpandableListView list, int n, String title)
            throws Exception {
        // Three conditions must hold together: the adapter's group count, at least one laid-out
        // row so that getChildAt works, and the title anywhere on screen.
        assertTrue(Replies.await(phone, () -> list.getExpandableListAdapter().getGroupCount() == n
                && list.getChildCount() > 0 && Phone.texts(screen).contains(title)));
    }

    /**
     * getChildAt indexes laid-out rows, which match list positions only while the list sits at its
     * top.
     */
    private static int badge(ExpandableListView list, int row) {
        return list.getChildAt(row).findViewById(R.id.iv_newimage).getVisibility();
    }

    @Test
    public void noticesShowTheNewBadgeAndOpeningOneSavesItAsRead() throws Exception {
        Phone phone = new Phone();
        server = phone.server(0);
        ActivityController<CenterFragment> center = open(phone, 0);
        ExpandableListView list = center.get().findViewById(R.id.notice_list);
        // Two notices load, and only the first carries the new badge, an image with a drawable.
        await(phone, center.get(), list, 2, "Course data updated");
        assertEquals(View.VISIBLE, badge(list, 0));
        assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.iv_newimage)).getDrawable());
        assertEquals(View.GONE, badge(list, 1));

        // Opening the first notice shows its body and hides its badge.
        list.performItemClick(list.getChildAt(0), 0, 0);
        phone.run(100);
        assertTrue(Phone.texts(center.get()).contains("The course database has been updated."));
        assertEquals(View.GONE, badge(list, 0));
        // The first screen is paused before a second one is opened, and the reopened list must
        // still show the first notice without a badge.
        center.pause();

        CenterFragment reopened = open(phone, 0).get();
        ExpandableListView again = reopened.findViewById(R.id.notice_list);
        await(phone, reopened, again, 2, "Course data updated");
        assertEquals(View.GONE, badge(again, 0));
        // Home ends the screen with RESULT_OK.
        reopened.findViewById(R.id.bt_home).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(reopened).getResultCode());
    }

    @Test
    public void faqFiltersAndSearchTextNarrowTheList() throws Exception {
        Phone phone = new Phone();
        server = phone.server(0);
        CenterFragment center = open(phone, 1).get();
        ExpandableListView list = center.findViewById(R.id.searchfap_list);
        // All seven FAQ entries load before any filter is set.
        await(phone, center, list, 7, "How do I turn the marker on?");

        // Row 2 of the type popup and row 1 of the detail popup, followed by a search, leave one
        // entry.
        choose(phone, center.findViewById(R.id.ll_choice1), 2); // App
        choose(phone, center.findViewById(R.id.ll_choice2), 1); // Golf course
        center.findViewById(R.id.bt_search).performClick();
        await(phone, center, list, 1, "My golf course is not found.");

        // Row 0 of the type popup is All. With the text charge, the search gives one match.
        choose(phone, center.findViewById(R.id.ll_choice1), 0); // All
        ((TextView) center.findViewById(R.id.et_searchtext)).setText("charge");
        center.findViewById(R.id.bt_search).performClick();
        await(phone, center, list, 1, "How do I charge the marker?");
    }

    @Test
    public void myQuestionsAreWrittenListedAndRead() throws Exception {
        Phone phone = new Phone();
        server = phone.server(0);
        CenterFragment center = open(phone, 2).get();
        ExpandableListView list = center.findViewById(R.id.faq_list);

        // ask returns the write screen, which must be finishing once its confirmation has closed.
        assertTrue(ask(phone, center, "Marker lost").isFinishing());
        Map<String, String> q = server.getQuestions().get(0);
        // The posted form carries the codes for Device and Connecting along with the typed title
        // and content.
        assertEquals("100/200/Marker lost/It will not connect.",
                q.get("filter1") + "/" + q.get("filter2") + "/" + q.get("title") + "/" + q.get("content"));
        await(phone, center, list, 1, "Marker lost");
        assertEquals(View.GONE, badge(list, 0));

        // The server answers the question by its qnaSeq. Choosing row 0, the 1-month period,
        // reloads the list, and the answered question then shows the badge.
        server.answer(q.get("qnaSeq"), "Keep it close to the phone.");
        choose(phone, center.findViewById(R.id.ll_choice), 0); // 1 month
        await(phone, center, list, 1, "Marker lost");
        assertEquals(View.VISIBLE, badge(list, 0));
        // A newer, unanswered question takes the row that showed the badge: it shows none.
        ask(phone, center, "Marker found");
        // Newest first: the new question is row 0 and the answered one is row 1.
        await(phone, center, list, 2, "Marker found");
        assertEquals(View.GONE, badge(list, 0));
        assertEquals(View.VISIBLE, badge(list, 1));
        // Opening the answered row must mark it viewed on the server, and getQuestions().get(0) is
        // still the first question asked.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(Replies.await(phone, () -> "Y".equals(server.getQuestions().get(0).get("viewYn"))));
    }

    @Test
    public void backOutOfTheQuestionsChoicePopupsLeavesThemAsTheyWereAndATitleIsNeeded() throws Exception {
        Phone phone = new Phone();
        server = phone.server(0);
        // The write screen is started on its own, without the centre behind it.
        Activity write = phone.start(new Intent(phone.app, WriteFAQFragment.class));
        TextView type = write.findViewById(R.id.tv_choice1);
        TextView detail = write.findViewById(R.id.tv_choice2);
        choose(phone, write.findViewById(R.id.ll_choice1), 1); // Device
        back(phone, write.findViewById(R.id.ll_choice2));
        // Back on the detail popup keeps its select prompt.
        assertEquals(write.getString(R.string.txt_cs_select), detail.getText().toString());
        choose(phone, write.findViewById(R.id.ll_choice1), 2); // App
        back(phone, write.findViewById(R.id.ll_choice2));
        // Back on the type popup keeps App, and the detail stays at its prompt.
        back(phone, write.findViewById(R.id.ll_choice1));
        assertEquals(write.getString(R.string.txt_cs_search_app), type.getText().toString());
        assertEquals(write.getString(R.string.txt_cs_select), detail.getText().toString());

        // With no detail chosen, send toasts the type prompt. Once a detail is chosen, the missing
        // title is reported next, and the screen stays open.
        write.findViewById(R.id.bt_writefaq).performClick();
        assertEquals(write.getString(R.string.toast_cs_select_type), ShadowToast.getTextOfLatestToast());
        choose(phone, write.findViewById(R.id.ll_choice2), 1); // Golf course
        write.findViewById(R.id.bt_writefaq).performClick();
        assertEquals("Enter the title.", ShadowToast.getTextOfLatestToast());
        assertFalse(write.isFinishing());
    }

    @Test
    public void tabsSwitchTheListsAndTheManualOpensInAPdfViewer() throws Exception {
        Phone phone = new Phone();
        server = phone.server(0);

        // Before the app's first start there is no smartgolf folder to copy the manual to.
        CenterFragment questions = (CenterFragment) phone.start(
                new Intent(phone.app, CenterFragment.class).putExtra("FragmentIndex", 2));
        phone.run(100);
        // Index 2 shows the questions tab.
        assertTrue(shown(questions) instanceof QnaFragment);
        questions.findViewById(R.id.bt_manual).performClick();
        assertEquals("The link could not be opened.", ShadowToast.getTextOfLatestToast());
        // A null here shows that the tap only toasted and started no viewer.
        assertEquals(null, shadowOf(phone.app).getNextStartedActivity());

        // Launching first lets the app make its folder, and the centre opened from the main screen
        // without an index shows notices.
        phone.launch();
        Activity main = phone.follow(10000);
        main.findViewById(R.id.rl_center).performClick();
        CenterFragment centre = (CenterFragment) phone.follow(1000);
        phone.run(100);
        assertTrue(shown(centre) instanceof NoticeFragment);
        // The two tab buttons swap the fragment in the container, and the FAQ button's selected
        // state follows the tab.
        centre.findViewById(R.id.bt_searchfaq).performClick();
        phone.run(100);
        assertTrue(shown(centre) instanceof FaqFragment);
        assertTrue(centre.findViewById(R.id.bt_searchfaq).isSelected());
        centre.findViewById(R.id.bt_notice).performClick();
        phone.run(100);
        assertTrue(shown(centre) instanceof NoticeFragment);
        assertTrue(!centre.findViewById(R.id.bt_searchfaq).isSelected());

        // A phone with no PDF viewer: a popup says so. With one, the copied manual opens in it.
        shadowOf(phone.app).checkActivities(true);
        centre.findViewById(R.id.bt_manual).performClick();
        assertTrue(Phone.texts(centre).contains("No app to view PDF files was found."));
        // An activity with an ACTION_VIEW, DEFAULT, application/pdf filter makes the same tap
        // resolve to it.
        ComponentName pdfViewer = new ComponentName("com.example.pdf", "com.example.pdf.Viewer");
        shadowOf(phone.app.getPackageManager()).addActivityIfNotPresent(pdfViewer);
        IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
        pdf.addCategory(Intent.CATEGORY_DEFAULT);
        pdf.addDataType("application/pdf");
        shadowOf(phone.app.getPackageManager()).addIntentFilterForActivity(pdfViewer, pdf);
        centre.findViewById(R.id.bt_manual).performClick();
        Intent viewer = shadowOf(phone.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        byte[] manual = phone.app.getResources().openRawResource(R.raw.manual).readAllBytes();
        // The intent's data path must point at a copy identical to the raw manual resource.
        assertArrayEquals(manual, Files.readAllBytes(new File(viewer.getData().getPath()).toPath()));

        centre.findViewById(R.id.bt_home).performClick();
        // Home finishes the screen.
        assertTrue(centre.isFinishing());
    }

    /**
     * Returns the fragment now in the container, which tells which tab is shown.
     */
    private static Object shown(CenterFragment centre) {
        return centre.getSupportFragmentManager().findFragmentById(R.id.ll_centerfragment);
    }
}
