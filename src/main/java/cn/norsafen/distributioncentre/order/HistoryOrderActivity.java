/*
 * Screen that lists a courier's past delivery orders, with pull-to-refresh and load-more. The
 * activity only owns views: the presenter fetches the data, hands back an adapter through
 * setAdapter, toggles the empty placeholder, handles row clicks, and calls onLoadFinished once a
 * request ends. The refresh and load-more gestures go straight to the presenter.
 */
package cn.norsafen.distributioncentre.order;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.base.BaseActivity;
import cn.norsafen.distributioncentre.order.adapter.HistoryOrderAdapter;
import cn.norsafen.distributioncentre.order.presenter.HistoryOrderPresenter;
import cn.norsafen.distributioncentre.order.presenter.impl.HistoryOrderPresenterImpl;
import cn.norsafen.distributioncentre.order.view.IHistoryOrderView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class HistoryOrderActivity extends BaseActivity implements IHistoryOrderView{

    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout mRefreshLayout;

    @BindView(R.id.list_order_view)
    ListView mListOrderView;

    @BindView(R.id.linear_empty_view)
    LinearLayout mEmptyView;

    private HistoryOrderPresenter mHistoryOrderPresenter;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Views must be bound before initViews, because it uses mRefreshLayout.
        setContentView(R.layout.activity_history_order,true);
        initStatusBarColor();
        ButterKnife.bind(this);
        initToolBar(true);
        mTitle.setText("历史订单");
        initViews();
        // The presenter is created after the refresh listeners are attached; those listeners only
        // read mHistoryOrderPresenter when a gesture fires, so the field is already set by then.
        mHistoryOrderPresenter = new HistoryOrderPresenterImpl(this,this);
        // Starts the first load; rows appear once the presenter calls setAdapter.
        mHistoryOrderPresenter.getDeliveryHistoryOrder();
        // The presenter itself handles row taps, so it has to exist before this line runs.
        mListOrderView.setOnItemClickListener(mHistoryOrderPresenter);
    }

    private void initViews () {
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                mHistoryOrderPresenter.refreshHistoryOrder();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                mHistoryOrderPresenter.loadMoreHistoryOrder();
            }
        });
    }

    @Override
    public void setAdapter(HistoryOrderAdapter historyOrderAdapter) {
        mListOrderView.setAdapter(historyOrderAdapter);
    }

    @Override
    public void onEmptyData(boolean isEmpty) {
        mEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadFinished() {
        // Both animations are stopped because the view does not track whether a refresh or a
        // load-more started the request.
        mRefreshLayout.finishLoadmore();
        mRefreshLayout.finishRefreshing();
    }
}
