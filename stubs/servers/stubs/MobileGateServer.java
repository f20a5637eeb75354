/*
 * MobileGate stand-in for this app's tests and start command, not the real server.
 * Serves the app's MobileGate XML over HTTP POST, in memory: http://127.0.0.1:18080/mobilegate and
 * https://127.0.0.1:18443/mobilegate (stubs/data/mobilegate-tls.p12), plus GET /impressum/b2c and /impressum/flatex.
 * Data: stubs/data/mobilegate.xml (paths relative to the project directory).
 * Start alone: java -cp <classes> stubs.MobileGateServer
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Loads the instruments, classification, system parameters, starting cash and users from the data
 * file, then serves one handler on both the HTTP and the HTTPS listener, which share a cached
 * thread pool. A POST to /mobilegate is parsed and dispatched under the server's lock. Login
 * checks Basic credentials, creates the account's book on the first login and sets an MGSESSION
 * cookie. Any other request without a known session gets 401; one with a session first moves every
 * instrument's price by the elapsed seconds, is counted per account and kind, and is then answered
 * by the book. History bars are a random walk backwards from the current mid, seeded from
 * instrument, period and frequency. The synchronized public methods let tests add logins, expire
 * sessions and read watch lists, positions, orders and request counts.
 */
public class MobileGateServer {

    static final String DATA = "stubs/data/";
    static final String WRONG_LOGIN = "Benutzername oder Passwort falsch";

    private final int httpPort;
    private final int httpsPort;
    private HttpServer http;
    private HttpsServer https;
    private ExecutorService pool;

    private final Map<String, Inst> instruments = new LinkedHashMap<>();
    private final Element classification;
    private final Element systemParams;
    private final double cash;
    private final List<String> defaultWatchlist;
    private final Map<String, List<String>> watchlists = new HashMap<>();
    /** user name → {password, account} */
    private final Map<String, String[]> logins = new HashMap<>();
    private final Map<String, MobileGateBook> books = new HashMap<>();
    /** session token → account */
    private final Map<String, String> sessions = new HashMap<>();
    /** "account request" → how many such requests the account sent */
    private final Map<String, Integer> requests = new HashMap<>();
    final Random random = new Random();

    public MobileGateServer() throws Exception {
        this(StubServers.MOBILEGATE_PORT, StubServers.MOBILEGATE_TLS_PORT);
    }

    public MobileGateServer(int httpPort, int httpsPort) throws Exception {
        this.httpPort = httpPort;
        this.httpsPort = httpsPort;
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(DATA + "mobilegate.xml")).getDocumentElement();
        cash = Double.parseDouble(root.getAttribute("cash"));
        classification = child(root, "Classification");
        systemParams = child(root, "SystemParams");
        for (Element e : children(child(root, "Instruments"))) {
            instruments.put(e.getAttribute("instID"), new Inst(e));
        }
        defaultWatchlist = ids(child(root, "DefaultWatchList"));
        for (Element u : children(child(root, "Users"))) {
            logins.put(u.getAttribute("name"), new String[] {u.getAttribute("password"), u.getAttribute("account")});
            watchlists.put(u.getAttribute("account"), ids(u));
        }
    }

    public static void main(String[] args) throws Exception {
        MobileGateServer server = new MobileGateServer();
        server.start();
        System.out.println("MobileGate stand-in: http://127.0.0.1:" + server.httpPort + "/mobilegate, https://127.0.0.1:"
                + server.httpsPort + "/mobilegate");
    }

    public void start() throws Exception {
        char[] pwd = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(DATA + "mobilegate-tls.p12")) {
            keyStore.load(in, pwd);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, pwd);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        pool = Executors.newCachedThreadPool();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : new HttpServer[] {http, https}) {
            server.createContext("/", this::handle);
            server.setExecutor(pool);
            server.start();
        }
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        pool.shutdownNow();
    }

    /** Registers MobileGate credentials (B2C: cfdIdUser@BU / ek, XCom: userid@busid / ek) for an account. */
    public synchronized void addLogin(String user, String password, String account) {
        logins.put(user, new String[] {password, account});
    }

    /** Ends every session: the next request answers 401. */
    public synchronized void expireSessions() {
        sessions.clear();
    }

    public synchronized List<String> watchlist(String account) {
        MobileGateBook book = books.get(account);
        return book == null ? new ArrayList<String>() : new ArrayList<>(book.watchlist);
    }

    /** instID → signed volume of the account's open positions. */
    public synchronized Map<String, Integer> positions(String account) {
        MobileGateBook book = books.get(account);
        return book == null ? new LinkedHashMap<String, Integer>() : book.volumes();
    }

    /** ordID → "instID ordType ordDir qty ordStat [sltp|relType]" of the account's open orders, in list order. */
    public synchronized Map<Long, String> orders(String account) {
        MobileGateBook book = books.get(account);
        return book == null ? new LinkedHashMap<Long, String>() : book.describeOrders();
    }

    /** How many requests of a kind (e.g. ReqOpenPositions) the account has sent so far. */
    public synchronized int requests(String account, String kind) {
        Integer n = requests.get(account + " " + kind);
        return n == null ? 0 : n;
    }

    Inst inst(String id) {
        return instruments.get(id);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/impressum/")) {
                send(ex, 200, "text/html; charset=UTF-8", "<html><body><h1>Impressum</h1><p>MobileGate stand-in ("
                        + path.substring("/impressum/".length()) + ")</p></body></html>");
            } else if (!"/mobilegate".equals(path) || !"POST".equals(ex.getRequestMethod())) {
                send(ex, 404, "text/plain", "not found");
            } else {
                Element request = first(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(ex.getRequestBody()).getDocumentElement());
                String answer;
                synchronized (this) {
                    answer = dispatch(ex, request);
                }
                if (answer == null) {
                    ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"MobileGate\"");
                    ex.sendResponseHeaders(401, -1);
                } else {
                    send(ex, 200, "application/xml; charset=UTF-8", answer);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The answer's XML, or null for 401 (no valid session). */
    private String dispatch(HttpExchange ex, Element request) {
        String kind = request == null ? "" : request.getTagName();
        if ("Login".equals(kind)) {
            return login(ex);
        }
        String token = sessionToken(ex.getRequestHeaders().getFirst("Cookie"));
        if ("Logout".equals(kind)) {
            sessions.remove(token);
            return ok().close("CFDResponse").toString();
        }
        MobileGateBook book = token == null ? null : books.get(sessions.get(token));
        if (book == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        for (Inst i : instruments.values()) {
            i.move(now, random);
        }
        Element req = first(request);
        String what = req == null ? kind : req.getTagName();
        requests.merge(sessions.get(token) + " " + what, 1, Integer::sum);
        Xml x = ok();
        switch (what) {
            case "Ping":
                break;
            case "ReqQuotes":
                book.check();
                x.open("DataGenRefreshed").open("RespQuotes", "currDate", iso(now));
                for (Element e : children(req)) {
                    Inst i = instruments.get(e.getAttribute("instID"));
                    if (i != null) {
                        quote(x, i, now);
                    }
                }
                x.close("RespQuotes").close("DataGenRefreshed");
                break;
            case "ReqPriceHistory":
                x.open("DataGenRefreshed");
                history(x, req, now);
                x.close("DataGenRefreshed");
                break;
            case "ReqOpenPositions":
                book.check();
                x.open("DataOwnRefreshed").open("RespOpenPositions");
                book.positions(x, attr(req, "instID"), "true".equals(req.getAttribute("returnQuote")));
                x.close("RespOpenPositions").close("DataOwnRefreshed");
                break;
            case "ReqOpenOrders":
                book.check();
                x.open("DataOwnRefreshed").open("RespOpenOrders");
                book.orders(x);
                x.close("RespOpenOrders").close("DataOwnRefreshed");
                break;
            case "ReqAccountInfo":
                book.check();
                x.open("DataOwnRefreshed");
                book.accountInfo(x);
                x.close("DataOwnRefreshed");
                break;
            case "OrderCreate":
                book.create(x, req);
                break;
            case "OrderCancel":
                book.cancel(x, req);
                break;
            case "PositionClose":
                book.close(x, req);
                break;
            case "WatchListSave":
                book.watchlist.clear();
                book.watchlist.addAll(ids(req));
                break;
            default:
                return error("Unbekannte Anfrage " + what);
        }
        return x.close("CFDResponse").toString();
    }

    private String login(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String user = "";
        String password = "";
        if (auth != null && auth.startsWith("Basic ")) {
            String pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
            int colon = pair.indexOf(':');
            user = colon < 0 ? pair : pair.substring(0, colon);
            password = colon < 0 ? "" : pair.substring(colon + 1);
        }
        String[] known = logins.get(user);
        if (user.isEmpty() || known == null || !known[0].equals(password)) {
            return error(WRONG_LOGIN);
        }
        String account = known[1];
        MobileGateBook book = books.get(account);
        if (book == null) {
            List<String> watchlist = watchlists.containsKey(account) ? watchlists.get(account) : defaultWatchlist;
            int accNr = account.matches("\\d{1,9}") ? Integer.parseInt(account) : 100000 + books.size();
            book = new MobileGateBook(this, accNr, cash, new ArrayList<>(watchlist));
            books.put(account, book);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, account);
        ex.getResponseHeaders().add("Set-Cookie", "MGSESSION=" + token);

        Xml x = ok().open("DataGenStatic", "seqNum", 1);
        copy(x, classification);
        x.open("Instruments");
        for (Inst i : instruments.values()) {
            x.empty("Inst", "instID", i.id, "name", i.name, "ccy", i.ccy, "classID", i.classID, "regionID", i.regionID);
        }
        x.close("Instruments");
        copy(x, systemParams);
        x.empty("Markets").empty("Calendars").close("DataGenStatic");
        x.open("DataOwnStatic", "seqNum", 1).empty("ClientInfo", "accNr", book.accNr, "demo", false, "premUser", false);
        x.empty("UserParams").open("WatchList");
        for (String id : book.watchlist) {
            x.empty("Inst", "instID", id);
        }
        x.close("WatchList").open("TradingParams");
        for (Inst i : instruments.values()) {
            x.empty("TPar", "instID", i.id, "isTrading", true, "maxOQ", i.maxOQ, "maxPQ", i.maxPQ, "mrgCoef", i.mrgCoef,
                    "pxDecPls", i.pxDecPls, "tickSz", i.tickSz, "tickVal", i.tickVal);
        }
        return x.close("TradingParams").close("DataOwnStatic").close("CFDResponse").toString();
    }

    private static String sessionToken(String cookie) {
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                if (part.trim().startsWith("MGSESSION=")) {
                    return part.trim().substring("MGSESSION=".length());
                }
            }
        }
        return null;
    }

    private static Xml ok() {
        return new Xml().open("CFDResponse", "version", "1.0", "code", "OK");
    }

    private static String error(String msg) {
        return new Xml().empty("CFDResponse", "version", "1.0", "code", "ERROR", "msg", msg).toString();
    }

    // ---------------------------------------------------------------- market data

    private void quote(Xml x, Inst i, long now) {
        double mid = (i.bid() + i.ask()) / 2;
        x.open("Quote", "instID", i.id, "trdStat", i.trdStat, "fxToEUR", i.fxToEUR,
                "chPer", round((mid - i.prevClose) / i.prevClose * 100, 2), "chNom", i.round(mid - i.prevClose),
                "timeStamp", iso(now));
        i.sides(x);
        x.close("Quote");
    }

    /** Bars from the period's start to now, the last close at the current mid (a seeded random walk backwards);
     *  none for 1DAY while the market is closed. */
    private void history(Xml x, Element req, long now) {
        Inst i = instruments.get(req.getAttribute("instID"));
        String period = req.getAttribute("period");
        String fq = req.hasAttribute("fq") ? req.getAttribute("fq")
                : "1DAY".equals(period) ? "1MIN" : "3YEARS".equals(period) ? "1WEEK" : "1DAY";
        if (i == null) {
            return;
        }
        Calendar start = Calendar.getInstance();
        switch (period) {
            case "1DAY": start.set(Calendar.HOUR_OF_DAY, 0); start.set(Calendar.MINUTE, 0); start.set(Calendar.SECOND, 0); break;
            case "1WEEK": start.add(Calendar.DATE, -7); break;
            case "1MONTH": start.add(Calendar.MONTH, -1); break;
            case "3MONTH": start.add(Calendar.MONTH, -3); break;
            case "6MONTH": start.add(Calendar.MONTH, -6); break;
            case "1YEAR": start.add(Calendar.YEAR, -1); break;
            default: start.add(Calendar.YEAR, -3);
        }
        long minute = 60000L;
        long step = "5MIN".equals(fq) ? 5 * minute : "15MIN".equals(fq) ? 15 * minute : "1HOUR".equals(fq) ? 60 * minute
                : "1DAY".equals(fq) ? 1440 * minute : "1WEEK".equals(fq) ? 7 * 1440 * minute
                : "1MONTH".equals(fq) ? 30 * 1440 * minute : minute;
        // a market closed today (trdStat other than TRADING_OPEN) has no bars for the day
        int count = "1DAY".equals(period) && !i.open() ? 0 : (int) Math.min(2000, (now - start.getTimeInMillis()) / step + 1);
        double volatility = 0.0003 * Math.sqrt(step / (double) minute);
        Random r = new Random((i.id + period + fq).hashCode());
        double close = (i.bid() + i.ask()) / 2;
        List<double[]> bars = new ArrayList<>();
        for (int k = 0; k < count; k++) {
            double open = close * (1 + r.nextGaussian() * volatility);
            double high = Math.max(open, close) * (1 + Math.abs(r.nextGaussian()) * volatility / 2);
            double low = Math.min(open, close) * (1 - Math.abs(r.nextGaussian()) * volatility / 2);
            bars.add(0, new double[] {open, high, low, close, now - k * step});
            close = open;
        }
        x.open("RespPriceHistory", "instID", i.id, "period", period, "fq", fq);
        for (double[] b : bars) {
            x.empty("Px", "op", i.round(b[0]), "hg", i.round(b[1]), "lw", i.round(b[2]), "cl", i.round(b[3]),
                    "clTm", iso((long) b[4]));
        }
        x.close("RespPriceHistory");
    }

    /** An instrument: static data, trading parameters and its moving price. */
    static final class Inst {
        final String id, name, ccy, classID, regionID, trdStat;
        final int maxOQ, maxPQ, pxDecPls;
        final double mrgCoef, tickSz, tickVal, spread, fxToEUR, prevClose;
        private double mid;
        private long moved = System.currentTimeMillis();

        Inst(Element e) {
            id = e.getAttribute("instID");
            name = e.getAttribute("name");
            ccy = e.getAttribute("ccy");
            classID = e.getAttribute("classID");
            regionID = e.getAttribute("regionID");
            trdStat = e.getAttribute("trdStat");
            maxOQ = Integer.parseInt(e.getAttribute("maxOQ"));
            maxPQ = Integer.parseInt(e.getAttribute("maxPQ"));
            pxDecPls = Integer.parseInt(e.getAttribute("pxDecPls"));
            mrgCoef = Double.parseDouble(e.getAttribute("mrgCoef"));
            tickSz = Double.parseDouble(e.getAttribute("tickSz"));
            tickVal = Double.parseDouble(e.getAttribute("tickVal"));
            spread = Double.parseDouble(e.getAttribute("spread"));
            fxToEUR = Double.parseDouble(e.getAttribute("fxToEUR"));
            prevClose = Double.parseDouble(e.getAttribute("px"));
            mid = prevClose;
        }

        boolean open() {
            return "TRADING_OPEN".equals(trdStat);
        }

        /** One small random step per elapsed second while open, kept within ±4 % of the previous close. */
        void move(long now, Random random) {
            long steps = Math.min(600, (now - moved) / 1000);
            moved += steps * 1000;
            for (long s = 0; open() && s < steps; s++) {
                mid = Math.max(prevClose * 0.96, Math.min(prevClose * 1.04, mid * (1 + random.nextGaussian() * 0.0003)));
            }
        }

        double mid() {
            return Math.round(mid / tickSz) * tickSz;
        }

        double bid() {
            return round(mid() - spread / 2);
        }

        double ask() {
            return round(mid() + spread / 2);
        }

        double round(double v) {
            return MobileGateServer.round(v, pxDecPls);
        }

        void sides(Xml x) {
            x.empty("Q", "px", bid(), "qDir", "B", "qty", maxOQ).empty("Q", "px", ask(), "qDir", "A", "qty", maxOQ);
        }
    }

    // ---------------------------------------------------------------- XML helpers

    /** A tiny XML writer; attributes are name/value pairs, null values are left out. */
    static final class Xml {
        private final StringBuilder sb = new StringBuilder();

        Xml open(String name, Object... attrs) {
            tag(name, attrs);
            sb.append('>');
            return this;
        }

        Xml empty(String name, Object... attrs) {
            tag(name, attrs);
            sb.append("/>");
            return this;
        }

        Xml close(String name) {
            sb.append("</").append(name).append('>');
            return this;
        }

        private void tag(String name, Object[] attrs) {
            sb.append('<').append(name);
            for (int k = 0; k < attrs.length; k += 2) {
                Object v = attrs[k + 1];
                if (v != null) {
                    String s = v instanceof Double ? BigDecimal.valueOf((Double) v).setScale(6, RoundingMode.HALF_UP)
                            .stripTrailingZeros().toPlainString() : v.toString();
                    sb.append(' ').append(attrs[k]).append("=\"").append(s.replace("&", "&amp;").replace("<", "&lt;")
                            .replace("\"", "&quot;")).append('"');
                }
            }
        }

        @Override
        public String toString() {
            return sb.toString();
        }
    }

    /** Writes an element of the data file and its children, attributes only. */
    private static void copy(Xml x, Element e) {
        NamedNodeMap map = e.getAttributes();
        Object[] attrs = new Object[map.getLength() * 2];
        for (int k = 0; k < map.getLength(); k++) {
            attrs[2 * k] = map.item(k).getNodeName();
            attrs[2 * k + 1] = map.item(k).getNodeValue();
        }
        if (children(e).isEmpty()) {
            x.empty(e.getTagName(), attrs);
            return;
        }
        x.open(e.getTagName(), attrs);
        for (Element c : children(e)) {
            copy(x, c);
        }
        x.close(e.getTagName());
    }

    static List<Element> children(Element e) {
        List<Element> list = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                list.add((Element) n);
            }
        }
        return list;
    }

    static Element first(Element e) {
        List<Element> list = children(e);
        return list.isEmpty() ? null : list.get(0);
    }

    static Element child(Element e, String name) {
        for (Element c : children(e)) {
            if (c.getTagName().equals(name)) {
                return c;
            }
        }
        return null;
    }

    /** The instID attributes of an element's Inst children. */
    private static List<String> ids(Element e) {
        List<String> list = new ArrayList<>();
        for (Element c : children(e)) {
            list.add(c.getAttribute("instID"));
        }
        return list;
    }

    /** An attribute's value, null when absent or empty. */
    static String attr(Element e, String name) {
        return e.getAttribute(name).isEmpty() ? null : e.getAttribute(name);
    }

    static double round(double v, int decimals) {
        return BigDecimal.valueOf(v).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }

    /** yyyy-MM-dd'T'HH:mm:ss in the default time zone (quotes, price history). */
    static String iso(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(ms));
    }

    /** yyyy-MM-dd HH:mm:ss (FIFO lots, order times). */
    static String stamp(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }
}
