/*
 * Shows the list of food orders waiting to be grabbed, with pull-to-refresh and load-more.
 * ToReceiveOrderPresenterImpl does the fetching and grabbing and reports back through the
 * IToReceiveOrderView callbacks: the adapter, the end of loading, the empty state, the total count
 * and the grab result. A grab starts in onOrderAction, which stores the row position.
 * onReceiveResult then either reloads the list or removes that row locally, and refreshes the
 * parent's to-take list. A local "new_food_order" broadcast triggers a reload for as long as the
 * view exists.
 */
package cn.norsafen.distributioncentre.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.base.BaseFragment;
import cn.norsafen.distributioncentre.home.adapter.ToReceiveAdapter;
import cn.norsafen.distributioncentre.home.presenter.ToReceiveOrderPresenter;
import cn.norsafen.distributioncentre.home.presenter.impl.ToReceiveOrderPresenterImpl;
import cn.norsafen.distributioncentre.home.view.IToReceiveOrderView;
import cn.norsafen.distributioncentre.login.UserAuthInfo;
import cn.norsafen.distributioncentre.order.bean.newest.OrderListInfoV;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * 待接单可见
 */

public class ToReceiveFragment extends BaseFragment implements IToReceiveOrderView, ToReceiveAdapter.OrderActionListener {

    /**
     * Row-count threshold after a successful grab. With 1 to 4 rows the whole list is reloaded;
     * with 0 or more than 4, the grabbed row is removed locally. Example: 10 rows and a total of
     * 12 leave 9 rows and a total of 11.
     */
    private static final int CURRENT_PAGE_SHOW = 4;

    private ToReceiveOrderPresenter mReceiveOrderPresenter;

    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.list_order_view)
    ListView mOrderView;
    @BindView(R.id.linear_empty_view)
    LinearLayout mLinearEmptyView;

    private ToReceiveAdapter mToReceiveAdapter;
    /**
     * Row index of the order being grabbed, stored in onOrderAction and read in onReceiveResult.
     */
    private int mPosition;

    private LocalBroadcastManager mLocalBroadcastManager;
    private RefreshReceiver mRefreshReceiver;

    /**
     * Total from the presenter, decreased locally after each grab that is handled without a
     * reload.
     */
    private int mTotalSize;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_to_receive, container, false);
        ButterKnife.bind(this, view);
        // The presenter must exist before initViews, which installs it as the item-click listener
        // and calls it from the refresh handlers.
        mReceiveOrderPresenter = new ToReceiveOrderPresenterImpl(mActivity, this);
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mActivity);
        // Registered here and unregistered in onDestroyView, so broadcasts only reach the fragment
        // while its view exists.
        registerReceiver();
        initViews();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without auth info no request is made, and both the list and the empty view are hidden.
        if (UserAuthInfo.getUserAuthInfo()!=null) {
            mRefreshLayout.setVisibility(View.VISIBLE);
            loadData();
        } else {
            mRefreshLayout.setVisibility(View.GONE);
            mLinearEmptyView.setVisibility(View.GONE);
        }
    }

    private void loadData() {
        if (mReceiveOrderPresenter!=null) {
            mReceiveOrderPresenter.getToReceiveOrder();
        }
    }

    private void initViews() {
        mOrderView.setOnItemClickListener(mReceiveOrderPresenter);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Pull-down refreshes and pull-up loads more; the presenter ends either one
                // through onLoadFinished.
                super.onRefresh(refreshLayout);
                mReceiveOrderPresenter.refreshToReceiveOrder();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                mReceiveOrderPresenter.loadMoreToReceiveOrder();
            }
        });
    }

    public static ToReceiveFragment getInstance() {
        ToReceiveFragment fragment = new ToReceiveFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setReceiveOrderAdapter(ToReceiveAdapter adapter) {
        mToReceiveAdapter = adapter;
        // The listener is set before the adapter is attached, so the grab action on each row
        // reaches onOrderAction.
        mToReceiveAdapter.setOrderActionListener(this);
        mOrderView.setAdapter(mToReceiveAdapter);
    }

    @Override
    public void onLoadFinished() {
        // Both are finished because the same callback ends either a refresh or a load-more.
        mRefreshLayout.finishRefreshing();
        mRefreshLayout.finishLoadmore();
    }

    @Override
    public void onEmptyData(boolean isEmpty) {
        if (isEmpty) {
            mLinearEmptyView.setVisibility(View.VISIBLE);
        } else {
            mLinearEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceiveResult(boolean result, String msg) {
        dismissProgressDialog();
        if (result) {
            showSuccess("抢单成功");
            // The row count is read before any row is removed, and it chooses between a full
            // reload and a local removal.
            int count = mToReceiveAdapter.getCount();
            if (count > 0 && count <= CURRENT_PAGE_SHOW) {
                loadData();
            } else {
                mReceiveOrderPresenter.refreshLocalListAdapter(mPosition);
                mTotalSize--;
                refreshTotalSize();
            }
            // A grabbed order moves to the to-take list, so that sibling page is refreshed through
            // the shared parent.
            FoodOrderFragment parentFragment = (FoodOrderFragment) getParentFragment();
            if (parentFragment != null) {
                ToTakeFragment toTakeFragment = parentFragment.getToTakeFragment();
                if (toTakeFragment != null) {
                    toTakeFragment.refreshTakeOrder();
                }
            }
        } else {
            showWarning(msg);
        }
    }

    @Override
    public void onTotalCount(int totalSize) {
        mTotalSize = totalSize;
        refreshTotalSize();
    }

    /**
     * 修改抢单数量
     */
    private void refreshTotalSize() {
        // Posted to the UI thread so the parent's badge views are updated on the main thread,
        // whichever thread reports the total.
        mActivity.runOnUiThread(() -> {
            FoodOrderFragment parentFragment = (FoodOrderFragment) getParentFragment();
            if (parentFragment != null) {
                parentFragment.initFoodGrabCount(mTotalSize);
            }
        });
    }

    public void refreshReceiveOrder() {
        loadData();
    }

    @Override
    public void onOrderAction(OrderListInfoV order, int position) {
        mPosition = position;
        showProgressDialog("正在抢单",true);
        // The result comes back through onReceiveResult, which closes the progress dialog shown
        // above.
        mReceiveOrderPresenter.receiveOrder(order.getOrder_no());
    }


    /*
    注册广播
     */
    private void registerReceiver() {
        mRefreshReceiver = new RefreshReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("new_food_order");
        mLocalBroadcastManager.registerReceiver(mRefreshReceiver, filter);
    }

    /*
    解绑广播接收器
     */
    private void unRegisterReceiver() {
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
     * Reloads on every broadcast that matches the registered action; the intent contents are not
     * read.
     */
    class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();
        }
    }
}
