/*
 * Pages through message history for client type DELIVERY, ten records per request, and marks
 * messages read, driving an IHistoryMsgView through the BasePresenter success and failure
 * callbacks. The constructor creates one list and shares it with the adapter it hands to the view.
 * Results are applied by changing that list in place and then notifying the adapter. List requests
 * use code 101 and land in onSuccess, which parses them on an io thread and merges them on the
 * main thread. Read requests use code 102 and only send a local broadcast.
 */
package cn.norsafen.distributioncentre.msg.presenter.impl;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.norsafen.distributioncentre.api.ApiCache;
import cn.norsafen.distributioncentre.common.BasePresenter;
import cn.norsafen.distributioncentre.common.ListResponseModel;
import cn.norsafen.distributioncentre.msg.adapter.HistoryMsgAdapter;
import cn.norsafen.distributioncentre.msg.bean.MsgInfo;
import cn.norsafen.distributioncentre.msg.presenter.HistoryMsgPresenter;
import cn.norsafen.distributioncentre.msg.view.IHistoryMsgView;
import cn.norsafen.distributioncentre.network.ApiDataFactory;

import com.google.gson.reflect.TypeToken;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class HistoryMsgPresenterImpl extends BasePresenter<IHistoryMsgView> implements HistoryMsgPresenter {

    /**
     * Request codes passed to ApiDataFactory and handed back to onSuccess and onFail to tell the
     * two calls apart.
     */
    private static final int MSG_LIST_REQUEST = 101;
    private static final int MSG_READ_REQUEST = 102;
    /**
     * Shared by reference with the adapter, so it is only ever cleared and refilled, never
     * replaced.
     */
    private List<MsgInfo> mMsgInfoList;
    private HistoryMsgAdapter mHistoryMsgAdapter;
    private static final int LIMIT = 10;
    /**
     * Reset to 1 before every first-page request, advanced before every further one, and stepped
     * back when a further one fails.
     */
    private int mPage = 1;

    public HistoryMsgPresenterImpl(Context context, IHistoryMsgView view) {
        super(context, view);
        mMsgInfoList = new ArrayList<>();
        mHistoryMsgAdapter = new HistoryMsgAdapter(context, mMsgInfoList);
        view.setHistoryMsgAdapter(mHistoryMsgAdapter);
    }

    @Override
    public void getHistoryMsgList() {
        // The same request as refreshHistoryMsgList; both restart at the first page.
        mPage = 1;
        ApiDataFactory.getHistoryMsgList(MSG_LIST_REQUEST, "DELIVERY", mPage, LIMIT, this);
    }

    @Override
    public void refreshHistoryMsgList() {
        mPage = 1;
        ApiDataFactory.getHistoryMsgList(MSG_LIST_REQUEST, "DELIVERY", mPage, LIMIT, this);
    }

    @Override
    public void loadMoreHistoryMsgList() {
        // Advanced before the call, so the subscriber in resolveMsgData sees a page number above 1
        // and appends instead of replacing.
        mPage++;
        ApiDataFactory.getHistoryMsgList(MSG_LIST_REQUEST, "DELIVERY", mPage, LIMIT, this);
    }

    @Override
    public void readMsg(String clientType) {
        // On success only a count-refresh broadcast follows; the list itself is not reloaded here.
        ApiDataFactory.readMsg(MSG_READ_REQUEST, clientType, this);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        // Called for every success; list results call it once more after parsing finishes.
        view.loadFinished();
        switch (requestCode) {
            case MSG_LIST_REQUEST:
                // The result arrives as a plain Object, so it is written back to JSON and parsed
                // into typed models in resolveMsgData.
                String json = ApiCache.gson.toJson(result);
                resolveMsgData(json);
                break;
            case MSG_READ_REQUEST:
                // Local broadcast, delivered only to receivers registered in this app for the
                // refresh_msg_count action.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("refresh_msg_count"));
                break;
            default:
                break;
        }
    }

    @Override
    public void onFail(int requestCode, int errorCode, String message) {
        super.onFail(requestCode, errorCode, message);
        // The view's loading state ends on failure just as it does on success.
        view.loadFinished();
        // A failed further page is asked again by the next load-more.
        if (requestCode == MSG_LIST_REQUEST && mPage > 1) {
            mPage--;
        }
    }

    private void resolveMsgData(String json) {
        // Each parsing step runs on an io thread, and only the subscriber touches the list and the
        // view on the main thread.
        Flowable.just(json).subscribeOn(Schedulers.io())
                .flatMap(s -> {
                    ListResponseModel listResponseModel = ApiCache.gson.fromJson(s, ListResponseModel.class);
                    // A null payload counts as an empty list, as Flowable.just rejects null.
                    return Flowable.just(listResponseModel == null ? new ListResponseModel() : listResponseModel);
                }).flatMap(listModel -> Flowable.just(ApiCache.gson.toJson(listModel.getRecords())))
                .flatMap(s -> {
                    // The records are turned into JSON and back again to get typed MsgInfo
                    // objects. If the records are null, Gson writes "null", reads it back as null,
                    // and the branch below turns that into an empty list.
                    List<MsgInfo> msgInfos = ApiCache.gson.fromJson(s, new TypeToken<List<MsgInfo>>() {
                    }.getType());
                    if (msgInfos != null) {
                        return Flowable.just(msgInfos);
                    } else {
                        return Flowable.just(new ArrayList<MsgInfo>());
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(msgInfos -> {
                    view.loadFinished();
                    // Page 1 replaces the whole list. A later page is appended, and an empty later
                    // page instead tells the view there is no more data.
                    if (mPage == 1) {
                        mMsgInfoList.clear();
                        mMsgInfoList.addAll(msgInfos);
                    } else {
                        if (msgInfos.size() > 0) {
                            mMsgInfoList.addAll(msgInfos);
                        } else {
                            view.noMoreData();
                        }
                    }
                    // The empty state depends on the whole list. An empty page 2 on top of ten
                    // shown messages still passes false, so those messages stay visible.
                    if (mMsgInfoList.size() > 0) {
                        view.onEmptyData(false);
                    } else {
                        view.onEmptyData(true);
                    }
                    mHistoryMsgAdapter.notifyDataSetChanged();
                });
    }
}
