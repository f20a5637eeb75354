package com.dalvino.cfd.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvino.cfd.android.ui.LoginActivity_;
import com.dalvino.cfd.android.rest.MobileGateService_;
import com.dalvino.cfd.android.ui.MainActivity_;
import com.dalvino.cfd.android.ui.dialogs.CustomAlertDialog;
import com.dalvino.cfd.android.ui.dialogs.CustomConfirmationDialog;
import com.dalvino.cfd.android.util.NotificationDialogManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubs.MobileGateServer;
import stubs.StubServers;

/**
 * What the screen tests share: the stand-in servers, a bounded wait that lets the main looper and
 * the background threads run, starting the activity another one started, a DIRECT login
 * through the login screen, and the app's dialogs.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** The running MobileGate stand-in (all stand-ins start on the first call). */
    public static MobileGateServer servers() throws Exception {
        return StubServers.start().mobileGate();
    }

    /**
     * Ends what an earlier test left behind, as a new process would: its service is logged out (so
     * its refresh threads send nothing more), its queued dialogs go, and the app's singleton beans,
     * which keep the context of the test that made them, are made afresh on next use.
     */
    public static void freshApp() throws Exception {
        servers();
        Field service = MobileGateService_.class.getDeclaredField("instance_");
        service.setAccessible(true);
        if (service.get(null) != null) {
            ((MobileGateService_) service.get(null)).logout();
        }
        NotificationDialogManager.removeAllDialogs();
        for (String bean : new String[] {"rest.MobileGateService_", "rest.AuthInterceptor_", "soap.AuthenticationService_",
                "data.XComData_", "data.DataStatic_", "data.DataDynamic_", "refresh.impl.QuotesRefreshObservableImpl_",
                "refresh.impl.PingObservableImpl_", "refresh.impl.OpenOrdersRefreshObservableImpl_",
                "refresh.impl.OpenPositionsRefreshObservableImpl_", "refresh.impl.OpenPositionRefreshObservableImpl_",
                "refresh.impl.AccountInfoRefreshObservableImpl_"}) {
            Field instance = Class.forName("com.dalvino.cfd.android." + bean).getDeclaredField("instance_");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds; fails after 20 s. */
    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }

    /** Waits for the next activity the given one starts and creates it as the system would. */
    public static <T extends Activity> T startedBy(final Activity from, Class<T> expected) throws Exception {
        final Intent[] next = new Intent[1];
        waitUntil("an activity started by " + from.getClass().getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(from).getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertNotNull(next[0].getComponent());
        Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
        return expected.cast(Robolectric.buildActivity(type, next[0]).setup().get());
    }

    /** A fresh app's login screen. */
    public static LoginActivity_ loginScreen() throws Exception {
        freshApp();
        return Robolectric.buildActivity(LoginActivity_.class).setup().get();
    }

    /** Types user and password into the login screen and presses the login button. */
    public static void typeLogin(Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.editLoginUsername)).setText(user);
        ((EditText) login.findViewById(R.id.editLoginPwd)).setText(password);
        login.findViewById(R.id.btnLoginProceed).performClick();
    }

    /** A DIRECT login as the given stand-in user; returns the main screen it opens. */
    public static MainActivity_ loginDirect(String user, String password) throws Exception {
        LoginActivity_ login = loginScreen();
        typeLogin(login, user, password);
        return startedBy(login, MainActivity_.class);
    }

    /** Waits for the app's next notification and returns it, still showing. */
    public static CustomAlertDialog alert() throws Exception {
        waitUntil("a notification", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof CustomAlertDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return (CustomAlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The message of the app's next notification, which stays showing. */
    public static String alertMessage() throws Exception {
        return text(alert().getWindow().getDecorView(), R.id.AlertMessageView);
    }

    /** Waits for the app's next notification, presses OK and returns its title and message. */
    public static String[] closeAlert() throws Exception {
        CustomAlertDialog dialog = alert();
        View root = dialog.getWindow().getDecorView();
        String[] both = {text(root, R.id.AlertTitleView), text(root, R.id.AlertMessageView)};
        dialog.okButton.performClick();
        // the app waits a second before it shows the next notification
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return both;
    }

    /** Waits for the app's next confirmation and presses yes. */
    public static void confirm() throws Exception {
        waitUntil("a confirmation", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof CustomConfirmationDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        ((CustomConfirmationDialog) ShadowDialog.getLatestDialog()).yesButton.performClick();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
