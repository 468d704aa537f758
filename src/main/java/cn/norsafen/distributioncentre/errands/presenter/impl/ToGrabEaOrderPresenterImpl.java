/*
 * Lists errand orders that are open for taking, eight per page, and sends a receive request when
 * the user grabs one. getEaOrderList, refreshEaOrderList and loadMoreOrderList set mPage and
 * request that page with this presenter as callback, and onSuccess and onFail route the replies by
 * tag. resolveOrder parses list replies on an IO thread and reports the total. It then merges the
 * rows, on the main thread, into the list the adapter was built with. Grab requests report only
 * success or failure to the view; this presenter does not reload the list after them.
 */
package cn.norsafen.distributioncentre.errands.presenter.impl;

import android.content.Context;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.api.ApiCache;
import cn.norsafen.distributioncentre.common.BasePresenter;
import cn.norsafen.distributioncentre.common.ListResponseModel;
import cn.norsafen.distributioncentre.errands.adapter.ToGrabEaOrderAdapter;
import cn.norsafen.distributioncentre.errands.presenter.ToGrabEaOrderPresenter;
import cn.norsafen.distributioncentre.errands.view.IToGrabEaOrderView;
import cn.norsafen.distributioncentre.network.ApiDataFactory;
import cn.norsafen.distributioncentre.order.bean.newest.OrderListInfoV;

import com.google.gson.reflect.TypeToken;

import es.dmoral.toasty.Toasty;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ToGrabEaOrderPresenterImpl extends BasePresenter<IToGrabEaOrderView> implements ToGrabEaOrderPresenter {

    /**
     * Tags for the list and grab requests, matched in onSuccess and onFail.
     */
    private static final int GRAB_ORDER_LIST_CODE = 101;
    private static final int GRAB_ORDER_CODE = 102;

    private List<OrderListInfoV> mErrandsOrderList;
    private ToGrabEaOrderAdapter mGrabEaOrderAdapter;
    private int mPage = 1;
    private static final int LIMIT = 8;
    private int mTotalCount;

    /**
     * The list created here is the one resolveOrder changes before it notifies the adapter.
     */
    public ToGrabEaOrderPresenterImpl(Context context, IToGrabEaOrderView iToGrabEaOrderView) {
        super(context, iToGrabEaOrderView);
        mErrandsOrderList = new ArrayList<>();
        mGrabEaOrderAdapter = new ToGrabEaOrderAdapter(context, mErrandsOrderList);
        iToGrabEaOrderView.setToGrabEaOrderAdapter(mGrabEaOrderAdapter);
    }

    @Override
    public void getEaOrderList() {
        // Starting or refreshing resets to page 1, so the reply replaces the rows.
        mPage = 1;
        ApiDataFactory.getEaOrderList(GRAB_ORDER_LIST_CODE, mPage, LIMIT, this);
    }

    @Override
    public void refreshEaOrderList() {
        mPage = 1;
        ApiDataFactory.getEaOrderList(GRAB_ORDER_LIST_CODE, mPage, LIMIT, this);
    }

    @Override
    public void loadMoreOrderList() {
        // Raised before the request. On failure onFail lowers it again, and it never drops below
        // 1.
        mPage += 1;
        ApiDataFactory.getEaOrderList(GRAB_ORDER_LIST_CODE, mPage, LIMIT, this);
    }

    @Override
    public void grabOrderAction(String orderNo) {
        // The grab result comes back under GRAB_ORDER_CODE.
        ApiDataFactory.receiveOrder(GRAB_ORDER_CODE, orderNo, this);
    }

    @Override
    public void onSuccess(int apiTag, Object response) {
        super.onSuccess(apiTag, response);
        // Loading ends for every reply before the tag is checked.
        view.onLoadFinished();

        if(GRAB_ORDER_LIST_CODE == apiTag) {
            // The generic reply is written as JSON so it can be parsed into the list model.
            String orderJson = ApiCache.gson.toJson(response);
            resolveOrder(orderJson);
        } else if(GRAB_ORDER_CODE == apiTag) {
            // A success result carries an empty message; a failure in onFail carries the server's
            // message.
            view.onGrabResult(true, "");
        }
    }

    @Override
    public void onFail(int apiTag, int code, String message) {
        super.onFail(apiTag, code, message);
        view.onLoadFinished();

        // A failed list load only ends loading and steps back the page it asked for. The rows are
        // kept.
        if(GRAB_ORDER_LIST_CODE == apiTag && mPage > 1) {
            mPage -= 1;
        } else if(GRAB_ORDER_CODE == apiTag) {
            view.onGrabResult(false, message);
        }
    }

    private void resolveOrder(String json) {
        Flowable.just(json).subscribeOn(Schedulers.io())
                .flatMap(str -> {
                    ListResponseModel<Object> listResponseModel = ApiCache.gson.fromJson(str, ListResponseModel.class);
                    return Flowable.just(listResponseModel);
                }).flatMap(listResponseModel -> {
                    // The total is given to the view as soon as it is parsed, before the rows are
                    // applied.
                    mTotalCount = listResponseModel.getTotal();
                    view.onOrderTotalCount(mTotalCount);
                    // Records are untyped, so they are serialized again and read as
                    // OrderListInfoV.
                    return Flowable.just(ApiCache.gson.toJson(listResponseModel.getRecords()));
                }).flatMap(lstJson -> {
                    List<OrderListInfoV> list = ApiCache.gson.fromJson(lstJson, new TypeToken<List<OrderListInfoV>>() {
                    }.getType());
                    // A missing record list becomes an empty page.
                    if(null == list) {
                        return Flowable.just(new ArrayList<OrderListInfoV>());
                    } else {
                        return Flowable.just(list);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(infoList -> {
                    if(infoList.size() > 0) {
                        // Page 1 replaces the rows, and later pages append. For example, page 2
                        // adds up to eight rows after the first eight.
                        if(mPage == 1) {
                            mErrandsOrderList.clear();
                            mErrandsOrderList.addAll(infoList);
                        } else {
                            mErrandsOrderList.addAll(infoList);
                        }

                        mGrabEaOrderAdapter.notifyDataSetChanged();
                        view.onEmptyData(false);
                    } else {
                        // An empty later page keeps the rows and warns that there is no more data.
                        // An empty first page clears them and shows the empty state.
                        if(mPage > 1) {
                            Toasty.warning(context, context.getResources().getString(R.string.data_empty_more)).show();
                        } else {
                            mErrandsOrderList.clear();
                            mGrabEaOrderAdapter.notifyDataSetChanged();

                            view.onEmptyData(true);
                        }
                    }
                    // Loading is ended once more, on the main thread, after the rows are applied.
                    view.onLoadFinished();
        });
    }
}
