package cn.norsafen.distributioncentre;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.norsafen.distributioncentre.login.UserAuthInfo;
import cn.norsafen.distributioncentre.login.presenter.impl.LoginPresenterImpl;
import cn.norsafen.distributioncentre.login.view.ILoginView;
import cn.norsafen.distributioncentre.main.MainActivity;
import cn.norsafen.distributioncentre.main.bean.DeliveryInfo;
import cn.norsafen.distributioncentre.order.bean.newest.OrderListInfoV;

import com.example.commonlibrary.util.NoFastClickUtils;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the job tests: the app under Robolectric against a fresh stub back end on localhost:18080. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** Couriers of stubs/backend/backend-data.json: a full-time one, and an amateur one still in audit. */
    protected static final String COURIER = "13800000001";
    protected static final String AMATEUR = "13800000002";

    protected Backend backend;
    protected MyApplication app;
    /** The launcher MainActivity of main(), once started. */
    protected ActivityController<MainActivity> controller;
    protected MainActivity main;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(18080);
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // The two double-tap guards keep static state that outlives a test (every test's clock starts at the
        // same time, and ButterKnife's re-enabling post is dropped with the test's looper): start each test clear.
        Field last = NoFastClickUtils.class.getDeclaredField("sLastClick");
        last.setAccessible(true);
        last.setLong(null, -1);
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds, while the app's calls travel to the back end. */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Signs in through the app's own login presenter: SMS code, then the code. */
    protected void signIn(String phone) {
        ILoginView view = new ILoginView() {
            @Override
            public void onAuthLogin(boolean isSuccess, String message) {
            }

            @Override
            public void onSmsCode(String message) {
            }
        };
        LoginPresenterImpl presenter = new LoginPresenterImpl(app, view);
        presenter.getSmsCode(phone);
        waitFor(() -> backend.smsCode(phone) != null);
        presenter.authLogin(phone, backend.smsCode(phone));
        waitFor(() -> UserAuthInfo.getUserAuthInfo() != null);
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the main looper once. */
    protected void idle() {
        waitFor(() -> true);
    }

    /** Signs in (unless signed in), starts the launcher activity as the phone does, waits for the profile; once a test. */
    protected MainActivity main() {
        if (main == null) {
            if (UserAuthInfo.getUserAuthInfo() == null) signIn(COURIER);
            controller = Robolectric.buildActivity(MainActivity.class,
                    app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
            main = controller.get();
            waitFor(() -> DeliveryInfo.getDeliveryInfo() != null);
        }
        return main;
    }

    /** Taps a bottom menu entry of main() and answers the tab it shows. */
    protected <T extends Fragment> T tab(int menu, Class<T> type) {
        main().findViewById(menu).performClick();
        idle();
        return fragment(main.getSupportFragmentManager(), type);
    }

    /** The first fragment of the type with a view among the manager's fragments. */
    protected static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The page of the type among a tab's child fragments, after the looper has run. */
    protected <T extends Fragment> T page(Fragment tab, Class<T> type) {
        idle();
        return fragment(tab.getChildFragmentManager(), type);
    }

    /** The order list of a page. */
    protected static ListView list(Fragment page) {
        return page.getView().findViewById(R.id.list_order_view);
    }

    /** The refresh layout of a page. */
    protected static TwinklingRefreshLayout refreshLayout(Fragment page) {
        return page.getView().findViewById(R.id.refresh_layout);
    }

    /** Pulls a page to refresh and waits until its rows are reloaded, so a load-more after it asks page 2. */
    protected void pullToRefresh(Fragment page) {
        boolean[] reloaded = {false};
        list(page).getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                reloaded[0] = true;
            }
        });
        refreshLayout(page).startRefresh();
        waitFor(() -> reloaded[0] && !refreshLayout(page).isRefreshing());
    }

    /** The text a TextView shows. */
    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The text of the TextView with the id under root. */
    protected static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    /** The text of the activity's TextView with the id. */
    protected static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    /** Position of an order in a list of OrderListInfoV, or -1. */
    protected static int index(ListView list, String orderNo) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (orderNo.equals(((OrderListInfoV) list.getAdapter().getItem(i)).getOrder_no())) return i;
        }
        return -1;
    }

    /** The row the list shows for an order, built afresh by its adapter. */
    protected static View row(ListView list, String orderNo) {
        int i = index(list, orderNo);
        assertTrue(orderNo + " not listed", i >= 0);
        return list.getAdapter().getView(i, null, list);
    }

    /** Checks the latest confirm dialog's message and taps its confirm button. */
    protected void confirm(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, text(dialog.findViewById(R.id.text_dialog_message)));
        dialog.findViewById(R.id.text_dialog_confirm).performClick();
    }

    /** A click past the app's double-tap guard (500 ms), then the looper runs. */
    protected static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A private field's value, by reflection. */
    protected static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Copies of an order in the back end's state, numbered orderNo-1 to orderNo-n, listed after the others;
     * answers the last copy, as stored.
     */
    @SuppressWarnings("unchecked")
    protected Map<String, Object> copyOrder(String orderNo, int n) {
        List<Map<String, Object>> orders = (List<Map<String, Object>>) ((Map<String, Object>) field(backend, "data")).get("orders");
        Map<String, Object> copy = null;
        for (int i = 1; i <= n; i++) {
            copy = backend.order(orderNo);
            copy.put("order_no", orderNo + "-" + i);
            synchronized (backend) {
                orders.add(copy);
            }
        }
        return copy;
    }

    /**
     * Once the list shows its first rows, a load-more fails while the back end refuses the app, then another
     * is made: waits until it brings more rows.
     */
    protected void loadMoreAfterFailure(ListView list, TwinklingRefreshLayout layout, int rows) {
        waitFor(() -> list.getAdapter().getCount() == rows);
        refusingTokens(layout::startLoadMore, () -> !(boolean) field(layout, "mLoadingMore"));
        layout.startLoadMore();
        waitFor(() -> list.getAdapter().getCount() > rows);
    }

    /** The courier's profile in the back end. */
    @SuppressWarnings("unchecked")
    protected Map<String, Object> profile(String phone) {
        return (Map<String, Object>) backend.courier(phone).get("profile");
    }

    /** Runs the action while the back end refuses every token, so the app's calls fail, until the condition holds. */
    @SuppressWarnings("unchecked")
    protected void refusingTokens(Runnable action, BooleanSupplier until) {
        Map<String, String> tokens = (Map<String, String>) field(backend, "tokens"), saved;
        synchronized (backend) {
            saved = new HashMap<>(tokens);
            tokens.clear();
        }
        action.run();
        waitFor(until);
        synchronized (backend) {
            tokens.putAll(saved);
        }
    }
}
