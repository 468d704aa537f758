/*
 * Balance transaction history list. onCreate asks the presenter for the first page as soon as the
 * presenter exists. The presenter supplies a ready adapter through setTurnOverListAdapter rather
 * than the activity building one. Pull-to-refresh and load-more gestures call the presenter's
 * refresh and load-more methods. onLoadFinished stops both indicators, and onEmptyResult shows or
 * hides the empty placeholder.
 */
package cn.norsafen.distributioncentre.reconciliation;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.base.BaseActivity;
import cn.norsafen.distributioncentre.reconciliation.adapter.TurnOverListAdapter;
import cn.norsafen.distributioncentre.reconciliation.presenter.TurnOverListPresenter;
import cn.norsafen.distributioncentre.reconciliation.presenter.impl.TurnOverListPresenterImpl;
import cn.norsafen.distributioncentre.reconciliation.view.ITurnOverView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

//余额流水记录
public class TurnOverActivity extends BaseActivity implements ITurnOverView {

	@BindView(R.id.refresh_layout)
	TwinklingRefreshLayout mRefreshLayout;
	@BindView(R.id.list_view)
	ListView mListView;
	@BindView(R.id.linear_empty_view)
	LinearLayout mLinearEmptyView;

	private TurnOverListPresenter mTurnOverListPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_turn_over, true);
		initStatusBarColor();
		ButterKnife.bind(this);

		initToolBar(true);
		mTitle.setText("余额流水");
		mTurnOverListPresenter = new TurnOverListPresenterImpl(this,this);
		// The first page is requested before initViews attaches the gesture listener, so this
		// initial load does not pass through onRefresh.
		mTurnOverListPresenter.tradingflow();
		initViews();
	}
	/**
	 * Bound only to the back image, so the handler needs no View argument to tell sources apart.
	 */
	@OnClick(R.id.image_back)
	public void onViewClick() {
		finish();
	}

	private void initViews() {
		mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
			@Override
			public void onRefresh(TwinklingRefreshLayout refreshLayout) {
				super.onRefresh(refreshLayout);
				// Refresh and load-more only trigger the presenter; the indicators stay active
				// until it calls onLoadFinished.
				mTurnOverListPresenter.refreshTradingflow();
			}

			@Override
			public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
				super.onLoadMore(refreshLayout);
				mTurnOverListPresenter.loadMoreTradingflow();
			}
		});
	}

	@Override
	public void setTurnOverListAdapter(TurnOverListAdapter adapter) {
		mListView.setAdapter(adapter);
	}

	@Override
	public void onLoadFinished() {
		// Both indicators are stopped because the callback does not say whether a refresh or a
		// load-more finished.
		mRefreshLayout.finishRefreshing();
		mRefreshLayout.finishLoadmore();
	}

	@Override
	public void onEmptyResult(boolean isEmpty) {
		// GONE rather than INVISIBLE, so the hidden placeholder takes no space in the layout.
		if (isEmpty){
			mLinearEmptyView.setVisibility(View.VISIBLE);
		} else {
			mLinearEmptyView.setVisibility(View.GONE);
		}
	}
}
