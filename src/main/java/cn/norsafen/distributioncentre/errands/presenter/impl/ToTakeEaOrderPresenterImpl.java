/*
 * Presenter for a paged list of orders plus a confirm-take action. List requests (fresh, refresh,
 * load more) and confirm requests go to ApiDataFactory with this presenter as callback and a
 * request code, and onSuccess and onFail switch on that code. List replies are parsed in
 * resolveOrder off the main thread, then merged into one list that is shared with the adapter the
 * view received in the constructor. mPage is the only paging state: fresh loads reset it to 1,
 * load more raises it, and a failed list request lowers it again.
 */
package cn.norsafen.distributioncentre.errands.presenter.impl;

import android.content.Context;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.api.ApiCache;
import cn.norsafen.distributioncentre.common.BasePresenter;
import cn.norsafen.distributioncentre.common.ListResponseModel;
import cn.norsafen.distributioncentre.errands.adapter.ToTakeEaOrderAdapter;
import cn.norsafen.distributioncentre.errands.presenter.ToTakeEaOrderPresenter;
import cn.norsafen.distributioncentre.errands.view.IToTakeEaOrderView;
import cn.norsafen.distributioncentre.network.ApiDataFactory;
import cn.norsafen.distributioncentre.order.bean.newest.OrderListInfoV;

import com.google.gson.reflect.TypeToken;

import es.dmoral.toasty.Toasty;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ToTakeEaOrderPresenterImpl extends BasePresenter<IToTakeEaOrderView> implements ToTakeEaOrderPresenter {

    /**
     * Page size sent with every list request.
     */
    private static final int LIMIT = 10;
    /**
     * Request codes passed to ApiDataFactory and matched in onSuccess and onFail to tell list
     * replies from confirm replies.
     */
    private static final int TAKE_ORDER_LIST_CODE = 101;
    private static final int TAKE_ORDER_CONFIRM_CODE = 102;

    /**
     * 1-based page of the last list request; resolveOrder reads it to choose between replacing and
     * appending rows.
     */
    private int mPage = 1;

    /**
     * The adapter holds this same instance, so the list is only cleared and refilled, never
     * reassigned; a new list here would leave the adapter showing stale rows.
     */
    private final List<OrderListInfoV> mErrandsOrderInfoList = new ArrayList<>();
    private final ToTakeEaOrderAdapter mTakeEaOrderAdapter;
    private int mTotalCount;

    public ToTakeEaOrderPresenterImpl(Context context, IToTakeEaOrderView view, String type) {
        super(context, view);
        // The adapter is built over the shared list and handed to the view once, so the view must
        // accept it while this constructor runs.
        mTakeEaOrderAdapter = new ToTakeEaOrderAdapter(context, mErrandsOrderInfoList,type);
        view.setToTakeEaOrderAdapter(mTakeEaOrderAdapter);
    }

    @Override
    public void getOrderConfirmList(String businessType) {
        // Fresh load and refresh both restart at page 1, so the reply replaces the list rather
        // than appending to it.
        mPage = 1;
        ApiDataFactory.getOrderConfirmList(TAKE_ORDER_LIST_CODE, businessType, mPage, LIMIT, this);
    }

    @Override
    public void refreshOrderConfirmList(String businessType) {
        mPage = 1;
        ApiDataFactory.getOrderConfirmList(TAKE_ORDER_LIST_CODE, businessType, mPage, LIMIT, this);
    }

    @Override
    public void loadMoreOrderConfirmList(String businessType) {
        // The page is raised before the request, and onFail lowers it if the request fails: 2 -> 3
        // fails -> 2, so the next load more asks for page 3 again.
        ++ mPage;
        ApiDataFactory.getOrderConfirmList(TAKE_ORDER_LIST_CODE, businessType, mPage, LIMIT, this);
    }

    @Override
    public void confirmTakeOrder(String orderNo) {
        ApiDataFactory.confirmTakeOrder(TAKE_ORDER_CONFIRM_CODE, orderNo, this);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // loadFinished runs for every successful reply, list or confirm, before the code-specific
        // handling.
        super.onSuccess(requestCode, result);
        view.loadFinished();
        switch (requestCode) {
            case TAKE_ORDER_LIST_CODE:
                // The result object is turned back into JSON so resolveOrder can parse it into the
                // typed models.
                resolveOrder(ApiCache.gson.toJson(result));
                break;
            case TAKE_ORDER_CONFIRM_CODE:
                // Success carries an empty message; only a failure passes the error text.
                view.onConfirmEaOrderResult(true, "");
                break;
        }
    }

    @Override
    public void onFail(int requestCode, int errorCode, String errorMsg) {
        super.onFail(requestCode, errorCode, errorMsg);
        view.loadFinished();
        // List failures only end the loading state, step back the page they asked for and leave
        // the list as it was.
        switch (requestCode){
            case TAKE_ORDER_LIST_CODE:
                // The page never drops below 1, so a failed first page leaves mPage at 1.
                if (mPage > 1) -- mPage;
                break;
            case TAKE_ORDER_CONFIRM_CODE:
                view.onConfirmEaOrderResult(false, errorMsg);
                break;
        }
    }

    /**
     * Parses a list reply and merges it into the shared list. The data goes JSON ->
     * ListResponseModel -> records re-serialized to JSON -> List<OrderListInfoV>, and the total is
     * reported to the view on the way.
     */
    private void resolveOrder(String json) {
        Flowable.just(json)
                .subscribeOn(Schedulers.io())
                .flatMap((Function<String, Flowable<ListResponseModel>>) s -> Flowable.just(ApiCache.gson.fromJson(s, ListResponseModel.class)))
                .flatMap((Function<ListResponseModel, Flowable<String>>) orderListResponseModel -> {
                    mTotalCount = orderListResponseModel.getTotal();
                    view.onOrderTotalCount(mTotalCount);
                    return Flowable.just(ApiCache.gson.toJson(orderListResponseModel.getRecords()));
                })
                .flatMap(new Function<String, Flowable<List<OrderListInfoV>>>() {
                    @Override
                    public Flowable<List<OrderListInfoV>> apply(String jsons) throws Exception {
                        // The TypeToken keeps the element type, which a plain List class would
                        // lose to erasure.
                        List<OrderListInfoV> errandsOrderInfoList = ApiCache.gson.fromJson(jsons, new TypeToken<List<OrderListInfoV>>() {
                        }.getType());
                        // A null result becomes an empty list because RxJava 2 does not accept
                        // null items in Flowable.just.
                        if (errandsOrderInfoList == null) {
                            return Flowable.just(new ArrayList<>());
                        }
                        return Flowable.just(errandsOrderInfoList);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<OrderListInfoV>>() {
                    @Override
                    public void accept(List<OrderListInfoV> infoList) throws Exception {
                        // Non-empty: page 1 replaces the existing rows and later pages append,
                        // e.g. page 2 with 10 rows grows a 10-row list to 20.
                        if (infoList.size() > 0) {
                            if (mPage == 1) {
                                mErrandsOrderInfoList.clear();
                                mErrandsOrderInfoList.addAll(infoList);
                            } else {
                                mErrandsOrderInfoList.addAll(infoList);
                            }
                            mTakeEaOrderAdapter.notifyDataSetChanged();
                            view.onEmptyData(false);
                        } else {
                            // An empty later page keeps the rows already shown and only warns,
                            // while an empty first page clears the list and shows the empty state.
                            if (mPage > 1) {
                                Toasty.warning(context, context.getResources().getString(R.string.data_empty_more)).show();
                            } else {
                                mErrandsOrderInfoList.clear();
                                mTakeEaOrderAdapter.notifyDataSetChanged();
                                view.onEmptyData(true);
                            }
                        }
                    }
                });
    }
}
