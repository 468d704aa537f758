// Stand-in for the Alibaba Cloud push SDK's CloudPushService. There is no push server here: it keeps the
// device registration and the bound account where a test can read them, and hands a message pushed to
// the bound account (deliverMessage) to the app's MessageListener on the main thread. getBoundAccount and
// deliverMessage are how a push is driven here, in place of the push server.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CloudPushService {

    /** Receives pushed messages (the app's side of a push). */
    public interface MessageListener {
        void onMessage(Context context, String title, String content, Map<String, String> extras);
    }

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile String mDeviceId;
    private volatile String mAccount;
    private volatile MessageListener mMessageListener;

    CloudPushService(Context context) {
        mContext = context;
    }

    /** Registers this device; the callback gets the new device id. */
    public void register(Context context, CommonCallback callback) {
        if (mDeviceId == null) {
            mDeviceId = UUID.randomUUID().toString().replace("-", "");
        }
        if (callback != null) {
            callback.onSuccess(mDeviceId);
        }
    }

    /** Binds pushes to an account (the courier's user id); the callback may be null. */
    public void bindAccount(String account, CommonCallback callback) {
        if (account == null || account.isEmpty()) {
            if (callback != null) {
                callback.onFailed("ACCOUNT_EMPTY", "account is empty");
            }
            return;
        }
        mAccount = account;
        if (callback != null) {
            callback.onSuccess(account);
        }
    }

    /** Drops the bound account; the callback may be null. */
    public void unbindAccount(CommonCallback callback) {
        mAccount = null;
        if (callback != null) {
            callback.onSuccess("");
        }
    }

    /** The account bound now, or null when none is. */
    public String getBoundAccount() {
        return mAccount;
    }

    public void setMessageListener(MessageListener listener) {
        mMessageListener = listener;
    }

    /**
     * Pushes a message to an account, as the push server would: it reaches the listener on the main
     * thread when that account is the one bound here. Answers whether it was delivered.
     */
    public boolean deliverMessage(String account, String title, String content, Map<String, String> extras) {
        MessageListener listener = mMessageListener;
        if (account == null || !account.equals(mAccount) || listener == null) {
            return false;
        }
        Map<String, String> copy = Collections.unmodifiableMap(
                extras == null ? new HashMap<>() : new HashMap<>(extras));
        mMainHandler.post(() -> listener.onMessage(mContext, title, content, copy));
        return true;
    }
}
