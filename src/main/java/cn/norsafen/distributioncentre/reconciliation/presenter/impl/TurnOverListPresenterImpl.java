/*
 * Keeps a paged transaction list in memory and feeds it to an adapter created once in the
 * constructor. The three request methods share mPage and LIMIT: reload keeps the page, refresh
 * resets it to 1, and load more advances it. Replies are parsed off the main thread. Back on the
 * main thread, page 1 replaces the list and later pages append to it, and the view is told whether
 * the list is empty.
 */
package cn.norsafen.distributioncentre.reconciliation.presenter.impl;

import android.content.Context;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.api.ApiCache;
import cn.norsafen.distributioncentre.common.BasePresenter;
import cn.norsafen.distributioncentre.common.ListResponseModel;
import cn.norsafen.distributioncentre.network.ApiDataFactory;
import cn.norsafen.distributioncentre.reconciliation.adapter.TurnOverListAdapter;
import cn.norsafen.distributioncentre.reconciliation.bean.TurnOverInfo;
import cn.norsafen.distributioncentre.reconciliation.presenter.TurnOverListPresenter;
import cn.norsafen.distributioncentre.reconciliation.view.ITurnOverView;

import com.google.gson.reflect.TypeToken;

import es.dmoral.toasty.Toasty;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TurnOverListPresenterImpl extends BasePresenter<ITurnOverView> implements
        TurnOverListPresenter {

    private static final int TURN_OVER_REQUEST = 101;
    private static final int LIMIT = 50;
    private TurnOverListAdapter mTurnOverListAdapter;
    /**
     * Handed to the adapter at construction and afterwards changed in place, followed by
     * notifyDataSetChanged, so it is cleared and refilled rather than reassigned.
     */
    private List<TurnOverInfo> mTurnOverInfoList = new ArrayList<>();
    /**
     * 1-based page number for the next tradingflow call; it is read again when the reply is
     * merged.
     */
    private int mPage = 1;

    public TurnOverListPresenterImpl(Context context, ITurnOverView view) {
        super(context, view);
        mTurnOverListAdapter = new TurnOverListAdapter(mTurnOverInfoList, context);
        view.setTurnOverListAdapter(mTurnOverListAdapter);
    }

    @Override
    public void tradingflow() {
        ApiDataFactory.tradingflow(TURN_OVER_REQUEST, mPage, LIMIT, this);
    }

    @Override
    public void refreshTradingflow() {
        mPage = 1;
        ApiDataFactory.tradingflow(TURN_OVER_REQUEST, mPage, LIMIT, this);
    }

    @Override
    public void loadMoreTradingflow() {
        mPage = mPage + 1;
        ApiDataFactory.tradingflow(TURN_OVER_REQUEST, mPage, LIMIT, this);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        // Loading ends before parsing for every reply, including a null one, which is otherwise
        // ignored.
        view.onLoadFinished();
        if (result != null) {
            resolveList(ApiCache.gson.toJson(result));
        }
    }

    @Override
    public void onFail(int requestCode, int errorCode, String message) {
        super.onFail(requestCode, errorCode, message);
        view.onLoadFinished();
        // A failed load-more steps the page back, so the next one asks for the same page again.
        if (requestCode == TURN_OVER_REQUEST && mPage > 1) {
            mPage--;
        }
    }

    private void resolveList(String json) {
        Flowable.just(json)
                .subscribeOn(Schedulers.io())
                .flatMap(
                        s -> Flowable.just(ApiCache.gson.fromJson(s, ListResponseModel.class)))
                .flatMap(listResponseModel -> Flowable.just(ApiCache.gson.toJson(listResponseModel.getRecords())))
                .flatMap(s -> {
                    List<TurnOverInfo> turnOverInfos = ApiCache.gson.fromJson(s, new TypeToken<List<TurnOverInfo>>() {
                    }.getType());
                    return Flowable.just(turnOverInfos == null ? new ArrayList<TurnOverInfo>() : turnOverInfos);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(turnOverInfos -> {
                    if (turnOverInfos.size() > 0) {
                        // mPage is read when the reply is merged. Page 1 swaps in the new rows;
                        // page 3 appends its up to 50 rows after those already held.
                        if (mPage == 1) {
                            mTurnOverInfoList.clear();
                            mTurnOverInfoList.addAll(turnOverInfos);
                        } else {
                            mTurnOverInfoList.addAll(turnOverInfos);
                        }
                        mTurnOverListAdapter.notifyDataSetChanged();
                        view.onEmptyResult(false);
                    } else {
                        // An empty later page only shows a toast and keeps the rows and mPage as
                        // they are; an empty first page clears the list and reports the empty
                        // state.
                        if (mPage > 1) {
                            Toasty.warning(context, context.getResources().getString(R.string.data_empty_more)).show();
                        } else {
                            mTurnOverInfoList.clear();
                            mTurnOverListAdapter.notifyDataSetChanged();
                            view.onEmptyResult(true);
                        }
                    }
                });
    }
}
