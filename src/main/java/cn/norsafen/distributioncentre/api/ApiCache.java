/*
 * Wraps one private SharedPreferences file, api_cache, behind a process-wide instance that init
 * builds from the application context, and holds the Gson used across the app. Writes go through
 * apply, which updates the in-memory values at once and saves to disk in the background. Reads
 * fall back to an empty string, 0 or false when a key is absent. It also turns server order and
 * refund states and error bodies into the Chinese text shown to the user.
 */
package cn.norsafen.distributioncentre.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.norsafen.distributioncentre.common.ResponseModel;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * 本地缓存(SharedPreferences)与状态文字。MyApplication.onCreate 调用 init。
 */
public class ApiCache {

    public static Gson gson = new Gson();

    /**
     * Replaced on every init call; getInstance returns null until init has run once.
     */
    private static ApiCache instance;
    private final SharedPreferences mPreferences;

    private ApiCache(Context context) {
        mPreferences = context.getSharedPreferences("api_cache", Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        instance = new ApiCache(context.getApplicationContext());
    }

    public static ApiCache getInstance() {
        return instance;
    }

    /** "" when absent. */
    public String getString(String key) {
        return mPreferences.getString(key, "");
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public void removeString(String key) {
        mPreferences.edit().remove(key).apply();
    }

    public int getInt(String key) {
        return mPreferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return mPreferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Stores false under isFirstLaunch. Because getBoolean defaults to false, reading that key
     * before this call also gives false.
     */
    public void putIsFirstLaunch() {
        mPreferences.edit().putBoolean("isFirstLaunch", false).apply();
    }

    /**
     * Removes every key in the file, isFirstLaunch included.
     */
    public void clear() {
        mPreferences.edit().clear().apply();
    }

    /**
     * A raw ResponseModel body becomes its errorMessage; any other text comes back as it is.
     */
    public String fomartErrorMsg(String errorMsg) {
        if (TextUtils.isEmpty(errorMsg)) {
            return "请求失败";
        }
        try {
            // A body such as {"errorMessage":"x"} yields x. JSON without that field, or the
            // literal null (which parses to a null model), falls through, and the input is
            // returned unchanged.
            ResponseModel model = gson.fromJson(errorMsg, ResponseModel.class);
            if (model != null && !TextUtils.isEmpty(model.getErrorMessage())) {
                return model.getErrorMessage();
            }
        } catch (JsonParseException | IllegalStateException e) {
            // not JSON: shown as it is
        }
        return errorMsg;
    }

    public String getErrandOrderState(String state) {
        if (state == null) {
            return "";
        }
        // PAID and STORE_READIED share one label, as do CONFIRMED and BEE_CONFIRMED; any state not
        // listed is shown as its raw code.
        switch (state) {
            case "PAID":
            case "STORE_READIED":
                return "待接单";
            case "CONFIRMED":
            case "BEE_CONFIRMED":
                return "待取货";
            case "DELIVERY":
                return "配送中";
            case "DELIVERY_COMPLETE":
                return "已完成";
            case "ABNORMAL":
                return "异常";
            default:
                return state;
        }
    }

    public String getRefundOrderStateStr(String refundState) {
        if (refundState == null) {
            return "";
        }
        // Any value not listed gets the same in-progress label as REFUNDING, so an unknown refund
        // state never shows as blank.
        switch (refundState) {
            case "APPLY":
                return "用户申请退款";
            case "REFUNDING":
                return "退款中";
            case "SUCCESS":
                return "已退款";
            case "FAIL":
                return "退款失败";
            default:
                return "退款中";
        }
    }
}
