/*
 * Drives the list of orders being delivered and the finish and voice actions started from it.
 * Requests go to ApiDataFactory tagged with a request code, and onSuccess and onFail branch on
 * that code. List replies are parsed off the main thread and merged into mDeliveryOrderList, which
 * backs mDeliveryAdapter. mPage decides whether a reply replaces or extends the list. Row clicks
 * open OrderInfoActivity as a delivering order with voice support.
 */
package cn.norsafen.distributioncentre.home.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.api.ApiCache;
import cn.norsafen.distributioncentre.common.BasePresenter;
import cn.norsafen.distributioncentre.common.ListResponseModel;
import cn.norsafen.distributioncentre.home.adapter.ToTakeAdapter;
import cn.norsafen.distributioncentre.home.presenter.DeliverOrderPresenter;
import cn.norsafen.distributioncentre.home.view.IDeliveryOrderView;
import cn.norsafen.distributioncentre.network.ApiDataFactory;
import cn.norsafen.distributioncentre.order.OrderInfoActivity;
import cn.norsafen.distributioncentre.order.bean.newest.OrderListInfoV;

import com.google.gson.reflect.TypeToken;

import es.dmoral.toasty.Toasty;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc: 配送中
 */
public class DeliverOrderPresenterImpl extends BasePresenter<IDeliveryOrderView> implements DeliverOrderPresenter {


    // 配送中订单
    private static final int LIMIT = 10;
    /**
     * This code tags the delivering-list request. The codes only need to be distinct within this
     * class.
     */
    private static final int DELIVERY_ORDER_REQUEST = 101;

    /**
     * Page of the last list request, where 1 replaces the list on reply and higher values append.
     * loadMore raises it first, and a failed list request above page 1 lowers it back.
     */
    private int mPage = 1;


    // 配送中订单列表
    private List<OrderListInfoV> mDeliveryOrderList = new ArrayList<>();
    /**
     * Created once over mDeliveryOrderList. Each change to that list is followed by
     * notifyDataSetChanged here.
     */
    private ToTakeAdapter mDeliveryAdapter;

    private static final int CONFIRM_ORDER_REQUEST = 102;

    private static final int SEND_VOICE_REQUEST = 103;


    public DeliverOrderPresenterImpl(Context context, IDeliveryOrderView view) {
        super(context, view);
        // The adapter is given to the view at construction, before any list request is made.
        mDeliveryAdapter = new ToTakeAdapter(mDeliveryOrderList, context,2);
        view.setDeliveryOrderAdapter(mDeliveryAdapter);

    }

    @Override
    public void getDeliveryIngOrder() {
        // 获取已接取列表
        mPage = 1;
        // Starting at page 1 makes the reply replace the list; refreshDeliveryIngOrder sends the
        // same request.
        ApiDataFactory.getDeliveryIngOrder(DELIVERY_ORDER_REQUEST, null, 1, LIMIT, this);
    }

    @Override
    public void refreshDeliveryIngOrder() {
        mPage = 1;
        ApiDataFactory.getDeliveryIngOrder(DELIVERY_ORDER_REQUEST, null, 1, LIMIT, this);
    }

    @Override
    public void loadMoreDeliveryIngOrder() {
        // Asks for the page after the current one, e.g. page 2 after the first load.
        ApiDataFactory.getDeliveryIngOrder(DELIVERY_ORDER_REQUEST, null, ++mPage, LIMIT, this);
    }


    @Override
    public void finishDelivery(String orderNo) {
        // The outcome reaches the view as onDeliveryResult: true with an empty message on success,
        // or false with the server's message on failure.
        ApiDataFactory.finishDelivery(CONFIRM_ORDER_REQUEST, orderNo, this);
    }

    @Override
    public void sendVoice(String orderNo, String type, String boxCode) {
        // The outcome reaches the view as onVoiceResult in the same way.
        ApiDataFactory.sendVoice(SEND_VOICE_REQUEST, orderNo, type, boxCode, this);
    }

    @Override
    public void refreshLocalListAdapter(int position) {
        // Removes the row at position only when it lies inside the list, then redraws. With 3
        // rows, position 2 removes the last, while position 3 removes nothing but still notifies.
        // An empty list is not notified.
        if (mDeliveryOrderList.size() > 0) {

            for (int i = 0; i < mDeliveryOrderList.size(); i++) {
                if (i == position) {
                    mDeliveryOrderList.remove(i);
                    break;
                }
            }

            mDeliveryAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onSuccess(int requestCode, Object response) {
        super.onSuccess(requestCode, response);
        // In this method only list replies end the loading state, through resolveOrder or the null
        // branch. Delivery and voice successes go straight to the view.
        if (requestCode == DELIVERY_ORDER_REQUEST) {
            // 配送中
            if (response != null) {
                resolveOrder(ApiCache.gson.toJson(response));
            } else {
                // A null list reply ends loading and clears any rows, but leaves the view's empty
                // state unchanged.
                view.onLoadFinished();
                // 不为0时移除数据更新
                if (mDeliveryOrderList.size() > 0) {
                    mDeliveryOrderList.clear();
                    mDeliveryAdapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == CONFIRM_ORDER_REQUEST) { // 配送完成
            view.onDeliveryResult(true, "");
        } else if (requestCode == SEND_VOICE_REQUEST) { // 发送语音
            view.onVoiceResult(true, "");
        }
    }


    @Override
    public void onFail(int requestCode, int errorCode, String errorMessage) {
        super.onFail(requestCode, errorCode, errorMessage);
        // Every failure ends the loading state. Only delivery and voice failures are reported to
        // the view. A failed load-more steps the page back, so the next one asks for it again.
        view.onLoadFinished();
        if (requestCode == DELIVERY_ORDER_REQUEST && mPage > 1) {
            mPage--;
        } else if (requestCode == CONFIRM_ORDER_REQUEST) {
            view.onDeliveryResult(false, errorMessage);
        } else if (requestCode == SEND_VOICE_REQUEST) {
            view.onVoiceResult(false, errorMessage);
        }
    }


    /**
     * 解析订单信息
     *
     * @param response
     */
    private void resolveOrder(String response) {
        // The reply is parsed on the io scheduler. The view, the list and the adapter are touched
        // only on the main thread; a failure there still ends the loading state.
        Flowable.just(response)
                .subscribeOn(Schedulers.io())
                .flatMap((Function<String, Publisher<ListResponseModel>>) s ->
                        Flowable.just(ApiCache.gson.fromJson(s, ListResponseModel.class)))
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((Function<ListResponseModel, Publisher<String>>) orderListResponseModel -> {
                    // 取出订单记录
                    String json = ApiCache.gson.toJson(orderListResponseModel.getRecords());
                    // 设置配送中订单数量
                    view.setDeliveryOrderCount(orderListResponseModel.getTotal());
                    // The total is set before the records are parsed, so the count updates even
                    // for an empty page.
                    return Flowable.just(json);
                })
                .flatMap((Function<String, Publisher<List<OrderListInfoV>>>) s -> {
                    // Records are re-serialized and parsed with a TypeToken so each element is
                    // read as an OrderListInfoV. A null result becomes an empty list for the size
                    // check below.
                    List<OrderListInfoV> orderList = ApiCache.gson.fromJson(s, new TypeToken<List<OrderListInfoV>>() {
                    }.getType());
                    if (orderList == null) {
                        return Flowable.just(new ArrayList<>());
                    } else {
                        return Flowable.just(orderList);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(orderListInfoVS -> {
                    view.onLoadFinished();
                    // Page 1 replaces the rows and later pages append, e.g. 10 rows plus a page of
                    // 3 give 13.
                    if (orderListInfoVS.size() > 0) {
                        // 获取到数据
                        //先判断是第几页,是第一页时需要清空列表，再将数据添加进去
                        if (mPage == 1) {
                            mDeliveryOrderList.clear();
                            mDeliveryOrderList.addAll(orderListInfoVS);
                        } else {
                            mDeliveryOrderList.addAll(orderListInfoVS);
                        }
                        mDeliveryAdapter.notifyDataSetChanged();
                        view.onEmptyData(false);
                    } else {
                        // An empty later page only warns that nothing more exists and keeps the
                        // current rows.
                        if (mPage > 1) {
                            Toasty.warning(context, context.getResources().getString(R.string.data_empty_more)).show();
                        } else {
                            mDeliveryOrderList.clear();
                            mDeliveryAdapter.notifyDataSetChanged();
                            view.onEmptyData(true);
                        }

                    }
                }, throwable -> view.onLoadFinished());
    }


    /**
     * Each click opens the detail screen with no fast-click check. It always sends deliveryState 2
     * and isSupportVoice, whatever the order's state.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 开启订单详情
        OrderListInfoV orderInfo = (OrderListInfoV) parent.getAdapter().getItem(position);
        Intent toOrderInfoIntent = new Intent(context, OrderInfoActivity.class);
        toOrderInfoIntent.putExtra("orderNo", orderInfo.getOrder_no());
        toOrderInfoIntent.putExtra("deliveryState", 2);
        toOrderInfoIntent.putExtra("isSupportVoice", true);
        context.startActivity(toOrderInfoIntent);
    }
}
