/*
 * Fetches one order's detail and hands the parsed order to the food-box view. getOrderInfo starts
 * the request and passes this presenter as the listener, so the reply comes back in onSuccess.
 * There it is turned back into JSON, parsed into OrderListInfoV off the main thread, and delivered
 * to the view on the main thread. A failed request passes only its message to the view.
 */
package cn.norsafen.distributioncentre.order.presenter.impl;

import android.content.Context;

import cn.norsafen.distributioncentre.api.ApiCache;
import cn.norsafen.distributioncentre.common.BasePresenter;
import cn.norsafen.distributioncentre.network.ApiDataFactory;
import cn.norsafen.distributioncentre.order.bean.newest.OrderListInfoV;
import cn.norsafen.distributioncentre.order.presenter.FoodBoxPresenter;
import cn.norsafen.distributioncentre.order.view.IFoodBoxView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class FoodBoxPresenterImpl extends BasePresenter<IFoodBoxView> implements FoodBoxPresenter {

    private static final int ORDER_INFO_CODE = 0x65;

    public FoodBoxPresenterImpl(Context context, IFoodBoxView iFoodBoxView) {
        super(context, iFoodBoxView);
    }

    @Override
    public void getOrderInfo(String orderNo) {
        ApiDataFactory.getOrderDetail(ORDER_INFO_CODE, orderNo, this);
    }

    @Override
    public void onSuccess(int requestCode, Object object) {
        super.onSuccess(requestCode, object);
        String json = ApiCache.gson.toJson(object);
        resolveOrderDetail(json);
    }

    @Override
    public void onFail(int requestCode, int errorCode, String errorMsg) {
        super.onFail(requestCode, errorCode, errorMsg);
        view.onResultFail(errorMsg);
    }

    /**
     * Serialising and then re-parsing turns the generic reply object into the typed bean.
     * subscribeOn(io) keeps the Gson work off the UI thread, and observeOn(mainThread) is needed
     * because the view may only be touched there.
     */
    private void resolveOrderDetail(String json) {
        Flowable.just(json)
                .subscribeOn(Schedulers.io())
                .flatMap((Function<String, Flowable<OrderListInfoV>>) s ->
                        Flowable.just(ApiCache.gson.fromJson(s, OrderListInfoV.class)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(orderListInfoV -> {
                    view.setOrderInfo(orderListInfoV);
                });
    }
}
