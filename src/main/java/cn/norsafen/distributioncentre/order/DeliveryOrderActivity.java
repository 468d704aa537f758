/*
 * Lists orders in the DELIVERY state and lets the courier confirm that an order has been
 * delivered. onCreate binds the views, sets the toolbar title, builds the presenter and routes
 * pull-to-refresh and load-more to it; onResume reloads the list. The presenter supplies an
 * adapter through setAdapter, and the activity registers itself on it so that a row's action calls
 * deliveryFinished. That method opens a confirmation dialog, the presenter sends the order number
 * on confirm, and onDeliveryFinished reloads the list on success or shows a warning on failure.
 */
package cn.norsafen.distributioncentre.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.base.BaseActivity;
import cn.norsafen.distributioncentre.order.adapter.DeliveryOrderAdapter;
import cn.norsafen.distributioncentre.order.presenter.DeliveryOrderPresenter;
import cn.norsafen.distributioncentre.order.presenter.impl.DeliveryOrderPresenterImpl;
import cn.norsafen.distributioncentre.order.view.IDeliveryOrderView;
import cn.norsafen.distributioncentre.widget.NotationDialog;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

//配送中订单
public class DeliveryOrderActivity extends BaseActivity implements IDeliveryOrderView, DeliveryOrderAdapter.DeliveryFinishedListener {

    /**
     * State sent with each query, so only orders out for delivery are listed.
     */
    private final static String ORDER_STATE = "DELIVERY";  //订单状态为配送中

    @BindView(R.id.list_order_view)
    ListView mListOrderView;

    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout mRefreshLayout;

    /**
     * Store filter sent with every request; nothing here changes it, so it stays empty.
     */
    private String mStoreName = "";

    private DeliveryOrderPresenter mDeliveryOrderPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_order, true);
        ButterKnife.bind(this);

        initToolBar(true);
        mTitle.setText("配送中");

        mDeliveryOrderPresenter = new DeliveryOrderPresenterImpl(this, this);

        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                mDeliveryOrderPresenter.onRefresh(ORDER_STATE, mStoreName);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                mDeliveryOrderPresenter.onLoadMore(ORDER_STATE, mStoreName);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is requested on every resume; the null check skips the call if the presenter
        // was never built.
        if (mDeliveryOrderPresenter != null) {
            mDeliveryOrderPresenter.getConfirmOrder(ORDER_STATE, mStoreName);
        }
    }

    @OnClick(R.id.image_back)
    public void onViewClick(View view) {
        switch (view.getId()) {
            // Only the back view is handled; any other id matches no case and does nothing.
            case R.id.image_back: finish();
        }
    }

    @Override
    public void setAdapter(DeliveryOrderAdapter mDeliveryOrderAdapter) {
        mListOrderView.setAdapter(mDeliveryOrderAdapter);
        // Makes this activity the row listener of each adapter the presenter supplies.
        mDeliveryOrderAdapter.setDeliveryFinishedListener(this);
    }

    @Override
    public void onLoadFinished() {
        // One callback ends both a refresh and a load-more, so both indicators are finished.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadmore();
            mRefreshLayout.finishRefreshing();
        }
    }

    /**
     * 确认送餐结果
     * @param result 是否成功
     */
    @Override
    public void onDeliveryFinished(boolean result) {
        if (result) {
            // On success the list is requested again with the same state and filter, so the
            // delivered order's new state is shown.
            mDeliveryOrderPresenter.getConfirmOrder(ORDER_STATE, mStoreName);
            showSuccess("送餐确认成功");
        } else {
            showWarning("送餐确认失败");
        }
    }

    @Override
    public void deliveryFinished(final String orderNo) {
        // The dialog's callback captures orderNo, and the presenter call runs only if the user
        // presses confirm.
        NotationDialog notationDialog = new NotationDialog(DeliveryOrderActivity.this, new NotationDialog.DialogClickListener() {
            @Override
            public void actionConfirm() {
                mDeliveryOrderPresenter.deliveryFinished(orderNo);
            }
        });

        notationDialog.initViews("提示", "请确认是否送餐完成", "是", "否");
        notationDialog.show();

    }
}
