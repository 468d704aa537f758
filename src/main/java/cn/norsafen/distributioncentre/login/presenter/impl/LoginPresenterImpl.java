/*
 * Sends login and SMS-code requests through ApiDataFactory and routes the replies to the login
 * view. The presenter is its own callback, and the request code on each reply picks the handling.
 * A login reply that carries a map is parsed off the main thread into UserAuthInfo, saved in
 * ApiCache as JSON, and only then reported to the view as success. If an hmsToken is already
 * cached, the stored user id is then registered with the server for push notifications. Failures
 * become view callbacks or warning toasts, depending on the request and the error code.
 */
package cn.norsafen.distributioncentre.login.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import cn.norsafen.distributioncentre.MyApplication;
import cn.norsafen.distributioncentre.api.ApiCache;
import cn.norsafen.distributioncentre.common.BasePresenter;
import cn.norsafen.distributioncentre.common.IPresenter;
import cn.norsafen.distributioncentre.common.SignEncryptionModel;
import cn.norsafen.distributioncentre.login.UserAuthInfo;
import cn.norsafen.distributioncentre.login.presenter.LoginPresenter;
import cn.norsafen.distributioncentre.login.view.ILoginView;
import cn.norsafen.distributioncentre.network.ApiDataFactory;
import cn.norsafen.distributioncentre.network.SignEncryptionMapConfigImpl;
import cn.norsafen.distributioncentre.receiver.bean.HmsNotifyParams;

import com.alibaba.sdk.android.push.CloudPushService;

import es.dmoral.toasty.Toasty;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

import java.util.Map;

public class LoginPresenterImpl extends BasePresenter<ILoginView> implements LoginPresenter {

    /**
     * Request codes tag each ApiDataFactory call, so the shared onSuccess and onFail overloads can
     * tell the replies apart.
     */
    private static final int LOGIN_REQUEST = 1;

    private static final int SMS_CODE_REQUEST = 2;
    private static final int HMS_NOTIFY_CONFIG_CODE = 3;

    public LoginPresenterImpl(Context context,
                              ILoginView view) {
        super(context,view);
    }

    @Override
    public void authLogin(String username, String password) {
        // The presenter is passed as the callback, so the result comes back through onSuccess or
        // onFail tagged LOGIN_REQUEST.
        ApiDataFactory.authLogin(LOGIN_REQUEST,username,password,this);
    }

    @Override
    public void getSmsCode(String phone) {
        // The SMS request carries a signature model built from the same phone number it sends.
        SignEncryptionModel signModel = new SignEncryptionMapConfigImpl().signLoginSms(phone);
        ApiDataFactory.getSmsCode(SMS_CODE_REQUEST,phone,signModel,this);
    }

    @Override
    public void onSuccess(int requestCode, Object data) {
        super.onSuccess(requestCode, data);
        // A null payload is ignored, so this overload then sends the view nothing for either
        // request.
        if(data!=null){
            switch (requestCode){
                case LOGIN_REQUEST:
                    // The login payload must be a Map; any other type throws ClassCastException
                    // here, before the Rx chain and its error consumer exist.
                    Map<String,Object> result = (Map<String, Object>) data;
                    resolveUserAuthData(result);
                    break;
                case SMS_CODE_REQUEST:
                    // String.valueOf accepts any payload type and passes its text to the view
                    // unchanged.
                    String smsCode = String.valueOf(data);
                    view.onSmsCode(smsCode);
                    break;
            }
        }
    }

    @Override
    public void onSuccess(int requestCode, String msg) {
        super.onSuccess(requestCode, msg);
        // A message-only login reply still reports success, but unlike the map path nothing is
        // parsed or stored in ApiCache.
        if(requestCode == LOGIN_REQUEST){
            view.onAuthLogin(true,"");
        }

    }

    @Override
    public void onFail(int requestCode, int errorCode, String errorMsg) {
        super.onFail(requestCode, errorCode, errorMsg);
        if(requestCode == LOGIN_REQUEST){
            // Only 401 and 500 errors pass through fomartErrorMsg before reaching the view; other
            // codes pass the raw message.
            if(errorCode==401||errorCode==500) {
                String finalMsg = ApiCache.getInstance().fomartErrorMsg(errorMsg);
                view.onAuthLogin(false, finalMsg);
            }else{
                view.onAuthLogin(false, errorMsg);
            }
        }else if(errorCode == 401 || requestCode == SMS_CODE_REQUEST){
            // Reached for any SMS_CODE_REQUEST failure, or for a 401 on another request code that
            // uses this callback; both clear the view's code with an empty string before the
            // toast.
            view.onSmsCode("");
            // Order matters: a 500 gets the formatted message even if its text contains "502". For
            // any other code the text is checked for "502", so errorMsg must not be null here.
            if(errorCode==500) {
                String finalMsg = ApiCache.getInstance().fomartErrorMsg(errorMsg);
                Toasty.warning(context, finalMsg).show();
            }else if(errorMsg.contains("502")){
                Toasty.warning(context, "服务重启中").show();
            }else{
                Toasty.warning(context, errorMsg).show();
            }
        }
    }

    /**
     * Runs the parsing and serialization on an io thread, then switches to the main thread for the
     * cache write and view callbacks.
     */
    private void resolveUserAuthData(final Map<String, Object> data) {
        Flowable.just(data)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<Map<String, Object>, Publisher<UserAuthInfo>>() {
                    @Override
                    public Publisher<UserAuthInfo> apply(Map<String, Object> dataMap) throws Exception {
                        UserAuthInfo userAuthInfo = new UserAuthInfo();
                        // access_token, jti, license, refresh_token, scope and token_type must be
                        // present. toString() on a missing key throws NullPointerException inside
                        // the chain, so nothing is stored and the view hears of a failed login.
                        userAuthInfo.setAccess_token(dataMap.get("access_token").toString());
                        userAuthInfo.setJti(dataMap.get("jti").toString());
                        userAuthInfo.setLicense(dataMap.get("license").toString());
                        userAuthInfo.setRefresh_token(dataMap.get("refresh_token").toString());
                        userAuthInfo.setScope(dataMap.get("scope").toString());
                        userAuthInfo.setToken_type(dataMap.get("token_type").toString());
                        // Each optional x- key is copied only when present; an absent key leaves
                        // its field unset.
                        if(dataMap.get("x-label")!=null) {
                            userAuthInfo.setXLable(dataMap.get("x-label").toString());
                        }
                        if(dataMap.get("x-user-id")!=null) {
                            userAuthInfo.setXUserId(dataMap.get("x-user-id").toString());
                            /*根据 userId 绑定推送账号 */
                            CloudPushService cloudPushService = MyApplication.getApplication().getPushService();
                            if(cloudPushService!=null){
                                cloudPushService.bindAccount(userAuthInfo.getXUserId(), null);
                            }
                        }
                        if(dataMap.get("x-user-name")!=null) {
                            userAuthInfo.setXUserName(dataMap.get("x-user-name").toString());
                        }
                        if(dataMap.get("x-user-permission")!=null) {
                            userAuthInfo.setXUserPermission(dataMap.get("x-user-permission").toString());
                        }
                        if(dataMap.get("x-user-role")!=null) {
                            userAuthInfo.setXUserRole(dataMap.get("x-user-role").toString());
                        }
                        return Flowable.just(userAuthInfo);
                    }
                })
                .flatMap(new Function<UserAuthInfo, Publisher<String>>() {
                    @Override
                    public Publisher<String> apply(UserAuthInfo userAuthInfo) throws Exception {
                        // ApiCache keeps strings, so the object is stored as gson JSON text.
                        String jsonAuthInfo = ApiCache.gson.toJson(userAuthInfo);
                        return Flowable.just(jsonAuthInfo);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String data) throws Exception {
                        // The new data is stored before the view hears of success, so whatever the
                        // view reads next is already current.
                        ApiCache.getInstance().removeString("userAuthInfo");
                        ApiCache.getInstance().putString("userAuthInfo",data);
                        view.onAuthLogin(true,"");
                        // Push registration runs only when a non-empty hmsToken is cached and
                        // UserAuthInfo.getUserAuthInfo returns an object. It starts after the view
                        // has been told of success, so it cannot change the login outcome.
                        String hmsToken = ApiCache.getInstance().getString("hmsToken");
                        if(!TextUtils.isEmpty(hmsToken)) {
                            UserAuthInfo authInfo = UserAuthInfo.getUserAuthInfo();
                            if (authInfo != null) {
                                /**
                                 * 配置华为推送token
                                 */
                                configHmsNotifyParams(hmsToken, authInfo.getXUserId());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors from the parsing or serialization steps, such as a missing
                        // required key, end here with a fixed message; the throwable's own text is
                        // not shown.
                        view.onAuthLogin(false, "登录失败");
                    }
                });
    }

    /**
     * Registers the cached token for this user with user type DELIVERY. The reply goes to an
     * anonymous callback whose methods are empty, so success or failure is neither shown nor
     * retried, and the presenter's onFail never sees it.
     */
    private void configHmsNotifyParams(String hmsToken, String xUserId) {
        HmsNotifyParams params = new HmsNotifyParams();
        params.setUser(xUserId);
        params.setUserType("DELIVERY");
        params.setToken(hmsToken);
        ApiDataFactory.configHmsNotifyParams(HMS_NOTIFY_CONFIG_CODE, params, new IPresenter() {
            @Override
            public void onSuccess(int requestCode, Object data) {

            }

            @Override
            public void onSuccess(int requestCode, String msg) {

            }

            @Override
            public void onFail(int requestCode, int errorCode, String errorMsg) {

            }
        });
    }

}
