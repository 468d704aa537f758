/*
 * Drives the abnormal-order list screen and the order actions started from it. Each request goes
 * to ApiDataFactory with a request code and this presenter as callback, and onSuccess and onFail
 * branch on that code to parse data or report a result to the view. List replies are parsed off
 * the main thread and merged into mDeliveryOrderList, which backs mToTakeAdapter. mPage decides
 * whether a reply replaces or extends the list. Row clicks open OrderInfoActivity with extras
 * chosen from the order's state.
 */
package cn.norsafen.distributioncentre.home.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.api.ApiCache;
import cn.norsafen.distributioncentre.common.BasePresenter;
import cn.norsafen.distributioncentre.common.ListResponseModel;
import cn.norsafen.distributioncentre.home.adapter.ToTakeAdapter;
import cn.norsafen.distributioncentre.home.presenter.AbnormalOrderPresenter;
import cn.norsafen.distributioncentre.home.view.IAbnormalOrderView;
import cn.norsafen.distributioncentre.network.ApiDataFactory;
import cn.norsafen.distributioncentre.order.OrderInfoActivity;
import cn.norsafen.distributioncentre.order.bean.newest.OrderListInfoV;

import com.example.commonlibrary.util.NoFastClickUtils;
import com.google.gson.reflect.TypeToken;

import es.dmoral.toasty.Toasty;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

import java.util.ArrayList;
import java.util.List;

public class AbnormalOrderPresenterImpl extends BasePresenter<IAbnormalOrderView> implements AbnormalOrderPresenter {


    // 异常配送订单
    private static final int LIMIT = 10;
    /**
     * Request codes 101 to 105 only need to differ from each other within this class, since
     * onSuccess and onFail tell replies apart by them.
     */
    private static final int ABNORMAL_ORDER_REQUEST = 101;

    /**
     * Page of the last list request. At 1 the next reply replaces the list, and above 1 it is
     * appended. loadMore raises it before asking, and a failed list request above page 1 lowers it
     * back.
     */
    private int mPage = 1;


    // 异常订单列表
    private final List<OrderListInfoV> mDeliveryOrderList = new ArrayList<>();
    // 适配器
    private final ToTakeAdapter mToTakeAdapter;

    private static final int CONFIRM_ORDER_REQUEST = 102;

    private static final int TAKE_ORDER = 103;

    private static final int SEND_VOICE_REQUEST = 104;


    private static final int ORDER_DETAIL_REQUEST = 105;



    /**
     * The adapter is built over the order list and given to the view at once, so the view has it
     * before any reply arrives. The list is final and is only changed in place, with the adapter
     * notified afterwards.
     */
    public AbnormalOrderPresenterImpl(Context context, IAbnormalOrderView view) {
        super(context, view);
        mToTakeAdapter = new ToTakeAdapter(mDeliveryOrderList, context,5);
        view.setToTakeAdapter(mToTakeAdapter);

    }

    @Override
    public void getAbnormalIngOrder() {
        // 获取异常订单列表
        mPage = 1;
        // Resetting mPage to 1 first makes the reply replace the list rather than append;
        // refreshAbnormalIngOrder sends the same request.
        ApiDataFactory.getAbnormalOrderList(ABNORMAL_ORDER_REQUEST,null,1,LIMIT, this);
    }

    @Override
    public void refreshAbnormalIngOrder() {
        mPage = 1;
        ApiDataFactory.getAbnormalOrderList(ABNORMAL_ORDER_REQUEST,null,1,LIMIT, this);
    }

    @Override
    public void loadMoreAbnormalIngOrder() {
        // Pre-increment asks for the next page, e.g. page 3 after two loaded pages, and onFail
        // undoes it if the request fails.
        ApiDataFactory.getAbnormalOrderList(ABNORMAL_ORDER_REQUEST,null,++mPage,LIMIT, this);
    }

    @Override
    public void takerOrder(String orderNo) {
        // The outcome reaches the view as onStakeResult, through onSuccess or onFail under
        // TAKE_ORDER.
        ApiDataFactory.confirmTakeOrder(TAKE_ORDER,orderNo,this);
    }

    @Override
    public void getOrderInfo(String orderNo) {
        // The reply is parsed by resolveOrderDetail into view.setOrderInfo; a failure only ends
        // the loading state.
        ApiDataFactory.getOrderDetail(ORDER_DETAIL_REQUEST,orderNo,this);
    }

    /**
     * Removes the row at position only when it lies inside the list, then redraws. With 3 rows,
     * position 1 removes the second, while position 5 removes nothing but still notifies. An empty
     * list is left alone and not notified.
     */
    @Override
    public void refreshLocalListAdapter(int position) {

        if (mDeliveryOrderList.size() > 0) {

            for (int i = 0; i < mDeliveryOrderList.size(); i++) {
                if (i == position) {
                    mDeliveryOrderList.remove(i);
                    break;
                }
            }

            mToTakeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finishDelivery(String orderNo) {
        // Delivery and voice outcomes reach the view as onDeliveryResult and onVoiceResult.
        ApiDataFactory.finishDelivery(CONFIRM_ORDER_REQUEST,orderNo, this);
    }

    @Override
    public void sendVoice(String orderNo, String type, String boxCode) {
        ApiDataFactory.sendVoice(SEND_VOICE_REQUEST, orderNo, type, boxCode, this);
    }

    @Override
    public void onSuccess(int requestCode, Object response) {
        super.onSuccess(requestCode, response);
        // Every reply ends the view's loading state first, whatever its request code.
        view.onLoadFinished();
        if (requestCode == ABNORMAL_ORDER_REQUEST) {// 异常订单
            if (response != null) {
                resolveOrder(ApiCache.gson.toJson(response));
            }else{
                // A null list reply counts as empty: the empty state is shown and any rows still
                // listed are cleared.
                view.onLoadFinished();
                view.onEmptyData(true);
                if (mDeliveryOrderList.size() > 0) {
                    mDeliveryOrderList.clear();
                    mToTakeAdapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == TAKE_ORDER) {
            // Success results carry an empty message; only failures pass the server's text.
            view.onStakeResult(true, "");
        } else if (requestCode == ORDER_DETAIL_REQUEST) {
            if (response != null) {
                // A null detail reply is ignored, so setOrderInfo is not called.
                resolveOrderDetail(ApiCache.gson.toJson(response));
            }
        }else if(requestCode == CONFIRM_ORDER_REQUEST){
            view.onDeliveryResult(true,"");
        } else if (requestCode == SEND_VOICE_REQUEST) { // 发送语音
            view.onVoiceResult(true, "");
        }
    }

    @Override
    public void onFail(int requestCode, int errorCode, String errorMessage) {
        super.onFail(requestCode, errorCode, errorMessage);
        view.onLoadFinished();
        // A failed take, delivery or voice is passed on to the view. Other failures just end the
        // loading state, and a failed load-more steps the page back so the next one asks for it
        // again.
        if (requestCode == ABNORMAL_ORDER_REQUEST && mPage > 1) {
            mPage--;
        } else if(requestCode == TAKE_ORDER){
            view.onStakeResult(false, errorMessage);
        } else if (requestCode == CONFIRM_ORDER_REQUEST) {
            view.onDeliveryResult(false, errorMessage);
        } else if (requestCode == SEND_VOICE_REQUEST) {
            view.onVoiceResult(false, errorMessage);
        }
    }

    /**
     * 解析订单信息
     * @param result json
     */
    private void resolveOrder(String result) {
        // Parsing runs on the io scheduler. The view, the list and the adapter are touched only
        // after observeOn, on the main thread.
        Flowable.just(result)
                .subscribeOn(Schedulers.io())
                .flatMap((Function<String, Publisher<ListResponseModel>>) json
                        -> Flowable.just(ApiCache.gson.fromJson(json, ListResponseModel.class)))
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((Function<ListResponseModel, Publisher<String>>)
                        orderListResponseModel -> {
                    // The total goes to the view before the records are parsed, so the count
                    // updates even for an empty page.
                    view.setTakeOrderCount(orderListResponseModel.getTotal()); // 总行数
                    // Records are re-serialized and parsed with a TypeToken so each element is
                    // read as an OrderListInfoV.
                    return Flowable.just(ApiCache.gson.toJson(orderListResponseModel.getRecords()));
                })
                .flatMap((Function<String, Publisher<List<OrderListInfoV>>>) json ->{
                    List<OrderListInfoV> orderList = ApiCache.gson.fromJson(json, new TypeToken<List<OrderListInfoV>>(){}.getType());
                    // Gson yields null for a JSON null, which becomes an empty list here so the
                    // subscriber's size check works.
                    if (orderList == null) {
                        return Flowable.just(new ArrayList<>());
                    } else {
                        return Flowable.just(orderList);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(orderList -> {
                    view.onLoadFinished();
                    // Page 1 replaces the rows and later pages append, e.g. 10 rows plus a page of
                    // 4 give 14.
                    if (orderList.size() >0) {
                        // 请求数据
                        if (mPage == 1) {
                            mDeliveryOrderList.clear();
                            mDeliveryOrderList.addAll(orderList);
                        } else {
                            mDeliveryOrderList.addAll(orderList);
                        }
                        view.onEmptyData(false);
                    }else{
                        // An empty later page only warns that nothing more exists and keeps the
                        // shown rows.
                        if (mPage > 1) {
                            Toasty.warning(context, context.getResources().getString(R.string.data_empty_more)).show();
                        }else{
                            // 第一次如果没有请求到数据也需要更新
                            mDeliveryOrderList.clear();
                            mToTakeAdapter.notifyDataSetChanged();
                            view.onEmptyData(true);
                        }
                    }
                    // The view gets the list after every parsed reply, even an empty one, and the
                    // adapter is redrawn each time.
                    view.setOrderList(mDeliveryOrderList);
                    mToTakeAdapter.notifyDataSetChanged();
                });
    }

    /**
     * The detail screen opens only when isFastClick() returns true. The order is taken from the
     * adapter's item at the clicked position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 快速点击判断
        if (NoFastClickUtils.isFastClick()) {
            // 开启订单详情
            OrderListInfoV orderInfo = (OrderListInfoV) parent.getAdapter().getItem(position);
            Intent toOrderInfoIntent = new Intent(context, OrderInfoActivity.class);
            toOrderInfoIntent.putExtra("orderNo", orderInfo.getOrder_no());
            // BEE_CONFIRMED sends deliveryState 1 and DELIVERY sends 2, while any other non-null
            // state sends abnormalOrder true. A null state sends only the order number.
            String state = orderInfo.getState();
            if (state != null) {
                if (TextUtils.equals(state, "BEE_CONFIRMED")) {
                    // 待取餐
                    toOrderInfoIntent.putExtra("deliveryState", 1);
                }else if(TextUtils.equals(state, "DELIVERY")){
                    // 配送中
                    toOrderInfoIntent.putExtra("deliveryState", 2);
                }else {
                    toOrderInfoIntent.putExtra("abnormalOrder",true);
                }

            }
            context.startActivity(toOrderInfoIntent);
        }
    }


    /**
     * Parses one order detail on the io scheduler and hands it to view.setOrderInfo on the main
     * thread.
     */
    private void resolveOrderDetail(String json) {
        Flowable.just(json)
                .subscribeOn(Schedulers.io())
                .flatMap((Function<String, Publisher<OrderListInfoV>>) s
                        -> Flowable.just(ApiCache.gson.fromJson(s, OrderListInfoV.class)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(orderListInfoV -> {
                    view.setOrderInfo(orderListInfoV);

                });

    }

}
