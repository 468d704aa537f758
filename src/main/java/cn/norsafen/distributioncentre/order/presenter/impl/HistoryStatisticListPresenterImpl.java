/*
 * Loads the orders of one month and shows them through a list adapter that the view receives at
 * construction. getMonthOrder sends the request, and onSuccess turns the reply back into JSON.
 * resolveData then parses it into orders on an IO thread and, on the main thread, replaces the
 * whole list and tells the view whether it is empty. A null reply or a failure leaves the list
 * unchanged.
 */
package cn.norsafen.distributioncentre.order.presenter.impl;

import android.content.Context;

import cn.norsafen.distributioncentre.api.ApiCache;
import cn.norsafen.distributioncentre.common.BasePresenter;
import cn.norsafen.distributioncentre.network.ApiDataFactory;
import cn.norsafen.distributioncentre.order.adapter.HistoryOrderAdapter;
import cn.norsafen.distributioncentre.order.bean.newest.OrderListInfoV;
import cn.norsafen.distributioncentre.order.presenter.HistoryStatisticListPresenter;
import cn.norsafen.distributioncentre.order.view.IHistoryStatisticListView;

import com.google.gson.reflect.TypeToken;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HistoryStatisticListPresenterImpl extends BasePresenter<IHistoryStatisticListView> implements HistoryStatisticListPresenter {

    private static final int MONTH_ORDER_CODE = 0X65;
    /**
     * Passed to the adapter in the constructor; afterwards it is only cleared and refilled, never
     * reassigned.
     */
    private List<OrderListInfoV> mHistoryStatisticList = new ArrayList<>();
    private HistoryOrderAdapter mHistoryOrderAdapter;

    public HistoryStatisticListPresenterImpl(Context context, IHistoryStatisticListView iHistoryStatisticListView) {
        super(context, iHistoryStatisticListView);
        mHistoryOrderAdapter = new HistoryOrderAdapter(context, mHistoryStatisticList);
        iHistoryStatisticListView.setHistoryOrderAdapter(mHistoryOrderAdapter);
    }

    @Override
    public void getMonthOrder(String month) {
        ApiDataFactory.getMonthOrder(MONTH_ORDER_CODE, month, this);
    }

    @Override
    public void onSuccess(int requestCode, Object object) {
        super.onSuccess(requestCode, object);
        if (object != null) {
            String json = ApiCache.gson.toJson(object);
            resolveData(json);
        }
    }

    @Override
    public void onFail(int requestCode, int errorCode, String errorMsg) {
        super.onFail(requestCode, errorCode, errorMsg);
    }

    /**
     * The reply is parsed as a JSON array of orders, and a null parse result becomes an empty
     * list. So a month with zero orders still clears the display: size is 0 and onEmptyData(true)
     * follows.
     */
    private void resolveData(String json) {
        Flowable.just(json)
                .subscribeOn(Schedulers.io())
                .flatMap((Function<String, Flowable<List<OrderListInfoV>>>) s -> {
                    Type type = new TypeToken<List<OrderListInfoV>>() {}.getType();
                    List<OrderListInfoV> orderList = ApiCache.gson.fromJson(s, type);
                    if (orderList == null) orderList = new ArrayList<>();
                    return Flowable.just(orderList);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(orderListInfoVS -> {
                    mHistoryStatisticList.clear();
                    mHistoryStatisticList.addAll(orderListInfoVS);
                    mHistoryOrderAdapter.notifyDataSetChanged();
                    if (mHistoryStatisticList.size() > 0) view.onEmptyData(false);else view.onEmptyData(true);
                });
    }
}
