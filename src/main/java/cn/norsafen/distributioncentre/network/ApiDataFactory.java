/*
 * Static front for one Retrofit interface. Each public method builds the matching call and passes
 * it, with a request code and a listener, to enqueue, which turns the outcome into listener
 * callbacks. The Retrofit instance is built on first use from the base_url resource, with a call
 * factory that adds the stored login token to each request not on the no-token list. Callbacks are
 * posted to the main looper, so listeners can touch views directly. Calls that need signing first
 * turn a SignEncryptionModel into extra headers.
 */
package cn.norsafen.distributioncentre.network;

import android.os.Handler;
import android.os.Looper;

import cn.norsafen.distributioncentre.MyApplication;
import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.api.ApiCache;
import cn.norsafen.distributioncentre.common.IPresenter;
import cn.norsafen.distributioncentre.common.ResponseModel;
import cn.norsafen.distributioncentre.common.SignEncryptionModel;
import cn.norsafen.distributioncentre.login.UserAuthInfo;
import cn.norsafen.distributioncentre.receiver.bean.HmsNotifyParams;
import cn.norsafen.distributioncentre.reconciliation.bean.AlipayTakeParams;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Invocation;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Sends the API calls and answers on the main thread: success → onSuccess(code, (Object) result);
 * HTTP 401/500 → onFail(code, http, raw body); other HTTP errors → onFail(code, http, "HTTP code
 * message"); status other than "200" → onFail(code, status, errorMessage); no answer →
 * onFail(code, -1, message). The listener may be null.
 */
public class ApiDataFactory {

    /**
     * Compared with equals against the response's status string, so a null status or any other
     * text counts as a failure.
     */
    private static final String SUCCESS = "200";
    /** API methods sent without the token. */
    private static final List<String> NO_TOKEN = Arrays.asList("authLogin", "getMemberSmsCode");

    /**
     * Built once inside api() and reused by every later call, together with its single
     * OkHttpClient.
     */
    private static API api;

    /**
     * Synchronized so that two threads making their first call at once do not build two clients.
     * It needs MyApplication to exist already, since the base URL is read from its resources.
     */
    private static synchronized API api() {
        if (api == null) {
            OkHttpClient client = new OkHttpClient();
            // Retrofit runs callbacks through this executor, so onResponse and onFailure both run
            // on the main thread.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            api = new Retrofit.Builder()
                    .baseUrl(MyApplication.getApplication().getString(R.string.base_url))
                    // runs inside enqueue, on the caller's thread: the token is the one stored now
                    .callFactory(request -> client.newCall(withToken(request)))
                    .callbackExecutor(mainHandler::post)
                    .addConverterFactory(GsonConverterFactory.create(ApiCache.gson))
                    .build()
                    .create(API.class);
        }
        return api;
    }

    /** Adds "Authorization: <token_type> <access_token>" when logged in. */
    private static Request withToken(Request request) {
        // Retrofit tags each request with the Invocation of the interface method that made it, and
        // that method's name decides the skip. A call from authLogin goes out without the header,
        // while getUserInfo gets one. A request without the tag goes on to the token check.
        Invocation invocation = request.tag(Invocation.class);
        if (invocation != null && NO_TOKEN.contains(invocation.method().getName())) {
            return request;
        }
        // Read on every request, so a token stored after login applies to the next call without
        // rebuilding the client; with no stored login the request goes out unchanged.
        UserAuthInfo authInfo = UserAuthInfo.getUserAuthInfo();
        if (authInfo == null) {
            return request;
        }
        // header replaces any Authorization value already on the request. Example: token_type
        // bearer and access_token abc give the value "bearer abc".
        return request.newBuilder()
                .header("Authorization", authInfo.getToken_type() + " " + authInfo.getAccess_token())
                .build();
    }

    /**
     * Builds a new map on each call. Timestamp, nonce and signature are added only when isSign is
     * true, and the encryption values only when isEncryption is true and they are non-null; with
     * neither flag set the map is empty.
     */
    private static Map<String, String> signHeaders(SignEncryptionModel model) {
        Map<String, String> headers = new HashMap<>();
        if (model.isSign()) {
            headers.put("X-Timestamp", String.valueOf(model.getTimestamp()));
            headers.put("X-Nonce", model.getNonce());
            headers.put("X-Signature", model.getSignature());
        }
        if (model.isEncryption() && model.getEncryptionValues() != null) {
            headers.put("X-Encryption-Values", model.getEncryptionValues());
        }
        return headers;
    }

    private static <T> void enqueue(final int code, Call<T> call, final IPresenter listener) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // A null listener makes the call fire-and-forget: the request still runs, but no
                // outcome is reported.
                if (listener == null) {
                    return;
                }
                if (!response.isSuccessful()) {
                    String message = "HTTP " + response.code() + " " + response.message();
                    // For 401 and 500 the raw error body is passed on, which
                    // ApiCache.fomartErrorMsg can reduce to its errorMessage. An empty body falls
                    // back to the HTTP line, such as "HTTP 500 Internal Server Error".
                    if (response.code() == 401 || response.code() == 500) {
                        String body = errorBody(response);
                        listener.onFail(code, response.code(), body.isEmpty() ? message : body);
                    } else {
                        listener.onFail(code, response.code(), message);
                    }
                    return;
                }
                T body = response.body();
                // A null body on a success code also takes this path and is reported as a success
                // with a null result.
                if (!(body instanceof ResponseModel)) { // authLogin: the bare token map
                    listener.onSuccess(code, body);
                    return;
                }
                ResponseModel model = (ResponseModel) body;
                // Here the HTTP code was 2xx, so only the status string decides. Status "200"
                // passes the result on; status "403" with no errorMessage fails with code 403 and
                // the text 请求失败(403).
                if (SUCCESS.equals(model.getStatus())) {
                    listener.onSuccess(code, model.getResult());
                } else {
                    String message = model.getErrorMessage();
                    listener.onFail(code, status(model.getStatus()),
                            message != null ? message : "请求失败(" + model.getStatus() + ")");
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Network errors, timeouts, cancellation and failures to convert the body end
                // here, reported with code -1.
                if (listener != null) {
                    listener.onFail(code, -1, t.getMessage() != null ? t.getMessage() : t.getClass().getName());
                }
            }
        });
    }

    /**
     * Reads and so uses up the error body. An IOException while reading gives empty text, which
     * the caller replaces with the HTTP line.
     */
    private static String errorBody(Response<?> response) {
        try {
            return response.errorBody() == null ? "" : response.errorBody().string();
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * A non-numeric or null status gives -1: "500" becomes 500, while "E01" becomes -1.
     */
    private static int status(String status) {
        try {
            return Integer.parseInt(status);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // ---- login ----

    public static void authLogin(int code, String mobile, String smsCode, IPresenter listener) {
        // authLogin is on the no-token list, so this request carries no Authorization header even
        // when an old token is still stored.
        enqueue(code, api().authLogin(mobile, smsCode), listener);
    }

    public static void getSmsCode(int code, String phone, SignEncryptionModel model, IPresenter listener) {
        // Calls getMemberSmsCode, the name on the no-token list, with sign headers built from
        // model.
        enqueue(code, api().getMemberSmsCode(phone, signHeaders(model)), listener);
    }

    public static void configHmsNotifyParams(int code, HmsNotifyParams params, IPresenter listener) {
        enqueue(code, api().configHmsNotifyParams(params), listener);
    }

    public static void deleteHmsNotifyParams(int code, HmsNotifyParams params, IPresenter listener) {
        enqueue(code, api().deleteHmsNotifyParams(params), listener);
    }

    public static void checkVersion(int code, String appType, String deviceType, String appVersion, IPresenter listener) {
        enqueue(code, api().checkVersion(appType, deviceType, appVersion), listener);
    }

    // ---- courier ----

    public static void online(int code, boolean online, IPresenter listener) {
        enqueue(code, api().online(online), listener);
    }

    public static void getUserInfo(int code, IPresenter listener) {
        enqueue(code, api().getUserInfo(), listener);
    }

    public static void getDeliveryConfig(int code, IPresenter listener) {
        enqueue(code, api().getDeliveryConfig(), listener);
    }

    /** Body {"id": courier id, "location": "lng,lat"}. */
    public static void reportDeliveryTrack(int code, String id, String location, IPresenter listener) {
        // Both strings are sent as given; nothing here checks the coordinate format.
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("location", location);
        enqueue(code, api().reportDeliveryTrack(map), listener);
    }

    public static void getTodayIncome(int code, IPresenter listener) {
        enqueue(code, api().getTodayIncome(), listener);
    }

    public static void getAccountData(int code, IPresenter listener) {
        enqueue(code, api().getAccountData(), listener);
    }

    // ---- messages ----

    public static void getMsgCount(int code, String clientType, IPresenter listener) {
        enqueue(code, api().getMsgCount(clientType), listener);
    }

    public static void getHistoryMsgList(int code, String clientType, int page, int limit, IPresenter listener) {
        enqueue(code, api().getHistoryMsgList(clientType, page, limit), listener);
    }

    public static void readMsg(int code, String clientType, IPresenter listener) {
        enqueue(code, api().readMsg(clientType), listener);
    }

    // ---- orders ----

    public static void getToReceiveOrder(int code, int page, int limit, IPresenter listener) {
        // Uses the grab-order list endpoint for orders waiting to be accepted.
        enqueue(code, api().getGrabOrderList(page, limit), listener);
    }

    public static void getEaOrderList(int code, int page, int limit, IPresenter listener) {
        enqueue(code, api().getEaOrderList(page, limit), listener);
    }

    public static void receiveOrder(int code, String orderNo, IPresenter listener) {
        // Accepting an order is the grabOrderAction request.
        enqueue(code, api().grabOrderAction(orderNo), listener);
    }

    public static void getToTakeOrder(int code, String type, int page, int limit, IPresenter listener) {
        enqueue(code, api().getConfirmedOrderList(type, page, limit), listener);
    }

    /**
     * Sends the same request as getToTakeOrder; only the request code passed through tells their
     * results apart.
     */
    public static void getOrderConfirmList(int code, String type, int page, int limit, IPresenter listener) {
        enqueue(code, api().getConfirmedOrderList(type, page, limit), listener);
    }

    public static void getDeliveryIngOrder(int code, String type, int page, int limit, IPresenter listener) {
        enqueue(code, api().getDeliveryIngList(type, page, limit), listener);
    }

    public static void getAbnormalOrderList(int code, String type, int page, int limit, IPresenter listener) {
        enqueue(code, api().getAbnormalOrderList(type, page, limit), listener);
    }

    public static void getOrder(int code, String state, String storeName, int page, int limit, IPresenter listener) {
        enqueue(code, api().getOrder(state, storeName, page, limit), listener);
    }

    public static void getDeliveryHistoryOrder(int code, int page, int limit, IPresenter listener) {
        enqueue(code, api().getDeliveryHistoryOrder(page, limit), listener);
    }

    public static void getHistoryEaOrder(int code, String state, int page, int limit, IPresenter listener) {
        enqueue(code, api().getHistoryEaOrder(state, page, limit), listener);
    }

    public static void getOrderDetail(int code, String orderNo, IPresenter listener) {
        enqueue(code, api().getOrderDetail(orderNo), listener);
    }

    public static void getScanOrderInfo(int code, String orderNo, IPresenter listener) {
        enqueue(code, api().getScanOrderInfo(orderNo), listener);
    }

    public static void confirmTakeOrder(int code, String orderNo, IPresenter listener) {
        // Confirming pickup is the takeOrderAction request.
        enqueue(code, api().takeOrderAction(orderNo), listener);
    }

    public static void finishDelivery(int code, String orderNo, IPresenter listener) {
        // Finishing a delivery is the finishOrderAction request.
        enqueue(code, api().finishOrderAction(orderNo), listener);
    }

    public static void throwOrder(int code, String orderNo, IPresenter listener) {
        enqueue(code, api().throwOrder(orderNo), listener);
    }

    public static void sendVoice(int code, String orderNo, String type, String boxCode, IPresenter listener) {
        // The API method takes type before orderNo and boxCode, unlike this method's own parameter
        // order.
        enqueue(code, api().sendVoice(type, orderNo, boxCode), listener);
    }

    public static void getAbnormalInfo(int code, String orderNo, IPresenter listener) {
        enqueue(code, api().getAbnormalInfo(orderNo), listener);
    }

    public static void getAbnormalOrderReason(int code, String type, IPresenter listener) {
        enqueue(code, api().getAbnormalOrderReason(type), listener);
    }

    public static void reportAbnormalOrder(int code, String orderNo, String reason, IPresenter listener) {
        enqueue(code, api().reportAbnormalOrder(orderNo, reason), listener);
    }

    // ---- income and wallet ----

    public static void getTodayMoneyById(int code, IPresenter listener) {
        enqueue(code, api().getTodayMoneyById(), listener);
    }

    public static void getHistoryOrder(int code, IPresenter listener) {
        enqueue(code, api().getHistoryOrder(), listener);
    }

    public static void getMonthOrder(int code, String month, IPresenter listener) {
        enqueue(code, api().getMonthOrder(month), listener);
    }

    public static void getAcountMoney(int code, IPresenter listener) {
        enqueue(code, api().getAcountMoney(), listener);
    }

    public static void tradingflow(int code, int page, int limit, IPresenter listener) {
        enqueue(code, api().tradingflow(page, limit), listener);
    }

    /** Arguments in API order: mobile, SMS code, new password. */
    public static void setPayPassword(int code, String mobile, String smsCode, String password, IPresenter listener) {
        enqueue(code, api().setPayPassword(mobile, smsCode, password), listener);
    }

    public static void ajustPayPwd(int code, IPresenter listener) {
        enqueue(code, api().ajustPayPwd(), listener);
    }

    /** Signs, then encrypts uid and password in params (params is changed). */
    public static void alipayTakeOut(int code, AlipayTakeParams params, SignEncryptionModel model, IPresenter listener) {
        // params goes to the API method together with the headers that signHeaders builds from
        // model.
        enqueue(code, api().alipayTakeOut(params, signHeaders(model)), listener);
    }

    public static void getAlipayUserInfo(int code, IPresenter listener) {
        enqueue(code, api().getAlipayUserInfo(), listener);
    }

    /** Body {"authCode": auth code}. */
    public static void bindAlipay(int code, String authCode, IPresenter listener) {
        Map<String, String> map = new HashMap<>();
        // A new one-entry map is built on each call.
        map.put("authCode", authCode);
        enqueue(code, api().bindAlipay(map), listener);
    }

    public static void deleteAlipay(int code, String id, IPresenter listener) {
        enqueue(code, api().deleteAlipay(id), listener);
    }
}
