/*
 * Shows abnormal errand orders in a pull-to-refresh list and passes user actions to a presenter
 * created with the "ABNORMAL" tag. The presenter drives the screen through callbacks. It supplies
 * the list adapter, the empty state, load completion, the order total and the results of pickup
 * and delivery confirmations. On resume the list is fetched when UserAuthInfo.getUserAuthInfo() is
 * non-null. Tapping a row opens the order detail screen, and the adapter's take and finish buttons
 * open yes/no dialogs before calling the presenter.
 */
package cn.norsafen.distributioncentre.errands.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.base.BaseFragment;
import cn.norsafen.distributioncentre.errands.ErrandsOrderInfoActivity;
import cn.norsafen.distributioncentre.errands.adapter.ToTakeEaOrderAdapter;
import cn.norsafen.distributioncentre.errands.presenter.AbnormalEaOrderPresenter;
import cn.norsafen.distributioncentre.errands.presenter.impl.AbnormalEaOrderPresenterImpl;
import cn.norsafen.distributioncentre.errands.view.IAbnormalEaOrderView;
import cn.norsafen.distributioncentre.login.UserAuthInfo;
import cn.norsafen.distributioncentre.order.bean.newest.OrderListInfoV;
import cn.norsafen.distributioncentre.widget.NotationDialog;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class AbnormalEaOrderFragment extends BaseFragment implements IAbnormalEaOrderView, ToTakeEaOrderAdapter.TakeActionListener {

    @BindView(R.id.list_order_view) ListView mListView;
    @BindView(R.id.linear_empty_view) LinearLayout mLinearEmptyView;
    @BindView(R.id.refresh_layout) TwinklingRefreshLayout mRefreshLayout;

    private AbnormalEaOrderPresenter mAbnormalEaOrderPresenter;

    public AbnormalEaOrderFragment() {
        // Required empty public constructor
    }



    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_abnormal_ea_order, container, false);
        ButterKnife.bind(this, rootView);
        // The presenter is built before initData because the refresh listener uses it, and
        // onResume and the dialog callbacks use it too.
        mAbnormalEaOrderPresenter = new AbnormalEaOrderPresenterImpl(getActivity(),this, "ABNORMAL");
        initData();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no auth info nothing is fetched, and the empty view is hidden rather than shown.
        if(UserAuthInfo.getUserAuthInfo() != null){
            // 获取数据
            mAbnormalEaOrderPresenter.getAbnormalOrderList();
        } else {
            mLinearEmptyView.setVisibility(View.GONE);
        }

    }

    private void initData() {
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                mAbnormalEaOrderPresenter.refreshAbnormalOrderList();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                mAbnormalEaOrderPresenter.loadMoreAbnormalOrderList();
            }
        });

        // The cast needs the adapter set in setToTakeEaOrderAdapter to return OrderListInfoV
        // items. The detail screen gets the order number, is flagged as an abnormal order, and is
        // marked as not a history action.
        mListView.setOnItemClickListener((adapterView, view, position, id) -> {
            // 跳转到订单详情页面
            OrderListInfoV orderListInfoV = (OrderListInfoV) adapterView.getAdapter().getItem(position);
            Intent intent = new Intent(mActivity,ErrandsOrderInfoActivity.class);
            intent.putExtra("orderNo",orderListInfoV.getOrder_no());
            intent.putExtra("abnormalOrder", true);
            intent.putExtra("isHistoryAction", false);
            startActivity(intent);
        });
    }


    /**
     * The argument bundle is empty, so every instance starts the same.
     */
    public static AbnormalEaOrderFragment getInstance(){
        AbnormalEaOrderFragment fragment = new AbnormalEaOrderFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return  fragment;
    }

    @Override
    public void onLoadFinished() {
        // Both indicators are stopped, so whichever gesture is pending, refresh or load-more,
        // ends.
        mRefreshLayout.finishLoadmore();
        mRefreshLayout.finishRefreshing();
    }

    @Override
    public void onEmptyData(boolean isEmpty) {
        if(isEmpty) {
            mLinearEmptyView.setVisibility(View.VISIBLE);
        }else {
            mLinearEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setToTakeEaOrderAdapter(ToTakeEaOrderAdapter toTakeEaOrderAdapter) {
        // The listener is registered before the adapter is attached, so taps on a row's buttons
        // reach takeAction and finishAction here.
        toTakeEaOrderAdapter.setTakeActionListener(this);
        mListView.setAdapter(toTakeEaOrderAdapter);
    }

    @Override
    public void onDeliveryResult(boolean isSuccess, String error) {
        // On success the whole list is fetched again rather than updated in place.
        if(isSuccess){
            showWarning("确认成功");
            // 刷新数据
            mAbnormalEaOrderPresenter.getAbnormalOrderList();
        }else {
            showWarning(error);
        }
    }

    @Override
    public void onOrderTotalCount(int total) {
        // The update runs on the UI thread because it changes the parent's badge. The cast needs
        // this fragment to be nested in ErrandsOrderFragment. With no parent, the total is
        // dropped.
        mActivity.runOnUiThread(() -> {
            // 更新总数量
            ErrandsOrderFragment orderFragment = (ErrandsOrderFragment) getParentFragment();
            if(orderFragment != null){
                orderFragment.iniAbnormalOrderCount(total);
            }
        });
    }

    @Override
    public void onConfirmEaOrderResult(boolean ack, String error) {
        // This has the same success rule as onDeliveryResult: show a message and refetch the list,
        // or show the error text.
        if(ack){
            showWarning("确认成功");
            // 刷新数据
            mAbnormalEaOrderPresenter.getAbnormalOrderList();
        }else {
            showWarning(error);
        }
    }

    @Override
    public void takeAction(String orderNo) {
        // The callback passed to NotationDialog holds the presenter call for this order number.
        // initViews sets the title, message and yes/no labels before show.
        NotationDialog deliveryDialog = new NotationDialog(mActivity, () -> {
            // 确认操作
            mAbnormalEaOrderPresenter.confirmTakeOrder(orderNo);
        });
        deliveryDialog.initViews("提示","确认是否取件",getString(R.string.text_yes), getString(R.string.text_no));
        deliveryDialog.show();
    }

    @Override
    public void finishAction(String orderNo) {
        // This follows the same dialog pattern as takeAction, but the callback calls
        // finishOrderAction for the order.
        NotationDialog deliveryDialog = new NotationDialog(mActivity, () -> {
            // 确定操作
            mAbnormalEaOrderPresenter.finishOrderAction(orderNo);
        });
        deliveryDialog.initViews("提示","确认是否送达",getString(R.string.text_yes), getString(R.string.text_no));
        deliveryDialog.show();
    }
}
