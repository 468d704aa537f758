/*
 * Lists errand orders that are being delivered, in pages of eight, and sends the finish-delivery
 * action for an order. The get, refresh and load-more methods set mPage and request the list with
 * the fixed type "ERRANDS" and this presenter as callback. onSuccess and onFail route replies by
 * tag. resolveOrder parses list replies on an IO thread and merges them on the main thread into
 * the list the adapter was built with. The view also receives the total count from each list reply
 * and a success or failure result for each finish request.
 */
package cn.norsafen.distributioncentre.errands.presenter.impl;

import android.content.Context;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.api.ApiCache;
import cn.norsafen.distributioncentre.common.BasePresenter;
import cn.norsafen.distributioncentre.common.ListResponseModel;
import cn.norsafen.distributioncentre.errands.adapter.ToTakeEaOrderAdapter;
import cn.norsafen.distributioncentre.errands.presenter.ToFinishEaOrderPresenter;
import cn.norsafen.distributioncentre.errands.view.IToFinishEaOrderView;
import cn.norsafen.distributioncentre.network.ApiDataFactory;
import cn.norsafen.distributioncentre.order.bean.newest.OrderListInfoV;

import com.google.gson.reflect.TypeToken;

import es.dmoral.toasty.Toasty;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ToFinishEaOrderPresenterImpl extends BasePresenter<IToFinishEaOrderView> implements ToFinishEaOrderPresenter {

    /**
     * Tags for the list and finish requests; onSuccess and onFail use them to tell replies apart.
     */
    private static final int ORDER_LIST_CODE = 101;
    private static final int ORDER_FINISH_CODE = 102;

    private List<OrderListInfoV> mErrandsOrderInfoList;
    private ToTakeEaOrderAdapter mTakeEaOrderAdapter;
    private int mPage = 1;
    private static final int LIMIT = 8;
    private int mTotalCount;

    /**
     * The type string is only passed on to the adapter; the presenter itself does not read it.
     */
    public ToFinishEaOrderPresenterImpl(Context context, IToFinishEaOrderView iToFinishEaOrderView, String type) {
        super(context, iToFinishEaOrderView);
        mErrandsOrderInfoList = new ArrayList<>();
        mTakeEaOrderAdapter = new ToTakeEaOrderAdapter(context, mErrandsOrderInfoList, type);
        iToFinishEaOrderView.setToTakeEaOrderAdapter(mTakeEaOrderAdapter);
    }

    @Override
    public void getOrderDeliveryList() {
        // getOrderDeliveryList and refreshOrderDeliveryList both restart at page 1, so their reply
        // replaces the rows.
        mPage = 1;
        ApiDataFactory.getDeliveryIngOrder(ORDER_LIST_CODE, "ERRANDS",
                mPage, LIMIT, this);
    }

    @Override
    public void refreshOrderDeliveryList() {
        mPage = 1;
        ApiDataFactory.getDeliveryIngOrder(ORDER_LIST_CODE, "ERRANDS",
                mPage, LIMIT, this);
    }

    @Override
    public void loadMoreOrderDeliveryList() {
        // The page rises before the request, and a failure steps it back, e.g. from 3 to 2.
        mPage += 1;
        ApiDataFactory.getDeliveryIngOrder(ORDER_LIST_CODE, "ERRANDS",
                mPage, LIMIT, this);
    }

    @Override
    public void finishOrderAction(String orderNo) {
        ApiDataFactory.finishDelivery(ORDER_FINISH_CODE, orderNo, this);
    }

    @Override
    public void onSuccess(int apiTag, Object response) {
        super.onSuccess(apiTag, response);

        // Loading ends for every reply, list or finish, before the tag is checked.
        view.onLoadFinished();
        if(ORDER_LIST_CODE == apiTag) {
            // A null list reply leaves the rows and the page as they are.
            if(null != response) {
                String json = ApiCache.gson.toJson(response);
                resolveOrder(json);
            }
        } else if(ORDER_FINISH_CODE == apiTag) {
            // A success result carries an empty message.
            view.onDeliveryResult(true, "");
        }
    }

    @Override
    public void onFail(int apiTag, int code, String message) {
        super.onFail(apiTag, code, message);

        view.onLoadFinished();
        // Only finish failures are reported to the view. A failed list load leaves the rows
        // untouched and steps back the page it asked for.
        if(ORDER_LIST_CODE == apiTag && mPage > 1) {
            mPage -= 1;
        } else if(ORDER_FINISH_CODE == apiTag) {
            view.onDeliveryResult(false, message);
        }
    }

    private void resolveOrder(String json) {
        Flowable.just(json).subscribeOn(Schedulers.io())
                .flatMap(str -> {
                    ListResponseModel<Object> listResponseModel = ApiCache.gson.fromJson(str, ListResponseModel.class);
                    return Flowable.just(listResponseModel);
                }).flatMap(listResponseModel -> {
            // The total is reported to the view as soon as the reply is parsed, before the rows
            // change.
            mTotalCount = listResponseModel.getTotal();
            view.onOrderTotalCount(mTotalCount);
            // Records come back untyped, so they are serialized again and read as OrderListInfoV
            // rows.
            return Flowable.just(ApiCache.gson.toJson(listResponseModel.getRecords()));
        }).flatMap(lstJson -> {
            List<OrderListInfoV> list = ApiCache.gson.fromJson(lstJson, new TypeToken<List<OrderListInfoV>>() {
            }.getType());
            // A missing record list counts as an empty page.
            if(null == list) {
                return Flowable.just(new ArrayList<OrderListInfoV>());
            } else {
                return Flowable.just(list);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(infoList -> {
            if(infoList.size() > 0) {
                // Page 1 replaces the rows; later pages append.
                if(mPage == 1) {
                    mErrandsOrderInfoList.clear();
                    mErrandsOrderInfoList.addAll(infoList);
                } else {
                    mErrandsOrderInfoList.addAll(infoList);
                }

                mTakeEaOrderAdapter.notifyDataSetChanged();
                view.onEmptyData(false);
            } else {
                // An empty later page keeps the rows and shows a warning. An empty first page
                // clears them and shows the empty state.
                if(mPage > 1) {
                    Toasty.warning(context, context.getResources().getString(R.string.data_empty_more)).show();
                } else {
                    mErrandsOrderInfoList.clear();
                    mTakeEaOrderAdapter.notifyDataSetChanged();

                    view.onEmptyData(true);
                }
            }
        });
    }
}
