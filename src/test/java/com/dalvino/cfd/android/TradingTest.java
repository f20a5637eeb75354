/*
 * Drives order entry, position details and position closing through the real screens and checks
 * each result twice: in the servers' order and position maps for one account, and in the rows the
 * app shows. The helpers log in with AppTestSupport.loginDirect and build CreateOrderActivity_ or
 * PositionDetailsActivity_ with Robolectric. They type into fields and idle the main looper, press
 * buttons, and answer confirmations and alerts. JUnit makes a new instance for each test, so main
 * starts as null each time and is filled by the first helper that logs in. details holds the open
 * Position Details until closeDetails ends it.
 */
package com.dalvino.cfd.android;

import static com.dalvino.cfd.android.AppTestSupport.confirm;
import static com.dalvino.cfd.android.AppTestSupport.servers;
import static com.dalvino.cfd.android.AppTestSupport.text;
import static com.dalvino.cfd.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalvino.cfd.android.data.DataStatic_;
import com.dalvino.cfd.android.ui.CreateOrderActivity_;
import com.dalvino.cfd.android.ui.MainActivity_;
import com.dalvino.cfd.android.ui.PositionDetailsActivity_;
import com.dalvino.cfd.android.ui.dialogs.CustomConfirmationDialog;
import com.dalvino.cfd.android.ui.dialogs.CustomDatePickerDialog;
import com.dalvino.cfd.android.ui.mainactivity.EnumTabTagNames;
import com.dalvino.cfd.android.ui.orders.OrdersListItem;
import com.dalvino.cfd.android.ui.positions.PositionsListItem;
import com.dalvino.cfd.android.ui.positions.fifo.FifoListItem;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


/**
 * Trading as erika (account 4712) on the MobileGate stand-in: the Create Order screen, market,
 * limit and stop orders, rejects, Position Details with deleting its stop orders, and closing a
 * position. Tests run in name order because later ones change erika's seeded DAX and DOW.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TradingTest {

    /**
     * Every check against servers().orders and servers().positions uses this key.
     */
    private static final String ACCOUNT = "4712";

    /**
     * The main screen of the current login. It is null at the start of each test until a helper or
     * the test itself logs in.
     */
    private MainActivity_ main;
    /**
     * Set by openDetails and kept, so closeDetails and recreate can drive that screen's lifecycle.
     */
    private ActivityController<PositionDetailsActivity_> details;

    // ------------------------------------------------------------------ jobs

    @Test
    public void a_createOrderShowsInstrumentPricesCapitalMarginAndCapsAmount() throws Exception {
        final Activity order = openCreateOrder("DAX");
        assertEquals("DAX 30", text(order, R.id.instrumentName));
        // The prices and the free capital arrive asynchronously and show "-" until then.
        waitUntil("bid, ask and free capital", () -> !"-".equals(text(order, R.id.geldValue))
                && !"-".equals(text(order, R.id.briefValue)) && text(order, R.id.freeCapitalValue).endsWith("€"));
        // briefValue must parse higher than geldValue.
        assertTrue(Double.parseDouble(text(order, R.id.briefValue)) > Double.parseDouble(text(order, R.id.geldValue)));
        // The margin stays "-" while no amount is entered.
        assertEquals("-", text(order, R.id.marginValue));
        type(order, R.id.amountValue, "10");
        waitUntil("the margin for 10", () -> !"-".equals(text(order, R.id.marginValue)));
        // 0.05 * ~9500 * 10 / 1.0
        double margin = Double.parseDouble(text(order, R.id.marginValue).replace(" €", ""));
        // With a price near 9500 the margin is about 4750. The bounds allow the price to range
        // from about 8000 to 11000.
        assertTrue("margin " + margin, margin > 4000 && margin < 5500);
        type(order, R.id.amountValue, "1000");
        // 1000 is cut to 100 for DAX. Test j shows that without trading parameters the same 1000
        // stays, so the cap comes from the instrument's trading parameters.
        assertEquals("100", text(order, R.id.amountValue));
    }

    @Test
    public void b_marketBuyAndSellChangeThePosition() throws Exception {
        Integer before = servers().positions(ACCOUNT).get("TECDAX");
        // erika may hold no TECDAX yet, and a missing key counts as 0.
        int start = before == null ? 0 : before;
        Activity order = openCreateOrder("TECDAX");
        type(order, R.id.amountValue, "3");
        confirmOrder(order, R.id.btnBuy);
        assertEquals("Der Auftrag wurde angenommen.", closeAlert());
        // The server position changes as soon as the order is accepted: start+3 after buying 3,
        // then start+2 after selling 1.
        assertEquals(Integer.valueOf(start + 3), servers().positions(ACCOUNT).get("TECDAX"));
        type(order, R.id.amountValue, "1");
        confirmOrder(order, R.id.btnSell);
        assertEquals("Der Auftrag wurde angenommen.", closeAlert());
        assertEquals(Integer.valueOf(start + 2), servers().positions(ACCOUNT).get("TECDAX"));
        // Finishing returns to the main screen, whose positions list must then catch up with the
        // server.
        order.finish();
        waitUntil("TECDAX on the positions tab with size " + (start + 2), () -> {
            PositionsListItem row = positionRow("TECDAX");
            return row != null && row.getVolume() == start + 2;
        });
    }

    @Test
    public void c_limitAndStopOrdersWithPickedDateArePending() throws Exception {
        // Counted first, so only the two orders made here are checked below.
        int pending = servers().orders(ACCOUNT).size();
        Activity order = openCreateOrder("TECDAX");
        double mid = midPrice(order);
        type(order, R.id.amountValue, "2");
        // A limit 2% below the mid price stays inside the 10% distance that triggers the soft
        // reject in test d.
        type(order, R.id.limitPriceValue, String.valueOf(Math.round(mid * 0.98)));

        // expected starts at now and mirrors the picker's steps below: one day up, one month up,
        // the year up to its end, then one year down.
        Calendar expected = Calendar.getInstance();
        int endYear = expected.get(Calendar.YEAR) + 2;
        order.findViewById(R.id.validValue).performClick();
        CustomDatePickerDialog picker = (CustomDatePickerDialog) ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.date_plus).performClick();
        picker.findViewById(R.id.month_plus).performClick();
        // Four presses would go four years up, but the picker stops two years ahead, as the next
        // assertion checks.
        for (int i = 0; i < 4; i++) {
            picker.findViewById(R.id.year_plus).performClick(); // stops at the end year
        }
        assertEquals(String.valueOf(endYear), ((TextView) picker.findViewById(R.id.year_display)).getText().toString());
        picker.findViewById(R.id.year_minus).performClick();
        expected.add(Calendar.DAY_OF_MONTH, 1);
        expected.add(Calendar.MONTH, 1);
        // The year is set rather than added, because the picker ends one year below its end year
        // whatever year it started from.
        expected.set(Calendar.YEAR, endYear - 1);
        picker.okButton.performClick();
        // validValue must show the picked date in the dd.MM.yyyy form.
        String valid = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN).format(expected.getTime());
        assertEquals(valid, text(order, R.id.validValue));

        confirmOrder(order, R.id.btnBuy);
        assertEquals("Der Auftrag wurde angenommen.", closeAlert());
        // Clearing the limit and filling the stop price makes the second order a stop sell, 3%
        // below the mid price.
        type(order, R.id.limitPriceValue, "");
        type(order, R.id.stopPriceValue, String.valueOf(Math.round(mid * 0.97)));
        confirmOrder(order, R.id.btnSell);
        assertEquals("Der Auftrag wurde angenommen.", closeAlert());

        Map<Long, String> orders = servers().orders(ACCOUNT);
        assertEquals(pending + 2, orders.size());
        // subList takes the last two values, so it relies on the map listing the new orders after
        // the earlier ones.
        List<String> last = new ArrayList<>(orders.values()).subList(pending, pending + 2);
        assertEquals("[TECDAX L BUY 2 P, TECDAX S SELL 2 P]", last.toString());
        order.finish();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(EnumTabTagNames.ORDERS.ordinal());
        waitUntil("both orders pending on the orders tab", () -> {
            int found = 0;
            ListAdapter rows = ((ListView) main.findViewById(R.id.ordersList)).getAdapter();
            for (int i = 0; rows != null && i < rows.getCount(); i++) {
                OrdersListItem row = (OrdersListItem) rows.getItem(i);
                if ("TECDAX".equals(row.getInstrumentID()) && valid.equals(row.getValidDate())
                        && "P".equals(String.valueOf(row.getOrderStatus()))) {
                    found++;
                }
            }
            // At least two, so other matching TECDAX rows can't fail the wait.
            return found >= 2;
        });
    }

    @Test
    public void d_rejectsShowReasonAndSoftRejectResendsWithOverride() throws Exception {
        Activity order = openCreateOrder("EURUSD");
        // An amount this large is refused for lack of free capital. closeAlertWithTitle joins the
        // title and message with ": ".
        type(order, R.id.amountValue, "10000000");
        confirmOrder(order, R.id.btnBuy);
        assertEquals("Auftrag abgelehnt: Nicht genügend freie Mittel", closeAlertWithTitle());
        order.finish();

        order = openCreateOrder("NIKKEI");
        type(order, R.id.amountValue, "1");
        confirmOrder(order, R.id.btnBuy);
        assertEquals("Auftrag abgelehnt: Der Markt für Nikkei 225 ist geschlossen", closeAlertWithTitle());
        order.finish();

        // Counted after the two hard rejects and before the soft one, to show that nothing is
        // stored until yes.
        int pending = servers().orders(ACCOUNT).size();
        order = openCreateOrder("ESTX50");
        double mid = midPrice(order);
        type(order, R.id.amountValue, "1");
        // 20% below the mid price lies beyond the 10% distance, so the server asks instead of
        // accepting.
        type(order, R.id.limitPriceValue, String.valueOf(Math.round(mid * 0.8)));
        confirmOrder(order, R.id.btnBuy);
        CustomConfirmationDialog ask = softReject();
        assertTrue(((TextView) ask.findViewById(R.id.MessageView)).getText().toString()
                .startsWith("Der Preis liegt mehr als 10 % vom Marktpreis entfernt."));
        assertEquals(pending, servers().orders(ACCOUNT).size());
        // Yes resends the same order with the override, and only then is it stored as pending.
        ask.yesButton.performClick();
        assertEquals("Der Auftrag wurde angenommen.", closeAlert());
        List<String> orders = new ArrayList<>(servers().orders(ACCOUNT).values());
        assertEquals(pending + 1, orders.size());
        assertEquals("ESTX50 L BUY 1 P", orders.get(pending));
    }

    @Test
    public void e_noAmountIsRefusedAndSendsNothing() throws Exception {
        // Taken before the presses, then compared by equals afterwards to show that neither button
        // sent anything.
        Map<Long, String> orders = servers().orders(ACCOUNT);
        Map<String, Integer> positions = servers().positions(ACCOUNT);
        Activity order = openCreateOrder("DAX");
        // With no amount, the press gives the validation alert at once and no confirmation to
        // answer.
        order.findViewById(R.id.btnBuy).performClick();
        assertEquals("Bitte eine gültige Anzahl eingeben.", closeAlert());
        type(order, R.id.amountValue, "abc");
        order.findViewById(R.id.btnSell).performClick();
        assertEquals("Bitte eine gültige Anzahl eingeben.", closeAlert());
        assertEquals(orders, servers().orders(ACCOUNT));
        assertEquals(positions, servers().positions(ACCOUNT));
    }

    @Test
    public void f_positionDetailsShowStopLossTakeProfitAndTrailingStop() throws Exception {
        // erika's seeded DAX position of 5, unless the earlier tests changed it.
        Activity dax = openDetails("DAX");
        assertEquals("DAX 30", text(dax, R.id.instrumentValue));
        assertEquals("+5", text(dax, R.id.sizeValue));
        for (int id : new int[] {R.id.marketPriceValue, R.id.plValue, R.id.tradePriceValue, R.id.dateValue,
                R.id.stopPriceValue, R.id.limitPriceValue}) {
            assertFalse(text(dax, id).isEmpty() || "-".equals(text(dax, id)));
        }
        // Stop loss near 95% and take profit near 105% of the market price, each within 2% of it.
        // For example, at a market price of 10000 the stop must lie between 9300 and 9700.
        double market = Double.parseDouble(text(dax, R.id.marketPriceValue));
        assertEquals(market * 0.95, Double.parseDouble(text(dax, R.id.stopPriceValue)), market * 0.02);
        assertEquals(market * 1.05, Double.parseDouble(text(dax, R.id.limitPriceValue)), market * 0.02);
        // DAX has no trailing stop, so its distance is hidden.
        assertEquals(View.GONE, dax.findViewById(R.id.trailingDistanceValue).getVisibility());
        // the earliest FIFO lot: two days ago
        String twoDaysAgo = new SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN)
                .format(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        // The date may be shown in another form. The fallback checks only the day of month, taken
        // from characters 8 to 10 of yyyy-MM-dd.
        assertTrue(text(dax, R.id.dateValue), text(dax, R.id.dateValue).contains(twoDaysAgo)
                || text(dax, R.id.dateValue).contains(twoDaysAgo.substring(8, 10)));
        // the FIFO lots, one row each
        ListView lots = (ListView) dax.findViewById(R.id.fifoList);
        // Two FIFO lots, the first of 3 units.
        assertEquals(2, lots.getAdapter().getCount());
        assertEquals(3, ((FifoListItem) lots.getAdapter().getItem(0)).getAmount());
        closeDetails();

        Activity dow = openDetails("DOW");
        assertEquals("+2", text(dow, R.id.sizeValue));
        assertEquals(View.VISIBLE, dow.findViewById(R.id.trailingDistanceValue).getVisibility());
        // DOW has a trailing stop, shown as a percentage, and no take profit.
        assertEquals("1.50 %", text(dow, R.id.trailingDistanceValue));
        assertEquals(View.GONE, dow.findViewById(R.id.limitPriceValue).getVisibility());
        // made anew after a configuration change: still one details fragment
        details.recreate();
        // Recreation must not add a second fragment to the container.
        assertEquals(1, ((ViewGroup) details.get().findViewById(R.id.position_details_fragment)).getChildCount());
        closeDetails();
    }

    @Test
    public void g_deletingStopsInPositionDetailsCancelsThem() throws Exception {
        Activity dax = openDetails("DAX");
        // The DAX stop loss must exist on the server before it is deleted.
        assertTrue(servers().orders(ACCOUNT).values().toString().contains("DAX S SELL 5 P SL"));
        dax.findViewById(R.id.deleteStopLossBtn).performClick();
        // confirm answers the delete question with yes.
        confirm();
        assertEquals("Der Auftrag wurde gelöscht.", closeAlert());
        assertFalse(servers().orders(ACCOUNT).values().toString().contains("DAX S SELL 5 P SL"));
        // The details refresh asynchronously after the delete, so the wait polls until the stop
        // row is hidden.
        waitUntil("details without stop loss", () -> dax.findViewById(R.id.stopPriceValue).getVisibility() == View.GONE);
        // Deleting the stop loss leaves the take profit in place.
        assertEquals(View.VISIBLE, dax.findViewById(R.id.limitPriceValue).getVisibility());

        dax.findViewById(R.id.deleteTakeProfitBtn).performClick();
        confirm();
        assertEquals("Der Auftrag wurde gelöscht.", closeAlert());
        assertFalse(servers().orders(ACCOUNT).values().toString().contains("DAX L SELL 5 P TP"));
        waitUntil("details without take profit", () -> dax.findViewById(R.id.limitPriceValue).getVisibility() == View.GONE);
        closeDetails();

        Activity dow = openDetails("DOW");
        // On DOW the stop-loss button deletes the trailing stop order.
        assertTrue(servers().orders(ACCOUNT).values().toString().contains("DOW T SELL 2 W"));
        dow.findViewById(R.id.deleteStopLossBtn).performClick();
        confirm();
        assertEquals("Der Auftrag wurde gelöscht.", closeAlert());
        // No DOW T order of any size may remain.
        assertFalse(servers().orders(ACCOUNT).values().toString().contains("DOW T"));
        waitUntil("details without trailing stop",
                () -> dow.findViewById(R.id.trailingDistanceValue).getVisibility() == View.GONE);
        closeDetails();
    }

    @Test
    public void h_closePositionFromPositionsTab() throws Exception {
        // A fresh login, so the positions tab shows the current server state.
        main = AppTestSupport.loginDirect("erika", "geheim2");
        assertNotNull(servers().positions(ACCOUNT).get("DOW"));
        // Closing goes through the positions tab's context menu and a yes.
        selectPositionMenu("DOW", R.id.menu_position_close);
        confirm();
        assertEquals("Position Dow Jones 30 geschlossen", closeAlert());
        assertNull(servers().positions(ACCOUNT).get("DOW"));
        // The row goes only once the list refreshes from the server.
        waitUntil("DOW left the positions tab", () -> positionRow("DOW") == null);
    }

    // ------------------------------------------------------------------ rules the jobs rest on

    /** The override is only for the order the user said yes to: the next far limit is asked again, and no sends nothing. */
    @Test
    public void i_softRejectOverrideDoesNotCarryOverAndNoSendsNothing() throws Exception {
        Activity order = openCreateOrder("ESTX50");
        double mid = midPrice(order);
        type(order, R.id.amountValue, "1");
        type(order, R.id.limitPriceValue, String.valueOf(Math.round(mid * 0.8)));
        confirmOrder(order, R.id.btnBuy);
        softReject().yesButton.performClick();
        assertEquals("Der Auftrag wurde angenommen.", closeAlert());
        // Counted after the accepted order, so the second attempt is measured alone.
        int pending = servers().orders(ACCOUNT).size();
        confirmOrder(order, R.id.btnBuy);
        CustomConfirmationDialog again = softReject();
        again.noButton.performClick();
        Thread.sleep(500); // time a wrongly sent order would need to reach the stand-in
        // Idling the main looper for 1100 ms lets delayed tasks run, such as the dialog's
        // dismissal, before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertFalse(again.isShowing());
        // After no, the dialog is gone and no order was added.
        assertEquals(pending, servers().orders(ACCOUNT).size());
    }

    /** Create Order made anew holds one form; an instrument without trading parameters takes an amount uncapped. */
    @Test
    public void j_createOrderRecreatedHoldsOneFormAndAmountWithoutTradingParamsStays() throws Exception {
        main = AppTestSupport.loginDirect("erika", "geheim2");
        // Removes GOLD's trading parameters from the app's in-memory data, so no amount cap
        // applies.
        DataStatic_.getInstance_(main).getTradingParams().remove(DataStatic_.getInstance_(main).getTradingParamByInstrument("GOLD"));
        ActivityController<CreateOrderActivity_> order = Robolectric.buildActivity(CreateOrderActivity_.class,
                CreateOrderActivity_.intent(main).instrumentID("GOLD").get()).setup();
        type(order.get(), R.id.amountValue, "1000");
        // The amount stays at 1000, unlike DAX, which is cut to 100.
        assertEquals("1000", text(order.get(), R.id.amountValue));
        order.recreate();
        // After recreation the container must hold one fragment, not two.
        assertEquals(1, ((ViewGroup) order.get().findViewById(R.id.crateorder_fragment)).getChildCount());
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in as erika and opens Create Order for the instrument as the app does. */
    private Activity openCreateOrder(String instrumentID) throws Exception {
        // Within one test every Create Order reuses the same login.
        if (main == null) {
            main = AppTestSupport.loginDirect("erika", "geheim2");
        }
        // Builds the screen from the same intent builder the app uses, carrying the instrument ID.
        return Robolectric.buildActivity(CreateOrderActivity_.class,
                CreateOrderActivity_.intent(main).instrumentID(instrumentID).get()).setup().get();
    }

    /** Logs in as erika and opens Position Details through the positions tab's context menu. */
    private Activity openDetails(String instrumentID) throws Exception {
        // Logs in anew each time, so the positions tab reflects changes made by earlier steps.
        main = AppTestSupport.loginDirect("erika", "geheim2");
        selectPositionMenu(instrumentID, R.id.menu_position_details);
        Intent[] next = new Intent[1];
        // The one-slot array lets the lambda keep the intent it polled, since a lambda can't
        // assign a local variable.
        waitUntil("Position Details started", () -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(PositionDetailsActivity_.class.getName(), next[0].getComponent().getClassName());
        details = Robolectric.buildActivity(PositionDetailsActivity_.class, next[0]).setup();
        return details.get();
    }

    /** Leaves Position Details as the back key would, so its refresh for one instrument stops. */
    private void closeDetails() {
        // Takes the screen through pause, stop and destroy in that order.
        details.pause().stop().destroy();
    }

    private void selectPositionMenu(String instrumentID, int itemId) throws Exception {
        waitUntil(instrumentID + " on the positions tab", () -> positionRow(instrumentID) != null);
        ListView list = (ListView) main.findViewById(R.id.positionsList);
        int index = 0;
        // Stops at the first matching row. The wait above makes sure a match exists, so the index
        // can't run past the list.
        while (!instrumentID.equals(((PositionsListItem) list.getAdapter().getItem(index)).getInstrumentID())) {
            index++;
        }
        // getChildAt counts from the first visible row, so the target row must be on screen.
        list.showContextMenuForChild(list.getChildAt(index - list.getFirstVisiblePosition()));
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            MenuItem item = (MenuItem) items.getAdapter().getItem(i);
            if (item.getItemId() == itemId) {
                // Clicking the matching item runs the menu's handler, then returns.
                items.performItemClick(null, i, i);
                return;
            }
        }
        // Reached only when the menu has no item with that ID.
        throw new AssertionError("no context menu item " + itemId);
    }

    private PositionsListItem positionRow(String instrumentID) {
        ListView list = (ListView) main.findViewById(R.id.positionsList);
        // Before the list or its adapter exists there are no rows, and the method returns null.
        ListAdapter rows = list == null ? null : list.getAdapter();
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            PositionsListItem row = (PositionsListItem) rows.getItem(i);
            if (instrumentID.equals(row.getInstrumentID())) {
                return row;
            }
        }
        return null;
    }

    private static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
        // Idling runs the work the new text posts, such as the amount cap, before the next read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static double midPrice(Activity order) throws Exception {
        waitUntil("bid and ask", () -> !"-".equals(text(order, R.id.geldValue)) && !"-".equals(text(order, R.id.briefValue)));
        // The average of bid and ask: for example, 99 and 101 give 100.
        return (Double.parseDouble(text(order, R.id.geldValue)) + Double.parseDouble(text(order, R.id.briefValue))) / 2;
    }

    /** Presses Buy or Sell (once the quote is there) and yes in the confirmation. */
    private static void confirmOrder(Activity order, int button) throws Exception {
        // Called only to wait for the quote; the value is dropped.
        midPrice(order);
        order.findViewById(button).performClick();
        confirm();
    }

    private static CustomConfirmationDialog softReject() throws Exception {
        // Requires a showing confirmation dialog with this title, which tells the soft-reject
        // question apart from the ordinary order confirmation.
        waitUntil("the soft-reject question", () -> ShadowDialog.getLatestDialog() instanceof CustomConfirmationDialog
                && ShadowDialog.getLatestDialog().isShowing() && ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.TitleView)).getText().toString().equals("Auftrag trotzdem ausführen?"));
        return (CustomConfirmationDialog) ShadowDialog.getLatestDialog();
    }

    /** Waits for the app's notification, presses OK and returns its message. */
    private static String closeAlert() throws Exception {
        // Index 1 of closeAlert's result is the message, and index 0 is the title.
        return AppTestSupport.closeAlert()[1];
    }

    private static String closeAlertWithTitle() throws Exception {
        String[] both = AppTestSupport.closeAlert();
        // Joins the two as "title: message", the form the reject assertions compare against.
        return both[0] + ": " + both[1];
    }
}
