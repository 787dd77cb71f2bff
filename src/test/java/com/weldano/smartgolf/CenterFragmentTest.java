package com.weldano.smartgolf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.weldano.smartgolf.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CenterFragmentTest {

    @Test
    public void tabsSwitchTheListsAndTheManualOpensInAPdfViewer() throws Exception {
        Phone phone = new Phone();
        phone.server(0);

        // Before the app's first start there is no smartgolf folder to copy the manual to.
        CenterFragment questions = (CenterFragment) phone.start(
                new Intent(phone.app, CenterFragment.class).putExtra("FragmentIndex", 2));
        phone.run(100);
        assertTrue(shown(questions) instanceof FaqFragment2);
        questions.findViewById(R.id.bt_manual).performClick();
        assertEquals("The link could not be opened.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(phone.app).getNextStartedActivity());

        phone.launch();
        Activity main = phone.follow(10000);
        main.findViewById(R.id.rl_center).performClick();
        CenterFragment centre = (CenterFragment) phone.follow(1000);
        phone.run(100);
        assertTrue(shown(centre) instanceof NoticeFragment);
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
        assertArrayEquals(manual, Files.readAllBytes(new File(viewer.getData().getPath()).toPath()));

        centre.findViewById(R.id.bt_home).performClick();
        assertTrue(centre.isFinishing());
    }

    private static Object shown(CenterFragment centre) {
        return centre.getSupportFragmentManager().findFragmentById(R.id.ll_centerfragment);
    }
}
