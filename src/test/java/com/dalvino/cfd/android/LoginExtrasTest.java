/*
 * Covers two login-screen features other than a normal server login. With
 * cfd.mobileGateUseStaticMessages set, the login accepts a user the server does not know and fills
 * the static data from bundled answers. A later order then ends in the request-failed message. A
 * touch held on the login screen for five seconds opens a confirmation dialog whose yes button
 * starts a chooser for a mail with the log file attached. Releasing early or answering no sends
 * nothing. clearSettings resets the property and logs out after each test.
 */
package com.dalvino.cfd.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.app.Activity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.dalvino.cfd.android.data.DataStatic;
import com.dalvino.cfd.android.data.DataStatic_;
import com.dalvino.cfd.android.rest.MobileGateService_;
import com.dalvino.cfd.android.ui.CreateOrderActivity_;
import com.dalvino.cfd.android.ui.LoginActivity_;
import com.dalvino.cfd.android.ui.MainActivity_;
import com.dalvino.cfd.android.ui.dialogs.CustomConfirmationDialog;
import com.dalvino.cfd.android.util.ConfigureLog4J;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The login screen's other ways: static login data from the bundled answer, and sending the log. */
@RunWith(RobolectricTestRunner.class)
public class LoginExtrasTest {

    /** Also logs out, so that no refresh thread of these screens talks to the stand-in during a later login. */
    @After
    public void clearSettings() {
        System.clearProperty("cfd.mobileGateUseStaticMessages");
        MobileGateService_.getInstance_(RuntimeEnvironment.getApplication()).logout();
    }

    @Test
    public void staticMessagesLoginOpensMainScreenWithoutServer() throws Exception {
        // Set before the login screen is built, so that the service reads it for this login.
        System.setProperty("cfd.mobileGateUseStaticMessages", "true");
        LoginActivity_ login = AppTestSupport.loginScreen();
        // a user the MobileGate stand-in does not know: only the bundled answer lets it in
        AppTestSupport.typeLogin(login, "niemand", "falsch");
        MainActivity_ main = AppTestSupport.startedBy(login, MainActivity_.class);

        assertEquals("Positionen", main.getTitle().toString());
        DataStatic data = DataStatic_.getInstance_(main);
        // This name and these counts come from the bundled answer, so changing that answer means
        // changing these expectations.
        assertEquals("Nikkei 225", data.getInstrumentById("NIKKEI").getName());
        assertEquals(4, data.getUserWatchList().size());
        assertEquals(7, data.getTradingParams().size());

        // no server, so no quote ever arrives: an order confirmed without one is still handled
        Activity order = Robolectric.buildActivity(CreateOrderActivity_.class,
                CreateOrderActivity_.intent(main).instrumentID("DAX").get()).setup().get();
        ((TextView) order.findViewById(R.id.amountValue)).setText("1");
        // Buy needs an amount; with one typed, confirm accepts the confirmation dialog that
        // follows.
        order.findViewById(R.id.btnBuy).performClick();
        AppTestSupport.confirm();
        assertEquals(order.getString(R.string.request_failed), AppTestSupport.alertMessage());
    }

    @Test
    public void holdingTheLoginScreenFiveSecondsOffersToMailTheLog() throws Exception {
        LoginActivity_ login = AppTestSupport.loginScreen();
        touch(login, MotionEvent.ACTION_DOWN);
        // Advances the main looper's clock by five seconds and runs the tasks due by then, so the
        // five-second hold takes effect without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        CustomConfirmationDialog dialog = (CustomConfirmationDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(login.getString(R.string.confirm_log_sending),
                ((TextView) dialog.findViewById(R.id.MessageView)).getText().toString());
        // yesButton is a field of the dialog; clicking it dismisses the dialog and starts the mail
        // chooser.
        dialog.yesButton.performClick();
        assertFalse(dialog.isShowing());

        // The send intent is wrapped in a chooser and travels in its EXTRA_INTENT extra.
        Intent chooser = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"support@localhost"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("App-Version: 1.0", mail.getStringExtra(Intent.EXTRA_TEXT));
        // The attachment must be a file URI for the log path that ConfigureLog4J.configure returns
        // for DEBUG.
        assertEquals(Uri.parse("file://" + ConfigureLog4J.configure("DEBUG")),
                mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void releasingEarlyOrAnsweringNoSendsNothing() throws Exception {
        LoginActivity_ login = AppTestSupport.loginScreen();
        touch(login, MotionEvent.ACTION_DOWN);
        // The touch is released after four seconds, short of five, and five more idle seconds
        // still bring no dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        touch(login, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(ShadowDialog.getLatestDialog());

        // A fresh press held the full five seconds does open the dialog.
        touch(login, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        CustomConfirmationDialog dialog = (CustomConfirmationDialog) ShadowDialog.getLatestDialog();
        dialog.noButton.performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    private static void touch(LoginActivity_ login, int action) {
        // The event's down time and event time are both the current uptime. It goes straight to
        // the activity's onTouchEvent rather than through view dispatch.
        long now = SystemClock.uptimeMillis();
        login.onTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }
}
