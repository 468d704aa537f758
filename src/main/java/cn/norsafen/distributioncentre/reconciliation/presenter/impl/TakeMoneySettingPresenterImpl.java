/*
 * Manages the Alipay side of withdrawal settings: fetching the bound account, requesting a
 * pay-password adjustment, and binding a new account through Alipay's OpenAuthTask. authV2 starts
 * the authorisation. Its callback turns a granted auth code into a bind request, and a successful
 * bind triggers a fresh user-info fetch so the view sees the new account. All three network
 * replies meet in onSuccess/onFail, dispatched by request code.
 */
package cn.norsafen.distributioncentre.reconciliation.presenter.impl;

import android.content.Context;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.api.ApiCache;
import cn.norsafen.distributioncentre.common.BasePresenter;
import cn.norsafen.distributioncentre.network.ApiDataFactory;
import cn.norsafen.distributioncentre.reconciliation.bean.AlipayUserInfo;
import cn.norsafen.distributioncentre.reconciliation.presenter.TakeMoneySettingPresenter;
import cn.norsafen.distributioncentre.reconciliation.view.ITakeMoneySettingView;

import com.alipay.sdk.app.OpenAuthTask;

import es.dmoral.toasty.Toasty;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class TakeMoneySettingPresenterImpl extends BasePresenter<ITakeMoneySettingView>
        implements TakeMoneySettingPresenter {

    /**
     * ALIPAY_AUTH_CODE tags the user-info fetch, not the authorisation itself; authorisation needs
     * no code because its result comes through mOpenAuthCallback.
     */
    private static final int ALIPAY_AUTH_CODE = 101;
    private static final int AJUST_PWD_CODE = 102;
    private static final int BING_ALIPAY_HTTP = 103;

    private static final String AUTH_URL = "https://authweb.alipay" +
            ".com/auth?auth_type=PURE_OAUTH_SDK&app_id=%s&scope=auth_user&state=init";

    /**
     * Runs when authorisation ends. Only an OK result carrying an auth_code leads to a server
     * bind; every other outcome just shows a warning toast.
     */
    private OpenAuthTask.Callback mOpenAuthCallback = (resultCode, memo, bundle) -> {
        if (resultCode == OpenAuthTask.OK) {
            String authCode = bundle.getString("auth_code");
            if (authCode != null) {
                ApiDataFactory.bindAlipay(BING_ALIPAY_HTTP, authCode, this);
            } else {
                Toasty.warning(context, "放弃授权").show();
            }
        } else {
            Toasty.warning(context, context.getString(R.string.text_auth_fail)).show();
        }
    };

    public TakeMoneySettingPresenterImpl(Context context, ITakeMoneySettingView view) {

        super(context, view);
    }

    @Override
    public void getAlipayUserInfo() {
        ApiDataFactory.getAlipayUserInfo(ALIPAY_AUTH_CODE, this);
    }

    @Override
    public void ajustPayPwd() {
        ApiDataFactory.ajustPayPwd(AJUST_PWD_CODE, this);
    }

    @Override
    public void authV2(String appId, OpenAuthTask openAuthTask) {
        // format is String's static method; the app id fills the single %s in AUTH_URL.
        String url = AUTH_URL.format(AUTH_URL, appId);
        // The SDK receives the authorisation URL as the only entry, under the key "url".
        Map<String, String> param = new HashMap<>(1);
        param.put("url", url);
        String appPkg = "cn.norsafen.distributioncentre";
        openAuthTask.execute(appPkg, OpenAuthTask.BizType.AccountAuth, param,
                mOpenAuthCallback, true);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        if (requestCode == ALIPAY_AUTH_CODE) {
            // A null reply and a failed fetch both show as setAlipayUserInfo(null). A reply that
            // parses to nothing still yields an empty AlipayUserInfo, so null reaches the view
            // only in those two cases.
            if (result == null) {
                view.setAlipayUserInfo(null);
            } else {
                resolveUserInfo(ApiCache.gson.toJson(result));
            }
        } else if (requestCode == AJUST_PWD_CODE) {
            // The cast expects a Boolean result; a null result would throw when unboxed for the view.
            view.onAjustPwdResult((Boolean) result);
        } else if (requestCode == BING_ALIPAY_HTTP) {
            // After binding, the user info is fetched again so the view reflects the newly bound
            // account; that fetch reports through the ALIPAY_AUTH_CODE branch.
            view.onBindAlipayResult(true, context.getString(R.string.bind_success));
            getAlipayUserInfo();
        }
    }

    @Override
    public void onFail(int requestCode, int errorCode, String message) {
        super.onFail(requestCode, errorCode, message);
        if (requestCode == ALIPAY_AUTH_CODE) {
            view.setAlipayUserInfo(null);
        } else if (requestCode == AJUST_PWD_CODE) {
            // An adjustment failure is shown as a generic network-error toast; the server message
            // is not used.
            Toasty.warning(context, context.getString(R.string.http_error)).show();
        } else if (requestCode == BING_ALIPAY_HTTP) {
            view.onBindAlipayResult(false, message);
        }
    }

    private void resolveUserInfo(String content) {
        Flowable.just(content)
                .subscribeOn(Schedulers.io())
                .flatMap(s -> {
                    AlipayUserInfo info = ApiCache.gson.fromJson
                            (s, AlipayUserInfo.class);
                    return Flowable.just(info == null ? new AlipayUserInfo() : info);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AlipayUserInfo>() {
                    @Override
                    public void accept(AlipayUserInfo info) throws Exception {
                        view.setAlipayUserInfo(info);
                    }
                });
    }

}
