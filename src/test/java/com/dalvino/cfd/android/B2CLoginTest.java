/*
 * Drives B2C-authenticated logins through the login screen under Robolectric. setUp selects the
 * B2C authentication server through a system property and starts the test servers before each
 * test, and tearDown clears that property and any open dialogs so that later tests start fresh.
 * The login helper picks a broker radio button, types the credentials and presses a button, then
 * waits for the main screen. The tests then check the account the session opened, the stored
 * default broker, the MD5 password hash and the wrong-password alert.
 */
package com.dalvino.cfd.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.dalvino.cfd.android.data.DataStatic_;
import com.dalvino.cfd.android.ui.LoginActivity_;
import com.dalvino.cfd.android.ui.MainActivity_;
import com.dalvino.cfd.android.util.NotificationDialogManager;
import com.dalvino.cfd.android.util.Utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** B2C logins through the login screen: B2C stand-in over SOAP, then MobileGate over TLS. */
@RunWith(RobolectricTestRunner.class)
public class B2CLoginTest {

    @Before
    public void setUp() throws Exception {
        // Set before the servers start and before the login screen is built, so the app takes the
        // B2C path for the whole test.
        System.setProperty("cfd.useAuthenticationServer", "B2C");
        AppTestSupport.servers();
    }

    @After
    public void tearDown() {
        System.clearProperty("cfd.useAuthenticationServer");
        NotificationDialogManager.removeAllDialogs();
    }

    /** Logs in on the login screen with the given broker radio and button; the account MobileGate opened. */
    private static MainActivity_ login(int radio, int button) throws Exception {
        LoginActivity_ login = AppTestSupport.loginScreen();
        // Under B2C both broker radios show and the XCOM proceed button stays hidden; these checks
        // fail first if the property was not applied.
        assertEquals(View.VISIBLE, login.findViewById(R.id.radio0).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.radio1).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.btnLoginXComProceed).getVisibility());
        login.findViewById(radio).performClick();
        ((EditText) login.findViewById(R.id.editLoginUsername)).setText("anna");
        ((EditText) login.findViewById(R.id.editLoginPwd)).setText("passwort");
        login.findViewById(button).performClick();
        // Fails unless the login started MainActivity_; the title check then confirms that the
        // positions page is the first one shown.
        MainActivity_ main = AppTestSupport.startedBy(login, MainActivity_.class);
        assertEquals("Positionen", main.getTitle().toString());
        return main;
    }

    private static int account(MainActivity_ main) {
        // Reads the account number from the static data singleton that the login filled.
        return DataStatic_.getInstance_(main).getUserClientInfo().getAccNr();
    }

    @Test
    public void loginWithAtBrokerOpensMainScreenOfRealAccount() throws Exception {
        MainActivity_ main = login(R.id.radio1, R.id.btnLoginProceed);
        assertEquals(10001, account(main));
        // The chosen broker is remembered in the private preferences file cfdmtpref under the key
        // defaultBroker.
        assertEquals("B2C_AT", main.getSharedPreferences("cfdmtpref", Context.MODE_PRIVATE).getString("defaultBroker", null));
    }

    @Test
    public void demoButtonOpensMainScreenOfDemoAccount() throws Exception {
        assertEquals(90001, account(login(R.id.radio0, R.id.btnLoginDemoProceed)));
    }

    /** The password hash the B2C server checks covers every byte of a password with umlauts. */
    @Test
    public void passwordHashCoversEveryByteOfNonAsciiPassword() throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest("Grüße".getBytes(StandardCharsets.UTF_8));
        // BigInteger(1, digest) reads the 16 digest bytes as a positive number, and %032x pads it
        // to 32 hex digits, so a digest with a leading zero byte still compares in full. In UTF-8,
        // ü and ß each take two bytes, so the hash must cover more bytes than the string has
        // characters.
        assertEquals(String.format("%032x", new BigInteger(1, digest)), Utils.md5hash("Grüße"));
    }

    @Test
    public void wrongPasswordShowsWrongCredentialsText() throws Exception {
        final LoginActivity_ login = AppTestSupport.loginScreen();
        AppTestSupport.typeLogin(login, "anna", "falsch");
        assertEquals(login.getString(R.string.login_wrong_credentials), AppTestSupport.alertMessage());
        // No started activity means the login screen stays after the failed attempt.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
