/*
 * Screen that shows the income orders for one month, taken from the "month" intent extra. A
 * presenter that this class does not keep loads the orders, then calls back setHistoryOrderAdapter
 * and onEmptyData. Tapping a row opens the matching order detail screen, flagged as coming from
 * history.
 */
package cn.norsafen.distributioncentre.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.base.BaseActivity;
import cn.norsafen.distributioncentre.errands.ErrandsOrderInfoActivity;
import cn.norsafen.distributioncentre.order.adapter.HistoryOrderAdapter;
import cn.norsafen.distributioncentre.order.bean.newest.OrderListInfoV;
import cn.norsafen.distributioncentre.order.presenter.impl.HistoryStatisticListPresenterImpl;
import cn.norsafen.distributioncentre.order.view.IHistoryStatisticListView;

public class HistoryStatisticListActivity extends BaseActivity implements IHistoryStatisticListView{

    @BindView(R.id.list_history_order)
    ListView mHistoryView;

    @BindView(R.id.linear_empty_view)
    LinearLayout mLinearEmptyView;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_history_statistic_list,true);
        initStatusBarColor();
        ButterKnife.bind(this);
        initToolBar(true);
        mTitle.setText("历史收入");
        // The month string is passed to the presenter unchanged; it may be null if the extra is
        // absent.
        String month = getIntent().getStringExtra("month");
        // The presenter is kept only through the view reference it was given, so the activity
        // holds no field for it.
        new HistoryStatisticListPresenterImpl(this,this).getMonthOrder(month);
        initViews();
    }

    @OnClick(R.id.image_back)
    public void onViewClick () {
        finish();
    }

    private void initViews () {
        // The list's items are OrderListInfoV, so the adapter result is cast directly.
        mHistoryView.setOnItemClickListener((parent, view, position, id) -> {
            OrderListInfoV orderListInfoV = (OrderListInfoV) parent.getAdapter().getItem(position);
            Intent intent;
            // TextUtils.equals accepts null, so an order with no type goes to OrderInfoActivity;
            // only the exact "ERRANDS" type opens the errands detail screen.
            if (TextUtils.equals(orderListInfoV.getType(),"ERRANDS")) {
                intent = new Intent(this,ErrandsOrderInfoActivity.class);
            } else {
                intent = new Intent(this, OrderInfoActivity.class);
            }
            intent.putExtra("orderNo",orderListInfoV.getOrder_no());
            intent.putExtra("isHistoryAction",true); //标注是从历史订单中跳转的
            // Both detail screens receive the same three extras; deliveryState is always 3 from
            // this screen.
            intent.putExtra("deliveryState", 3);
            startActivity(intent);
        });
    }

    @Override
    public void setHistoryOrderAdapter(HistoryOrderAdapter historyOrderAdapter) {
        mHistoryView.setAdapter(historyOrderAdapter);
    }

    @Override
    public void onEmptyData(boolean isShow) {
        // Only the placeholder is shown or hidden here; the list's own visibility is left
        // unchanged.
        if (isShow) {
            mLinearEmptyView.setVisibility(View.VISIBLE);
        } else {
            mLinearEmptyView.setVisibility(View.GONE);
        }
    }
}
