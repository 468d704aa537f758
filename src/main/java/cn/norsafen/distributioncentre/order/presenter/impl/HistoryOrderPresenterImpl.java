/*
 * Keeps a paged list of past delivery orders, loads it ten records at a time, and opens an order's
 * detail screen when a row is tapped. The constructor builds the adapter over the list and hands
 * it to the view. getDeliveryHistoryOrder and refreshHistoryOrder restart at page 1, while
 * loadMoreHistoryOrder moves to the next page. Replies arrive in onSuccess or onFail, and
 * resolveOrder parses the records off the main thread, then replaces or extends the list on it.
 * mPage is the shared state that tells each reply whether to replace or append.
 */
package cn.norsafen.distributioncentre.order.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.api.ApiCache;
import cn.norsafen.distributioncentre.common.BasePresenter;
import cn.norsafen.distributioncentre.common.ListResponseModel;
import cn.norsafen.distributioncentre.errands.ErrandsOrderInfoActivity;
import cn.norsafen.distributioncentre.network.ApiDataFactory;
import cn.norsafen.distributioncentre.order.OrderInfoActivity;
import cn.norsafen.distributioncentre.order.adapter.HistoryOrderAdapter;
import cn.norsafen.distributioncentre.order.bean.newest.OrderListInfoV;
import cn.norsafen.distributioncentre.order.presenter.HistoryOrderPresenter;
import cn.norsafen.distributioncentre.order.view.IHistoryOrderView;

import com.google.gson.reflect.TypeToken;

import es.dmoral.toasty.Toasty;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HistoryOrderPresenterImpl extends BasePresenter<IHistoryOrderView> implements HistoryOrderPresenter {

    private static final int LIMIT = 10;
    private static final int HISTORY_REQUEST = 0x65;

    /**
     * 1-based page of the latest request; resolveOrder reads it to choose between replacing and
     * appending.
     */
    private int mPage = 1;
    /**
     * Changed only in place with clear and addAll, never reassigned, and each change is followed
     * by notifyDataSetChanged.
     */
    private List<OrderListInfoV> mDeliveryOrderList = new ArrayList<>();
    private HistoryOrderAdapter mAdapter;

    public HistoryOrderPresenterImpl(Context context, IHistoryOrderView iHistoryOrderView) {
        super(context, iHistoryOrderView);
        mAdapter = new HistoryOrderAdapter(context, mDeliveryOrderList);
        iHistoryOrderView.setAdapter(mAdapter);
    }

    @Override
    public void getDeliveryHistoryOrder() {
        mPage = 1;
        ApiDataFactory.getDeliveryHistoryOrder(HISTORY_REQUEST, mPage, LIMIT, this);
    }

    @Override
    public void refreshHistoryOrder() {
        mPage = 1;
        ApiDataFactory.getDeliveryHistoryOrder(HISTORY_REQUEST, mPage, LIMIT, this);
    }

    @Override
    public void loadMoreHistoryOrder() {
        // Incremented before the call so the reply appends; onFail undoes the step if the request
        // fails.
        mPage += 1;
        ApiDataFactory.getDeliveryHistoryOrder(HISTORY_REQUEST, mPage, LIMIT, this);
    }

    @Override
    public void onSuccess(int requestCode, Object object) {
        super.onSuccess(requestCode, object);
        if (object != null) {
            String json = ApiCache.gson.toJson(object);
            resolveOrder(json);
        }
    }

    @Override
    public void onFail(int requestCode, int errorCode, String errorMsg) {
        super.onFail(requestCode, errorCode, errorMsg);
        // The failed page is asked for again by the next load-more.
        if (mPage > 1) mPage -= 1;
        // Called on every failure, so the view's load cycle ends on failure just as it does on
        // success.
        view.onLoadFinished();
    }

    /**
     * Unwraps the paged reply by re-serialising its records field and parsing it with a TypeToken,
     * because a plain class literal cannot carry the element type of List<OrderListInfoV>. A
     * missing records array becomes an empty list, so the subscriber never sees null.
     */
    private void resolveOrder(String json) {
        Flowable.just(json)
                .subscribeOn(Schedulers.io())
                .flatMap((Function<String, Flowable<ListResponseModel>>) s ->
                        Flowable.just(ApiCache.gson.fromJson(s, ListResponseModel.class)))
                .flatMap((Function<ListResponseModel, Flowable<String>>) listResponseModel ->
                        Flowable.just(ApiCache.gson.toJson(listResponseModel.getRecords())))
                .flatMap((Function<String, Flowable<List<OrderListInfoV>>>) s -> {
                    Type type = new TypeToken<List<OrderListInfoV>>() {}.getType();
                    List<OrderListInfoV> list = ApiCache.gson.fromJson(s, type);
                    if (list == null) list = new ArrayList<>();
                    return Flowable.just(list);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(orderListInfoVS -> {
                    // Non-empty: page 1 replaces the list and later pages append to it. Empty: on
                    // a later page a toast says there is no more data and the list stays as it is;
                    // on page 1 the list is cleared and the empty state shown. The branch uses
                    // mPage as it stands when the result reaches the main thread.
                    if (orderListInfoVS.size() > 0) {
                        if (mPage == 1) {
                            mDeliveryOrderList.clear();
                            mDeliveryOrderList.addAll(orderListInfoVS);
                        } else {
                            mDeliveryOrderList.addAll(orderListInfoVS);
                        }
                        mAdapter.notifyDataSetChanged();
                        view.onEmptyData(false);
                    } else {
                        if (mPage > 1)
                            Toasty.warning(context, context.getResources().getString(R.string.data_empty_more)).show();
                        else {
                            mDeliveryOrderList.clear();
                            mAdapter.notifyDataSetChanged();
                            view.onEmptyData(true);
                        }
                    }
                    view.onLoadFinished();
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the clicked list's adapter; the parameter view here is the tapped
        // row, not the presenter's view field.
        OrderListInfoV orderListInfoV = (OrderListInfoV) parent.getAdapter().getItem(position);
        Intent intent;
        String orderType = orderListInfoV.getType();
        // FOOD and SHOP open the order detail screen. Any other type opens the errands screen
        // flagged as history, including a null type, since TextUtils.equals accepts null.
        if (TextUtils.equals(orderType, "FOOD") || TextUtils.equals(orderType, "SHOP")) {
            intent = new Intent(context, OrderInfoActivity.class);
        } else {
            intent = new Intent(context, ErrandsOrderInfoActivity.class);
            intent.putExtra("isHistoryAction", true);
        }
        intent.putExtra("orderNo", orderListInfoV.getOrder_no());
        intent.putExtra("deliveryState", 0X03);
        context.startActivity(intent);
    }
}
