/*
 * Tests the main screen after a direct login, comparing the UI with the MobileGateServer books for
 * account 4711 that AppTestSupport.servers() returns. Each test logs in and switches the TabHost
 * to a page through rows, which waits until that page's ListView has enough rows. It then works
 * the rows through layout, click, openContextMenu and select, and checks started intents with
 * started and message dialogs with messageShown. Many checks poll with AppTestSupport.waitUntil
 * because list contents arrive from refresh threads. The tests cover paging and refresh,
 * positions, orders, instruments, watchlist, account info, impressum, logout and session expiry.
 */
package com.dalvino.cfd.android;

import static com.dalvino.cfd.android.AppTestSupport.confirm;
import static com.dalvino.cfd.android.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalvino.cfd.android.rest.MobileGateRequestObservableImpl;
import com.dalvino.cfd.android.rest.MobileGateService_;
import com.dalvino.cfd.android.ui.AccountInfoActivity_;
import com.dalvino.cfd.android.ui.CreateOrderActivity_;
import com.dalvino.cfd.android.ui.ImpressumActivity_;
import com.dalvino.cfd.android.ui.LoginActivity_;
import com.dalvino.cfd.android.ui.MainActivity_;
import com.dalvino.cfd.android.ui.PositionDetailsActivity_;
import com.dalvino.cfd.android.ui.positions.PositionsListItem;
import com.dalvino.cfd.android.util.NotificationDialogManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.MobileGateServer;

/** The main screen's jobs after a DIRECT login as max (account 4711). */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The account number the login opens; the server's books are looked up by this key.
     */
    private static final String ACCOUNT = "4711";
    /**
     * Page indices shared by TabHost and ViewPager, in page order.
     */
    private static final int POSITIONS = 0, ORDERS = 1, INSTRUMENTS = 2, WATCHLIST = 3;

    /**
     * Set by each test's login; the instance helpers rows, openContextMenu, select and started
     * read it, so they must only be called after the login.
     */
    private MainActivity_ main;

    @After
    public void tearDown() {
        // Cleared here because impressumLoadsTheAddressForTheLoginType sets it, and it would
        // otherwise carry over into later tests.
        System.clearProperty("cfd.useAuthenticationServer");
        NotificationDialogManager.removeAllDialogs();
    }


    @Test
    public void tabsAndPagerStayInStepAndOnlyTheShownPageRefreshes() throws Exception {
        main = AppTestSupport.loginDirect("max", "geheim");
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);

        tabs.setCurrentTab(WATCHLIST);
        // Changing the tab must move the pager too, and the title follows the page.
        assertEquals(WATCHLIST, pager.getCurrentItem());
        assertEquals("Watchlist", main.getTitle().toString());

        pager.setCurrentItem(ORDERS);
        // The reverse also holds: moving the pager moves the tab.
        assertEquals(ORDERS, tabs.getCurrentTab());
        assertEquals("Aufträge", main.getTitle().toString());

        // a progress indicator shows while requests run
        final View progress = main.getWindow().getDecorView().findViewById(
                main.getResources().getIdentifier("progress_circular", "id", "android"));
        MobileGateRequestObservableImpl requests =
                (MobileGateRequestObservableImpl) MobileGateService_.getInstance_(main).getRequestObservable();
        // holding the observable keeps the refresh threads' own requests out of this check
        synchronized (requests) {
            // Marks a request as started, then idles the main looper so that the indicator update
            // posted there runs.
            requests.requestStarted();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, progress.getVisibility());
            requests.requestFinished();
        }
        // The indicator hides only after its update is processed, so this polls instead of
        // asserting at once.
        AppTestSupport.waitUntil("the progress indicator to hide", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return progress.getVisibility() != View.VISIBLE;
            }
        });

        // the positions page pauses, the orders page refreshes every minRefreshPeriod (2 s)
        MobileGateServer servers = AppTestSupport.servers();
        // The first 2.5 s let the page switch settle before the baselines are read; orders is the
        // shown page since the setCurrentItem above.
        idleFor(2500);
        int positions = servers.requests(ACCOUNT, "ReqOpenPositions");
        int orders = servers.requests(ACCOUNT, "ReqOpenOrders");
        idleFor(4500);
        // Over the next 4.5 s, more than two 2 s periods, the hidden positions page sends no
        // request while the orders page sends at least one.
        assertEquals(positions, servers.requests(ACCOUNT, "ReqOpenPositions"));
        assertTrue(servers.requests(ACCOUNT, "ReqOpenOrders") > orders);
    }


    @Test
    public void positionsShowTheStandInsBook() throws Exception {
        main = AppTestSupport.loginDirect("max", "geheim");
        final Map<String, Integer> book = AppTestSupport.servers().positions(ACCOUNT);
        // Waits for as many rows as the server's position book holds.
        ListView list = rows(POSITIONS, R.id.positionsList, book.size());
        for (int i = 0; i < book.size(); i++) {
            // getView with a null convert view builds a fresh row each time, read straight from
            // the adapter without laying out the list.
            View row = list.getAdapter().getView(i, null, list);
            String name = text(row, R.id.name);
            // Maps the shown name back to the instrument id used as the book key, the reverse of
            // name(); any other instrument shows its id as its name.
            String id = "DAX 30".equals(name) ? "DAX" : "Dow Jones 30".equals(name) ? "DOW" : name;
            // The shown volume must equal the server's position size; the name serves as the
            // message on a mismatch.
            assertEquals(name, String.valueOf(book.get(id)), text(row, R.id.volume));
            // DAX positions are shown in EUR, all others in USD.
            assertEquals("DAX".equals(id) ? "EUR" : "USD", text(row, R.id.currency));
            TextView pnl = (TextView) row.findViewById(R.id.positionsPnL);
            assertTrue(pnl.getText().toString().endsWith(" €"));
            // A negative P&L must use priceNegative, and zero or positive must use pricePositive.
            int colour = number(pnl) < 0 ? R.color.priceNegative : R.color.pricePositive;
            assertEquals(main.getResources().getColor(colour), pnl.getCurrentTextColor());
            assertTrue(number((TextView) row.findViewById(R.id.averageOpenPrice)) > 0);
            assertTrue(number((TextView) row.findViewById(R.id.marketPrice)) > 0);
        }
    }

    @Test
    public void positionCloseAfterConfirmationLeavesListAndStandIn() throws Exception {
        main = AppTestSupport.loginDirect("max", "geheim");
        int before = AppTestSupport.servers().positions(ACCOUNT).size();
        final ListView list = rows(POSITIONS, R.id.positionsList, before);
        final String inst = item(list, 0);

        // The context menu titles in order; select then picks an item by its id.
        assertEquals("[Position schließen, Neuer Auftrag, Details, Abbrechen]", openContextMenu(list, 0).toString());
        select(R.id.menu_position_close);
        confirm();
        // The confirmation message names the instrument by its display name.
        assertEquals("Position " + name(inst) + " geschlossen", messageShown());
        // The server's book drops the position at once, while the list only follows on a later
        // refresh, hence the wait below.
        assertFalse(AppTestSupport.servers().positions(ACCOUNT).containsKey(inst));
        AppTestSupport.waitUntil("the closed row to leave", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Passes when the list is empty or its first row now holds another instrument.
                return list.getAdapter().getCount() == 0 || !item(list, 0).equals(inst);
            }
        });
    }

    @Test
    public void positionNewOrderDetailsAndImpressumOpenTheirScreens() throws Exception {
        main = AppTestSupport.loginDirect("max", "geheim");
        ListView list = rows(POSITIONS, R.id.positionsList, 1);
        String inst = item(list, 0);

        openContextMenu(list, 0);
        select(R.id.menu_position_neworder);
        // started fails unless the next intent started by main targets the given class.
        Intent order = started(CreateOrderActivity_.class);
        // The instrument id travels to the order screen as this string extra.
        assertEquals(inst, order.getStringExtra("com.dalvino.cfd.android.instrument.id"));

        openContextMenu(list, 0);
        select(R.id.menu_position_details);
        Intent details = started(PositionDetailsActivity_.class);
        assertTrue(details.hasExtra("com.dalvino.cfd.android.ui.positions.positionslistitem"));

        main.findViewById(R.id.impressumBtn).performClick();
        started(ImpressumActivity_.class);
    }


    @Test
    public void ordersShowStatusLabelsColoursAndNestedRelatedOrders() throws Exception {
        main = AppTestSupport.loginDirect("max", "geheim");
        Map<Long, String> book = AppTestSupport.servers().orders(ACCOUNT);
        // the second order of an OCO pair is nested in the first one's row
        int nested = 0;
        for (String o : book.values()) {
            // Counts the orders whose text ends with " OCO"; each pair contributes two.
            nested += o.endsWith(" OCO") ? 1 : 0;
        }
        // Each pair shows as one row, so the row count is the book size minus half the OCO count;
        // for 5 orders, 2 of them OCO, that gives 4.
        ListView list = rows(ORDERS, R.id.ordersList, book.size() - nested / 2);
        assertEquals(book.size() - nested / 2, list.getAdapter().getCount());
        boolean sawNested = false;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView status = (TextView) row.findViewById(R.id.status);
            assertTrue(status.getText().length() > 0);
            if (text(row, R.id.relType).equals("OCO")) {
                View related = row.findViewById(R.id.relatedOrder);
                assertEquals(View.VISIBLE, related.getVisibility());
                // The nested row shows the same instrument name as its parent row.
                assertEquals(text(row, R.id.name), text(((ViewGroup) related).getChildAt(0), R.id.name));
                sawNested = true;
            }
        }
        // Passes when the book has no OCO orders; otherwise at least one nested row must have
        // appeared.
        assertTrue(sawNested || nested == 0);
    }

    @Test
    public void cancelOfRowWithNestedOrderCancelsBothAtTheStandIn() throws Exception {
        main = AppTestSupport.loginDirect("max", "geheim");
        Map<Long, String> book = AppTestSupport.servers().orders(ACCOUNT);
        final ListView list = rows(ORDERS, R.id.ordersList, 1);
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount() && row < 0; i++) {
            View view = list.getAdapter().getView(i, null, list);
            // A miss assigns -1, which keeps the loop going; the loop condition stops at the first
            // row whose nested order is visible.
            row = view.findViewById(R.id.relatedOrder).getVisibility() == View.VISIBLE ? i : -1;
        }
        assertTrue("a row with a nested order", row >= 0);
        final int rowsBefore = list.getAdapter().getCount();

        // on a phone the orders menu offers no "add to watchlist" (tablets only)
        assertEquals("[Auftrag löschen, Abbrechen]", openContextMenu(list, row).toString());
        select(R.id.menu_orders_delete);
        confirm();
        assertEquals("Der Auftrag wurde gelöscht.", messageShown());
        Map<Long, String> after = AppTestSupport.servers().orders(ACCOUNT);
        // Cancelling the row removes both the order and its nested partner from the server's book.
        assertEquals(book.size() - 2, after.size());
        AppTestSupport.waitUntil("the list to refresh", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list shrinks by only one row because the pair had shared a row.
                return list.getAdapter().getCount() == rowsBefore - 1;
            }
        });
    }


    @Test
    public void instrumentsShowClassesInstrumentsBackRowAndQuotes() throws Exception {
        main = AppTestSupport.loginDirect("max", "geheim");
        // The instruments page starts at the three top-level classes.
        final ListView list = rows(INSTRUMENTS, R.id.instrumentListView, 3);
        assertEquals("[Indizes, Devisen, Rohstoffe]", texts(list, R.id.instrumentItemTitle).toString());

        // Each click descends a level, and every sub-level starts with a back row at position 0.
        click(list, 0);
        assertEquals("[Zurück, Deutschland, Europa, USA, Japan]", texts(list, R.id.instrumentItemTitle).toString());
        click(list, 1);
        assertEquals("[Zurück, DAX 30, TecDAX]", texts(list, R.id.instrumentItemTitle).toString());
        // The subtitle shows the open status only after quotes have arrived.
        AppTestSupport.waitUntil("the trading status from the quotes", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View row = list.getAdapter().getView(1, null, list);
                return "Markt geöffnet".equals(text(row, R.id.instrumentItemSubtitle));
            }
        });

        openContextMenu(list, 1);
        select(R.id.menu_instrument_order);
        assertEquals("DAX", started(CreateOrderActivity_.class).getStringExtra("com.dalvino.cfd.android.instrument.id"));

        // Position 0 is the back row, which goes up one level.
        click(list, 0);
        assertEquals("[Zurück, Deutschland, Europa, USA, Japan]", texts(list, R.id.instrumentItemTitle).toString());

        // back on a sub-level goes up one level instead of logging out
        main.onBackPressed();
        // Idling runs the level change that the back press posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Indizes, Devisen, Rohstoffe]", texts(list, R.id.instrumentItemTitle).toString());
        assertFalse(main.isFinishing());
        // The service is still connected, so this back press did not log out.
        assertTrue(MobileGateService_.getInstance_(main).isConnected());
    }

    @Test
    public void instrumentAddToWatchlistShowsInWatchlistAndStandIn() throws Exception {
        main = AppTestSupport.loginDirect("max", "geheim");
        final ListView list = rows(INSTRUMENTS, R.id.instrumentListView, 3);
        click(list, 0);
        // Index 2 of the region level, whose only instrument row follows the back row.
        click(list, 2);
        assertEquals("[Zurück, Euro Stoxx 50]", texts(list, R.id.instrumentItemTitle).toString());

        assertEquals("[Auftrag erteilen, Zur Watchlist hinzufügen, Abbrechen]", openContextMenu(list, 1).toString());
        select(R.id.menu_instrument_watchlist);
        // Adding to the watchlist switches to the watchlist tab.
        assertEquals(WATCHLIST, ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab());
        ListView watch = rows(WATCHLIST, R.id.watchList, 1);
        // The watchlist row shows the name differently cased from the instruments list.
        assertTrue(texts(watch, R.id.name).contains("EURO STOXX 50"));
        // The save reaches the server asynchronously, so it is polled.
        AppTestSupport.waitUntil("the stand-in to hold ESTX50", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return AppTestSupport.servers().watchlist(ACCOUNT).contains("ESTX50");
            }
        });
    }


    @Test
    public void watchlistShowsQuotesAndClickOpensCreateOrder() throws Exception {
        main = AppTestSupport.loginDirect("max", "geheim");
        List<String> saved = AppTestSupport.servers().watchlist(ACCOUNT);
        final ListView list = rows(WATCHLIST, R.id.watchList, saved.size());
        assertEquals(saved.size(), list.getAdapter().getCount());
        AppTestSupport.waitUntil("bid, ask and change from the stand-in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View row = list.getAdapter().getView(0, null, list);
                // Both bid and percent change must differ from the empty placeholder; the percent
                // field shows the placeholder followed by %.
                return !text(row, R.id.geldKurs).equals(main.getString(R.string.empty_value))
                        && !text(row, R.id.perfProzentual).equals(main.getString(R.string.empty_value) + "%");
            }
        });
        View row = list.getAdapter().getView(0, null, list);
        // The ask must be above the bid.
        assertTrue(number((TextView) row.findViewById(R.id.briefKurs)) > number((TextView) row.findViewById(R.id.geldKurs)));

        // On a phone an item click opens Create Order for the row's instrument.
        list.performItemClick(row, 0, 0);
        assertEquals(saved.get(0), started(CreateOrderActivity_.class).getStringExtra("com.dalvino.cfd.android.instrument.id"));
    }

    @Test
    public void watchlistDeleteIsSavedToTheStandIn() throws Exception {
        main = AppTestSupport.loginDirect("max", "geheim");
        final List<String> saved = AppTestSupport.servers().watchlist(ACCOUNT);
        final ListView list = rows(WATCHLIST, R.id.watchList, saved.size());
        // Deletes the last entry, so the saved list should become the original without its tail.
        int last = saved.size() - 1;

        // on a phone a click opens Create Order; the menu's "new order" is for tablets only
        assertEquals("[Aus der Watchlist entfernen, Abbrechen]", openContextMenu(list, last).toString());
        select(R.id.menu_watchlist_instrument_delete);
        // The list loses the row at once; the server's copy is polled afterwards.
        assertEquals(last, list.getAdapter().getCount());
        AppTestSupport.waitUntil("the stand-in to drop the instrument", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return AppTestSupport.servers().watchlist(ACCOUNT).equals(saved.subList(0, saved.size() - 1));
            }
        });
    }


    @Test
    public void accountInfoShowsStandInValuesAndItsExitLogsOut() throws Exception {
        main = AppTestSupport.loginDirect("max", "geheim");
        // clickMenuItem returns true only when the options item was handled.
        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_accountinfo));
        final AccountInfoActivity_ info = AppTestSupport.startedBy(main, AccountInfoActivity_.class);
        AppTestSupport.waitUntil("the account values", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The currency field showing EUR is taken as the sign that the account values have
                // loaded.
                return "EUR".equals(text(info.getWindow().getDecorView(), R.id.currencyValue));
            }
        });
        View screen = info.getWindow().getDecorView();
        double value = number((TextView) screen.findViewById(R.id.acctValValue));
        double margin = number((TextView) screen.findViewById(R.id.marginValue));
        double free = number((TextView) screen.findViewById(R.id.freeCashValue));
        assertTrue(margin > 0);
        // Free cash must equal value minus margin within a tolerance of 50.
        assertEquals(value - margin, free, 50.0);

        assertTrue(shadowOf(info).clickMenuItem(R.id.menu_exit));
        AppTestSupport.startedBy(info, LoginActivity_.class);
        assertFalse(MobileGateService_.getInstance_(info).isConnected());
    }

    /** Account info and impressum made anew after a configuration change hold their one fragment. */
    @Test
    public void accountInfoAndImpressumRecreatedHoldOneFragment() throws Exception {
        main = AppTestSupport.loginDirect("max", "geheim");
        // recreate destroys and rebuilds the activity as a configuration change would.
        ActivityController<AccountInfoActivity_> info = Robolectric.buildActivity(AccountInfoActivity_.class).setup().recreate();
        assertEquals(1, ((ViewGroup) info.get().findViewById(R.id.account_info_fragment)).getChildCount());
        ActivityController<ImpressumActivity_> impressum = Robolectric.buildActivity(ImpressumActivity_.class).setup().recreate();
        assertEquals(1, ((ViewGroup) impressum.get().findViewById(R.id.impressum_fragment)).getChildCount());
    }

    @Test
    public void impressumLoadsTheAddressForTheLoginType() throws Exception {
        // Built with the login type property unset, so it loads the default address.
        ImpressumActivity_ direct = Robolectric.buildActivity(ImpressumActivity_.class).setup().get();
        assertEquals("http://127.0.0.1:18080/impressum/b2c",
                shadowOf((WebView) direct.findViewById(R.id.webView1)).getLastLoadedUrl());

        // Setting XCOM changes the loaded address; tearDown clears the property again.
        System.setProperty("cfd.useAuthenticationServer", "XCOM");
        ImpressumActivity_ xcom = Robolectric.buildActivity(ImpressumActivity_.class).setup().get();
        assertEquals("http://127.0.0.1:18080/impressum/flatex",
                shadowOf((WebView) xcom.findViewById(R.id.webView1)).getLastLoadedUrl());
    }

    @Test
    public void exitAndBackLogOutAndShowTheLoginScreen() throws Exception {
        main = AppTestSupport.loginDirect("max", "geheim");
        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_exit));
        AppTestSupport.startedBy(main, LoginActivity_.class);
        assertTrue(main.isFinishing());
        // Exit also logs the service out.
        assertFalse(MobileGateService_.getInstance_(main).isConnected());

        main = AppTestSupport.loginDirect("max", "geheim");
        // Back on the top-level main screen logs out just as the exit menu does.
        main.onBackPressed();
        AppTestSupport.startedBy(main, LoginActivity_.class);
        assertTrue(main.isFinishing());
        assertFalse(MobileGateService_.getInstance_(main).isConnected());
    }

    @Test
    public void sessionExpiryShowsDialogAndLeadsToLogin() throws Exception {
        main = AppTestSupport.loginDirect("max", "geheim");
        // Waits for position rows first, so the session is established and refreshing before it
        // expires.
        rows(POSITIONS, R.id.positionsList, 1);
        AppTestSupport.servers().expireSessions();
        // The expiry surfaces as the session-expired message, after which the login screen starts.
        assertEquals(main.getString(R.string.session_expired), messageShown());
        AppTestSupport.startedBy(main, LoginActivity_.class);
    }


    private static void idleFor(long millis) throws InterruptedException {
        // Runs on wall-clock time, idling the main looper every 50 ms so that results posted by
        // refresh threads get processed while those threads run in real time.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static double number(TextView view) {
        // Keeps digits, dots, commas and minus signs, then turns a comma into a dot; for example
        // "-12,5 €" becomes "-12,5" and then -12.5.
        return Double.parseDouble(view.getText().toString().replaceAll("[^0-9.,-]", "").replace(',', '.'));
    }

    private static String name(String inst) {
        // Display name for an instrument id, the reverse of the mapping in the positions test.
        return "DAX".equals(inst) ? "DAX 30" : "DOW".equals(inst) ? "Dow Jones 30" : inst;
    }

    /** The instrument id of a positions row. */
    private static String item(ListView list, int position) {
        // Reads the adapter's item, not the row view.
        return ((PositionsListItem) list.getAdapter().getItem(position)).getInstrumentID();
    }

    /** Selects the tab and waits until its list shows at least the given number of rows. */
    private ListView rows(int tab, int listId, final int atLeast) throws Exception {
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(tab);
        // Idles so that the tab change takes effect before the list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        final ListView list = (ListView) main.findViewById(listId);
        AppTestSupport.waitUntil("rows in list " + main.getResources().getResourceEntryName(listId), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A missing adapter counts as not ready yet.
                return list.getAdapter() != null && list.getAdapter().getCount() >= atLeast;
            }
        });
        return list;
    }

    /** The texts a list's rows show in the given view. */
    private static List<String> texts(ListView list, int id) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh through getView, so the list needs no layout.
            texts.add(text(list.getAdapter().getView(i, null, list), id));
        }
        return texts;
    }

    private static void layout(ListView list) {
        // An exact 480 by 2000 measure and layout makes the list create child views for its rows,
        // which click and openContextMenu then reach through getChildAt.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
    }

    private static void click(ListView list, int position) {
        layout(list);
        // The adapter position is passed as both the position and the id.
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses a row as the user would; returns the context menu's titles. */
    private List<String> openContextMenu(ListView list, int position) {
        layout(list);
        // Child indices count from the first visible row, so the adapter position is offset by
        // getFirstVisiblePosition.
        main.openContextMenu(list.getChildAt(position - list.getFirstVisiblePosition()));
        shadowOf(Looper.getMainLooper()).idle();
        // The context menu shows as an AlertDialog whose list adapter holds the MenuItems.
        ListAdapter items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < items.getCount(); i++) {
            titles.add(((MenuItem) items.getItem(i)).getTitle().toString());
        }
        return titles;
    }

    /** Picks an item of the open context menu. */
    private void select(int itemId) {
        // Routes the id through the window as a context-menu choice; the assertion fails if
        // nothing handled it.
        assertTrue(main.getWindow().performContextMenuIdentifierAction(itemId, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the app's message dialog, returns its text and presses OK. */
    private static String messageShown() throws Exception {
        // closeAlert returns an array whose second entry is the message text.
        return AppTestSupport.closeAlert()[1];
    }

    private <T extends Activity> Intent started(Class<T> type) {
        // Takes the next started intent off the shadow's record, so successive calls see
        // successive starts.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }
}
