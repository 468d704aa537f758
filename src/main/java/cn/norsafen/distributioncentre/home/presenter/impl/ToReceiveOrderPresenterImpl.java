/*
 * Presents the list of orders awaiting receipt and the confirm-receipt action. Each call sends a
 * request with this presenter as the callback, and onSuccess and onFail tell the replies apart by
 * request code. List replies pass through resolveOrder, which parses them off the main thread and
 * then fills mDeliveryOrderList on the main thread. That list, the adapter built over it and mPage
 * are the shared state: page 1 replaces the rows, later pages append, and a failed load-more steps
 * mPage back. Confirming receipt only reports success or failure to the view; removing a row is
 * done separately through refreshLocalListAdapter.
 */
package cn.norsafen.distributioncentre.home.presenter.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.api.ApiCache;
import cn.norsafen.distributioncentre.common.BasePresenter;
import cn.norsafen.distributioncentre.common.ListResponseModel;
import cn.norsafen.distributioncentre.home.adapter.ToReceiveAdapter;
import cn.norsafen.distributioncentre.home.presenter.ToReceiveOrderPresenter;
import cn.norsafen.distributioncentre.home.view.IToReceiveOrderView;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 待收货订单P层实现类
 */
public class ToReceiveOrderPresenterImpl extends BasePresenter<IToReceiveOrderView> implements ToReceiveOrderPresenter {

    // 获取待收货订单请求码
    private static final int RECEVICE_ORDER_LIST = 101;
    // 确认收货请求码
    private static final int RECEVICE_ORDER_ACTION = 102;

    /**
     * One-based page number sent with each list request. Get and refresh reset it to 1 and
     * load-more raises it; resolveOrder reads it again to choose between replacing and appending
     * rows.
     */
    private int mPage = 1;
    /**
     * Number of orders asked for in each list request, the same for every page.
     */
    private static final int LIMIT = 10;

    /**
     * The adapter is given this same list object, so the list is final and only changed in place,
     * and each change is followed by notifyDataSetChanged.
     */
    private final List<OrderListInfoV> mDeliveryOrderList = new ArrayList<>(); // 订单列表
    private final ToReceiveAdapter mToReceiveAdapter;         // 待收货订单适配器

    public ToReceiveOrderPresenterImpl(Context context, IToReceiveOrderView view) {
        super(context, view);
        // Built once and handed to the view here, so every later update needs only a notify on
        // this adapter.
        mToReceiveAdapter = new ToReceiveAdapter(mDeliveryOrderList, context);
        view.setReceiveOrderAdapter(mToReceiveAdapter); // 设置适配器
    }

    /**
     * 获取待收货订单
     */
    @Override
    public void getToReceiveOrder() {
        // Same request as refresh: both restart at page 1, so the reply replaces the rows instead
        // of appending to them.
        mPage = 1;
        ApiDataFactory.getToReceiveOrder(RECEVICE_ORDER_LIST, mPage, LIMIT, this);
    }


    /**
     * 刷新待收货订单
     */
    @Override
    public void refreshToReceiveOrder() {
        mPage = 1;
        ApiDataFactory.getToReceiveOrder(RECEVICE_ORDER_LIST, mPage, LIMIT, this);
    }


    /**
     * 加载更多待收货订单
     */
    @Override
    public void loadMoreToReceiveOrder() {
        // Raised before the request so resolveOrder appends the reply. If the request fails,
        // onFail lowers it again, for example from 2 back to 1.
        mPage += 1;
        ApiDataFactory.getToReceiveOrder(RECEVICE_ORDER_LIST, mPage, LIMIT, this);
    }

    @Override
    public void receiveOrder(final String orderNo) {
        // Uses its own request code, so onSuccess and onFail report the outcome through
        // onReceiveResult instead of parsing a list.
        ApiDataFactory.receiveOrder(RECEVICE_ORDER_ACTION, orderNo, this);
    }

    /**
     * 刷新列表
     *
     * @param position 位置
     */
    @Override
    public void refreshLocalListAdapter(int position) {
        // Removes the row at position only when 0 <= position < size. For any other position the
        // loop finds no match and nothing is removed, but the adapter is still notified; for
        // example, size 3 and position 5. An empty list skips both steps.
        if (mDeliveryOrderList.size() > 0) {
            for (int i = 0; i < mDeliveryOrderList.size(); i++) {
                if (i == position) {
                    mDeliveryOrderList.remove(i);
                    break;
                }
            }
            mToReceiveAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 请求服务数据成功
     *
     * @param requestCode 请求码
     * @param response    回传数据
     */
    @Override
    public void onSuccess(int requestCode, Object response) {
        super.onSuccess(requestCode, response);
        // 隐藏刷新、加载动画
        view.onLoadFinished();
        if (requestCode == RECEVICE_ORDER_LIST) { // 待收货订单列表返回
            // A null list reply changes nothing beyond hiding the loading animation, so the old
            // rows and the empty state stay as they were.
            if (null != response) {
                // 解析订单
                resolveOrder(ApiCache.gson.toJson(response));
            }
        } else if (requestCode == RECEVICE_ORDER_ACTION) { // 确认收货
            // Success carries an empty message, and the list itself is not changed here.
            view.onReceiveResult(true, "");
        }
    }

    /**
     * 请求服务数据失败
     *
     * @param requestCode 请求码
     */
    @Override
    public void onFail(int requestCode, int errorNo, String strMsg) {
        super.onFail(requestCode, errorNo, strMsg);
        // 隐藏刷新、加载动画
        view.onLoadFinished();
        // A failed list request hides the loading animation, and a failed load-more steps the page
        // back so the next one asks for it again. No empty state or message is shown for it.
        if (requestCode == RECEVICE_ORDER_LIST && mPage > 1) {
            mPage--;
        } else if (requestCode == RECEVICE_ORDER_ACTION) { // 确认收货
            view.onReceiveResult(false, strMsg);
        }
    }

    /**
     * 解析待收货订单数据
     * @param json 数据
     */
    @SuppressLint("CheckResult")
    private void resolveOrder(String json) {
        // The payload is converted to JSON twice: first into ListResponseModel to read the total,
        // then its records into a typed list of OrderListInfoV. The reply is parsed on the io thread
        // and the view is reached on the main thread.
        Flowable.just(json).subscribeOn(Schedulers.io()).
                flatMap(s -> Flowable.just(ApiCache.gson.fromJson(s, ListResponseModel.class))).
                observeOn(AndroidSchedulers.mainThread()).
                flatMap((Function<ListResponseModel, Flowable<String>>) orderListResponseModel -> {
                    // Records are turned back into JSON so the next step can parse them as a typed
                    // list.
                    String record = ApiCache.gson.toJson(orderListResponseModel.getRecords());
                    // This runs after observeOn, so the view receives the total on the main thread.
                    view.onTotalCount(orderListResponseModel.getTotal());
                    return Flowable.just(record);
                }).flatMap(s -> {
                    // The TypeToken keeps the element type, which Gson needs to build
                    // OrderListInfoV objects instead of generic maps.
                    List<OrderListInfoV> orderListInfoVS = ApiCache.gson.fromJson(s, new TypeToken<List<OrderListInfoV>>() {
                    }.getType());
                    List<OrderListInfoV> emptyItems = new ArrayList<>();
                    // Null records serialize to "null", which Gson parses back to null. An empty
                    // list is put in their place so the subscriber can always call size().
                    if (null == orderListInfoVS) {
                        return Flowable.just(emptyItems);
                    } else {
                        return Flowable.just(orderListInfoVS);
                    }
                }).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(orderListInfoVS -> {
                    if (orderListInfoVS.size() > 0) {
                        // mPage is read when the parsed reply arrives. Page 1 replaces all rows
                        // and a higher page appends, for example 10 rows and then 4 rows give 14.
                        if (mPage == 1) {
                            mDeliveryOrderList.clear();
                            mDeliveryOrderList.addAll(orderListInfoVS);
                        } else {
                            mDeliveryOrderList.addAll(orderListInfoVS);
                        }
                        view.onEmptyData(false);
                    } else {
                        // An empty later page keeps the rows and only shows a toast. mPage is not
                        // stepped back here, so after an empty page 3 the next load-more asks for
                        // page 4.
                        if (mPage > 1) {
                            Toasty.warning(context,  context.getResources().getString(R.string.data_empty_more)).show();
                        } else {
                            // An empty first page clears any old rows and shows the empty state.
                            mDeliveryOrderList.clear();
                            mToReceiveAdapter.notifyDataSetChanged();
                            view.onEmptyData(true);
                        }
                    }
                    // 更新适配器
                    mToReceiveAdapter.notifyDataSetChanged();
                });
    }

    /**
     * 列表项点击
     *
     * @param parent   父布局
     * @param view     View
     * @param position 位置
     * @param id       数据ID
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 防止暴力点击
        if (NoFastClickUtils.isFastClick()) {
            // The item is read from the clicked list's own adapter at the clicked position.
            OrderListInfoV orderListInfoV = (OrderListInfoV) parent.getAdapter().getItem(position);
            Intent intent = new Intent(context, OrderInfoActivity.class);
            intent.putExtra("orderNo", orderListInfoV.getOrder_no());
            // Fixed value 4 for this list; ToTakeOrderPresenterImpl passes 1 for the same extra.
            intent.putExtra("deliveryState", 4);
            context.startActivity(intent);
        }
    }
}
