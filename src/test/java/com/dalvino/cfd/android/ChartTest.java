/*
 * Exercises the chart screen against the test servers after a direct login. The first test turns
 * CreateOrderActivity_ to landscape to start ChartActivity_. It then waits for each plot by
 * polling the ChartPanel's private dataset field through reflection, checks the bar count and
 * spacing for each period button, and checks that a line is drawn. The other tests cover an
 * instrument with no bars, which draws only the no-data text, and an unknown instrument, which
 * shows an error and finishes. logout runs after each test so that background refresh work ends
 * before the next login.
 */
package com.dalvino.cfd.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.ViewGroup;

import com.dalvino.cfd.android.data.DataDynamic;
import com.dalvino.cfd.android.data.DataDynamic_;
import com.dalvino.cfd.android.rest.MobileGateService_;
import com.dalvino.cfd.android.ui.ChartActivity_;
import com.dalvino.cfd.android.ui.CreateOrderActivity_;
import com.dalvino.cfd.android.ui.MainActivity_;
import com.dalvino.cfd.android.ui.chart.ChartPanel;
import com.dalvino.cfd.android.ui.chart.ChartView;
import com.dalvino.cfd.android.ui.chart.TranslatingDataset;
import com.dalvino.cfd.android.util.EnumQuotesDir;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;

/** The chart: Create Order turned to landscape opens it; period buttons replot; no data and unknown instruments. */
@RunWith(RobolectricTestRunner.class)
public class ChartTest {

    /**
     * Time steps in milliseconds, used as the expected spacing between bars.
     */
    private static final long MINUTE = 60000L;
    private static final long DAY = 1440 * MINUTE;

    /** Logs out, so that the refresh threads of this test's screens send nothing during the next login. */
    @After
    public void logout() {
        MobileGateService_.getInstance_(RuntimeEnvironment.getApplication()).logout();
    }

    @Test
    public void turningCreateOrderToLandscapeShowsTheChartAndEachPeriodReplots() throws Exception {
        MainActivity_ main = AppTestSupport.loginDirect("max", "geheim");
        ActivityController<CreateOrderActivity_> order = Robolectric.buildActivity(CreateOrderActivity_.class,
                CreateOrderActivity_.intent(main).instrumentID("DAX").get()).setup();
        assertNull(shadowOf(order.get()).getNextStartedActivity());

        // The qualifier change does nothing until configurationChange delivers it to the order
        // activity, which then starts the chart.
        RuntimeEnvironment.setQualifiers("+land");
        order.configurationChange();
        Intent next = shadowOf(order.get()).getNextStartedActivity();
        assertEquals(ChartActivity_.class.getName(), next.getComponent().getClassName());
        ActivityController<ChartActivity_> chartController = Robolectric.buildActivity(ChartActivity_.class, next).setup();
        ChartActivity_ chart = chartController.get();
        assertEquals("Chart DAX 30", chart.getTitle().toString());

        // first plot: today's 1-minute bars, the last close at the current price
        TranslatingDataset bars = waitForPlot(chart, null);
        // An amount of 0 means the period starts at today's midnight, with one-minute bars.
        assertBarCount(bars, Calendar.DATE, 0, MINUTE);
        final DataDynamic quotes = DataDynamic_.getInstance_(chart);
        // Quotes arrive separately from the price history, so the bid is awaited before the two
        // are compared.
        AppTestSupport.waitUntil("a DAX quote", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return quotes.getQuote("DAX") != null;
            }
        });
        double bid = quotes.getQuote("DAX").findFirstQuotePrice(EnumQuotesDir.BID);
        double lastClose = bars.getCloseValue(0, bars.getItemCount(0) - 1);
        // The last bar's close must lie within 1% of the current bid; for a bid of 15000 that
        // allows a close between 14850 and 15150.
        assertTrue(lastClose + " near " + bid, Math.abs(lastClose - bid) / bid < 0.01);
        assertTrue(drawnLine(chart));

        // buttons, periods and steps are parallel arrays indexed by b: each button, its Calendar
        // field and amount, and its expected bar spacing. The last entry returns to the one-day
        // view, so the first plot's check is repeated after the other periods.
        int[] buttons = {R.id.period_btn_1month, R.id.period_btn_6month, R.id.period_btn_1year, R.id.period_btn_3years,
                R.id.period_btn_1day};
        int[][] periods = {{Calendar.MONTH, -1}, {Calendar.MONTH, -6}, {Calendar.YEAR, -1}, {Calendar.YEAR, -3},
                {Calendar.DATE, 0}};
        long[] steps = {DAY, DAY, DAY, 7 * DAY, MINUTE};
        for (int b = 0; b < buttons.length; b++) {
            chart.findViewById(buttons[b]).performClick();
            // the click posts the disabling before its request starts: run the main looper up to it
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            // Runs queued main-thread tasks one at a time until the buttons turn disabled, which
            // proves the new request has started before waitForPlot looks for enabled buttons
            // again.
            while (buttonsEnabled(chart) && !looper.isIdle()) {
                looper.runOneTask();
            }
            assertFalse(buttonsEnabled(chart));
            // Passing the previous dataset makes the wait hold out for a newly set one.
            bars = waitForPlot(chart, bars);
            assertBarCount(bars, periods[b][0], periods[b][1], steps[b]);
        }
        assertTrue(drawnLine(chart));

        // turning back to portrait closes the chart and leaves the order form
        RuntimeEnvironment.setQualifiers("+port");
        // Both activities receive the portrait change; the chart finishes, while the order form
        // stays and starts no new chart.
        chartController.configurationChange();
        order.configurationChange();
        assertTrue(chart.isFinishing());
        assertFalse(order.get().isFinishing());
        assertNull(shadowOf(order.get()).getNextStartedActivity());
    }

    @Test
    public void anEmptyHistoryShowsTheNoDataText() throws Exception {
        AppTestSupport.loginDirect("max", "geheim");
        RuntimeEnvironment.setQualifiers("+land");
        // the stand-in's NIKKEI is closed today: no bars for the day
        ActivityController<ChartActivity_> controller = chart("NIKKEI");
        ChartActivity_ chart = controller.get();
        // An empty day still yields a dataset, so the wait ends when it arrives and its series has
        // zero items.
        assertEquals(0, waitForPlot(chart, null).getItemCount(0));

        Canvas canvas = draw(chart);
        ShadowCanvas drawn = shadowOf(canvas);
        // Exactly one text and no path means that only the no-data message is drawn, with no line.
        assertEquals(1, drawn.getTextHistoryCount());
        assertEquals(chart.getString(R.string.chart_no_data), drawn.getDrawnTextEvent(0).text);
        assertFalse(drawn.hasDrawnPath());

        // made anew after a configuration change it does not handle itself: still one chart
        controller.recreate();
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.chart_fragment)).getChildCount());
    }

    @Test
    public void anUnknownInstrumentShowsAnErrorAndClosesTheChart() throws Exception {
        AppTestSupport.loginDirect("max", "geheim");
        RuntimeEnvironment.setQualifiers("+land");
        final ChartActivity_ chart = chart("NOSUCH").get();
        // alertMessage reads the text of the shown dialog; the chart then finishes on its own.
        assertEquals(chart.getString(R.string.notification_error_instrument_not_found), AppTestSupport.alertMessage());
        assertTrue(chart.isFinishing());
    }

    private static ActivityController<ChartActivity_> chart(String instrumentID) {
        return Robolectric.buildActivity(ChartActivity_.class,
                ChartActivity_.intent(RuntimeEnvironment.getApplication()).instrumentID(instrumentID).get()).setup();
    }

    /** Waits until a plot other than the previous one is shown and the period buttons are enabled again. */
    private static TranslatingDataset waitForPlot(final ChartActivity_ chart, final TranslatingDataset previous)
            throws Exception {
        // A one-element array lets the anonymous Callable hand out the last dataset it saw, since
        // captured locals must be final.
        final TranslatingDataset[] shown = new TranslatingDataset[1];
        AppTestSupport.waitUntil("the plotted price history", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                shown[0] = dataset(chart);
                // All three must hold: a dataset exists, it is not the one passed in (a null
                // previous accepts any), and no request is still running, as the enabled buttons
                // show.
                return shown[0] != null && shown[0] != previous && buttonsEnabled(chart);
            }
        });
        return shown[0];
    }

    private static TranslatingDataset dataset(ChartActivity_ chart) throws Exception {
        // dataset is a private field of ChartPanel and is read by reflection, so renaming that
        // field breaks these tests only at run time.
        Field field = ChartPanel.class.getDeclaredField("dataset");
        field.setAccessible(true);
        return (TranslatingDataset) field.get(chart.findViewById(R.id.chart_panel));
    }

    private static boolean buttonsEnabled(ChartActivity_ chart) {
        ViewGroup buttons = (ViewGroup) chart.findViewById(R.id.buttonContainer);
        // Starts true and ANDs in each child, so a container with no children counts as enabled.
        boolean enabled = true;
        for (int i = 0; i < buttons.getChildCount(); i++) {
            enabled &= buttons.getChildAt(i).isEnabled();
        }
        return enabled;
    }

    /** Bars from the period's start (today's midnight for amount 0) to now, one per step. */
    private static void assertBarCount(TranslatingDataset bars, int field, int amount, long step) {
        Calendar start = Calendar.getInstance();
        long now = start.getTimeInMillis();
        if (amount == 0) {
            start.set(Calendar.HOUR_OF_DAY, 0);
            start.set(Calendar.MINUTE, 0);
            start.set(Calendar.SECOND, 0);
            start.set(Calendar.MILLISECOND, 0);
        } else {
            start.add(field, amount);
        }
        // Counts the steps from start to now, including both ends. At 09:30 with one-minute bars
        // that is 570 minutes, so 571 bars; three years back with weekly steps is about 1096 days,
        // so 157 bars.
        long expected = (now - start.getTimeInMillis()) / step + 1;
        int count = bars.getItemCount(0);
        // A count off by one bar either way still passes.
        assertTrue(count + " bars, expected " + expected, Math.abs(count - expected) <= 1);
        // The first bar may start no more than one step before the period start.
        assertTrue(bars.getDisplayXValue(0, 0) > start.getTimeInMillis() - step);
        if (count > 1) {
            // The last two bars must lie one step apart, within 1000 ms.
            assertEquals(step, bars.getDisplayXValue(0, count - 1) - bars.getDisplayXValue(0, count - 2), 1000);
        }
    }

    /** Draws the chart view into a software canvas. */
    private static Canvas draw(ChartActivity_ chart) {
        ChartView view = (ChartView) ((ViewGroup) chart.findViewById(R.id.chartPlot)).getChildAt(0);
        // A fixed 480 by 320 ARGB bitmap gives the view a software canvas, whose ShadowCanvas
        // records the text and paths drawn on it.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return canvas;
    }

    /** Whether the chart view strokes a line in the chart's line colour. */
    private static boolean drawnLine(ChartActivity_ chart) {
        ShadowCanvas drawn = shadowOf(draw(chart));
        int lineColour = chart.getResources().getColor(R.color.chartLine);
        // Compares each recorded path paint with the chartLine resource colour; any match counts
        // as a drawn line.
        for (int i = 0; i < drawn.getPathPaintHistoryCount(); i++) {
            if (drawn.getDrawnPathPaint(i).getColor() == lineColour) {
                return true;
            }
        }
        return false;
    }
}
