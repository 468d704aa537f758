/*
 * Fetches one errand order's details and its abnormal record by order number and passes each one,
 * parsed into its bean, to the view. Both requests use this presenter as callback, and onSuccess
 * tells them apart by tag. Parsing runs on an IO thread, and the view is updated on the main
 * thread. Failures go only to the base class, so this presenter makes no view call for them.
 */
package cn.norsafen.distributioncentre.errands.presenter.impl;

import android.content.Context;

import cn.norsafen.distributioncentre.api.ApiCache;
import cn.norsafen.distributioncentre.common.BasePresenter;
import cn.norsafen.distributioncentre.errands.presenter.ErrandsOrderInfoPresenter;
import cn.norsafen.distributioncentre.errands.view.IErrandsOrderInfoView;
import cn.norsafen.distributioncentre.network.ApiDataFactory;
import cn.norsafen.distributioncentre.order.bean.OrderAbnormalInfo;
import cn.norsafen.distributioncentre.order.bean.newest.OrderListInfoV;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ErrandsOrderInfoPresenterImpl extends BasePresenter<IErrandsOrderInfoView> implements ErrandsOrderInfoPresenter {

    /**
     * Tags for the two requests. They must differ so that onSuccess routes each reply to its own
     * parser.
     */
    private static final int ORDER_INFO_CODE = 101;
    private static final int ABNORMAL_DETAIL_REQUEST = 105;

    public ErrandsOrderInfoPresenterImpl(Context context, IErrandsOrderInfoView detailView) {
        super(context, detailView);
    }

    @Override
    public void getOrderDetail(String orderNo) {
        ApiDataFactory.getOrderDetail(ORDER_INFO_CODE, orderNo, this);
    }

    @Override
    public void getAbnormalInfo(String orderNo) {
        ApiDataFactory.getAbnormalInfo(ABNORMAL_DETAIL_REQUEST, orderNo, this);
    }

    @Override
    public void onSuccess(int apiTag, Object response) {
        super.onSuccess(apiTag, response);

        if(ORDER_INFO_CODE == apiTag) {
            // A null detail reply is dropped, and the view is not called.
            if(null != response) {
                // The generic reply is written as JSON so resolveOrderInfo can read it as
                // OrderListInfoV.
                String json = ApiCache.gson.toJson(response);
                resolveOrderInfo(json);
            }
        } else if(ABNORMAL_DETAIL_REQUEST == apiTag) {
            if(null != response) {
                String json = ApiCache.gson.toJson(response);
                resolveAbnormal(json);
            } else {
                // A null abnormal reply sets null on the view at once, skipping the parse step.
                view.setOrderAbnormalInfo(null);
            }
        }
    }

    @Override
    public void onFail(int apiTag, int code, String message) {
        super.onFail(apiTag, code, message);
    }

    private void resolveOrderInfo(String json) {
        Flowable.just(json).subscribeOn(Schedulers.io())
                .flatMap(str -> {
                    OrderListInfoV detailsInfo = ApiCache.gson.fromJson(str, OrderListInfoV.class);
                    // If the JSON parses to null, an empty OrderListInfoV is sent instead, since
                    // Flowable.just rejects null.
                    if(null != detailsInfo) {
                        return Flowable.just(detailsInfo);
                    } else {
                        return Flowable.just(new OrderListInfoV());
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(orderInfo -> {
            view.setErrandsOrderInfo(orderInfo);
        });
    }

    private void resolveAbnormal(String json) {
        Flowable.just(json).subscribeOn(Schedulers.io())
                .flatMap(str -> {
                    OrderAbnormalInfo abnormalInfo = ApiCache.gson.fromJson(str, OrderAbnormalInfo.class);
                    // Same fallback: an empty OrderAbnormalInfo replaces a null parse result, so
                    // on this path the view receives a non-null object.
                    if(null != abnormalInfo) {
                        return Flowable.just(abnormalInfo);
                    } else {
                        return Flowable.just(new OrderAbnormalInfo());
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(orderAbnormalInfo -> {
            view.setOrderAbnormalInfo(orderAbnormalInfo);
        });
    }
}
