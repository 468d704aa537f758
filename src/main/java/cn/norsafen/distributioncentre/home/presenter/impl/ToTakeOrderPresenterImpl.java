/*
 * Presents the orders waiting to be taken, the take-order action and the fetching of one order's
 * details. Paged list requests, the take call and the detail call all pass this presenter as the
 * callback, and onSuccess and onFail route the replies by request code. resolveOrder parses list
 * replies off the main thread. Then, on the main thread, it sends the total to the view, replaces
 * or appends rows in mDeliveryOrderList according to mPage, and hands that list to the view.
 * resolveOrderDetail parses a detail reply into one OrderListInfoV for the view.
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
import cn.norsafen.distributioncentre.home.adapter.ToTakeAdapter;
import cn.norsafen.distributioncentre.home.presenter.ToTakeOrderPresenter;
import cn.norsafen.distributioncentre.home.view.ITakeOrderView;
import cn.norsafen.distributioncentre.network.ApiDataFactory;
import cn.norsafen.distributioncentre.order.OrderInfoActivity;
import cn.norsafen.distributioncentre.order.bean.newest.OrderListInfoV;

import com.example.commonlibrary.util.NoFastClickUtils;
import com.google.gson.reflect.TypeToken;

import es.dmoral.toasty.Toasty;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 待接单
 */
public class ToTakeOrderPresenterImpl extends BasePresenter<ITakeOrderView> implements ToTakeOrderPresenter {


    // 获取待接单请求码
    private static final int TAKE_ORDER_REQUEST = 101;
    // 接单请求码
    private static final int TAKE_ORDER = 103;
    // 获取待接单订单详情
    private static final int ORDER_DETAIL_REQUEST = 106;


    /**
     * One-based page number. Get and refresh reset it to 1 and load-more raises it; resolveOrder
     * reads it to choose between replacing and appending rows.
     */
    private int mPage = 1;
    /**
     * Number of orders asked for in each list request.
     */
    private static final int LIMIT = 10;

    /**
     * The adapter and, through setOrderList, the view both receive this same list object. It is
     * only changed in place, and each change is followed by notifyDataSetChanged.
     */
    private final List<OrderListInfoV> mDeliveryOrderList = new ArrayList<>(); // 订单列表
    private final ToTakeAdapter mToTakeAdapter;  // 待接单列表适配器

    public ToTakeOrderPresenterImpl(Context context, ITakeOrderView view) {
        super(context, view);
        // Built once with the shared list and given to the view, so later updates need only a
        // notify.
        mToTakeAdapter = new ToTakeAdapter(mDeliveryOrderList, context, 1);
        view.setToTakeAdapter(mToTakeAdapter);
    }

    /**
     * 获取待接单
     */
    @Override
    public void getToTakeOrder() {
        mPage = 1;
        // Restarts at page 1, so the reply replaces the rows; refreshToTakeOrder sends the same
        // request.
        ApiDataFactory.getToTakeOrder(TAKE_ORDER_REQUEST, null, mPage, LIMIT, this);
    }

    /**
     * 刷新待接单
     */
    @Override
    public void refreshToTakeOrder() {
        mPage = 1;
        ApiDataFactory.getToTakeOrder(TAKE_ORDER_REQUEST, null, mPage, LIMIT, this);
    }

    /**
     * 加载更多待接单
     */
    @Override
    public void loadMoreToTakeOrder() {
        mPage += 1;
        // Raised before the request so resolveOrder appends the reply. If the request fails,
        // onFail lowers it again, for example from 3 back to 2.
        ApiDataFactory.getToTakeOrder(TAKE_ORDER_REQUEST, null, mPage, LIMIT, this);
    }

    /**
     * 接单
     *
     * @param orderNo 订单号
     */
    @Override
    public void takerOrder(String orderNo) {
        // The outcome comes back under TAKE_ORDER and reaches the view through onStakeResult. This
        // call does not change the list.
        ApiDataFactory.confirmTakeOrder(TAKE_ORDER, orderNo, this);
    }

    /**
     * 获取订单详情
     *
     * @param orderNo 订单号
     */
    @Override
    public void getOrderInfo(String orderNo) {
        // The reply arrives under ORDER_DETAIL_REQUEST and is parsed by resolveOrderDetail.
        ApiDataFactory.getOrderDetail(ORDER_DETAIL_REQUEST, orderNo, this);
    }

    /**
     * 刷新列表
     *
     * @param position 位置
     */
    @Override
    public void refreshLocalListAdapter(int position) {
        // Removes the row at position only when 0 <= position < size. Any other position removes
        // nothing but still notifies the adapter; for example, size 2 and position 2. On an empty
        // list nothing happens at all.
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
        if (requestCode == TAKE_ORDER_REQUEST) { // 待接单列表
            if (null != response) {
                // A non-null reply is parsed asynchronously, so the rows change after this method
                // returns.
                resolveOrder(ApiCache.gson.toJson(response));
            } else {
                // A null list reply is treated as having no orders: the empty state is shown and
                // old rows are cleared, whatever the page.
                view.onLoadFinished();
                view.onEmptyData(true);
                if (mDeliveryOrderList.size() > 0) {
                    mDeliveryOrderList.clear();
                    mToTakeAdapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == TAKE_ORDER) {
            // Success carries an empty message.
            view.onStakeResult(true, "");
        } else if (requestCode == ORDER_DETAIL_REQUEST) {
            // 解析订单详情信息
            if (null != response) {
                // A null detail reply is ignored, so the view gets no setOrderInfo call.
                resolveOrderDetail(ApiCache.gson.toJson(response));
            }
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
        // Failures of the list and detail requests only hide the loading animation, and a failed
        // load-more steps the page back so the next one asks for it again.
        if (requestCode == TAKE_ORDER_REQUEST && mPage > 1) {
            mPage--;
        } else if (requestCode == TAKE_ORDER) { // 接单
            view.onStakeResult(false, strMsg);
        }
    }

    /**
     * 解析待接单数据
     *
     * @param json 数据
     */
    @SuppressLint("CheckResult")
    private void resolveOrder(String json) {
        Flowable.just(json).subscribeOn(Schedulers.io()).
                flatMap(s -> Flowable.just(ApiCache.gson.fromJson(s, ListResponseModel.class))).
                observeOn(AndroidSchedulers.mainThread()).
                flatMap(orderListResponseModel -> {
                    // This runs after observeOn, so the count reaches the view on the main thread.
                    view.setTakeOrderCount(orderListResponseModel.getTotal());
                    // Records are serialized back to JSON so the next step can parse them with the
                    // full element type.
                    return Flowable.just(ApiCache.gson.toJson(orderListResponseModel.getRecords()));
                }).flatMap(s -> {
                    // The TypeToken gives Gson the element type, so items become OrderListInfoV
                    // objects rather than maps.
                    List<OrderListInfoV> orderListInfoVS = ApiCache.gson.fromJson(s, new TypeToken<List<OrderListInfoV>>() {
                    }.getType());
                    List<OrderListInfoV> emptyItems = new ArrayList<>();
                    // Gson turns null records into "null" and parses that back to null. The empty
                    // list keeps the size() call in the subscriber from failing.
                    if (null == orderListInfoVS) {
                        return Flowable.just(emptyItems);
                    } else {
                        return Flowable.just(orderListInfoVS);
                    }
                }).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(orders -> {
                    // Hides the loading animation again once the parsed rows are ready, as
                    // onSuccess already did before parsing began.
                    view.onLoadFinished();
                    if (orders.size() > 0) {
                        // Page 1 replaces the rows and later pages append, for example 10 rows and
                        // then 3 rows give 13.
                        if (mPage == 1) {
                            mDeliveryOrderList.clear();
                            mDeliveryOrderList.addAll(orders);
                        } else {
                            mDeliveryOrderList.addAll(orders);
                        }
                        view.onEmptyData(false);
                    } else {
                        // An empty later page keeps the rows and shows a toast. mPage stays
                        // raised, so the next load-more asks for the page after it.
                        if (mPage > 1) {
                            Toasty.warning(context, context.getResources().getString(R.string.data_empty_more)).show();
                        } else {
                            mDeliveryOrderList.clear();
                            mToTakeAdapter.notifyDataSetChanged();
                            view.onEmptyData(true);
                        }
                    }
                    // Handed to the view after every parsed list reply, empty ones included, so
                    // the view holds the current rows.
                    view.setOrderList(mDeliveryOrderList);
                    // 更新适配器
                    mToTakeAdapter.notifyDataSetChanged();
                });
    }

    /**
     * 解析订单详情数据
     *
     * @param json 回传数据
     */
    @SuppressLint("CheckResult")
    private void resolveOrderDetail(String json) {
        // Parses the detail on the io thread and hands it to the view on the main thread. It has
        // no effect on the list or on mPage.
        Flowable.just(json).subscribeOn(Schedulers.io()).
                flatMap(s ->
                        Flowable.just(ApiCache.gson.fromJson(s, OrderListInfoV.class))
                ).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(orderInfo -> {
                    view.setOrderInfo(orderInfo);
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
            // The item is read from the clicked list's adapter at the clicked position.
            OrderListInfoV orderListInfoV = (OrderListInfoV) parent.getAdapter().getItem(position);
            Intent intent = new Intent(context, OrderInfoActivity.class);
            intent.putExtra("orderNo", orderListInfoV.getOrder_no());
            // Fixed value 1 for this list; ToReceiveOrderPresenterImpl passes 4 for the same
            // extra.
            intent.putExtra("deliveryState", 1);
            context.startActivity(intent);
        }
    }
}
