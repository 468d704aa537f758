/*
 * Shows the rider's abnormal orders in a pull-to-refresh list and turns list actions into
 * presenter calls. AbnormalOrderPresenterImpl loads the data and hands back a ToTakeAdapter
 * through setToTakeAdapter; rows report taps, calls, voice and pickup requests back through the
 * OrderActionListener methods here. Each action records its row in mPosition before calling the
 * presenter, and the matching result callback uses that index either to drop the row locally or,
 * for short lists, to reload everything. The running order count lives in mTotalSize and is pushed
 * to the parent FoodOrderFragment, which also links this page to the delivery page.
 */
package cn.norsafen.distributioncentre.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.api.ApiCache;
import cn.norsafen.distributioncentre.base.BaseFragment;
import cn.norsafen.distributioncentre.home.adapter.ToTakeAdapter;
import cn.norsafen.distributioncentre.home.presenter.AbnormalOrderPresenter;
import cn.norsafen.distributioncentre.home.presenter.impl.AbnormalOrderPresenterImpl;
import cn.norsafen.distributioncentre.home.view.IAbnormalOrderView;
import cn.norsafen.distributioncentre.login.UserAuthInfo;
import cn.norsafen.distributioncentre.order.bean.newest.OrderListInfoV;
import cn.norsafen.distributioncentre.widget.FoodBoxDialog;
import cn.norsafen.distributioncentre.widget.MsgDialog;
import cn.norsafen.distributioncentre.widget.NotationDialog;
import cn.norsafen.distributioncentre.widget.OrderInfoDialog;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.List;

public class AbnormalOrderFragment extends BaseFragment implements IAbnormalOrderView, ToTakeAdapter.OrderActionListener, FoodBoxDialog.VoiceNotationListener {
    /**
     * Adapter row count at or below which a successful action reloads the whole list instead of
     * removing one row locally.
     */
    private static final int CURRENT_PAGE_SHOW = 4;
    @BindView(R.id.list_order_view)
    ListView mOrderView;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.linear_empty_view)
    LinearLayout mLinearEmptyView;
    private AbnormalOrderPresenter mAbnormalOrderPresenter;
    private ToTakeAdapter mToTakeAdapter;
    /**
     * Row index of the order whose pickup or delivery is in flight; set just before a presenter
     * call and read in onStakeResult and onDeliveryResult.
     */
    private int mPosition;
    /**
     * Total order count last reported by the presenter, decremented locally after each row removal
     * so the parent's count stays in step without a reload.
     */
    private int mTotalSize;

    /**
     * Kept across resumes so this fragment has at most one reading reminder dialog.
     */
    private MsgDialog mMsgDialog;

    public AbnormalOrderFragment() {

    }

    /**
     * Attaches an empty argument Bundle; nothing in this class reads arguments back.
     */
    public static AbnormalOrderFragment getInstance() {
        AbnormalOrderFragment abnormalOrderFragment = new AbnormalOrderFragment();
        Bundle bundle = new Bundle();
        abnormalOrderFragment.setArguments(bundle);
        return abnormalOrderFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_abnormal_order, container, false);
        ButterKnife.bind(this, root);
        // The presenter must exist before initViews, which registers it as the list's item click
        // listener.
        mAbnormalOrderPresenter = new AbnormalOrderPresenterImpl(mActivity, this);
        initViews();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from another screen refetches orders and rechecks
        // the reading flags.
        loadData();
    }

    private void initViews() {
        mOrderView.setOnItemClickListener(mAbnormalOrderPresenter);
        // Pull-down refresh and pull-up load-more each map to a separate presenter call;
        // onLoadFinished ends either indicator.
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                mAbnormalOrderPresenter.refreshAbnormalIngOrder();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                mAbnormalOrderPresenter.loadMoreAbnormalIngOrder();
            }
        });

    }

    /**
     * With a logged-in user, asks the presenter for orders and shows the list; then, if either
     * ApiCache flag "safeRead" or "insureRead" is false, shows a reminder dialog whose callback
     * finishes the host activity. Without a user, both the list and the empty view are hidden,
     * leaving the page blank.
     */
    private void loadData() {
        if (UserAuthInfo.getUserAuthInfo() != null) {
            mAbnormalOrderPresenter.getAbnormalIngOrder();
            mRefreshLayout.setVisibility(View.VISIBLE);
            if (!ApiCache.getInstance().getBoolean("safeRead") || !ApiCache.getInstance().getBoolean("insureRead")) {
                if (mMsgDialog == null) {
                    mMsgDialog = new MsgDialog(mActivity, () -> {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    });
                    mMsgDialog.setView("请认真阅读”骑手安全须知“与”骑手\n保险“并同意，方可接单", "去学习", false);
                    mMsgDialog.show();
                } else {
                    // Reusing the dialog and checking isShowing keeps repeated resumes from
                    // stacking copies.
                    if (!mMsgDialog.isShowing()) {
                        mMsgDialog.show();
                    }
                }
            }
        } else {
            mRefreshLayout.setVisibility(View.GONE);
            mLinearEmptyView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the presenter never handed over an adapter.
        if (mToTakeAdapter != null) {
            mToTakeAdapter.cancelAllTimers();
        }
    }

    @Override
    public void setToTakeAdapter(ToTakeAdapter adapter) {
        mToTakeAdapter = adapter;
        mOrderView.setAdapter(mToTakeAdapter);
        // Registering as listener routes row buttons back to onOrderAction, callAction, sendVoice
        // and confirmTakeFood.
        mToTakeAdapter.setOrderActionListener(this);
    }

    @Override
    public void onLoadFinished() {
        // Ends both the refresh and load-more indicators, whichever gesture started the request.
        mRefreshLayout.finishLoadmore();
        mRefreshLayout.finishRefreshing();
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
    public void setOrderList(List<OrderListInfoV> datas) {

    }

    @Override
    public void setTakeOrderCount(int size) {
        mTotalSize = size;
        refreshTotalSize();
    }

    private void refreshTotalSize() {
        // Posted to the UI thread so the parent's count can be updated whatever thread delivers
        // it; the update is skipped when there is no parent fragment.
        mActivity.runOnUiThread(() -> {
            FoodOrderFragment foodOrderFragment = (FoodOrderFragment) getParentFragment();
            if (foodOrderFragment != null) {
                foodOrderFragment.initFoodAbnormalCount(mTotalSize);
            }
        });
    }

    @Override
    public void onStakeResult(boolean isSuccess, String errorMsg) {
        dismissProgressDialog();
        if (isSuccess) {
            showSuccess("取餐完成");
            // Example: with 3 rows the whole list is reloaded; with 10 rows, row mPosition is
            // removed and a total of 25 becomes 24. A count of 0 also takes the local-removal
            // branch.
            int count = mToTakeAdapter.getCount();
            if (count > 0 && count <= CURRENT_PAGE_SHOW) {
                loadData();
            } else {
                mAbnormalOrderPresenter.refreshLocalListAdapter(mPosition);
                mTotalSize--;
                refreshTotalSize();
            }
            // A picked-up order moves on to delivery, so the sibling delivery page is asked to
            // reload through the parent.
            FoodOrderFragment foodOrderFragment = (FoodOrderFragment) getParentFragment();
            if (foodOrderFragment != null) {
                DeliveryOrderFragment deliveryOrderFragment = foodOrderFragment.getDeliveryOrderFragment();
                if (deliveryOrderFragment != null) {
                    deliveryOrderFragment.refreshDeliveryOrder();
                }
            }

        } else {
            showWarning(errorMsg);
        }
    }

    @Override
    public void onVoiceResult(boolean isSuccess, String errorMsg) {
        if (isSuccess) {
            showSuccess("语音发送成功");
        } else {
            showWarning(errorMsg);
        }
    }

    @Override
    public void onDeliveryResult(boolean isSuccess, String errorMsg) {
        dismissProgressDialog();
        if (isSuccess) {
            showSuccess("提交成功");
            // Same reload-or-remove rule as onStakeResult, but the delivery page is not refreshed
            // here.
            int count = mToTakeAdapter.getCount();
            if (count > 0 && count <= CURRENT_PAGE_SHOW) {
                loadData();
            } else {
                mAbnormalOrderPresenter.refreshLocalListAdapter(mPosition);
                mTotalSize--;
                refreshTotalSize();
            }
        } else {
            showWarning(errorMsg);
        }

    }

    @Override
    public void onOrderAction(OrderListInfoV orderListInfoV, int position) {
        // Confirmation comes first; the position is stored and finishDelivery sent only on
        // confirm, and the outcome arrives in onDeliveryResult.
        NotationDialog notationDialog = new NotationDialog(mActivity, () -> {
            showProgressDialog("正在提交", true);
            if (mAbnormalOrderPresenter != null) {
                mPosition = position;
                mAbnormalOrderPresenter.finishDelivery(orderListInfoV.getOrder_no());
            }
        });
        notationDialog.initViews("提示", "确认已经送餐完成", getString(R.string.text_yes), getString(R.string.text_no));
        notationDialog.show();
    }

    @Override
    public void setOrderInfo(OrderListInfoV orderInfoBean) {
        // This call carries no row index, so the take action finds the row by order number.
        OrderInfoDialog orderInfoDialog = new OrderInfoDialog(mActivity, orderInfoBean);
        orderInfoDialog.setTakeActionListener(() -> {
            showProgressDialog("正在取餐", true);
            // The row removed on success is the one that lists this order.
            mPosition = -1;
            // The loop does not break, so the last matching row wins. For example, matches at rows
            // 1 and 4 give 4, and no match leaves -1.
            for (int i = 0; i < mToTakeAdapter.getCount(); i++) {
                if (TextUtils.equals(((OrderListInfoV) mToTakeAdapter.getItem(i)).getOrder_no(), orderInfoBean.getOrder_no())) {
                    mPosition = i;
                }
            }
            mAbnormalOrderPresenter.takerOrder(orderInfoBean.getOrder_no());
        });
        orderInfoDialog.show();
    }

    @Override
    public void callAction(String phone) {
        //打开拨号界面
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL opens the dialer with the number filled in; the user still places the call.
        intent.setData(Uri.parse("tel:" + phone));
        this.startActivity(intent);
    }

    @Override
    public void sendVoice(OrderListInfoV listInfoV) {
        // The dialog reports back through actionSendVoice, which forwards to the presenter, and
        // the outcome comes to onVoiceResult.
        FoodBoxDialog foodBoxDialog = new FoodBoxDialog(mActivity, listInfoV.getOrder_no(), listInfoV.getVoiceResult());
        foodBoxDialog.setVoiceNotationListener(this);
        foodBoxDialog.show();
    }

    @Override
    public void confirmTakeFood(OrderListInfoV orderInfoBean, int position) {
        // Set again inside the listener because other actions can overwrite mPosition while this
        // dialog is open.
        mPosition = position;
        OrderInfoDialog orderInfoDialog = new OrderInfoDialog(mActivity, orderInfoBean);
        orderInfoDialog.setTakeActionListener(() -> {
            showProgressDialog("正在取餐", true);
            mPosition = position;
            mAbnormalOrderPresenter.takerOrder(orderInfoBean.getOrder_no());
        });
        orderInfoDialog.show();

    }

    /**
     * Lets other components trigger the same reload that onResume performs.
     */
    public void refreshTakeOrder() {
        loadData();
    }

    @Override
    public void actionSendVoice(String orderNo, String type, String boxCode) {
        mAbnormalOrderPresenter.sendVoice(orderNo, type, boxCode);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Reloads orders on any broadcast delivered to it, whatever the intent contains.
     */
    class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();
        }
    }
}
