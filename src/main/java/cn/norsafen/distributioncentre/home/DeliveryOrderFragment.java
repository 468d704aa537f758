/*
 * Shows orders being delivered in a pull-to-refresh list, or a login prompt when no user is signed
 * in. DeliverOrderPresenterImpl fetches the orders and hands over a ToTakeAdapter, and row actions
 * come back through the listener methods. Before the presenter call for a finished delivery, the
 * row is stored in mPosition so onDeliveryResult can remove that row or reload the list. The total
 * count is kept in mTotalSize and forwarded to the parent FoodOrderFragment, and the abnormal
 * order page calls refreshDeliveryOrder after a successful pickup.
 */
package cn.norsafen.distributioncentre.home;

import android.content.Intent;
import android.net.Uri;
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
import cn.norsafen.distributioncentre.home.adapter.ToTakeAdapter;
import cn.norsafen.distributioncentre.home.presenter.DeliverOrderPresenter;
import cn.norsafen.distributioncentre.home.presenter.impl.DeliverOrderPresenterImpl;
import cn.norsafen.distributioncentre.home.view.IDeliveryOrderView;
import cn.norsafen.distributioncentre.login.LoginActivity;
import cn.norsafen.distributioncentre.login.UserAuthInfo;
import cn.norsafen.distributioncentre.order.bean.newest.OrderListInfoV;
import cn.norsafen.distributioncentre.widget.FoodBoxDialog;
import cn.norsafen.distributioncentre.widget.NotationDialog;

import com.example.commonlibrary.util.NoFastClickUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class DeliveryOrderFragment extends BaseFragment implements IDeliveryOrderView, ToTakeAdapter.OrderActionListener, FoodBoxDialog.VoiceNotationListener {
    /**
     * At or below this many adapter rows, a successful delivery reloads the whole list rather than
     * removing one row.
     */
    private static final int CURRENT_PAGE_SHOW = 4;
    @BindView(R.id.list_order_view)
    ListView mOrderView;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.linear_empty_view)
    LinearLayout mLinearEmptyView;
    @BindView(R.id.relative_empty_login)
    RelativeLayout mRelativeEmptyLogin;
    private DeliverOrderPresenter mDeliverOrderPresenter;
    private ToTakeAdapter mToTakeAdapter;
    /**
     * Count reported by the presenter, decremented after each local row removal.
     */
    private int mTotalSize;
    /**
     * Index of the row whose finishDelivery call is pending.
     */
    private int mPosition;

    public DeliveryOrderFragment() {

    }

    public static DeliveryOrderFragment getInstance() {
        DeliveryOrderFragment deliveryOrderFragment = new DeliveryOrderFragment();
        Bundle bundle = new Bundle();
        deliveryOrderFragment.setArguments(bundle);
        return deliveryOrderFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_process, container, false);
        ButterKnife.bind(this, root);
        // Created before initViews, which registers it as the item click listener.
        mDeliverOrderPresenter = new DeliverOrderPresenterImpl(mActivity, this);
        initViews();
        return root;
    }

    private void initViews() {
        mOrderView.setOnItemClickListener(mDeliverOrderPresenter);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                mDeliverOrderPresenter.refreshDeliveryIngOrder();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                mDeliverOrderPresenter.loadMoreDeliveryIngOrder();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * Logged in: hide the login prompt, show the list and request orders. Logged out: show only
     * the login prompt, hiding the list and the empty view so the two panels never overlap.
     */
    private void loadData() {
        if (UserAuthInfo.getUserAuthInfo() != null) {
            mDeliverOrderPresenter.getDeliveryIngOrder();
            mRelativeEmptyLogin.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.VISIBLE);
        } else {
            mRelativeEmptyLogin.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.GONE);
            mLinearEmptyView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btn_login)
    public void onViewClick() {
        // The login screen starts only when NoFastClickUtils.isFastClick() returns true.
        if (NoFastClickUtils.isFastClick()) {
            startActivity(new Intent(mActivity, LoginActivity.class));
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mToTakeAdapter != null) {
            mToTakeAdapter.cancelAllTimers();
        }
    }

    @Override
    public void onLoadFinished() {
        mRefreshLayout.finishRefreshing();
        mRefreshLayout.finishLoadmore();
        // Also dismisses the progress dialog, so a load that ends while one is showing leaves it
        // closed.
        dismissProgressDialog();
    }

    @Override
    public void setDeliveryOrderAdapter(ToTakeAdapter adapter) {
        mToTakeAdapter = adapter;
        mOrderView.setAdapter(mToTakeAdapter);
        mToTakeAdapter.setOrderActionListener(this);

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
    public void onDeliveryResult(boolean isSuccess, String errorMsg) {
        dismissProgressDialog();
        if (isSuccess) {
            showSuccess("提交成功");
            // Example: with 4 rows everything reloads; with 5 rows, row mPosition is removed
            // locally and a total of 12 becomes 11. An empty adapter (0) also takes the removal
            // branch.
            int count = mToTakeAdapter.getCount();
            if (count > 0 && count <= CURRENT_PAGE_SHOW) {
                loadData();
            } else {
                mDeliverOrderPresenter.refreshLocalListAdapter(mPosition);
                mTotalSize--;
                refreshTotalSize();
            }
        } else {
            showWarning(errorMsg);
        }
    }

    @Override
    public void setDeliveryOrderCount(int totalSize) {
        mTotalSize = totalSize;
        refreshTotalSize();
    }

    private void refreshTotalSize() {
        // Posted to the UI thread so the parent's delivery count updates whatever thread calls
        // this; it is skipped when there is no parent.
        mActivity.runOnUiThread(() -> {
            FoodOrderFragment foodOrderFragment = (FoodOrderFragment) getParentFragment();
            if (foodOrderFragment != null) {
                foodOrderFragment.initFoodDeliveryCount(mTotalSize);
            }
        });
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
    public void onOrderAction(OrderListInfoV orderListInfoV, int position) {
        // The position is stored and finishDelivery sent only after the user confirms; the result
        // returns through onDeliveryResult.
        NotationDialog notationDialog = new NotationDialog(mActivity, () -> {
            showProgressDialog("正在提交", true);
            if (mDeliverOrderPresenter != null) {
                mPosition = position;
                mDeliverOrderPresenter.finishDelivery(orderListInfoV.getOrder_no());
            }
        });
        notationDialog.initViews("提示", "确认已经送餐完成", getString(R.string.text_yes), getString(R.string.text_no));
        notationDialog.show();
    }

    @Override
    public void callAction(String phone) {
        //打开拨号界面
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // Opens the dialer with the number filled in, without placing the call.
        intent.setData(Uri.parse("tel:" + phone));
        this.startActivity(intent);
    }

    @Override
    public void sendVoice(OrderListInfoV listInfoV) {
        FoodBoxDialog foodBoxDialog = new FoodBoxDialog(mActivity, listInfoV.getOrder_no(), listInfoV.getVoiceResult());
        foodBoxDialog.setVoiceNotationListener(this);
        foodBoxDialog.show();
    }

    /**
     * Called by AbnormalOrderFragment through the parent after a pickup succeeds.
     */
    public void refreshDeliveryOrder() {
        // Its page may not have been built yet; onResume loads it then.
        if (mDeliverOrderPresenter != null) {
            loadData();
        }
    }

    @Override
    public void actionSendVoice(String orderNo, String type, String boxCode) {
        // Forwards the FoodBoxDialog choice to the presenter; the outcome comes back in
        // onVoiceResult.
        mDeliverOrderPresenter.sendVoice(orderNo, type, boxCode);
    }

    @Override
    public void confirmTakeFood(OrderListInfoV orderInfoBean, int position) {

    }
}
