/*
 * Shows the list of orders in the DELIVERY_COMPLETE state and lets the user pull to refresh it or
 * load more. onCreate binds the views, builds the presenter and routes the refresh layout's two
 * gestures to it. onResume asks the presenter for the list each time the screen comes to the
 * front. The presenter hands back an adapter through setAdapter and reports the end of any load
 * through onLoadFinished.
 */
package cn.norsafen.distributioncentre.order;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.base.BaseActivity;
import cn.norsafen.distributioncentre.order.adapter.CompleteOrderAdapter;
import cn.norsafen.distributioncentre.order.presenter.CompleteOrderPresenter;
import cn.norsafen.distributioncentre.order.presenter.impl.CompleteOrderPresenterImpl;
import cn.norsafen.distributioncentre.order.view.ICompleteOrderView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * 已完成订单
 */
public class CompleteOrderActivity extends BaseActivity implements ICompleteOrderView {

    /**
     * Order state sent with every presenter call, so only completed deliveries are requested.
     */
    private final static String ORDER_STATE = "DELIVERY_COMPLETE";  //订单状态为已完成

    @BindView(R.id.list_order_view)
    ListView mListOrderView;

    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout mRefreshLayout;

    private CompleteOrderPresenter mCompleteOrderPresenter;

    /**
     * Store name filter sent with each query; nothing in this class changes it, so every request
     * uses the empty string.
     */
    private String mStoreName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_order, true);
        // Binding must follow setContentView, so that mRefreshLayout and mListOrderView are set
        // before the listener below is attached.
        ButterKnife.bind(this);

        initToolBar(true);
        mTitle.setText("配送完成");
        mCompleteOrderPresenter = new CompleteOrderPresenterImpl(this, this);

        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                mCompleteOrderPresenter.onRefresh(ORDER_STATE, mStoreName);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                mCompleteOrderPresenter.onLoadMore(ORDER_STATE, mStoreName);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is requested on every resume, including the first one right after onCreate; the
        // null check skips the call if the presenter was never built.
        if (mCompleteOrderPresenter != null) {
            mCompleteOrderPresenter.getConfirmOrder(ORDER_STATE, mStoreName);
        }
    }

    @OnClick(R.id.image_back)
    public void onViewClick() {
        finish();
    }

    /**
     * set 适配器
     *
     * @param mCompleteOrderAdapter adapter
     */
    @Override
    public void setAdapter(CompleteOrderAdapter mCompleteOrderAdapter) {
        mListOrderView.setAdapter(mCompleteOrderAdapter);
    }

    /**
     * 加载完成
     */
    @Override
    public void onLoadFinished() {
        // One callback ends both a pull-down refresh and a load-more, so both indicators are
        // finished; the null check covers a call that arrives after the field was cleared.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefreshing();
            mRefreshLayout.finishLoadmore();
        }
    }
}
