/*
 * Accepts an order and fetches the detail of a scanned order for the take-order view. The two
 * requests carry different codes, so onSuccess and onFail can tell the replies apart. Accept
 * replies go to onStakeResult, while detail replies are parsed off the main thread and passed to
 * setOrderInfo. Both callbacks end with onLoadFinished whatever the code.
 */
package cn.norsafen.distributioncentre.order.presenter.impl;

import android.content.Context;

import cn.norsafen.distributioncentre.api.ApiCache;
import cn.norsafen.distributioncentre.common.BasePresenter;
import cn.norsafen.distributioncentre.network.ApiDataFactory;
import cn.norsafen.distributioncentre.order.bean.newest.OrderListInfoV;
import cn.norsafen.distributioncentre.order.presenter.TakeOrderPresenter;
import cn.norsafen.distributioncentre.order.view.ITakeOrderView;

import es.dmoral.toasty.Toasty;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class TakeOrderPresenterImpl extends BasePresenter<ITakeOrderView> implements TakeOrderPresenter {

    private static final int TAKE_ORDER = 0X65;
    private static final int ORDER_INFO = 0X66;

    public TakeOrderPresenterImpl(Context context, ITakeOrderView iTakeOrderView) {
        super(context, iTakeOrderView);
    }

    @Override
    public void takerOrder(String orderNo) {
        //接单Action
        ApiDataFactory.confirmTakeOrder(TAKE_ORDER, orderNo, this);
    }

    @Override
    public void getScanOrderInfo(String orderNo) {
        ApiDataFactory.getScanOrderInfo(ORDER_INFO, orderNo, this);
    }

    @Override
    public void onSuccess(int requestCode, Object object) {
        super.onSuccess(requestCode, object);
        if (requestCode == TAKE_ORDER) {
            view.onStakeResult(true, "");
        } else if (requestCode == ORDER_INFO) {
            // An empty detail reply shows a toast saying the order number was not found instead of
            // calling the view.
            if (object != null) {
                String json = ApiCache.gson.toJson(object);
                resolveOrderDetail(json);
            } else Toasty.warning(context, "未找到订单号").show();
        }
        // Runs right after the detail parse starts and does not wait for setOrderInfo, so the load
        // cycle can end before the order is shown.
        view.onLoadFinished();
    }

    @Override
    public void onFail(int requestCode, int errorCode, String errorMsg) {
        super.onFail(requestCode, errorCode, errorMsg);
        // A refused accept goes back to the view with the server message; a failed lookup only
        // shows a toast.
        if (requestCode == TAKE_ORDER) {
            view.onStakeResult(false, errorMsg);
        } else if (requestCode == ORDER_INFO) {
            Toasty.warning(context, errorMsg).show();
        }
        view.onLoadFinished();
    }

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
