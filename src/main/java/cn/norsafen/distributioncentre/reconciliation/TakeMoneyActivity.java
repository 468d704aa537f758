/*
 * Lets the user choose where to withdraw to; a tap on the WeChat row does nothing. onCreate reads
 * the balance extra and asks once for the bound Alipay user, and the answer restyles the Alipay
 * row. onResume checks the payment password again on every return. Tapping the Alipay row starts
 * authorisation when no user is known and sends the user to set a password when none exists.
 * Otherwise it opens TakeMoneyActionActivity with the Alipay user id and the balance.
 */
package cn.norsafen.distributioncentre.reconciliation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.base.BaseActivity;
import cn.norsafen.distributioncentre.pay.presenter.AliPayAuthPresenter;
import cn.norsafen.distributioncentre.pay.presenter.impl.AliPayAuthPresenterImpl;
import cn.norsafen.distributioncentre.pay.view.IAliPayAuthView;
import cn.norsafen.distributioncentre.reconciliation.bean.AlipayUserInfo;

import com.alipay.sdk.app.OpenAuthTask;

/**
 * 选择提现账号
 */
public class TakeMoneyActivity extends BaseActivity implements IAliPayAuthView {
    @BindView(R.id.text_alipay_desc)
    TextView mTextAlipayDesc;
    @BindView(R.id.text_alipay_action)
    TextView mTextAlipayAction;
    @BindView(R.id.text_wechat_desc)
    TextView mTextWechatDesc;
    @BindView(R.id.text_wechat_action)
    TextView mTextWechatAction;
    private int mAccountMoney;
    private AliPayAuthPresenter mAliPayAuthPresenter;
    private boolean isBindPwd;
    private AlipayUserInfo mAlipayUserInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_money, true);
        ButterKnife.bind(this);
        // The balance defaults to 0 when the extra is absent and is passed on unchanged to the
        // withdrawal screen.
        mAccountMoney = getIntent().getIntExtra("accountMoney", 0);
        mAliPayAuthPresenter = new AliPayAuthPresenterImpl(this, this);
        // The Alipay user is fetched only here, not on resume. A later bind reaches the screen
        // through onBindAlipayResult instead.
        mAliPayAuthPresenter.getAlipayUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on each resume so that a password set in ChangePayPwdActivity counts as soon
        // as the user returns.
        mAliPayAuthPresenter.ajustPayPwd();
    }

    @OnClick({R.id.relative_alipay, R.id.relative_wechat, R.id.image_back})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.relative_alipay:
                if (mAlipayUserInfo == null) {
                    OpenAuthTask task = new OpenAuthTask(TakeMoneyActivity.this);
                    mAliPayAuthPresenter.
                            authV2("YOUR_ALIPAY_APP_ID", task);
                }
                else {
                    if (isBindPwd) {
                        // userId and accountMoney are the extras that TakeMoneyActionActivity
                        // reads in its onCreate.
                        String userId = mAlipayUserInfo.getUserId();
                        Intent intent = new Intent(this, TakeMoneyActionActivity.class);
                        intent.putExtra("userId", userId);
                        intent.putExtra("accountMoney", mAccountMoney);
                        startActivity(intent);
                    }
                    else {
                        showWarning(getString(R.string.pay_pwd_first));
                        startActivity(new Intent(this, ChangePayPwdActivity.class));
                    }
                }
                break;
            case R.id.relative_wechat:
                break;
            case R.id.image_back:
                finish();
                break;
        }
    }

    @Override
    public void setAlipayUserInfo(AlipayUserInfo userInfo) {
        mAlipayUserInfo = userInfo;
        // A known user clears the description and shows the bound label in authColor. With no
        // user, only the description changes to the unbound text, and the action label keeps its
        // layout value.
        if (mAlipayUserInfo != null) {
            mTextAlipayDesc.setText("");
            mTextAlipayAction.setText(getString(R.string.have_bind));
            mTextAlipayAction.setTextColor(ContextCompat.
                    getColor(this, R.color.authColor));
        }
        else {
            mTextAlipayDesc.setText(getString(R.string.unbind_auth));
        }
    }

    @Override
    public void onBindAlipayResult(boolean result, String msg) {
        if (result) {
            // Marks the account as bound and applies the same bound styling that setAlipayUserInfo
            // uses.
            mAlipayUserInfo = new AlipayUserInfo();
            mTextAlipayDesc.setText("");
            mTextAlipayAction.setText(getString(R.string.have_bind));
            mTextAlipayAction.setTextColor(ContextCompat.
                    getColor(this, R.color.authColor));
        }
        else {
            showWarning(msg);
        }
    }

    @Override
    public void onAjustPwdResult(boolean result) {
        // Stays false until the presenter answers, so the Alipay row sends the user to set a
        // password until then.
        isBindPwd = result;
    }
}
