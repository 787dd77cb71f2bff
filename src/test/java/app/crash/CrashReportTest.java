/*
 * Checks crash handling end to end and a mail sender's host. An exception thrown on the main
 * looper is handed to the default uncaught-exception handler, which must both show the crash toast
 * and post a JSON report that the local server records. The second test builds two senders and
 * checks that the second one connects to its own host and reports the failure as a
 * MessagingException.
 */
package app.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Handler;
import android.os.Looper;

import app.crash.mail.MailSender;

import com.weldano.smartgolf.R;
import com.weldano.smartgolf.host.Phone;
import com.weldano.smartgolf.server.AppServer;

import javax.mail.MessagingException;

import org.acra.ErrorReporter;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Test
    public void crashOnTheMainThreadShowsTheToastAndReachesTheServer() throws Exception {
        Phone phone = new Phone();
        AppServer server = phone.server(8080);
        try {
            // CrashApplication's ACRA.init made ACRA the handler of uncaught exceptions.
            assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ErrorReporter);
            // The exception is posted rather than thrown here, so that it leaves the main looper
            // during phone.run, the way a crash in app code would.
            new Handler(Looper.getMainLooper()).post(() -> {
                throw new IllegalStateException("crash on the main thread");
            });
            Thread main = Looper.getMainLooper().getThread();
            // Under Robolectric the exception reaches the caller of run instead of ending the main
            // thread, so it is caught and passed to the thread's handler by hand.
            try {
                phone.run(100);
            } catch (IllegalStateException crash) {
                // What the runtime does with an exception that leaves the main looper.
                main.getUncaughtExceptionHandler().uncaughtException(main, crash);
            }
            // Polls up to 100 times with 100 ms sleeps, about 10 s, because the report and the
            // toast may arrive later. The loop stops as soon as both exist.
            for (int i = 0; i < 100 && (server.getCrashReports().isEmpty() || ShadowToast.getLatestToast() == null); i++) {
                Thread.sleep(100);
            }
            assertEquals(phone.app.getString(R.string.crash_msg), ShadowToast.getTextOfLatestToast());
            // Only the first recorded report is read, and its STACK_TRACE must carry the thrown
            // message.
            JSONObject report = new JSONObject(server.getCrashReports().get(0));
            assertTrue(report.getString("STACK_TRACE").contains("crash on the main thread"));
            assertEquals(phone.app.getString(R.string.app_name), report.getString("APP_NAME"));
            assertFalse(report.getString("USER_CRASH_DATE").isEmpty());
        } finally {
            // Stopping in finally frees the server even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void aSecondMailSenderSendsThroughItsOwnHostAndSaysWhenItFails() {
        // The first sender is built and dropped so that the second one is shown to use its own
        // host rather than the earlier one.
        new MailSender("first.invalid", "app@first.invalid", "secret");
        MailSender sender = new MailSender("localhost", "app@localhost", "secret");
        try {
            // Reaching the next line means sending succeeded, which the test treats as failure.
            sender.sendMail("Crash", "STACK_TRACE=crash", "app@localhost", "dev@localhost");
            fail("no mail server runs on this machine");
        } catch (MessagingException e) {
            // The message must name localhost, which shows the attempt went to the second sender's
            // host. e.toString() is printed if it does not.
            assertTrue(e.toString(), e.getMessage().contains("localhost"));
        }
    }
}
