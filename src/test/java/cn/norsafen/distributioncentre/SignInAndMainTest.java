/*
 * Covers sign-in by SMS code, the token kept in UserAuthInfo, and MainActivity's behaviour once
 * signed in. The login tests capture the intent LoginActivity starts, start LoginActivityStep2
 * from it, and hand its result back with receiveResult. Main-screen tests go through launch, which
 * waits until the profile call has cached userTel. It also drains pending start requests, so later
 * getNext calls return only what each test causes. Some tests call a presenter's onSuccess
 * directly with missing data to reach its failure branches.
 */
package cn.norsafen.distributioncentre;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.norsafen.distributioncentre.api.ApiCache;
import cn.norsafen.distributioncentre.errands.fragment.ErrandsOrderFragment;
import cn.norsafen.distributioncentre.home.FoodOrderFragment;
import cn.norsafen.distributioncentre.login.LoginActivity;
import cn.norsafen.distributioncentre.login.LoginActivityStep2;
import cn.norsafen.distributioncentre.login.UserAuthInfo;
import cn.norsafen.distributioncentre.login.presenter.impl.LoginPresenterImpl;
import cn.norsafen.distributioncentre.login.view.ILoginView;
import cn.norsafen.distributioncentre.main.MainActivity;
import cn.norsafen.distributioncentre.main.bean.DeliveryInfo;
import cn.norsafen.distributioncentre.main.presenter.impl.MainPresenterImpl;
import cn.norsafen.distributioncentre.me.MeFragment;
import cn.norsafen.distributioncentre.network.ApiDataFactory;
import cn.norsafen.distributioncentre.widget.AuditDialog;
import cn.norsafen.distributioncentre.widget.OrderInfoDialog;

import com.example.commonlibrary.util.NoFastClickUtils;
import com.google.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import stubs.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in by SMS code, the token, and the main screen (badge, audit, tabs, scan, back). */
public class SignInAndMainTest extends AppTest {

    @Test
    public void smsCodeRequest() {
        LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        TextView button = login.findViewById(R.id.text_sms_code);
        // An empty number and a 10-digit number are both rejected with a toast before any request,
        // and no step-2 screen starts.
        tapSms(login, "");
        assertEquals(app.getString(R.string.text_tel_empty), toast());
        tapSms(login, "1380000000");
        assertEquals("请输入正确的手机号", toast());
        assertNull(shadowOf(login).getNextStartedActivity());

        tapSms(login, COURIER);
        // The toast must equal the code the backend issued for this number, which also proves the
        // request reached it.
        waitFor(() -> backend.smsCode(COURIER) != null && backend.smsCode(COURIER).equals(toast()));
        // After the request the button counts down from 60 and is not clickable. Advancing the
        // looper 60 s of fake time ends the countdown and re-enables it.
        assertEquals("60" + app.getString(R.string.sms_code_later), button.getText().toString());
        assertFalse(button.isClickable());
        ShadowActivity.IntentForResult step2 = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(LoginActivityStep2.class.getName(), step2.intent.getComponent().getClassName());
        assertEquals(COURIER, step2.intent.getStringExtra("tel"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(app.getString(R.string.get_again), button.getText().toString());
        assertTrue(button.isClickable());
    }

    @Test
    public void signInWithTheCode() {
        LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        tapSms(login, COURIER);
        waitFor(() -> backend.smsCode(COURIER) != null && backend.smsCode(COURIER).equals(toast()));
        String code = backend.smsCode(COURIER);
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        LoginActivityStep2 step2 = start(LoginActivityStep2.class, request.intent);
        assertEquals("验证码已发送至：+86 " + COURIER, ((TextView) step2.findViewById(R.id.text_hint_tel)).getText().toString());
        // The verify view's second child is the input; setting its text is enough to submit, with
        // no button.
        EditText input = (EditText) ((ViewGroup) step2.findViewById(R.id.verify_view)).getChildAt(1);

        // Picks a code that differs from the real one in either case: if the real one is 000000,
        // it types 111111.
        input.setText(code.equals("000000") ? "111111" : "000000");
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(step2.isFinishing());
        assertNull(UserAuthInfo.getUserAuthInfo());

        input.setText(code);
        waitFor(step2::isFinishing);
        assertEquals(app.getString(R.string.login_success), toast());
        assertEquals(Activity.RESULT_OK, shadowOf(step2).getResultCode());
        // A good code stores the token and binds the push service to user d1, and the backend
        // discards the used code.
        UserAuthInfo auth = UserAuthInfo.getUserAuthInfo();
        assertEquals("bearer", auth.getToken_type());
        assertEquals("d1", auth.getXUserId());
        assertEquals("d1", app.getPushService().getBoundAccount());
        assertNull(backend.smsCode(COURIER)); // used up

        // Handing RESULT_OK back makes LoginActivity start MainActivity and finish.
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void tokenOnLaterCallsAndExpiry() throws Exception {
        signIn(COURIER);
        MainActivity main = launch();
        assertEquals(COURIER, ApiCache.getInstance().getString("userTel")); // the profile call went with the token

        // A new backend on the same port holds none of the issued tokens. Resuming main makes
        // calls that fail, which shows the token-timeout toast and opens login.
        backend.stop(); // a restarted back end knows no token
        backend = Backend.start(18080);
        controller.pause().resume();
        waitFor(() -> ShadowToast.showedToast(app.getString(R.string.token_time_out)));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainScreenAfterSignIn() {
        // started before sign-in, as the phone does: the login screen opens over it
        controller = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // The field is assigned for launch to use; the local main declared below is the same
        // activity returned by launch.
        main = controller.get();
        // Without a token, MainActivity opens LoginActivity at once.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        signIn(AMATEUR);
        // AMATEUR is put online first, so the test can see the app take the account offline again
        // after the audit check.
        ApiDataFactory.online(0, true, null);
        waitFor(() -> Boolean.TRUE.equals(profile(AMATEUR).get("online")));
        // Resuming with a new intent makes MainActivity load again, now with a token.
        controller.pause().newIntent(new Intent(app, MainActivity.class)).resume(); // what LoginActivity starts
        MainActivity main = launch();
        TextView badge = main.findViewById(R.id.text_errands_grab_count);
        // The errands badge reads 2, and the audit dialog appears because AMATEUR's audit is WAIT.
        waitFor(() -> "2".equals(badge.getText().toString()) && audit() != null);
        assertEquals(View.VISIBLE, badge.getVisibility());
        Dialog audit = audit();
        assertTrue(audit.isShowing());
        assertEquals("您的账号正在审核中，\n审核通过后方可上线接单哦~",
                ((TextView) audit.findViewById(R.id.text_dialog_message)).getText().toString());
        waitFor(() -> Boolean.FALSE.equals(profile(AMATEUR).get("online")));
        // The profile load caches a delivery time limit of 1800 and the user's number.
        waitFor(() -> ApiCache.getInstance().getInt("deliveryTimeLimit") == 1800);
        assertEquals(AMATEUR, ApiCache.getInstance().getString("userTel"));
        assertEquals("WAIT", DeliveryInfo.getDeliveryInfo().getAudit());
    }

    @Test
    public void bottomTabs() {
        signIn(COURIER);
        MainActivity main = launch();
        // Each tab tap must leave exactly one fragment of the matching type showing, with only
        // that tab's icon and label selected.
        assertShown(main, FoodOrderFragment.class, R.id.image_menu_food, R.id.text_menu_food);
        main.findViewById(R.id.linear_main_menu_errands).performClick();
        assertShown(main, ErrandsOrderFragment.class, R.id.image_menu_errands, R.id.text_menu_errands);
        main.findViewById(R.id.linear_main_menu_me).performClick();
        assertShown(main, MeFragment.class, R.id.image_menu_me, R.id.text_menu_me);
        main.findViewById(R.id.linear_main_menu_food).performClick();
        assertShown(main, FoodOrderFragment.class, R.id.image_menu_food, R.id.text_menu_food);
    }

    @Test
    public void scanAnOrder() {
        signIn(COURIER);
        MainActivity main = launch();
        TextView grabBadge = main.findViewById(R.id.text_food_grab_count);
        waitFor(() -> "2".equals(grabBadge.getText().toString()));

        // Without camera permission, scanOrder only asks for it and starts no scanner. Granting it
        // and passing the result on queues the scanner request that scan consumes.
        main.scanOrder(); // what the to-take page's scan button calls
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // A JSON payload with an orderNo looks the order up and shows its dialog, and confirming
        // it picks up F1001.
        scan(main, "{\"orderNo\":\"F1001\"}");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof OrderInfoDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("订单号：F1001", ((TextView) dialog.findViewById(R.id.text_dialog_order_no)).getText().toString());
        dialog.findViewById(R.id.text_dialog_confirm).performClick();
        waitFor(() -> ShadowToast.showedToast("取餐成功"));
        assertEquals("DELIVERY", backend.order("F1001").get("state"));
        assertEquals(COURIER, backend.order("F1001").get("courier"));
        // The food badge falls from 2 to 1 once the tab reloads.
        waitFor(() -> "1".equals(grabBadge.getText().toString())); // the food tab reloaded

        Dialog latest = ShadowDialog.getLatestDialog();
        // Text that is not such a payload opens no new dialog, so the latest dialog stays the same
        // object.
        scan(main, "F1003");
        idle();
        assertSame(latest, ShadowDialog.getLatestDialog());
        // An unknown order gives a toast and closes the progress dialog. Only one OrderInfoDialog
        // is ever shown in this test.
        scan(main, "{\"orderNo\":\"F9999\"}");
        waitFor(() -> ShadowToast.showedToast("订单不存在"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the lookup's progress dialog
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof OrderInfoDialog).count());
    }

    @Test
    public void backTwiceLeaves() throws Exception {
        signIn(COURIER);
        MainActivity main = launch();
        // The first back press only shows the prompt. After 2.1 s the prompt has lapsed, so the
        // second press only shows it again, and the third, within the window, finishes.
        main.onBackPressed();
        assertEquals(app.getString(R.string.text_press_exist), toast());
        assertFalse(main.isFinishing());
        Thread.sleep(2100); // the window is on the wall clock
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void tokenAnswerLackingAField() {
        // A one-element array lets the anonymous view record the callback for the test to read.
        String[] told = {null};
        LoginPresenterImpl presenter = new LoginPresenterImpl(app, new ILoginView() {
            @Override
            public void onAuthLogin(boolean isSuccess, String message) {
                told[0] = isSuccess + " " + message;
            }

            @Override
            public void onSmsCode(String message) {
            }
        });
        Map<String, Object> token = new HashMap<>();
        token.put("access_token", "t1");
        token.put("token_type", "bearer"); // no jti, license, refresh_token nor scope
        // A token answer missing fields must report failure with the failure message and store no
        // auth info.
        presenter.onSuccess(1, token); // 1: the login request
        waitFor(() -> told[0] != null);
        assertEquals("false 登录失败", told[0]);
        assertNull(UserAuthInfo.getUserAuthInfo());
    }

    @Test
    public void errandsCountWithoutData() {
        signIn(COURIER);
        MainActivity main = launch();
        TextView badge = main.findViewById(R.id.text_errands_grab_count);
        waitFor(() -> "2".equals(badge.getText().toString()));
        ((MainPresenterImpl) field(main, "mMainPresenter")).onSuccess(106, (Object) null); // 106: the errands list
        waitFor(() -> badge.getVisibility() == View.INVISIBLE);
    }

    // ---- helpers ----

    /** main(), then waits for the profile's last step and passes over the location permission request. */
    private MainActivity launch() {
        main();
        // userTel is cached at the end of the profile call, so an empty value means the call has
        // not finished.
        waitFor(() -> !ApiCache.getInstance().getString("userTel").isEmpty());
        while (shadowOf(app).getNextStartedActivity() != null || shadowOf(main).getNextStartedActivityForResult() != null) ;
        return main;
    }

    /** Types the number and taps the SMS button, past the double-tap guard. */
    private void tapSms(LoginActivity login, String phone) {
        // Advances the main looper 600 ms per round until the guard reports true, then 600 ms
        // more, so the real click lands past the guard.
        while (!NoFastClickUtils.isFastClick()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ((EditText) login.findViewById(R.id.edit_name)).setText(phone);
        login.findViewById(R.id.text_sms_code).performClick();
        idle();
    }

    /** Starts the scanner as the app does, lets the stand-in answer the text, and hands its result back. */
    private void scan(MainActivity main, String text) {
        // Calls scanOrder only when no scanner request is queued, since a permission grant may
        // already have queued one.
        if (shadowOf(main).peekNextStartedActivityForResult() == null) main.scanOrder();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), request.intent.getComponent().getClassName());
        // Runs CaptureActivity with the text as its qr_scan_result extra, then hands its result
        // code and intent back to main as the answer to the request.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class,
                new Intent(request.intent).putExtra("qr_scan_result", text)).setup().get();
        shadowOf(main).receiveResult(request.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    private static Dialog audit() {
        // Returns the first AuditDialog ever shown, or null if there was none.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof AuditDialog) return d;
        return null;
    }

    private void assertShown(MainActivity main, Class<? extends Fragment> type, int icon, int label) {
        idle();
        // Counts the fragments that are not hidden; exactly one must be showing, and it must be of
        // the expected type.
        int shown = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isHidden()) continue;
            shown++;
            assertTrue(f.toString(), type.isInstance(f));
        }
        assertEquals(1, shown);
        for (int id : new int[]{R.id.image_menu_food, R.id.text_menu_food, R.id.image_menu_errands,
                R.id.text_menu_errands, R.id.image_menu_me, R.id.text_menu_me}) {
            // Of the six menu views, only the given icon and label may be selected.
            assertEquals(id == icon || id == label, main.findViewById(id).isSelected());
        }
    }
}
