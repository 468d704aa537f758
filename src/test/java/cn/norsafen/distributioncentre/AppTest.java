package cn.norsafen.distributioncentre;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.norsafen.distributioncentre.login.UserAuthInfo;
import cn.norsafen.distributioncentre.login.presenter.impl.LoginPresenterImpl;
import cn.norsafen.distributioncentre.login.view.ILoginView;

import com.example.commonlibrary.util.NoFastClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubs.backend.Backend;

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
}
