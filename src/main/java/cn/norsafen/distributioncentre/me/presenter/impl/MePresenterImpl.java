/*
 * Presenter for the "me" screen. Each public method sends one ApiDataFactory request, tags it with
 * a private request code and passes this presenter as the callback. onSuccess and onFail then
 * branch on that code to update IMeView. User info and today's income are converted back to JSON,
 * re-parsed on an io thread, and delivered to the view on the main thread. A successful online
 * request also re-requests user info, so the view receives a fresh user info response after the
 * online result.
 */
package cn.norsafen.distributioncentre.me.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import cn.norsafen.distributioncentre.api.ApiCache;
import cn.norsafen.distributioncentre.common.BasePresenter;
import cn.norsafen.distributioncentre.main.bean.DeliveryInfo;
import cn.norsafen.distributioncentre.me.bean.AccountOrderInfo;
import cn.norsafen.distributioncentre.me.presenter.MePresenter;
import cn.norsafen.distributioncentre.me.view.IMeView;
import cn.norsafen.distributioncentre.network.ApiDataFactory;

import es.dmoral.toasty.Toasty;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class MePresenterImpl extends BasePresenter<IMeView> implements MePresenter {

    /**
     * These codes are the only way onSuccess and onFail tell responses apart, so each request code
     * must stay distinct.
     */
    private static final int USER_INFO_CODE = 101;
    private static final int ONLINE_REQUEST = 102;
    private static final int BALANCE_REQUEST = 103;
    private static final int INCOME_REQUEST = 104;
    private static final int MSG_COUNT_REQUEST = 105;

    public MePresenterImpl(Context context, IMeView view) {
        super(context, view);
    }

    @Override
    public void getUserInfo() {
        ApiDataFactory.getUserInfo(USER_INFO_CODE, this);
    }

    @Override
    public void getAccountMoney() {
        ApiDataFactory.getAcountMoney(BALANCE_REQUEST, this);
    }

    @Override
    public void getTodayIncome() {
        ApiDataFactory.getTodayIncome(INCOME_REQUEST, this);
    }

    @Override
    public void getMsgCount(String clientType) {
        ApiDataFactory.getMsgCount(MSG_COUNT_REQUEST, clientType, this);
    }

    @Override
    public void online(boolean online) {
        ApiDataFactory.online(ONLINE_REQUEST, online, this);
    }

    @Override
    public void onSuccess(int requestCode, Object data) {
        super.onSuccess(requestCode, data);
        // Runs for every successful response, including null data and unrecognised codes, so the
        // view's loading state always ends.
        view.onLoadFinished();
        if (data != null) {
            if (requestCode == USER_INFO_CODE) {
                // The response object is serialized again with the shared gson so that
                // resolveDeliveryInfo can parse it into a DeliveryInfo and cache the same string.
                resolveDeliveryInfo(ApiCache.gson.toJson(data));
            } else if (requestCode == ONLINE_REQUEST) {
                view.onLineStateResult(true);
                // Triggers a second request whose USER_INFO_CODE response refreshes the user info
                // the view shows after going online.
                getUserInfo();
            } else if (requestCode == BALANCE_REQUEST) {
                // The balance is read from the data's string form, so data "25" shows 25. An empty
                // string shows 0.
                if (!TextUtils.isEmpty(String.valueOf(data))) {
                    view.setAccountMoney(Integer.parseInt(String.valueOf(data)));
                } else {
                    view.setAccountMoney(0);
                }
            } else if (requestCode == INCOME_REQUEST) {
                resolveAccountOrder(ApiCache.gson.toJson(data));
            } else if (requestCode == MSG_COUNT_REQUEST){
                // The numeric JSON value arrives here as a Double, and intValue drops any
                // fraction, so 4.0 becomes 4.
                view.setMsgCount(((Double) data).intValue());
            }
        }
    }

    @Override
    public void onFail(int requestCode, int errorCode, String promptMsg) {
        super.onFail(requestCode, errorCode, promptMsg);
        view.onLoadFinished();
        // Only a failed online request is reported to the user, and it also resets the view's
        // online state. Other failures only end the loading state.
        if (requestCode == ONLINE_REQUEST) {
            Toasty.warning(context, promptMsg).show();
            view.onLineStateResult(false);
        }
    }

    /**
     * 解析用户信息
     */
    private void resolveDeliveryInfo(String json) {
        // The raw JSON is cached under "deliveryInfo" and parsed on the io scheduler, and the view
        // is updated on the main thread. When gson returns null, as it does for the JSON text
        // "null", an empty DeliveryInfo is emitted so setUserInfo is still called.
        Flowable.just(json)
                .subscribeOn(Schedulers.io())
                .flatMap((Function<String, Flowable<DeliveryInfo>>) s -> {
                    ApiCache.getInstance().putString("deliveryInfo", json);
                    DeliveryInfo deliveryInfo = ApiCache.gson.fromJson(s, DeliveryInfo.class);
                    if (deliveryInfo == null) {
                        return Flowable.just(new DeliveryInfo());
                    }
                    return Flowable.just(deliveryInfo);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deliveryInfo -> view.setUserInfo(deliveryInfo));
    }

    /**
     * 解析今日收益订单
     */
    private void resolveAccountOrder(String json) {
        Flowable.just(json)
                .subscribeOn(Schedulers.io())
                .flatMap((Function<String, Flowable<AccountOrderInfo>>) s -> {
                    // If gson yields null, an empty AccountOrderInfo is sent instead, so the view
                    // gets money 0 and num 0.
                    AccountOrderInfo orderInfo = ApiCache.gson.fromJson(s, AccountOrderInfo.class);
                    if (orderInfo == null) {
                        return Flowable.just(new AccountOrderInfo());
                    }
                    return Flowable.just(orderInfo);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(accountOrderInfo -> view.setAccountOrderInfo(accountOrderInfo));
    }
}
