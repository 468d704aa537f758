/*
 * Shows the errand orders awaiting delivery, with pull-to-refresh, load-more and a
 * confirm-delivery action. The fragment creates a ToFinishEaOrderPresenterImpl for the "DELIVERY"
 * list and acts as its view. The presenter reports back the adapter, load completion, the empty
 * state, the total count and the result of a delivery confirmation. While UserAuthInfo holds a
 * user, the list reloads on every onResume; otherwise a login prompt is shown. The fragment
 * expects to sit inside an ErrandsOrderFragment and updates that parent's counter and sibling list
 * through getParentFragment.
 */
package cn.norsafen.distributioncentre.errands.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.base.BaseFragment;
import cn.norsafen.distributioncentre.errands.ErrandsOrderInfoActivity;
import cn.norsafen.distributioncentre.errands.adapter.ToTakeEaOrderAdapter;
import cn.norsafen.distributioncentre.errands.presenter.ToFinishEaOrderPresenter;
import cn.norsafen.distributioncentre.errands.presenter.impl.ToFinishEaOrderPresenterImpl;
import cn.norsafen.distributioncentre.errands.view.IToFinishEaOrderView;
import cn.norsafen.distributioncentre.login.LoginActivity;
import cn.norsafen.distributioncentre.login.UserAuthInfo;
import cn.norsafen.distributioncentre.order.bean.newest.OrderListInfoV;
import cn.norsafen.distributioncentre.widget.NotationDialog;

import com.example.commonlibrary.util.NoFastClickUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * 待送达订单
 */
public class ToFinishEaOrderFragment extends BaseFragment
        implements IToFinishEaOrderView, ToTakeEaOrderAdapter.TakeActionListener {
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.list_order_view)
    ListView mListView;
    @BindView(R.id.linear_empty_view)
    LinearLayout mLinearEmptyView;
    @BindView(R.id.relative_empty_login)
    RelativeLayout mRelativeEmptyLogin;
    /**
     * Created in onCreateView and null before then, which is why refreshOrder checks it.
     */
    private ToFinishEaOrderPresenter mFinishEaOrderPresenter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_to_finish_ea_order, container, false);
        ButterKnife.bind(this, view);
        mFinishEaOrderPresenter = new ToFinishEaOrderPresenterImpl(getActivity(), this, "DELIVERY");
        // Must run after ButterKnife.bind and after the presenter is created, because the
        // listeners it installs use both the bound views and the presenter.
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login state is checked again on each resume, so returning from LoginActivity loads the
        // list without recreating the view.
        if (UserAuthInfo.getUserAuthInfo() != null) {
            mFinishEaOrderPresenter.getOrderDeliveryList();
            mRelativeEmptyLogin.setVisibility(View.GONE);
        } else {
            mRelativeEmptyLogin.setVisibility(View.VISIBLE);
            // The empty-list view is hidden as well, so only the login prompt is visible when
            // signed out.
            mLinearEmptyView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btn_login)
    public void onViewClick() {
        // LoginActivity starts only when NoFastClickUtils.isFastClick returns true. This check
        // comes on top of the debouncing listener that the binding attaches.
        if (NoFastClickUtils.isFastClick()) {
            startActivity(new Intent(mActivity, LoginActivity.class));
        }
    }

    private void initData() {
        // Refresh and load-more go to separate presenter calls. onLoadFinished then ends both
        // indicators, whichever one was running.
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                mFinishEaOrderPresenter.refreshOrderDeliveryList();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                mFinishEaOrderPresenter.loadMoreOrderDeliveryList();
            }
        });

        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // The item is read from the list's adapter, so every item the presenter's adapter
            // returns must be an OrderListInfoV, or this cast throws ClassCastException.
            OrderListInfoV orderListInfo = (OrderListInfoV) parent.getAdapter().getItem(position);
            Intent intent = new Intent(mActivity, ErrandsOrderInfoActivity.class);
            intent.putExtra("orderNo", orderListInfo.getOrder_no());
            intent.putExtra("isHistoryAction", false);
            startActivity(intent);
        });
    }

    public static ToFinishEaOrderFragment getInstance() {
        ToFinishEaOrderFragment fragment = new ToFinishEaOrderFragment();
        // An empty argument Bundle is attached so that getArguments never returns null for this
        // fragment.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * The fragment does not track whether a refresh or a load-more started the request, so it
     * stops both animations.
     */
    @Override
    public void onLoadFinished() {
        mRefreshLayout.finishLoadmore();
        mRefreshLayout.finishRefreshing();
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
    public void setToTakeEaOrderAdapter(ToTakeEaOrderAdapter customAdapter) {
        // The fragment registers itself as the adapter's action listener before attaching the
        // adapter, so finishAction taps reach the confirmation dialog below.
        customAdapter.setTakeActionListener(this);
        mListView.setAdapter(customAdapter);
    }

    @Override
    public void onDeliveryResult(boolean isSuccess, String msg) {
        if (isSuccess) {
            showWarning("确认成功");
            // After a successful confirmation, this list reloads and the parent refreshes its
            // delivery data. The cast assumes the parent is an ErrandsOrderFragment; any other
            // parent type would throw.
            mFinishEaOrderPresenter.getOrderDeliveryList();
            ErrandsOrderFragment fragment = (ErrandsOrderFragment) getParentFragment();
            if (fragment != null) {
                fragment.refreshDeliveryOrder();
            }
        } else {
            showWarning(msg);
        }
    }

    @Override
    public void onOrderTotalCount(int totalCount) {
        // The work is posted to the UI thread because it updates the parent's count view, and the
        // presenter may call this from another thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ErrandsOrderFragment fragment = (ErrandsOrderFragment) getParentFragment();
                if (fragment != null) {
                    fragment.iniDeliveryOrderCount(totalCount);
                }
            }
        });
    }

    @Override
    public void takeAction(String orderNo) {
        // 接单
    }

    @Override
    public void finishAction(String orderNo) {
        // The presenter call is passed as the dialog's callback, so no request is sent until
        // NotationDialog runs it.
        NotationDialog dialog = new NotationDialog(mActivity, () -> {
            mFinishEaOrderPresenter.finishOrderAction(orderNo);
        });
        dialog.initViews("提示", "确认是否送达", getString(R.string.text_yes), getString(R.string.text_no));
        dialog.show();
    }

    public void refreshOrder() {
        // Null until onCreateView has run, so a call from the parent before then does nothing.
        if (mFinishEaOrderPresenter != null) {
            mFinishEaOrderPresenter.getOrderDeliveryList();
        }
    }
}
