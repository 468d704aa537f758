/*
 * Drives Alipay account binding for a view. authV2 starts the OAuth flow through OpenAuthTask, and
 * the callback posts any auth code to the server with ApiDataFactory.bindAlipay. Each server call
 * carries a request code, and onSuccess and onFail branch on that code to update the view. A
 * successful bind at once calls getAlipayUserInfo, whose result is parsed into AlipayUserInfo off
 * the main thread.
 */
package cn.norsafen.distributioncentre.pay.presenter.impl;

import android.content.Context;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.api.ApiCache;
import cn.norsafen.distributioncentre.common.BasePresenter;
import cn.norsafen.distributioncentre.network.ApiDataFactory;
import cn.norsafen.distributioncentre.pay.presenter.AliPayAuthPresenter;
import cn.norsafen.distributioncentre.pay.view.IAliPayAuthView;
import cn.norsafen.distributioncentre.reconciliation.bean.AlipayUserInfo;

import com.alipay.sdk.app.OpenAuthTask;

import es.dmoral.toasty.Toasty;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝认证
 */
public class AliPayAuthPresenterImpl extends BasePresenter<IAliPayAuthView> implements AliPayAuthPresenter {

    /**
     * 绑定支付宝
     */
    private static final int BING_ALIPAY_HTTP = 101;

    /**
     * 绑定支付宝信息
     */
    private static final int BING_ALIPAY_INFO = 102;

    /**
     * 调起支付密码信息
     */
    private static final int AJUST_PWD_CODE = 103;


    /**
     * The single %s takes the app id in authV2; the rest of the query fixes the auth type, scope
     * and state.
     */
    private static final String AUTH_URL =
            "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=%s" + "&scope=auth_user&state=init";

    /**
     * Only an OK result that carries an auth_code reaches the server; OK without a code and any
     * other result just show a warning toast.
     */
    private OpenAuthTask.Callback mOpenAuthCallback = (resultCode, memo, bundle) -> {
        if (resultCode == OpenAuthTask.OK) {
            final String authCode = bundle.getString("auth_code");
            if (authCode != null) {
                ApiDataFactory.bindAlipay(BING_ALIPAY_HTTP, authCode, this);
            } else { //用户取消授权，无授权码
                Toasty.warning(context, "放弃授权").show();
            }
        } else {

            String msg = context.getResources().getString(R.string.text_auth_fail);
            Toasty.warning(context, msg).show();
        }
    };

    public AliPayAuthPresenterImpl(Context context, IAliPayAuthView view) {
        super(context, view);
    }

    @Override
    public void authV2(String appId, OpenAuthTask task) {

        String url = String.format(AUTH_URL, appId);

        Map<String, String> param = new HashMap<>(1);
        param.put("url", url);
        String appPkg = "cn.norsafen.distributioncentre";
        task.execute(appPkg, OpenAuthTask.BizType.AccountAuth, param, mOpenAuthCallback, true);
    }

    @Override
    public void getAlipayUserInfo() {
        ApiDataFactory.getAlipayUserInfo(BING_ALIPAY_INFO, this);
    }

    @Override
    public void ajustPayPwd() {
        ApiDataFactory.ajustPayPwd(AJUST_PWD_CODE, this);
    }

    @Override
    public void onSuccess(int requestCode, Object data) {
        super.onSuccess(requestCode, data);
        // Each branch matches the request code of the call that issued it; other codes are
        // ignored.
        if (requestCode == BING_ALIPAY_HTTP) {
            //绑定支付宝成功
            view.onBindAlipayResult(true, context.getString(R.string.bind_success));
            //绑定信息在单独获取
            getAlipayUserInfo();
        } else if (requestCode ==BING_ALIPAY_INFO) {
            // A null payload is passed on as null without being parsed.
            if (data == null) {
                view.setAlipayUserInfo(null);
            } else {
                // The data arrives as an untyped object, so it is turned back into JSON and parsed
                // again as AlipayUserInfo.
                String json = ApiCache.gson.toJson(data);
                resolveUserInfo(json);
            }
        } else if (requestCode == AJUST_PWD_CODE) {
            view.onAjustPwdResult((Boolean) data);
        }
    }

    @Override
    public void onFail(int requestCode, int code, String errorMsg) {
        super.onFail(requestCode, code, errorMsg);
        // Only bind failures reach the view; a failed user-info query shows nothing, and a failed
        // password call shows a generic toast.
        if (requestCode == BING_ALIPAY_HTTP) {
            view.onBindAlipayResult(false, errorMsg);
        } else if (requestCode == AJUST_PWD_CODE ) {
            Toasty.warning(context, context.getString(R.string.http_error)).show();
        }
    }

    /**
     * 解析用户信息
     * @param json
     */
    private void resolveUserInfo(String json) {
        // Parsing runs on the io scheduler and the result comes back on the main thread, where the
        // subscriber updates the view.
        Flowable.just(json)
                .subscribeOn(Schedulers.io())
                .flatMap(s -> {
                    AlipayUserInfo info = ApiCache.gson.fromJson(s, AlipayUserInfo.class);
                    // A null parse result becomes an empty AlipayUserInfo, so the view gets an
                    // object, not null.
                    if (info == null) {
                        info = new AlipayUserInfo();
                        return Flowable.just(info);
                    } else {
                        return Flowable.just(info);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> view.setAlipayUserInfo(info));
    }

}
