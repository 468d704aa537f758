/*
 * Loads the errand orders listed as abnormal page by page, LIMIT rows at a time, and runs the
 * take-order confirmation and finish-delivery actions for them. The list, refresh and load-more
 * calls set mPage and send a request with this presenter as callback, and onSuccess and onFail
 * tell the replies apart by request tag. resolveOrder parses list replies on an IO thread, then
 * merges the rows on the main thread into the list the constructor handed to the adapter. mPage is
 * shared between request and reply, so each reply is read against the page last asked for.
 */
package cn.norsafen.distributioncentre.errands.presenter.impl;

import android.content.Context;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.api.ApiCache;
import cn.norsafen.distributioncentre.common.BasePresenter;
import cn.norsafen.distributioncentre.common.ListResponseModel;
import cn.norsafen.distributioncentre.errands.adapter.ToTakeEaOrderAdapter;
import cn.norsafen.distributioncentre.errands.presenter.AbnormalEaOrderPresenter;
import cn.norsafen.distributioncentre.errands.view.IAbnormalEaOrderView;
import cn.norsafen.distributioncentre.network.ApiDataFactory;
import cn.norsafen.distributioncentre.order.bean.newest.OrderListInfoV;

import com.google.gson.reflect.TypeToken;

import es.dmoral.toasty.Toasty;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AbnormalEaOrderPresenterImpl extends BasePresenter<IAbnormalEaOrderView> implements AbnormalEaOrderPresenter {

    /**
     * Request tags sent with each call and matched in onSuccess and onFail. Each must differ from
     * the other two, or replies would be routed to the wrong branch.
     */
    private static final int ORDER_LIST_CODE = 101;
    private static final int TAKE_ORDER_CONFIRM_CODE = 103;
    private static final int ORDER_FINISH_CODE = 102;

    /**
     * Page size sent with every list request; mPage counts from 1.
     */
    private static final int LIMIT = 8;
    private int mPage = 1;
    private List<OrderListInfoV> mErrandsOrderInfoList;
    private int mTotalCount;
    private ToTakeEaOrderAdapter mTakeEaOrderAdapter;

    /**
     * Builds the row list and the adapter over it, then gives the adapter to the view, so the view
     * has its adapter before any request method can run.
     */
    public AbnormalEaOrderPresenterImpl(Context context, IAbnormalEaOrderView iAbnormalEaOrderView, String type) {
        super(context, iAbnormalEaOrderView);
        mErrandsOrderInfoList = new ArrayList<>();
        mTakeEaOrderAdapter = new ToTakeEaOrderAdapter(context, mErrandsOrderInfoList, type);
        iAbnormalEaOrderView.setToTakeEaOrderAdapter(mTakeEaOrderAdapter);
    }

    @Override
    public void getAbnormalOrderList() {
        mPage = 1;
        ApiDataFactory.getAbnormalOrderList(ORDER_LIST_CODE, "ERRANDS",
                mPage, LIMIT, this);
    }

    @Override
    public void refreshAbnormalOrderList() {
        mPage = 1;
        ApiDataFactory.getAbnormalOrderList(ORDER_LIST_CODE, "ERRANDS",
                mPage, LIMIT, this);
    }

    @Override
    public void loadMoreAbnormalOrderList() {
        // Moves to the next page before the request, e.g. from 2 to 3; onFail steps it back if
        // that request fails.
        mPage += 1;
        ApiDataFactory.getAbnormalOrderList(ORDER_LIST_CODE, "ERRANDS",
                mPage, LIMIT, this);
    }

    @Override
    public void confirmTakeOrder(String orderNo) {
        ApiDataFactory.confirmTakeOrder(TAKE_ORDER_CONFIRM_CODE, orderNo, this);
    }

    @Override
    public void finishOrderAction(String orderNo) {
        ApiDataFactory.finishDelivery(ORDER_FINISH_CODE, orderNo, this);
    }
    
    @Override
    public void onSuccess(int apiTag, Object response) {
        super.onSuccess(apiTag, response);

        // Loading ends for every reply tag before the reply is dispatched.
        view.onLoadFinished();
        if(ORDER_LIST_CODE == apiTag) {
            if(null != response) {
                // The response arrives as a generic object, so it is written back to JSON and
                // parsed into the typed list model.
                String json = ApiCache.gson.toJson(response);
                resolveOrder(json);
            }
        } else if(ORDER_FINISH_CODE == apiTag) {
            view.onDeliveryResult(true, "");
        } else if(TAKE_ORDER_CONFIRM_CODE == apiTag) {
            view.onConfirmEaOrderResult(true, "");
        }
    }

    @Override
    public void onFail(int apiTag, int code, String message) {
        super.onFail(apiTag, code, message);

        // A failed list request only ends loading and steps back the page it asked for. The rows
        // already shown stay as they were.
        view.onLoadFinished();
        // Page 1 is never stepped back. If page 3 fails, mPage returns to 2, so the next load-more
        // asks for page 3 again.
        if(ORDER_LIST_CODE == apiTag && mPage > 1) {
            mPage -= 1;
        } else if(ORDER_FINISH_CODE == apiTag) {
            view.onDeliveryResult(false, message);
        }else if(TAKE_ORDER_CONFIRM_CODE == apiTag) {
            view.onConfirmEaOrderResult(false, message);
        }
    }

    private void resolveOrder(String json) {
        // Parsing runs off the main thread; the rows are applied and the adapter notified on the
        // main thread.
        Flowable.just(json).subscribeOn(Schedulers.io())
                .flatMap(str -> {
                    ListResponseModel<Object> listResponseModel = ApiCache.gson.fromJson(str, ListResponseModel.class);
                    return Flowable.just(listResponseModel);
                }).flatMap(listResponseModel -> {
            // The total from the reply is stored and passed to the view as soon as it is parsed,
            // before the rows change.
            mTotalCount = listResponseModel.getTotal();
            view.onOrderTotalCount(mTotalCount);
            // Records come back as untyped objects, so they go through JSON again to become
            // OrderListInfoV rows.
            return Flowable.just(ApiCache.gson.toJson(listResponseModel.getRecords()));
        }).flatMap(lstJson -> {
            List<OrderListInfoV> list = ApiCache.gson.fromJson(lstJson, new TypeToken<List<OrderListInfoV>>() {
            }.getType());
            // A missing record list is replaced by an empty one, since Flowable.just rejects null.
            if(null == list) {
                return Flowable.just(new ArrayList<OrderListInfoV>());
            } else {
                return Flowable.just(list);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(infoList -> {
            if(infoList.size() > 0) {
                // A reply for page 1 replaces the rows, and later pages append to them.
                if(mPage == 1) {
                    mErrandsOrderInfoList.clear();
                    mErrandsOrderInfoList.addAll(infoList);
                } else {
                    mErrandsOrderInfoList.addAll(infoList);
                }

                mTakeEaOrderAdapter.notifyDataSetChanged();
                view.onEmptyData(false);
            } else {
                // An empty later page keeps the shown rows and only warns that there is no more
                // data. An empty first page clears them and shows the empty state.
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
