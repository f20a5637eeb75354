/*
 * Exercises MobileGateService_ through the same generated singletons the app uses, against stub
 * servers from AppTestSupport. The tests cover direct, B2C and XCom logins as well as refresh
 * calls, order creation, session expiry and refusals. setUp resets the app, starts the servers and
 * registers an extra trading login whose account can be read back from the stub, so answers can be
 * checked against the server's own state. tearDown logs out and clears the login-type property.
 * XCom tests first call loginXCom, then login with the trading password, which asks XCom for a
 * ticket using the session held in XComData.
 */
package com.dalvino.cfd.android.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.dalvino.cfd.android.AppTestSupport;
import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.data.XComData;
import com.dalvino.cfd.android.data.XComData_;
import com.dalvino.cfd.android.soap.AuthenticationService;
import com.dalvino.cfd.android.soap.AuthenticationService_;
import com.dalvino.cfd.android.soap.mappings.xcom.CreateTicketRequest;
import com.dalvino.cfd.android.soap.mappings.xcom.CreateTicketResponse;
import com.dalvino.cfd.android.soap.mappings.xcom.LogoffRequest;
import com.dalvino.cfd.android.soap.mappings.xcom.LogonResponse;
import com.dalvino.cfd.android.soap.mappings.xcom.PreparationResponse;
import com.dalvino.cfd.android.ui.LoginActivity_;
import com.dalvino.cfd.android.util.CFDResponseEntityException;
import com.dalvino.cfd.android.util.EnumBU;
import com.dalvino.cfd.android.util.EnumQuotesDir;
import com.dalvino.cfd.android.util.Utils;
import com.dalvino.cfd.android.xml.request.datagenrefresh.ReqQuotesInstXml;
import com.dalvino.cfd.android.xml.request.dataownmodify.EnumOrdStatPref;
import com.dalvino.cfd.android.xml.request.dataownmodify.EnumOrdType;
import com.dalvino.cfd.android.xml.request.dataownmodify.OrderCreateXml;
import com.dalvino.cfd.android.xml.response.CFDResponse;
import com.dalvino.cfd.android.xml.response.datagenrefreshed.QuoteXml;
import com.dalvino.cfd.android.xml.response.dataownrefreshed.EnumOrderDirection;
import com.dalvino.cfd.android.xml.response.dataownrefreshed.OrdXml;
import com.dalvino.cfd.android.xml.response.dataownrefreshed.PosXml;
import com.dalvino.cfd.android.xml.response.dataownrefreshed.RespAccountInfoXml;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubs.MobileGateServer;

/**
 * The service layer as the app joins it: MobileGateService_ with its beans, the settings file and
 * the stand-in servers. Trading runs on an account of its own (TRADING_ACCOUNT).
 */
@RunWith(RobolectricTestRunner.class)
public class MobileGateServiceTest {

    private static final String LOGIN_TYPE = "cfd.useAuthenticationServer";
    private static final String TRADING_ACCOUNT = "4799";

    private MobileGateServer mobileGate;
    private Context context;
    private MobileGateService service;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshApp();
        mobileGate = AppTestSupport.servers();
        // The trader login is registered on the MobileGate stub with account 4799; the refresh and
        // order tests compare answers with mobileGate's state for this account.
        mobileGate.addLogin("trader", "traderpw", TRADING_ACCOUNT);
        context = RuntimeEnvironment.getApplication();
        service = MobileGateService_.getInstance_(context);
    }

    @After
    public void tearDown() {
        // Logging out after each test keeps a connected session from carrying over into the next
        // one.
        service.logout();
        System.clearProperty(LOGIN_TYPE);
    }

    private CFDResponse login(String user, String password, boolean demo) throws Exception {
        // "1.0" is the protocol version passed with every login; only the response body is
        // returned.
        return service.login("1.0", user, password, demo).getBody();
    }

    @Test
    public void directLoginRightPasswordGivesStaticData() throws Exception {
        CFDResponse answer = login("max", "geheim", false);
        assertEquals("OK", answer.getCode());
        assertEquals(4711, answer.getDataOwnStatic().getClientInfo().getAccNr());
        assertEquals("DAX", answer.getDataGenStatic().getInstruments().get(0).getInstrumentID());
        // Each instrument of the general data has one trading parameter entry in the user data, so
        // the two sizes match.
        assertEquals(answer.getDataGenStatic().getInstruments().size(),
                answer.getDataOwnStatic().getTradingParams().size());
        assertTrue(service.isConnected());
    }

    @Test
    public void directLoginWrongPasswordThrowsServersText() throws Exception {
        try {
            login("max", "falsch", false);
            fail("wrong password accepted");
        } catch (CFDResponseEntityException e) {
            assertEquals("Benutzername oder Passwort falsch", e.getMessage());
        }
        // A refused login leaves the service disconnected.
        assertFalse(service.isConnected());
    }

    @Test
    public void b2cLoginRealAndDemoConnectOverTls() throws Exception {
        System.setProperty(LOGIN_TYPE, "B2C");
        assertEquals(10001, login("anna", "passwort", false).getDataOwnStatic().getClientInfo().getAccNr());
        assertTrue(service.isConnected());
        service.logout();
        // The same B2C user logs in after a logout, this time to the demo account 90001 instead of
        // the real account 10001.
        assertEquals(90001, login("anna", "passwort", true).getDataOwnStatic().getClientInfo().getAccNr());
        assertTrue(service.isConnected());
        assertEquals("OK", service.ping().getBody().getCode());
    }

    @Test
    public void xcomLoginThenTicketConnectsAndLogoutLogsOffAtXCom() throws Exception {
        System.setProperty(LOGIN_TYPE, "XCOM");
        // isItanUser is false for pinuser, so the following login goes straight on with the
        // trading password.
        assertFalse(service.loginXCom("pinuser", "pin123", EnumBU.FLATEX_DE).isItanUser());
        assertEquals(30001, login("pinuser", "trade123", false).getDataOwnStatic().getClientInfo().getAccNr());
        assertTrue(service.isConnected());

        XComData xcom = XComData_.getInstance_(context);
        // The ticket request is built from the session values XComData holds, with the trading
        // password hashed by SHA-256.
        CreateTicketRequest ticket = new CreateTicketRequest(xcom.getAppId(), xcom.getSessionId(), xcom.getProcessId(),
                "pinuser", Utils.sha256("trade123"));
        // The URL is read before logout; after logout, XCom answers the same request with null
        // because the session is closed.
        String url = xcom.getXcomUrl();
        service.logout();
        assertNull("the XCom session is closed", AuthenticationService_.getInstance_(context).sendXComCreateTicketRequest(ticket, url));
    }

    @Test
    public void refreshCallsReturnStandInsCurrentState() throws Exception {
        login("trader", "traderpw", false);

        Map<String, Integer> volumes = new HashMap<String, Integer>();
        for (PosXml pos : service.requestAllOpenPositions().getBody().getDataOwnRefreshed().getRespOpenPositions()) {
            volumes.put(pos.getInstrumentID(), pos.getVolume());
        }
        // The positions map (instrument to volume) must equal what the stub holds for the trading
        // account.
        assertEquals(mobileGate.positions(TRADING_ACCOUNT), volumes);

        HashSet<Long> ids = new HashSet<Long>();
        for (OrdXml ord : service.requestAllOpenOrders().getBody().getDataOwnRefreshed().getRespOpenOrders()) {
            ids.add(ord.getOrdID());
        }
        assertEquals(mobileGate.orders(TRADING_ACCOUNT).keySet(), ids);

        HashSet<ReqQuotesInstXml> wanted = new HashSet<ReqQuotesInstXml>(
                Arrays.asList(new ReqQuotesInstXml("DAX"), new ReqQuotesInstXml("DOW")));
        HashSet<String> quoted = new HashSet<String>();
        for (QuoteXml quote : service.requestQuotes(wanted).getBody().getDataGenRefreshed().getRespQuotes().getQuotes()) {
            quoted.add(quote.getInstrumentID());
            // Every quote returned must have its bid below its ask.
            assertTrue(quote.findFirstQuotePrice(EnumQuotesDir.BID) < quote.findFirstQuotePrice(EnumQuotesDir.ASK));
        }
        assertEquals(new HashSet<String>(Arrays.asList("DAX", "DOW")), quoted);

        RespAccountInfoXml info = service.requestAccountInfo().getBody().getDataOwnRefreshed().getRespAccountInfo();
        assertEquals("EUR", info.getCcy());
        // Free cash is the account value minus the total margin, allowed to differ by up to 0.02.
        assertEquals(info.getAcctVal() - info.getTotMargin(), info.getFreeCash(), 0.02);
    }

    @Test
    public void createdOrderShowsUpInNextPositionsAnswer() throws Exception {
        login("trader", "traderpw", false);
        // The value is null when the account holds no DOW position; the final check counts that as
        // 0.
        Integer before = mobileGate.positions(TRADING_ACCOUNT).get("DOW");

        OrderCreateXml order = new OrderCreateXml();
        order.setInstID("DOW");
        order.setOrdDir(EnumOrderDirection.BUY);
        order.setOrdType(EnumOrdType.M);
        order.setQuantity(2);
        order.setValidDate("");
        order.setOrdIDUsr(1L);
        order.setOrdStatPref(EnumOrdStatPref.PND);
        order.setSourceFlag(Utils.getSourceFlag(false));
        // A market order comes back with exec type TRD, and the position changes by the ordered
        // quantity.
        assertEquals("TRD", service.createOrder(order).getBody().getDataOwnModified().getRespOrder().get(0).getExecTyp());

        int after = 0;
        for (PosXml pos : service.requestAllOpenPositions().getBody().getDataOwnRefreshed().getRespOpenPositions()) {
            if ("DOW".equals(pos.getInstrumentID())) {
                after = pos.getVolume();
            }
        }
        // For example, a holding of 3 must become 5, and a missing position must become 2.
        assertEquals((before == null ? 0 : before) + 2, after);
    }

    @Test
    public void unauthorizedAnswerMarksServiceDisconnected() throws Exception {
        login("trader", "traderpw", false);
        // After the sessions expire, the next request is answered 401, which the service reports
        // as the session_expired text.
        mobileGate.expireSessions();
        try {
            service.requestAllOpenOrders();
            fail("401 not reported");
        } catch (CFDResponseEntityException e) {
            assertEquals(context.getString(R.string.session_expired), e.getMessage());
        }
        assertFalse(service.isConnected());
        // Once disconnected, the service returns null for the request instead of sending it.
        assertNull("nothing is sent once disconnected", service.requestAllOpenOrders());
    }

    /** Refusals of the authentication servers: B2C state -1, an XCom error text, a SOAP fault. */
    @Test
    public void authenticationServerRefusalsReachTheCaller() throws Exception {
        System.setProperty(LOGIN_TYPE, "B2C");
        try {
            login("anna", "falsch", false);
            fail("B2C wrong password accepted");
        } catch (CFDResponseEntityException e) {
            assertEquals(context.getString(R.string.login_wrong_credentials), e.getMessage());
        }

        System.setProperty(LOGIN_TYPE, "XCOM");
        try {
            service.loginXCom("pinuser", "falsch", EnumBU.FLATEX_DE);
            fail("XCom wrong password accepted");
        } catch (CFDResponseEntityException e) {
            assertEquals("Anmeldung fehlgeschlagen", e.getMessage());
        }

        // The stand-in answers an amount that is no number with a SOAP fault.
        service.loginXCom("pinuser", "pin123", EnumBU.FLATEX_DE);
        try {
            service.sendRemittanceRequest("trade123", "zehn");
            fail("SOAP fault not reported");
        } catch (CFDResponseEntityException e) {
            assertEquals(context.getString(R.string.request_failed_authentication_service), e.getMessage());
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof SoapFault);
        }
        // The SOAP fault leaves the service disconnected as well.
        assertFalse(service.isConnected());
    }

    /** A ticket request for a session XCom no longer knows (code 10) logs on again and retries. */
    @Test
    public void xcomTicketForLostSessionLogsOnAgain() throws Exception {
        System.setProperty(LOGIN_TYPE, "XCOM");
        service.loginXCom("pinuser", "pin123", EnumBU.FLATEX_DE);
        XComData xcom = XComData_.getInstance_(context);
        String lost = xcom.getSessionId();
        // The session is logged off at XCom directly, so XComData still holds the old session id
        // when the ticket is requested.
        AuthenticationService_.getInstance_(context).sendXComLogoffRequest(
                new LogoffRequest(xcom.getAppId(), lost, xcom.getProcessId()), xcom.getXcomUrl());

        assertEquals("OK", login("pinuser", "trade123", false).getCode());
        assertTrue(service.isConnected());
        // The retry went through a fresh logon, so XComData now holds a different session id.
        assertNotEquals(lost, xcom.getSessionId());
    }

    /** XCom refusing the ticket again after a fresh logon: one retry, then back to the login screen. */
    @Test
    public void xcomTicketRefusedAfterFreshLogonReloadsLoginScreen() throws Exception {
        System.setProperty(LOGIN_TYPE, "XCOM");
        LoginActivity_ screen = AppTestSupport.loginScreen();
        service = MobileGateService_.getInstance_(context);
        final AuthenticationService xcom = AuthenticationService_.getInstance_(context);
        // A one-element array serves as the counter because the anonymous class can only capture
        // effectively final locals.
        final int[] tickets = {0};
        // The replacement forwards logon to the real service but answers every ticket request with
        // null, so each ticket attempt is refused.
        service.authenticationService = new AuthenticationService() {
            @Override
            public LogonResponse sendXComLogonRequest(String user, String password, String device, String url, String appId)
                    throws Exception {
                return xcom.sendXComLogonRequest(user, password, device, url, appId);
            }

            @Override
            public CreateTicketResponse sendXComCreateTicketRequest(CreateTicketRequest request, String url) {
                tickets[0]++;
                return null;
            }
        };
        service.loginXCom("pinuser", "pin123", EnumBU.FLATEX_DE);

        // login returns null after two ticket requests: the first one, plus one retry after a
        // fresh logon.
        assertNull(service.login("1.0", "pinuser", "trade123", false));
        assertEquals(2, tickets[0]);
        assertFalse(service.isConnected());
        // The open login screen finishes and starts a new LoginActivity_.
        assertTrue(screen.isFinishing());
        assertEquals(LoginActivity_.class.getName(), Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** An account list without a MAC account that names a CSH compliant account leaves the compliant fields empty. */
    @Test
    public void accountListWithoutCompliantCashAccountLeavesItEmpty() {
        // The only account in the list is of type CSH, and no MAC account is present.
        SoapObject cash = new SoapObject("", "accountInfos").addProperty("accountType", "CSH").addProperty("number", "300010");
        PreparationResponse answer = new PreparationResponse(new SoapObject("", "return").addProperty("accountInfos", cash));
        // Without a compliant account, both the number and the BIC stay null.
        assertNull(answer.getCompliantNumber());
        assertNull(answer.getCompliantBic());
    }
}
