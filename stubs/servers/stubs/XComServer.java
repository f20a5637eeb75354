/*
 * XCom banking stand-in for this app's tests and start command (StubServers starts it): SOAP 1.1
 * on http://127.0.0.1:18082/xcom/de, /xcom/at and /xcom/vt, in memory. Logon (a PIN user and a
 * Card/iTAN user), iTAN challenge, MobileGate ticket (registered with MobileGate), logoff,
 * account list, balance and remittance (the balance falls by what is sent). An unknown session
 * gets error code 10.
 */
package stubs;

import static stubs.StubServers.el;
import static stubs.StubServers.text;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;

public class XComServer {

    static final String NAMESPACE = "http://implXCOMBank.business.baze2.xcom.de/";

    private static final int NO_SESSION = 10;
    private static final int LOGON_FAILED = 1;
    private static final int WRONG_PIN = 2;
    private static final int NO_FUNDS = 3;

    /** The Card user's iTAN list: challenge number → iTAN, asked in this order in each session. */
    private static final Map<Integer, String> ITANS = new LinkedHashMap<Integer, String>();
    static {
        ITANS.put(17, "123456");
        ITANS.put(23, "234567");
        ITANS.put(42, "424242");
    }

    private static class User {
        final String name;
        final String password;
        final String authenticationMethod;
        final String tradingPassword; // null: the user confirms with iTANs
        final String userId;
        BigDecimal balance = new BigDecimal("10000.00");

        User(String name, String password, String authenticationMethod, String tradingPassword, String userId) {
            this.name = name;
            this.password = password;
            this.authenticationMethod = authenticationMethod;
            this.tradingPassword = tradingPassword;
            this.userId = userId;
        }
    }

    private static class Session {
        final User user;
        final String businessUnit;
        int challenges;
        Integer challenge;

        Session(User user, String businessUnit) {
            this.user = user;
            this.businessUnit = businessUnit;
        }
    }

    private final Map<String, User> users = new HashMap<String, User>();
    private final Map<String, Session> sessions = new HashMap<String, Session>();
    private final HttpServer server;
    private final MobileGateServer mobileGate;
    private int transactions;

    public XComServer(int port, MobileGateServer mobileGate) throws IOException {
        this.mobileGate = mobileGate;
        users.put("pinuser", new User("pinuser", "pin123", "PIN", "trade123", "30001"));
        users.put("itanuser", new User("itanuser", "itan123", "Card", null, "30002"));
        this.server = StubServers.soapServer(port, NAMESPACE, new StubServers.SoapService() {
            @Override
            public String call(String path, String method, Element request) throws Exception {
                return process(path, method, StubServers.child(request, "arg0"));
            }
        }, "/xcom/de", "/xcom/at", "/xcom/vt");
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized String process(String path, String method, Element arg) throws Exception {
        if ("processLogon".equals(method)) {
            User user = users.get(text(arg, "principal"));
            if (user == null || !StubServers.hash("SHA-256", user.password).equals(text(arg, "credential", "credential"))) {
                return error(LOGON_FAILED, "Anmeldung fehlgeschlagen");
            }
            String sessionId = StubServers.newKey();
            sessions.put(sessionId, new Session(user, "XCOM_" + path.substring(path.lastIndexOf('/') + 1).toUpperCase()));
            return el("sessionId", sessionId) + el("authenticationMethod", user.authenticationMethod);
        }

        String sessionId = text(arg, "session", "sessionId");
        Session session = sessions.get(sessionId);
        if (session == null) {
            return error(NO_SESSION, "Keine gültige Sitzung, bitte neu anmelden");
        }
        User user = session.user;

        if ("processGetChallenge".equals(method)) {
            Integer[] numbers = ITANS.keySet().toArray(new Integer[0]);
            session.challenge = numbers[session.challenges++ % numbers.length];
            return el("challengeText", "iTAN Nr. " + session.challenge);
        } else if ("processCreateTicket".equals(method)) {
            if (!checkPin(session, text(arg, "identification", "transactionPin"))) {
                return error(WRONG_PIN, "PIN oder iTAN falsch");
            }
            String key = StubServers.newKey();
            mobileGate.addLogin(user.userId + "@" + session.businessUnit, key, user.userId);
            return el("ticket", "ek=" + key + "&amp;busid=" + session.businessUnit + "&amp;userid=" + user.userId);
        } else if ("processLogoff".equals(method)) {
            sessions.remove(sessionId);
            return "";
        } else if ("processPreparation".equals(method)) {
            String bank = el("bank", el("bic", "STUBDEFFXXX") + el("blz", "10000000") + el("countryCode", "DE"));
            String cash = el("accountType", "CSH") + el("iban", "DE0010000000" + user.userId + "0")
                    + el("number", user.userId + "0") + el("currency", "EUR");
            return el("accountInfos", el("accountType", "MAC") + el("iban", "DE0010000000" + user.userId + "1")
                    + el("number", user.userId + "1") + bank + el("compliantAccounts", cash))
                    + el("accountInfos", cash + bank);
        } else if ("processBalance".equals(method)) {
            return balance(user);
        } else if ("processRemittance".equals(method)) {
            if (!checkPin(session, text(arg, "identification", "transactionPin"))) {
                return error(WRONG_PIN, "PIN oder iTAN falsch");
            }
            BigDecimal amount = new BigDecimal(text(arg, "remittance", "amount", "value"));
            if (amount.compareTo(user.balance) > 0) {
                return error(NO_FUNDS, "Kontodeckung nicht ausreichend");
            }
            user.balance = user.balance.subtract(amount);
            return el("transactionId", ++transactions);
        }
        throw new IllegalArgumentException("unknown operation " + method);
    }

    /**
     * The PIN user confirms with sha256 of the trading password, the Card user with sha256 of the
     * iTAN of the last challenge; each challenge serves one attempt.
     */
    private boolean checkPin(Session session, String transactionPin) throws Exception {
        String expected = session.user.tradingPassword != null ? session.user.tradingPassword
                : ITANS.get(session.challenge);
        session.challenge = null;
        return expected != null && StubServers.hash("SHA-256", expected).equals(transactionPin);
    }

    private static String balance(User user) {
        String value = user.balance.setScale(2, RoundingMode.HALF_UP).toPlainString();
        return el("balanceInfo", el("balanceBooked", el("amount", el("currency", "EUR") + el("value", value)))
                + el("maxBuyingPower", el("currency", "EUR") + el("value", value)));
    }

    private static String error(int code, String text) {
        return el("error", el("errors", el("code", code) + el("text", text)));
    }
}
