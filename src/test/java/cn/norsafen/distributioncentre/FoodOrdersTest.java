/*
 * Exercises the four food pages (grab hall, to take, delivering, abnormal), the food order detail,
 * the history and month lists, and the local broadcast that reloads the pages. All of it runs
 * against the back end on port 18080. Most tests call agree first to get past the study screen;
 * toTakeNeedsTheSafetyNotice shows that without it the food tab raises a safety notice dialog.
 * Actions go through row buttons and dialogs, and results are checked both in the views, after
 * polling with waitFor, and in backend.order state. click and callVia each take the next started
 * intent from the application shadow, so every action that starts an activity must be read in
 * order. One test stops the back end to make calls fail and starts a new one before it ends.
 */
package cn.norsafen.distributioncentre;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.norsafen.distributioncentre.baidu.location.MapBottomDialog;
import cn.norsafen.distributioncentre.errands.ErrandsOrderInfoActivity;
import cn.norsafen.distributioncentre.home.AbnormalOrderFragment;
import cn.norsafen.distributioncentre.home.DeliveryOrderFragment;
import cn.norsafen.distributioncentre.home.FoodOrderFragment;
import cn.norsafen.distributioncentre.home.ToReceiveFragment;
import cn.norsafen.distributioncentre.home.ToTakeFragment;
import cn.norsafen.distributioncentre.network.ApiDataFactory;
import cn.norsafen.distributioncentre.order.HistoryOrderActivity;
import cn.norsafen.distributioncentre.order.HistoryStatisticListActivity;
import cn.norsafen.distributioncentre.order.OrderInfoActivity;
import cn.norsafen.distributioncentre.reconciliation.HistoryOrderMonthActivity;
import cn.norsafen.distributioncentre.reconciliation.bean.HistoryOrder;
import cn.norsafen.distributioncentre.report.view.AbnormalInfoDialog;
import cn.norsafen.distributioncentre.study.StudyActivity;
import cn.norsafen.distributioncentre.widget.FoodBoxDialog;
import cn.norsafen.distributioncentre.widget.MsgDialog;
import cn.norsafen.distributioncentre.widget.OrderInfoDialog;

import com.google.zxing.activity.CaptureActivity;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import java.util.List;
import java.util.Map;

import stubs.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The four food tabs, the order detail with abnormal reports, the order history and the push refresh. */
public class FoodOrdersTest extends AppTest {

    // ---- jobs ----

    @Test
    public void grabHall() {
        // Agreeing on the study screen first keeps the safety notice from covering the food tab.
        agree();
        FoodOrderFragment tab = foodTab();
        ToReceiveFragment hall = page(tab, ToReceiveFragment.class);
        ListView list = list(hall);
        // The hall's count appears both on the tab header and on the main screen's food menu.
        waitFor(() -> list.getAdapter().getCount() == 2 && "2".equals(text(tab.getView(), R.id.text_receive_count)));
        assertEquals("2", text(main, R.id.text_food_grab_count));
        // Rows in the grab hall open their detail with deliveryState 4.
        assertEquals(4, click(list, "S1002").getIntExtra("deliveryState", 0)); // a row opens its detail
        pullToRefresh(hall);
        // With nothing past the first page, the load-more ends in the empty-more toast.
        refreshLayout(hall).startLoadMore();
        waitFor(() -> app.getString(R.string.data_empty_more).equals(toast()));
        ListView take = list(page(tab, ToTakeFragment.class));
        // The to-take page is awaited so that its later count of 2 shows the grabbed order and not
        // just a late first load.
        waitFor(() -> take.getAdapter().getCount() == 1);

        // A food grab runs at once, with no confirmation dialog.
        row(list, "F1001").findViewById(R.id.text_action_receive).performClick();
        waitFor(() -> "抢单成功".equals(toast()));
        assertEquals(COURIER, backend.order("F1001").get("courier"));
        assertEquals("BEE_CONFIRMED", backend.order("F1001").get("state"));
        // The grabbed order leaves the hall (2 to 1) and joins to-take (1 to 2), and the header
        // count drops with it.
        waitFor(() -> list.getAdapter().getCount() == 1 && take.getAdapter().getCount() == 2
                && "1".equals(text(tab.getView(), R.id.text_receive_count)));
        assertEquals("1", text(main, R.id.text_food_grab_count));
    }

    @Test
    public void toTake() {
        agree();
        signIn(COURIER);
        // The courier is put online and F1001 grabbed through the API directly, before the tab is
        // opened.
        ApiDataFactory.online(0, true, null);
        ApiDataFactory.receiveOrder(0, "F1001", null); // grabbed just now, on another screen
        waitFor(() -> "BEE_CONFIRMED".equals(backend.order("F1001").get("state")));
        FoodOrderFragment tab = foodTab();
        tab.getView().findViewById(R.id.text_take_view).performClick();
        ToTakeFragment page = page(tab, ToTakeFragment.class);
        ListView list = list(page);
        ListView delivering = list(page(tab, DeliveryOrderFragment.class));
        waitFor(() -> list.getAdapter().getCount() == 2 && "2".equals(text(tab.getView(), R.id.text_take_count))
                && delivering.getAdapter().getCount() == 1);
        // the countdown runs from "deliveryTimeLimit" (1800 s) after the grab
        View row = row(list, "F1001");
        // The pattern allows 20:00 to 29:59 or exactly 30:00, leaving room for seconds that may
        // pass between the grab and this read.
        waitFor(() -> text(row, R.id.text_count_down_view).matches("2\\d:\\d\\d|30:00"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.text_count_down_view).getVisibility());
        assertEquals("确认取餐", text(row, R.id.text_action_receive));

        row.findViewById(R.id.image_call).performClick();
        // The row's call icon dials straight away, with no number dialog in between.
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000011", dial.getDataString());

        Intent detail = click(list, "F1001");
        assertEquals(OrderInfoActivity.class.getName(), detail.getComponent().getClassName());
        // Rows on the to-take page open the detail with deliveryState 1.
        assertEquals(1, detail.getIntExtra("deliveryState", 0));

        // With the camera permission granted beforehand, the scan icon starts the capture screen
        // without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        page.getView().findViewById(R.id.image_scan_action).performClick();
        assertEquals(CaptureActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        row(list, "F1001").findViewById(R.id.text_action_receive).performClick();
        // Confirming a pick-up shows the order's details in an OrderInfoDialog rather than a plain
        // confirm.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof OrderInfoDialog && dialog.isShowing());
        dialog.findViewById(R.id.text_dialog_confirm).performClick();
        waitFor(() -> "取餐完成".equals(toast()));
        assertEquals("DELIVERY", backend.order("F1001").get("state"));
        // The picked-up order moves from to-take (2 to 1) to delivering (1 to 2).
        waitFor(() -> list.getAdapter().getCount() == 1 && delivering.getAdapter().getCount() == 2);
    }

    @Test
    public void toTakeNeedsTheSafetyNotice() {
        FoodOrderFragment tab = foodTab();
        // Without agree, opening the food tab raises the safety notice as a MsgDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MsgDialog);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        // The notice's confirm button leads to the study screen.
        notice.findViewById(R.id.text_dialog_confirm).performClick(); // 去学习
        Intent study = shadowOf(app).getNextStartedActivity();
        assertEquals(StudyActivity.class.getName(), study.getComponent().getClassName());
        agree(start(StudyActivity.class, study));
        ApiDataFactory.receiveOrder(0, "F1001", null);
        waitFor(() -> "BEE_CONFIRMED".equals(backend.order("F1001").get("state")));
        // Pausing and resuming the main screen stands for coming back from the study screen; the
        // resume reloads the to-take page.
        controller.pause().resume(); // back from the study screen: the page reloads
        ListView list = list(page(tab, ToTakeFragment.class));
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The notice has been dismissed, and since it is still the latest dialog, no second notice
        // was raised on resume.
        assertFalse(notice.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() == notice);
    }

    @Test
    public void delivering() {
        agree();
        FoodOrderFragment tab = foodTab();
        tab.getView().findViewById(R.id.text_process_view).performClick();
        DeliveryOrderFragment page = page(tab, DeliveryOrderFragment.class);
        ListView list = list(page);
        // F1004 is the one order being delivered, and the header count matches.
        waitFor(() -> list.getAdapter().getCount() == 1 && "1".equals(text(tab.getView(), R.id.text_process_count)));

        // The voice button on a delivering row first asks for the food box code in a
        // FoodBoxDialog.
        row(list, "F1004").findViewById(R.id.text_action_send_voice).performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        assertTrue(box instanceof FoodBoxDialog);
        ((EditText) box.findViewById(R.id.edit_dialog_box_code)).setText("A12");
        box.findViewById(R.id.text_dialog_confirm).performClick();
        waitFor(() -> "语音发送成功".equals(toast()));
        // The back end keeps each voice call in the order's voiceResult list; the first entry is
        // the one just sent.
        Map<?, ?> call = ((List<Map<?, ?>>) backend.order("F1004").get("voiceResult")).get(0);
        assertEquals("FOOD_BOX", call.get("type"));
        assertEquals("A12", call.get("boxCode"));

        Intent detail = click(list, "F1004");
        assertEquals(OrderInfoActivity.class.getName(), detail.getComponent().getClassName());
        // Rows on the delivering page open the detail with deliveryState 2.
        assertEquals(2, detail.getIntExtra("deliveryState", 0));

        row(list, "F1004").findViewById(R.id.text_action_receive).performClick();
        confirm("确认已经送餐完成");
        waitFor(() -> "提交成功".equals(toast()));
        assertEquals("DELIVERY_COMPLETE", backend.order("F1004").get("state"));
        waitFor(() -> list.getAdapter().getCount() == 0 && page.getView().findViewById(R.id.linear_empty_view).isShown());
        // With no order left to deliver, the count is hidden but keeps its place.
        assertEquals(View.INVISIBLE, tab.getView().findViewById(R.id.text_process_count).getVisibility());
    }

    @Test
    public void abnormal() {
        agree();
        signIn(COURIER);
        // F1003, an order to take, is reported so the abnormal page holds an order in each state
        // next to F1004, which the fixture already has reported.
        ApiDataFactory.reportAbnormalOrder(0, "F1003", "商家出餐慢", null);
        waitFor(() -> backend.order("F1003").get("abnormal") != null);
        FoodOrderFragment tab = foodTab();
        tab.getView().findViewById(R.id.text_abnormal_view).performClick();
        ListView list = list(page(tab, AbnormalOrderFragment.class));
        // The two reported orders: F1003 to take and F1004 being delivered.
        waitFor(() -> list.getAdapter().getCount() == 2 && "2".equals(text(tab.getView(), R.id.text_abnormal_count)));
        // The action label depends on the order's state: delivery for F1004, pick-up for F1003.
        assertEquals("确定送达", actionText(list, "F1004"));

        assertEquals("确认取餐", actionText(list, "F1003"));
        View delivering = row(list, "F1004"); // reused for the order to take, the row hides the voice button
        assertEquals(View.VISIBLE, delivering.findViewById(R.id.text_action_send_voice).getVisibility());
        // F1004's row view, which shows the voice button, is passed as convertView for F1003's
        // position, so the adapter must hide the button on reuse.
        View recycled = list.getAdapter().getView(index(list, "F1003"), delivering, list);
        assertEquals(View.GONE, recycled.findViewById(R.id.text_action_send_voice).getVisibility());
        row(list, "F1003").findViewById(R.id.text_action_receive).performClick();
        // The pick-up confirmation dialog is answered through its confirm button.
        ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog_confirm).performClick();
        waitFor(() -> "取餐完成".equals(toast()));
        assertEquals("DELIVERY", backend.order("F1003").get("state"));
        // After the pick-up F1003 stays on the abnormal page, now offering delivery.
        waitFor(() -> "确定送达".equals(actionText(list, "F1003")));

        row(list, "F1004").findViewById(R.id.text_action_send_voice).performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.edit_dialog_box_code)).setText("B7");
        box.findViewById(R.id.text_dialog_confirm).performClick();
        waitFor(() -> "语音发送成功".equals(toast()));

        row(list, "F1004").findViewById(R.id.text_action_receive).performClick();
        confirm("确认已经送餐完成");
        waitFor(() -> "提交成功".equals(toast()));
        assertEquals("DELIVERY_COMPLETE", backend.order("F1004").get("state"));
        // finished but still reported: it waits for customer service, and the action does nothing
        waitFor(() -> "等待客服介入处理".equals(actionText(list, "F1004")));
        // The dialog shown last before the tap is kept so that any new one would be noticed.
        Dialog before = ShadowDialog.getLatestDialog();
        row(list, "F1004").findViewById(R.id.text_action_receive).performClick();
        idle();
        // Neither a new dialog nor the old one is showing, so the tap opened nothing.
        assertTrue(ShadowDialog.getLatestDialog() == before && !before.isShowing());
    }

    @Test
    public void orderDetail() {
        agree();
        main();
        // deliveryState 1 opens the detail as an order to take.
        OrderInfoActivity info = start(OrderInfoActivity.class, new Intent(app, OrderInfoActivity.class)
                .putExtra("orderNo", "F1003").putExtra("deliveryState", 1));
        TextView report = info.findViewById(R.id.text_report_action);
        // The report button shows only once the order has loaded, so both are awaited together.
        waitFor(() -> "F1003".equals(text(info, R.id.text_order_no)) && report.isShown());
        assertEquals("上报异常", report.getText().toString());
        assertEquals("等待取货", text(info, R.id.text_delivery_state));
        assertEquals("孙同学", text(info, R.id.text_user_name));

        // callVia checks the number in the dialog and returns the dialer's URI: the platform's
        // number, then the customer's.
        assertEquals("tel:000-00000000", callVia(info, R.id.image_call_platform, "000-00000000"));
        assertEquals("tel:13900000013", callVia(info, R.id.image_call_user, "13900000013"));
        // Running the main looper lets the copy button take its click after the previous one.
        idle();
        info.findViewById(R.id.text_action_copy).performClick();
        assertEquals("已经复制", toast());
        // The copy button puts the order number on the clipboard as the first item.
        assertEquals("F1003", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());

        idle();
        // The looper run just before lets the report button take this click.
        report.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ListView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.list_reason_view);
        // Food orders get their own three reasons and the same last entry as errands.
        assertEquals(4, reasons.getAdapter().getCount()); // the three FOOD reasons and 其它
        // Position 3 is the last entry, whose text comes from edit_reason, so the typed text is
        // what gets reported.
        reasons.performItemClick(null, 3, 3);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_reason)).setText("餐盒破损");
        ShadowDialog.getLatestDialog().findViewById(R.id.text_confirm_action).performClick();
        waitFor(() -> "已上报".equals(report.getText().toString()));
        assertEquals("上报成功", toast());
        // The stored reason is the typed text, not the entry's label.
        assertEquals("餐盒破损", ((Map<?, ?>) backend.order("F1003").get("abnormal")).get("reason"));
        // Once reported, the button opens an AbnormalInfoDialog with the report instead of the
        // reason list.
        report.performClick();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof AbnormalInfoDialog);
        assertEquals("餐盒破损", text(shown.getWindow().getDecorView(), R.id.text_info_desc));
        assertEquals("未处理", text(shown.getWindow().getDecorView(), R.id.text_state));

        // isSupportVoice enables the detail's voice button; F1004 is being delivered and reported
        // in the fixture.
        OrderInfoActivity delivering = start(OrderInfoActivity.class, new Intent(app, OrderInfoActivity.class)
                .putExtra("orderNo", "F1004").putExtra("deliveryState", 2).putExtra("isSupportVoice", true));
        // The report button reads as already reported once F1004 has loaded.
        waitFor(() -> "已上报".equals(text(delivering, R.id.text_report_action)));
        assertEquals("正在配送", text(delivering, R.id.text_delivery_state));
        delivering.findViewById(R.id.text_action_voice).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog_confirm).performClick();
        waitFor(() -> "语音发送成功".equals(toast()));
        // The detail's voice button sends type ARRIVE, where the list's box dialog sends FOOD_BOX.
        assertEquals("ARRIVE", ((List<Map<?, ?>>) backend.order("F1004").get("voiceResult")).get(0).get("type"));
        delivering.findViewById(R.id.text_loc).performClick();
        // The location button opens a MapBottomDialog labelled with the order's delivery address.
        Dialog map = ShadowDialog.getLatestDialog();
        assertTrue(map instanceof MapBottomDialog && map.isShowing());
        assertEquals("北城大学教学楼A", text(map.getWindow().getDecorView(), R.id.text_dialog_label));
    }

    @Test
    public void history() {
        agree();
        main().findViewById(R.id.linear_main_menu_me).performClick();
        idle();
        // The history entry lives on the Me tab, so the tab is shown and the looper run first.
        main.findViewById(R.id.text_history_order).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(HistoryOrderActivity.class.getName(), intent.getComponent().getClassName());
        HistoryOrderActivity history = start(HistoryOrderActivity.class, intent);
        ListView list = history.findViewById(R.id.list_order_view);
        // The fixture's history holds 3 orders, food and errand, and the load-more finds no more.
        waitFor(() -> list.getAdapter().getCount() == 3);
        history.<TwinklingRefreshLayout>findViewById(R.id.refresh_layout).startLoadMore();
        waitFor(() -> app.getString(R.string.data_empty_more).equals(toast()));
        assertEquals(3, list.getAdapter().getCount());

        Intent food = click(list, "F1005");
        assertEquals(OrderInfoActivity.class.getName(), food.getComponent().getClassName());
        // History rows open their detail with deliveryState 3.
        assertEquals(3, food.getIntExtra("deliveryState", 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // past the double-tap guard
        Intent errand = click(list, "E2005");
        // An errand history row opens the errand detail instead of the food one.
        assertEquals(ErrandsOrderInfoActivity.class.getName(), errand.getComponent().getClassName());
        assertEquals(3, errand.getIntExtra("deliveryState", 0));
        OrderInfoActivity info = start(OrderInfoActivity.class, food);
        waitFor(() -> "已送达".equals(text(info, R.id.text_delivery_state)));
        // A finished order's detail removes the report button altogether.
        assertEquals(View.GONE, info.findViewById(R.id.text_report_action).getVisibility());
    }

    @Test
    public void monthOrders() {
        agree();
        main();
        HistoryOrderMonthActivity months = start(HistoryOrderMonthActivity.class, new Intent(app, HistoryOrderMonthActivity.class));
        ListView monthList = months.findViewById(R.id.list_history_order);
        // The month list gets its adapter only after loading, so null is polled past.
        waitFor(() -> monthList.getAdapter() != null && monthList.getAdapter().getCount() == 2);
        // The adapter's order of the two months is not relied on; the index is picked by the month
        // string that the assertion below expects.
        int november = ((HistoryOrder) monthList.getAdapter().getItem(0)).getMonth().equals("2026-11") ? 0 : 1;
        monthList.performItemClick(null, november, november);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("2026-11", intent.getStringExtra("month"));
        HistoryStatisticListActivity month = start(HistoryStatisticListActivity.class, intent);
        ListView list = month.findViewById(R.id.list_history_order);
        // That month holds two orders, one food and one errand.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertTrue(index(list, "F1006") >= 0 && index(list, "E2005") >= 0);
        Intent detail = click(list, "F1006");
        assertEquals(OrderInfoActivity.class.getName(), detail.getComponent().getClassName());
        // Month list rows also open the food detail with deliveryState 3.
        assertEquals(3, detail.getIntExtra("deliveryState", 0));

        HistoryStatisticListActivity none = start(HistoryStatisticListActivity.class,
                new Intent(app, HistoryStatisticListActivity.class).putExtra("month", "2026-01"));
        waitFor(() -> none.findViewById(R.id.linear_empty_view).isShown());
    }

    @Test
    public void newFoodOrderReloadsTheListeningPages() {
        agree();
        FoodOrderFragment tab = foodTab();
        ListView hall = list(page(tab, ToReceiveFragment.class));
        ListView take = list(page(tab, ToTakeFragment.class));
        waitFor(() -> hall.getAdapter().getCount() == 2 && take.getAdapter().getCount() == 1);
        // The grab changes the back end without the pages knowing, so they keep their old rows.
        ApiDataFactory.receiveOrder(0, "F1001", null); // changes the back end behind the pages' back
        waitFor(() -> "BEE_CONFIRMED".equals(backend.order("F1001").get("state")));
        idle();
        // Even after the looper runs, the hall still lists 2, so only the broadcast below can
        // reload it.
        assertEquals(2, hall.getAdapter().getCount());
        // A local broadcast with action new_food_order makes the hall and to-take pages reload.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("new_food_order"));
        // The reloaded pages show the grab: hall 2 to 1 and to-take 1 to 2.
        waitFor(() -> hall.getAdapter().getCount() == 1 && take.getAdapter().getCount() == 2);
    }

    // ---- rules the jobs rest on ----

    @Test
    public void abnormalFinishRefusedIsWarned() {
        agree();
        FoodOrderFragment tab = foodTab();
        tab.getView().findViewById(R.id.text_abnormal_view).performClick();
        ListView list = list(page(tab, AbnormalOrderFragment.class));
        // F1004 is the fixture's only reported order.
        waitFor(() -> list.getAdapter().getCount() == 1);
        ApiDataFactory.finishDelivery(0, "F1004", null); // finished on another screen meanwhile
        waitFor(() -> "DELIVERY_COMPLETE".equals(backend.order("F1004").get("state")));
        row(list, "F1004").findViewById(R.id.text_action_receive).performClick();
        confirm("确认已经送餐完成");
        // The back end refuses to finish an order that is no longer being delivered, and its
        // message is shown as a toast.
        waitFor(() -> "订单不是配送中状态".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the "正在提交" progress is gone
    }

    @Test
    public void emptyListsRefusedGrabAndFailedCalls() throws Exception {
        agree();
        // AMATEUR has no orders of its own, so every page except the hall is empty.
        signIn(AMATEUR);
        FoodOrderFragment tab = foodTab();
        ToReceiveFragment hallPage = page(tab, ToReceiveFragment.class);
        ListView hall = list(hallPage);
        waitFor(() -> hall.getAdapter().getCount() == 2);
        waitFor(() -> page(tab, ToTakeFragment.class).getView().findViewById(R.id.linear_empty_view).isShown());
        row(hall, "F1001").findViewById(R.id.text_action_receive).performClick();
        waitFor(() -> "账号未通过审核，不能抢单".equals(toast()));
        // The refused grab leaves the order without a courier.
        assertEquals(null, backend.order("F1001").get("courier"));
        // Selecting the abnormal page also brings the delivering page next to it, so both empty
        // views can be awaited.
        tab.getView().findViewById(R.id.text_abnormal_view).performClick();
        waitFor(() -> page(tab, DeliveryOrderFragment.class).getView().findViewById(R.id.linear_empty_view).isShown()
                && page(tab, AbnormalOrderFragment.class).getView().findViewById(R.id.linear_empty_view).isShown());
        HistoryOrderActivity history = start(HistoryOrderActivity.class, new Intent(app, HistoryOrderActivity.class));
        // The history is empty for this account too.
        waitFor(() -> history.findViewById(R.id.linear_empty_view).isShown());

        backend.stop(); // the back end is gone: a failed list call only ends the loading state
        // The hall page is selected again so that its refresh layout is the one shown.
        tab.getView().findViewById(R.id.text_receive_view).performClick();
        refreshLayout(hallPage).startRefresh();
        // Polls until the failed call has ended the refresh.
        waitFor(() -> !refreshLayout(hallPage).isRefreshing());
        // The failed call keeps the rows loaded before.
        assertEquals(2, hall.getAdapter().getCount());
        // A new back end on the same port is assigned to the shared field, so the requests of
        // later tests have one to reach.
        backend = Backend.start(18080);
    }

    /** A load-more that failed asks its page again: the rows of page 2 appear (10 a page). */
    @Test
    public void historyLoadMoreAfterFailure() {
        signIn(COURIER);
        // The 3 history orders plus 8 copies make 11, so the second page of the 10-row pages holds
        // 1.
        copyOrder("F1005", 8);
        HistoryOrderActivity history = start(HistoryOrderActivity.class, new Intent(app, HistoryOrderActivity.class));
        ListView list = history.findViewById(R.id.list_order_view);
        TwinklingRefreshLayout refresh = history.findViewById(R.id.refresh_layout);
        loadMoreAfterFailure(list, refresh, 10);
        // All 11 rows are listed after the retried load-more.
        assertEquals(11, list.getAdapter().getCount());
    }

    /** An order of a type the history has no layout for is shown as an errand, as a tap on it opens one. */
    @Test
    public void historyShowsAnOrderOfAnotherType() {
        signIn(COURIER);
        Map<String, Object> other = copyOrder("E2005", 1);
        synchronized (backend) {
            // PARCEL is a type the history has no layout for; the copy is changed while holding
            // the backend's monitor.
            other.put("type", "PARCEL");
        }
        HistoryOrderActivity history = start(HistoryOrderActivity.class, new Intent(app, HistoryOrderActivity.class));
        ListView list = history.findViewById(R.id.list_order_view);
        // The 3 fixture orders plus the copy make 4 rows.
        waitFor(() -> list.getAdapter().getCount() == 4);
        // The copy is laid out like an errand row, with the end contact's name and phone unmasked.
        assertEquals("马同学室友 13900000027", text(row(list, "E2005-1"), R.id.text_end_user));
    }

    @Test
    public void aFailedLoadMoreIsAskedForAgain() {
        agree();
        // The counts below follow from 10 copies each: hall 2 + 10 = 12, to-take 1 + 10 = 11
        // (F1003's copies), delivering 1 + 10 = 11 and abnormal 1 + 10 = 11 (F1004's copies).
        copyOrder("F1001", 10);
        copyOrder("F1003", 10);
        copyOrder("F1004", 10); // delivering, and reported
        FoodOrderFragment tab = foodTab();
        // Each page starts from 10 rows, so the retried load-more is what adds the rest.
        assertEquals(12, rowsAfterAFailedLoadMore(tab, R.id.text_receive_view, ToReceiveFragment.class));
        assertEquals(11, rowsAfterAFailedLoadMore(tab, R.id.text_take_view, ToTakeFragment.class));
        assertEquals(11, rowsAfterAFailedLoadMore(tab, R.id.text_process_view, DeliveryOrderFragment.class));
        assertEquals(11, rowsAfterAFailedLoadMore(tab, R.id.text_abnormal_view, AbnormalOrderFragment.class));
    }

    // ---- helpers ----

    /** Opens a page of the tab; after page 1 (10 rows) loads more while the back end refuses the app, then again: answers the rows then listed. */
    private int rowsAfterAFailedLoadMore(FoodOrderFragment tab, int tabView, Class<? extends Fragment> type) {
        // Tapping the page's header shows the page, so its refresh layout is the one that acts.
        tab.getView().findViewById(tabView).performClick();
        Fragment page = page(tab, type);
        ListView list = list(page);
        TwinklingRefreshLayout layout = refreshLayout(page);
        // Food pages list 10 rows a page, so the first page is full whichever page this is.
        waitFor(() -> list.getAdapter().getCount() == 10);
        // A refresh before the load-more makes sure the first page has settled, so the load-more
        // asks for page 2.
        pullToRefresh(page);
        loadMoreAfterFailure(list, layout, 10);
        return list.getAdapter().getCount();
    }

    /** Agrees to the safety notice and the insurance on the study screen, as the Me tab leads there. */
    private void agree() {
        // Opens the study screen directly, in place of the Me tab's way there.
        agree(start(StudyActivity.class, new Intent(app, StudyActivity.class)));
    }

    private void agree(StudyActivity study) {
        ((CheckBox) study.findViewById(R.id.check_study_safe)).setChecked(true);
        ((CheckBox) study.findViewById(R.id.check_study_insure)).setChecked(true);
        // Both boxes must be checked before agreeing; the screen then closes itself.
        study.findViewById(R.id.text_study_agree).performClick();
        assertTrue(study.isFinishing());
    }

    private FoodOrderFragment foodTab() {
        return tab(R.id.linear_main_menu_food, FoodOrderFragment.class);
    }

    private static String actionText(ListView list, String orderNo) {
        // Answers null while the order is not listed, so waitFor can poll through a reload.
        return index(list, orderNo) < 0 ? null : text(row(list, orderNo), R.id.text_action_receive);
    }

    /** Taps an order's row and answers the intent it starts. */
    private Intent click(ListView list, String orderNo) {
        int i = index(list, orderNo);
        // The row's position serves as both the position and the id of the click.
        list.performItemClick(row(list, orderNo), i, i);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        // Every row tap passes the order number on to the screen it opens.
        assertEquals(orderNo, intent.getStringExtra("orderNo"));
        return intent;
    }

    /** Taps a call button, checks the number shown, calls: answers what the dialer gets. */
    private String callVia(Activity activity, int id, String phone) {
        // Runs the main looper first so the call button takes this click after any earlier one.
        idle();
        activity.findViewById(id).performClick();
        Dialog window = ShadowDialog.getLatestDialog();
        // The dialog shows the number before calling, and it must match the expected one.
        assertEquals(phone, text(window.getWindow().getDecorView(), R.id.text_dialog_phone));
        window.findViewById(R.id.text_dialog_confirm).performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Returns the tel: URI the dialer was given, for the caller to compare.
        return dial.getDataString();
    }
}
