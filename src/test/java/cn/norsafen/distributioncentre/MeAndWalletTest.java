/*
 * Robolectric tests that drive the app from MainActivity's Me tab into the study, settings, income
 * and wallet screens, checking both what the screens show and what the in-memory `backend`
 * records. Each step follows the intent the UI really produced: `clickStarts` captures the intent
 * a click starts, and `start` then opens that activity with it. Replies arrive asynchronously, so
 * the tests poll with `waitFor` instead of asserting at once. The helpers at the end read
 * `backend`'s maps and compute expected figures, such as today's income, from them instead of
 * using fixed numbers.
 */
package cn.norsafen.distributioncentre;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import cn.norsafen.distributioncentre.api.ApiCache;
import cn.norsafen.distributioncentre.login.LoginActivity;
import cn.norsafen.distributioncentre.login.UserAuthInfo;
import cn.norsafen.distributioncentre.main.MainActivity;
import cn.norsafen.distributioncentre.me.MeFragment;
import cn.norsafen.distributioncentre.me.presenter.MePresenter;
import cn.norsafen.distributioncentre.msg.HistoryMsgActivity;
import cn.norsafen.distributioncentre.network.ApiDataFactory;
import cn.norsafen.distributioncentre.order.HistoryOrderActivity;
import cn.norsafen.distributioncentre.privacy.AgreementActivity;
import cn.norsafen.distributioncentre.privacy.PrivacyActivity;
import cn.norsafen.distributioncentre.reconciliation.ChangePayPwdActivity;
import cn.norsafen.distributioncentre.reconciliation.DeleteAliPayActivity;
import cn.norsafen.distributioncentre.reconciliation.HistoryOrderMonthActivity;
import cn.norsafen.distributioncentre.reconciliation.PayPwdDialog;
import cn.norsafen.distributioncentre.reconciliation.ReconciliationActivity;
import cn.norsafen.distributioncentre.reconciliation.TakeMoneyActionActivity;
import cn.norsafen.distributioncentre.reconciliation.TakeMoneyInfoActivity;
import cn.norsafen.distributioncentre.reconciliation.TurnOverActivity;
import cn.norsafen.distributioncentre.reconciliation.bean.AlipayUserInfo;
import cn.norsafen.distributioncentre.setting.SettingActivity;
import cn.norsafen.distributioncentre.study.StudyActivity;
import cn.norsafen.distributioncentre.widget.AuditDialog;
import cn.norsafen.distributioncentre.widget.CallBottomSheetDialog;
import cn.norsafen.distributioncentre.widget.NotationDialog;

import com.huawei.hms.support.api.push.PushReceiver;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab, study, settings, income and the wallet, from MainActivity's Me tab. */
public class MeAndWalletTest extends AppTest {

    // ---- the Me tab ----

    @Test
    public void meTab() {
        signIn(COURIER);
        // Completing F1004 gives today's totals at least one order. The wait below makes sure the
        // back end has recorded the completion before the tab loads its figures, so the count that
        // `today` computes matches what the tab fetches.
        ApiDataFactory.finishDelivery(0, "F1004", null); // an order completed today
        waitFor(() -> "DELIVERY_COMPLETE".equals(backend.order("F1004").get("state")));
        View me = openMeTab();
        waitFor(() -> text(me, R.id.text_user_name).equals("张三"));
        assertEquals("北城大学", text(me, R.id.text_school_name));
        assertEquals("4.5分", text(me, R.id.text_user_score));
        // The expected figures are recomputed from the back end because completion times depend on
        // the current day. For example, if only F1004 were completed today with a `deliveryIncome`
        // of 450, the result would be {450, 1}, and the tab should show "1" orders and "4.50".
        long[] today = today("F1004", "F1005", "F1006", "E2005");
        waitFor(() -> text(me, R.id.text_today_order).equals(String.valueOf(today[1])));
        // `Locale.US` keeps a dot as the decimal separator, and fen divided by 100.0 gives yuan:
        // 450 becomes "4.50".
        assertEquals(String.format(Locale.US, "%.2f", today[0] / 100.0), text(me, R.id.text_today_fee));
        // The unread count arrives after the profile does, so the test waits for the badge to
        // become visible before reading its text.
        waitFor(() -> me.findViewById(R.id.view_msg_count).getVisibility() == View.VISIBLE);
        assertEquals("2", text(me, R.id.view_msg_count));

        // the balance goes on to the withdrawal
        assertEquals(TakeMoneyActionActivity.class.getName(), takeIntent(me, num(backend.courier(COURIER).get("balance"))).getComponent().getClassName());

        // online, then offline after confirming
        ImageView sw = me.findViewById(R.id.switch_online);
        // Going online takes a single tap with no confirmation. The wait checks both the back
        // end's flag and the switch drawable, because the drawable changes only after the reply.
        click(sw);
        waitFor(() -> online(COURIER) && switchRes(sw) == R.drawable.ic_switch_open);
        // Going offline asks first: the `NotationDialog` must be showing and the courier must
        // still be online until the dialog is confirmed.
        click(sw);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof NotationDialog && confirm.isShowing());
        assertTrue(online(COURIER));
        click(confirm.findViewById(R.id.text_dialog_confirm));
        waitFor(() -> !online(COURIER) && switchRes(sw) == R.drawable.ic_switch_close);

        // The contact entry opens a bottom sheet. Its call row starts `ACTION_DIAL`, which only
        // fills in the dialer and places no call.
        click(me.findViewById(R.id.relative_action_contact));
        Dialog call = ShadowDialog.getLatestDialog();
        assertTrue(call instanceof CallBottomSheetDialog);
        Intent dial = clickStarts(call.findViewById(R.id.linear_dialog_call));
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-55501234", dial.getDataString());

        // `entries` and `screens` are parallel arrays: entry i must start `screens[i]`, so a new
        // entry needs its class at the same index.
        int[] entries = {R.id.text_history_order, R.id.image_action_msg, R.id.relative_action_study,
                R.id.text_income, R.id.relative_action_setting};
        Class<?>[] screens = {HistoryOrderActivity.class, HistoryMsgActivity.class, StudyActivity.class,
                ReconciliationActivity.class, SettingActivity.class};
        for (int i = 0; i < entries.length; i++) {
            assertEquals(screens[i].getName(), clickStarts(me, entries[i]).getComponent().getClassName());
        }
    }

    /**
     * Nothing signs in here, so every Me entry, including the contact and withdraw entries, must
     * start `LoginActivity` instead of its own screen.
     */
    @Test
    public void signedOutEveryMeEntryOpensLogin() {
        View me = openMeTab();
        assertEquals("登录/注册", text(me, R.id.text_user_name));
        for (int id : new int[]{R.id.text_user_name, R.id.text_history_order, R.id.image_action_msg,
                R.id.relative_action_study, R.id.text_income, R.id.text_take_setting,
                R.id.relative_action_setting, R.id.relative_action_contact}) {
            assertEquals(LoginActivity.class.getName(), clickStarts(me, id).getComponent().getClassName());
        }
    }

    /**
     * The amateur is put online through the API before the tab opens. The test then expects
     * MainActivity to take them back offline and show an `AuditDialog`.
     */
    @Test
    public void amateurInAuditIsKeptOfflineAndToldWhy() {
        signIn(AMATEUR);
        ApiDataFactory.online(0, true, null);
        waitFor(() -> online(AMATEUR));
        View me = openMeTab();
        waitFor(() -> text(me, R.id.text_user_name).equals("李四") && !online(AMATEUR)
                && ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AuditDialog)); // MainActivity tells why
        ImageView sw = me.findViewById(R.id.switch_online);
        assertEquals(R.drawable.ic_switch_close, switchRes(sw));
        // A disabled switch must not only look closed but also refuse input, which the next lines
        // check with real touch events.
        assertFalse("the switch stays closed", sw.isEnabled());
        // A dispatched touch goes through the view's own enabled check, which a direct
        // `performClick` skips. This is how a disabled switch is shown to ignore a finger.
        tap(sw); // a finger on the disabled switch
        idle();
        assertFalse(online(AMATEUR));
        // The audit row reopens the `AuditDialog` on demand with the same message.
        click(me.findViewById(R.id.relative_audit));
        Dialog audit = ShadowDialog.getLatestDialog();
        assertTrue(audit instanceof AuditDialog && audit.isShowing());
        assertEquals("您的账号正在审核中，\n审核通过后方可上线接单哦~", text(audit.findViewById(R.id.text_dialog_message)));
    }

    // ---- study ----

    @Test
    public void study() {
        signIn(COURIER);
        StudyActivity study = start(StudyActivity.class, clickStarts(openMeTab(), R.id.relative_action_study));
        // Agreeing with both boxes unchecked must leave `safeRead` false and keep the screen open.
        click(study.findViewById(R.id.text_study_agree));
        assertFalse(ApiCache.getInstance().getBoolean("safeRead"));
        ((CheckBox) study.findViewById(R.id.check_study_safe)).setChecked(true);
        ((CheckBox) study.findViewById(R.id.check_study_insure)).setChecked(true);
        // With both boxes checked, agreeing stores both flags in `ApiCache` and finishes the
        // activity.
        click(study.findViewById(R.id.text_study_agree));
        assertTrue(ApiCache.getInstance().getBoolean("safeRead"));
        assertTrue(ApiCache.getInstance().getBoolean("insureRead"));
        assertTrue(study.isFinishing());
    }

    // ---- settings ----

    @Test
    public void settingsAndSignOut() throws Exception {
        signIn(COURIER);
        // `setPackage` limits the token broadcast to this app's receivers. The wait below needs
        // both the stored `hmsToken` and the online state before the settings checks begin.
        app.sendBroadcast(new Intent(PushReceiver.ACTION_TOKEN).setPackage(app.getPackageName())
                .putExtra(PushReceiver.EXTRA_TOKEN, "hms-token-1"));
        ApiDataFactory.online(0, true, null);
        waitFor(() -> "hms-token-1".equals(backend.courier(COURIER).get("hmsToken")) && online(COURIER));
        assertEquals("d1", app.getPushService().getBoundAccount());

        SettingActivity setting = start(SettingActivity.class, clickStarts(openMeTab(), R.id.relative_action_setting));
        assertEquals("设置", text(setting, R.id.text_title));
        // The version text is compared with the package's `versionName` instead of a literal, so a
        // version bump needs no change here.
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName,
                text(setting, R.id.text_version));

        AgreementActivity agreement = start(AgreementActivity.class, clickStarts(setting, R.id.text_agreement));
        assertEquals("file:///android_asset/agreement.html",
                shadowOf((WebView) agreement.findViewById(R.id.web_view)).getLastLoadedUrl());
        // `read()` returns -1 at the end of a stream, so this fails if the asset is empty. It
        // would also fail if the first byte were zero.
        assertTrue(app.getAssets().open("agreement.html").read() > 0);
        PrivacyActivity privacy = start(PrivacyActivity.class, clickStarts(setting, R.id.text_privacy));
        assertEquals("file:///android_asset/privacy.html",
                shadowOf((WebView) privacy.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertTrue(app.getAssets().open("privacy.html").read() > 0);

        // Closing the account only offers a phone number. Confirming dials it with a `tel:` URI.
        click(setting.findViewById(R.id.text_destroy));
        Dialog destroy = ShadowDialog.getLatestDialog();
        assertEquals("000-12345678", text(destroy.findViewById(R.id.text_dialog_message)));
        assertEquals("tel:000-12345678", clickStarts(destroy.findViewById(R.id.text_dialog_confirm)).getDataString());

        click(setting.findViewById(R.id.text_log_out));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog_confirm));
        // `peekNextStartedActivity` is used inside the wait so the intent is not used up before
        // the next line reads it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Signing out must clear the cached auth info and the push binding on the device side. It
        // must also take the courier offline and drop `hmsToken` on the back end.
        assertNull(UserAuthInfo.getUserAuthInfo());
        assertNull(app.getPushService().getBoundAccount());
        waitFor(() -> !online(COURIER) && !backend.courier(COURIER).containsKey("hmsToken"));

        // Opened again while signed out, the settings screen hides its log-out row.
        SettingActivity signedOut = start(SettingActivity.class, new Intent(app, SettingActivity.class));
        assertEquals(View.GONE, signedOut.findViewById(R.id.text_log_out).getVisibility());
    }

    // ---- income ----

    @Test
    public void income() {
        signIn(COURIER);
        ReconciliationActivity rec = start(ReconciliationActivity.class, clickStarts(openMeTab(), R.id.text_income));
        // Both the balance and the count of orders under way are awaited, because they may arrive
        // in separate replies.
        waitFor(() -> text(rec, R.id.text_account_money).equals("¥123.45") && text(rec, R.id.text_wait_count).equals("4单"));
        assertEquals("¥10.60", text(rec, R.id.text_wait_money)); // F1003, F1004, E2003, E2004 under way
        // The finished count depends on the day, so it comes from `today`, as in `meTab`.
        long[] end = today("F1005", "F1006", "E2005");
        assertEquals(end[1] + "单", text(rec, R.id.text_finish_count));

        TurnOverActivity turnOver = start(TurnOverActivity.class, clickStarts(rec, R.id.text_turn_over));
        ListView flows = turnOver.findViewById(R.id.list_view);
        // The first page of the turnover list holds the courier's three flows.
        waitFor(() -> flows.getAdapter().getCount() == 3);
        View row = flows.getAdapter().getView(0, null, flows);
        assertEquals("结算收入", text(row.findViewById(R.id.text_state_desc)));
        assertEquals("+4.50", text(row.findViewById(R.id.text_flow_money)));
        assertEquals("余额：123.45", text(row.findViewById(R.id.text_current_money)));
        // load more: page 2 of 50 a page is empty
        ((TwinklingRefreshLayout) turnOver.findViewById(R.id.refresh_layout)).startLoadMore();
        // Page 2 is empty, so loading more shows the empty toast and leaves the count at 3.
        waitFor(() -> ShadowToast.showedToast(app.getString(R.string.data_empty_more)));
        assertEquals(3, flows.getAdapter().getCount());

        HistoryOrderMonthActivity months = start(HistoryOrderMonthActivity.class, clickStarts(rec, R.id.relative_more_order));
        ListView list = months.findViewById(R.id.list_history_order);
        // The adapter may not be set until the first reply arrives, so the wait checks it for null
        // before counting its rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View nov = list.getAdapter().getView(0, null, list);
        assertEquals("¥6.90", text(nov.findViewById(R.id.text_total_money)));
    }

    // ---- withdraw, pay password, unbind ----

    @Test
    public void withdraw() {
        signIn(COURIER);
        TakeMoneyActionActivity take = openWithdraw(COURIER);
        assertEquals("¥123.45", text(take, R.id.text_account_money));
        EditText amount = take.findViewById(R.id.edit_money);
        amount.setText("0.99");
        // An amount of 0.99 is below the minimum withdrawal and is refused with a toast before any
        // pay-password dialog opens.
        click(take.findViewById(R.id.text_take_action));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.text_limit_take_money)));
        amount.setText("123.46");
        // 123.46 is one fen over the 123.45 balance, so it is refused as too much.
        click(take.findViewById(R.id.text_take_action));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.balance_not_enough)));

        amount.setText("12.34");
        payWith(take, "000000");
        // A wrong password leaves the balance at 12345 fen and keeps the screen open.
        waitFor(() -> ShadowToast.showedToast("支付密码错误"));
        assertEquals(12345L, num(backend.courier(COURIER).get("balance")));
        assertFalse(take.isFinishing());

        payWith(take, "123456");
        // With the right password the balance drops by 1234 fen to 11111. The test expects the new
        // OUT flow at index 0 of `flows`, and then the result screen showing the amount.
        waitFor(take::isFinishing);
        Map<String, Object> c = backend.courier(COURIER);
        assertEquals(12345L - 1234, num(c.get("balance")));
        @SuppressWarnings("unchecked") Map<String, Object> flow = ((List<Map<String, Object>>) c.get("flows")).get(0);
        assertEquals("OUT", flow.get("inOut"));
        assertEquals(1234L, num(flow.get("amount")));
        Intent info = shadowOf(app).getNextStartedActivity();
        assertEquals(TakeMoneyInfoActivity.class.getName(), info.getComponent().getClassName());
        TakeMoneyInfoActivity result = start(TakeMoneyInfoActivity.class, info);
        assertEquals("到账成功", text(result, R.id.text_result_desc));
        assertEquals("¥12.34", text(result, R.id.text_take_money));
    }

    @Test
    public void withdrawWithNoAlipayBindsItThenSetsThePayPassword() {
        signIn(AMATEUR); // no Alipay account, no pay password
        TakeMoneyActionActivity take = openWithdraw(AMATEUR);
        // The first tap with no Alipay account bound binds one, sets `alipay` on the back end and
        // shows the success toast.
        click(take.findViewById(R.id.text_take_action));
        waitFor(() -> backend.courier(AMATEUR).get("alipay") != null && ShadowToast.showedToast("支付宝绑定成功"));
        // The second tap finds no pay password, shows a toast and starts `ChangePayPwdActivity`
        // instead of opening the password dialog.
        click(take.findViewById(R.id.text_take_action));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.pay_pwd_first)));
        Intent pwd = shadowOf(app).getNextStartedActivity();
        assertEquals(ChangePayPwdActivity.class.getName(), pwd.getComponent().getClassName());

        // the pay password: SMS code for the cached "userTel", then the new password
        ChangePayPwdActivity change = start(ChangePayPwdActivity.class, pwd);
        assertEquals("手机号：" + AMATEUR, text(change, R.id.text_tel));
        click(change.findViewById(R.id.text_action_code));
        // The SMS code is read from the back end once it has been issued.
        waitFor(() -> backend.smsCode(AMATEUR) != null);
        String code = backend.smsCode(AMATEUR);
        ((EditText) change.findViewById(R.id.edit_sms_code)).setText(code.equals("000000") ? "111111" : "000000");
        ((EditText) change.findViewById(R.id.edit_pwd)).setText("654321");
        ((EditText) change.findViewById(R.id.edit_pwd_again)).setText("654321");
        click(change.findViewById(R.id.text_take_action));
        waitFor(() -> ShadowToast.showedToast("验证码错误"));
        // A wrong code must leave `payPassword` unchanged as the empty string.
        assertEquals("", backend.courier(AMATEUR).get("payPassword"));
        ((EditText) change.findViewById(R.id.edit_sms_code)).setText(code);
        click(change.findViewById(R.id.text_take_action));
        waitFor(change::isFinishing);
        assertEquals("654321", backend.courier(AMATEUR).get("payPassword"));
    }

    @Test
    public void unbindAlipay() {
        signIn(COURIER);
        TakeMoneyActionActivity take = openWithdraw(COURIER);
        Intent intent = clickStarts(take, R.id.text_unbind_alipay);
        assertEquals(DeleteAliPayActivity.class.getName(), intent.getComponent().getClassName());
        // The unbind intent carries the `authId` of the bound account, which
        // `DeleteAliPayActivity` needs to unbind it.
        assertEquals("a1", intent.getStringExtra("authId"));
        DeleteAliPayActivity delete = start(DeleteAliPayActivity.class, intent);
        assertEquals("张三", text(delete, R.id.text_alipay_desc));
        click(delete.findViewById(R.id.text_delete_action));
        // Tapping delete only asks for confirmation, so the account stays bound until the dialog
        // is confirmed.
        assertNotNull(backend.courier(COURIER).get("alipay"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog_confirm));
        waitFor(delete::isFinishing);
        assertTrue(ShadowToast.showedToast("解绑成功"));
        assertNull(backend.courier(COURIER).get("alipay"));
    }

    @Test
    public void answersAfterTheMeTabIsGoneAreSkipped() {
        signIn(COURIER);
        MeFragment me = tab(R.id.linear_main_menu_me, MeFragment.class);
        waitFor(() -> text(me.requireView(), R.id.text_user_name).equals("张三"));
        // These private fields are read by name, so renaming `mMePresenter` or `mUserInfo` in
        // `MeFragment` breaks this test.
        MePresenter presenter = (MePresenter) field(me, "mMePresenter");
        Object shown = field(me, "mUserInfo");
        controller.pause().stop().destroy(); // unbinds the tab's views
        // All three requests are issued after the views are gone, so their replies are handled
        // with no view to update.
        presenter.getTodayIncome();
        presenter.getAccountMoney();
        presenter.getUserInfo();
        // The wait lasts at least 500 ms and until `mUserInfo` is a different object from the one
        // held before. This means the replies have been handled after the views were unbound.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> field(me, "mUserInfo") != shown && System.currentTimeMillis() > end);
    }

    @Test
    public void withdrawOfALoneDecimalPointAsksForAnAmount() {
        signIn(COURIER);
        TakeMoneyActionActivity take = openWithdraw(COURIER);
        ((EditText) take.findViewById(R.id.edit_money)).setText(".");
        // A lone "." contains no digits and is treated as an empty amount, so the empty-amount
        // toast is shown.
        click(take.findViewById(R.id.text_take_action));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.text_empty_take_money)));
    }

    @Test
    public void turnOverAsksAgainForThePageAFailedLoadMoreMissed() {
        signIn(COURIER);
        moreFlows(COURIER, 48); // 51, past a page of 50
        TurnOverActivity turnOver = start(TurnOverActivity.class, new Intent(app, TurnOverActivity.class));
        ListView flows = turnOver.findViewById(R.id.list_view);
        TwinklingRefreshLayout layout = turnOver.findViewById(R.id.refresh_layout);
        // `loadMoreAfterFailure` is given the page size of 50.
        loadMoreAfterFailure(flows, layout, 50);
        // Ending at exactly 51 rows means the one row of page 2 arrived once after the failed
        // attempt, with no row missing or doubled.
        assertEquals(51, flows.getAdapter().getCount());
    }

    // ---- helpers ----

    /** Adds copies of the courier's latest flow to the back end. */
    @SuppressWarnings("unchecked")
    private void moreFlows(String phone, int count) {
        // The back end's lists are changed while holding its lock, so the change does not
        // interleave with other code that synchronizes on `backend`.
        synchronized (backend) {
            // The couriers list is reached through the back end's private `data` map, and the
            // courier is matched by `phone`.
            for (Map<String, Object> c : (List<Map<String, Object>>) ((Map<String, Object>) field(backend, "data")).get("couriers")) {
                if (phone.equals(c.get("phone"))) {
                    // The same map object at index 0 is added `count` times, so every added row
                    // shares one instance with the courier's latest flow.
                    for (int i = 0; i < count; i++) ((List<Object>) c.get("flows")).add(((List<Object>) c.get("flows")).get(0));
                }
            }
        }
    }

    /** Starts the launcher activity as a phone does, opens the Me tab by its tab view; answers the tab's view. */
    private View openMeTab() {
        // The launch intent comes from the package manager, so MainActivity is started the way the
        // launcher would start it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = start(MainActivity.class, launch);
        click(main.findViewById(R.id.linear_main_menu_me));
        MeFragment me = fragment(main.getSupportFragmentManager(), MeFragment.class);
        // A Me tab that is hidden would leave views that are present but not shown, so the test
        // checks visibility before handing the view out.
        assertTrue("Me tab not shown", me.isVisible());
        return me.requireView();
    }

    /** Me tab → withdraw with the courier's balance; waits for the screen's Alipay and password lookups. */
    private TakeMoneyActionActivity openWithdraw(String phone) {
        // Whether an account is bound is read before opening, because the password lookup is
        // awaited only for a bound account.
        boolean bound = backend.courier(phone).get("alipay") != null;
        ActivityController<TakeMoneyActionActivity> opening = Robolectric.buildActivity(TakeMoneyActionActivity.class,
                takeIntent(openMeTab(), num(backend.courier(phone).get("balance")))).create();
        AlipayUserInfo unanswered = new AlipayUserInfo();
        // A marker object is set between `create` and `onResume`. The wait below can then tell
        // that the account lookup has answered, because it replaces this exact instance.
        opening.get().setAlipayUserInfo(unanswered); // until the account lookup of onResume answers
        TakeMoneyActionActivity take = opening.start().postCreate(null).resume().visible().get();
        // For an unbound courier only the account lookup is awaited. For a bound one, `isBindPwd`
        // must also be true before the screen is returned.
        waitFor(() -> field(take, "mAlipayUserInfo") != unanswered && (!bound || (boolean) field(take, "isBindPwd")));
        return take;
    }

    /** The withdraw entry's intent once the Me tab has the balance (it passes what it has at the tap). */
    private Intent takeIntent(View me, long balance) {
        Intent[] intent = new Intent[1];
        // The one-element array lets the lambda keep the last intent. Each poll clicks again until
        // the `accountMoney` extra equals the balance in fen, and -1 stands for a missing extra.
        waitFor(() -> (intent[0] = clickStarts(me, R.id.text_take_setting)).getIntExtra("accountMoney", -1) == balance);
        return intent[0];
    }

    private void payWith(TakeMoneyActionActivity take, String password) {
        click(take.findViewById(R.id.text_take_action));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PayPwdDialog && dialog.isShowing());
        // The expected amount is fixed, so this helper fits only screens where 12.34 was entered.
        // The password is then typed straight into the dialog's edit view.
        assertEquals("¥12.34", text(dialog.findViewById(R.id.text_money)));
        ((PayPwdDialog) dialog).getEditView().setText(password);
    }

    /** A finger down and up on the view, as the screen delivers it. */
    private void tap(View view) {
        // The main looper is advanced 600 ms before the touch. Then DOWN and UP are sent at the
        // same point 50 ms apart, and posted tasks run so any click the UP posts is handled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent clickStarts(Activity activity, int id) {
        return clickStarts(activity.findViewById(id));
    }

    private Intent clickStarts(View root, int id) {
        return clickStarts(root.findViewById(id));
    }

    /** Clicks and answers the activity the click started (null if none). */
    private Intent clickStarts(View view) {
        while (shadowOf(app).getNextStartedActivity() != null) ;
        // The `while` loop above drains intents started earlier, so the intent returned here can
        // only come from this click.
        click(view);
        return shadowOf(app).getNextStartedActivity();
    }

    private boolean online(String phone) {
        // `Boolean.TRUE.equals` treats a missing or null `online` value as offline.
        return Boolean.TRUE.equals(profile(phone).get("online"));
    }

    private static int switchRes(ImageView view) {
        // The drawable's source resource id tells which switch image is set, so it can be compared
        // with `R.drawable` ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** {income in fen, count} of the given orders completed today, from the back end's records. */
    private long[] today(String... orderNos) {
        // The date uses the default time zone, in the same `yyyy-MM-dd` form that
        // `delivery_complete_time` is matched against.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        long[] r = new long[2];
        for (String no : orderNos) {
            Map<String, Object> o = backend.order(no);
            // Only completed orders whose completion time starts with today's date count. A
            // missing time becomes "null" and never matches.
            if ("DELIVERY_COMPLETE".equals(o.get("state")) && String.valueOf(o.get("delivery_complete_time")).startsWith(day)) {
                r[0] += num(o.get("deliveryIncome"));
                r[1]++;
            }
        }
        return r;
    }

    private static long num(Object o) {
        // Map values may be stored as Integer or Long, so both are widened through `Number`. Any
        // other type throws `ClassCastException`.
        return ((Number) o).longValue();
    }
}
