/*
 * Shows the income summary screen: the account balance, today's expected income, and the order
 * counts and amounts for finished, refunded and pending orders. onCreate builds a
 * ReconciliationPresenterImpl that uses this activity as both context and view, and asks it once
 * for history orders. onResume asks for today's figures and the balance on every return to the
 * screen. The presenter answers through setReconciliationInfo and setAccountMoney, which write
 * formatted values into the bound TextViews. Clicks open the turnover screen or the monthly
 * history screen, or close the activity.
 */
package cn.norsafen.distributioncentre.reconciliation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.base.BaseActivity;
import cn.norsafen.distributioncentre.reconciliation.adapter.MonthOrderAdapter;
import cn.norsafen.distributioncentre.reconciliation.bean.HomeOrderStatisticsInfo;
import cn.norsafen.distributioncentre.reconciliation.bean.StatisticsItem;
import cn.norsafen.distributioncentre.reconciliation.presenter.ReconciliationPresenter;
import cn.norsafen.distributioncentre.reconciliation.presenter.impl.ReconciliationPresenterImpl;
import cn.norsafen.distributioncentre.reconciliation.view.IReconciliationView;
import cn.norsafen.distributioncentre.util.DataUtil;

/**
 * 收入明细
 */
public class ReconciliationActivity extends BaseActivity implements IReconciliationView {
    @BindView(R.id.text_account_money)
    TextView mTextAccountMoney;
    private int mAccountMoney;
    @BindView(R.id.text_today_money)
    TextView mTextTodayMoney;
    @BindView(R.id.text_finish_count)
    TextView mTextFinishCount;
    @BindView(R.id.text_finish_money)
    TextView mTextFinishMoney;
    @BindView(R.id.text_refund_count)
    TextView mTextRefundCount;
    @BindView(R.id.text_refund_money)
    TextView mTextRefundMoney;
    @BindView(R.id.text_wait_count)
    TextView mTextWaitCount;
    @BindView(R.id.text_wait_money)
    TextView mTextWaitMoney;
    @BindView(R.id.text_today_desc)
    TextView mTextTodayDesc;
    private ReconciliationPresenter mReconciliationPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reconciliation, true);
        initStatusBarColor();
        // ButterKnife.bind must come after setContentView, because it looks the annotated views up
        // in the window's view tree. The presenter is created only after binding, so its callbacks
        // find the TextViews in place.
        ButterKnife.bind(this);
        initToolBar(true);
        mTitle.setText("收入明细");
        mReconciliationPresenter = new ReconciliationPresenterImpl(
                this, this);
                mReconciliationPresenter.getHistoryOrder();
        initViews();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just once, so the balance and today's totals refresh after the
        // user returns from the turnover or history screens.
        mReconciliationPresenter.getTodayMoneyById();
        mReconciliationPresenter.getAcountMoney();
    }

    private void initViews() {

    }

    @OnClick({R.id.text_turn_over, R.id.relative_more_order, R.id.
            image_back})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.text_turn_over:
                startActivity(new Intent(this, TurnOverActivity.class));
                break;
            case R.id.relative_more_order:
                startActivity(new Intent(this, HistoryOrderMonthActivity.class));
                break;
            case R.id.image_back:
                finish();
                break;
        }
    }

    @Override
    public void setReconciliationInfo(HomeOrderStatisticsInfo info) {
        // A null result leaves the values already on screen unchanged.
        if (info == null) {
            return;
        }
        mTextTodayDesc.setText("今日预收入");
        // All four items are dereferenced below without checks. "all" feeds today's total, "end"
        // the finished row, "ing" the waiting row and "refund" the refund row.
        StatisticsItem allItem = info.getAll();
        StatisticsItem endItem = info.getEnd();
        StatisticsItem ingItem = info.getIng();
        StatisticsItem refundItem = info.getRefund();
        mTextTodayMoney.setText("¥" + DataUtil.formatPrice(allItem.getMoney()));
        // The count is formatted with %s followed by 单, so a num of 3 shows as "3单". Amounts get a
        // ¥ prefix in front of DataUtil.formatPrice.
        mTextFinishCount.setText(String.format("%s单", endItem.getNum()));
        mTextFinishMoney.setText("¥" + DataUtil.formatPrice(endItem.getMoney()));
        mTextRefundCount.setText(String.format("%s单", refundItem.getNum()));
        mTextRefundMoney.setText("¥" + DataUtil.formatPrice(refundItem.getMoney()));
        mTextWaitCount.setText(String.format("%s单", ingItem.getNum()));
        mTextWaitMoney.setText("¥" + DataUtil.formatPrice(ingItem.getMoney()));
    }

    @Override
    public void setAccountMoney(int accountMoney) {
        // The raw balance is kept as well as being displayed.
        mAccountMoney = accountMoney;
        mTextAccountMoney.setText("¥" + DataUtil.formatPrice(accountMoney));
    }

    @Override
    public void setMonthOrderAdapter(MonthOrderAdapter monthOrderAdapter) {

    }
}
