/*
 * Pages through orders by state and store name, and reports delivery completion for one order
 * number. Every request names this presenter as its callback, and request codes route each answer
 * in onSuccess and onFail. Order pages flow into resolveOrder, which parses them on an io thread.
 * On the main thread it then either replaces the list for page 1 or appends later pages before
 * notifying the adapter. A delivery completion only tells the view true or false through
 * onDeliveryFinished. The list is left as it is.
 */
package cn.norsafen.distributioncentre.order.presenter.impl;

import android.annotation.SuppressLint;
import android.content.Context;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.api.ApiCache;
import cn.norsafen.distributioncentre.common.BasePresenter;
import cn.norsafen.distributioncentre.common.ListResponseModel;
import cn.norsafen.distributioncentre.network.ApiDataFactory;
import cn.norsafen.distributioncentre.order.adapter.DeliveryOrderAdapter;
import cn.norsafen.distributioncentre.order.bean.OrderInfo;
import cn.norsafen.distributioncentre.order.presenter.DeliveryOrderPresenter;
import cn.norsafen.distributioncentre.order.view.IDeliveryOrderView;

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
 * Lists orders of one state page by page and sends delivery completion for a single order.
 */
public class DeliveryOrderPresenterImpl extends BasePresenter<IDeliveryOrderView> implements DeliveryOrderPresenter {

    /**
     * Code that tags order-page fetches so the shared callbacks can route the answer.
     */
    private static final int ORDER_REQUEST = 10;
    /**
     * Must differ from ORDER_REQUEST, since delivery and page answers arrive through the same
     * onSuccess and onFail.
     */
    private static final int DELIVERY_ORDER_REQUEST = 11;
    /**
     * Orders requested per page.
     */
    private static final int PAGE_LIMIT = 7;
    private DeliveryOrderAdapter mDeliveryOrderAdapter;
    /**
     * Last page requested. When a result arrives while this equals 1, the list is rebuilt from
     * scratch.
     */
    private int mPage = 1;
    /**
     * Passed to the adapter's constructor. Later code only clears it or adds to it in place.
     */
    private List<OrderInfo> mOrderList = new ArrayList<>();

    public DeliveryOrderPresenterImpl(Context context, IDeliveryOrderView view) {
        super(context, view);
        mDeliveryOrderAdapter = new DeliveryOrderAdapter(context, mOrderList);
        view.setAdapter(mDeliveryOrderAdapter);
    }

    @Override
    public void getConfirmOrder(String state, String storeName) {
        // A reset to page 1 means the next result replaces, rather than extends, the list.
        mPage = 1;
        ApiDataFactory.getOrder(ORDER_REQUEST, state, storeName, mPage, PAGE_LIMIT, this);
    }

    @Override
    public void onRefresh(String state, String storeName) {
        // Sends the same request as getConfirmOrder.
        mPage = 1;
        ApiDataFactory.getOrder(ORDER_REQUEST, state, storeName, mPage, PAGE_LIMIT, this);
    }

    @Override
    public void onLoadMore(String state, String storeName) {
        // Raised before requesting, so the result is appended. On failure onFail lowers it, so if
        // page 2 fails, the next load-more asks for page 2 again.
        mPage++;
        ApiDataFactory.getOrder(ORDER_REQUEST, state, storeName, mPage, PAGE_LIMIT, this);
    }

    @Override
    public void deliveryFinished(String orderNo) {
        // The answer returns as DELIVERY_ORDER_REQUEST and becomes onDeliveryFinished(true) or
        // onDeliveryFinished(false).
        ApiDataFactory.finishDelivery(DELIVERY_ORDER_REQUEST, orderNo, this);
    }

    @Override
    public void onSuccess(int code, Object data) {
        super.onSuccess(code, data);
        if (code == ORDER_REQUEST) {
            // If data is null, resolveOrder is skipped and onLoadFinished is not called for this
            // response.
            if (data != null) {
                // The untyped payload is serialized back to JSON so the chain can parse it into
                // models.
                String json = ApiCache.gson.toJson(data);
                resolveOrder(json);
            }
        } else if (code == DELIVERY_ORDER_REQUEST) {
            view.onDeliveryFinished(true);
        }
    }

    @Override
    public void onFail(int code, int errorCode, String message) {
        super.onFail(code, errorCode, message);
        // A failed page is asked for again by the next load-more, and loading ends.
        if (code == ORDER_REQUEST) {
            if (mPage > 1) mPage--;
            view.onLoadFinished();
        } else if (code == DELIVERY_ORDER_REQUEST) {
            view.onDeliveryFinished(false);
        }
    }

    /**
     * The Disposable returned by subscribe is not kept; this annotation silences that lint check.
     */
    @SuppressLint("CheckResult")
    private void resolveOrder(String json) {
        // Gson parsing runs on the io scheduler. The list and adapter change only on the main
        // thread after observeOn.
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
                        // Records go back to JSON so the last step can parse them as a typed list.
                        return Flowable.just(ApiCache.gson.toJson(listResponseModel.getRecords()));
                    }
                })
                .flatMap((Function<String, Publisher<List<OrderInfo>>>) s -> {
                    // The anonymous TypeToken keeps the element type OrderInfo at runtime for
                    // Gson.
                    List<OrderInfo> orderInfoList = ApiCache.gson.fromJson(s, new TypeToken<List<OrderInfo>>() {
                    }.getType());
                    if (orderInfoList != null) {
                        return Flowable.just(orderInfoList);
                    }
                    // A null parse result turns into an empty list.
                    return Flowable.just(new ArrayList<OrderInfo>());
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(orderInfos -> {
                    view.onLoadFinished();
                    // The branch depends on mPage at the moment the result arrives.
                    if (mPage == 1) {
                        mOrderList.clear();
                        mOrderList.addAll(orderInfos);
                    } else if (orderInfos.size() > 0) {
                        mOrderList.addAll(orderInfos);
                    } else {
                        // An empty later page changes neither the list nor mPage, so the following
                        // load-more moves on to the next page number.
                        Toasty.warning(context, context.getString(R.string.data_empty_more)).show();
                    }
                    mDeliveryOrderAdapter.notifyDataSetChanged();
                });
    }
}
