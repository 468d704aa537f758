/*
 * Shows the rider's list of food orders waiting for pickup, with pull-to-refresh and load-more
 * handed to a presenter that fills the adapter and reports back through the view callbacks. Each
 * resume first fetches the delivery configuration and caches its time limit, and only then loads
 * orders; a local "new_food_order" broadcast and refreshTakeOrder run the same load. Taking food
 * goes through an order dialog that records the row index in mPosition before the presenter's take
 * request. The result in onStakeResult either reloads the list or updates that row and lowers the
 * count pushed to the parent FoodOrderFragment. The scan button hands off to a ScanOrderListener
 * only when the rider is online and the list is non-empty.
 */
package cn.norsafen.distributioncentre.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.api.ApiCache;
import cn.norsafen.distributioncentre.base.BaseFragment;
import cn.norsafen.distributioncentre.common.IPresenter;
import cn.norsafen.distributioncentre.home.adapter.ToTakeAdapter;
import cn.norsafen.distributioncentre.home.presenter.ToTakeOrderPresenter;
import cn.norsafen.distributioncentre.home.presenter.impl.ToTakeOrderPresenterImpl;
import cn.norsafen.distributioncentre.home.view.ITakeOrderView;
import cn.norsafen.distributioncentre.login.UserAuthInfo;
import cn.norsafen.distributioncentre.main.bean.DeliveryConfig;
import cn.norsafen.distributioncentre.main.bean.DeliveryInfo;
import cn.norsafen.distributioncentre.network.ApiDataFactory;
import cn.norsafen.distributioncentre.order.bean.newest.OrderListInfoV;
import cn.norsafen.distributioncentre.widget.MsgDialog;
import cn.norsafen.distributioncentre.widget.OrderInfoDialog;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 外卖订单页
 *
 */

public class ToTakeFragment extends BaseFragment implements ITakeOrderView, ToTakeAdapter.OrderActionListener {
    /**
     * Bound in onCreateView; loadData shows it only while a user is logged in and hides it
     * otherwise.
     */
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout mRefreshLayout;//刷新
    @BindView(R.id.list_order_view)
    ListView mOrderView;//订单列表
    @BindView(R.id.linear_empty_view)
    LinearLayout mLinearEmptyView;//空数据布局
    /**
     * Null until the presenter calls setToTakeAdapter, which is why onDestroy checks it before
     * cancelling timers.
     */
    private ToTakeAdapter mToTakeAdapter;//适配器
    private LocalBroadcastManager mLocalBroadcastManager;
    private ToTakeOrderPresenter mTakeOrderPresenter;//presenter
    private MsgDialog mMsgDialog;//消息弹窗
    /**
     * Replaced wholesale by setOrderList and read only by the scan button to check that at least
     * one order exists.
     */
    private List<OrderListInfoV> mDeliveryOrderInfoList;//订单列表数据

    /**
     * Index of the row whose take request is in flight; written before each takerOrder call and
     * read in onStakeResult, and -1 when setOrderInfo finds no matching order number.
     */
    private int mPosition;//位置
    private ScanOrderListener mScanOrderListener;//扫描接口

    //当前页显示数量
    private static final int CURRENT_PAGE_SHOW = 4;
    //外卖的数据总数
    private int mTotalSize;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_to_take, container, false);
        ButterKnife.bind(this, view);

        //Presenter初始化
        mTakeOrderPresenter = new ToTakeOrderPresenterImpl(getActivity(), this);

        initViews();

        //注册广播
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mActivity);
        // Relies on mLocalBroadcastManager from the previous line; the receiver is removed again
        // in onDestroyView.
        registerReceiver();

        return view;
    }

    //请求配置信息
    private void initOrderConfigData() {
        // Only the success path with data goes on to loadData; on failure the order list is not
        // requested.
        ApiDataFactory.getDeliveryConfig(1, new IPresenter() {
            @Override
            public void onSuccess(int code, String message) {
            }

            @Override
            public void onSuccess(int code, Object data) {
                // Round-trips the untyped response through Gson on an io thread to get a
                // DeliveryConfig; a null parse falls back to a default config so loading still
                // proceeds.
                Flowable.just(ApiCache.gson.toJson(data))
                        .subscribeOn(Schedulers.io())
                        .flatMap(dataString -> {
                            DeliveryConfig deliveryConfig = ApiCache.gson.fromJson(dataString,
                                    DeliveryConfig.class);
                            if (deliveryConfig == null) {
                                deliveryConfig = new DeliveryConfig();
                            }
                            return Flowable.just(deliveryConfig);
                        })
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(deliveryConfig -> {
                            // Stored before loadData so the value is already cached when the
                            // orders are requested.
                            ApiCache.getInstance().putInt("deliveryTimeLimit",
                                    deliveryConfig.getDeliveryTimeLimit());

                            loadData();
                        });
            }

            @Override
            public void onFail(int code, int subCode, String message) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume refetches the config and then the orders, so returning to this screen
        // always reloads the list.
        initOrderConfigData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mToTakeAdapter != null) {
            // Stops the adapter's timers so they stop running once the fragment is destroyed.
            mToTakeAdapter.cancelAllTimers();
        }
    }


    private void initViews() {
        //ListView设置点击监听
        mOrderView.setOnItemClickListener(mTakeOrderPresenter);

        //处理刷新与完成
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            // The presenter signals completion through onLoadFinished, which stops both
            // indicators.
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);//刷新布局

                //刷新数据
                mTakeOrderPresenter.refreshToTakeOrder();
            }

            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);//加载更多

                //加载更多数据
                mTakeOrderPresenter.loadMoreToTakeOrder();
            }
        });
    }

    //加载数据，请求网络数据
    private void loadData() {
        //用户登录
        if (UserAuthInfo.getUserAuthInfo() != null) {
            //获取外卖订单
            mTakeOrderPresenter.getToTakeOrder();

            //刷新数据显示
            mRefreshLayout.setVisibility(View.VISIBLE);

            //安全保险
            if (!(ApiCache.getInstance().getBoolean("safeRead")
                    && ApiCache.getInstance().getBoolean("insureRead"))) {
                // The dialog is shown unless both "safeRead" and "insureRead" are true; it is
                // built once and later loads only reshow it if hidden, so repeated loads never
                // stack dialogs. Its callback finishes the host activity while one is still
                // attached.
                if (mMsgDialog == null) {
                    mMsgDialog = new MsgDialog(mActivity, () -> {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    });

                    mMsgDialog.setView("请认真阅读”骑手安全须知“与”骑手\n保险“并同意，方可接单", "去学习", false);
                    mMsgDialog.show();
                } else {
                    if (!mMsgDialog.isShowing()) {
                        mMsgDialog.show();
                    }
                }
            }
        } else {
            // Logged out: the list and the empty view are both hidden and nothing is requested.
            mRefreshLayout.setVisibility(View.GONE);
            mLinearEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Fragment实例化方法
     */
    public static ToTakeFragment getInstance() {
        ToTakeFragment fragment = new ToTakeFragment();

        // An empty bundle, so getArguments returns non-null.
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    //设置适配器数据源
    @Override
    public void setToTakeAdapter(ToTakeAdapter adapter) {
        mToTakeAdapter = adapter;
        mOrderView.setAdapter(mToTakeAdapter);//设置到LisView
        // Makes this fragment receive the adapter's button actions.
        mToTakeAdapter.setOrderActionListener(this);//设置按钮监听器
    }

    //扫描按钮点击
    @OnClick(R.id.image_scan_action)
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.image_scan_action: {
                // With no DeliveryInfo the click does nothing, and an online rider with no
                // listener set also gets nothing.
                DeliveryInfo deliveryInfo = DeliveryInfo.getDeliveryInfo();
                if (deliveryInfo != null) {
                    //骑手在工作状态
                    if (deliveryInfo.isOnline()) {
                        if (mScanOrderListener != null) {
                            //订单列表不为空
                            if (mDeliveryOrderInfoList != null && mDeliveryOrderInfoList.size() > 0) {
                                //开始扫描
                                mScanOrderListener.scanOrder();
                            } else {
                                showWarning("没有订单");
                            }
                        }
                    } else {
                        //骑手不在工作状态
                        showWarning("您当前出于非工作状态");
                    }
                }
                break;
            }
            default:
                break;
        }
    }


    @Override
    public void onLoadFinished() {
        // Both are finished because the same callback ends either a refresh or a load-more.
        mRefreshLayout.finishLoadmore();
        mRefreshLayout.finishRefreshing();
    }

    @Override
    public void onEmptyData(boolean isEmpty) {
        //布局显示
        if (isEmpty) {
            mLinearEmptyView.setVisibility(View.VISIBLE);
        } else {
            mLinearEmptyView.setVisibility(View.GONE);
        }
    }

    //设置数据，用于进行扫描时使用
    @Override
    public void setOrderList(List<OrderListInfoV> list) {
        // Keeps the given reference, so later changes to the list are seen by the scan check.
        mDeliveryOrderInfoList = list;
    }

    //设置总数据
    @Override
    public void setTakeOrderCount(int count) {
        mTotalSize = count;
        refreshTotalSize();
    }

    //刷新总数
    private void refreshTotalSize() {
        // runOnUiThread runs at once when already on the UI thread and posts otherwise; the parent
        // must be a FoodOrderFragment or the cast fails, and a null parent skips the update.
        mActivity.runOnUiThread(() -> {
            //获取父布局刷新订单数量
            FoodOrderFragment fragment = (FoodOrderFragment) getParentFragment();
            if (fragment != null) {
                fragment.initFoodTakeCount(mTotalSize);
            }
        });
    }

    //取餐完毕的结果
    @Override
    public void onStakeResult(boolean isSuccess, String msg) {
        dismissProgressDialog();//进度条结束

        if (isSuccess) {
            showSuccess("取餐完成");
            // Example: with 3 rows the list reloads from the server; with 10 rows the row at
            // mPosition is updated and mTotalSize goes from 25 to 24 and is pushed to the parent.
            // With 0 rows the else branch runs.
            int count = mToTakeAdapter.getCount();
            if (count > 0 && count <= CURRENT_PAGE_SHOW) {
                //当前页数量较少，重新加载
                loadData();
            } else {
                //刷新当前数据
                mTakeOrderPresenter.refreshLocalListAdapter(mPosition);
                --mTotalSize;
                refreshTotalSize();
            }

            //外卖派单订单刷新
            FoodOrderFragment fragment = (FoodOrderFragment) getParentFragment();
            if (fragment != null) {
                DeliveryOrderFragment deliveryOrderFragment = fragment.getDeliveryOrderFragment();
                if (deliveryOrderFragment != null) {
                    deliveryOrderFragment.refreshDeliveryOrder();
                }
            }
        } else {
            showWarning(msg);
        }
    }

    @Override
    public void onOrderAction(OrderListInfoV foodOrderInfo, int position) {

    }

    /**
     * 设置订单信息
     */
    @Override
    public void setOrderInfo(OrderListInfoV foodOrderInfo) {
        // A new dialog is built on each call; the row index is found only when the take button is
        // pressed.
        OrderInfoDialog orderInfoDialog = new OrderInfoDialog(mActivity, foodOrderInfo);
        orderInfoDialog.setTakeActionListener(() -> {
            showProgressDialog("正在取餐", true);// 显示进度条
            // The row removed on success is the one that lists this order.
            mPosition = -1;
            // Keeps the last row whose order number matches; with no match mPosition stays -1 when
            // the request goes out.
            for (int i = 0; i < mToTakeAdapter.getCount(); i++) {
                if (TextUtils.equals(((OrderListInfoV) mToTakeAdapter.getItem(i)).getOrder_no(), foodOrderInfo.getOrder_no())) {
                    mPosition = i;
                }
            }
            mTakeOrderPresenter.takerOrder(foodOrderInfo.getOrder_no());
        });
        orderInfoDialog.show();
    }

    /**
     * 设置确定取餐弹窗
     */
    @Override
    public void confirmTakeFood(OrderListInfoV foodOrderInfo, int position) {
        // Set again inside the callback, so the index is correct when the request is sent even if
        // another dialog changed mPosition in between.
        mPosition = position;
        OrderInfoDialog orderInfoDialog = new OrderInfoDialog(mActivity, foodOrderInfo);
        orderInfoDialog.setTakeActionListener(() -> {
            showProgressDialog("正在取餐", true);
            mPosition = position;
            mTakeOrderPresenter.takerOrder(foodOrderInfo.getOrder_no());
        });
        orderInfoDialog.show();
    }

    @Override
    public void sendVoice(OrderListInfoV foodOrderInfo) {

    }

    @Override
    public void callAction(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call
        // itself.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    public void setScanOrderListener(ScanOrderListener listener) {
        mScanOrderListener = listener;
    }

    //刷新外卖订单
    public void refreshTakeOrder() {
        loadData();
    }

    class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any matching broadcast triggers a full reload, and it arrives only while the
            // receiver is registered between onCreateView and onDestroyView.
            loadData();
        }
    }

    private RefreshReceiver mRefreshReceiver;

    private void registerReceiver() {
        // 实例化
        mRefreshReceiver = new RefreshReceiver();

        IntentFilter filter = new IntentFilter();
        // Only this action reaches the receiver.
        filter.addAction("new_food_order");

        // 注册广播
        mLocalBroadcastManager.registerReceiver(mRefreshReceiver, filter);
    }

    private void unRegisterReceiver() {
        // Guards against onDestroyView running before registration took place.
        if (mLocalBroadcastManager != null && mRefreshReceiver != null) {
            mLocalBroadcastManager.unregisterReceiver(mRefreshReceiver);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unRegisterReceiver();
    }

    /**
     * Implemented by the host; scanOrder is called only from the scan button once its checks pass.
     */
    public interface ScanOrderListener {
        void scanOrder();
    }
}
