// Stand-in for Huawei HMS push's PushReceiver: a BroadcastReceiver that turns the push channel's
// broadcasts into callbacks. Actions and extras:
//   ACTION_TOKEN         extra EXTRA_TOKEN (String)      -> onToken
//   ACTION_PUSH_MESSAGE  extra EXTRA_MESSAGE (byte[])    -> onPushMsg
//   ACTION_PUSH_STATE    extra EXTRA_PUSH_STATE (bool)   -> onPushState
//   ACTION_EVENT         extra EXTRA_EVENT (Event name)  -> onEvent
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Dispatches each incoming broadcast by its action to one of four overridable callbacks, which
 * here only log. A token or message broadcast that lacks its extra is dropped. An event broadcast
 * with no event name is reported as NOTIFICATION_OPENED, and one whose name matches no Event is
 * ignored.
 */
public class PushReceiver extends BroadcastReceiver {

    public static final String ACTION_TOKEN = "com.huawei.android.push.intent.REGISTRATION";
    public static final String ACTION_PUSH_MESSAGE = "com.huawei.android.push.intent.RECEIVE";
    public static final String ACTION_PUSH_STATE = "com.huawei.intent.action.PUSH_STATE";
    public static final String ACTION_EVENT = "com.huawei.android.push.intent.CLICK";
    public static final String EXTRA_TOKEN = "device_token";
    public static final String EXTRA_MESSAGE = "msg_data";
    public static final String EXTRA_PUSH_STATE = "push_state";
    public static final String EXTRA_EVENT = "event_type";

    private static final String TAG = "PushReceiver";

    public enum Event {
        NOTIFICATION_OPENED,
        NOTIFICATION_CLICK_BTN
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        if (ACTION_TOKEN.equals(action)) {
            String token = intent.getStringExtra(EXTRA_TOKEN);
            if (token != null) {
                onToken(context, token, extras);
            }
        } else if (ACTION_PUSH_MESSAGE.equals(action)) {
            byte[] message = intent.getByteArrayExtra(EXTRA_MESSAGE);
            if (message != null) {
                onPushMsg(context, message, extras);
            }
        } else if (ACTION_PUSH_STATE.equals(action)) {
            onPushState(context, intent.getBooleanExtra(EXTRA_PUSH_STATE, false));
        } else if (ACTION_EVENT.equals(action)) {
            String name = intent.getStringExtra(EXTRA_EVENT);
            for (Event event : Event.values()) {
                if (event.name().equals(name != null ? name : Event.NOTIFICATION_OPENED.name())) {
                    onEvent(context, event, extras);
                }
            }
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
        Log.i(TAG, "token " + token);
    }

    /** Answers whether the message was handled; this one only logs it. */
    public boolean onPushMsg(Context context, byte[] msg, Bundle extras) {
        Log.i(TAG, "message of " + msg.length + " bytes");
        return false;
    }

    public void onPushState(Context context, boolean pushState) {
        Log.i(TAG, "push state " + pushState);
    }

    public void onEvent(Context context, Event event, Bundle extras) {
        Log.i(TAG, "event " + event);
    }
}
