/*
 * Robolectric tests of the order home screen, run against the API server that Harness.Server
 * starts around each test. Each test logs in through Harness.login and waits for the first page of
 * pushed orders. It then drives the screen with clicks, key events, a reflective swipe refresh and
 * direct scroll-state calls, and checks lists, toasts, dialogs and the stored ticket. OtherClient
 * opens a second session through Harness.api to cause conflicts, such as another account grabbing
 * an order or a second login on the same account.
 */
package com.renlavex.lvxingyongche_enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.renlavex.lvxingyongche_enterprise.common.MyApp;
import com.renlavex.lvxingyongche_enterprise.modle.OrderModle;
import com.renlavex.lvxingyongche_enterprise.widget.CustomAlertDialog;
import com.renlavex.lvxingyongche_enterprise.widget.MyListView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {

    private ReciveOrderActivity home;
    private MyListView pushed;

    @Rule
    public final Harness.Server server = new Harness.Server();

    @Before
    public void loginAndLoad() throws Exception {
        home = Harness.login("13800000001", "pw1");
        pushed = (MyListView) home.findViewById(R.id.common_listview);
        // The home screen loads orders asynchronously, so setup waits for the ten rows of the
        // first page.
        Harness.await("pushed orders", () -> rows(pushed) == 10);
    }

    /**
     * Counts data rows only: the footer that MyListView adds is excluded, and a list without an
     * adapter counts as empty.
     */
    static int rows(MyListView list) {
        return list.getAdapter() == null ? 0 : list.getCount() - list.getFooterViewsCount();
    }

    static List<Integer> orderIds(MyListView list) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < rows(list); i++) {
            ids.add(((OrderModle) list.getItemAtPosition(i)).getOrderid());
        }
        return ids;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Scrolls the list to its last row, as a user's fling ends there. */
    static void toBottom(MyListView list) {
        // Setting the selection and idling the main looper lays out the last row. Robolectric does
        // not fling, so the scroll-end callback is invoked by hand to trigger paging.
        list.setSelection(rows(list) - 1);
        shadowOf(Looper.getMainLooper()).idle();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Pulls the list down, as the swipe gesture ends. */
    static void pull(View swipe) throws Exception {
        // SwipeRefreshLayout offers no public way to fire its listener. The private mListener
        // field is therefore read and its onRefresh called, as happens at the end of the gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void homeShowsTheCompanyAndItsPushedOrders() throws Exception {
        // Company info arrives through its own request, so it is awaited rather than read at once.
        Harness.await("company info", () -> "甲车队".equals(home.companyName.getText().toString()));
        assertEquals("010-1111", home.tvMobile.getText().toString());

        ListAdapter adapter = pushed.getAdapter();
        // Rows are built straight from the adapter. In the test data, row 1 is a charter order
        // whose passenger-count view is hidden, and row 0 is a carpool order that shows it.
        View charter = adapter.getView(1, null, pushed);
        assertEquals("包车-线路1", text(charter, R.id.recive_orders_item_traveltitle_tv));
        assertEquals("预定车辆: 商务车", text(charter, R.id.recive_orders_item_cartype_tv));
        assertEquals("定金:  ¥100.0", text(charter, R.id.recive_orders_item_appraise_tv));
        assertEquals("总价:  ¥520.0", text(charter, R.id.recive_orders_item_price));
        assertEquals(View.GONE, charter.findViewById(R.id.recive_orders_item_cartype_people).getVisibility());
        View carpool = adapter.getView(0, null, pushed);
        assertEquals("拼车-线路2", text(carpool, R.id.recive_orders_item_traveltitle_tv));
        assertEquals("拼车人数：3", text(carpool, R.id.recive_orders_item_cartype_people));

        home.findViewById(R.id.recive_order_back_layout).performClick();
        // Each frame advances the clock by 300 ms and draws the window, letting the drawer's open
        // animation finish before isDrawerOpen is checked.
        for (int frame = 0; frame < 3; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            home.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
        }
        assertTrue(home.drawerLayout.isDrawerOpen(Gravity.LEFT));

        home.findViewById(R.id.recive_order_tv1).performClick();
        assertEquals(1, home.viewPager.getCurrentItem());
        home.findViewById(R.id.recive_order_tv0).performClick();
        assertEquals(0, home.viewPager.getCurrentItem());

        // Two seconds pass first so the next back press is not paired with any earlier one. That
        // first press only shows a toast; the second, made at once, starts a screen with extra
        // type 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再点一次退出", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(2, shadowOf(home).getNextStartedActivity().getIntExtra("type", 0));

        // The account entry logs out: the ticket is cleared and the login screen is started.
        home.findViewById(R.id.rlMyAccount).performClick();
        assertNull(((MyApp) RuntimeEnvironment.getApplication()).getUserTicket());
        assertEquals(MainActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void grabbingTakesTheOrderAndShowsItInMyOrders() throws Exception {
        // The id is recorded before grabbing so its move between the lists can be checked; both
        // lists must have loaded first.
        final int first = orderIds(pushed).get(0);
        final MyListView mine = (MyListView) home.findViewById(R.id.myListView);
        Harness.await("my orders", () -> rows(mine) == 10);

        pushed.getChildAt(0).findViewById(R.id.recive_order_item_qiangdan).performClick();
        Harness.await("grabbed", () -> "接单成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful grab both lists reload: the order leaves the pushed list, appears in
        // My Orders, and the pager moves to page 1.
        Harness.await("reloads", () -> !orderIds(pushed).contains(first) && orderIds(mine).contains(first));
        assertEquals(1, home.viewPager.getCurrentItem());

        final int second = orderIds(pushed).get(0);
        // Another account grabs the new first order through the API first, so this client's click
        // on the same row is refused.
        OtherClient other = new OtherClient("13800000002", "pw2");
        assertEquals(1, Harness.api("lvxingyongche/comPrepush/toRush.json", "token=" + other.token + "&orderid=" + second)
                .getInt("status"));
        pushed.getChildAt(0).findViewById(R.id.recive_order_item_qiangdan).performClick();
        Harness.await("taken", () -> "你手速不够快，该单已被别人抢走了".equals(ShadowToast.getTextOfLatestToast()));
        Harness.await("reloads", () -> !orderIds(pushed).contains(second));
    }

    @Test
    public void aSecondLoginElsewhereEndsThisOne() throws Exception {
        // A second login with the same account invalidates this session. The next request, sent
        // through the retry text, gets the conflict response.
        new OtherClient("13800000001", "pw1");

        home.findViewById(R.id.common_click_retry_tv).performClick();
        Harness.await("conflict dialog", () -> Harness.alertDialog() != null);
        CustomAlertDialog dialog = Harness.alertDialog();
        assertEquals("您的账号已在其他设备登录 ip:127.0.0.1,设备：安卓",
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());

        // OK clears the stored ticket, starts BlankActivity with type 1 and dismisses the dialog.
        dialog.findViewById(R.id.ok).performClick();
        assertNull(((MyApp) RuntimeEnvironment.getApplication()).getUserTicket());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(BlankActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pullRefreshesAndTheBottomLoadsTheNextPageUntilAShortOneAndAGrabReloadsFromTheFirst() throws Exception {
        final int taken = orderIds(pushed).get(0);
        // Another client takes the first order so that the pull refresh has a visible effect.
        Harness.api("lvxingyongche/comPrepush/toRush.json", "token=" + new OtherClient("13800000002", "pw2").token
                + "&orderid=" + taken);
        pull(home.findViewById(R.id.common_swiperefresh));
        Harness.await("refreshed", () -> !orderIds(pushed).contains(taken));
        List<Integer> firstPage = orderIds(pushed);

        toBottom(pushed);
        // The second page adds exactly one row, a new one appended after the unchanged first ten.
        Harness.await("second page", () -> rows(pushed) == 11);
        assertEquals(firstPage, orderIds(pushed).subList(0, 10));
        assertFalse(firstPage.contains(orderIds(pushed).get(10)));

        toBottom(pushed);
        // Both the looper clock and real time advance so that any late load would have landed
        // before the count is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a short page ends the paging", 11, rows(pushed));

        final int grabbed = firstPage.get(0);
        // Scrolls back so that row 0 has a child view whose button can be clicked.
        pushed.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        pushed.getChildAt(0).findViewById(R.id.recive_order_item_qiangdan).performClick();
        Harness.await("grabbed", () -> "接单成功".equals(ShadowToast.getTextOfLatestToast()));
        Harness.await("reloaded", () -> !orderIds(pushed).contains(grabbed));
        // After a grab the list reloads from page 1, so the rest of the first page is present
        // again.
        assertTrue("the reload starts from page 1", orderIds(pushed).containsAll(firstPage.subList(1, 10)));
    }

    @Test
    public void aRefreshAndAPageLoadWithoutANetworkLeaveBothListsPagingOnceOnline() throws Exception {
        final MyListView mine = (MyListView) home.findViewById(R.id.myListView);
        Harness.await("my orders", () -> rows(mine) == 10);
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the pull, the EventBus refresh tagged rbush_refresh and both
        // bottom loads are all attempted offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        pull(home.findViewById(R.id.common_swiperefresh));
        EventBus.getDefault().post("a", "rbush_refresh");
        shadowOf(Looper.getMainLooper()).idle();
        toBottom(pushed);
        toBottom(mine);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Once online, each list must still page: a bottom scroll reaches 12 distinct rows. This
        // shows the offline attempts left neither list stuck loading nor with a skipped or
        // repeated page.
        for (MyListView list : Arrays.asList(pushed, mine)) {
            toBottom(list);
            Harness.await("the second page", () -> rows(list) == 12);
            assertEquals(12, new HashSet<>(orderIds(list)).size());
        }
    }

    /** Another client logging in with a company's account. */
    static class OtherClient {
        final String token;

        OtherClient(String phone, String password) throws Exception {
            // Logs in with appType=1 and keeps the returned token for direct API calls.
            token = Harness.api("lvxingyongche/company/login.json", "appType=1&phoneNum=" + phone + "&password=" + password)
                    .getJSONObject("data").getString("token");
            assertNotNull(token);
        }
    }
}
