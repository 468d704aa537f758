/*
 * Serves the order detail screen: it fetches the order and its exception info, cancels an order,
 * and sends a voice message about it. Each call tags its request with its own code, and onSuccess
 * uses that code to choose a handler. Detail and exception replies are parsed off the main thread
 * before reaching the view, while cancel and voice successes are reported at once with an empty
 * message. Every failure, whatever its code, ends in a warning toast and no view callback.
 */
package cn.norsafen.distributioncentre.order.presenter.impl;

import android.content.Context;

import cn.norsafen.distributioncentre.api.ApiCache;
import cn.norsafen.distributioncentre.common.BasePresenter;
import cn.norsafen.distributioncentre.network.ApiDataFactory;
import cn.norsafen.distributioncentre.order.bean.OrderAbnormalInfo;
import cn.norsafen.distributioncentre.order.bean.newest.OrderListInfoV;
import cn.norsafen.distributioncentre.order.presenter.OrderInfoPresenter;
import cn.norsafen.distributioncentre.order.view.IOrderInfoView;

import es.dmoral.toasty.Toasty;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class OrderInfoPresenterImpl extends BasePresenter<IOrderInfoView> implements OrderInfoPresenter {

    /**
     * The codes must differ because all four replies come back through the same onSuccess.
     */
    private static final int ORDER_DETAIL_REQUEST = 0X65;
    private static final int ABNORMAL_DETAIL_REQUEST = 0X66;
    private static final int CANCEL_ORDER_REQUEST = 0X67;
    private static final int SEND_VOICE_REQUEST = 0X68;

    public OrderInfoPresenterImpl(Context context, IOrderInfoView iOrderInfoView) {
        super(context, iOrderInfoView);
    }

    @Override
    public void getOrderInfo(String orderNo) {
        ApiDataFactory.getOrderDetail(ORDER_DETAIL_REQUEST, orderNo, this);
    }

    @Override
    public void getAbnormalInfo(String orderNo) {
        ApiDataFactory.getAbnormalInfo(ABNORMAL_DETAIL_REQUEST, orderNo, this);
    }

    @Override
    public void throwOrder(String orderNo) {
        ApiDataFactory.throwOrder(CANCEL_ORDER_REQUEST, orderNo, this);
    }

    @Override
    public void sendVoice(String orderNo, String type, String boxCode) {
        ApiDataFactory.sendVoice(SEND_VOICE_REQUEST, orderNo, type, boxCode, this);
    }

    @Override
    public void onSuccess(int requestCode, Object object) {
        super.onSuccess(requestCode, object);
        // An empty detail reply produces no view call, while an empty exception reply still calls
        // setOrderAbnormalInfo with null.
        if (requestCode == ORDER_DETAIL_REQUEST) {
            if (object != null) {
                String json = ApiCache.gson.toJson(object);
                resolveOrderDetail(json);
            }
        } else if (requestCode == ABNORMAL_DETAIL_REQUEST) {
            if (object != null) {
                String json = ApiCache.gson.toJson(object);
                resolveAbnormal(json);
            } else view.setOrderAbnormalInfo(null);
        } else if (requestCode == CANCEL_ORDER_REQUEST) {
            // The reply body is not read for cancel or voice; arriving in onSuccess is taken as
            // success.
            view.setThrowOrderResult(true, "");
        } else if (requestCode == SEND_VOICE_REQUEST) {
            view.onVoiceResult(true, "");
        }
    }

    @Override
    public void onFail(int requestCode, int errorCode, String errorMsg) {
        super.onFail(requestCode, errorCode, errorMsg);
        Toasty.warning(context, errorMsg).show();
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

    /**
     * A body that parses to null is replaced by an empty OrderAbnormalInfo, so the view gets null
     * only when the reply object itself was null.
     */
    private void resolveAbnormal(String json) {
        Flowable.just(json)
                .subscribeOn(Schedulers.io())
                .flatMap((Function<String, Flowable<OrderAbnormalInfo>>) s -> {
                    OrderAbnormalInfo orderAbnormalInfo = ApiCache.gson.fromJson(s, OrderAbnormalInfo.class);
                    if (orderAbnormalInfo == null) {
                        orderAbnormalInfo = new OrderAbnormalInfo();
                    }
                    return Flowable.just(orderAbnormalInfo);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(orderAbnormalInfo -> view.setOrderAbnormalInfo(orderAbnormalInfo));
    }
}
