/*
 * Shows the errand orders awaiting pickup confirmation in a pull-to-refresh list, acting as the
 * view for a presenter built with the "CONFIRMED" state that loads "ERRANDS" orders and hands back
 * an adapter, empty-state flags and totals. A reload is triggered by resuming, pulling down, a
 * successful confirm, refreshOrder and a local "new_errand_order" broadcast. Pulling up asks for
 * more orders instead. Confirming a pickup goes through a dialog to the presenter, and a
 * successful confirm or a new total is passed on to the parent ErrandsOrderFragment when one
 * exists.
 */
package cn.norsafen.distributioncentre.errands.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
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
import cn.norsafen.distributioncentre.errands.ErrandsOrderInfoActivity;
import cn.norsafen.distributioncentre.errands.adapter.ToTakeEaOrderAdapter;
import cn.norsafen.distributioncentre.errands.presenter.ToTakeEaOrderPresenter;
import cn.norsafen.distributioncentre.errands.presenter.impl.ToTakeEaOrderPresenterImpl;
import cn.norsafen.distributioncentre.errands.view.IToTakeEaOrderView;
import cn.norsafen.distributioncentre.login.LoginActivity;
import cn.norsafen.distributioncentre.login.UserAuthInfo;
import cn.norsafen.distributioncentre.order.bean.newest.OrderListInfoV;
import cn.norsafen.distributioncentre.widget.CallSellerWindow;
import cn.norsafen.distributioncentre.widget.NotationDialog;

import com.example.commonlibrary.util.NoFastClickUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * 闪送待取件 待确认
 */

public class ToTakeEaOrderFragment extends BaseFragment implements IToTakeEaOrderView, ToTakeEaOrderAdapter.TakeActionListener {

    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.list_order_view)
    ListView mListView;
    @BindView(R.id.view_float)
    View mViewFloat;
    @BindView(R.id.relative_parent)
    RelativeLayout mParent;
    @BindView(R.id.relative_empty_login)
    RelativeLayout mRelativeEmptyLogin;
    @BindView(R.id.linear_empty_view)
    LinearLayout mLinearEmptyView;


    /**
     * presenter
     */
    private ToTakeEaOrderPresenter mToTakeEaOrderPresenter;
    /**
     * 广播接收者
     */
    private RefreshReceiver mRefreshReceiver;
    /**
     * Obtained in onCreateView and used both to register the receiver there and to unregister it
     * in onDestroyView.
     */
    private LocalBroadcastManager mLocalBroadcastManager;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_to_take_ea_order, container, false);
        // Views are bound before initViews so its listeners attach to real views, and the
        // broadcast manager is set before registerReceiver, which uses it; each call creates a new
        // presenter and a new receiver.
        ButterKnife.bind(this, view);
        // The presenter's state argument is fixed to "CONFIRMED", while every list call below
        // passes the "ERRANDS" business type.
        mToTakeEaOrderPresenter = new ToTakeEaOrderPresenterImpl(getActivity(), this, "CONFIRMED");
        initViews();
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mActivity);
        registerReceiver();
        return view;
    }

    @OnClick(R.id.btn_login)
    public void onViewClick() {
        // The login screen opens only when isFastClick returns true.
        if (NoFastClickUtils.isFastClick()) {
            Intent intent = new Intent(mActivity, LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        // Reloads on every resume while a user is logged in; without a user the login prompt is
        // shown and the empty-list view hidden so the two never appear together.
        super.onResume();
        if (UserAuthInfo.getUserAuthInfo() != null) {
            mToTakeEaOrderPresenter.getOrderConfirmList("ERRANDS");
            mRelativeEmptyLogin.setVisibility(View.GONE);
        } else {
            mRelativeEmptyLogin.setVisibility(View.VISIBLE);
            mLinearEmptyView.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        // Pull-down asks the presenter for a fresh list and pull-up for more orders; loadFinished
        // stops either indicator afterwards.
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                mToTakeEaOrderPresenter.refreshOrderConfirmList("ERRANDS");
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                mToTakeEaOrderPresenter.loadMoreOrderConfirmList("ERRANDS");
            }
        });
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // The cast assumes the adapter set in setToTakeEaOrderAdapter holds OrderListInfoV
            // items; the detail screen is opened as a current order, not a history one.
            OrderListInfoV item = (OrderListInfoV) parent.getAdapter().getItem(position);
            Intent intent = new Intent(mActivity, ErrandsOrderInfoActivity.class);
            intent.putExtra("orderNo", item.getOrder_no());
            intent.putExtra("isHistoryAction", false);
            startActivity(intent);
        });
    }


    public static ToTakeEaOrderFragment getInstance() {
        return new ToTakeEaOrderFragment();
    }

    @Override
    public void loadFinished() {
        // Both indicators are stopped because the same callback ends either a refresh or a
        // load-more.
        mRefreshLayout.finishRefreshing();
        mRefreshLayout.finishLoadmore();
    }

    @Override
    public void onEmptyData(boolean flag) {
        if (flag) {
            mLinearEmptyView.setVisibility(View.VISIBLE);
        } else {
            mLinearEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setToTakeEaOrderAdapter(ToTakeEaOrderAdapter adapter) {
        mListView.setAdapter(adapter);
        // Registering this fragment as the adapter's listener routes its item buttons to
        // takeAction and finishAction.
        adapter.setTakeActionListener(this);
    }


    @Override
    public void onConfirmEaOrderResult(boolean success, String msg) {
        // On success the list is reloaded and, if nested in an ErrandsOrderFragment, the parent
        // refreshes its delivery orders; on failure the presenter's message is shown as is.
        if (success) {
            showWarning("确认成功");
            mToTakeEaOrderPresenter.getOrderConfirmList("ERRANDS");
            ErrandsOrderFragment fragment = (ErrandsOrderFragment) this.getParentFragment();
            if (fragment != null) {
                fragment.refreshDeliveryOrder();
            }
        } else {
            showWarning(msg);
        }
    }

    @Override
    public void onOrderTotalCount(final int totalCount) {
        // Posted to the UI thread so the parent's count update runs there whichever thread the
        // presenter calls from; nothing happens without a parent fragment.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ErrandsOrderFragment errandsOrderFragment = (ErrandsOrderFragment) getParentFragment();
                if (errandsOrderFragment != null) {
                    errandsOrderFragment.iniTakeOrderCount(totalCount);
                }
            }
        });

    }

    @Override
    public void takeAction(final String orderNo) {
        // The presenter is asked to confirm the pickup only from the dialog's callback, after the
        // user accepts.
        NotationDialog notationDialog = new NotationDialog(mActivity, () -> mToTakeEaOrderPresenter.confirmTakeOrder(orderNo));
        notationDialog.initViews("提示", "确认是否取件", getString(R.string.text_yes), getString(R.string.text_no));
        notationDialog.show();
    }

    @Override
    public void finishAction(String orderNo) {
        // ACTION_DIAL opens the system dialer with the tel: URI prefilled, without placing the
        // call, and only once the window's callback fires.
        CallSellerWindow callSellerWindow = new CallSellerWindow(mActivity, () -> {
            //调用系统拨号
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + orderNo);
            intent.setData(data);
            startActivity(intent);
        });
        callSellerWindow.initStore(orderNo,"电话");
        callSellerWindow.show();
    }

    /**
     * 刷新待取件订单列表
     */
    public void refreshOrder() {
        // Does nothing until onCreateView has created the presenter.
        if (mToTakeEaOrderPresenter != null) {
            mToTakeEaOrderPresenter.getOrderConfirmList("ERRANDS");
        }
    }

    class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mToTakeEaOrderPresenter != null) {
                mToTakeEaOrderPresenter.getOrderConfirmList("ERRANDS");
            }
        }
    }


    private void registerReceiver() {
        mRefreshReceiver = new RefreshReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Only this action is received, and only through the in-process LocalBroadcastManager.
        intentFilter.addAction("new_errand_order");
        mLocalBroadcastManager.registerReceiver(mRefreshReceiver, intentFilter);
    }

    private void unRegisterReceiver() {
        // The checks skip unregistering when onCreateView never ran.
        if (mLocalBroadcastManager != null && mRefreshReceiver != null) {
            mLocalBroadcastManager.unregisterReceiver(mRefreshReceiver);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unRegisterReceiver();
    }
}
