/*
 * Lists errand orders open for grabbing and lets the signed-in user claim one after a confirmation
 * dialog. The list also reloads whenever a local "new_errand_order" broadcast arrives. A
 * ToGrabEaOrderPresenterImpl does the loading and reports back through the IToGrabEaOrderView
 * callbacks: the adapter, load finished, the empty state, the total count and the grab result. The
 * broadcast receiver is registered in onCreateView and unregistered in onDestroyView, so it lives
 * exactly as long as the view. Results go to the parent ErrandsOrderFragment, which updates its
 * grab count and refreshes its to-take list.
 */
package cn.norsafen.distributioncentre.errands.fragment;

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
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.base.BaseFragment;
import cn.norsafen.distributioncentre.errands.adapter.ToGrabEaOrderAdapter;
import cn.norsafen.distributioncentre.errands.presenter.ToGrabEaOrderPresenter;
import cn.norsafen.distributioncentre.errands.presenter.impl.ToGrabEaOrderPresenterImpl;
import cn.norsafen.distributioncentre.errands.view.IToGrabEaOrderView;
import cn.norsafen.distributioncentre.login.LoginActivity;
import cn.norsafen.distributioncentre.login.UserAuthInfo;
import cn.norsafen.distributioncentre.main.bean.DeliveryInfo;
import cn.norsafen.distributioncentre.widget.NotationDialog;

import com.example.commonlibrary.util.NoFastClickUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * 抢单
 */
public class ToGrabEaOrderFragment extends BaseFragment
        implements IToGrabEaOrderView, ToGrabEaOrderAdapter.GrabActionListener {
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.list_order_view)
    ListView mListOrder;
    @BindView(R.id.linear_empty_view)
    LinearLayout mLinearEmptyView;
    @BindView(R.id.relative_empty_login)
    RelativeLayout mRelativeEmptyLogin;

    private ToGrabEaOrderPresenter mGrabEaOrderPresenter;
    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * A new receiver replaces this one on each onCreateView. Unregistering uses the latest one, so
     * registration and removal must stay paired with the view lifecycle.
     */
    private RefreshReceiver mRefreshReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_to_grab_ea_order, container, false);
        ButterKnife.bind(this, view);
        mGrabEaOrderPresenter = new ToGrabEaOrderPresenterImpl(mActivity, this);
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mActivity);
        // Must follow the line above, because registration uses mLocalBroadcastManager.
        registerReceiver();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (UserAuthInfo.getUserAuthInfo() != null) {
            // Runs on every resume while logged in, so the list reloads and the refresh listener
            // is installed again each time.
            initData();
            mRelativeEmptyLogin.setVisibility(View.GONE);
        } else {
            // Unlike the delivery fragment, this one leaves the empty-list view as it was when
            // signed out.
            mRelativeEmptyLogin.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.btn_login)
    public void onViewClick() {
        // LoginActivity starts only when NoFastClickUtils.isFastClick returns true.
        if (NoFastClickUtils.isFastClick()) {
            startActivity(new Intent(mActivity, LoginActivity.class));
        }
    }

    private void initData() {
        // A list request is made only when DeliveryInfo is present. Otherwise the list keeps
        // whatever it last showed, while the refresh listener is still installed.
        if (DeliveryInfo.getDeliveryInfo() != null) {
            mGrabEaOrderPresenter.getEaOrderList();
        }

        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                mGrabEaOrderPresenter.refreshEaOrderList();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                mGrabEaOrderPresenter.loadMoreOrderList();
            }
        });
    }

    public static ToGrabEaOrderFragment getInstance() {
        ToGrabEaOrderFragment fragment = new ToGrabEaOrderFragment();
        // An empty argument Bundle is attached so that getArguments never returns null for this
        // fragment.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void setToGrabEaOrderAdapter(ToGrabEaOrderAdapter customAdapter) {
        // Registers this fragment as the grab listener before attaching the adapter, so taps reach
        // grabAction.
        customAdapter.setGrabActionListener(this);
        mListOrder.setAdapter(customAdapter);
    }

    @Override
    public void onLoadFinished() {
        mRefreshLayout.finishRefreshing();
        mRefreshLayout.finishLoadmore();
    }

    @Override
    public void onGrabResult(boolean isSuccess, String msg) {
        if (isSuccess) {
            showSuccess("抢单成功");
            // A successful grab reloads this list and asks the parent to refresh its to-take
            // orders. The cast requires the parent to be an ErrandsOrderFragment.
            mGrabEaOrderPresenter.getEaOrderList();
            ErrandsOrderFragment fragment = (ErrandsOrderFragment) getParentFragment();
            if (fragment != null) {
                fragment.refreshTakerOrder();
            }
        } else {
            showWarning(msg);
        }
    }

    @Override
    public void onEmptyData(boolean isShow) {
        if (isShow) {
            mLinearEmptyView.setVisibility(View.VISIBLE);
        } else {
            mLinearEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onOrderTotalCount(int totalCount) {
        // The work is posted to the UI thread because the parent's count view changes, and the
        // presenter may report from another thread.
        mActivity.runOnUiThread(() -> {
            ErrandsOrderFragment fragment = (ErrandsOrderFragment) getParentFragment();
            if (fragment != null) {
                fragment.initGrabOrderCount(totalCount);
            }
        });
    }

    @Override
    public void grabAction(String orderNo) {
        // The grab request runs only when NotationDialog invokes the callback it was given.
        NotationDialog dialog = new NotationDialog(mActivity, () -> mGrabEaOrderPresenter.grabOrderAction(orderNo));
        dialog.initViews("提示", "是否立即抢单", getString(R.string.text_yes), getString(R.string.text_no));
        dialog.show();
    }

    /**
     * 注册广播
     */
    private void registerReceiver() {
        mRefreshReceiver = new RefreshReceiver();
        IntentFilter filter = new IntentFilter();
        // Only this exact action is matched, and only for broadcasts sent through
        // LocalBroadcastManager.
        filter.addAction("new_errand_order");
        mLocalBroadcastManager.registerReceiver(mRefreshReceiver, filter);
    }

    /**
     * 取消注册广播
     */
    private void unRegisterReceiver() {
        // Both fields are set only in onCreateView, so this check covers a destroy that happens
        // without a matching create.
        if (mLocalBroadcastManager != null && mRefreshReceiver != null) {
            mLocalBroadcastManager.unregisterReceiver(mRefreshReceiver);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches registerReceiver in onCreateView, so a recreated view does not leave an old
        // receiver still triggering reloads.
        unRegisterReceiver();
    }

    /**
     * Reloads the grab list for every broadcast it receives and ignores the intent's contents.
     */
    class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mGrabEaOrderPresenter != null) {
                mGrabEaOrderPresenter.getEaOrderList();
            }
        }
    }
}
