/*
 * Turns start intents into new-order alerts. onStartCommand reads the action and the content,
 * state and orderType extras. For a "new_order" action while UserAuthInfo returns a user, it posts
 * a notification through showNotification. When the state is STORE_READIED it also restarts the
 * alert sound through MediaUtil and calls sendReceiver, which sends local broadcasts that other
 * screens in the process can receive. Nothing is kept between starts, so each command is handled
 * on its own.
 */
package cn.norsafen.distributioncentre.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.login.UserAuthInfo;
import cn.norsafen.distributioncentre.main.MainActivity;
import cn.norsafen.distributioncentre.util.MediaUtil;

import java.util.Random;

public class MyService extends Service {

    private static final String TAG = "MyApplication";
    /**
     * Base id for order notifications. showNotification adds a random offset of 0 to 29, so the
     * posted ids fall in the range 10 to 39.
     */
    public static final int NOTIFICATION_NOTICE = 10;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service; it is driven by start intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system can restart a service with a null intent; such an intent goes straight to the
        // default handling.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String action = intent.getAction();
        String content = intent.getStringExtra("content");
        String state = intent.getStringExtra("state");
        String orderType = intent.getStringExtra("orderType");
        // A switch on a null String throws, so an empty or missing action is dropped before the
        // switch.
        if (TextUtils.isEmpty(action)) {
            return super.onStartCommand(intent, flags, startId);
        }

        switch (action) {
            case "new_order":
                // Alerts are shown only while UserAuthInfo returns a stored user; otherwise the
                // intent is ignored.
                UserAuthInfo authInfo = UserAuthInfo.getUserAuthInfo();
                if (authInfo != null) {
                    // Only STORE_READIED plays the sound and broadcasts. Every other state, null
                    // included, still gets the notification below.
                    if (TextUtils.equals(state, "STORE_READIED")) {
                        MediaUtil.stopPlayer();
                        MediaUtil.startPlayer(this);
                        sendReceiver(orderType);
                    }
                    // The content extra may be null if the sender did not set it; the notification
                    // is then posted without body text.
                    showNotification(NOTIFICATION_NOTICE, "通知", content);
                }
                break;
        }
        // The return value comes from the base Service, so restart behaviour after a kill is the
        // platform default.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Builds and posts one notification. Any exception while building or posting is caught and
     * printed, so a failed alert does not break onStartCommand.
     */
    private void showNotification(int notifyId, String title, String text) {
        try {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder = new Notification.Builder(this);
            // Only NOTIFICATION_NOTICE gets the offset and a tap action. For example, an offset of
            // 7 gives id 17, which serves as both the notification id and the PendingIntent
            // request code. Most alerts therefore stay listed side by side, each with its own
            // pending intent, but an equal offset replaces the earlier alert.
            if (notifyId == NOTIFICATION_NOTICE) {
                Random random = new Random();
                int randomOffset = random.nextInt(30);
                notifyId = notifyId + randomOffset;
                Intent intent = new Intent(this, MainActivity.class);
                // Tapping opens MainActivity with isNotification set to true. The flags start it
                // in a new task when needed and clear any activities above an existing
                // MainActivity.
                intent.putExtra("isNotification", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                PendingIntent resultPendingIntent = PendingIntent.getActivity(this, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(resultPendingIntent);
            }
            // From Android 8.0 a notification must name a channel. The channel id is the package
            // name, and it is created just before posting; creating it again is harmless because
            // an existing channel keeps its settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setContentTitle(title)
                        .setAutoCancel(true)
                        .setContentText(text)
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setChannelId(getPackageName())
                        .setSound(MediaStore.Audio.Media.INTERNAL_CONTENT_URI);
                NotificationChannel channel = new NotificationChannel(getPackageName(), getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                    notificationManager.notify(notifyId, builder.build());
                }
            } else {
                // Before Android 8.0 there are no channels, so urgency is set on each notification
                // with PRIORITY_HIGH.
                builder.setContentTitle(title)
                        .setContentText(text)
                        .setAutoCancel(true)
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                        .setWhen(System.currentTimeMillis())
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setSound(MediaStore.Audio.Media.INTERNAL_CONTENT_URI);
                if (notificationManager != null) {
                    notificationManager.notify(notifyId, builder.build());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送新订单本地广播
     */
    private void sendReceiver(String orderType) {
        // Both broadcasts stay within this app's process. The generic "new_order" goes first, then
        // a typed one: "ERRANDS" gives new_errand_order, and any other value, null included, gives
        // new_food_order.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        Intent intent = new Intent();
        intent.setAction("new_order");
        localBroadcastManager.sendBroadcast(intent);
        // 抢单页按订单类型刷新
        localBroadcastManager.sendBroadcast(new Intent(TextUtils.equals(orderType, "ERRANDS") ? "new_errand_order" : "new_food_order"));
    }
}
