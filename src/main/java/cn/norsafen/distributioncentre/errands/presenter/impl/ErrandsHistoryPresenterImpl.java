/*
 * Fetches errand order history for a given state string page by page and keeps the adapter's rows
 * in step with the replies. Each of the three request methods sets mPage and sends the state with
 * this presenter as callback. onSuccess hands list replies to resolveOrder, which parses them on
 * an IO thread and updates the rows on the main thread. The state is not stored, so callers must
 * pass the same state to every call to keep the pages of one list together.
 */
package cn.norsafen.distributioncentre.errands.presenter.impl;

import android.content.Context;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.api.ApiCache;
import cn.norsafen.distributioncentre.common.BasePresenter;
import cn.norsafen.distributioncentre.common.ListResponseModel;
import cn.norsafen.distributioncentre.errands.adapter.HistoryEaOrderAdapter;
import cn.norsafen.distributioncentre.errands.bean.ErrandsOrderInfo;
import cn.norsafen.distributioncentre.errands.presenter.ErrandsHistoryPresenter;
import cn.norsafen.distributioncentre.errands.view.IErrandsHistoryView;
import cn.norsafen.distributioncentre.network.ApiDataFactory;

import com.google.gson.reflect.TypeToken;

import es.dmoral.toasty.Toasty;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for errand order history of one order state. It appends pages of LIMIT rows to the list
 * the adapter shows.
 */
public class ErrandsHistoryPresenterImpl extends BasePresenter<IErrandsHistoryView> implements ErrandsHistoryPresenter {

    /**
     * Tag for the history request, matched in onSuccess and onFail.
     */
    private static final int ERRAND_HISTORY_CODE = 101;
    /**
     * Ten rows per page; pages are numbered from 1.
     */
    private static final int LIMIT = 10;
    private int mPage = 1;
    private List<ErrandsOrderInfo> mErrandsOrderInfoList;
    private HistoryEaOrderAdapter mHistoryEaOrderAdapter;

    /**
     * The list given to the adapter here is the one resolveOrder clears and fills before calling
     * notifyDataSetChanged.
     */
    public ErrandsHistoryPresenterImpl(Context context, IErrandsHistoryView errandsHistoryView) {
        super(context, errandsHistoryView);
        mErrandsOrderInfoList = new ArrayList<>();
        mHistoryEaOrderAdapter = new HistoryEaOrderAdapter(context, mErrandsOrderInfoList);
        errandsHistoryView.setHistoryEaOrderAdapter(mHistoryEaOrderAdapter);
    }

    @Override
    public void getHistoryEaOrder(String state) {
        // getHistoryEaOrder and refreshHistoryEaOrder behave the same: both restart at page 1, so
        // the reply replaces the rows.
        mPage = 1;
        ApiDataFactory.getHistoryEaOrder(ERRAND_HISTORY_CODE, state, mPage, LIMIT, this);
    }

    @Override
    public void refreshHistoryEaOrder(String state) {
        mPage = 1;
        ApiDataFactory.getHistoryEaOrder(ERRAND_HISTORY_CODE, state, mPage, LIMIT, this);
    }

    @Override
    public void loadHistoryEaOrder(String state) {
        // The page is raised before the request, so a reply for page 2 is appended after page 1's
        // rows.
        mPage = mPage + 1;
        ApiDataFactory.getHistoryEaOrder(ERRAND_HISTORY_CODE, state, mPage, LIMIT, this);
    }

    @Override
    public void onSuccess(int apiTag, Object response) {
        super.onSuccess(apiTag, response);

        // Loading ends on any success before the tag is checked.
        view.onLoadFinish();
        if(ERRAND_HISTORY_CODE == apiTag) {
            // A null response becomes the JSON text null, which parses to a null model and is then
            // treated as an empty list.
            resolveOrder(ApiCache.gson.toJson(response));
        }
    }

    @Override
    public void onFail(int apiTag, int code, String message) {
        super.onFail(apiTag, code, message);

        // A failure only ends loading and steps back the page it asked for. The list is left
        // unchanged.
        view.onLoadFinish();
        // A failed first page leaves mPage at 1. A failed page 4 returns it to 3, so the next load
        // asks for page 4 again.
        if(ERRAND_HISTORY_CODE == apiTag && mPage > 1) {
            mPage = mPage - 1;
        }
    }

    private void resolveOrder(String json) {
        Flowable.just(json).subscribeOn(Schedulers.io())
                .flatMap(str -> {
                    ListResponseModel<Object> listResponseModel = ApiCache.gson.fromJson(str, ListResponseModel.class);
                    // A null payload counts as an empty list, as Flowable.just rejects null.
                    return Flowable.just(listResponseModel == null ? new ListResponseModel<Object>() : listResponseModel);
                }).flatMap(listResponseModel -> Flowable.just(ApiCache.gson.toJson(listResponseModel.getRecords())))
                .flatMap(lstJson -> {
                    // Records are untyped after the first parse, so they are written out and read
                    // back as ErrandsOrderInfo.
                    List<ErrandsOrderInfo> list = ApiCache.gson.fromJson(lstJson, new TypeToken<List<ErrandsOrderInfo>>() {
                    }.getType());
                    // A missing record list becomes empty and is then reported below as no data.
                    if(null == list) {
                        return Flowable.just(new ArrayList<ErrandsOrderInfo>());
                    } else {
                        return Flowable.just(list);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    infoList -> {
                        if(infoList.size() > 0) {
                            // Page 1 replaces the rows; later pages append.
                            if(mPage == 1) {
                                mErrandsOrderInfoList.clear();
                                mErrandsOrderInfoList.addAll(infoList);
                            } else {
                                mErrandsOrderInfoList.addAll(infoList);
                            }

                            mHistoryEaOrderAdapter.notifyDataSetChanged();
                            view.onEmptyData(false);
                        } else {
                            // An empty later page keeps the current rows and shows a warning
                            // toast. An empty first page clears them and turns on the empty state.
                            if(mPage > 1) {
                                Toasty.warning(context, context.getResources().getString(R.string.data_empty_more)).show();
                            } else {
                                mErrandsOrderInfoList.clear();
                                mHistoryEaOrderAdapter.notifyDataSetChanged();

                                view.onEmptyData(true);
                            }
                        }
                    }
            );
    }
}
