/*
 * Checks the app's background work against the stub back end that AppTest starts fresh for each
 * test. It covers push account binding and new-order pushes (notification, sound, local
 * broadcasts), the opened-notice screen, push token upload, location reporting, the update offer
 * with its download progress and signature-checked install, the location listener's lifecycle,
 * UpdateService restart and the crash screen. Several tests reset static fields by reflection
 * first, because statics persist across tests in one JVM. Robolectric only records started
 * services, so tests build and run them by hand.
 */
package cn.norsafen.distributioncentre;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.os.Process;
import android.os.SystemClock;
import android.widget.Button;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.norsafen.distributioncentre.api.ApiCache;
import cn.norsafen.distributioncentre.crash.CustomActivityOnCrash;
import cn.norsafen.distributioncentre.crash.DefaultErrorActivity;
import cn.norsafen.distributioncentre.login.UserAuthInfo;
import cn.norsafen.distributioncentre.main.MainActivity;
import cn.norsafen.distributioncentre.main.MyAndroidPopupActivity;
import cn.norsafen.distributioncentre.service.LocationService;
import cn.norsafen.distributioncentre.service.MyService;
import cn.norsafen.distributioncentre.service.UpdateService;
import cn.norsafen.distributioncentre.setting.SettingActivity;
import cn.norsafen.distributioncentre.version.presenter.impl.UpdatePresenterImpl;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.alibaba.sdk.android.push.CloudPushService;
import com.huawei.hms.support.api.push.PushReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push, Huawei token, location tracking, app update and the crash screen. */
public class BackgroundJobsTest extends AppTest {

    // ---- jobs ----

    @Test
    public void pushSetUp() {
        // The push service is taken from the app. Signing in must bind it to the courier's
        // back-end profile id, and signing out must clear the binding.
        CloudPushService push = app.getPushService();
        assertNotNull(push);
        push.unbindAccount(null); // the stand-in outlives the app of an earlier test in this JVM
        signIn(COURIER);
        assertEquals(courierId(), push.getBoundAccount());
        signOut();
        assertNull(push.getBoundAccount());
    }

    @Test
    public void newOrderPush() {
        // Signing in binds the push account, so deliverMessage in push() reaches this courier.
        signIn(COURIER);
        List<String> heard = new ArrayList<>();
        // The receiver records every action in arrival order. This shows each new-order push sends
        // the general action first, then the one for its order type.
        IntentFilter filter = new IntentFilter("new_order");
        filter.addAction("new_food_order");
        filter.addAction("new_errand_order");
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, filter);
        List<MediaPlayer> players = new ArrayList<>();
        // Every media source reports a 1000 ms duration so players can prepare and play. The
        // create listener counts one player per sound the app starts.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        push("{\"orderNo\":\"F9001\",\"pushMsg\":\"您有新的外卖订单\",\"state\":\"STORE_READIED\",\"orderType\":\"FOOD\"}");
        // The first push must post a tray notification whose tap opens MainActivity.
        Notification notice = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("您有新的外卖订单", notice.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(),
                shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying());
        assertEquals(Arrays.asList("new_order", "new_food_order"), heard);

        // The errand push adds its own pair, the general action then the errand one.
        push("{\"orderNo\":\"E9001\",\"pushMsg\":\"您有新的跑腿订单\",\"state\":\"STORE_READIED\",\"orderType\":\"ERRANDS\"}");
        assertEquals(Arrays.asList("new_order", "new_food_order", "new_order", "new_errand_order"), heard);
        // a notice of another state only shows in the tray
        push("{\"orderNo\":\"F9002\",\"pushMsg\":\"订单已取消\",\"state\":\"CANCEL\",\"orderType\":\"FOOD\"}");
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().stream()
                .anyMatch(n -> "订单已取消".equals(n.extras.getString(Notification.EXTRA_TEXT))));
        // The cancel push adds no broadcast and no sound: four actions and two players remain, one
        // pair and one player for each ready-order push.
        assertEquals(4, heard.size());
        assertEquals(2, players.size());
    }

    @Test
    public void pushNoticeOpened() {
        // The extras are set the way an opened push notice would carry them. The ext JSON is
        // expected in the log as a map.
        Intent notice = new Intent(app, MyAndroidPopupActivity.class)
                .putExtra(AndroidPopupActivity.EXTRA_TITLE, "新订单")
                .putExtra(AndroidPopupActivity.EXTRA_SUMMARY, "您有新的订单")
                .putExtra(AndroidPopupActivity.EXTRA_EXT, "{\"orderNo\":\"F1001\"}");
        start(MyAndroidPopupActivity.class, notice);
        String log = ShadowLog.getLogsForTag("MyAndroidPopupActivity").get(0).msg;
        assertTrue(log, log.contains("title: 新订单, content: 您有新的订单, extMap: {orderNo=F1001}"));
    }

    @Test
    public void huaweiToken() {
        // With no courier signed in, the broadcast must not store the token in ApiCache.
        Intent token = new Intent(PushReceiver.ACTION_TOKEN).putExtra(PushReceiver.EXTRA_TOKEN, "hms-1");
        app.sendBroadcast(token); // no one signed in: dropped
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ApiCache.getInstance().getString("hmsToken"));

        signIn(COURIER);
        app.sendBroadcast(token);
        // After sign-in the same broadcast is uploaded and cached.
        waitFor(() -> "hms-1".equals(backend.courier(COURIER).get("hmsToken")));
        assertEquals("hms-1", ApiCache.getInstance().getString("hmsToken"));
        // Signing out removes the token on the back end. Signing in again sends the cached token
        // with no new broadcast.
        signOut();
        waitFor(() -> backend.courier(COURIER).get("hmsToken") == null);
        signIn(COURIER);
        waitFor(() -> "hms-1".equals(backend.courier(COURIER).get("hmsToken")));
    }

    @Test
    public void locationTracking() throws Exception {
        // LocationService keeps one static client, made for the app of the first test in this JVM
        Field client = LocationService.class.getDeclaredField("client");
        client.setAccessible(true);
        client.set(null, null);
        // Builds a fresh service, so the cleared static client is recreated for this test's app.
        app.mLocationService = new LocationService(app);
        // Without this permission the client could not register a GPS listener, and the polling
        // below would time out.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        signIn(COURIER);
        start(MainActivity.class, null);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        long end = System.currentTimeMillis() + 20000; // MainActivity starts the client 10 s after onStart
        // Polls by wall clock, sleeping 100 ms a time, with a 20 s limit, until the delayed client
        // registers a GPS listener.
        while (shadowOf(locationManager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty()) {
            assertTrue("location client not started", System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
        // The back end stores points as longitude then latitude, so 23.13, 113.26 is expected as
        // "113.26,23.13".
        fix(locationManager, 23.13, 113.26);
        waitFor(() -> track().contains("113.26,23.13"));
        fix(locationManager, 23.13, 0.0001); // longitude "1.0E-4"
        // Waiting for the next point ensures the tiny-longitude fix before it has already been
        // handled.
        fix(locationManager, 23.14, 113.27);
        waitFor(() -> track().contains("113.27,23.14"));
        // No stored point may use scientific notation such as the "E" in "1.0E-4".
        assertTrue(track().stream().noneMatch(point -> point.contains("E")));
        // Each track entry carries the courier's profile id.
        assertEquals(courierId(), ((Map<?, ?>) ((List<?>) backend.courier(COURIER).get("track")).get(0)).get("id"));
    }

    @Test
    public void appUpdate() throws Exception {
        String pkg = app.getPackageName();
        // An installed version of 0.9.0, below the back end's 1.0.0, makes MainActivity show the
        // update offer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(pkg).versionName = "0.9.0";
        MainActivity main = start(MainActivity.class, null);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 1.0.0", shadowOf(offer).getTitle().toString());
        // Accepting the offer starts UpdateService, which this test then runs by hand.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
        DownloadManager downloads = app.getSystemService(DownloadManager.class);
        long id;
        String localUri;
        // The service queued exactly one download. Its id and local file URI are needed for the
        // progress and completion steps.
        try (Cursor cursor = downloads.query(new DownloadManager.Query())) {
            assertTrue(cursor.moveToFirst());
            id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
            assertEquals("http://localhost:18080/apk/app-1.0.0.apk",
                    cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI)));
            localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
        }
        // the download manager's progress reaches the dialog
        org.robolectric.shadows.ShadowDownloadManager.ShadowRequest request =
                shadowOf(shadowOf(downloads).getRequest(id));
        // 500 of 2000 bytes is 25 percent. Notifying UpdateService.CONTENT_URI makes the app
        // re-read the download and update the progress dialog.
        request.setTotalSize(2000);
        request.setBytesSoFar(500);
        app.getContentResolver().notifyChange(UpdateService.CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(25, progress.getProgress());

        // done: the file of another signer is refused, the app's own is handed to the installer
        File apk = new File(Uri.parse(localUri).getPath());
        // The completion handler inspects the file at the download's local path, so an empty file
        // is created there.
        apk.getParentFile().mkdirs();
        assertTrue(apk.createNewFile());
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // The installed signature differs from the archive's at first, so the first completion
        // must start nothing.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(pkg).signatures =
                new Signature[]{new Signature("0a0b0c")};
        PackageInfo archive = new PackageInfo();
        archive.packageName = pkg;
        archive.signatures = new Signature[]{new Signature("0d0e0f")};
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);
        Intent complete = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
        // Drains activities started earlier, so the checks below see only what the completion
        // broadcast starts.
        while (shadowOf(main).getNextStartedActivity() != null) { // the login screen, the location permission request
            continue;
        }
        app.sendBroadcast(complete);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        // With matching signatures, the second completion must open the installer: a VIEW intent
        // with the package-archive MIME type and a FileProvider content URI.
        archive.signatures = new Signature[]{new Signature("0a0b0c")};
        app.sendBroadcast(complete);
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://" + pkg + ".fileProvider/download/app-1.0.0.apk", install.getData().toString());

        // at the newest version the back end answers nothing and no offer is shown
        boolean[] answered = {false};
        // The subclass only flags when the answer arrives. The latest dialog must still be the
        // progress dialog, showing no new offer appeared.
        new UpdatePresenterImpl(main, main) {
            @Override
            public void onSuccess(int requestCode, Object data) {
                super.onSuccess(requestCode, data);
                answered[0] = true;
            }
        }.checkVersion("DELIVERY", "ANDROID", "1.0.0");
        waitFor(() -> answered[0]);
        assertSame(progress, ShadowDialog.getLatestDialog());
    }

    @Test
    public void locationListenerGoesWithTheScreen() throws Exception {
        main();
        // Threads are compared before and after a background round trip. Threads named with a
        // "pool-" prefix would mean the resume created a new executor.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        controller.pause().stop().start().resume(); // back from the background
        Set<Thread> added = new HashSet<>(Thread.getAllStackTraces().keySet());
        added.removeAll(before);
        assertTrue(added.toString(), added.stream().noneMatch(t -> t.getName().startsWith("pool-")));
        controller.pause().stop().destroy(); // before onStart's 10 s wait is over
        // Real time passes the 10 s start delay, then the static client's listener list must not
        // hold the destroyed activity's listener.
        Thread.sleep(11000);
        Field client = LocationService.class.getDeclaredField("client");
        client.setAccessible(true);
        assertFalse(((List<?>) field(client.get(null), "mListeners")).contains(field(main, "mListener")));
    }

    @Test
    public void updateServiceKilledAndRestarted() {
        // The intent carries the APK URL and a messenger on the main looper, as the app passes
        // them.
        Intent download = new Intent(app, UpdateService.class).putExtra("apkUrl", "http://localhost:18080/apk/app-1.0.0.apk")
                .putExtra("messenger", new Messenger(new Handler(Looper.getMainLooper())));
        UpdateService service = Robolectric.buildService(UpdateService.class, download).create().get();
        // Only a sticky service is restarted by the system with a null intent and the retry flag.
        // The test passes if that call does not throw.
        if (service.onStartCommand(download, 0, 1) != Service.START_NOT_STICKY) {
            service.onStartCommand(null, Service.START_FLAG_RETRY, 2); // how the system restarts a sticky service
        }
    }

    @Test
    public void crashScreen() throws Exception {
        // The app installs the crash handler at startup, so before the reset it must already be
        // CustomActivityOnCrash's CrashHandler.
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        assertEquals(CustomActivityOnCrash.class.getName() + "$CrashHandler", installed.getClass().getName());
        // install() keeps a handler made for the app of an earlier test in this JVM: make it this app's
        Thread.setDefaultUncaughtExceptionHandler(null);
        CustomActivityOnCrash.install(app);
        SecurityManager before = System.getSecurityManager();
        // NoExit turns System.exit into a SecurityException, so the crash handler can run to its
        // end without stopping the test JVM.
        System.setSecurityManager(new NoExit());
        try {
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("测试崩溃");
            });
            // The uncaught exception goes to the handler on the worker thread. The handler records
            // a kill of this process and starts DefaultErrorActivity with the crash details.
            worker.start();
            worker.join();
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
            Intent crash = shadowOf(app).getNextStartedActivity();
            assertEquals(DefaultErrorActivity.class.getName(), crash.getComponent().getClassName());

            DefaultErrorActivity screen = start(DefaultErrorActivity.class, crash);
            // The details dialog must include the app version and the exception's class and
            // message.
            screen.findViewById(R.id.customactivityoncrash_error_activity_more_info_button).performClick();
            AlertDialog details = ShadowAlertDialog.getLatestAlertDialog();
            String text = shadowOf(details).getMessage().toString();
            assertTrue(text, text.contains("应用版本：1.0.0") && text.contains("IllegalStateException: 测试崩溃"));
            // The neutral button copies the details text to the clipboard and shows a toast.
            details.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(text, app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
            assertEquals("已复制到剪贴板", toast());

            // Signing in first lets the restart prove it clears the stored sign-in.
            signIn(COURIER);
            ShadowProcess.clearKilledProcesses();
            Button restart = screen.findViewById(R.id.customactivityoncrash_error_activity_restart_button);
            // Restart finishes the screen, clears the auth, kills the process and calls
            // System.exit. NoExit makes that exit throw out of performClick.
            assertThrows(SecurityException.class, restart::performClick);
            assertNull(UserAuthInfo.getUserAuthInfo());
            assertTrue(screen.isFinishing());
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        } finally {
            System.setSecurityManager(before);
        }
    }

    // ---- helpers ----

    /** Lets everything but System.exit, which the crash handler calls after killing the process. */
    private static class NoExit extends SecurityManager {
        /**
         * Both checkPermission overrides allow everything, so the only refused action is exit.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        @Override
        public void checkExit(int status) {
            throw new SecurityException("exit " + status);
        }
    }

    /**
     * The profile id as a string, the form used as the push account and in track entries.
     */
    private String courierId() {
        return String.valueOf(((Map<?, ?>) backend.courier(COURIER).get("profile")).get("id"));
    }

    /** Signs out as the settings screen does. */
    private void signOut() {
        // Log out, then confirm in the confirm dialog, the same path a courier takes in settings.
        SettingActivity settings = start(SettingActivity.class, null);
        settings.findViewById(R.id.text_log_out).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog_confirm).performClick();
        waitFor(() -> UserAuthInfo.getUserAuthInfo() == null);
    }

    /** Pushes a payload to the signed-in courier, and runs the service the app starts for it. */
    private void push(String payload) {
        // Delivery must be accepted for the bound courier id. The app then starts MyService, which
        // is run here so the notification, sound and broadcasts happen.
        assertTrue(app.getPushService().deliverMessage(courierId(), "新订单", payload, null));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MyService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(MyService.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void fix(LocationManager locationManager, double latitude, double longitude) {
        // Advances Robolectric's clock by 11 s, past the client's 10 s interval, so the next fix
        // is taken.
        SystemClock.sleep(11000); // the client asks for a fix every 10 s
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        // Stamps the fix with the current clock times, so it counts as fresh.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The locations the back end keeps for the courier. */
    private List<String> track() {
        // A courier with no track yet gives an empty list. Otherwise each entry's location is
        // turned into a string.
        Object track = backend.courier(COURIER).get("track");
        List<String> points = new ArrayList<>();
        if (track != null) {
            for (Object point : (List<?>) track) {
                points.add(String.valueOf(((Map<?, ?>) point).get("location")));
            }
        }
        return points;
    }
}
