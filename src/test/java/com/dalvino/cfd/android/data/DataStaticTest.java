/*
 * Parses a hand-built MobileGate login answer with Simple XML into CFDResponse, passes its general
 * and user parts to the DataStatic bean, and checks the lookups it then offers. These cover
 * instruments and trading parameters by id, system parameters by key, the client info and the
 * watch list. The second test checks that the XML mapping requires TradingParams, and that update
 * refuses a missing user part while keeping what it held. read joins GEN with whatever user part a
 * test passes, so each test chooses which parts its answer contains.
 */
package com.dalvino.cfd.android.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.dalvino.cfd.android.xml.response.CFDResponse;
import com.dalvino.cfd.android.xml.response.datagenstatic.EnumSystemParamKey;
import com.dalvino.cfd.android.xml.response.dataownstatic.TradingParamXml;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.simpleframework.xml.core.Persister;

/** The login's static data: a MobileGate login answer read as the app reads it and held by DataStatic. */
@RunWith(RobolectricTestRunner.class)
public class DataStaticTest {

    /**
     * Both instruments sit in class DE@IDX, whose parent is IDX; the Classification list keeps
     * this order, so index 1 is the German class.
     */
    private static final String GEN = "<DataGenStatic seqNum=\"1\">"
            + "<Classification><Class classID=\"IDX\" name=\"Indizes\"/><Class classID=\"DE@IDX\" name=\"Deutschland\" prntID=\"IDX\"/></Classification>"
            + "<Instruments><Inst instID=\"DAX\" name=\"DAX 30\" classID=\"DE@IDX\" ccy=\"EUR\" regionID=\"DE\"/>"
            + "<Inst instID=\"DJI\" name=\"Dow Jones\" classID=\"DE@IDX\" ccy=\"USD\"/></Instruments>"
            + "<SystemParams><SPar key=\"minRefreshPeriod\" value=\"5\"/><SPar key=\"maxQuoteValidTime\" value=\"3\"/></SystemParams>"
            + "<Markets/><Calendars/></DataGenStatic>";

    /**
     * The watch list names DJI before DAX, the opposite of the instrument order, so reading DJI at
     * index 0 shows that the list keeps the answer's order.
     */
    private static final String OWN_HEAD = "<DataOwnStatic seqNum=\"1\">"
            + "<ClientInfo accNr=\"4711\" demo=\"true\" premUser=\"false\"/><UserParams/>"
            + "<WatchList><Inst instID=\"DJI\"/><Inst instID=\"DAX\"/></WatchList>";

    /**
     * The two instruments get different values, so each lookup can be told apart: DJI has maxOQ 20
     * and is not trading, while DAX has mrgCoef 0.05.
     */
    private static final String TRADING = "<TradingParams>"
            + "<TPar instID=\"DAX\" isTrading=\"true\" maxOQ=\"100\" maxPQ=\"500\" mrgCoef=\"0.05\" pxDecPls=\"1\" tickSz=\"0.5\" tickVal=\"12.5\"/>"
            + "<TPar instID=\"DJI\" isTrading=\"false\" maxOQ=\"20\" maxPQ=\"50\" mrgCoef=\"0.1\" pxDecPls=\"2\" tickSz=\"1\" tickVal=\"5\"/>"
            + "</TradingParams>";

    /** Reads a login answer as LoginActivity reads its static messages. */
    private static CFDResponse read(String own) throws Exception {
        // The false argument makes the read non-strict, so Simple XML skips elements and
        // attributes the classes do not map.
        return new Persister().read(CFDResponse.class,
                "<CFDResponse version=\"1.0\" code=\"OK\">" + GEN + own + "</CFDResponse>", false);
    }

    @Test
    public void loginAnswerIsHeldAndReadBackByKeyAndId() throws Exception {
        CFDResponse answer = read(OWN_HEAD + TRADING + "</DataOwnStatic>");
        DataStatic data = DataStatic_.getInstance_(RuntimeEnvironment.getApplication());
        data.update(answer.getDataGenStatic(), answer.getDataOwnStatic());

        assertEquals("DAX 30", data.getInstrumentById("DAX").getName());
        assertEquals("USD", data.getInstrumentById("DJI").getCurrency());
        // An id missing from the answer gives null rather than an exception, both here and for the
        // trading parameters.
        assertNull(data.getInstrumentById("XYZ"));
        assertEquals("Deutschland", data.getClassification().get(1).getName());

        TradingParamXml dji = data.getTradingParamByInstrument("DJI");
        assertEquals(20, dji.getMaxOQ());
        assertFalse(dji.isTrading());
        assertEquals(0.05, data.getTradingParamByInstrument("DAX").getMrgCoef(), 1e-9);
        assertNull(data.getTradingParamByInstrument("XYZ"));

        assertEquals(Integer.valueOf(5), data.getSystemParam(EnumSystemParamKey.minRefreshPeriod));
        assertEquals(Integer.valueOf(3), data.getSystemParam(EnumSystemParamKey.maxQuoteValidTime));
        // maxWatchlist is absent from the answer's SystemParams, and the getter answers -1 for it.
        assertEquals(Integer.valueOf(-1), data.getSystemParam(EnumSystemParamKey.maxWatchlist));

        assertEquals(4711, data.getUserClientInfo().getAccNr());
        assertEquals("DJI", data.getUserWatchList().get(0).getInstID());
        assertEquals(2, data.getUserWatchList().size());
    }

    @Test
    public void answerWithoutTradingParamsFailsAndRejectedUpdateKeepsData() throws Exception {
        try {
            // Without TradingParams the parse itself throws, before DataStatic is ever reached.
            read(OWN_HEAD + "</DataOwnStatic>");
            fail("an answer without TradingParams must not parse");
        } catch (Exception expected) {
            // simple-xml: a required element list is missing
        }

        // An answer without DataOwnStatic parses, but DataStatic refuses it and keeps what it held.
        CFDResponse good = read(OWN_HEAD + TRADING + "</DataOwnStatic>");
        DataStatic data = DataStatic_.getInstance_(RuntimeEnvironment.getApplication());
        data.update(good.getDataGenStatic(), good.getDataOwnStatic());
        // An empty user part yields an answer whose DataOwnStatic is null, while DataGenStatic is
        // still set.
        CFDResponse partial = read("");
        try {
            data.update(partial.getDataGenStatic(), partial.getDataOwnStatic());
            fail("update without user data must be refused");
        } catch (IllegalArgumentException expected) {
            // both parts are required
        }
        // assertSame shows the held user data is still the very object from the good answer, not a
        // copy or a cleared value.
        assertSame(good.getDataOwnStatic(), data.getUserData());
        assertEquals("DAX 30", data.getInstrumentById("DAX").getName());
    }
}
