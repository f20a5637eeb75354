/*
 * One account's book in the MobileGate stand-in (MobileGateServer) for this app's tests and start command, not the
 * real server: cash, positions as FIFO lots, open orders (M/L/S/T, OCO, IF_DONE, stop loss / take profit) and the
 * watch list; seeded on the account's first login.
 */
package stubs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

import stubs.MobileGateServer.Inst;
import stubs.MobileGateServer.Xml;

/**
 * Keeps one account's trading state in memory and writes its XML answers through the server's Xml
 * writer. The state is cash, each instrument's FIFO lots with signed volumes, and the open orders
 * keyed by id in insertion order. The constructor seeds positions and linked orders from the
 * instruments' current prices. check() trails the trailing stops and hands each reached order to
 * execute(). execute() removes OCO partners, sets IF_DONE children to pending and passes the
 * signed quantity to fill(). fill() nets it FIFO against opposite lots, books realised P/L to cash
 * and drops the protecting orders once the position is flat. create, cancel and close answer with
 * an ExecutionReport inside DataOwnModified. Order ids come from one static counter shared by
 * every book. The server calls each method only while holding its own lock.
 */
final class MobileGateBook {

    private static final long DAY = 24 * 3600 * 1000L;
    private static long nextOrdID = 1000;

    static final class Lot {
        int vol;
        final double px;
        final String tm;

        Lot(int vol, double px, String tm) {
            this.vol = vol;
            this.px = px;
            this.tm = tm;
        }
    }

    static final class Order {
        final long id = nextOrdID++;
        final String inst, type, dir, txnTm = MobileGateServer.stamp(System.currentTimeMillis());
        final int qty;
        final Double limPx;
        String stat = "P", validDate = "", sltp, relType, tslt, stpTm;
        Double trigPx, tsld;
        Long relOrdID;
        int version = 1;

        Order(String inst, String type, String dir, int qty, Double limPx, Double trigPx) {
            this.inst = inst;
            this.type = type;
            this.dir = dir;
            this.qty = qty;
            this.limPx = limPx;
            this.trigPx = trigPx;
        }

        boolean buy() {
            return "BUY".equals(dir);
        }

        /** A stop loss, take profit or trailing stop of the instrument's position. */
        boolean protects() {
            return sltp != null || "T".equals(type);
        }
    }

    private final MobileGateServer mg;
    final int accNr;
    final List<String> watchlist;
    private double cash;
    private final Map<String, List<Lot>> positions = new LinkedHashMap<>();
    private final Map<Long, Order> orders = new LinkedHashMap<>();

    MobileGateBook(MobileGateServer mg, int accNr, double cash, List<String> watchlist) {
        this.mg = mg;
        this.accNr = accNr;
        this.cash = cash;
        this.watchlist = watchlist;
        seed();
    }

    /** DAX long 5 (two lots) with stop loss and take profit, DOW long 2 with a trailing stop, an OCO pair on ESTX50
     *  and an IF_DONE pair on GOLD; parents come first in the order list. */
    private void seed() {
        long now = System.currentTimeMillis();
        Inst dax = mg.inst("DAX");
        lot("DAX", 3, dax.round(dax.mid() - 120), now - 2 * DAY);
        lot("DAX", 2, dax.round(dax.mid() - 60), now - DAY);
        add(new Order("DAX", "S", "SELL", 5, null, dax.round(dax.mid() * 0.95))).sltp = "SL";
        add(new Order("DAX", "L", "SELL", 5, dax.round(dax.mid() * 1.05), null)).sltp = "TP";

        Inst dow = mg.inst("DOW");
        lot("DOW", 2, dow.round(dow.mid() - 150), now - 3 * DAY);
        Order trailing = add(new Order("DOW", "T", "SELL", 2, null, dow.round(dow.bid() * 0.985)));
        trailing.stat = "W";
        trailing.tslt = "R";
        trailing.tsld = 1.5;
        trailing.stpTm = MobileGateServer.iso(now);

        String valid = new SimpleDateFormat("dd.MM.yyyy").format(new Date(now + 30 * DAY));
        Inst es = mg.inst("ESTX50");
        Order below = add(new Order("ESTX50", "L", "BUY", 10, es.round(es.mid() * 0.97), null));
        Order above = add(new Order("ESTX50", "S", "BUY", 10, null, es.round(es.mid() * 1.03)));
        below.relOrdID = above.id;
        above.relOrdID = below.id;
        below.relType = above.relType = "OCO";

        Inst gold = mg.inst("GOLD");
        Order parent = add(new Order("GOLD", "L", "BUY", 3, gold.round(gold.mid() * 0.98), null));
        Order child = add(new Order("GOLD", "S", "SELL", 3, null, gold.round(gold.mid() * 0.96)));
        child.relOrdID = parent.id;
        child.relType = "IF_DONE";
        child.stat = "O";
        below.validDate = above.validDate = parent.validDate = child.validDate = valid;
    }

    private Order add(Order o) {
        orders.put(o.id, o);
        return o;
    }

    private void lot(String inst, int vol, double px, long time) {
        List<Lot> lots = positions.get(inst);
        if (lots == null) {
            positions.put(inst, lots = new ArrayList<>());
        }
        lots.add(new Lot(vol, px, MobileGateServer.stamp(time)));
    }

    private int vol(String inst) {
        int vol = 0;
        for (Lot l : positions.containsKey(inst) ? positions.get(inst) : new ArrayList<Lot>()) {
            vol += l.vol;
        }
        return vol;
    }

    /** Nets a signed fill against the opposite lots FIFO (realised P/L to cash); the rest opens a new lot. */
    private void fill(String id, int qty, double px) {
        Inst i = mg.inst(id);
        List<Lot> lots = positions.containsKey(id) ? positions.get(id) : new ArrayList<Lot>();
        for (Iterator<Lot> it = lots.iterator(); it.hasNext() && qty != 0; ) {
            Lot l = it.next();
            if (Integer.signum(l.vol) == Integer.signum(qty)) {
                break;
            }
            int take = Math.min(Math.abs(qty), Math.abs(l.vol)) * Integer.signum(l.vol);
            cash += (px - l.px) * take / i.fxToEUR;
            l.vol -= take;
            qty += take;
            if (l.vol == 0) {
                it.remove();
            }
        }
        if (qty != 0) {
            lot(id, qty, px, System.currentTimeMillis());
        }
        if (vol(id) == 0) {
            positions.remove(id);
            orders.values().removeIf(o -> o.inst.equals(id) && o.protects());
        }
    }

    /** Trails the trailing stops and fills the pending orders whose price the market reached. */
    void check() {
        for (Order o : new ArrayList<>(orders.values())) {
            Inst i = mg.inst(o.inst);
            if (!orders.containsKey(o.id) || !i.open()) {
                continue;
            }
            double px = o.buy() ? i.ask() : i.bid();
            if ("T".equals(o.type)) {
                double stop = i.round("R".equals(o.tslt) ? px * (1 + (o.buy() ? o.tsld : -o.tsld) / 100)
                        : px + (o.buy() ? o.tsld : -o.tsld));
                if (o.buy() ? stop < o.trigPx : stop > o.trigPx) {
                    o.trigPx = stop;
                    o.version++;
                    o.stpTm = MobileGateServer.iso(System.currentTimeMillis());
                }
            } else if (!"P".equals(o.stat) || "M".equals(o.type)) {
                continue;
            }
            boolean reached = "L".equals(o.type) ? (o.buy() ? px <= o.limPx : px >= o.limPx)
                    : (o.buy() ? px >= o.trigPx : px <= o.trigPx);
            if (reached) {
                execute(o, px);
            }
        }
    }

    private void execute(Order o, double px) {
        orders.remove(o.id);
        for (Iterator<Order> it = orders.values().iterator(); it.hasNext(); ) {
            Order r = it.next();
            if (r.relOrdID != null && r.relOrdID == o.id) {
                if ("OCO".equals(r.relType)) {
                    it.remove();
                } else if ("IF_DONE".equals(r.relType)) {
                    r.stat = "P";
                }
            }
        }
        int qty = o.protects() ? Math.min(o.qty, Math.abs(vol(o.inst))) : o.qty;
        if (qty > 0) {
            fill(o.inst, o.buy() ? qty : -qty, px);
        }
    }

    // ---------------------------------------------------------------- answers

    void positions(Xml x, String only, boolean withQuote) {
        for (Map.Entry<String, List<Lot>> p : positions.entrySet()) {
            if (only != null && !only.equals(p.getKey())) {
                continue;
            }
            Inst i = mg.inst(p.getKey());
            int vol = vol(i.id);
            double mrkt = vol > 0 ? i.bid() : i.ask();
            double pnl = 0;
            double cost = 0;
            for (Lot l : p.getValue()) {
                pnl += (mrkt - l.px) * l.vol / i.fxToEUR;
                cost += l.px * Math.abs(l.vol);
            }
            x.open("Pos", "instID", i.id, "vol", vol, "avgOPx", i.round(cost / Math.abs(vol)), "mrktPx", mrkt,
                    "posVal", MobileGateServer.round(vol * mrkt, 2), "posPnL", MobileGateServer.round(pnl, 2),
                    "margin", MobileGateServer.round(margin(i, vol, mrkt), 2));
            for (Order o : orders.values()) {
                if (!o.inst.equals(i.id)) {
                    continue;
                }
                if ("SL".equals(o.sltp)) {
                    x.empty("StopLoss", "ordID", o.id, "px", o.trigPx);
                } else if ("TP".equals(o.sltp)) {
                    x.empty("TakeProfit", "ordID", o.id, "px", o.limPx);
                } else if ("T".equals(o.type)) {
                    x.empty("TrailingStopPriceChange", "ordID", o.id, "ordVersion", o.version, "stpTmstamp", o.stpTm,
                            "stppc", o.trigPx, "tsld", o.tsld, "tslt", o.tslt);
                }
            }
            for (Lot l : p.getValue()) {
                x.empty("FifoEl", "posPnL", MobileGateServer.round((mrkt - l.px) * l.vol / i.fxToEUR, 2),
                        "trdPx", l.px, "vol", l.vol, "tmstamp", l.tm);
            }
            if (withQuote) {
                x.open("Quote", "lastPx", i.round((i.bid() + i.ask()) / 2), "timeStamp", System.currentTimeMillis());
                i.sides(x);
                x.close("Quote");
            }
            x.close("Pos");
        }
    }

    private static double margin(Inst i, int vol, double px) {
        return i.mrgCoef * Math.abs(vol) * px / i.fxToEUR;
    }

    void orders(Xml x) {
        for (Order o : orders.values()) {
            ord(x, o);
        }
    }

    private void ord(Xml x, Order o) {
        Inst i = mg.inst(o.inst);
        x.empty("Ord", "instID", o.inst, "txnTm", o.txnTm, "ordType", o.type, "ordDir", o.dir, "ordStat", o.stat,
                "ordID", o.id, "validDate", o.validDate, "qty", o.qty, "mrktPx", o.buy() ? i.ask() : i.bid(),
                "limPx", o.limPx, "trigPx", o.trigPx, "relOrdID", o.relOrdID, "relType", o.relType, "sltp", o.sltp,
                "tslt", o.tslt, "tsld", o.tsld);
    }

    /** {acctVal, totPnL, totMargin, freeCash} */
    private double[] account() {
        double pnl = 0;
        double margin = 0;
        for (String id : positions.keySet()) {
            Inst i = mg.inst(id);
            int vol = vol(id);
            double mrkt = vol > 0 ? i.bid() : i.ask();
            for (Lot l : positions.get(id)) {
                pnl += (mrkt - l.px) * l.vol / i.fxToEUR;
            }
            margin += margin(i, vol, mrkt);
        }
        return new double[] {cash + pnl, pnl, margin, cash + pnl - margin};
    }

    void accountInfo(Xml x) {
        double[] a = account();
        x.empty("RespAccountInfo", "ccy", "EUR", "acctVal", MobileGateServer.round(a[0], 2),
                "totPnL", MobileGateServer.round(a[1], 2), "totMargin", MobileGateServer.round(a[2], 2),
                "freeCash", MobileGateServer.round(a[3], 2));
    }

    private void report(Xml x, String execTyp, String text, String reason, String reasonText, String rjctType, Order o) {
        x.open("DataOwnModified").open("RespOrder").open("ExecutionReport", "execTyp", execTyp, "execTypeText", text,
                "rjctReason", reason, "rjctReasonText", reasonText, "rjctType", rjctType);
        if (o != null) {
            ord(x, o);
        }
        x.close("ExecutionReport").close("RespOrder").close("DataOwnModified");
    }

    private void reject(Xml x, String reason, String text, boolean soft) {
        report(x, "REJ", "Order abgelehnt", reason, text, soft ? "SOFT" : "HARD", null);
    }

    void create(Xml x, Element e) {
        Inst i = mg.inst(e.getAttribute("instID"));
        String type = e.getAttribute("ordType");
        String dir = e.getAttribute("ordDir");
        String lim = MobileGateServer.attr(e, "limPx");
        String trig = MobileGateServer.attr(e, "trigPx");
        int qty = Integer.parseInt(e.getAttribute("qty"));
        if (i == null || !type.matches("[MLS]") || !dir.matches("BUY|SELL") || "L".equals(type) && lim == null
                || "S".equals(type) && trig == null) {
            reject(x, "REJ_INVALID_ORDER_ENTRY", "Ungültige Ordereingabe", false);
            return;
        }
        Order o = new Order(i.id, type, dir, qty, lim == null ? null : Double.valueOf(lim),
                trig == null ? null : Double.valueOf(trig));
        o.validDate = e.getAttribute("validDate");
        double px = o.buy() ? i.ask() : i.bid();
        Double ref = "L".equals(type) ? o.limPx : o.trigPx;
        if (!i.open()) {
            reject(x, "REJ_MKT_CLOSED", "Der Markt für " + i.name + " ist geschlossen", false);
        } else if (qty < 1 || qty > i.maxOQ) {
            reject(x, "REJ_ORDER_EXCEED_LIMIT", "Die maximale Stückzahl ist " + i.maxOQ, false);
        } else if (ref != null && Math.abs(ref - px) > 0.1 * px
                && !e.getAttribute("rjctOverride").contains("REJ_PRICE_OUT_OF_RANGE")) {
            reject(x, "REJ_PRICE_OUT_OF_RANGE", "Der Preis liegt mehr als 10 % vom Marktpreis entfernt. Trotzdem senden?",
                    true);
        } else if (margin(i, qty, px) > account()[3]) {
            reject(x, "REJ_NO_FREE_CASH", "Nicht genügend freie Mittel", false);
        } else if ("M".equals(type)) {
            fill(i.id, o.buy() ? qty : -qty, px);
            o.stat = "C";
            report(x, "TRD", "Order ausgeführt", null, null, null, o);
        } else {
            add(o);
            report(x, "NEW", "Order angenommen", null, null, null, o);
        }
    }

    void cancel(Xml x, Element e) {
        List<Long> ids = new ArrayList<>();
        for (Element c : MobileGateServer.children(e)) {
            ids.add(Long.valueOf(c.getAttribute("ordID")));
        }
        if ("true".equals(e.getAttribute("all"))) {
            ids.addAll(orders.keySet());
        }
        Order first = null;
        for (Long id : ids) {
            Order o = orders.remove(id);
            if (first == null) {
                first = o;
            }
        }
        for (Iterator<Order> it = orders.values().iterator(); it.hasNext(); ) {
            Order r = it.next();
            if (r.relOrdID != null && ids.contains(r.relOrdID)) {
                if ("IF_DONE".equals(r.relType)) {
                    it.remove();
                } else {
                    r.relOrdID = null;
                    r.relType = null;
                }
            }
        }
        if (first == null) {
            report(x, "REJ", "Löschen abgelehnt", "REJ_ORDER_NOT_FOUND", "Order nicht gefunden", "HARD", null);
        } else {
            first.stat = "X";
            report(x, "CSL", "Order gelöscht", null, null, null, first);
        }
    }

    void close(Xml x, Element e) {
        Element inst = MobileGateServer.child(e, "Inst");
        Inst i = inst == null ? null : mg.inst(inst.getAttribute("instID"));
        int vol = i == null ? 0 : vol(i.id);
        if (vol == 0) {
            report(x, "REJ", "Schließen abgelehnt", "REJ_ORDER_NOT_FOUND", "Keine offene Position", "HARD", null);
        } else if (!i.open()) {
            report(x, "REJ", "Schließen abgelehnt", "REJ_MKT_CLOSED", "Der Markt für " + i.name + " ist geschlossen",
                    "HARD", null);
        } else {
            Order o = new Order(i.id, "M", vol > 0 ? "SELL" : "BUY", Math.abs(vol), null, null);
            fill(i.id, -vol, vol > 0 ? i.bid() : i.ask());
            o.stat = "C";
            report(x, "TRD", "Position " + i.name + " geschlossen", null, null, null, o);
        }
    }

    // ---------------------------------------------------------------- views for tests

    Map<String, Integer> volumes() {
        Map<String, Integer> map = new LinkedHashMap<>();
        for (String id : positions.keySet()) {
            map.put(id, vol(id));
        }
        return map;
    }

    Map<Long, String> describeOrders() {
        Map<Long, String> map = new LinkedHashMap<>();
        for (Order o : orders.values()) {
            String extra = o.sltp != null ? " " + o.sltp : o.relType != null ? " " + o.relType : "";
            map.put(o.id, o.inst + " " + o.type + " " + o.dir + " " + o.qty + " " + o.stat + extra);
        }
        return map;
    }
}
