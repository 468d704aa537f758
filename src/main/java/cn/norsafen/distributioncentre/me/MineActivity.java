/*
 * Shows the account screen. onCreate builds the layout, binds the views and asks
 * AccountPresenterImpl for account data behind a progress dialog. The IAccountView callbacks then
 * take over. setAccountInfo fills in the balance, today's fee and counts, and the recent-history
 * list, and onLoadFinished dismisses the dialog.
 */
package cn.norsafen.distributioncentre.me;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.base.BaseActivity;
import cn.norsafen.distributioncentre.me.adapter.AccountHistoryAdapter;
import cn.norsafen.distributioncentre.me.bean.AccountHistory;
import cn.norsafen.distributioncentre.me.bean.AccountInfo;
import cn.norsafen.distributioncentre.me.presenter.impl.AccountPresenterImpl;
import cn.norsafen.distributioncentre.me.view.IAccountView;
import cn.norsafen.distributioncentre.util.DataUtil;

import com.example.commonlibrary.widget.NoScrollListView;

import java.util.List;

/**
 * <p>描述：我的页面</p>
 */
public class MineActivity extends BaseActivity implements IAccountView {
    @BindView(R.id.text_balance)
    TextView mTextBalance;
    @BindView(R.id.text_total_fee)
    TextView mTextTotalFee;
    @BindView(R.id.text_finish_count)
    TextView mTextFinishCount;
    @BindView(R.id.text_cancel_count)
    TextView mTextCancelCount;
    @BindView(R.id.list_view)
    NoScrollListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine, true);
        // Must come after setContentView, because binding looks up each view in the inflated
        // layout and fails on any that is missing.
        ButterKnife.bind(this);
        initToolBar(true);
        new AccountPresenterImpl(this, this).getAccountData();
        showProgressDialog("正在获取数据", true);
        mTitle.setText("我的账户");
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void setAccountInfo(AccountInfo accountInfo) {
        List<AccountHistory> accountHistories = accountInfo.getLast7Day();
        // The adapter is set only for a non-empty list; on null or empty the list keeps whatever
        // adapter it already had.
        if (accountHistories != null && accountHistories.size() > 0) {
            mListView.setAdapter(new AccountHistoryAdapter(this, accountHistories));
        }
        mTextBalance.setText("¥" + DataUtil.formatPrice(accountInfo.getWages()));
        // The span is built from the plain text so it can start at the first character. For a
        // formatted value v the text is "¥v", and range 0..1 covers only the "¥", which is drawn
        // at 40 pixels while the digits keep the view's own size.
        SpannableString spannableString = new SpannableString(mTextBalance.getText().toString());
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(40);
        spannableString.setSpan(absoluteSizeSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextBalance.setText(spannableString);
        mTextTotalFee.setText(DataUtil.formatPrice(accountInfo.getTodayMoney()) + "元");
        // The newline puts the label and the count on separate lines.
        mTextFinishCount.setText("完成单\n" + accountInfo.getTodayFinishNum());
        mTextCancelCount.setText("取消单\n" + accountInfo.getTodayCancelNum());
    }

    @Override
    public void onLoadFinished() {
        dismissProgressDialog();
    }
}
