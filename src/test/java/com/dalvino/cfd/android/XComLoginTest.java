/*
 * Drives the two-step XCom login of the login screen under Robolectric, then the money transfer
 * screen, against the stub servers started in setUp. logon fills the first step and waits until
 * the username field turns invisible. login adds the iTAN step when its button is shown and
 * returns the main screen that was started. enterITan reads the challenge off the request button
 * and looks its answer up in ITANS. Transfer tests read the server's booked balance before and
 * after, and compare it with the balance label the screen shows.
 */
package com.dalvino.cfd.android;

import static com.dalvino.cfd.android.AppTestSupport.alertMessage;
import static com.dalvino.cfd.android.AppTestSupport.text;
import static com.dalvino.cfd.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalvino.cfd.android.data.DataStatic_;
import com.dalvino.cfd.android.rest.MobileGateService_;
import com.dalvino.cfd.android.ui.LoginActivity_;
import com.dalvino.cfd.android.ui.MainActivity_;
import com.dalvino.cfd.android.ui.MoneyTransferActivity_;
import com.dalvino.cfd.android.util.NotificationDialogManager;

import java.math.BigDecimal;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** XCom logins (PIN and iTAN users) through the login screen, and the money transfer after one. */
@RunWith(RobolectricTestRunner.class)
public class XComLoginTest {

    /** The stand-in's iTAN list (XComServer): challenge number → iTAN. */
    private static final String[] ITANS = {"17", "123456", "23", "234567", "42", "424242"};

    @Before
    public void setUp() throws Exception {
        // The property selects the XCom path for the whole test; tearDown clears it so later tests
        // that read the same property start without it.
        System.setProperty("cfd.useAuthenticationServer", "XCOM");
        // Starts the stub servers; the MobileGate handle it returns is not needed in these tests.
        AppTestSupport.servers();
    }

    @After
    public void tearDown() {
        System.clearProperty("cfd.useAuthenticationServer");
        // Dialogs a test leaves open are removed here, so they do not remain for the next test.
        NotificationDialogManager.removeAllDialogs();
    }

    /** Waits until the view shows the text. */
    private static void shows(final Activity screen, final int id, final String expected) throws Exception {
        // The expected text is also the wait's description, so a timeout names the text that never
        // appeared.
        waitUntil(expected, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Calling equals on expected means a null text from the view counts as "not yet"
                // instead of throwing.
                return expected.equals(text(screen, id));
            }
        });
    }

    /** The first step: broker radio, user, password, XCom login button; waits for the second step. */
    private static LoginActivity_ logon(int radio, String user, String password) throws Exception {
        final LoginActivity_ login = AppTestSupport.loginScreen();
        // The radio button picks the broker; after a radio3 login, the PIN test reads FLATEX_AT
        // back from the preferences.
        login.findViewById(radio).performClick();
        ((EditText) login.findViewById(R.id.editLoginUsername)).setText(user);
        ((EditText) login.findViewById(R.id.editLoginPwd)).setText(password);
        // The second step only appears once the server has answered the first, so the method waits
        // for it below.
        login.findViewById(R.id.btnLoginXComProceed).performClick();
        waitUntil("the second step", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The username field turning INVISIBLE marks the switch to the second step; on a
                // refused first step it stays VISIBLE and this wait runs out.
                return login.findViewById(R.id.editLoginUsername).getVisibility() == View.INVISIBLE;
            }
        });
        return login;
    }

    /** Presses the given "request iTAN" button and types the iTAN for the challenge it then shows. */
    private static void enterITan(final Activity screen, int button, int field) throws Exception {
        final Button request = (Button) screen.findViewById(button);
        // The label is captured before the click so the wait can tell the new challenge apart from
        // the old text.
        final String before = request.getText().toString();
        request.performClick();
        waitUntil("the challenge", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both conditions are needed: the label must differ from before and the button
                // must be enabled again before the challenge is read.
                return !before.equals(request.getText().toString()) && request.isEnabled();
            }
        });
        String challenge = request.getText().toString();
        assertTrue(challenge, challenge.startsWith("iTAN Nr. "));
        // ITANS holds pairs: an even index is a challenge number, the next index its iTAN. For
        // "iTAN Nr. 23" the loop matches at i = 2 and types ITANS[3], "234567". A challenge not in
        // the table leaves the field as it was.
        for (int i = 0; i < ITANS.length; i += 2) {
            if (challenge.equals("iTAN Nr. " + ITANS[i])) {
                ((EditText) screen.findViewById(field)).setText(ITANS[i + 1]);
            }
        }
    }

    /** The XCom login of a stand-in user up to the main screen (PIN: password from the settings). */
    private static MainActivity_ login(int radio, String user, String password) throws Exception {
        LoginActivity_ login = logon(radio, user, password);
        // Only iTAN users get a visible request button. For PIN users the second step's password
        // field is already filled, so proceed is pressed at once.
        if (login.findViewById(R.id.btnRequestITan).getVisibility() == View.VISIBLE) {
            enterITan(login, R.id.btnRequestITan, R.id.editLoginPwd);
        }
        login.findViewById(R.id.btnLoginProceed).performClick();
        // Returns the MainActivity_ the login screen started; the tests go on from that screen.
        return AppTestSupport.startedBy(login, MainActivity_.class);
    }

    @Test
    public void pinUserLogsInWithTradingPasswordFromSettings() throws Exception {
        LoginActivity_ login = AppTestSupport.loginScreen();
        // Before any step, both broker radios are offered, while the final and demo proceed
        // buttons are hidden, leaving the XCom proceed as the way forward.
        assertEquals(View.VISIBLE, login.findViewById(R.id.radio2).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.radio3).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.btnLoginProceed).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.btnLoginDemoProceed).getVisibility());

        login = logon(R.id.radio3, "pinuser", "pin123");
        // After the first step, a PIN user's password field already holds the trading password
        // trade123, and its label switches to the XCom login text.
        assertEquals("trade123", text(login, R.id.editLoginPwd));
        assertEquals(login.getString(R.string.xcom_login), text(login, R.id.labelLoginPwd));
        assertEquals(View.GONE, login.findViewById(R.id.btnRequestITan).getVisibility());
        login.findViewById(R.id.btnLoginProceed).performClick();

        MainActivity_ main = AppTestSupport.startedBy(login, MainActivity_.class);
        // The PIN user's account is 30001; broker and user name are saved in the cfdmtpref
        // preferences for the next start.
        assertEquals(30001, DataStatic_.getInstance_(main).getUserClientInfo().getAccNr());
        assertEquals("FLATEX_AT", main.getSharedPreferences("cfdmtpref", Context.MODE_PRIVATE).getString("defaultBroker", null));
        assertEquals("pinuser", main.getSharedPreferences("cfdmtpref", Context.MODE_PRIVATE).getString("defaultUser", null));
        ImageView home = (ImageView) main.getWindow().getDecorView().findViewById(android.R.id.home);
        // The action bar's home icon is the logo of the broker chosen by radio3.
        assertEquals(R.drawable.icons_icon_flatex_at, shadowOf(home.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void cardUserLogsInWithITanOfTheChallenge() throws Exception {
        LoginActivity_ login = logon(R.id.radio2, "itanuser", "itan123");
        // An iTAN user gets an empty password field, labelled as asking for the iTAN.
        assertEquals(login.getString(R.string.xcom_itan_enter), text(login, R.id.labelLoginPwd));
        assertEquals("", text(login, R.id.editLoginPwd));
        enterITan(login, R.id.btnRequestITan, R.id.editLoginPwd);
        login.findViewById(R.id.btnLoginProceed).performClick();

        MainActivity_ main = AppTestSupport.startedBy(login, MainActivity_.class);
        assertEquals(30002, DataStatic_.getInstance_(main).getUserClientInfo().getAccNr());
    }

    @Test
    public void wrongITanShowsTheErrorAndAFreshChallengeForTheNextTry() throws Exception {
        LoginActivity_ login = logon(R.id.radio2, "itanuser", "itan123");
        enterITan(login, R.id.btnRequestITan, R.id.editLoginPwd);
        ((EditText) login.findViewById(R.id.editLoginPwd)).setText("000000");
        // The correct iTAN was replaced with 000000 just before this click, so this attempt must
        // fail.
        login.findViewById(R.id.btnLoginProceed).performClick();

        // The server's error text is shown. The request button moves on to challenge 23, and no
        // activity is started.
        assertEquals("PIN oder iTAN falsch", alertMessage());
        shows(login, R.id.btnRequestITan, "iTAN Nr. 23");
        assertNull(shadowOf(login).getNextStartedActivity());
        ((EditText) login.findViewById(R.id.editLoginPwd)).setText("234567");
        // The second try uses 234567, the ITANS answer to challenge 23, and reaches the main
        // screen.
        login.findViewById(R.id.btnLoginProceed).performClick();
        AppTestSupport.startedBy(login, MainActivity_.class);
    }

    @Test
    public void wrongPasswordShowsTheStandInsErrorAndStaysOnFirstStep() throws Exception {
        LoginActivity_ login = AppTestSupport.loginScreen();
        ((EditText) login.findViewById(R.id.editLoginUsername)).setText("pinuser");
        ((EditText) login.findViewById(R.id.editLoginPwd)).setText("falsch");
        // No radio is clicked, so the screen's default broker is used; the wrong password is
        // refused already in the first step.
        login.findViewById(R.id.btnLoginXComProceed).performClick();

        assertEquals("Anmeldung fehlgeschlagen", alertMessage());
        // The username field stays visible, which shows that the screen did not move to the second
        // step.
        assertEquals(View.VISIBLE, login.findViewById(R.id.editLoginUsername).getVisibility());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void backOnSecondStepReturnsToFirstStep() throws Exception {
        LoginActivity_ login = logon(R.id.radio2, "pinuser", "pin123");
        // Back on the second step finishes this screen and starts a fresh LoginActivity_ that
        // shows the first step again.
        login.onBackPressed();

        assertTrue(login.isFinishing());
        LoginActivity_ again = AppTestSupport.startedBy(login, LoginActivity_.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.editLoginUsername).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.btnLoginXComProceed).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.btnLoginProceed).getVisibility());
    }

    /** Opens the money transfer screen by its intent, as its hidden button would. */
    private static MoneyTransferActivity_ moneyTransfer(Activity main) {
        // The screen is built straight from an intent with main as its context; setup() takes it
        // through create, start and resume.
        return Robolectric.buildActivity(MoneyTransferActivity_.class, new Intent(main, MoneyTransferActivity_.class))
                .setup().get();
    }

    /** The balance the XCom stand-in now holds, asked through the app's service. */
    private static BigDecimal balance(Activity activity) throws Exception {
        // Reads the booked balance from the server through the app's own service, independent of
        // what the screen shows.
        return new BigDecimal(MobileGateService_.getInstance_(activity).requestBalance().getBalanceBooked());
    }

    private static void transfer(final MoneyTransferActivity_ screen, String amount) throws Exception {
        ((EditText) screen.findViewById(R.id.editAmount)).setText(amount);
        screen.findViewById(R.id.btnPerform).performClick();
    }

    @Test
    public void moneyTransferWithTradingPasswordLowersTheBalance() throws Exception {
        MoneyTransferActivity_ screen = moneyTransfer(login(R.id.radio2, "pinuser", "pin123"));
        assertEquals(View.GONE, screen.findViewById(R.id.btnRequestITanMoneyTransfer).getVisibility());
        BigDecimal before = balance(screen);

        ((EditText) screen.findViewById(R.id.editPassword)).setText("trade123");
        transfer(screen, "12.5");
        screen.findViewById(R.id.btnPerform).performClick(); // a second tap before the button is disabled

        // A single accepted alert, followed by a balance lower by exactly 12.5, shows that the
        // double tap sent only one transfer.
        assertEquals(screen.getString(R.string.money_transfer_accepted), alertMessage());
        // The label is the BigDecimal's text plus a space and the euro sign. For example, with a
        // balance of 1000.00 it must read "987.50 €".
        shows(screen, R.id.labelBalanceAmountValue1, before.subtract(new BigDecimal("12.5")) + " \u20ac");
        assertEquals(before.subtract(new BigDecimal("12.5")), balance(screen));
    }

    @Test
    public void moneyTransferWithITanLowersTheBalance() throws Exception {
        MoneyTransferActivity_ screen = moneyTransfer(login(R.id.radio2, "itanuser", "itan123"));
        // For an iTAN user, the transfer screen's password label asks for the iTAN; the iTAN is
        // typed into the same password field.
        assertEquals(screen.getString(R.string.xcom_itan_enter), text(screen, R.id.labelTradingPwd));
        BigDecimal before = balance(screen);

        enterITan(screen, R.id.btnRequestITanMoneyTransfer, R.id.editPassword);
        transfer(screen, "100");

        assertEquals(screen.getString(R.string.money_transfer_accepted), alertMessage());
        shows(screen, R.id.labelBalanceAmountValue1, before.subtract(new BigDecimal("100")) + " \u20ac");
    }

    @Test
    public void refusedTransfersLeaveTheBalance() throws Exception {
        MoneyTransferActivity_ screen = moneyTransfer(login(R.id.radio2, "pinuser", "pin123"));
        BigDecimal before = balance(screen);

        // not a number: the app refuses it and sends nothing
        ((EditText) screen.findViewById(R.id.editPassword)).setText("trade123");
        // A comma is not accepted as the decimal separator. closeAlert returns the dialog's texts,
        // element 1 being the message, and closes the dialog before the next attempt.
        transfer(screen, "12,5");
        assertEquals(screen.getString(R.string.wrong_value), AppTestSupport.closeAlert()[1]);

        // a wrong trading password: the stand-in refuses it
        ((EditText) screen.findViewById(R.id.editPassword)).setText("falsch");
        transfer(screen, "12.5");
        // A wrong trading password gets through the app's checks and is refused by the server with
        // its error text.
        assertEquals("PIN oder iTAN falsch", alertMessage());
        // Neither refused attempt changed the server's balance.
        assertEquals(before, balance(screen));
    }
}
