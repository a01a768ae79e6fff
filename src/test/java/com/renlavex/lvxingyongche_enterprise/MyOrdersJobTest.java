/*
 * Logs a company in and checks its "my orders" list, the order detail screen, completing an order
 * and the detail screen's call, chat and route actions. Before each test, login runs and the test
 * waits until the first page shows 10 rows. The open helper goes from list to detail the way a
 * user does: it clicks the row holding an order id, takes the next started activity and waits
 * until the detail is filled. Row counting, id lists, row text and scrolling come from static
 * helpers of HomeJobTest, so both test classes read the list the same way.
 */
package com.renlavex.lvxingyongche_enterprise;

import static com.renlavex.lvxingyongche_enterprise.HomeJobTest.orderIds;
import static com.renlavex.lvxingyongche_enterprise.HomeJobTest.rows;
import static com.renlavex.lvxingyongche_enterprise.HomeJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.renlavex.lvxingyongche_enterprise.widget.CustomAlertDialog;
import com.renlavex.lvxingyongche_enterprise.widget.MyListView;

import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyOrdersJobTest {

    /**
     * Both fields are set anew by loginAndLoad before every test.
     */
    private ReciveOrderActivity home;
    private MyListView mine;

    @Rule
    public final Harness.Server server = new Harness.Server();

    @Before
    public void loginAndLoad() throws Exception {
        home = Harness.login("13800000001", "pw1");
        mine = (MyListView) home.findViewById(R.id.myListView);
        Harness.await("my orders", () -> rows(mine) == 10);
    }

    /**
     * The order id must be among the loaded rows, because its position comes from the list's
     * current order. The row is clicked through its real view, so the list's own click handler
     * runs. The detail must carry the id as a string extra, for example "21" for order 21.
     */
    private DriverOrderDetailActivity open(int orderid) throws Exception {
        int position = orderIds(mine).indexOf(orderid);
        mine.performItemClick(mine.getAdapter().getView(position, null, mine), position, position);
        final DriverOrderDetailActivity detail = Harness.next(home);
        assertEquals(orderid + "", detail.getIntent().getStringExtra("orderid"));
        // The detail fills in later, so the test waits until the driver name and a non-empty order
        // number are both shown before reading any field.
        Harness.await("detail", () -> shown(detail, R.id.activity_guest_order_detail_drivername_tv).equals("张三")
                && shown(detail, R.id.activity_guest_order_detail_ordernumber_tv).length() > 0);
        return detail;
    }

    private static String shown(DriverOrderDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void myOrdersListTheCompanysOrdersNewestGrabFirst() {
        // Order 21 heads the list even though the detail tests show it underway while 22 is only
        // accepted. Rows 0 to 3 cover the states accepted, cancelled and completed, plus both
        // carpool and charter titles.
        assertEquals(21, (int) orderIds(mine).get(0));
        View taken = mine.getAdapter().getView(0, null, mine);
        assertEquals("包车-线路2", text(taken, R.id.activity_driver_orders_item_traveltitle_tv));
        assertEquals("预定车辆: 商务车", text(taken, R.id.activity_driver_orders_item_cartype_tv));
        assertEquals("已接单", text(taken, R.id.activity_driver_orders_item_appraise_tv));
        assertEquals("拼车-线路1", text(mine.getAdapter().getView(1, null, mine),
                R.id.activity_driver_orders_item_traveltitle_tv));
        assertEquals("已取消", text(mine.getAdapter().getView(2, null, mine), R.id.activity_driver_orders_item_appraise_tv));
        assertEquals("已完成", text(mine.getAdapter().getView(3, null, mine), R.id.activity_driver_orders_item_appraise_tv));
    }

    @Test
    public void theNextPageDoesNotRepeatTheFirst() throws Exception {
        // Scrolling to the bottom loads the next page. Exactly 12 rows with 12 distinct ids means
        // the two added rows repeat none of the first ten.
        HomeJobTest.toBottom(mine);
        Harness.await("second page", () -> rows(mine) >= 12);
        List<Integer> ids = orderIds(mine);
        assertEquals(12, ids.size());
        assertEquals(12, new HashSet<>(ids).size());
    }

    @Test
    public void detailsShowTheOrderAndItsState() throws Exception {
        // Order 22 is accepted and two days from departure. Its bottom button is labelled as
        // waiting to travel and can't be clicked.
        DriverOrderDetailActivity waiting = open(22);
        assertEquals("已接单", shown(waiting, R.id.activity_guest_order_detail_orderstate_tv));
        assertEquals("距离出发时间还剩2天!", shown(waiting, R.id.activity_guest_order_detail_hintTime_tv));
        assertEquals("拼车-线路1", shown(waiting, R.id.activity_guest_order_detail_traveltitle_tv));
        assertEquals("拼车：人数3", shown(waiting, R.id.activity_guest_order_detail_personnum_tv));
        assertEquals("订单编号: 9022", shown(waiting, R.id.activity_guest_order_detail_ordernumber_tv));
        assertEquals("车辆: 商务车", shown(waiting, R.id.activity_guest_order_detail_cartype_tv));
        assertEquals("价格:¥100.00", shown(waiting, R.id.activity_guest_order_detail_travelprice_tv));
        assertEquals("总价:¥520.00", shown(waiting, R.id.activity_guest_order_detail_totalprice));
        Button pay = (Button) waiting.findViewById(R.id.activity_guest_order_detail_pay_btn);
        assertEquals("等待出行", pay.getText().toString());
        assertFalse(pay.isClickable());

        // Order 23 is cancelled: state and button text both say so.
        DriverOrderDetailActivity cancelled = open(23);
        assertEquals("已取消", shown(cancelled, R.id.activity_guest_order_detail_orderstate_tv));
        assertEquals("订单已取消", shown(cancelled, R.id.activity_guest_order_detail_pay_btn));

        // Order 21 is underway, so the time hint gives way to a travel greeting.
        DriverOrderDetailActivity travelling = open(21);
        assertEquals("正在旅行", shown(travelling, R.id.activity_guest_order_detail_orderstate_tv));
        assertEquals("旅途中,祝您一路平安!", shown(travelling, R.id.activity_guest_order_detail_hintTime_tv));
    }

    @Test
    public void anOrderUnderWayIsCompleted() throws Exception {
        // Only the underway order has a clickable button. Clicking it must relabel the button as
        // completed, disable it and leave the server's record with orderstatus 4.
        DriverOrderDetailActivity detail = open(21);
        final Button pay = (Button) detail.findViewById(R.id.activity_guest_order_detail_pay_btn);
        assertTrue(pay.isClickable());
        pay.performClick();
        Harness.await("completed", () -> "已完成".equals(pay.getText().toString()));
        assertFalse(pay.isClickable());
        assertEquals(4, Harness.api("lvxingyongche/companyorder/comOrderById.json", "orderId=21")
                .getJSONObject("data").getInt("orderstatus"));
    }

    @Test
    public void thePassengerAndServiceAreCalledOrChattedWith() throws Exception {
        final DriverOrderDetailActivity detail = open(22);

        // The phone row shows a confirmation dialog holding the passenger's number; only OK starts
        // an ACTION_CALL to that number.
        detail.findViewById(R.id.activity_guest_order_detail_phone_layout).performClick();
        CustomAlertDialog dialog = Harness.alertDialog();
        assertEquals("13900000007", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.ok).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000007", call.getDataString());

        // Customer service follows the same dialog-then-call path with a fixed service number.
        detail.findViewById(R.id.activity_guest_order_detail_customservice_btn).performClick();
        Harness.alertDialog().findViewById(R.id.ok).performClick();
        assertEquals("tel:010-55501234", shadowOf(detail).getNextStartedActivity().getDataString());

        // The chat intent appears later, so the test peeks until it exists without consuming it,
        // then takes it. The peer id is "lxyc" followed by the passenger's number, and the app key
        // comes from the string resource.
        detail.findViewById(R.id.activity_guest_order_detail_chat_layout).performClick();
        Harness.await("chatting", () -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(YWIMKit.ACTION_CHATTING, chat.getAction());
        assertEquals("lxyc13900000007", chat.getStringExtra(YWIMKit.EXTRA_USER_ID));
        assertEquals(detail.getString(R.string.extra_app_key), chat.getStringExtra(YWIMKit.EXTRA_APP_KEY));

        // The route row starts PathParticulars with the order's route id as a string.
        detail.findViewById(R.id.activity_guest_order_detail_lineinfo_layout).performClick();
        Intent route = shadowOf(detail).getNextStartedActivity();
        assertEquals(PathParticulars.class.getName(), route.getComponent().getClassName());
        assertEquals("1", route.getStringExtra("routeid"));
    }
}
