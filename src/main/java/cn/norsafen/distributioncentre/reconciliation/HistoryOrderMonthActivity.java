/*
 * Lists past months of income and opens HistoryStatisticListActivity for a tapped month. onCreate
 * calls initData, which starts the request through ApiDataFactory and sets the item click handler.
 * A successful result is turned back into JSON and handed to resolveHistoryOrder, which parses it
 * on an IO thread. On the main thread it then installs a MonthOrderAdapter and shows or hides the
 * empty view. A failed request leaves the list as the layout left it.
 */
package cn.norsafen.distributioncentre.reconciliation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.api.ApiCache;
import cn.norsafen.distributioncentre.base.BaseActivity;
import cn.norsafen.distributioncentre.common.IPresenter;
import cn.norsafen.distributioncentre.network.ApiDataFactory;
import cn.norsafen.distributioncentre.order.HistoryStatisticListActivity;
import cn.norsafen.distributioncentre.reconciliation.adapter.MonthOrderAdapter;
import cn.norsafen.distributioncentre.reconciliation.bean.HistoryOrder;

import com.google.gson.reflect.TypeToken;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class HistoryOrderMonthActivity extends BaseActivity {
    @BindView(R.id.list_history_order)
    ListView mListView;
    @BindView(R.id.linear_empty_view)
    LinearLayout mLinearEmptyView;
    /**
     * Request id passed to getHistoryOrder and given back as requestId.
     */
    private static final int HISTORY_ORDER_CODE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_order_month, true);
        ButterKnife.bind(this);
        initStatusBarColor();
        initToolBar(true);
        mTitle.setText("历史收入");
        initData();
    }

    private void initData() {
        ApiDataFactory.getHistoryOrder(HISTORY_ORDER_CODE, new IPresenter() {

            @Override
            public void onSuccess(int requestId, String msg) {

            }

            @Override
            public void onSuccess(int requestId, Object result) {
                if (result != null) {
                    // The result object is serialized with the shared Gson so it can be parsed
                    // again as a typed List<HistoryOrder>. A null result skips this step and
                    // changes nothing on screen.
                    resolveHistoryOrder(ApiCache.gson.toJson(result));
                }
            }

            @Override
            public void onFail(int requestId, int resultCode, String msg) {

            }
        });
        // The handler reads rows from the adapter, so it only has rows to hand over once
        // resolveHistoryOrder has set one. The month, count and money of the tapped row go to the
        // next screen as extras.
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            HistoryOrder order = (HistoryOrder) parent.getAdapter().getItem(position);
            int count = order.getCount();
            float money = order.getMoney();
            String month = order.getMonth();
            Intent intent = new Intent(HistoryOrderMonthActivity.this, HistoryStatisticListActivity.class);
            intent.putExtra("month", month);
            intent.putExtra("count", count);
            intent.putExtra("money", money);
            startActivity(intent);
        });
    }

    @OnClick(R.id.image_back)
    public void onViewClick() {
        finish();
    }

    private void resolveHistoryOrder(String data) {
        // Parsing runs on Schedulers.io(). The view updates come after observeOn, which moves back
        // to the Android main thread, the only thread allowed to touch views.
        Flowable.just(data).subscribeOn(Schedulers.io())
                .flatMap(s -> {
                    List<HistoryOrder> list = ApiCache.gson.fromJson(s, new TypeToken<List<HistoryOrder>>() {
                    }.getType());
                    // Gson can return null, so an empty list replaces it and the subscriber never
                    // receives null.
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    return Flowable.just(list);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    MonthOrderAdapter adapter = new MonthOrderAdapter(list, HistoryOrderMonthActivity.this);
                    mListView.setAdapter(adapter);
                    // For example, three parsed months give size 3 and the empty view is hidden,
                    // while zero months shows it over an empty list.
                    if (list.size() > 0) {
                        mLinearEmptyView.setVisibility(View.GONE);
                    } else {
                        mLinearEmptyView.setVisibility(View.VISIBLE);
                    }
                });
    }

}
