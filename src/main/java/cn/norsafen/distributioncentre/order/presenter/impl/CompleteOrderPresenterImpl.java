/*
 * Fetches orders by state and store name through ApiDataFactory and passes itself as the callback,
 * so every answer comes back through onSuccess or onFail. The view receives the adapter once, at
 * construction. getConfirmOrder and onRefresh start again at page 1, and onLoadMore asks for the
 * next page. resolveOrder parses each page off the main thread, then replaces or extends the
 * shared list on the main thread and notifies the adapter.
 */
package cn.norsafen.distributioncentre.order.presenter.impl;

import android.annotation.SuppressLint;
import android.content.Context;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.api.ApiCache;
import cn.norsafen.distributioncentre.common.BasePresenter;
import cn.norsafen.distributioncentre.common.ListResponseModel;
import cn.norsafen.distributioncentre.network.ApiDataFactory;
import cn.norsafen.distributioncentre.order.adapter.CompleteOrderAdapter;
import cn.norsafen.distributioncentre.order.bean.OrderInfo;
import cn.norsafen.distributioncentre.order.presenter.CompleteOrderPresenter;
import cn.norsafen.distributioncentre.order.view.ICompleteOrderView;

import es.dmoral.toasty.Toasty;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Publisher;

import com.google.gson.reflect.TypeToken;

/**
 * Pages through orders of one state and keeps the accumulated list that backs the adapter.
 */
public class CompleteOrderPresenterImpl extends BasePresenter<ICompleteOrderView> implements CompleteOrderPresenter {

    /**
     * Tag passed with each order fetch, so the shared callbacks can tell which call answered.
     */
    private static final int ORDER_REQUEST = 10;
    private static final int PAGE_LIMIT = 7;
    private CompleteOrderAdapter mCompleteOrderAdapter;
    /**
     * The page last asked for. A value of 1 makes the next result replace the list instead of
     * being appended to it.
     */
    private int mPage = 1;
    /**
     * Given to the adapter's constructor. resolveOrder only changes it in place with clear and
     * addAll and never reassigns it.
     */
    private List<OrderInfo> mOrderList = new ArrayList<>();

    public CompleteOrderPresenterImpl(Context context, ICompleteOrderView view) {
        super(context, view);
        mCompleteOrderAdapter = new CompleteOrderAdapter(context, mOrderList);
        view.setAdapter(mCompleteOrderAdapter);
    }

    @Override
    public void getConfirmOrder(String state, String storeName) {
        // Resetting to 1 makes resolveOrder clear the list before adding this page.
        mPage = 1;
        ApiDataFactory.getOrder(ORDER_REQUEST, state, storeName, mPage, PAGE_LIMIT, this);
    }

    @Override
    public void onRefresh(String state, String storeName) {
        mPage = 1;
        ApiDataFactory.getOrder(ORDER_REQUEST, state, storeName, mPage, PAGE_LIMIT, this);
    }

    @Override
    public void onLoadMore(String state, String storeName) {
        // Incremented before the request so that resolveOrder appends the result. If page 3 fails,
        // onFail sets mPage back to 2, so the next call asks for 3 again.
        mPage++;
        ApiDataFactory.getOrder(ORDER_REQUEST, state, storeName, mPage, PAGE_LIMIT, this);
    }

    @Override
    public void onSuccess(int code, Object data) {
        super.onSuccess(code, data);
        if (code == ORDER_REQUEST) {
            // With null data resolveOrder never runs, so onLoadFinished is not called for this
            // response.
            if (data != null) {
                // The payload arrives as a plain Object, so it is turned back into JSON and then
                // parsed into typed models.
                String json = ApiCache.gson.toJson(data);
                resolveOrder(json);
            }
        }
    }

    @Override
    public void onFail(int code, int errorCode, String message) {
        super.onFail(code, errorCode, message);
        // A failed page is asked for again by the next load-more, and loading ends.
        if (code == ORDER_REQUEST) {
            if (mPage > 1) mPage--;
            view.onLoadFinished();
        }
    }

    @SuppressLint("CheckResult")
    private void resolveOrder(String json) {
        // Parsing runs on an io thread. The list and the adapter are touched only after observeOn
        // has moved the work to the main thread.
        Flowable.just(json).subscribeOn(Schedulers.io())
                .flatMap(new Function<String, Publisher<ListResponseModel>>() {
                    @Override
                    public Publisher<ListResponseModel> apply(String s) throws Exception {
                        return Flowable.just(ApiCache.gson.fromJson(s, ListResponseModel.class));
                    }
                })
                .flatMap(new Function<ListResponseModel, Publisher<String>>() {
                    @Override
                    public Publisher<String> apply(ListResponseModel listResponseModel) throws Exception {
                        return Flowable.just(ApiCache.gson.toJson(listResponseModel.getRecords()));
                    }
                })
                .flatMap((Function<String, Publisher<List<OrderInfo>>>) s -> {
                    // The anonymous TypeToken subclass keeps List<OrderInfo> visible to Gson at
                    // runtime despite type erasure.
                    List<OrderInfo> orderInfoList = ApiCache.gson.fromJson(s, new TypeToken<List<OrderInfo>>() {
                    }.getType());
                    if (orderInfoList != null) {
                        return Flowable.just(orderInfoList);
                    }
                    // A null parse becomes an empty list, so the subscriber always receives a
                    // list.
                    return Flowable.just(new ArrayList<OrderInfo>());
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(orderInfos -> {
                    view.onLoadFinished();
                    // mPage is read when the result arrives, not when the request was sent.
                    if (mPage == 1) {
                        mOrderList.clear();
                        mOrderList.addAll(orderInfos);
                    } else if (orderInfos.size() > 0) {
                        mOrderList.addAll(orderInfos);
                    } else {
                        // An empty later page leaves both the list and mPage unchanged, so the
                        // next load-more asks for the page after it.
                        Toasty.warning(context, context.getString(R.string.data_empty_more)).show();
                    }
                    mCompleteOrderAdapter.notifyDataSetChanged();
                });
    }
}
