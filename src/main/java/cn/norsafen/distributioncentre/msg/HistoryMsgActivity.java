/*
 * Screen that lists history messages. onCreate binds the views, creates the presenter and requests
 * the first page. It then connects pull-to-refresh and load-more gestures to the presenter's
 * refresh and load-more calls. The presenter answers through IHistoryMsgView: it supplies the list
 * adapter, ends the refresh animations, toggles the empty view and warns when there is no more
 * data. Each time the list is reported as not empty, messages are marked read with client type
 * "DELIVERY".
 */
package cn.norsafen.distributioncentre.msg;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.base.BaseActivity;
import cn.norsafen.distributioncentre.msg.adapter.HistoryMsgAdapter;
import cn.norsafen.distributioncentre.msg.presenter.HistoryMsgPresenter;
import cn.norsafen.distributioncentre.msg.presenter.impl.HistoryMsgPresenterImpl;
import cn.norsafen.distributioncentre.msg.view.IHistoryMsgView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * 历史消息列表页面
 */

public class HistoryMsgActivity extends BaseActivity implements IHistoryMsgView {

    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.msg_list_view)
    ListView mMsgListView;
    @BindView(R.id.linear_empty_view)
    LinearLayout mLinearEmptyView;

    private HistoryMsgPresenter mHistoryMsgPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_msg, true);
        initStatusBarColor();
        // Must run before any use of the @BindView fields, otherwise they are still null.
        ButterKnife.bind(this);
        initToolBar(true);
        mTitle.setText("消息");

        mHistoryMsgPresenter = new HistoryMsgPresenterImpl(this,this);
        // The first page is requested before the gesture listeners are attached. The listeners
        // only affect later user gestures.
        mHistoryMsgPresenter.getHistoryMsgList();
        iniViews();
    }

    private void iniViews() {
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                mHistoryMsgPresenter.refreshHistoryMsgList();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                mHistoryMsgPresenter.loadMoreHistoryMsgList();
            }
        });
    }

    @Override
    public void setHistoryMsgAdapter(HistoryMsgAdapter adapter) {
        mMsgListView.setAdapter(adapter);
    }

    @Override
    public void loadFinished() {
        // Both calls run because this callback doesn't say whether a refresh or a load-more
        // started the request. Ending the one that isn't running is harmless to the list.
        mRefreshLayout.finishRefreshing();
        mRefreshLayout.finishLoadmore();
    }

    @Override
    public void onEmptyData(boolean isEmpty) {
        if (isEmpty) {
            mLinearEmptyView.setVisibility(View.VISIBLE);
        } else {
            mLinearEmptyView.setVisibility(View.GONE);
            // Runs again on every non-empty report, so a refresh with data marks messages read
            // once more.
            mHistoryMsgPresenter.readMsg("DELIVERY");
        }
    }

    @Override
    public void noMoreData() {
        showWarning(getString(R.string.data_empty_more));
    }
}
