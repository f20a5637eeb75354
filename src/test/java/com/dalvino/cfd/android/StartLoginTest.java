/*
 * Checks the app's launch and login screens under Robolectric. StartActivity must hand over to
 * LoginActivity_, which fills its fields either with the user remembered from a good login or with
 * the cfd.userLogin and cfd.userPwd system properties. A good login must open MainActivity_, and a
 * bad one goes through failLogin, which expects the server's error dialog and no new screen. The
 * system properties and NotificationDialogManager's dialogs outlive a single test, so
 * clearSettings removes them after each one.
 */
package com.dalvino.cfd.android;

import static com.dalvino.cfd.android.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import com.dalvino.cfd.android.ui.LoginActivity_;
import com.dalvino.cfd.android.ui.MainActivity_;
import com.dalvino.cfd.android.ui.StartActivity;
import com.dalvino.cfd.android.ui.mainactivity.EnumTabTagNames;
import com.dalvino.cfd.android.ui.positions.PositionsListItem;
import com.dalvino.cfd.android.util.NotificationDialogManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTabHost;

/** The app's start through StartActivity and the DIRECT login. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {

    /**
     * Runs after every test, so properties set by one test don't fill the next one's fields, and
     * dialogs left open don't feed its alertMessage.
     */
    @After
    public void clearSettings() {
        System.clearProperty("cfd.userLogin");
        System.clearProperty("cfd.userPwd");
        NotificationDialogManager.removeAllDialogs();
    }

    /**
     * Resets the app with freshApp, launches StartActivity and returns the LoginActivity_ it
     * started. The remembered user outlives this reset, as the second start in the first test
     * relies on.
     */
    private static LoginActivity_ startApp() throws Exception {
        AppTestSupport.freshApp();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        return AppTestSupport.startedBy(start, LoginActivity_.class);
    }

    @Test
    public void startOpensLoginScreenWithRememberedUserAfterLogin() throws Exception {
        // Only the call matters here, made before the login; the returned servers aren't used.
        AppTestSupport.servers();
        LoginActivity_ first = startApp();
        assertEquals("", text(first, R.id.editLoginUsername));
        assertEquals(View.VISIBLE, first.findViewById(R.id.btnLoginProceed).getVisibility());

        AppTestSupport.typeLogin(first, "max", "geheim");
        // The login counts as good only once the login screen starts MainActivity_, and only then
        // is "max" remembered for the next start.
        AppTestSupport.startedBy(first, MainActivity_.class);

        // On the second start the user name is filled in but the password is not.
        LoginActivity_ again = startApp();
        assertEquals("max", text(again, R.id.editLoginUsername));
        assertEquals("", text(again, R.id.editLoginPwd));
    }

    @Test
    public void startFillsUserAndPasswordFromSettings() throws Exception {
        System.setProperty("cfd.userLogin", "erika");
        System.setProperty("cfd.userPwd", "geheim2");
        // Both property values must show in their fields on this start.
        LoginActivity_ login = startApp();
        assertEquals("erika", text(login, R.id.editLoginUsername));
        assertEquals("geheim2", text(login, R.id.editLoginPwd));

        // blank settings leave the fields as they are
        System.setProperty("cfd.userLogin", "  ");
        System.setProperty("cfd.userPwd", " ");
        login = startApp();
        // Whitespace-only values count as blank: each field stays empty instead of showing the
        // spaces.
        assertEquals("", text(login, R.id.editLoginUsername));
        assertEquals("", text(login, R.id.editLoginPwd));
    }

    @Test
    public void directLoginOpensMainScreenWithTabsAndPositions() throws Exception {
        final MainActivity_ main = AppTestSupport.loginDirect("max", "geheim");

        ShadowTabHost tabs = shadowOf((TabHost) main.findViewById(android.R.id.tabhost));
        List<String> titles = new ArrayList<String>();
        // Reads one title per enum constant, in declaration order, from each tab's indicator view,
        // so the joined list checks both the titles and their order.
        for (EnumTabTagNames tag : EnumTabTagNames.values()) {
            titles.add(text(shadowOf(tabs.getSpecByTag(tag.toString())).getIndicatorAsView(), R.id.title_pos));
        }
        assertEquals("[Positionen, Aufträge, Produkte, Watchlist]", titles.toString());

        // The expected instrument IDs are the keys of account 4711's positions on the server,
        // which max's login must load.
        final List<String> expected = new ArrayList<String>(AppTestSupport.servers().positions("4711").keySet());
        final ListView list = (ListView) main.findViewById(R.id.positionsList);
        // Positions arrive asynchronously, so the list is polled until it holds exactly these IDs.
        // The isEmpty check keeps an empty server list from matching an empty screen.
        AppTestSupport.waitUntil("the positions from the stand-in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> shown = new ArrayList<String>();
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    shown.add(((PositionsListItem) list.getAdapter().getItem(i)).getInstrumentID());
                }
                // containsAll plus equal sizes: for example, 3 expected IDs all among 3 shown rows
                // pass, while 4 shown rows fail.
                return !expected.isEmpty() && shown.containsAll(expected) && shown.size() == expected.size();
            }
        });
        // Renders the first row, so the row view's name is checked and not only the adapter data.
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(text(row, R.id.name).length() > 0);
    }

    /** A message asked for before any screen is registered, as in a new process, shows on the first one. */
    @Test
    public void messageBeforeAnyScreenShowsOnTheFirstOne() throws Exception {
        AppTestSupport.freshApp();
        // Sets the private static singleton to null by reflection, so no screen is registered when
        // the error is asked for.
        Field instance = NotificationDialogManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        NotificationDialogManager.showError("Keine Verbindung");
        // Building the first screen must show the message asked for earlier.
        Robolectric.buildActivity(LoginActivity_.class).setup();
        assertEquals("Keine Verbindung", AppTestSupport.alertMessage());
    }

    @Test
    public void wrongPasswordShowsServerErrorAndStaysOnLogin() throws Exception {
        LoginActivity_ login = failLogin("max", "falsch");
        // a failed login remembers no user
        assertEquals("", text(AppTestSupport.loginScreen(), R.id.editLoginUsername));
        // The proceed button stays enabled, so the user can try again.
        assertTrue(login.findViewById(R.id.btnLoginProceed).isEnabled());
    }

    @Test
    public void emptyUserNameIsRefusedByServer() throws Exception {
        // An empty user name gets the same server text as a wrong password.
        failLogin("", "geheim");
    }

    /** Logs in with bad credentials; checks the error dialog shows the stand-in's text and no screen opens. */
    private static LoginActivity_ failLogin(String user, String password) throws Exception {
        AppTestSupport.servers();
        final LoginActivity_ login = AppTestSupport.loginScreen();
        AppTestSupport.typeLogin(login, user, password);
        // The dialog text comes from the server's answer, not from a check in the app.
        assertEquals("Benutzername oder Passwort falsch", AppTestSupport.alertMessage());
        // No activity was started and the login screen isn't finishing, so the user stays on it.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        // Closed here, so callers can go on using the login screen without the dialog in the way.
        AppTestSupport.closeAlert();
        return login;
    }
}
