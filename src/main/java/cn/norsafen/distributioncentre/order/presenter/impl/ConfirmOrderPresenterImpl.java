/*
 * Pages through orders by state and store name, and sends a take-order confirmation for a single
 * order. Both kinds of request pass this presenter as the callback, and onSuccess and onFail split
 * them by request code. Order pages go through resolveOrder, which parses them on an io thread and
 * then, on the main thread, replaces the adapter's list for page 1 or appends to it for later
 * pages. A confirmation only reports true or false to the view through onConfirmResult. It does
 * not reload the list.
 */
package cn.norsafen.distributioncentre.order.presenter.impl;

import android.annotation.SuppressLint;
import android.content.Context;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.api.ApiCache;
import cn.norsafen.distributioncentre.common.BasePresenter;
import cn.norsafen.distributioncentre.common.ListResponseModel;
import cn.norsafen.distributioncentre.network.ApiDataFactory;
import cn.norsafen.distributioncentre.order.adapter.ConfirmOrderAdapter;
import cn.norsafen.distributioncentre.order.bean.OrderInfo;
import cn.norsafen.distributioncentre.order.presenter.ConfirmOrderPresenter;
import cn.norsafen.distributioncentre.order.view.IConfirmOrderView;

import es.dmoral.toasty.Toasty;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Publisher;

import com.google.gson.reflect.TypeToken;

public class ConfirmOrderPresenterImpl extends BasePresenter<IConfirmOrderView> implements ConfirmOrderPresenter {

    /**
     * Tag for order-page fetches. It must differ from CONFIRM_ORDER_REQUEST, because both answers
     * arrive through the same callbacks.
     */
    private static final int ORDER_REQUEST = 10;
    private static final int CONFIRM_ORDER_REQUEST = 11;
    /**
     * Number of orders asked for in each request.
     */
    private static final int PAGE_LIMIT = 7;
    private ConfirmOrderAdapter mConfirmOrderAdapter;
    /**
     * Current page. A result that arrives while this is 1 replaces the whole list.
     */
    private int mPage = 1;
    /**
     * The adapter receives this list in the constructor. The code only clears it or adds to it,
     * and never replaces the reference.
     */
    private List<OrderInfo> mOrderList = new ArrayList<>();

    public ConfirmOrderPresenterImpl(Context context, IConfirmOrderView view) {
        super(context, view);
        mConfirmOrderAdapter = new ConfirmOrderAdapter(context, mOrderList);
        view.setAdapter(mConfirmOrderAdapter);
    }

    @Override
    public void getConfirmOrder(String state, String storeName) {
        // Starting at page 1 makes the coming result clear out the earlier pages.
        mPage = 1;
        ApiDataFactory.getOrder(ORDER_REQUEST, state, storeName, mPage, PAGE_LIMIT, this);
    }

    @Override
    public void onRefresh(String state, String storeName) {
        // Same request as getConfirmOrder; the two differ only in who calls them.
        mPage = 1;
        ApiDataFactory.getOrder(ORDER_REQUEST, state, storeName, mPage, PAGE_LIMIT, this);
    }

    @Override
    public void onLoadMore(String state, String storeName) {
        // Advanced before the request so that resolveOrder appends the result. onFail steps it
        // back, so a failed page 4 is requested again on the next call.
        mPage++;
        ApiDataFactory.getOrder(ORDER_REQUEST, state, storeName, mPage, PAGE_LIMIT, this);
    }

    @Override
    public void onSuccess(int code, Object data) {
        super.onSuccess(code, data);
        if (code == ORDER_REQUEST) {
            // Null data skips resolveOrder, so the view gets no onLoadFinished for this response.
            if (data != null) {
                // The data is re-serialized because it is an untyped Object, and the chain below
                // parses it into typed models.
                String json = ApiCache.gson.toJson(data);
                resolveOrder(json);
            }
        } else if (code == CONFIRM_ORDER_REQUEST) {
            view.onConfirmResult(true);
        }
    }

    @Override
    public void onFail(int code, int errorCode, String message) {
        super.onFail(code, errorCode, message);
        // Only the confirm request reports failure to the view. A failed page is asked for again
        // by the next load-more, and loading ends.
        if (code == ORDER_REQUEST) {
            if (mPage > 1) mPage--;
            view.onLoadFinished();
        } else if (code == CONFIRM_ORDER_REQUEST) {
            view.onConfirmResult(false);
        }
    }

    /**
     * Suppresses the lint warning for ignoring the Disposable that subscribe returns.
     */
    @SuppressLint("CheckResult")
    private void resolveOrder(String json) {
        // Gson work stays on the io scheduler. Only the final subscriber, which mutates the list
        // and notifies the adapter, runs on the main thread.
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
                        // Records are written out again so the next step can parse them with a
                        // full generic type.
                        return Flowable.just(ApiCache.gson.toJson(listResponseModel.getRecords()));
                    }
                })
                .flatMap((Function<String, Publisher<List<OrderInfo>>>) s -> {
                    // The TypeToken subclass carries List<OrderInfo> past erasure so Gson builds
                    // OrderInfo elements.
                    List<OrderInfo> orderInfoList = ApiCache.gson.fromJson(s, new TypeToken<List<OrderInfo>>() {
                    }.getType());
                    if (orderInfoList != null) {
                        return Flowable.just(orderInfoList);
                    }
                    // Substitutes an empty list when parsing yields null.
                    return Flowable.just(new ArrayList<OrderInfo>());
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(orderInfos -> {
                    view.onLoadFinished();
                    if (mPage == 1) {
                        mOrderList.clear();
                        mOrderList.addAll(orderInfos);
                    } else if (orderInfos.size() > 0) {
                        mOrderList.addAll(orderInfos);
                    } else {
                        // An empty page after the first keeps the existing list, and mPage stays
                        // where it is.
                        Toasty.warning(context, context.getString(R.string.data_empty_more)).show();
                    }
                    mConfirmOrderAdapter.notifyDataSetChanged();
                });
    }

    @Override
    public void confirmFoods(String orderNo, String building) {
        // Sends orderNo tagged CONFIRM_ORDER_REQUEST. The outcome reaches the view as
        // onConfirmResult(true) from onSuccess or onConfirmResult(false) from onFail.
        ApiDataFactory.confirmTakeOrder(CONFIRM_ORDER_REQUEST, orderNo, this);
    }
}
