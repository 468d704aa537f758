/*
 * Exercises screens that the tests open straight from an Intent, after signing in against the
 * `backend` field. Each test starts an activity and waits with waitFor until its list or text
 * views match what the backend holds. It then acts through row links, dialogs and the refresh
 * layout, and checks both the screen and the stored order or courier records. Rows are read by
 * calling the adapter's getView directly, so assertions see every row the adapter would render,
 * not only the laid-out ones. State changes made through ApiDataFactory are polled on the backend
 * before a screen reads or reloads them.
 */
package cn.norsafen.distributioncentre;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.norsafen.distributioncentre.errands.ErrandsHistoryActivity;
import cn.norsafen.distributioncentre.errands.presenter.impl.ErrandsHistoryPresenterImpl;
import cn.norsafen.distributioncentre.errands.ErrandsOrderInfoActivity;
import cn.norsafen.distributioncentre.me.MineActivity;
import cn.norsafen.distributioncentre.network.ApiDataFactory;
import cn.norsafen.distributioncentre.order.CompleteOrderActivity;
import cn.norsafen.distributioncentre.order.ConfirmOrderActivity;
import cn.norsafen.distributioncentre.order.DeliveryOrderActivity;
import cn.norsafen.distributioncentre.order.InputTakeActivity;
import cn.norsafen.distributioncentre.reconciliation.ChangePayPwdActivity;
import cn.norsafen.distributioncentre.reconciliation.TakeMoneyActionActivity;
import cn.norsafen.distributioncentre.reconciliation.TakeMoneyActivity;
import cn.norsafen.distributioncentre.reconciliation.TakeMoneySettingActivity;
import cn.norsafen.distributioncentre.service.MyService;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens nothing in the app starts, started by intent as Android would. */
public class OldScreensTest extends AppTest {

    /**
     * Starts the screen with a bare explicit Intent and no extras, so any extra the screen reads
     * falls back to its default.
     */
    private <T extends Activity> T open(Class<T> type) {
        return start(type, new Intent(app, type));
    }

    /** Row of the list as its adapter makes it. */
    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row from its current data;
        // errandsHistoryRowWithoutStart instead passes an existing row back in to check reuse.
        return list.getAdapter().getView(position, null, list);
    }

    /** The order numbers the list's rows show. */
    private static List<String> orders(ListView list) {
        // Walks every adapter position, not just visible children, so the result is all loaded
        // rows in adapter order; a row without text_order_no would throw a NullPointerException
        // here.
        List<String> nos = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            nos.add(((TextView) row(list, i).findViewById(R.id.text_order_no)).getText().toString());
        }
        return nos;
    }

    private Object state(String orderNo) {
        return backend.order(orderNo).get("state");
    }

    @Test
    public void confirmOrderListRefreshLoadMoreAndNewOrder() {
        signIn(COURIER);
        ConfirmOrderActivity a = open(ConfirmOrderActivity.class);
        ListView list = a.findViewById(R.id.list_order_view);
        TwinklingRefreshLayout refresh = a.findViewById(R.id.refresh_layout);
        // The confirm list starts with the two fixture orders awaiting pickup, F1001 before S1002.
        waitFor(() -> orders(list).equals(List.of("F1001", "S1002")));

        ((EditText) a.findViewById(R.id.edit_search_store)).setText("超市");
        // Typing into the store search filters the rows in place, and only S1002 matches this
        // text; clearing the box brings both back.
        waitFor(() -> orders(list).equals(List.of("S1002")));
        ((EditText) a.findViewById(R.id.edit_search_store)).setText("");
        waitFor(() -> orders(list).size() == 2);

        // receiveOrder changes the backend without telling the screen, so S1002 stays listed until
        // startRefresh reloads. The wait also requires refreshing to end, so the load-more below
        // does not overlap it.
        ApiDataFactory.receiveOrder(0, "S1002", null);
        waitFor(() -> "BEE_CONFIRMED".equals(state("S1002")));
        refresh.startRefresh();
        waitFor(() -> orders(list).equals(List.of("F1001")) && !refresh.isRefreshing());

        // With one row there is no further page, so load-more only shows a toast and must leave
        // the rows unchanged.
        refresh.startLoadMore();
        waitFor(() -> "没有更多数据了".equals(toast()));
        assertEquals(List.of("F1001"), orders(list));

        // an order thrown back is new again: its push reaches MyService, whose "new_order" broadcast reloads
        ApiDataFactory.throwOrder(0, "F1003", null);
        waitFor(() -> "STORE_READIED".equals(state("F1003")));
        // deliverMessage must accept the push for account d1. Idling the main looper lets the
        // receiver run and record a MyService start. Robolectric does not run started services
        // itself, so the test builds the service from that recorded intent and calls startCommand.
        assertTrue(app.getPushService().deliverMessage("d1", "新订单",
                "{\"pushMsg\":\"您有新订单\",\"state\":\"STORE_READIED\",\"orderType\":\"FOOD\",\"orderNo\":\"F1003\"}", null));
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(MyService.class, service).create().startCommand(0, 1);
        // The reloaded list appends F1003 after F1001.
        waitFor(() -> orders(list).equals(List.of("F1001", "F1003")));
    }

    @Test
    public void confirmOrderConfirmFood() {
        signIn(COURIER);
        ConfirmOrderActivity a = open(ConfirmOrderActivity.class);
        ListView list = a.findViewById(R.id.list_order_view);
        waitFor(() -> orders(list).size() == 2);

        // Row 0 is F1001; its confirm link opens a dialog whose confirm button sends the pickup.
        // On success the order moves to DELIVERY under this courier and leaves the list, leaving
        // only S1002.
        click(row(list, 0).findViewById(R.id.text_confirm));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog_confirm));
        waitFor(() -> "取餐成功".equals(toast()));
        assertEquals("DELIVERY", state("F1001"));
        assertEquals(COURIER, backend.order("F1001").get("courier"));
        waitFor(() -> orders(list).equals(List.of("S1002")));
    }

    @Test
    public void deliveryOrderFinishDelivery() {
        signIn(COURIER);
        DeliveryOrderActivity a = open(DeliveryOrderActivity.class);
        ListView list = a.findViewById(R.id.list_order_view);
        // The delivery list holds only F1004 from the fixtures.
        waitFor(() -> orders(list).equals(List.of("F1004")));

        click(row(list, 0).findViewById(R.id.text_confirm));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog_confirm));
        waitFor(() -> "送餐确认成功".equals(toast()));
        assertEquals("DELIVERY_COMPLETE", state("F1004"));
        // Finishing F1004 credits the courier: 12345 before, plus 250, gives 12595.
        assertEquals(12345L + 250, ((Number) backend.courier(COURIER).get("balance")).longValue());
        waitFor(() -> orders(list).isEmpty());
    }

    @Test
    public void completeOrderList() {
        signIn(COURIER);
        CompleteOrderActivity a = open(CompleteOrderActivity.class);
        ListView list = a.findViewById(R.id.list_order_view);
        // Completed orders list F1005 then F1006, and row 0 shows F1005's store name from its
        // record.
        waitFor(() -> orders(list).equals(List.of("F1005", "F1006")));
        assertEquals("二号食堂面馆", ((TextView) row(list, 0).findViewById(R.id.text_store_name)).getText().toString());
    }

    @Test
    public void inputTakeLooksUpAndTakes() {
        signIn(COURIER);
        InputTakeActivity a = open(InputTakeActivity.class);
        // With no order number, the toast appears and no dialog opens, so the check runs before
        // any lookup.
        click(a.findViewById(R.id.btn_confirm));
        assertEquals("请输入订单号", toast());
        assertNull(ShadowDialog.getLatestDialog());

        ((EditText) a.findViewById(R.id.edit_order)).setText("F1001");
        click(a.findViewById(R.id.btn_confirm));
        // Both conditions are needed because a dialog without the order-number view may be the
        // latest one while the lookup is still running.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog_order_no) != null);
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("订单号：F1001", ((TextView) info.findViewById(R.id.text_dialog_order_no)).getText().toString());
        click(info.findViewById(R.id.text_dialog_confirm));
        waitFor(() -> "取餐完成".equals(toast()));
        assertEquals("DELIVERY", state("F1001"));
        assertEquals(COURIER, backend.order("F1001").get("courier"));
    }

    @Test
    public void mineShowsAccountFigures() {
        signIn(COURIER);
        // Neither call passes a callback, so the test polls the backend until both states are
        // stored before MineActivity loads its figures.
        ApiDataFactory.throwOrder(0, "F1003", null);
        ApiDataFactory.finishDelivery(0, "F1004", null);
        waitFor(() -> "STORE_READIED".equals(state("F1003")) && "DELIVERY_COMPLETE".equals(state("F1004")));

        MineActivity a = open(MineActivity.class);
        // Each count is 1, from F1004 finished and F1003 thrown back. The balance 12345 + 250 =
        // 12595 shows as ¥125.95, and the 250 fee as 2.50.
        waitFor(() -> text(a, R.id.text_finish_count).equals("完成单\n1"));
        assertEquals("取消单\n1", text(a, R.id.text_cancel_count));
        assertEquals("2.50元", text(a, R.id.text_total_fee));
        assertEquals("¥125.95", text(a, R.id.text_balance));
        ListView days = a.findViewById(R.id.list_view);
        // Seven rows; the last, at position 6, carries the 2.50 fee earned in this test.
        assertEquals(7, days.getAdapter().getCount());
        assertEquals("¥ 2.50", ((TextView) row(days, 6).findViewById(R.id.text_fee)).getText().toString());
    }

    @Test
    public void takeMoneyOpensWithdrawWithBoundAlipay() {
        signIn(COURIER);
        // The accountMoney extra must reach TakeMoneyActionActivity unchanged, as checked below.
        TakeMoneyActivity a = start(TakeMoneyActivity.class,
                new Intent(app, TakeMoneyActivity.class).putExtra("accountMoney", 12345));
        // Waits for the bound-account label and for the private isBindPwd flag, read by
        // reflection, so the tap below happens after both loads have landed.
        waitFor(() -> text(a, R.id.text_alipay_action).equals("已绑定") && Boolean.TRUE.equals(field(a, "isBindPwd")));
        click(a.findViewById(R.id.relative_alipay));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TakeMoneyActionActivity.class.getName(), next.getComponent().getClassName());
        // The userId extra is the account id stored in COURIER's binding on the backend.
        assertEquals("2088000000000001", next.getStringExtra("userId"));
        assertEquals(12345, next.getIntExtra("accountMoney", 0));
    }

    @Test
    public void takeMoneySettingBindsAlipay() {
        signIn(AMATEUR);
        TakeMoneySettingActivity a = open(TakeMoneySettingActivity.class);
        // AMATEUR starts with no bound account and no pay password, so both rows show their unset
        // texts.
        waitFor(() -> text(a, R.id.text_alipay_name).equals("未绑定支付宝账号") && text(a, R.id.text_pwd_action).equals("去设置"));

        // Tapping the row binds an account on the backend, and the label then shows the nickName
        // stored there.
        click(a.findViewById(R.id.relative_alipay));
        waitFor(() -> text(a, R.id.text_alipay_action).equals("已绑定"));
        // Unchecked cast: the courier record keeps the binding as a map.
        Map<String, Object> alipay = (Map<String, Object>) backend.courier(AMATEUR).get("alipay");
        assertNotNull(alipay);
        assertEquals(alipay.get("nickName"), text(a, R.id.text_alipay_name));

        // The password row opens ChangePayPwdActivity.
        click(a.findViewById(R.id.relative_pwd));
        assertEquals(ChangePayPwdActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void errandsHistoryPagesAndOpensHistoryDetail() {
        signIn(COURIER);
        ErrandsHistoryActivity a = open(ErrandsHistoryActivity.class);
        ListView list = a.findViewById(R.id.list_order_view);
        waitFor(() -> list.getAdapter().getCount() == 1); // E2005: the errands under way are not history
        ((TwinklingRefreshLayout) a.findViewById(R.id.refresh_layout)).startLoadMore();
        // A single history page makes load-more end with the toast and leaves the count at 1.
        waitFor(() -> "没有更多数据了".equals(toast()));
        assertEquals(1, list.getAdapter().getCount());

        // The item click records an ErrandsOrderInfoActivity intent carrying the orderNo; starting
        // that activity from the same intent follows the path Android would take.
        list.performItemClick(row(list, 0), 0, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(ErrandsOrderInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("E2005", detail.getStringExtra("orderNo"));
        ErrandsOrderInfoActivity d = start(ErrandsOrderInfoActivity.class, detail);
        waitFor(() -> text(d, R.id.text_order_no).equals("E2005"));
        // A history detail shows neither call button.
        assertEquals(View.GONE, d.findViewById(R.id.image_end_call).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.image_start_call).getVisibility());
    }

    @Test
    public void errandsHistoryCallDialsTheCustomer() {
        signIn(COURIER);
        ErrandsHistoryActivity a = open(ErrandsHistoryActivity.class);
        ListView list = a.findViewById(R.id.list_order_view);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // The row's call icon opens a dialog with the customer's number; confirming it starts an
        // activity with a tel: URI for that number.
        row(list, 0).findViewById(R.id.image_call_end).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("13900000027", text(call.findViewById(R.id.text_dialog_phone)));
        call.findViewById(R.id.text_dialog_confirm).performClick();
        assertEquals("tel:13900000027", shadowOf(a).getNextStartedActivity().getDataString());
    }

    /** A history row reused for an errand with no start address shows no start contact of the order before. */
    @Test
    public void errandsHistoryRowWithoutStart() {
        signIn(COURIER);
        ApiDataFactory.finishDelivery(0, "E2004", null); // an express errand: no start address
        waitFor(() -> "DELIVERY_COMPLETE".equals(state("E2004")));
        ErrandsHistoryActivity a = open(ErrandsHistoryActivity.class);
        ListView list = a.findViewById(R.id.list_order_view);
        // Two rows now: E2004 at position 0 and E2005 at 1, as the assertions below rely on.
        waitFor(() -> list.getAdapter().getCount() == 2);
        View e2005 = row(list, 1);
        assertEquals("马同学    13900000026", text(e2005, R.id.text_start_user));
        // Rebinding E2005's row view to E2004 must clear the start-user text, not leave E2005's
        // contact in it.
        assertEquals("", text(list.getAdapter().getView(0, e2005, list), R.id.text_start_user));
    }

    @Test
    public void errandsHistoryWithoutData() {
        signIn(COURIER);
        ErrandsHistoryActivity a = open(ErrandsHistoryActivity.class);
        ListView list = a.findViewById(R.id.list_order_view);
        waitFor(() -> list.getAdapter().getCount() == 1);
        ((ErrandsHistoryPresenterImpl) field(a, "mErrandsHistoryPresenter")).onSuccess(101, (Object) null); // 101: the list
        // The list request answered with null data must switch to the empty view.
        waitFor(() -> a.findViewById(R.id.linear_empty_view).isShown());
    }

    /** A load-more that failed asks its page again: the rows of page 2 appear. */
    @Test
    public void errandsHistoryLoadMoreAfterFailure() {
        signIn(COURIER);
        copyOrder("E2005", 10); // 10 a page
        // The shared helper checks that page 2 is asked for again after a failed load-more,
        // expecting the given row count.
        loadMoreAfterFailure(open(ErrandsHistoryActivity.class), 10);
    }

    @Test
    public void confirmOrderLoadMoreAfterFailure() {
        signIn(COURIER);
        copyOrder("F1001", 6); // 7 a page
        loadMoreAfterFailure(open(ConfirmOrderActivity.class), 7);
    }

    @Test
    public void deliveryOrderLoadMoreAfterFailure() {
        signIn(COURIER);
        copyOrder("F1004", 7);
        loadMoreAfterFailure(open(DeliveryOrderActivity.class), 7);
    }

    @Test
    public void completeOrderLoadMoreAfterFailure() {
        signIn(COURIER);
        copyOrder("F1005", 6);
        loadMoreAfterFailure(open(CompleteOrderActivity.class), 7);
    }

    private void loadMoreAfterFailure(Activity a, int rows) {
        // All four screens use the same list and refresh-layout ids, so one lookup serves each of
        // them.
        loadMoreAfterFailure(a.findViewById(R.id.list_order_view), a.findViewById(R.id.refresh_layout), rows);
    }
}
