/*
 * Drives the errands tab, the errand detail screen and the messages screens under Robolectric
 * against a local back end held in `backend`. After each user action it checks both the views and
 * the order state the back end stored. Each test reaches a screen the way a user would, through
 * the main menu, a pager header or a list row. It then polls with waitFor until the asynchronous
 * replies have landed before asserting. The helpers share the application shadow's queue of
 * started intents, so each action that starts an activity must be followed by exactly one read of
 * that queue. Several tests change the back end's data first (copyOrder, addMessages,
 * reportAbnormalOrder), so the first list load already sees it.
 */
package cn.norsafen.distributioncentre;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.norsafen.distributioncentre.errands.ErrandsOrderInfoActivity;
import cn.norsafen.distributioncentre.errands.fragment.AbnormalEaOrderFragment;
import cn.norsafen.distributioncentre.errands.fragment.ErrandsOrderFragment;
import cn.norsafen.distributioncentre.errands.fragment.ToFinishEaOrderFragment;
import cn.norsafen.distributioncentre.errands.fragment.ToGrabEaOrderFragment;
import cn.norsafen.distributioncentre.errands.fragment.ToTakeEaOrderFragment;
import cn.norsafen.distributioncentre.msg.HistoryMsgActivity;
import cn.norsafen.distributioncentre.msg.MsgInfoActivity;
import cn.norsafen.distributioncentre.msg.presenter.impl.HistoryMsgPresenterImpl;
import cn.norsafen.distributioncentre.network.ApiDataFactory;
import cn.norsafen.distributioncentre.report.view.ReportOrderDialog;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The errands tab with its four pages, the errand detail, the messages and their link. */
public class ErrandsAndMessagesTest extends AppTest {

    // ---- jobs ----

    @Test
    public void errandsTabs() {
        ErrandsOrderFragment tab = errandsTab();
        // The grab and take pages load independently, so the wait covers both counters: two open
        // orders to grab and one to take.
        waitFor(() -> "2".equals(text(tab, R.id.text_grab_count)) && "1".equals(text(tab, R.id.text_take_count)));
        // The pager indices run grab, take, finish, abnormal, so the finish header selects page 2.
        tab.getView().findViewById(R.id.text_to_finish).performClick();
        idle();
        assertEquals(2, pager(tab).getCurrentItem());
        assertTrue(tab.getView().findViewById(R.id.text_to_finish).isSelected());
        // The delivery count is filled only by the finish page's own request, so it is awaited
        // after the switch rather than before.
        waitFor(() -> "1".equals(text(tab, R.id.text_delivery_count)));
        // Changing the pager directly, not through a header, checks that the header selection
        // follows the page and that the old header loses it.
        pager(tab).setCurrentItem(3); // a swipe
        idle();
        assertTrue(tab.getView().findViewById(R.id.text_to_abnormal).isSelected());
        assertFalse(tab.getView().findViewById(R.id.text_to_finish).isSelected());
        waitFor(() -> page(tab, AbnormalEaOrderFragment.class).getView().findViewById(R.id.linear_empty_view).isShown());
        // An empty abnormal page hides its count as INVISIBLE, not GONE, so the header keeps its
        // place in the layout.
        assertEquals(View.INVISIBLE, tab.getView().findViewById(R.id.text_abnormal_count).getVisibility());
    }

    @Test
    public void grab() {
        ErrandsOrderFragment tab = errandsTab();
        ToGrabEaOrderFragment grab = page(tab, ToGrabEaOrderFragment.class);
        ListView list = list(grab);
        // Both lists must have their first answers before the refresh, or the later counts would
        // race the initial load.
        waitFor(() -> list.getAdapter().getCount() == 2 && list(page(tab, ToTakeEaOrderFragment.class)).getAdapter().getCount() == 1);
        // A refresh followed by a load-more with nothing past the first page ends in the
        // data_empty_more toast and leaves the two rows untouched.
        pullToRefresh(grab);
        refreshLayout(grab).startLoadMore();
        waitFor(() -> app.getString(R.string.data_empty_more).equals(toast()));
        assertEquals(2, list.getAdapter().getCount());
        // The start line is the name, a space and the phone; with no phone on the pick-up place
        // only the trailing space remains, so it is asserted exactly.
        assertEquals("快递站 ", text(row(list, "E2001"), R.id.text_start_user)); // the pick-up place has no phone

        // Unlike the food hall, an errand grab asks first, and confirm answers the dialog with
        // this title.
        row(list, "E2001").findViewById(R.id.text_action_order).performClick();
        confirm("是否立即抢单");
        waitFor(() -> "抢单成功".equals(toast()));
        // The back end is checked directly: the order now records this courier and BEE_CONFIRMED.
        assertEquals(COURIER, backend.order("E2001").get("courier"));
        assertEquals("BEE_CONFIRMED", backend.order("E2001").get("state"));
        // Both pages reload after the grab, so the order moves over: grab drops from 2 to 1 and
        // take rises from 1 to 2.
        waitFor(() -> list.getAdapter().getCount() == 1 && list(page(tab, ToTakeEaOrderFragment.class)).getAdapter().getCount() == 2);
        assertEquals("2", text(tab, R.id.text_take_count));
    }

    /** A refused grab (courier still in audit) shows the back end's reason and leaves the order open. */
    @Test
    public void grabRefusedShowsReason() {
        // AMATEUR is an account the back end refuses for grabbing, so the same steps as grab end
        // in a refusal.
        signIn(AMATEUR);
        ListView list = list(page(errandsTab(), ToGrabEaOrderFragment.class));
        waitFor(() -> list.getAdapter().getCount() == 2);
        row(list, "E2001").findViewById(R.id.text_action_order).performClick();
        confirm("是否立即抢单");
        // The toast text is the back end's reason, passed through unchanged.
        waitFor(() -> "账号未通过审核，不能抢单".equals(toast()));
        // The order stays PAID with no courier, and the list is not reloaded down to one row.
        assertEquals("PAID", backend.order("E2001").get("state"));
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void take() {
        ErrandsOrderFragment tab = errandsTab();
        // The take page is selected so that its list is the one shown, though both lists are read
        // below.
        tab.getView().findViewById(R.id.text_to_take).performClick();
        ListView list = list(page(tab, ToTakeEaOrderFragment.class));
        ListView finish = list(page(tab, ToFinishEaOrderFragment.class));
        waitFor(() -> list.getAdapter().getCount() == 1 && finish.getAdapter().getCount() == 1); // E2003 only: F1003 is a food order
        View row = row(list, "E2003");
        // A row on the take page labels its action as the pick-up confirmation, not a grab.
        assertEquals("确定取货", ((TextView) row.findViewById(R.id.text_action_order)).getText().toString());
        row.findViewById(R.id.text_action_order).performClick();
        confirm("确认是否取件");
        // The back end's state is awaited first, because the list counts only change after the
        // pages reload from it.
        waitFor(() -> "DELIVERY".equals(backend.order("E2003").get("state")));
        // Picking up moves the order between pages: take goes from 1 to 0 and finish from 1 to 2.
        waitFor(() -> list.getAdapter().getCount() == 0 && finish.getAdapter().getCount() == 2);
        // By the time both lists have reloaded, the success toast is the latest one.
        assertEquals("确认成功", toast());
        assertNotNull(row(finish, "E2003"));
    }

    @Test
    public void finish() {
        ErrandsOrderFragment tab = errandsTab();
        tab.getView().findViewById(R.id.text_to_finish).performClick();
        ToFinishEaOrderFragment page = page(tab, ToFinishEaOrderFragment.class);
        ListView list = list(page);
        // E2004 is the only order being delivered in the fixture.
        waitFor(() -> list.getAdapter().getCount() == 1);
        row(list, "E2004").findViewById(R.id.text_action_order).performClick();
        confirm("确认是否送达");
        // Once the last row leaves, the page swaps its list for the empty view.
        waitFor(() -> list.getAdapter().getCount() == 0 && page.getView().findViewById(R.id.linear_empty_view).isShown());
        assertEquals("DELIVERY_COMPLETE", backend.order("E2004").get("state"));
        // With nothing left to deliver, the finish header's count hides in the same INVISIBLE way
        // as the abnormal count.
        assertEquals(View.INVISIBLE, tab.getView().findViewById(R.id.text_delivery_count).getVisibility());
    }

    @Test
    public void abnormal() {
        main();
        ApiDataFactory.reportAbnormalOrder(0, "E2004", "物品超重", null); // the call the detail screen's report makes
        // The report must reach the back end before the tab opens, so the abnormal page's first
        // load already includes E2004.
        waitFor(() -> backend.order("E2004").get("abnormal") != null);
        ErrandsOrderFragment tab = errandsTab();
        tab.getView().findViewById(R.id.text_to_abnormal).performClick();
        ListView list = list(page(tab, AbnormalEaOrderFragment.class));
        waitFor(() -> list.getAdapter().getCount() == 1 && "1".equals(text(tab, R.id.text_abnormal_count)));
        // openRow also asserts the orderNo and isHistoryAction extras of the intent the tap
        // started.
        ErrandsOrderInfoActivity detail = openRow(list, "E2004");
        // Rows opened from the abnormal page mark the detail intent with abnormalOrder set to
        // true.
        assertTrue(detail.getIntent().getBooleanExtra("abnormalOrder", false));
        // The detail shows the report button as already reported once it has loaded the order's
        // abnormal record.
        waitFor(() -> "已上报".equals(((TextView) detail.findViewById(R.id.text_report_action)).getText().toString()));
        // The same row on the abnormal page still offers delivery, since E2004 is being delivered.
        TextView action = row(list, "E2004").findViewById(R.id.text_action_order);
        assertEquals("确定送达", action.getText().toString());
        action.performClick();
        confirm("确认是否送达");
        // The state change is awaited in the back end, because the row stays listed while the
        // report is unhandled.
        waitFor(() -> "DELIVERY_COMPLETE".equals(backend.order("E2004").get("state")));
        // still reported and unhandled: the row waits for customer service, and a tap does nothing
        waitFor(() -> "等待客服介入处理".equals(actionText(list, "E2004")));
        row(list, "E2004").findViewById(R.id.text_action_order).performClick();
        idle();
        // The latest dialog is still the closed confirmation, so the second tap opened nothing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void errandDetail() {
        ErrandsOrderFragment tab = errandsTab();
        tab.getView().findViewById(R.id.text_to_take).performClick();
        ListView take = list(page(tab, ToTakeEaOrderFragment.class));
        waitFor(() -> take.getAdapter().getCount() == 1);
        ErrandsOrderInfoActivity buy = openRow(take, "E2003");
        TextView report = buy.findViewById(R.id.text_report_action);
        // The report button is hidden until the order's state is known.
        waitFor(() -> report.isShown()); // shown for BEE_CONFIRMED once the order has loaded
        assertEquals("上报异常", report.getText().toString());
        // For this buy errand the start line shows only the shop name, and the address line is
        // removed from the layout.
        assertEquals("校园超市", ((TextView) buy.findViewById(R.id.text_start_user)).getText().toString());
        assertEquals(View.GONE, buy.findViewById(R.id.text_start_address).getVisibility());
        // Each fee is pinned exactly as shown, with the ¥ sign and two decimals.
        assertEquals("¥4.00", ((TextView) buy.findViewById(R.id.text_item_base_fee)).getText().toString());
        assertEquals("¥3.20", ((TextView) buy.findViewById(R.id.text_revenue_fee)).getText().toString());
        assertEquals("¥6.00", ((TextView) buy.findViewById(R.id.text_assess_fee)).getText().toString());
        assertEquals("¥10.00", ((TextView) buy.findViewById(R.id.text_total_fee)).getText().toString());

        report.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ReportOrderDialog);
        ListView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.list_reason_view);
        // The reason list depends on the order type: errands get their own three reasons and the
        // shared last entry.
        assertEquals(4, reasons.getAdapter().getCount()); // the three ERRANDS reasons and 其它
        // Position 1 picks the second reason, and the back end then stores it as 物品超重.
        reasons.performItemClick(null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.text_confirm_action).performClick();
        // The button's text changes only after the back end has answered the report, so it is
        // awaited before the toast and the stored reason are checked.
        waitFor(() -> "已上报".equals(report.getText().toString()));
        assertEquals("上报成功", toast());
        assertEquals("物品超重", ((Map<?, ?>) backend.order("E2003").get("abnormal")).get("reason"));
        // A reported order's button now opens the report's details instead of the reason list.
        report.performClick();
        idle(); // ButterKnife takes the next click once the main looper has run
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("物品超重", ((TextView) info.findViewById(R.id.text_info_desc)).getText().toString());
        // The report's state comes back as unhandled, since nothing has dealt with it yet.
        assertEquals("未处理", ((TextView) info.findViewById(R.id.text_state)).getText().toString());

        // The end call icon first shows a dialog with the customer's number; only its confirm
        // button starts the dialer.
        buy.findViewById(R.id.image_end_call).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("13900000024", ((TextView) call.findViewById(R.id.text_dialog_phone)).getText().toString());
        call.findViewById(R.id.text_dialog_confirm).performClick();
        // started skips any other queued intents until the dial action appears.
        Intent dial = started(Intent.ACTION_DIAL);
        assertEquals("tel:13900000024", dial.getDataString());

        tab.getView().findViewById(R.id.text_to_finish).performClick();
        ListView finish = list(page(tab, ToFinishEaOrderFragment.class));
        waitFor(() -> finish.getAdapter().getCount() == 1);
        // E2004 is an express errand, so its detail lists parcels rather than a single goods line.
        ErrandsOrderInfoActivity express = openRow(finish, "E2004");
        ListView parcels = express.findViewById(R.id.express_list_view);
        // The parcel list gets its adapter only after the order loads, so null means not yet
        // loaded.
        waitFor(() -> parcels.getAdapter() != null);
        // The first row is built straight from the adapter, so its text can be read without
        // depending on the list having laid out its children.
        View parcel = parcels.getAdapter().getView(0, null, parcels);
        assertEquals("取件号码：SF1234567890", ((TextView) parcel.findViewById(R.id.text_express_code)).getText().toString());
        // For an express errand the goods line shows the recipient's name.
        assertEquals("黄同学", ((TextView) express.findViewById(R.id.text_goods_desc)).getText().toString());
    }

    @Test
    public void messages() {
        // The badge lives on the Me tab, so the tab must be shown before it is read.
        main().findViewById(R.id.linear_main_menu_me).performClick();
        idle();
        TextView badge = main.findViewById(R.id.view_msg_count);
        // The fixture holds two unread messages for this courier.
        waitFor(() -> badge.isShown() && "2".equals(badge.getText().toString()));
        HistoryMsgActivity msgs = openMessages();
        ListView list = msgs.findViewById(R.id.msg_list_view);
        // Opening the list marks the messages as read: the badge hides and, below, the back end
        // counts none unread.
        waitFor(() -> list.getAdapter().getCount() == 3 && !badge.isShown());
        assertEquals(0, unread());
        // With only 3 messages there is no second page, so load-more ends in the empty-more toast.
        msgs.<TwinklingRefreshLayout>findViewById(R.id.refresh_layout).startLoadMore();
        waitFor(() -> app.getString(R.string.data_empty_more).equals(toast()));
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void messageLink() {
        HistoryMsgActivity msgs = openMessages();
        ListView list = msgs.findViewById(R.id.msg_list_view);
        waitFor(() -> list.getAdapter().getCount() == 3);
        // Position 1 is a link row and position 0 a text row; passing one row type's view as
        // convertView for the other checks that a reused row switches both parts of its layout.
        View row = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list); // a text row reused
        assertEquals(View.VISIBLE, row.findViewById(R.id.linear_web).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.expand_text_view).getVisibility());
        // The reverse reuse: a link row's view reused for the text row must hide the link part and
        // show the text.
        View text = list.getAdapter().getView(0, list.getAdapter().getView(1, null, list), list); // a link row reused
        assertEquals(View.GONE, text.findViewById(R.id.linear_web).getVisibility());
        assertEquals(View.VISIBLE, text.findViewById(R.id.expand_text_view).getVisibility());
        row.findViewById(R.id.text_web_action).performClick();
        // The link button starts MsgInfoActivity, which is then created from that very intent.
        MsgInfoActivity info = start(MsgInfoActivity.class, started(MsgInfoActivity.class));
        WebView web = info.findViewById(R.id.web_view);
        // The page loaded is the notice served by the local back end on port 18080.
        assertEquals("http://localhost:18080/notice", shadowOf(web).getLastLoadedUrl());
    }

    /** The call icons of a send errand call the contacts their lines show: the place at the start, the customer at the end. */
    @Test
    public void sendErrandCallsTheShownContacts() {
        main();
        // The detail is opened directly by order number, without going through a list.
        ErrandsOrderInfoActivity send = start(ErrandsOrderInfoActivity.class,
                new Intent(app, ErrandsOrderInfoActivity.class).putExtra("orderNo", "E2002"));
        // A send errand shows name and phone on both lines, unmasked, unlike the grab list.
        waitFor(() -> "林同学 13900000022".equals(text(send, R.id.text_start_user)));
        assertEquals("林同学朋友 13900000023", text(send, R.id.text_end_user));
        send.findViewById(R.id.image_start_call).performClick();
        // Each call icon's dialog carries the number from its own line: start to start and end to
        // end.
        assertEquals("13900000022", text(ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog_phone)));
        // Running the main looper between the two taps lets the second icon take its click.
        idle();
        send.findViewById(R.id.image_end_call).performClick();
        assertEquals("13900000023", text(ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog_phone)));
    }

    /** An express errand with no parcels listed is shown in the grab list like the others. */
    @Test
    public void grabListShowsExpressWithoutParcels() {
        // copyOrder returns the copy's map, whose order number gets the suffix -1, as the row key
        // E2004-1 below shows.
        Map<String, Object> express = copyOrder("E2004", 1);
        // The edits are made while holding the backend's monitor, so they happen as one step with
        // respect to any other code that synchronizes on it.
        synchronized (backend) {
            express.put("state", "PAID");
            express.put("courier", null);
            // An empty goods list is the case under test: an express order with no parcels.
            express.put("goods", new ArrayList<>());
        }
        ListView list = list(page(errandsTab(), ToGrabEaOrderFragment.class));
        // The 2 open orders of the fixture plus this copy make 3 rows.
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("黄同学 139****00025", text(row(list, "E2004-1"), R.id.text_end_user)); // the grab list masks the phone
    }

    /** A load-more that failed asks its page again: the rows of page 2 appear (8 a page). */
    @Test
    public void grabLoadMoreAfterFailure() {
        // The 2 open orders plus 7 copies make 9, so a first page of 8 leaves 1 row for page 2.
        copyOrder("E2001", 7);
        // Calls the Fragment overload below, which waits for the first page, refreshes, and then
        // runs the failure and retry.
        loadMoreAfterFailure(page(errandsTab(), ToGrabEaOrderFragment.class), 8);
    }

    @Test
    public void takeLoadMoreAfterFailure() {
        // The 1 order to take plus 10 copies make 11, so the second page holds 1 row.
        copyOrder("E2003", 10); // 10 a page
        ErrandsOrderFragment tab = errandsTab();
        tab.getView().findViewById(R.id.text_to_take).performClick();
        loadMoreAfterFailure(page(tab, ToTakeEaOrderFragment.class), 10);
    }

    @Test
    public void finishLoadMoreAfterFailure() {
        // The 1 order being delivered plus 8 copies make 9 against a page of 8.
        copyOrder("E2004", 8);
        ErrandsOrderFragment tab = errandsTab();
        tab.getView().findViewById(R.id.text_to_finish).performClick();
        loadMoreAfterFailure(page(tab, ToFinishEaOrderFragment.class), 8);
    }

    @Test
    public void abnormalLoadMoreAfterFailure() {
        main();
        // The report is made before copyOrder runs; with it, the abnormal page is expected to fill
        // its first 8 rows from E2004 and its copies.
        ApiDataFactory.reportAbnormalOrder(0, "E2004", "物品超重", null);
        waitFor(() -> backend.order("E2004").get("abnormal") != null);
        copyOrder("E2004", 8);
        ErrandsOrderFragment tab = errandsTab();
        tab.getView().findViewById(R.id.text_to_abnormal).performClick();
        loadMoreAfterFailure(page(tab, AbnormalEaOrderFragment.class), 8);
    }

    @Test
    public void messagesAfterAFailedLoadMore() {
        addMessages(9); // 12: a second page of 2
        main().findViewById(R.id.linear_main_menu_me).performClick();
        idle();
        TextView badge = main.findViewById(R.id.view_msg_count);
        // The badge showing means the unread count has loaded before the list is opened.
        waitFor(badge::isShown);
        HistoryMsgActivity msgs = openMessages();
        ListView list = msgs.findViewById(R.id.msg_list_view);
        TwinklingRefreshLayout layout = msgs.findViewById(R.id.refresh_layout);
        waitFor(() -> list.getAdapter().getCount() == 10 && !badge.isShown()); // the read request, which ends loading too, answered
        // The list overload is used because messages live in an activity, not in a pager page.
        loadMoreAfterFailure(list, layout, 10);
        // After the retry the list holds all 12 messages: 10 from page 1 and 2 from page 2.
        assertEquals(12, list.getAdapter().getCount());
    }

    @Test
    public void messagesWithoutData() {
        HistoryMsgActivity msgs = openMessages();
        ListView list = msgs.findViewById(R.id.msg_list_view);
        waitFor(() -> list.getAdapter().getCount() == 3);
        ((HistoryMsgPresenterImpl) field(msgs, "mHistoryMsgPresenter")).onSuccess(101, (Object) null); // 101: the list
        // A list answer with no data leads the activity to show its empty view.
        waitFor(() -> msgs.findViewById(R.id.linear_empty_view).isShown());
    }

    // ---- helpers ----

    /** Loads a page's first page of rows and pulls it to refresh, then fails a load-more and loads more again. */
    private void loadMoreAfterFailure(Fragment page, int rows) {
        // Waits for the first full page before refreshing, so the load-more asks for page 2 and
        // not for page 1 again.
        ListView list = list(page);
        waitFor(() -> list.getAdapter().getCount() == rows);
        pullToRefresh(page);
        loadMoreAfterFailure(list, refreshLayout(page), rows);
    }

    private ErrandsOrderFragment errandsTab() {
        // tab opens the main screen's errands menu and returns the fragment of this class it
        // shows.
        return tab(R.id.linear_main_menu_errands, ErrandsOrderFragment.class);
    }

    private static ViewPager pager(ErrandsOrderFragment tab) {
        // The pager sits inside the tab fragment's view, so the tab must already be created.
        return tab.getView().findViewById(R.id.order_pager);
    }

    private static String text(Fragment f, int id) {
        return text(f.getView(), id);
    }

    private static String actionText(ListView list, String orderNo) {
        // Answers null while the order is not listed, so waitFor can poll through a reload without
        // a lookup failing.
        return index(list, orderNo) < 0 ? null : text(row(list, orderNo), R.id.text_action_order);
    }

    /** Taps a row as the user does and starts the detail screen it asks for. */
    private ErrandsOrderInfoActivity openRow(ListView list, String orderNo) {
        // The row's position in the adapter is used both as the item position and as its id.
        int i = index(list, orderNo);
        list.performItemClick(row(list, orderNo), i, i);
        Intent intent = started(ErrandsOrderInfoActivity.class);
        assertEquals(orderNo, intent.getStringExtra("orderNo"));
        // The default true makes a missing extra fail as well, so the intent must carry
        // isHistoryAction as false.
        assertFalse(intent.getBooleanExtra("isHistoryAction", true));
        return start(ErrandsOrderInfoActivity.class, intent);
    }

    /** The next activity the app asked for of this class or action, passing over others (the location permission request). */
    private Intent started(Object classOrAction) {
        // A Class matches an intent by its component's class name, a String by the intent's
        // action.
        String what = classOrAction instanceof Class ? ((Class<?>) classOrAction).getName() : (String) classOrAction;
        // Each intent read is removed from the queue, so intents passed over here are gone for
        // later calls.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            if (what.equals(i.getAction()) || i.getComponent() != null && what.equals(i.getComponent().getClassName())) return i;
        }
        // An empty queue ends the search in a failure naming what was expected.
        throw new AssertionError("not started: " + what);
    }

    /** Opens the messages as the user does: the Me tab, then its message icon. */
    private HistoryMsgActivity openMessages() {
        // The message icon only exists on the Me tab, so the tab is shown and the looper run
        // before tapping it.
        main().findViewById(R.id.linear_main_menu_me).performClick();
        idle();
        main.findViewById(R.id.image_action_msg).performClick();
        return start(HistoryMsgActivity.class, started(HistoryMsgActivity.class));
    }

    /** Adds read plain messages to the courier's in the back end's state. */
    @SuppressWarnings("unchecked")
    private void addMessages(int count) {
        // The back end's private data map is reached through reflection, so the new messages are
        // served from the same lists the back end reads.
        Map<String, Object> data = (Map<String, Object>) field(backend, "data");
        // Finds the courier record whose phone equals COURIER; get throws if no courier matches.
        List<Map<String, Object>> messages = (List<Map<String, Object>>) ((List<Map<String, Object>>) data.get("couriers"))
                .stream().filter(c -> COURIER.equals(c.get("phone"))).findFirst().get().get("messages");
        for (int i = 0; i < count; i++) {
            // Each new message copies the current last message, so every added one has its fields
            // apart from msgId.
            Map<String, Object> m = new LinkedHashMap<>(messages.get(messages.size() - 1));
            // Ids run from x0 to x(count-1) so that each added message is distinct.
            m.put("msgId", "x" + i);
            messages.add(m);
        }
    }

    @SuppressWarnings("unchecked")
    private long unread() {
        // Counts messages whose isRead is not Boolean TRUE, so a missing or null flag counts as
        // unread.
        return ((List<Map<String, Object>>) backend.courier(COURIER).get("messages")).stream()
                .filter(m -> !Boolean.TRUE.equals(m.get("isRead"))).count();
    }
}
