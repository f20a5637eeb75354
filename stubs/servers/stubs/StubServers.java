/*
 * Stand-in servers for this app's tests and start command: starts the MobileGate stand-in
 * (http 18080, TLS 18443), the B2C authentication stand-in (18081) and the XCom banking stand-in
 * (18082), all on 127.0.0.1 and in memory. Tests call StubServers.start() (once per JVM);
 * `java stubs.StubServers` runs them alone. Also holds the small SOAP 1.1 helpers the B2C and
 * XCom stand-ins share.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

public class StubServers {

    public static final int MOBILEGATE_PORT = 18080;
    public static final int MOBILEGATE_TLS_PORT = 18443;
    public static final int B2C_PORT = 18081;
    public static final int XCOM_PORT = 18082;

    private static StubServers running;

    private final MobileGateServer mobileGate;
    private final B2CAuthServer b2c;
    private final XComServer xcom;

    private StubServers() throws Exception {
        mobileGate = new MobileGateServer(MOBILEGATE_PORT, MOBILEGATE_TLS_PORT);
        b2c = new B2CAuthServer(B2C_PORT, mobileGate);
        xcom = new XComServer(XCOM_PORT, mobileGate);
    }

    /** Starts the three servers unless they already run; returns the running set. */
    public static synchronized StubServers start() throws Exception {
        if (running == null) {
            StubServers servers = new StubServers();
            servers.mobileGate.start();
            servers.b2c.start();
            servers.xcom.start();
            running = servers;
        }
        return running;
    }

    /** The MobileGate stand-in, for tests that check its book. */
    public MobileGateServer mobileGate() {
        return mobileGate;
    }

    /** Stops the running servers, if any. */
    public static synchronized void stop() {
        if (running != null) {
            running.xcom.stop();
            running.b2c.stop();
            running.mobileGate.stop();
            running = null;
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("MobileGate http://127.0.0.1:" + MOBILEGATE_PORT + "/mobilegate, https://127.0.0.1:"
                + MOBILEGATE_TLS_PORT + "/mobilegate");
        System.out.println("B2C http://127.0.0.1:" + B2C_PORT + "/b2c/es|at, XCom http://127.0.0.1:" + XCOM_PORT
                + "/xcom/de|at|vt (Ctrl+C stops)");
    }

    // ---- SOAP helpers shared by B2CAuthServer and XComServer ----

    /** Answers one SOAP operation: the text inside its response's `return` element. */
    interface SoapService {
        String call(String path, String method, Element request) throws Exception;
    }

    /**
     * An HTTP server on 127.0.0.1 that reads SOAP 1.1 requests on the given paths and wraps each
     * answer as `<ns2:<method>Response xmlns:ns2="namespace"><return>…</return>`. Failures become
     * a SOAP fault with HTTP 500.
     */
    static HttpServer soapServer(int port, final String namespace, final SoapService service, String... paths)
            throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                int status = 200;
                String body;
                try {
                    Element request = readBody(exchange.getRequestBody());
                    String method = request.getLocalName();
                    String result = service.call(exchange.getHttpContext().getPath(), method, request);
                    body = "<ns2:" + method + "Response xmlns:ns2=\"" + namespace + "\"><return>" + result
                            + "</return></ns2:" + method + "Response>";
                } catch (Exception e) {
                    status = 500;
                    body = "<S:Fault><faultcode>S:Server</faultcode><faultstring>"
                            + String.valueOf(e.getMessage()).replace("&", "&amp;").replace("<", "&lt;")
                            + "</faultstring></S:Fault>";
                }
                byte[] bytes = ("<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body>" + body
                        + "</S:Body></S:Envelope>").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/xml;charset=utf-8");
                exchange.sendResponseHeaders(status, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        };
        for (String path : paths) {
            server.createContext(path, handler);
        }
        return server;
    }

    /** The operation element: the first element inside the envelope's Body. */
    private static Element readBody(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        builder.setErrorHandler(new DefaultHandler());
        Element envelope = builder.parse(in).getDocumentElement();
        Element operation = child(child(envelope, "Body"), null);
        if (operation == null) {
            throw new IllegalArgumentException("empty SOAP body");
        }
        return operation;
    }

    /** First child element with this local name (any name when null), or null. */
    static Element child(Element parent, String name) {
        if (parent == null) {
            return null;
        }
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && (name == null || name.equals(node.getLocalName()))) {
                return (Element) node;
            }
        }
        return null;
    }

    /** Trimmed text of the element reached by following child names, or null when one is missing. */
    static String text(Element parent, String... path) {
        Element element = parent;
        for (String name : path) {
            element = child(element, name);
        }
        return element == null ? null : element.getTextContent().trim();
    }

    /** `<name>value</name>`; value is XML already (the stand-ins only send their own values). */
    static String el(String name, Object value) {
        return "<" + name + ">" + value + "</" + name + ">";
    }

    /** Lower-case hex digest, e.g. hash("MD5", "passwort"). */
    static String hash(String algorithm, String text) throws Exception {
        return hex(MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** A random 32-digit hex key (MobileGate password of one login). */
    static String newKey() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        return hex(bytes);
    }

    /** The bytes as lower-case hex, two digits each. */
    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
