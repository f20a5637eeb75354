/*
 * B2C authentication stand-in for this app's tests and start command (StubServers starts it):
 * SOAP 1.1 authenticateCustomer on http://127.0.0.1:18081/b2c/es (CFD_ES) and /b2c/at (CFD_AT),
 * in memory. Checks user and MD5 password hash; on success answers state 1 with a fresh key and
 * the MobileGate TLS host/port and registers that login with MobileGate, otherwise state -1. The
 * host is "localhost": the app's HttpClient checks it against the certificate's DNS names only.
 */
package stubs;

import static stubs.StubServers.el;
import static stubs.StubServers.text;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

import org.w3c.dom.Element;

public class B2CAuthServer {

    static final String NAMESPACE = "http://webServices.b2c.cefdex.de/";

    /** user, password, cfdIdUser of the REAL account, cfdIdUser of the DEMO account. */
    private static final String[][] USERS = {
        {"anna", "passwort", "10001", "90001"},
        {"bernd", "geheim", "10002", "90002"},
    };

    private final HttpServer server;
    private final MobileGateServer mobileGate;

    public B2CAuthServer(int port, MobileGateServer mobileGate) throws IOException {
        this.mobileGate = mobileGate;
        this.server = StubServers.soapServer(port, NAMESPACE, new StubServers.SoapService() {
            @Override
            public String call(String path, String method, Element request) throws Exception {
                return authenticate(path, method, request);
            }
        }, "/b2c/es", "/b2c/at");
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private String authenticate(String path, String method, Element request) throws Exception {
        if (!"authenticateCustomer".equals(method)) {
            throw new IllegalArgumentException("unknown operation " + method);
        }
        String businessUnit = path.endsWith("/at") ? "CFD_AT" : "CFD_ES";
        String userId = text(request, "userId");
        String passwordHash = text(request, "passwordHash");
        boolean demo = "DEMO".equals(text(request, "systemType"));

        for (String[] user : USERS) {
            if (user[0].equals(userId) && StubServers.hash("MD5", user[1]).equals(passwordHash)
                    && businessUnit.equals(text(request, "businessUnit"))) {
                String cfdIdUser = demo ? user[3] : user[2];
                String ek = StubServers.newKey();
                mobileGate.addLogin(cfdIdUser + "@" + businessUnit, ek, cfdIdUser);
                return el("authenticationState", 1) + el("cfdIdUser", cfdIdUser) + el("ek", ek)
                        + el("mobileGatewayIp", "localhost") + el("mobileGatewayPort", StubServers.MOBILEGATE_TLS_PORT)
                        + el("errorMessage", "OK") + el("errorCode", 0);
            }
        }
        return el("authenticationState", -1) + el("errorMessage", "Benutzer oder Passwort falsch")
                + el("errorCode", 1);
    }
}
