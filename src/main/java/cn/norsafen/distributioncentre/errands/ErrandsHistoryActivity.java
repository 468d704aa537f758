/*
 * Screen listing history errand orders, driven by an ErrandsHistoryPresenter that is given this
 * activity as both context and view. The presenter pushes an adapter back through
 * setHistoryEaOrderAdapter, reports empty results through onEmptyData, and calls onLoadFinish to
 * stop the refresh indicators. Pull-to-refresh and load-more map to the presenter's refresh and
 * load methods, each called with an empty string. Tapping a row opens the order detail screen in
 * history mode, and the adapter's call action goes through a confirm dialog before the dialer
 * opens.
 */
package cn.norsafen.distributioncentre.errands;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.base.BaseActivity;
import cn.norsafen.distributioncentre.errands.adapter.HistoryEaOrderAdapter;
import cn.norsafen.distributioncentre.errands.bean.ErrandsOrderInfo;
import cn.norsafen.distributioncentre.errands.presenter.ErrandsHistoryPresenter;
import cn.norsafen.distributioncentre.errands.presenter.impl.ErrandsHistoryPresenterImpl;
import cn.norsafen.distributioncentre.errands.view.IErrandsHistoryView;
import cn.norsafen.distributioncentre.widget.CallSellerWindow;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class ErrandsHistoryActivity extends BaseActivity implements IErrandsHistoryView, HistoryEaOrderAdapter.TakeActionListener {

    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.list_order_view)
    ListView mListOrderView;
    @BindView(R.id.title)
    TextView mTextTitle;
    @BindView(R.id.relative_parent)
    RelativeLayout mRelativeParent;
    @BindView(R.id.view_float)
    View mViewFloat;
    @BindView(R.id.linear_empty_view)
    LinearLayout mLinearEmptyView;

    /**
     * Created in onCreate; the refresh listeners null-check it before use.
     */
    private ErrandsHistoryPresenter mErrandsHistoryPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_errands_history);
        // Binding must come before any use of the annotated fields below, or they are still null.
        ButterKnife.bind(this);

        // This activity is passed twice, once as the context and once as the IErrandsHistoryView
        // the presenter reports back to.
        mErrandsHistoryPresenter = new ErrandsHistoryPresenterImpl(this, this);
        // The first page is requested before the refresh listeners are attached in initData, so
        // this initial load does not come from a pull gesture.
        mErrandsHistoryPresenter.getHistoryEaOrder("");

        mTextTitle.setText(getString(R.string.history_order));

        initData();
    }

    @OnClick(R.id.image_back)
    public void onViewClick() {
        finish();
    }

    private void initData() {

        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Refresh and load-more differ only in which presenter method they call; both pass
                // the same empty argument as the first load.
                if (mErrandsHistoryPresenter != null) {
                    mErrandsHistoryPresenter.refreshHistoryEaOrder("");
                }
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                if (mErrandsHistoryPresenter != null) {
                    mErrandsHistoryPresenter.loadHistoryEaOrder("");
                }
            }
        });

        mListOrderView.setOnItemClickListener((parent, view, position, id) -> {
            // The row is cast to ErrandsOrderInfo, so this relies on the presenter's adapter
            // returning that type from getItem.
            ErrandsOrderInfo errandsOrderInfo = (ErrandsOrderInfo) parent.getAdapter().getItem(position);
            Intent intent = new Intent(ErrandsHistoryActivity.this, ErrandsOrderInfoActivity.class);
            // orderNo and userId are the two keys the detail screen receives alongside the history
            // flag.
            intent.putExtra("orderNo", errandsOrderInfo.getOrderNo());
            intent.putExtra("userId", errandsOrderInfo.getUserId());
            // Opens the detail screen as a history order.
            intent.putExtra("isHistoryAction", true);
            startActivity(intent);
        });
    }

    @Override
    public void setHistoryEaOrderAdapter(HistoryEaOrderAdapter adapter) {
        // The listener is registered before the adapter is attached, so the adapter's call action
        // reaches call() below.
        adapter.setTakeActionListener(this);
        mListOrderView.setAdapter(adapter);
    }

    @Override
    public void onEmptyData(boolean isEmpty) {
        if (isEmpty){
            mLinearEmptyView.setVisibility(View.VISIBLE);
        }else {
            mLinearEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadFinish() {
        // Both indicators are stopped on every finish, so the same callback ends either a refresh
        // or a load-more.
        mRefreshLayout.finishLoadmore();
        mRefreshLayout.finishRefreshing();
    }

    @Override
    public void call(String phone) {
        // The dial intent is built only when the dialog's confirm callback runs; ACTION_DIAL opens
        // the dialer with the number filled in and does not place the call itself.
        CallSellerWindow dialog = new CallSellerWindow(this, () -> {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            startActivity(intent);
        });
        // The dialog is given the number and a fixed label string before it is shown.
        dialog.initStore(phone, "电话");
        dialog.show();
    }
}
